/*
 * Resolves a single message: the inherited getValue lands here, which takes the id and arguments
 * from subclass hooks and looks up the text.
 */
package org.jvnet.hifaces.binding.message;

import javax.faces.context.FacesContext;

import org.springframework.context.MessageSource;

public abstract class AbstractSingleMessageValueBinding extends AbstractMessageValueBinding {

	@Override
	protected String getMessage(final FacesContext facesContext, final MessageSource messageSource) {
		final String messageId = getMessageId(facesContext);
		final Object[] arguments = getArguments(facesContext);
		return getMessage(facesContext, messageSource, messageId, arguments);
	}

	protected abstract String getMessageId(final FacesContext facesContext);

	/**
	 * Returns null by default, so the lookup passes no arguments.
	 */
	protected Object[] getArguments(final FacesContext facesContext) {
		return null;
	}
}
