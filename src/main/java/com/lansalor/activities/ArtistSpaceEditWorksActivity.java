/*
 * Edits an existing artwork. The launching Intent supplies the artwork id, the image URL and a
 * DuitangInfo whose fields prefill the name, size, material, date and price inputs. initData
 * fetches artwork categories and splits them into an arts list and a design list. The first
 * spinner picks which list the second spinner shows, and picking an entry in the second stores
 * that category's id. The price radio buttons set a status of 0, 1 or 2, and the next button
 * checks that all five text fields are non-empty before sending every value, URL-encoded, as query
 * parameters of an update GET request.
 */
package com.lansalor.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.SpinnerAdpter;
import com.lansalor.base.ScreenManager;
import com.lansalor.entity.PublishEdiorArt;
import com.lansalor.tools.SuperHttpUtil;
import com.lansalor.tools.T;
import com.lansalor.waterfall.DuitangInfo;
import com.lansalor.waterfall.ImageFetcher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Acts as its own click listener for the return icon, the previous and next buttons and the three
 * price radio buttons, all dispatched by view id in onClick.
 */
public class ArtistSpaceEditWorksActivity extends Activity implements View.OnClickListener {
	/**
	 * 取消按钮
	 */
	private ImageView returnImageView;
	/**
	 * 标题
	 */
	private TextView titleTextView;
	/**
	 * 分类下拉列表
	 */
	private Spinner nameSpinner;
	/**
	 * 类别下拉列表
	 */
	private Spinner detailSpinner;
	/**
	 * 类别
	 */
	private TextView classTextView;
	/**
	 * 细节
	 */
	private TextView detailTextView;
	/**
	 * 展示图片
	 */
	private ImageView showImageView;
	/**
	 * name EditText
	 */
	private EditText nameEditText;
	/**
	 * size EditText
	 */
	private EditText sizeEditText;
	/**
	 * material EditText
	 */
	private EditText materialEditText;
	/**
	 * time EditText
	 */
	private EditText timeEditText;
	/**
	 * price EditText
	 */
	private EditText priceEditText;
	/**
	 * last Button
	 */
	private Button lastBtn;
	/**
	 * next Button
	 */
	private Button nextBtn;
	/**
	 * line1
	 */
	private ImageView line1ImageView;
	/**
	 * line2
	 */
	private ImageView line2ImageView;
	/**
	 * line3
	 */
	private ImageView line3ImageView;

	Context context;
	// 分类spinner适配器
	ArrayAdapter<String> nameAdapter = null;
	// 子类spinner适配器
	ArrayAdapter<String> detailAdapter = null;
	/**
	 * Categories whose ARTWORK_PARENT_ID is arts. The category response fills it, and the detail
	 * spinner shows it when the first spinner is at position 0.
	 */
	private ArrayList<PublishEdiorArt> mArtsList;
	/**
	 * Categories whose ARTWORK_PARENT_ID is design, shown in the detail spinner when the first
	 * spinner is at position 1.
	 */
	private ArrayList<PublishEdiorArt> mDesignList;

	// 作品分类id
	private String getArtId;
	/**
	 * Id of the artwork being edited, from the ARTWORK_ID extra, sent unchanged as the ARTWORK_ID
	 * parameter of the update request.
	 */
	private String artWorkId;
	/**
	 * Serializable record from the data extra, read only by initDefaultData to prefill the inputs.
	 */
	private DuitangInfo mInfo;
	/**
	 * Loads artWorkImage into showImageView; it is created in onCreate before any load is
	 * requested.
	 */
	private ImageFetcher mImageFetcher;
	private HashMap<String, Object> map;

