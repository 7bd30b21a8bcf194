/*
 * Title-less dialog wrapping a DatePicker with cancel and ensure buttons, both reported to one
 * listener.
 */
package com.fs.vizsky.callplane.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.tools.SharedPreferenceUtils;

import java.util.Locale;

/**
 * Date picker dialog. Ensure stores the date as yyyy-MM-dd under "now_date" before telling the
 * listener; cancel only tells it.
 */
public class ChooseDateDialog extends Dialog implements View.OnClickListener {

	public interface LeaveMyDialogListener {
		void onClick(View view);
	}

	private final LeaveMyDialogListener listener;
	private final DatePicker datePicker;

	public ChooseDateDialog(Context context, LeaveMyDialogListener listener) {
		super(context);
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose_date_dialog);
		datePicker = (DatePicker) findViewById(R.id.choose_date_picker);
		findViewById(R.id.cancle_button).setOnClickListener(this);
		findViewById(R.id.ensure_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ensure_button) {
			// DatePicker months count from 0, hence the +1: month 0 and day 7 format as -01-07,
			// with the year padded to four digits.
			String date = String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(),
					datePicker.getMonth() + 1, datePicker.getDayOfMonth());
			SharedPreferenceUtils.putString(getContext(), "now_date", date);
		}
		// Called for either button with the clicked view, so the listener tells them apart by id.
		// This class never dismisses the dialog itself.
		listener.onClick(v);
	}
}
