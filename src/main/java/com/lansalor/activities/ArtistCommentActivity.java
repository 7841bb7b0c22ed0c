/*
 * Lists comments for the member named by the MEMBER_ID extra and lets the logged-in user post a
 * new one. Loading and posting both go through the ArtistCommentModel singleton, and replies
 * arrive in onEventMainThread as JsonEventBus events: what 1 carries a page of comments and what 4
 * the reply to a post. commentData is shared by the model requests and the adapter; it grows page
 * by page as the user scrolls to the end and is replaced after a post.
 */
package com.lansalor.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.ArtistCommentListAdapter;
import com.lansalor.base.BaseActivity;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.ArtistCommentModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 艺术家评论页面
 */
public class ArtistCommentActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView listView;
	/**
	 * A loading row added to the list while another page is requested, and removed when a reply
	 * event arrives.
	 */
	private View footer;
	/**
	 * One past the last visible row, including any footer, updated on every scroll.
	 */
	private int lastItem;
	private List<HashMap<String, Object>> commentData = new ArrayList<HashMap<String, Object>>();
	private ArtistCommentListAdapter adapter;

	private EditText commentInfoEt;// 编辑框

	private String memberId;// 获取Intent传过来的memberId

	private ArtistCommentModel artistCommentModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_RESIZE shrinks the window when the keyboard opens, so the comment box stays
		// visible.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_artcomment);
		memberId = getIntent().getStringExtra("MEMBER_ID");
		artistCommentModel = ArtistCommentModel.getInstance();
		artistCommentModel.getCommentData(memberId, commentData);
		// Inflated with a null parent so it can be attached to the list later with addFooterView.
		footer = getLayoutInflater().inflate(R.layout.list_load_footer, null);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		ImageView back_iBtn = (ImageView) this.findViewById(R.id.back_iBtn);
		back_iBtn.setOnClickListener(this);

		listView = (ListView) this.findViewById(R.id.artcomment_list);
		/**
		 * listView设置滚动监听，上拉加载更多
		 */
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only at the bottom, when scrolling stops, and when the count is a
				// multiple of ten. For example, 20 rows with row 20 visible give lastItem 20, so a
				// new page is requested; with 17 rows the last page was short and nothing is
				// requested.
				if (lastItem == commentData.size()
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& commentData.size() % 10 == 0) {
					listView.addFooterView(footer);

					artistCommentModel.getCommentData(memberId, commentData);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});
		commentInfoEt = (EditText) this.findViewById(R.id.artcomment_info_et);
		Button commentBtn = (Button) this.findViewById(R.id.artcomment_btn);
		commentBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ArtistCommentActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ArtistCommentActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		artistCommentModel.destoryModel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iBtn:
			finish();
			break;

		case R.id.artcomment_btn:
			// Posting needs a logged-in Constant.memberId and non-empty text; the field memberId
			// is the member who receives the comment.
			if (TextUtils.isEmpty(Constant.memberId)) {
				T.showShort(this, "当前用户未登录，请登录后进行评论！");
			} else if (TextUtils.isEmpty(commentInfoEt.getText().toString())) {
				T.showShort(this, "评价内容为空，请输入内容后再进行评价！");
			} else {
				artistCommentModel.comment(memberId, commentInfoEt.getText()
						.toString());
				// The box is cleared as soon as the comment is sent, before the reply confirms it.
				commentInfoEt.setText("");
			}

			break;
		}
	}

	public void onEventMainThread(JsonEventBus event) {
		String result = event.getJson();
		System.out.println("result=" + result);
		int what = event.getWhat();
		// A missing code counts as "0"; codes other than 0 and 1 fall through the switch and do
		// nothing.
		String code = JsonUtils.getString(result, "code", "0");
		switch (Integer.parseInt(code)) {
		case 0:
			if (what == 1) {
				T.showShort(this, "获取数据失败！请重新尝试！");
				if (listView.getFooterViewsCount() != 0) {
					listView.removeFooterView(footer);
				}
			} else if (what == 4) {
				T.showShort(this, "评论发表失败，请重新尝试");
			}
			break;
		case 1:
			List<HashMap<String, Object>> tempList = null;
			if (what == 1) {
				tempList = JsonUtils.getJsonList(result, "data");
				if (tempList != null && tempList.size() != 0) {
					commentData.addAll(tempList);
				}

				// The first visible position and its pixel offset are saved before setAdapter,
				// because a new adapter scrolls the list back to the top; setSelectionFromTop
				// restores that place.
				int position = listView.getFirstVisiblePosition();
				View firstChild = listView.getChildAt(0);
				int top = firstChild == null ? 0 : firstChild.getTop();
				adapter = new ArtistCommentListAdapter(this, commentData);
				listView.setAdapter(adapter);
				listView.setSelectionFromTop(position, top);
				if (listView.getFooterViewsCount() != 0) {
					listView.removeFooterView(footer);
				}
			} else if (what == 4){
				// After a post the list is cleared and refilled from this reply's data array
				// alone, so it shows only what the reply contains.
				commentData.clear();
				tempList = JsonUtils.getJsonList(result, "data");
				if (tempList != null && tempList.size() != 0) {
					commentData.addAll(tempList);
				}

				adapter = new ArtistCommentListAdapter(this, commentData);
				listView.setAdapter(adapter);
				if (listView.getFooterViewsCount() != 0) {
					listView.removeFooterView(footer);
				}
			}
			
			break;
		}
	}
}
