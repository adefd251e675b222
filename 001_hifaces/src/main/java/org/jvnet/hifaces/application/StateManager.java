package org.jvnet.hifaces.application;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A state manager that keeps the view structure and component state in the
 * server session.
 * 
 */
public class StateManager extends javax.faces.application.StateManager {
	/**
	 * Logger used by instances of this class to log messages.
	 */
	private static final Log logger = LogFactory.getLog(StateManager.class);

	/**
	 * The name of the request attribute that contains the serialized view.
	 */
	public static final String SERIALIZED_VIEW_ATTRIBUTE_NAME = StateManager.class
			.getName() + ".SERIALIZED_VIEW";

	/**
	 * Ensures the server side state saving feature is used.
	 * 
	 * @param context
	 *            the Faces context
	 * @throws IllegalStateException
	 *             if the server side state saving method is not in use
	 */
	private void ensureSavingStateInServer(FacesContext context) {
		if (isSavingStateInClient(context)) {
			throw new IllegalStateException(
					"This state manager only supports server-side state saving.");
		}
	}

	/**
	 * Create a new StateManager instance.
	 */
	public StateManager() {
		logger.debug("New JspStateManagerImpl instance created");
	}

	/**
	 * Returns the component state to save, after removing transient
	 * components from the view.
	 */
	@Override
	protected Object getComponentStateToSave(FacesContext context) {
		UIViewRoot viewRoot = context.getViewRoot();

		// A transient root saves no state. restoreTreeStructure later treats the null structure as
		// a view that cannot be restored.
		if (viewRoot.isTransient()) {
			return null;
		}

		// Transient children are removed from the live tree before saving, so they are also gone
		// from the view rendered in this request.
		removeTransientComponents(viewRoot);

		return viewRoot.processSaveState(context);
	}

	public void removeTransientComponents(UIComponent component) {
		/*
		 * Walk children in reverse order not to disturb children list index by
		 * removals.
		 */
		for (int i = component.getChildCount() - 1; i >= 0; --i) {
			UIComponent child = (UIComponent) component.getChildren().get(i);
			if (child.isTransient()) {
				// Removed transient children are not descended into, so their own subtrees are
				// dropped with them.
				component.getChildren().remove(i);
			} else {
				removeTransientComponents(child);
			}
		}
	}

	/**
	 * Restore view (UIViewRoot with component tree) and component state.
	 */
	@Override
	public UIViewRoot restoreView(FacesContext facesContext, String viewId,
			String renderKitId) {
		ensureSavingStateInServer(facesContext);

		UIViewRoot uiViewRoot = restoreTreeStructure(facesContext, viewId,
				renderKitId);

		if (uiViewRoot != null) {
			// The view id is set before restoring state because restoreComponentState looks up the
			// session entry by the root's view id.
			uiViewRoot.setViewId(viewId);
			restoreComponentState(facesContext, uiViewRoot, renderKitId);
			// restoreComponentState sets the view id to null when no session entry exists, so a
			// null or changed id here marks a failed restore.
			String restoredViewId = uiViewRoot.getViewId();
			// Check to see if the saved and restored view id's are the same
			if (restoredViewId != null && restoredViewId.equals(viewId)) {
				// everything is fine; the saved view stays in the session, so a later postback
				// from this page still finds it when this request renders another view
			} else {
				// the saved and restored view id's do not match
				uiViewRoot = null;
			}
		}

		return uiViewRoot;
	}

	/**
	 * Restore component state from the server session.
	 */
	@Override
	protected void restoreComponentState(FacesContext facesContext,
			UIViewRoot uiViewRoot, String renderKitId) {
		SerializedView serializedView = getSerializedViewFromServletSession(
				facesContext.getExternalContext(), uiViewRoot.getViewId());

		if (serializedView == null) {
			logger.error("No serialized view found in server session!");
			// Clearing the view id is how this method reports failure to restoreView, which then
			// discards the root.
			uiViewRoot.setViewId(null);
			return;
		}

		Object serializedComponentStates = serializedView.getState();

		// Missing component state is logged but the root is still returned as restored.
		if (serializedComponentStates == null) {
			logger.error("No serialized component state found in server session!");
			return;
		}

		// restore viewRoot.renderKitId property
		if (uiViewRoot.getRenderKitId() == null) {
			// The restored root keeps its own render kit id; the requested one is used only when
			// none was set.
			uiViewRoot.setRenderKitId(renderKitId);
		}
	}

