package cip.srvc;

import cip.app.Feature;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.CornerKeyModel;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.go4.Features;
import cip.http.HttpClientResponse;
import cip.props.BooleanProperty;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.StringUtil;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlInputItemElement;
import cip.xsi.XmlInputObject;

/**
 * A specialized input response component, capable of reading input from
 * the user.
 * <P>
 * It displays a list with one input field per input item of the response.
 * The user is able to scroll on the response and navigate to any input field
 * and edit it.
 * When the user presses the submit button, the entered data is sent to the
 * url of the input form.
 */
final class XsiInputResponse extends XsiResponseAdapter implements MenuIF {

  /** url the input is sent to */
  private String inputUrl;

  private BooleanProperty lockProperty;
    
  private String reqUrl;
  private Url theUrl;

  /** menu */
  private MenuIF menuResponse = MenuResponse.NULL_MENU_RESPONSE;
    
  /**
   * Constructor; creates an XSI input response object from an XML response.
   * 
   * @param requestor the xsi requestor object
   * @param response the http client response object containing the servers reply
   * @param object the resulting xsi display object, parsed from the servers reply
   */
  XsiInputResponse (XsiRequestor requestor,
		  HttpClientResponse response, 
		  XmlDisplayableObject object) 
  {
      super (requestor,response,object);
      this.lockProperty = (BooleanProperty)
	  SystemManager.getPropertyManager().getProperty("device.settings.https.httpslock");
  }

  /**
   * Get the response type that can be handled via the associated visitor method
   *
   * @return the response type
   */
  public int getResponseType () {
      return 7;
  }

  /**
   * Process the response; populates the list with one editable field
   * per input item.
   */
  void processResponse () {
      XmlInputObject xsiDispObject = (XmlInputObject)this.xsiDispObject;
      this.inputUrl = xsiDispObject.getUrl();
      this.reqUrl = this.httpResponse.getUrl();
      // If either the form target or the page that delivered it is https, the https lock is set
      // and committed.
      if (this.inputUrl.startsWith("https:") ||
          this.reqUrl.startsWith("https:")) {
	  this.lockProperty.setValue(true);
	  this.lockProperty.commit();
      }
      
      /****** CREATE A NEW LIST MODEL AND FILL IT WITH THE ITEMS ********/
      List items = new DoublyLinkedList();    
      XmlInputItemElement[] inputItems = xsiDispObject.getInputItems();
      // List position i becomes the item index and fixes the order of the query arguments.
      for (int i=0; i<inputItems.length; i++) {
	  InputItemModel item = 
	      new InputItemModel("", i, "a",
		     		 inputItems[i].getCombinedInputMode(), 
				 inputItems[i].getDefaultValue());
	  item.setQueryStringParam(inputItems[i].getQueryStringParam());
	  item.setLabel(inputItems[i].getDisplayName());
	  item.setDefaultText(inputItems[i].getDefaultValue());
	  // Each field accepts at most 128 characters.
	  item.setAllowedMaxChars(128);
	  items.add(item);
      }      
      menuResponse = new MenuResponse(items, this);
      menuResponse.initialize();
      setDefaultFeatures(getDefaultFeatureSet());
      setPrompt(xsiDispObject.getPrompt());
      super.processResponse();
      setData(this);
  }


  /**
   * get default Feature set
   */
  private Feature[] getDefaultFeatureSet()
  {
      // Slot 0 always stays null and slot 1 is always SUBMIT. On touch devices slots 2 and 3 stay
      // null and submit moves to the top-right key.
      Feature[] footerFeatures = new Feature[4];
      // add submit button as default feature set
      footerFeatures[1] = Features.createApplicationFeature(Features.SUBMIT);
      if (DeviceInputCapabilities.supportsTouch()) {
	  this.topRightKeyName = "submit";
      } else {
	  // add backspace as default feature set
	  footerFeatures[2] = Features.createBackspaceFeature();
	  // add backarrow as default feature set
	  footerFeatures[3] = Features.createApplicationFeature(Features.BACK);      
	  // Backspace starts out disabled.
	  footerFeatures[2].setEnabled(false);// disable it
      }
      return footerFeatures;
  }
    
  /**
   * get the http method for this input form
   */
  private int getHttpMethod()
  {
      return ((XmlInputObject)this.xsiDispObject).getUrlElement().getMethod();
  }

