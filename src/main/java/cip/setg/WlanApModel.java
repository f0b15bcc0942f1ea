package cip.setg;

import cip.app.Feature;
import cip.callui.TraceDefaults;
import cip.comp.LogListModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.NativeWlanApInfoProperty;
import cip.props.Property;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.ui.DeviceUI;

/**
 * Access point information list. A scan is started on activation and every 3 seconds; the list
 * refreshes when the current-AP-info flag turns true.
 */
public class WlanApModel extends LogListModel
{
  private static final String pageId = "WlanApInfo"; 
      
  private NativeWlanApInfoProperty theWlanStatsProperty = 
    new NativeWlanApInfoProperty();
  private ITimerListener.Dispatcher theTimerDispatcher; 
  private Timer theTimer;
  // list of phrase names for AP info
  private String[] wlanStatsNames;
  private IPropertyListener thePropertyListener;
  // keep a reference to the current AP info property - to allow
  // it to be reset to false after each update
  private BooleanProperty currentAPInfoProperty;
  
  // 802.11e EDCA AC params values that we want to check
  private static final int BE_ACI_AIFSN_AC = 22;
  private static final int BK_ACI_AIFSN_AC = BE_ACI_AIFSN_AC+6;   // 28
  private static final int VI_ACI_AIFSN_AC = BK_ACI_AIFSN_AC+6;   // 34
  private static final int VO_ACI_AIFSN_AC = VI_ACI_AIFSN_AC+6;   // 40
  private static final int VO_TXOPLimit    = VO_ACI_AIFSN_AC+5;   // 45
  // supported rates values
  private static final int BASIC_RATES     = 7;
  private static final int EXT_RATES       = BASIC_RATES+1;       // 8
  private static final int HT_MCS          = EXT_RATES+1;         // 9 
  private static final int VHT_RX_MCS      = HT_MCS+1;            // 10 
  private static final int VHT_TX_MCS      = VHT_RX_MCS+1;        // 11 
  // other values
  private static final int CHANNELS24      = VHT_TX_MCS+3;        // 14 
  
  // 3 second update interval
  private static final int SCAN_INTERVAL = 3000;
  
  private ITimerListener.Proxy timerProxy;
  
  public WlanApModel()
  {
    super(pageId, null);
    // Show the index only on touch layouts
    if (DeviceUI.isTouchUILayout())
    {
      setShowIndex(true);
    }
    else
    {
      setShowIndex(false);
    }
  }
  
  private void initializePropertyListener()
  {
    if (thePropertyListener == null)
    {
      // property listener to check updated flag
      thePropertyListener = new IPropertyListener ()
      {
        public void propertyChanged(Property property)
        {
          // Forwards to the private handler so the listener object can be dropped and recreated on
          // pause and resume.
          WlanApModel.this.propertyChanged(property);
        }
        public void propertyRemoved(Property property) { }
        public void propertyAdded(Property property) { }
      };
    }
    // currentAPInfoProperty is set only here, so it stays null when the property does not exist.
    if (Property.propertyExists("device.settings.wlan.currentapinfo"))
    {
      TraceDefaults.debug(getClass().getName(), 
              "initializePropertyListener", 
              "listen on current ap info property-change");
      // store reference to R/W property
      currentAPInfoProperty = (BooleanProperty)
        Property.getProperty("device.settings.wlan.currentapinfo");
      SystemManager.getPropertyManager().addListener(thePropertyListener,
        "device.settings.wlan.currentapinfo");
    }
  }
  
  private void removePropertyListener()
  {
    if ((Property.propertyExists("device.settings.wlan.currentapinfo"))
      && (thePropertyListener != null))
    {
      SystemManager.getPropertyManager().removeListener(thePropertyListener,
        "device.settings.wlan.currentapinfo");
      // Cleared so that initializePropertyListener() builds and registers a fresh listener on
      // resume.
      thePropertyListener = null;
    }
  }
  
  protected void initialize() 
  {
    super.initialize();
    
    initializePropertyListener();
    
    ITimerListener aListener = new ITimerListener()
    {
      public void timerFired( Timer timer )
      {
        // Each tick starts a new scan; the screen updates when the result flag arrives.
        if ( theTimer.getIsRunning() )
          startScanForAPInfo();
      }
      public void timerCanceled( Timer raw )
      {
      }
    };
    theTimerDispatcher = new ITimerListener.Dispatcher( aListener );
    
    // Add title
    setTitle(PhraseTags.getPhraseText(8260));
    setDynamicFeatures(getFeatures());
  }
  
  protected Feature[] getFeatures()
  { 
    Feature[] dynamicFeatures;
    
    if (DeviceUI.isTouchUILayout())
    {
      dynamicFeatures = new Feature[1];
      // 0
      dynamicFeatures[0] = Features.createApplicationFeature(Features.EXIT);
    }
    else
    {
      dynamicFeatures = new Feature[4];
      // 3
      dynamicFeatures[3] = Features.createApplicationFeature(Features.BACK);
    }
    
    // Also installs the features itself, so every call changes the visible options.
    setDynamicFeatures(dynamicFeatures);
    return dynamicFeatures;
  }

