/*
 * Counts down on a java.util.Timer, lowering number once per second after a one-second delay and
 * passing each new value to the registered OrderTimerImp on the timer's thread. setOrderTimerImp
 * must come before orderLocking, since the task calls the callback directly. Starting again
 * cancels the running task, and stopTimer discards the timer.
 */
package com.fs.vizsky.callplane.user.business;

import java.util.Timer;
import java.util.TimerTask;

public class OrderBusiness {

	private Timer timer;
	private OrderTimerTask  orderTask;
	private OrderTimerImp orderTimerImp;
	private long number=1;
	public OrderBusiness() {

	}


	public interface OrderTimerImp{
		public void count(long number);
	}
	/**
	 * 订单锁定
	 */
	public void orderLocking(long count){
		this.number=count;
		startTimer();
	}

	public void setOrderTimerImp(OrderTimerImp orderTimerImp) {
		this.orderTimerImp = orderTimerImp;
	}

	public synchronized void startTimer(){
		if(timer==null){
			timer=new Timer();
		}
		if(timer!=null){
			// Cancels the previous task so that two tasks never lower number at once.
			if(orderTask!=null){
				orderTask.cancel();
			}
			orderTask=new OrderTimerTask();
			timer.schedule(orderTask,1000,1000);
		}
	}
	public synchronized void stopTimer(){
		if(timer!=null){
			timer.cancel();
			timer=null;
		} 
		if(orderTask!=null){
			orderTask.cancel();
			orderTask=null;
		}
	}
	
	public long getCount(){
		return number;
	}
	class OrderTimerTask extends TimerTask{
	
		@Override
		public void run(){
				// For example, orderLocking(3) reports 2, 1, 0 and then -1; at -1 the timer is
				// stopped, but -1 is still reported.
				number--;
				if(number==-1){
					stopTimer();
				}
				orderTimerImp.count(number);

		}

	}
}
