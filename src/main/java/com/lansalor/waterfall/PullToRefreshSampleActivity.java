/*
 * Shows a scrollable, paged list of artworks fetched as JSON and lets the user search it by
 * keyword. Each page load goes through AddItemToContainer, which starts a ContentTask on a
 * background thread; the task parses the reply into DuitangInfo objects and hands them to
 * StaggeredAdapter in one of three modes (prepend, append or replace). The shared url prefix,
 * currentPage and type fields are rewritten by the search box and the pull/load callbacks before
 * each fetch. When the launching intent carries a "flag" extra, the screen acts as a picker: it
 * posts the chosen item, or an empty one on back, over the event bus and closes.
 */
package com.lansalor.waterfall;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.activities.ArtDetailActivity2;
import com.lansalor.activities.SearchDialogActivity;
import com.lansalor.eventbus.PhotoEventBus;
import com.ypy.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PullToRefreshSampleActivity extends FragmentActivity implements XListView.IXListViewListener {

	private ImageFetcher mImageFetcher;
	private XListView mAdapterView = null;
	private StaggeredAdapter mAdapter = null;
	
	private TextView txt_name;
	/**
	 * Overwritten in onRe with the "flag" intent extra, so it is null unless the caller sets that
	 * extra; non-null switches item clicks and back presses to picker behaviour.
	 */
	private String flag = "";
	private EditText mSearch;
	private ImageButton mBack,mSearch_btn;
	private String name;
	private int currentPage = 1;
	/**
	 * Mode of the search's first page: 2 appends, and 3 replaces the whole list with the new page.
	 */
	private int type = 2;//1刷新 2加载更多 3搜索 
	/**
	 * Taken from the "sortid" intent extra and may therefore be null; the search listener maps
	 * null to "" before building a URL.
	 */
	private String sortid = "";
	/**
	 * Static, so every instance of this screen shares one prefix. It always ends in
	 * "CURRENT_PAGE=" so that the page number can be appended directly.
	 */
	static String url = "";

	/**
	 * Created but never executed, so its status is PENDING and the first AddItemToContainer call
	 * skips the cancel branch.
	 */
	ContentTask task = new ContentTask(this, 2);

	/**
	 * Created on the main thread, so handleMessage runs there: msg.what carries a decoded image
	 * height and msg.obj the DuitangInfo that receives it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			DuitangInfo info = (DuitangInfo) msg.obj;
			int h = msg.what;
			info.setHeight(h);
		}
	};

	/**
	 * Downloads the image at path on a new thread and reads only its dimensions, then posts the
	 * height to handler so the DuitangInfo is updated on the main thread. An empty path does
	 * nothing.
	 */
	private void getH(final String path, final DuitangInfo newsInfo1) {
		new Thread(new Runnable() {
			public void run() {
				if (path.length() > 0) {
					try {
						URL m_url = new URL(path);
						HttpURLConnection con = (HttpURLConnection) m_url.openConnection();
						InputStream in = con.getInputStream();
						BitmapFactory.Options options = new BitmapFactory.Options();
						// With inJustDecodeBounds set, decodeStream fills outHeight/outWidth
						// without allocating pixels, so only the header is needed.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeStream(in, null, options);
						height = options.outHeight;
						Message msg = handler.obtainMessage(height, newsInfo1);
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

	private int height;

	/**
	 * url is a prefix ending in "CURRENT_PAGE=", and the page number is appended to it. For
	 * example, page 2 gives "...CURRENT_PAGE=2", and page 0 is sent as page 1. A task still
	 * RUNNING is cancelled, so the latest request wins. Each fetch runs on a new ContentTask.
	 */
	private void AddItemToContainer(int pageindex, int type, String url) {
		// Cancelling with true interrupts the background fetch, and a cancelled AsyncTask does not
		// run onPostExecute, so a stale page is never added to the list.
		if (task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
			mAdapterView.stopRefresh();
		}

			if (pageindex == 0)
				pageindex = 1;
			String path = url + pageindex;
			Log.d("MainActivity", "current url:" + path);
			task = new ContentTask(this, type);
			task.execute(path);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_act_pull_to);
		mImageFetcher = new ImageFetcher(this, 640);
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);
		mAdapterView = (XListView) findViewById(R.id.list);
		mAdapterView.setPullLoadEnable(true);
		mAdapterView.setXListViewListener(this);
		mAdapter = new StaggeredAdapter(this, mAdapterView);
		mSearch = (EditText) findViewById(R.id.pull_search_edit);
		mBack = (ImageButton) findViewById(R.id.pull_act_back);
		mSearch_btn = (ImageButton) findViewById(R.id.pull_act_search);
		txt_name = (TextView) findViewById(R.id.pull_act_name);
		// Must run after mAdapterView, mAdapter and txt_name are assigned above, because it sets
		// the adapter and the title and starts the first fetch.
		onRe();
		mAdapterView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				DuitangInfo info = (DuitangInfo) parent.getItemAtPosition(position);
				// In picker mode the tapped item goes to the event bus subscriber instead of
				// opening the detail screen.
				if (flag != null) {
					EventBus.getDefault().post(new PhotoEventBus(info));
					finish();

				} else {
					Intent intent = new Intent(PullToRefreshSampleActivity.this, ArtDetailActivity2.class);
					intent.putExtra("ARTWORK_ID", info.getArt_id());
					intent.putExtra("MEMBER_ID", info.getMember_id());
					startActivity(intent);
				}

			}
		});
		mSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				name=s.toString();
				// Runs on every keystroke; each call cancels the previous running fetch, so while
				// typing only the request for the latest text normally completes.
				sortid = sortid==null?"":sortid;
				if (s.length()>0) {
			    	// The keyword is URL-encoded with Uri.encode, so spaces and non-ASCII text
			    	// stay inside the KEYWORDS parameter; the page restarts at 1.
			    	url = "http://203.0.113.10:8080/art/appartwork/getArtworks?ARTWORK_SORT_ID=" + sortid + "&SHOW_COUNT=10&KEYWORDS=" + Uri.encode(name) + "&CURRENT_PAGE="; 
					currentPage = 1;
			    	type=3;
			    	AddItemToContainer(currentPage, type, url);
				}else{
					currentPage = 1;
					url = "http://203.0.113.10:8080/art/appartwork/getArtworks?ARTWORK_SORT_ID=" + sortid + "&SHOW_COUNT=10&CURRENT_PAGE="; 
					type=2;
					// Clearing before an append fetch of page 1 leaves the list holding just that
					// page once the search text is emptied.
					mAdapter.clear();
					mAdapter.notifyDataSetChanged();
					AddItemToContainer(currentPage, type, url);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
				// Back in picker mode posts a DuitangInfo with no fields set, so the subscriber
				// still gets an event when nothing was chosen.
				if (flag != null) {
	            	DuitangInfo info = new DuitangInfo();
	                EventBus.getDefault().post(new PhotoEventBus(info));
	            }
			}
		});
		mSearch_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(PullToRefreshSampleActivity.this, SearchDialogActivity.class);
				startActivity(in);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return true;
	}

	/**
	 * Reads "flag", "url", "sortid" and "sorname" from the launching intent, fixes the url prefix,
	 * and loads the first page in append mode.
	 */
	protected void onRe() {
		mImageFetcher.setExitTasksEarly(false);
		mAdapterView.setAdapter(mAdapter);
		Intent in = getIntent();
		flag = in.getStringExtra("flag");
		url = in.getStringExtra("url");
		sortid = in.getStringExtra("sortid");
		String sorname = "";
		if (in.getStringExtra("sorname")!=null) {
			sorname = in.getStringExtra("sorname");
		}
		// A caller-supplied url gets "SHOW_COUNT=10&CURRENT_PAGE=" appended as is, so it must
		// already end in "?" or "&"; for example "...?ARTWORK_SORT_ID=5&" becomes
		// "...?ARTWORK_SORT_ID=5&SHOW_COUNT=10&CURRENT_PAGE=".
		if (url == null) {
			url = "http://203.0.113.10:8080/art/appartwork/getArtworks?SHOW_COUNT=10&CURRENT_PAGE=";
		}else{
			url+="SHOW_COUNT=10&CURRENT_PAGE=";
		}
		txt_name.setText(sorname);
		AddItemToContainer(currentPage, 2, url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Fetches one page URL off the main thread; mType picks how onPostExecute merges the result: 1
	 * adds it at the top, 2 appends it and 3 replaces the list.
	 */
	private class ContentTask extends AsyncTask<String, Integer, List<DuitangInfo>> {

		private Context mContext;
		private int mType = 1; //1刷新 2加载更多 3搜索 

		public ContentTask(Context context, int type) {
			super();
			mContext = context;
			mType = type;
		}

		@Override
		protected List<DuitangInfo> doInBackground(String... params) {
			try {
				return parseNewsJSON(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<DuitangInfo> result) {
			// The stopRefresh/stopLoadMore calls end the list's pull or load-more indicator once
			// the data arrives; each branch then calls notifyDataSetChanged so the rows redraw.
			if (mType == 1) {
				mAdapter.addItemTop(result);
				mAdapter.notifyDataSetChanged();
				mAdapterView.stopRefresh();
			} else if (mType == 2) {
				mAdapterView.stopRefresh();
				mAdapterView.stopLoadMore();
				mAdapter.addItemLast(result);
				mAdapter.notifyDataSetChanged();
			} else if (mType == 3){
				mAdapterView.stopLoadMore();
				mAdapter.addItem(result);
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Expects a JSON object whose "data" array holds one object per artwork. If there is no
		 * connection, json stays "", the JSONObject constructor throws, and an empty list is
		 * returned. A JSONException midway keeps the entries already parsed.
		 */
		public List<DuitangInfo> parseNewsJSON(String url) throws IOException {
			List<DuitangInfo> duitangs = new ArrayList<DuitangInfo>();
			String json = "";
			if (Helper.checkConnection(mContext)) {
				try {
					json = Helper.getStringFromUrl(url, PullToRefreshSampleActivity.this);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					return duitangs;
				}
			}
			Log.d("MainActiivty", "json:" + json);
			if (json != null) {
				try {
					JSONObject newsObject = new JSONObject(json);
					JSONArray blogsJson = newsObject.getJSONArray("data");
					for (int i = 0; i < blogsJson.length(); i++) {
						JSONObject newsInfoLeftObject = blogsJson.getJSONObject(i);
						// isNull is true for both a missing key and a JSON null, so entries
						// without an image are dropped entirely; other missing strings become "".
						if (!newsInfoLeftObject.isNull("IMAGEURL")// 图片为空不添加
								) {
							DuitangInfo newsInfo1 = new DuitangInfo();
							newsInfo1.setArt_id(newsInfoLeftObject.isNull("ARTWORK_ID") ? ""
									: newsInfoLeftObject.getString("ARTWORK_ID"));
							
							newsInfo1.setArt_path(newsInfoLeftObject.isNull("IMAGEURL") ? ""
									: "http://203.0.113.10:8080/art/" + newsInfoLeftObject.getString("IMAGEURL"));
							newsInfo1.setArt_pull(newsInfoLeftObject.isNull("PBLIMAGE") ? ""
									: "http://203.0.113.10:8080/art/" + newsInfoLeftObject.getString("PBLIMAGE"));
							newsInfo1.setArt_name(newsInfoLeftObject.isNull("ARTWORK_NAME") ? ""
									: newsInfoLeftObject.getString("ARTWORK_NAME"));

							newsInfo1.setArt_intor(newsInfoLeftObject.isNull("ARTWORK_INTRO") ? ""
									: newsInfoLeftObject.getString("ARTWORK_INTRO"));
							newsInfo1.setMember_id(newsInfoLeftObject.isNull("MEMBER_ID") ? ""
									: newsInfoLeftObject.getString("MEMBER_ID"));
							
							newsInfo1.setMember_name(newsInfoLeftObject.isNull("MEMBER_NICKNAME") ? ""
									: newsInfoLeftObject.getString("MEMBER_NICKNAME"));
							newsInfo1.setMember_type(newsInfoLeftObject.isNull("ARTIST_SORT_NAME") ? ""
									: newsInfoLeftObject.getString("ARTIST_SORT_NAME"));
							newsInfo1.setMember_head(newsInfoLeftObject.isNull("MEMBER_IMAGE") ? ""
									: "http://203.0.113.10:8080/art/" + newsInfoLeftObject.getString("MEMBER_IMAGE"));
							
							newsInfo1.setArt_create_date(newsInfoLeftObject.isNull("ARTWORK_CREATE_DATE") ? ""
									: newsInfoLeftObject.getString("ARTWORK_CREATE_DATE"));
							
							// The server-supplied PBLHEIGHT becomes the row image height in
							// getView; a missing value gives 0.
							newsInfo1.setHeight(newsInfoLeftObject.isNull("PBLHEIGHT") ? 0
									:newsInfoLeftObject.getInt("PBLHEIGHT"));
							duitangs.add(newsInfo1);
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
	 * Keeps the rows in a LinkedList so addItemTop can insert at the head cheaply; position
	 * indexes into that list.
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			DuitangInfo duitangInfo = mInfos.get(position);
			// Views are looked up once per inflated row and cached in the tag; recycled rows reuse
			// the cached holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.space_collwct_list_item_new, null);
				holder = new ViewHolder();
				holder.imageView = (ScaleImageView) convertView.findViewById(R.id.news_pic);
				holder.contentView = (TextView) convertView.findViewById(R.id.pull_art_title);
				holder.year = (TextView) convertView.findViewById(R.id.pull_art_year);
				holder.nameView = (TextView) convertView.findViewById(R.id.pull_member_name);
				holder.type = (TextView) convertView.findViewById(R.id.space_collwct_list_type);
				holder.address = (TextView) convertView.findViewById(R.id.space_collwct_list_address);
				holder.head = (ImageView) convertView.findViewById(R.id.space_collwct_img);
				holder.del = (Button) convertView.findViewById(R.id.space_collwct_del);
				convertView.setTag(holder);

			}
			holder = (ViewHolder) convertView.getTag();
			holder.del.setVisibility(View.GONE);
			holder.imageView.setImageWidth(duitangInfo.getWidth());
			int height = duitangInfo.getHeight();
			// Heights above 720 are halved: 1000 gives 500 and 1441 gives 720, while 720 itself
			// stays 720.
			if (height>720) {
				height = (int) (height*0.5);
			}
			holder.imageView.setImageHeight(height);
			holder.contentView.setText(duitangInfo.getArt_name());
			holder.year.setText(duitangInfo.getArt_create_date());
			holder.contentView.setWidth(duitangInfo.getWidth());
			holder.nameView.setText(duitangInfo.getMember_name());
			mImageFetcher.loadImage(duitangInfo.getArt_pull(), holder.imageView);
			mImageFetcher.loadImage(duitangInfo.getMember_head(), holder.head);
			holder.type.setText(duitangInfo.getMember_type());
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
		 * Replaces the contents in place, which is how mode 3 shows a fresh search result.
		 */
		public void addItem(List<DuitangInfo> datas){
			mInfos.clear();
			mInfos.addAll(datas);
		}
		public void clear(){
			mInfos.clear();
		}
		/**
		 * Each item is pushed onto the head in turn, so the batch ends up in reverse order above
		 * the existing rows: [a, b, c] becomes c, b, a, then the old items.
		 */
		public void addItemTop(List<DuitangInfo> datas) {
			for (DuitangInfo info : datas) {
				mInfos.addFirst(info);
			}
		}

		class ViewHolder {
			ScaleImageView imageView;
			TextView contentView;
			TextView nameView;
			TextView year;
			TextView type;
			TextView address;
			ImageView head;
			Button del;
		}
	}

	/**
	 * Steps back one page, not below page 1, and always loads in mode 2, appending.
	 */
	@Override
	public void onRefresh() {
		if (currentPage > 1)
			currentPage--;
		AddItemToContainer(currentPage, 2, url);
	}

	@Override
	public void onLoadMore() {
		// Further pages are always appended (mode 2), also while searching.
		currentPage++;
		AddItemToContainer(currentPage, 2, url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Both branches finish the screen and return false; in picker mode an empty
			// DuitangInfo is posted first, as the back button does.
			if(flag!=null){
                finish();
            	DuitangInfo info = new DuitangInfo();
                EventBus.getDefault().post(new PhotoEventBus(info));
                return false;
                }else{
                	finish();
                	return false;
                }
          }
		return super.onKeyDown(keyCode, event);
	}

}
