/*
 * Binds to a named faces variable, resolving it through the application's VariableResolver on each
 * read or write. Reads pass the resolved object through get(FacesContext, T) to get(T), which by
 * default returns the variable itself, so subclasses can derive a value at either level. Writes
 * resolve the variable and hand it, with the new value, to set, which throws unless overridden.
 */
package org.jvnet.hifaces.binding;

import java.io.Serializable;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.PropertyNotFoundException;

/**
 * VariableValueBinding is a special ValueBinding implementation that is
 * dynamically evaluated by getting the value of the specified faces variable
 * from the current faces context.
 */
public class VariableValueBinding<T, V> extends ValueBinding<V> implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String variableName;

  public VariableValueBinding(String var) {
    this.variableName = var;
  }

  @Override
  public boolean isReadOnly(FacesContext facesContext) throws EvaluationException,
      PropertyNotFoundException {
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void setValue(FacesContext facesContext, Object value) throws EvaluationException,
      PropertyNotFoundException {
    T variable = (T) facesContext.getApplication().getVariableResolver().resolveVariable(
        facesContext, variableName);
    set(variable, value);
  }

  @SuppressWarnings("unchecked")
  @Override
  public V getValue(FacesContext facesContext) throws EvaluationException,
      PropertyNotFoundException {
    T value = (T) facesContext.getApplication().getVariableResolver().resolveVariable(
        facesContext, variableName);
    return get(facesContext, value);
  }

  public V get(FacesContext facesContext, T var) {
    return get(var);
  }

  @SuppressWarnings("unchecked")
  public V get(T var) {
    return (V) var;
  }

  public void set(Object variable, Object value) {
    throw new UnsupportedOperationException();
  }

  @Override
  public Class getType(FacesContext facesContext) throws EvaluationException,
      PropertyNotFoundException {
    return Object.class;
  }

  /**
   * Renders the name as an EL expression; a variable named user gives #{user}.
   */
  @Override
  public String getExpressionString() {
    return "#{" + variableName + "}";
  }
}
