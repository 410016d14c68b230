/*
 * Stand-in for the support library's action mode (shrunk name a): a() menu inflater, b(title),
 * c() finish. It is the framework ActionMode's callback and hands each event on to b.
 */
package android.support.v7.b;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class a implements ActionMode.Callback {
  private final b callback;
  private ActionMode mode;

  public a(final b callback) {
    this.callback = callback;
  }

  public MenuInflater a() {
    return mode.getMenuInflater();
  }

  public void b(final CharSequence title) {
    mode.setTitle(title);
  }

  public void c() {
    mode.finish();
  }

  @Override
  public boolean onCreateActionMode(final ActionMode actionMode, final Menu menu) {
    mode = actionMode;
    return callback.a(this, menu);
  }

  @Override
  public boolean onPrepareActionMode(final ActionMode actionMode, final Menu menu) {
    return callback.b(this, menu);
  }

  @Override
  public boolean onActionItemClicked(final ActionMode actionMode, final MenuItem item) {
    return callback.a(this, item);
  }

  @Override
  public void onDestroyActionMode(final ActionMode actionMode) {
    callback.a(this);
  }
}
