/*
 * Case data read from a server reply: id, title and title picture, with getters only.
 */
package com.fs.vizsky.callplane.user.bean;

public class Case {

	private String id;
	private String title;
	private String titleimage;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleimage() {
		return titleimage;
	}

}
