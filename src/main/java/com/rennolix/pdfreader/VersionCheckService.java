/*
 * Checks whether a newer app version exists and, if so, posts a notification. The request carries
 * the installed version code, and the JSON reply must give a larger "version" and an "address".
 * Tapping the notification opens a store page when an installed app can handle it. Otherwise it
 * starts DownloaderService with the address as a package archive. Lookup, JSON and I/O errors are
 * printed and end the check.
 */
package com.rennolix.pdfreader;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.rennolix.pdfreader.dialogs.FileDownloader;
import com.rennolix.pdfreader.dialogs.NetworkChecker;
import com.rennolix.pdfreader.dialogs.NotificationHelper;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckService extends IntentService {

    public VersionCheckService() {
        super("VersionCheckService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService runs this on a worker thread, so the blocking download below stays off the
        // UI thread. Without a network, nothing is attempted.
        if (NetworkChecker.isNetworkAvailable(this)) {
            try {
                int my_version = getPackageManager().getPackageInfo(
                        getPackageName(), 0).versionCode;
                byte[] data = new FileDownloader()
                        .download(String
                                .format(Locale.US,
                                        "https://v.update-server.example/v?id=1&version=%d",
                                        my_version));
                JSONObject json = new JSONObject(new String(data));
                int new_version = json.optInt("version");
                // optInt yields 0 when "version" is missing, and the > 0 test rejects that. With
                // installed version 12 and a reply of 13 the notice is posted; with 12 and 12 it
                // is not.
                if (new_version > 0 && my_version > 0 && my_version < new_version) {
                    // A missing address comes back as null, and no notification is shown.
                    String address = json.optString("address", null);
                    if (address != null) {
                        NotificationHelper helper = new NotificationHelper(this);
                        String message = helper.context.getString(R.string.service_version_newversion);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(helper.context)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setContentTitle(helper.context.getString(R.string.app_name)).setContentText(message)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setTicker(message).setAutoCancel(true);
                        builder.setLargeIcon(BitmapFactory.decodeResource(helper.context.getResources(),
                                R.drawable.ic_launcher));
                        Intent marketIntent = new Intent("android.intent.action.VIEW",
                                Uri.parse("market://details?id=com.rennolix.pdfreader"));
                        // resolveActivity returns null when no installed app handles the store
                        // link, which selects the download branch.
                        if (marketIntent.resolveActivity(helper.context.getPackageManager()) != null) {
                            builder.setContentIntent(PendingIntent.getActivity(helper.context, 0, marketIntent, 0));
                        } else {
                            // no store app: hand the package address to the downloader
                            Intent downloadIntent = new Intent(helper.context, DownloaderService.class);
                            downloadIntent.setDataAndType(Uri.parse(address),
                                    "application/vnd.android.package-archive");
                            builder.setContentIntent(PendingIntent.getService(helper.context, 0, downloadIntent, 0));
                        }
                        // Id 1 keeps this notice apart from the id 2 progress notification of
                        // DownloadProgressListener; auto-cancel removes it once tapped.
                        helper.notificationManager.notify(1, builder.build());
                    }
                }
            } catch (PackageManager.NameNotFoundException | JSONException | IOException e) {
                // Any of the three failures ends the check with only a stack trace, so the user
                // sees nothing.
                e.printStackTrace();
            }
        }
    }
}
