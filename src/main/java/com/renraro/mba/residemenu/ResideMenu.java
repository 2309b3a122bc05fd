package com.renraro.mba.residemenu;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.renraro.mba.R;
import com.renraro.mba.animcompat.ViewPropertyHelper;

/**
 * A menu behind the activity's content: opening it scales the content down and aside, so the
 * menu of that side (0 left, 1 right) shows beside it.
 */
public class ResideMenu extends FrameLayout {

	public interface OnMenuStateListener {
		void openMenu();

		void closeMenu();
	}

	private ImageView backgroundView;
	private ImageView shadowView;
	private ScrollView leftMenu;
	private ScrollView rightMenu;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private View content;
	private OnMenuStateListener menuListener;
	private float scaleValue = 0.5f;
	private boolean opened;
	private int openedDirection;
	private float pivotX;
	private float pivotY;
	private List<Integer> disabledDirections = new ArrayList<Integer>();
	private final float swipeSlop;
	// Touch state of the current gesture.
	private float downX;
	private float downY;
	private boolean decided;	// the move has been judged a swipe or not
	private boolean toChildren;	// the gesture goes on to the views

	public ResideMenu(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.residemenu, this);
		backgroundView = (ImageView) findViewById(R.id.iv_background);
		shadowView = (ImageView) findViewById(R.id.iv_shadow);
		leftMenu = (ScrollView) findViewById(R.id.sv_left_menu);
		rightMenu = (ScrollView) findViewById(R.id.sv_right_menu);
		leftLayout = (LinearLayout) findViewById(R.id.layout_left_menu);
		rightLayout = (LinearLayout) findViewById(R.id.layout_right_menu);
		swipeSlop = 20 * context.getResources().getDisplayMetrics().density;
		leftMenu.setVisibility(GONE);
		rightMenu.setVisibility(GONE);
		shadowView.setVisibility(INVISIBLE);
	}

	/** Moves the activity's content from the decor view onto this menu's stage, above the menus. */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeViewAt(0);
		if (content.getBackground() == null) {
			// The menu lies under the content, so the content takes the window's background.
			TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
			content.setBackgroundDrawable(a.getDrawable(0));
			a.recycle();
		}
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this, 0, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setBackgroundImage(int imageResource) {
		backgroundView.setImageResource(imageResource);
	}

	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
	}

	public void setMenuListener(OnMenuStateListener menuListener) {
		this.menuListener = menuListener;
	}

	public void addMenuItem(ResideMenuItem item, int direction) {
		(direction == 0 ? leftLayout : rightLayout).addView(item);
	}

	public boolean isOpened() {
		return opened;
	}

	public void openMenu(int direction) {
		ScrollView menu = direction == 0 ? leftMenu : rightMenu;
		(direction == 0 ? rightMenu : leftMenu).setVisibility(GONE);
		menu.setVisibility(VISIBLE);
		ViewPropertyHelper.setAlpha(menu, 1f);
		AlphaAnimation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(250);
		menu.startAnimation(fade);
		// A pivot beyond the far edge makes the scaled content move aside as well.
		pivotX = direction == 0 ? contentWidth() * 1.5f : contentWidth() * -0.5f;
		pivotY = contentHeight() * 0.5f;
		scale(content, scaleValue);
		scale(shadowView, scaleValue + 0.06f);
		shadowView.setVisibility(VISIBLE);
		openedDirection = direction;
		if (!opened) {
			opened = true;
			if (menuListener != null)
				menuListener.openMenu();
		}
	}

	public void closeMenu() {
		scale(content, 1f);
		scale(shadowView, 1f);
		shadowView.setVisibility(INVISIBLE);
		ViewPropertyHelper.setAlpha(leftMenu, 0f);
		ViewPropertyHelper.setAlpha(rightMenu, 0f);
		leftMenu.setVisibility(GONE);
		rightMenu.setVisibility(GONE);
		if (opened) {
			opened = false;
			if (menuListener != null)
				menuListener.closeMenu();
		}
	}

	public void setSwipeDirectionDisable(int direction) {
		if (!disabledDirections.contains(direction))
			disabledDirections.add(direction);
	}

	public void setSwipeDirectionEnable(int direction) {
		disabledDirections.remove(Integer.valueOf(direction));
	}

	// Nothing in the app marks a view as ignored by the swipe, so there is none to clear.
	public void clearIgnoredViews() {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			decided = false;
			// While open, the scaled content takes no touches: a tap on it closes the menu.
			toChildren = !(opened && isOnContent(ev.getX(), ev.getY()));
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (!decided && (Math.abs(dx) > swipeSlop || Math.abs(dy) > swipeSlop)) {
				decided = true;
				// A swipe to the right reveals the left menu (0), to the left the right one (1).
				if (Math.abs(dx) > Math.abs(dy) && onSwipe(dx > 0 ? 0 : 1) && toChildren) {
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					toChildren = false;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!toChildren && !decided && opened)
				closeMenu();
			break;
		}
		return toChildren ? super.dispatchTouchEvent(ev) : true;
	}

	// Opens or closes for a swipe revealing the given side; false when the swipe does nothing.
	private boolean onSwipe(int side) {
		if (opened) {
			if (side == openedDirection)
				return false;
			closeMenu();
			return true;
		}
		if (disabledDirections.contains(side))
			return false;
		openMenu(side);
		return true;
	}

	private boolean isOnContent(float x, float y) {
		float scale = ViewPropertyHelper.getScaleX(content);
		float left = content.getLeft() + pivotX * (1 - scale);
		float top = content.getTop() + pivotY * (1 - scale);
		return x >= left && x <= left + contentWidth() * scale && y >= top && y <= top + contentHeight() * scale;
	}

	private void scale(View view, float value) {
		ViewPropertyHelper.setPivotX(view, pivotX);
		ViewPropertyHelper.setPivotY(view, pivotY);
		ViewPropertyHelper.setScaleX(view, value);
		ViewPropertyHelper.setScaleY(view, value);
	}

	// Before the first layout the content has no size yet: the screen's is used.
	private int contentWidth() {
		return content.getWidth() > 0 ? content.getWidth() : getResources().getDisplayMetrics().widthPixels;
	}

	private int contentHeight() {
		return content.getHeight() > 0 ? content.getHeight() : getResources().getDisplayMetrics().heightPixels;
	}
}
