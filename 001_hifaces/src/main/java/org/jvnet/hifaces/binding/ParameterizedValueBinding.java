/*
 * Computes a value from a target binding plus a list of argument bindings. Each read or write
 * first evaluates the target, then every argument binding, against the given FacesContext, and
 * hands the results to the abstract get or the overridable set. Nothing is cached, so the bindings
 * are evaluated again on every call. The nested Single variant fixes the argument count at one and
 * unpacks it into a typed parameter.
 */
package org.jvnet.hifaces.binding;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.PropertyNotFoundException;

/**
 * ParameterizedValueBinding is a special ValueBinding that is evaluated
 * against the value of a target binding and the values of argument bindings.
 */
public abstract class ParameterizedValueBinding<T, V> extends ValueBinding<V> {

  private static final long serialVersionUID = 1L;

  private final javax.faces.el.ValueBinding target;
  private final javax.faces.el.ValueBinding[] arguments;

  public ParameterizedValueBinding(javax.faces.el.ValueBinding target,
      javax.faces.el.ValueBinding[] arguments) {
    this.target = target;
    this.arguments = arguments;
  }

  @Override
  public Object getValue(FacesContext facesContext) throws EvaluationException,
      PropertyNotFoundException {
    T base = getBase(facesContext);
    Object[] args = getArguments(facesContext);
    return get(base, args);
  }

  /**
   * The cast is unchecked; because of erasure, a target value of the wrong type is not caught here
   * but only where the subclass first uses it as T.
   */
  @SuppressWarnings("unchecked")
  private T getBase(FacesContext facesContext) {
    return (T) target.getValue(facesContext);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void setValue(FacesContext facesContext, Object value) throws EvaluationException,
      PropertyNotFoundException {
    T base = getBase(facesContext);
    Object[] args = getArguments(facesContext);
    set(base, args, (V) value);
  }

  /**
   * Reports read-only even though setValue still forwards to set, which throws
   * UnsupportedOperationException unless a subclass overrides it.
   */
  @Override
  public boolean isReadOnly(FacesContext facesContext) throws EvaluationException,
      PropertyNotFoundException {
    return true;
  }

  /**
   * Values keep the order of the bindings array, so two bindings give args[0] and args[1]; an
   * empty array yields an empty args array.
   */
  private Object[] getArguments(FacesContext facesContext) {
    Object[] args = new Object[arguments.length];
    for (int index = 0; index < arguments.length; index++) {
      args[index] = arguments[index].getValue(facesContext);
    }
    return args;
  }

  public abstract V get(T base, Object[] arguments);

  public void set(T base, Object[] arguments, V value) {
    throw new UnsupportedOperationException();
  }

  /**
   * Wraps its one argument binding in a one-element array, so arguments[0] always exists; its own
   * set takes the value before the argument.
   */
  public static abstract class Single<T, U, V> extends ParameterizedValueBinding<T, V> {

    public Single(javax.faces.el.ValueBinding base, javax.faces.el.ValueBinding argument) {
      super(base, new javax.faces.el.ValueBinding[] {argument});
    }

    @SuppressWarnings("unchecked")
    @Override
    public V get(T base, Object[] arguments) {
      return get(base, (U) arguments[0]);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void set(T base, Object[] arguments, V value) {
      set(base, value, (U) arguments[0]);
    }

    public abstract V get(T base, U argument);

    public void set(T base, V value, U argument) {
      throw new UnsupportedOperationException();
    }

  }
}
