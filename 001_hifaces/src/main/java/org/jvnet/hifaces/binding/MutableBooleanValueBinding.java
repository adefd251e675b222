/*
 * Boolean binding whose storage is left to subclasses. get defaults to false and set does nothing,
 * so an instance without overrides reads false and ignores writes.
 */
package org.jvnet.hifaces.binding;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.PropertyNotFoundException;

public class MutableBooleanValueBinding extends ValueBinding {

  @Override
  public Object getValue(FacesContext context) throws EvaluationException,
      PropertyNotFoundException {
    return get();
  }

  public boolean get() {
    return false;
  }

  /**
   * Only a Boolean object is unwrapped; null and the String "true" both become false, since no
   * parsing is done.
   */
  @Override
  public void setValue(FacesContext context, Object value) throws EvaluationException,
      PropertyNotFoundException {
    set(((value instanceof Boolean) ? ((Boolean) value).booleanValue() : false));
  }

  public void set(boolean value) {
  }

  @Override
  public boolean isReadOnly(FacesContext context) throws EvaluationException,
      PropertyNotFoundException {
    return false;
  }

  @Override
  public Class getType(FacesContext context) throws EvaluationException,
      PropertyNotFoundException {
    return Boolean.class;
  }

}
