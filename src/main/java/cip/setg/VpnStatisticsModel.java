/*
 * Builds the VPN statistics menu with current-connection, past-connections and failed-connections
 * entries, and opens a child model for the chosen entry. The current-connection entry is built
 * differently depending on Vpn.isConnected(). A listener on device.vpn.state rebuilds the items
 * when the live state no longer matches the state recorded by the last build. The past and failed
 * entries open the nested VpnConnectionListModel, and each of its items opens a
 * VpnStatisticsDetailModel for that history entry. The listener is added in initialize() and
 * removed in dispose(), each time only if the property exists.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.LogListFullDisplay;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.SystemManager;
import cip.ui.DeviceUI;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.TimeFormat;
import cip.vpn.Vpn;
import cip.vpn.VpnPastConnectionsProperty;

import java.util.Date;

/**
 * VPN statistics menu
 */
public class VpnStatisticsModel extends SLMenuModel
{
  /**
   * These type codes are shared with VpnStatisticsDetailModel and VpnConnectionListModel, which
   * use them to choose their data source and title.
   */
  public static final int PAST_CONNECTIONS   = 0;
  public static final int FAILED_CONNECTIONS = 1;
  public static final int CURRENT_CONNECTION = 2;
  /**
   * Connection state seen by the last createList() call; updateMenu() compares it with the live
   * state to avoid needless rebuilds.
   */
  private boolean vpnConnected = false;

  public VpnStatisticsModel()
  {
    super("VpnStatisticsMenu");
  }

  private void updateMenu()
  {
    // If the list was built while disconnected, vpnConnected is false, so a state event after
    // connecting rebuilds the list; repeated events in the same state do nothing.
    if(vpnConnected != Vpn.isConnected())
    {
      setMenuItems(createList());
    }
  }

  private Object[] createList()
  {
    List list = new DoublyLinkedList();
    // n numbers the items 0, 1 and 2 in the order they are added.
    int n = 0;
    ListItemModel item;
    // The current-connection item is built with different arguments for each state, and the state
    // is stored in vpnConnected for updateMenu().
    if ( Vpn.isConnected() )
    {
      vpnConnected = true;
      item =
         new ListItemModel(1,
                           "current_connection",
                           n++,
                           PhraseTags.getPhraseText(4283),
                           "", null, true);
    }
    else
    {
      vpnConnected = false;
      item = new ListItemModel(0,
                               "current_connection",
                               n++,
                               PhraseTags.getPhraseText(4283),
                               "", null, false, false);
    } 
                      
    list.add(item);
    // Add the rest of the list items
      list.add(new ListItemModel(1, "past_connections", n++,
                                 PhraseTags.getPhraseText(4284),
                                 "", null, true));
      // Failed connections
      list.add(new ListItemModel(1, "failed_connections", n++,
                                 PhraseTags.getPhraseText(4285),
                                 "", null, true));

    return list.toArray();
  }

  /**
   * Sets up the menu and listens for VPN state changes.
   */
  protected void initialize()
  {
    setTitle(PhraseTags.getPhraseText(4277));
    setMenuItems(createList());
    setDynamicFeatures(getFeatures());
    // The listener is attached only when the property exists, and dispose() checks the same
    // condition before removing it.
    if(SystemManager.getPropertyManager().propertyExists("device.vpn.state"))
      SystemManager.getPropertyManager().addListener(localListener, "device.vpn.state");
  }

  /**
   * Creates the model for the selected menu item.
   */
  protected SLComponentModel createChildModel( ListItemModel item )
  {
    // The current-connection detail opens only while connected; a disconnected selection falls
    // through to null. The detail model gets index -1 and an empty header because it ignores both
    // for this type.
    if ( "current_connection".equals( item.getId() ) && Vpn.isConnected() )
    {  
      VpnStatisticsDetailModel vscm = new VpnStatisticsDetailModel(VpnStatisticsModel.CURRENT_CONNECTION, -1, "");
      new SLComponentView(vscm, new SLFullDisplay( "" ));   
      return vscm;
    }
    else if ( "past_connections".equals( item.getId() ) )
    {
      VpnConnectionListModel model = new VpnConnectionListModel(VpnStatisticsModel.PAST_CONNECTIONS);
      // create default view
      new SLComponentView( model,
                           new SLFullDisplay( "" ) );
      return model;
    }
    else if ( "failed_connections".equals( item.getId() ) )
    {
      VpnConnectionListModel model = new VpnConnectionListModel(VpnStatisticsModel.FAILED_CONNECTIONS);
      // create default view
      new SLComponentView( model,
                           new SLFullDisplay( "" ) );
      return model;
    }

    // Reached for unknown ids and for the current-connection entry while disconnected.
    return null;
  }

  protected void dispose()
  {
    if(SystemManager.getPropertyManager().propertyExists("device.vpn.state"))
      SystemManager.getPropertyManager().removeListener(localListener, "device.vpn.state");
    super.dispose();
  }

