package cip.srvc;

import cip.comp.ListItemModel;
import cip.go4.Features;
import cip.http.HttpClientResponse;
import cip.logger.Level;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlMenuItemElement;
import cip.xsi.XmlMenuObject;

import java.util.ListIterator;

final class XsiMenuResponse extends XsiResponseAdapter implements MenuIF {
	private ListItemModel activatedItem;
	private MenuIF menuResponse = MenuResponse.NULL_MENU_RESPONSE;
	//is there at least one dialable uri in the menu? If so, set the dial feature
	private boolean hasDialableMenuItem = false;
	
	/**
	 * Constructor
	 * @param request
	 * @param response
	 * @param xsiDispObj
	 */
	XsiMenuResponse(XsiRequestor request, HttpClientResponse response, XmlDisplayableObject xsiDispObj) { 
		super(request, response,xsiDispObj);
	}
	
	/**
	 * getResponseType
	 * @return the response type of a menu
	 */
	public int getResponseType() { return 5; } 

	/**
	 * process Response
	 */
	void processResponse() {	
		XmlMenuObject xsiDispObject = (XmlMenuObject)this.xsiDispObject;
		// The menu is built only once. dispose() resets it to NULL_MENU_RESPONSE, so the next call
		// rebuilds it, and a reference set through setMenuReference is never rebuilt here.
		if (menuResponse.equals(MenuResponse.NULL_MENU_RESPONSE)) {
			XmlMenuItemElement[] menuItemArray = xsiDispObject.getMenuItems();
			for(int i=0; i<menuItemArray.length; i++) {
				// This uses the base rule on purpose. The override depends on the selected item,
				// which only has meaning once the menu exists.
				if(super.isDialableUri(menuItemArray[i].getUrl())) {
					hasDialableMenuItem = true;
				}
			}
			menuResponse = new cip.srvc.MenuResponse(menuItemArray, xsiDispObject.getTitle(),
					xsiDispObject.getPrompt(), this);
			menuResponse.initialize();
		}
		cip.app.Feature[] features = getDefaultFeatures();
		// The dial feature in slot 1 is enabled only on devices without touch input, and only when
		// the selected item is dialable.
		if(hasDialableMenuItem && !cip.cfg.DeviceInputCapabilities.supportsTouch()) {
			if(isMenuDialable((ListItemModel)get(getSelectedIndex()))) {
				features[1].setEnabled(callFeaturesEnabled.getValue());
			}
		}
		// Slot 2 is set on every pass, so moving off a call history item removes the Clear
		// feature.
		if(isCallHistoryMenuItem((ListItemModel)get(getSelectedIndex()))) {
			features[2] = cip.go4.Features.createApplicationFeature(cip.go4.Features.CLEAR);
		}
		else {
			features[2] = null;
		}
		setDefaultFeatures(features);
		super.processResponse();
	}
	/**
	 * This method overrides the super class method. 
	 * When the selected menu item is dialable, a macro that contains
	 * a SoftKey:Select uri is treated as dialable.
	 * @param uri String
	 * @return boolean
	 */
	protected boolean isDialableUri(String uri) {
		if(isMenuDialable((ListItemModel)get(getSelectedIndex()))) {
			if(uri.equals("")) return false;
			XsiMacro macro = new XsiMacro(uri);
			if(!macro.isValid()) return false;
			ListIterator iterator = macro.getUriList().listIterator();
			while(iterator.hasNext()) {
				String _uri = (String)iterator.next();
				// This matches only the exact uri "SoftKey:Select". "SoftKey:Selected" does not
				// match.
				if(_uri.startsWith("SoftKey:") && 
						(_uri.substring("SoftKey:".length(), _uri.length())).equals("Select")) {
					return true;
				}
			}
		}
		return super.isDialableUri(uri);
	}
	/**
	 * XSIMenu specific isDialableUri
	 * @param menuItem
	 * @return boolean
	 */
	protected boolean isMenuDialable(ListItemModel menuItem) {
		// While the scan in processResponse has found no dialable item, this is false for every
		// item.
		if(menuItem == null || !hasDialableMenuItem) {
			return false;
		}
		// The item data is assumed to be a String.
		return super.isDialableUri((String)menuItem.getData());
	}
	
