/*
 * Base for softkey handlers tied to one model. Subclasses decide in handleSoftKey whether a
 * softkey is theirs, and the protected helpers act on the parent model by calling its backspace,
 * removeMe and getName.
 */
package cip.comp;

/**
 * Handles some softkeys on behalf of a model: handleSoftKey says whether
 * the softkey was handled, so the model passes on the others.
 */
public abstract class SLSoftKeyProxy
{
    /**
     * Fixed at construction; every helper forwards to it, so it must not be null.
     */
    private final SLComponentModel parent;

    protected SLSoftKeyProxy(SLComponentModel parent)
    {
        this.parent = parent;
    }

    /**
     * @param data the data of the softkey's feature
     * @return true if the softkey was handled
     */
    public abstract boolean handleSoftKey(Object data);

    /**
     * Deletes the character before the cursor of the model's input.
     */
    protected void backspace()
    {
        parent.backspace();
    }

    /**
     * Closes the model's page.
     */
    protected void removeWindow()
    {
        parent.removeMe();
    }

    /**
     * @return the page id of the model
     */
    protected String getPageId()
    {
        return parent.getName();
    }
}
