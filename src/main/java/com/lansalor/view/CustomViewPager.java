/*
 * A ViewPager that adds no behavior; its two constructors let it be built in code or inflated from
 * XML.
 */
package com.lansalor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

// 商品详情头部的图片ViewPager
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
