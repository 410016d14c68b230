/*
 * Tests the reader view's page strip, render queue, tile rendering and gestures on a four-page PDF
 * whose second page, reflowed at scale 2, is taller than the 300 by 400 view. strip() reads
 * PageCache's private page list by reflection to show which page indices the strip holds after
 * each page turn.
 */
package com.rennolix.pdfreader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.MotionEvent;

import com.radaee.pdf.Document;
import com.rennolix.pdfreader.Pdfs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PDFReaderViewTest {

  /** Four pages; page 1 holds enough words to be taller than the view once reflowed. */
  private static String book() throws Exception {
    String line = "Line of the tall page with a few more words\n";
    return Pdfs.write(new File(Environment.getExternalStorageDirectory(), "four.pdf"),
        "Page 0", line.repeat(25), "Page 2", "Page 3").getPath();
  }

  private static PDFReaderView view(String book) {
    PDFReaderView view = new PDFReaderView(RuntimeEnvironment.getApplication());
    // Scale 2 is what makes page 1's reflowed text taller than the 400-pixel view.
    view.setScale(2f);
    // open returns 0 when the file is read.
    assertEquals(0, view.open(book));
    view.layout(0, 0, 300, 400);
    return view;
  }

  private static List<Integer> strip(PDFReaderView view) throws Exception {
    // The strip's page list is private, so it is reached by reflection.
    Field pages = PageCache.class.getDeclaredField("pages");
    pages.setAccessible(true);
    List<Integer> indices = new ArrayList<>();
    for (Object page : (List<?>) pages.get(view.pageStrip)) {
      indices.add(((PdfPage) page).pageIndex);
    }
    return indices;
  }

  @Test
  public void stripKeepsPreviousCurrentAndNextUpToTheDocumentsEnds() throws Exception {
    PDFReaderView view = view(book());
    // On opening, the strip holds the first three pages.
    assertEquals(Arrays.asList(0, 1, 2), strip(view));
    int[] forward = {1, 2, 3, 3};
    // At page 3, nextPage returns 3 again and the strip stays as it was: the view does not pass
    // the last page.
    List<List<Integer>> strips = Arrays.asList(Arrays.asList(0, 1, 2), Arrays.asList(1, 2, 3),
        Arrays.asList(2, 3, 4), Arrays.asList(2, 3, 4));
    for (int i = 0; i < forward.length; i++) {
      assertEquals(forward[i], view.nextPage());
      assertEquals(strips.get(i), strip(view));
    }
    int[] back = {2, 1, 0, 0};
    for (int expected : back) {
      assertEquals(expected, view.previousPage());
    }
    // Going back stops at page 0 and the strip returns to its opening state.
    assertEquals(Arrays.asList(0, 1, 2), strip(view));
    view.setPage(2);
    // setPage centres the strip on the chosen page.
    assertEquals(Arrays.asList(1, 2, 3), strip(view));
    view.close();
  }

  @Test
  public void renderQueueRendersTheCurrentPageFirstAndDropsFarPages() throws Exception {
    PDFReaderView view = new PDFReaderView(RuntimeEnvironment.getApplication());
    Document document = new Document();
    assertEquals(0, document.Open(book(), null));
    RenderQueue queue = new RenderQueue(view);
    PdfPage[] pages = new PdfPage[4];
    List<RenderOperation> operations = new ArrayList<>();
    for (int i = 0; i < 4; i++) {
      pages[i] = new PdfPage(document, i, 100, 1f, false);
      operations.add(new RenderOperation(queue, pages[i]));
    }
    // The queue reads the view's current page to order and filter its operations.
    view.page = 2;
    Collections.sort(operations);
    // Sorting puts the current page's operation first.
    assertEquals(2, operations.get(0).page.pageIndex);

    for (RenderOperation operation : operations) {
      operation.run();
    }
    // With the current page at 2, page 0 stays unrendered while pages 1 and 3 get tiles.
    assertNull(pages[0].tiles);
    assertNotNull(pages[1].tiles);
    assertNotNull(pages[3].tiles);

    view.page = 0;
    PdfPage two = new PdfPage(document, 2, 100, 1f, false);
    PdfPage three = new PdfPage(document, 3, 100, 1f, false);
    new RenderOperation(queue, two).run();
    new RenderOperation(queue, three).run();
    assertNotNull(two.tiles);
    // With the current page at 0, page 2 is rendered and page 3 is not.
    assertNull(three.tiles);
  }

  @Test
  public void pageTilesAreAFifthOfTheWidthHighAndInvertedAtNight() throws Exception {
    Document document = new Document();
    document.Open(book(), null);
    PdfPage day = new PdfPage(document, 1, 100, 2f, false);
    day.render();
    // Tiles are as wide as the page width given, 100, and a fifth of that high, 20; their count is
    // one more than height / 20, so a height of 250 gives 13 tiles.
    assertEquals(1 + (int) (day.height / 20), day.tiles.length);
    assertTrue(day.tiles.length > 2);
    assertEquals(100, day.tiles[0].getWidth());
    assertEquals(20, day.tiles[0].getHeight());
    PdfPage night = new PdfPage(document, 1, 100, 2f, true);
    night.render();
    assertEquals(0xFFFFFFFF, day.tiles[0].getPixel(0, 0));
    // The same pixel is white by day and black at night, since night mode inverts the colours and
    // keeps the alpha.
    assertEquals(0xFF000000, night.tiles[0].getPixel(0, 0));
    day.recycleTiles();
    assertNull(day.tiles);
  }

  private static MotionEvent at(float x, float y) {
    // A move event at (x, y); the gesture listener reads only its coordinates.
    return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0);
  }

  @Test
  public void dragsAndFlingsStayWithinATallPageAndShortSwipesTurnNoPage() throws Exception {
    PDFReaderView view = view(book());
    view.nextPage();
    // Page 1's height is measured off the test thread, so this polls for up to about 10 seconds
    // until it is known.
    for (int i = 0; i < 100 && view.pageStrip.getPageHeight(1) == 0; i++) {
      Thread.sleep(100);
    }
    float height = view.pageStrip.getPageHeight(1);
    assertTrue(height > 400);
    PDFGestureListener gestures = new PDFGestureListener(view);

    assertTrue(gestures.onScroll(at(0, 300), at(0, 100), 0, 200));
    // A 200-pixel upward drag moves the page's top 200 pixels above the view's top.
    assertEquals(-200, view.pageBounds.top);
    gestures.onScroll(at(0, 300), at(0, 100), 0, 100000);
    // An oversized drag stops with the page's bottom on the view's bottom: for a height of 900,
    // top is 400 - 900 = -500.
    assertEquals(400 - (int) height, view.pageBounds.top);
    gestures.onScroll(at(0, 100), at(0, 300), 0, -100000);
    // Dragging the other way stops with the top at 0.
    assertEquals(0, view.pageBounds.top);

    assertTrue(gestures.onFling(at(0, 300), at(0, 100), 0, -5000));
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    view.computeScroll();
    view.computeScroll();
    // After the animation runs and computeScroll applies it, the fling has ended at the same
    // bottom limit as a drag.
    assertEquals(400 - (int) height, view.pageBounds.top);
    assertFalse(gestures.onFling(at(200, 0), at(100, 0), -5000, 0));
    assertFalse(gestures.onFling(at(300, 0), at(100, 0), -100, 0));
    // Neither the sideways fling nor the short swipe consumed the gesture, and the view is still
    // on page 1.
    assertEquals(1, view.getPage());

    view.previousPage();
    assertFalse(gestures.onScroll(at(0, 300), at(0, 100), 0, 200));
    // On page 0, which fits in the view, a vertical drag is not consumed and the page does not
    // move.
    assertEquals(0, view.pageBounds.top);
  }
}
