package com.belvitix;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Hosts topuppaypalFragment: card top-up (TabFragmentTopup); the fragment returns Result_OK with displaytxt.
 * The fragment looks its views up through getActivity(), so it fills the whole content.
 */
public class topupcredActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new topuppaypalFragment()).commit();
		}
	}
}
