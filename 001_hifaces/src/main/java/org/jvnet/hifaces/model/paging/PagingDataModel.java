package org.jvnet.hifaces.model.paging;

import java.util.Collections;

import javax.faces.model.DataModel;

/**
 * Data model based on paged of data where you can check data by current pages
 * of data without needing to fill whole table. You should implement DataPable
 * interface to get portions of data requested by this data model.
 * 
 * @param <T>
 *            Types of data table elements
 */
public class PagingDataModel<T> extends DataModel {

	// Page size
	private final int pageSize;
	// Used for request new portions of data
	private final DataPageable<T> dataPageable;
	// Current row index
	private int rowIndex;
	// Current loaded page
	private DataPage page;

	/**
	 * Constructor
	 * 
	 * @param pageSize
	 *            Used to crate new portions of data
	 * @param dataPageable
	 *            Used for request new portions of data
	 */
	public PagingDataModel(int pageSize, DataPageable<T> dataPageable) {
		this.pageSize = pageSize;
		this.dataPageable = dataPageable;
	}

	public void setWrappedData(Object data) {
		// Data comes only from the pageable, so wrapping other data is refused.
		throw new UnsupportedOperationException();
	}

	/**
	 * If this dataModel has a valid rowIndex, getRowData() to returns object in
	 * the collection at rowIndex. In other way it is possible to get only first
	 * elements of data set. If the underlying collection is a List, the object
	 * can be retrieved by calling List.get() with rowIndex. If the underlying
	 * collection doesn't have an ordering, the object returned by
	 * getRowData() is undefined
	 * 
	 * @return index current index of row, 0 based
	 */
	@Override
	public int getRowIndex() {
		return rowIndex;
	}

	/**
	 * Current data pointer setter. Use this method to point datamodel before
	 * invoking getRowData()
	 * 
	 */
	@Override
	public void setRowIndex(int rowIndex) {
		// Does not drop the cached page. getRowData refetches only when the index falls outside
		// that page.
		this.rowIndex = rowIndex;
	}

	/**
	 * @return size of data set maybe unknown
	 */
	@Override
	public int getRowCount() {
		// Loads a page if none is cached, so asking for the count may trigger a fetch.
		DataPage page = getPage();
		if (page == null) {
			return 0;
		}
		return page.getCount();
	}

	/**
	 * @return actual page rowIndex - requested rowIndex if it outside page size
	 */
	protected DataPage getPage() {
		if (page != null) {
			return page;
		}
		int rowIndex = getRowIndex();
		// Index -1 (no row selected) loads from the first row.
		int startRow = rowIndex == -1 ? 0 : rowIndex;
		// The page is cached and never cleared here. Its count stays until getRowData replaces the
		// page.
		page = getPage(startRow, pageSize);
		return page;
	}

	@Override
	public Object getRowData() {
		if (rowIndex < 0) {
			// Rejects -1 as well, so a row must be selected before reading.
			throw new IllegalArgumentException("Invalid rowIndex.");
		}

		if (page == null) {
			page = getPage(rowIndex, pageSize);
		}

		int datasetSize = page.getCount();
		int startRow = page.getStart();
		int nRows = page.getData().size();
		int endRow = startRow + nRows;

		// You can always check if size if greater, you should know the actual
		// size of a collection
		if (rowIndex >= datasetSize) {
			// Wraps to the first row, so with a count of 25, index 25 reads row 0. The stored
			// index is reset too.
			rowIndex = 0;
		}

		// Rows outside the cached page trigger a fetch of the page starting at the requested row.
		if (rowIndex < startRow) {
			page = getPage(rowIndex, pageSize);
			startRow = page.getStart();

		} else if (rowIndex >= endRow) {
			page = getPage(rowIndex, pageSize);
			startRow = page.getStart();
		}

		// Offset into the page: start 20 and row 27 read element 7.
		return page.getData().get(rowIndex - startRow);
	}

	@Override
	public Object getWrappedData() {
		// Returns only the cached page rows, never the whole dataset. It is empty until a page is
		// loaded.
		return (page == null) ? Collections.EMPTY_LIST : page.getData();
	}

	/**
	 * @return true if actual rowIndex is less than getRowCount()
	 */
    @Override
	public boolean isRowAvailable() {
		DataPage page = getPage();
		if (page == null) {
			return false;
		}
		int rowIndex = getRowIndex();
		if (rowIndex < 0) {
			return false;
		}
		// Checks against the dataset total, not the rows of the loaded page.
		if (rowIndex >= page.getCount()) {
			return false;
		}

		return true;
	}

	/**
	 * Delegated-to method to get a DataPage instance representing the requested
	 * range of data
	 * 
	 * @param start
	 *            Start index
	 * @param pageSize
	 *            Count of items
	 * @return page
	 */
	public DataPage getPage(int start, int pageSize) {
		// Every page load goes through here, so overriding this changes how pages are fetched.
		return dataPageable.getPage(start, pageSize);
	}

}
