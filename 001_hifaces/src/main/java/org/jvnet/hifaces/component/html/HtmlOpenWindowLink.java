/*
 * Output link component with three extra string attributes, window name, features and replace,
 * drawn by the renderer type set in the constructor. Each getter prefers a directly set value and
 * falls back to a value binding of the same attribute name only when none is set. saveState and
 * restoreState carry the directly set values alongside the parent's state.
 */
package org.jvnet.hifaces.component.html;

import javax.faces.component.html.HtmlOutputLink;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import org.apache.myfaces.shared.util._ComponentUtils;

public class HtmlOpenWindowLink extends HtmlOutputLink {

	public static final String COMPONENT_TYPE = "org.jvnet.hifaces.HtmlOpenWindowLink";
	private static final String DEFAULT_RENDERER_TYPE = "org.jvnet.hifaces.OpenWindowLink";

	private String _windowName;
	private String _windowFeatures;
	private String _windowReplace;

	public HtmlOpenWindowLink() {
		setRendererType(DEFAULT_RENDERER_TYPE);
	}

	public void setWindowName(final String windowName) {
		_windowName = windowName;
	}

	public String getWindowName() {
		// A locally set value wins over a binding; with neither, null is returned.
		if (_windowName != null) {
			return _windowName;
		} else {
			final ValueBinding vb = getValueBinding("windowName");
			return (vb != null ? _ComponentUtils.getStringValue(
				getFacesContext(), vb) : null);
		}
	}

	public void setWindowFeatures(final String windowFeatures) {
		_windowFeatures = windowFeatures;
	}

	public String getWindowFeatures() {
		if (_windowFeatures != null) {
			return _windowFeatures;
		} else {
			final ValueBinding vb = getValueBinding("windowFeatures");
			return (vb != null ? _ComponentUtils.getStringValue(
				getFacesContext(), vb) : null);
		}
	}

	public void setWindowReplace(final String windowReplace) {
		_windowReplace = windowReplace;
	}

	public String getWindowReplace() {
		if (_windowReplace != null) {
			return _windowReplace;
		} else {
			final ValueBinding vb = getValueBinding("windowReplace");
			return (vb != null ? _ComponentUtils.getStringValue(
				getFacesContext(), vb) : null);
		}
	}

	@Override
	public Object saveState(final FacesContext context) {
		// State layout: slot 0 holds the parent's state and slots 1 to 3 hold the three local
		// values; restoreState reads the same slots, so both methods must change together.
		final Object[] values = new Object[4];
		values[0] = super.saveState(context);
		values[1] = _windowName;
		values[2] = _windowFeatures;
		values[3] = _windowReplace;
		return values;
	}

	@Override
	public void restoreState(final FacesContext context, final Object state) {
		final Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		_windowName = (String) values[1];
		_windowFeatures = (String) values[2];
		_windowReplace = (String) values[3];
	}
}
