package org.jvnet.hifaces.convert;

import java.util.Map;

import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

/**
 * The Class EnumsConverter.
 */
public class EnumsConverter implements Converter, StateHolder {

    /**
     * The Constant CONVERSION_MESSAGE_ID.
     */
    private static final String CONVERSION_MESSAGE_ID = "org.jvnet.hifaces.convert.EnumsConverter.CONVERSION";

    /**
     * The Constant CONVERTER_ID.
     */
    public static final String CONVERTER_ID = "org.jvnet.hifaces.Enums";

    /**
     * Instantiates a new enums converter.
     */
    public EnumsConverter() {
	super();
    }

    /**
     * Instantiates a new enums converter.
     * 
     * @param enumMap
     *            the enum map
     */
    public EnumsConverter(final Map enumMap) {
	this.enumMap = enumMap;
    }

    /**
     * Gets the enum map.
     * 
     * @return the enum map
     */
    public Map getEnumMap() {
	return enumMap;
    }

    /**
     * Sets the enum map.
     * 
     * @param enumMap
     *            the enum map
     */
    public void setEnumMap(final Map enumMap) {
	this.enumMap = enumMap;
    }

    /** The enum map. */
    private Map enumMap;

    /*
     * (non-Javadoc)
     * 
     * @see javax.faces.convert.Converter#getAsObject(javax.faces.context.FacesContext,
     *      javax.faces.component.UIComponent, java.lang.String)
     */
    public Object getAsObject(final FacesContext facesContext,
	    final UIComponent component, final String value) {
	// "#" is the marker for null. getAsString writes "#" for a null value, so the two methods
	// round-trip a null selection.
	if ("#".equals(value)) {
	    return null;
	}

	// A null value bypasses the map lookup and falls through to return null.
	if (value != null) {
	    Map enumMap = getEnumMap();
	    // An unknown key and a missing map are handled the same way: both raise a conversion error
	    // that carries the value and the component id.
	    if (enumMap == null || !enumMap.containsKey(value)) {
		throw new ConverterException(MessageUtils.getErrorMessage(
			facesContext, CONVERSION_MESSAGE_ID, new Object[] {
				value, component.getId() }));
	    }

	    return enumMap.get(value);
	}

	return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.faces.convert.Converter#getAsString(javax.faces.context.FacesContext,
     *      javax.faces.component.UIComponent, java.lang.Object)
     */
    public String getAsString(final FacesContext facesContext,
	    final UIComponent component, final Object object) {
	if (object == null) {
	    return "#";
	}

	// toString() of the value must equal its key in enumMap, or getAsObject cannot map the string
	// back.
	return object.toString();
    }

    // ------------------------------------------------------ StateHolder Methods

    /**
     * The transient flag.
     */
    private boolean _transient;

    /*
     * (non-Javadoc)
     * 
     * @see javax.faces.component.StateHolder#isTransient()
     */
    public boolean isTransient() {
	return _transient;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.faces.component.StateHolder#setTransient(boolean)
     */
    public void setTransient(final boolean newTransientValue) {
	_transient = newTransientValue;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.faces.component.StateHolder#restoreState(javax.faces.context.FacesContext,
     *      java.lang.Object)
     */
    public void restoreState(final FacesContext facesContext, Object state) {
	// Expects the one-element array built by saveState, with the map stored at index 0.
	Object values[] = (Object[]) state;
	enumMap = (Map) values[0];
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.faces.component.StateHolder#saveState(javax.faces.context.FacesContext)
     */
    public Object saveState(final FacesContext facesContext) {
	// Only the map is saved. The transient flag is not part of the saved state.
	Object values[] = new Object[1];
	values[0] = enumMap;
	return (values);
    }

}
