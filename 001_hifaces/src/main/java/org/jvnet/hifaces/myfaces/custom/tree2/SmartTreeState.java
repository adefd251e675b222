package org.jvnet.hifaces.myfaces.custom.tree2;

import org.apache.myfaces.custom.tree2.TreeState;

public class SmartTreeState implements TreeState {

  private static final long serialVersionUID = 1L;
  
  boolean _transient = false;
  
  private String _selected;
  
  /**
   * The tree root.
   */
  private final SmartTreeNode root;
  
  public SmartTreeState(final SmartTreeNode root) {
    this.root = root;
  }
  
  /**
   * Expand the nodes along the specified path.
   * @param nodePath the expanded nodePath
   */
  public void expandPath(final String[] nodePath) {
    // Ids unknown to the tree are skipped; a null array throws NullPointerException.
    for(int i=0; i<nodePath.length; i++) {
      String nodeId = nodePath[i];
      
      SmartTreeNode node = root.getNodeById(nodeId);
      if(node != null) {
        // Nodes on the path that are leaves stay collapsed, since expand never marks a leaf.
        node.expand();
      }
    }
  }
  
  public void collapsePath(String nodePath[]) {
    for(int i=0; i<nodePath.length; i++) {
      String nodeId = nodePath[i];
      
      SmartTreeNode node = root.getNodeById(nodeId);
      if(node != null) {
        node.collapse();
      }
    }
  }
  
  /**
   * Toggle the expand state of the node.
   * @param nodeId the nodeId
   */
  public void toggleExpanded(final String nodeId) {
    SmartTreeNode node = root.getNodeById(nodeId);
    if(node != null) {
      node.toggle();
    }
  }
  
  /**
   * Returns the transient flag of the tree state
   *
   * @return the transient flag.
   */
  public boolean isTransient() {
    return _transient;
  }

  /**
   * Set the transient flag of the tree state
   *
   * @param trans the new transient flag.
   */
  public void setTransient(
    boolean trans) {
    _transient = trans;
  }
  
  public boolean isNodeExpanded(String nodeId) {
    SmartTreeNode node = root.getNodeById(nodeId);
    
    // Unknown ids are reported as collapsed instead of failing.
    if(node == null) {
      return false;
    }
    
    return node.isExpanded();
  }

  public void setSelected(
    String selectedTreePath) {
    _selected = selectedTreePath;
  }
  
  public String getSelected() {
    return _selected;
  }

  public boolean isSelected(String nodeId) {
    // A null nodeId throws NullPointerException; a null selection matches no id.
    return nodeId.equals(_selected);
  }
}
