/*
 * Turns a JSF method invocation into a call with no result. invoke runs a chain of execute
 * overloads, each dropping one input (first the context, then the arguments), so a subclass
 * overrides whichever level needs the inputs it uses.
 */
package org.jvnet.hifaces.binding;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.MethodNotFoundException;

public class GenericVoidMethodBinding extends MethodBinding {

    private static final long serialVersionUID = 1L;

    @Override
    public Class getType(FacesContext facesContext) throws MethodNotFoundException {
        return Void.class;
    }

    @Override
    public Object invoke(FacesContext facesContext, Object[] arguments)
            throws EvaluationException, MethodNotFoundException {
        execute(facesContext, arguments);
        // Returns null, matching the Void type reported by getType.
        return null;
    }

    protected void execute(FacesContext facesContext, Object[] arguments) {
        execute(arguments);
    }

    protected void execute(Object[] arguments) {
        execute();
    }

    /**
     * The default end of the chain does nothing, so a binding with no overrides is a no-op.
     */
    protected void execute() {
    }
}
