/*
 * Derives a value from the result of another binding. getValue and setValue each evaluate the base
 * binding again, cast the result to T and pass it to get or set. Subclasses implement get; writing
 * throws unless set is overridden, and isReadOnly reports true either way.
 */
package org.jvnet.hifaces.binding;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.PropertyNotFoundException;

/**
 * RelativeValueBinding is a special ValueBinding that is evaluated against the
 * value of a base binding.
 */
public abstract class RelativeValueBinding<T, V> extends ValueBinding<V> {

  private final Class<? extends T> type;
  private final javax.faces.el.ValueBinding baseValueBinding;

  public RelativeValueBinding(Class<? extends T> type,
      javax.faces.el.ValueBinding baseValueBinding) {
    this.type = type;
    this.baseValueBinding = baseValueBinding;
  }

  @SuppressWarnings("unchecked")
  @Override
  public V getValue(FacesContext facesContext) throws EvaluationException,
      PropertyNotFoundException {
    // The cast is erased at runtime, so a base of the wrong type surfaces only inside get; a null
    // base is passed on as it is.
    T base = (T) baseValueBinding.getValue(facesContext);
    return get(base);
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

    T base = (T) baseValueBinding.getValue(facesContext);
    set(base, (V) value);
  }

  public abstract V get(T base);

  public void set(T base, V value) {
    throw new UnsupportedOperationException();
  }
}
