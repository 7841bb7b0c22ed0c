/*
 * Lists exhibitions: each row shows a banner, a shortened title, and the begin and end times, each
 * time split into two parts. The two-argument constructor sets up the context and image fetcher
 * that getView relies on. getView reads EXHIBIT_TITLE, EXHIBIT_BEGIN_TIME, EXHIBIT_END_TIME and
 * EXHIBIT_BANNER from each map, and any missing key throws at toString.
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

public class DisplayAdapter extends BaseAdapter {
    Context context;
    private List<HashMap<String, Object>> displayList = new ArrayList<HashMap<String, Object>>();


    private ImageFetcher imageFetcher;

    /**
     * Leaves context and imageFetcher unset. getView inflates with context and loads with
     * imageFetcher, so rows can be bound only by an adapter made with the other constructor.
     */
    public DisplayAdapter() {
    }

    public DisplayAdapter(Context context, List<HashMap<String, Object>> displayList) {
        this.context = context;
        this.displayList = displayList;
        imageFetcher = new ImageFetcher(context, 240);
        imageFetcher.setExitTasksEarly(false);
        // Loaded banners fade in, and the exhibition default picture shows until each banner
        // arrives.
        imageFetcher.setImageFadeIn(true);
        imageFetcher.setLoadingImage(R.drawable.moren_zhanlan);
        Log.i("disr+++++", displayList.toString());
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
        View inflate;
        DisplayViewHolder displayViewHolder = null;
        if (convertView == null) {
            inflate = View.inflate(context, R.layout.fragment_show_item, null);
            displayViewHolder = new DisplayViewHolder();
            displayViewHolder.view = (ImageView) inflate.findViewById(R.id.fragment_display_item_iv);
            displayViewHolder.textView1 = (TextView) inflate.findViewById(R.id.fragment_display_item_tv1);
            displayViewHolder.textView2 = (TextView) inflate.findViewById(R.id.fragment_display_item_tv2);
            displayViewHolder.textView3 = (TextView) inflate.findViewById(R.id.fragment_display_item_tv3);
            displayViewHolder.textView4 = (TextView) inflate.findViewById(R.id.fragment_display_item_tv4);
            displayViewHolder.textView5 = (TextView) inflate.findViewById(R.id.fragment_display_item_tv5);
            inflate.setTag(displayViewHolder);

        } else {
            inflate = convertView;
            displayViewHolder = (DisplayViewHolder) inflate.getTag();

        }
        HashMap<String, Object> mDisplay = displayList.get(position);
        // Titles longer than 15 characters are cut to 14 plus an ellipsis
        if (mDisplay.get("EXHIBIT_TITLE").toString().length() <= 15){
            displayViewHolder.textView1.setText(mDisplay.get("EXHIBIT_TITLE").toString());
        }else{
            String s = mDisplay.get("EXHIBIT_TITLE").toString().substring(0, 14);
            displayViewHolder.textView1.setText(s+"...");
        }
        // Each formatted time is split at spaces, and its first two pieces fill a pair of text
        // views. strFormatDate1 must therefore return text with at least one space, or the b[1]
        // and e[1] reads throw ArrayIndexOutOfBoundsException; pieces after the second are
        // dropped.
        String begin = DateFormatUtils.strFormatDate1(mDisplay.get("EXHIBIT_BEGIN_TIME").toString());
        String end = DateFormatUtils.strFormatDate1(mDisplay.get("EXHIBIT_END_TIME").toString());
        String[] b = begin.split(" ");
        String[] e = end.split(" ");
        Log.e("size", b.length + "");
        displayViewHolder.textView2.setText(b[0]);
        displayViewHolder.textView3.setText(b[1]);
        displayViewHolder.textView4.setText(e[0]);
        displayViewHolder.textView5.setText(e[1]);


        // EXHIBIT_BANNER is a server-relative path appended to the base address.
        imageFetcher.loadImage("http://203.0.113.10:8080/lansalor/" + mDisplay.get("EXHIBIT_BANNER").toString(), displayViewHolder.view);

        return inflate;
    }

    static class DisplayViewHolder {
        ImageView view;
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView textView4;
        TextView textView5;
    }



}
