/*
 * Runs the settings application and manages its lifecycle in three stages. On preload it registers
 * trace and creates the device properties the settings pages read. On load it subscribes to
 * property changes and registers a URI listener for the "SettingsMenu:" group, and on unload it
 * removes those again. Invoking the application feature toggles the app: out of focus it builds or
 * raises the top menu, and in focus it asks to close. The top model depends on the settings
 * restriction and the stored admin password, and is shown through an OverviewModel that is created
 * once and refreshed afterwards.
 */
package cip.settingsmenu;

import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.SLApplicationFeature;
import cip.app.SLApplicationManager;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.go4.LaunchMenuApp;
import cip.go4.LaunchMenuModel;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.prefs.RingListModel;
import cip.prefs.WallpaperMenuModel;
import cip.props.BooleanProperty;
import cip.props.FontSizeProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.props.VoiceFeedbackProperty;
import cip.props.VoiceFeedbackSpeedProperty;
import cip.props.VoiceFeedbackVolumeProperty;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.qt.QtProvider;
import cip.sec.CtlInfoProperty;
import cip.setg.AuxportModel;
import cip.setg.MicrophoneModel;
import cip.setg.SettingsMediatorFactory;
import cip.setg.SettingsRestriction;
import cip.sys.SystemManager;
import cip.wlan.WlanProvider;

/**
 * The <code>SettingsMenu</code> is an application that displays the Settings
 * Menu and the first level of submenus. Actions performed on this application
 * are:
 * <ul>
 * <code><p>Password Verification</p></code>
 * <code><p>User Preferences</p></code>
 * <code><p>Administrator Settings</p></code>
 * <code><p>Telephone Information</p></code>
 * </ul>
 * 
 */

public class SettingsMenu extends LaunchMenuApp implements IUriListener {
    /**
     * The topItem variable is a SLComponentModel object. It is used in 
     * displaying the first screen (Settings Menu)
     */
	private SLComponentModel topItem; 

	/**
	 * This String stores the admin 
	 * password of the Settings Menu 
	 */
    private String password;

	/**
	 * Queue proxy through which fired URIs reach uriFired; created in myAppLoad and removed from
	 * the queue manager in myAppUnload.
	 */
	private IUriListener.Proxy uriProxy;

	/**
	 * Registers uriProxy for URIs starting with TOUCH_APP_URI_GROUP; disposed on unload before the
	 * proxy itself is removed.
	 */
	private UriRegistryEntry settingsMenuUri;

    /**
     * Prefix matched in uriFired; the text after its first colon is taken as the label of a list
     * item or of a wallpaper toggle.
     */
    public static final String TOUCH_APP_URI_GROUP = "SettingsMenu:";

    /**
     * Wallpaper-page labels that have no matching list item but toggle the logo or theme in
     * uriFired.
     */
    public static final String XSI_LABEL_LOGO = "logo"; 
    public static final String XSI_LABEL_THEME = "theme"; 

	/**
	 * Set only when featureInvoked launches the app from an inactive state, so the next onGotFocus
	 * closes the other applications once and then clears it.
	 */
	private boolean closeOtherAppOnGotFocus = false;

    /*============================================================
     *
     * Default implementations
     *
     *============================================================*/

	protected boolean onPreload(){
		
		// init trace before notifying listeners.
		TraceDefaults.registerCategory();
		// The trace category is registered before super.onPreload so anything super triggers can
		// already trace; properties and the mediator are set up only when super reports success.
		boolean flag =  super.onPreload();
		
		if(flag){
			// propertyManager must be set here, before createAllProperties and before the later
			// subsribePropertyService in myAppLoad, which adds listeners through it.
			propertyManager = SystemManager.getPropertyManager();
			createAllProperties();
			SettingsMediatorFactory.getMediator().initialize();
		}
		
		return flag;
	}
	