  protected void activated( int source )
  {
    super.activated( source );
    //register timer
    startScanForAPInfo();
    if(timerProxy == null)
      timerProxy = (ITimerListener.Proxy)
        getApplicationProxy().subscribe( ITimerListener.FAMILY, theTimerDispatcher );

    if(theTimer == null)
      theTimer = new Timer(timerProxy, SCAN_INTERVAL, "WlanApModel");
    else
      theTimer.setInterval(SCAN_INTERVAL);
  }

  protected void deactivated()
  {
    if(timerProxy != null)
    {
      getApplicationProxy().unsubscribe( timerProxy );
      timerProxy = null;
    }
    // The timer is bound to the old proxy, so activated() creates a new one
    if ( theTimer != null )
    {
      theTimer.cancel();
      theTimer = null;
    }
    super.deactivated();
  }  

  public void pauseMe()
  {
    // The timer is dropped here, so resumeMe() always creates a new one with the existing proxy.
    if ( theTimer != null )
    {
      theTimer.cancel();
      theTimer = null;
    }
    
    // clean-up and remove property change listener
    removePropertyListener();
  }
  
  public void resumeMe()
  {
    initializePropertyListener();
    if(timerProxy == null)
      timerProxy = (ITimerListener.Proxy)
        getApplicationProxy().subscribe( ITimerListener.FAMILY, theTimerDispatcher );
    if(theTimer == null)
    {
      theTimer = new Timer(timerProxy, SCAN_INTERVAL, "WlanApModel");          
    }
    else
    {
      theTimer.setInterval(SCAN_INTERVAL);
    }
  }

  protected void dispose()
  {
    if ( theTimer != null )
    {
      theTimer.cancel();
      theTimer = null;
    }
    
    // clean-up and remove property change listener
    removePropertyListener();
    
    super.dispose();
  }
  
  public String getText()
  {
    StringBuffer text = new StringBuffer();

    boolean qosSupported = false;
    
    // Phrase names are fetched once and cached. Values are updated on every call and read by the
    // same index c.
    if(wlanStatsNames == null)
    {
      wlanStatsNames = theWlanStatsProperty.getPhrases();
    }
    
    // update the list of values
    theWlanStatsProperty.update();
    
    
    for ( int c=0; c<wlanStatsNames.length; c++ )
    {
      // First check if Quality of Service is supported
      if ( wlanStatsNames[c].equalsIgnoreCase(
              PhraseTags.getPhraseText(3869)))
      {
        qosSupported = (theWlanStatsProperty.getValue(c).equalsIgnoreCase(
                           PhraseTags.getPhraseText(583) ));
      }
      //show only if Qos supported 
      if ( (c >= BE_ACI_AIFSN_AC) && (c <= VO_TXOPLimit) )
      {
        if( qosSupported )
        {
          text.append( wlanStatsNames[c] + "|" +
                       theWlanStatsProperty.getValue(c) ).append( "\n" );              
        }
      }
      //show only if value present
      else if  ((c == HT_MCS) || (c == VHT_RX_MCS) || (c == VHT_TX_MCS))
      {
        // MCS rows 9, 10 and 11 are skipped when their value is empty.
        if (!(theWlanStatsProperty.getValue(c).length() == 0))
          text.append( wlanStatsNames[c] + "|" +
                       theWlanStatsProperty.getValue(c) ).append( "\n" );        
      }
      //filter out BasicRates, ExtendedRates and Channels24Ghz
      else if ( (c != BASIC_RATES) && (c != EXT_RATES) && (c != CHANNELS24))
      {
        text.append( wlanStatsNames[c] + "|" +
                     theWlanStatsProperty.getValue(c) ).append( "\n" );
      }
    }

    return text.toString();
  }
  
  private void startScanForAPInfo()
  {
    if (Property.propertyExists("device.settings.wlan.scanforapinfo"))
    {
      // start latest scan for AP info using this property reference 
      // NOTE: the CurrentAPInfo property is reset when noticing the update
      BooleanProperty newScanProperty =
        (BooleanProperty)Property.getProperty(
          "device.settings.wlan.scanforapinfo");
      // toggle the value so that the commit sees a change,
      // since we're not interested in the property value
      newScanProperty.setValue(false);
      newScanProperty.setValue(true);
      boolean commitedOK = newScanProperty.commit();
      // set current AP info Property value to false
      if (currentAPInfoProperty != null)
        currentAPInfoProperty.setValue(false);
      if (commitedOK)
      {
        TraceDefaults.notice(getClass().getName(), "startScanForAPInfo",
          "succeeded to start ap info scan");
      }
      else
      {
        // failed to start scan this time - just continue with current data
        TraceDefaults.warn(getClass().getName(), "startScanForAPInfo",
          "failed to start ap info scan");
        // refresh the screen
        updateMenuItems();
      }
    }
  }
  
  private void propertyChanged(Property property) 
  {
    String prtyName = property.getName();
    TraceDefaults.debug(getClass().getName(), "propertyChanged", 
            "property changed for " + prtyName);
    // only perform action when property.value == true, indicating AP info updated
    if (prtyName.equals("device.settings.wlan.currentapinfo") &&
      ((BooleanProperty)property).getValue())
    {
      // reset property-value
      currentAPInfoProperty.setValue(false);
      // refresh screen
      updateMenuItems();
    }
  }
}
