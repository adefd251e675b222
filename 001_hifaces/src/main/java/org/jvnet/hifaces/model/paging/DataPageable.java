package org.jvnet.hifaces.model.paging;

/**
 * Called by PagingDataModel with a zero-based first row and its fixed page size.
 */
public interface DataPageable <T> {

  /**
   * Get DataPage for particular dataset
   */
  public DataPage<T> getPage(int firstItem, int pageSize);
}
