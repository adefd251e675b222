/*
 * Resolves a MessageSourceResolvable that is read from another value binding at each lookup rather
 * than fixed at construction; its first code becomes the message id and its arguments are passed
 * along.
 */
package org.jvnet.hifaces.binding.message;

import javax.faces.context.FacesContext;

import org.jvnet.hifaces.binding.ValueBinding;
import org.springframework.context.MessageSourceResolvable;

public class LazyMessageSourceResolvableValueBinding extends AbstractSingleMessageValueBinding {
	private static final long serialVersionUID = 1L;

	private final ValueBinding message;

	public LazyMessageSourceResolvableValueBinding(final ValueBinding message) {
		this.message = message;
	}

	/**
	 * Re-evaluates the wrapped binding on every call, so getMessageId and getArguments each
	 * trigger one evaluation.
	 */
	public MessageSourceResolvable getMessage(final FacesContext facesContext) {
		return (MessageSourceResolvable) message.getValue(facesContext);
	}

	@Override
	protected String getMessageId(final FacesContext facesContext) {
		final MessageSourceResolvable message = getMessage(facesContext);
		// getCodes() will always contain at least one element for a single
		// MessageSourceResolvable
		return message.getCodes()[0];
	}

	@Override
	protected Object[] getArguments(final FacesContext facesContext) {
		return getMessage(facesContext).getArguments();
	}
}
