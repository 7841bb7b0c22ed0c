/*
 * Visitor's view of an artist's space: a header with avatar, nickname, category, fan and follow
 * counts; a follow toggle; and a frame that swaps fragments for works, sold items, fans and
 * followed members. onCreate reads the artist id in initData, requests the follow status, fetches
 * the profile for the header, then loads the works fragment. The follow button's text doubles as
 * its state: a click flips it at once, sends the request, and the callback restores the old text
 * on failure. The private-letter button logs into the chat service, stores the artist as a chat
 * contact and opens the chat screen. The activity is pushed onto ScreenManager on create and
 * popped on destroy.
 */
package com.lansalor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lansalor.tools.UtilX;
import com.lansalor.view.CircleImageView;
import com.lansalor.waterfall.ImageFetcher;
import com.lansalor.waterfall.MySpaceNotEditorWorks;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 艺术空间：游客访问艺术家
 * 
 */
public class VisitorCheckVisitorSpaceFragmentActivity extends FragmentActivity implements
		View.OnClickListener {

	private RadioButton workRadioButton;
	private RadioButton followRadioButton;
	private RadioButton fansRadioButton;
	private RadioButton soldRadioButton;

	ImageView returnImageView;
	private CircleImageView headImageView;
	private TextView nameTextView;
	private TextView stationTextView;
	private LinearLayout oneRadioGroupgroup;
	private RadioGroup twoRadioGroupgroup;
	private Button followButton;

	private Button commentRadioButton;
	private Button letterRadioButton;
	private FrameLayout frameLayout;

	private TextView mFollowTextView;
	private TextView mFansTextView;
	/**
	 * Sent as the FLAG query value: "1" follows, "2" unfollows.
	 */
	private String flag; // 1：关注，2.取消关注

	private ImageView leveImageView;
	
	private Context context;
	private ImageFetcher mImageFetcher;
	/**
	 * Read from the "MEMBER_ID" intent extra; every request and every fragment in this screen is
	 * keyed by it.
	 */
	private String artistId;
	
	private UtilX utilx;
	private String artistName;
	/**
	 * Relative image path from the profile response, used for the chat avatar; it stays null until
	 * that response arrives.
	 */
	private String artistImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_visitor_check_not_authentication_space02);
		// Paired with popActivity in onDestroy.
		ScreenManager.getScreenManager().pushActivity(this);
		
		// Loader that the avatar handler uses, alongside KJBitmap, to put the image into
		// headImageView.
		mImageFetcher = new ImageFetcher(getApplicationContext(),
				240);
		mImageFetcher.setExitTasksEarly(false);
		mImageFetcher.setImageFadeIn(true);

		initView();
		// Must come after initData, which sets artistId; the profile URL is built from it.
		initData();
		initCurrentInterfaceData(); // 关注、粉丝

		startFragment(new MySpaceNotEditorWorks(artistId));
	}

	// 发送请求，进入当前界面就获取粉丝和关注的个数
	private void initCurrentInterfaceData() {
		
		String url = "http://203.0.113.1:8080/art/appuser/getMyInfo?MEMBER_ID="
				+ artistId;
		KJHttp kj = new KJHttp();
		kj.get(url, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);

					String code = jsonObject.getString("code");
					// "0" shows a failure toast, "1" fills the header, and any other code leaves
					// the header unchanged.
					if (code.equals("0")) {
						T.showShort(VisitorCheckVisitorSpaceFragmentActivity.this,
								"关注信息获取失败");
					} else if (code.equals("1")) {
						JSONObject mJsonObject = jsonObject
								.getJSONObject("data");
						artistImage = mJsonObject.getString("MEMBER_IMAGE");

						nameTextView.setText(mJsonObject.getString(
								"MEMBER_NICKNAME"));

						// Builds the full avatar URL by putting the server base path in front of
						// the relative MEMBER_IMAGE and sends it to the handler as msg.obj with
						// what 0.
						Message msg = handler.obtainMessage(
								0,
								"http://203.0.113.1:8080/art/"
										+ mJsonObject.getString("MEMBER_IMAGE")
												.toString());
						 
						handler.sendMessage(msg);

						mFansTextView.setText("粉丝   "
								+ mJsonObject.getInt("COUNT_FS"));
						mFollowTextView.setText("关注   "
								+ mJsonObject.getInt("COUNT_GZ"));
						stationTextView.setText(mJsonObject.getString(
								"ARTIST_SORT_NAME"));

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				T.showShort(VisitorCheckVisitorSpaceFragmentActivity.this,
						"请求失败");
			}
		});
	}

	// 显示头像
	private Handler handler = new Handler() {
		// Ignores msg.what and treats msg.obj as the image URL; it loads the picture into
		// headImageView through both KJBitmap and the ImageFetcher.
		@Override
		public void handleMessage(Message msg) {
			
			String path = msg.obj.toString();  
			KJBitmap kb = new KJBitmap();
			kb.display(headImageView, path);

			mImageFetcher.loadImage(path, headImageView);  
		}   
      };    
      
      
	private void initData() {

		Intent intent = getIntent();
		// Null if the extra is absent; the id is put into URLs and fragments as it is.
		artistId = intent.getStringExtra("MEMBER_ID");

		// Asks whether the logged-in member (Constant.memberId) already follows this artist.
		String url = "http://203.0.113.1:8080/art/appartist/getMarkStatus?MEMBER_ID="
				+ Constant.memberId + "&ARTIST_ID=" + artistId;
		KJHttp kj = new KJHttp();
		kj.get(url, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				T.showShort(getApplicationContext(),
						"请求失败");
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject mJsonObject = new JSONObject(result);
					String code = mJsonObject.getString("code");
					if (code.equals("0")) {
						T.showShort(getApplicationContext(),
								"请求失败");
					} else if (code.equals("1")) {
						int markStatus = mJsonObject.getJSONObject("data").getInt(
								"MarkStatus");

						// 0 sets "未关注" and 1 sets "已关注"; these exact strings are what onClick
						// compares against, and any other value leaves the layout's text.
						if (markStatus == 0) {
							followButton.setText("未关注");
						} else if (markStatus == 1) {
							followButton.setText("已关注");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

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
	 * Binds every header and tab view and registers this activity as their click listener; onClick
	 * tells them apart by view id.
	 */
	private void initView() {

		returnImageView = (ImageView) findViewById(R.id.activity_visitor_check_not_authentication_space02_return_iv);
		returnImageView.setOnClickListener(this);

		headImageView = (CircleImageView) findViewById(R.id.activity_visitor_check_not_authentication_space02_head_iv);

		nameTextView = (TextView) findViewById(R.id.activity_visitor_check_not_authentication_space02_name_tv);

		stationTextView = (TextView) findViewById(R.id.activity_visitor_check_not_authentication_space02_station_tv);

		oneRadioGroupgroup = (LinearLayout) findViewById(R.id.activity_visitor_check_not_authentication_space02_one_rg);

		twoRadioGroupgroup = (RadioGroup) findViewById(R.id.activity_visitor_check_not_authentication_space02_two_rg);

		followButton = (Button) findViewById(R.id.activity_visitor_check_not_authentication_space02_follow_btn);
		followButton.setOnClickListener(this);

		followRadioButton = (RadioButton) findViewById(R.id.activity_visitor_check_not_authentication_space02_follow_rb);
		followRadioButton.setOnClickListener(this);

		commentRadioButton = (Button) findViewById(R.id.activity_visitor_check_not_authentication_space02_comment_rb);
		commentRadioButton.setOnClickListener(this);

		letterRadioButton = (Button) findViewById(R.id.activity_visitor_check_not_authentication_space02_my_private_letter_rb);
		letterRadioButton.setOnClickListener(this);

		fansRadioButton = (RadioButton) findViewById(R.id.activity_visitor_check_not_authentication_space02_fans_rb);
		fansRadioButton.setOnClickListener(this);

		mFansTextView = (TextView) findViewById(R.id.activity_visitor_check_not_authentication_space02_station_fans_tv);
		mFollowTextView = (TextView) findViewById(R.id.activity_visitor_check_not_authentication_space02_station_follow_tv);

		frameLayout = (FrameLayout) findViewById(R.id.activity_visitor_check_not_authentication_space02_detail_fl);

		workRadioButton = (RadioButton) findViewById(R.id.activity_visitor_check_not_authentication_space02_works_rb);
		workRadioButton.setOnClickListener(this);

		soldRadioButton = (RadioButton) findViewById(R.id.activity_visitor_check_not_authentication_space02_sold_rb);
		soldRadioButton.setOnClickListener(this);

		leveImageView = (ImageView) findViewById(R.id.activity_visitor_check_not_authentication_space02_member_iv);
		setState();

	}

	// 设置会员等级图标
	private void setState() {
		getIntent().getStringExtra("WHAT");
		// The level icon is the same drawable whatever the intent carries.
		leveImageView.setImageResource(R.drawable.sell_lever_720);
	}

	// 添加碎片
	private void startFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// replace leaves only one fragment in the frame; every tab click builds a new instance.
		fragmentManager
				.beginTransaction()
				.replace(R.id.activity_visitor_check_not_authentication_space02_detail_fl,
						fragment).commit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_visitor_check_not_authentication_space02_return_iv:
			finish();
			break;
		case R.id.activity_visitor_check_not_authentication_space02_works_rb:
			startFragment(new MySpaceNotEditorWorks(artistId));
			break;
		case R.id.activity_visitor_check_not_authentication_space02_sold_rb:
			startFragment(new ArtistSpaceSoldFragment(artistId));
			break;
		case R.id.activity_visitor_check_not_authentication_space02_fans_rb:
			startFragment(new ArtistSpaceFansFragment(artistId));
			break;
		case R.id.activity_visitor_check_not_authentication_space02_follow_rb:
			startFragment(new ArtistSpaceFollowFragment(artistId));
			break;
		case R.id.activity_visitor_check_not_authentication_space02_follow_btn: // 关注按钮
			// The button text is the only follow state; a text other than the two known strings
			// makes the click do nothing.
			String follow = followButton.getText().toString();

			if (follow.equals("已关注")) {

				// 取消关注
				flag = "2";
				// The text is flipped before the server answers; setNotFollowState puts "已关注" back
				// if the request fails.
				setNotFollowState(flag);
				followButton.setText("未关注");
			} else if (follow.equals("未关注")) {
				// 关注
				flag = "1";
				// Same optimistic flip as the unfollow branch; setFollowState restores "未关注" on
				// failure.
				setFollowState(flag);
				followButton.setText("已关注");
			}
			break;

		case R.id.activity_visitor_check_not_authentication_space02_my_private_letter_rb:
			// Chat requires a logged-in member; otherwise only a toast is shown.
			if(Constant.memberId != null)
			{
				// The login finishes asynchronously, so the chat screen is started without waiting
				// for it.
				loginLater(Constant.memberId,"YOUR_CHAT_PASSWORD");
				Intent intent = new Intent(this,ChatActivity.class);
				
				String mynick = null;
				if(SPUtils.contains(this, "MEMBER_NICKNAME")){
					
					mynick = (String) SPUtils.get(this, "MEMBER_NICKNAME");
				}
				String myurl = null;
				if(SPUtils.contains(this, "MEMBER_IMAGE")){
				
					myurl = (String) SPUtils.get(this, "MEMBER_IMAGE");
				}
				// Missing preference values become "" so the chat extras are never null.
				if (myurl == null) {
					myurl = "";
				}
				if (mynick == null) {
					mynick = "";
				}
				
				intent.putExtra("myurl", myurl);
				intent.putExtra("mynick", mynick);
				intent.putExtra("ARTIST_ID", artistId); 
				intent.putExtra("username", nameTextView.getText().toString()); 
				// artistImage is still null if the profile request has not returned yet.
				intent.putExtra("imageurl", artistImage);
				
				User u = new User();
		
				u.setUsername(artistId);
				u.setNick(nameTextView.getText().toString());
				// Same base-path prefix as the header avatar, applied to the relative image path.
				u.setAvatar("http://203.0.113.1:8080/art/"+artistImage);
				
				UserDao dao = new UserDao(this);	
				dao.ifAdd(u); // 保存聊天对象信息

				startActivity(intent);
			}
			else{
				T.showShort(this, "当前未登录账户，请登录后再进行沟通");
			}
		
			break;
		case R.id.activity_visitor_check_not_authentication_space02_comment_rb:

			Intent intent = new Intent();
			intent.putExtra("MEMBER_ID", artistId);
			intent.setClass(VisitorCheckVisitorSpaceFragmentActivity.this,
					ArtistCommentActivity.class);
			startActivity(intent);

			break;
		}
	}

	// 关注
	private void setFollowState(String flag) {
		// Follow and unfollow share one endpoint and differ only in FLAG.
		String followUrl = "http://203.0.113.1:8080/art/appartist/attention?MEMBER_ID="
				+ Constant.memberId
				+ "&ARTIST_ID="
				+ artistId
				+ "&FLAG="
				+ flag;
		KJHttp kj = new KJHttp();

		try {
			// Reinterprets the URL's bytes, encoded with the platform default charset, as
			// ISO-8859-1; a URL made only of ASCII characters comes out unchanged.
			followUrl = new String(followUrl.getBytes(), "iso8859-1");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		kj.get(followUrl, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				T.showShort(
						getApplicationContext(), "请求失败");
				// Undoes the optimistic "已关注" that onClick set.
				followButton.setText("未关注");
			}

			@Override
			public void onSuccess(String result) {
				try {

					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					if (code.equals("0")) {
						T.showShort(getApplicationContext(), "关注失败");
						// The server refused, so the optimistic text is rolled back here as well.
						followButton.setText("未关注");
					} else if (code.equals("1")) {
						T.showShort(getApplicationContext(), "关注成功");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 取消关注
	private void setNotFollowState(String flag) {
		String notFollowUrl = "http://203.0.113.1:8080/art/appartist/attention?MEMBER_ID="
				+ Constant.memberId
				+ "&ARTIST_ID="
				+ artistId
				+ "&FLAG="
				+ flag;
		KJHttp kj = new KJHttp();

		kj.get(notFollowUrl, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				T.showShort(getApplicationContext(), "请求失败");
				// Undoes the optimistic "未关注" that onClick set.
				followButton.setText("已关注");
			}

			@Override
			public void onSuccess(String result) {
				try {

					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					if (code.equals("0")) {
						T.showShort(getApplicationContext(), "关注失败");
						// The server refused the unfollow, so the button goes back to showing
						// followed.
						followButton.setText("已关注");
					} else if (code.equals("1")) {
						T.showShort(getApplicationContext(), "已取消关注");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	//登陆环信
	private void loginLater(String id,String pwd )
	{
		// Initializes the chat SDK before every login attempt, and turns off background
		// notifications.
		EMChat.getInstance().init(this);
		EMChat.getInstance().setAppInited();
		EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(false);
		
		
		// Logs in as the current member; the outcome is only logged and never blocks the caller.
		EMChatManager.getInstance().login(Constant.memberId, "YOUR_CHAT_PASSWORD", new EMCallBack() {//回调
			@Override
			public void onSuccess() {
			
		
				// Groups and conversations are loaded on the UI thread through runOnUiThread once
				// login succeeds.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
						EMGroupManager.getInstance().loadAllGroups();
						EMChatManager.getInstance().loadAllConversations();
				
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry pushed in onCreate.
		ScreenManager.getScreenManager().popActivity(this);
	}

}
