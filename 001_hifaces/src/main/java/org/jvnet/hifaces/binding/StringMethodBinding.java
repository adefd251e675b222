package org.jvnet.hifaces.binding;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodNotFoundException;

/**
 * StringMethodBinding extends MethodBinding to provide a binding to a method
 * that returns a string value and takes no parameters.
 */
public class StringMethodBinding extends MethodBinding {

  @Override
  public Class getType(FacesContext context) throws MethodNotFoundException {
    return String.class;
  }

  /**
   * The arguments are ignored; the result is whatever execute returns, null by default.
   */
  @Override
  public Object invoke(FacesContext context, Object[] arguments)
      throws EvaluationException, MethodNotFoundException {
    return execute();
  }

  protected String execute() {
    return null;
  }
}
