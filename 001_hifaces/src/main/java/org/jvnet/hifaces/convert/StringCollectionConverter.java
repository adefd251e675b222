/*
 * Converts between a List and a single newline-separated String, handing each element to the
 * Converter given at construction. getAsString joins the element strings with "\n". getAsObject
 * splits on "\n", trims each piece, converts the non-blank pieces back through the same element
 * converter and collects them in a new ArrayList.
 */
package org.jvnet.hifaces.convert;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

/**
 * Converter for a list of String splitted by <CODE>\n</CODE> (new line).
 */
public class StringCollectionConverter implements Converter {

    /** The conversion message id. */
    private static final String CONVERSION_MESSAGE_ID = "org.jvnet.hifaces.convert.StringCollectionConverter.CONVERSION";

    /** The converter Id. */
    public static final String CONVERTER_ID = "org.jvnet.hifaces.StringCollection";

    /**
     * Gets the converter.
     * 
     * @return the converter
     */
    public Converter getConverter() {
        return converter;
    }

    /**
     * the converter.
     */
    private final Converter converter;

    /**
     * Instantiates a new collection converter.
     * 
     * @param converter
     *            the converter
     */
    public StringCollectionConverter(final Converter converter) {
        this.converter = converter;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.faces.convert.Converter#getAsString(javax.faces.context.FacesContext,
     *      javax.faces.component.UIComponent, java.lang.Object)
     */
    public String getAsString(final FacesContext context,
            final UIComponent component, final Object value)
            throws ConverterException {
        // A null context or component is rejected first. A null value renders as the empty string,
        // which getAsObject turns into an empty list rather than null.
        if (context == null) {
            throw new NullPointerException("facesContext");
        }
        if (component == null) {
            throw new NullPointerException("uiComponent");
        }
        if (value == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // The value must be a List. The cast sits outside the try, so any other type fails here
        // instead of becoming a ConverterException.
        List list = (List) value;
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            Object object = iterator.next();
            try {
                String string = getConverter().getAsString(context, component,
                        object);
                sb.append(string);
            } catch (Exception ex) {
                throw new ConverterException("Cannot convert value.", ex);
            }
            // The separator goes only between elements, so ["a", "b"] becomes "a\nb" with no
            // trailing newline.
            if (iterator.hasNext()) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.faces.convert.Converter#getAsObject(javax.faces.context.FacesContext,
     *      javax.faces.component.UIComponent, java.lang.String)
     */
    public Object getAsObject(final FacesContext context,
            final UIComponent component, final String value)
            throws ConverterException {
        if (value == null) {
            return null;
        }
        List result = new ArrayList();
        // StringTokenizer treats adjacent "\n" characters as one separator, so empty lines produce
        // no token at all.
        StringTokenizer st = new StringTokenizer(value, "\n");
        int line = 0;
        while (st.hasMoreTokens()) {
            try {
                String rawToken = st.nextToken();
                // This counts tokens read, not physical lines: for "a\n\nb", a failure on "b"
                // reports 2.
                line++;
                String token = rawToken.trim();
                // Tokens that are empty after trimming are skipped and add nothing to the result.
                if (token.length() > 0) {
                    Object object = getConverter().getAsObject(context,
                            component, token);
                    result.add(object);
                }
            } catch (Exception ex) {
                // Any failure from the element converter, including its own ConverterException, is
                // rewrapped with the whole input, the component id and the token count as message
                // arguments.
                throw new ConverterException(MessageUtils
                        .getErrorMessage(context, CONVERSION_MESSAGE_ID,
                                new Object[] { value, component.getId(),
                                        Integer.valueOf(line) }), ex);
            }
        }
        return result;
    }

}
