/*
 * Holds a tabbed pane's selected index and nine CSS class names, and resolves each one through the
 * same chain: a local field, then a value binding of the property's name, then a fixed default.
 * The constructor picks the renderer, which does the drawing; this class only supplies values.
 * saveState keeps the local fields, and any binding is evaluated afresh on every getter call.
 */
package org.jvnet.hifaces.components.tabbedpane;

import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import org.apache.myfaces.shared.util._ComponentUtils;

/**
 * Tabbed pane whose children are the tabs, each with a "label" and a "content" facet; only the
 * selected tab's content is rendered. Each value set directly takes precedence over a value
 * binding of the same name, and that over the default.
 */
public class HtmlPanelTabbedPane extends UIPanel {

	public static final String COMPONENT_TYPE = "org.jvnet.hifaces.HtmlPanelTabbedPane";

	public static final String DEFAULT_RENDERER_TYPE = "org.jvnet.hifaces.TabbedPane";

	/**
	 * Null marks the index as unset, which an int could not express; that null is what lets the
	 * binding or zero show through, and saveState keeps it.
	 */
	private Integer _selectedIndex;
	private String _tableStyleClass;
	private String _labelsRowStyleClass;
	private String _contentsRowStyleClass;
	private String _preColumnStyleClass;
	private String _activeColumnStyleClass;
	private String _midColumnStyleClass;
	private String _inactiveColumnStyleClass;
	private String _postColumnStyleClass;
	private String _contentColumnStyleClass;

	public HtmlPanelTabbedPane() {
		setRendererType(DEFAULT_RENDERER_TYPE);
	}

	/**
	 * Boxes any int as given, with no check against the number of tabs; once it is set, a binding
	 * named selectedIndex is no longer read.
	 */
	public void setSelectedIndex(final int selectedIndex) {
		_selectedIndex = Integer.valueOf(selectedIndex);
	}

	/**
	 * The first tab is selected unless set otherwise.
	 */
	public int getSelectedIndex() {
		if (_selectedIndex != null) {
			return _selectedIndex.intValue();
		}
		// A binding value that is not a Number fails the cast with ClassCastException; a null
		// value falls to 0, so a bound Long 2 gives tab 2 and a null gives the first tab.
		final ValueBinding vb = getValueBinding("selectedIndex");
		final Number value = vb != null ? (Number) vb.getValue(getFacesContext()) : null;
		return value != null ? value.intValue() : 0;
	}

	/**
	 * Shared by every style class getter: an empty string, local or bound, is returned as it is,
	 * because only null falls through, and a binding that evaluates to null yields defaultValue.
	 */
	private String getStyleClass(final String localValue, final String name, final String defaultValue) {
		if (localValue != null) {
			return localValue;
		}
		final ValueBinding vb = getValueBinding(name);
		final String value = vb != null ? _ComponentUtils.getStringValue(getFacesContext(), vb) : null;
		return value != null ? value : defaultValue;
	}

	public void setTableStyleClass(final String tableStyleClass) {
		_tableStyleClass = tableStyleClass;
	}

	public String getTableStyleClass() {
		// For example, with no local value and no binding named tableStyleClass, this returns
		// Constants.DEFAULT_TABLE_STYLE_CLASS.
		return getStyleClass(_tableStyleClass, "tableStyleClass", Constants.DEFAULT_TABLE_STYLE_CLASS);
	}

	public void setLabelsRowStyleClass(final String labelsRowStyleClass) {
		_labelsRowStyleClass = labelsRowStyleClass;
	}

	public String getLabelsRowStyleClass() {
		return getStyleClass(_labelsRowStyleClass, "labelsRowStyleClass", Constants.DEFAULT_LABELS_ROW_STYLE_CLASS);
	}

	public void setContentsRowStyleClass(final String contentsRowStyleClass) {
		_contentsRowStyleClass = contentsRowStyleClass;
	}

