/*
 * Builds and maintains the security settings list from seven security and web-access properties
 * and the native WLAN WPA-disabled flag. initialize creates a queue proxy that wraps this model,
 * registers it on each property and fills the list. Any later property change comes back through
 * propertyChanged and rebuilds the whole list. Mobile devices get a flat six-row list; other
 * devices get a touch or non-touch layout, with trust-list drop-downs on touch. The WPA
 * backward-compatibility row is flipped either by selecting it or by the ON/OFF softkeys, and both
 * paths write the native flag and relabel the row; rows with ids such as LSC or TrustList map to
 * child models in createChildModel.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceNetworkCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.DropDownListItemModel;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.comp.ToggleListItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.StringProperty;
import cip.sec.CertificateProperty;
import cip.sec.CtlInfoProperty;
import cip.sec.SecurityModeProperty;
import cip.sec.SrstCertificateProperty;
import cip.setg.CtlInfoModel;
import cip.setg.ItlInfoModel;
import cip.setg.TrustListFullDisplay;
import cip.wlan.jniNativeWlan;

import org.json.simple.JSONArray;

public class SecurityModel extends SLMenuModel implements IPropertyListener {

	/**
	 * Same string as the name passed to the superclass constructor and as the id of
	 * ITEM_SECURITY_SETUP in SettingsDataRepository.
	 */
	static final String pageId = "SecuritySetup";
    protected Feature[] myFeatureSet;
    /**
     * These property fields are assigned in installPropertyListeners and read by the list
     * builders, so they are null until initialize has reached that step.
     */
    protected SecurityModeProperty modeProp;
    protected StringProperty configurationProp;
    protected SrstCertificateProperty srstProperty;
    protected CertificateProperty LSCProp;
    protected CtlInfoProperty ctlProperty;
    protected CertificateProperty MICProp;
    protected BooleanProperty webAccessProp;
    protected BooleanProperty webAdminProp;

    /**
     * Queue-manager proxy wrapping a Dispatcher around this model; it is the listener registered
     * on every property, so property callbacks reach this class through it, and dispose detaches
     * it from each property and from the queue manager.
     */
    private Proxy propertyProxy;

  public SecurityModel() {
      super("SecuritySetup");
  }

  /**
   * Order matters here: the proxy must exist before installPropertyListeners registers it, the
   * property fields and theList must be set before updateInfo reads and fills them, and the
   * features are chosen last because getFeatures looks at the list's selected entry.
   */
  protected void initialize() {
       
       propertyProxy = (Proxy) getApplicationProxy().getQueueManager().
       createProxy(new Dispatcher(this),FAMILY);
      
       setTitle(PhraseTags.getPhraseText(3595));
       installPropertyListeners();
       theList = getList();
       updateInfo();

       setDynamicFeatures(getFeatures());
  }
  
  /**
   * Each lookup is cast to its expected property type; a missing key or a different type throws,
   * which is caught and only logged, so any property after the failing lookup is left unassigned.
   */
  protected void installPropertyListeners() {
      try {
          srstProperty = (SrstCertificateProperty)getProperty("device.settings.srst.cert");
          srstProperty.addListener(propertyProxy);          
          
          LSCProp = (CertificateProperty)getProperty("device.settings.security.lscinstalled");
          LSCProp.addListener(propertyProxy);          
          
          modeProp = (SecurityModeProperty)getProperty("device.settings.security.securityMode2");
          modeProp.addListener(propertyProxy); 
          
          ctlProperty = (CtlInfoProperty)getProperty("device.settings.security.ctlinfo");          
          ctlProperty.addListener(propertyProxy);

          MICProp = (CertificateProperty)getProperty("device.settings.security.micinstalled");           
          MICProp.addListener(propertyProxy);          

          webAccessProp = (BooleanProperty)getProperty("device.settings.config.vendorconfig.webaccess");           
          webAccessProp.addListener(propertyProxy);   
          
          webAdminProp = (BooleanProperty)getProperty("device.settings.config.vendorconfig.webadmin");           
          webAdminProp.addListener(propertyProxy);           
          
      } catch (Exception ex) {
          TraceDefaults.error(getName(),"?", "installPropertyListeners error");
      }
  }

  /**
   * Unregisters the proxy from the same seven properties that installPropertyListeners registered,
   * then removes it from the queue manager before the superclass disposes.
   */
  protected void dispose() {
      srstProperty.removeListener(propertyProxy);
      LSCProp.removeListener(propertyProxy);
      modeProp.removeListener(propertyProxy);
      ctlProperty.removeListener(propertyProxy); 
      MICProp.removeListener(propertyProxy);      
      webAccessProp.removeListener(propertyProxy);      
      webAdminProp.removeListener(propertyProxy);  
	  getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
      super.dispose();
  }

  public void propertyAdded (Property property) {
  }
 
  /**
   * A change on any of the seven watched properties rebuilds the full list rather than updating a
   * single row.
   */
  public void propertyChanged (Property property) {
      updateInfo();
  }
 
  public void propertyRemoved (Property property) {
  }
  
  /**
   * Every row is removed first, so repeated calls never duplicate rows; the view is notified only
   * when isInitialized() reports true.
   */
  private void updateInfo() {
       removeAllElements();     
       boolean isMobile = DeviceOtherCapabilities.isMobileDevice();   
       if(isMobile) {
           createMobileMenuItems(); 
       } else {
           createMenuItems();
       }
       if(isInitialized()) notifyUpdateToView(9);
  }

  /**
   * index numbers the top-level rows in the order added; jndex numbers the rows inside each
   * trust-list drop-down. Example with WLAN, non-touch: security mode 0, LSC 1, TrustList 2,
   * 802Auth 3, WPA toggle 4; touch: mode 0, LSC 1, header 2, CTL drop-down 3, ITL drop-down 4,
   * toggle 5.
   */
  private void createMenuItems() {
      int index=0, jndex=0;   
       
      ListItemModel item0 = new ListItemModel(0,
              "",index++, PhraseTags.getPhraseText(696),
              modeProp.toString(),null, true, false);
      theList.addLast(item0);

      ListItemModel item1 = new ListItemModel(15,
              "LSC",index++,PhraseTags.getPhraseText(829),
              LSCProp.toString(),null,true);
      theList.addLast(item1);
      // Without touch, trust lists are reached through the separate TrustList row, and the 802Auth
      // row appears only in this branch.
      if (!DeviceInputCapabilities.supportsTouch()) {
          ListItemModel titem2 = new ListItemModel(1,
                  "TrustList",index++,PhraseTags.getPhraseText(780),
                  "",null,true, false,null,0,true);
          theList.addLast(titem2);
          
          // 802.1x
          ListItemModel titem3 = new ListItemModel(1,
                  "802Auth",index++,PhraseTags.getPhraseText(907),
                  "",null,true, false,null,0,true);
          theList.addLast(titem3);

          if (DeviceNetworkCapabilities.supportsWlan()) {
              // A native value of 0 selects phrase 5523; any other value keeps 5524.
              // featureInvoked and performDefaultAction write the same two phrases when the flag
              // is flipped on non-touch devices.
              String toggleLabel = PhraseTags.getPhraseText(5524).trim();
              int downgrade = jniNativeWlan.wlanGetWpaDisabled();
              if (downgrade == 0) {
                  toggleLabel = PhraseTags.getPhraseText(5523).trim();
              }

              ToggleListItemModel Fips = createToggleItem("backward_compatibility_wpa_toggle", index++, PhraseTags.getPhraseText(3737),
                      toggleLabel , null, true, false);
              theList.addLast(Fips);
          }
      } else {

          ListItemModel item2 = new ListItemModel(30, "", index++, PhraseTags.getPhraseText(780), "", null, true,false);
          theList.addLast(item2);
          
          // Each drop-down receives its rows as JSON objects: the hash row first at jndex 0, then
          // one row per listed trust-list entry.
          JSONArray nl = new JSONArray();
          ListItemModel ctlListItem = new ListItemModel(0 ,
                                              "",
                                              jndex++,
                                              PhraseTags.getPhraseText(1499),
                                              CtlInfoModel.getCtlHash(ctlProperty),
                                              null,
                                              true,
                                              false);
         nl.add(ctlListItem.makeJsonObject());
          
          // An entry is listed only if its role is neither 0 nor -1 and getCtlItemCert is true.
          // Example: three entries with roles 0, 2 and 5, all with certificates, give the hash row
          // at 0 and rows 1 and 2 for the last two.
          for ( int sl = 0; sl < ctlProperty.getCtlCount(); sl++) {
              if ( ctlProperty.getCtlItemRole(sl) != 0 && ctlProperty.getCtlItemRole(sl) != -1 && ctlProperty.getCtlItemCert(sl) ) {
                  ListItemModel tctlListItem = new ListItemModel(0 ,
                                                      "",
                                                      jndex++,
                                                      ctlProperty.getLocalizedCtlItemRole(sl),
                                                      ctlProperty.getFirstTLSubjectName(true, sl),
                                                      null,
                                                      true,
                                                      false);
                 nl.add(tctlListItem.makeJsonObject());
              }
          }
          
          DropDownListItemModel ctlInfo = new DropDownListItemModel( index++,
                                                     PhraseTags.getPhraseText(788),
                                                     "",
                                                     nl,
                                                     null,
                                                     true,
                                                     false);
          theList.addLast(ctlInfo);
          
          // Reset so ITL rows number from 0 again, whatever number of CTL rows came before.
          jndex = 0;

          JSONArray itlList = new JSONArray();
          ListItemModel itlListItem = new ListItemModel(0 ,
                                              "",
                                              jndex++,
                                              PhraseTags.getPhraseText(1500),
                                              ItlInfoModel.getItlHash(ctlProperty),
                                              null,
                                              true,
                                              false);
          itlList.add(itlListItem.makeJsonObject());
          
          // Same filter as the CTL loop, applied to ITL entries and using
          // getFirstTLSubjectName(false, ...) for the row value.
          for ( int tl = 0; tl < ctlProperty.getItlCount(); tl++) {
              if ( ctlProperty.getItlItemRole(tl) != 0 && ctlProperty.getItlItemRole(tl) != -1 && ctlProperty.getItlItemCert(tl) ) {
                  ListItemModel itlListItem2 = new ListItemModel(0 ,
                                      "",
                                      jndex++,
                                      ctlProperty.getLocalizedItlItemRole(tl),
                                      ctlProperty.getFirstTLSubjectName(false, tl),
                                      null,
                                      true,
                                      false);
                  itlList.add(itlListItem2.makeJsonObject());
              }
          }
          
          DropDownListItemModel itlInfo = new DropDownListItemModel( index++,
                                                 PhraseTags.getPhraseText(1164),
                                                 "",
                                                 itlList,
                                                 null,
                                                 true,
                                                 false);
          theList.addLast(itlInfo);
          
          if (DeviceNetworkCapabilities.supportsWlan()) {
              // On touch the row holds the strings "true"/"false" rather than phrase text: a
              // native value of 1 yields "false", anything else "true", matching what
              // performDefaultAction writes on touch devices.
              boolean wpaDisabled = (jniNativeWlan.wlanGetWpaDisabled()==1? true:false);
              ListItemModel Fips = new IconListItemModel(18,
                                               "backward_compatibility_wpa_toggle",
                                               index++,
                                               PhraseTags.getPhraseText(3737),
                                               "",
                                               ""
                                                       );
              Fips.setEditable(true);
              Fips.setEnabled(true);
              if (wpaDisabled) {
                  Fips.setLabelValue("false");
              } else {
                  Fips.setLabelValue("true");
              }
              theList.addLast(Fips);
          }
      }
  }
  
  /**
   * Six rows numbered 0 to 5; only the LSC and TrustList rows get an id and nextPage set, so only
   * they match a branch in createChildModel, while the others just show their property's text.
   */
  private void createMobileMenuItems() {
	  int index = 0;
		  theList.addLast(new StandardItemModel.Builder()
				  .index(index++)
				  .label(PhraseTags.getPhraseText(8752))
				  .description(webAccessProp.toString())
				  .nextPage(false)
				  .rightStyle(0)
				  .build());
		  theList.addLast(new StandardItemModel.Builder()
				  .index(index++)
				  .label(PhraseTags.getPhraseText(8734))
				  .description(webAdminProp.toString())
				  .nextPage(false)
				  .rightStyle(0)
				  .build());
		  theList.addLast(new StandardItemModel.Builder()
				  .index(index++)
				  .label(PhraseTags.getPhraseText(696))
				  .description(modeProp.toString())
				  .nextPage(false)
				  .rightStyle(0)
				  .build());	 
		  theList.addLast(new StandardItemModel.Builder()
				  .index(index++)
				  .label(PhraseTags.getPhraseText(830))
				  .description(MICProp.toString())
				  .nextPage(false)
				  .rightStyle(0)
				  .build());	
		  theList.addLast(new StandardItemModel.Builder()
				  .id("LSC")
				  .index(index++)
				  .label(PhraseTags.getPhraseText(829))
				  .description(LSCProp.toString())
				  .nextPage(true)
				  .rightStyle(6)
				  .build());
		  theList.addLast(new StandardItemModel.Builder()
				  .id("TrustList")
				  .index(index++)
				  .label(PhraseTags.getPhraseText(780))
				  .nextPage(true)
				  .rightStyle(6)
				  .build());
	  }
  
   /**
    * Mobile always gets an array whose only filled slot is 0, holding BACK. Otherwise, when the
    * selected row is the WPA toggle, slot 2 offers the opposite state (native 1 offers ON, any
    * other value OFF) and slot 3 holds BACK; every other row uses the superclass features.
    */
   protected Feature[] getFeatures() {
	   boolean isMobile = DeviceOtherCapabilities.isMobileDevice();   
       if(isMobile) {
          Feature[] fs = new Feature[4];
          fs[0] = Features.createApplicationFeature(Features.BACK, 0);
          return fs; 
       }
      String compatibility = ((ListItemModel)getSelectedEntry()).getId();
          if ( compatibility.equals("backward_compatibility_wpa_toggle")) {
          int downgrade = jniNativeWlan.wlanGetWpaDisabled();
          Feature fs[] = new Feature[4];
          if ( downgrade == 1 ) {
              fs[2] = Features.createApplicationFeature(Features.ON, 0);
          } else {
              fs[2] = Features.createApplicationFeature(Features.OFF, 0);
          }
          fs[3] = Features.createApplicationFeature(Features.BACK, 0);

          return fs;
      }
      return super.getFeatures();
  }
  /**
   * Maps the selected row's id to a new child model with its own view; any id not matched here,
   * including the empty id of plain rows, yields null.
   */
  protected SLComponentModel createChildModel(ListItemModel LSCSelectedItem) {
      String id = LSCSelectedItem.getId();
      SLComponentModel lsc = null;
      if (id.equals("LSC")) {
          lsc = new LscMenuModel();
          new SLComponentView(lsc, new SLFullDisplay(""));
          return lsc;
      }
      if (id.equals("CTL")) {
          lsc = new CtlInfoModel();
          ((CtlInfoModel)lsc).setView(new SLComponentView(lsc, new TrustListFullDisplay("")));
          return lsc;
      }
      if (id.equals("ITL")) {
          lsc = new ItlInfoModel();
          ((ItlInfoModel)lsc).setView(new SLComponentView(lsc, new TrustListFullDisplay("")));
          return lsc;
      }
      if (id.equals("TrustList")) {
          lsc = new TrustListModel();
          ((TrustListModel)lsc).setView(new SLComponentView(lsc, new SLMenuFullDisplay("")));
          return lsc;
      }
      // 802.1x
      if(id.equals("802Auth")) {
          lsc = new Auth802Model();
          ((Auth802Model)lsc).setView(new SLComponentView(lsc, new SLMenuFullDisplay("")));
          return lsc;
      }
      return null;
  }

    /**
     * The superclass handles the feature first. ON writes 0 to the native flag and OFF writes 1;
     * each then relabels the selected row and puts the opposite softkey in slot 2, the same
     * mapping getFeatures uses, so pressing ON leaves OFF offered. Nothing further happens if the
     * selection is not a list item.
     */
    protected void featureInvoked(Feature feature, int repeat) {
       super.featureInvoked(feature,repeat); 
       if ( feature.getData().equals(Features.ON) || feature.getData().equals(Features.OFF) ) {
           boolean on = feature.getData().equals(Features.ON);
           Object sl = getSelectedEntry();
           ListItemModel wlanstate = null;
           if ( sl == null || !(sl instanceof ListItemModel) ) {
               return;                
           }
           else {
               wlanstate = (ListItemModel) sl;
           }
           if ( on ) {
               wlanstate.setLabelValue(PhraseTags.getPhraseText(5523).trim());
               jniNativeWlan.wlanSetWpaDisabled(0);
               Feature[] fs = new Feature[4];
               fs[2] = Features.createApplicationFeature(Features.OFF, 0);
               fs[3]  = Features.createApplicationFeature(Features.BACK, 0);
               setDynamicFeatures(fs);
           } else {
               wlanstate.setLabelValue(PhraseTags.getPhraseText(5524).trim());
               jniNativeWlan.wlanSetWpaDisabled(1);
               Feature[] fs = new Feature[4];
               fs[2] = Features.createApplicationFeature(Features.ON, 0);
               fs[3]  = Features.createApplicationFeature(Features.BACK, 0);
               setDynamicFeatures(fs);
           }
           super.updateWholeMenu();
       }
    }  
    
    /**
     * Selecting the WPA toggle flips the native flag, relabels the row in the style its layout
     * uses and refreshes the whole menu; the superclass default action then runs for every
     * selection, the toggle included.
     */
    public void performDefaultAction() {
       int listIndex = getSelectedIndex();
       ListItemModel entry = (ListItemModel )getListItem(listIndex);

       if ( listIndex == -1  || entry==null) {
           return;
       }
       else if ( entry.getId().equals("backward_compatibility_wpa_toggle")) {
           // wpaEnabled is true when the current native value is not 1; in that case 1 is
           // written, otherwise 0 is written.
           boolean wpaEnabled = !(jniNativeWlan.wlanGetWpaDisabled() == 1);
           if ( wpaEnabled ) {
               jniNativeWlan.wlanSetWpaDisabled(1);
               if (DeviceInputCapabilities.supportsTouch()) {
                   entry.setLabelValue("false");
               } else {
                   entry.setLabelValue(
                           PhraseTags.getPhraseText(5524).trim());
               }

           } else {
               jniNativeWlan.wlanSetWpaDisabled(0);
               if (DeviceInputCapabilities.supportsTouch()) {
                   entry.setLabelValue("true");
               } else {
                   entry.setLabelValue(
                           PhraseTags.getPhraseText(5523).trim());
               }
           }
           updateWholeMenu();
       }
       super.performDefaultAction();
    }   
}
