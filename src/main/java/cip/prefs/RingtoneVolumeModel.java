/*
 * Shows the ringer volume as a slider screen and changes it, playing the primary line's ringtone
 * after each step so the level can be heard. initialize creates a queued property listener, looks
 * up the ring list, line ring and volume properties, subscribes session and resource listeners,
 * and fills a single row with the current level; activate then requests the ringer reservation and
 * opens the screen. Up/down features and left/right keys call adjustRingerVolume, which steps the
 * level within 0..15, commits it, then creates a FilePlayerSession if none exists and starts it.
 * Volume property changes refresh the row's label. removeMe and dispose release the reservation
 * and close the session, and dispose also unregisters every listener.
 */
package cip.prefs;

import cip.accessibility.SLComponentTypeAccessibility;
import cip.app.Feature;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.comp.IconListItemModel;
import cip.go4.Features;
import cip.io.FileSystem;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.FilePlayerSession;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;
import cip.sys.IResourceListener;
import cip.sys.InterfaceProxy;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.RingerReservation;
import cip.sys.SystemManager;
import cip.ui.DeviceUI;

import com.cisco.sessionapi.SessionEvent;

/**
 * Menu model for control of ringer volume level.
 */
public class RingtoneVolumeModel
    extends SliderAlertModel
    implements IResourceListener
               ,IPropertyListener
               ,ISessionListener

