package cip.vpn;

import cip.app.Feature;
import cip.comp.CornerKeyModel;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLEditMenuModel;
import cip.comp.SLInputProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.ui.DeviceUI;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * Credential entry screen for a VPN tunnel. It has one password box, with a user ID box above it
 * when the method is USERNAME_PASSWORD. getInstance() returns the last constructed screen until
 * that screen is disposed.
 */
public class VpnLoginModel extends SLEditMenuModel {
    public static final int USERNAME_PASSWORD = 0;
    public static final int PASSWORD_ONLY = 1;
    public static final int VPN_USERID_MAX_LENGTH = 64;
    public static final int VPN_PASSWORD_MAX_LENGTH = 127;
    private final int authMethod;
    /* Flag to indicate if progress bar is showing itself. */
    public static boolean connectingScreenShowing = false;
    //if it's true, the VPN attempt is cancelled when this screen is disposed
    protected static boolean  toBeCanceled=false;
    /* An input model for a user ID text box. */
    private InputItemModel userIDItem = null;

    /* An input model for password text box. */
    private InputItemModel passwordItem = null;

    private String userID = "";

    private String password = "";
    private boolean showPWD = false;
	
    /**
     * Constructor
     * 
     * @param authMethod
     *            authentication method used for connecting to a VPN tunnel. The
     *            authentication method decides the number of input items on the
     *            screen. It could be just a password, or an user ID and a
     *            password.
     */
    public VpnLoginModel(int authMethod) {
        super("VpnLogin");

        // Any value other than the two known methods falls back to USERNAME_PASSWORD, so an
        // unexpected method still gets both boxes.
        if (authMethod != USERNAME_PASSWORD && authMethod != PASSWORD_ONLY) {
            this.authMethod = USERNAME_PASSWORD;
        } else {
            this.authMethod = authMethod;
        }

        this.setFocusElement("LIST");
		
	// Published at construction, so getInstance() returns this screen even before initialize() has
	// run; dispose() clears it.
	_instance = this;
    }

    /* A singleton pattern */
    private static VpnLoginModel _instance = null;

    public static VpnLoginModel getInstance() {
        return _instance;
    }

    protected void initialize() {
        this.setTitle(Vpn.isChangingCredential ? PhraseTags.getPhraseText(4254) : PhraseTags.getPhraseText(1126));
        List itemList = new DoublyLinkedList();
        // Edit numbers follow display order. With both boxes the user ID gets 0 and the password
        // 1; with PASSWORD_ONLY the password gets 0.
        int editingNumber = 0;
        
        if (this.authMethod == USERNAME_PASSWORD) {
            this.userIDItem = (InputItemModel) this.createInputItem(
                    "vpnloginid", editingNumber++, PhraseTags.getPhraseText(1245),
                    "", "device.vpn.username", true, true, "a");
            this.userIDItem.setAllowedMaxChars(VPN_USERID_MAX_LENGTH);
            // The cached copy starts from the box's initial data, so inputTextChanged only reports
            // a change when the text really differs.
            this.userID = this.userIDItem.getDataString();
            itemList.add(this.userIDItem);
        }

        this.passwordItem = (InputItemModel) this.createInputItem(
                "vpnloginpw", editingNumber++, PhraseTags.getPhraseText(504),
                "", "device.vpn.passwd", true, true, "password|a");
        this.password = this.passwordItem.getDataString();
        this.passwordItem.setAllowedMaxChars(VPN_PASSWORD_MAX_LENGTH);

        itemList.add(this.passwordItem);
        updateListEditable(itemList);
        this.setMenuItems(itemList);
        // Captured at setup and static. dispose() cancels the attempt only if back was allowed
        // here and no BACK press has already cancelled since.
        toBeCanceled = isBackEnabled();
        // The feature set depends on the selected box and the show/hide state, so it is rebuilt
        // here and after every toggle or clear.
        setDynamicFeatures(getFeatures());
    }

    protected void activated(int type) {
        super.activated(type);
        
        // Text input opens on the selected entry as soon as the screen is active; that entry is
        // cast to InputItemModel.
        SLInputProxy.getInstance(this.getApplicationProxy().getAppName())
                .enterInputMode((InputItemModel)this.getSelectedEntry(), this, this.getApplicationProxy());
    }

	
    protected void dispose() {
	
	// Back must still be allowed now, and the static flag must still be set. A BACK press clears
	// it after cancelling, so the VPN is not cancelled a second time here.
	if(isBackEnabled() && toBeCanceled){
		   /*
		    *  If we are on Progress Screen and back Feature is enabled, stop connection attempt before cancelling VPN
		    *  e.g. User is trying to change wrong credential. Stop Connection attempt in that screen
		    */
		    if(connectingScreenShowing) {
		    	Vpn.userInitiateCancel = true;
		    	stopConnectionAttempt();
		    }
		    
		    /*
		     * After this, Vpn will identify if it is changing credential or cancelling VPN attempt.
		     */	   
            Vpn.getInstance().cancel();
            // The flag is static, so it is reset to stop a later disposal from cancelling again.
            toBeCanceled=false;
        
	}
        super.dispose();
	// Cleared after super.dispose(); getInstance() returns null until another screen is
	// constructed.
	_instance = null;
    }

