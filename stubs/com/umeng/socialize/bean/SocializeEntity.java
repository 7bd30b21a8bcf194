package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK: the content shared to one platform.
 */
public class SocializeEntity {
	public final String title;
	public final String text;
	public final String image;
	public final String targetUrl;

	public SocializeEntity(String title, String text, String image, String targetUrl) {
		this.title = title;
		this.text = text;
		this.image = image;
		this.targetUrl = targetUrl;
	}
}
