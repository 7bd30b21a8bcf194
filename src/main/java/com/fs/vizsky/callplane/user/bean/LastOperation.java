/*
 * Operation entry from a server reply: description and time text.
 */
package com.fs.vizsky.callplane.user.bean;

public class LastOperation {

	private String desc;
	private String time;

	public String getDesc() {
		return desc;
	}

	public String getTime() {
		return time;
	}

}
