/*
 * Exercises a tree model of nodes looked up by identifier. setUp builds a root with children a and
 * b and puts a1 under a, while a listener turns each model event into a string. The tests check
 * lookups by id, moves and removals and the events they send, the errors for a cycle or for
 * removing the root, and which nodes a tree walker visits as nodes are expanded and collapsed.
 */
package org.jvnet.hifaces.myfaces.custom.tree2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.apache.myfaces.custom.tree2.HtmlTree;
import org.apache.myfaces.custom.tree2.TreeWalker;
import org.apache.shale.test.base.AbstractJsfTestCase;

public class SmartTreeModelTest extends AbstractJsfTestCase {

	private final List<String> events = new ArrayList<String>();

	/**
	 * Records each event as text; "deep" is the path count of the parent, so a child of the root
	 * shows 1.
	 */
	private final TreeModelListener listener = new TreeModelListener() {
		public void treeNodesChanged(TreeModelEvent e) {
			events.add("changed " + e.getTreePath().getLastPathComponent());
		}

		public void treeNodesInserted(TreeModelEvent e) {
			events.add("inserted " + e.getChildren()[0] + " into " + e.getTreePath().getPathCount() + " deep at "
					+ e.getChildIndices()[0]);
		}

		public void treeNodesRemoved(TreeModelEvent e) {
			events.add("removed " + e.getChildren()[0] + " at " + e.getChildIndices()[0]);
		}

		public void treeStructureChanged(TreeModelEvent e) {
		}
	};

	/**
	 * Passes its identifier as both the first and third constructor argument, and toString gives
	 * the identifier so recorded events name nodes by it.
	 */
	private static class Node extends SmartTreeNode {
		Node(String identifier) {
			super(identifier, "folder", identifier);
		}

		public String toString() {
			return getIdentifier();
		}
	}

	private final SmartTreeModel model = new SmartTreeModel() {
		public SmartTreeNode createSmartRoot() {
			return new Node("root");
		}
	};

	private final Node a = new Node("a");
	private final Node a1 = new Node("a1");
	private final Node b = new Node("b");

	public SmartTreeModelTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		model.addTreeModelListener(listener);
		model.addNodeTo(a, model.getSmartRoot());
		model.addNodeTo(b, model.getSmartRoot());
		model.insertNodeInto(a1, a, 0);
	}

	/**
	 * Drives the model's walker over an HtmlTree bound to the model and collects, in order, the id
	 * of each node it steps to.
	 */
	private String walk() {
		HtmlTree tree = new HtmlTree();
		tree.setValue(model);
		TreeWalker walker = model.getTreeWalker();
		walker.setTree(tree);
		StringBuffer visited = new StringBuffer();
		while (walker.next()) {
			visited.append(tree.getNodeId()).append(' ');
		}
		return visited.toString().trim();
	}

	public void testInsertMoveAndRemoveNodes() {
		assertEquals("[inserted a into 1 deep at 0, inserted b into 1 deep at 1, inserted a1 into 2 deep at 0]",
				events.toString());
		assertSame(a1, model.getNodeById("a1"));
		assertEquals("root a a1", String.join(" ", model.getPathInformation("a1")));
		assertEquals(0, model.getPathInformation("none").length);
		assertTrue(model.isLastChild("b"));
		assertFalse(model.isLastChild("a"));

		// Inserting a node that already has a parent moves it: it leaves a, and a lookup through a
		// no longer finds it.
		model.insertNodeInto(a1, b, 0);
		assertSame(b, a1.getSmartParent());
		assertEquals(0, a.getChildCount());
		assertSame(a1, model.getNodeById("a1"));
		assertNull(a.getNodeById("a1"));
		assertEquals("root b a1", String.join(" ", model.getPathInformation("a1")));

		model.nodeChanged(a);
		model.removeNodeFromParent(b);
		assertNull(model.getNodeById("b"));
		// Removing b also drops a1, which was below it, from the lookup by id.
		assertNull(model.getNodeById("a1"));
		// A change to a is reported with the path of its parent, root.
		assertEquals("changed root", events.get(4));
		assertEquals("removed b at 1", events.get(5));

		try {
			// A node cannot become its own child.
			model.insertNodeInto(a, a, 0);
			fail();
		} catch (IllegalArgumentException ex) {
		}
		try {
			model.removeNodeFromParent(model.getSmartRoot());
			fail();
		} catch (IllegalArgumentException ex) {
		}
	}

	public void testWalkerSkipsCollapsedNodes() {
		// Nodes start collapsed, so the walker visits only the root.
		assertEquals("root", walk());
		// Expanding the path to a opens both root and a.
		model.getTreeState().expandPath(new String[] { "root", "a" });
		assertEquals("root a a1 b", walk());
		assertTrue(model.getTreeState().isNodeExpanded("a"));

		model.getTreeState().toggleExpanded("a");
		assertEquals("root a b", walk());
		// b has no children here, and toggling it leaves it reported as collapsed.
		model.getTreeState().toggleExpanded("b");
		assertFalse(model.getTreeState().isNodeExpanded("b"));
	}

	public void testListenerNoLongerAddedHearsNothing() {
		model.removeTreeModelListener(listener);
		model.addNodeTo(new Node("c"), b);
		// Only the three insertions made in setUp were heard.
		assertEquals(3, events.size());
	}
}
