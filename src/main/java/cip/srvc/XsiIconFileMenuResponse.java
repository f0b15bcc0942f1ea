package cip.srvc;

import cip.app.Feature;
import cip.app.State;
import cip.comp.ListItemModel;
import cip.go4.Features;
import cip.http.HttpClientResponse;
import cip.logger.Level;
import cip.push.UriRegistry;
import cip.util.ListIterator;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlIconFileItemElement;
import cip.xsi.XmlIconFileMenuObject;
import cip.xsi.XmlIconMenuItemElement;
import cip.xsi.XmlTitleElement;

/**
 * A specialized form of menu list component that displays menu items identical to
 * an XsiMenuResponse but also offers one icon per item.  The icons are given as
 * urls; icons behind http(s) urls are downloaded as image files, all others are
 * registered directly with the icon factory.
 * <P>
 * The menu can be navigated by scrolling and selecting items.  Selecting an item
 * runs the macro stored in its data: http(s) uris are requested, all other uris
 * are executed through the uri registry.
 */
final class XsiIconFileMenuResponse extends XsiResponseAdapter implements MenuIF {
    /** menu list */
    private XmlIconMenuItemElement [] menuItems;
    /** icon file items to deliver to client*/
    private FileGraphicItem [] graphicFileItem = new FileGraphicItem [0]; 
    private MenuIF menuResponse = MenuResponse.NULL_MENU_RESPONSE;
    
    /** invalid icon index */
    private static final int NO_ICON_INDEX = -1;
    /** icon items with their urls */
    private final XmlIconFileItemElement [] icons;
    /** icon registry*/
    private final XsiMenuIconFactory iconFactory = new XsiMenuIconFactory();
    /** index of the next icon to process */
    private int iconRequested = 0;
    /** total number of icons in the response */
    private int totalIconCount = 0;
    /** icon index given by the title element */
    private int stateIconIndex = NO_ICON_INDEX;
    
    /** title */
    private String title;
    /** prompt */
    private String prompt;
    private String iconResourcePrefix = "Resource:"; 
    /**
     * Constructor; creates an XSI menu response object from an XML response.
     * 
     * @param requestor the xsi requestor object
     * @param response the http client response object containing the servers reply
     * @param object the resulting xsi display object, parsed from the servers reply
     */
    XsiIconFileMenuResponse (XsiRequestor requestor,
			 HttpClientResponse response, 
			 XmlDisplayableObject object) {
	super (requestor,response,object);
	XmlIconFileMenuObject fileMenuObject = (XmlIconFileMenuObject)object;
	title = fileMenuObject.getTitle();
	prompt = fileMenuObject.getPrompt();
	menuItems = fileMenuObject.getMenuItems();
	icons = fileMenuObject.getIconItems();
	// One FileGraphicItem per icon, at the same index as in icons, so httpRsp and dispose can
	// address both by one index.
	graphicFileItem = new FileGraphicItem [icons.length];
	totalIconCount = icons.length;
	for (int i = 0; i < totalIconCount; i++)
		graphicFileItem[i] = new FileGraphicItem();
	XmlTitleElement titleRef = object.getTitleElement();
        if (null != titleRef) {
        	Integer iconIndex = titleRef.getIconIndex();
        	// Without an icon index on the title, stateIconIndex stays NO_ICON_INDEX.
        	if (null != iconIndex)
        		stateIconIndex = iconIndex.intValue();
        }
    }
    /**
     * Get the next icon from the server, if any still in the
     * icon collection, and add it to the map of icons necessary
     * for rendering this list item.
     *
     * @return true if an http request for an icon was started, false
     *      if all the icons in the response have been handled
     * @see #iconRequested
     */
    private boolean downloadIcon()
    {
		// determine if the code supports this, otherwise icons are ignored,
		// the listitems will eventually contain blank items
		if (XsiCapabilities.supportsIcons())
		{
		    // Icons are handled one at a time in array order. A non-http icon is registered at
		    // once and the loop moves on. An http icon ends the loop until httpRsp advances
		    // iconRequested. When approveRsp is false, no further icon is started.
		    while (iconRequested < totalIconCount && approveRsp)
		    {
		    	String iconUrl = this.icons[iconRequested].getUrl();
		    	// determine if this requires an http request or not
				int iconIndex = this.icons[iconRequested].getIndex();
			    // Only the lower-case scheme prefix is checked; any other url goes to addIcon
			    // without a request.
			    if (iconUrl.startsWith("http:") || iconUrl.startsWith("https:"))
			    {
			    	// execute the http request; all further processing occurs within httpRsp
					makeHttpRequest (new Url (iconUrl), false, false);
					// iconRequested is not advanced here. httpRsp advances it once the reply
					// arrives, so the same icon is not requested again in the meantime.
					return true;
			    }	
			    else
			    {
			    	iconFactory.addIcon(iconIndex,iconUrl);
					iconRequested++;
				}
		    }
		}
		// Also reached when icons are unsupported, so processResponse then finishes the list
		// straight away.
		return false;
    }

