package org.jvnet.hifaces.text;

import javax.faces.context.FacesContext;

import org.apache.commons.lang.Validate;
import org.springframework.context.MessageSourceResolvable;

/**
 * Text value which resolves its value by resolving a {@link MessageSourceResolvable}.
 * 
 * In the configuration of this value binding, the MessageSourceResolvable identifies the message.
 * The getText method will return the message contained in that resource bundle entry. 
 * The actual resource bundle will be obtained by the FacesContext #getApplication()#getMessageBundle 
 * method or by using a default bundle name.
 * 
 * The message will be formatted using {@link MessageFormat}. Note that a failing format operation
 * will return a missing resource message. 
 * 
 */
public class ResolvingText extends AbstractSingularText {
	
	private final MessageSourceResolvable messageSourceResolvable;
	
	public ResolvingText(MessageSourceResolvable messageSourceResolvable) {
		Validate.notNull(messageSourceResolvable, "Argument must not be null.");
		this.messageSourceResolvable = messageSourceResolvable;
	}
	
	@Override
	protected String getMessageId(FacesContext facesContext) {
		// Only the first code is looked up, and later codes are never tried. An empty code array
		// throws ArrayIndexOutOfBoundsException.
		return messageSourceResolvable.getCodes()[0];
	}

	@Override
	protected Object[] getArguments(FacesContext facesContext) {
		return messageSourceResolvable.getArguments();
	}
	
	@Override
	protected String getDefaultMessage(String messageId) {
		return messageSourceResolvable.getDefaultMessage();
	}
	
}
