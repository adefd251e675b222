package org.jvnet.hifaces.text;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

/**
 * Text value which resolves its value by serializing the value of another {@link ValueBinding}.
 * The value resolved by the enclosed ValueBinding is turned into a resource bundle
 * entry identifier via {@link #toString(Object)}.
 * This may be useful for values which have little text features themselves, for example 
 * enumerations.
 * 
 */
public class RelativeText<T> extends AbstractSingularText {

	public static final String FALLBACK_MESSAGE_ID = "fallback.message";
	
	private final ValueBinding valueBinding;
		
	public RelativeText(ValueBinding valueBinding) {
		this.valueBinding = valueBinding;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String getMessageId(FacesContext facesContext) {
		// A null value gives the fallback message id.
		T value = (T)valueBinding.getValue(facesContext);
		if (value != null) {
			return toString(value);
		}
		else {
			return FALLBACK_MESSAGE_ID;
		}
	}
	
	/**
	 * Override to map values to bundle keys. By default an enum constant RED gives the key "RED".
	 */
	protected String toString(T value) {
		return value.toString();
	}

}
