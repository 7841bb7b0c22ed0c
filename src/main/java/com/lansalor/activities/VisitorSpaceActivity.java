/*
 * Shows a personal space screen for the member in Constant.memberId: a header with avatar,
 * nickname and role text, and a tab row whose selection swaps one fragment in the detail frame.
 * onCreate creates an ImageFetcher, then initView binds the views and calls setState, which reads
 * the WHAT and SHOW_WHAT extras to set the role label and open the first tab; the RadioGroup
 * listener is attached only after that. setBasicInformation then fetches the profile over HTTP and
 * may overwrite that role label, while the avatar URL is passed through a Handler and drawn with
 * KJBitmap.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.Constant;
import com.lansalor.activity.ChatListActivity;
import com.lansalor.tools.T;
import com.lansalor.view.CircleImageView;
import com.lansalor.waterfall.ImageFetcher;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

public class VisitorSpaceActivity extends FragmentActivity implements View.OnClickListener{
	private FragmentManager fragmentManager;
	private Activity activity;
	Context context;
	private CircleImageView mHeadImageView;//头像
	private ImageView mNameImageView;//等级
	private TextView mTitleTextView;//标题
	private TextView mNameTextView;//名字
	private TextView mStationTextView;//身份
	
	private LinearLayout mOneRadioGroup;//按钮1
	private RadioGroup mTwoRadioGroup;//按钮2
	
	private RadioButton mFollowRadioButton;//关注
	private RadioButton mWorksRadioButton;//作品
	private RadioButton mCollectionRadioButton;//收藏
	private Button mEvaluationRadioButton;//评价
	
	private RadioButton mFansRadioButton;//粉丝
	private Button mNameAuthenticationButton;//名片认证
	private Button mPrivateLetterButton;//私信
	
	private FrameLayout mDetailFrameLayout;//碎片

	private String intoWhat;//WHAT
	private ImageFetcher mImageFetcher;
	private ImageView mReturnImageView;//返回按钮
	
	private ImageView mLineImageView;//横线
	/**
	 * Holds the SHOW_WHAT extra once setState has run; FS opens the fans tab, GZ opens the follow
	 * tab, and any other value leaves the detail frame empty.
	 */
	private String showWhat;//SHOW_WHAT
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitor_space);
		mImageFetcher = new ImageFetcher(getApplicationContext(), 300);
        mImageFetcher.setImageFadeIn(true);
		// initView must come before setBasicInformation, because the HTTP callback writes into the
		// views that initView looks up.
		initView();
		//设置基本信息
		setBasicInformation();
		setListener();
	}
	protected void onResume() {
		super.onResume();
		/** 此方法在所有Activity的OnResume()里调用 */
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		/** 此方法在所有Activity的OnPause()里调用 */
		MobclickAgent.onPause(this);
	}
	/**
	 * Reads both extras and applies them to views bound in initView, so it has to run after those
	 * lookups. A seller gets the seller label and badge image; a visitor gets the plain-user label
	 * with the badge hidden. The starting tab is checked and its fragment is started here
	 * directly, because the change listener is not attached yet and setChecked alone would start
	 * nothing.
	 */
	private void setState(){
		Intent intent=getIntent();
		//用户状态
		String intoWhat=intent.getStringExtra("WHAT");
		//fragment展示状态
		showWhat=intent.getStringExtra("SHOW_WHAT");
		if(intoWhat.equals("seller")){
			mStationTextView.setText("卖家");
			mNameImageView.setImageResource(R.drawable.sell_lever_720);
		}else if(intoWhat.equals("visitor")){
			mStationTextView.setText("普通用户");
			mNameImageView.setVisibility(View.GONE);
		}
		if(showWhat.equals("FS")){//粉丝
			mFansRadioButton.setChecked(true);
			startFragment(new ArtistSpaceFansFragment(Constant.memberId));
		}else if(showWhat.equals("GZ")){
			mFollowRadioButton.setChecked(true);
			startFragment(new ArtistSpaceFollowFragment(Constant.memberId));
		}
	}
	/**
	 * Requests the profile of Constant.memberId and fills the header from the JSON body. Code "1"
	 * means data is present, code "0" shows a data-error toast, and any other code is ignored. A
	 * missing key makes getString throw, which lands in the catch and shows the same toast.
	 */
	private void setBasicInformation() {
		String url = "http://203.0.113.10:8080/art/appuser/getMyInfo?MEMBER_ID="
				+ Constant.memberId;
		KJHttp kj = new KJHttp();
		kj.get(url, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				T.showShort(VisitorSpaceActivity.this, "网络请求错误");
			}
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					String code = jsonObject.getString("code");
					if (code.equals("1")) {
						JSONObject mObject = jsonObject.getJSONObject("data");

						mNameTextView.setText(mObject.getString("MEMBER_NICKNAME"));
						//获取图片url
						Message msg=handler.obtainMessage(0, "http://203.0.113.10:8080/art/"
								+ mObject.getString("MEMBER_IMAGE").toString());
						handler.sendMessage(msg);
						// 0普通游客
						
						if (TextUtils.equals("0", mObject.getString("MEMBER_LEVEL"))) {
							mStationTextView.setText("普通游客");
							mNameImageView.setVisibility(View.GONE);
						}else if(TextUtils.equals("1", mObject.getString("MEMBER_APPLY_STATUS"))){
							mNameImageView.setVisibility(View.GONE);
							mStationTextView.setText(mObject.getString("ARTIST_SORT_NAME"));
						}
					}else if(code.equals("0")){
						T.showShort(VisitorSpaceActivity.this, "返回数据错误");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					T.showShort(VisitorSpaceActivity.this, "返回数据错误");
				}

			}
		});
	}
	
	/**
	 * Built when the activity is constructed on the main thread, so handleMessage draws into
	 * mHeadImageView on the UI thread. It ignores msg.what and treats obj as the image URL.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String path = msg.obj.toString();
			KJBitmap kb = new KJBitmap();
			kb.display(mHeadImageView,path);
		}
	};
	
	private void setListener() {
		setTwoRadioGrouplistener();
	}

	/**
	 * Maps the checked id to a fragment for Constant.memberId, and each change replaces the
	 * frame's content. mWorksRadioButton is never looked up in initView, and the null check keeps
	 * that branch from throwing.
	 */
	private void setTwoRadioGrouplistener(){
		mTwoRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						if (checkedId == mFollowRadioButton.getId()) {
							startFragment(new ArtistSpaceFollowFragment(Constant.memberId));
						} else if (checkedId == mFansRadioButton.getId()) {
							startFragment(new ArtistSpaceFansFragment(Constant.memberId));
						} else if (checkedId == mEvaluationRadioButton.getId()) {
							startFragment(new ArtistSpaceCommentFragment(Constant.memberId));
						}else if (mWorksRadioButton != null && checkedId == mWorksRadioButton.getId()) {
							startFragment(new ArtistSpaceWorksFragment(Constant.memberId));
						}
					}
				});
	}
	//初始化控件
	private void initView() {
		fragmentManager=getSupportFragmentManager();
		mDetailFrameLayout=(FrameLayout) findViewById(R.id.activity_visitor_space_detail_fl);
		mEvaluationRadioButton=(Button) findViewById(R.id.activity_visitor_space_comment_rb);
		mEvaluationRadioButton.setOnClickListener(this);
		mFansRadioButton=(RadioButton) findViewById(R.id.activity_visitor_space_fans_rb);
		mFollowRadioButton=(RadioButton) findViewById(R.id.activity_visitor_space_follow_rb);
		mPrivateLetterButton=(Button) findViewById(R.id.activity_visitor_space_my_private_letter_rb);
		mPrivateLetterButton.setOnClickListener(this);
		mHeadImageView=(CircleImageView) findViewById(R.id.activity_visitor_space_head_iv);
		mReturnImageView=(ImageView) findViewById(R.id.activity_visitor_space_return_iv);
		mReturnImageView.setOnClickListener(this);
		mNameImageView=(ImageView) findViewById(R.id.activity_visitor_space_member_iv);
		mNameTextView=(TextView) findViewById(R.id.activity_visitor_space_name_tv);
		mStationTextView=(TextView) findViewById(R.id.activity_visitor_space_station_tv);
		mOneRadioGroup=(LinearLayout) findViewById(R.id.activity_visitor_space_one_rg);
		mTwoRadioGroup=(RadioGroup) findViewById(R.id.activity_visitor_space_two_rg);
		// Called last so that every view it touches is already bound. Because onCreate attaches
		// the RadioGroup listener after this, the check made inside setState does not fire the
		// listener and start a second fragment.
		setState();
	}
	/**
	 * Replaces whatever fragment is in the detail frame, so only one tab's content is shown at a
	 * time. commit schedules the change rather than applying it immediately.
	 */
	private void startFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager
				.beginTransaction()
				.replace(R.id.activity_visitor_space_detail_fl,
						fragment).commit();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_visitor_space_return_iv:
			finish();
			break;
		case R.id.activity_visitor_space_my_private_letter_rb:
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ChatListActivity.class);
			// loginLater only starts the chat login and returns at once, so ChatListActivity opens
			// without waiting for the login result.
			loginLater(Constant.memberId,"<chat-password>");
			startActivity(intent);
			break;
		case R.id.activity_visitor_space_comment_rb:
			Intent intentComment=new Intent();
			// The comment screen receives the viewed member's id under MEMBER_ID.
			intentComment.putExtra("MEMBER_ID", Constant.memberId);
			intentComment.setClass(getApplicationContext(), ArtistCommentActivity.class);
			startActivity(intentComment);
			break;
		default:
			break;
		}
	}
	/**
	 * Initializes the chat SDK, turns off background notifications and logs in as
	 * Constant.memberId. On success the groups and conversations are loaded on the UI thread;
	 * failure is only logged, so callers get no signal either way.
	 */
	private void loginLater(String userName,String password){
		EMChat.getInstance().init(this);
		EMChat.getInstance().setAppInited();
		// 后台不显示通知
		EMChatManager.getInstance().getChatOptions()
				.setShowNotificationInBackgroud(false);
		EMChatManager.getInstance().login(Constant.memberId, "<chat-password>",
				new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {
							public void run() {
								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance()
										.loadAllConversations();
								Log.d("main", "登陆聊天服务器成功！");
							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {
						Log.d("main", "登陆聊天服务器失败！");
					}
				});
	}
	//销毁ACTIVITY
	protected void onDestroy() {
		super.onDestroy();
		// Calls ScreenManager.popActivity with this activity once the framework teardown has run.
		ScreenManager.getScreenManager().popActivity(this);
	}
}
