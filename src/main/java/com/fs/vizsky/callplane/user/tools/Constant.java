/*
 * Holds shared integer codes, a count of 60 and a device string.
 */
package com.fs.vizsky.callplane.user.tools;

public class Constant {
	public static final int count = 60;
	public static final int SERVERINTRODUCE = 0; 
	public static final int APPOINTMENTORDER = 1;
	public static final int APPOINTMENTSUCCESS = 2;
	public static final int ORDERDETAIL = 3;
	public static final int CONTRACTPAGE = 4;
	public static final int STUDIODETAIL = 5;
	public static final int ORDERCANCLE = 6; 
	/**
	 * Several codes share a value: 5 here as with STUDIODETAIL, 7 for ORDERPROCESS and
	 * ORDERCOMPLETE, and 6 for ORDERCANCLE and STUDIOORDER. A receiver cannot tell these pairs
	 * apart, and one switch cannot use both as case labels.
	 */
	public static final int ORDERCONTINUE = 5;     
	
	public static final int ORDERPROCESS = 7; 
	public static final int ORDERCOMPLETE = 7;  
	public static final int ORDERAPPOINTMENT = 8;
	public static final int MYCENTER = 16;
	public static final int CONTRACTEXPLAIN = 9;
	public static final int STUDIOORDER = 6;
	public static final int CASEDETAIL = 17;
	public static String DEVICE = "android";
	
}
