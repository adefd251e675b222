/*
 * Turns a Spring MessageSourceResolvable, such as an exception carrying message codes, into a JSF
 * message queued on a FacesContext. Every overload funnels into the four-argument addMessage,
 * filling in defaults: error severity, a null client id, and the current thread's FacesContext.
 */
package org.jvnet.hifaces.util;

import javax.faces.application.FacesMessage;
import javax.faces.application.FacesMessage.Severity;
import javax.faces.context.FacesContext;

import org.apache.myfaces.shared.util.MessageUtils;
import org.springframework.context.MessageSourceResolvable;

public class ExceptionMessageUtils {

	private ExceptionMessageUtils() {
		super();
	}

	public static void addMessage(MessageSourceResolvable ex, Severity severity, String forClientId, FacesContext facesContext) {
		String[] codes = ex.getCodes();
		// Only the last code is used, so {"a.b","b"} sends "b"; an empty codes array throws
		// ArrayIndexOutOfBoundsException.
		String code = codes[codes.length - 1];
		Object[] arguments = ex.getArguments();
		// MyFaces MessageUtils resolves the code as a message key and formats it with these
		// arguments.
		MessageUtils.addMessage(severity, code, arguments, forClientId, facesContext);
	}

	public static void addMessage(MessageSourceResolvable ex, String forClientId, FacesContext facesContext) {
		addMessage(ex, FacesMessage.SEVERITY_ERROR, forClientId, facesContext);
	}

	public static void addMessage(MessageSourceResolvable ex, Severity severity, FacesContext facesContext) {
		addMessage(ex, severity, null, facesContext);
	}

	public static void addMessage(MessageSourceResolvable ex, Severity severity, String forClientId) {
		// getCurrentInstance returns null outside a JSF request thread.
		addMessage(ex, severity, forClientId, FacesContext.getCurrentInstance());
	}

	public static void addMessage(MessageSourceResolvable ex, FacesContext facesContext) {
		addMessage(ex, FacesMessage.SEVERITY_ERROR, null, facesContext);
	}

	public static void addMessage(MessageSourceResolvable ex, String forClientId) {
		addMessage(ex, FacesMessage.SEVERITY_ERROR, forClientId, FacesContext.getCurrentInstance());
	}

	public static void addMessage(MessageSourceResolvable ex, Severity severity) {
		addMessage(ex, severity, null, FacesContext.getCurrentInstance());
	}

	public static void addMessage(MessageSourceResolvable ex) {
		addMessage(ex, FacesMessage.SEVERITY_ERROR, null, FacesContext.getCurrentInstance());
	}
}
