/*
 * Fourth welcome page, which applies the same locale-based image swap to img_id4 (sc_4 or tc_4)
 * and also makes that image close the hosting activity when tapped. Unlike the other pages, it
 * looks the view up once and keeps it in a local, so the swap and the listener share it.
 */
package com.belvitix.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.belvitix.R;

import java.util.Locale;

public class Fragment04 extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v_id = inflater.inflate(R.layout.fragment04, null);
		return v_id;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		String country = Locale.getDefault().getCountry();
		String language = Locale.getDefault().getLanguage();
		// ENG is the default label; only ZHS and ZHT change the image below.
		String sel_lang = "ENG";

		if ((language != null) && language.equalsIgnoreCase("zh")) {
			if ((country != null) && country.equalsIgnoreCase("HK"))
				sel_lang = "ZHT";
			if ((country != null) && country.equalsIgnoreCase("TW"))
				sel_lang = "ZHT";
			if ((country != null) && country.equalsIgnoreCase("CN"))
				sel_lang = "ZHS";
		}
		if ((language != null) && language.equalsIgnoreCase("en"))
			sel_lang = "ENG";
		if ((language != null) && language.equalsIgnoreCase("ja"))
			sel_lang = "JAP";
		if ((language != null) && language.equalsIgnoreCase("vi"))
			sel_lang = "VIE";
		if ((language != null) && language.equalsIgnoreCase("id"))
			sel_lang = "IND";
		
		// This fetch happens for every language, because the click listener below is needed even
		// when no image is swapped.
		ImageView img_id4 = (ImageView)getActivity().findViewById(R.id.img_id4);
		
		if (sel_lang.equalsIgnoreCase("ZHS")) {
			img_id4.setImageResource(R.drawable.sc_4);
						
		}
		
		if (sel_lang.equalsIgnoreCase("ZHT")) {
			img_id4.setImageResource(R.drawable.tc_4);
		}
		
		// Tapping the image finishes the activity that holds the pager, ending the welcome
		// sequence; the listener is set whatever language was chosen.
		img_id4.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				getActivity().finish();				
			}
		});
	}
}
