/*
 * Collects user feedback. Submitting non-empty text builds a GET URL from the member ID and the
 * percent-encoded text and runs IdeaTask. IdeaTask fetches the URL on a background thread, reads
 * the "code" field, and on the UI thread reports success and clears the text when the code is "1".
 * The activity registers with ScreenManager in onCreate and unregisters in onDestroy, and it
 * reports page start and end to MobclickAgent on resume and pause.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.Constant;
import com.lansalor.tools.T;
import com.lansalor.waterfall.Helper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class IdeaActivity extends Activity {
	
	private Button mSubmit;
	private TextView mContent;
	private ImageButton mBack;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idea);
		ScreenManager.getScreenManager().pushActivity(this);
		mSubmit = (Button)findViewById(R.id.idea_submit);
		mBack = (ImageButton)findViewById(R.id.idea_img_back);
		mContent = (TextView)findViewById(R.id.idea_content);
		mSubmit.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				String content = mContent.getText().toString();
				// Empty text sends nothing and shows no message.
				if(content.length() > 0){
					// Uri.encode percent-encodes the text so spaces and '&' cannot break the query
					// string; for example "a&b" becomes "a%26b".
					String idea_url = "http://203.0.113.10:8080/art/appuser/feedBack?" +
							"MEMBER_ID=" + Constant.memberId + "&FEEDBACK_CONTENT=" +Uri.encode(content);
					new IdeaTask(IdeaActivity.this, mContent).execute(idea_url);
				}
			}
		});
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
	}

	private class IdeaTask extends AsyncTask<String, Integer, String> {
		private Context mContext;
		private TextView mTxt;
		public IdeaTask(Context context, TextView txt) { 
			mContext = context;
			mTxt = txt;
		}
		@Override
		protected void onPreExecute() {

		}
		@Override
		protected String doInBackground(String... params) 
		{
			String json = "";
			String code = "";
			// With no connection json stays "", new JSONObject("") throws JSONException, and the
			// task returns "".
			if (Helper.checkConnection(mContext)) {
				try {
					json = Helper.getStringFromUrl(params[0], mContext);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
				}
			}
			Log.d("MainActiivty", "json:" + json);
			if (json != null) {
				try {
					JSONObject newsObject = new JSONObject(json);
					// isNull is true both for a missing key and for a JSON null, and both give an
					// empty code.
					if (newsObject.isNull("code")) {
						code = "";
					} else {
						code = newsObject.getString("code");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Returns "" whenever no code is read, so onPostExecute can call equals without a null
			// check.
			return code;
		}
		@Override
		protected void onPostExecute(String result) {
			// Only the exact string "1" counts as success; getString turns a numeric 1 into "1",
			// so it counts too.
			if (result.equals("1")) {
				T.showShort(mContext, "提交意见成功");
				mTxt.setText("");
			}else{
				T.showShort(mContext, "提交意见失败");
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the ScreenManager stack it joined in onCreate.
		ScreenManager.getScreenManager().popActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("IdeaActivity"); 
		MobclickAgent.onResume(this);          
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("IdeaActivity"); 
		MobclickAgent.onPause(this);
	}

}
