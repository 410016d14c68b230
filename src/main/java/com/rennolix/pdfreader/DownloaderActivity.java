/*
 * Forwards the URI it was launched with to DownloaderService and finishes at once, so the download
 * runs in the service without keeping a screen open.
 */
package com.rennolix.pdfreader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DownloaderActivity extends AppCompatActivity {
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final Intent svc = new Intent(this, DownloaderService.class);
    svc.setData(this.getIntent().getData());
    startService(svc);
    finish();
  }
}