    protected final boolean myAppLoad() {
		
		// Listeners are added first; the CTL info update below runs only if the property exists,
		// which createAllProperties adds during a successful preload.
		subsribePropertyService();
		  
		loadMicrophone();
		
		/*
		 * Initialize the ctlinfo property according to the
		 * information from the security bundle.
		 */
		if (Property.propertyExists("device.settings.security.ctlinfo")) {
			// Any failure, including the property not being a CtlInfoProperty, is printed and
			// swallowed so loading still returns true.
			try {
				TraceDefaults.notice(getClass().getName(), "?", 
				"to initialize CTL/ITL Info Property according to the information from security");
			(( CtlInfoProperty )( 
					Property.getProperty("device.settings.security.ctlinfo" ) )
					).update();
			} catch (Throwable e ) {
				e.printStackTrace();
			}
		}
		
		// The registry entry holds this proxy, built from a Dispatcher over this object, so fired
		// URIs reach uriFired through the app's queue manager.
		uriProxy = (IUriListener.Proxy)getQueueManager().createProxy(new IUriListener.Dispatcher(this), IUriListener.FAMILY);
		settingsMenuUri = new UriRegistryEntry(uriProxy, TOUCH_APP_URI_GROUP);
		
		return true;
	}

    /**
     * Unsubscribe everything
     */
    protected final void myAppUnload() {
		
		// Teardown mirrors myAppLoad: property listeners, then the trace category, then the URI
		// registration before its proxy; uriProxy is nulled after removal so it is not reused.
		unsubsribePropertyService();
		
		TraceDefaults.unregisterCategory();
		settingsMenuUri.dispose();
		this.getQueueManager().removeProxy(uriProxy);
		uriProxy = null;
    }
    
