/*
 * Checks the value bindings that read messages from a Spring web application context. setUp
 * registers a context holding English messages as the servlet context's root web application
 * context and gives the view an English locale. The tests cover plain codes, resolvables given
 * directly or read from a request variable, codes held in a variable, calendar formats taken from
 * messages, and a resource bundle over the same messages. A code with no message comes back as
 * ???code??? rather than failing.
 */
package org.jvnet.hifaces.springframework;

import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.faces.component.UIViewRoot;

import org.apache.shale.test.base.AbstractJsfTestCase;
import org.jvnet.hifaces.binding.VariableValueBinding;
import org.jvnet.hifaces.binding.calendar.NestedCalendarValueBinding;
import org.jvnet.hifaces.binding.message.LazyMessageSourceResolvableValueBinding;
import org.jvnet.hifaces.binding.message.MessageSourceResolvableValueBinding;
import org.jvnet.hifaces.binding.message.MessageValueBinding;
import org.jvnet.hifaces.binding.message.NestedMessageValueBinding;
import org.jvnet.hifaces.springframework.util.FacesContextResourceBundle;
import org.springframework.context.support.DefaultMessageSourceResolvable;
import org.springframework.context.support.StaticMessageSource;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

/**
 * Messages of the Spring web application context, found as the application's FacesContextUtils
 * finds it.
 */
public class SpringMessagesTest extends AbstractJsfTestCase {

	public SpringMessagesTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		StaticWebApplicationContext context = new StaticWebApplicationContext();
		context.setServletContext(servletContext);
		// Messages are registered for English only, which is why the view root below gets that
		// locale.
		StaticMessageSource messages = context.getStaticMessageSource();
		messages.addMessage("greeting", Locale.ENGLISH, "Hello {0}");
		messages.addMessage("title", Locale.ENGLISH, "Title");
		messages.addMessage("RED", Locale.ENGLISH, "red");
		messages.addMessage("fallback.message", Locale.ENGLISH, "unknown");
		messages.addMessage("_dateFormat", Locale.ENGLISH, "{0,date,yyyy-MM-dd}");
		// The context has to be refreshed before messages can be read from it.
		context.refresh();
		// Registering the context under this attribute is what lets the bindings find it from the
		// servlet context.
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		UIViewRoot viewRoot = new UIViewRoot();
		viewRoot.setLocale(Locale.ENGLISH);
		facesContext.setViewRoot(viewRoot);
	}

	public void testMessageBindings() {
		assertEquals("Title", new MessageValueBinding("title").getValue(facesContext));
		assertEquals("???missing???", new MessageValueBinding("missing").getValue(facesContext));
		assertTrue(new MessageValueBinding("title").isReadOnly(facesContext));

		DefaultMessageSourceResolvable greeting = new DefaultMessageSourceResolvable(new String[] { "greeting" },
				new Object[] { "Ann" });
		// The resolvable's argument fills {0}.
		assertEquals("Hello Ann", new MessageSourceResolvableValueBinding(greeting).getValue(facesContext));
		request.setAttribute("resolvable", greeting);
		// The lazy binding reads the resolvable from the request variable only when its value is
		// asked for.
		assertEquals("Hello Ann", new LazyMessageSourceResolvableValueBinding(
				new VariableValueBinding<Object, Object>("resolvable")).getValue(facesContext));

		request.setAttribute("color", "RED");
		// The variable's value, RED, is used as the message code.
		assertEquals("red", new NestedMessageValueBinding(new VariableValueBinding<Object, Object>("color")).getValue(facesContext));
		// With no such variable, the text of fallback.message is given.
		assertEquals("unknown", new NestedMessageValueBinding(new VariableValueBinding<Object, Object>("none")).getValue(facesContext));

		Calendar calendar = Calendar.getInstance();
		// clear() resets every field, so the formatted date depends only on the year, month and
		// day set below.
		calendar.clear();
		calendar.set(2020, Calendar.MARCH, 15);
		request.setAttribute("day", calendar);
		// The date pattern is taken from the message _dateFormat.
		assertEquals("2020-03-15", NestedCalendarValueBinding.newDateValueBinding(
				new VariableValueBinding<Object, Object>("day")).getValue(facesContext));
		// No _timeFormat message exists, so the time binding gives the missing-code form.
		assertEquals("???_timeFormat???", NestedCalendarValueBinding.newTimeValueBinding(
				new VariableValueBinding<Object, Object>("day")).getValue(facesContext));
	}

	public void testResourceBundleOfTheMessages() {
		// getBundle with the class's own name loads that class as the bundle.
		ResourceBundle bundle = ResourceBundle.getBundle(FacesContextResourceBundle.class.getName());
		assertTrue(bundle instanceof FacesContextResourceBundle);
		assertEquals("Title", bundle.getString("title"));
		// An unknown key gives the ???key??? form instead of a MissingResourceException.
		assertEquals("???missing???", bundle.getString("missing"));
	}
}
