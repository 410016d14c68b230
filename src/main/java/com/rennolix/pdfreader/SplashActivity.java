/*
 * Shows the splash layout, starts VersionCheckService and opens the library one second later
 * through LaunchLibraryTask.
 */
package com.rennolix.pdfreader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.thirdparty.startup.StartupSdk.init(this);
        setContentView(R.layout.activity_splash);

        // The service is started before the delay, so the version check runs while the splash is
        // still displayed.
        startService(new Intent(this, VersionCheckService.class));

        // delay
        (new Handler()).postDelayed(new LaunchLibraryTask(this), 1000L);
    }
}
