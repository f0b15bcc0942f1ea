/*
 * Shows the details of one VPN connection as label|value rows. For past and failed connections,
 * initialize() reads one entry from a connection-history property, at the index chosen in the
 * parent list. For the current connection, byte and packet counters and elapsed time come from the
 * VPN service. initialize() builds the timer dispatcher and the features. activated() subscribes
 * the dispatcher to get a proxy and starts a one-second timer on it; for the current connection
 * each tick rebuilds the text and copies the new values into the list items. pauseMe(),
 * deactivated() and dispose() stop the timer or drop the proxy, and the clear and delete commands
 * ask the VPN service to reset its counters.
 */
package cip.setg;

import cip.app.Feature;
import cip.app.TouchFeature;
import cip.callui.TraceDefaults;
import cip.comp.CornerKeyModel;
import cip.comp.ListItemModel;
import cip.comp.LogListModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.ui.DeviceUI;
import cip.util.ListIterator;
import cip.vpn.IVpn;
import cip.vpn.StatisticsObject;
import cip.vpn.Vpn;
import cip.vpn.VpnNotificationHandler;
import cip.vpn.VpnPastConnectionsProperty;
import cip.vpn.VpnTunInfoObject;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class VpnStatisticsDetailModel extends LogListModel
{
  // type tells what information is being displayed
  private final int type;
  /**
   * Position in the past- or failed-connections property, set only for those two types; it stays
   * -1 for the current connection.
   */
  private int selectedIndex = -1;
  /**
   * Entry read in initialize(); it stays null for the current connection or when the property is
   * missing, and getText() then returns an empty string for the history types.
   */
  private VpnTunInfoObject connectionInfo = null;
  /**
   * The counters are kept as zero-padded strings from updateStats(), which getText() calls only
   * while Vpn.isConnected() is true, so they stay null until a connected read has happened.
   */
  private String rx_packets;
  private String tx_packets;
  private String rx_bytes;
  private String tx_bytes;
  
  // Timer used to update realtime stats
  private ITimerListener.Dispatcher theTimerDispatcher; 
  /**
   * Created only for the current connection type, in activated() or resumeMe(), and bound to
   * proxy, so it is cancelled and rebuilt whenever a new proxy is subscribed.
   */
  private Timer theTimer;
  /**
   * Subscription handle for theTimerDispatcher, obtained in activated() and released in
   * deactivated().
   */
  private ITimerListener.Proxy proxy;
  
  /**
   * Constructor
   * @param typ Type of stats to display
   * @param index The selected connection's index
   * @param headerText The text to be used at header area
   */
  public VpnStatisticsDetailModel(int typ, int index, String headerText)
  {
    super("VpnConnectionDetails", null);
    setShowIndex(false);
    type = typ;
    // Only the history types take their index and title from the caller; the current connection
    // ignores both and uses a fixed phrase as its title.
    if(type == VpnStatisticsModel.PAST_CONNECTIONS || type == VpnStatisticsModel.FAILED_CONNECTIONS)
    {
      selectedIndex = index;
      setTitle(headerText);
    }
    else
    {
      setTitle(PhraseTags.getPhraseText(4283));      
    }
  }

  /**
   *  Initialize the detail model and find selected VpnTunInfoObject from the corresponding
   *  property list
   */
  protected void initialize()
  {
    VpnPastConnectionsProperty vpnConn = null;
    
    // The property name depends on the type; for the current connection vpnConn stays null and
    // connectionInfo is never set.
    if(VpnStatisticsModel.PAST_CONNECTIONS == type)
    {
      vpnConn = (VpnPastConnectionsProperty) getProperty("device.vpn.pastconnections");
    }
    else if(VpnStatisticsModel.FAILED_CONNECTIONS == type)
    {
      vpnConn = (VpnPastConnectionsProperty) getProperty("device.vpn.failedconnections");    
    }
    
    // The index passed by the parent list is the item's position in this same property, so
    // getValue() returns the entry the user picked.
    if(vpnConn != null)
      connectionInfo = vpnConn.getValue(selectedIndex);
    
    super.initialize();
    
    ITimerListener aListener = new ITimerListener()
    {
      public void timerFired( Timer timer )
      {
        // Ticks are ignored once the timer has stopped, and for the history types, whose text
        // comes from the fixed connectionInfo.
        if ( theTimer.getIsRunning() && type == VpnStatisticsModel.CURRENT_CONNECTION )
          updateCurrentStats();
      }

      public void timerCanceled( Timer raw )
      {
      }
    };
    
    // The dispatcher is only wrapped here; it gets ticks once activated() subscribes it and
    // creates the timer on the returned proxy.
    theTimerDispatcher = new ITimerListener.Dispatcher( aListener );
    setDynamicFeatures(getFeatures());
    createCornerKeys();
  }

  public void createCornerKeys()
  {
    // On touch layouts the current connection gets a right corner key named delete, which
    // invokeTouchFeature() handles; all other cases keep the base class keys.
    if (DeviceUI.isTouchUILayout() && type == VpnStatisticsModel.CURRENT_CONNECTION)
    {
      CornerKeyModel.RightKey[] right = {
        new CornerKeyModel.RightKey(
        "delete", true, 0)
      };
      cornerKey = new CornerKeyModel("back", "", "", right);
    }
    else
    {
      super.createCornerKeys();
    }    
  }
  
  /**
   * This method is used to specify what options should be available 
   * depending on the layout and the type of statistics shown
   */
  protected Feature[] getFeatures()
  {
    Feature[] dynamicFeatures;
    // Touch layouts get one delete feature for the current connection and no features for history.
    // Other layouts get a four-slot array with exit in slot 3 and, for the current connection
    // only, clear in slot 1.
    if (DeviceUI.isTouchUILayout())
    {
      if (type == VpnStatisticsModel.CURRENT_CONNECTION)
      {
        Feature f0 = Features.createApplicationFeature(Features.DELETE);
        dynamicFeatures = new Feature[]{f0};
      }
      else
      {
        dynamicFeatures = null;
      }
    }
    else
    {
      dynamicFeatures = new Feature[4];
      dynamicFeatures[0] = null;
      dynamicFeatures[1] = null;
      dynamicFeatures[2] = null;
      
      dynamicFeatures[3] = Features.createApplicationFeature(Features.EXIT);
      if(type == VpnStatisticsModel.CURRENT_CONNECTION)
        dynamicFeatures[1] = Features.createApplicationFeature(Features.CLEAR);
    }
    return dynamicFeatures;
  }

  protected void featureInvoked(Feature feature, int key)
  {
    // Clear resets the VPN client's counters through the IVpn service; the zeroed values appear on
    // a later timer tick while connected.
    if(feature.getData().equals(Features.CLEAR))
    {
      IVpn vpn = (IVpn)SystemManager.getService(IVpn.class).getInterface(IVpn.class);
      vpn.vpnClientResetStatistics();
    }
    else
      super.featureInvoked(feature, key);
  }

  protected void invokeTouchFeature( TouchFeature selection, int key )
  {
    boolean eventHandled = false;

    // target 2 is a button event
    if ( selection.getTouchEvent().getTarget() == 2 )
    {
      String name = selection.getTouchEvent().getName();

      if ( "delete".equals( name ) )
      {
        // When doVFOnButton() returns true, handling ends here with no reset and nothing passed to
        // the base class.
        if ( doVFOnButton( name ))
          return;
          
        IVpn vpn = (IVpn)SystemManager.getService(IVpn.class).getInterface(IVpn.class);
        vpn.vpnClientResetStatistics();
        
        eventHandled = true;
      }
    }

    // Every touch event other than the delete button goes to the base class.
    if ( !eventHandled )
      super.invokeTouchFeature( selection, key );
  }
  
  private void updateCurrentStats()
  {
    // Create Stringtokenizer for the original set of values
      String text = getText();
      // Rebuilding the text also refetches the counters while connected; each newline-separated
      // token is one label|value row.
      StringTokenizer st1 = new StringTokenizer(text, "\n");
      
      int itemCount = getSize();
      // If the row count differs from the item count, the whole list is rebuilt from
      // createMenuItems() and the row-by-row update is skipped.
      if(itemCount != st1.countTokens())
      {
        setMenuItems(createMenuItems());
        return;
      }
      
      // Rows are matched to list items by position, so the row order in getText() must match the
      // item order.
      ListIterator iterator = getList().look().listIterator();
      boolean updated = false;
      for (int i = 0; i < itemCount; i++)
      {
        // Get values from the list
        ListItemModel listItem = (ListItemModel)iterator.next();
        String value1 = listItem.getLabelValue();
        String value2 = st1.nextToken();
          
        // Create Stringtokenizer for the token we get
        StringTokenizer st2 = new StringTokenizer(value2, "|"); 
        // For a row such as label|00001234 the first token is dropped and newValue becomes
        // 00001234; a row without a | leaves newValue empty and logs an error.
        String newValue = "";
        // Retrieve label value from the tokenizer
        try
        {
          // Remove the token which is label
          st2.nextToken();
          // Get the label value
          newValue = st2.nextToken();
        }
        catch (NoSuchElementException e)
        {
          if (TraceDefaults.checkLevel(Level.ERROR))
            TraceDefaults.traceInterface.error( getClass().getName(), "updateCurrentStats", "Incorrect data format: " + value2 );
        }

        // The item's label value is replaced by newValue whenever it differs from the raw row
        // text, and any replacement triggers the view notification below.
        if(!value1.equals(value2))
        {
          // Update List item label only
          listItem.setLabelValue(newValue);
          updated = true;
        }
      }
      
      // Notify view if anything has changed
      if(updated)
        notifyUpdateToView(8);
  }

  /**
   * Returns the detail text for the specified connection.
   * @return Returns the selected connection latest statistics, failure info, or init input values.
   */
  public String getText()
  {
    // Each row is a label, a |, the value and a newline. Past connections give three rows, failed
    // connections one row, and either type gives an empty string if connectionInfo is null. The
    // current connection always gives five rows.
    StringBuffer text = new StringBuffer();
    
    if(type == VpnStatisticsModel.PAST_CONNECTIONS)
    {
      if(connectionInfo != null)
      {
        // Generate a string values of the connection details
        text.append(PhraseTags.getPhraseText(4288)).append("|")
            .append(VpnNotificationHandler.getLocalizedReasonString(connectionInfo.getFailureReason())).append("\n");
        text.append(PhraseTags.getPhraseText(4289)).append("|")
            .append(connectionInfo.getTimeOfFailure()).append("\n");
        text.append(PhraseTags.getPhraseText(4286)).append("|")
            .append(connectionInfo.getConnectionDuration()).append("\n");
      }
    }
    else if(type == VpnStatisticsModel.FAILED_CONNECTIONS)
    {
      if(connectionInfo != null)
      {
        text.append(PhraseTags.getPhraseText(4287)).append("|")
            .append(VpnNotificationHandler.getLocalizedReasonString(connectionInfo.getFailureReason())).append("\n");
      }
    }
    else if(type == VpnStatisticsModel.CURRENT_CONNECTION)
    {
      // Counters are refetched only while connected; otherwise the last fetched strings are shown
      // again.
      if(Vpn.isConnected())
      {
        updateStats();
      }
      
      text.append(PhraseTags.getPhraseText(1148)).append("|")
          .append(rx_bytes).append("\n");
      text.append(PhraseTags.getPhraseText(1149)).append("|")
          .append(rx_packets).append("\n");
      text.append(PhraseTags.getPhraseText(1150)).append("|")
          .append(tx_bytes).append("\n");
      text.append(PhraseTags.getPhraseText(1151)).append("|")
          .append(tx_packets).append("\n");
      text.append(PhraseTags.getPhraseText(430)).append("|")
          .append(Vpn.getElapsedTime()).append("\n");
    }
    
    return text.toString();
  }
 
  private void updateStats()
  {
    // All four counters come from one statistics snapshot and are converted to decimal text before
    // padding.
    IVpn vpn = (IVpn)SystemManager.getService(IVpn.class).getInterface(IVpn.class);
    StatisticsObject statsInfo = vpn.getVpnClientStatistics();
      
    rx_bytes = to8Digits(statsInfo.getRxBytes() + "");
    rx_packets = to8Digits(statsInfo.getRxPackets() + "");
    tx_bytes = to8Digits(statsInfo.getTxBytes() + "");
    tx_packets = to8Digits(statsInfo.getTxPackets() + "");
  }
  
  private String to8Digits(String aValue)
  {
    String prezeros = "";
    // Left-pads with zeros to eight characters: 1234 has length 4, so four zeros give 00001234. A
    // value of eight or more digits is returned unchanged because zerosNeeded is zero or negative.
    int zerosNeeded = 8 - aValue.length();
    for(int c=0;c<zerosNeeded;c++)
    {
      prezeros += "0";
    }
    
    return prezeros+aValue;
  }

  protected void pauseMe()
  {
    if(type == VpnStatisticsModel.CURRENT_CONNECTION)
    {
      // Pausing only cancels the timer; resumeMe() restarts the same Timer object by resetting its
      // interval.
      theTimer.cancel();
    }
  }
  
  protected void resumeMe()
  {
    setDynamicFeatures(getFeatures());
    if(type == VpnStatisticsModel.CURRENT_CONNECTION)
    {
      // An existing timer is restarted with setInterval(1000) rather than recreated.
      if(theTimer == null)
        theTimer = new Timer(proxy, 1000, "vpnStatisticsDetailModel");
      else
        theTimer.setInterval(1000);
    }
  }

  protected void deactivated()
  {
    // Unsubscribing drops the proxy; the timer keeps it until activated() subscribes again and
    // replaces the timer.
    if(proxy!= null)
    {
      getApplicationProxy().unsubscribe(proxy);
      proxy = null;
    }
    super.deactivated();
  }

  protected void activated(int parm1)
  {
    super.activated( parm1 );
    // Subscribes when no proxy is held; a timer bound to an earlier proxy is replaced.
    if(proxy == null)
    {
      proxy = (ITimerListener.Proxy)getApplicationProxy().subscribe( ITimerListener.FAMILY, theTimerDispatcher );
      if(theTimer != null)
      {
        theTimer.cancel();
        theTimer = null;
      }
    }

    // Only the current connection needs the one-second refresh; history details run without a
    // timer.
    if(type == VpnStatisticsModel.CURRENT_CONNECTION)
    {
      if(theTimer == null)
        theTimer = new Timer(proxy, 1000, "vpnStatisticsDetailModel");
      else
        theTimer.setInterval(1000);      
    }    
  }

  protected void dispose()
  {
    // dispose() only stops the timer; releasing the proxy is left to deactivated().
    if ( theTimer != null )
    {
      theTimer.cancel();
      theTimer = null;
    }
    
    super.dispose();
  }  
}
