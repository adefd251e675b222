package org.jvnet.hifaces.event;

import java.lang.ref.Reference;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * This is a utility class that can be used by beans to support tree model
 * events. All the listener are referenced as {@link java.lang.ref.WeakReference}s.
 * If no other than the {@link java.util.List} references a listener, it is
 * garbage collected and removed from the list.
 */
public class TreeModelListenerList extends AbstractWeakListenerList {

    /**
     * Adds the tree model listener.
     */
    public void addChangeListener(final TreeModelListener listener) {
	add(listener);
    }

    /**
     * Removes the tree model listener.
     */
    public void removeChangeListener(final TreeModelListener listener) {
	remove(listener);
    }

    /**
     * Clears the tree model listeners.
     */
    public void clearChangeListeners() {
	clear();
    }

    /**
     * Fires a tree nodes changed event.
     */
    public void fireTreeNodesChanged(final TreeModelEvent event) {
	// Uses the same snapshot-and-purge loop as AbstractWeakListenerList.fire, but calls
	// treeNodesChanged directly.
	synchronized (list) {
	    // A snapshot is taken so that collected references can be removed while the loop runs.
	    Reference[] refs = (Reference[]) list.toArray(new Reference[list.size()]);
	    for (int i = 0; i < refs.length; i++) {
	        Reference ref = refs[i];
	        Object refReferent = ref.get();
	        if (refReferent == null) {
	            list.remove(ref);
	        } else {
	            TreeModelListener listener = (TreeModelListener) refReferent;
	            listener.treeNodesChanged(event);
	        }
	    }
	}
    }

    /**
     * Fires a tree nodes inserted event.
     */
    public void fireTreeNodesInserted(final TreeModelEvent event) {
	// Dispatches to treeNodesInserted and purges collected listeners along the way.
	synchronized (list) {
	    Reference[] refs = (Reference[]) list.toArray(new Reference[list.size()]);
	    for (int i = 0; i < refs.length; i++) {
	        Reference ref = refs[i];
	        Object refReferent = ref.get();
	        if (refReferent == null) {
	            list.remove(ref);
	        } else {
	            TreeModelListener listener = (TreeModelListener) refReferent;
	            listener.treeNodesInserted(event);
	        }
	    }
	}
    }

    /**
     * Fires a tree nodes removed event.
     */
    public void fireTreeNodesRemoved(final TreeModelEvent event) {
	// Dispatches to treeNodesRemoved and purges collected listeners along the way.
	synchronized (list) {
	    Reference[] refs = (Reference[]) list.toArray(new Reference[list.size()]);
	    for (int i = 0; i < refs.length; i++) {
	        Reference ref = refs[i];
	        Object refReferent = ref.get();
	        if (refReferent == null) {
	            list.remove(ref);
	        } else {
	            TreeModelListener listener = (TreeModelListener) refReferent;
	            listener.treeNodesRemoved(event);
	        }
	    }
	}
    }

    /**
     * Fires a tree structure changed event.
     */
    public void fireTreeStructureChanged(final TreeModelEvent event) {
	// Dispatches to treeStructureChanged and purges collected listeners along the way.
	synchronized (list) {
	    Reference[] refs = (Reference[]) list.toArray(new Reference[list.size()]);
	    for (int i = 0; i < refs.length; i++) {
	        Reference ref = refs[i];
	        Object refReferent = ref.get();
	        if (refReferent == null) {
	            list.remove(ref);
	        } else {
	            TreeModelListener listener = (TreeModelListener) refReferent;
	            listener.treeStructureChanged(event);
	        }
	    }
	}
    }

    /**
     * Not used; events are dispatched by the typed fire methods.
     */
    protected void fire(final Object listenerObject, final Object event) {
    }
}
