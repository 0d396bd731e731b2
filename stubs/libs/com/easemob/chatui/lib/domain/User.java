// Stand-in for the Easemob chat UI module's User: a chat contact with its user name, nick and the
// header letter the contact list is grouped under.
package com.easemob.chatui.lib.domain;

public class User {

	private String username;
	private String nick;
	private String header;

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

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
