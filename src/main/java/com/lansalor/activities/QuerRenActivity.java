/*
 * Explains confirming receipt and shows the order number taken from the "map" extra. That extra is
 * a serialized Map whose INDENT_NUMBER entry is appended to the label text, and the back button
 * finishes the screen.
 */
package com.lansalor.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.ScreenManager;

/**
 * 确认收货说明：显示 map（订单）的订单号
 */
public class QuerRenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_queren);
		ScreenManager.getScreenManager().pushActivity(this);
		findViewById(R.id.queren_img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Unchecked cast; the caller must put a Serializable that really is a Map<String, Object>
		// under "map".
		Map<String, Object> map = (Map<String, Object>) getIntent().getSerializableExtra("map");
		// With no map or no INDENT_NUMBER, the text view keeps its layout text. For INDENT_NUMBER
		// 1001 the view shows the order-number label followed by 1001.
		if (map != null && map.get("INDENT_NUMBER") != null) {
			((TextView) findViewById(R.id.queren_number_txt)).setText("订单号：" + map.get("INDENT_NUMBER"));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ScreenManager.getScreenManager().popActivity(this);
	}
}
