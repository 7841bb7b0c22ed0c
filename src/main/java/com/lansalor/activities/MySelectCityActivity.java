/*
 * Lets the user pick a province, then a city, then a district, using three tabs over one shared
 * list. CityUtils loads each level's regions and hands them back through the handler `hand`. The
 * handler replaces both `regions` and the adapter contents. An item click reads `regions` at the
 * clicked position, records the choice in `city`, advances `current` and asks CityUtils for the
 * next level. `last` tracks the highlighted tab so it can be reset. Submit posts a CityEventBus
 * carrying `city` on the default EventBus and finishes, but only once a province and a city are
 * set.
 */
package com.lansalor.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.entity.City;
import com.lansalor.entity.MyRegion;
import com.lansalor.tools.CityEventBus;
import com.lansalor.tools.CityUtils;
import com.lansalor.tools.T;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

public class MySelectCityActivity extends Activity implements OnClickListener {

	private ImageButton btn_back;
	private ListView lv_city;
	/**
	 * Tab views in the same order as ids, so index 0, 1 and 2 match PROVINCE, CITY and DISTRICT.
	 */
	private TextView[] tvs = new TextView[3];
	private int[] ids = new int[] { R.id.rb_province, R.id.rb_city,
			R.id.rb_district };
	private Button btn_submit;
	private CityAdapter adapter;
	/**
	 * Level indices compared against current in the item click listener; they double as indices
	 * into tvs.
	 */
	private static int PROVINCE = 0;
	private static int CITY = 1;
	private static int DISTRICT = 2;
	private CityUtils util;
	/**
	 * List most recently delivered by the handler; item click positions index straight into it, so
	 * it must match what the adapter shows.
	 */
	private ArrayList<MyRegion> regions;
	private City city;
	/**
	 * Index of the tab currently highlighted; every level switch paints tvs[last] white,
	 * highlights tvs[current], then sets last to current.
	 */
	int last;
	/**
	 * Level the list currently shows; it starts at 0 (province) as the int default.
	 */
	int current;
	Intent in;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除系统自带的标题栏
		ScreenManager.getScreenManager().pushActivity(this);// Activity管理
		this.setContentView(R.layout.activity_my_select_city);
		viewInit();
		in = this.getIntent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MySelectCityActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MySelectCityActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * 方法说明：控件的初始化
	 */
	private void viewInit() {
		city = new City();
		for (int i = 0; i < tvs.length; i++) {
			tvs[i] = (TextView) findViewById(ids[i]);
			tvs[i].setOnClickListener(this);
		}
		btn_back = (ImageButton) findViewById(R.id.my_select_img_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setVisibility(View.VISIBLE);
		// CityUtils is given hand, so each list it loads comes back as a message; initProvince
		// fills the list with provinces.
		util = new CityUtils(this, hand);
		util.initProvince();
		tvs[current].setBackgroundColor(0xff999999);// 变灰色
		lv_city = (ListView) findViewById(R.id.lv_city);
		regions = new ArrayList<MyRegion>();
		adapter = new CityAdapter(this);
		lv_city.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		lv_city.setOnItemClickListener(onItemClickListener);
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:// 提交
			// Only the province and city names are required; the district may still be null on
			// submit.
			if (city.getProvince() == null) {
				T.showShort(this, "省不能为空");
				return;
			}
			if (city.getCity() == null) {
				T.showShort(this, "城市不能为空");
				return;
			}
			EventBus.getDefault().post(new CityEventBus(city));
			finish();
			break;
		case R.id.my_select_img_back:// 返回
			finish();
			break;
		}
		// These checks run after the switch as well, but the submit and back ids never equal any
		// tab id, so those clicks stop here.
		if (ids[0] == v.getId()) {
			// 点击了"省"
			current = 0;// 高亮到“省”
			util.initProvince();
			tvs[last].setBackgroundColor(0xffffffff);
			tvs[current].setBackgroundColor(0xff888888);
			last = current;
		} else if (ids[1] == v.getId()) {// 选择市
			// An empty code also counts as "not chosen", because picking a new province resets the
			// city code to "".
			if (city.getProvinceCode() != null&&!city.getProvinceCode().equals("")) // 已经选择了省
			{
				util.initCities(city.getProvinceCode());
				current = 1;// 高亮到“市”
				tvs[last].setBackgroundColor(0xffffffff);
				tvs[current].setBackgroundColor(0xff888888);
				last = current;
			} else {
				// Falls back to the province level without reloading the list or moving the
				// highlight, so last keeps its value.
				current = 0;// 高亮到“省”
				Toast.makeText(this, "您还没有选择省份", Toast.LENGTH_SHORT).show();
			}
		} else if (ids[2] == v.getId()) {// 选择区
			if (city.getProvinceCode() != null&&!city.getProvinceCode().equals(""))// 已经选择了省
			{
				if (city.getCityCode() != null&&!city.getCityCode().equals(""))// 已经选择了市
				{
					current = 2;// 高亮到“区”
					util.initDistricts(city.getCityCode());
					tvs[last].setBackgroundColor(0xffffffff);
					tvs[current].setBackgroundColor(0xff888888);
					last = current;
				} else {
					// A province is set but no city, so the city level is reloaded and highlighted
					// instead of the districts.
					Toast.makeText(this, "您还没有选择城市", Toast.LENGTH_SHORT).show();
					current = 1;// 高亮到“市”
					util.initCities(city.getProvinceCode());
					tvs[last].setBackgroundColor(0xffffffff);
					tvs[current].setBackgroundColor(0xff888888);
					last = current;
				}
			} else {
				
				Toast.makeText(this, "您还没有选择省份", Toast.LENGTH_SHORT).show();
				current = 0;// 高亮到“省”
				util.initProvince();
			}
		}
	}

