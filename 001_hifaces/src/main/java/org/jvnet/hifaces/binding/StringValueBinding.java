/*
 * Adapts one abstract string source to a value binding: the type is always String, every read
 * calls get, isReadOnly is always true, and any write throws PropertyNotFoundException.
 */
package org.jvnet.hifaces.binding;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.PropertyNotFoundException;

/**
 * A String backed, read-only value-binding.
 */
public abstract class StringValueBinding extends ValueBinding {

  @Override
  public Class getType(FacesContext context) throws EvaluationException,
      PropertyNotFoundException {
    return String.class;
  }

  @Override
  public Object getValue(FacesContext context) throws EvaluationException,
      PropertyNotFoundException {
    return get();
  }

  /**
   * Called anew on each getValue with no caching, so a subclass may return a different string, or
   * null, on each evaluation; the FacesContext is not handed on.
   */
  public abstract String get();

  @Override
  public boolean isReadOnly(FacesContext context) throws EvaluationException,
      PropertyNotFoundException {
    return true;
  }

  /**
   * The value is not writeable.
   */
  @Override
  public void setValue(FacesContext context, Object value) throws EvaluationException,
      PropertyNotFoundException {
    throw new PropertyNotFoundException("The value is read-only.");
  }
}
