package org.jvnet.hifaces.event;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is a utility class that can be used by beans to support change
 * events. All the listener are referenced as {@link java.lang.ref.WeakReference}s.
 * If no other than the {@link java.util.List} references a listener, it is
 * garbage collected and removed from the list.
 */
public class ChangeListenerList extends AbstractWeakListenerList {
    
    /**
     * Adds the change listener.
     * 
     * @param listener
     *            the listener
     */
    public void addChangeListener(final ChangeListener listener) {
	add(listener);
    }

    /**
     * Removes the change listener.
     * 
     * @param listener
     *            the listener
     */
    public void removeChangeListener(final ChangeListener listener) {
	remove(listener);
    }

    /**
     * Clears the change listeners.
     */
    public void clearChangeListeners() {
	clear();
    }

    /**
     * Fires the change event.
     * 
     * @param evt
     *            the event
     */
    public void fireChangeEvent(final ChangeEvent evt) {
	fire(evt);
    }

    /**
     * Fires a new change event for the source.
     * 
     * @param source
     *            the source
     */
    public void fireChangeEvent(final Object source) {
	// Each call creates a new ChangeEvent whose source is the given object.
	fire(new ChangeEvent(source));
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.jvnet.hifaces.event.AbstractWeakListenerList#fire(java.lang.Object,
     *      java.lang.Object)
     */
    protected void fire(final Object listenerObject, final Object event) {
	// The cast is guaranteed because add() is reached only through addChangeListener.
	ChangeListener listener = (ChangeListener) listenerObject;
	ChangeEvent changeEvent = (ChangeEvent) event;
	listener.stateChanged(changeEvent);
    }

}
