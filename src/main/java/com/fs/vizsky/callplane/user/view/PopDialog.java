/*
 * Builds a popup holding one white, padded text entry on a dark grey background; tapping the entry
 * closes the popup and then calls the listener's reqServer.
 */
package com.fs.vizsky.callplane.user.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fs.vizsky.callplane.user.port.ReqServerListener;

/**
 * Order detail's "more" menu; its one entry cancels the order through the listener.
 */
public class PopDialog extends PopupWindow {

	public PopDialog(Activity context, final ReqServerListener listener) {
		super(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView cancel = new TextView(context);
		// 12dp converted to pixels, e.g. 36 px at density 3.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		cancel.setPadding(pad, pad, pad, pad);
		cancel.setText("取消订单");
		cancel.setTextColor(Color.WHITE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is closed before the request starts, so the menu is already gone while
				// the listener works.
				dismiss();
				listener.reqServer();
			}
		});
		setContentView(cancel);
		setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
	}
}
