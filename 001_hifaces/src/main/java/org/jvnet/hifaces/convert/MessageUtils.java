package org.jvnet.hifaces.convert;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * Builds the faces messages of the converters.
 */
public class MessageUtils {

    /**
     * Instantiates a new message utils.
     */
    private MessageUtils() {
	// Static helpers only; never instantiated.
	super();
    }

    /**
     * Gets an error message from the application's message bundle, or from
     * the default JSF messages; an unknown message id is its own summary.
     * 
     * @param facesContext
     *            the faces context
     * @param messageId
     *            the message id
     * @param arguments
     *            the message arguments
     * 
     * @return the error message
     */
    public static FacesMessage getErrorMessage(final FacesContext facesContext,
	    final String messageId, final Object[] arguments) {
	// Every message built here has error severity; the arguments fill the placeholders of the
	// message text in order.
	return org.apache.myfaces.shared.util.MessageUtils.getMessage(
		FacesMessage.SEVERITY_ERROR, messageId, arguments, facesContext);
    }
}
