package org.jvnet.hifaces.components.templatedpanel;

/**
 * Base of the compiled templates, and of the classes that they generate.
 */
public abstract class AbstractTemplate implements Template {

}
