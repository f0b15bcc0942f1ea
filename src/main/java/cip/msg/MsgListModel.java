/*
 * Menu model that lists message services, with internal provisioned apps first and external apps
 * appended after them under continuing indexes. An entry that needsLineSelection becomes a
 * "VoicemailLineList" item, and createChildModel turns it into a VoicemailLineListModel. Other
 * entries launch their application directly. updateInfo reloads the app list from the application
 * manager and rebuilds the items, and appendExternalMenuItems calls it when external items arrive.
 * The soft keys are the select set when appList is non-null and the back set otherwise.
 */
package cip.msg;

import cip.app.ApplicationDataIF;
import cip.app.Feature;
import cip.app.SLApplicationManager;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.go4.Features;
import cip.go4.LaunchMenuModel;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.srvc.ServicesUrl;
import cip.srvc.Url;
import cip.sys.SystemManager;

import java.util.List;

public final class MsgListModel extends LaunchMenuModel
{
	static final String pageId = "MsgList";
	/**
	 * A null items array leaves the inherited appList untouched; externalUrl is cast to
	 * ServicesUrl, so it must be one or null.
	 */
	public MsgListModel(ApplicationDataIF[] items, Url externalUrl)
	{
		super(pageId);

		setTitle(PhraseTags.getPhraseText(8373));

		if (items!=null) {
			appList = items;
		}
		url = (ServicesUrl)externalUrl;
	}
	
	/**
	 * The list must be non-null; it is copied into an ApplicationDataIF array for the array
	 * constructor.
	 */
	public MsgListModel(List items, Url externalUrl)
	{
		this((ApplicationDataIF[])items.toArray(new ApplicationDataIF[0]), externalUrl);
	}

	protected Feature[] getFeatures() {
		if (appList != null) {
			return MenuFeatureSets.selectFeatureSet;
		} 
		else {
			return MenuFeatureSets.backFeatureSet;
		}
	}

	/**
	 * Items are built before any external URL is invoked, and features are set last so they
	 * reflect the final appList.
	 */
	protected void initialize() {
		createMenuItems();
		if(url == null || url.isEmptyUrl())  {
			if(TraceDefaults.checkLevel(Level.DEBUG)) {	
				TraceDefaults.traceInterface.debug(getClass().getName(), "initialize"," url is empty");
			}
		} else {
			// need invoke external url
			invokeExternalUrl(url);
		}
		setDynamicFeatures(getFeatures());
	}
	
	/**
	 * Example: three internal apps and two external ones give items 0 to 2 internal, then external
	 * items with indexes 3 and 4 taken from offset + i. With no apps of either kind, only the
	 * empty prompt is set.
	 */
	protected void createMenuItems() {
		getList();
		removeAllElements();
		if ((appList == null || appList.length ==0) && extAppList.isEmpty()) {
			setPrompt(PhraseTags.getPhraseText(3638));
		}
		else {
			
			int i = 0;
			while (appList != null && i < appList.length) {
				String nameTag = "";
				String name = "";
				// The voicemail entry always shows the localized phrase rather than the app's own
				// display name.
				if (appList[i].getApplicationId().equals(Messages.APPLICATION_VOICE_MAIL_ID)){
					name = PhraseTags.getPhraseText(1470);
				}else{		
					name = appList[i].getDisplayName();
				}
				// 	voice mail needs to display a line selection list
				if(Messages.needLineSelection(appList[i].getApplicationId())){
					if(TraceDefaults.checkLevel(Level.DEBUG)) {	
						TraceDefaults.traceInterface.debug(getClass().getName(),"createMenuItems","this is APPLICATION_VOICE_MAIL_ID");
					}
					ListItemModel item = new ListItemModel(15,
							 "VoicemailLineList", 
							 0, 
						 	 name, 
							 nameTag, 
							 null,
							 true);
					getList().addLast(item);
				}
				else{
					MsgItemModel msgItem = new MsgItemModel(name, appList[i], i, appList[i].getApplicationId());
					getList().addLast(msgItem);
				}
				i++;
			}

			// external apps follow the internal ones
			int offset = i;
			for (i = 0; i < extAppList.size(); i++){
				String name = "";

				if (((ApplicationDataIF)extAppList.get(i)).getApplicationId().equals(Messages.APPLICATION_VOICE_MAIL_ID)){
					name = PhraseTags.getPhraseText(1470);
				}else{		
					name = ((ApplicationDataIF)extAppList.get(i)).getDisplayName();
				}
				if(TraceDefaults.checkLevel(Level.DEBUG)) {	
					TraceDefaults.traceInterface.debug(getClass().getName(),"createMenuItems","Subscribed directory service id: " 
										+ ((ApplicationDataIF)extAppList.get(i)).getApplicationId() + " name:" + ((ApplicationDataIF)extAppList.get(i)).getDisplayName());
				}		
				theList.addLast(getExtAppListItem(((ApplicationDataIF)extAppList.get(i)), offset + i));
			}
			
			setPrompt("");
		}
	}
	
