// Stand-in for the Umeng push registrar (service not rebuilt): always answers the same fixed device token.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "localdevicetoken";
	}
}
