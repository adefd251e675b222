package org.jvnet.hifaces.myfaces.custom.tree2;

import org.apache.myfaces.custom.tree2.Tree;
import org.apache.myfaces.custom.tree2.TreeWalker;

/**
 * A pre-order tree walker. Iterates over a tree and sets the id of the next
 * node on the tree.
 */
public class SmartTreeWalker implements TreeWalker {
  
  /** reference to the tree. */
  private Tree tree;
  
  /** whether the expansion state of the nodes is respected. */
  private boolean checkState = true;
  
  /** started walking flag. */
  private boolean startedWalking = false;
  
  /** the tree root. */
  private final SmartTreeNode root;

  public SmartTreeWalker(final SmartTreeNode root) {
    this.root = root;
  }

  public void setTree(Tree tree) {
    this.tree = tree;
  }

  public boolean isCheckState() {
    return this.checkState;
  }

  public void setCheckState(boolean checkState) {
    this.checkState = checkState;
  }

  /**
   * Iterates over the tree.
   */
  public boolean next() {
    if(!startedWalking) {
      // The first call positions the walk on the root without advancing, so the root is always
      // visited first.
      tree.setNodeId(root.getIdentifier());
      
      startedWalking = true;
      
      return true;
    }
    
    // The current position is read back from the tree's node id, so it must name a node in this
    // root's subtree or getNextNode fails on null.
    SmartTreeNode current = root.getNodeById(tree.getNodeId());
    
    // Pre-order step; with checkState set, children of collapsed nodes are not visited.
    SmartTreeNode next = current.getNextNode(checkState);
    
    if(next != null) {
      tree.setNodeId(next.getIdentifier());
      return true;
    }
    
    return false;
  }

  public String getRootNodeId() {
    return root.getIdentifier();
  }

  public void reset() {
    // Only clears the start flag; the tree's node id is overwritten with the root id on the next
    // call.
    this.startedWalking = false;
  }
}
