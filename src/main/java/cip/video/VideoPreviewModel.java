/*
 * Shows the local camera preview as a context-menu page and lets the user adjust exposure.
 * initialize gets the video service, two listener proxies and the shared selfviewexisted and
 * exposure properties, and listens to the shutter and LCD properties. activate starts a capture
 * session unless another page owns one, then sets the menu title. A slider touch on target 3
 * writes the exposure and, with the accessibility service on, speaks the value. A closed shutter
 * while highlighted, or a disabled LCD, closes the page. dispose closes capture if this page
 * started it, unregisters, and commits the exposure.
 */
package cip.video;

import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.app.Feature;
import cip.app.TouchFeature;
import cip.comp.SLContextMenuModel;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.qt.QtProvider;
import cip.sessionmgr.api.ISessionListener;
import cip.sys.SystemManager;

import com.cisco.sessionapi.SessionEvent;

public class VideoPreviewModel extends SLContextMenuModel implements IPropertyListener, ISessionListener
{
    private IVideoListener.Proxy videoProxy;
    private IPropertyListener.Proxy propertyListener;
    private ISessionListener.Proxy sessionListener;
    /**
     * Shared with VideoFullScreenModel; true means some page already owns the capture session.
     */
    private BooleanProperty selfviewExistedProperty;
    /**
     * Written live on each slider move and committed once in dispose.
     */
    private VideoExposureProperty exposureProperty;

    /**
     * Flag to indicate capture session started by this page only.
     */
    private boolean captureSessionStarted = false;

    /**
     * Local video stream resolution in pixels.
     */
    private int selfviewResolutionWidth;
    /**
     * closeCaptureSession resets both to 0, so the getters report 0 after this page closes its
     * session.
     */
    private int selfviewResolutionHeight;

    /*
     * (non-Javadoc)
     * 
     * @see cip.app.AppModelIF#initialize()
     */
    protected void initialize()
    {
        // The superclass context-menu setup runs before the video-specific setup.
        super.initialize();

        this.videoProxy = (IVideoListener.Proxy)SystemManager
                .getService(IVideoListener.class).getInterface(IVideoListener.class);

        this.propertyListener = (IPropertyListener.Proxy) this.getApplicationProxy()
                .getQueueManager().createProxy(new IPropertyListener.Dispatcher(this),
                        IPropertyListener.FAMILY);
        
        this.sessionListener = (ISessionListener.Proxy)getApplicationProxy().getQueueManager()
                .createProxy(new ISessionListener.Dispatcher(this), ISessionListener.FAMILY);
        
        this.selfviewExistedProperty = (BooleanProperty) SystemManager
                .getPropertyManager().getProperty("device.preferences.video.selfviewexisted");

        SystemManager.getPropertyManager().addListener(this.propertyListener,
                "device.prefs.camerashutterstate");

        // The exposure property is only read and written here; no listener is registered for it.
        this.exposureProperty = (VideoExposureProperty)SystemManager.getPropertyManager().getProperty("device.preferences.video.exposure");
        
        // receive LCD enables
        SystemManager.getPropertyManager().addListener(this.propertyListener,
                "device.prefs.lcdenabled");
    }

    /*
     * (non-Javadoc)
     * 
     * @see cip.app.AppModelIF#dispose()
     */
    protected void dispose()
    {
        // Capture closes first so the session listener is removed from the video service before
        // its proxy is removed; the exposure commit comes after the listeners are gone.
        this.closeCaptureSession();        
        getApplicationProxy().getQueueManager().removeProxy(this.propertyListener);
        getApplicationProxy().getQueueManager().removeProxy(this.sessionListener);
        SystemManager.getPropertyManager().removeListener(propertyListener,
                "device.prefs.camerashutterstate");
        SystemManager.getPropertyManager().removeListener(propertyListener,
                "device.prefs.lcdenabled");
        exposureProperty.commit();
        
        super.dispose();        
    }

    /*
     * (non-Javadoc)
     * 
     * @see cip.app.AppModelIF#activate()
     */
    protected void activate()
    {
        // Capture starts before the title is set and before the superclass activates.
        startCaptureSession();
        QtProvider.setContextMenuPage(PhraseTags.getPhraseText(5064));
        super.activate();
    }

