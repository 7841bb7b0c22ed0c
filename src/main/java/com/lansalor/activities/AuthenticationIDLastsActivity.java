/*
 * Asks for the expiry date of an ID card, either as a date picked from a DatePickerDialog or as
 * long-term validity, then forwards the incoming intent. On "next", AUTH_TIME is added to that
 * intent and it is re-targeted at AuthenticationPassportPhotoActivity, so extras from earlier
 * screens travel on. The two radio buttons are kept exclusive by onCheckedChanged, with the date
 * option checked at start. The activity registers with ScreenManager in onCreate and unregisters
 * in onDestroy.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.tools.T;

import java.util.Calendar;

/**
 *  身份证有效期界面
 *
 */
public class AuthenticationIDLastsActivity extends Activity implements OnClickListener,OnCheckedChangeListener {
	
	private EditText idLastsEt;
	private RadioButton lastsRbtn,lastsAllRbtn;
	private DatePickerDialog dialog;
	/**
	 * Holds the intent that started this screen. It is reused as the outgoing intent so earlier
	 * extras are carried forward.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authid);
		ScreenManager.getScreenManager().pushActivity(this);
		//获取之前界面传过来的Intent
		intent = getIntent();
		//初始化界面
		initView();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		//获取返回按钮
		ImageView back_iBtn = (ImageView) findViewById(R.id.back_iBtn);
		//设置返回按钮监听
		back_iBtn.setOnClickListener(this);
		//获取身份证有效期填写框
		idLastsEt = (EditText) findViewById(R.id.authid_lasts_et);
		//设置身份证有效期填写框监听
		idLastsEt.setOnClickListener(this);
		//获取身份证有效期选择框
		lastsRbtn = (RadioButton) findViewById(R.id.authid_rbtn);
		// Checking this before the listeners are attached means no change callback fires for the
		// default state.
		lastsRbtn.setChecked(true);
		//设置身份证有效期选择框监听
		lastsRbtn.setOnCheckedChangeListener(this);
		//获取身份证长期有效选择框
		lastsAllRbtn = (RadioButton) findViewById(R.id.authid_all_rbtn);
		//设置身份证长期有效选择框监听
		lastsAllRbtn.setOnCheckedChangeListener(this);
		//获取下一步按钮
		Button nextBtn = (Button) findViewById(R.id.authid_next_btn);
		//设置下一步按钮监听
		nextBtn.setOnClickListener(this);
		
		// The picker opens on the current date.
		Calendar calendar = Calendar.getInstance();
		//设置日期弹窗
		dialog = new DatePickerDialog(this, new OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				//月份加1
				monthOfYear = monthOfYear + 1;
				//处理月份
				String month = monthOfYear + "";
				// DatePicker months are zero-based, so the value is incremented first. Month 2
				// becomes 3 and is padded to "03"; day 7 becomes "07", giving yyyy-MM-dd text.
				if (monthOfYear < 10) {
					month = "0" + month;
				}
				//处理日期
				String day = dayOfMonth + "";
				if (dayOfMonth < 10) {
					day = "0" + dayOfMonth;
				}
				//设置身份证有效期填写框
				idLastsEt.setText(new StringBuilder().append(year).append("-").append(month).append("-").append(day).toString());
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start/end and session tracking use MobclickAgent and are paired with onPause.
		MobclickAgent.onPageStart("AuthenticationIDLastsActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AuthenticationIDLastsActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iBtn:
			finish();
			break;
		case R.id.authid_lasts_et:
			//弹出日期弹窗
			dialog.show();
			break;
		case R.id.authid_next_btn:
			//判断身份证有效期
			if (lastsRbtn.isChecked() && TextUtils.isEmpty(idLastsEt.getText().toString())) {
				T.showShort(this, "请输入身份证有效期！");
			} else {
				//获取身份证有效期
				if (lastsRbtn.isChecked()) {
					intent.putExtra("AUTH_TIME", idLastsEt.getText().toString());
				} else {
					// The fixed string "2222-02-22" is sent as AUTH_TIME when long-term validity
					// is chosen.
					intent.putExtra("AUTH_TIME", "2222-02-22");
				}
				//跳转到证件照上传界面
				intent.setClass(this, AuthenticationPassportPhotoActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.authid_rbtn:
			// Only a check clears the other button. Unchecking does nothing, which avoids the two
			// listeners triggering each other in a loop.
			if (isChecked) {
				lastsAllRbtn.setChecked(false);
			}
			break;
		case R.id.authid_all_rbtn:
			if (isChecked) {
				lastsRbtn.setChecked(false);
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(this);
	}
	
}
