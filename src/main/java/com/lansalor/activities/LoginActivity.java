/*
 * Handles account login by username and password, or through third-party platforms via ShareSDK,
 * and records a successful login locally. Each click sets loginType, plus channel for third-party
 * logins, and starts the request through LoginModel or ShareSDKUtil. Results come back as event
 * objects to the two onEventMainThread methods. The MessageEventBus handler forwards an authorised
 * Platform to LoginModel. The JsonEventBus handler reads the server's code; on success it saves
 * the member data, login type and password to preferences, adds the user through UserDao and opens
 * the personal page. loginModel is obtained in onResume and released in onDestroy.
 */
package com.lansalor.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.BaseActivity;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.eventbus.MessageEventBus;
import com.lansalor.latter.User;
import com.lansalor.latter.UserDao;
import com.lansalor.model.LoginModel;
import com.lansalor.view.DialogUtils;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.SPUtils;
import com.lansalor.tools.ShareSDKUtil;
import com.lansalor.tools.T;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText userNameTv;
	private EditText passwordTv;
	private LoginModel loginModel;
	/**
	 * Set on each login click and read by the JSON result handler to choose how the password and
	 * the analytics sign-in are recorded.
	 */
	private String loginType;
	/**
	 * Platform name of the last third-party login attempt, passed to the analytics sign-in on
	 * success.
	 */
	private String channel;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ShareSDK.initSDK(this);
		initView();
	}

	private void initView() {
		ImageView back_iBtn = (ImageView) findViewById(R.id.back_iBtn);
		back_iBtn.setOnClickListener(this);

		userNameTv = (EditText) findViewById(R.id.login_username_et);
		passwordTv = (EditText) findViewById(R.id.login_password_et);

		Button loginBtn = (Button) findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);

		TextView aboutTv = (TextView) findViewById(R.id.login_about_tv);
		aboutTv.setOnClickListener(this);

		TextView regisTextView = (TextView) findViewById(R.id.login_register_tv);
		regisTextView.setOnClickListener(this);

		TextView forgetPasswrodTv = (TextView) findViewById(R.id.login_forgetpassword_tv);
		forgetPasswrodTv.setOnClickListener(this);

		ImageView weixinBtn = (ImageView) findViewById(R.id.login_weixin_ibtn);
		ImageView weiboBtn = (ImageView) findViewById(R.id.login_weibo_ibtn);
		ImageView facebookBtn = (ImageView) findViewById(R.id.login_facebook_ibtn);
		ImageView twitterBtn = (ImageView) findViewById(R.id.login_twitter_ibtn);
		weixinBtn.setOnClickListener(this);
		weiboBtn.setOnClickListener(this);
		facebookBtn.setOnClickListener(this);
		twitterBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginActivity");
		// loginModel is fetched here rather than in onCreate, so it is only set once the activity
		// first resumes; the click and event handlers both use it.
		loginModel = LoginModel.getInstance();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
		loginModel.destoryModel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// Connectivity is checked here and again inside login().
			if (NetUtils.isConnected(this)) {
				loginType = "COMMEN_LOGIN";
				login();// 登录
			} else {
				T.showShort(this, "当前无网络，请到设置中查看！");
				NetUtils.openSetting(this);
			}
			break;
		case R.id.back_iBtn:
			Intent intent = new Intent(this, ArtFragmentActivity.class);
			intent.putExtra("CURRENT_PAGE", Constant.FRAGMENT_PAGE);
			startActivity(intent);
			finish();
			break;
		case R.id.login_about_tv:
			Intent intent4 = new Intent(this, AboutActivity.class);
			startActivity(intent4);
			break;
		case R.id.login_register_tv:
			Intent intent2 = new Intent(this, RegisterActivity.class);
			startActivity(intent2);
			break;
		case R.id.login_forgetpassword_tv:
			Intent intent3 = new Intent(this, ForgetPasswordActivity.class);
			startActivity(intent3);
			break;
		case R.id.login_weixin_ibtn:
			// Each third-party case sets loginType and channel and shows a loading dialog before
			// authorisation starts, so the result handlers see the values for this platform.
			loginType = "THRID_LOGIN";
			channel = Wechat.NAME;
			dialog = DialogUtils.createLoadingDialog(this);
			DialogUtils.diaClick(dialog);
			ShareSDKUtil.login(this, Wechat.NAME);
			break;
		case R.id.login_weibo_ibtn:
			dialog = DialogUtils.createLoadingDialog(this);
			DialogUtils.diaClick(dialog);
			loginType = "THRID_LOGIN";
			channel = SinaWeibo.NAME;
			ShareSDKUtil.login(this, SinaWeibo.NAME);
			break;
		case R.id.login_facebook_ibtn:
			dialog = DialogUtils.createLoadingDialog(this);
			DialogUtils.diaClick(dialog);
			loginType = "THRID_LOGIN";
			channel = Facebook.NAME;
			ShareSDKUtil.login(this, Facebook.NAME);
			break;
		case R.id.login_twitter_ibtn:
			dialog = DialogUtils.createLoadingDialog(this);
			DialogUtils.diaClick(dialog);
			loginType = "THRID_LOGIN";
			channel = Twitter.NAME;
			ShareSDKUtil.login(this, Twitter.NAME);
			break;
		}
	}

	/**
	 * EventBus传来的第三方授权结果的监听
	 * 
	 * @param mes
	 */
	public void onEventMainThread(MessageEventBus mes) {
		Message msg = mes.getMessage();
		// Only arg1 8 is acted on. For what 0 it shows an install prompt; for what 1 it takes the
		// authorised Platform from obj and sends it to the login model.
		switch (msg.what) {
		case 0: {
			if (msg.arg1 == 8) {
				T.showShort(this, "请安装相应控件后重试！");
			}
		}
			break;
		case 1: {
			if (msg.arg1 == 8) {
				Platform platform = (Platform) msg.obj;
				loginModel.thirdPartyLogin(platform);
			}
			break;
		}
		}
	}

	public void onEventMainThread(JsonEventBus ries) {
		String result = ries.getJson();
		// A missing code defaults to "0", the failure branch. The value must be numeric text for
		// parseInt to accept it.
		String code = JsonUtils.getString(result, "code", "0");
		int what = ries.getWhat();
		switch (Integer.parseInt(code)) {
		case 1: {
			Map<String, String> data = JsonUtils.getMap(result, "data"); // 提取数据块

			// The whole data map is saved first and then the login type, so later reads can tell
			// password logins from third-party ones.
			SPUtils.put(this, data);
			SPUtils.put(this, "LOGIN_TYPE", loginType);
			Constant.memberId = data.get("MEMBER_ID");
			// Password logins store the typed password and sign in with the member id alone.
			// Third-party logins store a fixed value and report the channel with the member id.
			if (TextUtils.equals("COMMEN_LOGIN", loginType)) {
				SPUtils.putPassword(this, "LOGIN_PASSWORD", passwordTv.getText()
						.toString());
				MobclickAgent.onProfileSignIn(Constant.memberId);
			} else {
				SPUtils.put(this, "LOGIN_PASSWORD", "123456");
				MobclickAgent.onProfileSignIn(channel, Constant.memberId);
			}

			User u = new User();
			u.setUsername(data.get("MEMBER_ID"));
			u.setNick(data.get("MEMBER_NICKNAME"));
			// The avatar path from the server is prefixed with the server base path.
			u.setAvatar("http://203.0.113.10:8080/art/" + data.get("MEMBER_IMAGE"));
			UserDao dao = new UserDao(this);
			dao.ifAdd(u);

			// 登录成功跳转到个人页面
			Intent intent = new Intent(this, ArtFragmentActivity.class);
			intent.putExtra("CURRENT_PAGE", "personal");
			startActivity(intent);
			finish();
		}
			break;
		case 0: {
			T.showShort(this, "登录失败，请重新登录！");
		}
			break;
		case 2: {
			T.showShort(this, "用户名或密码错误！");
		}
			break;
		case 3: {
			// Code 3 shows a message only when the event's what is 9; otherwise it is ignored.
			if (what == 9) {
				T.showShort(this, "您的账号存在风险，请和后台管理员联系！");
			}
		}
			break;
		}
	}

	public void login() {
		String userName = userNameTv.getText().toString();
		String password = passwordTv.getText().toString();

		// The checks run in order and stop at the first failure: empty name, empty password, then
		// length, which must be 6 to 18 characters. "abc12" (5 characters) gets the too-short
		// message, while an 18-character password passes.
		if (TextUtils.isEmpty(userName)) {
			T.showShort(this, "用户名不能为空！");
		} else if (TextUtils.isEmpty(password)) {
			T.showShort(this, "密码不能为空！");
		} else if (password.length() < 6) {
			T.showShort(this, "密码长度不能小于6位！");
		} else if (password.length() > 18) {
			T.showShort(this, "密码长度不能大于18位！");
		} else {
			if (NetUtils.isConnected(this)) {
				loginModel.login(userName, password);// 登录
			} else {
				T.showShort(this, "当前无网络，请到设置中查看！");
				NetUtils.openSetting(this);
			}
			// The loading dialog is created after the request call in both branches, including
			// when there is no network.
			dialog = DialogUtils.createLoadingDialog(this);
			DialogUtils.diaClick(dialog);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the first press of the back key navigates, and held-key repeats are ignored.
			// The method returns false in every case.
			if (event.getRepeatCount() == 0) {
				Intent intent = new Intent(this, ArtFragmentActivity.class);
				intent.putExtra("CURRENT_PAGE", Constant.FRAGMENT_PAGE);
				startActivity(intent);
				finish();
			}
		}
		return false;
	}

}
