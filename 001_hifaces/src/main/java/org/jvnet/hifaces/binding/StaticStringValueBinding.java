package org.jvnet.hifaces.binding;

/**
 * Special StringValueBinding implementation that always returns a particular
 * string value.
 */
public class StaticStringValueBinding extends StringValueBinding {

  private static final long serialVersionUID = 1L;

  private final String value;

  public StaticStringValueBinding(String value) {
    this.value = value;
  }

  @Override
  public String get() {
    return value;
  }
}
