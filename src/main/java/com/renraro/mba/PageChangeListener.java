/*
 * Keeps the gallery's page counter and caption in step with the ViewPager. Only page selection is
 * handled; the scroll callbacks are empty.
 */
package com.renraro.mba;

import android.support.v4.view.ViewPager;

import java.util.List;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	private final List pictures;
	private final List titles;
	final ViewPageDetailActivity activity;
	
	PageChangeListener(ViewPageDetailActivity activity,List pictures,List titles){
		this.activity=activity;
		this.pictures=pictures;
		this.titles=titles;
	}

	@Override
	public void onPageSelected(int position) {
		// 1+position is added before concatenation, so index 0 of 5 pictures shows "1/5".
		activity.pageNumText.setText(1+position+"/"+pictures.size());
		// Titles may be null or shorter than pictures; the old caption then stays.
		if(titles!=null&&position<titles.size()){
			activity.descText.setText((CharSequence) titles.get(position));
		}		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
}
