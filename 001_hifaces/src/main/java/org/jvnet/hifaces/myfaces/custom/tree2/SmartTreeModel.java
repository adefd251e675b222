package org.jvnet.hifaces.myfaces.custom.tree2;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.myfaces.custom.tree2.TreeModel;
import org.apache.myfaces.custom.tree2.TreeNode;
import org.apache.myfaces.custom.tree2.TreeState;
import org.apache.myfaces.custom.tree2.TreeWalker;
import org.jvnet.hifaces.event.TreeModelListenerList;

/**
 * Serves both the tree2 component and Swing-style listeners from one node structure; every node
 * passed to the Swing methods must be a SmartTreeNode or an IllegalArgumentException is thrown.
 */
public abstract class SmartTreeModel implements TreeModel, javax.swing.tree.TreeModel {
  
  /** default serial version id. */
  private static final long serialVersionUID = 1L;
  
  /** the list of listeners. */
  private final TreeModelListenerList treeModelListeners = new TreeModelListenerList();
  
  /** the root node. */
  private final SmartTreeNode root;
  
  /** the tree state of this tree model. */
  private final SmartTreeState treeState;

  protected SmartTreeModel() {
    super();
    
    // The root is created before the tree state because the state is bound to this exact root;
    // createSmartRoot runs during construction, so a subclass override must not rely on its own
    // fields being initialized yet.
    root = createSmartRoot();
    
    treeState = createTreeState(root);
  }
  
  /**
   * Factory method which returns the root node of this tree.
   * 
   * @return the root node.
   */
  public abstract SmartTreeNode createSmartRoot();
  
  /**
   * Created a new tree walker for this tree model.
   * 
   * @param root the root node.
   * 
   * @return a new tree walker instance.
   */
  public SmartTreeWalker createTreeWalker(final SmartTreeNode root) {
    return new SmartTreeWalker(root);
  }
  
  /**
   * Creates a new tree state instance.
   * 
   * @param root the root node.
   * 
   * @return a new tree state.
   */
  public SmartTreeState createTreeState(final SmartTreeNode root) {
    return new SmartTreeState(root);
  }

  protected SmartTreeNode convert(final Object node) {
    return (SmartTreeNode) node;
  }
  
  protected boolean isCorrectType(Object node) {
    return node instanceof SmartTreeNode;
  }
  
  /**
   * {@inheritDoc}
   */
  public Object getRoot() {
    return root;
  }
  
  /**
   * Returns the root node.
   * 
   * @return the root node.
   */
  public SmartTreeNode getSmartRoot() {
    return root;
  }

  /**
   * Returns the first leaf node of the tree, found by descending along
   * the first children starting at the root node.
   * 
   * @return the first leaf.
   */
  public SmartTreeNode getFirstLeaf() {
    return getSmartRoot().getFirstLeaf();
  }
  
  public TreeNode getNodeById(final String nodeId) {
    return getSmartRoot().getNodeById(nodeId);
  }
  
  /**
   * Returns the path information as string array. The result is an array
   * of identifiers which specifies the root-to-node path. Each array entry
   * specifies the id of a single node.
   * 
   * @param nodeId the id of the node.
   * @return the root-to-node identifiers, or an empty array if the node is unknown.
   */
  public String[] getPathInformation(final String nodeId) {
    SmartTreeNode node = getSmartRoot().getNodeById(nodeId);
    if(node == null) {
      return new String[0];
    }
    
    return node.getPathInformation();
  }

  /**
   * {@inheritDoc}
   */
  public TreeWalker getTreeWalker() {
    return createTreeWalker(getSmartRoot());
  }
  
  /**
   * {@inheritDoc}
   */
  public TreeState getTreeState() {
    return treeState;
  }

