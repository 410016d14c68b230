/*
 * Runnable that opens the library screen and then finishes the splash, so Back from the library
 * does not return to it.
 */
package com.rennolix.pdfreader;

import android.content.Intent;

final class LaunchLibraryTask implements Runnable {
    final SplashActivity activity;

    LaunchLibraryTask(SplashActivity splashactivity) {
        activity = splashactivity;
    }

    @Override
    public final void run() {
        activity.startActivity(new Intent(activity, MyLibraryActivity.class));
        activity.finish();
    }
}
