/*
 * Integer codes for each kind of server request. RequestTool keeps one code per instance, switches
 * on it to pick how a response is reported, and sends it back as the Handler message's arg2. The
 * values run from 0 to 18 with no gaps or repeats, so each can stand as its own switch case.
 */
package com.fs.vizsky.callplane.user.net;

public class ReqType {


	/** 登录  */
	public static final int LOGIN = 0;
	/** 验证码  */
	public static final int VERIFICATION = 1;
	/** 获取订单图片  */
	public static final int ORDERIMAGE = 2;
	/** 获取订单照片  */
	public static final int ORDERPHOTO = 3;
	/**  订单列表查询*/
	public static final int ORDERLIST = 4;
	/**  订单详情查询*/
	public static final int ORDERDETAIL = 5;
	/**  签合同查询*/
	public static final int CONTRACTCONFIRM = 6;
	/**  取消订单*/
	public static final int ORDERCANCLE = 7;
	/**  修改订单进程*/
	public static final int ORDERPROCESS = 8;
	public static final int ORDERACCESSADD = 9;
	/**
	 * Handled in RequestTool like the other codes: a status of "1" posts what 0, anything else
	 * posts what -1.
	 */
	public static final int LASTIMAGE = 10;
	/** 预约管理置顶  */
	public static final int ORDERAPPOINTMENT = 11;

	/** 广告接口  */
	public static final int BANNERREQEST = 12;
	/** 添加用例 */
	public static final int CASEREQEST = 13;
	/**  影楼列表查询*/
	public static final int STUDIOQUERY = 14;
	/** 经纬度实时上传 */
	public static final int SAVELOCATION = 15;
	/**  影棚列表*/
	public static final int CASE_SERVICECASE = 16;
	/** 退出  */
	public static final int LOGOUT = 17;
	/** 通知支付宝  */
	public static final int SENDALIPAYINFO = 18;

}