  /**
   * As a field initializer this runs during construction, so the listener exists before
   * initialize() registers it.
   */
  private IPropertyListener localListener = new IPropertyListener()
  {
    public void propertyChanged( Property aProperty )
    {
      if (aProperty == null)
        return;

      String name = aProperty.getName();

      // Exceptions from rebuilding the menu are printed and swallowed, so they are not thrown back
      // to the caller of propertyChanged().
      try
      {
        if ( "device.vpn.state".equals( name ) )
        {
          updateMenu();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    public void propertyRemoved( Property aProperty )
    {
    }

    public void propertyAdded( Property aProperty )
    {
    }
  };
  
  protected Feature[] getFeatures()
  {
    Feature[] dynamicFeatures;
    // Touch layouts get a one-slot array with no feature. Other layouts get select in slot 1 and
    // exit in slot 3, both enabled.
    if (DeviceUI.isTouchUILayout())
    {
      dynamicFeatures = new Feature[1];
      dynamicFeatures[0] = null;
    }
    else
    {
      dynamicFeatures = new Feature[4];
      dynamicFeatures[0] = null;
      dynamicFeatures[1] = Features.createApplicationFeature(Features.SELECT, 0);
      dynamicFeatures[1].setEnabled(true);
      dynamicFeatures[2] = null;
      dynamicFeatures[3] = Features.createApplicationFeature(Features.EXIT, 0);
      dynamicFeatures[3].setEnabled(true);
    } 
    return dynamicFeatures;  
  }

  public static class VpnConnectionListModel extends SLMenuModel
  {
    // menuType it list of connection to be showed up, either past or failed connection lists
    private final int menu_type;

    /**
     * Constructor
     * @param typ Type of list to display
     */
    public VpnConnectionListModel(int typ)
    {
      super("VpnConnectionList");
      menu_type = typ;
    }

    /**
     *  Initialize the list with VpnTunInfoObjectList from the corresponding
     * property
     */
    protected void initialize()
    {
      VpnPastConnectionsProperty vpnConn = null;
      String title = null;
      
      // Get the list and title according to list type PastConnectionsList or FailedConnectionsList
      if(VpnStatisticsModel.PAST_CONNECTIONS == menu_type)
      {
        vpnConn = (VpnPastConnectionsProperty) getProperty("device.vpn.pastconnections");
        title = PhraseTags.getPhraseText(4284);
      }
      else if(VpnStatisticsModel.FAILED_CONNECTIONS == menu_type)
      {
        vpnConn = (VpnPastConnectionsProperty) getProperty("device.vpn.failedconnections");
        title = PhraseTags.getPhraseText(4285);
      }
      
      // If menu_type is neither history type, the title and vpnConn stay null and no items are
      // set.
      setTitle(title);
      
      if(vpnConn != null)
      {
        // Items are added from the last property index down to 0, and each keeps its property
        // position as its index. With 3 entries the list holds indices 2, 1, 0, so
        // createChildModel() can pass item.getIndex() straight to the detail model.
        List listItems = new DoublyLinkedList();
        // Reverse from list end starting from the most recent connection
        for(int conn = vpnConn.getNumElements()-1; conn >= 0; conn--)
        {
          // Add formatted time/date string of connection as label for the list item
          long connDate = vpnConn.getValue(conn).getConnectionDate();
          // A connection date of -1 marks an entry with no time; it gets a fixed phrase as its
          // label instead of a formatted date.
          String label = null;
          
          // Check for timeless connection
          if(connDate == -1)
          {
            label = PhraseTags.getPhraseText(879);
          }
          else
          {
            // Create a full formatted date string 
            label = TimeFormat.formatDateTimeString( new Date(connDate), true );
          }

          // The id carries the property position, as in connect_date_2, and the label is later
          // used as the detail screen's title.
          ListItemModel item =
           new ListItemModel(1, "connect_date_" + conn, conn, label, "", null, true);   
          listItems.add(item);
        }
        
        setMenuItems(listItems);
      }
      setDynamicFeatures(getFeatures());
    }

    protected SLComponentModel createChildModel(ListItemModel item)
    {
      if(item != null)
      {
        // Details open in a log-list display, while the outer menu's children use a full display.
        VpnStatisticsDetailModel vscm = new VpnStatisticsDetailModel(menu_type, item.getIndex(), item.getLabel());
        new SLComponentView(vscm, new LogListFullDisplay(""));
        return vscm;
      }
      return null;
    }
    
    public Feature[] getFeatures()
    {
      Feature[] dynamicFeatures;
      if (DeviceUI.isTouchUILayout())
      {
        // Touch layouts get null here, not the outer menu's single empty slot.
        dynamicFeatures = null;
      }
      else
      {
        dynamicFeatures = new Feature[4];
        dynamicFeatures[0] = null;
        dynamicFeatures[1] = Features.createApplicationFeature(Features.SELECT, 0);
        dynamicFeatures[1].setEnabled(true);
        dynamicFeatures[2] = null;
        dynamicFeatures[3] = Features.createApplicationFeature(Features.EXIT, 0);
        dynamicFeatures[3].setEnabled(true);
      }
      return dynamicFeatures;
    }
  }
}
