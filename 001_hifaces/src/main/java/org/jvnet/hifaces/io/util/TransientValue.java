package org.jvnet.hifaces.io.util;

import java.io.Serializable;

/**
 * Serializable holder of a value that is itself never serialized; after
 * deserialization the held value is <code>null</code>
 */
public class TransientValue<T> implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Transient, so a session holding this holder can still be serialized when the value itself is
   * not.
   */
  private transient T value;

  /**
   * Create a value holder instance and sets its value
   */
  public TransientValue(T object) {
    this.value = object;
  }

  /**
   * Returns current value (that can be <code>null</code> after serialization)
   */
  public T get() {
    return value;
  }
}
