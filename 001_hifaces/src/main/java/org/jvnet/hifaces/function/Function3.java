/*
 * Three-argument function in the same scheme, with partial application of any single slot. Each
 * bindN stores a value, and each composeN stores a zero-argument supplier for slot N. Either one
 * yields a Function2 over the two remaining slots in their original order. The all-at-once bind
 * and compose chain through slot-0 forms down to a Function0. Each wrapper forwards the declared
 * type and overrides both invoke and call, putting the filled slot back at its position before
 * delegating.
 */
package org.jvnet.hifaces.function;

import java.io.Serializable;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodNotFoundException;

public abstract class Function3<R,P0,P1,P2> extends Function<R> implements Serializable {

  public Function3(final Class<? extends R> type){
    super(type);
  }
  
  @Override
  public Object invoke(final FacesContext facesContext, final Object[] args)
      throws EvaluationException, MethodNotFoundException {
    // As in the smaller arities, a short or null array throws inside the try and is reported as
    // EvaluationException, while each element is cast unchecked.
    assert args.length == 3;
    try {
      @SuppressWarnings("unchecked")
      final P0 arg0 = (P0) args[0];
      @SuppressWarnings("unchecked")
      final P1 arg1 = (P1) args[1];
      @SuppressWarnings("unchecked")
      final P2 arg2 = (P2) args[2];
      return invoke(facesContext, arg0, arg1, arg2);

    } catch (final Exception ex) {
      throw new EvaluationException(ex);
    }
  }

  public R invoke(final FacesContext facesContext, final P0 arg0, final P1 arg1,
      final P2 arg2) throws Exception {
    return call(arg0, arg1, arg2);
  }

  public R call(final P0 arg0, final P1 arg1, final P2 arg2) throws Exception {
    return null;
  }

  public Function2<R,P1,P2> bind0(final P0 arg0) {
    return new Bound0<R, P0, P1, P2>(this, arg0);
  }

  /**
   * The returned Function2's first slot maps to slot 0 and its second to slot 2.
   */
  public Function2<R,P0,P2> bind1(final P1 arg1) {
    return new Bound1<R, P0, P1, P2>(this, arg1);
  }

  public Function2<R,P0,P1> bind2(final P2 arg2) {
    return new Bound2<R, P0, P1, P2>(this, arg2);
  }

  public Function0<R> bind(final P0 arg0, final P1 arg1, final P2 arg2) {
    // Trace for bind(a, b, c): Bound0 fixes a and leaves (P1, P2). Its bind0 fixes b and leaves
    // P2. Function1.bind then fixes c. Calling the result unwinds through three delegations to
    // f.call(a, b, c).
    return bind0(arg0).bind0(arg1).bind(arg2);
  }


  public Function2<R,P1,P2> compose0(final Function0<P0> arg0) {
    return new Composed0<R, P0, P1, P2>(this, arg0);
  }

  public Function2<R,P0,P2> compose1(final Function0<P1> arg1) {
    return new Composed1<R, P0, P1, P2>(this, arg1);
  }

  public Function2<R,P0,P1> compose2(final Function0<P2> arg2) {
    return new Composed2<R, P0, P1, P2>(this, arg2);
  }

  public Function0<R> compose(final Function0<P0> arg0, final Function0<P1> arg1,
      final Function0<P2> arg2) {
    // Suppliers run from the last slot back. Calling the result evaluates arg2 first, then arg1
    // inside the Function2 composition, then arg0 inside this Composed0, and only then calls f.
    return compose0(arg0).compose0(arg1).compose(arg2);
  }

  public static class Bound0<R,P0,P1,P2> extends Function2<R,P1,P2> {
    private static final long serialVersionUID = 1L;

    private final Function3<R,P0,P1,P2> f;
    /**
     * The bound value is serialized with the wrapper, so serialization needs it to be
     * serializable.
     */
    private final P0 arg0;

    public Bound0(final Function3<R,P0,P1,P2> f, final P0 arg0) {
      super(f.getType());
      this.f = f;
      this.arg0 = arg0;
    }

    @Override
    public R invoke(final FacesContext facesContext, final P1 arg1,
        final P2 arg2) throws Exception {
      // The stored value goes back into slot 0, ahead of the two arguments this wrapper still
      // takes.
      return f.invoke(facesContext, arg0, arg1, arg2);
    }

