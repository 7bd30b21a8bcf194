/*
 * One order row from a server reply: id, add time, status, type name, the feishou name, and begin
 * and end time. All of them are plain strings exposed through getters only.
 */
package com.fs.vizsky.callplane.user.bean;

public class Orders {

	private String orderid;
	private String addtime;
	private String orderstatus;
	private String ordertypename;
	private String feishouname;
	private String begintime;
	private String endtime;

	public String getOrderid() {
		return orderid;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public String getOrdertypename() {
		return ordertypename;
	}

	public String getFeishouname() {
		return feishouname;
	}

	public String getBegintime() {
		return begintime;
	}

	public String getEndtime() {
		return endtime;
	}

}
