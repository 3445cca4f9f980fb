package com.belvitix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher entry, also opened by push notifications: hands over to FragmentTab and closes.
 */
public class startup extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, FragmentTab.class));
		finish();
	}
}
