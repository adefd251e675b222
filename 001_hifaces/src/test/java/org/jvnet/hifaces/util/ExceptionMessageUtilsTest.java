/*
 * Checks that a resolvable is added to the faces context as a message whose summary is formatted
 * from its last code, either for a given client id and severity or, by default, as a global error.
 */
package org.jvnet.hifaces.util;

import java.util.Iterator;

import javax.faces.application.FacesMessage;

import org.apache.shale.test.base.AbstractJsfTestCase;
import org.springframework.context.support.DefaultMessageSourceResolvable;

public class ExceptionMessageUtilsTest extends AbstractJsfTestCase {

	public ExceptionMessageUtilsTest(String name) {
		super(name);
	}

	public void testAddsTheMessageOfTheLastCode() {
		application.setMessageBundle("texts");
		DefaultMessageSourceResolvable resolvable = new DefaultMessageSourceResolvable(new String[] { "title", "welcome" },
				new Object[] { "Ann" });

		ExceptionMessageUtils.addMessage(resolvable, FacesMessage.SEVERITY_WARN, "form:name");
		Iterator messages = facesContext.getMessages("form:name");
		FacesMessage message = (FacesMessage) messages.next();
		// Both codes have messages in texts, yet the summary comes from the last one, welcome.
		assertEquals("Welcome Ann", message.getSummary());
		assertEquals(FacesMessage.SEVERITY_WARN, message.getSeverity());
		assertFalse(messages.hasNext());

		ExceptionMessageUtils.addMessage(resolvable);
		// Without a client id the message is global, listed under null, and has error severity.
		message = (FacesMessage) facesContext.getMessages(null).next();
		assertEquals(FacesMessage.SEVERITY_ERROR, message.getSeverity());
	}
}
