/*
 * Builds a full-screen loading dialog that the back key cannot close, and schedules timed changes
 * to a dialog on a Handler of the calling thread. calceDia dismisses the dialog after 2 seconds
 * and, through diaClick, makes it cancellable after 5 seconds. Both schedulers create a Handler
 * with no arguments, so they must run on a thread with a Looper, normally the main thread.
 */
package com.lansalor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lansalor.R;

/**
 * @Description 加载中Dialog工具
 */
public class DialogUtils {
	public static Dialog createLoadingDialog(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);
		// Only the dialog_view FrameLayout from the inflated tree becomes the dialog content,
		// stretched to fill the parent.
		FrameLayout layout = (FrameLayout) v
				.findViewById(R.id.dialog_view);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);// 不可以用返回键取消
		loadingDialog.setContentView(layout, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return loadingDialog;
	}

	/**
	 * 启动计时器（定时关闭Dialog）
	 */
	public static void calceDia(final Dialog dia) {
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				dia.dismiss();
			}
		};
		// The dismissal fires 2000 ms later whether or not the dialog is still showing.
		handler.postDelayed(runnable, 2000);
		diaClick(dia);
	}

	/**
	 * 在几秒后恢复dialog可取消
	 */
	public static void diaClick(final Dialog dia) {
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				dia.setCancelable(true);
			}
		};
		// When this runs after calceDia, the 2-second dismissal comes first, so the cancellable
		// flag matters only if the dialog is shown again.
		handler.postDelayed(runnable, 5000);
	}
}
