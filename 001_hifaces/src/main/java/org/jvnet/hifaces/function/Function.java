/*
 * Base for typed functions that JSF can call as method bindings. It stores the declared result
 * class once and answers both getType forms from it, so the faces context is never consulted.
 */
package org.jvnet.hifaces.function;

import java.io.Serializable;

import javax.faces.context.FacesContext;
import javax.faces.el.MethodBinding;
import javax.faces.el.MethodNotFoundException;

public abstract class Function<R> extends MethodBinding implements Serializable {

  private final Class<? extends R> type;

  public Function(final Class<? extends R> type) {
    this.type = type;
  }

  @Override
  public final Class<? extends R> getType(final FacesContext facesContext)
      throws MethodNotFoundException {
    return getType();
  }

  public final Class<? extends R> getType() throws MethodNotFoundException {
    return type;
  }
}
