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
        lastUpdateTime = System.currentTimeMillis();

    }

    private long lastUpdateTime;

    @Override
    public final void onProgress(float value) {
        if (System.currentTimeMillis() - lastUpdateTime > 50) {
            NotificationHelper helper  = this.notifier;
            NotificationHolder nHolder = progressHolder;
            int progress = (int) (value * 100);
            nHolder.builder.setProgress(100, progress, false);
            helper.notificationManager.notify(2, nHolder.builder.build());
            lastUpdateTime = System.currentTimeMillis();
        }
    }
}
