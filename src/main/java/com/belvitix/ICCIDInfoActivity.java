package com.belvitix;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Hosts ICCIDFragment: SIM registration (TabFragmentHome's iccid_submit); the fragment returns Result_OK with displaytxt.
 * The fragment looks its views up through getActivity(), so it fills the whole content.
 */
public class ICCIDInfoActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ICCIDFragment()).commit();
		}
	}
}
