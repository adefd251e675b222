/*
 * Checks, in the runtime that FacesRuntimeTestCase boots, that the application maps the templated
 * panel's component type and five converter ids to the classes that declare them.
 */
package org.jvnet.hifaces;

import javax.faces.application.Application;

import org.jvnet.hifaces.components.templatedpanel.HtmlPanelTemplatedPanel;
import org.jvnet.hifaces.convert.DateCalendarConverter;
import org.jvnet.hifaces.convert.DateTimeCalendarConverter;
import org.jvnet.hifaces.convert.EnumsConverter;
import org.jvnet.hifaces.convert.TimeCalendarConverter;
import org.jvnet.hifaces.convert.TimeDateConverter;

/**
 * What the shipped faces-config registers beside the components that the rendering tests create.
 */
public class RegistrationTest extends FacesRuntimeTestCase {

	public void testConvertersAndTheTemplatedPanelAreRegistered() {
		Application application = facesContext.getApplication();
		// Each id must resolve to an instance of its own class; instanceof is false for null, so
		// an unregistered id fails the assertion just as a wrong class does.
		assertTrue(application.createComponent(HtmlPanelTemplatedPanel.COMPONENT_TYPE) instanceof HtmlPanelTemplatedPanel);
		assertTrue(application.createConverter(DateCalendarConverter.CONVERTER_ID) instanceof DateCalendarConverter);
		assertTrue(application.createConverter(DateTimeCalendarConverter.CONVERTER_ID) instanceof DateTimeCalendarConverter);
		assertTrue(application.createConverter(TimeCalendarConverter.CONVERTER_ID) instanceof TimeCalendarConverter);
		assertTrue(application.createConverter(TimeDateConverter.CONVERTER_ID) instanceof TimeDateConverter);
		assertTrue(application.createConverter(EnumsConverter.CONVERTER_ID) instanceof EnumsConverter);
	}
}
