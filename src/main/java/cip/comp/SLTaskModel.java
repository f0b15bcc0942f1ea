/*
 * Acts as the top-level model of an application task: it wraps an Application, receives queued
 * messages as a MessageSink and hands each one to whichever child model currently holds focus, and
 * forwards resume, pause and mode-info requests to that model or its view. Child components reach
 * the application and its environment only through the inner ApplicationProxy, which the
 * constructor creates once and passes to the superclass; focus changes, dynamic feature lists,
 * status, subscriptions and notifications all go through it. The focus model and the
 * areFeaturesDisabled flag are shared state: disableFeatures and enableFeatures set the flag, and
 * controlDynamicFeatures checks it whenever the focused model pushes a new feature list. A resume
 * that arrives before any model has focus is held in needsToOpen and finished by openApp on the
 * next giveFocus.
 */
package cip.comp;

import cip.app.Application;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.KeypadKey;
import cip.app.ModeInfoIF;
import cip.app.NavigationKey;
import cip.app.Notification;
import cip.app.Status;
import cip.logger.Level;
import cip.push.IPushListener;
import cip.sys.EventSource;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageQueueManager;
import cip.sys.MessageSink;
import cip.xsi.XsiApplication;

/**
 * Messages from the queue manager arrive through sinkMessage because this model is itself a
 * MessageSink.
 */
public abstract class SLTaskModel extends SLComponentModel implements MessageSink
{
    /**
     * Set by giveFocus and cleared by removeFocus; null means no model has focus, so incoming
     * messages are only logged and lifecycle calls fall back to application-level handling.
     */
    public SLComponentModel theFocusModel = null;

    private Application theApplication;
    /**
     * Set by resumeApp when no model has focus yet, and cleared by openApp, which giveFocus calls
     * while this is true.
     */
    private boolean needsToOpen = false;
    /**
     * Six slots, indexed 0 to 5; stopNotification clamps its index into that range before clearing
     * a slot.
     */
    private Notification[] notification = new Notification[6];
    protected Object appId = null;
    /**
     * Built once in the constructor and also given to the superclass, so contained components
     * share this single proxy.
     */
    public ApplicationProxy proxy;
    /**
     * True between disableFeatures and enableFeatures; while true, feature lists pushed through
     * controlDynamicFeatures are marked provisionally disabled.
     */
    private boolean areFeaturesDisabled = false;
    /**
     * Read and written only through ApplicationProxy.setLastAction and getLastAction, so every
     * holder of the proxy sees the same value; starts empty rather than null.
     */
    private String lastAction = "";

    /**
     * Only an SLTaskView is accepted here, though getView still returns the wider SLComponentView
     * type.
     */
    public final void setView (SLTaskView view)
    {
        super.setView(view);
    }

    @Override
    public final SLComponentView getView ()
    {
        return super.getView();
    }

    /**
     * Takes the component name from the application's descriptive name and keeps the application
     * id boxed in appId.
     */
    public SLTaskModel (Application app)
    {
        super (app.getDescriptiveName());
        theApplication = app;
        appId = new Integer (app.getAppId());
        proxy = new ApplicationProxy (this);
        super.setApplicationProxy (proxy);
    }

    public void disposeHierarchy()
    {
        disposeHierarchyControl();
    };

    /**
     * Creates a queue proxy for the sink and, only if one was created, registers it as a listener
     * of listenerClass on the event source; with no queue manager it returns null and no listener
     * is added.
     */
    private final InterfaceProxy subscribe (MessageFamily messageFamily, MessageSink sink, EventSource eventSource, Class listenerClass)
    {
        InterfaceProxy proxy = subscribe(messageFamily, sink);
        if (proxy != null)
        {
            eventSource.addListener(proxy, listenerClass);
        }
        return proxy;
    }

    private final InterfaceProxy subscribe (MessageFamily messageFamily, MessageSink sink)
    {
        // The queue manager is looked up twice; when it is null this yields null instead of
        // throwing.
        InterfaceProxy returnedProxy = theApplication.getQueueManager() != null ? theApplication.getQueueManager().createProxy(sink, messageFamily) : null;
        return returnedProxy;
    }

