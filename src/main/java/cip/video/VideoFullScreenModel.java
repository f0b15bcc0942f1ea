/*
 * Drives the full-screen video call page for one call number. initialize registers property and
 * session listener proxies, gets the video service, resolves and selects the session item, records
 * video availability and conference-consult state, and builds the label, softkeys and banner.
 * activate and callFeatureChanged start or close a local capture session as the call's video
 * availability changes, and may hand the call back out of video mode. Changes reach
 * VideoFullScreenDisplay through notifyUpdateToView with the FIELD_* codes. The shared
 * selfviewexisted property lets only one page own the capture session at a time. dispose closes
 * capture only if this page started it, then unregisters everything.
 */
package cip.video;

import cip.app.Feature;
import cip.app.TouchFeature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallSecurity;
import cip.callagent.LineFeature;
import cip.callui.CallUi;
import cip.callui.CallUiChildIF;
import cip.callui.LineItemModel;
import cip.callui.SessionItemModel;
import cip.comp.Banner;
import cip.comp.ListItemModel;
import cip.comp.PageLabel;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.msui.MediaControlUI;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sessionmgr.api.ISessionListener;
import cip.sipcc.FeatureKeyHandler;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.userio.KeyAction;

import com.cisco.sessionapi.SessionEvent;

/**
 * Full screen video call page model.
 */
