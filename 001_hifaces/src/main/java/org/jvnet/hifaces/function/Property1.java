/*
 * Property whose getter and setter take one extra leading argument. It is not a binding itself:
 * bind or compose turns it into a Property0 by filling that argument in the getter and in the
 * setter's first slot.
 */
package org.jvnet.hifaces.function;

public class Property1<R, P> {

  private final Class<? extends R> type;
  private final Function1<R, P> getter;
  private final Function2<?,P, R> setter;

  public Property1(final Function1<R, P> getter, final Function2<?,P, R> setter) {
    type = getter.getType();
    this.getter = getter;
    this.setter = setter;
  }

  public Property1(final Function1<R, P> getter) {
    type = getter.getType();
    this.getter = getter;
    setter = null;
  }

  public Class<? extends R> getType() {
    return type;
  }

  public Property0<R> bind(final P arg) {
    final Function0<R> getter = this.getter.bind(arg);
    if (setter == null) {
      return new Property0<R>(getter);
    }
    // The setter's first slot is the argument and its second is the value. Fixing slot 0 therefore
    // leaves a Function1 that takes the value, as Property0 requires.
    final Function1<?,R> setter = this.setter.bind0(arg);
    return new Property0<R>(getter, setter);
  }

  public Property0<R> compose(final Function0<P> arg) {
    final Function0<R> getter = this.getter.compose(arg);
    if (setter == null) {
      return new Property0<R>(getter);
    }
    // The supplier is shared by getter and setter, so each read and each write evaluates it
    // separately.
    final Function1<?,R> setter = this.setter.compose0(arg);
    return new Property0<R>(getter, setter);
  }

}