    /**
     * Removes the proxy from the queue manager first and then detaches it from the event source,
     * in the reverse order of subscribe.
     */
    private final void unsubscribe (InterfaceProxy proxy, EventSource eventSource, Class listenerClass)
    {
        unsubscribe(proxy);
        eventSource.removeListener(proxy, listenerClass);
    }

    private final void unsubscribe (InterfaceProxy proxy)
    {
        theApplication.getQueueManager().removeProxy(proxy);
    }

    /**
     * An application or controller calls this method so that a model can give
     * focus to application level model and call needed method.
     *
     * @param model
     *                the focused model on the screen
     */
    private final void giveFocus (SLComponentModel model)
    {
        // Focus is stored before openApp runs, so an openApp override can already reach the newly
        // focused model.
        theFocusModel = model;
        if (needsToOpen)
        {
            openApp();
        }
    }

    /**
     * An application or controller calls this method so that a model can remove
     * focus to application level model and call needed method.
     *
     * @param model
     */
    private final void removeFocus (SLComponentModel model)
    {
        // Clears focus only when the caller is the model that holds it, so a late removal from a
        // model that has already lost focus cannot wipe out focus given to another.
        if (theFocusModel == model)
        {
            theFocusModel = null;
        }
    }

    private final void controlDynamicFeatures (Feature[] featureList, SLComponentModel model)
    {
        // Requests from any model other than the focused one are silently ignored.
        if (theFocusModel != model)
        {
            return;
        }
        // While disabled, the outgoing list has its provisional state cleared before the switch,
        // so no feature stays flagged after it leaves the environment, and then the incoming list
        // is held provisionally disabled (also a feature that is in both lists).
        if (areFeaturesDisabled)
        {
            // Clear the provisional state of the features currently set in the environment
            Feature[] existingFeatureList = theApplication.getEnvironment().getDynamicFeatures();
            // The environment may report no current list, hence the null check before clearing.
            if (existingFeatureList != null)
            {
                for (int index = 0; index < existingFeatureList.length; index++)
                {
                    if (existingFeatureList[index] != null)
                    {
                        existingFeatureList[index].clearProvisionalEnabled(true);
                    }
                }
            }
            // While features are disabled, mark the requested features as provisionally disabled
            if (featureList != null)
            {
                for (int index = 0; index < featureList.length; index++)
                {
                    if (featureList[index] != null)
                    {
                        featureList[index].setProvisionalEnabled(false, true);
                    }
                }
            }
            // The same array that was just marked is installed, so the environment receives the
            // provisionally disabled entries.
            theApplication.getEnvironment().setDynamicFeatures(featureList);
        }
        else
            theApplication.getEnvironment().setDynamicFeatures(featureList);
    }

    /**
     * Sets the softkey visibility in host...
     *
     * @param isVisble
     */
    private final void setSoftkeyBarVisibility (boolean isVisble)
    {
        theApplication.getEnvironment().showSoftkeyBar(isVisble);
    }

    private final void controlStatus (Status status)
    {
        theApplication.getEnvironment().setStatus(status);
    };

    private final void startNotification (String alrt, int slot, int tim, int st)
    {
        if (st > 6 || st < 0)
        {
            st = 5;
        }
    }

    private final void startNotification (String alrt, int slot, int st)
    {
        if (st > 6 || st < 0)
        {
            st = 5;
        }
    }

    private final void startNotificationNoTimeout (String alrt, int slot, int st)
    {
        if (st > 6 || st < 0)
        {
            st = 5;
        }
    }

    private final void startNotificationNoTimeout (String alrt, int st)
    {
        if (st > 6 || st < 0)
        {
            st = 5;
        }
    }

    private final void stopNotification (int st)
    {
        // Clamp out-of-range slots to the last one
        if (st >= 6 || st < 0)
        {
            st = 5;
        }

        // Example: stopNotification(9) and stopNotification(-2) both clear slot 5, while
        // stopNotification(3) clears slot 3.
        notification[st] = null;
    }

