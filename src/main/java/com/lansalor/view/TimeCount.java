/*
 * Countdown that locks a verification button and shows the remaining whole seconds on each tick;
 * on finish it restores the text, a black background and clickability; it counts only after
 * CountDownTimer.start().
 */
package com.lansalor.view;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

public class TimeCount extends CountDownTimer {
	Button getVerficationBtn;

	public TimeCount(Button getVerficationBtn, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.getVerficationBtn = getVerficationBtn;
	}

	@Override
	public void onFinish() {
		getVerficationBtn.setText("重新验证");
		getVerficationBtn.setBackgroundColor(Color.BLACK);
		getVerficationBtn.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		getVerficationBtn.setClickable(false); // 防止重复点击
		// Integer division truncates, e.g. 59500 ms left shows "59秒".
		getVerficationBtn.setText(millisUntilFinished / 1000 + "秒");
		getVerficationBtn.setBackgroundColor(Color.GRAY);
	}
}
