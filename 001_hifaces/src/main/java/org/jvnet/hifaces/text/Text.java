package org.jvnet.hifaces.text;

import java.io.Serializable;

import javax.faces.context.FacesContext;

/**
 * Text value which resolves its value by obtaining the text of a resource bundle entry.
 * 
 * In the configuration of this value binding, a resource bundle entry identifier identifies the message.
 * The getText method will return the message contained in that resource bundle entry. 
 * The actual resource bundle will be obtained by the FacesContext #getApplication()#getMessageBundle 
 * method or by using a default bundle name.
 * 
 * For Calendar arguments use {@link CalendarText}.
 * 
 * The message will be formatted using {@link MessageFormat}. Note that a failing format operation
 * will return a missing resource message. 
 * 
 */
public class Text extends AbstractSingularText implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private final String messageId;
	private final String expressionString;
	/**
	 * The array is kept as passed, not copied.
	 */
	private final Object[] arguments;
		
	public Text(String messageId) {
		// The cast selects the varargs constructor with a null array, so the message is never
		// formatted.
		this(messageId, (Object[])null);
	}
	
	public Text(String messageId, Object argument) {
		// A single argument, even null, becomes a one-element array and so turns on MessageFormat.
		this(messageId, new Object[] {argument});
	}
	
	public Text(String messageId, Object... arguments) {
		this.messageId = messageId;
		// Example: id "title" gives "#{text['title']}".
		this.expressionString = "#{text['" + messageId + "']}";
		this.arguments = arguments;
	}
	
	public String getExpressionString() {
		return expressionString;
	}
	
	@Override
	protected String getMessageId(FacesContext facesContext) {
		return messageId;
	}

	@Override
	protected Object[] getArguments(FacesContext facesContext) {
		return arguments;
	}

}