    /**
     * Each property is added only when missing, so a second preload adds no duplicates.
     */
    private void createAllProperties() {
    	
        /* 
         *  Set lscinstalled property in propertymanager
         */
        propertyManager = SystemManager.getPropertyManager();
        if (!propertyManager.propertyExists("device.settings.security.lscinstalled")) {
            Property property = new cip.sec.CertificateProperty();
            // The two certificate properties receive this app's queue manager whether they were
            // just created or already existed.
            propertyManager.addProperty(property, "device.settings.security.lscinstalled", false);
        }
        ((cip.sec.CertificateProperty) propertyManager
                .getProperty("device.settings.security.lscinstalled"))
                .setMessageQueueManager(getQueueManager());

        if (!propertyManager.propertyExists("device.settings.security.micinstalled")) {
            Property property = new cip.sec.CertificateProperty();
            propertyManager.addProperty(property, "device.settings.security.micinstalled", false);
        }
        ((cip.sec.CertificateProperty) propertyManager
                .getProperty("device.settings.security.micinstalled"))
                .setMessageQueueManager(getQueueManager());

		/*
		 * Set ctlinfo property in propertymanager
		 */
		if (!Property.propertyExists("device.settings.security.ctlinfo")) {
			// Created here without an update; myAppLoad calls update on it once listeners are in
			// place.
			SystemManager.getPropertyManager().addProperty(new CtlInfoProperty(),
					"device.settings.security.ctlinfo", false);
		} else {
			try {
				CtlInfoProperty ctlInfoProperty = (CtlInfoProperty) SystemManager
						.getPropertyManager().getProperty(
								"device.settings.security.ctlinfo");
			} catch (PropertyException pe) {
				TraceDefaults.debug(getClass().getName(), "?", pe.getMessage());
			}
        }
        
		// Each accessibility property follows one pattern: create it only if missing, and on a
		// PropertyException log at info level and carry on, leaving that property absent.
		if (!Property.propertyExists("device.accessibility.fontsize")) {
			TraceDefaults.traceInterface.notice(getClass().getName(), "?", 
					"Creating Property: FONT SIZE");
			FontSizeProperty fontSizeProperty = new FontSizeProperty();
			try {
				Property.addProperty("device.accessibility.fontsize", fontSizeProperty, false);
			} catch (PropertyException e) {
				if (TraceDefaults.checkLevel(Level.INFO)) {
				TraceDefaults.traceInterface.info(getClass().getName(), "?", 
						"Failed to add property: " + fontSizeProperty);
				}
			}
		}
		
		if (!Property.propertyExists("device.accessibility.vf_enabled.ui")) {
			TraceDefaults.traceInterface.notice(getClass().getName(), "?", 
					"Creating Property: VOICE FEEDBACK ENABLED");
			VoiceFeedbackProperty voiceFeedbackProperty = new VoiceFeedbackProperty();
			try {
				Property.addProperty("device.accessibility.vf_enabled.ui", voiceFeedbackProperty, false);
			} catch (PropertyException e) {
				if (TraceDefaults.checkLevel(Level.INFO)) {
				TraceDefaults.traceInterface.info(getClass().getName(), "?", 
						"Failed to add property: " + voiceFeedbackProperty);
				}
			}
		}
		
		if (!Property.propertyExists("device.accessibility.vf_speed.ui")) {
			TraceDefaults.traceInterface.notice(getClass().getName(), "?", 
					"Creating Property: VOICE FEEDBACK SPEED");
			VoiceFeedbackSpeedProperty voiceFeedbackSpeedProperty = new VoiceFeedbackSpeedProperty();
			try {
				Property.addProperty("device.accessibility.vf_speed.ui", voiceFeedbackSpeedProperty, false);
			} catch (PropertyException e) {
				if (TraceDefaults.checkLevel(Level.INFO)) {
				TraceDefaults.traceInterface.info(getClass().getName(), "?", 
						"Failed to add property: " + voiceFeedbackSpeedProperty);
				}
			}
		}
		
		if (!Property.propertyExists("device.accessibility.vf_volume.ui")) {
			TraceDefaults.traceInterface.notice(getClass().getName(), "?", 
					"Creating Property: VOICE FEEDBACK VOLUME");
			VoiceFeedbackVolumeProperty voiceFeedbackVolumeProperty = new VoiceFeedbackVolumeProperty();
			try {
				Property.addProperty("device.accessibility.vf_volume.ui", voiceFeedbackVolumeProperty, false);
			} catch (PropertyException e) {
				if (TraceDefaults.checkLevel(Level.INFO)) {
				TraceDefaults.traceInterface.info(getClass().getName(), "?", 
						"Failed to add property: " + voiceFeedbackVolumeProperty);
				}
			}
		}
		
		if (!Property.propertyExists("device.accessibility.vf_password_enabled.ui")) {
			TraceDefaults.traceInterface.notice(getClass().getName(), "?", 
					"Creating Property: VOICE FEEDBACK PASSWORD ENABLED");
			// Password voice feedback uses a plain BooleanProperty rather than a dedicated
			// property class.
			BooleanProperty voiceFeedbackPasswordEnabledProperty = new BooleanProperty();
			try {
				Property.addProperty("device.accessibility.vf_password_enabled.ui",
						voiceFeedbackPasswordEnabledProperty, false);
			} catch (PropertyException e) {
				if (TraceDefaults.checkLevel(Level.INFO)) {
				TraceDefaults.traceInterface.info(getClass().getName(), "?", 
						"Failed to add property: " + voiceFeedbackPasswordEnabledProperty);
				}
			}
		}
   	
    }
    
    /**
     * On top of super's listeners, watches the restriction, the admin password and the services
     * URL; the WLAN chip-failure listener is added only when that property exists, matching the
     * guarded removal on unsubscribe.
     */
    protected void subsribePropertyService() {
		super.subsribePropertyService();
		propertyManager.addListener(propertyListenerProxy, "device.settings.config.vendorconfig.settingsrestriction");
		propertyManager.addListener(propertyListenerProxy, "device.settings.password");
		
		// register the servicesurl property to monitor the changes
		propertyManager.addListener(propertyListenerProxy, "device.settings.config.servicesurl");
		if (Property.propertyExists("device.settings.wlan.chipfailure")) {
			SystemManager.getPropertyManager().addListener(propertyListenerProxy, "device.settings.wlan.chipfailure");
		}
    }

