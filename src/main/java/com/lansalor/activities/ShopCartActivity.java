/*
 * Shows the shopping cart as a list, with every loaded item selected by default, and lets the user
 * open an item or settle the selected ones. Requests go through the ShopCartModel singleton, and
 * results come back as JsonEventBus events in onEventMainThread. That handler appends loaded rows
 * or removes a deleted artwork, then rebuilds the adapter. cartData and cartSelect are parallel
 * lists kept index-aligned, and scrolling to the bottom requests more rows when the last batch
 * looked full.
 */
package com.lansalor.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.activity.OrderConfirmationActivity;
import com.lansalor.adapter.ShopCartAdapter;
import com.lansalor.base.BasePauseActivity;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.ShopCartModel;
import com.lansalor.view.DialogUtils;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.T;
import com.lansalor.waterfall.ImageFetcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购物车
 */
public class ShopCartActivity extends BasePauseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ListView shopcart_lv;
	private ShopCartAdapter shopcart_adapter;
	private View footer;
	private List<HashMap<String, Object>> cartData = new ArrayList<HashMap<String, Object>>();
	/**
	 * cartSelect.get(i) says whether cartData row i is selected; every add or remove on one list
	 * is mirrored on the other so the indexes keep matching.
	 */
	public List<Boolean> cartSelect = new ArrayList<Boolean>();
	
	private ShopCartModel shopCartModel;
	/**
	 * One past the last visible position, updated by onScroll and compared with cartData.size() to
	 * detect the end of the list.
	 */
	private int lastItem;
	private Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopcart);
		
		footer = getLayoutInflater().inflate(R.layout.list_load_footer, null);
		
		shopCartModel = ShopCartModel.getInstance();
		if (NetUtils.isConnected(this)) {
			// Rows arrive later as a what-1 event; when offline no request is made, but the
			// loading dialog below is still shown.
			shopCartModel.getShopCartData(cartData);
		} else {
			T.showShort(this, "当前无网络，请到设置中查看！");
			NetUtils.openSetting(this);
		}
		
		dialog = DialogUtils.createLoadingDialog(this);
		DialogUtils.diaClick(dialog);
		dialog.show();
		
		ImageView back_iBtn = (ImageView) findViewById(R.id.back_iBtn);
		back_iBtn.setOnClickListener(this);
		
		shopcart_lv = (ListView) findViewById(R.id.shopcart_lv);
		shopcart_lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		shopcart_lv.setOnItemClickListener(this);
		shopcart_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (lastItem == cartData.size() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// A size that is a multiple of 10 is read as a full page and triggers another
					// request, e.g. 20 rows fetches more while 23 rows stops; the footer view is
					// added to show loading.
					if (cartData.size() % 10 == 0) {
						shopcart_lv.addFooterView(footer);
						shopCartModel.getShopCartData(cartData);
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});
		
		Button settlement_btn = (Button) findViewById(R.id.shopcart_settlement_btn);
		settlement_btn.setOnClickListener(this);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShopCartActivity");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShopCartActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		shopCartModel.destoryModel();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iBtn:
			finish();
			break;
		case R.id.shopcart_settlement_btn:
			List<HashMap<String, Object>> selectData = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < cartSelect.size(); i ++) {
				// Walks cartSelect rather than cartData, relying on both lists having the same
				// length.
				if (cartSelect.get(i)) {
					selectData.add(cartData.get(i));
				}
			}
			
			if (selectData.size() == 0) {
				T.showShort(getApplicationContext(), "当前无可结算商品！");
			} else {
				Intent intent = new Intent(this,OrderConfirmationActivity.class);
				intent.putExtra("SHOPCART_CONFIRM_DATA", (Serializable) selectData);
				startActivity(intent);
				// The cart screen is finished after handing the selected rows to
				// OrderConfirmationActivity, so back does not return to the cart.
				finish();
			}
			break;
		default:
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The size check skips the footer row, whose position equals cartData.size() once the
		// footer is added.
		if (position < cartData.size() && cartData.get(position).containsKey("ARTWORK_ID")) {
			String artId = cartData.get(position).get("ARTWORK_ID").toString();
			Intent intent = new Intent(this, ArtDetailActivity2.class);
			intent.putExtra("ARTWORK_ID", artId);
			startActivity(intent);
			finish();
		}
	}
	
	// 购物车请求结果监听
	public void onEventMainThread(JsonEventBus event) {
		String  result   = event.getJson();
		// A missing code field defaults to "0" and is handled as a failure; what 1 marks a data
		// load, and what 2 a removal whose artwork id is in the event message.
		String  code  = JsonUtils.getString(result, "code", "0");
		switch (Integer.parseInt(code)) {
		case 1:
			//success
			if (event.getWhat() == 1) {
				List<HashMap<String, Object>> tempList = JsonUtils.getJsonList(result, "data");
				if (tempList != null && tempList.size() != 0) {
					cartData.addAll(tempList);
					for (int i = 0; i < tempList.size(); i ++) {
						cartSelect.add(true);
					}
				}
				shopcart_adapter = new ShopCartAdapter(this, shopCartModel, new ImageFetcher(this, 240), cartData);
				shopcart_lv.setAdapter(shopcart_adapter);
				dialog.dismiss();
			} else if (event.getWhat() == 2) {
				String artId = event.getMessage();
				int index = -1;
				for (int i = 0; i < cartData.size(); i ++) {
					HashMap<String, Object> map = cartData.get(i);
					if (map.containsKey("ARTWORK_ID")) {
						if (map.get("ARTWORK_ID").toString().equals(artId)) {
							index = i;
							cartData.remove(map);
							// Removed by index at the same position as the map, keeping cartSelect
							// aligned; only the first row with that ARTWORK_ID is removed.
							cartSelect.remove(i);
							break;
						}
					}
				}
				if (index != -1) {
					// The adapter is rebuilt from cartData only when a row was actually removed.
					shopcart_adapter = new ShopCartAdapter(this, shopCartModel, new ImageFetcher(this, 240), cartData);
					shopcart_lv.setAdapter(shopcart_adapter);
				}
			}
			break;
		case 0:
			if (event.getWhat() == 1) {
				T.showShort(this, "获取数据失败，请重新尝试！");
			} else {
				T.showShort(this, "移除失败，请重新尝试！");
			}
			break;
		}
	}
}
