/*
 * Builds a title-less dialog whose content, a spinner above white text on a translucent black
 * panel, is assembled in code inside show.
 */
package com.fs.vizsky.callplane.user.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner above a message.
 */
public class CustomProgress extends Dialog {

	public CustomProgress(Context context) {
		super(context);
	}

	/**
	 * Builds the dialog, and shows it when isShow is true.
	 */
	public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, boolean isShow) {
		CustomProgress dialog = new CustomProgress(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// This is 16 dp in pixels: at density 2 the padding is 32 px.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		layout.setBackgroundColor(Color.argb(200, 0, 0, 0));
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(Color.WHITE);
		layout.addView(text);
		dialog.setContentView(layout);
		// A transparent window background leaves only the dark panel visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(cancelable);
		// Touching outside never cancels. cancelable decides only whether the back key can, and
		// cancelListener, which may be null, hears those cancels.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(cancelListener);
		// With isShow false the dialog is returned unshown, for the caller to show later.
		if (isShow) {
			dialog.show();
		}
		return dialog;
	}
}
