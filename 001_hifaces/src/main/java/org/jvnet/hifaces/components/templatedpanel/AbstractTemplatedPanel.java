/*
 * Base panel component that finds the Template to render from a template name and fragment id. The
 * name comes from the field or else a "templateName" value binding. The provider comes from the
 * field, then a "templateProvider" value binding, then a factory fetched lazily from
 * DefaultTemplateProviderFactory. getTemplate hands name and fragment id to that provider with the
 * current FacesContext. Of these values only the name is saved in view state.
 */
package org.jvnet.hifaces.components.templatedpanel;

import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import org.jvnet.hifaces.components.templatedpanel.impl.DefaultTemplateProviderFactory;

public class AbstractTemplatedPanel extends HtmlPanelGroup {

    private String templateName = null;

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * A directly set name wins over the "templateName" value binding. Returns null when neither is
     * present.
     */
    public String getTemplateName() {
        if (templateName != null)
            return templateName;
        ValueBinding vb = getValueBinding("templateName");
        return vb != null ? (String) vb.getValue(getFacesContext()) : null;
    }

    public Object saveState(FacesContext context) {
        // values[0] holds the parent's state and values[1] the name, and restoreState must read
        // them back in this same order.
        Object values[] = new Object[2];
        values[0] = super.saveState(context);
        values[1] = templateName;
        return values;
    }

    public void restoreState(FacesContext context, Object state) {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        templateName = (String) values[1];
    }

    private TemplateProviderFactory templateProviderFactory;

    public void setTemplateProviderFactory(TemplateProviderFactory templateProviderFactory) {
        this.templateProviderFactory = templateProviderFactory;
    }

    public TemplateProviderFactory getTemplateProviderFactory() {
        // The factory is fetched on first use and cached, and a factory set earlier is kept as it
        // is.
        if (templateProviderFactory == null)
            templateProviderFactory = DefaultTemplateProviderFactory.getInstance(getFacesContext());
        return templateProviderFactory;
    }

    private TemplateProvider templateProvider;

    public void setTemplateProvider(TemplateProvider templateProvider) {
        this.templateProvider = templateProvider;
    }

    public TemplateProvider getTemplateProvider() {
        // A directly set provider wins over the binding, and the factory is asked only when
        // neither is present. A binding that yields null returns null.
        if (templateProvider != null)
            return templateProvider;
        ValueBinding vb = getValueBinding("templateProvider");
        if (vb != null) {
            return (TemplateProvider) vb.getValue(getFacesContext());
        }
        return getTemplateProviderFactory().getTemplateProvider(getFacesContext());
    }

    protected Template getTemplate(String templateName, String fragmentId) throws Exception {
        return getTemplateProvider().getTemplate(getFacesContext(), templateName, fragmentId);
    }
}
