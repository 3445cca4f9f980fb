package com.belvitix.utils;

import android.content.Context;

/**
 * Tells the user that the network is unusable; OK closes it. The same dialog as LoginErrorshowDialog.
 */
public class NetWorkErrorshowDialog extends LoginErrorshowDialog {

	public NetWorkErrorshowDialog(Context context, String errMsg, int type) {
		super(context, errMsg, type);
	}
}
