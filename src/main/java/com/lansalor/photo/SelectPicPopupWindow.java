/*
 * Inflates the picture-source popup, wires both source buttons to the caller's listener and
 * dismisses itself on cancel; the caller still has to show it.
 */
package com.lansalor.photo;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lansalor.R;

/**
 * Bottom popup with the two picture sources (btn_take_photo, btn_pick_photo) and a cancel button.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.photo_select_pic_popup, null);
		// Both buttons share one listener, so that listener must tell them apart by view id.
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.photo_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// The transparent background, together with focusable and outside-touchable, lets a touch
		// outside the popup or the back key dismiss it.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
