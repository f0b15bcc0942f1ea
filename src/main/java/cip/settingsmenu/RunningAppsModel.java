package cip.settingsmenu;

import cip.app.ApplicationDataIF;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.ModeInfoIF;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.go4.Features;
import cip.go4.LaunchMenuModel;
import cip.go4.OverviewModel;
import cip.go4.SLApplication;
import cip.l10n.PhraseTags;
import cip.sys.SystemManager;
import cip.util.ListValue;

import java.util.List;
import java.util.ListIterator;

/**
 * This class represent a menu consists of the application currently
 * running in this device. When the user selects the desired application,
 * the menu launches it. When no applications are running, EXIT is the
 * only feature displayed.
 */
public final class RunningAppsModel extends LaunchMenuModel {
	
	/**
	 * Page identifier passed to the superclass constructor.
	 */
	static final String pageId = "RunApps"; 
	
	private Feature[] myFeatureSet;
	/** feature when there are no applications to display */
	private Feature[] noAppsFeatureSet;
	private Feature detailsFeature;
	private int exitHelpId;
	private int switchToHelpId;
	private int closeAppHelpId;
	private int detailsHelpId;

	/** list of the applications currently running */
	private List appList;
	
	/** list record the application which are being closed */
	private cip.util.List closingAppsList;

	/**
	 * Set when the item list could not be rebuilt in place (a child was open) or when paused with
	 * no child. Cleared by activated() or resumeMe() after refreshUI().
	 */
	private boolean needRefresh = false;
	
	public static final int MEMORY_ALERT_NONE = 0;	
	public static final int MEMORY_ALERT_APP_INACTIVE = 1;
	public static final int MEMORY_ALERT_APP_BACKGROUND = 2;
	public static final int MEMORY_ALERT_APP_INFOCUS = 3;

    public RunningAppsModel () {
        super(pageId);
    }
	
	//----------------------------------------------------------------------------------------
	//	protected methods
	//----------------------------------------------------------------------------------------
	
	/**
	 * Initialize the view, populate the menu,  and the set of features
	 * contained in this view
	 */
	protected void initialize() {
		setTitle (PhraseTags.getPhraseText (3583));
		// Slot 3 holds the Details feature only while the selected app supports details, and is
		// null otherwise. updateData() toggles it, so the array always keeps four slots.
		myFeatureSet = new Feature[4];
		myFeatureSet[0] = Features.createApplicationFeature (Features.EXIT, exitHelpId);
		myFeatureSet[1] = Features.createApplicationFeature (Features.SWITCH_TO, switchToHelpId);
		myFeatureSet[2] = Features.createApplicationFeature (Features.CLOSE_APP, closeAppHelpId);
		detailsFeature = Features.createApplicationFeature (Features.DETAILS, detailsHelpId); //visibility on updateData call
		myFeatureSet[3] = null;
		noAppsFeatureSet = new Feature[1];
		noAppsFeatureSet[0] = Features.createApplicationFeature (Features.EXIT, exitHelpId);
		// Must exist before createMenuItems(), because updateRunningAppsList() clears and refills
		// it.
		closingAppsList = new ListValue().get();
		createMenuItems();
	}
	/**
	 * Create the items in the menu
	 */
	protected void  createMenuItems() {
		getList();
		updateRunningAppsList();
	}

	@Override
	public ModeInfoIF.ModeInfoItemData[] getModeInfoData() {
		// With at least one running app the inherited mode info is used. Otherwise a single item
		// carries a fixed phrase.
		if(null != appList && appList.size() > 0){
			return super.getModeInfoData();
		}
		ModeInfoIF.ModeInfoItemData[] items = new ModeInfoIF.ModeInfoItemData[1];
		items[0] = new ModeInfoIF.ModeInfoItemData();
		items[0].name = PhraseTags.getPhraseText(3930);
		return items;
	}
	