    /**
     * If an icon is being downloaded, add the received image (or the broken
     * icon) to the icon table, increment the iconRequested index count and
     * process the response again; otherwise pass the response on.
     */
    @Override
    public void httpRsp (HttpClientResponse response)
    {
		// Replies arriving after every icon is handled, or while icons are unsupported or
		// approveRsp is false, are ordinary replies and go to the superclass.
		if (!XsiCapabilities.supportsIcons() || iconRequested >= totalIconCount || !approveRsp)
		    super.httpRsp (response);
		else
		{
			// A failed image still gets a table entry, "iconBroken", so each downloaded index ends
			// up in the table.
			if (graphicFileItem[iconRequested].processPngFile(response)) {			
				int iconIndex = icons[iconRequested].getIndex();
				String iconAddress = graphicFileItem[iconRequested].getValidImageFile();	    
				iconFactory.addIcon2Table(iconIndex,iconAddress);
			}else {
				iconFactory.addIcon2Table(icons[iconRequested].getIndex(), "iconBroken");
			}
		    // Advance before re-entering processResponse. iconRequested is now above 0, so the
		    // one-time setup is skipped and downloadIcon resumes at the next icon.
		    iconRequested++;
		    processResponse();
		}
    }


    /**
     * Get the response type that can be handled via the associated visitor method
     *
     * @return the response type
     */
    public int getResponseType ()
    {
        return 11;
    }
    
    /**
     * Process the response, if there are icons that need to be downloaded
     * then return, when they are done being downloaded then the icons will
     * have been added to the hash table.  The table can then be used
     * to add the proper icon to the icon url of the list items.
     */
    @Override
    protected void processResponse()
    {
	// Setup runs only on the first pass. Later passes come from httpRsp with iconRequested above
	// 0.
	if (iconRequested == 0) {
		// initialize it prior to list instantiation
		XsiMenuIconFactory.register(iconFactory);
		// A menu set earlier through setMenuReference is kept. A new one is built only while the
		// placeholder is still in place.
		if (menuResponse == MenuResponse.NULL_MENU_RESPONSE)
		{
		    XmlIconFileMenuObject xsiDispObject = (XmlIconFileMenuObject)this.xsiDispObject;
		    menuResponse = new MenuResponse(this.menuItems, xsiDispObject.getTitle(), xsiDispObject.getPrompt(), this);
		    menuResponse.initialize();
		}
		setData(this);
	}
	if (!downloadIcon())
	{
	    // looks like all the work is done, add the icons to the listItems
		ListIterator iter = getList().listIterator();
		// i walks menuItems in step with the list, so item i of the list takes its icon index from
		// menuItems[i].
		int i = 0;
		// startRefresh and lastRefresh hold the first and last changed item index, with -1 meaning
		// none changed. Example: items 2 and 5 change, so updateListItems(2, 5) is called, which
		// also covers 3 and 4.
		int startRefresh = -1;
		int lastRefresh = -1;
		while (iter.hasNext())
		{
		    XsiMenuListItemModel lim = (XsiMenuListItemModel) iter.next();
		    State s = null;
		    s = XsiMenuIconFactory.getState(menuItems[i].getIconIndex());
		    // An item whose state already equals the icon state id is skipped, so repeated passes
		    // do not touch it again.
		    if (s != null && lim.getState() != s.getId()) {;
		    	lim.setState(s.getId());
		    	String iconAddress = (String)iconFactory.getIcon(s);
		    	// Only an item without an icon gets one; an icon already set is kept.
		    	if (lim.getIcon().equals("")) {
		    		lim.setIcon(iconAddress);
		    		// Only "iconBroken" and addresses not starting with "icon" are counted for the
		    		// refresh range.
		    		if (iconAddress.equals("iconBroken") || !iconAddress.startsWith("icon")) {
		    			if (startRefresh == -1)
		    				startRefresh = lim.getIndex();
		    			lastRefresh = lim.getIndex();
		    		}
		    	}
		    }
		    i++;
		}
		if (startRefresh != -1) {
    		if (startRefresh == lastRefresh)
    			updateListItem(startRefresh);
    		else
    			updateListItems(startRefresh, lastRefresh);
		}
		// Final setup runs only after downloadIcon reports that every icon has been handled.
		setDefaultFeatures(getDefaultFeatures());
		super.processResponse();
		startRefreshTimer();
	}	
    }

