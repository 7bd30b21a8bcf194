/*
 * Shows a two-button confirm dialog that is 80% of the screen width. It takes optional title and
 * button texts, inflates its layout in onCreate, and forwards taps on the cancel and confirm
 * buttons to a ClickListenerInterface. setClickListener must be called before a button is tapped.
 */
package com.fs.vizsky.callplane.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fs.vizsky.callplane.user.R;

public class CreateDialog extends Dialog implements android.view.View.OnClickListener {
	private   LayoutInflater inflater;
	private  ClickListenerInterface mClickListenerInteface;
	private Context  mContext;
	private String title;
	private String cancelButtonText;
	private String confirmButtonText;
	
	
	public void setClickListener(ClickListenerInterface mClickListenerInteface) {
		this.mClickListenerInteface = mClickListenerInteface;
	}

	/**
	 * Texts that are null or empty are not applied, so the layout's default texts stay in place.
	 */
	public CreateDialog(Context context,String title,String cancelText,String confirmText){
		super(context, R.style.Mydialog); 
		mContext=context;
		this.title=title;
		cancelButtonText=cancelText;
		confirmButtonText=confirmText;
		// A touch outside the dialog does not dismiss it, so the user has to choose a button.
		setCanceledOnTouchOutside(false); 
		inflater=LayoutInflater.from(mContext);
	}
	/**
	 * This constructor sets no texts, so all three views keep the texts from the layout.
	 */
	public CreateDialog(Context context){
		super(context, R.style.Mydialog); 
		mContext=context;
		setCanceledOnTouchOutside(false); 
		inflater=LayoutInflater.from(mContext);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is built here rather than in the constructor, so init can resize the window
		// once the dialog is being created.
		View mDialogView=inflater.inflate(R.layout.dialog_view, null);
		setContentView(mDialogView);
		init(mDialogView);
	}
	
	private void init(View view) {
		TextView text_title=(TextView) view.findViewById(R.id.text_title);
		TextView dialog_cancel=(TextView) view.findViewById(R.id.dialog_cancle);
		TextView dialog_agree=(TextView) view.findViewById(R.id.dialog_agree);
		if (!TextUtils.isEmpty(title)) {
			text_title.setText(title);
		}
		if (!TextUtils.isEmpty(cancelButtonText)) {
			dialog_cancel.setText(cancelButtonText);
		}
		if (!TextUtils.isEmpty(confirmButtonText)) {
			dialog_agree.setText(confirmButtonText);
		}
		dialog_agree.setOnClickListener(this);
		dialog_cancel.setOnClickListener(this);
		
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams mLayoutParams = dialogWindow.getAttributes(); 
		DisplayMetrics metrics=mContext.getResources().getDisplayMetrics();
		// The height is 40% of the width. For example, a screen 1080 pixels wide gives a dialog
		// 864 pixels wide and 345 pixels tall.
		mLayoutParams.width=(int) (metrics.widthPixels*0.8);
		
		mLayoutParams.height=(int) (mLayoutParams.width*0.4);
		
		dialogWindow.setAttributes(mLayoutParams);
		
	}

	@Override
	public void onClick(View v) {
		// The listener is called without a check, so it must already be set when a button is
		// tapped.
		switch(v.getId()){
		case R.id.dialog_cancle:
			mClickListenerInteface.doCancel();
			break;
		case R.id.dialog_agree:
			mClickListenerInteface.doConfirm();
			break;
		default:
			break;
		
		}
	}
	public interface ClickListenerInterface{
		public void doConfirm();
		public void doCancel();
		
	}
	
	
}
