// Stand-in for ShareSDK's per-platform account store (service not rebuilt): no account is ever authorized, so all is empty.
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserId() {
		return null;
	}

	public String getUserName() {
		return null;
	}

	public String getUserIcon() {
		return null;
	}

	public String getToken() {
		return null;
	}
}
