package com.renraro.mba.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The image of a detail page; a PhotoViewAttacher gives it zoom and taps. */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
