/*
 * Collects an expected price and an optional remark for the goods whose id arrives in the GOODS_ID
 * extra, and hands them to the shared ArtDetailModel for submission. onCreate stores the model and
 * the id, and onStart wires the views. The submit click calls submitBragian. The answer comes back
 * as a JsonEventBus event, and its code decides between showing an error and closing the screen.
 * The goods id is read once in onCreate and reused for every submission.
 */
package com.lansalor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lansalor.R;
import com.lansalor.base.BasePauseActivity;
import com.lansalor.base.ScreenManager;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.model.ArtDetailModel;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.T;

/**
 * 提交议价
 */
public class ChangeBargainingActivity  extends BasePauseActivity implements View.OnClickListener
{
    
    /** 期望价格输入框 **/
    private EditText expectEt;
    /** 备注输入框 **/
    private EditText remaksEt;
    
    /** 作品模块对象 **/
    private ArtDetailModel artDetailModel;
    /** 商品ID **/
    private String goodsId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_changebargaining);
        ScreenManager.getScreenManager().pushActivity(this);
        
        artDetailModel = ArtDetailModel.getInstance();
        goodsId = getIntent().getStringExtra("GOODS_ID");
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on every onStart, so the views are looked up and the listeners set again each time
        // the screen comes back to the foreground. The fields read by onClick are therefore
        // assigned before any click can arrive.
        initView();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    /** 初始化 **/
    private void initView()
    {
        ImageView finishBtn = (ImageView)findViewById(R.id.bargain_finish_btn);
        expectEt = (EditText)findViewById(R.id.bargain_expect_et);
        remaksEt = (EditText)findViewById(R.id.bargain_remaks_et);
        Button submitBtn = (Button)findViewById(R.id.bargain_submit_btn);
        
        finishBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.bargain_finish_btn:
                finish();
                break;
            case R.id.bargain_submit_btn:
                String price = expectEt.getText().toString();
                // Only emptiness is checked: any non-empty text, such as "abc", is passed on
                // unchanged, and the remark may be empty.
                if(TextUtils.isEmpty(price))
                {
                    T.showShort(this, "期望价格不能为空！");
                    return;
                }
                artDetailModel.submitBragian(goodsId, price, remaksEt.getText().toString());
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
    
    /**
     * Reacts to every JsonEventBus event it receives, without checking getWhat(). A missing code
     * counts as "0", so the error branch runs with the server's error text or the default message.
     * Code 1 toasts success and closes the screen, and other numbers are ignored. The code must be
     * numeric text for parseInt.
     */
    public void onEventMainThread(JsonEventBus event)
    {
        String result = event.getJson();
        String code = JsonUtils.getString(result , "code", "0");
        switch(Integer.parseInt(code))
        {
            case 0:// 提交失败
                String error = JsonUtils.getString(result, "error", "议价提交失败，请重试！");
                T.showShort(this, error);
                break;
            case 1:// 提交成功
                T.showShort(this, "议价提交成功！");
                finish();
                break;
            default:
                break;
        }
    }
}