	protected void resumeMe(){
		super.resumeMe();
		setDynamicFeatures(getFeatures());
	}

	protected String getExternalAppDisplayName()
	{
		return PhraseTags.getPhraseText(4012);	
	}

	/**
	 * External items use the app's display name as is, unlike the loop above, which renames
	 * voicemail.
	 */
	protected ListItemModel getExtAppListItem(ApplicationDataIF app, int index)
	{
		return new MsgItemModel(app.getDisplayName(), app, index, app.getApplicationId());
	}


	/**
	 * Calls with an index outside the list or with no proxy are ignored; otherwise only the
	 * features are refreshed.
	 */
	protected void updateData( Object data, int index )
	{
      if ((index<0) || (index>=getSize()) || null==proxy)
          return;
		
		setDynamicFeatures(getFeatures());
	}

	protected int getLaunchContext(){
		return 2;
	}

	public class MsgItemModel extends ListItemModel {
		public MsgItemModel(
			String display,
			ApplicationDataIF app,
			int index,
			String applicationId)
		{
			super(
				15,
				applicationId,
				index,
				display,
				"",
				null,
				true,
				false,
				app,
				0,
				true);
		}
	}
	
	/**
	 * Only the line-list item produces a child model; every other item returns null.
	 */
	protected SLComponentModel createChildModel(ListItemModel lim)
	{
		SLComponentModel model = null;
		if(lim.getId().equals("VoicemailLineList")){
			model = new VoicemailLineListModel();
					if (model != null) {
						model.setView(new SLComponentView(model, new SLMenuFullDisplay(""))); 
					}
		}
		return model;
	}
	
	/**
	 * The line-list item is handled by the superclass; other items of type 15 launch their app;
	 * any other type does nothing.
	 */
	public void performDefaultAction()
	{
		ListItemModel lim = (ListItemModel)getSelectedEntry();
		if(lim.getId().equals("VoicemailLineList")){
			if(TraceDefaults.checkLevel(Level.DEBUG)) {	
				TraceDefaults.traceInterface.debug(getClass().getName(),"performDefaultAction","this is PAGE_VOICEMAIL_LINELIST");
			}
			super.performDefaultAction();
		}
        else if (lim.getType() == 15) {
        	openSelectedApp();
        }
	}
	
	// handles SELECT
	protected void featureInvoked(Feature feature, int causeOfInvocation) {

		Object type = feature.getData();

		if (type.equals(Features.SELECT)) {
			performDefaultAction();
		}
		else {
			super.featureInvoked(feature, causeOfInvocation);
		}
	}
	/**
	 * After voicemail is launched this menu removes itself; other apps leave it in place.
	 */
	protected void openSelectedApp(){
		ApplicationDataIF app = getSelectedApp();
		app.launchApp(getLaunchContext());
		if (app.getApplicationId().equals(Messages.APPLICATION_VOICE_MAIL_ID)){
			removeMe();
		}
	}
	/**
	 * The items are rebuilt even before initialization, but the view is notified and features are
	 * refreshed only once the model is initialized.
	 */
	public void updateInfo() {
		SLApplicationManager appMgr = (SLApplicationManager)SystemManager.getApplicationManager();
		appList = appMgr.getLaunchApplist("messages");
		
		createMenuItems();
		
		if (isInitialized()) {
			notifyUpdateToView(9);
			notifyUpdateToView(4);
			setDynamicFeatures(getFeatures());	
		}	
	}
	
	/**
	 * The throbber stops even when the list is empty; a rebuild happens only when at least one
	 * external item arrived.
	 */
	protected void appendExternalMenuItems(List listAppExtItem) {
		boolean isListChanged = (listAppExtItem.size()>0);
		if(TraceDefaults.checkLevel(Level.DEBUG)) {	
			TraceDefaults.traceInterface.debug(getClass().getName(), "appendExternalMenuItems",
									"appendExternalMenuItems() size: " + listAppExtItem.size());
		}
		stopThrobber();
		if (isListChanged){
			updateInfo();
		}
	}
}
