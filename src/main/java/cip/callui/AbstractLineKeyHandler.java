/*
 * Defines the common shape of a line key handler. A subclass fills the set of key actions it
 * accepts, and callers check isValidKeyAction before processLineKeyEvent. Helpers give the handler
 * focus handling and the feature of a line. The model and the child manager are taken once at
 * construction and shared by every event the handler serves.
 */
package cip.callui;

import cip.app.Feature;
import cip.userio.KeyAction;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the line key handlers LineKeyManager picks per line. A handler accepts only the key
 * actions of acceptedActions (DOWN and UP unless a subclass says otherwise) and then gets
 * processLineKeyEvent; a line feature acts on the press or the release as its invocation flags
 * say.
 */
public abstract class AbstractLineKeyHandler
{
    protected CallUiModel callUiModel;
    protected CallUiChildManager callUiChildManager;
    /**
     * Raw set of KeyAction values; it is filled during construction and read on every key event.
     */
    protected Set acceptedActions = new HashSet();

    public AbstractLineKeyHandler(CallUiModel callUiModel)
    {
        this.callUiModel = callUiModel;
        this.callUiChildManager = callUiModel.getCallUiChildManager();
        // Runs inside the base constructor, so a subclass override executes before the subclass's
        // own field initializers and can rely only on the fields set above.
        createAcceptedActions();
    }

    /**
     * Fills acceptedActions; by default a handler gets key DOWN and UP.
     */
    protected void createAcceptedActions()
    {
        acceptedActions.add(KeyAction.DOWN);
        acceptedActions.add(KeyAction.UP);
    }

    public boolean isValidKeyAction(KeyAction keyAction)
    {
        // A null action is never accepted.
        return keyAction != null && acceptedActions.contains(keyAction);
    }

    public abstract void processLineKeyEvent(int lineInstance, KeyAction keyAction);

    /**
     * On key DOWN the call UI asks for the application focus, if it does not have it.
     */
    protected void requestFocus(KeyAction keyAction)
    {
        if (KeyAction.DOWN.equals(keyAction) && !callUiModel.getApplicationProxy().isAppInFocus())
        {
            callUiModel.getApplicationProxy().requestAppFocus();
        }
    }

    /**
     * The feature of the line key at instance, or null when no line is there.
     */
    protected Feature getFeature(int instance)
    {
        LineItemModel line = callUiModel.getLine(instance);
        return line == null ? null : line.getFeature();
    }
}
