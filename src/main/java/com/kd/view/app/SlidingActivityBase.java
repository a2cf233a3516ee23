/*
 * The contract for an activity that hosts a SlidingMenu. It sets the view shown behind the
 * content, either from a layout id or from a view with optional layout params. It also exposes the
 * menu, and each toggle or show call maps to the matching SlidingMenu method.
 */
package com.kd.view.app;

import android.view.View;
import android.view.ViewGroup;

import com.kd.view.SlidingMenu;

public interface SlidingActivityBase {

	public void setBehindContentView(int layoutResID);

	public void setBehindContentView(View view);

	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	public SlidingMenu getSlidingMenu();

	/**
	 * @see SlidingMenu#toggle()
	 */
	public void toggle();

	/**
	 * @see SlidingMenu#showContent()
	 */
	public void showContent();

	/**
	 * @see SlidingMenu#showMenu()
	 */
	public void showMenu();

	/**
	 * @see SlidingMenu#showSecondaryMenu()
	 */
	public void showSecondaryMenu();

	public void setSlidingActionBarEnabled(boolean b);
}
