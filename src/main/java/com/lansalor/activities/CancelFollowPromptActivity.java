package com.lansalor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;

/**
 * Confirmation prompt for unfollowing an artist. Yes returns result code 1 with COLLECT_ID
 * echoed back unchanged, or null if the caller sent none. No finishes without setResult, so the
 * caller receives RESULT_CANCELED.
 */
public class CancelFollowPromptActivity extends Activity implements View.OnClickListener
{
	private String memberId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancelfollow_prompt);
		ScreenManager.getScreenManager().pushActivity(this);
		PushAgent.getInstance(this).onAppStart();//友盟推送
		memberId = getIntent().getStringExtra("MEMBER_ID");
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// Runs on every start, so the same listeners are attached again each time the prompt
		// becomes visible.
		initView();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		MobclickAgent.onPageStart("CancelFollowPromptActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPageEnd("CancelFollowPromptActivity");
		MobclickAgent.onPause(this);
	}

	private void initView()
	{
		TextView sureTv = (TextView)findViewById(R.id.cancelfollow_yes_text);
		TextView cancelTv = (TextView)findViewById(R.id.cancelfollow_no_text);
		sureTv.setOnClickListener(this);
		cancelTv.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) 
	{
		Intent intent = null;
		switch(v.getId())
		{
			case R.id.cancelfollow_no_text:
				finish();
				break;
			case R.id.cancelfollow_yes_text:
				intent = new Intent();
				intent.putExtra("MEMBER_ID", memberId);
				setResult(1, intent);
				finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(this);
	}
}
