/*
 * Shows the signed-in member's settings page: a profile header built from values kept through
 * SPUtils, counts and a real-name verification row filled from JSON events, and a set of rows that
 * open related screens. onAttach stores the host activity, onCreate takes the PersonSettingModel
 * singleton and an ImageFetcher, and onCreateView inflates the layout once and then reuses it.
 * Each onResume calls model.getCount(), repaints the header through initData and logs into the
 * chat server again. The what==1 JSON event stores AUTH_STATUS in authFlag, and the verification
 * row's click handler reads that field later. Exit clears the login state, logs out of chat and
 * returns to the index page, and onDestroy calls model.destoryModel().
 */
package com.lansalor.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.activity.ChangePasswordActivity;
import com.lansalor.base.BasePauseFragment;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.BitmapEvenBus;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.PersonSettingModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.SPUtils;
import com.lansalor.tools.T;
import com.lansalor.waterfall.ImageFetcher;
import com.lansalor.waterfall.SpaceCollectActivity;

import java.util.Map;

// 设置
public class PersonalSettingFragment extends BasePauseFragment implements
		View.OnClickListener {
	/**
	 * Host activity captured in onAttach; it is used as the Context for preferences, image
	 * loading, messages and starting screens.
	 */
	private Activity activity;
	/**
	 * Root view cached across onCreateView calls so the inflated layout and its listeners are
	 * built only once per fragment instance.
	 */
	private View view;
	private PersonSettingModel model;
	private ImageFetcher imageFetcher;
	private LinearLayout loginLinearLayout;
	private ImageView userImage;
	private TextView userName;
	private ImageView levelImage;
	private TextView professionTv;
	private TextView introTv;
	private TextView fansTv;
	private TextView followTv;
	private TextView productTv;
	private TextView buyTv;
	private TextView sellTv;
	private LinearLayout verifiedLayout;
	private FrameLayout verifiedFl;
	private TextView verifiedPromptTv;
	private TextView verifiedTv;
	private ImageView verifiedIv;
	private TextView addressTv;
	private TextView changePasswordTv;
	private TextView aboutTv;
	private TextView exitTv;
	/**
	 * Last AUTH_STATUS stored by a what==1 JSON event. It stays null until such an event arrives,
	 * and while it is null a click on the verification row opens nothing.
	 */
	private String authFlag;
	private Resources resource;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		model = PersonSettingModel.getInstance();
		// Needs the activity stored by onAttach, which the fragment lifecycle runs before
		// onCreate.
		imageFetcher = new ImageFetcher(activity, 300);
		imageFetcher.setImageFadeIn(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On later calls the cached view may still belong to the previous container. It is
		// detached first because a View can have only one parent, and attaching it again while it
		// has one throws IllegalStateException.
		if (view == null) {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			view = inflater.inflate(R.layout.activity_personsetting, container,
					false);
			loginLinearLayout = (LinearLayout) view
					.findViewById(R.id.personset_loginll);
			LinearLayout personsetLL = (LinearLayout) view
					.findViewById(R.id.personset_space_ll);
			// Every clickable row registers this fragment, and onClick chooses the action by view
			// id.
			personsetLL.setOnClickListener(this);
			userImage = (ImageView) view.findViewById(R.id.personset_userimage);
			userImage.setOnClickListener(this);
			userName = (TextView) view.findViewById(R.id.personset_username_tv);
			levelImage = (ImageView) view.findViewById(R.id.personset_level_iv);
			professionTv = (TextView) view
					.findViewById(R.id.personset_profession_tv);
			introTv = (TextView) view.findViewById(R.id.personset_intro_tv);
			fansTv = (TextView) view.findViewById(R.id.personset_fans_tv);
			followTv = (TextView) view.findViewById(R.id.personset_follow_tv);
			productTv = (TextView) view.findViewById(R.id.personset_product_tv);
			LinearLayout fansFl = (LinearLayout) view
					.findViewById(R.id.personset_fans_fl);
			LinearLayout followFl = (LinearLayout) view
					.findViewById(R.id.personset_follow_fl);
			LinearLayout productFl = (LinearLayout) view
					.findViewById(R.id.personset_product_fl);
			fansFl.setOnClickListener(this);
			followFl.setOnClickListener(this);
			productFl.setOnClickListener(this);
			buyTv = (TextView) view.findViewById(R.id.personset_buy_ibtn);
			sellTv = (TextView) view.findViewById(R.id.personset_sell_ibtn);
			buyTv.setOnClickListener(this);
			sellTv.setOnClickListener(this);
			verifiedLayout = (LinearLayout) view
					.findViewById(R.id.personset_verified_ll);
			verifiedFl = (FrameLayout) view
					.findViewById(R.id.personset_verified_fl);
			verifiedPromptTv = (TextView) view
					.findViewById(R.id.personset_verified_prompt_tv);
			verifiedTv = (TextView) view
					.findViewById(R.id.personset_verfied_tv);
			verifiedIv = (ImageView) view
					.findViewById(R.id.personset_verfied_iv);
			addressTv = (TextView) view.findViewById(R.id.personset_address_tv);
			changePasswordTv = (TextView) view
					.findViewById(R.id.personset_changepassword_tv);
			aboutTv = (TextView) view.findViewById(R.id.personset_about_tv);
			exitTv = (TextView) view.findViewById(R.id.personset_exit_tv);
			verifiedFl.setOnClickListener(this);
			addressTv.setOnClickListener(this);
			changePasswordTv.setOnClickListener(this);
			aboutTv.setOnClickListener(this);
			exitTv.setOnClickListener(this);
		} else if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so changes saved in other screens show when
		// the user returns here.
		model.getCount();
		initData();
		MobclickAgent.onPageStart("PersonalSettingFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PersonalSettingFragment");
	}

	private void initData() {
		loginLinearLayout.setVisibility(View.VISIBLE);
		// The image URL is the stored MEMBER_IMAGE value appended to a fixed server prefix.
		// Without that key the default frame drawable is shown.
		if (SPUtils.contains(activity, "MEMBER_IMAGE")) {
			imageFetcher.loadImage("http://203.0.113.10:8080/art/"
					+ SPUtils.get(activity, "MEMBER_IMAGE"),
					userImage);
		} else {
			userImage.setImageResource(R.drawable.touxiangkuang);
		}
		if (SPUtils.contains(activity, "MEMBER_NICKNAME")) {
			userName.setText(SPUtils.get(activity, "MEMBER_NICKNAME")
					.toString());
		} else {
			userName.setText("未设置昵称！");
		}
		// MEMBER_APPLY_STATUS "0" shows the plain-user layout, with the level icon hidden and the
		// intro cleared. "1" shows the level icon and the artist fields. A missing status or any
		// other value leaves these three views as they were.
		if (SPUtils.contains(activity, "MEMBER_APPLY_STATUS")
				&& TextUtils.equals(SPUtils.get(activity, "MEMBER_APPLY_STATUS")
						.toString(), "0")) {
			levelImage.setVisibility(View.GONE);
			professionTv.setText("普通用户");
			introTv.setText("");
		} else if (SPUtils.contains(activity, "MEMBER_APPLY_STATUS")
				&& TextUtils.equals(SPUtils.get(activity, "MEMBER_APPLY_STATUS")
						.toString(), "1")) {
			levelImage.setVisibility(View.VISIBLE);
			// With MEMBER_LEVEL "2" one badge drawable is used; any other level, or a missing
			// level, uses the other badge.
			if (SPUtils.contains(activity, "MEMBER_LEVEL")
					&& TextUtils.equals(SPUtils.get(activity, "MEMBER_LEVEL")
							.toString(), "2")) {
				levelImage.setImageResource(R.drawable.yizhujia_renzheng);
			} else {
				levelImage.setImageResource(R.drawable.putongyonghu_renzheng);
			}
			if (SPUtils.contains(activity, "ARTIST_SORT_NAME")) {
				professionTv.setText(SPUtils.get(activity,
						"ARTIST_SORT_NAME").toString());
			}
			// The intro is trimmed and prefixed. A missing key shows a prompt to add an intro
			// instead.
			if (SPUtils.contains(activity, "MEMBER_INTRO")) {
				introTv.setText("简介："
						+ SPUtils.get(activity, "MEMBER_INTRO")
								.toString().trim());
			} else {
				introTv.setText("您还未添加简介，快来添加吧！");
			}
		}
		// Both arguments are null; the login inside uses Constant.memberId. It runs again on every
		// resume.
		loginLater(null, null);
	}

	// 处理实名认证状态和计数的返回结果
	public void onEventMainThread(JsonEventBus jsonEvent) {
		// A missing "code" field defaults to "0", so that response takes the failure branch of the
		// switch.
		String result = jsonEvent.getJson();
		String code = JsonUtils.getString(result, "code", "0");
		int what = jsonEvent.getWhat();
		// The switch covers only code 0 and code 1. Any other number falls to the default branch
		// and changes nothing.
		switch (Integer.parseInt(code)) {
		case 0:
			T.showShort(activity, "获取实名认证状态码失败，请稍后重试！");
			break;
		case 1:
			// what 12 carries a status lookup. It reacts with navigation or a message and does not
			// change the UI. It reads AUTH_STATUS into a local variable, so the authFlag field is
			// changed only by the what==1 branch.
			if (what == 12) {
				Map<String, String> tempMap = JsonUtils.getMap(result, "data");
				if (tempMap.containsKey("AUTH_STATUS")) {
					String authFlag = tempMap.get("AUTH_STATUS");
					// "0" opens the phone authentication screen, "1" means the request is already
					// submitted, and any other value, such as "2", is treated as finished.
					if (TextUtils.equals("0", authFlag)) { // 跳转到验证页面
						Intent intent = new Intent(activity,
								AuthenticationPhoneNumberActivity.class);
						activity.startActivity(intent);
					} else if (TextUtils.equals("1", authFlag)) { // 已经提交了
						T.showShort(activity, "获取实名认证已经提交，请耐心等待后台处理，谢谢！");
					} else { // 已经完成
						T.showShort(activity, "您已完成实名认证！");
					}
				} else {
					T.showShort(activity, "获取实名认证状态码失败，请稍后重试！");
				}
			} else if (what == 1) {
				Map<String, String> tempMap = JsonUtils.getMap(result, "data");
				if (tempMap.containsKey("COUNT_FS")) {
					fansTv.setText(tempMap.get("COUNT_FS").toString());
				}
				if (tempMap.containsKey("COUNT_GZ")) {
					followTv.setText(tempMap.get("COUNT_GZ").toString());
				}
				if (tempMap.containsKey("COUNT_SC")) {
					productTv.setText(tempMap.get("COUNT_SC").toString());
				}
				if (tempMap.containsKey("AUTH_STATUS")) {
					authFlag = tempMap.get("AUTH_STATUS");
					Log.e(authFlag, authFlag);
					// "0" shows the row with no prompt, the small-text colour and the normal
					// arrow. "1" shows the prompt with the other colour and arrow. Any other
					// status hides the whole row.
					if (TextUtils.equals("0", authFlag)) { // 未认证
						ColorStateList csl = getResources().getColorStateList(
								R.color.personset_smalltext_color);
						verifiedLayout.setVisibility(View.VISIBLE);
						verifiedPromptTv.setVisibility(View.GONE);
						verifiedTv.setTextColor(csl);
						verifiedIv.setImageResource(R.drawable.nextstep);
					} else if (TextUtils.equals("1", authFlag)) { // 已经提交
						ColorStateList csl = getResources().getColorStateList(
								R.color.modify_prompt_color);
						verifiedLayout.setVisibility(View.VISIBLE);
						verifiedPromptTv.setVisibility(View.VISIBLE);
						verifiedTv.setTextColor(csl);
						verifiedIv.setImageResource(R.drawable.n_nextstep);
					} else { // 已经完成了
						verifiedLayout.setVisibility(View.GONE);
						verifiedPromptTv.setVisibility(View.GONE);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	// 修改用户信息时回调，更新UI
	public void onEventMainThread(BitmapEvenBus bitmapEvent) {
		Bitmap bitmap = bitmapEvent.getBitmap();
		String nickName = bitmapEvent.getNickName();
		userImage.setImageBitmap(bitmap);
		userName.setText(nickName);
	}

	@Override
	public void onClick(View v) {
		// One Intent is created for every click; each branch sets its target and extras.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.personset_userimage: // 修改用户头像和名字
			// An empty or null Constant.memberId is treated as not logged in.
			if (TextUtils.isEmpty(Constant.memberId)) {
				T.showShort(activity, "登录后再进行修改个人资料！");
			} else {
				T.showShort(activity, "修改个人资料");
				intent.setClass(activity, PersonalModificationActivity.class);
				activity.startActivity(intent);
			}
			break;
		case R.id.personset_space_ll: // 个人空间
			// Routing: level "1" with status "0" opens the visitor space (WHAT=visitor). Level "1"
			// with status "1" opens the unverified artist space (WHAT=seller). Level "2" opens the
			// verified artist space whatever the status, with no WHAT extra. Level "1" with status
			// "2" gets the failure message. A missing key asks the user to log in again.
			if (SPUtils.contains(activity, "MEMBER_LEVEL")
					&& SPUtils.contains(activity, "MEMBER_APPLY_STATUS")) {
				// 判断等级，是否在审核状态
				if (TextUtils.equals("1", SPUtils.get(activity, "MEMBER_LEVEL")
						.toString())
						&& TextUtils.equals("0", SPUtils.get(activity,
								"MEMBER_APPLY_STATUS").toString())) { // 用户
					// From the space row a plain user opens on tab "FS", while both artist spaces
					// open on "ZP".
					intent.putExtra("WHAT", "visitor");
					intent.putExtra("SHOW_WHAT", "FS");
					intent.setClass(activity, VisitorSpaceActivity.class);
					startActivity(intent);
				} else if (TextUtils.equals("1", SPUtils.get(activity, "MEMBER_LEVEL")
						.toString())
						&& TextUtils.equals("1", SPUtils.get(activity,
								"MEMBER_APPLY_STATUS").toString())) { // 审核中的艺术家
					intent.putExtra("WHAT", "seller");
					intent.putExtra("SHOW_WHAT", "ZP");
					intent.setClass(activity,
							ArtistNotAuthenticationSpaceFragmentActivity.class);
					startActivity(intent);
				} else if (TextUtils.equals("2", SPUtils.get(activity, "MEMBER_LEVEL")
						.toString())) { // 审核等级的艺术家
					intent.putExtra("SHOW_WHAT", "ZP");
					intent.setClass(activity,
							ArtistAuthenticationSpaceFragmentActivity.class);
					startActivity(intent);
				} else {
					T.showShort(activity, "获取数据失败，请重试！");
				}
			} else {
				T.showShort(activity, "请重新登录！");
			}
			break;
		case R.id.personset_fans_fl: // 粉丝
			// Same level and status routing as the space row, but every target opens on tab "FS".
			if (SPUtils.contains(activity, "MEMBER_LEVEL")
					&& SPUtils.contains(activity, "MEMBER_APPLY_STATUS")) {
				// 判断等级，是否在审核状态
				if (TextUtils.equals("1", SPUtils.get(activity, "MEMBER_LEVEL")
						.toString())
						&& TextUtils.equals("0", SPUtils.get(activity,
								"MEMBER_APPLY_STATUS").toString())) { // 用户
					intent.setClass(activity, VisitorSpaceActivity.class);
					intent.putExtra("WHAT", "visitor");
					intent.putExtra("SHOW_WHAT", "FS");
					startActivity(intent);
				} else if (TextUtils.equals("1", SPUtils.get(activity, "MEMBER_LEVEL")
						.toString())
						&& TextUtils.equals("1", SPUtils.get(activity,
								"MEMBER_APPLY_STATUS").toString())) { // 审核中的艺术家
					intent.setClass(activity,
							ArtistNotAuthenticationSpaceFragmentActivity.class);
					intent.putExtra("WHAT", "seller");
					intent.putExtra("SHOW_WHAT", "FS");
					startActivity(intent);
				} else if (TextUtils.equals("2", SPUtils.get(activity, "MEMBER_LEVEL")
						.toString())) { // 审核等级的艺术家
					intent.setClass(activity,
							ArtistAuthenticationSpaceFragmentActivity.class);
					intent.putExtra("SHOW_WHAT", "FS");
					startActivity(intent);
				} else {
					T.showShort(activity, "获取数据失败，请重试！");
				}
			} else {
				T.showShort(activity, "请重新登录！");
			}
			break;
		case R.id.personset_follow_fl: // 关注
			// Same routing again, with SHOW_WHAT "GZ" for every target.
			if (SPUtils.contains(activity, "MEMBER_LEVEL")
					&& SPUtils.contains(activity, "MEMBER_APPLY_STATUS")) {
				// 判断等级，是否在审核状态
				if (TextUtils.equals("1", SPUtils.get(activity, "MEMBER_LEVEL")
						.toString())
						&& TextUtils.equals("0", SPUtils.get(activity,
								"MEMBER_APPLY_STATUS").toString())) { // 用户
					intent.setClass(activity, VisitorSpaceActivity.class);
					intent.putExtra("WHAT", "visitor");
					intent.putExtra("SHOW_WHAT", "GZ");
					startActivity(intent);
				} else if (TextUtils.equals("1", SPUtils.get(activity, "MEMBER_LEVEL")
						.toString())
						&& TextUtils.equals("1", SPUtils.get(activity,
								"MEMBER_APPLY_STATUS").toString())) { // 审核中的艺术家
					intent.setClass(activity,
							ArtistNotAuthenticationSpaceFragmentActivity.class);
					intent.putExtra("WHAT", "seller");
					intent.putExtra("SHOW_WHAT", "GZ");
					startActivity(intent);
				} else if (TextUtils.equals("2", SPUtils.get(activity, "MEMBER_LEVEL")
						.toString())) { // 审核等级的艺术家
					intent.setClass(activity,
							ArtistAuthenticationSpaceFragmentActivity.class);
					intent.putExtra("SHOW_WHAT", "GZ");
					startActivity(intent);
				} else {
					T.showShort(activity, "获取数据失败，请重试！");
				}
			} else {
				T.showShort(activity, "请重新登录！");
			}
			break;
		case R.id.personset_product_fl: // 珍藏
			// No login check here; Constant.memberId is passed as "sortid" even when it is null.
			intent.setClass(activity, SpaceCollectActivity.class);
			intent.putExtra("sortid", Constant.memberId);
			startActivity(intent);
			break;
		case R.id.personset_buy_ibtn: // 我的购买
			if (TextUtils.isEmpty(Constant.memberId)) {
				T.showShort(activity, "登录后再进入！");
			} else {
				intent.setClass(activity, MyBuyActivity.class);
				activity.startActivity(intent);
			}
			break;
		case R.id.personset_sell_ibtn: // 我的销售
			if (TextUtils.isEmpty(Constant.memberId)) {
				T.showShort(activity, "登录后再进入！");
			} else {
				intent.setClass(activity, MySellActivity.class);
				activity.startActivity(intent);
			}
			break;
		case R.id.personset_verified_fl: // 实名认证
			// The checks run in order: a member id must exist first, then a stored LOGIN_TYPE.
			// Only an authFlag of "0" opens a screen, for example authFlag "1" or a null authFlag
			// opens nothing.
			if (TextUtils.isEmpty(Constant.memberId)) {
				T.showShort(activity, "登录后再进入！");
			} else if (!SPUtils.contains(activity, "LOGIN_TYPE")) {
				T.showShort(activity, "请重新登录！");
			} else {
				String loginType = SPUtils.get(activity, "LOGIN_TYPE")
						.toString();
				if (TextUtils.equals("0", authFlag)
						&& TextUtils.equals("COMMEN_LOGIN", loginType)) { // 跳转到验证页面
					intent.setClass(activity,
							AuthenticationPhoneNumberActivity.class);
					activity.startActivity(intent);
				} else if (TextUtils.equals("0", authFlag)
						&& TextUtils.equals("THRID_LOGIN", loginType)) { // 第三方登录提示页面
					intent.setClass(activity,
							LoginPromptActivity.class);
					activity.startActivity(intent);
				}
			}
			break;
		case R.id.personset_changepassword_tv: // 修改密码
			if (TextUtils.isEmpty(Constant.memberId)) {
				T.showShort(activity, "登录后再进入！");
			} else {
				intent.setClass(activity, ChangePasswordActivity.class);
				activity.startActivity(intent);
			}
			break;
		case R.id.personset_address_tv: // 地址管理
			if (TextUtils.isEmpty(Constant.memberId)) {
				T.showShort(activity, "登录后再进入！");
			} else {
				intent.setClass(activity, MyAddressListActivity.class);
				activity.startActivity(intent);
			}
			T.showShort(activity, "地址管理");
			break;
		case R.id.personset_about_tv: // 关于我们
			intent.setClass(activity, AboutActivity.class);
			activity.startActivity(intent);
			break;
		case R.id.personset_exit_tv: // 退出
			// The member id and all stored preferences are cleared before the main screen starts,
			// so that screen and this fragment's next initData both see a logged-out state.
			Constant.memberId = null;
			SPUtils.clear(activity);
			intent.setClass(activity, ArtFragmentActivity.class);
			// "CURRENT_PAGE"="index" tells ArtFragmentActivity which page to show.
			intent.putExtra("CURRENT_PAGE", "index");
			EMChatManager.getInstance().logout();
			MobclickAgent.onProfileSignOff(); // 统计用户退出账号之后调用
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 登陆环信聊天服务器
	private void loginLater(String userName, String userPassword) {
		// The chat SDK is initialised before every login attempt, because this method runs on each
		// resume.
		EMChat.getInstance().init(activity);
		EMChat.getInstance().setAppInited();

		EMChatManager.getInstance().getChatOptions()
				.setShowNotificationInBackgroud(false); // 后台不显示通知

		EMChatManager.getInstance().login(Constant.memberId, "CHAT_PASSWORD_PLACEHOLDER",
				new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						// The callback may arrive off the main thread, so loading groups and
						// conversations is posted to the activity's UI thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// 登录后加载所有本地群和会话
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
					public void onError(int code, final String message) {
						// A failed login is only logged. The next resume tries again through
						// initData.
						Log.d("main", "登陆聊天服务器失败！");
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with PersonSettingModel.getInstance() in onCreate.
		model.destoryModel();
	}
}
