/*
 * Wraps one fixed value as a zero-argument function whose invoke and call both return it, ignoring
 * any FacesContext.
 */
package org.jvnet.hifaces.function.impl;

import javax.faces.context.FacesContext;

import org.jvnet.hifaces.function.Function0;

public class Identity<T> extends Function0<T>{

  private static final long serialVersionUID = 1L;
  
  private final T x;

  public Identity(final T x) {
    // Reads the runtime class of x, so a null x throws NullPointerException here.
    super((Class<? extends T>) x.getClass());
    this.x=x;
  }

  @Override
  public T invoke( FacesContext facesContext ){
    return x;
  }

  @Override
  public T call() {
    return x;
  }
  
}
