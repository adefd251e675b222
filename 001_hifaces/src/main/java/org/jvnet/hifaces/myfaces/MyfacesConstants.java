/*
 * Holds one shared string constant, a weblet URI prefix for MyFaces resources.
 */
package org.jvnet.hifaces.myfaces;

public class MyfacesConstants{
  
  public static final String WEBLET_PREFIX = "weblet://org.apache.myfaces/";
  
}
