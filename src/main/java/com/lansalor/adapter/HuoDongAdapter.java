/*
 * Binds a list of topic maps to ListView rows. Each row gets a shortened title, separate date and
 * time fields for the begin and end, and a remote image. The two-argument constructor builds and
 * configures the adapter's own ImageFetcher and stores the context. The no-argument form leaves
 * both null, so getView needs an instance made with the two-argument form.
 */
package com.lansalor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalor.R;
import com.lansalor.tools.DateFormatUtils;
import com.lansalor.waterfall.ImageFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HuoDongAdapter extends BaseAdapter {
    /**
     * Starts as an empty list so getCount returns zero even when the no-argument constructor is
     * used.
     */
    private List<HashMap<String, Object>> displayList = new ArrayList<HashMap<String, Object>>();
    private ImageFetcher imageFetcher;
    Context context;

    public HuoDongAdapter() {
    }

    public HuoDongAdapter(Context context, List<HashMap<String, Object>> displayList) {
        this.context = context;
        this.displayList = displayList;
        // The fetcher belongs to this adapter; it fades images in and shows moren_zhanlan while a
        // download is pending.
        imageFetcher = new ImageFetcher(context, 240);
        imageFetcher.setExitTasksEarly(false);
        imageFetcher.setImageFadeIn(true);
        imageFetcher.setLoadingImage(R.drawable.moren_zhanlan);
        // Logs the whole list once, at construction.
        Log.i("disr+++++",displayList.toString());
    }

    @Override
    public int getCount() {
        return displayList.size();
    }

    @Override
    public Object getItem(int position) {
        return displayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is made only when a row is first inflated and is kept as the row's tag, so
        // recycled rows skip the findViewById calls.
        DisplayViewHolder displayViewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_show_item, null);
            displayViewHolder = new DisplayViewHolder();
            displayViewHolder.view = (ImageView) convertView.findViewById(R.id.fragment_display_item_iv);
            displayViewHolder.textView1 = (TextView) convertView.findViewById(R.id.fragment_display_item_tv1);
            displayViewHolder.textView2 = (TextView) convertView.findViewById(R.id.fragment_display_item_tv2);
            displayViewHolder.textView3 = (TextView) convertView.findViewById(R.id.fragment_display_item_tv3);
            displayViewHolder.textView4 = (TextView) convertView.findViewById(R.id.fragment_display_item_tv4);
            displayViewHolder.textView5 = (TextView) convertView.findViewById(R.id.fragment_display_item_tv5);

            convertView.setTag(displayViewHolder);
        } else {
            displayViewHolder = (DisplayViewHolder) convertView.getTag();
        }
        HashMap<String, Object> mDisplay = displayList.get(position);
        // Titles of up to 15 characters show as they are. A 20-character title is cut to its first
        // 14 characters plus "...", giving 17 characters.
        if(mDisplay.get("TOPIC_TITAL").toString().length()<=15){
            displayViewHolder.textView1.setText(mDisplay.get("TOPIC_TITAL").toString());
        }else{
            String s = mDisplay.get("TOPIC_TITAL").toString().substring(0,14);
            displayViewHolder.textView1.setText(s+"...");
        }

        // Each map must hold TOPIC_TITAL, TOPIC_BEGIN_TIME, TOPIC_END_TIME and TOPIC_IMAGE, since
        // each is read with toString.
        String begin = DateFormatUtils.strFormatDate1(mDisplay.get("TOPIC_BEGIN_TIME").toString());
        String end = DateFormatUtils.strFormatDate1(mDisplay.get("TOPIC_END_TIME").toString());
        // Each formatted time is split on spaces into a date part and a time part. The result must
        // contain a space, because index 1 is read for both begin and end.
        String[] b = begin.split(" ");
        String[] e = end.split(" ");
        Log.e("size",""+b.length);
        displayViewHolder.textView2.setText( b[0]);
        displayViewHolder.textView3.setText(b[1]);
        displayViewHolder.textView4.setText(e[0]);
        displayViewHolder.textView5.setText(e[1]);
        // TOPIC_IMAGE is a relative path appended to the fixed server base address.
        imageFetcher.loadImage("http://203.0.113.10:8080/lansalor/" + mDisplay.get("TOPIC_IMAGE").toString(), displayViewHolder.view);
        return convertView;
    }

    /**
     * Holds the image and the five text views of one row: title, begin date, begin time, end date,
     * end time.
     */
    static class DisplayViewHolder{
        ImageView view;
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView textView4;
        TextView textView5;
    }
}
