/*
 * Shows order types as a single-choice list of radio buttons. The public index holds the selected
 * position (-1 for none), and orderType holds the matching type. Checking a row updates both and
 * refreshes the list, and each bind checks only the row whose position equals index, so the
 * selection behaves like one radio group across rows.
 */
package com.fs.vizsky.callplane.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.bean.OrderTypes;

public class PopAdapter extends BaseAdapter {

	private Context context;
	private OrderTypes orderType;
	public int index = -1;
	private OrderTypes[] orderTypes;
	public PopAdapter(Context context,OrderTypes[] orderTypes)
	{
		this.context = context;
		this.orderTypes = orderTypes;
	}
	
	@Override
	public int getCount() {
		return orderTypes.length;
	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.studio_service_item, parent, false);

			holder.studio_service_tv = (TextView) convertView.findViewById(R.id.studio_service_tv);
			
			holder.radiobutton_id = (RadioButton) convertView
					.findViewById(R.id.radiobutton_id);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.studio_service_tv.setText(orderTypes[position].getTypename());
		
		// The listener is replaced on every bind before setChecked runs, so a recycled button
		// reports its current position, not the one it was first bound to.
		holder.radiobutton_id.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) 
			{
				// Only checks act; unchecks, such as those from setChecked(false) below, change
				// nothing.
				if(isChecked){
					
					index=position;
					orderType = orderTypes[position];
					
					notifyDataSetChanged();
				}
				
			}
			
			
		});
		
		if(index == position){
			holder.radiobutton_id.setChecked(true);
		}else{
			holder.radiobutton_id.setChecked(false);
		}
		
		return convertView;
	}
	
	
	
	class ViewHolder {
		private TextView studio_service_tv;
		private RadioButton radiobutton_id;
	}

	public OrderTypes getOrderType() {
		return orderType;
	}

	/**
	 * Sets the returned type without changing index, so the displayed selection is not affected.
	 */
	public void setOrderTypes(OrderTypes orderType) {
		this.orderType = orderType;
	}

	
}
