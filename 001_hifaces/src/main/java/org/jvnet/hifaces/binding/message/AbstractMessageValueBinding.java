package org.jvnet.hifaces.binding.message;

import java.util.Locale;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.PropertyNotFoundException;

import org.jvnet.hifaces.binding.ValueBinding;
import org.springframework.context.MessageSource;
import org.springframework.web.jsf.FacesContextUtils;

/**
 * abstract base class for read-only message value bindings.
 * On first use, {@linkplain FacesContextUtils#getWebApplicationContext(FacesContext)}
 * is called to obtain a reference to the Spring application context (holding all messages), which is then kept.
 * messages are extracted by calling the protected abstract method {@linkplain #getMessage(FacesContext, MessageSource)}.
 */
public abstract class AbstractMessageValueBinding extends ValueBinding {

	private static final long serialVersionUID = 1L;

	private transient MessageSource messageSource;

	protected MessageSource getMessageSource(final FacesContext facesContext) {
		if (messageSource == null) {
			// The context is looked up once and kept; the field is transient, so after
			// deserialization it is null and is looked up again.
			messageSource = FacesContextUtils.getWebApplicationContext(facesContext);
		}
		return messageSource;
	}

	@Override
	public Object getValue(final FacesContext facesContext) throws EvaluationException, PropertyNotFoundException {
		return getMessage(facesContext, getMessageSource(facesContext));
	}

	protected abstract String getMessage(FacesContext facesContext, MessageSource messageSource);

	protected String getMessage(final FacesContext facesContext, final MessageSource messageSource, final String messageId, final Object[] arguments) {
		final Locale locale = getLocale(facesContext);
		final String message;
		if (messageSource != null) {
			// A missing code yields "???code???" instead of an exception, e.g. "???_dateFormat???"
			// for a missing date format.
			message = messageSource.getMessage(messageId, arguments, "???" + messageId + "???", locale);
		} else {
			// With no application context available the same placeholder is returned, so pages
			// still render.
			message = "???" + messageId + "???";
		}
		return message;
	}

	protected Locale getLocale(final FacesContext facesContext) {
		// Messages follow the locale of the current view root, which must exist when the value is
		// read.
		return facesContext.getViewRoot().getLocale();
	}

	public void setValue(final FacesContext facesContext, final Object o) throws EvaluationException, PropertyNotFoundException {
		// do nothing as message keys are not variable
	}

	public boolean isReadOnly(final FacesContext facesContext) throws EvaluationException, PropertyNotFoundException {
		return true;
	}

	@Override
	public Class getType(final FacesContext facesContext) throws EvaluationException, PropertyNotFoundException {
		return String.class;
	}
}
