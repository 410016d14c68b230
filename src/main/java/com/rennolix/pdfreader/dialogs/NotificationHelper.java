/*
 * Pairs a context with the NotificationManager looked up from it once at construction, so callers
 * need not fetch the service again.
 */
package com.rennolix.pdfreader.dialogs;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationHelper {

	/**
	 * Context
	 */
	public Context context;

	/**
	 * Notification manager object
	 */
	public NotificationManager notificationManager;

	public NotificationHelper(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

}
