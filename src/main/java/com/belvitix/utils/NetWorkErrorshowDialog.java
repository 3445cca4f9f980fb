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
 * Tells the user that the network is unusable; OK closes it.
 */
public class NetWorkErrorshowDialog extends Dialog implements View.OnClickListener {

	Context context = null;
	String errMsg = "";
	int type;

	public NetWorkErrorshowDialog(Context context, String errMsg, int type) {
		super(context);
		this.context = context;
		this.errMsg = errMsg;
		this.type = type;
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
		if (context instanceof Activity) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.95);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			getWindow().setAttributes(lp);
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
