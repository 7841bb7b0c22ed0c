/*
 * Loads a member's artworks page by page from a server into a pull-to-refresh list and lets the
 * user refresh, load more, or filter by keyword typed into the search box. The lifecycle calls
 * init and then onRe. onRe builds the base url from the launching Intent and memberID and starts
 * the first load. Every load goes through AddItemToContainer, which appends the page number to the
 * shared url and runs a ContentTask; that task parses the JSON into DuitangInfo items and hands
 * them to StaggeredAdapter. The task's type decides whether the items replace the list or are
 * appended. Tapping an item either posts a PhotoEventBus event and closes the activity, or opens
 * the artwork detail screen.
 */
package com.lansalor.waterfall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.activities.ArtDetailActivity2;
import com.lansalor.activities.SearchDialogActivity;
import com.lansalor.model.ArtDetailModel;
import com.lansalor.eventbus.PhotoEventBus;
import com.ypy.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的空间不可编辑作品
 */
@SuppressLint("ValidFragment")
public class MySpaceNotEditorWorks extends Fragment implements
		XListView.IXListViewListener {
	/**
	 * Root view of this fragment
	 */
	private View bView;

	/**
	 * List view that supports refreshing and loading more data.
	 */
	private XListView mAdapterView = null;

	/**
	 * This is a normal image adapter extends from BaseAdapter
	 */
	private StaggeredAdapter mAdapter = null;

	/**
	 * The image fetcher loads images asynchronously
	 */
	private ImageFetcher mImageFetcher;
	private String name;
	/**
	 * Overwritten in onRe with the Intent's "flag" extra, so it is null when the launcher sent
	 * none; the item click handler only tests it for null.
	 */
	private String flag = "";
	/**
	 * Page number last requested; onRefresh and onRe set it to 1, search sets it to 0, and
	 * onLoadMore increments it before each request.
	 */
	private int currentPage = 1;
	/**
	 * Last load type chosen by the search box: 2 for the plain listing, 3 for a keyword search.
	 */
	private int type = 2;
	private String memberID;
	private EditText mSearch;
	private ImageButton mSearch_btn;
	private ImageButton mBack;
	private String sortid = "";
	/**
	 * Holds the most recent load so AddItemToContainer can cancel it while it is still running; it
	 * is replaced on every request.
	 */
	ContentTask task = new ContentTask(getActivity(), 2);
	/**
	 * Static, so every instance of this fragment shares one url; onRe and the search box write it,
	 * and refresh and load more read it.
	 */
	static String url = "";
	/**
	 * Written from the background thread in getH with the decoded image height.
	 */
	private int height;

	private ArtDetailModel artDetailModel;//艺术品滑动显示,model

	public MySpaceNotEditorWorks() {

	}

	/**
	 * memberID is inserted into the url that onRe builds, so this constructor must be used for the
	 * listing to be filtered by member.
	 */
	public MySpaceNotEditorWorks(String memberID) {
		this.memberID = memberID;
	}

	/**
	 * Runs on the thread that created the fragment. msg.what carries the image height and msg.obj
	 * the DuitangInfo it belongs to, so the height is set off the download thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			DuitangInfo in = (DuitangInfo) msg.obj;
			int h = msg.what;
			in.setHeight(h);

		};
	};

	/**
	 * Opens the image at path on a new thread and reads only its header to learn the pixel height.
	 * The result goes to the handler; an empty path does nothing and network errors are only
	 * printed.
	 */
	private void getH(final String path, final DuitangInfo newsInfo) {

		new Thread(new Runnable() {

			@Override
			public void run() {

				if (path.length() > 0) {
					try {
						URL m_url = new URL(path);
						HttpURLConnection con = (HttpURLConnection) m_url
								.openConnection();
						InputStream in = con.getInputStream();
						BitmapFactory.Options options = new BitmapFactory.Options();
						// With inJustDecodeBounds set, decodeStream returns no bitmap and only
						// fills outWidth and outHeight, so no pixel memory is allocated.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeStream(in, null, options);
						height = options.outHeight;

						Message msg = handler.obtainMessage(height, newsInfo);
						handler.sendMessage(msg);

					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}).start();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		bView = inflater.inflate(R.layout.my_space_collect, container, false);

		return bView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run before onRe, because onRe uses mImageFetcher, mAdapterView and mAdapter,
		// which init creates.
		if (bView != null) {
			init(bView);
			onRe();

		}
	}

	/**
	 * Sets up the views and their listeners
	 * 
	 * @param v
	 *            The root view of this fragment
	 */
	public void init(View v) {

		// Create image fetcher
		this.mImageFetcher = new ImageFetcher(this.getActivity(), 640);
		this.mImageFetcher.setLoadingImage(R.drawable.empty_photo);
		// Create adapter view
		this.mAdapterView = (XListView) v.findViewById(R.id.list);

		// Enables the footer load-more action and routes pull-to-refresh and load more to
		// onRefresh and onLoadMore below.
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		this.mAdapter = new StaggeredAdapter(this.getActivity(), mAdapterView);
		this.mSearch = (EditText) v.findViewById(R.id.pull_search_edit);
		this.mBack = (ImageButton) v.findViewById(R.id.space_collect_back);
		this.mSearch_btn = (ImageButton) v.findViewById(R.id.space_collect_search);
		artDetailModel = ArtDetailModel.getInstance();//艺术品滑动显示,model

		mAdapterView
				.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(PLA_AdapterView<?> parent,
											View view, int position, long id) {
						DuitangInfo info = (DuitangInfo) parent
								.getItemAtPosition(position);

						// Any non-null flag, even an empty one, makes the tap a selection: the
						// chosen info is posted on the EventBus and the host activity is closed
						// instead of opening the detail screen.
						if (flag!=null) {
							EventBus.getDefault().post(new PhotoEventBus(info));
							MySpaceNotEditorWorks.this.getActivity().finish();
						} else {
							Intent intent = new Intent(getActivity(),
									ArtDetailActivity2.class);
							intent.putExtra("ARTWORK_ID", info.getArt_id());
							intent.putExtra("MEMBER_ID", info.getMember_id());
							startActivity(intent);
						}

					}
				});


		mSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				name = s.toString();
				// sortid comes from an Intent extra and may be null; without this the url would
				// contain the text "null".
				sortid = sortid == null ? "" : sortid;
				if (s.length() > 0) {
					String keywords;
					try {
						// Percent-encodes the keyword so spaces and non-ASCII characters survive
						// the query string, e.g. "a b" becomes "a+b"; if UTF-8 were unsupported
						// the raw text is used.
						keywords = URLEncoder.encode(name, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						keywords = name;
					}
					url = "http://203.0.113.10:8080/art/appartwork/getArtworks?"
							+ "ARTWORK_SORT_ID="
							+ sortid
							+ "&SHOW_COUNT=10&KEYWORDS="
							+ keywords
							+ "&CURRENT_PAGE=";
					currentPage = 0;
					type = 3;
					AddItemToContainer(currentPage, type, url);

				} else {
					currentPage = 0;
					url = "http://203.0.113.10:8080/art/appartwork/getArtworks?"
							+ "ARTWORK_SORT_ID="
							+ sortid
							+ "&SHOW_COUNT=10&"
							+ "CURRENT_PAGE=";
					type = 2;
					// Clearing here empties the list at once while the unfiltered page loads; the
					// search branch needs no clear because type 3 replaces the list when results
					// arrive.
					mAdapter.clear();
					AddItemToContainer(currentPage, type, url);

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MySpaceNotEditorWorks.this.getActivity().finish();

			}
		});
		mSearch_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(MySpaceNotEditorWorks.this.getActivity(), SearchDialogActivity.class);
				startActivity(in);

			}
		});

	}

	/**
	 * Loads one page of artworks from the given url and adds them to the
	 * adapter according to the type.
	 */
	private class ContentTask extends AsyncTask<String, Integer, List<DuitangInfo>> {

		private Context mContext;
		private int mType = 1;

		public ContentTask(Context context, int type) {
			super();
			this.mContext = context;
			mType = type;
		}

		@Override
		protected List<DuitangInfo> doInBackground(String... params) {
			// On an IOException the task returns null rather than an empty list.
			List<DuitangInfo> newList = null;
			try {
				newList = parseNewsJSON(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return newList;
		}

		@Override
		protected void onPostExecute(List<DuitangInfo> result) {
			// Type 1 (refresh) and type 3 (search) replace the whole list, and type 2 appends (load
			// more).
			if (mType == 1) {
				mAdapter.addItem(result);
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

		@Override
		protected void onCancelled() {
			// Type 1 came from pull-to-refresh, so its header indicator is stopped; types 2 and 3
			// stop the footer indicator.
			if (mType == 1) {
				mAdapterView.stopRefresh();
			} else {
				mAdapterView.stopLoadMore();
			}
		}

		/**
		 * Fetches url only when Helper reports a connection, then keeps each element of the "data"
		 * array that has an ARTWORK_IMAGE. Missing text fields become "" and the image name is
		 * prefixed with the server base. Connection failure and JSON errors yield an empty list.
		 */
		public List<DuitangInfo> parseNewsJSON(String url) throws IOException {
			List<DuitangInfo> duitangs = new ArrayList<DuitangInfo>();
			String json = "";
			JSONObject newsObject = null;
			// Check the network state
			if (Helper.checkConnection(mContext)) {
				try {
					json = Helper.getStringFromUrl(url, getActivity());

				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					return duitangs;
				}

			}

			Log.d("MainActiivty", "json:" + json);

			// If the json is not null, then parse it
			if (json != null) {
				try {
					newsObject = new JSONObject(json);
					// JSON Array
					JSONArray blogsJson = newsObject.getJSONArray("data");
					Log.i("--arry--", blogsJson.toString());
					if (blogsJson.length() == 0) {

					} else {
						for (int i = 0; i < blogsJson.length(); i++) {
							final JSONObject newsInfoLeftObject = blogsJson
									.getJSONObject(i);
							// New DuitangInfo object to store the artwork info.
							final DuitangInfo newsInfo = new DuitangInfo();
							// Entries without an image are dropped entirely, so a page may yield
							// fewer than SHOW_COUNT items.
							if (!newsInfoLeftObject.isNull("ARTWORK_IMAGE")) {

								// The value is parsed through its string form, so the number 900
								// and the string "900" both give 900.
								int height = newsInfoLeftObject.isNull("ARTWORK_HEIGHT") ? 0 : Integer
										.parseInt((newsInfoLeftObject
												.get("ARTWORK_HEIGHT") + ""));
								newsInfo.setArt_id(newsInfoLeftObject
										.isNull("ARTWORK_ID") ? ""
										: newsInfoLeftObject
												.getString("ARTWORK_ID"));

								newsInfo.setArt_pull(newsInfoLeftObject
										.isNull("ARTWORK_IMAGE") ? ""
										: "http://203.0.113.10:8080/art/"
												+ newsInfoLeftObject
														.getString("ARTWORK_IMAGE"));
								newsInfo.setArt_name(newsInfoLeftObject
										.isNull("ARTWORK_NAME") ? ""
										: newsInfoLeftObject
												.getString("ARTWORK_NAME"));
								newsInfo.setArt_intor(newsInfoLeftObject
										.isNull("ARTWORK_INTRO") ? ""
										: newsInfoLeftObject
												.getString("ARTWORK_INTRO"));
								newsInfo.setMember_type(newsInfoLeftObject
										.isNull("ARTIST_SORT_NAME") ? ""
										: newsInfoLeftObject
												.getString("ARTIST_SORT_NAME"));
								newsInfo.setArt_create_date(newsInfoLeftObject
										.isNull("ARTWORK_CREATE_DATE") ? ""
										: newsInfoLeftObject
												.getString("ARTWORK_CREATE_DATE"));
								// Tall images are shown at half height: ARTWORK_HEIGHT 1000 gives
								// 500, while 720 stays 720 and a missing height gives 0.
								if (height > 720) {
									newsInfo.setHeight((newsInfoLeftObject
											.isNull("ARTWORK_HEIGHT") ? 0
											: (height / 2)));
								} else {
									newsInfo.setHeight((newsInfoLeftObject
											.isNull("ARTWORK_HEIGHT") ? 0
											: (height)));
								}
								newsInfo.setArt_price(newsInfoLeftObject
										.isNull("ARTWORK_PRICE") ? ""
										: newsInfoLeftObject
												.getString("ARTWORK_PRICE"));
								newsInfo.setPrice_status(newsInfoLeftObject
										.isNull("PRICE_STATUS") ? ""
										: newsInfoLeftObject
												.getString("PRICE_STATUS"));

								duitangs.add(newsInfo);
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return duitangs;
		}

	}

	/**
	 * Backs the list with a LinkedList of DuitangInfo, so both the end and the front can be
	 * extended; each refill method changes only the data, and the caller must call
	 * notifyDataSetChanged.
	 */
	public class StaggeredAdapter extends BaseAdapter {
		private Context mContext;
		private LinkedList<DuitangInfo> mInfos;
		private XListView mListView;

		public StaggeredAdapter(Context context, XListView xListView) {
			mContext = context;
			mInfos = new LinkedList<DuitangInfo>();
			mListView = xListView;

		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DuitangInfo duitangInfo = mInfos.get(position);

			ViewHolder holder = null;
			// Inflates a row only when no recycled view is offered, and caches its child views in
			// a ViewHolder tag so reused rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.space_works_not_editor_wct_list_item, null);
				holder = new ViewHolder();
				holder.imageView = (ScaleImageView) convertView
						.findViewById(R.id.news_pic02);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.pull_art_title02);
				holder.year = (TextView) convertView
						.findViewById(R.id.pull_art_year02);
				holder.price = (TextView) convertView
						.findViewById(R.id.pull_art_price02);
				holder.qian = (TextView) convertView
						.findViewById(R.id.qian);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.imageView.setImageWidth(duitangInfo.getWidth());
			holder.imageView.setImageHeight(duitangInfo.getHeight());

			String srt_name = duitangInfo.getArt_name();

			// Titles longer than 8 characters show their first 7 plus "...": a 10-character name
			// becomes 7 characters and "...", while an 8-character name is shown whole.
			holder.contentView
					.setText(srt_name.length() > 8 ? srt_name.subSequence(0, 7)
							+ "..." : srt_name);
			holder.year.setText(duitangInfo.getArt_create_date());
			holder.contentView.setWidth(duitangInfo.getWidth());
			// Price status "1" and "2" show fixed labels and hide qian. "0" shows the price and
			// qian. Any other value clears the text and hides qian.
			if (duitangInfo.getPrice_status().equals("1")) {
				holder.price.setText("展示");
				holder.qian.setVisibility(View.GONE);
			} else if (duitangInfo.getPrice_status().equals("2")) {
				holder.price.setText("议价");
				holder.qian.setVisibility(View.GONE);
			} else if (duitangInfo.getPrice_status().equals("0")) {
				holder.price.setText(duitangInfo.getArt_price());
				holder.qian.setVisibility(View.VISIBLE);
			} else {
				holder.price.setText("");
				holder.qian.setVisibility(View.GONE);
			}

			mImageFetcher.loadImage(duitangInfo.getArt_pull(), holder.imageView);

			return convertView;
		}

		class ViewHolder {
			TextView contentView;
			ScaleImageView imageView;
			TextView year;
			TextView price;
			TextView qian;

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
			// Every row reports id 0, so the id passed to click listeners cannot tell items apart;
			// the click handler uses the position instead.
			return 0;
		}

		public void addItemLast(List<DuitangInfo> datas) {
			mInfos.addAll(datas);
		}

		public void addItem(List<DuitangInfo> datas) {
			mInfos.clear();
			mInfos.addAll(datas);
		}

		public void clear() {
			mInfos.clear();
		}

		/**
		 * Each item is pushed onto the front in turn, so the batch ends up reversed: adding [a, b]
		 * to [x] gives [b, a, x].
		 */
		public void addItemTop(List<DuitangInfo> datas) {
			for (DuitangInfo info : datas) {
				mInfos.addFirst(info);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true marks every menu item as handled, so the activity sees no menu selections
		// from this fragment.
		return true;
	}

	/**
	 * Reads flag, url and sortid from the host activity's Intent, empties the adapter, and loads
	 * page 1 as an append (type 2).
	 */
	public void onRe() {
		super.onResume();
		this.mImageFetcher.setExitTasksEarly(false);
		mAdapterView.setAdapter(mAdapter);
		Intent in = getActivity().getIntent();
		this.flag = in.getStringExtra("flag");
		this.url = in.getStringExtra("url");
		this.sortid = in.getStringExtra("sortid");
		mAdapter.clear();
		currentPage = 1;
		// Without a url extra, the member's own artwork listing is used, 100 per page, so page 1
		// requests "...MEMBER_ID=<memberID>&SHOW_COUNT=100&CURRENT_PAGE=1".
		if (url == null) {
			url = "http://203.0.113.10:8080/art/appartist/getArtWork.do?MEMBER_ID="
					+ memberID + "&SHOW_COUNT=100&" + "CURRENT_PAGE=";

		} else {
			// The extra is used as a prefix with no separator added, so its text must end where a
			// new query parameter can begin.
			url += "MEMBER_ID=" + memberID + "&SHOW_COUNT=100&"
					+ "CURRENT_PAGE=";

		}
		AddItemToContainer(currentPage, 2, url);
	}

	private void AddItemToContainer(int pageindex, int type, String url) {
		// An earlier task that is still running is cancelled, so this request always starts.
		if (task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
			// Page 0 is sent as page 1. Search resets currentPage to 0, so it requests
			// "CURRENT_PAGE=1".
			if (pageindex == 0) {
				pageindex = 1;
			}
			String path = url + pageindex;
			Log.d("MainActivity", "current url:" + path);
			// A new task is created each time because an AsyncTask instance can be executed only
			// once.
			task = new ContentTask(getActivity(), type);

			task.execute(path);

	}

	@Override
	public void onRefresh() {
		// Refresh reloads the first page.
		currentPage = 1;
		AddItemToContainer(currentPage, 1, url);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts page tracking under this fragment's name; onPause ends it with the same name so
		// the two calls pair up.
		MobclickAgent.onPageStart("MySpaceNotEditorWorks"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MySpaceNotEditorWorks");
	}

	@Override
	public void onLoadMore() {
		// Further pages are always appended (type 2), also after a search.
		AddItemToContainer(++currentPage, 2, url);

	}

}
