// Stand-in for the Easemob 2 chat SDK's group manager (service not rebuilt, no groups): loading does nothing.
package com.easemob.chat;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}
}
