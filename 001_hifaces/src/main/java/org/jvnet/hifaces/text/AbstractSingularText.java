package org.jvnet.hifaces.text;

import java.util.ResourceBundle;

import javax.faces.context.FacesContext;

/**
 * Text value which resolves its value by obtaining the text of a single resource bundle entry.
 * 
 * In the configuration of this value binding, a resource bundle entry identifier identifies the message.
 * The getText method will return the message contained in that resource bundle entry. 
 * The actual resource bundle will be obtained by the FacesContext #getApplication()#getMessageBundle 
 * method or by using a default bundle name.
 * 
 * The message will be formatted using {@link MessageFormat}. Note that a failing format operation
 * will return a missing resource message. 
 * 
 */
public abstract class AbstractSingularText extends AbstractText {
	
	/**
	 * Resolves the id and arguments through the hooks, then leaves formatting and the fallback
	 * text to AbstractText.
	 */
	@Override
	protected String getText(FacesContext facesContext, ResourceBundle resourceBundle) throws Exception {
		final String messageId = getMessageId(facesContext);
		Object[] arguments = getArguments(facesContext);		
		return getText(facesContext, resourceBundle, messageId, arguments);
	}
	
	protected abstract String getMessageId(FacesContext facesContext);
	
	/**
	 * The default of null returns the message as is, without MessageFormat processing.
	 */
	protected Object[] getArguments(FacesContext facesContext) {
		return null;
	}
	
}
