/*
 * Checks texts read from the application's message bundle "texts", or from a default bundle when
 * none is set. It also checks texts built from values: calendars formatted by messages, booleans
 * as yes or no, values used as keys, and resolvables with several codes and a default message.
 */
package org.jvnet.hifaces.text;

import java.util.Calendar;

import org.apache.shale.test.base.AbstractJsfTestCase;
import org.jvnet.hifaces.binding.VariableValueBinding;
import org.springframework.context.support.DefaultMessageSourceResolvable;

public class TextsTest extends AbstractJsfTestCase {

	public TextsTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		application.setMessageBundle("texts");
	}

	public void testTextFromTheApplicationBundle() {
		assertEquals("Application title", new Text("title").getValue(facesContext));
		// The expression string names the text variable and the key.
		assertEquals("#{text['title']}", new Text("title").getExpressionString());
		assertEquals("Hello Ann", new Text("greeting", "Ann").getValue(facesContext));
		// Without arguments the pattern comes back unformatted, doubled quote included; with any
		// argument it goes through formatting, which turns '' into '.
		assertEquals("it''s", new Text("quote").getValue(facesContext));
		assertEquals("it's", new Text("quote", "unused").getValue(facesContext));
		assertEquals("???missing???", new Text("missing").getValue(facesContext));
		// The key bad, given an argument, also comes back in the missing-key form.
		assertEquals("???bad???", new Text("bad", "Ann").getValue(facesContext));
	}

	public void testTextFromTheDefaultBundle() {
		application.setMessageBundle(null);
		assertEquals("Default title", new Text("title").getValue(facesContext));
	}

	public void testTextsOfValues() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(2020, Calendar.MARCH, 15);
		request.setAttribute("day", calendar);
		request.setAttribute("flag", Boolean.FALSE);
		request.setAttribute("color", "RED");

		// The date text puts "on" before the formatted date.
		assertEquals("on 2020-03-15", CalendarText.date(new VariableValueBinding<Calendar, Calendar>("day")).getValue(facesContext));
		assertEquals("???_timeFormat???", CalendarText.time(new VariableValueBinding<Calendar, Calendar>("day")).getValue(facesContext));
		assertEquals("No", new YesNoText(new VariableValueBinding<Boolean, Boolean>("flag")).getValue(facesContext));
		assertEquals("red", new RelativeText<String>(new VariableValueBinding<String, String>("color")).getValue(facesContext));
		// An unset variable still gives a text rather than the missing-key form.
		assertEquals("unknown", new RelativeText<String>(new VariableValueBinding<String, String>("none")).getValue(facesContext));
	}

	public void testResolvingText() {
		// The first code that has a message, welcome, is the one used.
		assertEquals("Welcome Ann", new ResolvingText(new DefaultMessageSourceResolvable(new String[] { "welcome", "other" },
				new Object[] { "Ann" })).getValue(facesContext));
		// When no code is found, the resolvable's default message is given.
		assertEquals("Nothing here", new ResolvingText(new DefaultMessageSourceResolvable(new String[] { "other" }, null,
				"Nothing here")).getValue(facesContext));
		try {
			// A null resolvable is refused when the text is built, not when it is read.
			new ResolvingText(null);
			fail();
		} catch (IllegalArgumentException ex) {
		}
	}
}
