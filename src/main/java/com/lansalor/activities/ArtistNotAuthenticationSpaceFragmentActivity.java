/*
 * Shows a member's personal space: a header with name, role label, fan and follow counts and
 * avatar, and below it a frame whose content fragment is swapped by tabs. onCreate binds the views
 * and applies the intent-driven starting state (setState, called from initView). It then requests
 * the member profile over HTTP to fill the header, and only after that attaches the tab listener.
 * Every tab fragment is built for Constant.memberId and replaces whatever the detail frame holds.
 * Header buttons finish the screen or open photo publishing, the comment screen, or the chat list
 * after starting a chat-server login.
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

public class ArtistNotAuthenticationSpaceFragmentActivity extends FragmentActivity implements View.OnClickListener {
	private RadioButton mFansRadioButton, mSellRadioButton, mFollowRadioButton, mWorksRadioButton, mAbstractrRadioButton,mCollectionRadioButton;
	private TextView mNameTextView, mStationTextView, mFansTextView, mFollowTextView,mTitleTextView;
	private LinearLayout mOneRadioGroup;
	private Activity activity;
	private RadioGroup mTwoRadioGroup;
	private FragmentManager fragmentManager;
	private FrameLayout mDetailFrameLayout;
	private String intoWhat, showWhat;
	private CircleImageView mHeadImageView;
	private Button mEvaluationRadioButton, mPrivateLetterButton, mNameAuthenticationButton;
	private ImageView mNameImageView, mUpLoadImageView, mReturnImageView,mLineImageView;
	private ImageFetcher mImageFetcher;
	Context context;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.fragment_artist_space_not_authenticated02);
		// The fetcher is set up here but is not read anywhere else in this class; the avatar is
		// loaded through the handler below instead.
		mImageFetcher = new ImageFetcher(getApplicationContext(), 300);
		mImageFetcher.setImageFadeIn(true);
		// initView must run first because the other two calls read the bound views. setListener
		// runs last, so the setChecked calls in setState do not reach the tab listener; setState
		// does its own fragment replace instead.
		initView();
		setBasicInformation();
		setListener();
	}

	/** 给imageview赋值 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String path = msg.obj.toString();
			KJBitmap kb = new KJBitmap();
			kb.display(mHeadImageView, path);
		};
	};

	/**
	 * Both "WHAT" and "SHOW_WHAT" must be present in the launching intent, because equals is
	 * called on them directly. "SHOW_WHAT" is read only when "WHAT" is "seller". Any other "WHAT"
	 * value leaves the labels as the layout defines them and shows no fragment.
	 */
	private void setState() {
		Intent intent = getIntent();
		String intoWhat = intent.getStringExtra("WHAT");
		showWhat = intent.getStringExtra("SHOW_WHAT");
		if (intoWhat.equals("seller")) {
			mStationTextView.setText("卖家");
			mNameImageView.setImageResource(R.drawable.sell_lever_720);
			// 判断进入哪块，设置哪块选中
			if (showWhat.equals("FS")) {
				mFansRadioButton.setChecked(true);
				FragmentManager fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction().replace(R.id.fragment_artist_not_authenticated_space02_detail_fl, new ArtistSpaceFansFragment(Constant.memberId))
						.commit();
			} else if (showWhat.equals("GZ")) {
				mFollowRadioButton.setChecked(true);
				FragmentManager fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction().replace(R.id.fragment_artist_not_authenticated_space02_detail_fl, new ArtistSpaceFollowFragment(Constant.memberId))
						.commit();
			} else if (showWhat.equals("JJ")) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction().replace(R.id.fragment_artist_not_authenticated_space02_detail_fl, new ArtistSpaceAbstractFragment(Constant.memberId))
						.commit();
			} else if (showWhat.equals("ZP")) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction().replace(R.id.fragment_artist_not_authenticated_space02_detail_fl, new ArtistSpaceWorksFragment(Constant.memberId)).commit();
			}

		} else if (intoWhat.equals("visitor")) {
			mStationTextView.setText("游客");
			mNameImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * The reply overrides the role label and badge that setState already applied, because it
	 * arrives after initView has run. If the code is neither "1" nor "0", nothing happens. A JSON
	 * error is only printed.
	 */
	private void setBasicInformation() {
		String url = "http://203.0.113.1:8080/art/appuser/getMyInfo?MEMBER_ID=" + Constant.memberId;
		KJHttp kj = new KJHttp();
		kj.get(url, new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				T.showShort(ArtistNotAuthenticationSpaceFragmentActivity.this, "网络请求错误");
			}

			@Override
			public void onSuccess(String t) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(t);
					String code = jsonObject.getString("code");
					if (code.equals("1")) {
						JSONObject mObject = jsonObject.getJSONObject("data");

						mNameTextView.setText(mObject.getString("MEMBER_NICKNAME"));
						// The counts are shown after a label and three spaces, for example
						// COUNT_FS 12 gives "粉丝   12".
						mFansTextView.setText("粉丝" + "   " + mObject.getInt("COUNT_FS"));
						mFollowTextView.setText("关注" + "   " + mObject.getInt("COUNT_GZ"));
						// 给控件赋值
						Message msg = handler.obtainMessage(0, "http://203.0.113.1:8080/art/" + mObject.getString("MEMBER_IMAGE").toString());
						handler.sendMessage(msg);
						// MEMBER_LEVEL "0" forces the visitor label. For any other level, only
						// MEMBER_APPLY_STATUS "1" hides the badge and shows ARTIST_SORT_NAME; for
						// example level "2" with status "0" keeps whatever setState set.
						if (TextUtils.equals("0", mObject.getString("MEMBER_LEVEL"))) {
							mStationTextView.setText("游客");
							mNameImageView.setVisibility(View.GONE);
						} else {
							if (TextUtils.equals("1", mObject.getString("MEMBER_APPLY_STATUS"))) {
								mNameImageView.setVisibility(View.GONE);
								mStationTextView.setText(mObject.getString("ARTIST_SORT_NAME"));
							}
						}
					} else if (code.equals("0")) {
						T.showShort(ArtistNotAuthenticationSpaceFragmentActivity.this, "返回数据错误");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void setListener() {

		setTwoRadioGrouplistener();

	}

	/**
	 * The Umeng session calls are paired: each onResume report has a matching onPause report.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 第二个RadioGroup监听
	 */
	private void setTwoRadioGrouplistener() {
		// Each change of checked button builds a fresh fragment; the old one is replaced, not
		// reused. An id that matches none of the buttons is ignored.
		mTwoRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == mFollowRadioButton.getId()) {
					startFragment(new ArtistSpaceFollowFragment(Constant.memberId));
				} else if (checkedId == mFansRadioButton.getId()) {
					startFragment(new ArtistSpaceFansFragment(Constant.memberId));
				} else if (checkedId == mEvaluationRadioButton.getId()) {
					startFragment(new ArtistSpaceCommentFragment(Constant.memberId));

				} else if (checkedId == mWorksRadioButton.getId()) {
					startFragment(new ArtistSpaceWorksFragment(Constant.memberId));

				} else if (checkedId == mSellRadioButton.getId()) {
					startFragment(new ArtistSpaceSoldFragment(Constant.memberId));

				} else if (checkedId == mAbstractrRadioButton.getId()) {
					startFragment(new ArtistSpaceAbstractNotEditorFragment(Constant.memberId));
				}

			}
		});
	}

	private void initView() {
		fragmentManager = getSupportFragmentManager();
		mDetailFrameLayout = (FrameLayout) findViewById(R.id.fragment_artist_not_authenticated_space02_detail_fl);
		mEvaluationRadioButton = (Button) findViewById(R.id.fragment_artist_not_authenticated_space02_comment_rb);
		mEvaluationRadioButton.setOnClickListener(this);
		mFansRadioButton = (RadioButton) findViewById(R.id.fragment_artist_not_authenticated_space02_fans_rb);
		mSellRadioButton = (RadioButton) findViewById(R.id.fragment_artist_not_authenticated_space02_sold_rb);
		mFollowRadioButton = (RadioButton) findViewById(R.id.fragment_artist_not_authenticated_space02_follow_rb);
		mWorksRadioButton = (RadioButton) findViewById(R.id.fragment_artist_not_authenticated_space02_works_rb);
		// The works and abstract buttons also get this click listener, but onClick has no case for
		// them, so their clicks fall to default. Their fragments are switched only through the
		// RadioGroup listener.
		mWorksRadioButton.setOnClickListener(this);
		mAbstractrRadioButton = (RadioButton) findViewById(R.id.fragment_artist_not_authenticated_space02_abstract_rb);
		mAbstractrRadioButton.setOnClickListener(this);
		mPrivateLetterButton = (Button) findViewById(R.id.fragment_artist_not_authenticated_space02_my_private_letter_rb);
		mPrivateLetterButton.setOnClickListener(this);
		mHeadImageView = (CircleImageView) findViewById(R.id.fragment_artist_not_authenticated_space02_head_iv);
		mReturnImageView = (ImageView) findViewById(R.id.fragment_artist_not_authenticated_space02_return_iv);
		mReturnImageView.setOnClickListener(this);
		mNameImageView = (ImageView) findViewById(R.id.fragment_artist_not_authenticated_space02_member_iv);
		mUpLoadImageView = (ImageView) findViewById(R.id.fragment_artist_not_authenticated_space02_detail_iv);
		mUpLoadImageView.setOnClickListener(this);

		mNameTextView = (TextView) findViewById(R.id.fragment_artist_not_authenticated_space02_name_tv);
		mStationTextView = (TextView) findViewById(R.id.fragment_artist_not_authenticated_space02_station_tv);
		mFansTextView = (TextView) findViewById(R.id.fragment_artist_not_authenticated_space02_station_fans_tv);
		mFollowTextView = (TextView) findViewById(R.id.fragment_artist_not_authenticated_space02_station_follow_tv);
		mOneRadioGroup = (LinearLayout) findViewById(R.id.fragment_artist_not_authenticated_space02_one_rg);
		mTwoRadioGroup = (RadioGroup) findViewById(R.id.fragment_artist_not_authenticated_space02_two_rg);
		/**
		 * 设置初始化时的状态
		 */
		setState();

	}

	/**
	 * The transaction is not added to the back stack, so the back key closes the activity rather
	 * than stepping back through tabs.
	 */
	private void startFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.fragment_artist_not_authenticated_space02_detail_fl, fragment).commit();

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.fragment_artist_not_authenticated_space02_return_iv:
			finish();
			break;
		case R.id.fragment_artist_not_authenticated_space02_detail_iv: // 发布照片
		{
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ArtPublishPhotographActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.fragment_artist_not_authenticated_space02_my_private_letter_rb:
	
		{
			// 查看私信
			// 跳到消息
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ChatListActivity.class);
			
			// The login is asynchronous: the chat list starts right away, and the login finishes
			// later through its callback.
			loginLater(Constant.memberId, "<chat-password>");
			startActivity(intent);
		}
			break;

		case R.id.fragment_artist_not_authenticated_space02_comment_rb:
			Intent intent2 = new Intent();
			intent2.putExtra("MEMBER_ID", Constant.memberId);
			intent2.setClass(getApplicationContext(), ArtistCommentActivity.class);
			this.startActivity(intent2);
			break;
		default:
			break;
		}
	}
	/**
	 * Initialises the Easemob SDK with this activity and turns off background notifications before
	 * logging in. Groups and conversations load only after a successful login, on the UI thread. A
	 * failure is only logged.
	 */
	private void loginLater(String memberId,String laterPwd){
		com.easemob.chat.EMChat.getInstance().init(this);
		com.easemob.chat.EMChat.getInstance().setAppInited();
		EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(false);
		EMChatManager.getInstance().login(
				Constant.memberId, "<chat-password>", new EMCallBack() {

					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
									EMGroupManager.getInstance().loadAllGroups();
									EMChatManager.getInstance().loadAllConversations();
									Log.d("main",
											"登陆聊天服务器成功！");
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes itself to ScreenManager.popActivity once the activity is destroyed.
		ScreenManager.getScreenManager().popActivity(this);
	}

}
