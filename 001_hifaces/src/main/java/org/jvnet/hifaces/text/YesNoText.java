package org.jvnet.hifaces.text;

import javax.faces.el.ValueBinding;

/**
 * Text value which resolves a boolean value to be rendered as 'yes' or 'no' accordingly.
 * 
 */
public class YesNoText extends RelativeText<Boolean> {

	public YesNoText(ValueBinding valueBinding) {
		super(valueBinding);
	}
	
	@Override
	protected String toString(Boolean value) {
		// Maps true to the key "yes" and false to "no". Null never reaches here, because
		// RelativeText checks for it first.
		return value ? "yes" : "no";
	}
	
}
