package com.belvitix;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Hosts PersionalFragment: personal info (TabFragmentSetting); the fragment sets Result_update.
 * The fragment looks its views up through getActivity(), so it fills the whole content.
 */
public class PersionalInfoActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersionalFragment()).commit();
		}
	}
}
