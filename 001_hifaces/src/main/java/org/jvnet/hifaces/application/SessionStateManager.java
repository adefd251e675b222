package org.jvnet.hifaces.application;

import java.io.IOException;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jvnet.hifaces.io.util.TransientValue;

/**
 * A state manager implementation that stores the complete {@link UIViewRoot} in
 * the session.
 * 
 */
public class SessionStateManager extends javax.faces.application.StateManager {

	/**
	 * The log used by this class
	 */
	private static final Log log = LogFactory
			.getLog(SessionStateManager.class);

	/**
	 * No-op as no state is flushed to server
	 */
	@Override
	protected Object getComponentStateToSave(FacesContext sc) {
		return null;
	}

	/**
	 * No-op as no state is flushed to server
	 */
	@Override
	protected Object getTreeStructureToSave(FacesContext sc) {
		return null;
	}

	/**
	 * No-op as no state is restored against the view root
	 */
	@Override
	protected void restoreComponentState(FacesContext context,
			UIViewRoot viewRoot, String renderKitId) {
	}

	@Override
	protected UIViewRoot restoreTreeStructure(FacesContext context,
			String viewId, String renderKitId) {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public UIViewRoot restoreView(FacesContext facesContext, String viewId,
			String renderKitId) {
		String viewRootKey = viewId;

		// The session key is the bare view id, so each view keeps only its latest root and saving
		// the same view again replaces it.
		TransientValue<UIViewRoot> viewRootAttribute = (TransientValue<UIViewRoot>) facesContext
				.getExternalContext().getSessionMap().get(viewRootKey);

		if (viewRootAttribute != null) {
			UIViewRoot viewRoot = viewRootAttribute.get();

			// A non-null holder with a null root means the held reference was dropped, so the
			// caller sees the same result as a view never saved.
			if (viewRoot == null) {
				log.debug("View root was garbage collected");
			}

			return viewRoot;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public SerializedView saveSerializedView(FacesContext facesContext) {
		UIViewRoot viewRoot = facesContext.getViewRoot();

		// The root is wrapped in a TransientValue rather than stored directly in the session map.
		TransientValue<UIViewRoot> viewRootAttribute = new TransientValue<UIViewRoot>(
				viewRoot);

		String viewId = viewRoot.getViewId();
		String viewRootKey = viewId;

		facesContext.getExternalContext().getSessionMap()
				.put(viewRootKey, viewRootAttribute);
		// Returns null because nothing is written to the client; the root lives only in the
		// session.
		return null;
	}

	/**
	 * No-op as no state is saved to client
	 */
	@Override
	public void writeState(FacesContext context, SerializedView state)
			throws IOException {
	}

}
