/*
 * Picture record from a server reply: name, shoot time and address strings, read-only.
 */
package com.fs.vizsky.callplane.user.bean;

public class Images {

	private String name;
	private String shoottime;
	private String address;

	public String getName() {
		return name;
	}

	public String getShoottime() {
		return shoottime;
	}

	public String getAddress() {
		return address;
	}

}
