/*
 * Holds one order record as plain fields with matching getters and setters, and has no logic,
 * validation or defaults. Every scalar value, including times, status and prices, is kept as a
 * String exactly as set, so callers do any parsing. The service types and the last operation are
 * held by reference rather than copied.
 */
package com.fs.vizsky.callplane.user.bean;

public class Order {

	/**
	 * Identifiers are Strings, so they compare as text and stay null until set.
	 */
	private String orderid;
	private String userid;
	private String feishouid;
	private String orderindex;
	private String ordernumber;
	/**
	 * Exposed through getOrdertypeid and setOrdertypeid, so code that binds by accessor name sees
	 * ordertypeid, while code that binds by field name sees ordertype.
	 */
	private String ordertype;
	private String orderlocation;
	/**
	 * Begin, end, lock and add times are unparsed Strings; nothing here checks their format or
	 * their order.
	 */
	private String orderbegintime;
	private String orderendtime;
	private String locktime;
	private String orderaddtime;
	/**
	 * Status stays the raw String; no set of allowed values is enforced.
	 */
	private String orderstatus;
	private String cancelreason;
	private String ordertablename;
	private String ordertypename;
	/**
	 * Phone numbers and names for both parties are kept unchanged and unvalidated.
	 */
	private String userphone;
	private String orderremark;
	private String feishoutel;
	private String username;
	private String feishouname;
	private String lastimage;
	/**
	 * Stored and returned without copying, so a caller that changes the array also changes this
	 * order.
	 */
	private String[] servicetype;

	/**
	 * Kept as a String, so this class does no rounding or currency handling.
	 */
	private String prices;

	/**
	 * Nested object that stays null until setLastoperation is called.
	 */
	private LastOperation lastoperation;

	public String getLastimage() {
		return lastimage;
	}

	public void setLastimage(String lastimage) {
		this.lastimage = lastimage;
	}

	public String getFeishoutel() {
		return feishoutel;
	}

	public void setFeishoutel(String feishoutel) {
		this.feishoutel = feishoutel;
	}

	public String getOrderlocation() {
		return orderlocation;
	}

	public void setOrderlocation(String orderlocation) {
		this.orderlocation = orderlocation;
	}

	public String getCancelreason() {
		return cancelreason;
	}

	public void setCancelreason(String cancelreason) {
		this.cancelreason = cancelreason;
	}

	public String getOrdertypename() {
		return ordertypename;
	}

	public void setOrdertypename(String ordertypename) {
		this.ordertypename = ordertypename;
	}

	public String getLocktime() {
		return locktime;
	}

	public void setLocktime(String locktime) {
		this.locktime = locktime;
	}

	public String getOrderindex() {
		return orderindex;
	}

	public void setOrderindex(String orderindex) {
		this.orderindex = orderindex;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOrdertypeid() {
		return ordertype;
	}

	public void setOrdertypeid(String ordertypeid) {
		this.ordertype = ordertypeid;
	}

	public String getUserphone() {
		return userphone;
	}

	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}

	public String getOrderaddtime() {
		return orderaddtime;
	}

	public void setOrderaddtime(String orderaddtime) {
		this.orderaddtime = orderaddtime;
	}

	public String getOrderendtime() {
		return orderendtime;
	}

	public void setOrderendtime(String orderendtime) {
		this.orderendtime = orderendtime;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getOrderremark() {
		return orderremark;
	}

	public void setOrderremark(String orderremark) {
		this.orderremark = orderremark;
	}

	public String getOrdertablename() {
		return ordertablename;
	}

	public void setOrdertablename(String ordertablename) {
		this.ordertablename = ordertablename;
	}

	public String getFeishouid() {
		return feishouid;
	}

	public void setFeishouid(String feishouid) {
		this.feishouid = feishouid;
	}

	public String getOrdernumber() {
		return ordernumber;
	}

	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}

	public String getOrderbegintime() {
		return orderbegintime;
	}

	public void setOrderbegintime(String orderbegintime) {
		this.orderbegintime = orderbegintime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFeishouname() {
		return feishouname;
	}

	public void setFeishouname(String feishouname) {
		this.feishouname = feishouname;
	}

	public String[] getServicetype() {
		return servicetype;
	}

	public void setServicetype(String[] servicetype) {
		this.servicetype = servicetype;
	}

	public String getPrices() {
		return prices;
	}

	public void setPrices(String prices) {
		this.prices = prices;
	}

	public LastOperation getLastoperation() {
		return lastoperation;
	}

	public void setLastoperation(LastOperation lastoperation) {
		this.lastoperation = lastoperation;
	}

}
