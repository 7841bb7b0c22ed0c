/*
 * Shows and edits a member's introduction inside the space screen. After the activity is created,
 * the fragment binds the text box, loads the introduction over HTTP into it, and leaves it
 * unfocusable. The button toggles between edit and save. The first press makes the text editable;
 * the second passes the text to the shared ArtistSpaceModel and disables the button until a
 * StringEventBus result reaches onEventMainThread. That result either returns to read mode or
 * re-enables the button for another try.
 */
package com.lansalor.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.BaseFragment;
import com.lansalor.eventbus.StringEventBus;
import com.lansalor.model.ArtistSpaceModel;
import com.lansalor.tools.JsonUtils;

import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;

/**
 * 艺术家 个人空间 简介
 */
@SuppressLint("ValidFragment")
public class ArtistSpaceAbstractFragment extends BaseFragment implements
		View.OnClickListener {
	private EditText editText;
	private Button button;
	private Activity activity;
	private ArtistSpaceModel artistSpaceModel;
	/**
	 * False means read mode; true means the text box is editable and the next button press saves.
	 */
	private boolean editFlag = false;
	/**
	 * Member id used in the request URL. With the no-argument constructor it stays null, and the
	 * URL then ends in the text "null".
	 */
	private String constantId;

	public ArtistSpaceAbstractFragment() {
	}
	
	@SuppressLint("ValidFragment")
	public ArtistSpaceAbstractFragment(String constantId) {
		this.constantId = constantId;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_artist_space_abstract,
				container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		artistSpaceModel = ArtistSpaceModel.getInstance();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ArtistSpaceAbstractFragment"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ArtistSpaceAbstractFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the model instance fetched in onCreate when this fragment is destroyed.
		artistSpaceModel.destoryModel();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();
		initData();
	}

	private void initData() {
		String url = "http://203.0.113.1:8080/art/appartist/findIntro.do?MEMBER_ID="
				+ constantId;
		KJHttp kj = new KJHttp();
		HttpConfig config = new HttpConfig();
		// 允许缓存
		config.cacheTime = 1000;
		kj.setConfig(config);

		kj.get(url, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				System.out.println(t);
				try {
					Log.e("space", t);
					JSONObject mJsonObject = new JSONObject(t);
					String code = mJsonObject.getString("code");
					if (code.equals("0")) {
						com.lansalor.tools.T.showShort(getActivity(), "请求失败");
					} else if (code.equals("1")) {
						editText.setText(mJsonObject.getString("data"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Sets both focus flags, then asks for focus. When isFocus is false the view cannot take
	 * focus, so the requests have no effect and the text stays read-only.
	 */
	public void requestEtFocus(boolean isFocus) {
		editText.setFocusable(isFocus);
		editText.setFocusableInTouchMode(isFocus);
		editText.requestFocus();
		editText.requestFocusFromTouch();
	}

	private void initView() {

		editText = (EditText) getView().findViewById(
				R.id.fragment_artist_space_abstract_et);
		requestEtFocus(false);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 拦截回车键；输入法动作不带按键事件时 event 为 null
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) { 
					return true;
				}
				// Returning false for other actions leaves their default handling to the system.
				return false;
			}
		});
		button = (Button) getView().findViewById(
				R.id.fragment_artist_space_abstract_btn);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fragment_artist_space_abstract_btn:
			if (editFlag) {
				if(TextUtils.isEmpty(editText.getText().toString())){
					com.lansalor.tools.T.showShort(activity, "简介不能为空，请输入后重试！");
				} else {
					// The button stays unclickable until onEventMainThread handles a result code
					// of 0 or 1.
					artistSpaceModel.saveIntro(editText.getText().toString());
					button.setClickable(false);
					com.lansalor.tools.T.showShort(activity, "修改成功");  
				}
			} else {
				editFlag = true;
				button.setText("保存");
				requestEtFocus(editFlag);
			}
			break;

		default:
			break;
		}
	}

	public void onEventMainThread(StringEventBus ries) {
		String result = ries.getString();
		Log.e("result", result);
		// A missing code falls back to "0" and is handled as a failure. Codes other than 0 and 1
		// do nothing, so the button stays unclickable.
		String code = JsonUtils.getString(result, "code", "0");

		switch (Integer.parseInt(code)) {
		case 0:
			com.lansalor.tools.T.showShort(activity, "修改失败，请重新尝试！");
			button.setClickable(true);
			break;
		case 1:
			editFlag = false;
			button.setText("编译我的简介");
			requestEtFocus(editFlag);
			button.setClickable(true);
			break;

		default:
			break;
		}
	}
}
