/*
 * Plain holder for one chat contact, with username, nickname and avatar strings, getters and
 * setters, and no checks.
 */
package com.lansalor.db;

/**
 * 聊天对象（uers 表的一行）
 */
public class User {

	private String username;
	private String nick;
	private String avatar;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
