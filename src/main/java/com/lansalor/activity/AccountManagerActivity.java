/*
 * Shows the signed-in member's avatar, nickname and bound phone number from values stored through
 * SPUtils, and sends taps to the avatar, nickname and password screens or to sign-out. Nickname
 * and password edits come back through onActivityResult and are written back to storage. A new
 * avatar arrives as a BitmapEvenBus event; it is shown at once, read back from the view by
 * getBitmap, and uploaded through the shared PersonalModificationModel. The upload's JSON reply
 * arrives as a StringEventBus event, which stores the returned image path under MEMBER_IMAGE so
 * the next initView can load it.
 */
package com.lansalor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.BaseActivity;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.BitmapEvenBus;
import com.lansalor.eventbus.StringEventBus;
import com.lansalor.model.PersonalModificationModel;
import com.lansalor.tools.BytesBitmapUtil;
import com.lansalor.tools.FormFile;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.SPUtils;
import com.lansalor.tools.T;
import com.lansalor.view.CircleImageView;
import com.lansalor.waterfall.ImageFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  我的界面 账号管理页
 */

public class AccountManagerActivity extends BaseActivity implements View.OnClickListener{
    private TextView nickNameTv,phoneTv;
    /**
     * Shared model instance that performs the avatar upload; it is released in onDestroy.
     */
    private PersonalModificationModel model;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * Width and height in pixels of the bitmap getBitmap creates when the view holds a
     * ColorDrawable.
     */
    private static final int COLORDRAWABLE_DIMENSION = 1;
    private CircleImageView userImage;
    private ImageFetcher imageFetcher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountmanager);
        model = PersonalModificationModel.getInstance();
        imageFetcher = new ImageFetcher(this, 300);
        imageFetcher.setImageFadeIn(true);
        // The default avatar serves as the loading image, and initView also uses it when no stored
        // path exists, so both cases look the same.
        imageFetcher.setLoadingImage(R.drawable.moren_touxiang_1);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AccountManagerActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccountManagerActivity");
    }

    private void initView() {
        FrameLayout backFl = (FrameLayout) findViewById(R.id.back_fl);
        backFl.setOnClickListener(this);
        ImageView back_iBtn = (ImageView) findViewById(R.id.back_iv);
        back_iBtn.setOnClickListener(this);
        //修改图像
        FrameLayout imageFl = (FrameLayout) findViewById(R.id.accountmanager_image_fl);
        imageFl.setOnClickListener(this);
        userImage = (CircleImageView) findViewById(R.id.accountmanager_image_iv);
        //读取保存成功的本地的头像
        if(SPUtils.contains(this,"MEMBER_IMAGE")){
            // MEMBER_IMAGE holds the path from the upload reply's data field, and it is joined to
            // the fixed server prefix to form the URL.
            imageFetcher.loadImage("http://203.0.113.10:8080/lansalor/"+SPUtils.get(this, "MEMBER_IMAGE"),userImage);
        }else {
            userImage.setImageResource(R.drawable.moren_touxiang_1);
        }
        //设置昵称
        FrameLayout nickNameFl = (FrameLayout) findViewById(R.id.accountmanager_nickname_fl);
        nickNameFl.setOnClickListener(this);
        nickNameTv = (TextView) findViewById(R.id.accountmanager_nickname_tv);
        // SPUtils.get returns an Object, so toString is needed to turn the stored nickname into
        // text.
        if(SPUtils.contains(this,"MEMBER_NICKNAME")){
            nickNameTv.setText(SPUtils.get(this,"MEMBER_NICKNAME").toString());
        }else {
            nickNameTv.setText("未设置昵称！");
        }
        //绑定手机号码
        phoneTv = (TextView) findViewById(R.id.accountmanager_phone_tv);
        // MEMBER_ACCOUNT is shown only when LOGIN_TYPE is COMMEN_LOGIN and an account is stored; a
        // missing LOGIN_TYPE, any other login type, or a missing account all show the not-bound
        // message.
        if(SPUtils.contains(this,"LOGIN_TYPE")){
            if(TextUtils.equals("COMMEN_LOGIN", SPUtils.get(this, "LOGIN_TYPE").toString())){
                if(SPUtils.contains(this,"MEMBER_ACCOUNT")){
                    phoneTv.setText(SPUtils.get(this, "MEMBER_ACCOUNT").toString());
                }else {
                    phoneTv.setText("未绑定手机号码!");
                }
            }else {
                phoneTv.setText("未绑定手机号码!");
            }
        }else {
            phoneTv.setText("未绑定手机号码!");
        }
        //修改密码
        FrameLayout passwordFl = (FrameLayout) findViewById(R.id.accountmanager_password_fl);
        passwordFl.setOnClickListener(this);
        //退出系统
        TextView exitTv = (TextView) findViewById(R.id.accountmanager_exit_tv);
        exitTv.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        model.destoryModel();
    }

    @Override
    public void onClick(View v) {
        // One Intent is reused by every branch, and each branch that uses it sets its own target
        // class.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.back_fl:
            case R.id.back_iv:
                this.finish();
                break;
            case R.id.accountmanager_image_fl:
                intent.setClass(this, AddPicFromTowWayActivity.class);
                startActivity(intent);
                break;
            case R.id.accountmanager_nickname_fl:
                intent.setClass(this, ChangeNicknameActivity.class);
                // Request codes 1 and 2 must match the checks in onActivityResult, which expect
                // the same numbers back as result codes.
                startActivityForResult(intent, 1);
                break;
            case R.id.accountmanager_password_fl:
                intent.setClass(this, ChangePasswordActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.accountmanager_exit_tv:
                // Sign-out clears the member id and every stored preference before returning to
                // MainActivity on its HOME page. It also logs out of the chat client and ends the
                // analytics profile.
                Constant.memberId = null;
                SPUtils.clear(this);
                intent.setClass(this,MainActivity.class);
                intent.putExtra("CURRENT_PAGE","HOME");
                EMClient.getInstance().logout(true);
                MobclickAgent.onProfileSignOff();
                startActivity(intent);
                this.finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request accepts only a result code equal to its own number, so a child that ends
        // with any other code, such as a cancel, leaves the nickname and password unchanged.
        if(requestCode == 1 && resultCode == 1){
            String nickName = data.getStringExtra("MEMBER_NICKNAME");
            nickNameTv.setText(nickName);
            SPUtils.put(this,"MEMBER_NICKNAME",nickName);
        }else if(requestCode == 2 && resultCode == 2){
            String password = data.getStringExtra("MEMBER_PASSWORD");
            // The password is stored through putPassword, not the plain put used for the nickname.
            SPUtils.putPassword(this, "MEMBER_PASSWORD", password);
        }

    }

    /**
     * 修改头像
     * @param beb
     */
    public void onEventMainThread(BitmapEvenBus beb){
        // The chosen bitmap is shown first. The upload then sends whatever getBitmap reads back
        // from the view as bytes, in a form part named MEMBER_IMAGE along with the current member
        // id.
        Bitmap bitmap = beb.getBitmap();
        userImage.setImageBitmap(bitmap);
        byte[] imageByte = BytesBitmapUtil.getBytes(getBitmap());
        HashMap<String,Object> map = new HashMap<>();
        map.put("MEMBER_ID", Constant.memberId);
        FormFile imageFile = new FormFile("MEMBER_IMAGE.png", imageByte, "MEMBER_IMAGE", "image/jpeg");
        List<FormFile> fileList = new ArrayList<>();
        fileList.add(imageFile);
        model.changeImageView(map,fileList);
    }

    /**
     * 网络访问结果
     * @param seb
     */
    public void onEventMainThread(StringEventBus seb){
        String result = seb.getString();
        // A missing code defaults to "0" and is treated as failure. parseInt throws on a
        // non-numeric code, and codes other than 0 and 1 are ignored.
        String code = JsonUtils.getString(result, "code", "0");
        switch (Integer.parseInt(code)){
            case 1://成功
                // When a path is already stored, a reply without data keeps the old path. On a
                // first upload, a missing or empty data field leaves storage untouched and shows
                // no toast.
                if(SPUtils.contains(this,"MEMBER_IMAGE")){
                    String oldPath = SPUtils.get(this, "MEMBER_IMAGE").toString();
                    String imagePath = JsonUtils.getString(result,"data",oldPath);
                    SPUtils.put(this,"MEMBER_IMAGE",imagePath);
                    T.showShort(this, "头像修改成功！");
                }else {
                    String imagePath = JsonUtils.getString(result,"data",null);
                    if(!TextUtils.isEmpty(imagePath)){
                        SPUtils.put(this,"MEMBER_IMAGE",imagePath);
                        T.showShort(this, "头像修改成功！");
                    }
                }
                break;
            case 0://失败
                String error = JsonUtils.getString(result,"error","修改失败，请重试！");
                T.showShort(this, error);
                break;
        }
    }

    /**
     * Gets a bitmap from the avatar view's current drawable. A BitmapDrawable gives its own
     * bitmap, and a ColorDrawable gives a new 1×1 ARGB_8888 bitmap. A TransitionDrawable gives a
     * copy of its bitmap layer. Any other drawable gives a new bitmap of its intrinsic size.
     */
    private Bitmap getBitmap() {
        Drawable drawable =userImage.getDrawable();
        Bitmap tempBitmap = null;
        if (drawable instanceof BitmapDrawable) {
            tempBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof ColorDrawable) {
            tempBitmap = Bitmap.createBitmap(COLORDRAWABLE_DIMENSION, COLORDRAWABLE_DIMENSION,
                    BITMAP_CONFIG);
        } else if (drawable instanceof TransitionDrawable) {
            // Every layer is checked, so the last BitmapDrawable layer wins. For example, in a
            // two-layer fade from a placeholder to a loaded image, layer 1 is copied. If no layer
            // is a BitmapDrawable, the result is null.
            for (int i = 0; i <( (TransitionDrawable) drawable).getNumberOfLayers(); i++) {
                Drawable tempDraw = ((TransitionDrawable) drawable)
                        .getDrawable(i);
                if (tempDraw instanceof BitmapDrawable) {
                    // The copy is mutable and ARGB_8888, so it does not depend on the layer's own
                    // bitmap.
                    tempBitmap = ((BitmapDrawable) tempDraw).getBitmap().copy(
                            Bitmap.Config.ARGB_8888, true);
                }
            }
        } else {
            tempBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), BITMAP_CONFIG);
        }
        return tempBitmap;
    }
}
