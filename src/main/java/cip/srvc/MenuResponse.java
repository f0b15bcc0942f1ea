package cip.srvc;

import cip.accessibility.VF_Service;
import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.State;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.ListItemModel;
import cip.go4.Features;
import cip.logger.Level;
import cip.push.UriRegistry;
import cip.sys.SystemManager;
import cip.util.List;
import cip.util.StringUtil;
import cip.xsi.NotifyUri;
import cip.xsi.XmlIconMenuItemElement;
import cip.xsi.XmlMenuItemElement;
import cip.xsi.XmlSoftKeyElement;

import java.util.Arrays;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Turns the menu choices into list items on the given XsiResponse, then routes item activation,
 * soft keys and focus changes to the URIs stored in each item's data.
 */
final class MenuResponse implements MenuIF
{
	/**
	 * Menu that does nothing
	 */
	static final MenuIF NULL_MENU_RESPONSE = new MenuIF()
	{
		public void activate(int index){}

		public ListItemModel getActivatedItem()
		{
			return null;
		}

		public void childRemoved(String lastChild){}

		public void initialize(){}

		public void dispose(){}

		public boolean menuFeatureInvoked(Feature selection, int passedIn)
		{
			return false;
		}

		public void onItemSelected(Object theObject){}

		public void setMenuReference(MenuResponse theObj){}
	};

	private ListItemModel activatedItem=null;
	
	private final XsiResponse theXsiResponse;

	/**
	 * Constant int signifies that the <CiscoIPPhoneImageItem /> does not have
	 * any icon index
	 */
	private static final int NO_ICON_INDEX = -1;

	/**
	 * This is image:// + xsi path where image will be
	 * e.g. image://xsi/Phone_iConRouting.png
	 */
	private static final String iconDataPath = "image://xsi/";

	/**
	 * qrc prefix for solving link to already copied ICON file.
	 */
	private static final String qrcIconPrefix = "qrc:";

	/**
	 * Each match deletes one character: newlines, returns and tabs vanish, and runs of spaces
	 * shrink to one, e.g. "a    b" becomes "a b".
	 */
	private static final String[] SHRINK_STR_ARRAY = {"\n","\r","\t","  "};
	
	/**
	 * Soft key URLs treated as per-item keys; getItemSoftkeys collects them and menuFeatureInvoked
	 * declines them.
	 */
	public String[] listItemSoftkeys = {"SoftKey:Select", "SoftKey:Dial","SoftKey:EditDial"};
	
