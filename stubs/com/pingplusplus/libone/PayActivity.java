// Stand-in for the older Ping++ One pay screen (service not rebuilt): it shows nothing and returns at once to the caller's
// onActivityResult(100, 101) with "result" = "pay_failed" (or "pay_successed" when a test set PingppOne.answerCode = 1).
package com.pingplusplus.libone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	public static boolean SHOW_CHANNEL_WECHAT;
	public static boolean SHOW_CHANNEL_UPMP;
	public static boolean SHOW_CHANNEL_ALIPAY;

	public static void CallPayActivity(Activity activity, String bill, String chargeUrl) {
		activity.startActivityForResult(new Intent(activity, PayActivity.class), 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(101, new Intent().putExtra("result", PingppOne.answerCode == 1 ? "pay_successed" : "pay_failed"));
		finish();
	}
}