    protected void startCaptureSession()
    {
        // The same ownership guard as VideoFullScreenModel; when it skips, captureSessionStarted
        // stays false and closeCaptureSession does nothing.
        if (selfviewExistedProperty.getValue() == true)
        {
            TraceDefaults.debug(getClass().getName(), "startCaptureSession",
                    "capture session already started, skip");
            return;
        }

        // Create, register the listener, then start; closeCaptureSession reverses these steps.
        videoProxy.createCaptureSession();
        videoProxy.addListener(sessionListener);
        videoProxy.startCaptureSession();

        // selfview
        captureSessionStarted = true;
        this.selfviewExistedProperty.setValue(true);
    }

    protected void closeCaptureSession()
    {
        if (captureSessionStarted)
        {
            // only close capture session if initiated by this view
            videoProxy.pauseCaptureSession();
            videoProxy.removeListener(sessionListener);
            videoProxy.closeCaptureSession();
            captureSessionStarted = false;
            // Resolution is cleared together with ownership so it never outlives the session.
            selfviewResolutionWidth = 0;
            selfviewResolutionHeight = 0;
            
            // selfview
            this.selfviewExistedProperty.setValue(false);          
        }
    }
    
    protected void invokeTouchFeature(TouchFeature feature, int value)
    {
        TraceDefaults.debug(getClass().getName(), "invokeTouchFeature", "invokeTouchFeature");
        
        // target 3: camera exposure slider
        if (feature.getTouchEvent().getTarget() == 3)
        {
            // On target 3 only slider control 0 is handled; any other control is dropped without
            // reaching the superclass.
            if (feature.getTouchEvent().getSliderControl() == 0)
            {
                int val = feature.getTouchEvent().getValue();
                exposureProperty.setValue(val);
                
                // Speech runs only when the accessibility service is enabled. The text is two
                // phrase strings followed by the value in decimal, so a value of 40 is spoken last
                // as "40".
                if (VF_Service.isEnabled())
                {
                    VF_Service.vf_doTTS(
                            new String[]{PhraseTags.getPhraseText(5064), 
                                    PhraseTags.getPhraseText(8519), 
                                    Integer.toString(val)},
                                    0, 0,
                                    0, new VF_Params());                    
                }
            }
        }
        else
        {
            super.invokeTouchFeature(feature, value);
        }
    }
    
    protected void featureInvoked(final Feature feature, final int value)
    {
        // Only TouchFeature instances are handled; any other feature is dropped, and subclasses
        // fail the exact class check.
        if (feature.getClass() == TouchFeature.class)
        {
            invokeTouchFeature((TouchFeature) feature, value);
        }          
    }

    /**
     * Get the horizontal resolution of the local video stream in pixels.
     * 
     * @return the horizontal resolution
     */
    public int getSelfviewResolutionWidth()
    {
        return selfviewResolutionWidth;
    }

    /**
     * Get the vertical resolution of the local video stream in pixels.
     * 
     * @return the vertical resolution
     */
    public int getSelfviewResolutionHeight()
    {
        return selfviewResolutionHeight;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see
     * cip.sessionmgr.api.ISessionListener#sessionUpdate(com.cisco.sessionapi
     * .SessionEvent)
     */
    public void sessionUpdate(SessionEvent event)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see cip.props.IPropertyListener#propertyAdded(cip.props.Property)
     */
    public void propertyAdded(Property property)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see cip.props.IPropertyListener#propertyRemoved(cip.props.Property)
     */
    public void propertyRemoved(Property property)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see cip.props.IPropertyListener#propertyChanged(cip.props.Property)
     */
    public void propertyChanged(Property property)
    {
        // The superclass handles the change first, then the two preview-specific properties are
        // checked.
        super.propertyChanged(property);
        
        BooleanProperty booleanProperty;
        // A switch on the property name string; names other than the two cases fall through with
        // no action.
        switch (property.getName())
        {
            case "device.prefs.camerashutterstate":
                TraceDefaults.debug(getClass().getName(), "propertyChanged",
                        "CameraShutterState property changed");
                
                // close preview when the shutter closes while on top
                booleanProperty = (BooleanProperty)property;
                // A closed shutter closes the preview only while it is highlighted, so a shutter
                // change during an alert leaves it open.
                if (booleanProperty.getValue() == false && this.highlited == true)
                {
                    removeMe();
                }
                break;
                
            case "device.prefs.lcdenabled":
                // close preview when LCD is disabled
                booleanProperty = (BooleanProperty)property;
                // Unlike the shutter case, a disabled LCD closes the preview whether or not it is
                // highlighted.
                if (booleanProperty.getValue() == false)
                {
                    TraceDefaults.debug(getClass().getName(), "propertyChanged",
                            "LCD disabled; close preview");
                    removeMe();
                }
                break;
        }
    }   
}
