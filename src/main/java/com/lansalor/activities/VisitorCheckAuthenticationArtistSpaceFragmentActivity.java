/*
 * Shows an artist's space to a visiting member: a header with nickname, avatar, fan and follow
 * counts and category, above a frame that swaps in fragments for works, sold items, fans and
 * profile. onCreate sets up the image fetcher and the loading dialog and binds the views. initData
 * then reads the artist id, which the header request and the first works fragment depend on. Two
 * GET requests run in parallel: one fills the header, the other sets the follow button's text, and
 * that text alone holds the follow state that later clicks toggle. The letter button logs into the
 * chat service, stores the artist as a chat contact and opens ChatActivity; the comment button
 * opens ArtistCommentActivity.
 */
package com.lansalor.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.lansalor.model.VisitorCheckAuthenticationArtistSpaceModel;
import com.lansalor.view.DialogUtils;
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
 * @Description 普通登录页面用户查看 认证艺术家 的空间：艺术家的Fragment容器类
 *
 */
@SuppressLint("ValidFragment")
public class VisitorCheckAuthenticationArtistSpaceFragmentActivity extends FragmentActivity implements View.OnClickListener {
	Context context;
	private RadioButton worksRadioButton, soldRadioButton, fansRradioButton, abstractRadioButton,evaluateRadioButton;
	private Button letterRadioButton, followButton, commentButton;
	private FrameLayout frameLayout;
	private TextView headNameTextView,mFansTextView,mFollowTextView,stationTv;
	private CircleImageView headImageView;
	private ImageView returnImageView;
	/**
	 * Shared singleton model, released in onDestroy.
	 */
	private VisitorCheckAuthenticationArtistSpaceModel mModel;
	private LinearLayout oneRadioGroup;
	private RadioGroup twoRadioGroup;
	/**
	 * Loading dialog shown while the follow-status request is running, and briefly around fragment
	 * switches.
	 */
	public Dialog dia;
	private String artistId;//界面跳转时传递过来的艺术家id
	/**
	 * "1" means follow and "2" means unfollow; onClick sets it before calling setFollowState or
	 * setNotFollowState, whose URLs read this field.
	 */
	private String flag;
	private String artistName;
	private ImageFetcher mImageFetcher;
	/**
	 * Relative avatar path from the header response, later used to build the chat contact's avatar
	 * URL; it is null until that response has arrived.
	 */
	private String artistImage;
	private UtilX utilx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitor_check_authentication_artist_space02);
		mModel = VisitorCheckAuthenticationArtistSpaceModel.getInstance();
	    mImageFetcher = new ImageFetcher(getApplicationContext(),240);
	    mImageFetcher.setExitTasksEarly(false);
	    mImageFetcher.setImageFadeIn(true);  
		ScreenManager.getScreenManager().pushActivity(this);
		dia = DialogUtils.createLoadingDialog(this);
		initView();
		// initData must run before the next two calls because it sets artistId, which both of them
		// use.
		initData();	
		initCurrentInterfaceData();
		startFragment(new MySpaceNotEditorWorks(artistId));
		// setChecked does not fire the OnClickListener, so the works fragment started above is not
		// created a second time.
		worksRadioButton.setChecked(true);
	}
	private void initCurrentInterfaceData(){
		String url = "http://203.0.113.10:8080/art/appuser/getMyInfo?MEMBER_ID="+artistId;
		KJHttp kj = new KJHttp();
	    kj.get(url,new HttpCallBack() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					String code = jsonObject.getString("code");
					if(code.equals("0")){
						T.showShort(VisitorCheckAuthenticationArtistSpaceFragmentActivity.this,"请求失败");
					}else if(code.equals("1")){
						JSONObject mJsonObject = jsonObject.getJSONObject("data");
						headNameTextView.setText(mJsonObject.getString("MEMBER_NICKNAME"));
						artistImage = mJsonObject.getString("MEMBER_IMAGE");
						// The avatar is displayed by the handler below, which receives the full
						// URL built from the server base path plus the relative MEMBER_IMAGE path.
						Message msg = handler.obtainMessage(0, "http://203.0.113.10:8080/art/"+mJsonObject.getString("MEMBER_IMAGE").toString());
						handler.sendMessage(msg);
						// If any key is missing, the JSON getter throws, the fields after it stay
						// unset, and the exception is only logged.
						mFansTextView.setText("粉丝   "+mJsonObject.getInt("COUNT_FS"));
						mFollowTextView.setText("关注   "+mJsonObject.getInt("COUNT_GZ"));
						stationTv.setText( mJsonObject.getString("ARTIST_SORT_NAME"));

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
				}
			});
	}
	//加载数据
	private void initData() {
		// The dialog is dismissed on network failure and also at the end of onSuccess, whatever
		// code or parse error came back.
		dia.show();
		artistId = getIntent().getStringExtra("MEMBER_ID");
		String url = "http://203.0.113.10:8080/art/appartist/getMarkStatus?MEMBER_ID="+Constant.memberId+"&ARTIST_ID="+artistId;
		KJHttp kj = new KJHttp();
	    kj.get(url,new HttpCallBack() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				dia.dismiss();
			}

			@Override
			public void onSuccess(String response) {
				JSONObject mJsonObject;
				try {
					mJsonObject = new JSONObject(response);
					String code = mJsonObject.getString("code");
					
					if(code.equals("0")){
						T.showShort(getApplicationContext(), "请求失败");
						
					}else if(code.equals("1")){
								
						// MarkStatus 0 sets the text to "not followed" and 1 to "followed"; any
						// other value leaves the button text as it was.
						int markStatus = mJsonObject.getJSONObject("data").getInt("MarkStatus");
							if(markStatus==0){
								followButton.setText("未关注");
							}else if(markStatus==1){
								followButton.setText("已关注");
							}
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			dia.dismiss();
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
	 * 初始化组件
	 */
	private void initView() {
		returnImageView = (ImageView) findViewById(R.id.activity_visitor_check_authentication_artist_space02_return_iv);
		returnImageView.setOnClickListener(this);

		stationTv = (TextView) findViewById(R.id.activity_visitor_check_authentication_artist_space02_station_tv);

		twoRadioGroup = (RadioGroup) findViewById(R.id.activity_visitor_check_authentication_artist_space02_two_rg);
		followButton = (Button) findViewById(R.id.activity_visitor_check_authentication_artist_space02_follow_rb);
		followButton.setOnClickListener(this);
		commentButton = (Button) findViewById(R.id.activity_visitor_check_authentication_artist_space02_comment_rb);
		commentButton.setOnClickListener(this);
		letterRadioButton = (Button) findViewById(R.id.activity_visitor_check_authentication_artist_space02_my_private_letter_rb);
		letterRadioButton.setOnClickListener(this);  
		abstractRadioButton = (RadioButton) findViewById(R.id.activity_visitor_check_authentication_artist_space02_abstract_rb);
		abstractRadioButton.setOnClickListener(this);
		
		worksRadioButton = (RadioButton) findViewById(R.id.activity_visitor_check_authentication_artist_space02_works_rb);
		worksRadioButton.setOnClickListener(this);
		
		fansRradioButton = (RadioButton) findViewById(R.id.activity_visitor_check_authentication_artist_space02_sold_rb);
		fansRradioButton.setOnClickListener(this);
		
		soldRadioButton = (RadioButton) findViewById(R.id.activity_visitor_check_authentication_artist_space02_fans_rb);
		soldRadioButton.setOnClickListener(this);
		  
		frameLayout = (FrameLayout) findViewById(R.id.activity_visitor_check_authentication_artist_space02_detail_fl);
		
		headImageView = (CircleImageView) findViewById(R.id.activity_visitor_check_authentication_artist_space02_head_iv);
		headNameTextView = (TextView) findViewById(R.id.activity_visitor_check_authentication_artist_space02_name_tv);
		
		//粉丝
		mFansTextView = (TextView) findViewById(R.id.activity_visitor_check_authentication_artist_space02_station_fans_tv);
		//关注
		mFollowTextView = (TextView) findViewById(R.id.activity_visitor_check_authentication_artist_space02_station_follow_tv);
	}

	/**
	 * 加载展示Fragment的容器
	 * 
	 * @param fragment
	 */
	private void startFragment(Fragment fragment) {
		// replace removes whatever fragment the frame holds, so only one tab's fragment is shown
		// at a time.
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.activity_visitor_check_authentication_artist_space02_detail_fl, fragment)
		.commit();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_visitor_check_authentication_artist_space02_return_iv:
			finish();
			break;
		case R.id.activity_visitor_check_authentication_artist_space02_abstract_rb:
			dia.show();
			startFragment(new ArtistSpaceAbstractNotEditorFragment(artistId));
			dia.dismiss();
			break;
		case R.id.activity_visitor_check_authentication_artist_space02_works_rb:
			dia.show();
			startFragment(new MySpaceNotEditorWorks(artistId));
			dia.dismiss();
			break;
		// Dispatch goes by view id, not by field, so the sold_rb view opens the sold fragment
		// whichever field holds that view.
		case R.id.activity_visitor_check_authentication_artist_space02_sold_rb:
			dia.show();
			startFragment(new ArtistSpaceSoldFragment(artistId));
			dia.dismiss();
			break;
		case R.id.activity_visitor_check_authentication_artist_space02_fans_rb:
			dia.show();
			startFragment(new ArtistSpaceFansFragment(artistId));
			dia.dismiss();
			break;
			
		case R.id.activity_visitor_check_authentication_artist_space02_follow_rb:
			// The button text is switched at once, before the server answers, and the request
			// callbacks set it back on failure. For example, text "已关注" gives flag "2",
			// setNotFollowState sends FLAG=2 and the text becomes "未关注"; a network error or code
			// "0" restores "已关注".
			String follow = followButton.getText().toString();
			if(follow.equals("已关注")){
				flag="2";
				setNotFollowState(flag);
				followButton.setText("未关注");
			}else if(follow.equals("未关注")){
				flag="1";
				setFollowState(flag);
				followButton.setText("已关注");
			}
			
			break;
		case R.id.activity_visitor_check_authentication_artist_space02_my_private_letter_rb:
			// 进入私信页面（环信）
			if (Constant.memberId!=null) {
				final String userId = Constant.memberId;
			    final String pwd = "<chat-password>";
			    // The chat login is asynchronous, and ChatActivity is started below without
			    // waiting for its result.
			    loginLater(userId,pwd);
				Intent intent = new Intent(this, ChatActivity.class);
				intent.putExtra("ARTIST_ID", artistId);
				intent.putExtra("username", headNameTextView.getText().toString());
				Log.i("--name--", headNameTextView.getText().toString());
				// The member's own nickname and avatar come from SharedPreferences through
				// SPUtils, and each becomes "" when absent, so ChatActivity always gets non-null
				// extras.
				String mynick = null;
				if(SPUtils.contains(this, "MEMBER_NICKNAME")){
					mynick = (String) SPUtils.get(this, "MEMBER_NICKNAME");
				}
				String myurl = null;
				if(SPUtils.contains(this, "MEMBER_IMAGE")){
					myurl = (String) SPUtils.get(this, "MEMBER_IMAGE");
				}
				if(myurl==null){myurl="";}
				if(mynick==null){mynick = "";}
				intent.putExtra("myurl",myurl);
				intent.putExtra("mynick",mynick);
				// Stores the artist as a chat contact, using artistId as the username and the
				// header nickname and avatar, so the chat screen can show them.
				User u = new User();
			      u.setUsername(artistId);
			      u.setNick(headNameTextView.getText().toString());
			      u.setAvatar("http://203.0.113.10:8080/art/"+artistImage);
			      UserDao dao=new UserDao(this);
			      dao.ifAdd(u);
				startActivity(intent);
			} else {
				T.showShort(this, "当前未登录账户，请登录后再进行沟通");
			}
			break;
		case R.id.activity_visitor_check_authentication_artist_space02_comment_rb:
			// The artist id is passed under the key MEMBER_ID, which the comment screen reads as
			// its target.
			Intent commentIntent = new Intent();
			commentIntent.putExtra("MEMBER_ID",artistId);
			commentIntent.setClass(this, ArtistCommentActivity.class);
			startActivity(commentIntent);
			break;
		default:
			break;
		}
	}
	/**
	 * Created on the main thread, so it is bound to the main looper; msg.obj carries the full
	 * avatar URL, which KJBitmap loads into the round head image.
	 */
	private Handler handler = new Handler() {  
	    @Override
	    public void handleMessage(Message msg) {   
	          String path = msg.obj.toString();
	          UtilX.getInstance(VisitorCheckAuthenticationArtistSpaceFragmentActivity.this);
	          KJBitmap kb = new KJBitmap();
	          kb.display(headImageView, path);
	    }  
	    };  
	
	//关注
	private void setFollowState(String flag2){
		// FLAG comes from the field flag, which onClick has set to "1" before this call.
		String url2 = "http://203.0.113.10:8080/art/appartist/attention?MEMBER_ID="+Constant.memberId+"&ARTIST_ID="+artistId+"&FLAG="+flag;
		KJHttp kj = new KJHttp();
		kj.get(url2,new HttpCallBack() {

					@Override
					public void onFailure(int errorNo, String strMsg) {
						// A network failure or code "0" resets the text to "未关注", undoing the
						// change onClick made; code "1" keeps "已关注".
						super.onFailure(errorNo, strMsg);
					T.showShort(VisitorCheckAuthenticationArtistSpaceFragmentActivity.this, "请求失败");
					followButton.setText("未关注");
					}

					@Override
					public void onSuccess(String response) {
						JSONObject mJsonObject;
						try {
							mJsonObject = new JSONObject(response);
							String code = mJsonObject.getString("code");
							if(code.equals("0")){
								T.showShort(getApplicationContext(), "关注失败");
								followButton.setText("未关注");
							}else if(code.equals("1")){
								T.showShort(getApplicationContext(), "关注成功");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	//取消关注
	private void setNotFollowState(String flag2){
		String url3 = "http://203.0.113.10:8080/art/appartist/attention?MEMBER_ID="+Constant.memberId+"&ARTIST_ID="+artistId+"&FLAG="+flag;
		KJHttp kj = new KJHttp();
		try {
			// Re-reads the URL's bytes, taken in the platform default charset, as ISO-8859-1; a
			// URL made only of ASCII characters comes out unchanged.
			url3 = new String(url3.getBytes(),"iso8859-1");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		kj.get(url3,new HttpCallBack() {

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
					T.showShort(VisitorCheckAuthenticationArtistSpaceFragmentActivity.this, "请求失败");
					// Restores "已关注" after a failed unfollow, undoing the text change made in
					// onClick.
					followButton.setText("已关注");
					}

					@Override
					public void onSuccess(String response) {
						JSONObject mJsonObject;
						try {
							mJsonObject = new JSONObject(response);
							String code = mJsonObject.getString("code");
							if(code.equals("0")){
								T.showShort(getApplicationContext(), "关注失败");
								followButton.setText("已关注");
							}else if(code.equals("1")){
								T.showShort(getApplicationContext(), "已取消关注");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the model singleton taken in onCreate and removes this screen from
		// ScreenManager, mirroring the push in onCreate.
		mModel.destoryModel();
		ScreenManager.getScreenManager().popActivity(this);
	}
	  
	  
	  /**
	   * Initializes the chat SDK on each call, turns off background notifications and logs in; the
	   * login call takes its id from Constant.memberId directly.
	   */
	  private void loginLater(String id,String pwd){
			EMChat.getInstance().init(this);

			EMChat.getInstance().setAppInited();
			  EMChatManager.getInstance().getChatOptions()
	            .setShowNotificationInBackgroud(false);
	        // 登陆
	        EMChatManager.getInstance().login(Constant.memberId, "<chat-password>", new EMCallBack() {
				
				@Override
				public void onSuccess() {
					// Loading the groups and the local conversations is posted to the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 加载所有的群聊
							 EMGroupManager.getInstance().loadAllGroups();
					          // 加载所有本地会话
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
					// A failed login is only logged; ChatActivity has already been started by
					// then.
					Log.d("main", "登陆聊天服务器失败！");
				}
			});
		}
}
