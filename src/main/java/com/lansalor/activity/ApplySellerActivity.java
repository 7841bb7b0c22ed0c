/*
 * Shows a screen offering to apply as a seller. The back frame and the back icon both just close
 * it, while the apply button opens AuthPublishActivity and closes this one. It registers with
 * ScreenManager on create, leaves it on destroy, and reports page start and end to Umeng analytics
 * on resume and pause.
 */
package com.lansalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;

public class ApplySellerActivity extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
		PushAgent mPushAgent=PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		setContentView(R.layout.activity_applyseller);
		initView();
		
	}

	private void initView() {
        FrameLayout back_fl=(FrameLayout)findViewById(R.id.back_fl);
        back_fl.setOnClickListener(this);
        ImageView back_iv=(ImageView)findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        Button applyseller_btn=(Button)findViewById(R.id.applyseller_btn);
        applyseller_btn.setOnClickListener(this);
		
	}
   
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart("ApplySellerActivity");
    	MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("ApplySellerActivity");
    	MobclickAgent.onPause(this);
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_fl:
		case R.id.back_iv:
			ApplySellerActivity.this.finish();
			break;
		case R.id.applyseller_btn:
			Intent intent = new Intent(ApplySellerActivity.this, AuthPublishActivity.class);
			startActivity(intent);
			// Finishing right after startActivity keeps this screen out of the back stack, so
			// pressing back from AuthPublishActivity skips it.
			ApplySellerActivity.this.finish();//结束该activity
			break;
		default:
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// This removal pairs with the push in onCreate, so ScreenManager drops the activity once
		// it is destroyed.
		super.onDestroy();
		//结束该activity
		ScreenManager.getScreenManager().popActivity(this);
	}
}
