/*
 * Stand-in for the weblets library, which no registry here serves: a view handler that turns
 * resource paths "weblet://NAME/PATH" into URLs of this application, which WebletsServlet serves
 * under /weblets/NAME/PATH. Every other call goes to the view handler that it decorates.
 */
package weblets.stub;

import java.io.IOException;
import java.util.Locale;

import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

public class WebletsViewHandler extends ViewHandler {

	private static final String PREFIX = "weblet://";

	private final ViewHandler parent;

	public WebletsViewHandler(ViewHandler parent) {
		this.parent = parent;
	}

	public String getResourceURL(FacesContext context, String path) {
		if (path.startsWith(PREFIX)) {
			return context.getExternalContext().getRequestContextPath() + WebletsServlet.PATH + "/"
					+ path.substring(PREFIX.length());
		}
		return parent.getResourceURL(context, path);
	}

	public Locale calculateLocale(FacesContext context) {
		return parent.calculateLocale(context);
	}

	public String calculateRenderKitId(FacesContext context) {
		return parent.calculateRenderKitId(context);
	}

	public UIViewRoot createView(FacesContext context, String viewId) {
		return parent.createView(context, viewId);
	}

	public String getActionURL(FacesContext context, String viewId) {
		return parent.getActionURL(context, viewId);
	}

	public void renderView(FacesContext context, UIViewRoot viewToRender) throws IOException {
		parent.renderView(context, viewToRender);
	}

	public UIViewRoot restoreView(FacesContext context, String viewId) {
		return parent.restoreView(context, viewId);
	}

	public void writeState(FacesContext context) throws IOException {
		parent.writeState(context);
	}
}
