/*
 * Keeps pending page render operations in a list and runs them on one background thread. enqueue
 * submits work only when the list grows to one entry; after that, each running RenderOperation
 * removes itself, sorts the rest and submits the next.
 */
package com.rennolix.pdfreader.view;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class RenderQueue {
	final PDFReaderView	view;
	ExecutorService			executor;
	List								operations;

	public RenderQueue(PDFReaderView readerView) {
		view = readerView;
		executor = Executors.newSingleThreadExecutor();
		operations = new ArrayList(4);
	}

	public final synchronized void clear() {
		Log.d("RenderQueue", "Clearing");
		operations.clear();
	}

	public final synchronized void enqueue(PdfPage pdfPage) {
		Log.d("RenderQueue",
				(new StringBuilder("Adding, mPage: ")).append(pdfPage.pageIndex)
						.toString());
		operations.add(new RenderOperation(this, pdfPage));
		Log.d("RenderQueue", (new StringBuilder("size: ")).append(operations.size())
				.toString());
		// With more entries, the next submission is left to the running operation's own hand-off.
		if (operations.size() == 1 && !executor.isShutdown()) executor
				.execute((Runnable) operations.get(0));
	}

	public final synchronized void close() {
		Log.d("RenderQueue", "Closing");
		clear();
		// After this, isShutdown is true, so later enqueue calls add entries but never execute
		// them.
		executor.shutdownNow();
	}
}
