/*
 * Edits the seller profile: name, short intro, date, detail text and a logo image. onCreate shows
 * a loading dialog and asks SellerMsgModel for the current data; the reply with what == 1 fills
 * sellerData and then the fields. Tapping the logo opens a picture screen, and a BitmapEvenBus
 * event replaces the shown logo. Tapping OK sends the four texts as JSON together with the logo
 * bytes. A successful reply to that update opens SellerMsgActivity and closes this screen. The
 * stored AUTH_TYPE only chooses between personal and company labels.
 */
package com.lansalor.activity;

import android.app.Dialog;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.BaseActivity;
import com.lansalor.eventbus.BitmapEvenBus;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.SellerMsgModel;
import com.lansalor.tools.BytesBitmapUtil;
import com.lansalor.tools.FormFile;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.SPUtils;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;
import com.lansalor.waterfall.ImageFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 更改卖家信息
 */
public class ChangeSellerMsgActivity extends BaseActivity implements View.OnClickListener
{
    private TextView sellerNameTv, sellerCreateTv, sellerIntroTv, logoTv;

    private EditText sellerNameEt, sellerCreateEt, sellerIntroEt, simpleintroEt;

    /** LOGOimage控件 **/
    private ImageView logoIv;

    /** 卖家模块对象 **/
    private SellerMsgModel model;

    // 默认状态为个人修改
    private boolean isPersonalSellerFlag = true;

    /** 卖家数据 **/
    private HashMap<String, Object> sellerData = new HashMap<String, Object>();

    /** 缓存管理类 **/
    private ImageFetcher imageFetcher;
    
