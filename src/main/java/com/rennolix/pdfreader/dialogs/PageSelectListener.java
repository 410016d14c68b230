/*
 * Callback receiving a 1-based page number chosen in the go-to-page dialog.
 */
package com.rennolix.pdfreader.dialogs;

public interface PageSelectListener {
	public abstract void onPageSelected(int page);
}
