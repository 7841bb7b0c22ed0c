/*
 * Shows a member's intro text in an EditText, read-only at first, and lets it be edited and saved.
 * initData fetches the text with a KJHttp GET keyed by constantId and writes the returned data
 * into the field. onClick uses editFlag as a two-step toggle: the first click unlocks the field,
 * the second saves through ArtistSpaceModel. onEventMainThread reads the save reply from a
 * ResponseInfoEventBus and, on code 1, locks the field again. The model is obtained in onCreate
 * and its destoryModel is called in onDestroy.
 */
package com.lansalor.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.BaseFragment;
import com.lansalor.eventbus.ResponseInfoEventBus;
import com.lansalor.model.ArtistSpaceModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.T;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

@SuppressLint("ValidFragment")
public class ArtistSpaceAbstractNotEditorFragment extends BaseFragment implements View.OnClickListener {
	private EditText editText;
	private Button button;
	private ArtistSpaceModel artistSpaceModel;
	private Activity activity;
	/**
	 * False means the field is locked and the next click unlocks it; true means the next click
	 * saves.
	 */
	private boolean editFlag = false;
	/**
	 * Sent as MEMBER_ID. With the no-argument constructor it stays null, and concatenation then
	 * puts the text "null" into the URL.
	 */
	private String constantId;

	public ArtistSpaceAbstractNotEditorFragment() {

	}

	@SuppressLint("ValidFragment")
	public ArtistSpaceAbstractNotEditorFragment(String constantId) {
		this.constantId = constantId;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_artist_space_abstract, container, false);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		artistSpaceModel = ArtistSpaceModel.getInstance();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ArtistSpaceAbstractNotEditorFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ArtistSpaceAbstractNotEditorFragment");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		artistSpaceModel.destoryModel();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first because the success callback in initData writes into editText.
		initView();
		initData();
	}

	private void initData() {
		String url = "http://203.0.113.10:8080/art/appartist/findIntro.do?MEMBER_ID=" + this.constantId;
		RequestParams params = new RequestParams();
		params.put("MEMBER_ID", this.constantId);
		KJHttp kj = new KJHttp();
		kj.get(url, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				// Code "0" shows a failure toast and code "1" fills the field with data. Any other
				// code changes nothing. A missing key throws JSONException, which is only printed.
				try {
					JSONObject mJsonObject = new JSONObject(t);
					String code = mJsonObject.getString("code");
					if (code.equals("0")) {
						T.showShort(getActivity(), "请求失败");
					} else if (code.equals("1")) {
						editText.setText(mJsonObject.getString("data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Sets both focusable flags before requesting focus. With false the field cannot take focus,
	 * so it stays read-only even though focus is still requested.
	 */
	public void requestEtFocus(boolean isFocus) {
		editText.setFocusable(isFocus);
		editText.setFocusableInTouchMode(isFocus);
		editText.requestFocus();
		editText.requestFocusFromTouch();
	}

	private void initView() {
		editText = (EditText) getView().findViewById(R.id.fragment_artist_space_abstract_et);

		// The field starts locked until the user switches to edit mode.
		requestEtFocus(false);

		button = (Button) getView().findViewById(R.id.fragment_artist_space_abstract_btn);
		button.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fragment_artist_space_abstract_btn:
			if (editFlag) {
				// Empty text shows a toast and breaks out without saving, so editFlag stays true
				// and the user can retry.
				if (TextUtils.isEmpty(editText.getText().toString())) {
					T.showShort(activity, "简介不能为空，请输入后重试！");
					break;
				}
				artistSpaceModel.saveIntro(editText.getText().toString());
				// Stays unclickable until a save reply with code 1 re-enables it, so a second tap
				// cannot send another save meanwhile.
				button.setClickable(false);
			} else {
				editFlag = true;
				button.setText("保存");
				requestEtFocus(editFlag);
			}
			break;
		}
	}

	public void onEventMainThread(ResponseInfoEventBus ries) {
		// Defaults to "0" when the reply has no code, so a missing code counts as a failure.
		String code = JsonUtils.getString((String) ries.getResponseInfo().result, "code", "0");

		// Codes other than 0 and 1 change nothing, so the button keeps whatever clickability it
		// had.
		switch (Integer.parseInt(code)) {
		case 0:
			T.showShort(activity, "修改失败，请重新尝试！");
			break;
		// On success the field is locked again and the button is re-enabled, ready for the next
		// edit cycle.
		case 1:
			editFlag = false;
			button.setText("编译");
			requestEtFocus(editFlag);
			button.setClickable(true);
			break;
		}
	}

}
