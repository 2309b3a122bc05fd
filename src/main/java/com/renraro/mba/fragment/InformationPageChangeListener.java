/*
 * Keeps InformationFragment's tab buttons in step with its pager. Each newly selected page index
 * is mapped to one button and passed to selectTab. The scroll callbacks do nothing.
 */
package com.renraro.mba.fragment;

import android.support.v4.view.ViewPager;

class InformationPageChangeListener implements ViewPager.OnPageChangeListener {

	final InformationFragment fragment;
	
	InformationPageChangeListener(InformationFragment fragment){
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
		
		// Pages 0 to 3 map to school, industry, recruit and depth in that order; any other index
		// leaves the selection unchanged.
		if(position == 0){
			fragment.selectTab(fragment.schoolButton);
		}else if(position == 1){
			fragment.selectTab(fragment.industryButton);
		}else if(position == 2){
			fragment.selectTab(fragment.recruitButton);
		}else if(position == 3){
			fragment.selectTab(fragment.depthButton);
		}
		
	}

	
}
