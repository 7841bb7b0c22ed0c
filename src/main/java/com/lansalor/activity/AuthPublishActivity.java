/*
 * Collects a seller's verification details (name plus photos) and submits them as a personal or
 * company application. The screen holds a mode flag, a set of per-slot "image received" flags, and
 * npFlag, which records which image slot was tapped last. Tapping a slot stores its code in npFlag
 * and opens the picture picker. onEventMainThread(BitmapEvenBus) later fills that slot and marks
 * it. On submit, the flags for the current mode are checked, the shown bitmaps are turned into
 * byte arrays, and they go to AuthenticationModel.realName. A JsonEventBus event carrying a result
 * code either shows an error or records the status and closes the screen.
 */
package com.lansalor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.BaseActivity;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.BitmapEvenBus;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.AuthenticationModel;
import com.lansalor.tools.BytesBitmapUtil;
import com.lansalor.tools.FormFile;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.SPUtils;
import com.lansalor.tools.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AuthPublishActivity extends BaseActivity implements View.OnClickListener
{
	private TextView personalSellerTv, companySellerTv, authMsgTv, sellerNameTv, logoTv, commenPositiveTv;
	private TextView commennegativeTv, companylicenseTv, companyTaxTv, companyCodeTv, companyattorneyTv;
	private TextView companyempowermentTv;
	private EditText sellerNameEt;
	private ImageView logoIv, commenPositiveIv, commennegativeIv, companylicenseIv, companyTaxIv;
	private ImageView companyCodeIv, companyattorneyIv, companyempowermentIv;
	/**
	 * Each per-slot flag turns true only when a bitmap is placed in that ImageView, and nothing
	 * here sets it back to false. isPersonalSellerFlag starts true, so the screen opens in
	 * personal mode.
	 */
	private boolean isPersonalSellerFlag = true, logoIvFlag, positiveIvFlag, negativeIvFlag, licenseIvFlag;
	private boolean taxIvFlag, codeIvFlag, attorneyFlag, empowermentFlag;
	private AuthenticationModel model;
	/**
	 * -1 means no slot has been chosen yet. The value is set before the picker opens and read when
	 * the bitmap arrives, and it is never cleared, so a second bitmap event replaces the image in
	 * the slot tapped last.
	 */
	private int npFlag = -1;
	/**
	 * Slot codes stored in npFlag and matched in the bitmap handler; each value must stay distinct
	 * and keep the same meaning in both places.
	 */
	private static final int LOGO = 0, POSITIVE = 1, NEGATIVE = 2, LICENSE = 3, TAX = 4, CODE = 5, ATTORNEY = 6;
	private static final int EMPOWERMENT = 7;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authpublish);
		// Shared model instance that performs the submission in onClick.
		model = AuthenticationModel.getInstance();
		initView();
		// Runs after initView because it needs the bound views; it applies the default
		// personal-mode labels and hides the company-only rows.
		updateView();
	}
	
	private void initView()
	{
		FrameLayout backFl = (FrameLayout)findViewById(R.id.back_fl);
		backFl.setOnClickListener(this);
		ImageView back_iBtn = (ImageView)findViewById(R.id.back_iv);
		back_iBtn.setOnClickListener(this);
		//基本信息
		personalSellerTv = (TextView)findViewById(R.id.auth_sellercategory_personal_tv);
		companySellerTv = (TextView)findViewById(R.id.auth_sellercategory_company_tv);
		personalSellerTv.setOnClickListener(this);
		companySellerTv.setOnClickListener(this);
		authMsgTv = (TextView)findViewById(R.id.auth_msg_tv);
		sellerNameTv = (TextView)findViewById(R.id.auth_seller_name_tv);
		sellerNameEt = (EditText)findViewById(R.id.auth_seller_name_et);
		logoTv = (TextView)findViewById(R.id.auth_logo_tv);
		logoIv = (ImageView)findViewById(R.id.auth_logo_iv);
		logoIv.setOnClickListener(this);
		//个人认证、企业法人身份证明材料
		commenPositiveTv = (TextView)findViewById(R.id.auth_commen_positive_tv);
		commenPositiveIv = (ImageView)findViewById(R.id.auth_commen_positive_iv);
		commenPositiveIv.setOnClickListener(this);
		commennegativeTv = (TextView)findViewById(R.id.auth_commen_negative_tv);
		commennegativeIv = (ImageView)findViewById(R.id.auth_commen_negative_iv);
		commennegativeIv.setOnClickListener(this);
		//企业认证相关资料
		companylicenseTv = (TextView)findViewById(R.id.auth_company_businesslicense_tv);
		companylicenseIv = (ImageView)findViewById(R.id.auth_company_businesslicense_iv);
		companylicenseIv.setOnClickListener(this);
		companyTaxTv = (TextView)findViewById(R.id.auth_company_tax_tv);
		companyTaxIv = (ImageView)findViewById(R.id.auth_company_tax_iv);
		companyTaxIv.setOnClickListener(this);
		companyCodeTv = (TextView)findViewById(R.id.auth_company_code_tv);
		companyCodeIv = (ImageView)findViewById(R.id.auth_company_code_iv);
		companyCodeIv.setOnClickListener(this);
		companyattorneyTv = (TextView)findViewById(R.id.auth_company_attorney_tv);
		companyattorneyIv = (ImageView)findViewById(R.id.auth_company_attorney_iv);
		companyattorneyIv.setOnClickListener(this);
		companyempowermentTv = (TextView)findViewById(R.id.auth_company_empowerment_tv);
		companyempowermentIv = (ImageView)findViewById(R.id.auth_company_empowerment_iv);
		companyempowermentIv.setOnClickListener(this);
		Button submitBtn = (Button)findViewById(R.id.auth_submit_btn);
		submitBtn.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Page tracking starts here and ends in onPause, so each visible period is recorded as one
		// page view.
		MobclickAgent.onPageStart("AuthPublishActivity");		
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPageEnd("AuthPublishActivity");
	}
	
	@Override
	public void onClick(View v) 
	{
		HashMap<String,Object> map;
		// These locals are used only by the submit branch.
		byte[] logoByte, positiveByte, negativeByte, licenseByte, taxByte, codeByte, empowermentByte;
		FormFile logoFile, positiveFile, negativeFile, licenseFile, taxFile, codeFile, empowermentFile;
		FormFile attorneyFile;
		List<FormFile> fileList;
		byte[] attorneyByte;
		switch(v.getId())
		{
			case R.id.back_fl:case R.id.back_iv:
				finish();
				break;
			case R.id.auth_sellercategory_personal_tv://个人卖家申请
				// Only a change of mode does anything; tapping the mode already active is ignored.
				// Images and flags chosen in either mode stay in place across switches.
				if(!isPersonalSellerFlag)
				{
					personalSellerTv.setSelected(true);
					isPersonalSellerFlag = true;
					updateView();
				}
				break;
			case R.id.auth_sellercategory_company_tv://企业卖家申请
				if(isPersonalSellerFlag)
				{
					companySellerTv.setSelected(true);
					isPersonalSellerFlag = false;
					updateView();
				}
				break;
			case R.id.auth_logo_iv://LOGO
				// For example, tapping the tax image sets npFlag to 4 (TAX), so the next bitmap
				// event sets taxIvFlag and shows the image in companyTaxIv.
				npFlag = LOGO;
				startActivity();
				break;
			case R.id.auth_company_businesslicense_iv://营业执照
				npFlag = LICENSE;
				startActivity();
				break;
			case R.id.auth_company_tax_iv://税务登记证
				npFlag = TAX;
				startActivity();
				break;
			case R.id.auth_company_code_iv://组织机构代码证
				npFlag = CODE;
				startActivity();
				break;
			case R.id.auth_commen_positive_iv://身份证正面
				npFlag = POSITIVE;
				startActivity();
				break;
			case R.id.auth_commen_negative_iv://身份证反面
				npFlag = NEGATIVE;
				startActivity();
				break;
			case R.id.auth_company_attorney_iv://委托书
				npFlag = ATTORNEY;
				startActivity();
				break;
			case R.id.auth_company_empowerment_iv://授权书
				npFlag = EMPOWERMENT;
				startActivity();
				break;
			case R.id.auth_submit_btn://提交认证申请
				if(isPersonalSellerFlag)
				{
					// The checks run in a fixed order, and only the first missing item is reported
					// in a toast; no request is built until all of them pass.
					if(TextUtils.isEmpty(sellerNameEt.getText().toString()))
						T.showShort(getApplicationContext(), "请输入艺术家名称！");
					else if(!logoIvFlag)
						T.showShort(getApplicationContext(), "艺术家头像未上传！");
					else if(!positiveIvFlag)
						T.showShort(getApplicationContext(), "卖家本人手持身份证（正面）照片未上传！");
					else if(!negativeIvFlag)
						T.showShort(getApplicationContext(), "卖家本人手持身份证（反面）照片未上传！");
					else
					{
						map = new HashMap<String, Object>();
						map.put("MEMBER_ID", Constant.memberId);
						map.put("MEMBER_NAME", sellerNameEt.getText().toString());
						// AUTH_TYPE is 1 for a personal application and 2 for a company one.
						map.put("AUTH_TYPE", 1);
						// Each slot's flag is set in the same step as setImageBitmap, and
						// ImageView wraps that bitmap in a BitmapDrawable, so the cast holds for
						// every slot that passed the checks above.
						logoByte = BytesBitmapUtil.getBytes(((BitmapDrawable)logoIv.getDrawable()).getBitmap());
						negativeByte = BytesBitmapUtil.getBytes(((BitmapDrawable)commennegativeIv.getDrawable()).getBitmap());
						positiveByte = BytesBitmapUtil.getBytes(((BitmapDrawable)commenPositiveIv.getDrawable()).getBitmap());
						logoFile = new FormFile("ARTIST_IMAGE.png", logoByte, "files", "image/jpeg");
						positiveFile = new FormFile("IDENTITY_POSITIVE.png", positiveByte, "files", "image/jpeg");
						negativeFile = new FormFile("IDENTITY_REVERSE.png", negativeByte, "files", "image/jpeg");
						// All parts share the form field name "files" and are told apart by file
						// name. The list order is logo, reverse ID, front ID.
						fileList = new ArrayList<FormFile>();
						fileList.add(logoFile);
						fileList.add(negativeFile);
						fileList.add(positiveFile);
						model.realName(map,fileList);
					}
				}
				else
				{
					// Same first-failure-only checking as the personal branch, with four extra
					// required documents; the attorney letter is not required.
					if(TextUtils.isEmpty(sellerNameEt.getText().toString()))
						T.showShort(getApplicationContext(), "请输入机构名称！");
					else if(!logoIvFlag)
						T.showShort(getApplicationContext(), "机构Logo未上传！");
					else if(!positiveIvFlag)
						T.showShort(getApplicationContext(), "法人或委托人手持身份证（正面）照片未上传！");
					else if(!negativeIvFlag)
						T.showShort(getApplicationContext(), "法人或委托人手持身份证（反面）照片未上传！");
					else if(!licenseIvFlag)
						T.showShort(getApplicationContext(), "营业执照未上传！");
					else if(!taxIvFlag)
						T.showShort(getApplicationContext(), "税务登记证未上传！");
					else if(!codeIvFlag)
						T.showShort(getApplicationContext(), "组织机构代码证未上传！");
					else if(!empowermentFlag)
						T.showShort(getApplicationContext(), "艺术家授权代理书未上传！");
					else
					{
						map = new HashMap<String, Object>();
						map.put("MEMBER_ID", Constant.memberId);
						map.put("MEMBER_NAME", sellerNameEt.getText().toString());
						map.put("AUTH_TYPE", 2);
						logoByte = BytesBitmapUtil.getBytes(((BitmapDrawable)logoIv.getDrawable()).getBitmap());
						negativeByte = BytesBitmapUtil.getBytes(((BitmapDrawable)commennegativeIv.getDrawable()).getBitmap());
						positiveByte = BytesBitmapUtil.getBytes(((BitmapDrawable)commenPositiveIv.getDrawable()).getBitmap());
						licenseByte = BytesBitmapUtil.getBytes(((BitmapDrawable)companylicenseIv.getDrawable()).getBitmap());
						taxByte = BytesBitmapUtil.getBytes(((BitmapDrawable)companyTaxIv.getDrawable()).getBitmap());
						codeByte = BytesBitmapUtil.getBytes(((BitmapDrawable)companyCodeIv.getDrawable()).getBitmap());
						empowermentByte = BytesBitmapUtil.getBytes(((BitmapDrawable)companyempowermentIv.getDrawable()).getBitmap());
						logoFile = new FormFile("ARTIST_IMAGE.png", logoByte, "files", "image/jpeg");
						positiveFile = new FormFile("IDENTITY_POSITIVE.png", positiveByte, "files", "image/jpeg");
						negativeFile = new FormFile("IDENTITY_REVERSE.png", negativeByte, "files", "image/jpeg");
						licenseFile = new FormFile("IMAGE_YYZZ.png", licenseByte, "files", "image/jpeg");
						taxFile = new FormFile("IMAGE_SWDJZ.png", taxByte, "files", "image/jpeg");
						codeFile = new FormFile("IMAGE_ZZJGDMZ.png", codeByte, "files", "image/jpeg");
						empowermentFile = new FormFile("IMAGE_YSJSQ.png", empowermentByte, "files", "image/jpeg");
						fileList = new ArrayList<FormFile>();
						fileList.add(logoFile);
						fileList.add(negativeFile);
						fileList.add(positiveFile);
						fileList.add(licenseFile);
						fileList.add(taxFile);
						fileList.add(codeFile);
						fileList.add(empowermentFile);
						// The attorney letter is added only if one was chosen, so a company
						// submission carries either 7 or 8 files.
						if(attorneyFlag)
						{
							attorneyByte = BytesBitmapUtil.getBytes(((BitmapDrawable)companyattorneyIv.getDrawable()).getBitmap());
							attorneyFile = new FormFile("IMAGE_WTS.png",attorneyByte, "files", "image/jpeg");
							fileList.add(attorneyFile);
						}
						model.realName(map,fileList);
					}
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 切换申请类型视图布局显示
	 */
	private void updateView()
	{
		// Both modes share the name, logo and ID rows and only relabel them from string resources.
		// The five company-only label/image pairs are hidden for personal sellers and shown for
		// companies.
		if(isPersonalSellerFlag)
		{
			personalSellerTv.setSelected(true);
			companySellerTv.setSelected(false);
			authMsgTv.setText(getResources().getString(R.string.seller_personal_msg));
			sellerNameTv.setText(getResources().getString(R.string.seller_personal_name));
			logoTv.setText(getResources().getString(R.string.seller_personal_image));
			commenPositiveTv.setText(getResources().getString(R.string.auth_personal_positive));
			commennegativeTv.setText(getResources().getString(R.string.auth_personal_negative));
			companylicenseTv.setVisibility(View.GONE);
			companylicenseIv.setVisibility(View.GONE);
			companyTaxTv.setVisibility(View.GONE);
			companyTaxIv.setVisibility(View.GONE);
			companyCodeTv.setVisibility(View.GONE);
			companyCodeIv.setVisibility(View.GONE);
			companyattorneyTv.setVisibility(View.GONE);
			companyattorneyIv.setVisibility(View.GONE);
			companyempowermentTv.setVisibility(View.GONE);
			companyempowermentIv.setVisibility(View.GONE);
		}
		else
		{
			personalSellerTv.setSelected(false);
			companySellerTv.setSelected(true);
			authMsgTv.setText(getResources().getString(R.string.seller_company_msg));
			sellerNameTv.setText(getResources().getString(R.string.seller_company_name));
			logoTv.setText(getResources().getString(R.string.seller_company_image));
			commenPositiveTv.setText(getResources().getString(R.string.auth_company_positive));
			commennegativeTv.setText(getResources().getString(R.string.auth_company_negative));
			companylicenseTv.setVisibility(View.VISIBLE);
			companylicenseIv.setVisibility(View.VISIBLE);
			companyTaxTv.setVisibility(View.VISIBLE);
			companyTaxIv.setVisibility(View.VISIBLE);
			companyCodeTv.setVisibility(View.VISIBLE);
			companyCodeIv.setVisibility(View.VISIBLE);
			companyattorneyTv.setVisibility(View.VISIBLE);
			companyattorneyIv.setVisibility(View.VISIBLE);
			companyempowermentTv.setVisibility(View.VISIBLE);
			companyempowermentIv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The picker is opened with a plain startActivity, so no activity result is read here. The
	 * chosen image is handled in onEventMainThread(BitmapEvenBus), which uses npFlag to decide
	 * where it goes.
	 */
	private void startActivity()
	{
		Intent intent = new Intent(AuthPublishActivity.this,AddPicFromTowWayActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Puts the received bitmap into the slot recorded in npFlag and marks that slot as filled so
	 * submit validation can pass.
	 */
	public void onEventMainThread(BitmapEvenBus beb)
	{
		Bitmap bitmap = beb.getBitmap();
		// If npFlag is still -1, no case matches and the bitmap is ignored.
		switch(npFlag)
		{
			case LOGO:
				logoIvFlag = true;
				logoIv.setImageBitmap(bitmap);
				break;
			case POSITIVE:
				positiveIvFlag = true;
				commenPositiveIv.setImageBitmap(bitmap);
				break;
			case NEGATIVE:
				negativeIvFlag = true;
				commennegativeIv.setImageBitmap(bitmap);
				break;
			case LICENSE:
				licenseIvFlag = true;
				companylicenseIv.setImageBitmap(bitmap);
				break;
			case TAX:
				taxIvFlag = true;
				companyTaxIv.setImageBitmap(bitmap);
				break;
			case CODE:
				codeIvFlag = true;
				companyCodeIv.setImageBitmap(bitmap);
				break;
			case ATTORNEY:
				attorneyFlag = true;
				companyattorneyIv.setImageBitmap(bitmap);
				break;
			case EMPOWERMENT:
				empowermentFlag = true;
				companyempowermentIv.setImageBitmap(bitmap);
				break;
		}
	}
	
	//卖家认证申请结果
	public void onEventMainThread(JsonEventBus seb)
	{
		// Handles a submission result given as a JSON string.
		String result = seb.getJson();
		Log.e("result",result);
		// A missing "code" field falls back to "0", so it is treated as a failure.
		String code = JsonUtils.getString(result, "code", "0");
		switch(Integer.parseInt(code))
		{
			case 0:
				// The server's "error" text is shown when present; otherwise a generic retry
				// message is used.
				String error = JsonUtils.getString(result, "error", "卖家申请失败，请重试！");
				T.showShort(AuthPublishActivity.this, error);
				break;
			case 1:
				T.showShort(AuthPublishActivity.this, "卖家申请成功，请耐心等待！");
				// Stores the status "1" under AUTH_STATUS before closing, so the pending state is
				// recorded. Codes other than 0 and 1 match no case and do nothing.
				SPUtils.put(AuthPublishActivity.this, "AUTH_STATUS", "1");
				finish();
				break;
		}
	}
}
