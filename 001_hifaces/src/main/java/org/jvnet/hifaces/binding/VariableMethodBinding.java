/*
 * Resolves the configured name through the application's VariableResolver on every invocation and
 * hands the resulting object to the abstract invoke, whose return value becomes the method result.
 * The JSF invocation arguments are ignored.
 */
package org.jvnet.hifaces.binding;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodNotFoundException;
import javax.faces.el.PropertyNotFoundException;

public abstract class VariableMethodBinding extends MethodBinding {

  private final String var;

  public VariableMethodBinding(String var) {
    this.var = var;
  }

  @Override
  public Object invoke(FacesContext facesContext, Object[] arguments)
      throws EvaluationException, MethodNotFoundException {
    // Resolution happens on each call, so the object can differ between invocations.
    Object value = facesContext.getApplication().getVariableResolver().resolveVariable(
        facesContext, var);
    return invoke(value);
  }

  public abstract Object invoke(Object value);

  @Override
  public Class getType(FacesContext facesContext) throws EvaluationException,
      PropertyNotFoundException {
    return Object.class;
  }
}
