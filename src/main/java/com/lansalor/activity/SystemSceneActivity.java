/*
 * Shows a waterfall list of stock scenes and posts the chosen scene's URL as an event. onCreate
 * asks the shared SystemSceneModel to load the scenes and shows a loading dialog; with no network,
 * it shows a toast and opens the settings instead. The answer arrives as a JsonEventBus event with
 * what set to 1, and onEventMainThread fills sceneList, binds it to the list and closes the
 * dialog. Tapping an item that has a SCENE_URL posts that URL in a PhotoEventBus event and
 * finishes the activity.
 */
package com.lansalor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.SystemSceneAdapter;
import com.lansalor.base.BasePauseActivity;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.eventbus.PhotoEventBus;
import com.lansalor.model.SystemSceneModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;
import com.lansalor.waterfall.ImageFetcher;
import com.lansalor.waterfall.PLA_AdapterView;
import com.lansalor.waterfall.XListView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemSceneActivity extends BasePauseActivity implements View.OnClickListener{
	private XListView listView = null;
	private List<HashMap<String, Object>> sceneList = new ArrayList<HashMap<String, Object>>();
	private ImageFetcher mImageFetcher;
	private SystemSceneModel systemSceneModel;
	private Dialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemscene);
		systemSceneModel = SystemSceneModel.getInstance();
		dialog = DialogUtils.createLoadingDialog(this);
		DialogUtils.diaClick(dialog);
		mImageFetcher = new ImageFetcher(this,480);
		mImageFetcher.setExitTasksEarly(false);
		initView();
		if(NetUtils.isConnected(SystemSceneActivity.this)){
			
			// The request goes through the model, and its result comes back only as an event
			// handled by onEventMainThread, which also closes the dialog shown next.
			systemSceneModel.getSystemSceneData();
			dialog.show();
			
		}else{
			T.showShort(SystemSceneActivity.this, "当前无网络，请到设置中查看！");
			NetUtils.openSetting(SystemSceneActivity.this);
		}
		
		
	}
	private void initView(){
		ImageView backIv = (ImageView) findViewById(R.id.back_iv);
		FrameLayout backFl = (FrameLayout) findViewById(R.id.back_fl);
		backFl.setOnClickListener(this);
		backIv.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.list);
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				// Items without a SCENE_URL do nothing. Otherwise the URL travels with the number
				// 21 in a PhotoEventBus event, and the activity closes.
				if(sceneList.get(position).containsKey("SCENE_URL")){
					EventBus.getDefault().post(new PhotoEventBus(sceneList.get(position).get("SCENE_URL").toString(), 21));
					finish();
				}
			}
		});

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every menu item, so the framework does no further handling of any
		// selection.
		return true;
	}
	@Override
	protected void onResume() {
		super.onResume();
	    MobclickAgent.onPageStart("SystemSceneActivity");
	}
	@Override
	protected void onPause() {
		super.onPause();
	    MobclickAgent.onPageEnd("SystemSceneActivity");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_iv:
				finish();
				break;
			case R.id.back_fl:
				finish();
				break;
		}
	}
	
	public void onEventMainThread(JsonEventBus jeb){
		String result = jeb.getJson();

		// A response without "code" counts as "0", which takes the failure branch.
		String code = JsonUtils.getString(result, "code", "0");
		int what = jeb.getWhat();
		switch (Integer.parseInt(code)) {
		case 0:
			String error = null;
			if(what == 1){
				// Only a what of 1 gets an error text, taken from the response or from a fixed
				// fallback; for any other what, the toast receives null.
				error = JsonUtils.getString(result, "error", "获取数据失败，请重新尝试！");
				
			}
			T.showShort(this, error);
			dialog.dismiss();
			break;
		case 1:
			if(what == 1){
				
				// The list and its adapter are replaced outright rather than appended to, so each
				// response shows only its own scenes.
				sceneList = JsonUtils.getJsonList(result, "data");
				listView.setAdapter(new SystemSceneAdapter(this,mImageFetcher,sceneList));
				dialog.dismiss();
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Calls destoryModel on the model singleton obtained in onCreate once this activity is
		// destroyed.
		systemSceneModel.destoryModel();
	}

}
