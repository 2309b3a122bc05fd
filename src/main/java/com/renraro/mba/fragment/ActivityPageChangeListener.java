/*
 * Keeps ActivityFragment's tab buttons in step with its pager by mapping each newly selected page
 * to a button through selectTab. Positions 0, 1 and 2 map to recruit, audition and swap, and any
 * other position selects nothing.
 */
package com.renraro.mba.fragment;

import android.support.v4.view.ViewPager;

class ActivityPageChangeListener implements ViewPager.OnPageChangeListener {

	final ActivityFragment fragment;
	
	ActivityPageChangeListener(ActivityFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		
	}

	// 切换页面时选中对应的按钮
	@Override
	public void onPageSelected(int position) {
		
		if(position == 0){
			fragment.selectTab(fragment.recruitButton);
		}else if(position == 1){
			fragment.selectTab(fragment.auditionButton);
		}else if(position == 2){
			fragment.selectTab(fragment.swapButton);
		}
		
	}

	
}
