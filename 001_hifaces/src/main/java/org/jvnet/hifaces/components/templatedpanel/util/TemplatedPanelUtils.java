package org.jvnet.hifaces.components.templatedpanel.util;

import org.jvnet.hifaces.components.templatedpanel.HtmlPanelTemplatedPanel;
import org.jvnet.hifaces.util.IdUtils;

/**
 * The Class TemplatedPanelUtils.
 */
public class TemplatedPanelUtils {

    /**
     * Instantiates a new templated panel utils.
     */
    private TemplatedPanelUtils() {
	super();
    }

    /**
     * Creates the templated panel.
     * 
     * @param templateName
     *            the template name
     * @param fragmentId
     *            the fragment Id
     * 
     * @return the html panel templated panel
     */
    public static HtmlPanelTemplatedPanel createTemplatedPanel(
	    String templateName, String fragmentId) {
	// The id is assigned before the template name and fragment id are set, so the panel already
	// has its id when those values are applied.
	HtmlPanelTemplatedPanel templatedPanel = new HtmlPanelTemplatedPanel();
	IdUtils.assignId(templatedPanel);
	templatedPanel.setTemplateName(templateName);
	templatedPanel.setFragmentId(fragmentId);
	return templatedPanel;
    }
}
