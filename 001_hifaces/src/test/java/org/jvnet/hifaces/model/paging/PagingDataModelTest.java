/*
 * Checks that the paging data model asks its source for ten rows at a time, keeps only the page it
 * fetched last, and serves rows from that page until an index falls outside it.
 */
package org.jvnet.hifaces.model.paging;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class PagingDataModelTest extends TestCase {

	/**
	 * Holds each page request the model makes, as firstItem and pageSize, so a test can count
	 * fetches and check their bounds.
	 */
	private final List<int[]> requests = new ArrayList<int[]>();

	private final DataPageable<String> rows = new DataPageable<String>() {
		public DataPage<String> getPage(int firstItem, int pageSize) {
			requests.add(new int[] { firstItem, pageSize });
			List<String> data = new ArrayList<String>();
			// The source holds 25 rows, so a page starting at 20 gets only five; the total of 25
			// is passed on whatever page is asked for.
			for (int i = firstItem; i < Math.min(firstItem + pageSize, 25); i++) {
				data.add("row" + i);
			}
			return new DefaultDataPage<String>(firstItem, 25, data);
		}
	};

	public void testPagesAcrossTheBoundary() {
		PagingDataModel<String> model = new PagingDataModel<String>(10, rows);
		model.setRowIndex(-1);
		assertEquals(25, model.getRowCount());
		assertEquals(1, requests.size());

		model.setRowIndex(9);
		assertTrue(model.isRowAvailable());
		assertEquals("row9", model.getRowData());
		// Row 9 comes from the page already fetched, so no second request is made.
		assertEquals(1, requests.size());

		model.setRowIndex(10);
		assertEquals("row10", model.getRowData());
		// Row 10 lies past the first page, so the model fetches the page that starts at 10, with
		// size 10.
		assertEquals(2, requests.size());
		assertEquals(10, requests.get(1)[0]);
		assertEquals(10, requests.get(1)[1]);

		model.setRowIndex(3);
		assertEquals("row3", model.getRowData());
		// Going back to row 3 fetches again, because only the current page is kept.
		assertEquals(3, requests.size());

		model.setRowIndex(25);
		// Index 25 equals the row count, one past the last row.
		assertFalse(model.isRowAvailable());
	}

	public void testRowDataNeedsARow() {
		PagingDataModel<String> model = new PagingDataModel<String>(10, rows);
		model.setRowIndex(-1);
		try {
			model.getRowData();
			fail();
		} catch (IllegalArgumentException ex) {
		}
		try {
			model.setWrappedData(new ArrayList<String>());
			fail();
		} catch (UnsupportedOperationException ex) {
		}
	}
}
