package org.jvnet.hifaces.binding;

import java.io.Serializable;

/**
 * Serializable base class for the JSF {@link javax.faces.el.MethodBinding} API.
 */
public abstract class MethodBinding extends javax.faces.el.MethodBinding
    implements Serializable {

}
