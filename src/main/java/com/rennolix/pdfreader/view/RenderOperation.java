package com.rennolix.pdfreader.view;

import android.support.v4.view.ViewCompat;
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
		return page.pageIndex != queue.view.page ? 0 : -1;
	}

	public final void run() {
		// Renders only pages within one of view.page, plus page 2 when at page 0; others are
		// dropped without rendering.
		if ((page.pageIndex >= queue.view.page - 1 && page.pageIndex <= queue.view.page + 1)
				|| (queue.view.page == 0 && page.pageIndex == 2)) {
			Log.d(
					"RenderQueue",
					(new StringBuilder("Rendering, mPage: ")).append(page.pageIndex)
							.toString());
			page.render();
			ViewCompat.postInvalidateOnAnimation(queue.view);
		} else {
			Log
					.d(
							"RenderQueue",
							(new StringBuilder("Dropped rendering, mPage: "))
									.append(page.pageIndex).toString());
		}
		// Removes itself before choosing the next, so it never runs twice; the queue's lock keeps
		// enqueue from seeing the list in between.
		synchronized (queue) {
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
}
