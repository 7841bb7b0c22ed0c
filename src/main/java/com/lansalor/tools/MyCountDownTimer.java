/*
 * Ticks arrive every countDownInterval ms until millisInFuture runs out, and then the text resets
 * to zeros.
 */
package com.lansalor.tools;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时，以 时：分：秒 显示在TextView中
 */
public class MyCountDownTimer extends CountDownTimer {

	private TextView textView;

	public MyCountDownTimer(TextView textView, long millisInFuture, int countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Rounds down to whole seconds: 3725000 ms gives 3725 s, shown as 01：02：05. Hours don't
		// wrap at 24.
		long time = millisUntilFinished / 1000;
		textView.setText(String.format("%02d：%02d：%02d", time / 3600, time / 60 % 60, time % 60));
	}

	@Override
	public void onFinish() {
		textView.setText("00：00：00");
	}
}
