/*
 * Groups the scroll view, two image views, a text view and a layout that an item row keeps for
 * reuse.
 */
package com.lansalor.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansalor.view.MyHorizontalScrollView;

class MyViewHolder {
    MyHorizontalScrollView myHorizontalScrollView;
	ImageView imageView;
	ImageView lImageView;
	TextView textView;
	RelativeLayout relativeLayout;
}