    /**
     * Each message goes only to the focused model's inputEvent; with no focus it is dropped, and
     * the NOTICE trace line is written only when that trace level is enabled.
     */
    public void sinkMessage (Message message)
    {
        if (theFocusModel != null)
        {
            if (TraceDefaults.checkLevel(Level.NOTICE))
            {
                TraceDefaults.traceInterface.notice(getClass().getName(), "detect key", "model:" + theFocusModel.getName());
            }
            theFocusModel.inputEvent(message);
        }
        else
        {
            if (TraceDefaults.checkLevel(Level.NOTICE))
            {
                TraceDefaults.traceInterface.notice(getClass()
                        .getName(), "detect key", "Focus Model not found");
            }
        }
    }

    public void initialize()
    {
        super.initializeControl();
    }

    public void dispose()
    {
        super.disposeControl();
    }

    /**
     * With a focused model the resume goes straight to its view; otherwise only needsToOpen is set
     * and the open happens on the next giveFocus.
     */
    public void resumeApp()
    {
        if (theFocusModel != null)
            theFocusModel.getView().resumeApp();
        else
        {
            needsToOpen = true;
        }
    }

    public void closeApp()
    {
        // Override in concrete derived classes
        return;
    }

    /**
     * The base version only clears the deferred-open flag; giveFocus calls this whenever that flag
     * is set.
     */
    public void openApp()
    {
        needsToOpen = false;
    }

    /**
     * Without a focused model the pause is reported as finished right away; this requires the
     * application to be a ComponentApplication, or the cast throws ClassCastException.
     */
    public void pauseApp()
    {
        if (theFocusModel != null)
        {
            theFocusModel.getView().pauseApp();
        }
        else
        {
            ((ComponentApplication) theApplication).loseFocusComplete();
        }
    }

    public void minimizeApp()
    {

    }

    /**
     * Marks every non-null entry of the application's dynamic feature list, then pushes that whole
     * list to the environment; the list itself is read without a null check.
     */
    public void disableFeatures()
    {
        areFeaturesDisabled = true;

        // Provisionally disable all dynamic features
        Feature[] dynamicFeatureList = theApplication.getDynamicFeatures();
        for (int index = 0; index < dynamicFeatureList.length; index++)
        {
            if (dynamicFeatureList[index] != null)
            {
                dynamicFeatureList[index].setProvisionalEnabled(false, true);
            }
        }
        theApplication.getEnvironment().setDynamicFeatures(dynamicFeatureList);
    }

    /**
     * Mirrors disableFeatures: clears the flag first, then clears the provisional state of every
     * non-null feature and pushes the list to the environment.
     */
    public void enableFeatures()
    {
        areFeaturesDisabled = false;

        // Clear the provisional state of all dynamic features
        Feature[] dynamicFeatureList = theApplication.getDynamicFeatures();
        for (int index = 0; index < dynamicFeatureList.length; index++)
        {
            if (dynamicFeatureList[index] != null)
            {
                dynamicFeatureList[index].clearProvisionalEnabled(true);
            }
        }
        theApplication.getEnvironment().setDynamicFeatures(dynamicFeatureList);
    }

    /**
     * Unlike enableFeatures, this tolerates a null application, feature list or environment and
     * leaves areFeaturesDisabled unchanged.
     */
    public void resetFeatures()
    {
        // Clear the provisional state of all dynamic features
        if (theApplication != null)
        {
            Feature[] dynamicFeatureList = theApplication.getDynamicFeatures();
            if (dynamicFeatureList != null)
            {
                for (int index = 0; index < dynamicFeatureList.length; index++)
                {
                    if (dynamicFeatureList[index] != null)
                    {
                        dynamicFeatureList[index].clearProvisionalEnabled(true);
                    }
                }
            }

            if (theApplication.getEnvironment() != null)
            {
                theApplication.getEnvironment().setDynamicFeatures(dynamicFeatureList);
            }
        }
    }

