/*
 * Adapts a reflected no-argument method into a one-argument function whose argument is the target
 * object. The method's return type becomes the result class, and call and invoke behave alike.
 */
package org.jvnet.hifaces.function.impl;

import java.lang.reflect.Method;

import javax.faces.context.FacesContext;

import org.jvnet.hifaces.function.Function1;

public class Method0<R, T> extends Function1<R, T>{

  private static final long serialVersionUID = 1L;
  private final Method method;

  public Method0( Method method ) {
    super((Class<? extends R>) method.getReturnType() );
    this.method=method;
  }

  @Override
  public R call(  T $this ) throws Exception{
    // A null argument array counts as no arguments, and a static method ignores $this.
    return (R) method.invoke( $this, (Object[]) null );
  }

  @Override
  public R invoke(  FacesContext facesContext, T $this ) throws Exception{
    return (R) method.invoke( $this, (Object[]) null );
  }
  
}
