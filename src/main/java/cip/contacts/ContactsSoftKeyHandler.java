package cip.contacts;

import cip.accessories.TraceDefaults;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLSoftKeyProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;

/**
 * Consumes backspace, exit/back, add favorite and remove favorite. Any other key returns false, so
 * the window defers it to its parent.
 */
public class ContactsSoftKeyHandler extends SLSoftKeyProxy  {

    public static final String INITIATE_CALL = "SELECT";
    public static final String INITIATE_ADD_FAVORITE = "ADD_FAVORITE";
    public static final String INITIATE_REMOVE_FAVORITE = "REMOVE_FAVORITE";

    private SLComponentModel parentModel;

    /**
     * Create a new ContactsSoftKeyHandler.
     * @param parentModel The parent of the proxy, which provides feature
     *        invocation behaviors not defined by the proxy.
     */
    public ContactsSoftKeyHandler(SLComponentModel parentModel) {
        super(parentModel);
        this.parentModel = parentModel;
    }

    /**
     * return true if the softkey was handled here
     */
    public boolean handleSoftKey(Object data) {
        Object key = data;

        // A null key throws NullPointerException here, before any other check.
        if (key.equals(Features.BKSP) || key.equals(Features.BACKSPACE)) {
            backspace();
            return true;
        }

        // Exit
        if(key.equals(Features.EXIT) || key.equals(Features.BACK)) {
            removeWindow();
            return true;
        }

        // Add favorite is consumed without further action
        if(key.equals(Features.ADD_FAVORITE)) {
            // Returning true keeps this key from being deferred to the parent, even though nothing
            // is done here.
            return true;
        }

        // Ask for confirmation before removing the favorite
        if (key.equals(Features.REMOVE_FAVORITE)) {
        
            String l1, l2, name, dialString, l3;
            String displayName = null;

            l1 = PhraseTags.getPhraseText(5242);
            l2 = PhraseTags.getPhraseText(5243);
            // The parent must be a ContactsWindowModel; any other parent throws
            // ClassCastException.
            name = ((ContactsWindowModel)parentModel).getSelectedContactName();
            dialString = ((ContactsWindowModel)parentModel).getDialString();
            l3 = PhraseTags.getPhraseText(5244);

            // The contact name is preferred over the dial string. A value that is only blanks
            // counts as absent.
            if (name != null && name.trim().length() > 0) {
                displayName = name;
            } else if (dialString != null && dialString.trim().length() > 0) {
                displayName = dialString;
            }

            ContactsRemoveModel removeDialog = new ContactsRemoveModel(l1, 
		    l2 + " " + displayName + " " + l3, getPageId(), INITIATE_REMOVE_FAVORITE);

            // A view is built for the dialog before it is added and opened as a child. The view
            // reference is not kept.
            new SLComponentView(removeDialog, new SLFullDisplay(""));
            parentModel.addChild(removeDialog);
            parentModel.openChild(removeDialog.getName());

            return true;
        }
        return false;
    }

    /**
     * Method for tracing.
     * @param msg message from the process method
     */
    private void debug(final String msg) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", msg);
        }
    }
}
