package com.belvitix;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Hosts topup711fragment: PIN top-up (TabFragmentTopup); the fragment returns Result_OK with displaytxt.
 * The fragment looks its views up through getActivity(), so it fills the whole content.
 */
public class topup711Activity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new topup711fragment()).commit();
		}
	}
}
