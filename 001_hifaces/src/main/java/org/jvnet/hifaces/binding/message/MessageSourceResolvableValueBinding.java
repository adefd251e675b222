package org.jvnet.hifaces.binding.message;

import javax.faces.context.FacesContext;

import org.springframework.context.MessageSourceResolvable;

/**
 * takes a {@linkplain MessageSourceResolvable} and puts out the message text and (optional parameters).
 */
public class MessageSourceResolvableValueBinding extends AbstractSingleMessageValueBinding {

	private static final long serialVersionUID = 1L;

	/**
	 * Fixed at construction; only the first code is used, and any later fallback codes in the
	 * resolvable are ignored.
	 */
	private final MessageSourceResolvable message;

	public MessageSourceResolvableValueBinding(final MessageSourceResolvable message) {
		this.message = message;
	}

	@Override
	protected String getMessageId(final FacesContext facesContext) {
		// getCodes() will always contain at least one element for a single MessageSourceResolvable
		return message.getCodes()[0];
	}

	@Override
	protected Object[] getArguments(final FacesContext facesContext) {
		// Passed through unchanged; null means no arguments.
		return message.getArguments();
	}
}
