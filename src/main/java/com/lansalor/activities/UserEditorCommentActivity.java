/*
 * Lets the signed-in member write a comment about another member and send it to the server.
 * onCreate registers the screen with ScreenManager, reads the target member id from the MEMBER_ID
 * extra and binds the views; onDestroy removes the screen from ScreenManager again. onClick either
 * sends the comment or just closes the screen. The comment goes as a URL-encoded query parameter
 * of a GET request, with Constant.memberId as the author and the extra as the recipient.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.Constant;
import com.lansalor.tools.T;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * @Description 发表评论
 *
 */

public class UserEditorCommentActivity extends Activity implements View.OnClickListener {
    /**
     * Id of the member being commented on, taken from the MEMBER_ID intent extra and sent as
     * TO_MEMBER_ID.
     */
    private String visitorId;
    private EditText editText;
    private Button confirmButton;
    private ImageView closeImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_editor_comment);
        ScreenManager.getScreenManager().pushActivity(this);
        initData();
        initView();
    }

    private void initData() {
        visitorId = getIntent().getStringExtra("MEMBER_ID");
    }

    private void initView() {
        confirmButton = (Button) findViewById(R.id.activity_user_editor_comment_refer_btn);
        confirmButton.setOnClickListener(this);

        closeImageView = (ImageView) findViewById(R.id.activity_user_editor_comment_ancel_iv);
        closeImageView.setOnClickListener(this);

        editText = (EditText) findViewById(R.id.activity_user_editor_comment_et);
        editText.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page start and resume calls here pair with the page end and pause calls in
        // onPause, so time on this screen is counted per visit.
        MobclickAgent.onPageStart("UserEditorCommentActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserEditorCommentActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activity_user_editor_comment_refer_btn:
            // 评论内容作为查询参数，需要编码
            String content = editText.getText().toString();
            try {
                // Encodes the text so it stays inside one parameter: for example "a b&c" becomes
                // "a+b%26c", so the & cannot start a new query parameter.
                content = URLEncoder.encode(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // reached in practice; if it were, the raw text would be sent.
                e.printStackTrace();
            }
            String url = "http://203.0.113.10:8080/art/appartist/comment?MEMBER_ID=" + Constant.memberId
                    + "&TO_MEMBER_ID=" + visitorId + "&MEMBER_COMMENT_CONTENT=" + content;
            RequestParams mRequestParams = new RequestParams();
            mRequestParams.put("MEMBER_ID", url);
            KJHttp kj = new KJHttp();
            // The request runs asynchronously, and the callback fires after the click handler has
            // already returned.
            kj.get(url, new HttpCallBack() {
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // Toasts use the application context, which stays valid after finish() below
                    // has closed this activity.
                    T.showShort(getApplicationContext(), "请求失败");
                }

                @Override
                public void onSuccess(String response) {
                    JSONObject mJsonObject;
                    try {
                        mJsonObject = new JSONObject(response);
                        String requestUrl = url;
                        String code = mJsonObject.getString("code");
                        // A code of "0" is reported as a failure and "1" as success; any other
                        // code shows nothing, and unparsable JSON is only logged.
                        if (code.equals("0")) {
                            T.showShort(getApplicationContext(), "请求失败");
                        } else if (code.equals("1")) {
                            T.showShort(getApplicationContext(), "评论成功");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The screen closes right after the request is sent, without waiting for the server's
            // answer.
            finish();
            break;
        case R.id.activity_user_editor_comment_ancel_iv:
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getScreenManager().popActivity(this);
    }
}
