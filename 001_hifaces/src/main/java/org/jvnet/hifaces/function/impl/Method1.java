/*
 * Adapts a reflected one-parameter method into a two-argument function. The first argument is the
 * target object, the second is passed as the method's parameter, and the FacesContext is ignored.
 */
package org.jvnet.hifaces.function.impl;

import java.lang.reflect.Method;

import javax.faces.context.FacesContext;

import org.jvnet.hifaces.function.Function2;

public class Method1<R, T, P> extends Function2<R, T, P>{

  private static final long serialVersionUID = 1L;
  
  private final Method method;

  public Method1( Method method ) {
    super((Class<? extends R>) method.getReturnType());
    this.method=method;
  }

  @Override
  public R call(  T $this, P arg0 ) throws Exception{
    // Exceptions thrown by the method arrive wrapped in InvocationTargetException.
    return (R) method.invoke( $this, arg0 );
  }

  @Override
  public R invoke(  FacesContext facesContext, T $this, P arg0 ) throws Exception{
    return (R) method.invoke( $this, arg0 );
  }
  
}
