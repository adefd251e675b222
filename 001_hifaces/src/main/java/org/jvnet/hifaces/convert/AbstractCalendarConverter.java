package org.jvnet.hifaces.convert;

import java.util.Calendar;
import java.util.Date;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * Converter for a {@link java.util.Calendar} instance and a
 * {@link java.lang.String} based on the date format of the subclass.
 */
public abstract class AbstractCalendarConverter extends AbstractDateConverter {

    /*
     * (non-Javadoc)
     * 
     * @see org.jvnet.hifaces.convert.AbstractDateConverter#getAsObject(javax.faces.context.FacesContext,
     *      javax.faces.component.UIComponent, java.lang.String)
     */
    public Object getAsObject(final FacesContext facesContext,
	    final UIComponent component, final String value) {
	Date date = (Date) super.getAsObject(facesContext, component, value);
	// Blank input gives null from the superclass, and stays null rather than becoming a calendar.
	if (date == null) {
	    return null;
	}
	// Only the parsed instant is carried over; the calendar has the default time zone and locale.
	Calendar calendar = Calendar.getInstance();
	calendar.setTime(date);
	return calendar;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.jvnet.hifaces.convert.AbstractDateConverter#getAsString(javax.faces.context.FacesContext,
     *      javax.faces.component.UIComponent, java.lang.Object)
     */
    public String getAsString(final FacesContext facesContext,
	    final UIComponent component, final Object value) {
	// A value that is not a Calendar fails the cast. Null goes on as null, which the superclass
	// writes as an empty string.
	Date date = (value == null) ? null : ((Calendar) value).getTime();
	return super.getAsString(facesContext, component, date);
    }
}
