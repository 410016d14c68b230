/*
 * Exercises the update-check and download services under Robolectric against a local HTTP server
 * whose status, body and mid-body drop are set per test through volatile fields. Before each test
 * the JVM's HTTPS traffic is also routed through a local CONNECT proxy thread, which ends TLS with
 * a generated certificate and pipes the plain bytes to the same server, so the update check's
 * HTTPS request lands in the same handler. The handler records each request URI it receives. Tests
 * either run a service through its lifecycle and waitFor, or call onHandleIntent directly, then
 * read back notifications, their tap intents, toasts and library entries.
 */
package com.rennolix.pdfreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;

import com.rennolix.pdfreader.dialogs.FileDownloader;
import com.rennolix.pdfreader.dialogs.NotificationHelper;
import com.rennolix.pdfreader.dialogs.NotificationHolder;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's own TLS for the tunnel below
public class ServicesTest {
  private final Context app = RuntimeEnvironment.getApplication();
  /**
   * Synchronized because the server's handler thread appends while the test thread reads and
   * counts.
   */
  private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
  private HttpServer server;
  /**
   * Volatile, like body and drop, because the test thread writes these and the server's handler
   * thread reads them for each request.
   */
  private volatile int status = 200;
  private volatile byte[] body = new byte[0];
  private volatile boolean drop;

  private ServerSocket proxy;
  private static SSLContext tls; // made once: making its key takes a second

