/*
 * Builds the dialog's content in onCreate from the msgerrshow layout, with no title and a
 * transparent window background, and puts errMsg in its text view. When the context is an
 * Activity, the window width becomes 95% of the display width, e.g. 684 px on a 720 px screen, and
 * the height wraps the content.
 */
package com.belvitix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.belvitix.R;

/**
 * Shows a message (usually a reply's displaytxt) with one OK button. OK closes the dialog and
 * then calls the listener set by setClickListener, if any.
 */
public class LoginErrorshowDialog extends Dialog implements View.OnClickListener {

	private static final String THIS_FILE = "LoginErrorshowDialog";

	/**
	 * Kept for the width calculation and handed to the listener on OK.
	 */
	Context context = null;
	String errMsg = "";
	int type;
	private OnClickListener clickListener;

	public interface OnClickListener {
		void onItemClick(View v, Context context, String msg);
	}

	public LoginErrorshowDialog(Context context, String errMsg, int type) {
		super(context);
		this.context = context;
		this.errMsg = errMsg;
		this.type = type;
	}

	public void setClickListener(OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.msgerrshow);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Button btnOk = (Button) findViewById(R.id.login_hihi_ok);
		btnOk.setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.error_msg_show);
		tv.setText(errMsg);
		// Only an Activity context gives the display width here; any other context leaves the
		// dialog at its default width.
		if (context instanceof Activity) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.95);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			getWindow().setAttributes(lp);
		}
	}

	@Override
	public void onClick(View v) {
		Log.d(THIS_FILE, "onClick msg:" + errMsg);
		// dismiss() runs before the listener, so the listener sees this dialog already closed and
		// may open another in its place.
		dismiss();
		if (clickListener != null) {
			clickListener.onItemClick(v, context, errMsg);
		}
	}
}
