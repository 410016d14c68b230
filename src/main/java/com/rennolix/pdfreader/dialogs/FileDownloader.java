/*
 * Two stream helpers: copyStream writes an input stream to a file in 8 KB chunks while reporting
 * progress, and download fetches a URL over HttpURLConnection and returns the whole body as a byte
 * array read through readAll.
 */
package com.rennolix.pdfreader.dialogs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public final class FileDownloader {

	public static void copyStream(InputStream is, int totalResponseBytes,
			File outputFile, ProgressListener listener) throws IOException {
		int done = 0;

		if (!outputFile.exists()) {
			outputFile.createNewFile();
		}

		OutputStream os = null;

		try {
			os = new BufferedOutputStream(new FileOutputStream(outputFile));

			byte[] buffer = new byte[8 * 1024];
			int c;

			while ((c = is.read(buffer)) >= 0) {
				done += c;
				os.write(buffer, 0, c);

				// Progress is reported only when the total size is known, e.g. 4096 of 16384 bytes
				// gives 0.25; the listener must be non-null in that case.
				if (totalResponseBytes > 0) {
					listener.onProgress(((float) done)
							/ ((float) totalResponseBytes));
				}
			}
		} finally {
			// Only the output stream is closed here; the caller keeps ownership of the input
			// stream.
			if (os != null) {
				os.close();
			}
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayBuffer baf = new ByteArrayBuffer(8 * 1024);
		int current = 0;
		byte[] buffer = new byte[8 * 1024];

		while ((current = is.read(buffer)) >= 0) {
			baf.append(buffer, 0, current);
		}

		return baf.toByteArray();
	}

	public static byte[] download(String url) throws IOException {
		URL httpUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
		InputStream is = null;
		byte[] response;

		try {
			is = new BufferedInputStream(conn.getInputStream());
			// The whole response is buffered in memory before returning.
			response = readAll(is);
		} finally {
			if (is != null) {
				is.close();
			}
		}

		return response;
	}
}
