/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package org.jvnet.hifaces.components.templatedpanel.impl;

public class SpringTemplateProvider {

}
