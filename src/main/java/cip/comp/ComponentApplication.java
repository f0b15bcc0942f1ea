/*
 * Routes an application's feature messages and focus transitions to its SLTaskModel. getGlobalSink
 * wraps feature delivery so that each feature goes to the application or to the task container.
 * gotFocus, lostFocus and minimized call the matching onX hooks. losingFocus records that a focus
 * loss is in progress, so loseFocusComplete yields the focus only once, whether it is called
 * directly while closing or later by the task container after a pause. requestToClose marks the
 * environment as being closed before lowering, which lostFocus then reads.
 */
package cip.comp;

import cip.app.Application;
import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.IFeatureListener;
import cip.app.SLApplicationFeature;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * An application whose screens are component models under one task
 * container (its SLTaskModel). The features invoked in the application's
 * environment (softkeys, keys, touches) go to the task container, which
 * hands them to the model in focus; the application's own feature goes to
 * the application. Focus changes are passed on as onGotFocus, onLostFocus
 * and onMinimized; the task container reports back when the pages are shown
 * (gainFocusComplete) or closed (loseFocusComplete).
 */
public abstract class ComponentApplication extends Application {

    /** The task container: the root of the application's models. */
    protected SLTaskModel theTaskContainer;

    /** Why the application was last asked to close. */
    protected IApplicationListener.ActiveStateChangeCause closeCause =
        IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE;

    /** True from a request to close until the application is active again. */
    private boolean requestToCloseApp = false;

    /** True while the application loses the focus and has not yet yielded it. */
    private boolean losingFocus = false;

    /**
     * This is null until a subclass assigns the task container.
     */
    public SLTaskModel getTaskContainer() {
        return theTaskContainer;
    }

    /**
     * @return true if the feature is the application's own feature, which
     *         the application handles itself
     */
    protected boolean isApplicationFeature(Feature feature) {
        // The default of false sends every feature to the task container, or to the application
        // while there is no container.
        return false;
    }

    /**
     * Feature messages go to the task container, except the application's
     * own feature and those that come before there is a task container.
     */
    public MessageSink getGlobalSink(MessageFamily family) {
        if (family.equals(IFeatureListener.FAMILY)) {
            // Only the feature family is wrapped; the inherited sink stays the fallback inside the
            // wrapper.
            final MessageSink appSink = super.getGlobalSink(family);
            return new MessageSink() {
                public void sinkMessage(Message message) {
                    Feature feature = (Feature) ((ParamMessage) message).getParam1();
                    if (isApplicationFeature(feature)) {
                        // param2 of an application feature's message carries the invoke reason as
                        // an Integer.
                        int reason = ((Integer) ((ParamMessage) message).getParam2()).intValue();
                        if (reason == SLApplicationFeature.INVOKE_CLOSE) {
                            // A close request while the application is inactive is dropped.
                            if (isActive()) {
                                requestToClose(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
                            }
                        } else {
                            appSink.sinkMessage(message);
                        }
                    } else if (theTaskContainer != null) {
                        theTaskContainer.sinkMessage(message);
                    } else {
                        // Features that arrive before the task container exists go to the
                        // application sink.
                        appSink.sinkMessage(message);
                    }
                }
            };
        }
        return super.getGlobalSink(family);
    }

    /*
     * Focus
     */

    protected void gotFocus(ApplicationEnvironment env) {
        // A close request is forgotten once the application gets the focus again.
        requestToCloseApp = false;
        onGotFocus(env);
        super.gotFocus(env);
    }

    /**
     * The focus goes: onLostFocus closes or pauses the pages. A closing
     * application yields the focus at once; a paused one when its task
     * container reports loseFocusComplete.
     */
    protected void lostFocus(ApplicationEnvironment env, int reason) {
        // The flag is set before the hook runs, so a loseFocusComplete made during onLostFocus
        // actually yields the focus.
        losingFocus = true;
        boolean closing = (env != null) && env.isBeingClosed();
        onLostFocus(env, closing);
        if (closing) {
            // The default onLostFocus has already called loseFocusComplete when closing, and
            // losingFocus is false by then, so this second call does nothing; it ensures a yield
            // when an override does not call it.
            loseFocusComplete();
        }
    }

    protected void minimized(ApplicationEnvironment env) {
        super.minimized(env);
        onMinimized(env);
    }

    /**
     * The application got the focus; by default its pages are shown again.
     */
    protected void onGotFocus(ApplicationEnvironment env) {
        if (theTaskContainer != null) {
            // resumeApp is called before the application is marked active.
            theTaskContainer.resumeApp();
        }
        if (!isActive()) {
            setActive(true, IApplicationListener.ActiveStateChangeCause.ACTIVE);
        }
    }

    /**
     * The application loses the focus; by default its pages are closed when
     * the application closes, else paused. A closed application yields the
     * focus at once.
     * @param isClosing true when the application is being closed
     */
    protected void onLostFocus(ApplicationEnvironment env, boolean isClosing) {
        // Closing closes the pages, marks the application inactive with the cause stored by
        // requestToClose, and yields at once.
        if (isClosing) {
            if (theTaskContainer != null) {
                theTaskContainer.closeApp();
            }
            setActive(false, closeCause);
            loseFocusComplete();
        } else if (theTaskContainer != null) {
            // A paused application waits for the task container to call loseFocusComplete.
            theTaskContainer.pauseApp();
        } else {
            // Without a task container nothing will report completion later, so the focus is
            // yielded at once.
            loseFocusComplete();
        }
    }

    protected void onMinimized(ApplicationEnvironment env) {
    }

    /**
     * The pages are closed: the application yields the focus it is losing.
     */
    public void loseFocusComplete() {
        // The guard ensures yieldFocus runs only once per focus loss, and never when no loss is in
        // progress.
        if (losingFocus) {
            losingFocus = false;
            yieldFocus();
        }
    }

    /**
     * The pages are shown after the application got the focus.
     */
    public void gainFocusComplete() {
        // This clears any pending loss, so a late loseFocusComplete does not yield the focus that
        // was just regained.
        losingFocus = false;
    }

    /*
     * Requests
     */

    /**
     * Closes the application: in focus it gives the focus away and closes
     * its pages as it loses it; otherwise it closes them at once.
     * @param cause why the application closes
     */
    public void requestToClose(IApplicationListener.ActiveStateChangeCause cause) {
        // The cause is stored first, because onLostFocus reads closeCause when it marks the
        // application inactive.
        closeCause = cause;
        requestToCloseApp = true;
        ApplicationEnvironment env = getEnvironment();
        if (env != null) {
            // Setting the environment as being closed makes lostFocus take its closing branch
            // after lowerFully.
            env.setBeingClosed(true);
        }
        if (isInFocus()) {
            lowerFully();
        } else {
            // Out of focus, losingFocus is false, so the loseFocusComplete reached from here does
            // not yield.
            onLostFocus(env, true);
        }
    }

    /**
     * Gives the focus to the next application, keeping this one open.
     */
    public void requestToLoseFocus(IApplicationListener.ActiveStateChangeCause cause) {
        // An application that is not in focus is left as it is.
        if (isInFocus()) {
            lower();
        }
    }

    public void requestToMinimize() {
        minimize();
    }

    public synchronized boolean isRequestToCloseApp() {
        return requestToCloseApp;
    }
}
