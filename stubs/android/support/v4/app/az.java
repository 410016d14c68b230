/*
 * Stand-in for the support library's notification builder (shrunk name az), handed on to the
 * framework's Notification.Builder. Fields d (content intent) and g (large icon) are applied by b().
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class az {
  private final Context context;
  private final Notification.Builder builder;
  public PendingIntent d;
  public Bitmap g;

  public az(final Context context) {
    this.context = context;
    this.builder = new Notification.Builder(context);
  }

  /** Uses the application's icon as the small icon. */
  public az a() {
    builder.setSmallIcon(context.getApplicationInfo().icon);
    return this;
  }

  public az a(final int max, final int progress, final boolean indeterminate) {
    builder.setProgress(max, progress, indeterminate);
    return this;
  }

  public az a(final CharSequence title) {
    builder.setContentTitle(title);
    return this;
  }

  public az c(final CharSequence text) {
    builder.setContentText(text);
    return this;
  }

  public az b(final CharSequence ticker) {
    builder.setTicker(ticker);
    return this;
  }

  public az a(final boolean autoCancel) {
    builder.setAutoCancel(autoCancel);
    return this;
  }

  public az a(final ay style) {
    builder.setStyle(style.style);
    return this;
  }

  public Notification b() {
    return builder.setContentIntent(d).setLargeIcon(g).build();
  }
}
