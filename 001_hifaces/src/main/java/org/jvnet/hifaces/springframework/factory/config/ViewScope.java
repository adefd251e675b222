/*
 * Spring bean scope that keeps one instance per bean name and JSF view id. Each instance is stored
 * twice under the same key: as the plain object in the request and wrapped in a TransientValue in
 * the session, so later requests on the same view reuse it. get checks the request, then the
 * session, and otherwise creates a new instance and stores it in both places. remove clears both
 * places and returns whatever it found.
 */
package org.jvnet.hifaces.springframework.factory.config;

import javax.faces.context.FacesContext;

import org.jvnet.hifaces.io.util.TransientValue;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.config.Scope;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class ViewScope implements Scope {

    public Object get(String name, ObjectFactory objectFactory) {
        RequestAttributes attributes = RequestContextHolder.currentRequestAttributes();

        String viewId = getViewId();
        String key = getKey(name, viewId);

        // look, if there is an immediate transient value of this view
        Object object = attributes.getAttribute(key, RequestAttributes.SCOPE_REQUEST);
        // The request copy wins, so repeated lookups in one request skip unwrapping the session
        // entry.
        if (object != null) {
            return object;
        }

        Object attribute = attributes.getAttribute(key, RequestAttributes.SCOPE_SESSION);
        if (attribute != null) {
    	    @SuppressWarnings("unchecked")
            TransientValue<Object> value = (TransientValue<Object>)attribute;
            // When the wrapper yields null, control falls through and a fresh instance replaces
            // the session entry.
            Object storedObject = value.get();
            
            // if the transient value hasn't timed out (yet), use it.
            if (storedObject != null) {
                // Caching the unwrapped object here makes the next lookup in this request take the
                // first branch.
                attributes.setAttribute(key, storedObject, RequestAttributes.SCOPE_REQUEST);
                return storedObject;
            }
        }
        
        Object newObject = objectFactory.getObject();
        TransientValue<Object> newAttribute = new TransientValue<Object>(newObject);
        // The session holds the wrapper and the request holds the raw object, so each branch above
        // unwraps only session values.
        attributes.setAttribute(key, newAttribute, RequestAttributes.SCOPE_SESSION);
        attributes.setAttribute(key, newObject, RequestAttributes.SCOPE_REQUEST);
        return newObject;
    }

    protected String getViewId() {
    	FacesContext facesContext = FacesContext.getCurrentInstance();
		// Precondition: a current FacesContext with a view root, since the view id is part of
		// every key.
		return facesContext.getViewRoot().getViewId();
	}

	public Object remove(String name) {
        RequestAttributes attributes = RequestContextHolder.currentRequestAttributes();
        
        String viewId = getViewId();
        String key = getKey(name, viewId);
        Object object = attributes.getAttribute(key, RequestAttributes.SCOPE_REQUEST);
        if (object != null) {
            // remove the transient object
            attributes.removeAttribute(key, RequestAttributes.SCOPE_REQUEST);
            // Both entries are dropped, so the next get on this view creates a new instance.
            attributes.removeAttribute(key, RequestAttributes.SCOPE_SESSION);
            return object;
        }
        
        Object attribute = attributes.getAttribute(key, RequestAttributes.SCOPE_SESSION);
        if (attribute != null) {
            // remove the transient object
            attributes.removeAttribute(key, RequestAttributes.SCOPE_SESSION);
	        @SuppressWarnings("unchecked")
            TransientValue<Object> reference = (TransientValue<Object>)attribute;
            // The session entry is already gone even if the wrapper yields null here.
            return reference.get();
        }
        
        return null;
    }
    
    protected String getKey(String name, String id) {
    	// Example: name "cart" and view id "/order.xhtml" give the key "cart</order.xhtml>".
    	return name + '<' + id + '>';
    }

    public String getConversationId() {
        return null;
    }

    public void registerDestructionCallback(String name, Runnable callback) {
    }

}
