/*
 * User record read from a reply: id, phone, name and identify value, all exposed as read-only
 * strings.
 */
package com.fs.vizsky.callplane.user.bean;

public class User {

	private String userid;
	private String userphone;
	private String username;
	private String identify;

	public String getUserid() {
		return userid;
	}

	public String getUserphone() {
		return userphone;
	}

	public String getUsername() {
		return username;
	}

	public String getIdentify() {
		return identify;
	}

}
