package org.jvnet.hifaces.convert;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

/**
 * Converter for a {@link java.util.Date} instance and a {@link java.lang.String}
 * based on the date format of the subclass.
 */
public abstract class AbstractDateConverter implements Converter {

    /**
     * Gets the id of the message for a value that does not parse.
     * 
     * @return the conversion message id
     */
    protected abstract String getConversionMessageId();

    /**
     * Gets a new date format.
     * 
     * @return the date format
     */
    protected abstract DateFormat getDateFormat();

    /*
     * (non-Javadoc)
     * 
     * @see javax.faces.convert.Converter#getAsObject(javax.faces.context.FacesContext,
     *      javax.faces.component.UIComponent, java.lang.String)
     */
    public Object getAsObject(final FacesContext facesContext,
	    final UIComponent component, final String value) {
	// An empty input is no value.
	if (value == null || value.trim().length() == 0) {
	    return null;
	}
	try {
	    // Each call takes its own format from getDateFormat, since a DateFormat keeps state while
	    // it parses. parse(String) reads from the start and may leave trailing text unread; only a
	    // failure there raises the error.
	    return getDateFormat().parse(value);
	} catch (ParseException ex) {
	    // Argument 0 of the message is the raw input and argument 1 the component id, so component
	    // must not be null here.
	    throw new ConverterException(MessageUtils.getErrorMessage(
		    facesContext, getConversionMessageId(), new Object[] {
			    value, component.getId() }), ex);
	}
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.faces.convert.Converter#getAsString(javax.faces.context.FacesContext,
     *      javax.faces.component.UIComponent, java.lang.Object)
     */
    public String getAsString(final FacesContext facesContext,
	    final UIComponent component, final Object value) {
	if (value == null) {
	    // The mirror of blank input parsing to null.
	    return "";
	}
	// A non-null value must be a Date; AbstractCalendarConverter unwraps a Calendar before it
	// calls this.
	return getDateFormat().format((Date) value);
    }
}
