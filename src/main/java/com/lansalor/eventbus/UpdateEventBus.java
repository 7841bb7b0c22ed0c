/*
 * Event carrying only an integer what; DbManager posts it with 14 after storing a fetched member.
 */
package com.lansalor.eventbus;

public class UpdateEventBus {

	private int what;

	public UpdateEventBus(int what) {
		this.what = what;
	}

	public int getWhat() {
		return what;
	}


}