	/**
	 * Rebuilds the menu from the manager's running list. The closing list is reset and refilled
	 * from each app's isBeingClosed(), so only apps still running keep the throbber going.
	 */
	public void updateRunningAppsList() {
		int counter = 0;
		removeAllElements();
		closingAppsList.clear();
        appList = getRunningApps ();
        for(ListIterator li = appList.listIterator(); li.hasNext();) {
        	SLApplication application = (SLApplication)li.next();
        	if (application.getEnvironment().isBeingClosed() && application.getAppData() != null){
        		closingAppsList.add(application.getAppData().getModuleName());
        	}
            // Apps without app data get no menu item and use up no index, so item indices stay
            // contiguous from 0.
            if(application.getAppData()==null) {
                TraceDefaults.error(getName(),"updateRunningAppsList","getAppData return null");
                continue;
            }
            RunningAppsListItemModel app_add = new RunningAppsListItemModel(application.getAppData(), counter++);
            theList.addLast (app_add);
        }
        updateThrobber();
        // A valid selection is kept and features are recomputed. A selection of -1 moves to the
        // first item, and one past the end clamps to the last. For example, index 5 with 3 items
        // becomes 2.
        if(getSelectedIndex()<getSize() && getSelectedIndex() != -1) {
            setDynamicFeatures(getFeatures());
        }
        else if (getSelectedIndex() == -1) {
            setSelectedIndex(0);
        }
        else {
            setSelectedIndex(getSize()-1);
        }
	}

	
	@Override
	protected void appCloseRequested(String name){
		addToClosingAppList(name);
	}
	
	/**
	 * Synchronized with the other closing-list methods so that list contents and throbber state
	 * change together.
	 */
	private synchronized void addToClosingAppList(String name) {
		closingAppsList.add(name);
		updateThrobber();
		setDynamicFeatures(getFeatures());
	}
	
	private synchronized void removeFromClosingAppList(String name) {
        if (closingAppsList.indexOf(name) >= 0) {
            closingAppsList.remove(name);
            updateThrobber();
        }
	}
	
	@Override
	public void childUpdate() {
		super.childUpdate();
        if(isThrobberRunning()) stopThrobber();
		
	}
	@Override
	public void childRemoved(String childName) {
		super.childRemoved(childName);
		updateThrobber();
	}
	/** This updates the activity indicator (throbber) according to the state of closingAppsList */
	synchronized void updateThrobber(){
		if(closingAppsList.size()>0){
	        if (!isThrobberRunning()) startThrobber();
		}
		else if(isThrobberRunning()) stopThrobber();
	} 
    
	/** Called when an application has been removed. Will remove the 
	 * menu item if no child component has been opened
	 */
	void appCloseUpdate(String appModuleName) {
		// While a child is open the list is left untouched. needRefresh makes the next activation
		// or resume rebuild it instead.
		if(!hasChildren()){
			cip.util.ListIterator li = getList().get().listIterator();
			while(li.hasNext()) {
				RunningAppsListItemModel item = (RunningAppsListItemModel)li.next();
				if(item != null){
					// Matches by module name and removes only the first matching item.
					if(((ApplicationDataIF)item.getData()).getModuleName().equals(appModuleName)) {
						TraceDefaults.debug(getClass().getName(),
											"appCloseUpdate",
											"appModuleName = "+appModuleName);
						removeFromClosingAppList(appModuleName);
						removeListItem(item, true);
						return;
					}
				}
			}
		}else needRefresh = true;
	}

   protected void showMemoryAlert(String appModuleName, int alertType){
       String temp = PhraseTags.MEMORY_ALERT_MSG.toString(appModuleName);
       SLFullDisplay view = new SLFullDisplay("");
       MemoryAlertModel alert = new MemoryAlertModel(alertType, PhraseTags.getPhraseText(3644), temp);
       new SLComponentView(alert, view);
       addChild(alert);
       openChild(alert.getName());
   }
   
   synchronized boolean isSelectedAppBeingClosed(){
		boolean selectedIsBeingClosed = false;
		if(getSelectedIndex() >= 0){
			// The selected app counts as closing when its module name is in closingAppsList.
			if (getSelectedApp() != null) selectedIsBeingClosed = (closingAppsList.indexOf(getSelectedApp().getModuleName()) >= 0);
		}
		return selectedIsBeingClosed;
   }

