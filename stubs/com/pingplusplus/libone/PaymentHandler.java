// Stand-in for the Ping++ One payment SDK (service not rebuilt): receives the payment result Intent (extra "code").
package com.pingplusplus.libone;

import android.content.Intent;

public interface PaymentHandler {

	void handlePaymentResult(Intent data);
}
