/*
 * Shows a product image over a scene background so the user can preview the product in a room. On
 * creation it reads the product cover and exit-mode extras, wires the buttons, and asks the shared
 * TransitionModel to fetch system scenes while a loading dialog is up. Replies are handled by the
 * two onEventMainThread methods: JSON replies put the first scene in the background, and photo
 * events swap in a local photo, a chosen scene or a new product image. The camera, the scene popup
 * and the scene list screen feed those handlers or onActivityResult. Leaving either returns to
 * MainActivity with the original page tag or just finishes, and onDestroy releases the model.
 */
package com.lansalor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.utils.L;
import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.BaseActivity;
import com.lansalor.controller.TransitionController;
import com.lansalor.eventbus.JsonEventBus;
import com.lansalor.eventbus.PhotoEventBus;
import com.lansalor.model.TransitionModel;
import com.lansalor.photo.PhotoImageLoader;
import com.lansalor.photo.SelectPhotoActivity;
import com.lansalor.photo.SelectPicPopupWindow;
import com.lansalor.tools.JsonUtils;
import com.lansalor.tools.NetUtils;
import com.lansalor.tools.T;
import com.lansalor.view.DialogUtils;
import com.lansalor.view.TransitionImageView;
import com.lansalor.waterfall.ImageFetcher;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.KJBitmap;

/**
 * 实景图moveImageView 界面
 */