	/**
	 * Build the serialized view (cached per request) and store it within the
	 * session.
	 * <p>
	 * The default implementation stores both the structure and state in the
	 * server session
	 */
	@SuppressWarnings("serial")
	public SerializedView saveSerializedView(FacesContext facesContext)
			throws IllegalStateException {
		ExternalContext externalContext = facesContext.getExternalContext();

		SerializedView serializedView;
		// check request scope for cached object
		if (externalContext.getRequestMap().containsKey(
				SERIALIZED_VIEW_ATTRIBUTE_NAME)) {
			serializedView = (SerializedView) externalContext.getRequestMap()
					.get(SERIALIZED_VIEW_ATTRIBUTE_NAME);
		} else {
			Object treeStruct = getTreeStructureToSave(facesContext);
			Object compStates = getComponentStateToSave(facesContext);
			serializedView = new SerializedView(treeStruct, compStates);
			// set object to request scope to cache against subsequent calls
			externalContext.getRequestMap().put(
					SERIALIZED_VIEW_ATTRIBUTE_NAME, serializedView);
		}

		// store in session
		saveSerializedViewInServletSession(externalContext, facesContext
				.getViewRoot().getViewId(), serializedView);

		// Returns null, so the framework has nothing to write to the client.
		return null;
	}

	/**
	 * Save tree state in server session (structure only not state).
	 */
	@Override
	protected Object getTreeStructureToSave(FacesContext context) {
		UIViewRoot viewRoot = context.getViewRoot();

		if (viewRoot.isTransient()) {
			return null;
		}

		return saveViewRoot(viewRoot);
	}

	/**
	 * Returns the UIViewRoot itself as the structure to save.
	 * 
	 * @param viewRoot
	 *            the UIViewRoot to save
	 */
	private Object saveViewRoot(UIViewRoot viewRoot) {
		// The live root object itself is the structure, so the session keeps a reference to the
		// component tree rather than a copy.
		return viewRoot;
	}

	/**
	 * Restore tree from session data.
	 */
	@Override
	protected UIViewRoot restoreTreeStructure(FacesContext facesContext,
			String viewId, String renderKitId) {
		ensureSavingStateInServer(facesContext);

		SerializedView serializedView = getSerializedViewFromServletSession(
				facesContext.getExternalContext(), viewId);

		if (serializedView == null) {
			logger.debug("No serialized view found in server session!");
			return null;
		}

		Object structure = serializedView.getStructure();

		if (structure == null) {
			logger
					.debug("No tree structure state found in server session, former UIViewRoot must have been transient");
			return null;
		}

		UIViewRoot uiViewRoot = restoreViewRoot(structure);

		logger.debug("Tree structure restored from server session");

		return uiViewRoot;
	}

	private UIViewRoot restoreViewRoot(Object o) {
		return (UIViewRoot) o;
	}

	/**
	 * No-op as no state is saved to client.
	 */
	@Override
	public void writeState(FacesContext context, SerializedView state)
			throws IOException {
		/*
		 * Ensure server-side state saving is used first.
		 */
		ensureSavingStateInServer(context);
	}

	/**
	 * Save the given SerializedView in the servlet session under the key for
	 * the view id.
	 * 
	 * @param externalContext
	 *            the external context
	 * @param viewId
	 *            the view id
	 * @param serializedView
	 *            the serialized view
	 */
	protected void saveSerializedViewInServletSession(
			ExternalContext externalContext, String viewId,
			SerializedView serializedView) {
		// Stored as a two-element array of structure then state;
		// getSerializedViewFromServletSession reads it back in that order.
		Object[] stateArray = new Object[] { serializedView.getStructure(),
				serializedView.getState() };

		externalContext.getSessionMap().put(
				getSerializedViewKey(externalContext, viewId), stateArray);
	}

	/**
	 * Get the serialized view for the view id from the servlet session.
	 * 
	 * @param externalContext
	 *            the external context
	 * @param viewId
	 *            the view id
	 * @return the serialized view
	 */
	protected SerializedView getSerializedViewFromServletSession(
			ExternalContext externalContext, String viewId) {
		String key = getSerializedViewKey(externalContext, viewId);

		// A missing or null session entry both give null.
		if (externalContext.getSessionMap().get(key) == null) {
			return null;
		}

		Object[] stateArray = (Object[]) externalContext
				.getSessionMap().get(key);

		return new SerializedView(stateArray[0], stateArray[1]);
	}

	/**
	 * Remove the serialized view for the view id from the servlet session.
	 * 
	 * @param externalContext
	 *            the external context
	 * @param viewId
	 *            the view id
	 */
	protected void removeSerializedViewFromServletSession(
			ExternalContext externalContext, String viewId) {
		externalContext.getSessionMap().remove(
				getSerializedViewKey(externalContext, viewId));
	}

	/**
	 * Get the session key for the serialized view of the given view id.
	 * 
	 * @param externalContext
	 *            the external context
	 * @param viewId
	 *            the view id
	 * @return the serialize view key
	 */
	protected String getSerializedViewKey(ExternalContext externalContext,
			String viewId) {
		// With a view id such as "/page.jsp" the key is this class's name plus
		// ".SERIALIZED_VIEW-/page.jsp".
		return SERIALIZED_VIEW_ATTRIBUTE_NAME + "-" + viewId;
	}

}
