/*
 * ResourceBundle whose lookups go to the Spring MessageSource of the current FacesContext's web
 * application context, in the view root's locale. A missing message, or no FacesContext at all,
 * gives the "???key???" form instead of an exception.
 */
package org.jvnet.hifaces.springframework.util;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;

import org.springframework.context.MessageSource;
import org.springframework.context.NoSuchMessageException;
import org.springframework.web.jsf.FacesContextUtils;

public class FacesContextResourceBundle extends ResourceBundle {
	
	private static final Object[] NONE = new Object[0];

	private static final long serialVersionUID = 1L;
	
	/**
	 * Fetched lazily on first lookup and reused; being transient, it is fetched again after
	 * deserialization.
	 */
	private transient MessageSource messageSource;
	
	protected MessageSource getMessageSource(FacesContext facesContext) {
		if (messageSource == null) {
			messageSource = FacesContextUtils.getWebApplicationContext(facesContext);
		}
		return messageSource;
	}

	@Override
	protected Object handleGetObject(final String key) {
		String message = null;
		FacesContext facesContext = FacesContext.getCurrentInstance();
		if (facesContext != null) {
			MessageSource messageSource = getMessageSource(facesContext);
			Locale locale = facesContext.getViewRoot().getLocale();
			try {
				// NONE supplies an empty argument array, so messages are resolved without
				// arguments.
				message = messageSource.getMessage(key, NONE, locale);
			}
			catch (NoSuchMessageException nsmex) {
				// fall back to "???key???" notation when nothing was found
			}
		}
		if (message == null) {
			// Example: key "title" with no message gives "???title???".
			message = "???" + key + "???";
		}
		return message;
	}
	
	/**
	 * Enumerating the keys of this bundle is not supported.
	 * @return <code>null</code>
	 */
	@Override
	public Enumeration getKeys() {
		return null;
	}

}
