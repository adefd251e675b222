/*
 * Wraps another JSF Lifecycle so that execute and render for one HTTP session run one at a time,
 * while phase-listener calls pass straight through to the wrapped lifecycle. Each request fetches
 * a per-session mutex from a session attribute, creating the session and the mutex when they are
 * absent. It then holds that mutex while delegating. Requests from different sessions lock
 * different objects and so still run concurrently.
 */
package org.jvnet.hifaces.lifecycle;

import javax.faces.FacesException;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseListener;
import javax.faces.lifecycle.Lifecycle;
import javax.servlet.http.HttpSession;

import org.jvnet.hifaces.io.util.TransientValue;

/**
 * Lifecycle synchronised in scope of particular session
 */
public class SessionSynchronizedLifecycle extends Lifecycle {

    /**
     * Session attribute key under which the mutex, wrapped in TransientValue, is kept.
     */
    public static final String MUTEXT_ATTRIBUTE_NAME = "_hiSSLExecuteMutex";
    private Lifecycle parent;

    /**
     * Creates and binds lifecycle to parent
     */
    public SessionSynchronizedLifecycle(Lifecycle parent) {
        this.parent = parent;
    }

    /**
     * Returns (and creates if required) mutex to synchronise on in particular
     * sessionId
     */
    private Object getOrCreateMutex(FacesContext facesContext) {
        return getOrCreateMutex(facesContext, MUTEXT_ATTRIBUTE_NAME);
    }

    /**
     * Returns (and creates if required) mutex to synchronise on in particular
     * sessionId and MUTEX name
     */
    private Object getOrCreateMutex(FacesContext facesContext, String name) {
        // Passing true creates a session when the request has none.
        HttpSession session = (HttpSession) facesContext.getExternalContext().getSession(true);
        Object mutex;
        // Locking the session makes the check-then-set atomic, so two concurrent first requests of
        // one session do not store two different mutexes.
        synchronized (session) {
            TransientValue<Object> value = (TransientValue) session.getAttribute(name);

            // The held value is null after the session is serialized and restored, because
            // TransientValue does not keep it; a fresh mutex then replaces it.
            if (value != null && value.get() != null) {
                mutex = value.get();
            } else {
                mutex = new Object();
                TransientValue<Object> newValue = new TransientValue(mutex);
                session.setAttribute(name, newValue);
            }
        }

        return mutex;
    }

    @Override
    public void execute(FacesContext facesContext) throws FacesException {
        Object mutex = getOrCreateMutex(facesContext);
        // Holding the mutex for the whole delegated call blocks other requests of the same session
        // until it returns.
        synchronized (mutex) {
            parent.execute(facesContext);
        }
    }

    @Override
    public void render(FacesContext facesContext) throws FacesException {
        Object mutex = getOrCreateMutex(facesContext);
        synchronized (mutex) {
            parent.render(facesContext);
        }

    }

    @Override
    public void addPhaseListener(PhaseListener listener) {
        // Listeners live only on the wrapped lifecycle, so adding, listing and removing all go to
        // it.
        parent.addPhaseListener(listener);
    }

    @Override
    public PhaseListener[] getPhaseListeners() {
        return parent.getPhaseListeners();
    }

    @Override
    public void removePhaseListener(PhaseListener listener) {
        parent.removePhaseListener(listener);
    }
}
