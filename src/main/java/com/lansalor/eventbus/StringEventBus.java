/*
 * Event carrying one string; AuthenticationModel posts it with "0" when an upload throws.
 */
package com.lansalor.eventbus;

public class StringEventBus {

	private String str;

	public StringEventBus(String str) {
		this.str = str;
	}

	public String getString() {
		return str;
	}


}
