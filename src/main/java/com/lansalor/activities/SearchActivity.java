/*
 * Shows search results handed over by the launching intent, loads further pages as the user
 * scrolls to the bottom, and opens a detail or space screen for a tapped row. initData fills
 * searchList from the "SEARCH_DATA" extra. Each further page is requested through the shared
 * SearchModel and comes back through onEventMainThread, which adds it to the same list and
 * rebuilds the adapter. The footer view is attached before each page request and removed once data
 * is applied, and the model is released in onDestroy.
 */
package com.lansalor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lansalor.R;
import com.lansalor.adapter.SearchListAdapter;
import com.lansalor.base.BaseActivity;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.SearchModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity{
	
	/**
	 * Keyword from the "SEARCH_ET_DATA" extra, sent again with every further page request.
	 */
	private String searchMsg;
	/**
	 * Backing list for the adapter; each row is a map keyed by server field names such as TYPE,
	 * ID, LEVEL and STATUS.
	 */
	private List<HashMap<String, Object>> searchList = new ArrayList<HashMap<String, Object>>();
	private ListView searchLv;
	private SearchListAdapter adapter;
	private View footer;
	/**
	 * 列表最后一个显示的值
	 */
	private int lastItem;
	/**
	 * Shared model instance; destoryModel is called on it in onDestroy.
	 */
	private SearchModel searchModel;
	/**
	 * 搜索查询时,因为是多次查询,避免第二次查询时第一次查询的数据未进行上次查询结果的清空,通过此标识标示,如果为true,则进行清空操作,否则不进行清空
	 */
	private boolean searchFlag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		searchModel = SearchModel.getInstance();
		// Inflated once and reused: attached when a page is requested and detached when results
		// are applied.
		footer = getLayoutInflater().inflate(R.layout.list_load_footer, null);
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
				Intent intent = new Intent(SearchActivity.this, SearchDialogActivity.class);
				startActivity(intent);
			}
		});
		searchLv = (ListView) findViewById(R.id.search_lv);
		// Must run after searchLv is found, because initData sets the adapter on it.
		initData();
		searchLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// lastItem equals the list size only when the last data row is visible, and
				// checking only at SCROLL_STATE_IDLE sends one request per stop instead of one per
				// scroll frame.
				if(lastItem == searchList.size() && scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					// A full last page is taken to mean more may follow: 20 rows asks for the next
					// page, 17 rows does not; 0 rows also passes this test.
					if(searchList.size()%10 == 0){
						// With the flag false, onEventMainThread appends the new page instead of
						// replacing the list.
						searchFlag = false;
						searchLv.addFooterView(footer);
						searchModel.search(searchMsg, searchList);
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Number of rows up to the last visible one, e.g. first 12 with 8 visible gives
				// 20.
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});
		searchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Positions at or past the list size belong to the footer row, so the tap is
				// ignored.
				if(position >= searchList.size())
					return;
				String type = searchList.get(position).get("TYPE").toString();
				// ARTWORK rows open the artwork detail with the row ID; any other TYPE is handled
				// as a member.
				if(TextUtils.equals("ARTWORK", type)){
					intent.setClass(SearchActivity.this, ArtDetailActivity2.class);
					intent.putExtra("ARTWORK_ID",searchList.get(position).get("ID").toString());
					startActivity(intent);
				}else{
					// The row is the logged-in member's own entry when its ID equals
					// Constant.memberId; own-space screens are opened without a MEMBER_ID extra.
					if(searchList.get(position).containsKey("ID")&&!TextUtils.isEmpty(Constant.memberId)&&TextUtils.equals(Constant.memberId, searchList.get(position).get("ID").toString()) ){
						//本人请求
						if(TextUtils.equals("1",searchList.get(position).get("LEVEL").toString())&&TextUtils.equals("0", searchList.get(position).get("STATUS").toString()) ){
							intent.setClass(SearchActivity.this, VisitorCheckVisitorSpaceFragmentActivity.class);
							startActivity(intent);
						}else if(TextUtils.equals("1",searchList.get(position).get("LEVEL").toString())&&TextUtils.equals("1", searchList.get(position).get("STATUS").toString()) ){
							intent.setClass(SearchActivity.this, ArtistNotAuthenticationSpaceFragmentActivity.class);
							startActivity(intent);
						}else if(TextUtils.equals("2",searchList.get(position).get("LEVEL").toString())){
							intent.setClass(SearchActivity.this, ArtistAuthenticationSpaceFragmentActivity.class);
							startActivity(intent);
						}else{
							T.showShort(SearchActivity.this, "信息错误，请重新获取！");
						}
					}else{
						// Another member's row is opened only if LEVEL, STATUS and ID are all
						// present; otherwise the tap does nothing.
						if(searchList.get(position).containsKey("LEVEL")&&searchList.get(position).containsKey("STATUS")&&searchList.get(position).containsKey("ID")){
							if(TextUtils.equals("1",searchList.get(position).get("LEVEL").toString())&&TextUtils.equals("0", searchList.get(position).get("STATUS").toString()) ){
								intent.setClass(SearchActivity.this, VisitorCheckVisitorSpaceFragmentActivity.class);
								intent.putExtra("MEMBER_ID",searchList.get(position).get("ID").toString());
								startActivity(intent);
							}else if(TextUtils.equals("1",searchList.get(position).get("LEVEL").toString())&&TextUtils.equals("1", searchList.get(position).get("STATUS").toString()) ){
								// For other members, both LEVEL 1 statuses open the same visitor
								// screen with the member ID.
								intent.setClass(SearchActivity.this, VisitorCheckVisitorSpaceFragmentActivity.class);
								intent.putExtra("MEMBER_ID",searchList.get(position).get("ID").toString());
								startActivity(intent);
							}else if(TextUtils.equals("2",searchList.get(position).get("LEVEL").toString())){
								intent.setClass(SearchActivity.this, VisitorCheckAuthenticationArtistSpaceFragmentActivity.class);
								intent.putExtra("MEMBER_ID",searchList.get(position).get("ID").toString());
								startActivity(intent);
							}else{
								T.showShort(SearchActivity.this, "信息错误，请重新获取！");
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Reads the keyword and the first page JSON from the intent; a null or empty "data" array
	 * leaves the list empty.
	 */
	private void initData() {
		Intent intent = getIntent();
		searchMsg = intent.getStringExtra("SEARCH_ET_DATA");
		String json = intent.getStringExtra("SEARCH_DATA");
		List<HashMap<String, Object>> tempList;
		tempList = JsonUtils.getJsonList(json, "data");
		searchList.clear();
		if(tempList != null && tempList.size() != 0){
			searchList.addAll(tempList);
		}
		// The adapter wraps searchList itself, so later changes to the list show after a data
		// change notice or a new adapter.
		adapter = new SearchListAdapter(this, searchList);
		searchLv.setAdapter(adapter);
		if(searchLv.getFooterViewsCount()!=0)
			searchLv.removeFooterView(footer);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		searchModel.destoryModel();
	}
	
	/**
	 * Receives JsonEventBus events on the main thread. A missing "code" defaults to "0" and shows
	 * a failure toast, code 1 applies the "data" array, and other codes are ignored; a non-numeric
	 * code makes Integer.parseInt throw.
	 */
	public void onEventMainThread(JsonEventBus event ){
		String result= event.getJson();
		String code = JsonUtils.getString(result, "code", "0");	
		switch(Integer.parseInt(code)){
			case 0:{
				T.showShort(SearchActivity.this, "获取数据失败，请重试！");
				break;
			}
			case 1:{
				List<HashMap<String, Object>> tempList;
				tempList = JsonUtils.getJsonList(result, "data");
				// True replaces the current results; the scroll listener sets it false so that
				// pages append.
				if(searchFlag)
					searchList.clear();
				if(tempList != null && tempList.size() != 0){
					searchList.addAll(tempList);
				}
				adapter = new SearchListAdapter(this, searchList);
				searchLv.setAdapter(adapter);
				if(searchLv.getFooterViewsCount()!=0)
					searchLv.removeFooterView(footer);
				break;
			}
		}
	}
	
}
