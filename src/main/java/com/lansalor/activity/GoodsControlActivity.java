/*
 * Hosts two goods fragments, switched by two radio buttons, in one container, and toggles them
 * between normal and edit mode with the top text button. Each switch builds a new fragment from
 * the member id and the current Flag, then replaces the container's content. Edit mode is
 * therefore applied by rebuilding the fragment, not by changing the live one. nowShowWhat records
 * which tab is shown, so the edit toggle rebuilds that same tab.
 */
package com.lansalor.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.adapter.GoodsControlItemAdapter;
import com.lansalor.base.ScreenManager;
import com.lansalor.constant.Constant;

public class GoodsControlActivity extends Activity implements View.OnClickListener {

	private GoodsControlUpFragment upFragment;
	private GoodsControlDownFragment downFragment;
	private ImageView backIv;
	private TextView editTv;
    private RadioButton rb1, rb2, rb3, rb4, rb5;
	private GoodsControlItemAdapter itemAdapter;
	/**
	 * 0 while the first fragment type is shown and 1 for the second. It starts at 0, matching rb1
	 * being checked in initView.
	 */
	int nowShowWhat;
	int Flag = 0;// 0 非编辑状态 1 编辑状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
		setContentView(R.layout.activity_goods_control);
		initView();

		// Both fragments are built with Flag 0, and only upFragment is shown. Every later switch
		// creates fresh instances.
		upFragment = new GoodsControlUpFragment(GoodsControlActivity.this, Constant.memberId, Flag);
		downFragment = new GoodsControlDownFragment(GoodsControlActivity.this, Constant.memberId, Flag);
		startFragment(upFragment);
	}

	private void initView() {
		backIv = (ImageView) findViewById(R.id.goods_control_back);
		backIv.setOnClickListener(this);

		editTv = (TextView) findViewById(R.id.goods_control_top_bianji);
		editTv.setOnClickListener(this);

        rb1 = (RadioButton) findViewById(R.id.activity_goods_control_rb1);
        rb1.setChecked(true);
        rb1.setOnClickListener(this);

        rb2 = (RadioButton) findViewById(R.id.activity_goods_control_rb2);
        rb2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_control_back:
			finish();
			break;

		case R.id.goods_control_top_bianji:
			// The label acts as the mode switch. "编辑" sets Flag to 1 and relabels the button "取消";
			// "取消" sets Flag back to 0 and restores "编辑".
			if (editTv.getText().equals("编辑")) {
				Flag = 1;
				if (nowShowWhat == 0) {
					GoodsControlUpFragment upFragment02 = new GoodsControlUpFragment(
							GoodsControlActivity.this, Constant.memberId, Flag);
					startFragment(upFragment02);
				} else if (nowShowWhat == 1) {
					GoodsControlDownFragment downFragment02 = new GoodsControlDownFragment(
							GoodsControlActivity.this, Constant.memberId, Flag);
					startFragment(downFragment02);
				}
				editTv.setText("取消");
			} else if (editTv.getText().equals("取消")) {
				Flag = 0;
                if (nowShowWhat == 0) {
                    GoodsControlUpFragment upFragment02 = new GoodsControlUpFragment(
                            GoodsControlActivity.this, Constant.memberId, Flag);
                    startFragment(upFragment02);
                } else if (nowShowWhat == 1) {
                    GoodsControlDownFragment downFragment02 = new GoodsControlDownFragment(
                            GoodsControlActivity.this, Constant.memberId, Flag);
                    startFragment(downFragment02);
                }
				editTv.setText("编辑");
			}
			break;

            case R.id.activity_goods_control_rb1:
               // Tab switches pass the current Flag, so edit mode carries over to the other tab.
               startFragment(new GoodsControlUpFragment(GoodsControlActivity.this, Constant.memberId, Flag));
                nowShowWhat=0;
                break;
            case R.id.activity_goods_control_rb2:
                startFragment(new GoodsControlDownFragment(GoodsControlActivity.this, Constant.memberId, Flag));
                nowShowWhat=1;
                break;
		}
	}

	private void startFragment(Fragment fragment) {
		FragmentManager fragmentManager = getFragmentManager();
		// replace removes whatever the container held, so only one of these fragments is attached
		// at a time.
		fragmentManager.beginTransaction()
				.replace(R.id.activity_goods_control_fl, fragment).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GoodsControlActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GoodsControlActivity");
		MobclickAgent.onPause(this);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenManager.getScreenManager().popActivity(this);
    }
}
