/*
 * Shows scene pictures as a grid of tall tiles, two per screen width. Each bind sizes the
 * ScaleImageView from the screen width and then loads SCENE_URL through the shared ImageFetcher.
 * Rows are maps from a string key to a value, and the list passed in is kept as the adapter's
 * data.
 */
package com.lansalor.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lansalor.R;
import com.lansalor.activity.SystemSceneActivity;
import com.lansalor.waterfall.ImageFetcher;
import com.lansalor.waterfall.ScaleImageView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SystemSceneAdapter extends BaseAdapter {
     private ImageFetcher mImageFetcher;
     private List<HashMap<String, Object>> sceneList = new LinkedList<HashMap<String, Object>>();
     private Activity mContext;

     /**
      * Accepts only a SystemSceneActivity, which is then used as the Activity that supplies the
      * screen measurements.
      */
     public SystemSceneAdapter(SystemSceneActivity context, ImageFetcher mImageFetcher, List<HashMap<String, Object>> sceneList){
          this.mContext= context;
          this.mImageFetcher = mImageFetcher;
          this.sceneList = sceneList;
     }
     @Override
     public View getView(int position, View convertView, ViewGroup parent) {
          final ViewHolder viewHolder;
          if (convertView == null) {
               convertView = LayoutInflater.from(
                       parent.getContext()).inflate(R.layout.sys_scene_item, null);
               viewHolder = new ViewHolder(convertView);
               convertView.setTag(viewHolder);
          } else {
               viewHolder = (ViewHolder) convertView.getTag();
          }
          // 获取显示屏参数
          DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
          // 获取屏幕宽
          int real_width = dm.widthPixels;
          // Subtracts 15 pixels from the screen width and halves what is left, then makes the
          // height 1.7 times the width. For example, 1080 pixels gives (1080 - 15) / 2 = 532 wide
          // and (int)(532 * 1.7) = 904 high.
          int width = (real_width - 15) / 2;
          int height = (int) (width * 1.7);
          // 设置单位iv的size
          viewHolder.imageView.setImageWidth(width);
          viewHolder.imageView.setImageHeight(height);
          // Rows without SCENE_URL keep their size but start no image load.
          if(sceneList.get(position).containsKey("SCENE_URL")){
               mImageFetcher.loadImage("http://203.0.113.10:8080/lansalor/" + sceneList.get(position).get("SCENE_URL").toString(), viewHolder.imageView);
          }

          return convertView;
     }

     @Override
     public int getCount() {
          return sceneList.size();
     }

     @Override
     public Object getItem(int position) {
          return sceneList.get(position);
     }

     @Override
     public long getItemId(int position) {
          // Every row reports id 0.
          return 0;
     }

     private class ViewHolder {
          ScaleImageView imageView;

          private ViewHolder(View convertView) {
                    imageView = (ScaleImageView) convertView.findViewById(R.id.scene_iv);
          }
     }
}