    /**
     * This class's listeners and propertyListenerProxy are removed before super's own
     * unsubscription runs.
     */
    protected void unsubsribePropertyService() {
    	propertyManager.removeListener(propertyListenerProxy, "device.settings.config.vendorconfig.settingsrestriction");
		propertyManager.removeListener(propertyListenerProxy, "device.settings.password");
		propertyManager.removeListener(propertyListenerProxy, "device.settings.security.lscinstalled");
		propertyManager.removeListener(propertyListenerProxy, "device.settings.security.micinstalled");
		propertyManager.removeListener(propertyListenerProxy, "device.settings.config.servicesurl");
		if (Property.propertyExists("device.settings.wlan.chipfailure")) {
			propertyManager.removeListener(propertyListenerProxy, "device.settings.wlan.chipfailure");
		}
		getQueueManager().removeProxy(propertyListenerProxy);
		super.unsubsribePropertyService();
    }
	
	/**
	 * Also passed to closeOtherApplications so this app is left open while the others close.
	 */
	protected String getApplicationId() {
		return "settingsmenu";
	}

	protected SLApplicationFeature getApplicationFeature() {
	
		return  new SLApplicationFeature(PhraseTags.getPhraseText(3584), 
				2, true, 0, null, 0);

	}
	
	protected void featureInvoked(Feature feature, int index) {

		// Acts as a toggle: focus counts if this app or one of its external children has it.
		// Inactive and unfocused builds a fresh top model, flags other apps for closing, then
		// raises; active but unfocused only raises and keeps the current page; focused requests
		// close.
		boolean bIsInFocus = isInFocus() || isExternalChildrenFocus();
		if(!bIsInFocus){
			if (!isActive()) {
				closeOtherAppOnGotFocus = true;
				createTopModel();
				raise();
			} else {
				raise();
			}
		}else{
			requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
		}
	}

	protected void onGotFocus(ApplicationEnvironment parentEnv) {
		super.onGotFocus(parentEnv);
		
		// Other apps are closed only after this one has actually gained focus, and clearing the
		// flag keeps later focus changes from repeating it.
		if (closeOtherAppOnGotFocus) {
			((SLApplicationManager) SystemManager.getApplicationManager())
			.closeOtherApplications(getApplicationId());
			closeOtherAppOnGotFocus = false;
		}
	}

	/**
	 * Switch the topitem model and refresh the UI.(Settings Menu, Admin Settings Menu, User Preferences Menu, etc.)
	 * 
	 * @param	model the SLComponentModel which should be displayed
	 */
    public void switchTopModel(SLComponentModel model) {
        // Provisioning is updated before the new model is raised and shown.
        topItem = model;
        updateProvisioning();
        raiseTopModel();
        
    }

    /**
     * raise this application with a special top item
     */
    private void raiseTopModel() {
        // The view is constructed for topItem and not stored; the model is what gets kept.
        new SLComponentView(topItem, new SLMenuFullDisplay(""));
        
        // The overview container is built and initialized only on the first raise; later raises
        // reuse it and swap in the new top component through refreshUI.
        if (theTaskContainer == null) {
            theTaskContainer = new OverviewModel(this, topItem);
            overviewView = new OverviewView((OverviewModel)theTaskContainer, new SLFullDisplay(""));
            overviewModel = (OverviewModel)theTaskContainer;
            
            theTaskContainer.initialize();
        } else {
            refreshUI();
        }
    }
    
    /**
     * raise this application with default top item
     */
    private void createTopModel() {
        // The password is cached so processAdminPasswordChange can tell a real change from a
        // repeated notification.
        password = ((StringProperty) Property
                .getProperty("device.settings.password"))
                .getValue();

        // Restriction 0 shows a no-content page; otherwise a non-empty password opens AdminLogIn,
        // and with none set mobile devices get SettingsMobileMenuModel and others
        // SettingsMenuModel. Example: restriction 2 with no password on a mobile device opens the
        // mobile menu, which then lists only phone settings.
        if (SettingsRestriction.getDeviceSettingsRestriction() == 0) {
            topItem = new SLNoContentModel(PhraseTags.getPhraseText(3894),
                                        PhraseTags.getPhraseText(8284),
                                        "appearance");
             
        } else {            
            if (password != null && !password.equals("")) {
                topItem = new AdminLogIn();
            } else {
                if (DeviceOtherCapabilities.isMobileDevice()) {
                    topItem = new SettingsMobileMenuModel();
                } else {
                    topItem = new SettingsMenuModel();
                }
            }
        }
        
        raiseTopModel();
    }
    
