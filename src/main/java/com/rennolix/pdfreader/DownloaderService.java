/*
 * Downloads the file at the intent's URI into the public Downloads directory on the IntentService
 * worker thread and reports progress through one notification. That notification is posted with id
 * 2 and later reposted with the same id, so the progress display is replaced by a completion or
 * failure message. Streaming goes through FileDownloader.copyStream with a
 * DownloadProgressListener built from the same NotificationHelper and NotificationHolder. Finished
 * downloads get a tap action, and files that are not APKs are also recorded in LibraryDatabase.
 */
package com.rennolix.pdfreader;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.rennolix.pdfreader.database.LibraryDatabase;
import com.rennolix.pdfreader.dialogs.FileDownloader;
import com.rennolix.pdfreader.dialogs.NetworkChecker;
import com.rennolix.pdfreader.dialogs.NotificationHelper;
import com.rennolix.pdfreader.dialogs.NotificationHolder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloaderService extends IntentService {
  public DownloaderService() {
    super("DownloaderService");
  }

  @Override
  protected void onHandleIntent(final Intent intent) {
    // Without a network the service shows a toast and returns before any file or notification is
    // created.
    if (! NetworkChecker.isNetworkAvailable(this)) {
      Toast.makeText(this,
                     R.string.no_internet_connection,
                     Toast.LENGTH_SHORT).show();
      return;
    }
    Toast.makeText(this,
                   R.string.service_download_started,
                   Toast.LENGTH_SHORT).show();
    final String url = intent.getData().toString();
    // Only the name part of the last URI segment is kept, so the file lands directly in Downloads;
    // for example a URL ending in /docs/book.pdf is saved as Downloads/book.pdf.
    final File path = new File(
        Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS),
        new File(intent.getData().getLastPathSegment()).getName());
    final NotificationHelper notify = new NotificationHelper(this);
    final String message = path.getName();
    final Bitmap icon = BitmapFactory.decodeResource(
        notify.context.getResources(),
        R.drawable.ic_launcher);
    // setProgress(0, 0, true) shows an indeterminate bar until the download ends.
    final NotificationCompat.Builder progressBuilder = new NotificationCompat.Builder(notify.context)
        .setSmallIcon(R.drawable.ic_launcher).setProgress(0, 0, true)
        .setContentTitle(message)
        .setContentText(notify.context.getString(
            R.string.service_download_downloading) + message)
        .setStyle(new NotificationCompat.BigTextStyle());
    progressBuilder.setLargeIcon(icon);
    // Auto-cancel stays off while downloading so a tap does not dismiss the progress notification;
    // the final messages turn it on.
    final NotificationCompat.Builder builder = progressBuilder.setAutoCancel(false);
    notify.notificationManager.notify(2, builder.build());
    // The holder wraps the builder and is passed to the progress listener; the final messages
    // below are built through nh.builder.
    final NotificationHolder nh = new NotificationHolder(builder);
    InputStream in = null;
    try {
      final FileDownloader dwn = new FileDownloader();
      final DownloadProgressListener listener = new
        DownloadProgressListener(this, notify, nh);
      final URL urlObj = new URL(url);
      final HttpURLConnection connection = (HttpURLConnection)
                                            urlObj.openConnection();
      // The finally block closes the stream even when copyStream throws, and the IOException still
      // reaches the outer catch.
      try {
        in = new BufferedInputStream(connection.getInputStream());
        // HttpURLConnection reports -1 when the server sends no length, and that value is passed
        // on to copyStream unchanged.
        final int contentLength = connection.getContentLength();
        FileDownloader.copyStream(in, contentLength, path, listener);
      } finally {
        if (in != null) in.close();
      }
      // The MIME type comes from the launching intent; an APK gets a generic ACTION_VIEW intent,
      // anything else opens in PdfReaderActivity.
      boolean apk = "application/vnd.android.package-archive".equals(intent.getType());
      final Intent openAs = apk
          ? new Intent(Intent.ACTION_VIEW)
          : new Intent(notify.context, PdfReaderActivity.class);
      openAs.setDataAndType(Uri.fromFile(path), intent.getType());
      nh.builder.setContentIntent(PendingIntent.getActivity(
          notify.context,
          0,
          openAs,
          0));
      final String success = notify.context.getString(
          R.string.service_download_downloadcomplete);
      // setProgress(0, 0, false) removes the bar, and reposting with id 2 replaces the progress
      // notification.
      nh.builder.setProgress(0, 0, false).setAutoCancel(true).setContentText(success).setTicker(success)
          .setStyle(new NotificationCompat.BigTextStyle().bigText(success));
      notify.notificationManager.notify(2, nh.builder.build());
      // Only non-APK downloads become library entries; the database is opened, written and closed
      // within this block.
      if (!apk) {
        final LibraryDatabase db = new LibraryDatabase(this);
        db.openWritable();
        db.insertEntry(path);
        db.close();
      }
    } catch (final IOException e) {
      // Any IOException from opening the URL, connecting or copying ends here and swaps the
      // progress notification for the failure text.
      final String failed = notify.context.getString(
          R.string.service_download_downloadfailed);
      nh.builder.setProgress(0, 0, false).setAutoCancel(true).setContentText(failed).setTicker(failed)
          .setStyle(new NotificationCompat.BigTextStyle().bigText(failed));
      notify.notificationManager.notify(2, nh.builder.build());
    }
  }
}
