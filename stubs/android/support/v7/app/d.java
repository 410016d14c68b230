/*
 * Stand-in for the support library's action-bar activity (shrunk name d). It hands the action bar,
 * the action mode and Up navigation on to the framework's Activity, ActionBar and ActionMode.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.NavUtils;

public class d extends Activity {
  private final Delegate delegate = new Delegate();

  /** The delegate: b() gives the action bar, g() invalidates the options menu. */
  public Delegate d() {
    return delegate;
  }

  /** Starts a contextual action mode driven by the callback. */
  public android.support.v7.b.a a(final android.support.v7.b.b callback) {
    final android.support.v7.b.a mode = new android.support.v7.b.a(callback);
    return startActionMode(mode) != null ? mode : null;
  }

  /** Navigates Up to the parent activity named in the manifest. */
  public boolean c() {
    NavUtils.navigateUpFromSameTask(this);
    return true;
  }

  public final class Delegate {
    public Bar b() {
      return new Bar(getActionBar());
    }

    public void g() {
      invalidateOptionsMenu();
    }
  }

  /** The action bar: a(boolean) up-enabled, a(CharSequence) title, b() show, c() hide, d() showing. */
  public static final class Bar {
    private final ActionBar bar;

    Bar(final ActionBar bar) {
      this.bar = bar;
    }

    public void a(final boolean upEnabled) {
      bar.setDisplayHomeAsUpEnabled(upEnabled);
    }

    public void a(final CharSequence title) {
      bar.setTitle(title);
    }

    public void b() {
      bar.show();
    }

    public void c() {
      bar.hide();
    }

    public boolean d() {
      return bar.isShowing();
    }
  }
}
