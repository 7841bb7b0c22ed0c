/*
 * Shows the signed-in member's profile from stored preferences, lets the user edit nickname, name,
 * school, gender and avatar, and sends the edits through a shared model. onCreate builds the
 * views, and initData fills them from preferences. Tapping the avatar opens a picture picker, and
 * a picked bitmap arrives as a BitmapEvenBus event that replaces the shown avatar. Submit sends
 * the fields as JSON, along with the member ID and the currently shown avatar as an uploaded file.
 * A StringEventBus result with code 1 writes the values back to preferences, syncs the local user
 * row, posts the new avatar and nickname, and closes the screen.
 */
package com.lansalor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.activity.AddPicFromTowWayActivity;
import com.lansalor.base.BaseActivity;
import com.lansalor.constant.Constant;
import com.lansalor.eventbus.BitmapEvenBus;
import com.lansalor.eventbus.StringEventBus;
import com.lansalor.db.User;
import com.lansalor.db.UserDao;
import com.lansalor.model.PersonalModificationModel;
import com.lansalor.tools.BytesBitmapUtil;
import com.lansalor.tools.FormFile;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.SPUtils;
import com.lansalor.tools.T;
import com.lansalor.view.CircleImageView;
import com.lansalor.waterfall.ImageFetcher;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

