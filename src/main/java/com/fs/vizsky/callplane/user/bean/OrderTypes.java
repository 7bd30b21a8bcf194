/*
 * Service type read from the reply, with id and name. ordertype_sub holds nested entries of the
 * same class, so the types form a tree. The class is Serializable.
 */
package com.fs.vizsky.callplane.user.bean;

import java.io.Serializable;

public class OrderTypes implements Serializable {

	private String typeid;
	private String typename;
	private OrderTypes[] ordertype_sub;

	public String getTypeid() {
		return typeid;
	}

	public String getTypename() {
		return typename;
	}

	public OrderTypes[] getOrdertype_sub() {
		return ordertype_sub;
	}

}
