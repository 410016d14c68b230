/*
 * Checks the launch path: the launcher intent opens SplashActivity, which starts
 * VersionCheckService at once but opens MyLibraryActivity only once its delay on the main looper
 * has run, then finishes; the empty library shows its empty message instead of the table.
 */
package com.rennolix.pdfreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void launcherShowsSplashThenOpensTheLibrary() {
    // The launch intent the launcher would use, resolved from the manifest.
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("com.rennolix.pdfreader");
    Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

    assertEquals(VersionCheckService.class.getName(),
        shadowOf(splash).getNextStartedService().getComponent().getClassName());
    // Nothing is started before the main looper advances.
    assertTrue(shadowOf(splash).peekNextStartedActivity() == null);

    // Runs the tasks posted for the next second on the main looper, which fires the splash delay.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(MyLibraryActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(splash.isFinishing());

    MyLibraryActivity library = Robolectric.buildActivity(MyLibraryActivity.class, next).setup().get();
    System.out.println("MyLibraryActivity: " + library.getSupportActionBar().getTitle());
    System.out.println(((TextView) library.findViewById(R.id.library_table_empty)).getText());
    // With no books, the empty message is shown and the table is removed from layout.
    assertEquals(View.VISIBLE, library.findViewById(R.id.library_table_empty).getVisibility());
    assertEquals(View.GONE, library.findViewById(R.id.library_table).getVisibility());
  }
}