public class PersonalModificationActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Side length in pixels of the blank bitmap that getBitmap makes when the avatar is a solid
     * colour, giving a 1×1 image.
     */
    private static final int COLORDRAWABLE_DIMENSION = 1;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private CircleImageView userImage;
    private EditText nickNameEt, nameEt, schoolEt;
    private RadioButton maleRbtn, femaleRbtn;

    private PersonalModificationModel personalModificationModel;

    private View schoolView;
    private FrameLayout schoolFrameLayout;

    private ImageFetcher imageFetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalmodification);
        imageFetcher = new ImageFetcher(this, 300);
        imageFetcher.setImageFadeIn(true);
        // The model is a singleton, and onDestroy calls destoryModel on it, so its lifetime
        // follows this screen.
        personalModificationModel = PersonalModificationModel.getInstance();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PersonalModificationActivity"); // 统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PersonalModificationActivity");
    }

    /**
     * The views are looked up before initData runs because initData writes stored values into
     * them.
     */
    private void initView() {
        ImageView back_iBtn = (ImageView) findViewById(R.id.back_iBtn);
        back_iBtn.setOnClickListener(this);
        userImage = (CircleImageView) findViewById(R.id.modification_iv);
        userImage.setOnClickListener(this);
        nickNameEt = (EditText) findViewById(R.id.modification_nickname_et);
        nameEt = (EditText) findViewById(R.id.modification_name_et);
        schoolView = (View) findViewById(R.id.modification_school_view);
        schoolFrameLayout = (FrameLayout) findViewById(R.id.modification_school_framelayout);
        schoolEt = (EditText) findViewById(R.id.modification_school_et);
        maleRbtn = (RadioButton) findViewById(R.id.modify_gender_male);
        femaleRbtn = (RadioButton) findViewById(R.id.modify_gender_female);
        Button submitBtn = (Button) findViewById(R.id.modification_submit_btn);
        submitBtn.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // Preferences hold only a relative avatar path, which is prefixed with the server base URL
        // and loaded by KJBitmap; with no stored path the default user drawable is shown.
        if (SPUtils.contains(this, "MEMBER_IMAGE")) {// 头像
            Log.e("path", "http://203.0.113.10:8080/art/" + SPUtils.get(this, "MEMBER_IMAGE"));
            KJBitmap kb = new KJBitmap();
            kb.display(userImage, "http://203.0.113.10:8080/art/" + SPUtils.get(this, "MEMBER_IMAGE"));
        } else {
            userImage.setImageResource(R.drawable.user);
        }
        if (SPUtils.contains(this, "MEMBER_NICKNAME")) {// 昵称
            nickNameEt.setText(SPUtils.get(this, "MEMBER_NICKNAME").toString());
        }
        if (SPUtils.contains(this, "MEMBER_NAME")) {// 姓名
            nameEt.setText(SPUtils.get(this, "MEMBER_NAME").toString());
        }
        // Only the stored value "女" checks the female button; any other value leaves the layout's
        // default selection.
        if (SPUtils.contains(this, "MEMBER_SEX")) {// 性别
            if (TextUtils.equals(SPUtils.get(this, "MEMBER_SEX").toString(), "女")) {
                femaleRbtn.setChecked(true);
            }
        }
        // An apply status of "0" hides both the school divider and the school field, and the field
        // is then not filled from preferences.
        if (SPUtils.contains(this, "MEMBER_APPLY_STATUS")
                && TextUtils.equals(SPUtils.get(this, "MEMBER_APPLY_STATUS").toString(), "0")) {// 申请状态为0时不显示学校
            schoolView.setVisibility(View.GONE);
            schoolFrameLayout.setVisibility(View.GONE);
        } else if (SPUtils.contains(this, "MEMBER_SCHOOL")) {// 修改里显示学校名称
            schoolEt.setText(SPUtils.get(this, "MEMBER_SCHOOL").toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        personalModificationModel.destoryModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iBtn:
                finish();
                break;
            case R.id.modification_iv:
                Intent intent = new Intent(PersonalModificationActivity.this, AddPicFromTowWayActivity.class);
                startActivity(intent);
                break;
            case R.id.modification_submit_btn:
                // The nickname is the only required field; an empty name or school is still sent,
                // as an empty string.
                if (TextUtils.isEmpty(nickNameEt.getText().toString())) {
                    T.showShort(PersonalModificationActivity.this, "昵称不能为空，请填写！");
                    return;
                }
                // The profile fields are serialized into one JSON string under "info", while the
                // member ID goes as a separate top-level parameter.
                HashMap<String, Object> tempMap = new HashMap<String, Object>();
                tempMap.put("MEMBER_NICKNAME", nickNameEt.getText().toString());
                tempMap.put("MEMBER_NAME", nameEt.getText().toString());
                tempMap.put("MEMBER_SCHOOL", schoolEt.getText().toString());
                // Gender comes only from the male button: if it is unchecked, for example when
                // neither button is checked, "女" is sent.
                if (maleRbtn.isChecked()) {
                    tempMap.put("MEMBER_SEX","男");
                } else {
                    tempMap.put("MEMBER_SEX","女");
                }
                Gson gson = new Gson();
                String tempStr = gson.toJson(tempMap);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("info", tempStr);
                map.put("MEMBER_ID", Constant.memberId);

                // The avatar is uploaded on every submit, taken from whatever the image view
                // currently shows, either a newly picked picture or the one loaded from the
                // server.
                byte[] imageByte = BytesBitmapUtil.getBytes(getBitmap());
                FormFile imageFile = new FormFile("MEMBER_IMAGE.png", imageByte, "MEMBER_IMAGE", "image/jpeg");

                List<FormFile> fileList = new ArrayList<FormFile>();
                fileList.add(imageFile);
                // Nothing is done with the outcome here; the StringEventBus handler below reads a
                // result code from a JSON string.
                personalModificationModel.modificaton(map, fileList);
                break;
            default:
                break;
        }
    }

    /**
     * Puts the delivered bitmap in the avatar view, so the next submit uploads it through
     * getBitmap.
     */
    public void onEventMainThread(BitmapEvenBus beb) {// 选择图片完成
        Bitmap bitmap = beb.getBitmap();
        userImage.setImageBitmap(bitmap);
    }

    public void onEventMainThread(StringEventBus seb) {
        String result = seb.getString();
        // A missing "code" defaults to "0" and falls into the failure case.
        String code = JsonUtils.getString(result, "code", "0");
        switch (Integer.parseInt(code)) {
            case 0:// 失败
                T.showShort(PersonalModificationActivity.this, "修改失败，请重试！");
                break;
            case 1:// 成功
                // On success, "data" holds the new avatar path in the relative form that initData
                // prefixes with the base URL.
                String imagePath = JsonUtils.getString(result, "data", "0");
                SPUtils.put(this, "MEMBER_IMAGE", imagePath);//用户头像
                SPUtils.put(this, "MEMBER_NICKNAME", nickNameEt.getText().toString());//用户昵称
                // Name and school overwrite stored values only when they are non-empty, so
                // clearing them here keeps the old stored values; nickname and sex are always
                // written.
                if (!TextUtils.isEmpty(nameEt.getText().toString())) {
                    SPUtils.put(this, "MEMBER_NAME", nameEt.getText().toString());
                }
                SPUtils.put(this, "MEMBER_SEX", maleRbtn.isChecked() ? "男" : "女");
                if (!TextUtils.isEmpty(schoolEt.getText().toString())) {
                    SPUtils.put(this, "MEMBER_SCHOOL", schoolEt.getText().toString());
                }
                // Values are read back from the preferences just written. The local User row keyed
                // by MEMBER_ID is updated only when the nickname or avatar differs, and nothing is
                // written if no row exists.
                UserDao dao = new UserDao(this); //用户信息数据库更改信息同步
                String myName = null;
                if (SPUtils.contains(this, "MEMBER_ID")) {
                    myName = (String) SPUtils.get(this, "MEMBER_ID");
                }
                String mynick = "";
                if (SPUtils.contains(this, "MEMBER_NICKNAME")) {
                    mynick = (String) SPUtils.get(this, "MEMBER_NICKNAME");
                }
                String myurl = "";
                if (SPUtils.contains(this, "MEMBER_IMAGE")) {
                    myurl = (String) SPUtils.get(this, "MEMBER_IMAGE");
                }
                User u = new User();
                if (dao.hasUser(myName)) {
                    u = dao.getUser(myName);
                    if (!(mynick.equals(u.getNick())) || !(myurl.equals(u.getAvatar()))) {
                        u.setAvatar(myurl);
                        u.setNick(mynick);
                        dao.upUser(u);
                    }
                }

                // Posts the current avatar bitmap and nickname as an event, then closes this
                // screen.
                Bitmap bitmap = getBitmap();
                EventBus.getDefault().post(new BitmapEvenBus(bitmap,nickNameEt.getText().toString()));

                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Turns the avatar drawable into a Bitmap. A BitmapDrawable returns its own bitmap, and a
     * ColorDrawable gives a 1×1 bitmap. A TransitionDrawable, such as one left by a fade-in, gives
     * a copy of a bitmap layer. Any other drawable gives a bitmap of its intrinsic size. Nothing
     * is drawn onto the newly created bitmaps.
     */
    private Bitmap getBitmap() {
        Drawable drawable = userImage.getDrawable();
        Bitmap tempBitmap = null;
        if (drawable instanceof BitmapDrawable) {
            tempBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof ColorDrawable) {
            tempBitmap = Bitmap.createBitmap(COLORDRAWABLE_DIMENSION, COLORDRAWABLE_DIMENSION, BITMAP_CONFIG);
        } else if (drawable instanceof TransitionDrawable) {
            // Later bitmap layers overwrite earlier ones, so the last BitmapDrawable layer wins,
            // copied as a mutable ARGB_8888 bitmap; if no layer is a BitmapDrawable, the result is
            // null.
            for (int i = 0; i < ((TransitionDrawable) drawable).getNumberOfLayers(); i++) {
                Drawable tempDraw = ((TransitionDrawable) drawable).getDrawable(i);
                if (tempDraw instanceof BitmapDrawable) {
                    tempBitmap = ((BitmapDrawable) tempDraw).getBitmap().copy(Bitmap.Config.ARGB_8888 ,true);
                }
            }
        } else {
            tempBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
        }
        return tempBitmap;
    }
}
