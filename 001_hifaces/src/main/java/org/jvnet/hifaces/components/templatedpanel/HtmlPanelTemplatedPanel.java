/*
 * Concrete templated panel in the javax.faces.Panel family, whose constructor sets the default
 * renderer type. It adds a fragment id, read from the field or else a "fragmentId" binding and
 * kept in view state. It resolves the Template to render from a directly set one, then a
 * "template" binding, then a provider lookup by template name and fragment id.
 */
package org.jvnet.hifaces.components.templatedpanel;

import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

public class HtmlPanelTemplatedPanel extends AbstractTemplatedPanel {

    public static final String COMPONENT_TYPE = "org.jvnet.hifaces.HtmlPanelTemplatedPanel";

    public static final String COMPONENT_FAMILY = "javax.faces.Panel";

    public static final String DEFAULT_RENDERER_TYPE = "org.jvnet.hifaces.TemplatedPanel";

    public HtmlPanelTemplatedPanel() {
        setRendererType(DEFAULT_RENDERER_TYPE);
    }

    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    private String fragmentId = null;

    public void setFragmentId(String fragmentId) {
        this.fragmentId = fragmentId;
    }

    public String getFragmentId() {
        if (fragmentId != null)
            return fragmentId;
        ValueBinding vb = getValueBinding("fragmentId");
        return vb != null ? (String) vb.getValue(getFacesContext()) : null;
    }

    public Object saveState(FacesContext context) {
        // values[0] nests the parent's own array, which holds its parent's state and the template
        // name, so each level unpacks only its own slot.
        Object values[] = new Object[2];
        values[0] = super.saveState(context);
        values[1] = fragmentId;
        return values;
    }

    public void restoreState(FacesContext context, Object state) {
        Object values[] = (Object[]) state;
        super.restoreState(context, values[0]);
        fragmentId = (String) values[1];
    }

    private Template template;


    public void setTemplate(Template template) {
        this.template = template;
    }

    public Template getTemplate() throws Exception {
        // A directly set template is not saved in view state. Without one or a binding, each call
        // asks the provider again.
        if (template != null)
            return template;
        ValueBinding vb = getValueBinding("template");
        if (vb != null) {
            return (Template) vb.getValue(getFacesContext());
        }
        return getTemplate(getTemplateName(), getFragmentId());
    }
}
