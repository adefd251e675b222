/*
 * One-argument function in the same JSF binding scheme, with two ways to reduce it to a
 * zero-argument function: fixing the argument to a value, or feeding it from another zero-argument
 * function. Both wrappers keep the wrapped function's declared type and override invoke and call
 * alike, so evaluation that carries a context keeps carrying it through the chain.
 */
package org.jvnet.hifaces.function;

import java.io.Serializable;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodNotFoundException;

public abstract class Function1<R,P> extends Function<R> implements Serializable {

  public Function1(final Class<? extends R> type){
    super(type);
  }
  
  @Override
  public Object invoke(final FacesContext facesContext, final Object[] args)
      throws EvaluationException, MethodNotFoundException {
    // With assertions off, a null or empty array fails at the indexing below, inside the try, and
    // comes back as EvaluationException. An argument of the wrong class fails only where an
    // override uses it, because the cast is unchecked.
    assert args.length == 1;
    try {
      @SuppressWarnings("unchecked")
      final P arg = (P) args[0];
      return invoke(facesContext, arg);

    } catch (final Exception ex) {
      throw new EvaluationException(ex);
    }
  }

  public R invoke(final FacesContext facesContext, final P arg)
      throws Exception {
    return call(arg);
  }

  public R call(final P arg) throws Exception {
    return null;
  }

  public Function0<R> bind(final P arg) {
    return new Bound0<R,P>(this, arg);
  }


  public Function0<R> compose(final Function0<P> arg) {
    return new Composed0<R,P>(this, arg);
  }

  public static class Bound0<R,P> extends Function0<R> {
    private static final long serialVersionUID = 1L;

    private final Function1<R,P> function1;
    /**
     * Serializing a bound function also writes arg, so it fails when the argument is not
     * serializable.
     */
    private final P arg;

    public Bound0(final Function1<R,P> function1, final P arg) {
      super(function1.getType());
      this.function1 = function1;
      this.arg = arg;
    }

    @Override
    public R invoke(final FacesContext facesContext) throws Exception {
      return function1.invoke(facesContext, arg);
    }

    @Override
    public R call() throws Exception {
      return function1.call(arg);
    }
  }

  /**
   * The inner function is evaluated again on every call, always before the outer one, and nothing
   * is cached. An exception from the inner function keeps the outer from running.
   */
  public static class Composed0<R,P> extends Function0<R> {
    private static final long serialVersionUID = 1L;

    private final Function1<R,P> function1;
    private final Function0<P> function0;

    public Composed0(final Function1<R,P> function1, final Function0<P> function0) {
      super(function1.getType());
      this.function1 = function1;
      this.function0 = function0;
    }

    @Override
    public R invoke(final FacesContext context) throws Exception {
      return function1.invoke(context, function0.invoke(context));
    }

    @Override
    public R call() throws Exception {
      return function1.call(function0.call());
    }
  }

}
