/*
 * Stand-in for the support library's big-text notification style (shrunk name ay), handed on to
 * the framework's Notification.BigTextStyle.
 */
package android.support.v4.app;

import android.app.Notification;

public class ay {
  final Notification.BigTextStyle style = new Notification.BigTextStyle();

  public ay a(final CharSequence text) {
    style.bigText(text);
    return this;
  }
}