public class VideoFullScreenModel extends SLComponentModel implements IPropertyListener,
        CallUiChildIF, ISessionListener
{
    /**
     * Standard page constant.
     */
    public static final String pageId = "VideoCallView";

    /**
     * On-page field keys.
     */
    public static final int FIELD_DURATION = 26;
    /**
     * VideoFullScreenDisplay.update switches on these codes, so any code equal to one of them is
     * handled by the display instead of reaching the superclass update.
     */
    public static final int FIELD_SELFVIEW_TOGGLED = 27;
    public static final int FIELD_SESSION = 28;

    /**
     * Session associated with page.
     */
    private int callNumber = 0;
    /**
     * Resolved once in initialize from callNumber; before initialize it is null, and only
     * setPageLabel and selectFeatureSet check for that.
     */
    private SessionItemModel sessionItem;
    private Banner pageBanner = null;
    /**
     * Both consult fields are captured in initialize and cleared together in callFeatureChanged
     * when the held session becomes inactive.
     */
    private boolean isConfConsulted;
    private SessionItemModel sessionHeldByConf;

    // property listener
    private IPropertyListener.Proxy propertyListener;

    // session listener
    private ISessionListener.Proxy sessionListener;

    /**
     * Video service proxy.
     */
    private IVideoListener.Proxy videoProxy;

    /**
     * Timer proxy.
     */
    private ITimerListener.Proxy timerProxy;

    /**
     * Read only in propertyChanged, where a null value skips the park enable logic.
     */
    private Feature featurePark;
    /**
     * The same system property is read and written by VideoPreviewModel; true means some page
     * already owns the capture session.
     */
    private BooleanProperty selfviewExistedProperty;
    private BooleanProperty callPreservationProperty;

    /**
     * Flag to indicate capture session started by this page only.
     */
    private boolean captureSessionStarted = false;

    /**
     * Flag indicating whether callView page needs to pop off CallUiChildWindow.
     */
    private boolean closeOnNextRefilter = false;
    /**
     * Holds the call feature's video availability code: 1 and 3 start capture, 0 and 2 close it,
     * and 0 may also de-escalate the page.
     */
    private int videoAvail = 0;
    /**
     * Starts as UNKNOWN; only ENCRYPTED counts as secured in isVideoSecured.
     */
    private CallSecurity videoSecured = CallSecurity.UNKNOWN_CALL_SECURITY;

    public VideoFullScreenModel(final int callNumber)
    {
        super(pageId);
        this.callNumber = callNumber;
    }

    /*
     * (non-Javadoc)
     * 
     * @see cip.app.AppModelIF#initialize()
     */
    protected void initialize()
    {
        // Each dispatcher wraps this model, and the resulting proxy is what gets registered with
        // the property manager and video service and later removed from the queue manager in
        // dispose.
        this.propertyListener = (IPropertyListener.Proxy)getApplicationProxy().getQueueManager()
                .createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        this.sessionListener = (ISessionListener.Proxy)getApplicationProxy().getQueueManager()
                .createProxy(new ISessionListener.Dispatcher(this), ISessionListener.FAMILY);

        // The cast assumes the property is registered as a BooleanProperty.
        this.selfviewExistedProperty = (BooleanProperty)SystemManager.getPropertyManager()
                .getProperty("device.preferences.video.selfviewexisted");
        SystemManager.getPropertyManager().addListener(this.propertyListener,
                "device.preferences.video.selfviewexisted");

        // Every addListener here has a matching removeListener in dispose; adding a watched
        // property means updating both lists and the branches in propertyChanged.
        SystemManager.getPropertyManager().addListener(this.propertyListener, "device.callagent.callpreservationisactive");
        SystemManager.getPropertyManager().addListener(this.propertyListener,
                "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
        SystemManager.getPropertyManager().addListener(this.propertyListener,
                "device.settings.config.sipprofile.sipcallfeatures.hlog");
        SystemManager.getPropertyManager().addListener(this.propertyListener,
                "device.settings.mediamanager.mutestate");

        // video services
        this.videoProxy = (IVideoListener.Proxy)SystemManager
                .getService(IVideoListener.class).getInterface(IVideoListener.class);

        // The result is dereferenced below without a check, so a session for this call number must
        // exist when initialize runs; selecting it makes this call the current one, and resumeMe
        // repeats the selection.
        this.sessionItem = CallUi.getCallUIModel().getSession(new Integer(this.callNumber));
        CallUi.getCallUIModel().selectSessionItem(this.sessionItem);

        this.videoAvail = this.sessionItem.getVideoAvail();

        this.isConfConsulted = this.sessionItem.getCallHandle().isConfConsulted();
        // The held-by-conference session is looked up only when the call is a conference consult;
        // otherwise it stays null.
        this.sessionHeldByConf = isConfConsulted ? CallUi.getCallUIModel().catchSessionHeldByConf()
                : null;

        // These three steps read sessionItem, so they must stay after the lookup above.
        setPageLabel();
        setDynamicFeatures(getFeatures());
        setBanner();
    }

    /*
     * (non-Javadoc)
     * 
     * @see cip.app.AppModelIF#activate()
     */
    protected void activate()
    {
        super.activate();

        // Only availability codes 1 and 3 start capture on activation; the same pair triggers it
        // in callFeatureChanged.
        if (this.videoAvail == 1
                || this.videoAvail == 3)
        {
            startCaptureSession();
        }
    }

    protected void startCaptureSession()
    {
        // If another page already set the flag, this page does not start its own session and
        // leaves captureSessionStarted false, so its closeCaptureSession later does nothing.
        if (selfviewExistedProperty.getValue() == true)
        {
            TraceDefaults.debug(getClass().getName(), "startCaptureSession",
                    "capture session already started, skip");
            return;
        }

        // Create, register the session listener, then start; closeCaptureSession undoes these in
        // reverse order: pause, remove listener, close.
        videoProxy.createCaptureSession();
        videoProxy.addListener(sessionListener);
        videoProxy.startCaptureSession();

        // selfview
        captureSessionStarted = true;
        // The shared flag is set only after the session has started, which tells other pages not
        // to start a second one.
        this.selfviewExistedProperty.setValue(true);
    }

    protected void closeCaptureSession()
    {
        // captureSessionStarted is true only when this instance started the session, so a session
        // owned by another page is never torn down here.
        if (captureSessionStarted)
        {
            // only close capture session if initiated by this view
            videoProxy.pauseCaptureSession();
            videoProxy.removeListener(sessionListener);
            videoProxy.closeCaptureSession();
            captureSessionStarted = false;

            // selfview
            this.selfviewExistedProperty.setValue(false);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see cip.app.AppModelIF#dispose()
     */
    protected void dispose()
    {
        // release session
        this.callNumber = 0;

        // Capture is closed first so the session listener is removed from the video service before
        // its proxy is removed from the queue manager below.
        closeCaptureSession();
        SystemManager.getPropertyManager().removeListener(this.propertyListener,
                "device.preferences.video.selfviewexisted");

        SystemManager.getPropertyManager().removeListener(this.propertyListener, "device.callagent.callpreservationisactive");
        SystemManager.getPropertyManager().removeListener(this.propertyListener,
                "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
        SystemManager.getPropertyManager().removeListener(this.propertyListener,
                "device.settings.config.sipprofile.sipcallfeatures.hlog");
        SystemManager.getPropertyManager().removeListener(this.propertyListener,
                "device.settings.mediamanager.mutestate");
        
        getApplicationProxy().getQueueManager().removeProxy(this.propertyListener);
        getApplicationProxy().getQueueManager().removeProxy(this.sessionListener);
        getApplicationProxy().getQueueManager().removeProxy(this.timerProxy);
        super.dispose();
    }

    protected void featureInvoked(final Feature feature, final int value)
    {
        // Branches are tested in order, so EXIT and BACK win over every other check, and a touch
        // feature never reaches the mute or END branches.
        if (feature.getData().equals(Features.EXIT)
                || feature.getData().equals(Features.BACK))
        {
            removeMe();
        }
        else if (feature.getData().equals(Features.PIP))
        {
            // PIP changes no model state; it only asks the display, which posts the
            // selfviewToggled signal to the page.
            notifyUpdateToView(FIELD_SELFVIEW_TOGGLED);
        }
        else if (feature.getClass() == TouchFeature.class)
        {
            invokeTouchFeature((TouchFeature) feature, value);
        }        
        else if (feature.getData().equals(Features.MUTE)
                || feature.getData().equals(Features.UNMUTE))
        {
            muteInvoked();
        }        
        else if (feature.equals(CallControlFeature.END))
        {
            // While a conference or transfer consult is active, END cancels the consult instead of
            // being deferred.
            if (getSessionItem().getCallHandle().isConfConsulted()
                    || getSessionItem().getCallHandle().isTrsfConsulted())
            {
                // cancel the consult first, then end the call if still connected
                getSessionItem().getCallCommandProxy().featureInvoked(CallControlFeature.CANCEL_XFRCONF, 0);

                // no action if already inactive
                if (getSessionItem().getCallState() == CallControlState.CONNECTED.getId())
                {
                    getSessionItem().getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);
                }

                // The page closes in the consult case whether or not END was sent.
                removeMe();
            }
            else
            {
                // no adjustment necessary
                deferFeature(feature, value);
            }
        }
        else
        {
            // Every feature not matched above is deferred unchanged.
            deferFeature(feature, value);
        }
    }

    /**
     * Mute/unmute
     */
    private void muteInvoked()
    {
        // A DOWN followed by UP acts as one full press of the mute button, so both MUTE and UNMUTE
        // toggle through the same path.
        MediaControlUI.getInstance().buttonMute(KeyAction.DOWN);
        MediaControlUI.getInstance().buttonMute(KeyAction.UP);
    }

    /**
     * Initialize the page label.
     */
    private void setPageLabel()
    {

        // If there is no session, no line, or no line feature, the label is built from an empty
        // string.
        String lineText = "";
        String labelText = "";

        LineFeature lineFeature = null;
        LineItemModel lineItem;

        if (this.sessionItem != null)
        {
            lineItem = CallUi.getCallUIModel().getLine(this.sessionItem.getLineInstance());
            if (lineItem != null)
            {
                // line number
                this.sessionItem.setCount(lineItem.getSessionCount());
                lineFeature = (LineFeature) lineItem.getFeature();
            }

            if (lineFeature != null)
            {
                labelText = lineFeature.getLabel();

                // Example: a line feature whose label is null or "" falls back to its DN, so the
                // page shows the number instead of a blank.
                if ((labelText == null) || (labelText.length() == 0))
                {
                    labelText = lineFeature.getDn();
                }
            }
        }
        lineText = PhraseTags.LINE_COLON.toString(labelText);
        this.pageLabel = new PageLabel("lineList", lineText, false, 0, this);
    }

    /**
     * Set the page banner from the call's display text.
     */
    private void setBanner()
    {
        String calDisplay = this.sessionItem.getCallFeature().getCalDisplayText();
        // Only non-empty display text yields a warning banner; null or "" clears it, and the
        // display then skips the banner.
        if ((calDisplay != null) && (calDisplay.equals("") == false))
        {
            this.pageBanner = new Banner("warning", calDisplay);
        }
        else
        {
            this.pageBanner = null;
        }
    }

    public Banner getPageBanner()
    {
        return this.pageBanner;
    }

    public SessionItemModel getSessionItem()
    {
        return this.sessionItem;
    }

    /**
     * Pass the default action on to the parent, if any.
     */
    public void performDefaultAction()
    {
        // With no parent the default action is a no-op.
        if (hasParent())
        {
            getParent().performDefaultAction();
        }
    }

    /**
     * Is security of the local and remote stream encrypted/secured?
     * 
     * @return
     */
    public boolean isVideoSecured()
    {
        // Calling equals on the constant means a null videoSecured yields false rather than an
        // exception.
        return CallSecurity.ENCRYPTED_CALL_SECURITY.equals(this.videoSecured);
    }

    /**
     * Update whether the A/V stream is secured for the call session being viewed
     * by this page.
     * 
     * @param securityStatus
     */
    public void setVideoSecured(CallSecurity securityStatus)
    {
        this.videoSecured = securityStatus;
    }

    /*
     * (non-Javadoc)
     * 
     * @see cip.comp.SLComponentModel#createChildModel(cip.comp.ListItemModel)
     */
    protected SLComponentModel createChildModel(final ListItemModel lineItem)
    {
        // This page has no child list items, so no child models are created.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see cip.comp.SLComponentModel#getFeatures()
     */
    protected Feature[] getFeatures()
    {
        // set correct softkeys, and mask any invalid entries
        return CallUi.getCallUIModel().maskSoftKeys(this.sessionItem.getFeatures());
    }

    /**
     * Returns focus and deescalates.
     */
    private void videoDeescalation()
    {
        CallUi.getCallUIModel().getCallUiChildManager().videoDeescalation(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see cip.app.AppModelIF#resumeMe()
     */
    protected void resumeMe()
    {
        super.resumeMe();
        // Re-selecting on resume makes this call the current one again after another page had the
        // focus.
        CallUi.getCallUIModel().selectSessionItem(this.sessionItem);

        // only close when on top (i.e. remote or local hold)
        if (!this.sessionItem.isVideoCall() &&
                CallUi.getCallUIModel().getCallUiChildManager().isWindowOnCallUiTop(this))
        {
            // Leaves the page only when the call has stopped being a video call and this page is
            // on top.
            this.videoDeescalation();
        }
    }

    /**
     * Update session.
     */
    public void updateSession(SessionItemModel item)
    {
        // The argument is only null-checked; the display rereads the model's own sessionItem, not
        // the item passed in.
        if (item == null)
        {
            return;
        }
        notifyUpdateToView(FIELD_SESSION);

        // refresh the active call bar
        CallUi.getCallUIModel().getCallBar().updateActiveCallBarInfo();
    }

    /**
     * Set dynamic feature labels.
     */
    protected void setDynamicFeatures(Feature[] features)
    {
        // Chooses the softkey set attribute before passing the features to the superclass: 2
        // during a conference or transfer consult, 1 when connected, 0 otherwise.
        if (!getSessionItem().getCallHandle().isConfConsulted() && 
                !getSessionItem().getCallHandle().isTrsfConsulted())
        {
            if (getSessionItem().getCallState() == CallControlState.CONNECTED.getId())
            {
                setSoftkeySetAttr(1);
            }
            else
            {
                setSoftkeySetAttr(0);
            }
        }
        else
        {
            // conference or transfer consult in progress
            setSoftkeySetAttr(2);
        }
        super.setDynamicFeatures(features);
    }

    /**** CallUiChildIF methods ****/

    /**
     * Changes in Call Feature associated with Line Feature
     * 
     * @param sessionNumber
     *            int
     * @param callFeature
     *            CallFeature
     */
    public void callFeatureChanged(final int sessionNumber, final CallFeature callFeature)
    {
        // Events for this call update state here; events for any other session fall to the else
        // branch, which only touches consult and line data.
        if (this.callNumber == sessionNumber)
        {
            int state = callFeature.getState();
            if (state == CallControlState.INACTIVE.getId())
            {
                // An inactive call closes the page on the next session-list refilter, not at once.
                closeFeature(false);
            }
            else if (state == CallControlState.CONNECTED.getId())
            {
                CallSecurity sec = callFeature.getCallEndToEndSecurity();
                // Posts an update only when the end-to-end security value actually changes.
                if (!(this.videoSecured.equals(sec)))
                {
                    this.videoSecured = sec;
                    notifyUpdateToView(912);
                }
            }

            // video status
            int newVideoAvail = callFeature.getVideoAvail();
            // Example: availability going from 1 to 0 closes capture and, if this page is on top
            // and the call is still active, de-escalates it; going from 0 to 3 starts capture.
            if (this.videoAvail != newVideoAvail)
            {
                this.videoAvail = newVideoAvail;

                // update capture session as necessary
                switch (this.videoAvail)
                {
                    case 0:
                        closeCaptureSession();
                        
                        if (CallUi.getCallUIModel().getCallUiChildManager().isWindowOnCallUiTop(this))
                        {
                            // exit on session end
                            if (state == CallControlState.INACTIVE.getId())
                            {
                                // Returning here also skips the FIELD_SESSION notify, because the
                                // page is already set to close on the next refilter.
                                return;
                            }
                            this.videoDeescalation();
                        }
                        break;
                
                    case 1:
                    case 3:
                        // startCaptureSession does nothing if another page already owns the
                        // session.
                        startCaptureSession();
                        break;
    
                    case 2:
                        closeCaptureSession();
                        break;
                }

                // update the QML component as well
                notifyUpdateToView(FIELD_SESSION);
            }
        }
        else
        {
            // associated line will send update if necessary
            int calllLineInstance = CallUi.getCallUIModel().getSession(sessionNumber).getLineInstance();

            // When the session held by the conference goes inactive, the consult state is cleared,
            // and the getters then report no consult.
            if (this.sessionHeldByConf != null
                    && this.sessionHeldByConf.getCallNumber() == sessionNumber)
            {
                if (this.sessionHeldByConf.getCallState() == CallControlState.INACTIVE.getId())
                {
                    this.isConfConsulted = false;
                    this.sessionHeldByConf = null;
                }
            }

            // A change on another call on the same line refreshes softkeys and the line's session
            // count, because both depend on every call on that line.
            if (calllLineInstance == this.sessionItem.getLineInstance())
            {
                LineItemModel lineItem = CallUi.getCallUIModel().getLine(calllLineInstance);
                // line number
                setDynamicFeatures(getFeatures());
                this.sessionItem.setCount(lineItem.getSessionCount());
                notifyUpdateToView(FIELD_SESSION);
            }
        }
    }

    /**
     * Set the softkey bar with the call control features.
     * 
     * @param sessionNumber
     *            int
     * @param features
     *            Feature[]
     */
    public void selectFeatureSet(final int sessionNumber, final Feature[] features)
    {
        // Softkeys are rebuilt only for this page's own call; the passed features are ignored in
        // favour of the session's masked features.
        if ((this.sessionItem != null) && this.sessionItem.getCallNumber() == sessionNumber)
        {
            setDynamicFeatures(getFeatures());
        }
    }

    /**
     * Associated line/call feature requested removal of associated CallViewUI
     * 
     * @param immediately
     *            boolean
     */
    public void closeFeature(final boolean immediately)
    {
        if (!immediately)
        {
            // A deferred close is only flagged here; sessionListFiltered removes the page.
            closeOnNextRefilter = true;
        }
        else
        {
            removeMe();
        }
    }

    /**
     * Session list refiltered.
     * 
     * @param state
     *            int
     */
    public void sessionListFiltered(final int state)
    {
        if (closeOnNextRefilter)
        {
            // Removes the page once, then clears the flag so a later refilter does nothing.
            removeMe();
            closeOnNextRefilter = false;
        }
    }

    /**
     * Session key events.
     * 
     * @param buttonId
     *            int
     * @param op
     *            int
     * @return boolean
     */
    public boolean sessionKeyEvent(final int buttonId, final int op)
    {
        // Don't consume the key.
        return false;
    }

    /**
     * Call control key event.
     * 
     * @param keyId
     *            int
     * @return boolean
     */
    public boolean callControlKeyEvent(final int keyId)
    {
        // Like sessionKeyEvent, this never consumes the key.
        return false;
    }

    /**
     * Refresh the call duration every second.
     */
    public void oneSecondTick()
    {
        // The display handles FIELD_DURATION by relabelling and re-sending the session, so each
        // tick refreshes both.
        notifyUpdateToView(FIELD_DURATION);
    }

    /**
     * Page loses highlight while an alert is showing.
     */
    public void alertShowing(boolean showing)
    {
        // The page counts as highlighted only while no alert is showing; VideoPreviewModel reads
        // the same field to decide whether to close.
        this.highlited = !showing;
    }

    /*
     * (non-Javadoc)
     * 
     * @see cip.props.IPropertyListener#propertyAdded(cip.props.Property)
     */
    public void propertyAdded(final Property property)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see cip.props.IPropertyListener#propertyRemoved(cip.props.Property)
     */
    public void propertyRemoved(final Property property)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see cip.props.IPropertyListener#propertyChanged(cip.props.Property)
     */
    public void propertyChanged(final Property property)
    {
        TraceDefaults.debug(getClass().getName(), "propertyChanged", property.getName());

        // Each of the four watched properties ends by rebuilding softkeys; only call preservation
        // also changes whether park is enabled.
        if (property.getName().equals("device.callagent.callpreservationisactive"))
        {
            // disable park button during call preservation or in CCM mode 1
            if (this.featurePark != null)
            {
                // Park is disabled when call preservation is true or the CCM mode is 1, and
                // re-enabled in every other case.
                if (this.callPreservationProperty.getValue() == true || FeatureKeyHandler.getInstance().getCcmMode() == 1)
                {
                    this.featurePark.setEnabled(false);
                }
                else
                {
                    this.featurePark.setEnabled(true);
                }
            }
            setDynamicFeatures(getFeatures());
        }
        else if(property.getName().equals("device.settings.config.sipprofile.sipcallfeatures.dndcontrol"))
        {           
            setDynamicFeatures(getFeatures());
        }
        else if(property.getName().equals("device.settings.config.sipprofile.sipcallfeatures.hlog"))
        {           
            setDynamicFeatures(getFeatures());
        }
        else if(property.getName().equals("device.settings.mediamanager.mutestate"))
        {           
            setDynamicFeatures(getFeatures());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see cip.sessionmgr.api.ISessionListener#sessionUpdate(com.cisco.sessionapi
     * .SessionEvent)
     */
    public void sessionUpdate(SessionEvent event)
    {
        // Session events are only traced; no model state changes.
        TraceDefaults.debug(getClass().getName(), "sessionUpdate", "ev id = " + event.getID());
    }

    public boolean isConfConsulted()
    {
        return this.isConfConsulted;
    }
    
    public SessionItemModel getSessionHeldByConf()
    {
        return this.sessionHeldByConf;
    }
}
