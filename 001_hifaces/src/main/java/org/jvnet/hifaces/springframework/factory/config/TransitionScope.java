package org.jvnet.hifaces.springframework.factory.config;

import org.jvnet.hifaces.io.util.TransientValue;
import org.jvnet.hifaces.servlet.http.RequestTrackingFilter;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.config.Scope;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * Spring scope whose objects live for one request and are handed over, at most once, to the
 * request that names it as predecessor through RequestTrackingFilter.
 */
public class TransitionScope implements Scope {

    public Object get(String name, ObjectFactory objectFactory) {
        RequestAttributes attributes = RequestContextHolder.currentRequestAttributes();
        
        // look at the transient attributes from an earlier scope.
        
        // 1) first, look, if there is an immediate transient value
        Object object = attributes.getAttribute(name, RequestAttributes.SCOPE_REQUEST);
        // A value already resolved in this request is reused, so all lookups within one request
        // see the same instance.
        if (object != null) {
            return object;
        }
        
        // 2) otherwise, look at a transient value from an earlier request
        Long previousRequestId = (Long)attributes.getAttribute(RequestTrackingFilter.PREVIOUS_REQUEST_ID_REQUEST_ATTRIBUTE_NAME, RequestAttributes.SCOPE_REQUEST);
        if (previousRequestId != null) {
            String key = getKey(name, previousRequestId);
            Object attribute = attributes.getAttribute(key, RequestAttributes.SCOPE_SESSION);
            // The entry is removed before it is read, so it is handed over at most once, even when
            // get() returns null.
            if (attribute != null) {
                // consume this transient value
                attributes.removeAttribute(key, RequestAttributes.SCOPE_SESSION);
    	        @SuppressWarnings("unchecked")
                TransientValue<Object> value = (TransientValue<Object>)attribute;
                Object storedObject = value.get();
                
                // if the transient value hasn't timed out (yet), use it.
                if (storedObject != null) {
                    // Cached in the request so later lookups in this request stop at step 1.
                    attributes.setAttribute(name, storedObject, RequestAttributes.SCOPE_REQUEST);
                    return storedObject;
                }
            }
        }
        
        // make this object only transient.
        Long currentRequestId = (Long)attributes.getAttribute(RequestTrackingFilter.CURRENT_REQUEST_ID_REQUEST_ATTRIBUTE_NAME, RequestAttributes.SCOPE_REQUEST);
        // Each new object is parked in the session under the current id for a following request.
        // Only the latest one of a bean stays: one that an earlier request parked and no request
        // took is dropped here, so the session does not grow with every request.
        if (currentRequestId != null) {
            for (String parkedKey : attributes.getAttributeNames(RequestAttributes.SCOPE_SESSION)) {
                if (parkedKey.startsWith(name + '<')) {
                    attributes.removeAttribute(parkedKey, RequestAttributes.SCOPE_SESSION);
                }
            }
            Object newObject = objectFactory.getObject();
            String key = getKey(name, currentRequestId);
            TransientValue<Object> attribute = new TransientValue<Object>(newObject);
            attributes.setAttribute(key, attribute, RequestAttributes.SCOPE_SESSION);
            attributes.setAttribute(name, newObject, RequestAttributes.SCOPE_REQUEST);
            return newObject;
        }
        
        // when everything fails, simply provide a request-bound object.
        Object newObject = objectFactory.getObject();
        // Without a current id the object lives only for this request.
        attributes.setAttribute(name, newObject, RequestAttributes.SCOPE_REQUEST);
        return newObject;
    }

    /**
     * Clears both session slots the bean may occupy, and the request-scoped copy, and returns the
     * instance found, or null.
     */
    public Object remove(String name) {
        RequestAttributes attributes = RequestContextHolder.currentRequestAttributes();
        
        Long previousRequestId = (Long)attributes.getAttribute(RequestTrackingFilter.PREVIOUS_REQUEST_ID_REQUEST_ATTRIBUTE_NAME, RequestAttributes.SCOPE_REQUEST);
        Long currentRequestId = (Long)attributes.getAttribute(RequestTrackingFilter.CURRENT_REQUEST_ID_REQUEST_ATTRIBUTE_NAME, RequestAttributes.SCOPE_REQUEST);

        Object object = attributes.getAttribute(name, RequestAttributes.SCOPE_REQUEST);
        if (object != null) {
            attributes.removeAttribute(name, RequestAttributes.SCOPE_REQUEST);
            // remove both transient objects
            if (previousRequestId != null) {
                attributes.removeAttribute(getKey(name, previousRequestId), RequestAttributes.SCOPE_SESSION);
            }
            if (currentRequestId != null) {
                attributes.removeAttribute(getKey(name, currentRequestId), RequestAttributes.SCOPE_SESSION);
            }
            return object;
        }
        
        // Nothing cached in this request, so fall back to the value handed over by the previous
        // request.
        if (previousRequestId != null) {
            String key = getKey(name, previousRequestId);
            Object attribute = attributes.getAttribute(key, RequestAttributes.SCOPE_SESSION);
            if (attribute != null) {
                // remove the transient object
                attributes.removeAttribute(key, RequestAttributes.SCOPE_SESSION);
    	        @SuppressWarnings("unchecked")
                TransientValue<Object> reference = (TransientValue<Object>)attribute;
                Object storedObject = reference.get();
            
                // also remove any limited value produced by the current scope.
                if (currentRequestId != null) {
                    attributes.removeAttribute(getKey(name, currentRequestId), RequestAttributes.SCOPE_SESSION);
                }
                return storedObject;
            }
        }
        
        // Returns null even when an entry under the current id was removed.
        if (currentRequestId != null) {
            // remove the transient object
            attributes.removeAttribute(getKey(name, currentRequestId), RequestAttributes.SCOPE_SESSION);
            return null;
        }
        
        return null;
    }
    
    /**
     * Example: name "cart" and id 7 give "cart<7>".
     */
    protected String getKey(String name, Long id) {
    	return name + '<' + id + '>';
    }

    public String getConversationId() {
        return null;
    }

    /**
     * Callbacks are ignored, so this scope never runs destroy methods.
     */
    public void registerDestructionCallback(String name, Runnable callback) {
    }

}
