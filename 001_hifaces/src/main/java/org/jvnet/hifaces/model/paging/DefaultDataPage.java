/*
 * Completes the data page with a total count supplied by the caller and returned unchanged by
 * getCount.
 */
package org.jvnet.hifaces.model.paging;

import java.util.List;

public class DefaultDataPage <T> extends AbstractDataPage<T> {

  private int count;

  public DefaultDataPage(int start, int count, List<T> data) {
    super(start, data);
    this.count=count;
  }

  @Override
  public int getCount() {
    return count;
  }
}
