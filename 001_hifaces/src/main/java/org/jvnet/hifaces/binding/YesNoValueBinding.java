/*
 * Narrows RelativeValueBinding to a Boolean result that subclasses compute from the base object.
 */
package org.jvnet.hifaces.binding;

public abstract class YesNoValueBinding<T> extends RelativeValueBinding<T, Boolean> {

  public YesNoValueBinding(Class<? extends T> type, javax.faces.el.ValueBinding baseValueBinding) {
    super(type, baseValueBinding);
  }

  @Override
  public abstract Boolean get(T base);
}
