package com.belvitix.progresstoos;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import com.belvitix.R;

/**
 * The "please wait" dialog shown while a request runs: one at a time, opened by show() and
 * closed by dimiss() when the reply (or an error) arrives.
 */
public class CustomProgress extends Dialog {

	private static CustomProgress dialog;

	public CustomProgress(Context context) {
		super(context);
	}

	public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		dimiss();
		dialog = new CustomProgress(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customprogress);
		TextView txt = (TextView) dialog.findViewById(R.id.progress_message);
		if (message == null || message.length() == 0) {
			txt.setVisibility(android.view.View.GONE);
		} else {
			txt.setText(message);
		}
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	public static void dimiss() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// the window's activity is already gone
			}
			dialog = null;
		}
	}
}
