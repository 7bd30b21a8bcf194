/*
 * Adapts an order Result to list rows showing each order's add time, status, type name, assignee
 * text and begin-to-end time range. Count, items and views all read the Orders array of mResult,
 * which only the constructor taking a Result sets. A null array gives an empty list.
 */
package com.fs.vizsky.callplane.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.bean.Orders;
import com.fs.vizsky.callplane.user.bean.Result;
import com.fs.vizsky.callplane.user.log.XjLog;
import com.fs.vizsky.callplane.user.tools.StringUtil;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Result> orderList;
	private Result mResult;
	
	public OrderAdapter(Context context) {
		this.context = context;

	}
	public OrderAdapter(Context context, ArrayList<Result> orderList) {
		this.context = context;
		this.orderList = orderList;
	}
	public OrderAdapter(Context context,Result mResult){
		this.context=context;
		this.mResult=mResult;
	}

	@Override
	public int getCount() {
		
		return (mResult.getOrders()!=null)?mResult.getOrders().length:0;
	}

	@Override
	public Object getItem(int position) {
		// When there are no orders, the boxed position is returned instead of an Orders object.
		return (mResult.getOrders()!=null)?mResult.getOrders()[position]:position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XjLog.w("getView");
		ViewHolder mHolder;
		// Recycled rows reuse the ViewHolder kept in the view tag, so findViewById runs once per
		// inflated row.
		if (null == convertView) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_list_item, parent, false);

			mHolder.order_text_date = (TextView) convertView
					.findViewById(R.id.order_text_date);
			
			mHolder.order_text_status = (TextView) convertView
					.findViewById(R.id.order_text_status);
			
			mHolder.order_text_what = (TextView) convertView
					.findViewById(R.id.order_text_what);
			
			mHolder.order_text_who = (TextView) convertView
					.findViewById(R.id.order_text_who);
			
			mHolder.order_text_date2=(TextView) convertView.findViewById(R.id.order_text_date2);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		if(mResult.getOrders()!=null){
			Orders order=mResult.getOrders()[position];
			mHolder.order_text_date.setText(order.getAddtime());
			// The status color is applied from the raw status code before the text, which
			// StringUtil maps from the same code.
			StringUtil.setOrderStatusColor(order.getOrderstatus(), mHolder.order_text_status);
			String orderstatus=StringUtil.getOrderStatus(order.getOrderstatus());
			mHolder.order_text_status.setText(orderstatus);
			mHolder.order_text_what.setText(order.getOrdertypename());
			// Status codes "80" and "81" show the order-end string in place of any name.
			// Otherwise, an empty name shows the order_text_nofeishou string.
			if(order.getOrderstatus().equals("80")||
					order.getOrderstatus().equals("81")){
				mHolder.order_text_who.setText(R.string.order_end);
			}else{
				if(order.getFeishouname().equals("")){
					mHolder.order_text_who.setText(R.string.order_text_nofeishou);
				}else{
					mHolder.order_text_who.setText(order.getFeishouname());
				}
				
			}
			
			// The range is the begin and end times joined by 至; for example, 09:00 and 10:00 give
			// "09:00至10:00".
			mHolder.order_text_date2.setText(order.getBegintime()+
					"至"+order.getEndtime());
		}
		return convertView;
	}

	class ViewHolder {
		
		TextView order_text_date;
		TextView order_text_status;
		TextView order_text_what;
		TextView order_text_who;
		TextView order_text_date2;
		
	}

}
