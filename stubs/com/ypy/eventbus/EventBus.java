// Stand-in for the com.ypy EventBus fork: hands every call on to the served de.greenrobot EventBus 2.4.0 default bus.
package com.ypy.eventbus;

public class EventBus {

	private static final EventBus defaultInstance = new EventBus();

	public static EventBus getDefault() {
		return defaultInstance;
	}

	public void register(Object subscriber) {
		de.greenrobot.event.EventBus.getDefault().register(subscriber);
	}

	public void unregister(Object subscriber) {
		de.greenrobot.event.EventBus.getDefault().unregister(subscriber);
	}

	public boolean isRegistered(Object subscriber) {
		return de.greenrobot.event.EventBus.getDefault().isRegistered(subscriber);
	}

	public void post(Object event) {
		de.greenrobot.event.EventBus.getDefault().post(event);
	}
}
