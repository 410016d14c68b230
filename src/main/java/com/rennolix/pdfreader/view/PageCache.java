package com.rennolix.pdfreader.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds at most three pages in display order, a window around view.page, and feeds each
 * added page to a single render thread.
 */
final class PageCache {
	final PDFReaderView		view;
	private List					pages;
	private RenderQueue	renderQueue;

	public PageCache(PDFReaderView readerView) {
		view = readerView;
		pages = new LinkedList();
		renderQueue = new RenderQueue(readerView);
	}

	public final synchronized float getPageHeight(int i) {
		// Out-of-range index returns zero height instead of throwing.
		if (i >= pages.size()) return 0.0F;
		return ((PdfPage) pages.get(i)).height;
	}

	public final synchronized void clear() {
		renderQueue.clear();
		Iterator iterator = pages.iterator();
		do {
			if (!iterator.hasNext()) break;
			((PdfPage) iterator.next()).recycleTiles();
		} while (true);

		pages.clear();
	}

	public final synchronized void drawPage(Canvas canvas, Rect rect, int i) {
		if (i < pages.size()) {
			PdfPage pdfPage = (PdfPage) pages.get(i);
			// The placeholder text is drawn only while the page has no rendered tiles.
			if (pdfPage.tiles == null)
				canvas.drawText("Loading...", rect.exactCenterX()
					- PdfPage.textBounds.exactCenterX(), rect.exactCenterY()
					- PdfPage.textBounds.exactCenterY(), PdfPage.paint);
			Bitmap pageBitmaps[] = pdfPage.tiles;
			if (pageBitmaps != null) {
				int top = rect.top;
				Bitmap bitmaps[] = pageBitmaps;
				int count = bitmaps.length;
				int index = 0;
				while (index < count) {
					Bitmap bitmap = bitmaps[index];
					if (bitmap != null) {
						// Skips strips that end above the visible area; top still advances so
						// later strips stay aligned.
						if (bitmap.getHeight() + top >= 0) {
							canvas.drawBitmap(bitmap, 0.0F, top, null);
							// Stops once a drawn strip starts below the rect's height.
							if (rect.height() < top) break;
						}
						top += bitmap.getHeight();
					}
					index++;
				}
			}
		}
	}

	final synchronized void appendPage(PdfPage pdfPage) {
		pages.add(pdfPage);
		renderQueue.enqueue(pdfPage);
	}

	public final synchronized void destroy() {
		renderQueue.close();
		clear();
	}

	final synchronized void prependPage(PdfPage pdfPage) {
		pages.add(0, pdfPage);
		renderQueue.enqueue(pdfPage);
	}

	public final synchronized void prependPageTrimmed(PdfPage pdfPage) {
		pages.add(0, pdfPage);
		// Keeps the window at three pages: prepending drops the last page and shifts view.page
		// down one.
		if (pages.size() > 3)
		  ((PdfPage) pages.remove(3)).recycleTiles();
		view.page--;
		renderQueue.enqueue(pdfPage);
	}

	public final synchronized void appendPageTrimmed(PdfPage pdfPage) {
		pages.add(pdfPage);
		// Appending drops the first page, so view.page rises by one.
		if (pages.size() > 3) ((PdfPage) pages.remove(0)).recycleTiles();
		view.page++;
		renderQueue.enqueue(pdfPage);
	}
}