	public String getContentsRowStyleClass() {
		return getStyleClass(_contentsRowStyleClass, "contentsRowStyleClass", Constants.DEFAULT_CONTENTS_ROW_STYLE_CLASS);
	}

	public void setPreColumnStyleClass(final String preColumnStyleClass) {
		_preColumnStyleClass = preColumnStyleClass;
	}

	public String getPreColumnStyleClass() {
		return getStyleClass(_preColumnStyleClass, "preColumnStyleClass", Constants.DEFAULT_PRE_COLUMN_STYLE_CLASS);
	}

	public void setActiveColumnStyleClass(final String activeColumnStyleClass) {
		_activeColumnStyleClass = activeColumnStyleClass;
	}

	public String getActiveColumnStyleClass() {
		return getStyleClass(_activeColumnStyleClass, "activeColumnStyleClass", Constants.DEFAULT_ACTIVE_COLUMN_STYLE_CLASS);
	}

	public void setMidColumnStyleClass(final String midColumnStyleClass) {
		_midColumnStyleClass = midColumnStyleClass;
	}

	public String getMidColumnStyleClass() {
		return getStyleClass(_midColumnStyleClass, "midColumnStyleClass", Constants.DEFAULT_MID_COLUMN_STYLE_CLASS);
	}

	public void setInactiveColumnStyleClass(final String inactiveColumnStyleClass) {
		_inactiveColumnStyleClass = inactiveColumnStyleClass;
	}

	public String getInactiveColumnStyleClass() {
		return getStyleClass(_inactiveColumnStyleClass, "inactiveColumnStyleClass", Constants.DEFAULT_INACTIVE_COLUMN_STYLE_CLASS);
	}

	public void setPostColumnStyleClass(final String postColumnStyleClass) {
		_postColumnStyleClass = postColumnStyleClass;
	}

	public String getPostColumnStyleClass() {
		return getStyleClass(_postColumnStyleClass, "postColumnStyleClass", Constants.DEFAULT_POST_COLUMN_STYLE_CLASS);
	}

	public void setContentColumnStyleClass(final String contentColumnStyleClass) {
		_contentColumnStyleClass = contentColumnStyleClass;
	}

	public String getContentColumnStyleClass() {
		return getStyleClass(_contentColumnStyleClass, "contentColumnStyleClass", Constants.DEFAULT_CONTENT_COLUMN_STYLE_CLASS);
	}

	@Override
	public Object saveState(final FacesContext context) {
		// Slot 0 holds UIPanel's own state and slots 1 to 10 hold the fields in declaration order;
		// restoreState reads the same positions, so a new field must be added to both methods and
		// to the array size together.
		final Object[] values = new Object[11];
		values[0] = super.saveState(context);
		values[1] = _selectedIndex;
		values[2] = _tableStyleClass;
		values[3] = _labelsRowStyleClass;
		values[4] = _contentsRowStyleClass;
		values[5] = _preColumnStyleClass;
		values[6] = _activeColumnStyleClass;
		values[7] = _midColumnStyleClass;
		values[8] = _inactiveColumnStyleClass;
		values[9] = _postColumnStyleClass;
		values[10] = _contentColumnStyleClass;
		return values;
	}

	@Override
	public void restoreState(final FacesContext context, final Object state) {
		final Object[] values = (Object[]) state;
		// The superclass restores from slot 0 first; the casts that follow rely on the array
		// having the layout written by saveState, and nulls stay null.
		super.restoreState(context, values[0]);
		_selectedIndex = (Integer) values[1];
		_tableStyleClass = (String) values[2];
		_labelsRowStyleClass = (String) values[3];
		_contentsRowStyleClass = (String) values[4];
		_preColumnStyleClass = (String) values[5];
		_activeColumnStyleClass = (String) values[6];
		_midColumnStyleClass = (String) values[7];
		_inactiveColumnStyleClass = (String) values[8];
		_postColumnStyleClass = (String) values[9];
		_contentColumnStyleClass = (String) values[10];
	}
}