public class TransitionActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Passed to PhotoImageLoader.getInstance together with LIFO order; that loader puts local
     * photos into the background view.
     */
    private final static int THREADCOUNT = 3;
    private ImageButton mBack, mScene, mShare, mCame, mGoods;
    private SelectPicPopupWindow menuWindow; // 弹出框
    private TransitionController controller;
    private TransitionModel transitionModel;
    private PhotoImageLoader mImageLoader;
    private ImageFetcher mImageFetcher;
    private ProgressBar progressBar;
    private TransitionImageView showIv;
    private ImageView mBackgrond;
    /**
     * Tag of the screen that opened this one, passed back as CURRENT_PAGE when leaving for
     * MainActivity; it is null if the extra was not supplied.
     */
    private String oldPage = "";
    /**
     * True when opened with IS_DEFAULT_TO_SCENE, as the product detail pager does; then leaving
     * only finishes instead of also starting MainActivity.
     */
    private boolean isDetail = false;
    /**
     * Loading dialog shared by the request paths; the JSON handlers and the product image event
     * dismiss it, and onDestroy dismisses it before the window goes away.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition);
        transitionModel = TransitionModel.getInstance();
        controller = new TransitionController(this);
        mImageLoader = PhotoImageLoader.getInstance(THREADCOUNT,
                PhotoImageLoader.Type.LIFO);
        mImageFetcher = new ImageFetcher(this, 300);
        // 获取上个界面的标记
        oldPage = getIntent().getStringExtra("CURRENT_PAGE");
        // 界面的跳转方式
        isDetail = getIntent().getBooleanExtra(
                "IS_DEFAULT_TO_SCENE", false);
        // Created before init and the network check so that both branches below can show or
        // dismiss it.
        dialog = DialogUtils.createLoadingDialog(this);
        dialog.show();
        init();
        // 请求数据
        if (NetUtils.isConnected(this)) {
            // 网络请求实景图，显示最初的第一个实景图
            transitionModel.getSystemSceneData();
            dialog.show();
        } else {
            dialog.dismiss();
            T.showShort(this, "当前无网络，请到设置中查看！");
            NetUtils.openSetting(this);
        }
    }

    /**
     * Binds views and click listeners; the product image comes from the GOODS_COVER extra through
     * KJBitmap, or falls back to a bundled default drawable when the extra is missing.
     */
    public void init() {
        String goodsPath = getIntent().getStringExtra("GOODS_COVER");
        mBack = (ImageButton) findViewById(R.id.transition_img_back);
        mShare = (ImageButton) findViewById(R.id.transition_img_share);
        mCame = (ImageButton) findViewById(R.id.transition_img_came);
        mScene = (ImageButton) findViewById(R.id.transition_img_scene);
        mGoods = (ImageButton) findViewById(R.id.transition_img_good);
        showIv = (TransitionImageView) findViewById(R.id.transition_img_show);
        mBackgrond = (ImageView) findViewById(R.id.transition_img_backgroud);
        progressBar = (ProgressBar) findViewById(R.id.tra_wait);
        if (goodsPath != null) {
            KJBitmap kb = new KJBitmap();
            kb.display(showIv, goodsPath);
        } else {
            showIv.setImageResource(R.drawable.moren_shangpin_1);
        }
        mBack.setOnClickListener(this);
        mScene.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mCame.setOnClickListener(this);
        mGoods.setOnClickListener(this);
        // showIv and the background are registered as well, but onClick has no case for their ids,
        // so their taps reach default and do nothing.
        showIv.setOnClickListener(this);
        mBackgrond.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The progress bar is hidden each time the screen returns to the front, for example after
        // coming back from the camera or a picker.
        progressBar.setVisibility(View.GONE);
        // Page start here and page end in onPause are paired so the analytics library can time
        // this screen.
        MobclickAgent.onPageStart("TransitionActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TransitionActivity");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.transition_img_back:
                // 判断当前是从哪个界面跳转过来的
                if (!isDetail) {
                    // Same exit as the hardware back key in onKeyDown; keep the two in step when
                    // changing either.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("CURRENT_PAGE", oldPage);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.transition_img_came:
                // 打开相机进行拍照
                controller.takePicture();
                break;
            case R.id.transition_img_scene:
                // 选择图片
                menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
                menuWindow.showAtLocation((View) findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.transition_img_good:
                Intent intent = new Intent(this, ScenePullActivity.class);
                startActivity(intent);
                // Shown as the scene list opens; the type 22 photo event that delivers the chosen
                // product image dismisses it.
                dialog.show();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相机请求的结果
        if (requestCode == 2) {
            // 操作成功
            if (resultCode == RESULT_OK) {
                // The captured file is read back through controller.getPicFileFullName(), shown as
                // the background, then announced with a media scanner broadcast so the gallery
                // lists it; a cancel is silent and any other non-OK code only logs.
                mImageLoader.loadImage(controller.getPicFileFullName(),
                        mBackgrond, true);
                // 通知系统图库有图片更新
                Intent intent2 = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(controller.getPicFileFullName()));
                intent2.setData(uri);
                sendBroadcast(intent2);
            } else if (resultCode != RESULT_CANCELED) {
                L.e("拍照失败");
            }
        }
    }

    /**
     * 选择图片弹窗的点击监听
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // The popup is dismissed first for any button; the take-photo id opens SelectPhotoActivity
        // and the pick-photo id opens SystemSceneActivity.
        public void onClick(View v) {
            menuWindow.dismiss();
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    intent.setClass(TransitionActivity.this,
                            SelectPhotoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_pick_photo:
                    intent.setClass(TransitionActivity.this,
                            SystemSceneActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 接收图片事件
     */
    public void onEventMainThread(PhotoEventBus event) {
        // Dispatches on the what code: 20 carries a local file path, while 21 and 22 carry
        // relative paths that are appended to the server base address before loading.
        int what = event.getWhat();
        switch (what) {
            // 显示选择的本地图片
            case 20:
                // For a local photo the dialog is shown and then handed straight to
                // DialogUtils.calceDia after the load call.
                dialog.show();
                mImageLoader.loadImage(event.getPath(), mBackgrond, true);
                DialogUtils.calceDia(dialog);
                break;
            // 实景图查看
            case 21:
                mImageFetcher.loadImage("http://203.0.113.10:8080/lansalor/" + event.getPath(),
                        mBackgrond);
                break;
            // 展示商品图片
            case 22:
                // showIv is looked up again before KJBitmap replaces the product image; the dialog
                // raised when ScenePullActivity was opened is dismissed here.
                showIv = (TransitionImageView) this
                        .findViewById(R.id.transition_img_show);
                KJBitmap kb = new KJBitmap();
                kb.display(showIv, "http://203.0.113.10:8080/lansalor/" + event.getPath());
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to a finishing
        // window; the shared model is then released with destoryModel.
        dialog.dismiss();
        super.onDestroy();
        transitionModel.destoryModel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled, with the same exit as the back button; it returns false
        // after finishing, while other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isDetail) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("CURRENT_PAGE", oldPage);
                startActivity(intent);
            }
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * 获取json数据
     */
    public void onEventMainThread(JsonEventBus jeb) {
        // The code field defaults to "0" when missing, so an unreadable reply goes down the error
        // branch; a non-numeric code makes Integer.parseInt throw, and codes other than 0 and 1
        // leave the dialog showing.
        String result = jeb.getJson();
        String code = JsonUtils.getString(result, "code", "0");
        int what = jeb.getWhat();
        switch (Integer.parseInt(code)) {
            case 0:
                String error = null;
                if (what == 1) {
                    // The server's error text is used only for request type 1; any other type gets
                    // no message text.
                    error = JsonUtils.getString(result, "error", "获取数据失败，请重新尝试！");
                }
                T.showShort(this, error);
                dialog.dismiss();
                break;
            case 1:
                // 获取实景图
                if (what == 1) {
                    // 展示第一张图片
                    List<HashMap<String, Object>> sceneList = JsonUtils
                            .getJsonList(result, "data");
                    // Only the first scene's SCENE_URL is shown, appended to the server base; an
                    // empty list leaves the background unchanged but still dismisses the dialog.
                    if (sceneList.size() > 0) {
                        mImageFetcher.loadImage("http://203.0.113.10:8080/lansalor/"
                                + sceneList.get(0).get("SCENE_URL").toString(),
                                mBackgrond);
                    }
                    dialog.dismiss();
                }
                break;
        }
    }
}
