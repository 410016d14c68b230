/*
 * Stand-in for the PDF engine's document, handing the PDF work on to PDFBox. Open and OpenStream
 * return 0 when the file is read and -3 when PDFBox cannot read it; passwords are not supported.
 * Sizes are in points.
 */
package com.radaee.pdf;

import com.radaee.util.PDFFileStream;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class Document {
  PDDocument pdf;
  PDFRenderer renderer;

  public int Open(final String path, final String password) {
    return load(new File(path));
  }

  public int OpenStream(final PDFFileStream stream, final String password) {
    return load(stream.file);
  }

  private synchronized int load(final File file) {
    try {
      pdf = Loader.loadPDF(file);
      renderer = new PDFRenderer(pdf);
      return 0;
    } catch (final IOException e) {
      return -3;
    }
  }

  public synchronized int GetPageCount() {
    return pdf == null ? 0 : pdf.getNumberOfPages();
  }

  public synchronized float GetPageWidth(final int index) {
    return pdf.getPage(index).getCropBox().getWidth();
  }

  public synchronized float GetPageHeight(final int index) {
    return pdf.getPage(index).getCropBox().getHeight();
  }

  /** The page, or null outside the document. */
  public Page GetPage(final int index) {
    return index >= 0 && index < GetPageCount() ? new Page(this, index) : null;
  }

  public synchronized void Close() {
    if (pdf != null) {
      try {
        pdf.close();
      } catch (final IOException e) {
        // nothing is left to release
      }
    }
    pdf = null;
    renderer = null;
  }
}