	/**
	 * MenuResponse constructor that takes in respective elements from the MenuObject
	 * to render the model correctly
	 * @param menuChoices an XmlMenuItemElement[] 
	 */
	MenuResponse(final XmlMenuItemElement[] menuChoices, String title, String prompt, final XsiResponse theXsiResponse)
	{
		this.theXsiResponse = theXsiResponse;
		
		// Null when the device has no touch input; every item receives the same array.
		Feature[] itemSoftkeyFeatures = getItemSoftkeys(theXsiResponse);

		for(int i=0; i<menuChoices.length; i++) 
		{
			ListItemModel listItemModel;

			XmlMenuItemElement menuChoice = menuChoices[i];
			// Exact class match, so a subclass of XmlIconMenuItemElement is built as a plain menu
			// item.
			if(menuChoice.getClass() == XmlIconMenuItemElement.class)
			{
				int iconIndex = ((XmlIconMenuItemElement)menuChoice).getIconIndex();
				
				// An icon index of -1 or below means the item has no icon.
				if(XsiCapabilities.supportsIcons() && iconIndex > NO_ICON_INDEX)
				{
					State theState = XsiMenuIconFactory.getState(iconIndex);
					String iconPath = "";
					if (theState != null)
					{
						String icon = XsiMenuIconFactory.getFactory().getIcon(theState);
						// qrc icons are used as they are, others come from the IPMA raw data or the xsi image path
						if(icon != null  &&  icon.length() > 0)
						{
							iconPath = icon;
							if(icon.startsWith(qrcIconPrefix) == false)
							{
								iconPath = getIPMAStatusIcon(iconIndex);
								if(StringUtil.isEmpty(iconPath)) {
									iconPath = iconDataPath + icon;
								}
							}
						}
					}
					
					// With no state the id is -1, and the key carries the position, e.g.
					// "iconfile3".
					listItemModel = new XsiMenuListItemModel(
									(theState != null)? theState.getId() : -1,
									i,
									"iconfile" + i,
									menuChoice.getUrl(),
									menuChoice.getName(),
									iconPath,
									itemSoftkeyFeatures);
								
				}
				else
				{
					listItemModel = new XsiMenuListItemModel(NO_ICON_INDEX, i, "iconfile-none", menuChoice.getUrl(), menuChoice.getName(), "", itemSoftkeyFeatures);
				}
			}
			else
			{

				// Items holding a Dial:, DialLine: or SendDigits: URI keep their URL exactly as
				// given, with no placeholder substitution.
				if(containsDialUri(menuChoices[i].getUrl())){
					listItemModel = new XsiMenuListItemModel(
									i,
									menuChoices[i].getName(),
									menuChoices[i].getUrl(),
									menuChoices[i].getName(),
									"",
									itemSoftkeyFeatures);
				}else{
					
					String propName = menuChoices[i].getUrl();

					int dnIdx = propName.indexOf("#DEVICENAME#");
					
					int emccIdx = propName.indexOf("#EMCC#");
					
					// if both #DEVICENAME# and #EMCC# are present then we should do all the operations specified in the below mentioned if, hence checking both dnIdx and emccIdx
					if(dnIdx>0 || emccIdx>0)
					{
						TraceDefaults.traceInterface.warn(getClass().getName(), "?", "Check if #DEVICENAME# or #EMCC# is present in the URL\n");
						
						StringBuffer dn = new StringBuffer(propName);

						if(dnIdx>0) // #DEVICENAME# is present
						{
							dn.replace(dnIdx, (dnIdx+"#DEVICENAME#".length()), SystemManager.getPropertyManager().getProperty("device.settings.network.hostname").toString());
						}
						
						if(emccIdx>0) // #EMCC# is present
						{
							// The index is looked up again because replacing #DEVICENAME# with the
							// hostname shifts every later position, so emccIdx may no longer be
							// right.
							int emccPos = dn.indexOf("#EMCC#");
							
							dn.replace(emccPos, (emccPos+"#EMCC#".length()), "true");
						}
						
						// Items with substituted URLs get no item soft keys, and their names are
						// not shrunk.
						listItemModel = new XsiMenuListItemModel(NO_ICON_INDEX, menuChoices[i].getName(), dn.toString(), menuChoices[i].getName(), "");
					} 
					else 
					{
						listItemModel = new XsiMenuListItemModel(NO_ICON_INDEX, menuChoices[i].getName(), menuChoices[i].getUrl(), shrinkString(menuChoices[i].getName()), "", itemSoftkeyFeatures);
					}
					
				}
			}
			
			// Items are added in menu order, so list index i is menu choice i.
			theXsiResponse.add(listItemModel);
			
		}	//end for loop
		
		if (theXsiResponse instanceof MenuIF)
		{
			((MenuIF)theXsiResponse).setMenuReference(this);
		}

		theXsiResponse.setTitle(title);
		
		theXsiResponse.setPrompt(prompt);
		
		// The first item starts selected.
		theXsiResponse.setSelectedIndex(0);
	}
	
	/**
	* MenuResponse constructor that is used for creating a menu from an existing list.
	*
	*/
	MenuResponse(final List contents, final XsiResponse theXsiResponse)
	{
		this.theXsiResponse = theXsiResponse;
		
		theXsiResponse.setList(contents, false);
	}

	public void initialize(){}
	
	/**
	 * Clears the selection, the items and the dial string so the response holds nothing from this
	 * menu.
	 */
	public void dispose()
	{
		theXsiResponse.setSelectedIndex(-1);
		
		theXsiResponse.removeAllList();
		
		theXsiResponse.setDialString("");
		
	}

