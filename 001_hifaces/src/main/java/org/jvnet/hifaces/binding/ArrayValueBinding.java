/*
 * Adapts a writable Object[] property to the JSF value-binding API. Subclasses supply get and set,
 * and the JSF methods delegate to them, reporting Object[] as the type and the binding as
 * writable.
 */
package org.jvnet.hifaces.binding;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.PropertyNotFoundException;

public abstract class ArrayValueBinding extends ValueBinding {

  @Override
  public Class getType(FacesContext context) throws EvaluationException,
      PropertyNotFoundException {
    return Object[].class;
  }

  @Override
  public Object getValue(FacesContext context) throws EvaluationException,
      PropertyNotFoundException {
    return get();
  }

  public abstract Object[] get();

  /**
   * The cast lets null through as a null array, but any value that is not an object array throws
   * ClassCastException before set is reached.
   */
  @Override
  public void setValue(FacesContext context, Object value) throws EvaluationException,
      PropertyNotFoundException {
    set((Object[]) value);
  }

  public abstract void set(Object[] value);

  @Override
  public boolean isReadOnly(FacesContext context) throws EvaluationException,
      PropertyNotFoundException {
    return false;
  }
}
