package cip.msg;

import cip.app.ApplicationDataIF;
import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.go4.Features;
import cip.go4.LaunchMenuModel;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.PropertyHelper;
import cip.srvc.ServicesUrl;
import cip.srvc.Url;

import java.util.List;

/**
 * The model for the Favorites service menu view.
 */
public final class FavoritesMenuModel extends LaunchMenuModel {

    /** URL for this page */
    static final String pageId = "FavoriteServiceList";

    /**
     * Starts false so that the first updateInfo() after initialize() only arms the flag and does
     * not rebuild the list it has just built.
     */
    private boolean needRefresh = false;    

    

    /**
     * Constructor for the menu model.
     *
     * @param applications the installed applications
     * @param url the url
     */
    public FavoritesMenuModel(List applications, Url url){
 				// Runs the no-argument constructor first, so the page id and title are set before
 				// the applications and url are stored.
 				this();

        
        // A null list leaves appList as it was, and createMenuItems() then offers the messages
        // list entry.
        if(applications != null){
            appList = (ApplicationDataIF[])applications.toArray(new ApplicationDataIF[0]);
        }
        // Throws ClassCastException if the Url passed in is not a ServicesUrl.
        this.url = (ServicesUrl)url;
    }

    /**
     * Constructor.
     */
    public FavoritesMenuModel() {
        super(pageId);
        setTitle(PhraseTags.getPhraseText(8216));
        
    }

    /**
     * Return an array of Features appropriate for this menu
     *
     * @return an array of Features for this menu screen.
     */
    protected Feature[] getFeatures(){
    	return MenuFeatureSets.selectFeatureSet;
    }

    /**
     * Initialization routine for this model.
     */
    protected void initialize(){

        //
        // Create the menu items and add them to the menu.
        //
        createMenuItems();
        // Set the dynamic features of this screen.
        //
        setDynamicFeatures(getFeatures());

        // Re-arms the skip, so the activation that follows initialization does not rebuild the
        // items a second time.
        needRefresh = false;

    }

    /**
     * Called when a Model is about to become the active Model.
     * @param index the index into view stack of the view that contains
     * the selection.
     */
    protected void activated(int index) {

			// Refreshes the list before the superclass activation runs, so that activation sees
			// the current items.
			updateInfo();

			super.activated(index);

    }
    
    
    /**
     * Create the feature menu items for the view.
     */
    protected void createMenuItems(){

        // Running item index; the help desk entry always follows the application entry.
        int i = 0;

        // Remove all of the old elements from the old list.
        //
        removeAllElements();

        // Load application items.
        //
        if((appList != null) && (appList.length == 1)){
		// Reached only with exactly one application; null, empty or several applications get the
		// single messages list entry instead.
		String menuname="";

		// The voicemail id gets a localized label rather than the application's own display name.
		if(appList[0].getApplicationId().equals( "Cisco/Voicemail" ) == true){

			   menuname = PhraseTags.getPhraseText(1470);
		}else{

		 	menuname = appList[0].getDisplayName();
		}


 		 // Applications that need line selection open VoicemailLineListModel through
 		 // createChildModel() instead of being launched directly.
 		 if(Messages.needLineSelection(appList[0].getApplicationId()))
 		 {
		     if(TraceDefaults.checkLevel(Level.DEBUG)){
		      TraceDefaults.traceInterface.debug(getClass().getName(), "createMenuItems", "this is APPLICATION_VOICE_MAIL_ID" );
		     }

		     ListItemModel voiceItem = new ListItemModel(1, "VoicemailLineList", 0,  menuname, "", null, true );
		     theList.addLast(voiceItem);
		     }
		 else{
				// Type 15 makes performDefaultAction() launch this application instead of opening
				// a child model.
				MsgItemModel item = new MsgItemModel(menuname, appList[0],i++, appList[0].getApplicationId());
        theList.addLast(item);
            }
        } else {
            // Otherwise, create a messages list menu item.
            //
            ListItemModel item = new ListItemModel(1, "MsgList", i++, PhraseTags.getPhraseText(8373),  "", null, true, false, null, 0, true);
            theList.addLast(item);
        }

		   // An empty value or the literal "Help Desk" is replaced by the localized phrase; any
		   // other configured name is shown as it is.
		   String helpdeskname = PropertyHelper.getStringPropertyValue("device.settings.config.helpdesk.menuname");

      if (helpdeskname.isEmpty() || helpdeskname.equals("Help Desk"))
		    helpdeskname = PhraseTags.getPhraseText(8383);
		    
 		    ListItemModel deskitem = new ListItemModel(1, "HelpDesk", i++, helpdeskname, "", null, true, false, null, 0, true);
 	 	    theList.addLast(deskitem);
 
    }