    /** 加载的dialog **/
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_sellermsg);

        model = SellerMsgModel.getInstance();
        
        // The loading dialog is dismissed when the seller-data fetch replies (what == 1), on
        // success or failure. With no network the fetch is skipped and the dialog is dismissed at
        // once.
        dialog = DialogUtils.createLoadingDialog(this);
        DialogUtils.diaClick(dialog);
        dialog.show();
        
        if(NetUtils.isConnected(this))
        {// 有网络
            model.getSellerData();
        }
        else
        {
            dialog.dismiss();
            T.showShort(this, "当前无网络，请到设置中查看！");
            // Setup still continues below, so the screen opens with its labels set but its fields
            // empty.
            NetUtils.openSetting(this);
        }

        // toString is reached only when the key exists, so a missing AUTH_TYPE falls through to
        // the company labels.
        if(SPUtils.contains(this, "AUTH_TYPE") && TextUtils.equals("1", SPUtils.get(this, "AUTH_TYPE").toString()))
        {
            isPersonalSellerFlag = true;
        }
        else
        {
            isPersonalSellerFlag = false;
        }

        imageFetcher = new ImageFetcher(this, 480);
        // Keeps the fetcher's image loads running; the logo load in initData depends on it.
        imageFetcher.setExitTasksEarly(false);

        // Must run before updateView, which writes into the label views that initView finds.
        initView();

        updateView();
    }

    /** 加载控件 **/
    private void initView()
    {
        FrameLayout backFl = (FrameLayout)findViewById(R.id.back_fl);
        backFl.setOnClickListener(this);
        ImageView back_iBtn = (ImageView)findViewById(R.id.back_iv);
        back_iBtn.setOnClickListener(this);

        TextView okTv = (TextView)findViewById(R.id.change_sellermsg_ok_tv);
        okTv.setOnClickListener(this);

        sellerNameTv = (TextView)findViewById(R.id.change_sellermsg_name_tv);
        sellerNameEt = (EditText)findViewById(R.id.change_sellermsg_name_et);
        logoTv = (TextView)findViewById(R.id.change_sellermsg_logo_tv);
        logoIv = (ImageView)findViewById(R.id.change_sellermsg_logo_iv);
        logoIv.setOnClickListener(this);
        simpleintroEt = (EditText)findViewById(R.id.change_sellermsg_simpleintro_et);
        sellerCreateTv = (TextView)findViewById(R.id.change_sellermsg_create_tv);
        sellerCreateEt = (EditText)findViewById(R.id.change_sellermsg_create_et);
        sellerIntroTv = (TextView)findViewById(R.id.change_sellermsg_intro_tv);
        sellerIntroEt = (EditText)findViewById(R.id.change_sellermsg_intro_et);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("ChangeSellerMsgActivity");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("ChangeSellerMsgActivity");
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

            case R.id.change_sellermsg_ok_tv:
            	// 准备要上传的map参数
            	HashMap<String, Object> map = new HashMap<String, Object>();
                // Fields are sent as shown. The placeholder text that initData writes for a
                // missing value is uploaded as text unless the user replaces it.
                map.put("ARTIST_NAME", sellerNameEt.getText().toString());
                map.put("ARTIST_INTRO", simpleintroEt.getText().toString());
                map.put("ARTIST_BIRTHDAY", sellerCreateEt.getText().toString());
                map.put("ARTIST_DETAIL", sellerIntroEt.getText().toString());
                JSONObject json = new JSONObject(map);
                HashMap<String, Object> tempMap = new HashMap<String, Object>();
                tempMap.put("info", json);
                // ARTIST_ID comes only from the fetched seller data. Before a successful fetch the
                // key is absent, and nothing is sent.
                if(!sellerData.containsKey("ARTIST_ID") || sellerData.get("ARTIST_ID") == null)
                {
                    T.showShort(this, "获取信息失败，请重试！");
                    break;
                }
                tempMap.put("ARTIST_ID", sellerData.get("ARTIST_ID").toString());
                Log.e("artists_id",sellerData.get("ARTIST_ID").toString());
            	// 准备要上传的图片流
            	byte[] logoByte = BytesBitmapUtil.getBytes(getBitmap());
                FormFile logoFile = new FormFile("ARTIST_IMAGE.png", logoByte, "ARTIST_IMAGE","image/jpeg");// 上传的图片
                List<FormFile> fileList = new ArrayList<FormFile>();
                fileList.add(logoFile);
                model.changeSellerMsg(tempMap,fileList);
                break;

            case R.id.change_sellermsg_logo_iv:
                // Calls the private no-argument overload below, which opens the picture screen.
                startActivity();
                break;
            default:
                break;

        }
    }

    /** ******修改显示******* **/
    private void updateView()
    {
        if(isPersonalSellerFlag)
        {// 个人信息
            sellerNameTv.setText(getResources().getString(R.string.seller_personal_name));
            logoTv.setText(getResources().getString(R.string.seller_personal_image));
            sellerCreateTv.setText(getResources().getString(R.string.seller_personal_create));
            sellerIntroTv.setText(getResources().getString(R.string.seller_personal_intro));
        }
        else
        {
            sellerNameTv.setText(getResources().getString(R.string.seller_company_name));
            logoTv.setText(getResources().getString(R.string.seller_company_image));
            sellerCreateTv.setText(getResources().getString(R.string.seller_company_create));
            sellerIntroTv.setText(getResources().getString(R.string.seller_company_intro));
        }
    }

    /** 加载数据 **/
    private void initData()
    {
        // The logo is loaded only when ARTIST_IMAGE is present, with its value appended to the
        // server base path; otherwise the current image stays. Each text field falls back to a
        // placeholder when its key is absent.
        if(sellerData.containsKey("ARTIST_IMAGE"))
        {
            imageFetcher.loadImage("http://203.0.113.10:8080/lansalor/" + sellerData.get("ARTIST_IMAGE"), logoIv);
        }
        if(sellerData.containsKey("ARTIST_NAME"))
        {
            sellerNameEt.setText(sellerData.get("ARTIST_NAME").toString());
        }
        else
        {
            sellerNameEt.setText("未设置");
        }
        if(sellerData.containsKey("ARTIST_INTRO"))
        {
            simpleintroEt.setText(sellerData.get("ARTIST_INTRO").toString());
        }
        else
        {
            simpleintroEt.setText("未设置");
        }
        if(sellerData.containsKey("ARTIST_BIRTHDAY"))
        {
            sellerCreateEt.setText(sellerData.get("ARTIST_BIRTHDAY").toString());
        }
        else
        {
            sellerCreateEt.setText("未设置");
        }
        if(sellerData.containsKey("ARTIST_DETAIL"))
        {
            sellerIntroEt.setText(sellerData.get("ARTIST_DETAIL").toString());
        }
        else
        {
            sellerIntroEt.setText("未设置");
        }
    }

    @Override
    protected void onDestroy()
    {
        // Dismissing before super.onDestroy keeps the dialog from outliving its window. This
        // covers leaving while the fetch is still running.
        if(dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
        super.onDestroy();
        model.destoryModel();
    }

    /** 进入更改图片的界面 **/
    private void startActivity()
    {
        // This private overload takes no arguments; the call below resolves to
        // Activity.startActivity(Intent), so it does not recurse.
        Intent intent = new Intent(this, AddPicFromTowWayActivity.class);
        startActivity(intent);
    }

    /**
     * bitmap通讯
     */
    public void onEventMainThread(BitmapEvenBus event)
    {
        // Any BitmapEvenBus event replaces the logo, and the next OK sends this bitmap.
        Bitmap bitmap = event.getBitmap();
        logoIv.setImageBitmap(bitmap);
    }

    /**
     * 通讯EventBus
     */
    public void onEventMainThread(JsonEventBus event)
    {
        String result = event.getJson();
        String code = JsonUtils.getString(result , "code", "0");
        // what tells the two requests apart: 1 is the seller-data fetch, and anything else is
        // treated as the update reply. A missing code counts as failure.
        int what = event.getWhat();
        switch(Integer.parseInt(code))
        {
            case 0:// 失败
                String error;
                if(what == 1)
                {
                    // 获取卖家信息
                    error = JsonUtils.getString(result, "error", "获取信息失败，请重试！");
                    dialog.dismiss();
                    
                }
                else
                {
                    // 更改卖家信息
                    error = JsonUtils.getString(result, "error", "更新信息失败，请重试！");
                   
                }
                T.showShort(this, error);
                break;
            case 1:
            	if(what == 1)
                {
	                // The whole map is replaced, so keys absent from this reply fall back to
	                // placeholders in initData. The dialog is closed only after the fields are
	                // filled.
	                sellerData = JsonUtils.parseKeyAndValueToMap(result, "data");
	                // 加载数据
	                initData();
	                dialog.dismiss();
                }
	            else
	            {
	            	// A successful update leaves for SellerMsgActivity and closes this screen
	            	// instead of reloading the data here.
	            	Intent intent = new Intent(this, SellerMsgActivity.class);
		            startActivity(intent);
		            finish();
	            }
                break;
            default:
                break;
        }
    }

    /** 获取所要上传的图片 **/
    private Bitmap getBitmap()
    {
        // Picks a bitmap by drawable type. A BitmapDrawable gives its own bitmap, and a
        // ColorDrawable gives a blank 1 by 1 bitmap without its colour. A TransitionDrawable gives
        // a mutable ARGB_8888 copy of its last layer that is a BitmapDrawable, so with two bitmap
        // layers the second wins; if no layer is one, the result is null. Any other drawable gives
        // a blank bitmap of its intrinsic size with nothing drawn into it.
        Drawable drawable = logoIv.getDrawable();
        Bitmap tempBitmap = null;
        if(drawable instanceof BitmapDrawable)
        {
            tempBitmap = ((BitmapDrawable)drawable).getBitmap();
        }
        else if(drawable instanceof ColorDrawable)
        {
            tempBitmap = Bitmap.createBitmap(COLORDRAWABLE_DIMENSION, COLORDRAWABLE_DIMENSION, BITMAP_CONFIG);
        }
        else if(drawable instanceof TransitionDrawable)
        {
            for(int i = 0; i < ((TransitionDrawable)drawable).getNumberOfLayers(); i++)
            {
                Drawable tempDraw = ((TransitionDrawable)drawable).getDrawable(i);
                if(tempDraw instanceof BitmapDrawable)
                {
                    tempBitmap = ((BitmapDrawable)tempDraw).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                }
            }
        }
        else
        {
            tempBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
        }

        return tempBitmap;
    }

    /**
     * Edge length in pixels of the blank bitmap made for a ColorDrawable.
     */
    private static final int COLORDRAWABLE_DIMENSION = 1;

    /**
     * Pixel format of the blank bitmaps made in getBitmap.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
}
