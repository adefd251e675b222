package org.jvnet.hifaces.bean;

import javax.faces.component.UICommand;

/**
 * Implemented by beans that can create a command component.
 */
public interface CommandBean {

    /**
     * Called to build a new command component; the return type is the JSF UICommand.
     */
    UICommand createCommand();
}
