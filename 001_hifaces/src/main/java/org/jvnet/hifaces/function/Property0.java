/*
 * JSF value binding built from a zero-argument getter function and an optional one-argument setter
 * function. Reads evaluate the getter with the faces context, writes pass the value to the setter,
 * and a missing setter marks the binding read-only. The reported type is the getter's declared
 * type, fixed at construction.
 */
package org.jvnet.hifaces.function;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.PropertyNotFoundException;
import javax.faces.el.ValueBinding;

public class Property0<R> extends ValueBinding {

  private final Class<? extends R> type;
  private final Function0<R> getter;
  private final Function1<?,R> setter;

  public Property0(final Function0<R> getter, final Function1<?,R> setter) {
    type = getter.getType();
    this.getter = getter;
    this.setter = setter;
  }

  public Property0(final Function0<R> getter) {
    type = getter.getType();
    this.getter = getter;
    setter = null;
  }

  @Override
  public Class getType(final FacesContext facesContext)
      throws EvaluationException, PropertyNotFoundException {
    return getType();
  }

  public Class<? extends R> getType() {
    return type;
  }

  @Override
  public Object getValue(final FacesContext facesContext)
      throws EvaluationException, PropertyNotFoundException {
    try {
      return getter.invoke(facesContext);
    } catch (final Exception ex) {
      throw new EvaluationException(ex);
    }
  }

  @Override
  public boolean isReadOnly(final FacesContext facesContext)
      throws EvaluationException, PropertyNotFoundException {
    return setter == null;
  }

  @Override
  public void setValue(final FacesContext facesContext, final Object value)
      throws EvaluationException, PropertyNotFoundException {
    // This check sits outside the try, so writing to a read-only binding surfaces as
    // UnsupportedOperationException, not EvaluationException.
    if (setter == null) {
      throw new UnsupportedOperationException();
    }
    try {
      @SuppressWarnings("unchecked")
      final R r = (R) value;
      setter.invoke(facesContext, r);
    } catch (final Exception ex) {
      throw new EvaluationException(ex);
    }
  }

}
