package org.jvnet.hifaces.myfaces.custom.tree2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.MutableTreeNode;

import org.apache.commons.lang.ArrayUtils;
import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.util.IteratorEnumeration;

/**
 * The node of a {@link SmartTreeModel}.
 */
public class SmartTreeNode implements TreeNode, MutableTreeNode {
  
  /** Serial version identifier. */
  private static final long serialVersionUID = 1L;
  
  /** The parent for this node. */
  private SmartTreeNode parent;
  
  /** The node type. */
  private String type;
  
  /** An optional description for this node. */
  private String description;

  /** The unique identifier. */
  private final String identifier;
  
  /** The node's expand state. */
  private boolean expanded;

  /** Mutex for synchronizing. */
  private final Object mutex = new Object();

  /** The list containing all children. */
  private final List children = new ArrayList();
  
  /** A faster way to lookup child nodes. */
  private Map childrenMap = new HashMap();
  
  /** A faster (and non-recursive) lookup table for child nodes. */
  private Map descendantsMap = new HashMap();
  
  /** unmodifiable version of children. */
  private final List unmodifiableChildren = Collections.unmodifiableList(children);
  
  /**
   * Creates a new instance of the node. Hierarchy must be set separately.
   * 
   * @param identifier the id which uniquely identifies this node.
   * @param type the node type.
   * @param description an optional description.
   */
  public SmartTreeNode(final String identifier, final String type,
      final String description) {
    super();
    
    this.identifier = identifier;
    this.type = type;
    this.description = description;
  }

  /**
   * @see TreeNode#getParent()
   */
  public javax.swing.tree.TreeNode getParent() {
    return parent;
  }
  
  /**
   * Returns the node's parent.
   * 
   * @return the node's parent.
   */
  public SmartTreeNode getSmartParent() {
    return parent;
  }

  /**
   * Returns the node type.
   * 
   * @return the node type.
   */
  public String getType() {
    return type;
  }

  /**
   * Sets the node type.
   * 
   * @param newType the node type.
   */
  public void setType(final String newType) {
    this.type = newType;
  }
  
  /**
   * Returns the unique identifier for the node.
   * 
   * @return the unique identifier for the node.
   */
  public String getIdentifier() {
    return identifier;
  }

