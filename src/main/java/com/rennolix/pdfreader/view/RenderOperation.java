package com.rennolix.pdfreader.view;

import android.support.v4.view.au;
import android.util.Log;

import java.util.Collections;

final class RenderOperation implements Operation {
	final RenderQueue	queue;
	final PdfPage			page;

	RenderOperation(RenderQueue renderQueue, PdfPage pdfPage) {
		queue = renderQueue;
		page = pdfPage;
	}

	/**
	 * Sorts the current page to the front; all others compare equal.
	 */
	public final int compareTo(Object obj) {
		return page.pageNumber != queue.view.currentPage ? 0 : -1;
	}

	public final void run() {
		// Renders only pages within one of currentPage, plus page 2 when at page 0; others are
		// dropped without rendering.
		if ((page.pageNumber >= queue.view.currentPage - 1 && page.pageNumber <= queue.view.currentPage + 1)
				|| (queue.view.currentPage == 0 && page.pageNumber == 2)) {
			Log.d(
					"RenderQueue",
					(new StringBuilder("Rendering, mPage: ")).append(page.pageNumber)
							.toString());
			page.render();
			au.b(queue.view);
		} else {
			Log
					.d(
							"RenderQueue",
							(new StringBuilder("Dropped rendering, mPage: "))
									.append(page.pageNumber).toString());
		}
		// Removes itself before choosing the next, so it never runs twice.
		queue.operations.remove(this);
		Log.d("RenderQueue",
				(new StringBuilder()).append(queue.operations.size()).append(
						" rendering mOperations remained").toString());
		if (queue.operations.size() > 0 && !queue.executor.isShutdown()) {
			Collections.sort(queue.operations);
			queue.executor.execute((Runnable) queue.operations.get(0));
		}
	}
}