    void selectedInfo()
    {
    }

    /**
     * Without a focused model the request is answered with empty strings, zero numbers and a null
     * last argument.
     */
    public void getModeInfo(ModeInfoIF modeInfo)
    {
        if (theFocusModel != null)
        {
            theFocusModel.getModeInfo(modeInfo);
        }
        else
        {
            modeInfo.modeInfoRequest("", "", 0, 0, 0, null);
        }
    }
    
    /**
     * Returns the name of the focused model, or null if no model has focus.
     */
    public String getFocusPageId()
    {
        if (theFocusModel != null)
        {
            return theFocusModel.getName();
        }
        else
        {
            return null;
        }
    }

    // Returns true if the focused model has no children
    public boolean isFocusOnTopModel()
    {
        // False when nothing has focus; true only when the focused model has no children.
        boolean returnValue = false;
        if (theFocusModel != null)
        {
            returnValue = !theFocusModel.hasChildren();
        }
        return returnValue;
    }

    /**
     * Returns the name of the full display of the focused model's view.
     *
     * @return java.lang.String
     */
    public String getFullDisplayName()
    {
        String retVal = null;

        if (theFocusModel != null)
        {
            // Requires the focused model to have a view whose full display is set; without a
            // focused model the result is null.
            retVal = theFocusModel.getView().getFullDisplay().getName();
        }
        return retVal;
    }

    /**
     * Provides a contained component with access to the model's environment.
     */
    public final class ApplicationProxy
    {
        /**
         * The owning task model; as an inner class the proxy also reads the outer theApplication
         * and lastAction fields directly.
         */
        SLTaskModel appComponent;

        ApplicationProxy (SLTaskModel component)
        {
            appComponent = component;
        }

        public final void setLastAction (String action)
        {
            lastAction = action;
        }

        public final String getLastAction ()
        {
            return lastAction;
        }

        public final void controlStatus (Status status)
        {
            appComponent.controlStatus(status);
        }

        public final void controlDynamicFeatures (Feature[] featureList, SLComponentModel requestor)
        {
            appComponent.controlDynamicFeatures(featureList, requestor);
        };

        public final void showSoftkeyBar (boolean isVisble)
        {
            appComponent.setSoftkeyBarVisibility(isVisble);
        };

        /**
         * Package-private, so only classes in cip.comp can move focus; the same holds for
         * removeFocus and gainFocusComplete.
         */
        final void giveFocus (SLComponentModel model)
        {
            appComponent.giveFocus(model);
        };

        final void removeFocus (SLComponentModel model)
        {
            appComponent.removeFocus(model);
        };

        public final SLComponentModel getTheFocusComponent()
        {
            return appComponent.theFocusModel;
        }

        /**
         * Reads the id from the application each time rather than from the boxed appId field.
         */
        public final int getAppId ()
        {
            return theApplication.getAppId();
        }

        public final String getAppName ()
        {
            return theApplication.getDescriptiveName();
        }

        public final String getModuleName ()
        {
            return theApplication.getShortName();
        }

        public IPushListener getPushListener ()
        {
            return theApplication.getPushListener();
        }

        public final InterfaceProxy subscribe (MessageFamily messageFamily,
                MessageSink sink,
                EventSource eventSource,
                Class listenerClass)
        {
            return appComponent.subscribe(messageFamily, sink, eventSource, listenerClass);
        }

        public final InterfaceProxy subscribe (MessageFamily messageFamily, MessageSink sink)
        {
            return appComponent.subscribe(messageFamily, sink);
        }

        public final void unsubscribe (InterfaceProxy proxy, EventSource eventSource, Class listenerClass)
        {
            appComponent.unsubscribe(proxy, eventSource, listenerClass);
        }

        public final void unsubscribe (InterfaceProxy proxy)
        {
            appComponent.unsubscribe(proxy);
        }

        public final void startNotification (String alrt, int slot, int st)
        {
            appComponent.startNotification(alrt, slot, st);
        }