  /**
   * process a feature
   */
  void featureInvoked (Feature feature, int mode) 
  {
	Object data = feature.getData();
	// This is an identity check, so only the Features.SUBMIT object itself matches; SELECT below
	// is matched with equals.
	if (data == Features.SUBMIT)
	{
	    int httpMethod = getHttpMethod();
	    Url.QueryStringArgument[] args = getQueryStringArguments();
	    theUrl = new Url(inputUrl);
	    TraceDefaults.debug(getClass().getName(), "featureInvoked", "http-request:\"" + theUrl.toString() + "\"");
		// this servlet always gets its form data as a POST
		if (theUrl.toString().contains("emapp/EMAppServlet"))
	    {
	    	// Any url containing this path is sent with the data in the body, whatever method the
	    	// form gives.
	    	httpMethod = 1;
	    }
	    
	    // for GETs, the form data is in the URL
	    if (0 == httpMethod) {
		// Method 0 puts the arguments in the url and leaves out empty values. Any other method
		// puts all arguments in the body, empty values included.
		appendUrlWithArguments (theUrl, args);
	    }
	    // for POSTs, the form data is in the body
	    String postData = "";
	    if (0 != httpMethod) {
		postData = buildRequestBody(args);
	    }
	    // a form from an https page that posts to a non-https url pops up a warning message
	    if (!this.inputUrl.startsWith("https:") &&
		this.reqUrl.startsWith("https:")) {
		// Submitting from an https page to a non-https url clears the lock and shows the warning
		// instead of sending. The warning carries theUrl.
		this.lockProperty.setValue(false);
		this.lockProperty.commit();
		this.processWarnMsg();
	    } else {
		if (DeviceInputCapabilities.supportsTouch()) {
		    // On touch devices the corner key becomes "back" before the request is sent.
		    this.setCornerKey( new CornerKeyModel("back", "", "") );
		}
		makeHttpRequest (theUrl, httpMethod, postData);
	    }
	} 
	else if (data == Features.BKSP)
	{
	    backspace ();
	}
	else if (data == Features.CANCEL)
	{
	    sendRemoveMeEvent();
	} 
	else if (Features.SELECT.equals(data))
	{
	    requestEditForSelectedListItem();
	} 
	else
	    super.featureInvoked (feature, mode);
  }

  /**
   * Returns an array of QueryStringArgument objects (for the request)
   * constructed from the list items
   */
  private Url.QueryStringArgument[] getQueryStringArguments()
  {
	// One argument per list item, in list order. Every list item must be an InputItemModel.
	int numInputFields = getList().size();
	Url.QueryStringArgument[] qsa =
	new Url.QueryStringArgument[numInputFields];
	for (int i = 0; i < numInputFields; i++)
	{
	    String argName = ((InputItemModel)getList().get(i)).getQueryStringParam();
	    String argVal = ((InputItemModel)getList().get(i)).getDataString();
	    qsa[i] = new Url.QueryStringArgument(argName, argVal, true);
	}
	return qsa;
  }

  /**
   * Build the body of an http request containing the data
   * entered by the user 
   */
  private String buildRequestBody(Url.QueryStringArgument[] args) 
  {
    StringBuffer buffer = new StringBuffer("");
    if (null == args) return buffer.toString();
    int numArgs = args.length;
    for (int i = 0; i < numArgs; i++)
    {
      buffer.append(args[i].toString());
      // '&' goes only between arguments, never after the last. Example: three arguments give
      // "a&b&c"; none gives "".
      boolean hasMore = (i != numArgs -1);
      if (hasMore) buffer.append('&');
    }
    return buffer.toString();
  }

  /**
   * Append the url with the form specified by the querystring arguments
   */
  private void appendUrlWithArguments(Url url, Url.QueryStringArgument[] args) 
  {
    // A null url or null args leaves the url unchanged.
    if (null == args || null == url) return;
    int numArgs = args.length;
    for (int i = 0; i < numArgs; i++)
    {
        Url.QueryStringArgument arg = args[i];
        // omit blank-valued data
        if (StringUtil.isNotEmpty(arg.getValue()))
        {
            url.setQueryStringArgument(arg.getName(), arg.getValue(), false);
        }	
    }
  }

    /**
     * Process a WarnMsg
     */	
    private void processWarnMsg() {
	// Create a new warning response and process it.
	XsiRequestor req =
	    XsiRequestor.getInstance(this.getApplicationProxy().getModuleName());
	XsiWarnResponse popup = new XsiWarnResponse(req, null, null);
	popup.setAuthUrl(this.theUrl.getUrl());
	super.processResponse(popup);
    }

  /**
   * Respond to the change in proxy "deactivated" state; The browser is being backgrounded
   */
  void deactivated () {
      // Backgrounding always clears and commits the https lock.
      this.lockProperty.setValue(false);
      this.lockProperty.commit();
  }

  /**
   * initialize; delgates to list 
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
      // Listeners are told of the disposal before the menu and superclass are torn down.
      notifyResponseDispose();
      menuResponse.dispose();
      super.dispose();
  }

  /** getActivatedItem; delgates to menu  (a list view component)
     * @see MenuIF#getActivatedItem
     */
  public ListItemModel getActivatedItem() {
      return menuResponse.getActivatedItem();
  }
    
  /** Callback notification that a child object was removed.
   * 
   * @param requestId the request id of the child
   */
  public void childRemoved (String requestId) {
      menuResponse.childRemoved(requestId);
  }
    
  /**
   * delegates activate request to menu (a list view component)
   */
  public void activate (int mode) {
      menuResponse.activate(mode);
  }

  /** 
   * menuFeatureInvoked; delegates method to menu (a list view component)
   */
  public boolean menuFeatureInvoked (Feature feature, int mode) {
      return menuResponse.menuFeatureInvoked(feature, mode);
  }

  /** 
   * Pause yourself; does nothing for input responses
   */	
  final void pauseMe () {
  }

  /** 
   * Resume yourself; does nothing for input responses
   */	
  final void resumeMe () {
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
