/*
 * Offers camera, album and cancel choices for a new picture, and hands each action to
 * AddPicFromTowWayController. Results from the activities the controller starts come back through
 * onActivityResult: request 1 goes to choosePic and request 2 to savePic. A later PhotoEventBus
 * event carrying a file path opens ProgressBarActivity and passes the file to
 * controller.changeImage.
 */
package com.lansalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.lansalor.R;
import com.lansalor.base.BaseActivity;
import com.lansalor.controller.AddPicFromTowWayController;
import com.lansalor.eventbus.PhotoEventBus;

import java.io.File;

/**
 * 选择本地图片和拍照界面
 */
public class AddPicFromTowWayActivity extends BaseActivity implements View.OnClickListener{
    private AddPicFromTowWayController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_addpictwoway);
        // The controller receives this activity so it can start the camera and album screens on
        // its behalf.
        controller = new AddPicFromTowWayController(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running initView on every start looks the views up and attaches the click listeners
        // again each time the screen becomes visible.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AddPicFromTowWayActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddPicFromTowWayActivity");
    }

    private void initView() {
        TextView cameraTv = (TextView) findViewById(R.id.authphoto_camera_tv);
        TextView albumTv = (TextView) findViewById(R.id.authphoto_album_tv);
        TextView exittV = (TextView) findViewById(R.id.authphoto_exit_tv);
        cameraTv.setOnClickListener(this);
        albumTv.setOnClickListener(this);
        exittV.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Only RESULT_OK is passed on, so a cancelled pick or capture reaches the controller
            // with no data.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK){
                controller.choosePic(data, 1);
            } else if(requestCode == 2 && resultCode == Activity.RESULT_OK){
                controller.savePic(data, 2);
            }
    }


    /**
     * The event's path must name a readable image file; a new File is built from it without any
     * check.
     */
    public void onEventMainThread(PhotoEventBus event){
        String path = event.getPath();
        File file = new File(path);
        // The progress screen is started before changeImage is called, so it is already showing
        // while the image is handled.
        Intent intent = new Intent(this,ProgressBarActivity.class);
        startActivity(intent);
        controller.changeImage(file);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.authphoto_album_tv:
                controller.startLocalAlbum();
                break;
            case R.id.authphoto_camera_tv:
                controller.takePicture();
                break;
            case R.id.authphoto_exit_tv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
