package org.jvnet.hifaces.binding;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodNotFoundException;

/**
 * VoidMethodBinding extends MethodBinding to provide a binding to a method that
 * returns no value and takes no parameters.
 */
public abstract class VoidMethodBinding extends MethodBinding {

  private static final long serialVersionUID = 1L;

  /**
   * Pairs with invoke, which always returns null.
   */
  @Override
  public Class getType(FacesContext facesContext) throws MethodNotFoundException {
    return Void.class;
  }

  /**
   * The arguments are ignored; only the no-argument execute is run.
   */
  @Override
  public Object invoke(FacesContext facesContext, Object[] arguments)
      throws EvaluationException, MethodNotFoundException {
    execute();
    return null;
  }

  protected abstract void execute();
}