   /** Check if the application being closed is limiting, for the moment is "Edge"
    */
   synchronized boolean isSelectedAppLimitingClosed(){
		boolean selectedIsLimitingClosed = false;
		if(getSelectedIndex() >= 0){
			// Only the application id "edge" counts as limiting.
			if (getSelectedApp() != null) selectedIsLimitingClosed = (("edge".equals(getSelectedApp().getApplicationId()))); 
		}
		return selectedIsLimitingClosed;
   }
	/** Called when a menu item has been selected. Check for the existence of the 
	 * component features and add the details feature if applicable.
	 *
	 * @param data 			the data of the newly selected item
	 * @param itemNumber 	position in the menu of the newly selected item 
	 */
   protected void updateData (Object data, int itemNumber) {
       // -1 means nothing is selected. Slot 3 and the features are then left as they were.
       if(itemNumber == -1) return;
		if(getAppAtIndex(itemNumber).supportsDetails()){
			myFeatureSet[3] = detailsFeature;
		} else {
			myFeatureSet[3] = null;
		}
		setDynamicFeatures(getFeatures());
   }

	/** Get a set of features which change definition depending on list state
	 *  and/or current selection. When the list is empty, only the Exit
	 *  feature is available. The Switch to and Close features are disabled
	 *  while the selected process' close request is pending; the Close
	 *  feature is also disabled for a limiting application.
	 */
	protected Feature[] getFeatures() {
		// Changes the enabled flags on the shared myFeatureSet and returns that same array, so
		// every caller sees the latest flags.
		Feature[] dynamicFeatures = null;              
		//if there are no apps don't display any feature except exit
		if(getSize() == 0){
		    dynamicFeatures = noAppsFeatureSet;
		}
		else if (isSelectedAppBeingClosed()){
			myFeatureSet[1].setEnabled(false);
			myFeatureSet[2].setEnabled(false);
			dynamicFeatures = myFeatureSet;
		
		}
		else if (isSelectedAppLimitingClosed()){
			myFeatureSet[1].setEnabled(true);
			myFeatureSet[2].setEnabled(false);
			dynamicFeatures = myFeatureSet;

		}else{
			myFeatureSet[1].setEnabled(true);
			myFeatureSet[2].setEnabled(true);
			dynamicFeatures = myFeatureSet;
		}
		return dynamicFeatures;
	}

	public void performDefaultAction() {
		ListItemModel entry = (ListItemModel)getSelectedEntry();
		if(entry == null){
			return;
		}
		
		ApplicationDataIF app = (ApplicationDataIF) entry.getData();
		app.launchApp(getLaunchContext());
	}
	
	private List getRunningApps() {
		return SystemManager.getApplicationManager().getRunningApplicationsList();
	}
	
	protected int getLaunchContext() {
		return 0;
	}
	
	/**
	 * Returns an alert only for the background and inactive types. MEMORY_ALERT_NONE and
	 * MEMORY_ALERT_APP_INFOCUS give null.
	 */
	protected static SLAlertModel getMemoryAlertModel(String appModuleName, int alertType){
		AlertData data = new AlertData(appModuleName, alertType);
        String temp = PhraseTags.MEMORY_ALERT_MSG.toString(appModuleName);
		if(data.alertType == MEMORY_ALERT_APP_BACKGROUND || data.alertType == MEMORY_ALERT_APP_INACTIVE){
			SLFullDisplay view = new SLFullDisplay("");
			MemoryAlertModel alert = new MemoryAlertModel(alertType, PhraseTags.getPhraseText(347), temp);
			new SLComponentView(alert, view);
			return alert;
		}
		return null;
	}
	
    /**
     * Consumes needRefresh. Otherwise features are recomputed, since the closing state may have
     * changed while inactive.
     */
    protected void activated(int timerEnum){
        super.activated(timerEnum);
        if(needRefresh) {
			refreshUI();
			needRefresh = false;
        } 
        else setDynamicFeatures(getFeatures());
    }

    protected void pauseMe() {
    	//request refresh when no child
    	if(!hasChildren()){
    		needRefresh = true;
    	}
    	super.pauseMe();
    }
    

