/*
 * Holds one studio record as String fields plus an array of order types, with plain getters and
 * setters and no logic. It implements Serializable, so Java serialization can write instances out,
 * which also needs every non-null OrderTypes element to be serializable.
 */
package com.fs.vizsky.callplane.user.bean;

import android.annotation.SuppressLint;

import java.io.Serializable;

/**
 * Suppresses lint's newer-API warnings for the whole class.
 */
@SuppressLint("NewApi")
public class Studios implements Serializable {

	/**
	 * No serialVersionUID is declared, so the serialization ID is derived from the class's shape,
	 * and any field change makes previously serialized copies unreadable.
	 */
	private String studioId;
	private String studioName;
	private String studioDetail;
	private String studioPhone;
	private String studioCredential;
	/**
	 * Counts and star level are Strings, so no numeric range is checked.
	 */
	private String ordercount;
	private String studioLegalperson;
	private String starslevel;
	private String studioImageUrl;

	/**
	 * Stored and returned without copying, so callers share the same array.
	 */
	private OrderTypes[] ordertypes;

	public OrderTypes[] getOrdertypes() {
		return ordertypes;
	}

	public void setOrdertypes(OrderTypes[] ordertypes) {
		this.ordertypes = ordertypes;
	}

	public String getStudioDetail() {
		return studioDetail;
	}

	public void setStudioDetail(String studioDetail) {
		this.studioDetail = studioDetail;
	}

	public String getStudioName() {
		return studioName;
	}

	public void setStudioName(String studioName) {
		this.studioName = studioName;
	}

	/**
	 * These are ordinary instance fields, so they are serialized along with the rest.
	 */
	private String uavcount;
	private String feishoucount;

	public String getUavcount() {
		return uavcount;
	}

	public void setUavcount(String uavcount) {
		this.uavcount = uavcount;
	}

	public String getFeishoucount() {
		return feishoucount;
	}

	public void setFeishoucount(String feishoucount) {
		this.feishoucount = feishoucount;
	}

	public String getStudioPhone() {
		return studioPhone;
	}

	public void setStudioPhone(String studioPhone) {
		this.studioPhone = studioPhone;
	}

	public String getStudioCredential() {
		return studioCredential;
	}

	public void setStudioCredential(String studioCredential) {
		this.studioCredential = studioCredential;
	}

	public String getOrdercount() {
		return ordercount;
	}

	public void setOrdercount(String ordercount) {
		this.ordercount = ordercount;
	}

	public String getStudioLegalperson() {
		return studioLegalperson;
	}

	public void setStudioLegalperson(String studioLegalperson) {
		this.studioLegalperson = studioLegalperson;
	}

	public String getStarslevel() {
		return starslevel;
	}

	public void setStarslevel(String starslevel) {
		this.starslevel = starslevel;
	}

	public String getStudioId() {
		return studioId;
	}

	public void setStudioId(String studioId) {
		this.studioId = studioId;
	}

	public String getStudioImageUrl() {
		return studioImageUrl;
	}

	public void setStudioImageUrl(String studioImageUrl) {
		this.studioImageUrl = studioImageUrl;
	}

}