	/**
	 * Activates the item at the given index and fires the URIs of its macro
	 */
	public void activate(int index)
	{
		// An index outside the list is ignored, and the previously activated item is kept.
		List theList = theXsiResponse.getList();
		/**
		 * if the fired index is valid, remember the item and fire its URIs
		 */
		if(index >= 0 && index < theList.size())
		{
			ListItemModel listItem = (ListItemModel) theList.get(index);
			
			// The item is remembered even when its URI is empty or invalid.
			activatedItem = listItem;
			
			String uriPath = listItem.getData().toString();
			if(uriPath.equals(""))
			{
				return;
			}

			/**
			 * parse for valid URIs
			 */
			XsiMacro tempMacro = new XsiMacro(uriPath);

			if(tempMacro.isValid() == false)
			{
				if(TraceDefaults.checkLevel(Level.WARN))
				{
					TraceDefaults.traceInterface.warn(getClass().getName(), "?", "Macro:(" + uriPath + ")" + "is INVALID" + ")\n");
				}
				
				return;
			}

			// URIs fire in macro order: http and https become HTTP requests, dial URIs go to
			// uriFired, and the rest go to the URI registry.
			for (ListIterator iter = tempMacro.getUriList().listIterator(); iter.hasNext(); )
			{
				String currentUri = (String)iter.next();
				
				if(currentUri.startsWith("http:") || currentUri.startsWith("https:"))
				{
					theXsiResponse.makeHttpRequest(currentUri);
				}
				else if(XsiMenuResponse.containsDialUri(currentUri))
				{
					theXsiResponse.uriFired(currentUri,null);
				}
				else
				{
					UriRegistry.executeUri(currentUri);
				}
			}
		}
	}

	public ListItemModel getActivatedItem()
	{
		return activatedItem;
	}
	
	public void childRemoved(String lastChild)
	{
	}

	public void setMenuReference(MenuResponse theObj)
	{
	}

	/**
	 * This is called when the Soft Key is fired to determine what url should be sent to the
	 * server.  The object has logic to parse through the menu item and the Soft
	 * Key to discern which @ handler the response will fire
	 */
	public boolean menuFeatureInvoked(Feature selection, int passedIn)
	{
		// Returns true only when a request or URI was actually sent; false lets the caller handle
		// the key.
		Object skObject = selection.getData();
		
		if(skObject.getClass() == XmlSoftKeyElement.class)
		{
			String urlDown = "";
			// passedIn 2 reads the down URL and 4 reads the plain URL; any other value leaves it
			// empty and returns false.
			if(passedIn == 2)
			{
				urlDown = ((XmlSoftKeyElement)skObject).getUrlDown();
			}
			else if(passedIn == 4)
			{
				urlDown = ((XmlSoftKeyElement)skObject).getUrl();
			}
			
			if (Arrays.asList(listItemSoftkeys).contains(urlDown))
			{
				/**
				 * item soft keys are not handled here
				 */
				return false;
			}

			if(urlDown.equals(""))
			{
				return false;
			}
			
			// The soft key acts on the currently selected item, which must carry String data.
			ListItemModel rawItem = (ListItemModel)theXsiResponse.get(theXsiResponse.getSelectedIndex());
			if(rawItem == null || rawItem.getData() == null || rawItem.getData().getClass() != String.class)
			{
				return(false);
			}
			
			String uriPath = (String)rawItem.getData();
			XsiMacro userMacro = new XsiMacro(uriPath);
			XsiMacro keyMacro = new XsiMacro(urlDown);
			
			if(userMacro.isValid() == false || keyMacro.isValid() == false)
			{
				return(false);
			}

			// Only a single URI on each side can be combined; multi-URI macros are declined.
			if(userMacro.getUriList().size() > 1 || keyMacro.getUriList().size() > 1)
			{
				return(false);
			}
			else
			{
				// A soft key HTTP URL takes precedence; a QueryStringParam: item payload is added
				// to it as a query argument.
				if(urlDown.startsWith("http:") || urlDown.startsWith("https:"))
				{
					Url real = new Url(urlDown);
					if(uriPath.startsWith("QueryStringParam:"))
					{
						real.setQueryStringArgument(uriPath.substring("QueryStringParam:".length()));
					}

					theXsiResponse.makeHttpRequest(real.getUrl());
					if(TraceDefaults.checkLevel(Level.DEBUG))
					{
						TraceDefaults.traceInterface.debug(getClass().getName(), "?", "XsiMenuResponse URI is " + real.getUrl());
					}
					return(true);
				}
				else if((uriPath.startsWith("http:") || uriPath.startsWith("https:"))
				&& urlDown.startsWith("QueryStringParam:"))
				{
					Url real = new Url(uriPath);
					real.setQueryStringArgument(urlDown.substring("QueryStringParam:".length()));
					theXsiResponse.makeHttpRequest(real.getUrl());
					return(true);
				}
				// Notify URIs follow the same rule, with the QueryStringParam: payload set as the
				// notify data.
				if(urlDown.startsWith("Notify:"))
				{
					NotifyUri real = new NotifyUri(urlDown);
					if(uriPath.startsWith("QueryStringParam:"))
					{
						real.setData(uriPath.substring("QueryStringParam:".length()));
					}

					UriRegistry.executeUri(real.getUri());
					System.err.println("URI is " + real.getUri());
					return(true);
				}
				else if(uriPath.startsWith("Notify:"))
				{
					NotifyUri real = new NotifyUri(uriPath);
					if(urlDown.startsWith("QueryStringParam:"))
					{
						real.setData(urlDown.substring("QueryStringParam:".length()));
					}
					UriRegistry.executeUri(real.getUri());
					return(true);
				}
				else
				{
					return(false);
				}
			}
		}
		else
		{
			return(false);
		}
	}

