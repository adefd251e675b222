/*
 * Unit tests for State chains, built in setUp as a, then b by redirect, then c by forward. copy
 * must replace b inside copies of its neighbours, while copyNext and copyPrevious copy only the
 * forward or the backward side; every copy keeps each transition's redirect flag.
 */
package org.jvnet.hifaces.application.navigation.impl;

import org.apache.shale.test.base.AbstractJsfTestCase;

public class StateTest extends AbstractJsfTestCase {

	private State a;
	private State b;
	private State c;

	public StateTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		a = State.createState(facesContext, "/a.xhtml");
		b = State.createState(facesContext, "/b.xhtml");
		c = State.createState(facesContext, "/c.xhtml");
		a.redirectNext(b);
		b.forwardNext(c);
	}

	public void testCopyKeepsTheChainAroundTheState() {
		State copy = State.copy(facesContext, b);
		assertNotSame(b, copy);
		assertEquals("/b.xhtml", copy.getViewId());
		// The copy has its own id, under which getState finds it, and its neighbours point back at
		// it rather than at b.
		assertSame(copy, State.getState(facesContext, copy.getId()));

		assertEquals("/a.xhtml", copy.getPrevious().getViewId());
		assertSame(copy, copy.getPrevious().getNext());
		assertTrue(copy.getPreviousTransition().isRedirect());
		assertSame(copy, copy.getPreviousTransition().getFrom());

		assertEquals("/c.xhtml", copy.getNext().getViewId());
		assertSame(copy, copy.getNext().getPrevious());
		assertFalse(copy.getNextTransition().isRedirect());
		assertSame(copy.getNext(), copy.getNextTransition().getTo());
	}

	public void testCopyNextAndCopyPreviousKeepOneDirection() {
		State next = State.copyNext(facesContext, a);
		// A copyNext of a has no previous and a copyPrevious of c has no next, yet both keep the a
		// to b step as a redirect.
		assertFalse(next.isPreviousAvailable());
		assertEquals("/b.xhtml", next.getNext().getViewId());
		assertSame(next, next.getNext().getPrevious());
		assertTrue(next.getNextTransition().isRedirect());
		assertTrue(next.getNext().getPreviousTransition().isRedirect());
		assertEquals("/c.xhtml", next.getNext().getNext().getViewId());
		assertFalse(next.getNext().getNextTransition().isRedirect());

		State previous = State.copyPrevious(facesContext, c);
		assertFalse(previous.isNextAvailable());
		assertEquals("/b.xhtml", previous.getPrevious().getViewId());
		assertSame(previous, previous.getPrevious().getNext());
		assertEquals("/a.xhtml", previous.getPrevious().getPrevious().getViewId());
		assertTrue(previous.getPrevious().getPreviousTransition().isRedirect());
	}
}