    @Override
    public R call(final P1 arg1, final P2 arg2) throws Exception {
      return f.call(arg0, arg1, arg2);
    }
  }

  public static class Bound1<R,P0,P1,P2> extends Function2<R,P0,P2> {
    private static final long serialVersionUID = 1L;

    private final Function3<R,P0,P1,P2> f;
    private final P1 arg1;

    public Bound1(final Function3<R,P0,P1,P2> f, final P1 arg1) {
      super(f.getType());
      this.f = f;
      this.arg1 = arg1;
    }

    @Override
    public R invoke(final FacesContext facesContext, final P0 arg0,
        final P2 arg2) throws Exception {
      return f.invoke(facesContext, arg0, arg1, arg2);
    }

    @Override
    public R call(final P0 arg0, final P2 arg2) throws Exception {
      return f.call(arg0, arg1, arg2);
    }
  }

  public static class Bound2<R,P0,P1,P2> extends Function2<R,P0,P1> {
    private static final long serialVersionUID = 1L;

    private final Function3<R,P0,P1,P2> f;
    private final P2 arg2;

    public Bound2(final Function3<R,P0,P1,P2> f, final P2 arg2) {
      super(f.getType());
      this.f = f;
      this.arg2 = arg2;
    }

    @Override
    public R invoke(final FacesContext facesContext, final P0 arg0,
        final P1 arg1) throws Exception {
      // The stored value goes into the last slot, after the two arguments passed by the caller.
      return f.invoke(facesContext, arg0, arg1, arg2);
    }

    @Override
    public R call(final P0 arg0, final P1 arg1) throws Exception {
      return f.call(arg0, arg1, arg2);
    }
  }

  public static class Composed0<R,P0,P1,P2> extends Function2<R,P1,P2> {
    private static final long serialVersionUID = 1L;

    private final Function3<R,P0,P1,P2> f;
    private final Function0<P0> arg0;

    public Composed0(final Function3<R,P0,P1,P2> f, final Function0<P0> arg0) {
      super(f.getType());
      this.f = f;
      this.arg0 = arg0;
    }

    @Override
    public R invoke(final FacesContext facesContext, final P1 arg1,
        final P2 arg2) throws Exception {
      // arg0's supplier runs before f, with the same context, each time this is invoked. An
      // exception from it stops f from running.
      return f.invoke(facesContext, arg0.invoke(facesContext), arg1, arg2);
    }

    @Override
    public R call(final P1 arg1, final P2 arg2) throws Exception {
      return f.call(arg0.call(), arg1, arg2);
    }
  }

  public static class Composed1<R,P0,P1,P2> extends Function2<R,P0,P2> {
    private static final long serialVersionUID = 1L;

    private final Function3<R,P0,P1,P2> f;
    private final Function0<P1> arg1;

    public Composed1(final Function3<R,P0,P1,P2> f, final Function0<P1> arg1) {
      super(f.getType());
      this.f = f;
      this.arg1 = arg1;
    }

    @Override
    public R invoke(final FacesContext facesContext, final P0 arg0,
        final P2 arg2) throws Exception {
      return f.invoke(facesContext, arg0, arg1.invoke(facesContext), arg2);
    }

    @Override
    public R call(final P0 arg0, final P2 arg2) throws Exception {
      return f.call(arg0, arg1.call(), arg2);
    }
  }

  public static class Composed2<R,P0,P1,P2> extends Function2<R,P0,P1> {
    private static final long serialVersionUID = 1L;

    private final Function3<R,P0,P1,P2> f;
    private final Function0<P2> arg2;

    public Composed2(final Function3<R,P0,P1,P2> f, final Function0<P2> arg2) {
      super(f.getType());
      this.f = f;
      this.arg2 = arg2;
    }

    @Override
    public R invoke(final FacesContext facesContext, final P0 arg0,
        final P1 arg1) throws Exception {
      // The supplier for slot 2 is evaluated on every invocation, after the caller has already
      // given slots 0 and 1.
      return f.invoke(facesContext, arg0, arg1, arg2.invoke(facesContext));
    }

    @Override
    public R call(final P0 arg0, final P1 arg1) throws Exception {
      return f.call(arg0, arg1, arg2.call());
    }
  }
}
