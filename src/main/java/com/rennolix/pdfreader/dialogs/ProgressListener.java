/*
 * Receives progress as a fraction; copyStream passes bytes done over the total.
 */
package com.rennolix.pdfreader.dialogs;

public interface ProgressListener {
	public abstract void onProgress(float p);
}