  /**
   * @throws UnsupportedOperationException
   */
  public void setIdentifier(final String newIdentifier) {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the optional description of the node.
   * 
   * @return the description.
   */
  public String getDescription() {
    return description;
  }

  /**
   * Sets the node description.
   * 
   * @param description the description.
   * 
   */
  public void setDescription(final String description) {
    this.description = description;
  }
  
  /**
   * <code>isLeaf</code> returns true if the receiver
   * has no children.
   * 
   * @return <code>true</code> if the node does not contain any
   * child elements, otherwise <code>false</code>.
   * 
   * @see javax.swing.tree.TreeNode#isLeaf()
   */
  public boolean isLeaf() {
    return getChildCount() == 0;
  }

  /**
   * @throws UnsupportedOperationException
   * 
   * @see #isLeaf()
   */
  public void setLeaf(final boolean leaf) {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns the number of children.
   * 
   * @return the number of children.
   */
  public int getChildCount() {
    return children.size();
  }
  
  /**
   * Returns an unmodifiable list of children.
   * 
   * @return an unmodifiable list of children.
   */
  public List getChildren() {
    return unmodifiableChildren;
  }
  
  /**
   * Adds new descendants to node.
   * 
   * @param node the new descendant
   */
  public void addDescendant(final SmartTreeNode node) {
    // Registers the node and its whole subtree here and then in every ancestor, so getNodeById on
    // any ancestor finds it without recursion.
    synchronized (mutex) {
      descendantsMap.put(node.getIdentifier(), node);
      // Copies the subtree entries at this moment; nodes added below later reach these maps only
      // through the parent chain of addDescendant.
      descendantsMap.putAll(node.getDescendantsMap());
      if(parent != null) {
        parent.addDescendant(node);
      }
    }
  }
  
  /**
   * Removes a single descendant from the node.
   * 
   * @param node the node which must be removed.
   */
  public void removeDescendant(final SmartTreeNode node) {
    synchronized (mutex) {
      descendantsMap.remove(node.getIdentifier());
      // Removes the node's whole subtree from this map and every ancestor's, mirroring
      // addDescendant.
      for (Iterator iterator = node.getDescendantsMap().keySet().iterator(); iterator.hasNext();) { 
        String identifier = (String) iterator.next();
        descendantsMap.remove(identifier);
      }
      
      if(parent != null) {
        parent.removeDescendant(node);
      }
    }
  }
  
  /**
   * Adds a new child node to the node.
   * 
   * @param childIndex the index of the node.
   * @param node the node which should be added
   */
  public void addChild(final int childIndex, final SmartTreeNode node) {
    synchronized (mutex) {
      // Index must be between 0 and the child count, otherwise ArrayList throws
      // IndexOutOfBoundsException before any map is changed.
      children.add(childIndex, node);
      childrenMap.put(node.getIdentifier(), node);
      // addDescendant already propagates to all ancestors, so the call after the block adds the
      // same entries to the parent again; map puts are idempotent, so the result is unchanged.
      addDescendant(node);
      // The parent is set after addDescendant, so the recursion inside addDescendant starts from
      // this node's own parent, not the child's.
      node.setParent(this);
    }
    
    if(parent != null) {
      parent.addDescendant(node);
    }
  }
  
  /**
   * Removes the child from the given index.
   * 
   * @param index The zero-based index of the child.
   */
  public void removeChild(final int index) {
    synchronized (mutex) {
      // The parent link is cleared before removeDescendant, which only walks this node's
      // ancestors, so the removed child keeps its own descendant map intact.
      SmartTreeNode node = convert(children.remove(index));
      childrenMap.remove(node.getIdentifier());
      node.setParent(null);
      removeDescendant(node);
    }
  }
  
  
  /**
   * Returns the index of this node.
   * 
   * <p>If no parent node is defined, the node index is considered to be zero (root node).</p>
   * 
   * @return the node index or zero (root node).
   */
  public int getIndex() {
    if(getParent() == null) {
      return 0;
    }
    else {
      return getParent().getIndex(this);
    }
  }
  
  /**
   * Returns the node index.
   * 
   * @param node the node which index should be returned.
   * 
   * @return the node index.
   */
  public int getIndex(final SmartTreeNode node) {
    synchronized (mutex) {
      return children.indexOf(node);
    }    
  }
  
  /**
   * Returns a flag which indicates whether the node is expanded or collapsed.
   * 
   * <p>If the node does not contain any child elements, false will be returned.</p>
   * 
   * @return true if the node is expanded, otherwise false.
   */
  public boolean isExpanded() {
    // A node that loses all its children reports collapsed even if the flag is still set.
    return !isLeaf() && expanded;
  }
  
  /**
   * Expands the node.
   */
  public void expand() {
    // A leaf can never be marked expanded, so adding children later does not show it open.
    if(isLeaf()) {
      expanded = false;
    }
    else {
      expanded = true;
    }
  }
  

  /**
   * Collapses the node.
   */
  public void collapse() {
    expanded = false;
  }
  
  /**
   * Toggles the nodes expanded state. If the node was collapsed, it will be
   * expanded. If the node was expanded, it will be collapsed.
   */
  public void toggle() {
    
    // A leaf is collapsed, otherwise the state flips; isExpanded already treats leaves as
    // collapsed.
    if(isLeaf() || isExpanded()) {
      collapse();
    }
    else {
      expand();
    }
  }
  
  /**
   * Returns the first leaf node below this node, found by descending along
   * the first children. Returns this node if it is a leaf.
   * 
   * @return the first leaf.
   */
  public SmartTreeNode getFirstLeaf() {
    if(this.isLeaf()) {
      return this;
    }
    else {
      // Only reached for non-leaves, so getFirstChild always has an element.
      return getFirstChild().getFirstLeaf();
    }
  }
  
  protected SmartTreeNode convert(final Object node) {
    return (SmartTreeNode) node;
  }
  
  protected boolean isCorrectType(Object node) {
    // Null counts as the correct type; callers that reject null check it separately.
    return (node == null || node instanceof SmartTreeNode);
  }
  
  /**
   * Returns the node's first child. The method does not check, whether
   * there are any children. IndexOutOfBoundsException will be thrown if
   * the child list is empty.
   * 
   * @return the node's first child.
   * 
   * @see #getChildCount()
   */
  public SmartTreeNode getFirstChild() {
    synchronized (mutex) {
      return convert(children.get(0));
    }
  }

  /**
   * Returns a map of child nodes. The nodeId acts as key.
   * 
   * @return a map of child nodes.
   */
  public Map getChildrenMap() {
    return childrenMap;
  }

  /**
   * Returns a map of descendants. The nodeId acts as key.
   * 
   * @return a map of descendants.
   */
  public Map getDescendantsMap() {
    return descendantsMap;
  }

  public SmartTreeNode getNodeById(final String nodeId) {
    // Identifiers are compared with equals on this node's id, so a node built with a null
    // identifier throws NullPointerException here.
    if(identifier.equals(nodeId)) {
      return this;
    }
    else {
      synchronized (mutex) {
        // The map holds all descendants, not only children, so a lookup on the root covers the
        // whole tree in one step; unknown ids give null.
        return convert(descendantsMap.get(nodeId));
      }
    }
  }
  
  /**
   * Returns the path information as string array. The result is an array
   * of identifiers which specifies the root-to-node path. Each array entry
   * specifies the id of a single node.
   * 
   * @return the identifiers from the root down to this node.
   */
  public String[] getPathInformation() {
    if(parent == null) {
      return new String[] {identifier};
    }
    else {
      String[] parentPathInfo = parent.getPathInformation();
      // Recursion builds the path from the root down, e.g. root r, child a, grandchild b gives
      // {"r", "a", "b"} for b.
      return (String[])ArrayUtils.add(parentPathInfo, identifier);
    }
  }
  
  /**
   * Returns a flag indicating whether the supplied node belonging 
   * to this node is the last child or not.
   * 
   * @return <code>true</code> if the given node is the last child of this
   * parent node, otherwise <code>false</code>.
   */
  public boolean isLastChild(final SmartTreeNode node) {
    synchronized (mutex) {
      int size = children.size();
      // Compared by identity, and an empty child list is never considered to hold a last child.
      return (size > 0 && children.get(size - 1) == node);
    }
  }
  
  /**
   * Returns a flag indicating whether this node belonging to its parent is
   * the last child or not.
   * 
   * @return <code>true</code> if this node is the last child of its parent,
   * otherwise <code>false</code>.
   */
  public boolean isLastChild() {
    if(parent == null)
      return true;
    else
      return parent.isLastChild(this);
  }
  
  /**
   * Return the first following node. The algorithm can be explained
   * in the following steps.
   * <ol>
   *  <li> If a parent node exists, get the node which follows the child
   *       from the parent node. If no child node follows the node, ignore
   *       the parent.</li>
   *  <li> If no parent node exists, finish processing.</li>
   *  <li> Jump to the first step by switching to the parent as current
   *       child node.</li>
   *  <li>If no parent node could be found anymore, stop the algorithm
   *      and exit with <code>null</code> as result.</li>
   * </ol>
   * 
   * @return the node following this node, or <code>null</code>.
   */
  public SmartTreeNode getFollowingNode() {
    if(parent == null) {
      return null;
    }
    else {
      return parent.getFollowingNode(this);
    }
  }

  /**
   * Returns the node following the given child of this node: its next sibling,
   * or else the node following this node.
   * 
   * @param node a child of this node.
   * 
   * @return the following node, or <code>null</code> if there is none or
   * <code>node</code> is not a child of this node.
   */
  public SmartTreeNode getFollowingNode(final SmartTreeNode node) {
    synchronized (mutex) {
      int index = children.indexOf(node);
      int size = children.size();
      
      // Returns null when the given node is not a child, rather than continuing up the tree.
      if(index < 0)
        return null;
      
      if(index < size - 1) {
        return convert(children.get(index + 1));
      }
      else {
        // When the child is the last sibling, the search moves one level up and continues from
        // this node's position there.
        if(parent == null)
          return null;
        else
          return parent.getFollowingNode(this);
      }
    }
  }
  
  /**
   * Returns the next node in pre-order.
   * 
   * <p>Case 1: If the node contains child elements and is expanded (or the state
   * is not checked), the first child will be returned.
   * Case 2: Otherwise the method will return the first node which follows this node.
   * The rules to find the next node are explained in {@link #getFollowingNode()}.</p>
   * 
   * @param checkState flag indicating whether the expanded state must be respected.
   * 
   * @return the next tree node.
   */
  public SmartTreeNode getNextNode(boolean checkState) {
    // Children of a collapsed node are skipped when the state is checked, so the walk only visits
    // visible nodes.
    if(children.size() > 0 && (! checkState || isExpanded())) {
      return convert(children.get(0));
    }
    else {
      if(parent == null)
        return null;
      else
        return getFollowingNode();
    }
  }
  
  /**
   * Returns an enumeration of the receiver's children.
   * 
   * @return An enumeration of this node's children.
   * 
   * @see javax.swing.tree.TreeNode#children()
   */
  public Enumeration children() {
    return new IteratorEnumeration(children.iterator());
  }
  
  /**
   * Returns a flag indicating whether this node is allowed to get 
   * children or not.
   * 
   * @return <code>true</code> if children can be added, otherwise
   * <code>false</code>.
   */
  public boolean getAllowsChildren() {
    return true;
  }

  /**
   * Returns the child located at the given index position.
   * 
   * @param childIndex the index position.
   * 
   * @return the child location at the given index position.
   * 
   * @see javax.swing.tree.TreeNode#getChildAt(int)
   */
  public javax.swing.tree.TreeNode getChildAt(final int childIndex) {
    return getSmartChildAt(childIndex);
  }

  /**
   * Returns the child located at the given index position.
   * 
   * @param childIndex the index position.
   * 
   * @return the child location at the given index position.
   */
  public SmartTreeNode getSmartChildAt(final int childIndex) {
    return convert(children.get(childIndex));
  }
  
  /**
   * Searches the node in the current list of children.
   * 
   * @return the index of the searched item, otherwise -1.
   * 
   * @see #getChildCount()
   * @see javax.swing.tree.TreeNode#getIndex(javax.swing.tree.TreeNode)
   */
  public int getIndex(final javax.swing.tree.TreeNode node) {
    return children.indexOf(node);
  }
  
  /**
   * Inserts the given node at the specified index in the tree. If child 
   * has a previous parent, it is first removed from it. The parent of the
   * child is set to be this node.
   * 
   * @param child
   *            The <code>MutableNode</code> to insert as a child of the
   *            current node.
   * @param childIndex
   *            The index in the parent's child array where the insertion
   *            should occur.
   * 
   * @see javax.swing.tree.MutableTreeNode#insert(javax.swing.tree.MutableTreeNode, int)
   */
  public void insert(final MutableTreeNode child, final int childIndex) {
    if(child == null) {
      throw new IllegalArgumentException("New child is null.");
    }
    else if(! isCorrectType(child)) {
      throw new IllegalArgumentException("Wrond node type.");
    }
    // Rejects inserting a node into itself or into its own subtree, which would form a cycle.
    if(isNodeAncestor(convert(child))) {
      throw new IllegalArgumentException("New child is an ancestor.");
    }

    final SmartTreeNode newChild = convert(child);
    final SmartTreeNode oldParent = newChild.getSmartParent();

    if(oldParent != null) {
      // Detaching from the old parent first keeps the old parent's child list and descendant maps
      // consistent.
      oldParent.remove(newChild);
    }
    newChild.setParent(this);
    
    // addChild also sets the parent, so the previous setParent only matters if addChild fails on
    // the index.
    addChild(childIndex, newChild);
  }
  
  /**
   * Removes the child at the given position.
   * 
   * @param childIndex the index position of the child which must be removed.
   * 
   * @throws IndexOutOfBoundsException if <code>childIndex</code> is out of bounds.
   * 
   * @see #removeChild(int)
   */
  public void remove(final int childIndex) {
    // The child is fetched before removal; an out-of-range index throws here before anything
    // changes.
    SmartTreeNode child = getSmartChildAt(childIndex);
    removeChild(childIndex);
    
    child.setParent(null);
  }
  
  /**
   * Removes the subnode <code>child</code> from this node.
   * 
   * @param child the node being removed.
   * 
   * @throws IllegalArgumentException if <code>child</code> is null.
   * @throws IllegalArgumentException if <code>child</code> is not a child 
   * of this node.
   * 
   * @see javax.swing.tree.MutableTreeNode#remove(javax.swing.tree.MutableTreeNode)
   */
  public void remove(final MutableTreeNode child) {
    if(child == null) {
      throw new IllegalArgumentException("Argument is null.");
    }
    if(! isCorrectType(child)) {
      throw new IllegalArgumentException("Wrong node type.");
    }
    SmartTreeNode aChild = convert(child);
    
    // Membership is decided by the child's parent link, not by searching the list.
    if(!isNodeChild(aChild)) {
      throw new IllegalArgumentException("argument is not a child");
    }
    
    // getIndex resolves to the TreeNode overload here; the child is known to be present so the
    // index is not -1.
    remove(getIndex(aChild)); // linear search
  }
  
  /**
   * Removes the receiver from its parent. If this node is a root node,
   * no changes will be done.
   * 
   * @see MutableTreeNode#removeFromParent()
   * @see #getSmartParent()
   * @see #remove(int)
   */
  public void removeFromParent() {
    SmartTreeNode parent = getSmartParent();
    if (parent != null) {
        parent.remove(this);
    }
  }
  
  /**
   * Sets the parent node of the receiver. This method just resets the
   * parent node without modifying any other data structures. It does 
   * not add the receiver to its new parent node; use
   * {@link MutableTreeNode#insert(MutableTreeNode, int)} for that. 
   * 
   * <p>The <code>newParent</code> must be a kind of {@link SmartTreeNode}
   * or <code>null</code>.
   *  
   * @param newParent
   *            This node's new parent.
   * @throws IllegalArgumentException
   *           Thrown, if newParent is not a kind of {@link SmartTreeNode}.
   */
  public void setParent(final MutableTreeNode newParent) {
    if(newParent != null && ! isCorrectType(newParent)) {
      throw new IllegalArgumentException("Wrong node type.");
    }
    
    // This only changes the link; the child lists and descendant maps of the old and new parent
    // stay as they are.
    this.parent = convert(newParent);
  }
  
  /**
   * Not supported.
   * 
   * @param object ignored.
   * 
   * @throws UnsupportedOperationException always.
   */
  public void setUserObject(final Object object) {
    throw new UnsupportedOperationException();
  }
  
  /**
   * Returns true if <code>anotherNode</code> is an ancestor of this node -- if it is this 
   * node, this node's parent, or an ancestor of this node's parent. (Note that a 
   * <code>SmartTreeNode</code>  is considered an ancestor of itself.) If <code>anotherNode</code> is 
   * null, this method returns false.
   * 
   * @return <code>true</code> if <code>anotherNode</code> is an ancestor of this node.
   * 
   * @see #isNodeChild(SmartTreeNode)
   */
  public boolean isNodeAncestor(final SmartTreeNode anotherNode) {
      if(anotherNode == null) {
          return false;
      }

      SmartTreeNode ancestor = this;

      // The node itself is checked first, so a node counts as its own ancestor.
      do {
          if(ancestor == anotherNode) {
              return true;
          }
      } while((ancestor = ancestor.getSmartParent()) != null);

      return false;
  }
  
  /**
   * Returns true if <code>aNode</code> is a child of this node.  If
   * <code>aNode</code> is null, this method returns false.
   * 
   * @param aNode the node which should be checked.
   * 
   * @return <code>true</code> if aNode is a child of this node; false if 
   * aNode is null
   *
   * @see #isNodeAncestor(SmartTreeNode)
   * @see #getChildCount()
   * @see #getParent()
   */
  public boolean isNodeChild(SmartTreeNode aNode) {
      boolean retval;

      if(aNode == null) {
          retval = false;
      } else {
          if (getChildCount() == 0) {
              retval = false;
          } else {
              // Relies on the parent link matching list membership.
              retval = (aNode.getParent() == this);
          }
      }

      return retval;
  }
}
