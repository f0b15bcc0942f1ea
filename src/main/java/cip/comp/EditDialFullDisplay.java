/*
 * The full display of the edit-dial page, named by its caller.
 */
package cip.comp;

/**
 * The full display of the edit-dial page.
 */
public class EditDialFullDisplay extends SLFullDisplay
{
    public EditDialFullDisplay(final String name)
    {
        super(name);
    }
}
