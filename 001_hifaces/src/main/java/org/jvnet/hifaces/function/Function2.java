/*
 * Two-argument function in the same scheme, with partial application of either parameter. bind0
 * and compose0 fill the first parameter and bind1 and compose1 fill the second, each yielding a
 * Function1 over the other. Filling both goes through the first-parameter form and then the
 * Function1 form, ending in a Function0. Each wrapper forwards the declared type and delegates
 * both invoke and call, putting the filled value back in its slot.
 */
package org.jvnet.hifaces.function;

import java.io.Serializable;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodNotFoundException;

public abstract class Function2<R,P0,P1> extends Function<R> implements Serializable {

  public Function2(final Class<? extends R> type){
    super(type);
  }
  
  @Override
  public Object invoke(final FacesContext facesContext, final Object[] args)
      throws EvaluationException, MethodNotFoundException {
    // With assertions off, fewer than two elements throws inside the try and surfaces as
    // EvaluationException. Extra elements are ignored.
    assert args.length == 2;
    try {
      @SuppressWarnings("unchecked")
      final P0 arg0 = (P0) args[0];
      @SuppressWarnings("unchecked")
      final P1 arg1 = (P1) args[1];
      return invoke(facesContext, arg0, arg1);

    } catch (final Exception ex) {
      throw new EvaluationException(ex);
    }
  }

  public R invoke(final FacesContext facesContext, final P0 arg0, final P1 arg1)
      throws Exception {
    return call(arg0, arg1);
  }

  public R call(final P0 arg0, final P1 arg1) throws Exception {
    return null;
  }

  public Function1<R,P1> bind0(final P0 arg0) {
    return new Bound0<R, P0, P1>(this, arg0);
  }

  public Function1<R,P0> bind1(final P1 arg1) {
    return new Bound1<R, P0, P1>(this, arg1);
  }

  public Function0<R> bind(final P0 arg0, final P1 arg1) {
    // Example: bind(a, b) builds a Bound0 holding a, then a Function1.Bound0 holding b. Calling
    // the result runs Bound0.call(b), which runs f.call(a, b).
    return bind0(arg0).bind(arg1);
  }


  public Function1<R,P1> compose0(final Function0<P0> arg0) {
    return new Composed0<R, P0, P1>(this, arg0);
  }

  public Function1<R,P0> compose1(final Function0<P1> arg1) {
    return new Composed1<R, P0, P1>(this, arg1);
  }

  public Function0<R> compose(final Function0<P0> arg0, final Function0<P1> arg1) {
    // Suppliers run in reverse order. Calling the result evaluates arg1 first in
    // Function1.Composed0, then arg0 inside this class's Composed0, and only then f. This matters
    // when one supplier depends on the other's side effects.
    return compose0(arg0).compose(arg1);
  }

  public static class Bound0<R,P0,P1> extends Function1<R,P1> {
    private static final long serialVersionUID = 1L;

    private final Function2<R,P0,P1> f;
    private final P0 arg0;

    public Bound0(final Function2<R,P0,P1> f, final P0 arg0) {
      super(f.getType());
      this.f = f;
      this.arg0 = arg0;
    }

    @Override
    public R invoke(final FacesContext facesContext, final P1 arg1)
        throws Exception {
      return f.invoke(facesContext, arg0, arg1);
    }

    @Override
    public R call(final P1 arg1) throws Exception {
      return f.call(arg0, arg1);
    }
  }

  public static class Bound1<R,P0,P1> extends Function1<R,P0> {
    private static final long serialVersionUID = 1L;

    private final Function2<R,P0,P1> f;
    private final P1 arg1;

    public Bound1(final Function2<R,P0,P1> f, final P1 arg1) {
      super(f.getType());
      this.f = f;
      this.arg1 = arg1;
    }

    @Override
    public R invoke(final FacesContext facesContext, final P0 arg0)
        throws Exception {
      return f.invoke(facesContext, arg0, arg1);
    }

    @Override
    public R call(final P0 arg0) throws Exception {
      return f.call(arg0, arg1);
    }
  }

  /**
   * The supplier fills the second slot and the caller's argument fills the first, so the result is
   * a Function1 over P0.
   */
  public static class Composed1<R,P0,P1> extends Function1<R,P0> {
    private static final long serialVersionUID = 1L;


    private final Function2<R,P0,P1> f;
    private final Function0<P1> arg1;

    public Composed1(final Function2<R,P0,P1> f, final Function0<P1> arg1) {
      super(f.getType());
      this.f = f;
      this.arg1 = arg1;
    }

    @Override
    public R invoke(final FacesContext facesContext, final P0 arg0)
        throws Exception {
      // The supplier receives the same faces context as the outer call and is evaluated again on
      // every invocation.
      return f.invoke(facesContext, arg0, arg1.invoke(facesContext));
    }

    @Override
    public R call(final P0 arg0) throws Exception {
      return f.call(arg0, arg1.call());
    }
  }

  public static class Composed0<R,P0,P1> extends Function1<R,P1> {
    private static final long serialVersionUID = 1L;


    private final Function2<R,P0,P1> f;
    private final Function0<P0> arg0;

    public Composed0(final Function2<R,P0,P1> f, final Function0<P0> arg0) {
      super(f.getType());
      this.f = f;
      this.arg0 = arg0;
    }

    @Override
    public R invoke(final FacesContext facesContext, final P1 arg1)
        throws Exception {
      return f.invoke(facesContext, arg0.invoke(facesContext), arg1);
    }

    @Override
    public R call(final P1 arg1) throws Exception {
      return f.call(arg0.call(), arg1);
    }
  }


}
