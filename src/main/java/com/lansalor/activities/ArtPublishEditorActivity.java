/*
 * Collects the details of an artwork whose photo was chosen earlier and uploads them as a new
 * listing. onCreate shows the photo from the PHOTO_PATH extra, keeps the uid extra, and fetches
 * the artwork type list, splitting it into an arts list and a design list. The category spinner
 * chooses which list feeds the detail spinner, and the detail selection sets getArtId. Radio
 * buttons set the price mode. The next button validates the form before upWork sends every field
 * as an encoded GET query and, on success, calls ScreenManager's popAllActivity.
 */
package com.lansalor.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.lansalor.constant.Constant;
import com.lansalor.entity.PublishEdiorArt;
import com.lansalor.photo.PhotoImageLoader;
import com.lansalor.tools.SuperHttpUtil;
import com.lansalor.tools.T;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

public class ArtPublishEditorActivity extends Activity implements View.OnClickListener{
    private ImageView returnImageView, line1ImageView, line2ImageView, line3ImageView, showImageView;
    private TextView titleTextView, classTextView, detailTextView;
    private EditText nameEditText, sizeEditText, materialEditText, timeEditText, priceEditText;
    private Button lastBtn, nextBtn;
    private RadioButton realRBtn,meetRadioButton, showRadioButton;
    private Spinner nameSpinner, detailSpinner;
    ArrayAdapter<String> nameAdapter = null;
    ArrayAdapter<String> detailAdapter = null;
    private int mSartWorkStatus=0;//0 :现实作品；1：展览作品,2接洽
    private String price;//价格
    /**
     * Filled by initData from entries whose ARTWORK_PARENT_ID is "arts"; detailSpinner positions
     * index into this list while the first category is selected.
     */
    private ArrayList<PublishEdiorArt> mArtsList;
    /**
     * Filled from entries whose ARTWORK_PARENT_ID is "design"; used only when the second category
     * is selected.
     */
    private ArrayList<PublishEdiorArt> mDesignList;
    private String uid;
    /**
     * Sort id sent as ARTWORK_SORT_ID. It stays null until the detail spinner reports a selection,
     * and encodeParam would then send the text "null".
     */
    private String getArtId;
    private PhotoImageLoader mImageLoader;
    /**
     * Order matters: the category listener treats position 0 as arts and 1 as design, and the
     * detail listener compares the selected item against these exact labels.
     */
    private String[] name = {"艺术类", "设计类"};
    private String[][] detail = new String[][]{
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_publish_editor);
        ScreenManager.getScreenManager().pushActivity(this);
        // Created before setShowImage, which is the first method to use the loader.
        mImageLoader = PhotoImageLoader.getInstance(3, PhotoImageLoader.Type.LIFO);
        // initView must run first because setShowImage, initData and setListener all use the views
        // it looks up.
        initView();
        setShowImage();
        initData();
        setListener();

    }

    private void setListener() {


        nameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 (arts) rebuilds the detail list unconditionally. Position 1 (design)
                // shows a toast and leaves the previous detail list in place when the design list
                // is empty.
                if(position==0){
                    Log.i("==mArtsList=========",Integer.toString(mArtsList.size()));
                    mArtsList.size();
                        setSpinner(mArtsList);
                    }else if (position==1){
                    if(mDesignList.size() == 0){
                        T.showShort(getApplicationContext(),"暂无此类");
                    }else{
                        Log.i("====mDesignList=========",Integer.toString(mDesignList.size()));
                        mDesignList.size();
                            setSpinner(mDesignList);

                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        detailSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                PublishEdiorArt publishEdiorArts=new PublishEdiorArt();
                // The list is chosen by the category label, so the detail position resolves in
                // whichever list is shown; e.g. with the design category selected, position 2
                // takes mDesignList.get(2).getId().
                if(nameSpinner.getSelectedItem().toString().equals("艺术类")){
                    getArtId = mArtsList.get(position).getId();
                } else if(nameSpinner.getSelectedItem().toString().equals("设计类")){
                    getArtId = mDesignList.get(position).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setShowImage() {
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        // The path from the caller goes straight to the loader; uid is read here and sent later
        // with the upload.
        String localUrl = intent.getStringExtra("PHOTO_PATH");
        mImageLoader.loadImage(localUrl, showImageView, true);
    }

    private void initData() {
        KJHttp kj = new KJHttp();
        // Both lists are created before the request, so spinner callbacks that fire before the
        // reply arrives see empty lists rather than null.
        mArtsList = new ArrayList<PublishEdiorArt>();
        mDesignList = new ArrayList<PublishEdiorArt>();
        String url = "http://203.0.113.10:8080/art/appartwork/getArtworkType";
        kj.get(url, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    String code = mJsonObject.getString("code");
                    // Only codes "0" and "1" are handled; any other code leaves both lists empty
                    // without a message.
                    if (code.equals("0")) {
                        T.showShort(getApplication(), "请求失败");
                    } else if (code.equals("1")) {
                        //请求成功
                        JSONArray jsonArray = mJsonObject.getJSONArray("data");
                        // Each entry goes to one list according to its ARTWORK_PARENT_ID, and
                        // entries with any other parent are ignored. An entry without
                        // ARTWORK_PARENT_ID throws, which stops the loop but keeps the entries
                        // already added.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject m = (JSONObject) jsonArray.get(i);



                            if (m.get("ARTWORK_PARENT_ID").toString().equals("arts")) {

                                PublishEdiorArt mPublishEdiorArt =new PublishEdiorArt();
                                mPublishEdiorArt.setName(m.optString("ARTWORK_SORT_NAME"));
                                mPublishEdiorArt.setId(m.optString("ARTWORK_SORT_ID"));
                                mArtsList.add(mPublishEdiorArt);

                                Log.i("====mArtsList=========", mArtsList.toString());


                                // The arts adapter is rebuilt after every arts entry and the first
                                // category is reselected, so after the loop the detail spinner
                                // shows the complete arts list. Design entries reach the spinner
                                // only when the user picks the second category.
                                SpinnerAdpter adpter = new SpinnerAdpter(ArtPublishEditorActivity.this, mArtsList);

                                detailSpinner.setAdapter(adpter);

                                nameSpinner.setSelection(0,true);

                            } else if (m.get("ARTWORK_PARENT_ID").toString().equals("design")) {
                                PublishEdiorArt mPublishEdiorArt =new PublishEdiorArt();
                                mPublishEdiorArt.setName(m.optString("ARTWORK_SORT_NAME"));
                                mPublishEdiorArt.setId(m.optString("ARTWORK_SORT_ID"));
                                mDesignList.add(mPublishEdiorArt);
                                Log.i("====mDesignList=========",mDesignList.toString());

                            }


                        }


                    }

                } catch (JSONException e) {
                    // A parse error only prints a stack trace; the spinners keep whatever was
                    // added before it.
                    e.printStackTrace();
                }


            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ArtPublishEditorActivity"); // 统计页面
        MobclickAgent.onResume(this);          // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ArtPublishEditorActivity"); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    private void initView() {
        returnImageView = (ImageView) findViewById(R.id.activity_art_publish_editor_return_iv);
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
        // The category spinner is fixed: its two labels come from the name array, and position 0
        // is selected before any listener is attached.
        nameAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, name);
        nameSpinner.setAdapter(nameAdapter);
        nameSpinner.setSelection(0,true);
        realRBtn = (RadioButton) findViewById(R.id.activity_art_realprice_rb);
        realRBtn.setOnClickListener(this);
        meetRadioButton = (RadioButton) findViewById(R.id.activity_art_publish_meet_rb);
        meetRadioButton.setOnClickListener(this);
        showRadioButton = (RadioButton) findViewById(R.id.activity_art_publish_show_rb);
        showRadioButton.setOnClickListener(this);
    }
    /**
     * Builds a new adapter around the given list, so detail positions match that list when the
     * detailSpinner listener looks up the id.
     */
    private void setSpinner( ArrayList<PublishEdiorArt> mlist){
        SpinnerAdpter mAdpter = new SpinnerAdpter(this, mlist);
        detailSpinner.setAdapter(mAdpter);

    }
    private void setItemListener() {
        nameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                detailAdapter = new ArrayAdapter<String>(ArtPublishEditorActivity.this,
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
        // The radio buttons only record mSartWorkStatus; the value is read when next is pressed
        // and sent as PRICE_STATUS.
        switch (v.getId()) {
            case R.id.activity_art_publish_editor_return_iv:
                finish();
                break;
            case R.id.activity_art_realprice_rb:
                mSartWorkStatus=0;
                break;
            case R.id.activity_art_publish_show_rb:
                mSartWorkStatus=1;
                break;
            case R.id.activity_art_publish_meet_rb:
                mSartWorkStatus=2;
                break;
            case R.id.activity_art_publish_editor_last_btn:
                finish();//上一步
                break;
            case R.id.activity_art_publish_editor_next_btn:
                // Fields are checked in the order name, size, material, year, then price, and only
                // the first empty one is reported before returning.
                if (nameEditText.getText().toString() == null || nameEditText.getText().toString().isEmpty()) {
                    T.showShort(this, "作品名称不能为空");
                    return;
                }else if(sizeEditText.getText().toString() == null || sizeEditText.getText().toString().isEmpty()){
                    T.showShort(this, "作品尺寸不能为空");
                    return;
                }else if (materialEditText.getText().toString() == null || materialEditText.getText().toString().isEmpty())
                {
                    T.showShort(this, "作品材料不能为空");
                    return;
                }else if (timeEditText.getText().toString() == null || timeEditText.getText().toString().isEmpty())
                {
                    T.showShort(this, "作品年代不能为空");
                    return;
                }else if(mSartWorkStatus==0 && priceEditText.getText().toString().isEmpty()){
                    T.showShort(this, "作品价格不能为空");
                    return;
                }else{

                    if(mSartWorkStatus !=0){
                        price="0";
                        upWork();//展览或接洽
                    }else{
                        price = priceEditText.getText().toString();
                        upWork();//正常
                    }

                }
                break;
        }
    }

    private void upWork() {
        // Every text value goes through encodeParam so that spaces and non-ASCII text survive in
        // the query; PRICE_STATUS is an int and is appended as is.
        String url="http://203.0.113.10:8080/art/appartwork/save?MEMBER_ID="+encodeParam(Constant.memberId)+"&uid="+encodeParam(uid)+"&ARTWORK_SORT_ID="+encodeParam(getArtId)+
                "&ARTWORK_NAME="+encodeParam(nameEditText.getText())+"&ARTWORK_NORMS="+encodeParam(sizeEditText.getText())+"&ARTWORK_TEXTURE="+encodeParam(materialEditText.getText())
                +"&ARTWORK_CREATE_DATE="+encodeParam(timeEditText.getText())+"&ARTWORK_PRICE="+encodeParam(price)+"&PRICE_STATUS="+mSartWorkStatus;
        SuperHttpUtil.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // The body is decoded as UTF-8 before parsing. A non-JSON body or a missing
                    // code lands in the catch and shows the failure toast.
                    String json = new String(bytes, "UTF-8");
                    JSONObject mResultObject = new JSONObject(json);
                    String code = String.valueOf(mResultObject.getString("code"));
                    if (code.equals("0")) {
                        T.showShort(ArtPublishEditorActivity.this,"请求失败");
                    } else if (code.equals("1")) {
                        // Code "1" records the upload_art analytics event before the success
                        // toast; codes other than "0" and "1" show nothing.
                        MobclickAgent.onEvent(ArtPublishEditorActivity.this, "upload_art");
                        T.showShort(ArtPublishEditorActivity.this,"上传成功");
                        ScreenManager.getScreenManager().popAllActivity();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    T.showShort(ArtPublishEditorActivity.this,"请求失败");
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Transport failures show the same toast as a server failure code.
                T.showShort(ArtPublishEditorActivity.this,"请求失败");
            }
        });

    }

    /**
     * Converts any value with String.valueOf, so null becomes "null" and an Editable becomes its
     * text, then form-encodes it; e.g. "oil on canvas" becomes "oil+on+canvas". UTF-8 is a
     * standard charset on every Java platform, so the wrapped exception is not expected in
     * practice.
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the push in onCreate.
        ScreenManager.getScreenManager().popActivity(this);
    }
}
