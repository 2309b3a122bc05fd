/*
 * Hosts four news lists in a ViewPager under a row of four tab buttons and a menu button.
 * initViews creates the child list fragments, stores them in fragments in page order and serves
 * them through InformationPagerAdapter on the child fragment manager. Tapping a tab selects it and
 * moves the pager. A page change moves the tab selection back through
 * InformationPageChangeListener. Positions 0 to 3 map to school, industry, recruit and depth in
 * every mapping here.
 */
package com.renraro.mba.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renraro.mba.MainActivity;
import com.renraro.mba.R;
import com.renraro.mba.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class InformationFragment extends BaseFragment implements
		View.OnClickListener {

	Button schoolButton;
	Button industryButton;
	Button recruitButton;
	Button depthButton;
	private HackyViewPager viewPager;

	/**
	 * Pages by index, filled in initViews and read by InformationPagerAdapter, so its size is the
	 * page count.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	public static InformationFragment newInstance() {
		return new InformationFragment();
	}

	public InformationFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.informationfragment_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews(getView());

	}

	private void initViews(View view) {

		view.findViewById(R.id.iv_menu).setOnClickListener(this);
		((TextView) view.findViewById(R.id.title)).setText("资讯");

		schoolButton = (Button) view.findViewById(R.id.bt_school);
		industryButton = (Button) view.findViewById(R.id.bt_industry);
		recruitButton = (Button) view.findViewById(R.id.bt_recruit);
		depthButton = (Button) view.findViewById(R.id.bt_depth);
		// The first tab is marked before the pager exists, which matches the pager's initial page
		// 0.
		selectTab(schoolButton);
		schoolButton.setOnClickListener(this);
		industryButton.setOnClickListener(this);
		recruitButton.setOnClickListener(this);
		depthButton.setOnClickListener(this);

		viewPager = (HackyViewPager) view.findViewById(R.id.news_pager);

		viewPager.setLocked(true);
		
		SchoolNewsFragment schoolNewsFragment = SchoolNewsFragment
				.newInstance();
		IndustryNewsFragment industryNewsFragment = IndustryNewsFragment
				.newInstance();
		RecruitNewsFragment recruitNewsFragment = RecruitNewsFragment
				.newInstance();
		DepthNewsFragment depthNewsFragment = DepthNewsFragment.newInstance();

		// This insertion order fixes the page positions. Keep it in step with onPageSelected and
		// onClick. Views made again start the list afresh.
		fragments.clear();
		fragments.add(schoolNewsFragment);
		fragments.add(industryNewsFragment);
		fragments.add(recruitNewsFragment);
		fragments.add(depthNewsFragment);

		InformationPagerAdapter pagerAdapter = new InformationPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// A limit of 3 with four pages keeps every child page around, so switching tabs does not
		// rebuild a list and reload it.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(new InformationPageChangeListener(this));
	}

	/**
	 * Maps a selected pager position to its tab button, looked up through the fragment's root
	 * view, and marks that button with selectTab.
	 */
	class InformationPageChangeListener implements ViewPager.OnPageChangeListener {
		InformationFragment fragment;

		public InformationPageChangeListener(InformationFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			Button button = null;
			switch (position) {
			case 0:
				button = (Button) fragment.getView().findViewById(
						R.id.bt_school);
				break;
			case 1:
				button = (Button) fragment.getView().findViewById(
						R.id.bt_industry);
				break;
			case 2:
				button = (Button) fragment.getView().findViewById(
						R.id.bt_recruit);
				break;
			case 3:
				button = (Button) fragment.getView().findViewById(
						R.id.bt_depth);
				break;
			default:
				break;
			}
			selectTab(button);
		}
	}

	class InformationPagerAdapter extends FragmentPagerAdapter {

		public InformationPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// Returns the instance built in initViews rather than a new one. FragmentPagerAdapter
			// calls getItem only when it holds no fragment for that position yet.
			return fragments.get(index);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	/**
	 * Leaves only the given button selected. The four button fields must already be assigned when
	 * this runs.
	 */
	void selectTab(View view) {
		schoolButton.setSelected(false);
		industryButton.setSelected(false);
		recruitButton.setSelected(false);
		depthButton.setSelected(false);
		view.setSelected(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_menu:
			((MainActivity) getActivity()).getResideMenu()
					.openMenu(0);
			break;
		case R.id.bt_recruit:
			// The isSelected guard skips taps on the current tab. setCurrentItem then fires
			// onPageSelected, which selects the same button again.
			if (!recruitButton.isSelected()) {
				selectTab(recruitButton);
				// Index 2 must match recruitNewsFragment's place in fragments.
				viewPager.setCurrentItem(2);
			}
			break;
		case R.id.bt_school:
			if (!schoolButton.isSelected()) {
				selectTab(schoolButton);
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.bt_industry:
			if (!industryButton.isSelected()) {
				selectTab(industryButton);
				viewPager.setCurrentItem(1);
			}
			break;
		case R.id.bt_depth:
			if (!depthButton.isSelected()) {
				selectTab(depthButton);
				viewPager.setCurrentItem(3);
			}
			break;
		default:
			break;
		}

	}

}
