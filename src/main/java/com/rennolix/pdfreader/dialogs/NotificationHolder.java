/*
 * Wraps a single NotificationCompat.Builder so it can be passed around by reference.
 */
package com.rennolix.pdfreader.dialogs;

import android.support.v4.app.NotificationCompat;

public final class NotificationHolder {
	
	public NotificationCompat.Builder builder;
	
	public NotificationHolder(NotificationCompat.Builder builder) {
		this.builder = builder;
	}
}