    protected void resumeMe() {
    	super.resumeMe();
        if(needRefresh) {
			refreshUI();
			needRefresh = false;
        }
    }
    
	/**
	 * Reapplies the current index after the rebuild so that selection handling runs against the
	 * new items.
	 */
	private void refreshUI(){
		updateRunningAppsList();
		notifyUpdateToView(9);
		setSelectedIndex(getSelectedIndex());
	}

	protected SLComponentModel createChildModel(ListItemModel item) {return null;}

	/** Exit and Back close the application, any other feature is handled by the parent class */
	protected void featureInvoked(Feature feature, int focusedItemIndex) {
		// Exit and Back close the whole application rather than just leaving this menu.
		if(!feature.getData().equals(Features.EXIT) && !feature.getData().equals(Features.BACK)){
			super.featureInvoked(feature, focusedItemIndex);
		}
		else getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
	}

   	//--------------------------------------------------------------------------
   	//  Alert Data class which will determine which feature is needed
   	//--------------------------------------------------------------------------

   	public static class AlertData {
   		String appName;
   		int alertType;
   	
   		public AlertData(String appName, int alertType){
   			this.appName = appName;
   			this.alertType = alertType;
   		}
   	}

	/**
	 * Memory alert offering OK and Running apps. The in-focus type only dismisses itself, while
	 * the other types leave the current application.
	 */
	public static class MemoryAlertModel extends SLAlertModel {
		
		int alertType;
		
		/** to know if an alert has become obsolete */
		boolean isAlertObsolete = false; 
		

		public MemoryAlertModel (int alertType, String title, String message) {
			super(title, message);
			this.alertType = alertType;
		}
		protected Feature[] getFeatures(){
			Feature[] featureSet = new Feature[3];
			// Slot 0 is intentionally empty.
			featureSet[0] = null;
			featureSet[1] = Features.createApplicationFeature(Features.OK);
			featureSet[2] = Features.createApplicationFeature(Features.RUNNING_APPS);
			featureSet[2].setMode(0);
			return featureSet;
		}

		public void performDefaultAction() {
			if(this.alertType == MEMORY_ALERT_APP_INFOCUS){
				removeMe();
			}else{
				// Inside an overview a fresh running-apps menu replaces the top component.
				// Elsewhere the application is asked to close.
				if (getParent() instanceof OverviewModel){ 
					RunningAppsModel nextChild = new RunningAppsModel();
					SLComponentView view = new SLComponentView(nextChild, new SLMenuFullDisplay(""));
					((OverviewModel)getParent()).setTopComponent(nextChild);
				}
				else this.getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
			}
		}
		
		   protected void featureInvoked(Feature feature, int focusedItemIndex) {
			   if(feature.getData().equals(Features.OK)){
					if(this.alertType == MEMORY_ALERT_APP_INFOCUS){
						removeMe();
					}else {	
						this.getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);						
					}
			   }
			   else if(feature.getData().equals(Features.RUNNING_APPS)){
				  performDefaultAction();
			   }
		   }
		   
		   protected void pauseMe(){
			   // An in-focus alert becomes obsolete once it loses focus.
			   if(this.alertType == MEMORY_ALERT_APP_INFOCUS) isAlertObsolete = true;
			   super.pauseMe();
		   }
		   
		    protected void resumeMe(){
		        // An obsolete in-focus alert removes itself on the next resume instead of showing
		        // again.
		        if(this.alertType == MEMORY_ALERT_APP_INFOCUS && isAlertObsolete) {
		            isAlertObsolete = false;
		            removeMe();
		        }
		        super.resumeMe();
		    }
		   	   
	}

	public class RunningAppsListItemModel extends IconListItemModel {
             
        public RunningAppsListItemModel(ApplicationDataIF app, int index){
            super(15, app.getModuleName(), index, app.getDisplayName(), "", null, app.getIconName(),app);
        }

        @Override
        public String getDisplayName()
        {
            // Read from the app data on each call so the current name is shown. Without data the
            // name is an empty string.
            ApplicationDataIF app = (ApplicationDataIF) getData();
            if(app!= null)
                return app.getDisplayName();

            return "";
        }

	}
}
