package cip.srvc;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.go4.Features;
import cip.http.HttpClientResponse;
import cip.logger.Level;
import cip.push.UriRegistry;
import cip.xml.HexByteArrayValue;
import cip.xml.XmlGraphicItem;
import cip.xml.XmlParserException;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlIconItemElement;
import cip.xsi.XmlIconMenuItemElement;
import cip.xsi.XmlIconMenuObject;

import java.util.ListIterator;
import java.util.UUID;
import java.util.Vector;

/**
 * A specialized form of menu list component that displays menu items identical to
 * an XsiMenuResponse but also offers one icon per item.  The icons are delivered
 * from the server as pixel data in the response and are displayed for the
 * duration of time the menu is displayed.
 * <P>
 * The menu can be navigated by scrolling and selecting items.  Selecting an item
 * runs the macro stored in its data: http(s) uris are requested, all other uris
 * are executed through the uri registry.
 */
final class XsiIconMenuResponse extends XsiResponseAdapter implements MenuIF {
    /** menu */
    private MenuIF menuResponse = MenuResponse.NULL_MENU_RESPONSE;
    
    /** icon registry*/
    private final XsiMenuIconFactory iconFactory = new XsiMenuIconFactory();

    private boolean iconsCreated = false;

    /**
     * Constructor; creates an XSI menu response object from an XML response.
     * 
     * @param requestor the xsi requestor object
     * @param response the http client response object containing the servers reply
     * @param object the resulting xsi display object, parsed from the servers reply
     */
    XsiIconMenuResponse (XsiRequestor requestor,
			 HttpClientResponse response, 
			 XmlDisplayableObject object) {
	super (requestor,response,object);
    }

    /** 
     * Return an integer to identify yourself to a responce visitor.
     * 
     * @return the response type
     */
    public int getResponseType () {
        return 4;
    }

    /**
     * Process the response; creates the icons once and builds the menu
     * list from the menu items.
     */
    void processResponse () {
    	XmlIconMenuObject xsiDispObject = (XmlIconMenuObject) this.xsiDispObject;
		XmlIconItemElement[] iconItems = xsiDispObject.getIconItems();
        // initialize it prior to list instantiation
        XsiMenuIconFactory.register(iconFactory);
		// iconsCreated limits icon creation to one pass even when processResponse runs again.
		// dispose resets it.
		if (!iconsCreated && XsiCapabilities.supportsIcons()) {
			
			int totalCnt = iconItems.length;
			Vector<XsiGraphicItem> images = new Vector<XsiGraphicItem>(totalCnt);
			for (int i = 0; i < totalCnt; i++) {
				int iconIndex = iconItems[i].getIndex();
	 
				try {
                    int width = iconItems[i].getWidth();
                    int height = iconItems[i].getHeight();
                    int depth = iconItems[i].getDepth();
                    // encode the icon pixels as hex data for the client
                    String hexData = HexByteArrayValue.encode(new XmlGraphicItem(width,height,depth, iconItems[i].getData()).bitStream);

    				// Each icon gets a fresh random id. The same "iconId" + id string goes to the
    				// image and to the icon table, so both refer to one icon.
    				String id = UUID.randomUUID().toString();
    				images.add(new XsiGraphicItem(width,height,depth,hexData,iconIndex, "iconId" + id));

                    // An icon with empty hex data is still sent as an image, but its index maps to
                    // "iconBroken" in the table.
                    if (hexData.equals("")){
                       iconFactory.addIcon2Table(iconIndex,"iconBroken");
                    }else{
                       iconFactory.addIcon2Table(iconIndex,"iconId" + id);
                    }

		    			    
				}catch(XmlParserException e) {
				    // A parse failure skips only this icon. It gets no image and no table entry,
				    // and the loop goes on with the next one.
				    if (TraceDefaults.checkLevel(Level.INFO)) {
	                        TraceDefaults.traceInterface.info("XsiIconMenuResponse", "XsiIconMenuResponse::processResponse", "XmlParserException, " + e.toString()); 
				    }
				}
			}

			iconsCreated = true;
			// All images are handed over together after the loop, including those with empty data.
			setImages(images);
			update(26);
			
		}
	
	
		// The menu is built once. A menu set through setMenuReference is kept.
		if (menuResponse == MenuResponse.NULL_MENU_RESPONSE) {
			XmlIconMenuObject xsiDispObject1 = (XmlIconMenuObject)this.xsiDispObject;		
			XmlIconMenuItemElement[] menuItems = xsiDispObject1.getMenuItems();
System.out.println("XsiIconMenuResponse processResponse getTitle= " + xsiDispObject1.getTitle());    
			menuResponse = new MenuResponse(menuItems, xsiDispObject1.getTitle(),xsiDispObject1.getPrompt(), this);
			menuResponse.initialize();
		}
	 setDefaultFeatures (getDefaultFeatures());
     super.processResponse ();
    }

