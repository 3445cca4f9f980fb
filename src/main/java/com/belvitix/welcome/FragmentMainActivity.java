/*
 * Hosts the four welcome pages in a swipeable ViewPager. onCreate sets the startactivity layout,
 * then __init finds the pager, builds the fragment list in display order and installs an adapter
 * that serves pages from it.
 */
package com.belvitix.welcome;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvitix.R;

import java.util.ArrayList;

public class FragmentMainActivity extends FragmentActivity
{
	private ArrayList<Fragment> mFg = null;
	private ViewPager mViewPager = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startactivity);
		__init();
	}
	private void __init(){
		mViewPager = (ViewPager)findViewById(R.id.vp);
		// The list must be filled before setAdapter, since the pager asks getCount and getItem
		// from it.
		mFg = new ArrayList<Fragment>();
		mFg.add(new Fragment01());
		mFg.add(new Fragment02());
		mFg.add(new Fragment03());
		mFg.add(new Fragment04());
		
		FragmentManager fm = getSupportFragmentManager();
		MyAdapter adapter = new MyAdapter(fm);
		mViewPager.setAdapter(adapter);
	}
	
	public void doClick(View v)
	{
		v.getId();
	}
	
	class MyAdapter extends FragmentPagerAdapter{
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instance; position runs from 0 to getCount()-1, so position 3
			// maps to Fragment04.
			return mFg.get(position);
		}
		@Override
		public int getCount() {
			return mFg.size();
		}
	}
}
