/*
 * Sets up a venue detail screen. It registers itself with the shared ScreenManager, inflates
 * activity_space_detail and looks up the back and share icons, the name and address labels and the
 * list. onClick and onDestroy add nothing beyond the framework's own behavior.
 */
package com.lansalor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.base.ScreenManager;

public class SpaceDetailActivity extends Activity implements View.OnClickListener{

    private ImageView backIv;
    private ImageView shareIv;
    private TextView nameTv;
    private TextView addressTv;
    private ListView lv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the app-wide ScreenManager singleton right after the
        // framework setup and before the layout is set.
        ScreenManager.getScreenManager().pushActivity(this);
        setContentView(R.layout.activity_space_detail);
        initView();
    }

    private void initView() {
        backIv = findViewById(R.id.activity_space_detail_bacak_iv);
        shareIv = findViewById(R.id.activity_space_detail_share);
        nameTv = findViewById(R.id.activity_space_detail_tv_title);
        addressTv = findViewById(R.id.activity_space_detail_tv_address);
        lv = findViewById(R.id.activity_space_detail_lv);

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
