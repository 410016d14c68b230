/*
 * Turns download progress fractions into updates of a progress notification. Updates are throttled
 * so the notification is rebuilt at most once per 50 ms.
 */
package com.rennolix.pdfreader;

import com.rennolix.pdfreader.dialogs.NotificationHelper;
import com.rennolix.pdfreader.dialogs.NotificationHolder;
import com.rennolix.pdfreader.dialogs.ProgressListener;

final class DownloadProgressListener implements ProgressListener {
    final DownloaderService service;
    final NotificationHelper notifier;
    final NotificationHolder progressHolder;

    DownloadProgressListener(DownloaderService service, NotificationHelper notifier, NotificationHolder progressHolder) {
        this.service = service;
        this.notifier = notifier;
        this.progressHolder = progressHolder;
        // Starting the clock at construction means the first call that lands more than 50 ms later
        // is the first one that updates the notification.
        lastUpdateTime = System.currentTimeMillis();

    }

    private long lastUpdateTime;

    @Override
    public final void onProgress(float value) {
        if (System.currentTimeMillis() - lastUpdateTime > 50) {
            // The value is scaled onto a 0 to 100 bar, so 0.427 becomes 42. Id 2 keeps this apart
            // from the update notice that VersionCheckService posts under id 1.
            int progress = (int) (value * 100);
            progressHolder.builder.setProgress(100, progress, false);
            notifier.notificationManager.notify(2, progressHolder.builder.build());
            lastUpdateTime = System.currentTimeMillis();
        }
    }
}
