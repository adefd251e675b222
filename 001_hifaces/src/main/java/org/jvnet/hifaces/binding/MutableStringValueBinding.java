/*
 * String binding with overridable get and set; without overrides it reads null and discards
 * writes.
 */
package org.jvnet.hifaces.binding;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.PropertyNotFoundException;

/**
 * A mutable String value-binding.
 */
public class MutableStringValueBinding extends ValueBinding {

  @Override
  public Object getValue(FacesContext context) throws EvaluationException,
      PropertyNotFoundException {
    return get();
  }

  public String get() {
    return null;
  }

  /**
   * Any non-null value is converted with toString, so an Integer 42 is passed to set as "42"; null
   * stays null rather than becoming "null".
   */
  @Override
  public void setValue(FacesContext context, Object value) throws EvaluationException,
      PropertyNotFoundException {
    set((value == null) ? null : value.toString());
  }

  public void set(String value) {
  }

  @Override
  public boolean isReadOnly(FacesContext context) throws EvaluationException,
      PropertyNotFoundException {
    return false;
  }

  @Override
  public Class getType(FacesContext context) throws EvaluationException,
      PropertyNotFoundException {
    return String.class;
  }

}
