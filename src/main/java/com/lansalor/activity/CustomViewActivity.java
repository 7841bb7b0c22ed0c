/*
 * Shows one image, whose URL comes in the "IMAGE" extra, in a CustomizeView, and closes when the
 * back button is tapped. KJBitmap downloads the image and displays it in that view. The activity
 * registers with ScreenManager on create, unregisters on destroy, and reports page start and end
 * to the analytics agent.
 */
package com.lansalor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;
import com.lansalor.view.CustomizeView;
import com.lansalor.waterfall.ImageFetcher;

import org.kymjs.kjframe.KJBitmap;

public class CustomViewActivity extends Activity {
	private DisplayMetrics dm;
	private ImageFetcher mImageFetcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_artdetail_custom_view);
		// Pushed here and popped in onDestroy, so ScreenManager tracks this screen only while it
		// exists.
		ScreenManager.getScreenManager().pushActivity(this);
		PushAgent.getInstance(this).onAppStart();
		// 获取图片加载实例
		mImageFetcher = new ImageFetcher(this);
		mImageFetcher.setExitTasksEarly(false);
		// 使用本地默认加载图片
		mImageFetcher.setLoadingImage(R.drawable.moren_shangpin_1);
		dm = getResources().getDisplayMetrics();
		// 获取传过来的URL
		String imagePath = getIntent().getStringExtra("IMAGE");
		CustomizeView customView = (CustomizeView) findViewById(R.id.artdetail_custom_view);
		KJBitmap kb = new KJBitmap();
		// A new KJBitmap instance loads the URL straight into the custom view.
		kb.display(customView, imagePath);

		ImageView backIv = (ImageView) findViewById(R.id.back_iBtn);
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CustomViewActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CustomViewActivity");
		// 友盟统计用户使用数据
		MobclickAgent.onPause(this);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getScreenManager().popActivity(this);
    }
}