	//价格状态
	private RadioButton realRBtn,meetRadioButton,showRadioButton;
	/**
	 * Image URL from the ARTWORK_IMAGE extra, loaded only once the category request has answered.
	 */
	private String artWorkImage;
	//价格状态
	private int mSartWorkStatus = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_art_publish_editor);

		mImageFetcher = new ImageFetcher(getApplicationContext(), 240);
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);
		// setListener runs after initData, so mArtsList and mDesignList already exist when a
		// spinner callback reads them.
		initView();
		initData();
		setListener();
	}
	
	private void setListener() {
		// Switches the detail spinner between the two category lists. Choosing design while
		// mDesignList is empty shows a toast and leaves the detail spinner on its current list.
		nameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					
					Log.i("==mArtsList=========", Integer.toString(mArtsList.size()));
					int mSize = mArtsList.size();
					setSpinner(mArtsList);
				}else if(position ==1){
					
					if (mDesignList.size() == 0) {
						
						T.showShort(getApplicationContext(), "暂无此类");
					}else{
						
						Log.i("====mDesignList=========", Integer.toString(mDesignList.size()));
						int mSize = mDesignList.size();
						setSpinner(mDesignList);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
		
		// Records the id of the category picked in the detail spinner, which the update request
		// later sends as ARTWORK_SORT_ID.
		detailSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
				PublishEdiorArt artPublish = new PublishEdiorArt();
				// The id is read by position from the list currently shown in the detail spinner.
				getArtId = (nameSpinner.getSelectedItemPosition() == 1 && !mDesignList.isEmpty() ? mDesignList : mArtsList).get(position).getId();
				Log.i("onItemSelected===========", getArtId);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Called at the end of the category success handler, whether or not the JSON parsed. A failed
	 * request therefore never loads the image.
	 */
	private void setShowImage() {
		
		mImageFetcher.loadImage(artWorkImage, showImageView);
	}

	/**
	 * Reads the extras and prefills the form, then creates both category lists before the async
	 * request, so the callback and the spinner listeners find non-null lists.
	 */
	private void initData(){
		
		Intent intent = getIntent();
		artWorkId = intent.getStringExtra("ARTWORK_ID");
		artWorkImage = intent.getStringExtra("ARTWORK_IMAGE");
		mInfo = (DuitangInfo)intent.getSerializableExtra("data");
		// mInfo is read on the line above because initDefaultData dereferences it.
		initDefaultData();
		KJHttp kj = new KJHttp();
		mArtsList = new ArrayList<PublishEdiorArt>();
		mDesignList = new ArrayList<PublishEdiorArt>();
		String url = "http://203.0.113.10:8080/art/appartwork/getArtworkType";
		kj.get(url, new HttpCallBack() {
			@Override
			public void onFailure(int errorNo, String strMsg) {
				T.showShort(getApplicationContext(), "请求失败");
			}

			@Override
			public void onSuccess(String result) {
				JSONObject mJsonObject;
				try {
					mJsonObject = new JSONObject(result);
					// Code 0 shows a failure toast, and code 1 carries the categories in the data
					// array. Any other code skips both branches with no message.
					String code = mJsonObject.getString("code");
					if (code.equals("0")) {
						T.showShort(getApplication(), "请求失败");
					}else if (code.equals("1")) {
						JSONArray jsonArray = mJsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
		
							JSONObject m = (JSONObject)jsonArray.get(i);
							
							// Each row goes to the arts or design list by its ARTWORK_PARENT_ID;
							// rows with any other parent are skipped.
							if (m.get("ARTWORK_PARENT_ID").toString().equals("arts")) {
								
								PublishEdiorArt mPublishEdiorArt = new PublishEdiorArt();
								mPublishEdiorArt.setName(m.optString("ARTWORK_SORT_NAME"));
								mPublishEdiorArt.setId(m.optString("ARTWORK_SORT_ID"));
								Log.i("initData()===========", mPublishEdiorArt.getId());
								mArtsList.add(mPublishEdiorArt);
								//mArtsList存在作品分类
								
								SpinnerAdpter adpter = new SpinnerAdpter(ArtistSpaceEditWorksActivity.this, mArtsList);
								// The detail adapter is rebuilt after every arts row, so after the
								// loop it holds all arts rows, matching the first spinner's
								// position 0.
								detailSpinner.setAdapter(adpter);
								
								nameSpinner.setSelection(0, true);
								
							}else if (m.get("ARTWORK_PARENT_ID").toString().equals("design")) {
								
								PublishEdiorArt mPublishEdiorArt = new PublishEdiorArt();
								mPublishEdiorArt.setName(m.optString("ARTWORK_SORT_NAME"));
								mPublishEdiorArt.setId(m.optString("ARTWORK_SORT_ID"));
								mDesignList.add(mPublishEdiorArt);
								//mDesignList存在作品分类
								
								Log.i("====mDesignList=========", Integer.toString(mDesignList.size()));
							}
						}
					}
					
				} catch (JSONException e) {
					// A malformed response is only logged; setShowImage below still runs.
					e.printStackTrace();
				}
				
				setShowImage();
			}
		});
	}
	
	/**
	 * Copies the passed artwork's name, size, material, creation date and price into the inputs,
	 * so a field the user leaves unchanged is sent back as it was.
	 */
	private void initDefaultData(){
		
		nameEditText.setText(mInfo.getArt_name());
		sizeEditText.setText(mInfo.getArt_size());
		materialEditText.setText(mInfo.getArt_material());
		timeEditText.setText(mInfo.getArt_create_date());
		priceEditText.setText(mInfo.getArt_price());
	}

	/**
	 * Looks up every widget and registers this activity as click listener for the return icon,
	 * both buttons and the three price radio buttons.
	 */
	private void initView() {
		returnImageView = (ImageView) this
				.findViewById(R.id.activity_art_publish_editor_return_iv);
		returnImageView.setOnClickListener(this);
		nameSpinner = (Spinner) findViewById(R.id.activity_art_publish_editor_class_spn);
		detailSpinner = (Spinner) findViewById(R.id.activity_art_publish_editor_detail_spn);
		line1ImageView = (ImageView) findViewById(R.id.activity_art_publish_editor_iv_line1);
		line2ImageView = (ImageView) findViewById(R.id.activity_art_publish_editor_iv_line2);
		line3ImageView = (ImageView) findViewById(R.id.activity_art_publish_editor_iv_line3);
		showImageView = (ImageView) findViewById(R.id.activity_art_publish_editor_show_iv);
		titleTextView = (TextView) findViewById(R.id.activity_art_publish_editor_title_tv);
		classTextView = (TextView) findViewById(R.id.activity_art_publish_editor_class_tv);
		detailTextView = (TextView) findViewById(R.id.activity_art_publish_editor_detail_tv);
		nameEditText = (EditText) findViewById(R.id.activity_art_publish_editor_name_et);
		sizeEditText = (EditText) findViewById(R.id.activity_art_publish_editor_size_et);
		materialEditText = (EditText) findViewById(R.id.activity_art_publish_editor_material_et);
		timeEditText = (EditText) findViewById(R.id.activity_art_publish_editor_time_et);
		priceEditText = (EditText) findViewById(R.id.activity_art_publish_editor_price_et);
		lastBtn = (Button) findViewById(R.id.activity_art_publish_editor_last_btn);
		lastBtn.setOnClickListener(this);
		nextBtn = (Button) findViewById(R.id.activity_art_publish_editor_next_btn);
		nextBtn.setOnClickListener(this);
		//价格状态
		realRBtn = (RadioButton) findViewById(R.id.activity_art_realprice_rb);
		realRBtn.setOnClickListener(this);
		meetRadioButton = (RadioButton) findViewById(R.id.activity_art_publish_meet_rb);
		meetRadioButton.setOnClickListener(this);
		showRadioButton = (RadioButton) findViewById(R.id.activity_art_publish_show_rb);
		showRadioButton.setOnClickListener(this);
		
		// The first spinner is fed from the two-entry name array, so positions 0 and 1 are the
		// only ones its selection listener handles.
		nameAdapter = new ArrayAdapter<String>(ArtistSpaceEditWorksActivity.this,
				android.R.layout.simple_spinner_item, name);
		nameSpinner.setAdapter(nameAdapter);
		nameSpinner.setSelection(0, true);
	}
	
	// 设置分类下面对应子类spinner
	private void setSpinner(ArrayList<PublishEdiorArt> mlist) {

		// A fresh adapter per switch keeps the detail spinner's positions aligned with mlist,
		// which the detail listener's lookup by position needs.
		SpinnerAdpter mAdpter = new SpinnerAdpter(ArtistSpaceEditWorksActivity.this,mlist);
		detailSpinner.setAdapter(mAdpter);
	}
	
	/**
	 * Position 0 is the arts entry and position 1 the design entry, matching the branches in
	 * setListener.
	 */
	private String[] name = { "艺术类", "设计类",  };
	private String[][] detail = {  };

	private void setItemListener() {
		nameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				detailAdapter = new ArrayAdapter<String>(ArtistSpaceEditWorksActivity.this,
						android.R.layout.simple_spinner_item, detail[position]);
				detailSpinner.setAdapter(detailAdapter);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The radio buttons only record a status number here; nothing is sent until the next
		// button is pressed.
		switch (v.getId()) {
		case R.id.activity_art_publish_editor_return_iv:
			this.finish();
			break;
		case R.id.activity_art_realprice_rb:
			//实价
			mSartWorkStatus = 0;
			break;
		case R.id.activity_art_publish_show_rb:
			//展示
			mSartWorkStatus = 1;
			break;
		case R.id.activity_art_publish_meet_rb:
			//议价
			mSartWorkStatus = 2;
			break;
		case R.id.activity_art_publish_editor_last_btn:
			ArtistSpaceEditWorksActivity.this.finish();
			break;
		case R.id.activity_art_publish_editor_next_btn:
			
			// Checks run in field order: name, size, material, date, price. The first empty field
			// shows its own toast and stops the send.
			if (nameEditText.getText().toString() != null && !nameEditText.getText().toString().isEmpty()) {
				if (sizeEditText.getText().toString() != null && !sizeEditText.getText().toString().isEmpty()) {
					if (materialEditText.getText().toString() != null && !materialEditText.getText().toString().isEmpty()) {
						if (timeEditText.getText().toString() != null && !timeEditText.getText().toString().isEmpty()) {
							if (priceEditText.getText().toString() != null && !priceEditText.getText().toString().isEmpty()) {
								
								
								
								// Every user value and both ids go through encodeParam, so spaces,
								// ampersands or non-ASCII text cannot split the query; for
								// example, a name of A&B is sent as A%26B. The status is a plain
								// int.
								String url = "http://203.0.113.10:8080/art/appartwork/update?" +
										"ARTWORK_SORT_ID=" + encodeParam(getArtId) + "&" +
										"ARTWORK_ID=" + encodeParam(artWorkId) + "&" + 
										"ARTWORK_NAME=" + encodeParam(nameEditText.getText()) + "&" + 
										"ARTWORK_NORMS=" + encodeParam(sizeEditText.getText()) + "&" +
										"ARTWORK_TEXTURE=" + encodeParam(materialEditText.getText()) + "&" +
										"ARTWORK_CREATE_DATE=" + encodeParam(timeEditText.getText()) + "&" +
										"ARTWORK_PRICE=" + encodeParam(priceEditText.getText()) + "&" + 
										"PRICE_STATUS=" + mSartWorkStatus;
								
								// A failed request shows a toast. On code "1" every activity
								// tracked by ScreenManager is popped and this one is finished.
								SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
									@Override
									public void onStart() {
									}

									@Override
									public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
											Throwable error) {
										T.showShort(ArtistSpaceEditWorksActivity.this, "请求失败");
									}

									@Override
									public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
										try {
											String json = new String(responseBody, "UTF-8");
											JSONObject mJsonObject = new JSONObject(json);
											String code = mJsonObject.getString("code");
											if (code.equals("0")) {
												T.showShort(ArtistSpaceEditWorksActivity.this, "请求失败");
											}else if (code.equals("1")) {
												T.showShort(ArtistSpaceEditWorksActivity.this, "上传成功");
												ScreenManager.getScreenManager().popAllActivity();
												ArtistSpaceEditWorksActivity.this.finish();
											}
										} catch (Exception e) 
										{
											// Any decoding or JSON error also ends with the
											// failure toast.
											e.printStackTrace();
											T.showShort(ArtistSpaceEditWorksActivity.this, "请求失败");
										}
									}
								});
								break;
							}else {
								T.showShort(this, "作品价格不能为空");
								break;
							}
						}else {
							T.showShort(this, "作品年代不能为空");
							break;
						}
					}else {
						T.showShort(this, "作品材料不能为空");
						break;
					}
				}else {
					T.showShort(this, "作品尺寸不能为空");
					break;
				}
			}else {
				T.showShort(this, "作品名称不能为空");
				break;
			}

		// The next-button branch breaks inside each of its nested branches, so nothing reaches
		// here from it.
		default:
			break;
		}

	}
	
	/**
	 * Converts any value to text with String.valueOf and form-encodes it as UTF-8, so a space
	 * becomes + and an ampersand becomes %26. UTF-8 is always present on Java, so the catch that
	 * returns the raw text is not reached in practice.
	 */
	private static String encodeParam(Object value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
		// Analytics page start and resume, paired with the page end and pause calls in onPause.
		MobclickAgent.onPageStart("ArtistSpaceEditWorksActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ArtistSpaceEditWorksActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hands this activity to ScreenManager.popActivity as it is destroyed; this is the same
		// tracker whose popAllActivity runs after a successful update.
		ScreenManager.getScreenManager().popActivity(this);
	}
}
