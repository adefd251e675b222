/*
 * Builds a view in which one component is reachable on two paths. It runs the listener's
 * render-phase check and catches the logged warning with a handler on the listener's logger.
 */
package org.jvnet.hifaces.event;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.faces.component.UIOutput;
import javax.faces.component.UIPanel;
import javax.faces.component.UIViewRoot;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;

import org.apache.shale.test.base.AbstractJsfTestCase;

public class TestPhaseListenerTest extends AbstractJsfTestCase {

	public TestPhaseListenerTest(String name) {
		super(name);
	}

	public void testReportsAComponentFoundOnTwoPaths() {
		final List<String> warnings = new ArrayList<String>();
		Logger logger = Logger.getLogger(TestPhaseListener.class.getName());
		// Collects each logged message so the test can count the warnings and compare them.
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				warnings.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		logger.addHandler(handler);
		try {
			UIViewRoot viewRoot = new UIViewRoot();
			UIPanel panel = new UIPanel();
			UIOutput shared = new UIOutput();
			shared.setId("shared");
			viewRoot.getChildren().add(panel);
			viewRoot.getChildren().add(shared);
			// The same component is both the root's second child and the panel's "header" facet,
			// so a walk of the tree meets it twice.
			panel.getFacets().put("header", shared);
			facesContext.setViewRoot(viewRoot);

			TestPhaseListener listener = new TestPhaseListener();
			assertEquals(PhaseId.RENDER_RESPONSE, listener.getPhaseId());
			listener.beforePhase(new PhaseEvent(facesContext, PhaseId.RENDER_RESPONSE, lifecycle));
			assertEquals(1, warnings.size());
			// In the path text, [n] marks a child by its index and @name marks a facet.
			assertEquals("Component with id [shared] is found on two paths: [/[0]/@header] and [/[1]].", warnings.get(0));
		} finally {
			// The logger is shared by the whole JVM, so the handler is removed even when an
			// assertion fails.
			logger.removeHandler(handler);
		}
	}
}