	/**
	 * On Item selected search for the macro that was attached with
	 * First we get the rawItem the device has focus on and see if
	 * the URL is correct
	 * @param theObject ListItemModel that is in focus
	 */
	public void onItemSelected(Object theObject)
	{
		/**
		 * Parse through the uri string and determine which response
		 * needs to be rendered
		 */
		String dialString = "";
		
		// The dial string falls back to "" for a null object, non-String data, an empty string or
		// an invalid macro.
		if(theObject != null)
		{
			ListItemModel rawItem = (ListItemModel)theObject;
			Object tmpObj = rawItem.getData();
			if(tmpObj != null && tmpObj.getClass() == String.class)
			{
				String uriPath = (String)tmpObj;
				if(uriPath.length() > 0)
				{
					XsiMacro tempMacro = new XsiMacro(uriPath);
					if(tempMacro.isValid() == false)
					{
						if(TraceDefaults.checkLevel(Level.WARN))
						{
							TraceDefaults.traceInterface.warn(getClass().getName(), "?",  "Macro:(" + uriPath + ")" + "is INVALID" + ")\n");
						}
					}
					else
					{
						for(ListIterator iter = tempMacro.getUriList().listIterator(); iter.hasNext(); )
						{
							String transparent = (String)iter.next();
							if(transparent.startsWith("Dial:") == true)
							{
								// If several Dial: URIs are present, the last one wins; e.g.
								// "Dial:1234" gives "1234".
								dialString = transparent.substring("Dial:".length());
							}
						}
					}
				}
			}
		}
		theXsiResponse.setDialString(dialString);
	}

	/**
	 * This grabs the user data on the front of the XML doc
	 * Only looks for softkeys in the root of the directory object
	 * @param theXsiResponse object from a menu response
	 * @return array of item soft key features, null if the device has no touch input
	 */
	public Feature[] getItemSoftkeys(final XsiResponse theXsiResponse)
	{
		
		// Without touch input no item soft keys are built and null is returned.
		if(DeviceInputCapabilities.supportsTouch()== false)
		{
			return null;
		}
		
		XmlSoftKeyElement softkeys[] = theXsiResponse.xsiDispObject.getSoftKeys();
		// at most 16 item soft keys
		Feature itemSoftkeys[] = new Feature[16];
		 
		int itemSkIndex = 0;
		int noOfSoftkeys = softkeys.length;
		if(noOfSoftkeys > 0)
		{
			for(int i=0; i<noOfSoftkeys ; i++)
			{
				if(i >= 16)
				{
					break;
				}
				boolean enabled = true;
				int SKType = 6;
				// The soft key type changes when VF_Service is enabled.
				if(VF_Service.isEnabled())
				{
					SKType = 4;
				}
				if(softkeys[i] != null)
				{
					String softkeyUrl = softkeys[i].getUrl();
					if (Arrays.asList(listItemSoftkeys).contains(softkeyUrl))
					{
				 		Features theFeatures = theXsiResponse.getXSIInternalFeatures(softkeys[i].getUrl());
						String softkeyName = softkeys[i].getName();
						// An empty name falls back to the text of the matching internal feature.
						if(softkeyName.equals(""))
							softkeyName = theFeatures.toString();
						itemSoftkeys[itemSkIndex] = new ApplicationFeature(
										softkeyName, SKType, enabled, 0,  softkeys[i]);
						
					
						itemSoftkeys[itemSkIndex].setSkFeatureId(theFeatures.getSkFeatureId());
						
						itemSkIndex++;
					}
					//Is this a query String param?
					else if(softkeyUrl.startsWith("QueryStringParam:"))
					{
						itemSoftkeys[itemSkIndex] = new ApplicationFeature(
										softkeys[i].getName(), SKType, enabled, 0, softkeys[i]);
						
						// The id is the name plus the slot, e.g. "Details" in slot 2 gives
						// "Details2".
						itemSoftkeys[itemSkIndex].setSkFeatureId(softkeys[i].getName() + itemSkIndex);
						
						itemSkIndex++;
					}
				}
			}
		}
		return itemSoftkeys;
	}
	
	
	
	
	/**
	 * Item must not be null; returns true when any URI in a valid macro starts with Dial:,
	 * DialLine: or SendDigits:.
	 */
	public final boolean containsDialUri(String item)
	{
	
		if(item.equals(""))
		{
			return(false);
		}
		XsiMacro itemMacro = new XsiMacro(item);
		if(itemMacro.isValid() == false)
		{
			return(false);
		}

		for (ListIterator iter = itemMacro.getUriList().listIterator(); iter.hasNext(); )
		{
			String transparent = (String)iter.next();
			if(transparent.startsWith("Dial:") == true
				|| transparent.startsWith("DialLine:") == true
				|| transparent.startsWith("SendDigits:") == true)
			{
				return(true);
			}
		}

		return(false);
	}