  /**
   * A local server. The update server's fixed host reaches it over HTTPS through the JVM's proxy
   * setting: the proxy answers CONNECT, ends TLS with a certificate made for that host, and hands
   * the request on.
   */
  @Before
  public void startServer() throws Exception {
    // Port 0 lets the system pick a free port; url() and tunnel() read the actual port back from
    // the server's address.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      requests.add(exchange.getRequestURI().toString());
      // With drop set, a length of 0 makes the server send a chunked body, and the exception below
      // skips exchange.close, so the final chunk is never sent and the client's read ends short.
      exchange.sendResponseHeaders(status, drop ? 0 : body.length);
      OutputStream out = exchange.getResponseBody();
      out.write(body);
      out.flush();
      if (drop) {
        throw new IllegalStateException("connection dropped"); // the server closes it mid-body
      }
      exchange.close();
    });
    server.start();
    // The context is static and kept across tests, so keytool runs only for the first test in the
    // JVM.
    if (tls == null) {
      tls = tls(app.getCacheDir());
    }
    // Connections then trust the generated certificate, because that context's trust managers hold
    // it.
    HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    // The tunnel thread blocks in accept until stopServer closes the proxy socket.
    new Thread(this::tunnel).start();
    // HTTPS connections opened after this go through the proxy; the plain-HTTP url() addresses are
    // not affected.
    System.setProperty("https.proxyHost", "127.0.0.1");
    System.setProperty("https.proxyPort", Integer.toString(proxy.getLocalPort()));
  }

  @After
  public void stopServer() throws Exception {
    // Cleared so later tests in the same JVM do not send HTTPS through a closed port.
    System.clearProperty("https.proxyHost");
    System.clearProperty("https.proxyPort");
    // Closing the socket makes the tunnel's accept throw, which ends its loop.
    proxy.close();
    server.stop(0);
  }

  /** A key and certificate for the update host, trusted by the TLS context made from them. */
  private static SSLContext tls(File dir) throws Exception {
    File store = new File(dir, "update-host.p12");
    // Generates an RSA key pair and a self-signed certificate for the update host, valid for two
    // days, into a PKCS12 store; waitFor makes sure the file is written before it is loaded below.
    new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
        "-dname", "CN=v.update-server.example", "-ext", "SAN=dns:v.update-server.example", "-validity", "2",
        "-keystore", store.getPath(), "-storepass", "password").inheritIO().start().waitFor();
    char[] password = "password".toCharArray();
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(store)) {
      keys.load(in, password);
    }
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
    keyManagers.init(keys, password);
    TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX");
    // The same store serves as the trust store, so the self-signed certificate is its own trusted
    // root.
    trustManagers.init(keys);
    // The provider is named explicitly so the JVM's TLS is used, matching the class's
    // ConscryptMode.
    SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
    tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
    return tls;
  }

  private void tunnel() {
    try {
      while (true) {
        Socket client = proxy.accept();
        InputStream in = client.getInputStream();
        // Reads one byte at a time until CR LF CR LF: crlf counts the matched bytes, and crlf % 2
        // picks the expected character, '\r' when even and '\n' when odd. For "\r\n\r\n" crlf goes
        // 0, 1, 2, 3, 4; any other byte resets it to 0. End of stream also stops the loop.
        for (int b, crlf = 0; crlf < 4 && (b = in.read()) >= 0; ) { // up to the CONNECT's blank line
          crlf = b == "\r\n".charAt(crlf % 2) ? crlf + 1 : 0;
        }
        // Sent only after the request's blank line has been consumed, so the TLS handshake that
        // follows starts on a clean stream.
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
        // Wraps the already connected socket; with autoClose true, closing the TLS socket closes
        // the client socket too. Server mode is set next, before any handshake.
        SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
        secure.setUseClientMode(false);
        // Each tunnelled connection gets its own plain connection to the HTTP server.
        Socket plain = new Socket("127.0.0.1", server.getAddress().getPort());
        // Two pipe threads copy the two directions independently, so either side can send while
        // the other is still reading.
        new Thread(() -> pipe(secure, plain)).start();
        new Thread(() -> pipe(plain, secure)).start();
      }
    } catch (IOException closed) { // the test is over
    }
  }

  private static void pipe(Socket from, Socket to) {
    try {
      // Copies until the source ends or either socket fails.
      from.getInputStream().transferTo(to.getOutputStream());
    } catch (IOException closed) { // one side has closed the connection
    }
  }

  private String url(String path) {
    return "http://127.0.0.1:" + server.getAddress().getPort() + path;
  }

  private Notification notification(int id) {
    // Robolectric's shadow keeps posted notifications by id; the result is null if none was
    // posted. Id 1 holds the update notice and id 2 the download notice in these tests.
    return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
  }

  private static String text(Notification notification) {
    return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
  }

  private static Intent tapped(Notification notification) {
    // The intent inside the notification's content PendingIntent, i.e. what a tap would start.
    return shadowOf(notification.contentIntent).getSavedIntent();
  }

  /** Waits until the service's worker has handled its intent: the service then stops itself. */
  private static void waitFor(Service service) throws InterruptedException {
    // Polls at most 100 times with 100 ms pauses, about 10 seconds, and returns quietly on
    // timeout, so the assertions that follow report the failure.
    for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
      Thread.sleep(100);
    }
  }

  private void offline() {
    // A null active network is how these tests make the services see no connection.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
  }

  @Test
  public void aNewerVersionPostsANotificationThatStartsTheDownloader() throws Exception {
    body = "{\"version\": 2, \"address\": \"http://files.example/pdfreader.apk\"}".getBytes();
    // Runs the service as the system would, with startId 1, and blocks until its worker stops the
    // service.
    waitFor(Robolectric.buildService(VersionCheckService.class, new Intent()).create().startCommand(0, 1).get());

    // Exactly one request, carrying id=1 and version=1, and it could only arrive through the proxy
    // and TLS, since the service addresses its fixed HTTPS host.
    assertEquals(Collections.singletonList("/v?id=1&version=1"), requests); // through the TLS tunnel
    Notification notification = notification(1);
    assertEquals("PDF Reader", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    ShadowPendingIntent tap = shadowOf(notification.contentIntent);
    assertTrue(tap.isServiceIntent());
    assertEquals(DownloaderService.class.getName(), tap.getSavedIntent().getComponent().getClassName());
    assertEquals(Uri.parse("http://files.example/pdfreader.apk"), tap.getSavedIntent().getData());
    assertEquals("application/vnd.android.package-archive", tap.getSavedIntent().getType());
  }

  @Test
  public void updateCheckNotifiesOnlyForANewerVersionAndPrefersTheStore() throws Exception {
    VersionCheckService service = Robolectric.buildService(VersionCheckService.class).create().get();
    // Answers that must post nothing: the same version, a lower one, unparsable text, and a newer
    // version that has no address.
    String[] quiet = {"{\"version\": 1, \"address\": \"http://a\"}", "{\"version\": 0}", "not json", "{\"version\": 2}"};
    for (String answer : quiet) {
      body = answer.getBytes();
      service.onHandleIntent(null);
    }
    status = 500;
    service.onHandleIntent(null);
    // Four answers plus the 500 response: each call made its request, and none posted notification
    // 1.
    assertEquals(5, requests.size());
    assertNull(notification(1));

    status = 200;
    body = "{\"version\": 3, \"address\": \"http://a\"}".getBytes();
    Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rennolix.pdfreader"));
    ResolveInfo store = new ResolveInfo();
    store.activityInfo = new ActivityInfo();
    store.activityInfo.packageName = "store.example";
    store.activityInfo.name = "store.example.Details";
    // Registers a store app for the market link; with one present the update notification opens
    // that activity instead of starting the downloader.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
    service.onHandleIntent(null);
    assertTrue(shadowOf(notification(1).contentIntent).isActivityIntent());
    assertEquals(market.getData(), tapped(notification(1)).getData());

    offline();
    service.onHandleIntent(null);
    // Still 6, five from the quiet answers plus one for version 3: while offline the service makes
    // no request.
    assertEquals(6, requests.size());
  }

  @Test
  public void aPdfLinkIsDownloadedNotifiedAndAddedToTheLibrary() throws Exception {
    File source = Pdfs.write(new File(app.getCacheDir(), "source.pdf"), "Downloaded");
    body = Files.readAllBytes(source.toPath());
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url("/books/novel.pdf")));
    // The manifest routes an HTTP link to a PDF to DownloaderActivity.
    assertEquals(DownloaderActivity.class.getName(),
        app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    DownloaderActivity activity = Robolectric.buildActivity(DownloaderActivity.class, link).setup().get();
    // The activity hands the link to DownloaderService and finishes at once, showing nothing.
    assertTrue(activity.isFinishing());
    Intent start = shadowOf(activity).getNextStartedService();
    assertEquals(link.getData(), start.getData());

    waitFor(Robolectric.buildService(DownloaderService.class, start).create().startCommand(0, 1).get());
    assertEquals("Download started", ShadowToast.getTextOfLatestToast());
    // Saved in the public Downloads folder under the URL's last path segment.
    File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "novel.pdf");
    assertArrayEquals(body, Files.readAllBytes(saved.toPath()));
    Intent open = tapped(notification(2));
    assertEquals(PdfReaderActivity.class.getName(), open.getComponent().getClassName());
    assertEquals(Uri.fromFile(saved), open.getData());
    // The library entry is named after the file without its extension.
    assertEquals("novel", LibraryTest.entries().get(0).name);
    MyLibraryActivity library = Robolectric.buildActivity(MyLibraryActivity.class).setup().get();
    assertEquals(1, LibraryTest.cells(library).size());
  }

  @Test
  public void apksAreNotAddedAndFailedDownloadsSaySo() throws Exception {
    DownloaderService service = Robolectric.buildService(DownloaderService.class).create().get();
    body = "PK package".getBytes();
    service.onHandleIntent(new Intent().setDataAndType(Uri.parse(url("/update.apk")),
        "application/vnd.android.package-archive"));
    assertEquals("Download complete", text(notification(2)));
    assertEquals(Intent.ACTION_VIEW, tapped(notification(2)).getAction());
    // No component: tapping sends an implicit view intent with the APK type, leaving the choice of
    // handler to the system.
    assertNull(tapped(notification(2)).getComponent());
    assertEquals("application/vnd.android.package-archive", tapped(notification(2)).getType());
    assertTrue(LibraryTest.entries().isEmpty());

    status = 404;
    service.onHandleIntent(new Intent().setData(Uri.parse(url("/missing.pdf"))));
    // A non-2xx status replaces notification 2's text with the failure message.
    assertEquals("Download failed", text(notification(2)));
    status = 200;
    drop = true;
    service.onHandleIntent(new Intent().setData(Uri.parse(url("/cut.pdf"))));
    // A body cut short fails too and, as the check below shows, adds nothing to the library.
    assertEquals("Download failed", text(notification(2)));
    assertTrue(LibraryTest.entries().isEmpty());
    drop = false;
    // The encoded slash turns up inside the decoded last segment, yet only the part after it,
    // "2024", names the saved file and the entry.
    service.onHandleIntent(new Intent().setData(Uri.parse(url("/get/Reports%2F2024.pdf"))));
    assertEquals("2024", LibraryTest.entries().get(0).name); // saved in Downloads itself

    offline();
    service.onHandleIntent(new Intent().setData(Uri.parse(url("/never.pdf"))));
    assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    // Apk, missing, cut and Reports made one request each; the offline call made none and showed a
    // toast instead.
    assertEquals(4, requests.size());
  }

  @Test
  public void progressIsReportedAsFractionsOnlyWhenTheLengthIsKnown() throws Exception {
    File out = new File(app.getCacheDir(), "copy.bin");
    byte[] data = new byte[20000];
    List<Float> fractions = new ArrayList<>();
    FileDownloader.copyStream(new ByteArrayInputStream(data), data.length, out, fractions::add);
    // With a known length of 20000 bytes, three rising fractions are reported and the last is
    // exactly 1.
    assertEquals(3, fractions.size());
    assertTrue(fractions.get(0) > 0 && fractions.get(0) < fractions.get(1));
    assertEquals(1f, fractions.get(2), 0);
    fractions.clear();
    // With -1 for the length nothing is reported, yet every byte is still copied.
    FileDownloader.copyStream(new ByteArrayInputStream(data), -1, out, fractions::add);
    assertTrue(fractions.isEmpty());
    assertEquals(data.length, out.length());

    NotificationHelper helper = new NotificationHelper(app);
    DownloadProgressListener listener = new DownloadProgressListener(null, helper,
        new NotificationHolder(new android.support.v4.app.NotificationCompat.Builder(app)
            .setSmallIcon(R.drawable.ic_launcher)));
    listener.onProgress(0.2f);
    // The first report posts no notification.
    assertNull(notification(2));
    Thread.sleep(60);
    listener.onProgress(0.42f);
    // After a 60 ms pause the next report is posted, its fraction scaled to a percent: 0.42 gives
    // 42.
    assertEquals(42, notification(2).extras.getInt(Notification.EXTRA_PROGRESS));
    assertFalse(fractions.contains(0.2f));
  }
}
