/*
 * Holds the start index and row list of one page of data and leaves getCount to subclasses. Both
 * values are fixed at construction, and the list is returned as given.
 */
package org.jvnet.hifaces.model.paging;

import java.util.List;

abstract public class AbstractDataPage <T> implements DataPage<T> {

  final private int start;
  final private List<T> data;

  public AbstractDataPage(int start, List<T> data) {
    this.start = start;
    this.data = data;
  }

  @Override
  public int getStart() {
    return start;
  }

  @Override
  public List<T> getData() {
    return data;
  }
}
