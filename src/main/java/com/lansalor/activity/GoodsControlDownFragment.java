/*
 * Off-shelf page of goods management: it supplies the GET_PUT_OFF_GOODS list path and builds
 * GoodsControlDownAdapter over the loaded goods, reusing all loading logic from
 * GoodsControlFragment.
 */
package com.lansalor.activity;

import android.annotation.SuppressLint;
import android.widget.ListAdapter;

import com.lansalor.adapter.GoodsControlDownAdapter;
import com.lansalor.constant.URLConstant;

import java.util.HashMap;
import java.util.List;

/**
 * 商品管理：已下架的商品
 */
@SuppressLint("ValidFragment")
public class GoodsControlDownFragment extends GoodsControlFragment {

	/**
	 * Leaves activity and memberId null and editFlag 0.
	 */
	public GoodsControlDownFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public GoodsControlDownFragment(GoodsControlActivity activity, String memberId, int editFlag) {
		super(activity, memberId, editFlag);
	}

	@Override
	protected String listPath() {
		return URLConstant.GET_PUT_OFF_GOODS;
	}

	@Override
	protected ListAdapter createAdapter(List<HashMap<String, Object>> goods) {
		// The adapter gets the hosting activity and editFlag handed in at construction.
		return new GoodsControlDownAdapter(activity, goods, editFlag);
	}
}
