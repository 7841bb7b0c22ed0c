/*
 * Shows a help-and-feedback screen where the user enters an 11-character contact number, picks one
 * of two question categories and types feedback, then submits it with an HTTP GET. initView binds
 * the views and routes their clicks to onClick, whose switch on view id handles back, category
 * choice, submission and two call buttons. The chosen category lives in questionType between
 * clicks, and submission reads it together with both text fields and the shared member id from
 * Constant. The activity registers itself with ScreenManager on create and removes itself on
 * destroy, and it reports page start and end to Umeng analytics around each resume and pause.
 */
package com.lansalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.Constant;
import com.lansalor.tools.SuperHttpUtil;
import com.lansalor.tools.T;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 帮助与反馈界面
 *
 */

public class HelpAndFeedbackActivity extends Activity implements View.OnClickListener {
    private ImageView back;

    private EditText telEt,et2;
    private RadioButton rb1,rb2;
    private String memberId=null;
   /**
    * Holds the category text set by the last radio button clicked. It stays null until one of them
    * is clicked, and it is sent as the feedback type on submit.
    */
   private String questionType;
    private Button btn;
    private ImageView call;
    private TextView callTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_feedback);
        // Paired with popActivity in onDestroy, so the screen stack drops this activity once it is
        // destroyed.
        ScreenManager.getScreenManager().pushActivity(this);
        initView();
    }
    @Override
    protected void onPause() {
        // 页面统计埋点
        Log.i("onPause////", "------");
        super.onPause();
        // Page end is reported on every pause and page start on every resume, so each visible
        // stretch counts as one page view.
        MobclickAgent.onPageEnd("HelpAndFeedbackActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HelpAndFeedbackActivity");
        MobclickAgent.onResume(this);
    }
    /**
     * Must run after setContentView, since every findViewById here searches that layout. The
     * activity itself is the click listener for every clickable view.
     */
    private void initView() {

        back = (ImageView) findViewById(R.id.activity_help_and_feedback_back);
        back.setOnClickListener(this);
        telEt = (EditText) findViewById(R.id.activity_help_and_feedback_et_tel);
        rb1=(RadioButton)findViewById(R.id.activity_help_and_feedback_rb1);
        rb1.setOnClickListener(this);
        rb2=(RadioButton)findViewById(R.id.activity_help_and_feedback_rb2);
        rb2.setOnClickListener(this);
        et2=(EditText)findViewById(R.id.activity_help_and_feedback_et_yijian);
        btn=(Button)findViewById(R.id.activity_help_and_feedback_btn);
        btn.setOnClickListener(this);
        call=(ImageView)findViewById(R.id.help_and_feedback_iv_tel);
        call.setOnClickListener(this);
        callTv=(TextView)findViewById(R.id.help_and_feedback_iv_tel1);
        callTv.setOnClickListener(this);
    }

    // 对查询参数做URL编码
    private static String encodeParam(String value) {
        // String.valueOf turns a null value into the text null before encoding, so the method
        // never returns null. A space becomes + and Chinese characters become percent-encoded
        // UTF-8 bytes; for example, 商 becomes %E5%95%86.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice;
            // if it were, it would return the value unencoded.
            return String.valueOf(value);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_help_and_feedback_back:
                finish();
                break;
            case R.id.activity_help_and_feedback_rb1:
                 questionType="功能,体验问题";
                break;
            case R.id.activity_help_and_feedback_rb2:
                questionType="商品问题";
                break;
            case R.id.activity_help_and_feedback_btn:
                // The length check counts the characters of the untrimmed text, so 13800000000
                // passes and a 10-digit entry is rejected before any request is built.
                if (telEt.getText().toString().length()!=11){
                    T.showShort(this, "请输入11位正确号码");
                    return;
                }else if (telEt.getText().toString().equals(null)){
                    T.showShort(this, "请输入号码");
                    return;
                }
                // Each user-typed value goes through encodeParam so that characters such as & or
                // spaces cannot split the query. The member id is appended as it is.
                String url="http://203.0.113.10:8080/lansalor/appFeedback/subFeedBack?CONTACT_WAY="+encodeParam(telEt.getText().toString().trim())+"&FEEDBACK_TYPE="+encodeParam(questionType) +
                        "&FEEDBACK_CONTENT="+encodeParam(et2.getText().toString())+"&MEMBER_ID="+Constant.memberId;
                Log.i("HELP_URL",url);
                // The handler delivers its callbacks on the thread that started the request, which
                // here is the UI thread, so they can show toasts and call finish directly.
                SuperHttpUtil.get(url, new AsyncHttpResponseHandler(){

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String json = new String(responseBody);
                            JSONObject jsonObject = new JSONObject(json);
                            String code = jsonObject.optString("code");
                            String error = jsonObject.optString("error");// 失败的信息

                            // The server's code field picks the outcome. A value of 0 shows the
                            // server's error text and keeps the screen open, 1 confirms and closes
                            // the screen, and any other code shows nothing.
                            switch (Integer.parseInt(code)) {
                                case 0:
                                    T.showShort(HelpAndFeedbackActivity.this, error);
                                    Log.i("error",error);
                                    break;
                                case 1:
                                    T.showShort(HelpAndFeedbackActivity.this, "反馈成功");
                                    finish();
                                    break;
                            }
                        } catch (JSONException e) {
                            // Unparseable JSON gets the same toast as a network failure.
                            e.printStackTrace();
                            T.showShort(HelpAndFeedbackActivity.this,"请求失败");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                        // Covers transport errors and non-2xx statuses.
                        T.showShort(HelpAndFeedbackActivity.this,"请求失败");
                    }
                });
                break;
            case R.id.help_and_feedback_iv_tel:
                // ACTION_CALL dials straight away without showing the dialer, which Android
                // permits only when the app holds the CALL_PHONE permission.
                Intent phoneIntent = new Intent(  "android.intent.action.CALL",Uri.parse("tel:" + "4000000000"));
                //启动
                startActivity(phoneIntent);
                break;
            case R.id.help_and_feedback_iv_tel1:
                // The text label next to the phone icon starts the same call, so both views act as
                // one button.
                Intent phoneIntent1 = new Intent(  "android.intent.action.CALL",Uri.parse("tel:" + "4000000000"));
             //启动
             startActivity(phoneIntent1);
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getScreenManager().popActivity(this);
    }
}
