/*
 * Shows a paged list of artists that loads more on scroll, fetched as JSON and filtered by a
 * category chosen from a popup and by a sort type chosen with two buttons. Views are built in
 * onActivityCreated, and onResume reloads page one unless the user is returning from an artist
 * space opened by a list tap. Every load goes through getArtistsDate and AddItemToContainer into a
 * ContentTask, whose parsed entries are appended to StaggeredAdapter on the main thread.
 * Categories and follow results arrive through onEventMainThread, which fills the popup list and
 * flips follow state in the adapter. memverLevelId, selectType and currentPage are the shared
 * query state that each reload resets or advances.
 */
package com.lansalor.waterfall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.activities.ArtistAuthenticationSpaceFragmentActivity;
import com.lansalor.activities.ArtistNotAuthenticationSpaceFragmentActivity;
import com.lansalor.activities.CancelFollowPromptActivity;
import com.lansalor.activities.SearchDialogActivity;
import com.lansalor.activities.VisitorCheckAuthenticationArtistSpaceFragmentActivity;
import com.lansalor.activities.VisitorCheckVisitorSpaceFragmentActivity;
import com.lansalor.activities.VisitorSpaceActivity;
import com.lansalor.base.BaseFragment;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.ArtistModel;
import com.lansalor.view.DialogUtils;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.T;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPeson extends BaseFragment implements MyXListView.MyIXListViewListener,
		android.view.View.OnClickListener {
	/** 会员级别 */
	private String memverLevelId = "";
	/**
	 * Sort value sent as SELECT_TYPE; it starts empty, and the two header buttons set it to
	 * "POPULAR" or "REGISTER".
	 */
	private String selectType = "";

	/**
	 * Static, so it outlives this fragment instance: a list tap that opens another screen sets it
	 * to 1, and the next onResume then skips the reload once and puts it back to 0, keeping the
	 * loaded pages in place.
	 */
	public static int pageFlag = 0;
	/**
	 * Popup categories; the first entry is the "all" entry with an empty ARTISTSORT_ID, added
	 * before the server list in onEventMainThread.
	 */
	private List<HashMap<String, Object>> artistCategory = new ArrayList<HashMap<String, Object>>();
	private FrameLayout choiseFl;
	private ImageView choiseIv;
	private FrameLayout searchFl;
	private Button followBtn;
	private Button newBtn;
	private Activity activity;
	private ListView categoryList;
	private int height;
	private PopupWindow popWindow;
	private Dialog dialog;
	private View bView;
	private ArtistModel artistModel;

	private MyXListView mAdapterView = null;
	private StaggeredAdapter mAdapter = null;
	private ImageFetcher mImageFetcher;
	private String flag = "";
	/**
	 * Last page requested; callers pre-increment it, so after a reset to 0 the first request asks
	 * for page 1 and each load-more asks for the next one.
	 */
	private int currentPage = 0;

	private int type = 2;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.artistModel = ArtistModel.getInstance();
		if (NetUtils.isConnected(activity)) {
			artistModel.getArtistCategory();
		} else {
			T.showShort(activity, "当前无网络，请到设置中查看！");
			NetUtils.openSetting(activity);

		}
		dialog = DialogUtils.createLoadingDialog(activity);
		DialogUtils.diaClick(dialog);
		dialog.setCancelable(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (this.bView != null) {
			this.init(this.bView);
			this.initPop();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.bView = inflater.inflate(R.layout.activity_artistspull, container,
				false);
		return bView;
	}

	@Override
	public void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
		dialog.show();
		if (artistCategory.size() > 0) {
			DialogUtils.calceDia(dialog);
		}
		if (pageFlag == 0) {
			mAdapter.clear();
			currentPage = 0;
			mAdapterView.setAdapter(mAdapter);
			this.getArtistsDate(memverLevelId, selectType,
					++currentPage, 10);
		} else if (pageFlag == 1) {
			pageFlag = 0;
		}
		MobclickAgent.onPageStart("MyPeson");

	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("MyPeson"); 
	}

	/**
	 * Finds the header controls and the list, routes their clicks to onClick, and registers this
	 * fragment for the list's load-more callbacks.
	 */
	public void init(View v) {
		this.choiseFl = (FrameLayout) v
				.findViewById(R.id.artists_choise_fl);
		this.choiseFl.setOnClickListener(this);
		this.choiseIv = (ImageView) v
				.findViewById(R.id.artists_choise_iv);
		this.searchFl = (FrameLayout) v
				.findViewById(R.id.artists_search_fl);
		this.searchFl.setOnClickListener(this);
		this.followBtn = (Button) v.findViewById(R.id.artists_follow_btn);
		this.newBtn = (Button) v.findViewById(R.id.artists_new_btn);
		this.followBtn.setOnClickListener(this);
		this.newBtn.setOnClickListener(this);
		
		// The fetcher is shared with StaggeredAdapter.getView, which loads every row image through
		// it.
		this.mImageFetcher = new ImageFetcher(getActivity(), 240);
		this.mImageFetcher.setLoadingImage(R.drawable.empty_photo);
		this.mAdapterView = (MyXListView) v.findViewById(R.id.list);
		this.mAdapterView.setPullLoadEnable(true);
		this.mAdapterView.setXListViewListener(this);
		this.mAdapter = new StaggeredAdapter(this.getActivity(),
				mAdapterView);
		this.mAdapterView
				.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(PLA_AdapterView<?> parent, View view,
							int position, long id) {
						DuitangInfo di = (DuitangInfo) parent
								.getItemAtPosition(position);
						Intent intent = new Intent();
						// A tap on the logged-in member's own entry opens one of their own spaces,
						// chosen by MEMBER_LEVEL and MEMBER_APPLY_STATUS: level "1" with status
						// "0", level "1" with status "1", or level "2" with any status; any other
						// combination goes to the error branch. Each launch sets pageFlag so the
						// list is not reloaded on return.
						if (!TextUtils.isEmpty(Constant.memberId) && TextUtils.equals(Constant.memberId, di.getMember_id())) {
							if (TextUtils.equals("1", di.getMemberLevel()) && TextUtils.equals("0", di.getMemberApplyStatue())) {
								intent.setClass(activity, VisitorSpaceActivity.class);
								intent.putExtra("WHAT", "visitor");
								intent.putExtra("SHOW_WHAT", "FS");
								startActivity(intent);
								pageFlag = 1;
							} else if (TextUtils.equals("1", di.getMemberLevel()) && TextUtils.equals("1", di.getMemberApplyStatue())) {
								intent.setClass(activity, ArtistNotAuthenticationSpaceFragmentActivity.class);
								intent.putExtra("WHAT", "seller");
								intent.putExtra("SHOW_WHAT", "ZP");
								startActivity(intent);
								pageFlag = 1;
							} else if (TextUtils.equals("2", di.getMemberLevel())) {
								intent.setClass(activity, ArtistAuthenticationSpaceFragmentActivity.class);
								intent.putExtra("SHOW_WHAT", "ZP");
								startActivity(intent);
								pageFlag = 1;
							} else {
								T.showShort( activity, "信息错误，请重新获取！");
							}
						} else {
							// For other members, level "1" with status "0" does nothing, while
							// level "1" with status "1" and level "2" open a visitor view of that
							// member keyed by MEMBER_ID; for example level "2" with status "0"
							// opens the authenticated artist view.
							if (TextUtils.equals("1", di.getMemberLevel()) && TextUtils.equals("0", di.getMemberApplyStatue())) {
							} else if (TextUtils.equals("1", di.getMemberLevel()) && TextUtils.equals("1", di.getMemberApplyStatue())) {
								intent.setClass(activity, VisitorCheckVisitorSpaceFragmentActivity.class);
								intent.putExtra("MEMBER_ID", di.getMember_id());
								startActivity(intent);
								pageFlag = 1;
							} else if (TextUtils.equals("2", di.getMemberLevel())) {
								intent.setClass(activity, VisitorCheckAuthenticationArtistSpaceFragmentActivity.class);
								intent.putExtra("MEMBER_ID", di.getMember_id());
								startActivity(intent);
								pageFlag = 1;
							} else {
								T.showShort( activity, "信息错误，请重新获取！");
							}
						}
					}
				});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	/**
	 * Builds the list query from the category id, the sort type and the page size; MEMBER_ID is
	 * added only when a member is logged in. The query ends with an empty CURRENT_PAGE, so that
	 * parameter must stay last. The page comes from the field currentPage, which every caller
	 * increments in the same call.
	 */
	private void getArtistsDate(String mEMBER_APPLY_TYPE,String mEMBER_TAG, int mCURRENT_PAGE,int sHOW_COUNT) {
		String url;
		if (TextUtils.isEmpty(Constant.memberId)) {
			url = "http://203.0.113.10:8080/art/"
					+ "appartist/getArtist.do?MEMBER_APPLY_TYPE="+mEMBER_APPLY_TYPE+"&SELECT_TYPE="+ mEMBER_TAG+"&SHOW_COUNT="+sHOW_COUNT+"&MEMBER_APPLY_STATUS=1"+"&CURRENT_PAGE=";
		} else {
			url = "http://203.0.113.10:8080/art/"
					+ "appartist/getArtist.do?MEMBER_APPLY_TYPE="+mEMBER_APPLY_TYPE+"&SELECT_TYPE="+ mEMBER_TAG+"&SHOW_COUNT="+sHOW_COUNT+"&MEMBER_ID="+Constant.memberId+"&MEMBER_APPLY_STATUS=1"+"&CURRENT_PAGE=";
		}
		// the page number is appended to the url when the task is started
		this.AddItemToContainer(this.currentPage, 2, url);
	}

	/**
	 * Holds the latest load so onLoadMore and AddItemToContainer can check whether it is still
	 * running; each load replaces it with a new task.
	 */
	ContentTask task = new ContentTask(this.getActivity(), 2);

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		if (this.task.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}
		this.getArtistsDate(memverLevelId, selectType, ++currentPage,10);
	}

	/**
	 * The popup spans the screen width; the background drawable together with setOutsideTouchable
	 * lets a touch outside the popup close it.
	 */
	private void initPop() {
		View menuView = LayoutInflater.from(activity).inflate(
				R.layout.artists_popwindow_view, null);
		categoryList = (ListView) menuView.findViewById(R.id.artists_category_lv);	
		categoryList.setAdapter(new PopAdapter());
		popWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popWindow.setBackgroundDrawable(new BitmapDrawable());
		popWindow.setOutsideTouchable(true);

	}

	/**
	 * Lists artistCategory in the popup; a row tap switches the category filter and reloads from
	 * page 1.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder= null;
			if (convertView==null) {
				convertView=LayoutInflater.from(activity).inflate(R.layout.artists_popwindow__item, null);
				holder=new ViewHolder();
				convertView.setTag(holder);						
				holder.groupItem=(TextView) convertView.findViewById(R.id.artists_category_tv);
				holder.nextIv=(ImageView) convertView.findViewById(R.id.artists_category_iv);
			}else {
				holder= (ViewHolder) convertView.getTag();
			}
			
			// Rows without ARTIST_SORT_NAME keep whatever text a recycled view already held.
			if (artistCategory.get(position).containsKey("ARTIST_SORT_NAME")) {
				holder.groupItem.setText(artistCategory.get(position).get("ARTIST_SORT_NAME").toString());
			}
			convertView.setClickable(true);
			convertView.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					// Reloads only when the tapped entry has no ARTISTSORT_ID or one that differs
					// from the current filter; tapping the current category leaves the popup open
					// and changes nothing. An entry without the key keeps the old filter but still
					// forces a reload.
					if (!artistCategory.get(position).containsKey("ARTISTSORT_ID")
							||  !TextUtils.equals(memverLevelId, artistCategory.get(position).get("ARTISTSORT_ID").toString())) {
						if (artistCategory.get(position).containsKey("ARTISTSORT_ID")) {
							memverLevelId = artistCategory.get(position).get("ARTISTSORT_ID").toString();
						}							
						mAdapter.clear();
						currentPage = 0;	
						getArtistsDate(memverLevelId, selectType, ++currentPage, 10);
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
	 * Fetches one page in the background and merges the parsed entries into StaggeredAdapter on
	 * the main thread, with mType choosing how: 1 puts them on top and ends the refresh, 2 appends
	 * them, 3 replaces the whole list. getArtistsDate passes 2, so its loads append.
	 */
	private class ContentTask extends AsyncTask<String, Integer, List<DuitangInfo>> {

		private Context mContext;
		private int mType = 1;

		public ContentTask(Context context, int type) {
			super();
			mContext = context;
			mType = type;

		}

		@Override
		protected List<DuitangInfo> doInBackground(String... params) {
			try {
				List<DuitangInfo> newList = parseNewsJSON(params[0]);
				return newList;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<DuitangInfo> result) {
			if (mType == 1) {
				mAdapter.addItemTop(result);
				mAdapter.notifyDataSetChanged();
				mAdapterView.stopRefresh();
			} else if (mType == 2) {
				mAdapterView.stopLoadMore();
				mAdapter.addItemLast(result);
				mAdapter.notifyDataSetChanged();
			} else if (mType == 3) {
				mAdapterView.stopLoadMore();
				mAdapter.addItem(result);
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Returns the entries it could read and never returns null: without a connection json
		 * stays empty and the JSONObject constructor throws, and a read error returns the empty
		 * list at once. If parsing fails midway, the entries built before the failure are kept.
		 * Each null field becomes an empty string, and a non-null MEMBER_IMAGE is prefixed with
		 * the server base to form a full image path.
		 */
		public List<DuitangInfo> parseNewsJSON(String url) throws IOException {
			List<DuitangInfo> newList = new ArrayList<DuitangInfo>();
			String json = "";
			if (Helper.checkConnection(mContext)) {
				try {
					json = Helper.getStringFromUrl(url, MyPeson.this.getActivity());
				} catch (IOException e) {
					e.printStackTrace();
					return newList;
				}
			}

			if (json != null) {
				try {
					JSONArray blogsJson = new JSONObject(json).getJSONArray("data");
					for (int i = 0; i < blogsJson.length(); i++) {
						JSONObject mJson = blogsJson.getJSONObject(i);
						DuitangInfo info = new DuitangInfo();
						info.setArt_path(mJson.isNull("MEMBER_IMAGE") ? ""
								: "http://203.0.113.10:8080/art/" + mJson.getString("MEMBER_IMAGE"));
						info.setMember_type(mJson.isNull("ARTIST_SORT_NAME") ? ""
								: mJson.getString("ARTIST_SORT_NAME"));
						info.setMember_name(mJson.isNull("MEMBER_NICKNAME") ? ""
								: mJson.getString("MEMBER_NICKNAME"));
						info.setMember_id(mJson.isNull("MEMBER_ID") ? ""
								: mJson.getString("MEMBER_ID"));
						info.setMarkStatus(mJson.isNull("MarkStatus") ? ""
								: mJson.getString("MarkStatus"));
						info.setProduct_count(mJson.isNull("COUNT_ZP") ? ""
								: mJson.getString("COUNT_ZP"));
						info.setFans_count(mJson.isNull("COUNT_FS") ? ""
								: mJson.getString("COUNT_FS"));			
						info.setMemberLevel(mJson.isNull("MEMBER_LEVEL") ? ""
								: mJson.getString("MEMBER_LEVEL"));
						info.setMemberApplyStatue(mJson.isNull("MEMBER_APPLY_STATUS") ? ""
								: mJson.getString("MEMBER_APPLY_STATUS"));
						newList.add(info);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return newList;
		}

	}

	/**
	 * Backs the artist list with a LinkedList so pages can be appended at the end or added at the
	 * front; each row shows image, name, category, work count, fan count and a follow button.
	 */
	public class StaggeredAdapter extends BaseAdapter {

		private Context mContext = null;
		private LinkedList<DuitangInfo> mInfos = null;
		private MyXListView mListView = null;

		private class ViewHolder {

			ImageView imageView;
			TextView nameTv;
			TextView levelTv;
			TextView productTv;
			TextView praiseTv;
			ImageView followBtn;
		}

		public StaggeredAdapter(Context context, MyXListView xListView) {
			super();
			mContext = context;
			mInfos = new LinkedList<DuitangInfo>();
			mListView = xListView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DuitangInfo duitangInfo = mInfos.get(position);
			ViewHolder holder = null;

			if (convertView == null) {
				LayoutInflater layoutInflator = LayoutInflater.from(parent.getContext());
				convertView = layoutInflator.inflate(R.layout.artists_item, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.artists_item_iv);
				holder.nameTv = (TextView) convertView.findViewById(R.id.artists_item_name_tv);
				holder.levelTv = (TextView) convertView.findViewById(R.id.artists_item_level_tv);
				holder.productTv = (TextView) convertView.findViewById(R.id.artists_item_product_tv);
				holder.praiseTv = (TextView) convertView.findViewById(R.id.artists_item_priase_tv);
				holder.followBtn = (ImageView) convertView.findViewById(R.id.artists_item_follow_Button);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			mImageFetcher.loadImage(duitangInfo.getArt_path(), holder.imageView);
			holder.nameTv.setText(duitangInfo.getMember_name());
			holder.levelTv.setText(duitangInfo.getMember_type());
			holder.productTv.setText("作品"+duitangInfo.getProduct_count());
			holder.praiseTv.setText(duitangInfo.getFans_count());
			// MarkStatus "1" shows the followed image; any other value, including empty, shows the
			// follow image.
			if (TextUtils.equals("1", duitangInfo.getMarkStatus())) {
				holder.followBtn.setBackgroundResource(R.drawable.an_yiguanzhu);
			} else {
				holder.followBtn.setBackgroundResource(R.drawable.an_jiaguanzhu);

			}
			holder.followBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a logged-in member no follow call is made. A followed entry first
					// opens CancelFollowPromptActivity with request code 1, and onActivityResult
					// then calls follow with status "1"; an unfollowed entry calls follow directly
					// with its current status.
					if (TextUtils.isEmpty(Constant.memberId)) {
						T.showShort(activity, "请登录后再进行操作！");
					} else {
						if (TextUtils.equals("1", duitangInfo.getMarkStatus())) {
							Intent intent = new Intent(activity, CancelFollowPromptActivity.class);
							intent.putExtra("MEMBER_ID",duitangInfo.getMember_id());
							startActivityForResult(intent, 1);
						}else {
							artistModel.follow(duitangInfo.getMember_id(), duitangInfo.getMarkStatus());
						}
					}
				}
			});

			return convertView;
		}

		@Override
		public int getCount() {
			return mInfos.size(); 
		}

		@Override
		public Object getItem(int position) {
			return mInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void addItemLast(List<DuitangInfo> datas) {
			mInfos.addAll(datas);
		}

		/**
		 * Replaces the whole list; ContentTask uses it for type 3.
		 */
		public void addItem(List<DuitangInfo> mList) {
			mInfos.clear();
			mInfos.addAll(mList);

		}

		public void clear() {
			mInfos.clear();

		}

		/**
		 * Toggles the follow state of every entry with this member id and moves its fan count by
		 * one. For example, "12" becomes "13" on follow and "11" on unfollow. Empty text counts as
		 * 0; other fan count text must be an integer, because Integer.parseInt throws otherwise.
		 */
		public void updateDate(String memberId) {
			for (int i = 0; i < mInfos.size(); i++) {
				if (TextUtils.equals(memberId, mInfos.get(i).getMember_id())) {
					if (TextUtils.equals("1", mInfos.get(i).getMarkStatus())) {
						mInfos.get(i).setMarkStatus("0");
						mInfos.get(i).setFans_count(String.valueOf(parseFans(mInfos.get(i).getFans_count())-1));
					}else {
						mInfos.get(i).setMarkStatus("1");
						mInfos.get(i).setFans_count(String.valueOf(parseFans(mInfos.get(i).getFans_count())+1));
					}
				}
			}
			mAdapter.notifyDataSetChanged();
		}

		private int parseFans(String count) {
			return TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
		}


		/**
		 * Each entry goes to the front in turn, so a batch ends up reversed: adding a, b, c to a
		 * list holding x gives c, b, a, x.
		 */
		public void addItemTop(List<DuitangInfo> datas) {
			for (DuitangInfo info : datas) {
				mInfos.addFirst(info);
			}
		}

	}

	/**
	 * Cancels a running load so an old page from a previous filter cannot land in the new list,
	 * maps page 0 to 1, appends the page number to the url and starts a fresh task, since an
	 * AsyncTask can run only once.
	 */
	private void AddItemToContainer(int pageindex, int type, String url) {
		if (this.task.getStatus() == AsyncTask.Status.RUNNING) {
			this.task.cancel(true);
		}
		if (pageindex == 0) {
			pageindex = 1;
		}
		String tmpUrl = url + pageindex;
		this.task = new ContentTask(getActivity(), type);
		this.task.execute(tmpUrl);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 1) {
			String memberId = data.getStringExtra("MEMBER_ID");
			artistModel.follow(memberId, "1"); 
		} 
				
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.artists_choise_fl:
			// The popup drops down below the arrow icon, shifted by the two dimension resources.
			int x=(int)this.getResources().getDimension(R.dimen.artists_pop_leftmargin);
			int y=(int) this.getResources().getDimension(R.dimen.artists_pop_topmargin);
			popWindow.showAsDropDown(choiseIv, x, y);		
			break;

		case R.id.artists_follow_btn:
			// Switches to "POPULAR" only when the current type is set and different, so while
			// selectType is still empty this button changes nothing; otherwise it restyles both
			// buttons and reloads from page 1.
			if (!TextUtils.equals("POPULAR", selectType) && !TextUtils.equals("", selectType)) {
				followBtn.setBackgroundResource(R.color.black);
				newBtn.setBackgroundResource(R.drawable.personset_buybtn_back);
				followBtn.setTextColor(Color.WHITE);
				newBtn.setTextColor(Color.BLACK);
				selectType = "POPULAR";
				mAdapter.clear();
				currentPage = 0;	
				getArtistsDate(memverLevelId, selectType, ++currentPage, 10);
			}
			break;

		case R.id.artists_new_btn:
			// Switches to "REGISTER" from any other type, including the initial empty one,
			// swapping the button styles and reloading from page 1.
			if (!TextUtils.equals("REGISTER", selectType)) {
				followBtn.setBackgroundResource(R.drawable.personset_buybtn_back);
				newBtn.setBackgroundResource(R.color.black);
				followBtn.setTextColor(Color.BLACK);
				newBtn.setTextColor(Color.WHITE);
				selectType = "REGISTER";
				mAdapter.clear();
				currentPage = 0;	
				getArtistsDate(memverLevelId, selectType, ++currentPage,10);
			}
			break;

		case R.id.artists_search_fl:
			Intent intent = new Intent(activity, SearchDialogActivity.class);
			activity.startActivity(intent);
			break;

		default:
			break;
		}

	}

	/**
	 * Runs on the main thread for each JsonEventBus event. The reply's code defaults to "0" when
	 * absent and must be an integer text, because Integer.parseInt throws otherwise; "0" goes to
	 * the error branch, "1" is dispatched by what, and other codes are ignored.
	 */
	public void onEventMainThread(JsonEventBus event) {
				String result = event.getJson();
				int what = event.getWhat();
				String code = JsonUtils.getString(result, "code", "0");
				
				switch (Integer.parseInt(code)) {
				case 0:
					T.showShort(activity,"获取数据失败，请重试！");
					break;
					
				case 1:
					if (what == 5) {
						
						// For what 5, an "all" entry with an empty id is put first so it matches
						// the initial empty memverLevelId and sends no category filter; then the
						// server's data list is added and the loading dialog closed.
						HashMap<String, Object> tempMap=new HashMap<String, Object>();
						tempMap.put("ARTISTSORT_ID", "");
						tempMap.put("ARTIST_SORT_NAME", activity.getString(R.string.all));
						artistCategory.add(tempMap);							
						artistCategory.addAll(JsonUtils.getJsonList(result, "data"));
						dialog.dismiss();

					} else if (what == 13) {

						// For what 13, the event message holds a member id; every list entry with
						// that id has its follow state and fan count flipped through updateDate.
						String userId=event.getMessage();
						mAdapter.updateDate(userId);
					}

					break;

				default:
					break;
				}
			
	}
	
}
