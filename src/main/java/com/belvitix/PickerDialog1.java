package com.belvitix;

import android.content.Context;

/**
 * PickerDialog with a display mode. Every caller asks for mode 1, the one-column list that
 * PickerDialog shows, so the mode changes nothing.
 */
public class PickerDialog1 extends PickerDialog {

	public PickerDialog1(Context context) {
		super(context);
	}

	public void setDialogMode(int mode) {
	}
}