	/**
	* Traces the response and its application proxy; no item is created
	*
	*/
	protected final ListItemModel getInternalMenuItem(String cipUri, String screenUri, XsiResponse theXsiResponse)
	{
		ListItemModel listItemModel = null;
	
		System.out.println("theXsiResponse:" + theXsiResponse+"theXsiResponse.getApplicationProxy():" + theXsiResponse.getApplicationProxy());

		return(listItemModel);
	}

	/**
	 * Null passes through unchanged; the string is trimmed before the inner characters are
	 * removed.
	 */
	private String shrinkString(String orgStr)
	{
		if(orgStr == null)
		{
			return orgStr;
		}
		
		StringBuffer orgObject = new StringBuffer(orgStr.trim());
		
		for(int i=0; i<SHRINK_STR_ARRAY.length; i++)
		{
			int index = 0;
			
			while((index = orgObject.indexOf(SHRINK_STR_ARRAY[i])) != -1 )
			{
				orgObject.deleteCharAt(index);
			}
		}
		
		return orgObject.toString();
	}
	
	/**
	* Check for CiscoIPPhoneImageFile list which has ipma icon with CiscoIPPhoneImageItem
	* If available return corresponding icon name using RawData hashMap
	*/
	public String getIPMAStatusIcon(int iconIndex)
	{
		String iconName = "";
		Vector xsiImages = theXsiResponse.getImages();
		// IPMA image indexes start at 1, so iconIndex 3 reads element 2, and an iconIndex of 0 or
		// below gives "".
		int index = iconIndex -1; /*minus one: ipma image file index starts with one*/
		if(index > -1 && xsiImages != null && index < xsiImages.size())
		{
			XsiGraphicItem item = (XsiGraphicItem) xsiImages.get(index);

			if(item.getRawData() != null && item.getRawData().length() > 0)
			{
				// Null when the raw data matches no entry.
				iconName= ipmaRawDataMap.get(item.getRawData());
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "?", "raw data: "+  item.getRawData() + ", icon : " + iconName);	 	
			}
		}
		return iconName;
	}

	/**
	 * Keys must equal an image's raw data exactly for an icon name to be found.
	 */
	public static final HashMap<String, String> ipmaRawDataMap = new HashMap<String, String>() 
	{{
		put("00000000000000000000000080ffff027000000c58f96f005c03c001fc02800f00f80c000003c000", "iconOnhook");
		put("003e0000c0300000203400033035c003303d70ff30035cd5300370ff3003c0033003000f303dfc37", "iconConnected");
		put("003e0000c030f0032034b0033035b003303dbf3f3003ac0e3003b0033003c00030030000303d0000", "iconHold");
		put("003e0000c030c0002034f00330355809303d5c0d30035625300357353083559530c3ffff303df003", "iconRingOut");
		put("003e0000c03000002034000030350000303d000030030000300300003003000030030000303d0000", "iconHandset");
		put("003e0000c0300000203400003035f00f303dfc3f30033c3c3003003f3003c00f3003c003303dc003", "iconRequest");
	 }};
	 
}
