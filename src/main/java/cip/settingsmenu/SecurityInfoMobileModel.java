package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sec.SecurityModeProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Information menu allowing access to information of Device Settings.
 * It provides information regarding:
 * - Security Information 
 */
public class SecurityInfoMobileModel extends SLMenuModel implements IPropertyListener {

    protected SecurityModeProperty modeProp;
	protected BooleanProperty webAccessProp;
	protected IntegerProperty webAccessProtProp;
	protected BooleanProperty webAdminProp;    
    static final String pageId = "InfoSecurity"; 
	private IPropertyListener.Proxy propertyProxy;

    public SecurityInfoMobileModel() {
        super(pageId);
    }

    /**
     * Information menu allowing access to information of Device Settings.
     */
    public SecurityInfoMobileModel(String pageId) 
    {
        super(pageId);
    }
	
	protected void initialize()
	{
		// The proxy must exist before installPropertyListeners() registers it. Property callbacks
		// then arrive through the application's queue.
		propertyProxy = (IPropertyListener.Proxy)
						getApplicationProxy().getQueueManager().createProxy(
						new IPropertyListener.Dispatcher(this),
						IPropertyListener.FAMILY );
		theList = getList();
		setTitle(PhraseTags.getPhraseText(1479));
		installPropertyListeners();
		createMenuItems();
		setDynamicFeatures(getFeatures());
	}
	
	/**
	* Install property listeners for this Menu
	*/
	protected void installPropertyListeners()
	{
		// A failure is only logged and initialization continues. Properties after the failing one
		// are neither assigned nor listened to.
		try{
			modeProp = (SecurityModeProperty) getProperty("device.settings.security.securityMode2");
			modeProp.addListener(propertyProxy);
			webAccessProp = (BooleanProperty) getProperty("device.settings.config.vendorconfig.webaccess");
			webAccessProp.addListener(propertyProxy);
			webAccessProtProp = (IntegerProperty) getProperty("device.settings.config.vendorconfig.webprotocol");
			webAccessProtProp.addListener(propertyProxy);
			webAdminProp = (BooleanProperty) getProperty("device.settings.config.vendorconfig.webadmin");
			webAdminProp.addListener(propertyProxy);
		}catch(Exception e){
			TraceDefaults.error(getName(), "?", "installPropertyListeners error");
		}
	}

	/**
	 * Unregister listener for configured property.
	 * This method is overrided in order to release the proxy registered
	 * by this menu.
	 */
	protected void dispose(){
		// Listeners are detached before the proxy is removed from the queue manager.
		if (modeProp != null) modeProp.removeListener(propertyProxy);
		if (webAccessProp != null) webAccessProp.removeListener(propertyProxy);
		if (webAccessProtProp != null) webAccessProtProp.removeListener(propertyProxy);
		if (webAdminProp != null) webAdminProp.removeListener(propertyProxy);
		getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
		super.dispose();
	}
	
	/**
	* This methodd create all the items of the menu
	*/
    private void createMenuItems() 
    {
		String temp = "";
		String protocol = "";
		int count = 0;
    	List list = getNames();
		// Clears the list so that a rebuild does not duplicate rows.
		removeAllElements();
        
		for(int i=0;i<list.size();i++){
			String menuName = list.get(i).toString();
			// Each row's description is chosen by its label. Unknown labels get an empty
			// description.
			if(menuName == PhraseTags.getPhraseText(8752) && webAccessProtProp != null && webAccessProp != null){
				// Protocol value 1 selects one phrase, and any other value selects the second.
				protocol = webAccessProtProp.getValue() == 1? PhraseTags.getPhraseText(8768) : PhraseTags.getPhraseText(8769);
				temp = webAccessProp.getValue() ? 
							PhraseTags.getPhraseText(772) + ": " +
							protocol : PhraseTags.getPhraseText(773);
			}else if(menuName == PhraseTags.getPhraseText(8734) && webAdminProp != null) {
				temp = webAdminProp.getValue()?
						PhraseTags.getPhraseText(772):
						PhraseTags.getPhraseText(773);			
			}else if(menuName == PhraseTags.getPhraseText(696) && modeProp != null){
				temp = modeProp.toString();
			}else{
				temp = "";
			}
			theList.addLast(new StandardItemModel.Builder()
							.index(count++)
							.label(menuName)
							.description(temp)
							.rightStyle(7)
							.build());
		}
    }

	/**
	* Return the names of the items in the Menu
	*/
	private List getNames(){
		List nameList = new ArrayList();
		nameList.add(PhraseTags.getPhraseText(8752));
		nameList.add(PhraseTags.getPhraseText(8734));	
		nameList.add(PhraseTags.getPhraseText(696));     
		return nameList;
	}
    
    /**
     * Return the features of this menu: only Back is available.
     */
    protected Feature[] getFeatures() 
    {
		// Slot 1 is left null, so Back is the only feature.
		Feature[] featureSet = new Feature[2];
		featureSet[0] = Features.createApplicationFeature(Features.BACK);
		return featureSet;
    }
    
	//--------------------------------------------------------------------------
	//  notify methods
	//--------------------------------------------------------------------------
    
	/**
	* Update action. This is invoked from notify method.
	* The purpose of this method is to update the whole information.
	*/
  	private void updateInfo ()
  	{
		removeAllElements();
		createMenuItems();
		// The view is notified only after initialization.
		if (isInitialized()) {
	    	notifyUpdateToView(9);
	    }
  	}
	
	/**
     * Notification that a configured property of this queue has changed. This
	 * resets the information in the menu items.
     */
	public void propertyChanged (Property source) 
   	{ 
		// Any watched property change rebuilds every row.
		updateInfo(); 
	}
	
	
	public void propertyAdded(Property source) {}
	public void propertyRemoved(Property source) {}
}
