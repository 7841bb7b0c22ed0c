/*
 * Event that carries a raw server JSON reply, with what as an integer tag telling subscribers
 * which request it answers and message as extra text, such as the ID a request used. Constructors
 * that omit them leave what at 0 and message null.
 */
package com.lansalor.eventbus;

public class JsonEventBus {

	private String json;
	private int what;
	private String message;

	public JsonEventBus() {

	}

	public JsonEventBus(String json) {
		this.json = json;
	}

	public JsonEventBus(String json, int what) {
		this.json = json;
		this.what = what;
	}

	public JsonEventBus(String json, String message) {
		this.json = json;
		this.message = message;
	}

	public JsonEventBus(String json, int what, String message) {
		this.json = json;
		this.what = what;
		this.message = message;
	}

	public String getJson() {
		return json;
	}

	public int getWhat() {
		return what;
	}

	public String getMessage() {
		return message;
	}

}
