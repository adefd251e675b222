/*
 * Forwards JSF reads and writes of a Double property to the abstract get and set, reporting Double
 * as the type and the binding as writable.
 */
package org.jvnet.hifaces.binding;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.PropertyNotFoundException;

/**
 * A Double backed, writable value-binding.
 */
public abstract class DoubleValueBinding extends ValueBinding {

  @Override
  public Class getType(FacesContext context) throws EvaluationException,
      PropertyNotFoundException {
    return Double.class;
  }

  @Override
  public Object getValue(FacesContext context) throws EvaluationException,
      PropertyNotFoundException {
    return get();
  }

  public abstract Double get();

  @Override
  public boolean isReadOnly(FacesContext context) {
    return false;
  }

  /**
   * The cast is to Double, not Number, so an Integer such as 5 throws ClassCastException instead
   * of becoming 5.0; null reaches set unchanged.
   */
  @Override
  public void setValue(FacesContext context, Object value) throws EvaluationException,
      PropertyNotFoundException {
    set((Double) value);
  }

  public abstract void set(Double value);
}