    /**
     * Returns the features for this model
     * 
     */
    protected Feature[] getFeatures() {
	// Slot 0 holds show/hide password, 1 apply, 2 the item's own feature and 3 back. A null slot
	// means that feature is absent: slot 0 in touch layouts or when the user ID box is selected,
	// slot 3 when back is not allowed.
	Feature[] features = new Feature[4];
	ListItemModel liModel = (ListItemModel) getSelectedEntry();
	//hide/show password should not be available in the touch UI layout
	if (!DeviceUI.isTouchUILayout()) {
		if (liModel.getId().equals("vpnloginpw")) {
			// The feature offers the opposite of the current state: HIDE_PASSWORD while the
			// password is shown.
			if(showPWD)
		    	features[0] = Features.createApplicationFeature(
		    				Features.HIDE_PASSWORD, 0);
		    else
		    	features[0] = Features.createApplicationFeature(
						Features.SHOW_PASSWORD, 0);
		}
	}
	
	features[1] = applyFeature;
	features[2] = getFeatureByItem((InputItemModel) getSelectedEntry());
	features[3] = isBackEnabled() ? backFeature : null ;
	return features;
    }

    /**
     * Creates the corner keys for this model
     */
    public void createCornerKeys() {
        // An empty label leaves the left corner key blank when back is not allowed.
        cornerKey = new CornerKeyModel(isBackEnabled()?"back":"","apply", "");
    }

    /**
     *  If Vpn is changing credential,  back should be enabled.
     *  If this is the first time the credential screen shows, back should only be enabled 
     *  if autoVPN check box is not checked.
     */
    private boolean isBackEnabled(){
		return Vpn.isChangingCredential
				|| !((BooleanProperty) getProperty("device.settings.config.vpngroup.autonetdetect"))
						.getValue();
	}
    
    /**
     * Validates input fields to ensure username and/or password are not empty
     * 
     * @return true if not empty, false if empty
     */
    private boolean validateInput() {
        String errorMessage = "";
        // Only the first missing field is reported, so an empty user ID hides an empty password
        // and at most one toast appears.
        if(this.authMethod == USERNAME_PASSWORD && this.userID.length() == 0) {
        	errorMessage = PhraseTags.getPhraseText(8037);
        }
        if(errorMessage.length() == 0 && this.password.length() == 0) {
        	errorMessage = PhraseTags.getPhraseText(8038);
        }
        
        if(errorMessage.length() > 0) {
        	this.displayErrorToast(errorMessage, 3000);
        	return false;
        }
        
        return true;
    }

    /**
     * Processing apply method, saves the entered credentials and applies the
     * changes
     * 
     */
    protected void processApply() {
    	// Credentials reach the properties and the VPN client before the base apply runs.
    	saveVpnCrendentials();
        doProcessApply();
        canRemoveMe = false;
    }
    
    private void saveVpnCrendentials(){
    	   StringProperty p;
    	    if (this.authMethod == USERNAME_PASSWORD) {
    	        p = (StringProperty) getProperty("device.vpn.username");
    	        // Any pending provisional value is dropped so the text cached from this screen is
    	        // what gets stored.
    	        p.getProvisionalIF().revertProvisionalValue();
    	        p.setValue(this.userID);
    	        Vpn.vpnJni.setVpnClientUserId(this.userID);
    	    }

    	    p = (StringProperty) getProperty("device.vpn.passwd");
	    p.getProvisionalIF().revertProvisionalValue();
    	    p.setValue(this.password);
    	    // Both values are handed to the client before saveVpnClientConfiguration(). With
    	    // PASSWORD_ONLY the client user ID is left as it was.
    	    Vpn.vpnJni.setVpnClientPassword(this.password);
	    Vpn.vpnJni.saveVpnClientConfiguration();
    }

    /**
     * Feature handler for 'apply' event, calls processApply as well as
     * displaying a connecting status screen
     * 
     * Feature handler for 'cancel' event, calls stopConnectionAttempt to stop attempt at connecting
     * 
     * Feature handler for 'back' event, cancels the VPN attempt
     * 
     * Feature handler for 'show/hide password' events, toggles the password visibility
     * 
     */

