package com.rennolix.pdfreader.dialogs;

import android.support.v4.app.az;

/**
 * Holds a notification builder object.
 */
public final class NotificationHolder {
	
	public az builder;
	
	public NotificationHolder(az builder) {
		this.builder = builder;
	}
}
