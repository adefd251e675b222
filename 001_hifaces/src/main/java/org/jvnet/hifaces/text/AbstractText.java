/*
 * Read-only JSF ValueBinding of type String that resolves to a localized message. getValue gets a
 * resource bundle, which is cached per instance, and passes it to the subclass's getText; that
 * method can use the four-argument getText helper to look up and format an entry. Missing entries
 * and failed formatting give getDefaultMessage instead, and any other exception is wrapped in an
 * EvaluationException.
 */
package org.jvnet.hifaces.text;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.PropertyNotFoundException;
import javax.faces.el.ValueBinding;

/**
 * Abstract base class for obtaining Text, depending on user's configuration.
 * 
 */
public abstract class AbstractText extends ValueBinding {

	/**
	 * Created on first use by createResourceBundle; being transient, it is created again after
	 * deserialization.
	 */
	private transient ResourceBundle resourceBundle;
	
	@Override
	public Class getType(FacesContext facesContext) throws EvaluationException, PropertyNotFoundException {
		return String.class;
	}
	
	@Override
	public Object getValue(FacesContext facesContext) throws EvaluationException, PropertyNotFoundException {
		try {
			return getText(facesContext, getResourceBundle(facesContext));
		}
		catch (Exception ex) {
			throw new EvaluationException(ex);
		}
	}
	
	protected ResourceBundle getResourceBundle(FacesContext facesContext) throws Exception {
		if (resourceBundle == null) {
			resourceBundle = createResourceBundle(facesContext);
		}
		return resourceBundle;
	}
		
	protected ResourceBundle createResourceBundle(FacesContext facesContext) throws Exception {
		String draftMessageBundle = facesContext.getApplication().getMessageBundle();
		// The application's message bundle takes precedence, and "messages" is used only when none
		// is configured.
		String messageBundle = draftMessageBundle != null ? draftMessageBundle : getDefaultMessageBundle();
		if (messageBundle != null) {
			// The single-argument getBundle uses the JVM default locale, not the view's locale.
			return ResourceBundle.getBundle(messageBundle);
		}
		else {
			return null;
		}
	}
	
	public String getDefaultMessageBundle() {
		return "messages";
	}
	
	protected String getText(FacesContext facesContext, ResourceBundle resourceBundle, String messageId, Object[] arguments) {
		try {
			String message = resourceBundle.getString(messageId);
			// Without arguments, the raw entry is returned, so quotes and braces are not processed
			// by MessageFormat.
			if (arguments == null || arguments.length == 0) {
				return message;
			}
			else {
				try {
					// Example: entry "Hello {0}" with arguments {"world"} gives "Hello world".
					return MessageFormat.format(message, arguments);
				}
				catch (Exception ex) {
					return getDefaultMessage(messageId);
				}
			}
		}
		catch (MissingResourceException ex) {
			return getDefaultMessage(messageId);
		}
	}
	
	protected String getDefaultMessage(String messageId) {
		// Example: message id "title" gives "???title???".
		return "???" + messageId + "???";
	}

	protected abstract String getText(FacesContext facesContext, ResourceBundle resourceBundle) throws Exception;
		
	@Override
	public final boolean isReadOnly(FacesContext facesContext) throws EvaluationException, PropertyNotFoundException {
		// Paired with setValue below, which ignores any value written to this binding.
		return true;
	}
	
	@Override
	public final void setValue(FacesContext facesContext, Object value) throws EvaluationException, PropertyNotFoundException {
		// ignore
	}

}