    protected void featureInvoked(Feature fea, int eventType) {
        if (fea.getData().equals(Features.APPLY)) {
            // When a required field is empty, apply stops here: nothing is saved and no connecting
            // screen appears.
            if(!validateInput())
                return ;
            
            // Order: save, show the connecting screen, then clear userInitiateCancel so a cancel
            // from an earlier attempt does not block this retry.
            processApply();
            displayConnectingScreen();
            //if user is clicked apply it will retry even if cancel is initiated
            Vpn.userInitiateCancel = false;
            
            VpnStateProperty prop = (VpnStateProperty) getProperty("device.vpn.state");
            if (Vpn.isChangingCredential) {
            	// While changing credentials in state 4 or 5 the open tunnel is closed so the new
            	// credentials take effect. In any other state the change flag is dropped at once.
            	if(prop.getValue() == 5 || prop.getValue() == 4) {
            		// disconnect VPN when onscreen credential is entered 
            		VpnNotificationHandler.handleCloseTunnel("VPN disconnected by user");
            	}
            	else {
            		Vpn.isChangingCredential = false; // wait until state is Disconnect if not connected to VPN
            	}
            } else {
                VpnStateHandler.handleVPN_CONNECTING_STATE();
            }
        } else if (fea.getData().equals(Features.CANCEL)) {
        	// Cancel acts only while the connecting screen is up; otherwise it does nothing.
        	if(connectingScreenShowing) {
        		Vpn.userInitiateCancel = true;
        		stopConnectionAttempt();
        	}	
        }else if (fea.getData().equals(Features.BACK)) {
        	Vpn.getInstance().cancel();
        	// Cleared so dispose() does not cancel a second time.
        	toBeCanceled=false;
        }else if (fea.getData().equals(Features.HIDE_PASSWORD)
        		|| fea.getData().equals(Features.SHOW_PASSWORD)) {
        	processShowHidePWD();
        } else {
            super.featureInvoked(fea, eventType);
        }
    }
    /**
     * Action handler for the selection of show/Hide password menu in Advanced Features menu.
     *
     */
     
    private void processShowHidePWD(){
    	ListItemModel liModel = (ListItemModel) getSelectedEntry();
    	if (liModel.getId().equals("vpnloginpw")) {
    		// The input flags hold the visibility state: "password|a" masks the text and "a" shows
    		// it. showPWD mirrors this for getFeatures().
    		if(passwordItem.getInputFlags().equals("password|a")) {
    			showPWD = true;
    			passwordItem.setInputFlags("a");
    	    }
    		else {
    			showPWD = false;
    			passwordItem.setInputFlags("password|a");
    		}
    		// Redraw and rebuild the features so the menu now offers the opposite action.
    		notifyUpdateToView(8);
    		setDynamicFeatures(getFeatures());
    	}
    } 
    /*
     * Presents the user with a Connecting screen
     */

    private void displayConnectingScreen() {
        Vpn.updateVpnUIState(4);
        // dispose() and CANCEL read this flag to decide whether a connection attempt must be
        // stopped.
        connectingScreenShowing = true;
    }

    /**
     * Handler for disconnecting ongoing connection attempt
     */
    private void stopConnectionAttempt() {
    	// Cleared before acting, so a later CANCEL or dispose() does not stop the same attempt
    	// again.
    	connectingScreenShowing = false;
        VpnStateProperty prop = (VpnStateProperty) getProperty("device.vpn.state");
        // In state 4 or 5 the stored password is emptied before the tunnel closes. In other states
        // only the UI state changes.
        if(prop.getValue() == 5 || prop.getValue() == 4) {
        	((StringProperty) getProperty("device.vpn.passwd")).setValue("");
        	VpnNotificationHandler.handleCloseTunnel("VPN disconnected by user");
        }
        else {       
        	Vpn.updateVpnUIState(8);
        }
    }

    /**
     * Clears the contents of the password field
     *
     */
    public void clearPassword() {
        this.passwordItem.setData("");
        this.password = "";
        setDynamicFeatures(this.getFeatures());
    }
    
    public void inputTextChanged( String newText ) {    	    	
    	// Backspace is enabled only while the active box has text.
    	bkspFeature.setEnabled(newText.length() > 0);
    	
    	boolean changed = false;
    	
    	// newText is only the active box's text, so both boxes are compared with their cached
    	// copies. Retyping identical text therefore leaves the model unmodified.
    	if(this.authMethod == USERNAME_PASSWORD && !this.userID.equals(this.userIDItem.getDataString())) {
    		this.userID = this.userIDItem.getDataString();
    		changed = true;
    	}
    	
    	if(!this.password.equals(this.passwordItem.getDataString())) {
    		this.password = this.passwordItem.getDataString();
    		changed = true;
    	}
    	
    	if(changed) {
    		this.setModified(true);
    	}
    }
}