    protected void refreshUI() {
        if (overviewModel != null) {
            overviewModel.setTopComponent(topItem);
            // The focused page refreshes its info only after a provisioning update and only for
            // the three model types handled; the flag is reset so the next refresh skips this.
            if (provisioningUpdated) {
                if (theTaskContainer.theFocusModel instanceof LaunchMenuModel) {
                    ((LaunchMenuModel)theTaskContainer.theFocusModel).updateInfo();
                } else if (theTaskContainer.theFocusModel instanceof SettingsMenuModel) {
                    ((SettingsMenuModel)theTaskContainer.theFocusModel).updateInfo();
                } else if (theTaskContainer.theFocusModel instanceof NetworkAndServiceModel) {
                    ((NetworkAndServiceModel)theTaskContainer.theFocusModel).updateInfo();
                }
                provisioningUpdated = false;
            }
        }
    }
    
    /**
     * Empty hook called from myAppLoad; subclasses may override it.
     */
    protected void loadMicrophone() {
	}

    protected final String getInitUri() {
    	return "Init:Applications";
    }
    
    protected int getContextType() {
    	return 1;
    }

    /**
     * Context services come from the same servicesurl property that subsribePropertyService
     * watches; no no-services menu item is supplied.
     */
    protected String getContextExternalUrlPropertyName() {
    	return "device.settings.config.servicesurl";
    }
 
    protected LaunchMenuModel getContextNoServicesMenuItem() {
    	return null;
    }
    
    protected String getContextServiceType() {
    	return "0";
    }
    
	/**
	 * No resource name, help ids or dynamic feature bundle are supplied, and the bundle id is 0.
	 */
	protected String getResourceName() {
		return null;
	}

	protected void setHelpIds() {
	}

	
	protected Object getDynamicFeatureBundle() {
		return null;
	}
	
	public int getBundleId() {
		return 0;
	}
	
	/** ------------------------------------------------------------
     *
     * Utility
     *
     * ------------------------------------------------------------*/
	
	private void processAdminPasswordChange() {
		// Ignored while out of focus; createTopModel rereads the password the next time the app is
		// launched.
		if (!isInFocus()) {
			return;
		}
		String newPassword = ((StringProperty) Property.getProperty("device.settings.password")).getValue();
		// A change to a non-empty password forces the login page; clearing it only updates the
		// cache and leaves the current page shown.
		if (!newPassword.equals(password)) {
			password = newPassword;
			if (password.length() > 0) {
				switchTopModel(new AdminLogIn());
			}
		}
	}
	
	/*============================================================
     *
     * Overriding Property listener
     *
     *============================================================*/
	public void propertyChanged(Property property) {
		String id = property.getName();
		// WLAN is restarted only when chip failure turns true; a false chip-failure value falls
		// through to super.propertyChanged.
		if ("device.settings.wlan.chipfailure".equals(id) && ((BooleanProperty) property).getValue()) {
			WlanProvider.restartWlanSubsystem();
		} else if ("device.settings.password".equals(id)) {
			processAdminPasswordChange();
		} else if ("device.settings.config.servicesurl".equals(id)) {
		    // The flag is set even out of focus so provisioning can catch up later; in focus the
		    // update is applied and shown at once.
		    needToUpdateProvisioning = true;
            if (isInFocus()) {
                updateProvisioning();
                refreshUI();
            }
		}else {
			super.propertyChanged(property);
		}
	}
	
