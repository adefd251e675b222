/*
 * Exposes a writable Date through the JSF value-binding API by forwarding getValue and setValue to
 * the abstract get and set, with Date as the reported type.
 */
package org.jvnet.hifaces.binding;

import java.util.Date;

import javax.faces.context.FacesContext;

public abstract class DateValueBinding extends ValueBinding {

  @Override
  public Class getType(FacesContext context) {
    return Date.class;
  }

  @Override
  public Object getValue(FacesContext context) {
    return get();
  }

  public abstract Date get();

  /**
   * A value that is not a Date, such as a date string, throws ClassCastException, while null is
   * passed on.
   */
  @Override
  public void setValue(FacesContext context, Object value) {
    set((Date) value);
  }

  public abstract void set(Date value);

  @Override
  public boolean isReadOnly(FacesContext context) {
    return false;
  }
}