	/**
	 * Check if this is a menu item that reveals call history information and thus supports a
	 * clear call history action
	 * @param menuItem
	 * @return
	 */
	private final boolean isCallHistoryMenuItem(ListItemModel menuItem) {
		if(!(menuItem==null) && menuItem.getData() instanceof String) {
			String menuItemURI = (String)menuItem.getData();
			if(menuItemURI.startsWith("Application:")) { //is the menu item an application?
				// IntercomCalls counts only on devices whose lines support intercom.
				if(menuItemURI.equals("Application:Cisco/MissedCalls") || 
						menuItemURI.equals("Application:Cisco/ReceivedCalls") || 
						menuItemURI.equals("Application:Cisco/PlacedCalls") || 
				 (menuItemURI.equals("Application:Cisco/IntercomCalls") && cip.cfg.DeviceLines.supportsIntercom())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * menuFeatureInvoked
	 */
	public boolean menuFeatureInvoked(cip.app.Feature feature, int key) {
		return menuResponse.menuFeatureInvoked(feature, key); 
	}
	
	void featureInvoked(cip.app.Feature feature, int key) { 
		if (feature.getData().equals(Features.SELECT)){
			activatedItem = (ListItemModel)get(getSelectedIndex()); 
			if(activatedItem != null) {
				String uriString = activatedItem.getData().toString();
				if(uriString.equals("")) return;
				XsiMacro macro = new XsiMacro(uriString);
				if(!macro.isValid()) {
					if (TraceDefaults.checkLevel(Level.WARN)) TraceDefaults.traceInterface.warn(getClass().getName(),"?",
							"Macro:("+uriString+")is "+ "INVALID" + ")"+"\n");                
					return;
				}
				ListIterator iterator = macro.getUriList().listIterator();
				// Each uri of the macro runs in order. An http or https uri is fetched, a dial
				// type uri is fired, and anything else goes to the registry.
				while(iterator.hasNext()) {
					String _uri = (String)iterator.next();
					if(_uri.startsWith("http:") || _uri.startsWith("https:")) {
						makeHttpRequest(_uri);
					} else if(containsDialUri(_uri)) {
						uriFired(_uri, null);
					} else {
						cip.push.UriRegistry.executeUri(_uri);
					}
				}
			}
		} else {
			super.featureInvoked(feature, key);
		}
	}
	
	/**
	 * initialize
	 * @see cip.srvc.MenuIF#initialize()
	 */
	public void initialize() { 
		// The menu is initialized before the superclass.
		menuResponse.initialize();
		super.initialize();
	}
	
	/**
	 * dispose
	 */
	public void dispose() { 
		menuResponse.dispose();
		menuResponse = MenuResponse.NULL_MENU_RESPONSE;
		super.dispose();
	}

	/**
	 * Activate
	 * @see cip.srvc.MenuIF#activate(int)
	 */
	public void activate(int keyCode) { 
			menuResponse.activate(keyCode); 
	}
	
	/**
	 * getActivatedItem
	 * @see cip.srvc.MenuIF#getActivatedItem()
	 */
	public ListItemModel getActivatedItem() { 
		return menuResponse.getActivatedItem(); 
	}
	
	/**
	 * childRemoved
	 * @see cip.srvc.MenuIF#childRemoved(String)
	 */
	public void childRemoved(String url) {
			menuResponse.childRemoved(url); 
	}
	
	/**
	* Checks whether the uri is one of the dial type uris
	* (Dial, EditDial, DialLine or SendDigits).
	* @param uriString
	* @return
	*/
	public static final boolean containsDialUri(String uriString){
		// Each prefix includes its colon, so a bare "Dial" does not match.
		if(uriString.startsWith("Dial:")||uriString.startsWith("EditDial:") ||
				uriString.startsWith("DialLine:") || uriString.startsWith("SendDigits:")) {
			return true;
		}
		return false;
	}
	
	/**
	* Refreshes the dynamic features when the menu has a dialable item,
	* then passes the selection on to the menu.
	*/
	public void onItemSelected(Object item) {
		if(hasDialableMenuItem) {
			// The features are refreshed before the menu sees the new selection.
			setDynamicFeatures(getFeatures());
		}
		menuResponse.onItemSelected(item);
	}
	
	public void setMenuReference(MenuResponse menuResponse){
		this.menuResponse = menuResponse;
	}
}
