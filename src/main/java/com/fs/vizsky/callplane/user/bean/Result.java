/*
 * One reply shape shared by every request. Status, msg and code describe the outcome; each request
 * fills only the parts it returns, such as the user, orders, images, studios, cases, banner and
 * click addresses, last image, stars or the operation list. Parts a reply does not set keep the
 * Java defaults, null or 0 for stars. Callers must check for null before reading them.
 */
package com.fs.vizsky.callplane.user.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class Result {

	private String status;
	private String msg;
	private String code;
	private User user;
	private Order order;
	private Orders[] orders;
	private Images[] images;
	private Studios[] studios;
	private Servicepagecase[] servicepagecase;
	private Case[] caseinfo;
	private String[] banner;
	private String[] clickurl;
	private String lastimage;
	private float stars;
	/**
	 * Each operation entry is a map of string keys to string values instead of a typed object.
	 */
	private ArrayList<HashMap<String, String>> operation;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getCode() {
		return code;
	}

	public User getUser() {
		return user;
	}

	public Order getOrder() {
		return order;
	}

	public Orders[] getOrders() {
		return orders;
	}

	public Images[] getImages() {
		return images;
	}

	public Studios[] getStudios() {
		return studios;
	}

	public Servicepagecase[] getServicepagecase() {
		return servicepagecase;
	}

	public Case[] getCaseinfo() {
		return caseinfo;
	}

	public String[] getBanner() {
		return banner;
	}

	public String[] getClickurl() {
		return clickurl;
	}

	public String getLastimage() {
		return lastimage;
	}

	public float getStars() {
		return stars;
	}

	public ArrayList<HashMap<String, String>> getOperation() {
		return operation;
	}

}
