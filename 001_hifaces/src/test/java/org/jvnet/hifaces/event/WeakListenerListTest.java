/*
 * Checks that the listener lists hold listeners weakly, so a listener that nothing else references
 * is dropped. It also checks that each list-data fire method reaches the matching listener method.
 */
package org.jvnet.hifaces.event;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import junit.framework.TestCase;

public class WeakListenerListTest extends TestCase {

	private static class Recorder implements ChangeListener {
		final List<Object> sources = new ArrayList<Object>();

		public void stateChanged(ChangeEvent e) {
			sources.add(e.getSource());
		}
	}

	public void testListenerNoLongerReferencedIsDropped() {
		ChangeListenerList listeners = new ChangeListenerList();
		Recorder kept = new Recorder();
		Recorder dropped = new Recorder();
		listeners.addChangeListener(kept);
		listeners.addChangeListener(dropped);
		// A weak reference shows when the listener has been collected. Clearing the local variable
		// removes the last strong reference.
		WeakReference<Recorder> reference = new WeakReference<Recorder>(dropped);
		dropped = null;
		// System.gc is only a request, so it is called up to 50 times until the listener is gone.
		for (int i = 0; i < 50 && reference.get() != null; i++) {
			System.gc();
		}
		assertNull(reference.get());

		listeners.fireChangeEvent("source");
		// After firing, the list holds only the live listener, so the collected entry was removed.
		// The event reached the live listener with the given source.
		assertEquals(1, listeners.list.size());
		assertEquals("source", kept.sources.get(0));

		listeners.removeChangeListener(kept);
		assertEquals(0, listeners.list.size());
	}

	/**
	 * Each fire method calls its own listener method, and the index given ends up as index0 of the
	 * event.
	 */
	public void testListDataEventsReachTheirMethod() {
		final List<String> calls = new ArrayList<String>();
		ListDataListener listener = new ListDataListener() {
			public void intervalAdded(ListDataEvent e) {
				calls.add("added " + e.getIndex0());
			}

			public void intervalRemoved(ListDataEvent e) {
				calls.add("removed " + e.getIndex0());
			}

			public void contentsChanged(ListDataEvent e) {
				calls.add("changed " + e.getIndex0());
			}
		};
		ListDataListenerList listeners = new ListDataListenerList();
		listeners.addListDataListener(listener);
		listeners.fireEntryAddedEvent(this, 1);
		listeners.fireEntryRemovedEvent(this, 2);
		listeners.fireEntryChangedEvent(this, 3);
		assertEquals("[added 1, removed 2, changed 3]", calls.toString());
	}
}