	/**
	 * handler通讯 更新相应的界面
	 */
	@SuppressLint("HandlerLeak")
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 省
			case 1:
				System.out.println("what======" + msg.what);
				// All three cases do the same thing: msg.obj must be an ArrayList<MyRegion>, which
				// becomes both regions and the adapter contents.
				regions = (ArrayList<MyRegion>) msg.obj;
				adapter.clear();
				adapter.addAll(regions);
				adapter.update();
				break;
			// 市
			case 2:
				System.out.println("what======" + msg.what);
				regions = (ArrayList<MyRegion>) msg.obj;
				adapter.clear();
				adapter.addAll(regions);
				adapter.update();
				break;
			// 区
			case 3:
				System.out.println("what======" + msg.what);
				regions = (ArrayList<MyRegion>) msg.obj;
				adapter.clear();
				adapter.addAll(regions);
				adapter.update();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Starts empty and is filled by the handler; each row shows a region name.
	 */
	class CityAdapter extends ArrayAdapter<MyRegion> {

		LayoutInflater inflater;

		public CityAdapter(Context context) {
			super(context, 0);
			this.inflater = LayoutInflater.from(MySelectCityActivity.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored.
			View view = inflater.inflate(R.layout.activity_my_select_city_item,
					null);
			TextView tv_city = (TextView) view.findViewById(R.id.tv_city);
			tv_city.setText(getItem(position).getName());
			return view;
		}

		public void update() {
			notifyDataSetChanged();
		}
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
				
			if (current == PROVINCE) {// 如果你是省份的选择
				String newProvince = regions.get(arg2).getName();
				// Re-picking the same province keeps the city and district. A different province
				// clears them, blanks their codes and resets the tab labels.
				if (!newProvince.equals(city.getProvince())) {
					city.setProvince(newProvince);
					city.setCity(null);
					city.setDistrict(null);
					tvs[0].setText(regions.get(arg2).getName());
					city.setRegionId(regions.get(arg2).getId());
					city.setProvinceCode(regions.get(arg2).getId());
					city.setCityCode("");
					city.setDistrictCode("");
					tvs[1].setText("市");
					tvs[2].setText("区 ");
				}
				// Either way the flow moves to the city level and loads the cities of the chosen
				// province code.
				current = 1;
				util.initCities(city.getProvinceCode());
			} else if (current == CITY) {// 如果你是城市的选择
				String newCity = regions.get(arg2).getName();
				if (!newCity.equals(city.getCity())) {
					city.setCity(newCity);
					city.setDistrict(null);
					tvs[1].setText(regions.get(arg2).getName());
					city.setRegionId(regions.get(arg2).getId());
					city.setCityCode(regions.get(arg2).getId());
					city.setDistrictCode("");
					tvs[2].setText("区 ");
				}
				// Loads the districts for the chosen city's code and moves to level 2, mirroring
				// the province branch.
				util.initDistricts(city.getCityCode());
				current = 2;
			} else if (current == DISTRICT) {// 如果你是县的选择
				// A district pick stays at level 2, so regionId ends up as the id of the deepest
				// level chosen.
				current = 2;
				city.setDistrictCode(regions.get(arg2).getId());
				city.setRegionId(regions.get(arg2).getId());
				city.setDistrict(regions.get(arg2).getName());
				tvs[2].setText(regions.get(arg2).getName());
			}
			// Example: after a province pick, last=0 and current=1, so tab 0 turns white, tab 1
			// grey, and last becomes 1.
			tvs[last].setBackgroundColor(0xffffffff);// 刷新颜色
			tvs[current].setBackgroundColor(0xff888888);
			last = current;// 刷新current

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the pushActivity call in onCreate.
		ScreenManager.getScreenManager().popActivity(this);// 从容器中移除
	}
}
