/*
 * Adapts a reflected two-parameter method into a three-argument function. The first argument is
 * the target object, the next two are passed in order, and the FacesContext is ignored.
 */
package org.jvnet.hifaces.function.impl;

import java.lang.reflect.Method;

import javax.faces.context.FacesContext;

import org.jvnet.hifaces.function.Function3;

public class Method2<R, T, P0, P1> extends Function3<R, T, P0, P1>{

  private static final long serialVersionUID = 1L;
  
  private final Method method;

  public Method2( Method method ) {
    super((Class<? extends R>) method.getReturnType());
    this.method=method;
  }

  @Override
  public R call( T $this, P0 arg0, P1 arg1 ) throws Exception{
    // Arguments follow the declared parameter order, and a type mismatch makes Method.invoke throw
    // IllegalArgumentException.
    return (R) method.invoke( $this, arg0, arg1 );
  }

  @Override
  public R invoke(  FacesContext facesContext, T $this, P0 arg0, P1 arg1 ) throws Exception{
    return (R) method.invoke( $this, arg0, arg1 );
  }
    
}
