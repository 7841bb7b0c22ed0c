/*
 * Shows another member's space to the viewer in Constant.memberId; the other member is identified
 * by the MEMBER_ID extra. onCreate registers the activity with ScreenManager, binds the views with
 * their click listeners, then asks the server whether the viewer follows this member and labels
 * the follow button from the reply. Every action goes through onClick. Fans and evaluate replace
 * the detail fragment for the artist, comment opens an editor, private letter logs into chat and
 * opens a conversation, and follow toggles its label. The follow state exists only as the button
 * text.
 */
package com.lansalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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
import com.lansalor.activity.ChatActivity;
import com.lansalor.db.User;
import com.lansalor.db.UserDao;
import com.lansalor.tools.SPUtils;
import com.lansalor.tools.T;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 
 * 游客艺术家评论
 */
public class VisitorSpaceFragmentActivity extends FragmentActivity implements
		View.OnClickListener {
	private FrameLayout frameLayout;
	private LinearLayout oneRadioGroupgroup;
	private RadioGroup twoRadioGroupgroup;
	private Button followRadioButton;
	private Button commentRadioButton;
	private Button letterRadioButton;
	private TextView titleTextView;
	private ImageView headImageView;
	private TextView nameTextView;
	private TextView stationTextView;
	private RadioButton fansRadioButton;
	private RadioButton evaluateRadioButtonradioButton;
	/**
	 * Profile of the viewed member, keyed by server field names. The private-letter branch reads
	 * MEMBER_ID, MEMBER_NICKNAME and MEMBER_IMAGE from it and calls toString on each, so each of
	 * those keys needs a non-null value.
	 */
	private HashMap<String, Object> artDetailData;
	
	/**
	 * Id of the member being viewed, taken from the MEMBER_ID extra in initData. The comment, fans
	 * and evaluate actions use it, so they depend on initData having run in onCreate.
	 */
	private String artistId;

	ImageView returnImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitor_check_not_authentication_space);
		// Paired with the popActivity call in onDestroy.
		ScreenManager.getScreenManager().pushActivity(this);
		initView();
		initData();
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
	 * Sends the viewer's id and the artist's id to the mark-status endpoint. Code "1" carries
	 * data.MarkStatus: 0 labels the button 未关注, 1 labels it 已关注, and any other value keeps the
	 * layout's text. Code "0" shows a failure toast, and a malformed body or missing field is only
	 * printed.
	 */
	private void initData() {
		Intent intent = getIntent();
		artistId = intent.getStringExtra("MEMBER_ID");
		String url = "http://203.0.113.10:8080/"
				+ "art/appartist/getMarkStatus?MEMBER_ID="+Constant.memberId+"&ARTIST_ID=" + artistId;
		KJHttp kj = new KJHttp();
		kj.get(url, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				T.showShort(getApplicationContext(), "请求失败");
			}
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject mJsonObject = new JSONObject(content);
					String code = mJsonObject.getString("code");
					if (code.equals("0")) {
						T.showShort(getApplicationContext(),"请求失败");
					} else if (code.equals("1")) {
						JSONObject data = mJsonObject.getJSONObject("data");
						int markStatus = data.getInt("MarkStatus");
						if (markStatus == 0) {
							followRadioButton.setText("未关注");
						}else if (markStatus == 1) {
							followRadioButton.setText("已关注");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 初始化控件
	private void initView() {
		// Only does lookups and listener wiring; no data is shown yet, so the callback in initData
		// is the first code to change a view.
		returnImageView = (ImageView) findViewById(R.id.activity_visitor_check_not_authentication_space_return_iv);
		returnImageView.setOnClickListener(this);
		headImageView = (ImageView) findViewById(R.id.activity_visitor_check_not_authentication_space_head_iv);
		titleTextView = (TextView) findViewById(R.id.activity_visitor_check_not_authentication_space_title_tv);
		nameTextView = (TextView) findViewById(R.id.activity_visitor_check_not_authentication_space_name_tv);
		stationTextView = (TextView) findViewById(R.id.activity_visitor_check_not_authentication_space_station_tv);
		oneRadioGroupgroup = (LinearLayout) findViewById(R.id.activity_visitor_check_not_authentication_space_one_rg);
		twoRadioGroupgroup = (RadioGroup) findViewById(R.id.activity_visitor_check_not_authentication_space_two_rg);
		followRadioButton = (Button) findViewById(R.id.activity_visitor_check_not_authentication_space_follow_rb);
		followRadioButton.setOnClickListener(this);
		commentRadioButton = (Button) findViewById(R.id.activity_visitor_check_not_authentication_space_comment_rb);
		commentRadioButton.setOnClickListener(this);
		letterRadioButton = (Button) findViewById(R.id.activity_visitor_check_not_authentication_space_my_private_letter_rb);
		letterRadioButton.setOnClickListener(this);
		fansRadioButton = (RadioButton) findViewById(R.id.activity_visitor_check_not_authentication_space_fans_rb);
		fansRadioButton.setOnClickListener(this);
		evaluateRadioButtonradioButton = (RadioButton) findViewById(R.id.activity_visitor_check_not_authentication_space_evaluate_rb);
		evaluateRadioButtonradioButton.setOnClickListener(this);
		frameLayout = (FrameLayout) findViewById(R.id.activity_visitor_check_not_authentication_space_detail_fl);
	}

	/**
	 * Replaces the fragment in the detail frame, so the fans and evaluate tabs swap a single view
	 * instead of stacking.
	 */
	private void startFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager
				.beginTransaction()
				.replace(
						R.id.activity_visitor_check_not_authentication_space_detail_fl,
						fragment).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_visitor_check_not_authentication_space_return_iv:
			finish();
			break;
		case R.id.activity_visitor_check_not_authentication_space_follow_rb:
			// The follow state is read back from the label itself, so these strings must match the
			// ones set in initData. A label that matches neither, such as the layout default
			// before the reply arrives, makes a click do nothing.
			String follow = followRadioButton.getText().toString();
			if (follow.equals("已关注")) {
				followRadioButton.setText("未关注");
				T.showShort(getApplicationContext(),
						"已取消关注");
			} else if (follow.equals("未关注")) {
				followRadioButton.setText("已关注");
				T.showShort(getApplicationContext(), "已关注");
			}
			break;
		case R.id.activity_visitor_check_not_authentication_space_comment_rb:
			T.showShort(this, "评论");
			Intent intent = new Intent();
			// The editor receives the viewed artist's id, not the viewer's.
			intent.putExtra("MEMBER_ID", artistId);
			intent.setClass(this, UserEditorCommentActivity.class);
			startActivity(intent);
			break;
		case R.id.activity_visitor_check_not_authentication_space_my_private_letter_rb:
			// A null Constant.memberId means no one is logged in, so a login prompt is shown and
			// no chat starts. The 私信 toast after the if-else appears in both cases.
			if (Constant.memberId != null) {
				// The login runs in the background, and the chat screen is started without waiting
				// for its result.
				loginLater(Constant.memberId, "<chat-password>");
				Intent intent1 = new Intent(this, ChatActivity.class);
				// 要开始聊天用户的ID
				intent1.putExtra("ARTIST_ID",
						artDetailData.get("MEMBER_ID").toString());
				// 要开始聊天用户的NICK
				intent1.putExtra("username",
						artDetailData.get("MEMBER_NICKNAME").toString());
				// 自己nick
				String mynick = null;
				if (SPUtils.contains(this,
						"MEMBER_NICKNAME")) {
					mynick = (String) SPUtils.get(this,
							"MEMBER_NICKNAME");
				}
				// 自己图像
				String myurl = null;
				if (SPUtils.contains(this,
						"MEMBER_IMAGE")) {
					myurl = (String) SPUtils.get(this,
							"MEMBER_IMAGE");
				}

				// Missing preferences become empty strings, so in this branch ChatActivity
				// receives both myurl and mynick as non-null.
				if (myurl == null) {
					myurl = "";
				}

				if (mynick == null) {
					mynick = "";
				}
				intent1.putExtra("myurl", myurl);
				intent1.putExtra("mynick", mynick);
				// 构造对方用户对象
				User u = new User();
				// The other party is saved as a contact through UserDao.ifAdd, with the member id
				// as username and an absolute avatar URL, before the chat opens.
				u.setUsername(artDetailData.get("MEMBER_ID").toString());// 存储
				u.setNick(artDetailData.get("MEMBER_NICKNAME").toString());// 存储
				u.setAvatar("http://203.0.113.10:8080/art/"
						+ artDetailData.get("MEMBER_IMAGE").toString());// 存储
				// 存储到联系人里面
				UserDao dao = new UserDao(this);
				dao.ifAdd(u);
				

				
				startActivity(intent1);
			}else {
				T.showShort(this, "当前未登录账户，请登录后再进行沟通");
			}

			T.showShort(this, "私信");
			break;
		case R.id.activity_visitor_check_not_authentication_space_fans_rb:
			// Fans and evaluate load fragments for artistId, the viewed member, whereas
			// VisitorSpaceActivity passes the viewer's own id.
			startFragment(new ArtistSpaceFansFragment(artistId));
			T.showShort(this, "粉丝");
			break;
		case R.id.activity_visitor_check_not_authentication_space_evaluate_rb:
			startFragment(new ArtistSpaceCommentFragment(artistId));
			;
			T.showShort(this, "评价");
			break;
		default:
			break;
		}
	}
	/**
	 * Does the same chat login as in VisitorSpaceActivity: SDK init, background notifications off,
	 * and login as Constant.memberId. On success groups and conversations are loaded on the UI
	 * thread, and failure is only logged.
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
		// Balances the pushActivity call made in onCreate.
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(this);
	}
}
