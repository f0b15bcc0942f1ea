/*
 * The full display of the contact details page, named by its caller.
 */
package cip.comp;

/**
 * The full display of a contact's details page.
 */
public class ContactsDetailsFullDisplay extends SLMenuFullDisplay
{
    public ContactsDetailsFullDisplay(final String name)
    {
        super(name);
    }
}
