/*
 * Stand-in for the PDF engine's file stream: it only checks that the file can be read and hands
 * the file on to Document.OpenStream.
 */
package com.radaee.util;

import java.io.File;

public class PDFFileStream {
  public File file;

  public boolean open(final String path) {
    final File candidate = new File(path);
    if (!candidate.isFile() || !candidate.canRead()) {
      return false;
    }
    file = candidate;
    return true;
  }

  public void close() {
    file = null;
  }
}
