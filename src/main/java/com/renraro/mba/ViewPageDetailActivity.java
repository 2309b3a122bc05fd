/*
 * Full-screen gallery screen. onCreate reads a GalleryInfo from the launching intent, binds the
 * layout's views and passes the picture and caption lists to showGallery. showGallery installs the
 * pager adapter, the first counter and caption, and a PageChangeListener. toggleBars slides the
 * caption and action bar out of or back into view together, and the back button finishes the
 * activity.
 */
package com.renraro.mba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraro.mba.adapter.ViewPageDetailAdapter;
import com.renraro.mba.model.GalleryInfo;
import com.renraro.mba.view.HackyViewPager;

import java.util.List;

/**
 * 图集详情Activity
 * 
 */
public class ViewPageDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * descText and pageNumText are package-visible because PageChangeListener writes to them on
	 * every page change.
	 */
	HackyViewPager	viewPager;	// 滑动的ViewPager
	TextView descText; //图集描述话题文本
	LinearLayout actionBar; //图集描述话题和图集计数部分
	TextView pageNumText; //页数描述	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);

		Intent intent = getIntent();
		// Without extras the method returns before any view is looked up, leaving these fields
		// null and the screen empty.
		if (intent == null || intent.getExtras() == null)
			return;

		GalleryInfo  galleryInfo = (GalleryInfo) intent.getSerializableExtra("galleryinfo");
		viewPager = (HackyViewPager) findViewById(R.id.pager);		
		TextView titleView=(TextView)findViewById(R.id.title);
		pageNumText=(TextView)findViewById(R.id.pic_num);
		actionBar=(LinearLayout)findViewById(R.id.gallery_actionbar);
		descText=(TextView)findViewById(R.id.gallery_des);
		
		titleView.setText("图集详情");
		LinearLayout ivBack=(LinearLayout)findViewById(R.id.iv_back);
		LinearLayout ivMenu=(LinearLayout)findViewById(R.id.iv_menu);
		ivBack.setVisibility(View.VISIBLE);
		ivMenu.setVisibility(View.GONE);
		ivBack.setOnClickListener(this);
		
		
		// Titles are passed on as they are and may be null; showGallery and PageChangeListener
		// both check for that.
		if(galleryInfo!=null&&galleryInfo.getPics()!=null){
			showGallery(galleryInfo.getPics(), galleryInfo.getTitles());
		}
	}
	public void showGallery(List<String>pics,List<String>titles){		
		if(pics!=null){
			ViewPageDetailAdapter adapter=new ViewPageDetailAdapter(this, pics,titles);
			viewPager.setAdapter(adapter);	
			pageNumText.setVisibility(View.VISIBLE);					
			// The counter starts on the first page, e.g. "1/8" for eight pictures;
			// PageChangeListener updates it afterward.
			pageNumText.setText("1/"+pics.size());
			if(titles!=null&&!titles.isEmpty()){
				descText.setText(titles.get(0));
			}
			// The listener gets the same lists, so its counter total and captions match the
			// adapter's pages.
			viewPager.setOnPageChangeListener(new PageChangeListener(this, pics, titles));	
		}			
	}
	
	 public void toggleBars() {
         
		 // Offsets are fractions of each view's own size: the caption slides down its full height
		 // and the action bar slides up its full height, each over 300 ms.
		 Animation descAnimOut=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 
         		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 
         		0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		 Animation actionAnimOut=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 
         		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 
         		0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		 Animation descAnimIn=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 
         		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 
         		1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

		 Animation actionAnimIn=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 
         		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 
         		-1.0f, Animation.RELATIVE_TO_SELF,0.0f);

          descAnimIn.setDuration(300);
          actionAnimIn.setDuration(300);
          descAnimOut.setDuration(300);
          actionAnimOut.setDuration(300);
                 
         // Only the caption's visibility picks the direction; the action bar is assumed to be in
         // the same state.
         if(descText.getVisibility()==View.GONE){
        	 descText.startAnimation(descAnimIn);
        	 actionBar.startAnimation(actionAnimIn);
        	 descAnimIn.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
	                 Animation alphaAnimation = new AlphaAnimation(0f, 1f);
	                 alphaAnimation.setDuration(300);
					descText.setVisibility(View.VISIBLE);
	                descText.startAnimation(alphaAnimation);

				}
			});
        	 actionAnimIn.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
	                 Animation alphaAnimation = new AlphaAnimation(0f, 1f);
	                 alphaAnimation.setDuration(300);
					actionBar.setVisibility(View.VISIBLE);
	                actionBar.startAnimation(alphaAnimation);

				}
			});         	 
         }else{
        	 descText.startAnimation(descAnimOut);
        	 actionBar.startAnimation(actionAnimOut);
        	 descAnimOut.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
	                Animation alphaAnimation = new AlphaAnimation(1f, 0f);
	                alphaAnimation.setDuration(300);
					descText.setVisibility(View.GONE);
	                descText.startAnimation(alphaAnimation);

				}
			});
        	 actionAnimOut.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
	                 Animation alphaAnimation = new AlphaAnimation(1f, 0f);
	                 alphaAnimation.setDuration(300);
					actionBar.setVisibility(View.GONE);
	                actionBar.startAnimation(alphaAnimation);

				}
			});	         	           	              	  
         }           
	 }
	
	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it closes the gallery.
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		}
	}
	

}
