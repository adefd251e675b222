package org.jvnet.hifaces.event;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * This is a utility class that can be used by beans that support bound
 * properties. All the listener are referenced as {@link WeakReference}s.
 * If no other than the {@link List} references a listener, it is garbage
 * collected and removed from the list.
 */
public abstract class AbstractWeakListenerList {
    
    /** The list. */
    protected final List list = Collections.synchronizedList(new LinkedList());

    /**
     * Adds the listener.
     * 
     * @param listener
     *            the listener
     */
    protected void add(final Object listener) {
	synchronized (list) {
	    // Only a weak reference is stored, so a listener that nothing else holds can be collected.
	    // A caller passing an anonymous listener must keep its own reference to it.
	    Reference listenerReference = new WeakReference(listener);
	    list.add(listenerReference);
	}
    }

    /**
     * Removes the listener.
     * 
     * @param listener
     *            the listener
     */
    protected void remove(final Object listener) {
	synchronized (list) {
	    // The method iterates over a snapshot of the list, so removing entries during the loop is
	    // safe. Entries that have already been collected are purged as well. Every copy of the
	    // same listener is removed.
	    Reference[] refs = (Reference[]) list.toArray(new Reference[list.size()]);
	    for (int i = 0; i < refs.length; i++) {
		Reference ref = refs[i];
		Object refReferent = ref.get();
		if (listener == refReferent || refReferent == null) {
		    list.remove(ref);
		}
	    }
	}
    }

    /**
     * Clear listeners.
     */
    protected void clear() {
	synchronized (list) {
	    list.clear();
	}
    }

    /**
     * Fire the event to all listeners.
     * 
     * @param evt
     *            the event
     */
    protected void fire(final Object evt) {
	synchronized (list) {
	    // Iterating over a snapshot lets cleared references be removed during the loop. The loop
	    // runs while the list's lock is held, so listeners are called under that lock.
	    Reference[] refs = (Reference[]) list.toArray(new Reference[list.size()]);
	    for (int i = 0; i < refs.length; i++) {
		Reference ref = refs[i];
		Object refReferent = ref.get();
		if (refReferent == null) {
		    list.remove(ref);
		} else {
		    fire(refReferent, evt);
		}
	    }
	}

    }

    /**
     * Fire the event.
     * 
     * @param listenerObject
     *            the listener object
     * @param event
     *            the event
     */
    protected abstract void fire(Object listenerObject, Object event);

}
