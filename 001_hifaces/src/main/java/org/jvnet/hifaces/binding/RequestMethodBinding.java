/*
 * Method binding that runs against the object stored in the request map under the given name,
 * passing that object to the abstract invoke and ignoring the invocation arguments.
 */
package org.jvnet.hifaces.binding;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodNotFoundException;
import javax.faces.el.PropertyNotFoundException;

public abstract class RequestMethodBinding extends MethodBinding {

  private final String var;

  public RequestMethodBinding(String var) {
    this.var = var;
  }

  @Override
  public Object invoke(FacesContext facesContext, Object[] arguments)
      throws EvaluationException, MethodNotFoundException {
    // A missing key yields null, which is passed to invoke without a check.
    Object value = facesContext.getExternalContext().getRequestMap().get(var);
    return invoke(value);
  }

  public abstract Object invoke(Object value);

  @Override
  public Class getType(FacesContext facesContext) throws EvaluationException,
      PropertyNotFoundException {
    return Object.class;
  }
}
