package org.jvnet.hifaces.binding.message;

import javax.faces.context.FacesContext;

/**
 * takes a {@link String} and looks up the matching message in the message bundle.
 */
public class MessageValueBinding extends AbstractSingleMessageValueBinding {

	private static final long serialVersionUID = 1L;

	/**
	 * The code is used as given as the message id, with no arguments and no fallback besides the
	 * "???code???" placeholder.
	 */
	protected final String code;

	public MessageValueBinding(final String code) {
		this.code = code;
	}

	@Override
	protected String getMessageId(final FacesContext facesContext) {
		return code;
	}
}
