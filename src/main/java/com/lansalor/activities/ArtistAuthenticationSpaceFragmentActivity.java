/*
 * Shows the logged-in member's artist space: a header filled from a profile request, and a detail
 * area whose fragment is swapped by a radio group. onCreate builds the image fetcher, then
 * initView binds the views and picks the first fragment from the SHOW_WHAT intent extra, then the
 * profile request is sent, and last the radio group listener is wired. Profile text is set
 * directly in the HTTP callback, but the avatar URL travels through a Handler message before
 * KJBitmap loads it into the circular image view. Clicks on return, upload, private letter and
 * comment either finish the screen or open another one, and private letter also logs into the chat
 * service.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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

public class ArtistAuthenticationSpaceFragmentActivity extends FragmentActivity implements View.OnClickListener{
	private FrameLayout mDetailFrameLayout;
	private RadioButton mAbstractRadioButton;
	/**
	 * Held as a plain Button, not a RadioButton; its click goes through onClick, which opens the
	 * comment screen.
	 */
	private Button mEvaluationRadioButton;
	private RadioButton mFansRadioButton;
	private RadioButton mFollowRadioButton;
	private RelativeLayout relativeLayout;

	private Button mNameAuthenticationButton;

	private ImageView mReturnImageView;
	private ImageView mUpLoadImageView;
	private RadioGroup mTwoRadioGroup;
	private CircleImageView mMemberImageView;
	private TextView mFansTextView;
	private TextView mFollowTextView;
	private TextView mNameTextView;
	private TextView mStationTextView;
	private Button mPrivateLetterButton;
	private RadioButton mWorksRadioButton;
	private RadioButton mSoldRadioButton;
	private RadioButton mCollectionRadioButton;
	private TextView mTitleTextView;
 
	private ImageFetcher mImageFetcher;

	private FragmentManager fragmentManager;

	/**
	 * Filled from the SHOW_WHAT intent extra; the values FS, GZ and ZP choose the fans, follow or
	 * works fragment shown first.
	 */
	private String showWhat = null;

	private Activity activity;
	Context context;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_artist_space02_authenticated);
		
		
		mImageFetcher = new ImageFetcher(getApplicationContext(), 300);
		mImageFetcher.setImageFadeIn(true);
		// initView must run before the request and the listener setup, because the HTTP callback
		// writes into the header views and setListener reads the radio group and the button ids.
		initView();
		setBasicInformation();
		setListener();
	}
	private void setBasicInformation() {
		// The member id from Constant is appended as the MEMBER_ID query parameter, so the header
		// always shows the logged-in member.
		String url = "http://203.0.113.10:8080/art/appuser/getMyInfo?MEMBER_ID="+Constant.memberId;
		
		KJHttp kj = new KJHttp();
		kj.get(url, new HttpCallBack(){

			@Override
			public void onFailure(int errorNo, String strMsg) {
				T.showShort(ArtistAuthenticationSpaceFragmentActivity.this, "网络请求错误");
			}

			@Override
			public void onSuccess(String response) {
				
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					String code = jsonObject.getString("code");
					// Code "1" fills the header and "0" shows an error toast; any other code
					// leaves the header unchanged with no message.
					if(code.equals("1")){
						JSONObject mObject = jsonObject.getJSONObject("data");
						mNameTextView.setText(mObject.getString("MEMBER_NICKNAME"));
						
						// The image path from the response is appended to the server base, and the
						// full URL is sent as the message object to the handler below; the handler
						// ignores the what value 0.
						Message msg = handler.obtainMessage(0, "http://203.0.113.10:8080/art/"+mObject.getString("MEMBER_IMAGE").toString());
						handler.sendMessage(msg);
						
						// getInt throws JSONException if a count is missing or not numeric, and
						// the catch below shows the error toast; the name set above stays on
						// screen.
						mFansTextView.setText("粉丝   "+mObject.getInt("COUNT_FS"));
						mFollowTextView.setText("关注   "+mObject.getInt("COUNT_GZ"));
						mStationTextView.setText(mObject.getString("ARTIST_SORT_NAME"));
					}else if(code.equals("0")){
						T.showShort(ArtistAuthenticationSpaceFragmentActivity.this, "返回数据错误");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					T.showShort(ArtistAuthenticationSpaceFragmentActivity.this, "返回数据错误");
				}
			}
			 
		});
		
	}
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs on that
	 * thread; it builds a new KJBitmap for each message and uses msg.obj as the image path.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {

			String path = msg.obj.toString();
			KJBitmap kb = new KJBitmap();
			kb.display(mMemberImageView , path);
		};
	};

	private void setListener() {
		setTwoRadioGrouplistener();
	}
	private void setTwoRadioGrouplistener() {
		mTwoRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each checked id maps to a new fragment built with Constant.memberId, so
				// switching tabs always creates a fresh fragment instead of reusing an old one.
				if(checkedId==mAbstractRadioButton.getId()){
					//摘要页
					startFragment(new ArtistSpaceAbstractFragment(Constant.memberId));
				}else if(checkedId==mWorksRadioButton.getId()){
					//作品列表页面
					startFragment(new ArtistSpaceWorksFragment(Constant.memberId));
				}else if(checkedId==mFollowRadioButton.getId()){
					//关注列表页面
					startFragment(new ArtistSpaceFollowFragment(Constant.memberId));
				}else if(checkedId==mFansRadioButton.getId()){
					//粉丝列表页面
					startFragment(new ArtistSpaceFansFragment(Constant.memberId));
				}else if(checkedId==mSoldRadioButton.getId()){
					//已售作品页面
					startFragment(new ArtistSpaceSoldFragment(Constant.memberId));
				}else if(checkedId==mEvaluationRadioButton.getId()){
					//评价列表页面
					startFragment(new ArtistSpaceCommentFragment(Constant.memberId));
				}
			}
			// replace removes whatever fragment is already in the detail container, so only one
			// tab is shown at a time; the transaction is not added to the back stack, so Back
			// leaves the activity instead of returning to the previous tab.
			private void startFragment(Fragment fragment) {
				// 采用的是V4包下的Fragment
				FragmentManager fragmentManager = getSupportFragmentManager();
				fragmentManager.beginTransaction().replace(R.id.fragment_artist_space02_detail_fl, fragment).commit();
			}

		});

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking; it is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
 

	private void initView() {
		fragmentManager = getSupportFragmentManager();
		mDetailFrameLayout = (FrameLayout)this.findViewById(R.id.fragment_artist_space02_detail_fl);
		mAbstractRadioButton = (RadioButton)this.findViewById(R.id.fragment_artist_space02_abstract_rb);
		mEvaluationRadioButton = (Button)this.findViewById(R.id.fragment_artist_space02_comment_rb);
		mEvaluationRadioButton.setOnClickListener(this);
		mFansRadioButton = (RadioButton)this.findViewById(R.id.fragment_artist_space02_fans_rb);
		mFollowRadioButton = (RadioButton)this.findViewById(R.id.fragment_artist_space02_follow_rb);
		mFansTextView = (TextView)this.findViewById(R.id.fragment_artist_space02_station_fans_tv);
		mFollowTextView = (TextView)this.findViewById(R.id.fragment_artist_space02_station_follow_tv);
		mPrivateLetterButton = (Button)this.findViewById(R.id.fragment_artist_space02_my_private_letter_rb);
		mPrivateLetterButton.setOnClickListener(this);
		mSoldRadioButton = (RadioButton)this.findViewById(R.id.fragment_artist_space02_sold_rb);
		mWorksRadioButton = (RadioButton)this.findViewById(R.id.fragment_artist_space02_works_rb);
		mReturnImageView = (ImageView)this.findViewById(R.id.fragment_artist_space02_return_iv);
		mReturnImageView.setOnClickListener(this);
		mMemberImageView = (CircleImageView)this.findViewById(R.id.fragment_artist_space02_head_iv);
		mNameTextView = (TextView)this.findViewById(R.id.fragment_artist_space02_name_tv);
		mStationTextView = (TextView)this.findViewById(R.id.fragment_artist_space02_station_tv);
		mUpLoadImageView = (ImageView)this.findViewById(R.id.fragment_artist_space02_detail_iv);
		mUpLoadImageView.setOnClickListener(this);
		mTwoRadioGroup = (RadioGroup)this.findViewById(R.id.fragment_artist_space02_two_rg);
		// Called at the end of initView, so the first fragment is committed during onCreate before
		// the profile request is sent.
		setShowWhat();
	}
	
	private void setShowWhat() {

		Intent intent = this.getIntent();
		intent.getStringExtra("WHAT");
		showWhat = intent.getStringExtra("SHOW_WHAT");
		// For any other value the detail area stays empty until a radio button is checked.
		if (showWhat.equals("FS")) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.fragment_artist_space02_detail_fl,new ArtistSpaceFansFragment(Constant.memberId)).commit();
		} else if (showWhat.equals("GZ")) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.fragment_artist_space02_detail_fl, new ArtistSpaceFollowFragment(Constant.memberId)).commit();
		}else if(showWhat.equals("ZP")){
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.fragment_artist_space02_detail_fl, new ArtistSpaceWorksFragment(Constant.memberId)).commit();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_artist_space02_return_iv:
			this.finish();
			break;
		// The upload image opens the photo publishing screen without passing any extras.
		case R.id.fragment_artist_space02_detail_iv:
			Intent intent3 = new Intent();
			intent3.setClass(getApplicationContext(), ArtPublishPhotographActivity.class);
			startActivity(intent3);
			break;
		case R.id.fragment_artist_space02_my_private_letter_rb:
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ChatListActivity.class);
			// The login is asynchronous, so the chat list activity is started right away and the
			// login result arrives later.
			loginLater(Constant.memberId, "CHAT_PASSWORD");
			startActivity(intent);
			
			
			break;
			case R.id.fragment_artist_space02_comment_rb:
				Intent intent2 = new Intent();
				// ArtistCommentActivity reads this MEMBER_ID extra to choose which member's
				// comments to load and post to.
				intent2.putExtra("MEMBER_ID", Constant.memberId);
				intent2.setClass(getApplicationContext(), ArtistCommentActivity.class);
				startActivity(intent2);
				break;
			default:
				break;
		}
	}
	
	
	
	/**
	 * Initialises the chat SDK with this activity and turns off background notifications, then
	 * logs in with Constant.memberId; the result is reported only through the callback.
	 */
	private void loginLater(String id,String pwd){
		EMChat.getInstance().init(ArtistAuthenticationSpaceFragmentActivity.this);
		EMChat.getInstance().setAppInited();
		EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(false);
		EMChatManager.getInstance().login(Constant.memberId, "CHAT_PASSWORD", new EMCallBack() {// 回调
			@Override
			public void onSuccess() {
				// The success callback moves the group and conversation loading onto the UI thread
				// through runOnUiThread.
				runOnUiThread(new Runnable() {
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
				// A failed login is only logged and the user gets no message; the chat list screen
				// has already been started by then.
				Log.d("main", "登陆聊天服务器失败！");
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(this);
	}
}
