/*
 * Relays a once-per-second countdown from an OrderBusiness to an Android Handler as messages with
 * what 1 and the remaining count in arg1. getInstance keeps one shared instance, so later calls
 * reuse the first handler until clearTime stops the timer and drops it. orderLock registers this
 * object for ticks and then starts counting.
 */
package com.fs.vizsky.callplane.user.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 *定时器
 */
public class CountDownTime implements OrderBusiness.OrderTimerImp{
	private OrderBusiness orderBusiness;
	private static CountDownTime instance=null;
	private Handler handler;
	public CountDownTime(Context mContext,Handler handler) {
		orderBusiness=new OrderBusiness();
		this.handler=handler;
	}
	public static synchronized CountDownTime getInstance(Context mContext,Handler handler){
		if(instance==null){
			instance=new CountDownTime(mContext,handler);
		}
		return instance;
	}
	public void clearTime(){
		this.stopTime();
		instance=null;
	}
	@Override
	public void count(long number) {
		if(number==0){
			sendMsg(0);
		}else{
			sendMsg(number);
		}
	}

	/**
	 *订单锁定
	 */
	public void  orderLock(long time){
		orderBusiness.setOrderTimerImp(this);
		orderBusiness.orderLocking(time);
	}
	
	public void sendMsg(long number){
		Message msg = new Message();
		// The long count is narrowed to int for arg1.
		msg.arg1=(int) number;
		msg.what =1;
		handler.sendMessage(msg);
	}
	
	public void stopTime(){
		orderBusiness.stopTimer();
	}
}
