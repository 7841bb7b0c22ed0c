/*
 * Lets the user change the password by entering the old and the new one. Each field has an eye
 * icon that toggles it between masked and visible text. Checks run in onClick before
 * PersonalModificationModel.changePassword is called. The server reply arrives as a JsonEventBus
 * event, and on success the new password goes back to the caller with result code 2. The model
 * reference is fetched in onResume, which runs before any click can reach onClick.
 */
package com.lansalor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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
import com.lansalor.view.TimeCount;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BasePauseActivity implements View.OnClickListener
{
	private EditText oldpasswordEt,newpasswordEt;
	
	/**
	 * Each icon shows the open eye while its field's flag below is true and the closed eye while
	 * it is false.
	 */
	private ImageView oldIsShowIv,newIsShowIv;
	/** 旧密码是否显示 **/
	private boolean oldIsShow = false;
	/** 新密码是否显示 **/
	private boolean newIsShow = false;
	
	private TimeCount timeCount;
	
	/** 个人信息修改模块 **/
	private PersonalModificationModel personalModificationModel;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		ScreenManager.getScreenManager().pushActivity(this);
		initView();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart( "ChangePasswordActivity");
		// 获取模块
        personalModificationModel = PersonalModificationModel.getInstance();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("ChangePasswordActivity");
	}
	
	/**
	 * 初始化ui
	 */
	private void initView()
	{
		FrameLayout backFl = (FrameLayout) findViewById(R.id.back_fl);
		backFl.setOnClickListener(this);
		ImageView back_iBtn = (ImageView) findViewById(R.id.back_iv);
		back_iBtn.setOnClickListener(this);
		
		
		oldpasswordEt = (EditText)findViewById(R.id.changepassword_old_et);
		newpasswordEt = (EditText)findViewById(R.id.changepassword_new_et);
		
		oldIsShowIv = (ImageView)findViewById(R.id.changepassword_old_isshow_iv);
		newIsShowIv = (ImageView)findViewById(R.id.changepassword_new_isshow_iv);
		
		oldIsShowIv.setOnClickListener(this);
		newIsShowIv.setOnClickListener(this);
		
		
		Button changeBtn = (Button)findViewById(R.id.changepassword_btn);
		changeBtn.setOnClickListener(this);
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
			case R.id.changepassword_old_isshow_iv:// 是否显示旧密码
				// Same as negating the flag. setInputType replaces the whole type, so
				// TYPE_CLASS_TEXT is combined with the password variation each time to keep the
				// field a text field.
				oldIsShow= !oldIsShow?true:false;
				if(oldIsShow)
				{
					oldpasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					oldIsShowIv.setImageResource(R.drawable.zhuce_yanjing_open);
				}
				else
				{
					oldpasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					oldIsShowIv.setImageResource(R.drawable.zhuce_yanjing);
				}
				break;
			case R.id.changepassword_new_isshow_iv:// 是否显示新密码
				// Mirrors the old-password toggle for the new-password field and its own flag.
				newIsShow= !newIsShow?true:false;
				if(newIsShow)
				{
					newpasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					newIsShowIv.setImageResource(R.drawable.zhuce_yanjing_open);
				}
				else
				{
					newpasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					newIsShowIv.setImageResource(R.drawable.zhuce_yanjing);
				}
				break;
			case R.id.changepassword_btn:// 更改密码
				// The old password only needs to be non-empty.
				if(TextUtils.isEmpty(oldpasswordEt.getText().toString()))
				{
					T.showShort(this,"密码不能为空！");
					return;
				}
				// The new password must have 6 to 16 characters inclusive: 5 is rejected, 6 and 16
				// pass, and 17 is rejected. An empty new password fails this first length check.
				if(newpasswordEt.getText().toString().length() < 6)
				{
					T.showShort(this, "新密码长度不能小于6位！");
					return;
				}
				if(newpasswordEt.getText().toString().length() > 16)
				{
					T.showShort(this, "新密码长度不能大于16位！");
					return;
				}
				personalModificationModel.changePassword(oldpasswordEt.getText().toString(), newpasswordEt.getText().toString());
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
                String error = JsonUtils.getString(result, "error", "密码修改失败!");
                T.showShort(this, error);
                break;
            case 1:// 修改成功
            	T.showShort(this, "密码修改成功！");
            	// The Intent only carries MEMBER_PASSWORD back through setResult, with result code
            	// 2 where the nickname screen uses 1. The value is read from the field when the
            	// reply arrives.
            	Intent intent = new Intent(this, AccountManagerActivity.class);
            	intent.putExtra("MEMBER_PASSWORD", newpasswordEt.getText().toString());
            	setResult(2, intent);
            	finish();
            	break;
            default:
                break;
        }
    }
}