  /**
   * Returns a flag indicating whether the node which is identified by the
   * given id is the last child of its parent.
   * 
   * @param nodeId the node id of the node which should be checked.
   * 
   * @return <code>true</code> if the node is the last child of its parent,
   * otherwise <code>false</code>.
   */
  public boolean isLastChild(final String nodeId) {
    SmartTreeNode treeNode = getSmartRoot().getNodeById(nodeId);
    // Throws NullPointerException when no node has the given id, since the lookup result is used
    // without a check.
    SmartTreeNode parentNode = treeNode.getSmartParent();
    if(parentNode == null)
      return true;
    else {
      // The root, having no parent, counts as a last child, matching SmartTreeNode.isLastChild().
      return treeNode.isLastChild();
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public void setTreeState(final TreeState state) {
    // the tree state is fixed at construction; the given state is ignored
  }
  
  /**
   * {@inheritDoc}
   */
  public Object getChild(final Object parent, final int index) {
    if(!isCorrectType(parent)) {
      throw new IllegalArgumentException("Wrong node type.");
    }
    
    return convert(parent).getChildAt(index);
  }
  
  /**
   * {@inheritDoc}
   */
  public int getChildCount(final Object parent) {
    if(!isCorrectType(parent)) {
      throw new IllegalArgumentException("Wrong node type.");
    }
    
    return convert(parent).getChildCount();
  }
  
  /**
   * {@inheritDoc}
   */
  public int getIndexOfChild(final Object parent, final Object child) {
    if(!isCorrectType(parent)) {
      throw new IllegalArgumentException("Wrong node type.");
    }
    
    // The child is cast without a type check, so a non-SmartTreeNode child raises
    // ClassCastException rather than IllegalArgumentException.
    return convert(parent).getIndex(convert(child));
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean isLeaf(final Object node) {
    if(!isCorrectType(node)) {
      throw new IllegalArgumentException("Wrong node type.");
    }
    
    return convert(node).isLeaf();
  }
  
  /**
   * Given a draft node, this method inserts this draft into this tree
   * model as a new child. To insert the new node, {@link SmartTreeNode#insert(MutableTreeNode, int)}
   * will be called.
   * 
   * @param newChild the new child
   * @param draftParent the new parent
   * @param index the position for the new node.
   */
  public void insertNodeInto(final MutableTreeNode newChild, final MutableTreeNode draftParent, final int index) {
    if(!isCorrectType(newChild)) {
      throw new IllegalArgumentException("Wrong node type.");
    }
    
    if(!isCorrectType(draftParent)) {
      throw new IllegalArgumentException("Wrong node type.");
    }
    
    SmartTreeNode parent = convert(draftParent);
    
    // Insert moves the child out of any previous parent first, so listeners only hear about the
    // insertion here, not about that implicit removal.
    parent.insert(convert(newChild), index);
    
    final int[] newIndexs = new int[1];
    newIndexs[0] = index;
    
    nodesWereInserted(parent, newIndexs);
  }
  
  /**
   * Inserts the given node as the last child of the given parent. Calls
   * {@link #insertNodeInto(MutableTreeNode, MutableTreeNode, int)} with
   * index {@link MutableTreeNode#getChildCount()}.
   * 
   * @param newChild the new child
   * @param draftParent the new parent
   */
  public void addNodeTo(final MutableTreeNode newChild, final MutableTreeNode draftParent) {
    // Appending uses the current child count, e.g. a parent with 3 children receives the new node
    // at index 3.
    insertNodeInto(newChild, draftParent, draftParent.getChildCount());
  }
  
  /**
   *  This method removes given node and his childnodes from the tree.
   * 
   * @param draftNode node to be removed
   */
  public void removeNodeFromParent(final MutableTreeNode draftNode) {
    if(!isCorrectType(draftNode)) {
      throw new IllegalArgumentException("Wrong node type.");
    }
    
    SmartTreeNode node = convert(draftNode);
    // convert(null) yields null, so a root node reaches the parent check below instead of failing
    // on the cast.
    SmartTreeNode parent = convert(node.getParent());
    
    if(parent == null) {
      throw new IllegalArgumentException("node does not have a parent.");
    }
    
    final int[] childIndex = new int[1];
    final Object[] removedArray = new Object[1];
    
    // The index is taken before removing; after removal the node is no longer in the list and
    // indexOf would give -1.
    childIndex[0] = parent.getIndex(node);
    
    parent.remove(childIndex[0]);
    
    removedArray[0] = node;
    
    nodesWereRemoved(parent, childIndex, removedArray);
  }
  
  /**
   * Arranges for this tree model to generate the necessary events to have tree listeners
   * reload the specified sequence of nodes beginning immediately below parent.
   * 
   * @param node The parent of the inserted nodes.
   * @param childIndices The indices of the newly inserted nodes.
   */
  public void nodesWereInserted(final SmartTreeNode node, final int[] childIndices) {
    // Empty or null index arrays fire no event, so listeners never receive an insertion with no
    // children.
    if(node != null && childIndices != null && childIndices.length > 0) {

      final int cCount = childIndices.length;
      final Object[] newChildren = new Object[cCount];

      for(int counter = 0; counter < cCount; counter++) {
        // Children are read after insertion, so the indices must refer to positions in the updated
        // child list.
        newChildren[counter] = node.getChildAt(childIndices[counter]);
      }
      treeModelListeners.fireTreeNodesInserted(new TreeModelEvent(this,
          getPathToRoot(node), childIndices, newChildren));

    }
  }
  
  public void nodesWereRemoved(final SmartTreeNode node, final int[] childIndices,
      final Object[] removedChildren) {
    // Unlike insertion, an empty index array still fires an event; removed children must be
    // supplied by the caller since they are no longer reachable.
    if(node != null && childIndices != null) {
      treeModelListeners.fireTreeNodesRemoved(new TreeModelEvent(this,
          getPathToRoot(node), childIndices, removedChildren));
    }
  }
  
  /**
   * Notifies the tree listeners that the given node changed. The event is fired
   * for the node's position within its parent, or for the root node itself.
   * Child nodes are not affected.
   *
   * @param node the changed tree node.
   */
  public void nodeChanged(final SmartTreeNode node) {
    if(treeModelListeners != null && node != null) {
      final SmartTreeNode parent = convert(node.getParent());
      if(parent != null) {
        int anIndex = parent.getIndex(node);
        if(anIndex != -1) {
          int[] cIndexs = new int[1];
          cIndexs[0] = anIndex;
          // A node not found among its parent's children (-1) produces no event.
          nodesChanged(parent, cIndexs);
        }
      }
      else if(node == getRoot()) {
        // The root has no parent to index into, so the change is reported for the root itself with
        // null indices.
        nodesChanged(node, null);
      }
    }
  }
  
  /**
   * @param node a node which changed.
   * @param childIndices the indices of the children which changed.
   */
  public void nodesChanged(final SmartTreeNode node, final int[] childIndices) {
    if(node != null) {
      if(childIndices != null) {
        int cCount = childIndices.length;
        if(cCount > 0) {
          Object[] cChildren = new Object[cCount];
          for(int counter = 0; counter < cCount; counter++)
            cChildren[counter] = node.getChildAt(childIndices[counter]);
          treeModelListeners.fireTreeNodesChanged(new TreeModelEvent(this,
              getPathToRoot(node), childIndices, cChildren));
        }
      }
      else if(node == getRoot()) {
        // Null indices and children mean the node itself changed; only the root is reported this
        // way, other nodes need explicit indices.
        treeModelListeners.fireTreeNodesChanged(new TreeModelEvent(this,
            getPathToRoot(node), null, null));
      }
    }
  }
  
  /**
   * Builds the parents of node up to and including the root node,
   * where the original node is the last element in the returned array.
   * The length of the returned array gives the node's depth in the
   * tree.
   *
   * @param aNode the TreeNode to get the path for
   */
  public Object[] getPathToRoot(SmartTreeNode aNode) {
    return getPathToRoot(aNode, 0);
  }

  /**
   * Builds the parents of node up to and including the root node,
   * where the original node is the last element in the returned array.
   * The length of the returned array gives the node's depth in the
   * tree.
   *
   * @param aNode the TreeNode to get the path for
   * @param depth an int giving the number of steps already taken towards
   *        the root (on recursive calls), used to size the returned array
   * @return an array of TreeNodes giving the path from the root to the
   *         specified node
   */
  protected Object[] getPathToRoot(SmartTreeNode aNode, int depth) {
    Object[] retNodes;
    /* Check for null, in case someone passed in a null node, or
those odd times where you already have the full path, in
which case depth indicates your location and so depth indicates the path. */
    if(aNode == null) {
      if(depth == 0) {
        return null;
      }
      else {
        retNodes = new Object[depth];
      }
    }
    else {
      // depth counts this node; the array is allocated once the root is reached and filled back to
      // front as the recursion unwinds. Example: root, A, B for B gives depth 3 and array [root,
      // A, B].
      depth++;
      if(aNode == getRoot()) {
        retNodes = new Object[depth];
      }
      else {
        // A node detached from this model's root walks up until a null parent, then falls into the
        // depth-sized allocation above.
        retNodes = getPathToRoot(aNode.getSmartParent(), depth);
      }
      // Position length - depth places the root at 0 and the starting node last.
      retNodes[retNodes.length - depth] = aNode;
    }
    return retNodes;
  }

  /**
   * Not implemented.
   * 
   * @throws UnsupportedOperationException
   */
  public void valueForPathChanged(final TreePath path, final Object newValue) {
    throw new UnsupportedOperationException();
  }

  public void addTreeModelListener(final TreeModelListener l) {
    treeModelListeners.addChangeListener(l);
  }
  
  public void removeTreeModelListener(final TreeModelListener l) {
    treeModelListeners.removeChangeListener(l);
  }
}
