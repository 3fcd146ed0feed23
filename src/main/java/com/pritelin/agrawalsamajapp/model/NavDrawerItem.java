/*
 * Plain data holder for one navigation drawer row. Title and icon are fixed at construction; the
 * counter starts as the text "0" and hidden.
 */
package com.pritelin.agrawalsamajapp.model;

/**
 * One row of the navigation drawer: its title and icon resource. The counter beside the title is
 * hidden unless a count is set visible.
 */
public class NavDrawerItem {

	private String title;
	private int icon;
	private String count = "0";
	private boolean isCounterVisible = false;

	public NavDrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	/**
	 * Text, so it can go straight into TextView.setText.
	 */
	public String getCount() {
		return count;
	}

	public boolean getCounterVisibility() {
		return isCounterVisible;
	}
}