	/*============================================================
    *  Implementation of IUriListener
     *============================================================*/
	public void uriFired(String uri, PendingElement pe) {
		boolean success = false;
		// URIs outside the group are answered as invalid; inside it they act only while the app is
		// active and its container exists.
		if(uri.startsWith(TOUCH_APP_URI_GROUP)) {
			if (isActive() && theTaskContainer != null) {
				String focusPageId = theTaskContainer.getFocusPageId();
				// Split limit 2 keeps later colons in the label: "SettingsMenu:a:b" gives the
				// label "a:b".
				String[] uriSegments = uri.split(":", 2);
				String uriLabel = uriSegments[1];
				// The label is looked up in whichever page model has focus, so the same URI can
				// select different items on different pages.
				Object listItem = theTaskContainer.theFocusModel.getListItemByLabel(uriLabel);
				if (listItem != null){
					// Each listed page reacts in its own way to the matched item's index; any
					// other page just moves the selection there.
					if (focusPageId.equals("RingList") ) {				
						((RingListModel)theTaskContainer.theFocusModel).
						setSelectedIndex(((ListItemModel) listItem).getIndex(), true);					
					} else if (focusPageId.equals("MicrophoneSetting")) {					
						((MicrophoneModel)theTaskContainer.theFocusModel).updatePageInfo
							(((ListItemModel) listItem).getIndex());
					} else if (focusPageId.equals("AuxPort")) {
						((AuxportModel)theTaskContainer.theFocusModel).updatePageInfo
						(((ListItemModel) listItem).getIndex());				
					} else if (focusPageId.equals("WallPaper") ) {
						// On the wallpaper page the new selection is applied at once through
						// performDefaultAction.
						WallpaperMenuModel model = (WallpaperMenuModel) theTaskContainer.theFocusModel;
						model.setSelectedIndex(((ListItemModel) listItem).getIndex());
						model.performDefaultAction();
					} else if (focusPageId.equals("Ethernet")) {
						// On the Ethernet page input fields are forwarded to Qt as
						// "Ethernet:label" instead of being selected.
						if (listItem instanceof InputItemModel) {
							StringBuffer sbuffer = new StringBuffer(focusPageId);
							sbuffer.append(":" + uriLabel);
							QtProvider.handleXsiTouchEvent(sbuffer.toString());
						} else {
							theTaskContainer.theFocusModel.updateSelectedIndex(((ListItemModel) listItem)
									.getIndex(), true, true);
						}
					} else {
						theTaskContainer.theFocusModel.updateSelectedIndex(((ListItemModel) listItem)
								.getIndex(), true, true);
					}
					
					success = true;
				} else if (uriLabel != null) {
					//for logo and theme reverse in wallpaper page.
					if (focusPageId.equals("WallPaper")) {
						// Labels with no list item still succeed in two cases: logo or theme
						// toggles on the wallpaper page, and any label on the LSC page, forwarded
						// as "LSC:label"; everything else fails.
						WallpaperMenuModel model = (WallpaperMenuModel) theTaskContainer.theFocusModel;
						
						if (uriLabel.equals(XSI_LABEL_LOGO)) {
							model.reverseShowLogo();
							success = true;
						} else if (uriLabel.equals(XSI_LABEL_THEME)) {
							model.reverseTheme();
							success = true;
						}
					} else if (focusPageId.equals("LSC")){
						StringBuffer sbuffer = new StringBuffer(focusPageId);
						sbuffer.append(":" + uriLabel);
						QtProvider.handleXsiTouchEvent(sbuffer.toString());
						success = true;
					}
					
				}
			} else {
				// Requests arriving out of context still get the invalid response below.
				TraceDefaults.warn(getClass().getName(), "?", "Not on Settings page, ignore this order.");
			}
		}
		
		// Exactly one response per call: "Success" with code 0, otherwise "Invalid URI" with code
		// 1.
		pe.addUriResponse(uri, success ? "Success" : "Invalid URI", success ? 0 : 1);
	}

	/**
	 * This overload does nothing and sends no response.
	 */
	public void uriFired(String uri, int tid, PendingElement pe) {
	}
}