{
    /**
     * Constant defining the Ring volume page ID
     */
     
    static final String pageId = "RingToneVolume"; 
 
    /** Property to keep track of its volume level*/
    private IntegerProperty ringerVolumeProperty     = null;

    /**
     * Allows or suppresses the volume toast: set to false while the screen is built and back to
     * true in dispose.
     */
    private BooleanProperty showVolumeToastProperty  = null;
    
    /** Ringer session to play ringtone*/
    private FilePlayerSession ringerSession = null;
    
    /** Property to keep track of the ringlist */
    RingListProperty ringListProp    = null;
    
    /** Property to keep track of assigned ringlist */
    private LineRingProperty theLineRingProperty     = null;

    /**
     * Queue proxy wrapping this object; registered on three properties in initialize and removed
     * from them and from the queue manager in dispose.
     */
    private IPropertyListener.Proxy propertyProxy;
    
    /** Reservation to access Ringer resource */
    private ResourceReservation ringerReservation = null; 
    
    /**
     * Subscribed session listener; added to each ringer session when it is created and removed
     * when it is closed.
     */
    private ISessionListener sessionProxy;
    
    /**
     * Returned by subscribing for resource events and handed to each RingerReservation as its
     * listener, so it must exist before createRingerReservation runs.
     */
    private IResourceListener.Proxy reservationProxy = null;

    private int ringerIndex;
    
    /**
     * Copies of the slider limits made in the constructor; adjustRingerVolume only writes values
     * inside them.
     */
    private int ringerVolumeMaxValue;
    private int ringerVolumeMinValue;
    
    public RingtoneVolumeModel()
    {
        // The slider range is fixed at 0..15 below and copied into the volume bounds, so raising
        // from 15 or lowering from 0 leaves the level unchanged.
        super(pageId,SLComponentTypeAccessibility.TYPE_DEFAULT);
        SLIDER_MAX_VALUE = 15;
        ringerVolumeMaxValue = SLIDER_MAX_VALUE;    
        SLIDER_MIN_VALUE = 0;
        ringerVolumeMinValue = SLIDER_MIN_VALUE;
    }

    protected void initialize()
    {
        // Property callbacks reach this object through a proxy created by the queue manager;
        // dispose removes it from the same queue manager.
        propertyProxy = (IPropertyListener.Proxy)getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        ringListProp     = (RingListProperty)Property.getProperty(RingListProperty.PROPERTY_NAME) ;
        theLineRingProperty = (LineRingProperty)Property.getProperty(LineRingProperty.PROPERTY_NAME) ;
        // This same volume property is fetched again whenever createRingerSession builds a new
        // session.
        ringerVolumeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.ringervolumelevel");
        ringerVolumeProperty.addListener(propertyProxy)   ; 
        ringListProp.addListener(propertyProxy)   ;
        theLineRingProperty.addListener(propertyProxy)   ;
        showVolumeToastProperty = (BooleanProperty) Property.getProperty("device.settings.mediamanager.ringervolumetoastallow");

        setTitle(PhraseTags.getPhraseText(8352)); 
        
        //Load the Session
        sessionProxy = (ISessionListener)getApplicationProxy().subscribe(ISessionListener.FAMILY, new ISessionListener.Dispatcher(this));

        // create the resource reservation
        reservationProxy = (IResourceListener.Proxy)getApplicationProxy().subscribe(IResourceListener.FAMILY, new IResourceListener.Dispatcher(this));
                
        // The list must be fetched before updateList appends to it.
        theList = getList();
        updateList();
        // prevent toasting when user pops through the menu
        // the toasting is started when the user opens the menu
        showVolumeToastProperty.setValue(false);
        
        setDynamicFeatures( getFeatures() );
        // Must be set before any volume step, since createPrimaryRingerSession indexes the ring
        // list with it.
        ringerIndex = theLineRingProperty.get(1);
    }

    /**
     * Update list view with info from ringtone volume property.
     */
    private void updateList() 
    {
        // Read fresh from the property registry each time; a level of 7, for example, becomes the
        // label value "7".
        int currentLevel = ((IntegerProperty) Property.getProperty("device.settings.mediamanager.ringervolumelevel")).getValue();
        String maxValue = String.valueOf(2);
        IconListItemModel currentItem = new IconListItemModel(36, 
                                                          "", 
                                                          0, 
                                                          PhraseTags.getPhraseText(5293), 
                                                          String.valueOf(currentLevel), 
                                                          null, 
                                                          "ringerVolumeLevel", 
                                                          false,
                                                          "",maxValue);
        // Clearing first keeps the list at exactly one row, which propertyChanged relies on when
        // it reads row 0.
        removeAllElements();
        theList.addLast(currentItem);
        notifyUpdateToView(9);
    }

    protected void dispose()
    {
        // The reservation is yielded only when it was granted and disposed in either case; the
        // session is closed before listeners go away because closeRingerSession still uses
        // ringerVolumeProperty.
        removeAllElements();
        showVolumeToastProperty.setValue(true);
        closeRingerSession();
        if (ringerReservation != null) 
        {
            if (ringerReservation.isGranted()) 
            {
                ringerReservation.yield();
                ringerReservation.dispose();
            } 
            else 
            {
                ringerReservation.dispose();
            }
            ringerReservation = null;
        }
        getApplicationProxy().unsubscribe(reservationProxy);
        reservationProxy = null;
        getApplicationProxy().unsubscribe((InterfaceProxy) sessionProxy);
        sessionProxy = null;
        // Listeners are removed while the property references are still set; only afterwards are
        // the fields nulled.
        theLineRingProperty.removeListener(propertyProxy);
        ringListProp.removeListener(propertyProxy);
        ringerVolumeProperty.removeListener(propertyProxy);
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        propertyProxy = null;
        theLineRingProperty = null;
        ringListProp = null;
        ringerSession = null;
        super.dispose();
    }


    // activate management
    protected void activate( int param )
    {
       // Opens the screen only when it is not already open, so a repeated activation does not
       // request a second reservation.
       if (!opened) 
       {
            activate();
       }
    }

    protected void activate()
    {
        // The ringer reservation is requested before the screen opens.
        createRingerReservation();
        openMe();
    }

    protected void deactivated()
    {
        // Rows are dropped when the screen is deactivated; updateList rebuilds them.
        removeAllElements();
        super.deactivated();
    }

    

    /**
     * DOWN lowers and UP raises the level, BACK leaves the screen; any other feature goes to the
     * superclass. Features are refreshed afterwards in every case.
     */
    protected void featureInvoked( Feature feature, int index)
    {
        if ( feature.getData().equals( Features.DOWN ) ) 
        {
            adjustRingerVolume(false);
        } 
        else if ( feature.getData().equals( Features.UP ) ) 
        {
            adjustRingerVolume(true);
        }
        else if ( feature.getData().equals( Features.BACK ) )
        {
            removeMe();
        } 
        else 
        {
            super.featureInvoked( feature, index);
        }
        setDynamicFeatures(getFeatures() );
    }

    protected void invokeNavigationFeature(Feature feature, int id)
    {
        NavigationKey key = ((NavigationFeature)feature).getKey();
        // Directions are mirrored in right-to-left layouts: there RIGHT lowers the volume and LEFT
        // raises it.
        if (key == NavigationKey.RIGHT) 
        {
            adjustRingerVolume(!DeviceUI.isRTL());
        } 
        else if (key == NavigationKey.LEFT) 
        {
            adjustRingerVolume(DeviceUI.isRTL());
        }  
        else 
        {
            super.invokeNavigationFeature(feature, id);
	}
    }

    /**
     * Releases the reservation and closes the ringer session before the superclass removes the
     * screen.
     */
    protected void removeMe()
    {	
    	exit();
        super.removeMe();
    }
    
    private void exit() {
    	if (ringerReservation != null)
    	{
    		if (ringerReservation.isGranted()) 
    		{
    			ringerReservation.yield();
    			ringerReservation.dispose();
    		}
    		else 
    		{
    			ringerReservation.dispose();
    		}
    	}
    	closeRingerSession();
    }

    /** Create the reservation */
    private void createRingerReservation()
    {
        Resource resource = SystemManager.getResource("mediamanager.ringer.resource");
        // Set the resource listener
        ringerReservation = new RingerReservation(resource, reservationProxy, 31);
        if(ringerReservation != null)
        {
            ringerReservation.setRequested(true);
        }
    }

    /**
     * Does nothing when no session exists; a negative result from start closes the session, so the
     * next volume step builds a new one.
     */
    public void playRinger()
    {
        if (ringerSession != null)
        {
            if (TraceDefaults.checkLevel(Level.NOTICE)) 
            {
                TraceDefaults.traceInterface.notice(getClass().getName(), "prefs.playRinger", "Ringer session start is called sid=" + ringerSession.getSid());
            }
            int res = ringerSession.start();
            TraceDefaults.notice(getClass().getName() , "playRinger" ,  "ringerSession.start= " + res);
            if (res < 0)
            {
               closeRingerSession();
            }
       }
    }
    
    /**
     * Detaches both listeners, closes the session, removes it from the session provider and clears
     * the field so createRingerSession will build a fresh session. The volume listener removed
     * here is this object itself, matching the direct registration in createRingerSession.
     */
    public void closeRingerSession() 
    {
        if (ringerSession != null) 
        {
            if (TraceDefaults.checkLevel(Level.NOTICE)) 
            {
                TraceDefaults.traceInterface.notice(getClass().getName(), "prefs.closeRingerSession", "Close Ringer Session URI sid=" + ringerSession.getSid());
            }
            ringerSession.removeListener(sessionProxy);
            ringerVolumeProperty.removeListener(this);
            ringerSession.close();
            SessionManagerImpl.getInstance().getSessionProvider().removeSession(ringerSession);
            ringerSession = null;
        }
    }

    public void sessionUpdate(SessionEvent event)  
    {
        int ev = event.getID();
        if ( TraceDefaults.checkLevel(Level.NOTICE)) 
        {
             TraceDefaults.traceInterface.notice(getClass().getName(), "prefs.sessionUpdate", "Received session update ev=" + event.getID());
        }
        // Session event 300 closes the session; every other event id is only traced.
        switch (ev) 
        {
            case 300:
              closeRingerSession();
            break;
            default:
            break;
        }
    }
     
    /**
     * Use the newly assigned media and create a Ringer Session for it
     */
    private void createPrimaryRingerSession() 
    {
        // Uses the ring list entry at ringerIndex; for ringtone type 0 the file name is prefixed
        // with the cache filesystem path, so "a.raw" becomes FileSystem.CACHE_FILESYSTEM +
        // "a.raw", while other types keep the name unchanged.
        String ring = ringListProp.getValue(ringerIndex).getFilename();
        String filename = ring;
        String disName = ringListProp.getValue(ringerIndex).getDisplayName();
        int builtin = ringListProp.getValue(ringerIndex).getRingtoneType();
        if (builtin == 0) 
        {
           filename = FileSystem.CACHE_FILESYSTEM + filename;
        } 
        createRingerSession(filename, builtin, disName);
    }
    
    /** 
     * create the media playing session
     * @param filename assigned to primary line
     * @param builtin ringtone type
     * @param disName display name
     */
    public void createRingerSession(String filename, int builtin, String disName) 
    {  
        // An existing session is reused, so repeated volume steps start the same session until it
        // is closed.
        if (ringerSession == null) 
        {
            String uri = getRingUri(filename, builtin, disName);
            ringerSession = (FilePlayerSession)SessionManagerImpl.getInstance().createSessionInternal(uri); 
            ringerSession.addListener(sessionProxy);
            if (TraceDefaults.checkLevel(Level.NOTICE)) 
            {
               TraceDefaults.traceInterface.notice(getClass().getName(), "prefs.createRingerSession", "Created Ringer Session URI sid=" + ringerSession.getSid() + " uri=" + uri);
            }
            //Register with the device manager to adjust the volume
            ringerVolumeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.ringervolumelevel");
            // Registers this object directly rather than the queued proxy; closeRingerSession
            // removes this same registration.
            ringerVolumeProperty.addListener(this); 
        } 
    }
    
    private String getRingUri(String filename, int builtin, String disName)
    {
        return ringListProp.getRingUri(disName, filename, builtin);
    }
    
    /**
     * The level changes only when the volume property exists and the next step stays within 0..15:
     * from 15 raising gives 16, which fails the check, and from 0 lowering gives -1. The property
     * is committed even when unchanged, and the ringtone is played in every case.
     */
    private void adjustRingerVolume(boolean inc)
    {
        int value = 0;
        // Change the phone settings 
        if ( SystemManager.getPropertyManager().propertyExists("device.settings.mediamanager.ringervolumelevel")) 
        {
            value = ringerVolumeProperty.getValue();
            if (inc) 
            {
                if ((value + 1) <= ringerVolumeMaxValue && (value + 1) >= ringerVolumeMinValue) 
                {
                    ringerVolumeProperty.setValue(value + 1);
                }
            }
            else 
            {
                if( ((value - 1) >= ringerVolumeMinValue) && ((value - 1) <= ringerVolumeMaxValue) ) 
                {
                     ringerVolumeProperty.setValue(value - 1);
                }
            } 
            ringerVolumeProperty.commit();
         }
         // Execute a ringer session to animate the volume
         createPrimaryRingerSession();
         playRinger();
    }
    
    /**
     * Property changed, update the ringtone volume level on screen, if 
     * the property is the ringer volume level property.
     * @param theProperty
     */
    public final void propertyChanged( Property theProperty )
    { 
        // Touch UI layouts never show this screen.
        if( DeviceUI.isTouchUILayout() )
            return;
            
        // Only the volume property updates the screen; ring list and line ring changes reach this
        // method but are only traced.
        String propertyName = theProperty.getName();
        if (   TraceDefaults.checkLevel( Level.DEBUG ) )
        {
             TraceDefaults.traceInterface.debug( getClass().getName(), 
                                "?", 
                                 "PropertyChanged enter theProperty= " + propertyName);
        }
    
        if( propertyName.equals("device.settings.mediamanager.ringervolumelevel") )
        {
            int newLevel = (((IntegerProperty) theProperty).getValue());
            // Row 0 is the single row built by updateList; it is null once the list has been
            // cleared, and then nothing is updated.
            IconListItemModel iconItemModel = (IconListItemModel) getListItem(0);
            if (iconItemModel != null) {
                iconItemModel.setLabelValue(String.valueOf(newLevel)); 
                // The selected index is the only row, so this refreshes the row whose label was
                // just set.
                updateListItem(getSelectedIndex());
                setDynamicFeatures(getFeatures());
            }
        }
    }
    
    /**
     * Reservation events need no handling here; the reservation is only requested and released.
     */
    public void reservationGranted(ResourceReservation theReservation, Resource theResource)
    { 
    }

    public void reservationRevoked(ResourceReservation reservation, Resource resource, boolean release)
    { 
    }

    public void resourceAdded(ResourceReservation reservation, Resource resource)
    { 
    }

    public void resourceRemoved(ResourceReservation reservation, Resource resource)
    { 
    }

    /**
     * Property additions and removals are ignored; only value changes matter.
     */
    public void propertyAdded(Property theProperty)
    { 
    }

    public void propertyRemoved(Property theProperty)
    { 
    }

    /**
     * The slider position is read directly from the volume property, so it always matches the
     * committed level.
     */
    public int getCurrentSliderValue() 
    {
        return  ringerVolumeProperty.getValue();
    }
}
