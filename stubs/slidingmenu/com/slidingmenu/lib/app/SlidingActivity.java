/*
 * Stand-in for the SlidingMenu library, which no package registry serves.
 * Written from the calls the app makes (DashboardActivity), nothing more.
 */
package com.slidingmenu.lib.app;

import android.view.ViewGroup.LayoutParams;

import com.actionbarsherlock.app.SherlockActivity;
import com.slidingmenu.lib.SlidingMenu;

/** A SherlockActivity with a left menu over its content */
public class SlidingActivity extends SherlockActivity {

	private SlidingMenu slidingMenu;
	private boolean slidingActionBarEnabled = true;

	/** Inflates the menu and adds it over the content, so findViewById finds its views */
	public void setBehindContentView(int layoutResId) {
		SlidingMenu sm = getSlidingMenu();
		sm.setMenu(getLayoutInflater().inflate(layoutResId, sm, false));
		if(sm.getParent()==null){
			addContentView(sm, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	public SlidingMenu getSlidingMenu() {
		if(slidingMenu==null){
			slidingMenu = new SlidingMenu(this);
		}
		return slidingMenu;
	}

	/** The menu sits below the action bar either way; kept */
	public void setSlidingActionBarEnabled(boolean enabled) {
		slidingActionBarEnabled = enabled;
	}

	/** Shows or hides the menu */
	public void toggle() {
		getSlidingMenu().toggle();
	}
}
