/*
 * Lets the user enter a new nickname, sends it through the shared PersonalModificationModel, and
 * on a successful reply returns the nickname to the calling screen as an activity result. Views
 * are wired in onCreate, and the save click starts the request. The reply arrives as a
 * JsonEventBus event handled on the main thread, which either shows the error or sets result code
 * 1 and finishes.
 */
package com.lansalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.BasePauseActivity;
import com.lansalor.base.ScreenManager;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.PersonalModificationModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.T;

/**
 * 修改昵称
 */
public class ChangeNicknameActivity extends BasePauseActivity implements View.OnClickListener
{
	
	private EditText nicknameEt;
	
	/** 修改个人信息模块对象 **/
	private PersonalModificationModel model;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		model = PersonalModificationModel.getInstance();
		setContentView(R.layout.activity_changenickname);
		ScreenManager.getScreenManager().pushActivity(this);
		initView();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Page start here and page end in onPause are paired under the same page name for
		// analytics page timing.
		MobclickAgent.onPageStart( "ChangeNicknameActivity");
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("ChangeNicknameActivity");
	}
	
	/** 加载控件 **/
	private void initView()
	{
		FrameLayout backFl = (FrameLayout) findViewById(R.id.back_fl);
		backFl.setOnClickListener(this);
		ImageView back_iBtn = (ImageView) findViewById(R.id.back_iv);
		back_iBtn.setOnClickListener(this);
		nicknameEt = (EditText)findViewById(R.id.changenickname_et);
		Button saveBtn = (Button)findViewById(R.id.changenickname_save_btn);
		saveBtn.setOnClickListener(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(this);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.back_fl:
			case R.id.back_iv:
				finish();
				break;
			case R.id.changenickname_save_btn:// 保存昵称
				// Only empty text is rejected; a nickname made only of spaces is sent as it is.
				if(TextUtils.isEmpty(nicknameEt.getText().toString()))
				{
					T.showShort(this, "昵称不能为空！");
					return;
				}
				model.changeNickname(nicknameEt.getText().toString());
				break;
		}
	}
	
	/**
     * 通讯EventBus
     */
    public void onEventMainThread(JsonEventBus event)
    {
        String result = event.getJson();
        String code = JsonUtils.getString(result , "code", "0");
        // A missing code is read as "0" and shown as a failure; numbers other than 0 and 1 are
        // ignored.
        switch(Integer.parseInt(code))
        {
            case 0:// 修改失败
                String error = JsonUtils.getString(result, "error", "昵称修改失败！");
                T.showShort(this, error);
                break;
            case 1:// 修改成功
            	T.showShort(this, "昵称修改成功！");
            	// The Intent only carries the MEMBER_NICKNAME extra back through setResult; it
            	// does not start AccountManagerActivity. The nickname is read from the field when
            	// the reply arrives, so an edit made while the request was running is what gets
            	// returned.
            	Intent intent = new Intent(this, AccountManagerActivity.class);
            	intent.putExtra("MEMBER_NICKNAME", nicknameEt.getText().toString());
            	setResult(1, intent);
            	finish();
            	break;
            default:
                break;
        }
    }
}
