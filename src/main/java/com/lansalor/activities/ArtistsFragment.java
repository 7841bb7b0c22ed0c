/*
 * Shows a paged list of artists filtered by category and sort type. Data comes from the
 * ArtistModel singleton, and results arrive asynchronously in onEventMainThread. onAttach requests
 * the categories. That response (what 5) adds an "all" entry, builds the category popup and
 * requests the first artist page. Artist responses (what 1) append to artistList, which the list
 * adapter shares. Category picks, the two sort buttons and scrolling to the bottom all end in the
 * same getArtistData call. When the filter changes, the list and page counter are reset first.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.adapter.ArtistsListViewAdapter;
import com.lansalor.base.BasePauseFragment;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.ResponseInfoEventBus;
import com.lansalor.model.ArtistModel;
import com.lansalor.view.DialogUtils;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  艺术家界面
 *
 */
public class ArtistsFragment extends BasePauseFragment implements OnClickListener {
	
	private Activity activity;
	private View view;
	private FrameLayout choiseFl,searchFl;
	private ImageView choiseIv;
	private Button followBtn,newBtn;
	private ListView listView;
	private View footer;
	private ArtistsListViewAdapter adapter;
	/**
	 * Holds firstVisibleItem + visibleItemCount from the last scroll, i.e. one past the last
	 * visible row. When it equals artistList size, the user has reached the bottom.
	 */
	private int lastItem;
	/**
	 * Holds the last page number requested. Every request pre-increments it, so resetting it to 0
	 * makes the next request ask for page 1.
	 */
	private int current_page=0;
	/**
	 * Holds the selected category id, sent with every artist request. It starts empty, the same
	 * value the "all" category entry carries.
	 */
	private String memverLevelId = "";
	/**
	 * Holds the sort type sent with each request. It stays empty until the sort buttons set it to
	 * POPULAR or REGISTER.
	 */
	private String selectType = "";
	/**
	 * This list is passed to the adapter, so rows are changed in place and the adapter is
	 * notified, rather than the list being replaced.
	 */
	private List<HashMap<String, Object>> artistList = new ArrayList<HashMap<String,Object>>();
	/**
	 * Filled by the category response. Its first entry is the locally built "all" item.
	 */
	private List<HashMap<String, Object>> artistCategory = new ArrayList<HashMap<String,Object>>();
	private PopupWindow popWindow;
	private ListView categoryList;
	private Dialog dialog;
	private ArtistModel artistModel;

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// The model is fetched here, before onCreateView, because initListView hands it to the
		// adapter.
		artistModel = ArtistModel.getInstance();
		//判断网络连接情况
		if (NetUtils.isConnected(activity)) {
			//获取艺术家分类数据
			artistModel.getArtistCategory();
		} else {
			// When offline, the category request is skipped. The popup is then never built and no
			// first page is loaded.
			T.showShort(activity, "当前无网络，请到设置中查看！");
			NetUtils.openSetting(activity);
		}
		//弹出加载框
		dialog = DialogUtils.createLoadingDialog(activity);
		// The loading dialog is created whether or not a request was sent. onResume shows it and
		// the artist-list response dismisses it.
		DialogUtils.diaClick(dialog);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls so list state survives. A reused
		// view is removed from its old parent first, because Android will not add a view that
		// already has a parent.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_artists, container, false);
			//获取分类按钮
			choiseFl = (FrameLayout) view.findViewById(R.id.artists_choise_fl);
			//设置分类点击监听
			choiseFl.setOnClickListener(this);
			//获取分类图标
			choiseIv = (ImageView) view.findViewById(R.id.artists_choise_iv);
			//获取搜索按钮
			searchFl = (FrameLayout) view.findViewById(R.id.artists_search_fl);
			//设置搜索点击监听
			searchFl.setOnClickListener(this);
			//获取关注和最新按钮
			followBtn = (Button) view.findViewById(R.id.artists_follow_btn);
			newBtn = (Button) view.findViewById(R.id.artists_new_btn);
			//设置关注和最新点击监听
			followBtn.setOnClickListener(this);
			newBtn.setOnClickListener(this);
			//获取艺术家列表
			listView = (ListView) view.findViewById(R.id.artists_lv);
			//获得列表底部View
			footer = activity.getLayoutInflater().inflate(R.layout.list_load_footer, null);
			//初始化列表
			initListView();
		} else {
			if (view.getParent() != null) {
				((ViewGroup)view.getParent()).removeView(view);
			}
		}
		return view;
	}

	/**
	 * 初始化PopupWindow
	 */
	private void initPop() {
		//获取布局加载器
		LayoutInflater cFlater = LayoutInflater.from(activity);
		//获取PopupWindow视图
		View menuView = cFlater.inflate(R.layout.artists_popwindow_view, null);
		//获取类别列表
		categoryList = (ListView) menuView.findViewById(R.id.artists_category_lv);
		//设置类别列表适配器
		categoryList.setAdapter(new PopAdapter());
		//初始化PopupWindow
		popWindow = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		//设置背景
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		//设置外部可以点击
		popWindow.setOutsideTouchable(true);
	}
	
	/**
	 * Feeds the category popup from artistCategory. Tapping a row's icon switches the filter.
	 * initPop gives the popup a background drawable and outside touchability so taps outside it
	 * can dismiss it.
	 */
	private class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return artistCategory.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled. The holder stored as the tag avoids repeated findViewById calls
			// on reuse.
			if (convertView == null) {
				//设置视图
				convertView = LayoutInflater.from(activity).inflate(R.layout.artists_popwindow__item, null);
				//获取视图缓存
				holder = new ViewHolder();
				//设置视图缓存
				convertView.setTag(holder);
				//获取类别名
				holder.groupItem = (TextView) convertView.findViewById(R.id.artists_category_tv);
				//获取图标
				holder.nextIv = (ImageView) convertView.findViewById(R.id.artists_category_iv);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			//判断是否有类别名字段
			if (artistCategory.get(position).containsKey("ARTIST_SORT_NAME")) {
				//设置类别名
				holder.groupItem.setText(artistCategory.get(position).get("ARTIST_SORT_NAME").toString());
			}
			//设置类别按钮点击监听
			holder.nextIv.setOnClickListener(new OnClickListener() {
				
				// Picking the category already in use does nothing. Otherwise the list is cleared
				// and current_page goes 0 → 1, so page 1 of the new category is requested. An
				// entry without ARTISTSORT_ID keeps the previous id.
				@Override
				public void onClick(View v) {
					//判断是否与上次选择一样
					if (!artistCategory.get(position).containsKey("ARTISTSORT_ID") || !TextUtils.equals(memverLevelId, artistCategory.get(position).get("ARTISTSORT_ID").toString())) {
						//判断列表中是否有ARTISTSORT_ID字段
						if (artistCategory.get(position).containsKey("ARTISTSORT_ID")) {
							//设置全局变量类别Id
							memverLevelId = artistCategory.get(position).get("ARTISTSORT_ID").toString();
						}
						//初始化艺术家列表
						artistList.clear();
						//初始化加载页数
						current_page = 0;
						//获取艺术家列表
						artistModel.getArtistData(memverLevelId, selectType, ++current_page, 10);
						//消失PopupWindow
						popWindow.dismiss();
					}
				}
			});
			return convertView;
		}
		
		private final class ViewHolder {
			TextView groupItem;
			ImageView nextIv;
		}

	}
	
	/**
	 * 初始化列表
	 */
	private void initListView() {
		//设置列表适配器
		adapter = new ArtistsListViewAdapter(this, activity, artistModel, artistList);
		// Artist rows are built by ArtistsListViewAdapter from the shared artistList. The fragment
		// itself is also passed to that adapter.
		listView.setAdapter(adapter);
		//设置列表滚动监听
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//判断滚动停止
				if (lastItem == artistList.size() && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// A full last page suggests more data. For example, 20 loaded rows give 20 %
					// 10 == 0, so page 3 is requested with the footer shown. 23 rows mean the last
					// page was short, so no request is sent.
					if (artistList.size()%10 == 0) {
						//设置底部View
						listView.addFooterView(footer);
						//获取艺术家列表
						artistModel.getArtistData(memverLevelId, selectType, ++current_page, 10);
					}
                }
			}
			
			@Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//获取最后一个可见界面的Item
				lastItem = firstVisibleItem + visibleItemCount;
            }
		});
		//设置列表点击监听
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions at or beyond artistList size are the footer and are ignored. A row
				// matching Constant.memberId opens the member's own space without a MEMBER_ID
				// extra.
				Intent intent = new Intent();
				//判断是否点击的是底部View
				if (position < artistList.size()) {
					//判断是否是点击自己
					if (!TextUtils.isEmpty(Constant.memberId) && TextUtils.equals(Constant.memberId, artistList.get(position).get("MEMBER_ID").toString())) {
						//判断是否是未认证艺术家
						if (TextUtils.equals("1", artistList.get(position).get("MEMBER_LEVEL").toString()) && TextUtils.equals("0", artistList.get(position).get("MEMBER_APPLY_STATUS").toString())) {
							//访客查看个人空间未认证
							intent.setClass(activity, VisitorCheckVisitorSpaceFragmentActivity.class);
							startActivity(intent);
						} else if (TextUtils.equals("1", artistList.get(position).get("MEMBER_LEVEL").toString()) && TextUtils.equals("1", artistList.get(position).get("MEMBER_APPLY_STATUS").toString())) {
							//判断是否是认证未保存艺术家
							intent.setClass(activity, ArtistNotAuthenticationSpaceFragmentActivity.class);
							startActivity(intent);
						} else if (TextUtils.equals("2", artistList.get(position).get("MEMBER_LEVEL").toString())) {
							//判断是否是认证艺术家
							intent.setClass(activity, ArtistAuthenticationSpaceFragmentActivity.class);
							startActivity(intent);
						} else {
							// Any level and status combination not matched above only shows an
							// error toast.
							T.showShort(activity, "信息错误，请重新获取！");
						}
					} else {
						//判断类型
						if (TextUtils.equals("1", artistList.get(position).get("MEMBER_LEVEL").toString()) && TextUtils.equals("0", artistList.get(position).get("MEMBER_APPLY_STATUS").toString())) {
							//访客查看个人空间未认证
							intent.setClass(activity, VisitorCheckVisitorSpaceFragmentActivity.class);
							// For other members, level 1 with apply status 0 or 1 both open the
							// visitor space. The row's MEMBER_ID is passed so that screen knows
							// whom to show.
							intent.putExtra("MEMBER_ID", artistList.get(position).get("MEMBER_ID").toString());
							startActivity(intent);
						} else if (TextUtils.equals("1", artistList.get(position).get("MEMBER_LEVEL").toString()) && TextUtils.equals("1", artistList.get(position).get("MEMBER_APPLY_STATUS").toString())) {
							//判断是否是认证未保存艺术家
							intent.setClass(activity, VisitorCheckVisitorSpaceFragmentActivity.class);
							intent.putExtra("MEMBER_ID", artistList.get(position).get("MEMBER_ID").toString());
							startActivity(intent);
						} else if (TextUtils.equals("2", artistList.get(position).get("MEMBER_LEVEL").toString())) {
							//判断是否是认证艺术家
							intent.setClass(activity, VisitorCheckAuthenticationArtistSpaceFragmentActivity.class);
							intent.putExtra("MEMBER_ID", artistList.get(position).get("MEMBER_ID").toString());
							startActivity(intent);
						} else {
							T.showShort(activity, "信息错误，请重新获取！");
						}
					}
				}
			}
		});
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Records that the artist page is the one in front. The dialog is shown on every resume;
		// if categories are already loaded, it is passed straight to DialogUtils.calceDia.
		Constant.FRAGMENT_PAGE = "artist";
		dialog.show();
		if (artistCategory.size() > 0) {
			DialogUtils.calceDia(dialog);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Calls destoryModel on the shared model instance when this fragment is destroyed.
		artistModel.destoryModel();
	}
	
	public void onEventMainThread(ResponseInfoEventBus responseEvent) {
		String response = (String) responseEvent.getResponseInfo().result;
		int what = responseEvent.getWhat();
		// A response without a code counts as 0 and shows the failure toast. Codes other than 0
		// and 1 are ignored.
		String code = JsonUtils.getString(response, "code", "0");
		switch (Integer.parseInt(code)) {
		case 0:
			T.showShort(activity, "获取数据失败，请重试！");
			break;
		case 1:
			// The what value identifies the request: 1 is an artist page, 5 is the category list,
			// 13 is a follow toggle.
			if (what == 1) {
				//获取返回艺术家列表
				List<HashMap<String, Object>> tempList = JsonUtils.getJsonList(response, "data");
				//判断艺术家列表是否为空
				if (tempList != null && tempList.size() != 0) {
					// An empty or null page adds nothing, but the footer is still removed and the
					// dialog dismissed.
					artistList.addAll(tempList);
				}
				adapter.notifyDataSetChanged();
				//判断是否有底部View
				if (listView.getFooterViewsCount() != 0) {
					listView.removeFooterView(footer);
				}
				dialog.dismiss();
			} else if (what == 5) {
				//添加全部
				HashMap<String, Object> tempMap = new HashMap<String, Object>();
				// The synthetic "all" entry has an empty id, so choosing it sends an empty
				// category filter.
				tempMap.put("ARTISTSORT_ID", "");
				tempMap.put("ARTIST_SORT_NAME", activity.getString(R.string.all));
				artistCategory.add(tempMap);
				artistCategory.addAll(JsonUtils.getJsonList(response, "data"));
				//初始化PopupWindow
				initPop();
				//获取艺术家列表
				artistModel.getArtistData(memverLevelId, selectType, ++current_page, 10);
			} else if (what == 13) {
				//获取用户ID
				String userId = responseEvent.getMessage();
				//判断艺术家
				for (int i = 0; i < artistList.size(); i++) {
					// Each row matching the member id flips MarkStatus and adjusts the follower
					// count. For example, MarkStatus "1" with COUNT_FS "5" becomes "0" and "4";
					// MarkStatus "0" with "5" becomes "1" and "6".
					if (TextUtils.equals(userId, artistList.get(i).get("MEMBER_ID").toString())) {
						//判断关注星
						if (TextUtils.equals("1", artistList.get(i).get("MarkStatus").toString())) {
							artistList.get(i).put("MarkStatus", "0");
							artistList.get(i).put("COUNT_FS", Integer.parseInt(artistList.get(i).get("COUNT_FS").toString()) - 1 + "");
						} else {
							artistList.get(i).put("MarkStatus", "1");
							artistList.get(i).put("COUNT_FS", Integer.parseInt(artistList.get(i).get("COUNT_FS").toString()) + 1 + "");
						}
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.artists_choise_fl:
			//获取弹出位置偏移
			int animStyle = (int) getResources().getDimension(R.dimen.artists_pop_leftmargin);
			int yoff = (int) getResources().getDimension(R.dimen.artists_pop_topmargin);
			//弹出类别按钮PopupWindow
			if (popWindow != null) {
				// popWindow exists only after the category response, so taps before then do
				// nothing.
				popWindow.showAsDropDown(choiseIv, animStyle, yoff);
			}
			break;
		// Switches to POPULAR only when the current type is non-empty and not POPULAR. While
		// selectType is still empty, this button does nothing.
		case R.id.artists_follow_btn:
			//判断更换类别
			if (!TextUtils.equals("POPULAR", selectType) && !TextUtils.equals("", selectType)) {
				//设置关注和最新按钮背景色
				followBtn.setBackgroundResource(R.color.black);
				newBtn.setBackgroundResource(R.drawable.personset_buybtn_back);
				followBtn.setTextColor(Color.WHITE);
				newBtn.setTextColor(Color.BLACK);
				//设置排序类型
				selectType = "POPULAR";
				//初始化艺术家列表
				artistList.clear();
				//初始化加载页数
				current_page = 0;
				//获取艺术家列表
				artistModel.getArtistData(memverLevelId, selectType, ++current_page, 10);
			}
			break;
		// Switches to REGISTER from any other type, including the initial empty one. It restyles
		// both buttons and reloads from page 1.
		case R.id.artists_new_btn:
			//判断更换类别
			if (!TextUtils.equals("REGISTER", selectType)) {
				//设置关注和最新按钮背景色
				followBtn.setBackgroundResource(R.drawable.personset_buybtn_back);
				newBtn.setBackgroundResource(R.color.black);
				followBtn.setTextColor(Color.BLACK);
				newBtn.setTextColor(Color.WHITE);
				//设置排序类型
				selectType = "REGISTER";
				//初始化艺术家列表
				artistList.clear();
				//初始化加载页数
				current_page = 0;
				//获取艺术家列表
				artistModel.getArtistData(memverLevelId, selectType, ++current_page, 10);
			}
			break;
		case R.id.artists_search_fl:
			//打开搜索界面
			Intent intent = new Intent(activity, SearchDialogActivity.class);
			// The search screen is started from the host activity, not from this fragment.
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 carries the member id to follow. follow is called with "1" for that
		// member.
		if (requestCode == 1) {
			//获取用户ID
			String memberId = data.getStringExtra("MEMBER_ID");
			//添加关注
			artistModel.follow(memberId, "1");
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
}
