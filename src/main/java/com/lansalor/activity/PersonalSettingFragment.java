package com.lansalor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.activities.AboutActivity;
import com.lansalor.adapter.HomePageListAdapter;
import com.lansalor.base.BasePauseFragment;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.PersonSettingModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.SPUtils;
import com.lansalor.tools.T;
import com.lansalor.view.CircleImageView;
import com.lansalor.view.DialogUtils;
import com.lansalor.waterfall.ImageFetcher;
import com.lansalor.waterfall.PLA_AdapterView;
import com.lansalor.waterfall.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Personal page: a header with the profile and shortcut entries, placed above a recommendation
 * list.
 */
public class PersonalSettingFragment extends BasePauseFragment implements
		View.OnClickListener {
	private PersonSettingModel personSettingModel;
	private ImageView messageIv;
	private View view;
	private View headerView;
	private TextView nameTv;
	private CircleImageView userImage;
	private Dialog dialog;
	private List<HashMap<String, Object>> pushList = new ArrayList<HashMap<String, Object>>();
	private ImageFetcher imageFetcher;
	private HomePageListAdapter mAdapter;
	private XListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		personSettingModel = PersonSettingModel.getInstance();
		dialog = DialogUtils.createLoadingDialog(getActivity());
		DialogUtils.diaClick(dialog);
		imageFetcher = new ImageFetcher(getActivity(), 480);
		imageFetcher.setExitTasksEarly(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is reused. It is removed from any old parent first, since adding a
		// view that already has a parent throws.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_personal, container,
					false);
			initView();
		} else {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PersonalSettingFragment");
		Constant.FRAGMENT_PAGE = "PERSONAL";
		// This runs on every resume, so the avatar and nickname always reflect the latest values
		// in SPUtils. Listeners are re-bound each time.
		initData();
		// The unread-message icon is only updated when a member is logged in.
		if (Constant.memberId != null) {
			int number = EMClient.getInstance().chatManager().getUnreadMsgsCount();
			if (number == 0) {
				messageIv.setImageResource(R.drawable.an_xiaoxi);
			} else {
				messageIv.setImageResource(R.drawable.an_xiaoxi_n);
			}
		}
		// Recommendations are fetched only while pushList is empty. Once loaded, later resumes
		// just close the loading dialog. When offline, the list already shown stays.
		if (NetUtils.isConnected(getActivity())) {
			if (pushList.size() == 0) {
				dialog.show();
				personSettingModel
						.getRecommend();
			}else {
				DialogUtils.calceDia(dialog);
			}
		}else {
			if (pushList.size() > 0) {
				DialogUtils.calceDia(dialog);
			}else {
				T.showShort(getActivity(), "当前无网络，请到设置中查看！");
				NetUtils.openSetting(getActivity());
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PersonalSettingFragment");
	}

	public void initView() {
		// The header is inflated with no parent and is attached to the list only after the first
		// successful response.
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.personal_list_header, null);
		messageIv = (ImageView) view.findViewById(R.id.personal_message_iv);
		messageIv.setOnClickListener(this);
		listView = (XListView) view.findViewById(R.id.personal_lv);
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> adapter, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ArtDetailActivity.class);
				// Subtract 1 because the header occupies list position 0. Position 1 maps to
				// pushList index 0.
				intent.putExtra("GOODS_ID", pushList.get(position - 1)
						.get("GOODS_ID").toString());
				intent.putExtra("ARTIST_ID", pushList.get(position - 1)
						.get("ARTIST_ID").toString());
				startActivity(intent);
			}
		});
	}

	private void initData() {
		FrameLayout personalLL = (FrameLayout) headerView
				.findViewById(R.id.personset_loginll);
		personalLL.setOnClickListener(this);
		userImage = (CircleImageView) headerView
				.findViewById(R.id.personset_userimage);
		if (SPUtils.contains(getActivity(), "MEMBER_IMAGE")) {
			// The stored MEMBER_IMAGE value is a path that is appended to the server base.
			imageFetcher.loadImage("http://203.0.113.10:8080/lansalor/"
					+ SPUtils.get(getActivity(), "MEMBER_IMAGE"), userImage);
		} else {
			userImage.setImageResource(R.drawable.moren_touxiang_1);
		}
		nameTv = (TextView) headerView.findViewById(R.id.personset_username_tv);
		if (SPUtils.contains(getActivity(), "MEMBER_NICKNAME")) {
			nameTv.setText(SPUtils.get(getActivity(), "MEMBER_NICKNAME")
					.toString());
		} else {
			nameTv.setText("未设置昵称！");
		}
		TextView penddingpaymentTv = (TextView) headerView
				.findViewById(R.id.personset_pendingpayment_tv);
		penddingpaymentTv.setOnClickListener(this);
		TextView shippedTv = (TextView) headerView
				.findViewById(R.id.personset_shipped_tv);
		shippedTv.setOnClickListener(this);
		TextView receiptgoodTv = (TextView) headerView
				.findViewById(R.id.personset_receiptgood_tv);
		receiptgoodTv.setOnClickListener(this);
		TextView customserviceTv = (TextView) headerView
				.findViewById(R.id.personset_customerservice_tv);
		customserviceTv.setOnClickListener(this);
		TextView orderdTv = (TextView) headerView
				.findViewById(R.id.personset_order_tv);
		orderdTv.setOnClickListener(this);
		TextView loveTv = (TextView) headerView
				.findViewById(R.id.personset_mylove_tv);
		loveTv.setOnClickListener(this);
		TextView addressManagerTv = (TextView) headerView
				.findViewById(R.id.personset_addressmanager_tv);
		addressManagerTv.setOnClickListener(this);
		TextView sellerTv = (TextView) headerView
				.findViewById(R.id.personset_seller_tv);
		sellerTv.setOnClickListener(this);
		TextView settingTv = (TextView) headerView
				.findViewById(R.id.personset_setting_tv);
		settingTv.setOnClickListener(this);
		TextView helpTv = (TextView) headerView
				.findViewById(R.id.personset_help_tv);
		helpTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.personal_message_iv:
			intent.setClass(getActivity(), ChatListActivity.class);
			startActivity(intent);
			break;
		case R.id.personset_loginll:
			intent.setClass(getActivity(), AccountManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.personset_pendingpayment_tv:
			intent.setClass(getActivity(), OrderListActivity.class);
			intent.putExtra("ORDERLIST_CURRENTPAGE",
					"ORDERLIST_WAITPAYMENT");
			startActivity(intent);
			break;
		case R.id.personset_shipped_tv:
			intent.setClass(getActivity(), OrderListActivity.class);
			intent.putExtra("ORDERLIST_CURRENTPAGE",
					"ORDERLIST_WAITSEND");
			startActivity(intent);
			break;
		case R.id.personset_receiptgood_tv:
			intent.setClass(getActivity(), OrderListActivity.class);
			intent.putExtra("ORDERLIST_CURRENTPAGE",
					"ORDERLIST_WAITRECEIVE");
			startActivity(intent);
			break;
		case R.id.personset_customerservice_tv:
			intent.setClass(getActivity(), OrderListActivity.class);
			intent.putExtra("ORDERLIST_CURRENTPAGE",
					"ORDERLIST_COMPLETE");
			startActivity(intent);
			break;
		case R.id.personset_order_tv:
			intent.setClass(getActivity(), OrderListActivity.class);
			intent.putExtra("ORDERLIST_CURRENTPAGE",
					"ORDERLIST_ALL");
			startActivity(intent);
			break;
		case R.id.personset_mylove_tv:
			intent.setClass(getActivity(), CollectionActivity.class);
			startActivity(intent);
			break;
		case R.id.personset_addressmanager_tv:
			intent.setClass(getActivity(), ShippingAddressActivity.class);
			startActivity(intent);
			break;
		case R.id.personset_seller_tv:
			// A member level of "0" leads to the seller application, unless AUTH_STATUS is "1",
			// which only shows the pending message. Any other level, or no stored level, opens
			// SellerActivity.
			if (SPUtils.contains(getActivity(), "MEMBER_LEVEL")
					&& TextUtils.equals("0",
							SPUtils.get(getActivity(), "MEMBER_LEVEL")
									.toString())) {
				if (SPUtils.contains(getActivity(), "AUTH_STATUS")
						&& TextUtils.equals("1",
								SPUtils.get(getActivity(), "AUTH_STATUS")
										.toString())) {
					T.showShort(getActivity(), "审核中ing！");
					return;
				}
				intent.setClass(getActivity(),
						ApplySellerActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(getActivity(), SellerActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.personset_setting_tv:
			intent.setClass(getActivity(), AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.personset_help_tv:
			intent.setClass(getActivity(), HelpAndFeedbackActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	public void onEventMainThread(JsonEventBus event) {
		String json = event.getJson();
		String code = JsonUtils.getString(json, "code", "0");
		// A missing "code" counts as failure. A non-numeric code makes parseInt throw.
		switch (Integer.parseInt(code)) {
		case 0:
			String error = JsonUtils.getString(json, "error", "获取数据失败，请重新尝试！");
			T.showShort(getActivity(), error);
			break;
		case 1:
			// pushList is replaced with each successful response's data.
			pushList = JsonUtils.getJsonList(json, "data");
			// The header count check makes sure the header and adapter are attached only once,
			// even after several responses.
			if (headerView != null && listView.getHeaderViewsCount() == 0) {
				listView.addHeaderView(headerView);
				mAdapter = new HomePageListAdapter(getActivity(),
						imageFetcher, pushList);
				listView.setAdapter(mAdapter);
			}
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
