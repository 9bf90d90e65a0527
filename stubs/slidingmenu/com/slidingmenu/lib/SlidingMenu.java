/*
 * Stand-in for the SlidingMenu library, which no package registry serves.
 * Written from the calls the app makes (DashboardActivity), nothing more.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Holds the menu's view and lays it over the activity's content */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;

	private View menu;
	private int mode = LEFT;
	private int behindOffset = 0;
	private int shadowWidth = 0;
	private Drawable shadowDrawable;
	private float fadeDegree = 0;
	private int touchModeAbove = TOUCHMODE_MARGIN;

	public SlidingMenu(Context context) {
		super(context);
		//the menu starts hidden
		setVisibility(View.GONE);
	}

	/** The menu fills the width less the behind offset, from the left */
	public void setMenu(View v) {
		if(menu!=null){
			removeView(menu);
		}
		menu = v;
		addView(menu, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		applyOffset();
	}

	/** Shows the menu if hidden, hides it if shown */
	public void toggle() {
		setVisibility(getVisibility()==View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/** Only LEFT is drawn; the value is kept */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	/** How much of the content stays visible on the right */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		applyOffset();
	}

	/** The menu is only ever fully open, so there is nothing to fade; kept */
	public void setFadeDegree(float f) {
		fadeDegree = f;
	}

	/** No gestures here; kept */
	public void setTouchModeAbove(int i) {
		touchModeAbove = i;
	}

	private void applyOffset() {
		if(menu!=null){
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)menu.getLayoutParams();
			params.rightMargin = behindOffset;
			menu.setLayoutParams(params);
		}
	}

	/** Shadow along the menu's right edge, next to the content */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if(menu!=null && shadowDrawable!=null && shadowWidth>0){
			int right = menu.getRight();
			shadowDrawable.setBounds(right-shadowWidth, 0, right, getHeight());
			shadowDrawable.draw(canvas);
		}
	}

	/** Touches on the menu stop here; those on the visible content pass through */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return menu!=null && event.getX() < menu.getRight();
	}
}
