/*
 * Exposes a JSF value binding as a zero-argument String function that evaluates the binding again
 * on each call.
 */
package org.jvnet.hifaces.function.impl;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import org.jvnet.hifaces.function.Function0;

public class ValueBindingFunction extends Function0<String> {

	private static final long serialVersionUID = 1L;
	private final ValueBinding valueBinding;

	public ValueBindingFunction(ValueBinding valueBinding) {
		super(String.class);
		this.valueBinding = valueBinding;
	}

	@Override
	public String call() throws Exception {
		// Evaluates against the calling thread's FacesContext, and a value that is not a String
		// makes the cast throw ClassCastException.
		return (String) valueBinding.getValue(FacesContext.getCurrentInstance());
	}

}