        public final void startNotification (String alrt, int slot, int tim, int st)
        {
            appComponent.startNotification(alrt, slot, tim, st);
        }

        public final void startNotificationNoTimeout (String alrt, int st)
        {
            appComponent.startNotificationNoTimeout(alrt, st);
        }

        public final void startNotificationNoTimeout (String alrt, int slot, int st)
        {
            appComponent.startNotificationNoTimeout(alrt, slot, st);
        }

        public final void stopNotification (int st)
        {
            appComponent.stopNotification(st);
        }

        public final Status createStatus (String alrt)
        {
            return theApplication.getEnvironment().createStatus(alrt);
        }

        public final Status getStatus ()
        {
            return theApplication.getStatus();
        }

        public final boolean isAppInFocus ()
        {
            return theApplication.isInFocus();
        }

        public final boolean isAppExiting ()
        {
            return theApplication.getEnvironment().isBeingClosed();
        }

        public final void requestAppFocus()
        {
            theApplication.raise();
        }

        /**
         * Passes the sequence through to Application.raise; the no-argument version calls raise
         * without one.
         */
        public final void requestAppFocus (int focusSequence)
        {
            theApplication.raise(focusSequence);
        }

        /**
         * This and the other request methods below cast to ComponentApplication and throw
         * ClassCastException for any other Application type.
         */
        public final void requestLoseAppFocus (IApplicationListener.ActiveStateChangeCause cause)
        {
            ((ComponentApplication) theApplication).requestToLoseFocus(cause);
        }

        public final void requestCloseApp (IApplicationListener.ActiveStateChangeCause cause)
        {
            ((ComponentApplication) theApplication).requestToClose(cause);
        }

        public final void requestMinimizeApp ()
        {
            ((ComponentApplication) theApplication).requestToMinimize();
        }

        public final void reserveIdleToken (boolean reqOrRel)
        {
            appComponent.theApplication.reserveIdleToken(reqOrRel);
        }

        public final void setApplicationActive (boolean requestState, IApplicationListener.ActiveStateChangeCause cause)
        {
            theApplication.getEnvironment().setActive(requestState, cause);
        }

        public final boolean isApplicationActive ()
        {
            return theApplication.getEnvironment().isActive();
        }

        public final void setApplicationState (int appState)
        {
            theApplication.getEnvironment().setApplicationState(appState);
        }

        public final void loseFocusComplete ()
        {
            ((ComponentApplication) theApplication).loseFocusComplete();
        }

        final void gainFocusComplete ()
        {
            ((ComponentApplication) theApplication).gainFocusComplete();
        }

        public final MessageQueueManager getQueueManager ()
        {
            return theApplication.getQueueManager();
        }

        public final Feature getNavigationFeature (NavigationKey feature)
        {
            return theApplication.getNavigationFeature(feature);
        };

        public final Feature getKeypadFeature (KeypadKey feature)
        {
            return theApplication.getKeypadFeature(feature);
        };

        /**
         * Never returns null: the result is empty for non-Xsi applications and when the Xsi id is
         * null or empty, and is the stored id otherwise.
         */
        public final String getExternalAppId ()
        {
            String appId = "";
            if (theApplication instanceof XsiApplication)
            {
                XsiApplication xsiApp = ((XsiApplication)theApplication);
                if(xsiApp.getExternalAppId() != null && xsiApp.getExternalAppId().length() > 0)
                {
                    appId = xsiApp.getExternalAppId();
                }
            }
            return appId;
        }

        /**
         * Non-Xsi applications ignore the call.
         */
        public final void setExternalAppId (String extApp)
        {
            if (theApplication instanceof XsiApplication)
            {
                ((XsiApplication)theApplication).setExternalAppId(extApp);
            }    
        }

        /**
         * False for any application that is not an XsiApplication.
         */
        public final boolean isExternalAppIdSet()
        {
            boolean isSet = false;
            if (theApplication instanceof XsiApplication)
            {
                isSet = ((XsiApplication)theApplication).isExternalAppIdSet();
            }    
            return isSet;
        }
    }
}