    /** 
     * initialize; delgates to menu  (a list view component)
     */
    public void initialize() {
        menuResponse.initialize();
        super.initialize();
    }

    /**
     * destroy; delegates to list
     */
    public void dispose()
    {
	this.iconFactory.dispose();
	menuResponse.dispose();
	// Cleared so a later processResponse would create the icons again.
	iconsCreated = false;
  	super.dispose();
    }

    /** 
     * activate; delegates to menu  (a list view component)
     *
     * @param flags alternate activation information
     */
    public void activate (int flags) {
    	menuResponse.activate(flags);
    }

    /** 
     * get Activated item; delegates to menu  (a list view component)
     */
    public ListItemModel getActivatedItem() {
    	return menuResponse.getActivatedItem();
    }

    /** Callback notification that a child object was removed.
     * 
     * @param requestId the request id of the child
     */
    public void childRemoved (String requestId) {
    	// make sure the icon factory is registered again
        XsiMenuIconFactory.register(iconFactory);
        menuResponse.childRemoved(requestId);
    }

    /** 
     * Resume yourself (call after pauseMe())
     */	
    final void resumeMe () {
        super.resumeMe();
        // make sure the icon factory is registered
        XsiMenuIconFactory.register(iconFactory);
    }

    /**
     * menuFeatureInvoked; delegates to menu  (a list view component)
     */
    public boolean menuFeatureInvoked (Feature featureModel, int mode){
        return menuResponse.menuFeatureInvoked(featureModel, mode);
    }
    
    /**
     * Process a feature
     *
     * @param feature the feature
     * @param mode the mode
    */
    void featureInvoked (Feature feature, int mode) {
	if(feature.getData().equals(Features.SELECT)){
		ListItemModel lim = 
			(ListItemModel)get(getSelectedIndex());
		if (lim != null)
		{ 
			String macro = (String)lim.getData();
			// An empty macro does nothing.
			if (macro.equals(""))
				return;
			// construct an XsiMacro object to parse and validate user's macro
			// specification
			XsiMacro xsiMacro = new XsiMacro(macro);
			if (!xsiMacro.isValid())
			{
				if (TraceDefaults.checkLevel(Level.WARN))
					TraceDefaults.traceInterface.warn(getClass().getName(), 
						"XsiIconMenuResponse::featureInvoked", 
						"Macro:("+macro+")is INVALID"+")\n");
				return;
			}
			// only the uris of the macro are handled here
			ListIterator iter = xsiMacro.getUriList().listIterator();
			while (iter.hasNext())
			{
				String uri = (String)iter.next();
				// Uris run in list order. Http(s) uris become requests of this response; all
				// others go to UriRegistry.
				if (uri.startsWith("http:") || uri.startsWith("https:")) 
					makeHttpRequest(uri);
				else
					UriRegistry.executeUri(uri);
			}
		}
	}
	else super.featureInvoked (feature, mode);
    }

	/**
	 * A list item has been selected.
	 * 
	 * @param data the list item data
	 */
    public void onItemSelected(Object data) {
    	menuResponse.onItemSelected(data);
    }
    
	/**
	 * Sets a menu list object.
	 * 
	 */
    public void setMenuReference(MenuResponse menuResponse) {
    	this.menuResponse = menuResponse;
    }
}
