/*
 * Dialog with a caller-given theme and layout, whose confirm button forwards to the registered
 * SureListenerInterface.
 */
package com.fs.vizsky.callplane.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.fs.vizsky.callplane.user.R;

/**
 * Booking-failure notice; its confirm control calls SureListenerInterface.doConfirm().
 */
public class AppointOrderFailDialog extends Dialog {

	public interface SureListenerInterface {
		void doConfirm();
	}

	private SureListenerInterface listener;

	public AppointOrderFailDialog(Context context, int theme, int layout) {
		super(context, theme);
		setContentView(layout);
		// The layout must contain appoint_fail_sure_btn. The click does not dismiss the dialog,
		// and it does nothing until setClickListener is called.
		findViewById(R.id.appoint_fail_sure_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.doConfirm();
				}
			}
		});
	}

	public void setClickListener(SureListenerInterface listener) {
		this.listener = listener;
	}
}
