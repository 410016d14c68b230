/*
 * Application subclass that builds a single object of type k when the process starts and keeps it
 * in a field.
 */
package com.rennolix.pdfreader;

import android.app.Application;

import com.google.android.gms.a.c;
import com.google.android.gms.a.k;

public class PdfReaderApplication extends Application {
    private k tracker;

    /**
     * Synchronized and null-checked so the object is built at most once. c.a(this) gives a helper,
     * a(false) is called on it, b() yields the object that is cached, and a(true) is called on
     * that.
     */
    private synchronized k getTracker() {
        if (tracker == null) {
            c anaHelper = c.a(this);
            anaHelper.a(false);
            tracker = anaHelper.b();
            tracker.a(true);
        }
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getTracker();
    }
}
