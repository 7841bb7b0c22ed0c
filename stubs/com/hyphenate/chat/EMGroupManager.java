// Small replacement for the Hyphenate chat SDK's group manager (no server, no groups): loading does nothing.
package com.hyphenate.chat;

public class EMGroupManager {

	public void loadAllGroups() {
	}
}
