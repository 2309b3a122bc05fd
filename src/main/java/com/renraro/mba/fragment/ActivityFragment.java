/*
 * Shows three activity list pages (recruit, audition, swap) in a locked pager, switched by three
 * tab buttons. The views are built in onActivityCreated, which fills the fragment list that the
 * inner adapter reads by position. Button, list order and pager index must therefore match:
 * recruit 0, audition 1, swap 2. onClick keeps the tab selection and the current page in step, and
 * the menu button opens the host's reside menu.
 */
package com.renraro.mba.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraro.mba.MainActivity;
import com.renraro.mba.R;
import com.renraro.mba.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends BaseFragment implements View.OnClickListener {
	Button recruitButton;
	Button auditionButton;
	Button swapButton;
	private HackyViewPager viewPager;
	/**
	 * Shared with the adapter, which reads it live for both item and count.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	public ActivityFragment() {
	}

	public static ActivityFragment newInstance() {
		return new ActivityFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activityfragment_layout, container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews(getView());
	}

	private void initViews(View root) {
		LinearLayout resideMenu = (LinearLayout) root.findViewById(R.id.iv_menu);
		resideMenu.setOnClickListener(this);
		TextView title = (TextView) root.findViewById(R.id.title);
		title.setText("活动");
		recruitButton = (Button) root.findViewById(R.id.bt_recruit);
		auditionButton = (Button) root.findViewById(R.id.bt_audition);
		swapButton = (Button) root.findViewById(R.id.bt_swap);
		// Recruit starts selected to match page 0, the pager's first page.
		selectTab(recruitButton);
		recruitButton.setOnClickListener(this);
		auditionButton.setOnClickListener(this);
		swapButton.setOnClickListener(this);

		viewPager = (HackyViewPager) root.findViewById(R.id.activity_pager);
		viewPager.setLocked(true);
		RecruitActivityFragment fragment1 = RecruitActivityFragment.newInstance();
		AuditionActivityFragment fragment2 = AuditionActivityFragment.newInstance();
		SwapActivityFragment fragment3 = SwapActivityFragment.newInstance();

		// The order of this list defines the page indexes used in onClick and served by the
		// adapter. Views made again start the list afresh.
		fragments.clear();
		fragments.add(fragment1);
		fragments.add(fragment2);
		fragments.add(fragment3);
		ActivityPagerAdapter pagerAdapter = new ActivityPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// With three pages, a limit of two keeps both neighbours of any page alive, so all three
		// stay created.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new ActivityPageChangeListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_menu:
			// Assumes the host is MainActivity; another host makes this cast throw.
			MainActivity mainActivity = (MainActivity) getActivity();
			mainActivity.getResideMenu().openMenu(0);
			break;
		case R.id.bt_recruit:
			// A click on the already selected tab does nothing, so the page is not set again.
			if (!recruitButton.isSelected()) {
				selectTab(recruitButton);
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.bt_audition:
			if (!auditionButton.isSelected()) {
				selectTab(auditionButton);
				viewPager.setCurrentItem(1);
			}
			break;
		case R.id.bt_swap:
			if (!swapButton.isSelected()) {
				selectTab(swapButton);
				viewPager.setCurrentItem(2);
			}
			break;
		}
	}

	/**
	 * Clears all three buttons first so exactly one ends selected.
	 */
	void selectTab(View v) {
		recruitButton.setSelected(false);
		auditionButton.setSelected(false);
		swapButton.setSelected(false);
		v.setSelected(true);
	}

	/**
	 * FragmentPagerAdapter keeps the fragments it has added in the child manager and calls getItem
	 * only for positions it has none for.
	 */
	class ActivityPagerAdapter extends FragmentPagerAdapter {
		public ActivityPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
