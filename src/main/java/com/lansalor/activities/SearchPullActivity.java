/*
 * Shows search results in a staggered list that loads more pages on demand. onResume compares the
 * intent keyword with the current one: a new keyword clears the adapter and resets paging, and
 * then, if the network is connected, the next page is requested. getArtistsDate builds the request
 * URL, and AddItemToContainer appends the page number and passes it to SearchModel.searchData with
 * type 2. The reply arrives as a JsonEventBus event whose what value decides whether items go to
 * the top, go to the end, or replace the list. Taps open artwork detail or a member space based on
 * type, level, status and whether the member is the logged-in user.
 */
package com.lansalor.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.BasePauseActivity;
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.SearchModel;
import com.lansalor.view.DialogUtils;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.T;
import com.lansalor.waterfall.DuitangInfo;
import com.lansalor.waterfall.ImageFetcher;
import com.lansalor.waterfall.MyXListView;
import com.lansalor.waterfall.PLA_AdapterView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检索页面
 *
 */
public class SearchPullActivity extends BasePauseActivity implements MyXListView.MyIXListViewListener,
		View.OnClickListener{
	/**
	 * Last page requested; it is pre-incremented before each request, so the first request after a
	 * reset asks for page 1.
	 */
	private int currentPage = 0;
	/**
	 * Loading dialog created in onCreate and dismissed only after a successful reply has been
	 * parsed.
	 */
	private Dialog dialog;
	private ImageFetcher mImageFetcher;
	private SearchModel searchModel;
	/**
	 * Keyword currently shown; onResume compares it with the intent extra to decide whether to
	 * restart the results.
	 */
	private String searchMsg;
	private MyXListView mAdapterView = null;
	private StaggeredAdapter mAdapter = null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchpull);
		searchModel = SearchModel.getInstance();
		dialog = DialogUtils.createLoadingDialog(this);
		DialogUtils.diaClick(dialog);
		init();
	}

	public void init() {
		/*返回按钮*/
		ImageView back = (ImageView) findViewById(R.id.back_iBtn);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		/*搜索按钮*/
		ImageView searchIv = (ImageView) findViewById(R.id.search_iv);
		searchIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SearchPullActivity.this, SearchDialogActivity.class);
				startActivity(intent);
			}
		});

		mImageFetcher = new ImageFetcher(this, 240);
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);

		mAdapterView = (MyXListView) findViewById(R.id.search_lv);
		// Enables the load-more gesture, which calls onLoadMore.
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		mAdapter = new StaggeredAdapter();
		mAdapterView.setAdapter(mAdapter);

		mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {	
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter stores DuitangInfo objects, so the item at the position is cast back
				// to one.
				DuitangInfo info = (DuitangInfo) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				String type = info.getMember_type();
				if(TextUtils.equals("ARTWORK", type)){
					intent.setClass(SearchPullActivity.this, ArtDetailActivity2.class);
					intent.putExtra("ARTWORK_ID",info.getMember_id());
					startActivity(intent);
				}else{
					// With no logged-in member ID, no row can be the user's own, so every member
					// row follows the visitor rules.
					if(TextUtils.isEmpty(Constant.memberId)){
						// A LEVEL 1, STATUS 0 member has no space to open here, so only a toast is
						// shown.
						if(TextUtils.equals("1",info.getMemberLevel())&&TextUtils.equals("0", info.getMemberApplyStatue()) ){
							T.showShort(SearchPullActivity.this, "此用户为普通用户,非卖家或艺术家");
						}else if(TextUtils.equals("1",info.getMemberLevel())&&TextUtils.equals("1", info.getMemberApplyStatue()) ){
							intent.setClass(SearchPullActivity.this, VisitorCheckVisitorSpaceFragmentActivity.class);
							intent.putExtra("MEMBER_ID",info.getMember_id());
							startActivity(intent);
						}else if(TextUtils.equals("2",info.getMemberLevel())){
							intent.setClass(SearchPullActivity.this, VisitorCheckAuthenticationArtistSpaceFragmentActivity.class);
							intent.putExtra("MEMBER_ID",info.getMember_id());
							startActivity(intent);
						}else{
							T.showShort(SearchPullActivity.this, "信息错误，请重新获取！");
						}
					}else{
						// For the user's own entry, the screens get WHAT and SHOW_WHAT extras
						// instead of a MEMBER_ID.
						if(TextUtils.equals(Constant.memberId, info.getMember_id()) ){
							//本人请求
							if(TextUtils.equals("1",info.getMemberLevel())&&TextUtils.equals("0", info.getMemberApplyStatue()) ){
								intent.setClass(SearchPullActivity.this, VisitorSpaceActivity.class);
								intent.putExtra("WHAT", "visitor");
								intent.putExtra("SHOW_WHAT","FS");
								startActivity(intent);
							}else if(TextUtils.equals("1",info.getMemberLevel())&&TextUtils.equals("1", info.getMemberApplyStatue()) ){
								intent.setClass(SearchPullActivity.this, ArtistNotAuthenticationSpaceFragmentActivity.class);
								intent.putExtra("WHAT", "seller");
								intent.putExtra("SHOW_WHAT","ZP");
								startActivity(intent);
							}else if(TextUtils.equals("2",info.getMemberLevel())){
								intent.setClass(SearchPullActivity.this, ArtistAuthenticationSpaceFragmentActivity.class);
								intent.putExtra("SHOW_WHAT","ZP");
								startActivity(intent);
							}else{
								T.showShort(SearchPullActivity.this, "信息错误，请重新获取！");
							}
						}else{
							if(TextUtils.equals("1",info.getMemberLevel())&&TextUtils.equals("0", info.getMemberApplyStatue()) ){
								T.showShort(SearchPullActivity.this, "此用户为普通用户,非卖家或艺术家");
							}else if(TextUtils.equals("1",info.getMemberLevel())&&TextUtils.equals("1", info.getMemberApplyStatue()) ){
								intent.setClass(SearchPullActivity.this, VisitorCheckVisitorSpaceFragmentActivity.class);
								intent.putExtra("MEMBER_ID",info.getMember_id());
								startActivity(intent);
							}else if(TextUtils.equals("2",info.getMemberLevel())){
								intent.setClass(SearchPullActivity.this, VisitorCheckAuthenticationArtistSpaceFragmentActivity.class);
								intent.putExtra("MEMBER_ID",info.getMember_id());
								startActivity(intent);
							}else{
								T.showShort(SearchPullActivity.this, "信息错误，请重新获取！");
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * 选择菜单
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true marks every menu item as handled, while no item triggers any action.
		return true;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets onResume read the keyword from the newest intent when
		// one is delivered to this existing activity.
		setIntent(intent);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SearchPullActivity");
		mImageFetcher.setExitTasksEarly(false);
		String tempMsg = getIntent().getStringExtra("SEARCH_ET_DATA");
		// The first resume has no keyword yet: the list is cleared, the page is reset to 0, and
		// page 1 is requested below. On a later resume with the same keyword, the items stay and
		// the next page (e.g. 2) is requested. A different keyword clears the list and starts
		// again at page 1.
		if(TextUtils.isEmpty(searchMsg)){
			mAdapter.clear();
			searchMsg = tempMsg;
			currentPage = 0;
		} else {
			if(TextUtils.equals(tempMsg, searchMsg)){
				searchMsg = tempMsg;
			}else{
				//清空加入新搜索数据
				mAdapter.clear();
				searchMsg = tempMsg;
				currentPage = 0;
			}
		}
		// When offline, currentPage is not incremented, so the same page is requested on the next
		// resume.
		if (NetUtils.isConnected(SearchPullActivity.this)) {
			getArtistsDate(++currentPage);
		} else {
			T.showShort(SearchPullActivity.this, "当前无网络，请到设置中查看！");
			NetUtils.openSetting(SearchPullActivity.this);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchPullActivity");
	}

	/**
	 * 获取数据
	 * @param currentPage 请求数据的第几页
	 */
	private void getArtistsDate(int currentPage){
		// SHOW_COUNT fixes 10 rows per page; the keyword is URI-encoded, and the page number is
		// appended by AddItemToContainer.
		String url = "http://203.0.113.10:8080/art/appartwork/searchAll.do?KEYWORDS="+Uri.encode(searchMsg)+"&SHOW_COUNT=10&CURRENT_PAGE=";
		// Type 2 comes back as the event's what value, which onEventMainThread treats as "append
		// at the end".
		AddItemToContainer(currentPage, 2, url);
	}
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Each load-more gesture asks for the page after the last one requested.
		getArtistsDate(++currentPage);
	}
	
	/**
	 * Holds DuitangInfo rows in a LinkedList. The add methods do not notify the view, so callers
	 * follow them with notifyDataSetChanged; clear notifies by itself.
	 */
	public class StaggeredAdapter extends BaseAdapter {

		private LinkedList<DuitangInfo> mInfos;

		public StaggeredAdapter() {
			mInfos = new LinkedList<DuitangInfo>();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DuitangInfo duitangInfo = mInfos.get(position);
			final ViewHolder viewHolder;
			// Recycled rows keep their ViewHolder in the tag, so the child views are looked up
			// only when a row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.search_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.search_art_iv);
				viewHolder.nameTv = (TextView) convertView.findViewById(R.id.search_name_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			mImageFetcher.loadImage(duitangInfo.getArt_path(), viewHolder.imageView);
			viewHolder.nameTv.setText(duitangInfo.getMember_name());
			return convertView;
		}

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mInfos.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0, so ids can't tell rows apart.
			return 0;
		}

		public void addItemLast(List<DuitangInfo> datas) {
			mInfos.addAll(datas);
		}
		
		/**
		 * Replaces all rows with the given list.
		 */
		public void addItem(List<DuitangInfo> datas) {
			mInfos.clear();
			mInfos.addAll(datas);
		}

		public void clear() {
			mInfos.clear();
			notifyDataSetChanged();
		}

		private class ViewHolder {
			ImageView imageView;
			TextView nameTv;
		}
		
		/**
		 * For each row whose member ID matches, the mark status flips and the fans count moves by
		 * one: status "1" with fans "5" becomes "0" and "4". A non-numeric fans count makes
		 * Integer.parseInt throw.
		 */
		public void updateDate(String userId){
			for (int i = 0; i < mInfos.size(); i++) {
				if(TextUtils.equals(userId, mInfos.get(i).getMember_id())){
					if(TextUtils.equals("1", mInfos.get(i).getMarkStatus())){//如果已关注
						mInfos.get(i).setMarkStatus("0");//设置成未关注
						mInfos.get(i).setFans_count((Integer.parseInt(mInfos.get(i).getFans_count())-1)+"");
					}else{//如果未关注
						mInfos.get(i).setMarkStatus("1");//设置成已关注
						mInfos.get(i).setFans_count((Integer.parseInt(mInfos.get(i).getFans_count())+1)+"");
					}
				}
			}
			SearchPullActivity.this.mAdapter.notifyDataSetChanged();
		}
		/**
		 * addFirst is called in list order, so [a, b, c] ends up at the top as c, b, a.
		 */
		public void addItemTop(List<DuitangInfo> datas) {
			for (DuitangInfo info : datas) {
				mInfos.addFirst(info);
			}
		}
	}


	@Override
	public void onClick(View v) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		searchModel.destoryModel();
		ScreenManager.getScreenManager().popActivity(this);
	}
	
	/**
	 * Handles only replies with code 1; a missing code defaults to "0", and any other code does
	 * nothing.
	 */
	public void onEventMainThread(JsonEventBus event ){
		String result= event.getJson();
		String code = JsonUtils.getString(result, "code", "0");	
		switch(Integer.parseInt(code)){
			case 1:{
				try {
					int mType = event.getWhat();
					
					List<DuitangInfo> duitangs = new ArrayList<DuitangInfo>();
					// Any JSON error here is caught below, which leaves the list unchanged and the
					// loading dialog still showing.
					JSONArray blogsJson = new JSONObject(result).getJSONArray("data");
					for (int i = 0; i < blogsJson.length(); i++) {
						JSONObject newsInfoLeftObject = blogsJson.getJSONObject(i);
						DuitangInfo newsInfo1 = new DuitangInfo();
						// Null fields become ""; a non-null IMAGE path is prefixed with the server
						// base path.
						newsInfo1.setArt_path(newsInfoLeftObject.isNull("IMAGE") ? "" : "http://203.0.113.10:8080/art/"+newsInfoLeftObject.getString("IMAGE"));
						newsInfo1.setMember_name(newsInfoLeftObject.isNull("NAME") ? "" : newsInfoLeftObject.getString("NAME"));
						newsInfo1.setMember_id(newsInfoLeftObject.isNull("ID") ? "" : newsInfoLeftObject.getString("ID"));
						newsInfo1.setMemberLevel(newsInfoLeftObject.isNull("LEVEL") ? "" : newsInfoLeftObject.getString("LEVEL"));
						newsInfo1.setMemberApplyStatue(newsInfoLeftObject.isNull("STATUS") ? "" : newsInfoLeftObject.getString("STATUS"));
						newsInfo1.setMember_type(newsInfoLeftObject.isNull("TYPE") ? "" : newsInfoLeftObject.getString("TYPE"));
						duitangs.add(newsInfo1);
					}
					
					// what 1 prepends and stops refreshing, 2 appends, and 3 replaces the list;
					// other values add nothing, but the dialog is still dismissed.
					if (mType == 1) {
						mAdapter.addItemTop(duitangs);
						mAdapter.notifyDataSetChanged();
						mAdapterView.stopRefresh();
					} else if (mType == 2) {
						mAdapterView.stopLoadMore();
						mAdapter.addItemLast(duitangs);
						mAdapter.notifyDataSetChanged();
					}  else if (mType == 3) {
						mAdapterView.stopLoadMore();
						mAdapter.addItem(duitangs);
						mAdapter.notifyDataSetChanged();
					}
					
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	/**
	 * A page index of 0 is sent as 1, so the server never receives page 0; e.g. an index of 3
	 * makes the URL end "CURRENT_PAGE=3".
	 */
	private void AddItemToContainer(int pageindex, int type, String url) {
		int page = pageindex;
		if (pageindex == 0) {
			page = 1;
		}
		url += page;
		searchModel.searchData(url, type);
	}
}
