package org.jvnet.hifaces.binding;

import java.io.Serializable;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.PropertyNotFoundException;

/**
 * Serializable base class for the JSF {@link javax.faces.el.ValueBinding} API,
 * reporting {@code Object} as the type by default.
 */
public abstract class ValueBinding<T> extends javax.faces.el.ValueBinding implements
    Serializable {

  /**
   * Subclasses override this when they know a narrower type.
   */
  @Override
  public Class getType(FacesContext facesContext) throws EvaluationException,
      PropertyNotFoundException {
    return Object.class;
  }

}
