/*
 * Zero-argument function usable as a JSF method binding, which can derive new functions by
 * reflection on its declared result type. A JSF call enters through the array form of invoke,
 * which calls the context form, which by default calls call, so a subclass overrides whichever
 * level it needs. The method and property helpers look up a method or getter and setter on the
 * declared type and wrap each one reflectively. They then compose that wrapper with this function,
 * so this function's result feeds the wrapper.
 */
package org.jvnet.hifaces.function;

import java.io.Serializable;
import java.lang.reflect.Method;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodNotFoundException;
import javax.faces.el.ValueBinding;

import org.apache.commons.beanutils.MethodUtils;
import org.jvnet.hifaces.function.impl.Method0;
import org.jvnet.hifaces.function.impl.Method1;
import org.jvnet.hifaces.function.impl.Method2;
import org.jvnet.hifaces.function.util.FunctionUtils;

public abstract class Function0<R> extends Function<R> implements Serializable {

  public Function0(final Class<? extends R> type){
    super(type);
  }

  @Override
  public Object invoke(final FacesContext facesContext, final Object[] args)
      throws EvaluationException, MethodNotFoundException {
    // The assert runs only when assertions are enabled, so otherwise extra elements are ignored.
    // Every exception from the chain below, checked or not, reaches the caller as
    // EvaluationException.
    assert args.length == 0;
    try {
      return invoke(facesContext);
    } catch (final Exception ex) {
      throw new EvaluationException(ex);
    }
  }

  public R invoke(final FacesContext facesContext) throws Exception {
    return call();
  }

  /**
   * The default yields null, so a subclass that overrides neither this nor the context form always
   * evaluates to null.
   */
  public R call() throws Exception {
    return null;
  }

  public ValueBinding asValueBinding() {
    return asProperty();
  }

  /**
   * Each call builds a new read-only Property0, since no setter is passed.
   */
  public Property0<R> asProperty() {
    return new Property0<R>(this);
  }
  
  public <T> Function0<T> method(final String methodName) {
    // The lookup uses the type given to the constructor, not the runtime class of a result, so a
    // method declared only on a subclass is not found. A miss returns null, which becomes
    // IllegalArgumentException.
    final Method method = MethodUtils.getAccessibleMethod(getType(), methodName, (Class[]) null);
    if (method == null) {
      throw new IllegalArgumentException("Method [" + methodName + "]does not exist.");
    }

    final Method0<T,R> m = new Method0<T,R>(method);
    return m.compose(this);
  }
  
  
  public <T,P> Function1<T,P> method(final String methodName, final Class<? extends P> arg0) {
    // The parameter must match arg0 as given. The derived function still takes that one argument,
    // while this function supplies the target.
    final Method method = MethodUtils.getAccessibleMethod(getType(), methodName, new Class[] {arg0});
    if (method == null) {
      throw new IllegalArgumentException("Method [" + methodName + "]does not exist.");
    }

    final Method1<T,R,P> m = new Method1<T,R,P>(method);
    return m.compose0(this);
  }
  

  public <T> Property0<T> property(final String name) {
    final Method getter = FunctionUtils.getter(getType(), name);
    if (getter == null) {
      throw new IllegalArgumentException("Invalid property name, getter could not be found.");
    }

    final Function0<T> get = new Method0<T,R>(getter).compose(this);

    // The setter is searched with the getter's return type as its parameter. If none is found, the
    // property is read-only.
    final Method setter = FunctionUtils.setter(getType(), name, getter.getReturnType());
    if (setter == null) {
      return new Property0<T>(get);
    }
    final Function1<Void,T> set = new Method1<Void,R,T>(setter).compose0(this);

    return new Property0<T>(get, set);
  }

  public <T, P> Property1<T, P> property(final String name,
      final Class<? extends P> arg) {
    final Method getter = FunctionUtils.getter(getType(), name, new Class[] {arg});
    if (getter == null) {
      throw new IllegalArgumentException("Invalid property name, getter could not be found.");
    }

    final Function1<T, P> get = new Method1<T,R,P>(getter).compose0(this);

    // The setter takes the extra argument first and the value second, matching the
    // Function2<Void,P,T> it becomes.
    final Method setter = FunctionUtils.setter(getType(), name, new Class[] {arg}, getter.getReturnType());
    if (setter == null) {
      return new Property1<T, P>(get);
    }
    final Function2<Void, P, T> set = new Method2<Void,R,P,T>(setter).compose0(this);

    return new Property1<T, P>(get, set);
  }

}
