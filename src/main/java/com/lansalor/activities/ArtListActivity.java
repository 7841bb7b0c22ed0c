/*
 * Shows a titled list of artwork categories, each carrying the works that belong to it. onCreate
 * inflates the layout and wires the back and search buttons. initData then reads the "title" and
 * "FLAG" extras, requests the category data, and turns the JSON reply into a list of maps handed
 * to ArtListViewAdapter. Umeng page and session tracking is paired across onResume and onPause.
 * The activity is pushed onto ScreenManager when created and popped when destroyed.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.ArtListViewAdapter;
import com.lansalor.base.ScreenManager;
import com.lansalor.tools.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

public class ArtListActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

    private ImageButton backImageView;
    private ListView itemListView;
    private TextView textView;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private List<String> list=new ArrayList<String>();
    private List<HashMap<String, Object>> artNameList=new ArrayList<HashMap<String, Object>>(); //艺术名数据
    private List<HashMap<String, Object>> tempList; //艺术图片数据
    private ArtListViewAdapter mArtListAdapter;
    private Activity activity;
    /**
     * Replaced with a fresh list for each category inside the parse loop, so each category map
     * holds its own works instead of one list shared by all.
     */
    private List<HashMap<String, Object>> horizontalGridViewAdapterList=new ArrayList<HashMap<String ,Object>>();
    private ImageView searchImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art);
        // Pushed here and popped in onDestroy, so ScreenManager holds this activity for its whole
        // lifetime.
        ScreenManager.getScreenManager().pushActivity(this);
        // initView must run before initData, because initData writes the title into textView and
        // the parse callback sets the adapter on itemListView.
        initView();
        initData();
    }
    private void initView() {

        backImageView = (ImageButton) findViewById(R.id.art_back_iv);
        itemListView = (ListView) findViewById(R.id.art_lv);
        itemListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        textView = (TextView) findViewById(R.id.art_tv);
        searchImageView=(ImageView) findViewById(R.id.art_search);
        setListener();
    }

    private void setListener() {

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SearchDialogActivity with no extras; this activity is not finished and
                // stays beneath it.
                Intent intent2 = new Intent();
                intent2.setClass(ArtListActivity.this,SearchDialogActivity.class);
                startActivity(intent2);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ArtListActivity"); // 统计页面
        MobclickAgent.onResume(this);          // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ArtListActivity"); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    private void initData() {
        Intent intent = getIntent();
        String ID = intent.getStringExtra("FLAG");
        // A missing title extra falls back to an empty string.
        String title = intent.getStringExtra("title")!=null?intent.getStringExtra("title"):"";
        textView.setText(title);
        // FLAG is appended verbatim after the '?', so the caller must pass a ready-made query such
        // as key=value; a missing extra is concatenated as the text "null".
        KJHttp kj=new KJHttp();
        /** 通过URL下载数据,解析后显示到列表中 */
        kj.get("http://203.0.113.10:8080/art/appartwork/getArtwork.do?" + ID, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {

                    JSONObject mJSONObject = new JSONObject(result);
                    // Code "0" is a failure, "1" is success with data, "2" is a missing parameter,
                    // and any other code shows nothing. The data array is read before the code is
                    // checked, so a reply without "data" throws and lands in the catch even for
                    // codes 0 and 2.
                    String code = mJSONObject.getString("code");
                    JSONArray jsonArray = mJSONObject.getJSONArray("data");

                    if (code.equals("0")) {
                        T.showShort(getApplicationContext(),"请求失败");
                    } else if (code.equals("1")) {


                        //数据为0不做请求
                        if (jsonArray.length()!=0){

                            //循环返回的数据
                            for(int i = 0; i < jsonArray.length();i++) {
                                // E.g. two categories with 3 and 2 usable works give two separate
                                // lists of 3 and 2 maps, one stored under each category's
                                // artworkList key.
                                horizontalGridViewAdapterList=new ArrayList<HashMap<String ,Object>>();
                                JSONObject mJsonObject = jsonArray.getJSONObject(i);
                                HashMap<String,Object> mArtName = new HashMap<String,Object>();

                                //获取ArtName的name数据
                                mArtName.put("ARTWORK_SORT_NAME",mJsonObject.optString("ARTWORK_SORT_NAME"));

                                //获取ArtName的id数据
                                mArtName.put("ARTWORK_SORT_ID",mJsonObject.optString("ARTWORK_SORT_ID"));

                                //获取artworkList的list
                                JSONArray mWorkList = mJsonObject.getJSONArray("artworkList");
                                // Categories whose artworkList is empty are skipped and never
                                // reach artNameList.
                                if(mWorkList.length()!=0){


                                    //循环List
                                    for(int j = 0; j < mWorkList.length(); j++){

                                        HashMap<String, Object> mWorkMap = new HashMap<>();
                                        JSONObject mJsonWorkObj = (JSONObject)mWorkList.get(j);
                                        // Works with a null TYPEIMAGE are dropped. MEMBER_ID and
                                        // ARTWORK_ID use getString, so a work missing either one
                                        // throws, ends the whole parse, and no adapter is set.
                                        if(!mJsonWorkObj.isNull("TYPEIMAGE")){

                                            //空值判断
                                            mWorkMap.put("TYPEIMAGE",mJsonWorkObj.isNull("TYPEIMAGE")?"":mJsonWorkObj.getString("TYPEIMAGE"));

                                            //作品作者id
                                            mWorkMap.put("MEMBER_ID",mJsonWorkObj.getString("MEMBER_ID"));

                                            //作品id
                                            mWorkMap.put("ARTWORK_ID",mJsonWorkObj.getString("ARTWORK_ID"));
                                            horizontalGridViewAdapterList.add(mWorkMap);

                                            //将数据添加进去
                                            mArtName.put("artworkList", horizontalGridViewAdapterList);
                                        }
                                    }
                                    artNameList.add(mArtName);
                                }
                            }

                            // Set once, after every category is parsed; if the data array is
                            // empty, no adapter is set and the list stays blank.
                            mArtListAdapter =new ArtListViewAdapter(ArtListActivity.this, artNameList);
                            itemListView.setAdapter(mArtListAdapter);

                        }
                    } else if (code.equals("2")) {
                        T.showShort(getApplicationContext(),"缺少参数");
                    }


                } catch (JSONException e) {
                    // A parse error only prints a stack trace; the user gets no message.
                    e.printStackTrace();
                }

            }
        });
        // Logs the same URL the request was built with.
        Log.i("---------", "http://203.0.113.10:8080/art/appartwork/getArtwork.do?" + ID);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getScreenManager().popActivity(this);
    }
}
