package com.belvitix;

import android.content.Context;

/**
 * Top-up amount picker (topuppaypalFragment): the one-column PickerDialog, its items being the
 * symbol+value titles; OK passes the chosen title as both arguments.
 */
public class PickerDialog_topvalue extends PickerDialog {

	public PickerDialog_topvalue(Context context) {
		super(context);
	}
}
