/*
 * Models one entry of a session's navigation history as a node in a doubly linked chain. Each
 * State takes its id from a session counter and is registered in a session map under that id, so a
 * later request can find it again. Links are Transition objects that record their endpoints and
 * whether the move was a redirect. Every linking method sets both sides of a link at once. The
 * copy methods rebuild a chain with fresh ids by recursing outward from one state.
 */
package org.jvnet.hifaces.application.navigation.impl;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jvnet.hifaces.counter.Counter;

public class State {
	
	/**
	 * Log instance for this class
	 */
	private static Log logger = LogFactory.getLog(State.class);

	/**
	 * Directed link held by the state it starts from. A next link points to the later state, and a
	 * previous link points to the earlier one.
	 */
	public static class Transition {
		public final State from;
		public final State to;
		public final boolean redirect;

		private Transition(State from, State to, boolean redirect) {
			this.from = from;
			this.to = to;
			this.redirect = redirect;
		}

		public State getFrom() {
			return from;
		}

		public State getTo() {
			return to;
		}

		public boolean isRedirect() {
			return redirect;
		}
	}

	/**
	 * Also serves as the key in the session state map and as the value sent in hicsid and hinsid.
	 */
	private final Long id;
	private final String viewId;
	private Transition nextTransition;
	private Transition previousTransition;
	private boolean entered = false;

	private State(Long id, String viewId) {
		this.id = id;
		this.viewId = viewId;
	}

	public Long getId() {
		return id;
	}

	public String getViewId() {
		return viewId;
	}

	/**
	 * previousTransition starts at this state, so its target is the earlier state.
	 */
	public State getPrevious() {
		return previousTransition == null ? null : previousTransition.getTo();
	}

	public Transition getPreviousTransition() {
		return previousTransition;
	}

	public Transition getNextTransition() {
		return nextTransition;
	}

	public boolean isPreviousAvailable() {
		return previousTransition != null;
	}

	public State getNext() {
		return nextTransition == null ? null : nextTransition.getTo();
	}

	public boolean isNextAvailable() {
		return nextTransition != null;
	}

	/**
	 * For example, A.redirectNext(B) sets A's next link to B and B's previous link to A, both
	 * marked as redirects. Any earlier next link of A is replaced.
	 */
	public void redirectNext(State to) {
		nextTransition = new Transition(this, to, true);
		to.previousTransition = new Transition(to, this, true);
	}

	public void forwardNext(State to) {
		nextTransition = new Transition(this, to, false);
		to.previousTransition = new Transition(to, this, false);
	}

	public void redirectPrevious(State from) {
		previousTransition = new Transition(this, from, true);
		// Each transition starts at the state that stores it, so the state after from becomes this
		// one, and this matches redirectNext as seen from the other side.
		from.nextTransition = new Transition(from, this, true);
	}

	public void forwardPrevious(State from) {
		previousTransition = new Transition(this, from, false);
		from.nextTransition = new Transition(from, this, false);
	}

	@Override
	public String toString() {
		return "<" + this.getId() + "|" + this.getViewId() + ">";
	}

    /**
     * The session attribute name used to store the state id counter.
     */
    public static final String STATE_COUNTER_SESSION_ATTRIBUTE_NAME = "_hiStateCounter";

    private static Counter getStateCounter(FacesContext facesContext) {
        return Counter.getCounter(facesContext, STATE_COUNTER_SESSION_ATTRIBUTE_NAME);
    }

	/**
	 * Copies only the backward chain and leaves the copy without a next link. For example, copying
	 * C in A->B->C creates C', then B', then A', and then links A'->B'->C' with the original
	 * redirect flags. Recursion depth equals the chain length.
	 */
	public static State copyPrevious(FacesContext facesContext, State state) {
		State copy = createState(facesContext, state.getViewId());

		if (state.isPreviousAvailable()) {
			State previousCopy = copyPrevious(facesContext, state.getPrevious());

			if (state.getPreviousTransition().isRedirect()) {
				previousCopy.redirectNext(copy);
			} else {
				previousCopy.forwardNext(copy);
			}
		}

		return copy;
	}

	/**
	 * Mirror of copyPrevious for the forward chain; each copy is attached before its copied
	 * successor, and the result has no previous link.
	 */
	public static State copyNext(FacesContext facesContext, State state) {
		State copy = createState(facesContext, state.getViewId());

		if (state.isNextAvailable()) {
			State nextCopy = copyNext(facesContext, state.getNext());

			if (state.getNextTransition().isRedirect()) {
				nextCopy.redirectPrevious(copy);
			} else {
				nextCopy.forwardPrevious(copy);
			}
		}

		return copy;
	}

	/**
	 * Joins a copied backward chain and a copied forward chain to one new middle state. Only the
	 * copies are linked, so the original chain is left untouched.
	 */
	public static State copy(FacesContext facesContext, State state) {
		State copy = createState(facesContext, state.getViewId());

		if (state.isPreviousAvailable()) {
			State previousCopy = copyPrevious(facesContext, state.getPrevious());

			if (state.getPreviousTransition().isRedirect()) {
				previousCopy.redirectNext(copy);
			} else {
				previousCopy.forwardNext(copy);
			}
		}

		if (state.isNextAvailable()) {
			State nextCopy = copyNext(facesContext, state.getNext());

			if (state.getNextTransition().isRedirect()) {
				nextCopy.redirectPrevious(copy);
			} else {
				nextCopy.forwardPrevious(copy);
			}
		}

		return copy;
	}

	/**
	 * Get next unique state id from the session counter.
	 * 
	 * @param facesContext
	 *            the Faces context
	 * @return unique state id
	 */
	private static Long nextStateId(FacesContext facesContext) {        
		return getStateCounter(facesContext).nextId();
	}

	/**
	 * Registers the state before returning so that getState can resolve its id on a later request;
	 * this class never removes entries.
	 */
	public static State createState(FacesContext facesContext, String viewId) {
		State state = new State(nextStateId(facesContext), viewId);

		getStateMap(facesContext).put(state.getId(), state);

		return state;
	}
	
	public static State getState(FacesContext facesContext, Long stateId) {
		return getStateMap(facesContext).get(stateId);
	}
	
	/**
	 * Creates the map lazily and stores it in the session, so later calls return the same instance
	 * and puts need no write-back.
	 */
	@SuppressWarnings("unchecked")
	private static Map<Long, State> getStateMap(FacesContext facesContext) {
		Map sessionMap = facesContext.getExternalContext().getSessionMap();
		
		Object draftStateMap = sessionMap.get(STATE_MAP_SESSION_ATTRIBUTE_NAME);
		
		if (draftStateMap != null) {
			return (Map<Long, State>) draftStateMap;
		}
			
		Map<Long, State> stateMap = new HashMap<Long, State>();
		sessionMap.put(STATE_MAP_SESSION_ATTRIBUTE_NAME, stateMap);
		
		return stateMap;
	}
	
    /**
     * The session attribute name used to store the map of states by id.
     */
    public static final String STATE_MAP_SESSION_ATTRIBUTE_NAME = "_hiStateMap";

}
