/*
 * Shows one artwork's comments in a paged list and lets a logged-in member post a new comment.
 * ArtCommentModel sends the requests, and the replies come back as JsonEventBus events on the main
 * thread. In those events, what == 1 carries a page of comments and what == 4 carries the result
 * of a post. Pages are appended to commentData, which each new adapter displays, while a
 * successful post replaces the list with the reply's data. Scrolling to the end requests another
 * page only when the list size is a multiple of 10, and a loading footer stays up until a
 * successful reply removes it.
 */
package com.lansalor.activities;

import android.app.Dialog;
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
import com.lansalor.adapter.ArtDetailCommentListAdapter;
import com.lansalor.base.BaseActivity;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.ArtCommentModel;
import com.lansalor.view.DialogUtils;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArtCommentActivity extends BaseActivity implements View.OnClickListener {
	private ArtDetailCommentListAdapter adapter;
	/**
	 * This list is passed to the model with each page request and is filled by onEventMainThread;
	 * every adapter built here wraps this same instance.
	 */
	private List<HashMap<String, Object>> commentData = new ArrayList<HashMap<String, Object>>();
	private ArtCommentModel artCommentModel;
	private ListView listView;
	private EditText commentInfoEt;
	private String artWorkId;
	private Dialog dialog;
	/**
	 * Set by onScroll to the index just past the last visible row, which is then compared with the
	 * list size.
	 */
	private int lastItem;
	private View footer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_artcomment);
		artWorkId = getIntent().getStringExtra("ARTWORK_ID");
		artCommentModel = ArtCommentModel.getInstance();

		// When offline, no request is sent; the user is sent to the system settings and the
		// loading dialog below is not shown.
		if (NetUtils.isConnected(this)) {
			artCommentModel.getCommentData(artWorkId, commentData);
		} else {
			T.showShort(ArtCommentActivity.this, "当前无网络，请到设置中查看！");
			NetUtils.openSetting(ArtCommentActivity.this);
		}

		// The dialog is shown only when a page is requested, and a what == 1 reply dismisses it.
		dialog = DialogUtils.createLoadingDialog(ArtCommentActivity.this);
		DialogUtils.diaClick(dialog);
		if (NetUtils.isConnected(this)) {
			dialog.show();
		}

		// Inflated once and reused as the footer for every page load.
		footer = getLayoutInflater().inflate(R.layout.list_load_footer, null);
		initView();
	}

	private void initView() {
		ImageView back_iBtn = (ImageView) findViewById(R.id.back_iBtn);
		back_iBtn.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.artcomment_list);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// For example, with 10 rows loaded and rows 3 to 9 visible, lastItem = 3 + 7 = 10,
				// which equals the size, so an idle list asks for more. A reply of 7 rows makes
				// the size 17; since 17 % 10 != 0, no further pages are requested. An empty list
				// also passes, because 0 == 0 and 0 % 10 == 0.
				if (lastItem == commentData.size() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 当滚动条滚动到数据最后一行的时候调用条件：最后一行可视的字等于整个数据的数量并且滚动条是静止的 而且每次拿的数量还需要是10的倍数，不是10的倍数就不往下拿了。
					if (commentData.size() % 10 == 0) {
						listView.addFooterView(footer);
						// 如果当前item的索引是数据列表的最后一个索引，说明用户滑到了最后一条
						artCommentModel.getCommentData(artWorkId, commentData);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});

		commentInfoEt = (EditText) findViewById(R.id.artcomment_info_et);
		Button commentBtn = (Button) findViewById(R.id.artcomment_btn);
		commentBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ArtCommentActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ArtCommentActivity");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the singleton model release whatever it holds for this screen.
		artCommentModel.destoryModel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iBtn:
			finish();
			break;
		case R.id.artcomment_btn:
			// An empty memberId is treated as not logged in.
			if (TextUtils.isEmpty(Constant.memberId)) {
				T.showShort(ArtCommentActivity.this, "当前用户未登录，请登录后进行评论！");
			} else {
				if (TextUtils.isEmpty(commentInfoEt.getText().toString())) {
					T.showShort(ArtCommentActivity.this, "评价内容为空，请输入内容后再进行评价！");
				} else {
					artCommentModel.comment(artWorkId, commentInfoEt.getText().toString());
					// The input is cleared as soon as the request is sent, before the reply
					// arrives.
					commentInfoEt.setText("");
				}
			}
			break;
		default:
			break;
		}
	}

	public void onEventMainThread(JsonEventBus event) {
		String result = event.getJson();
		int what = event.getWhat();
		// A missing code defaults to "0". A non-numeric code makes parseInt throw.
		String code = JsonUtils.getString(result, "code", "0");
		switch (Integer.parseInt(code)) {
		case 0:
			// code == 0
			if (what == 1) {
				// 数据请求失败
				T.showShort(ArtCommentActivity.this, "获取数据失败！请重新尝试！");
				dialog.dismiss();
			} else if (what == 4) {
				T.showShort(ArtCommentActivity.this, "评论发表失败，请重新尝试");
			}
			break;
		case 1:
			// code == 1
			if (what == 1) {
				// 拿到初始化的请求
				List<HashMap<String, Object>> tempList = JsonUtils.getJsonList(result, "data");

				// A null or empty page leaves the list unchanged, but the adapter is still rebuilt
				// below.
				if (tempList != null && tempList.size() != 0) {
					commentData.addAll(tempList);
				}

				// 加载数据
				adapter = new ArtDetailCommentListAdapter(ArtCommentActivity.this, commentData);
				listView.setAdapter(adapter);
				if (listView.getFooterViewsCount() != 0) {
					listView.removeFooterView(footer);
				}
				dialog.dismiss();
			} else if (what == 4) {
				// 加评论
				commentData.clear();

				List<HashMap<String, Object>> tempList = JsonUtils.getJsonList(result, "data");
				if (tempList != null && tempList.size() != 0) {
					commentData.addAll(tempList);
				}

				// 加载数据
				adapter = new ArtDetailCommentListAdapter(ArtCommentActivity.this, commentData);
				listView.setAdapter(adapter);
				if (listView.getFooterViewsCount() != 0) {
					listView.removeFooterView(footer);
				}

			}
			break;
		// Any other code changes nothing, including the dialog.
		default:
			break;
		}
	}
}
