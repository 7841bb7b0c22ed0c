/*
 * Signs a user in either with username and password or through one of three external platforms,
 * then finishes the sign-in when the server reply arrives. onClick records loginType, and channel
 * for external logins, then starts LoginModel.login or ShareSDKUtil.login. Authorization results
 * arrive on the MessageEventBus handler, which forwards the Platform to
 * loginModel.thirdPartyLogin. The server JSON arrives on the JsonEventBus handler. On success it
 * stores the user data, signs in to analytics and the chat server, and opens MainActivity.
 * loginType, channel and dialog are the state shared between the click and these later callbacks.
 */
package com.lansalor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.BasePauseActivity;
import com.lansalor.constant.Constant;
import com.lansalor.db.DbManager;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.eventbus.MessageEventBus;
import com.lansalor.model.LoginModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.SPUtils;
import com.lansalor.tools.ShareSDKUtil;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;

import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends BasePauseActivity implements View.OnClickListener {

	/**
	 * Fetched again in every onResume and released in onDestroy; both event handlers and login()
	 * call into it.
	 */
	private LoginModel loginModel;
	private EditText userNameTv, passwordTv;
	/**
	 * Set before each request. The JSON handler reads it to choose how LOGIN_PASSWORD is stored
	 * and saves it as LOGIN_TYPE.
	 */
	private String loginType;
	/**
	 * Holds the most recently created loading dialog; only the failure branch (code 0) dismisses
	 * it.
	 */
	private Dialog dialog;
	/**
	 * Platform NAME of the external login in progress, passed to the analytics sign-in only on the
	 * non-password path.
	 */
	private String channel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// ShareSDK 初始化配置信息
		ShareSDK.initSDK(this);
		// ShareSDK is initialized before any view can start an external login; onDestroy stops it
		// again.
		initView();
	}

	// 初始化View布局
	private void initView() {
		FrameLayout backFl = (FrameLayout) findViewById(R.id.back_fl);
		backFl.setOnClickListener(this);
		ImageView back_iBtn = (ImageView) findViewById(R.id.back_iv);
		back_iBtn.setOnClickListener(this);

		userNameTv = (EditText) findViewById(R.id.login_username_et);
		passwordTv = (EditText) findViewById(R.id.login_password_et);

		Button loginBtn = (Button) findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);

		TextView forgetPasswrodTv = (TextView) findViewById(R.id.login_forgetpassword_tv);
		forgetPasswrodTv.setOnClickListener(this);

		LinearLayout weixinBtn = (LinearLayout) findViewById(R.id.login_wechat_ibtn);
		LinearLayout weiboBtn = (LinearLayout) findViewById(R.id.login_weibo_ibtn);
		LinearLayout qqBtn = (LinearLayout) findViewById(R.id.login_qq_ibtn);

		weixinBtn.setOnClickListener(this);
		weiboBtn.setOnClickListener(this);
		qqBtn.setOnClickListener(this);

		Button registerBtn = (Button) findViewById(R.id.login_register_btn);
		registerBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟数据统计
		MobclickAgent.onPageStart("LoginActivity");
		// 初始化LoginModel
		loginModel = LoginModel.getInstance(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟数据统计
		MobclickAgent.onPageEnd("LoginActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
		loginModel.destoryModel();
	}

	// 监听点击事件
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back_fl:
		case R.id.back_iv:
			intent.setClass(this, MainActivity.class);
			intent.putExtra("CURRENT_PAGE", Constant.FRAGMENT_PAGE);
			startActivity(intent);
			finish();
			break;
		case R.id.login_forgetpassword_tv:
			intent.setClass(this, ForgetPasswordActivity.class);
			startActivity(intent);
			break;
		// Connectivity is checked here and again inside login(), so offline users get the prompt
		// and settings screen before validation runs.
		case R.id.login_btn:
			if (NetUtils.isConnected(this)) {
				loginType = "COMMEN_LOGIN";
				login();
			} else {
				T.showShort(this, "当前无网络，请到设置中查看！");
				NetUtils.openSetting(this);
			}
			break;
		// Each external-platform case follows the same order: show a loading dialog, mark the
		// login type, record the platform name, then start authorization.
		case R.id.login_wechat_ibtn:
			// 显示客户端对话框
			dialog = DialogUtils.createLoadingDialog(this);
			DialogUtils.diaClick(dialog);
			// 标记第三方登录
			loginType = "THRID_LOGIN";
			channel = Wechat.NAME;
			ShareSDKUtil.login(this, Wechat.NAME);
			break;
		case R.id.login_qq_ibtn:
			// 显示客户端对话框
			dialog = DialogUtils.createLoadingDialog(this);
			DialogUtils.diaClick(dialog);
			// 标记第三方登录
			loginType = "THRID_LOGIN";
			channel = QQ.NAME;
			ShareSDKUtil.login(this, QQ.NAME);
			break;
		case R.id.login_weibo_ibtn:
			// 显示客户端对话框
			dialog = DialogUtils.createLoadingDialog(this);
			DialogUtils.diaClick(dialog);
			// 标记第三方登录
			loginType = "THRID_LOGIN";
			channel = SinaWeibo.NAME;
			ShareSDKUtil.login(this, SinaWeibo.NAME);
			break;
		case R.id.login_register_btn:
			intent.setClass(this, RegistActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	// 监听第三方登陆
	public void onEventMainThread(MessageEventBus event) {
		Message msg = event.getMessage();
		Log.e("msg", msg.toString());
		switch (msg.what) {
		case 0:
			if (msg.arg1 == 8) {
				T.showShort(this, "请安装相应控件后重试！");
			}
			break;
		case 1:
			if (msg.arg1 == 8) {
				Platform platform = (Platform) msg.obj;
				loginModel.thirdPartyLogin(platform);
			}
			break;
		default:
			break;
		}
	}

	// 监听实体回调
	public void onEventMainThread(JsonEventBus event) throws HyphenateException {
		// 取出登陆返回数据信息
		String result = event.getJson();
		Log.e("result", result);
		// A missing code defaults to "0" and so takes the failure branch; a non-numeric code makes
		// parseInt throw NumberFormatException.
		String code = JsonUtils.getString(result, "code", "0");
		// 根据数据状态信息进行处理
		switch (Integer.parseInt(code)) {
		case 1:
			// 取出返回的数据
			Map<String, String> data = JsonUtils.getMap(result, "data");
			// 保存用户信息到SharedPreferences
			SPUtils.put(LoginActivity.this, data);
			// 标记登录方式
			SPUtils.put(this, "LOGIN_TYPE", loginType);
			// Kept in a static field and reused as the chat user id, the analytics profile id and
			// the key for loading local user info.
			Constant.memberId = data.get("MEMBER_ID");
			// Only password logins store the typed password, through putPassword. External logins
			// write a fixed value under the same LOGIN_PASSWORD key.
			if (TextUtils.equals("COMMEN_LOGIN", loginType)) {
				// 缓存登录密码（只存加盐摘要）
				SPUtils.putPassword(this, "LOGIN_PASSWORD", passwordTv.getText()
						.toString());
				// 友盟用户登录统计
				MobclickAgent.onProfileSignIn(Constant.memberId);
			} else {
				SPUtils.put(this, "LOGIN_PASSWORD", "123456");
				// 友盟第三方用户登录统计
				MobclickAgent.onProfileSignIn(channel, Constant.memberId);
			}
			//登入聊天服务器
			EMClient.getInstance().login(Constant.memberId, "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {//回调
				@Override
				public void onSuccess() {
					EMClient.getInstance().groupManager().loadAllGroups();
					EMClient.getInstance().chatManager().loadAllConversations();
					Log.e("main", "登录聊天服务器成功！");
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(int code, String message) {
					Log.e("main", "登录聊天服务器失败！");
				}
			});
			DbManager.getInstance().getUserInfo(Constant.memberId);
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("CURRENT_PAGE", "HOME");
			startActivity(intent);
			finish();
			break;
		case 0:
			// Uses the server's error text when present, else a default message, after closing any
			// open loading dialog.
			String error = JsonUtils.getString(result, "error", "登录失败，请重新登录！");
			if (dialog != null) {
				dialog.dismiss();
			}
			T.showShort(this, error);
			break;
		default:
			break;
		}
	}

	// 判断登陆的账号和密码是否合法
	public void login() {
		String userName = userNameTv.getText().toString();
		String password = passwordTv.getText().toString();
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
				loginModel.login(userName, password);
			} else {
				T.showShort(this, "当前无网络，请到设置中查看！");
				NetUtils.openSetting(this);
			}
			// 弹出客户端对话框
			dialog = DialogUtils.createLoadingDialog(this);
			DialogUtils.diaClick(dialog);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back press (repeat count 0) opens MainActivity on Constant.FRAGMENT_PAGE
		// and finishes. Returning false leaves the key unconsumed in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("CURRENT_PAGE", Constant.FRAGMENT_PAGE);
			startActivity(intent);
			finish();
		}
		return false;
	}



}
