package org.jvnet.hifaces.model.paging;

import java.util.List;

/**
 * Page of data and information who you can get it
 */
public interface DataPage <T> {

  /**
   * @return begin index
   */
  public int getStart();

  /**
   * @return data size that can be checked next
   */
  public int getCount();

  /**
   * @return page data
   */
  public List<T> getData();
}