    /**
     * Create a child Model to whom control should be passed when the user
     * indicates that the specified item indexed by the argument should be
     * opened or otherwise "invoked".
     *
     * @param item the item from which the child model is to be generated.
     * @return the child model associated with the specified argument.
     */
    protected SLComponentModel createChildModel(ListItemModel item) {
        SLComponentModel result = null;

        if(item.getId().equals("HelpDesk")){
        	result = new HelpDeskItemListModel();
	        if(result != null){
	        	new SLComponentView(result, new SLMenuFullDisplay(""));
        	}
        } else if (item.getId().equals("MsgList")){
    		result = new MsgListModel(appList, url);
	        if(result != null){
	        	new SLComponentView(result, new SLMenuFullDisplay(""));
        	}
        } else if (item.getId().equals("VoicemailLineList")){

    		result = new VoicemailLineListModel();

	        if(result != null){

	        	new SLComponentView(result, new SLMenuFullDisplay(""));
        	}
        }

       // Null for any other id, including type-15 application items.
       return result;
     }


    /**
     * The [select] button has been pressed.
     */
    public void performDefaultAction(){
        ListItemModel item = (ListItemModel)getSelectedEntry();

			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "item id " + item.getId(), "item type " + item.getType());

         // These three ids go to the superclass, which calls createChildModel(); type-15 items
         // launch their application; anything else is ignored.
         if(item.getId().equals("HelpDesk") ||
         	 item.getId().equals("MsgList") ||
         	 item.getId().equals("VoicemailLineList"))
         		super.performDefaultAction();
    	else if(item.getType() == 15) {
            openSelectedApp();
        }
    }


    /**
     * This method is called when a Feature that was added by this class is
     * executed. The data that is associated with the method is passed back
     * so that we know which one was pressed.
     *
     * @param feature the Feature that was pressed.
     */
    protected void featureInvoked(Feature feature, int index){
        // The select soft key behaves exactly like the select button.
        if(feature.getData().equals(Features.SELECT)){
        	performDefaultAction();
        }
        else {
            super.featureInvoked(feature, index);
        }
    }

    /**
     * Open the selected application and remove favorites menu view from the
     * window stack if it is Voicemail.
     */
    protected void openSelectedApp(){
        ApplicationDataIF app = getSelectedApp();
        app.launchApp(getLaunchContext());
        // Only the voicemail application removes this menu from the stack; other applications
        // leave it in place.
        if(app.getApplicationId().equals("Cisco/Voicemail")){

            removeMe();

        }
    }


    /**
     * Return the Launch context for this Model.
     *
     * @return the Launch context for this Model.
     */
    protected int getLaunchContext(){
        return 2;
    }

    /**
     * Update information in the view.
     */
    public void updateInfo(){

			// The first call after initialize() only sets the flag; each later activation rebuilds
			// the items and notifies the view.
			if(!needRefresh){
					needRefresh = true;
					return;
			}

			createMenuItems();

			// Notify the view of the changes.
			//
			notifyUpdateToView(9);

			Feature[] features = getFeatures();

			// Set the dynamic features of this screen.
			//
			setDynamicFeatures(features);

    }

    /**
     * Inner class MsgItemModel - represents the messages item.
     */
    public class MsgItemModel extends ListItemModel {


        public MsgItemModel(String label, ApplicationDataIF app, int idx, String id){
        	  // Type 15 is the value performDefaultAction() checks to call openSelectedApp().
        	  super(15, id, idx, label, "", null, true, false, app, 0, true);
        }
    }

}
