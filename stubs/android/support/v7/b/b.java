/*
 * Stand-in for the support library's action mode callback (shrunk name b).
 */
package android.support.v7.b;

import android.view.Menu;
import android.view.MenuItem;

public interface b {
  /** The mode was destroyed. */
  void a(a mode);

  /** The mode is created: fill its menu. */
  boolean a(a mode, Menu menu);

  /** An item of the mode's menu was clicked. */
  boolean a(a mode, MenuItem item);

  /** The mode is prepared: refresh its menu and title. */
  boolean b(a mode, Menu menu);
}
