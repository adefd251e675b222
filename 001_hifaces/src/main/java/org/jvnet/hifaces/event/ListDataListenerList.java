package org.jvnet.hifaces.event;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * This is a utility class that can be used by beans to support list data
 * events. All the listener are referenced as {@link java.lang.ref.WeakReference}s.
 * If no other than the {@link java.util.List} references a listener, it is
 * garbage collected and removed from the list.
 */
public class ListDataListenerList extends AbstractWeakListenerList {

	/**
	 * Adds the list data listener.
	 */
	public void addListDataListener(final ListDataListener listener) {
		add(listener);
	}

	/**
	 * Removes the list data listener.
	 */
	public void removeListDataListener(final ListDataListener listener) {
		remove(listener);
	}

	/**
	 * Clears the list data listeners.
	 */
	public void clearListDataListeners() {
		clear();
	}
	
	/**
	 * Fires the list data event.
	 */
	public void fireListDataEvent(final ListDataEvent evt) {
		fire(evt);
	}

	/**
	 * Fires an interval added event.
	 */
	public void fireIntervalAddedEvent(final Object source, int index0, int index1) {
	    ListDataEvent event = new ListDataEvent(source, ListDataEvent.INTERVAL_ADDED, index0, index1);
	    fireListDataEvent(event);
	}

	/**
	 * Fires an interval removed event.
	 */
	public void fireIntervalRemovedEvent(final Object source, int index0, int index1) {
	    ListDataEvent event = new ListDataEvent(source, ListDataEvent.INTERVAL_REMOVED, index0, index1);
	    fireListDataEvent(event);
	}

	/**
	 * Fires a contents changed event.
	 */
	public void fireContentsChangedEvent(final Object source, int index0, int index1) {
	    ListDataEvent event = new ListDataEvent(source, ListDataEvent.CONTENTS_CHANGED, index0, index1);
	    fireListDataEvent(event);
	}

	/**
	 * Fires an interval added event for a single entry.
	 */
	public void fireEntryAddedEvent(final Object source, int index) {
	    // A single entry uses the same value for both ends of the interval.
	    fireIntervalAddedEvent(source, index, index);
	}

	/**
	 * Fires an interval removed event for a single entry.
	 */
	public void fireEntryRemovedEvent(final Object source, int index) {
	    fireIntervalRemovedEvent(source, index, index);
	}

	/**
	 * Fires a contents changed event for a single entry.
	 */
	public void fireEntryChangedEvent(final Object source, int index) {
	    fireContentsChangedEvent(source, index, index);
	}

	/* (non-Javadoc)
	 * @see org.jvnet.hifaces.event.AbstractWeakListenerList#fire(java.lang.Object, java.lang.Object)
	 */
	protected void fire(final Object listenerObject, final Object event) {
		ListDataListener listener = (ListDataListener) listenerObject;
		ListDataEvent listDataEvent = (ListDataEvent) event;
		// Each event type goes to the matching listener method. An unknown type is ignored
		// silently.
		switch (listDataEvent.getType()) {
		case ListDataEvent.CONTENTS_CHANGED:
			listener.contentsChanged(listDataEvent);
			break;
		case ListDataEvent.INTERVAL_ADDED:
			listener.intervalAdded(listDataEvent);
			break;
		case ListDataEvent.INTERVAL_REMOVED:
			listener.intervalRemoved(listDataEvent);
			break;
		}
	}

}
