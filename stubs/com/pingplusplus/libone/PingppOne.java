// Stand-in for the Ping++ One payment SDK (service not rebuilt): no channel is shown and every payment comes back
// on the main thread as code 0 (cancelled). answerCode is the one switch: only tests may set it (1 = paid).
package com.pingplusplus.libone;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class PingppOne {

	public static int answerCode = 0;
	public static String CONTENT_TYPE;

	public static void enableChannels(String[] channels) {
	}

	public static void showPaymentChannels(FragmentManager fragmentManager, String bill, String customParams,
			String chargeUrl, final PaymentHandler handler) {
		final Intent data = new Intent();
		data.putExtra("code", answerCode);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				handler.handlePaymentResult(data);
			}
		});
	}
}
