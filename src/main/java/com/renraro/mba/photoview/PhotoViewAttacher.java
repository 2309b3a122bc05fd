/*
 * Drives an ImageView through its image matrix. onGlobalLayout builds baseMatrix to fit the
 * drawable, while gestures change only suppMatrix. apply draws the product of the two matrices.
 * checkBounds shifts suppMatrix so the mapped image covers the view or is centred in it. Touches
 * go to a ScaleGestureDetector for pinches and to a GestureDetector for drags and taps. The parent
 * is kept from intercepting while the image pans, and is allowed back once a drag reaches a side
 * edge.
 */
package com.renraro.mba.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Zoom for an ImageView through its image matrix: the image is fitted to the view, then pinch or
 * double tap zoom it (1x to 3x) and a drag pans it. A single tap goes to the OnViewTapListener.
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener,
		ScaleGestureDetector.OnScaleGestureListener, ViewTreeObserver.OnGlobalLayoutListener {

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;

	private final ImageView imageView;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private final Matrix baseMatrix = new Matrix();	// fits the image in the view
	private final Matrix suppMatrix = new Matrix();	// the user's zoom and pan
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];
	private final RectF rect = new RectF();
	private OnViewTapListener viewTapListener;
	private ViewTreeObserver observer;
	private int lastWidth, lastHeight, lastImageWidth, lastImageHeight;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		gestureDetector = new GestureDetector(imageView.getContext(), this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	// Refits the image when the view or the image (loaded later) changes size.
	@Override
	public void onGlobalLayout() {
		if (imageView.getWindowToken() == null) {
			// The page has left its window: stop listening to that window.
			if (observer != null && observer.isAlive())
				observer.removeGlobalOnLayoutListener(this);
			return;
		}
		observer = imageView.getViewTreeObserver();
		Drawable d = imageView.getDrawable();
		int w = viewWidth(), h = viewHeight();
		// A missing drawable counts as 0x0, so baseMatrix stays the identity until the image
		// arrives and changes the recorded size.
		int dw = d == null ? 0 : d.getIntrinsicWidth(), dh = d == null ? 0 : d.getIntrinsicHeight();
		// A layout with unchanged sizes returns here and keeps the user's zoom; any size change
		// resets it.
		if (w == lastWidth && h == lastHeight && dw == lastImageWidth && dh == lastImageHeight)
			return;
		lastWidth = w;
		lastHeight = h;
		lastImageWidth = dw;
		lastImageHeight = dh;
		baseMatrix.reset();
		if (dw > 0 && dh > 0) {
			// Fit example: a 200x100 image in a 400x400 view gives s = min(2, 4) = 2, so it draws
			// 400x200, and the translate of (0, 100) centres it vertically.
			float s = Math.min((float) w / dw, (float) h / dh);
			baseMatrix.postScale(s, s);
			baseMatrix.postTranslate((w - dw * s) / 2, (h - dh * s) / 2);
		}
		suppMatrix.reset();
		apply();
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (imageView.getDrawable() == null)
			return false;
		// Each new gesture first claims the touch stream from the parent, so a pager cannot steal
		// a pinch or a pan.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			setParentIntercept(false);
		scaleDetector.onTouchEvent(ev);
		gestureDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// getScale is suppMatrix's x scale, relative to the fitted size, and zoomTo clamps the
		// product to the range 1 to 3.
		zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Drags are ignored while a pinch is in progress, so the two gestures do not both move the
		// image.
		if (scaleDetector.isInProgress())
			return false;
		suppMatrix.postTranslate(-distanceX, -distanceY);
		// At a side edge the drag is the pager's again.
		if (checkBounds())
			setParentIntercept(true);
		apply();
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Any zoom above 1x returns to the fit; otherwise the image zooms to 2x around the tapped
		// point.
		zoomTo(getScale() > MIN_SCALE ? MIN_SCALE : MID_SCALE, e.getX(), e.getY());
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (viewTapListener != null)
			viewTapListener.onViewTap(imageView, e.getX(), e.getY());
		return true;
	}

	private void zoomTo(float scale, float focusX, float focusY) {
		scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
		// The scale is post-multiplied by its ratio to the clamped target: at 1.5x, a target of 3
		// gives a factor of 2.
		float factor = scale / getScale();
		suppMatrix.postScale(factor, factor, focusX, focusY);
		checkBounds();
		apply();
	}

	private float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	// Keeps the image over the view (centred where it is smaller); true when held at a side edge.
	private boolean checkBounds() {
		Drawable d = imageView.getDrawable();
		if (d == null)
			return false;
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		float dx = offset(rect.left, rect.right, viewWidth());
		float dy = offset(rect.top, rect.bottom, viewHeight());
		suppMatrix.postTranslate(dx, dy);
		// Also true when the image is no wider than the view, since it cannot pan sideways then.
		return dx != 0 || rect.width() <= viewWidth();
	}

	/**
	 * Examples with size 400: a span of 100..300 is smaller than the view, so the offset is (400 -
	 * 200) / 2 - 100 = 0. A span of 50..850 gives -50, which moves the left edge to 0. A span of
	 * -500..300 gives 100, which moves the right edge to 400.
	 */
	private static float offset(float start, float end, int size) {
		if (end - start <= size)
			return (size - (end - start)) / 2 - start;
		if (start > 0)
			return -start;
		return end < size ? size - end : 0;
	}

	private void apply() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	private void setParentIntercept(boolean allowed) {
		ViewParent parent = imageView.getParent();
		if (parent != null)
			parent.requestDisallowInterceptTouchEvent(!allowed);
	}

	/**
	 * ImageView applies its matrix inside the padding, so fitting and bounds use the content area.
	 */
	private int viewWidth() {
		return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
	}

	private int viewHeight() {
		return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
	}
}
