package org.jvnet.hifaces.binding;

import javax.faces.context.FacesContext;

import org.jvnet.hifaces.function.Function0;

/**
 * VariableFunction is a special Function implementation that is dynamically
 * evaluated by getting the value of the specified faces variable from the
 * given FacesContext.
 */
public class VariableFunction<R> extends Function0<R> {

  private static final long serialVersionUID = 1L;

  private final String variableName;

  public VariableFunction(Class<? extends R> type, String variableName) {
    super(type);
    this.variableName = variableName;
  }

  @Override
  public R invoke(FacesContext facesContext) {
    // Unchecked cast; a value of the wrong type fails only where the caller uses it as R.
    return (R) facesContext.getApplication().getVariableResolver().resolveVariable(
        facesContext, variableName);
  }
}
