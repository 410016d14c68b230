/*
 * Builds a PDF with one A6 page per text, drawing each text line by line in 12-point Helvetica
 * from near the top of the page. It creates missing parent folders and then saves to the file.
 */
package com.rennolix.pdfreader;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/** Writes PDF files for the tests, one page for each text. */
public final class Pdfs {
  public static File write(File file, String... pageTexts) throws IOException {
    file.getParentFile().mkdirs();
    try (PDDocument document = new PDDocument()) {
      for (String text : pageTexts) {
        PDPage page = new PDPage(PDRectangle.A6);
        document.addPage(page);
        try (PDPageContentStream content = new PDPageContentStream(document, page)) {
          content.beginText();
          content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
          content.setLeading(14);
          content.newLineAtOffset(20, 380);
          // Split drops trailing empty strings, so a final newline adds no blank line; each line
          // moves down by the 14-point leading.
          for (String line : text.split("\n")) {
            content.showText(line);
            content.newLine();
          }
          content.endText();
        }
      }
      document.save(file);
    }
    return file;
  }
}
