package org.jvnet.hifaces.binding.message;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

/**
 * Message value binding whose message id is taken from a nested value binding.<br>
 * If the nested value binding yields null, {@link #FALLBACK_MESSAGE_ID} is used as message id.
 */
public class NestedMessageValueBinding extends AbstractSingleMessageValueBinding {

	protected final ValueBinding valueBinding;

	/**
	 * fallback message id for null values
	 */
	public static final String FALLBACK_MESSAGE_ID = "fallback.message";

	public NestedMessageValueBinding(final ValueBinding valueBinding) {
		this.valueBinding = valueBinding;
	}

	@Override
	protected String getMessageId(final FacesContext facesContext) {
		// Any non-null value becomes the id through toString(), so numbers or enums can serve as
		// keys.
		final Object value = valueBinding.getValue(facesContext);
		final String messageId;
		if (value != null) {
			messageId = value.toString();
		} else {
			messageId = FALLBACK_MESSAGE_ID;
		}
		return messageId;
	}
}
