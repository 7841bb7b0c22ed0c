/*
 * Shows the member's saved addresses and reloads them from the server each time the screen
 * resumes. A QueryAddress task fetches and parses the JSON list off the main thread. It then posts
 * the list to the handler as message 1, which installs a new adapter or shows the empty-state
 * layout. The delete and set-default tasks post message 0 when the server answers "1", and the
 * handler reacts by starting another QueryAddress for that address's member. On leaving, the first
 * address in the list goes back to the caller as a map under result code 50.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.Constant;
import com.lansalor.entity.MyAddressInfo;
import com.lansalor.tools.T;
import com.lansalor.waterfall.Helper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressListActivity extends Activity {
	private ListView listView;
	private  RelativeLayout dizhi;
	private Button mAdd;
	private ImageButton mBack;
	/**
	 * Each of these holds the code string from the last delete or set-default request and is
	 * compared with "1" right after it is assigned.
	 */
	private String del_flag;
	private String update_flag;

	/**
	 * The handler's message 1 replaces this whole list, and constructing a QueryAddress clears it;
	 * both back paths read element 0 as the address to return.
	 */
	List<MyAddressInfo> addressList = new ArrayList<MyAddressInfo>();
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address_list);

		ScreenManager.getScreenManager().pushActivity(this);

		listView = (ListView) findViewById(R.id.my_address_list_lv);
		dizhi = (RelativeLayout) findViewById(R.id.dizhi);

		mAdd = (Button) findViewById(R.id.my_address_list_add_btn);
		mBack = (ImageButton) findViewById(R.id.my_address_list_img_back);
		mAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(MyAddressListActivity.this,
						MyAddAddressActivity.class);
				startActivity(in);
			}
		});
		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The launching intent is reused to carry the result; code 50 and the map are set
				// only when at least one address is loaded, otherwise this button finishes without
				// setting a result.
				Intent in = getIntent();
				Map<String, Object> map = new TreeMap<String, Object>();
				if (addressList != null && addressList.size() > 0) {
					MyAddressInfo info = addressList.get(0);
					map.put("ADDRESS_PHONE", info.getPhone());
					map.put("ADDRESS_POSTALCODE", info.getCode());
					map.put("ADDRESS_DETAIL", info.getDetail());
					map.put("ADDRESS_CITY", info.getCity());
					map.put("ADDRESS_LINKMAN", info.getName());
					map.put("ADDRESS_ID", info.getId());
					// The TreeMap is Serializable, so the cast selects putExtra(String,
					// Serializable); the keys repeat the server's JSON field names.
					in.putExtra("address", (Serializable) map);
					setResult(50, in);
				}
				MyAddressListActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Querying in onResume rather than onCreate also refreshes the list after returning from
		// the add or edit screen.
		String url = "http://203.0.113.10:8080/art/appaddress/list.do?";
		url += "MEMBER_ID=" + Constant.memberId;

		new QueryAddress(this, handler).execute(url);
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("MyAddressListActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("MyAddressListActivity");
	}

	/**
	 * Runs on the main thread: what 0 means an address changed on the server and the list must be
	 * reloaded, and what 1 carries a freshly parsed list.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				MyAddressInfo add = (MyAddressInfo) msg.obj;
				String url1 = "http://203.0.113.10:8080/art/appaddress/list.do?";
				// The reload uses the changed address's member id, not Constant.memberId.
				url1 += "MEMBER_ID=" + add.getMember_id();
				new QueryAddress(MyAddressListActivity.this, handler)
						.execute(url1);
				break;
			case 1:
				addressList = (List<MyAddressInfo>) msg.obj;
				// A null or empty list keeps the previous adapter but makes the dizhi layout
				// visible.
				if (addressList != null && addressList.size() != 0) {
					adapter = new MyAdapter(getBaseContext(), addressList);
					listView.setAdapter(adapter);
					dizhi.setVisibility(View.GONE);
				}else{
					dizhi.setVisibility(View.VISIBLE);
				}
				break;
			}

		}
	};

	/**
	 * Fetches the list URL in the background and delivers its result only through the handler;
	 * onPostExecute adds nothing.
	 */
	private class QueryAddress extends
			AsyncTask<String, android.R.integer, List<MyAddressInfo>> {
		private List<MyAddressInfo> address = new ArrayList<MyAddressInfo>();
		private Context context;
		private Handler handler;

		public QueryAddress(Context context, Handler handler) {
			// This runs on the calling main thread before the request starts; the current adapter
			// was built on this same list object, so the notify redraws it empty.
			addressList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			this.context = context;
			this.handler = handler;
		}

		@Override
		protected void onPostExecute(List<MyAddressInfo> result) {
			super.onPostExecute(result);
		}

		@Override
		protected List<MyAddressInfo> doInBackground(String... params) {
			if (address != null) {
				address.clear();
			}
			String json = "";
			// With no connection or an IOException, json stays "", the JSONObject constructor
			// throws, and the catch posts an empty list, so the handler shows the empty state.
			if (Helper.checkConnection(context)) {
				try {
					json = Helper.getStringFromUrl(params[0], context);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
				}
			}
			JSONObject obj;
			try {
				obj = new JSONObject(json);
				String state = obj.getString("code");
				JSONArray arr = obj.getJSONArray("data");
				// Only code "1" fills the list; any other code still posts message 1 with an empty
				// list.
				if (state.equals("1")) {
					if (arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							JSONObject ress = arr.getJSONObject(i);
							MyAddressInfo info = new MyAddressInfo();
							info.setId(ress.isNull("ADDRESS_ID") ? ""
									: ress.getString("ADDRESS_ID"));
							info.setName(ress.isNull("ADDRESS_LINKMAN") ? ""
									: ress.getString("ADDRESS_LINKMAN"));
							info.setPhone(ress.isNull("ADDRESS_PHONE") ? ""
									: ress.getString("ADDRESS_PHONE"));
							info.setDetail(ress.isNull("ADDRESS_DETAIL") ? ""
									: ress.getString("ADDRESS_DETAIL"));
							info.setCode(ress.isNull("ADDRESS_POSTALCODE") ? ""
									: ress.getString("ADDRESS_POSTALCODE"));
							info.setMember_id(ress.isNull("MEMBER_ID") ? ""
									: ress.getString("MEMBER_ID"));
							info.setCity(ress.isNull("ADDRESS_CITY") ? ""
									: ress.getString("ADDRESS_CITY"));

							// A record counts as default only when IS_DEFAULT reads as the string
							// "1"; a null value means not default.
							info.setStatus(ress.isNull("IS_DEFAULT") ? false
									: ress.getString("IS_DEFAULT").equals("1"));

							address.add(info);
						}
					}

				}
				// The list crosses to the main thread here and becomes addressList, so this task
				// must not change it afterwards.
				Message msg = handler.obtainMessage(1, address);
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(1, address));
			}
			return address;

		}
	}

	/**
	 * Calls a delete URL and returns the server's code, or "" when the request or the JSON parse
	 * fails.
	 */
	private class DelAddressAsyn extends AsyncTask<String, Integer, String> {
		private Context context;
		private MyAddressInfo add;

		public DelAddressAsyn(Context context, MyAddressInfo add) {
			this.context = context;
			this.add = add;
		}

		@Override
		protected void onPostExecute(String code) {// 返回的结果
			super.onPostExecute(code);
			// The toast text depends only on whether the code equals "1".
			T.showShort(context, code.equals("1") ? "删除成功" : "失败");
			Message msg = handler.obtainMessage(0, add);
			del_flag = code;
			// Only a successful delete posts message 0, which reloads the list for the deleted
			// address's member.
			if (del_flag.equals("1")) {
				handler.sendMessage(msg);
			}

		}

		@Override
		protected String doInBackground(String... params) {
			String state = "";
			String json = "";
			if (Helper.checkConnection(context)) {
				try {
					json = Helper.getStringFromUrl(params[0], context);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
				}
			}
			JSONObject obj;
			try {
				obj = new JSONObject(json);
				state = obj.getString("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return state;

		}
	}

	private class UpdateAddressAsyn extends AsyncTask<String, Integer, String> {
		private Context context;
		private MyAddressInfo add;

		public UpdateAddressAsyn(Context context, MyAddressInfo add) {
			this.context = context;
			this.add = add;
		}

		@Override
		protected void onPostExecute(String code) {// 返回的结果
			super.onPostExecute(code);
			// Set-default shows no toast; on code "1" the reload redraws the checkboxes from the
			// new IS_DEFAULT values.
			Message msg = handler.obtainMessage(0, add);
			update_flag = code;
			if (update_flag.equals("1")) {
				handler.sendMessage(msg);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			String state = "";
			String json = "";
			if (Helper.checkConnection(context)) {
				try {
					json = Helper.getStringFromUrl(params[0], context);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
				}
			}
			JSONObject obj;
			try {
				obj = new JSONObject(json);
				state = obj.getString("code");
			} catch (JSONException e) {
				e.printStackTrace();

			}
			return state;

		}
	}

	/**
	 * Binds each MyAddressInfo to a row showing name, city plus detail, phone and a default
	 * checkbox, and wires edit and delete buttons and a row tap.
	 */
	class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<MyAddressInfo> data = new ArrayList<MyAddressInfo>();
		private Context context;

		public MyAdapter(Context context, List<MyAddressInfo> data) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the address, so any caller must index data itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// The row's views are looked up once when it is inflated and cached in its tag, so a
			// recycled row skips findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.activity_my_address_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.myset_address_item_name);
				viewHolder.listViewItem = (LinearLayout) convertView
						.findViewById(R.id.listview_item);
				viewHolder.provinces = (TextView) convertView
						.findViewById(R.id.myset_address_item_provinces);
				viewHolder.phone = (TextView) convertView
						.findViewById(R.id.myset_address_phone);
				viewHolder.updete = (Button) convertView
						.findViewById(R.id.myset_address_item_update);
				viewHolder.del = (Button) convertView
						.findViewById(R.id.myset_address_item_del);
				viewHolder.moren = (CheckBox) convertView
						.findViewById(R.id.loading_checkbox);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			MyAddressInfo address = data.get(position);
			// The checkbox ignores taps; the default changes only through a row tap, which goes
			// through the server.
			viewHolder.moren.setClickable(false);
			viewHolder.name.setText(address.getName());
			viewHolder.provinces.setText(address.getCity()
					+ address.getDetail());
			viewHolder.phone.setText(address.getPhone());
			viewHolder.listViewItem.setTag(address.getId());
			// The listeners are rebuilt on every bind, so a recycled row acts on the address it
			// shows now, not the one it showed when inflated.
			viewHolder.del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog dialog = new AlertDialog.Builder(
							MyAddressListActivity.this)
							.setTitle("删除收货地址")
							.setMessage("确定删除这个收货地址吗?")
							.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The delete request starts only from the dialog's
											// positive button; the negative button just closes the
											// dialog.
											String url = "http://203.0.113.10:8080/art/appaddress/delete.do?";
											url += "MEMBER_ID="
													+ address.getMember_id()
													+ "&ADDRESS_ID="
													+ address.getId();
											new DelAddressAsyn(context, address)
													.execute(url);
										}

									})
							.setNegativeButton(
									"取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}).create();
					dialog.show();
				}
			});
			viewHolder.listViewItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = "http://203.0.113.10:8080/art/appaddress/setDefault.do?";
					url += "MEMBER_ID=" + address.getMember_id()
							+ "&ADDRESS_ID=" + address.getId();
					new UpdateAddressAsyn(context, address).execute(url);
				}
			});

			viewHolder.updete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(context, MyAddAddressActivity.class);
					// The edit screen receives the address itself plus an extra "sta" of 11.
					in.putExtra("address", address);
					in.putExtra("sta", 11);
					startActivity(in);
				}
			});

			// Both states are set explicitly because a recycled row keeps the checked state of the
			// address it showed before.
			if (address.isStatus()) {
				viewHolder.moren.setChecked(true);
			} else {
				viewHolder.moren.setChecked(false);
			}
			return convertView;
		}

		class ViewHolder {
			TextView name;
			TextView street;
			Button del;
			Button updete;
			LinearLayout listViewItem;
			TextView phone;
			TextView provinces;
			CheckBox moren;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back press; repeats from a held key are ignored. Code 50 with the
		// map is set when addresses exist, code 60 when none do.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (addressList != null && addressList.size() > 0) {
				Intent in = getIntent();
				Map<String, Object> map = new TreeMap<String, Object>();
				MyAddressInfo info = addressList.get(0);
				map.put("ADDRESS_PHONE", info.getPhone());
				map.put("ADDRESS_POSTALCODE", info.getCode());
				map.put("ADDRESS_DETAIL", info.getDetail());
				map.put("ADDRESS_CITY", info.getCity());
				map.put("ADDRESS_LINKMAN", info.getName());
				map.put("ADDRESS_ID", info.getId());
				in.putExtra("address", (Serializable) map);
				setResult(50, in);
			} else {
				setResult(60);
			}

			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the pushActivity call in onCreate.
		ScreenManager.getScreenManager().popActivity(this);
	}

}