    /** initialize; passes call off to menu response
     * @see MenuIF#initialize
     */
    public void initialize() {
        menuResponse.initialize();
    }

    /** 
     * destroy this service object
     */
    public void dispose()
    {
    	for (int i = 0; i < totalIconCount; i++) {
    		if (null != graphicFileItem[i])
    			graphicFileItem[i].deleteImageFile();
    	}
    	menuResponse.dispose();
	    this.iconFactory.dispose();
  	    super.dispose();
    }
    
    /** activate; passes call off to menu response.
     * @see MenuIF#activate
     */
    public void activate (int flags) {
    	menuResponse.activate(flags);
    }

    /** getActivatedItem; returns activated list item model
     * @see MenuIF#getActivatedItem
     */
    public ListItemModel getActivatedItem() {
    	return menuResponse.getActivatedItem();
    }

    /** menuFeatureInvoked; passes call off to menu response
     * @see MenuIF#menuFeatureInvoked
     */
    public boolean menuFeatureInvoked(Feature feature, int id) {
        return menuResponse.menuFeatureInvoked(feature, id);
    }

    /** Callback notification that a child object was removed.
     * 
     * @param requestId the request id of the removed child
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

    /** process a feature
     * @see MenuIF#featureInvoked
     */
    void featureInvoked (Feature feature, int featureId) {
	   Object data = feature.getData();
	   
	   // Only SELECT runs the item's macro. Every other feature first deletes the downloaded icon
	   // files.
	   if (data.equals(Features.SELECT)) {
	    	ListItemModel lim = 
		      (ListItemModel)get(getSelectedIndex());
		      if (lim != null) {
		    	  String macro = (String)lim.getData();
		    	  // An empty macro does nothing.
		    	  if (macro.equals("")) return;
		    	  // construct an XsiMacro object to parse and validate user's macro
		    	  // specification
		    	  XsiMacro xsiMacro = new XsiMacro(macro);
		    	  if (!xsiMacro.isValid()) {
					if (TraceDefaults.checkLevel(Level.WARN)) {
					    TraceDefaults.traceInterface.warn(getClass().getName(), 
										    "XsiIconFileMenuResponse::featureInvoked", 
										    "Macro:("+macro+")is INVALID"+")\n");
					}
				        return;
				      }
				      // only the uris of the macro are handled here
				      java.util.ListIterator iter = xsiMacro.getUriList().listIterator();
				      while (iter.hasNext()) {
						  String uri = (String)iter.next();
						  // Uris run in list order. Http(s) uris become requests of this response;
						  // all others go to UriRegistry.
						  if (uri.startsWith("http:") || uri.startsWith("https:")) 
						      makeHttpRequest(uri);
						  else
						      UriRegistry.executeUri(uri);
				      }
	    }
	}
	else 
	{
        //delete icon files when menu is canceled or another feature is invoked
        for (int i = 0; i < totalIconCount; i++) {
        	graphicFileItem[i].deleteImageFile();
        }
	    // A replacement child does not remove itself on CANCEL. The feature still reaches the
	    // superclass in every case.
	    if (data.equals(Features.CANCEL) && !isReplacementChild)
	    {
		    setData(null);
		    sendRemoveMeEvent();
	    }
	    super.featureInvoked (feature, featureId);
	}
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
