/*
 * Builds the issues-and-diagnostics menu from a list of issue keys that collectIssues gathers from
 * action button state, IP stack validity, registration, upgrade status and security settings.
 * createMenuItems turns those keys into rows: touch layouts show a heading, one row per issue and
 * the diagnostic entries, while other layouts reduce everything to three summary rows. initialize
 * creates the property proxy, registers it on two properties, subscribes to the upgrade service
 * and assigns theList before the first build. Each change notification runs updateInfo, which
 * rebuilds the rows, notifies the view and recomputes features; createChildModel maps a selected
 * row id to a child menu, and dispose detaches everything.
 */
package cip.setg;

import cip.actionbutton.ActionButton;
import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sec.SecurityModeProperty;
import cip.settingsmenu.PRTAnimateModel;
import cip.settingsmenu.PhonePRTModel;
import cip.sys.IUpgradeListener;
import cip.sys.IUpgradeService;
import cip.sys.SystemManager;
import cip.sys.UpgradeStatusIF;
import cip.ui.DeviceUI;

import java.util.List;
import java.util.Vector;

/**
 * Main Issue and Diagnostics model
 */
public class IssueAndDiagModel extends SLMenuModel implements IUpgradeListener, IPropertyListener {

	/**
	 * Page id handed to the base menu by the no-argument constructor; subclasses pass their own
	 * through the String constructor.
	 */
	static final String pageId = "IssuesAndDiagnostics";	
	
	/**
	 * Resolved when the object is constructed, so creating this model needs the upgrade service
	 * already registered with SystemManager; IssuesModel subscribes through this same field.
	 */
	IUpgradeService upgradeService = (IUpgradeService) SystemManager.getService(IUpgradeService.class).getInterface(IUpgradeService.class);
	IpStacksStateProperty ipStacksStateProperty;
	BooleanProperty fullyRegisteredProperty;

	/**
	 * Listener object made by the queue manager around a Dispatcher for this model; properties are
	 * given this proxy, not the model itself, so removeListeners and dispose must hand back the
	 * same instance.
	 */
	private IPropertyListener.Proxy propertyProxy;
	
	// constructor
	public IssueAndDiagModel() {
		super(pageId);		
	}
	
	/**
	 * Used by subclasses such as IssuesModel to reuse this model's logic under a different page
	 * id.
	 */
	public IssueAndDiagModel(String name) {
		super(name);		
	}

	/**
	 * Order matters: the proxy must exist before addPropertyListener registers it, and theList
	 * must be assigned before updateInfo, because createMenuItems appends to it.
	 */
	protected void initialize() {
		setTitle(PhraseTags.getPhraseText(8001));
		propertyProxy = (IPropertyListener.Proxy)getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
		addPropertyListener();
		upgradeService.subscribe(this);
		
		theList = getList();
		updateInfo();
	}
	
	protected void addPropertyListener() {
		// Both properties are kept in fields so removeListeners can detach from the same objects
		// later.
		ipStacksStateProperty = (IpStacksStateProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipstacksstate");
		ipStacksStateProperty.addListener(propertyProxy);
		fullyRegisteredProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered");
        fullyRegisteredProperty.addListener(propertyProxy);
	}
	
	/**
	 * Builds a four-slot feature array in which only slot 1 (select, when the current row leads to
	 * another page) and slot 3 (back) are set; the other slots stay null, and so does slot 1 when
	 * nothing suitable is selected.
	 */
	protected Feature[] getFeatures() {
		// select the item to get back item model
		ListItemModel selectedItem = (ListItemModel)getSelectedEntry();
		Feature[] currentFeatures = new Feature[4];
		currentFeatures[1] = getFeatureByItem(selectedItem);
		currentFeatures[3] = Features.createApplicationFeature(Features.BACK);

		return currentFeatures;		
	}
	
	/**
	 * Returns null when there is no selection or when the selected row has no next page, such as a
	 * heading row.
	 */
	protected Feature getFeatureByItem(ListItemModel selectedItem) {
		ApplicationFeature feature = null;
		if (selectedItem == null) {
			return feature;
		}
		boolean nextPage = selectedItem.getNextPage();
		if (nextPage) {
			feature = Features.createApplicationFeature(Features.SELECT);
		}
		return feature;		
	}
	
	/**
	 * Synchronized so a refresh from one callback cannot interleave with another refresh's
	 * clear-and-rebuild of the list. Features are recomputed on every call because the selected
	 * row may have changed.
	 */
	protected synchronized void updateInfo() {
		createMenuItems();
		// The view is notified only after the model reports itself initialized.
		if (isInitialized()) {
			notifyUpdateToView(9);
		}
		Feature[] currentFeatures = getFeatures();

		setDynamicFeatures(currentFeatures);
	}
	
	/**
	 * Both watched property names lead to the same full rebuild; any other name is only traced.
	 */
	public void propertyChanged(Property property) {
        final String propName = property.getName();
        TraceDefaults.notice(getClass().getName(), "?", "Issue and diagnostics => propertyChanged for " + propName);
        
        if (propName.equals("device.settings.network.ipstacksstate")) {
        	updateInfo();
        }
        else if (propName.equals("device.settings.fullyregistered")) {
        	updateInfo();
        }
	}

	public void propertyRemoved(Property property) {		
	}

	public void propertyAdded(Property property) {		
	}
	
	/**
	 * j is the running row index given to each added row, and issues counts only recognized keys;
	 * prompt is reused across loop iterations.
	 */
	protected void createMenuItems() {
		int j = 0, issues = 0;
		List values = collectIssues();
		String title, prompt = "", emptyCondition = "";
		// The list is cleared first so repeated updateInfo calls do not accumulate rows.
		removeAllElements();
		
		ListItemModel modelIssue = null;

		// On touch layouts a heading row of type 30 takes index 0 before any issue rows.
		if (DeviceUI.isTouchUILayout()) {
			ListItemModel issueHeading = new ListItemModel(30, "", j++,
					PhraseTags.getPhraseText(8080), emptyCondition, null, true, false);
			theList.addLast(issueHeading);
		}

		for (int i = 0; i < values.size(); i++) {
			title = values.get(i).toString();
			// Empty keys are skipped, and unmatched keys are only traced, so neither counts toward
			// issues.
			if (!title.isEmpty()) {
				if (title.equals("Action button not configured")) {
					issues++;
					prompt = PhraseTags.ACTION_BUTTON_NOT_CONFIGURED_PROMPT.toString();
					modelIssue = new IconListItemModel(35, "Action button not configured", j++,
							PhraseTags.getPhraseText(8386), prompt, null, "action-button-failure", true, "", "");
					 
					theList.addLast(modelIssue);
				}
				
				else if (title.equals("Action button configuration error")) {
					issues++;
					prompt = PhraseTags.ACTION_BUTTON_CUSTOM_CONFIGURATION_ERROR_PROMPT.toString();
					modelIssue = new IconListItemModel(35, "Action button configuration error", j++,
							PhraseTags.getPhraseText(8525), prompt, null, "action-button-failure", true, "", "");
					 
					theList.addLast(modelIssue);
				}
				
				else if (title.equals("emergency call out of service")) {
					issues++;
					prompt = PhraseTags.getPhraseText (8376);
					modelIssue = new IconListItemModel(35, "emergency call out of service", j++,
							PhraseTags.getPhraseText (8374), prompt, null, "warning-red", true, "", "");
					 
					theList.addLast(modelIssue);
				}
				
				else if (title.equals("custom action out of service")) {
					issues++;
					
					// The prompt is chosen by the custom service status, 1 or 2, although
					// collectIssues adds this key for any non-zero status.
					int customServiceStatus = ActionButton.getInstance().getCustomServiceFromConfig();					
					if (customServiceStatus == 1) {
						prompt = PhraseTags.getPhraseText (8609);
					}
			    	else if (customServiceStatus == 2) {
			    		prompt = PhraseTags.getPhraseText (8527);			
			    	}
					
					modelIssue = new IconListItemModel(35, "custom action out of service", j++,
							PhraseTags.getPhraseText (8607), prompt, null, "warning-red", true, "", "");
					 
					theList.addLast(modelIssue);
				}
				
				else if (title.equals("network failed")) {
					issues++;
					prompt = PhraseTags.getPhraseText(8085);
					modelIssue = new IconListItemModel(35, "network failed", j++,
							PhraseTags.getPhraseText(8081), prompt, null, "warning-red", true, "", "");

					theList.addLast(modelIssue);
				}
				else if (title.equals("reg failed")) {
					issues++;
					prompt = PhraseTags.getPhraseText(8091);
					modelIssue = new IconListItemModel(35, "reg failed", j++,
							PhraseTags.getPhraseText(8082), prompt, null, "warning-red", true,"", "");					
					theList.addLast(modelIssue);
				}

				else if (title.equals("upgrade failed")) {
					issues++;
					prompt = PhraseTags.getPhraseText(8086);
					modelIssue = new IconListItemModel(35, "upgrade failed", j++,
							PhraseTags.getPhraseText(1364), prompt, null, "warning-red", true, "", "");
					theList.addLast(modelIssue);
				}

				else if (title.equals("config failed")) {
					issues++;
					prompt = PhraseTags.getPhraseText(8416);
					modelIssue = new IconListItemModel(35, "config failed", j++, 
							PhraseTags.getPhraseText(8415), prompt, null, "warning-red", true, "", "");
					theList.addLast(modelIssue);
				}	
				else {
					TraceDefaults.notice(getClass().getName(), "?", "unrecognize issues " + values.get(i).toString());
				}
			}
		}

		// Non-touch path: the detailed rows are discarded but the issues count and the j counter
		// are kept, so indices continue. For example, with two issues and no heading, j is 2 here
		// and the three summary rows get indices 2, 3 and 4.
		if (!DeviceUI.isTouchUILayout()) {
			// Non-touch layout only shows summary entries, drop the detailed issue items
			removeAllElements();

			String title1 = PhraseTags.getPhraseText(8080);
			String subTitle = getIssuesDisplayStatus(issues);
			// The final argument is true only when at least one issue exists; createChildModel
			// opens the issues list only for an IssuesList row whose getNextPage is true.
			modelIssue = new ListItemModel(1, "IssuesList", j++,
					title1, subTitle, null, true, false ,null, 0, (issues != 0));
			theList.addLast(modelIssue);

			String title2 = PhraseTags.getPhraseText(8083);
			ListItemModel modelDiagnostics = new ListItemModel(1, "DiagnosticsList", j++,
					title2, "", null, true, false,null, 0, true);
			theList.addLast(modelDiagnostics);
		
			ListItemModel modelRPRT = new ListItemModel(1, "ReportProblem", j++,
					PhraseTags.getPhraseText(5020), "", null, true, false,null, 0, true);
			theList.addLast(modelRPRT);		
			// Returning here keeps the touch-only rows below out of the non-touch list.
			return;
		}

		// With no issues the touch layout shows a single green-check row in place of issue rows.
		if (issues == 0) {
			modelIssue = new IconListItemModel(35, "", j++,
					PhraseTags.getPhraseText(8089), "", null, "check-bold-green", true, "", "");
			theList.addLast(modelIssue);
		}

		// The diagnostics heading, Report Problem and Device Status rows are always appended last
		// on touch layouts.
		String diagnosticTitle = PhraseTags.getPhraseText(8083);
		ListItemModel itemHeading = new ListItemModel(30, "", j++, diagnosticTitle, "", null, true, false);
		theList.addLast(itemHeading);

		ListItemModel modelItem = new ListItemModel(1, "ReportProblem", j++,
				PhraseTags.getPhraseText(5020), "", null, true, false, null, 0, true);		
		theList.addLast(modelItem);			

		modelItem = new ListItemModel(1, "DeviceStatus", j++,
				PhraseTags.getPhraseText(8084), "", null, true, false, null, 0, true);			
		theList.addLast(modelItem);	
	}
	
	/**
	 * A count of 1 uses the singular phrase, counts above 1 the plural phrase with the number (3
	 * gives ISSUES_NUMBER.toString(3)), and 0 or less gives phrase 4446.
	 */
	protected String getIssuesDisplayStatus(int issuesCount) {
		if (issuesCount == 1) {
			return PhraseTags.ISSUE_NUMBER.toString(issuesCount);
		}
		else if (issuesCount > 1) {
			return PhraseTags.ISSUES_NUMBER.toString(issuesCount);
		}
		else {
			return PhraseTags.getPhraseText(4446);
		}		
	}
	
	/**
	 * Static, so IssuesModel and other callers can use it; each call returns a new Vector, and the
	 * order of additions here sets the order of rows. A wrongly configured action button adds the
	 * syntax-error key when isActionButtonSyntaxError is true, otherwise the not-configured key.
	 */
	public static List collectIssues() {
		List issues = new Vector();
		
	    //Add issues for Action Button
	    if (ActionButton.getInstance().isActionButtonWronglyConfigured()) {
	        String issue = (ActionButton.getInstance().isActionButtonSyntaxError())?"Action button configuration error":"Action button not configured";
	        issues.add(issue);
	    }
		
		// The emergency and custom action checks apply only when the action button is configured.
		if (ActionButton.getInstance().isActionButtonConfigured()) {	
	        if (ActionButton.isEmergencyCallFunctionOutOfService()) {
	            issues.add("emergency call out of service");
	        }

	        int customServiceStatus = ActionButton.getInstance().getCustomServiceFromConfig();
	        if (customServiceStatus != 0) {
	        	issues.add("custom action out of service");
	        }
		}
	    
	    //Add issues for Network Failure
	    if(ActionButton.getInstance().isIpStackInvalid()) {
	        issues.add("network failed");
	    }
	    
	    //Add issues for Registration Failure
	    if (ActionButton.getInstance().isUnregistered()) {
	        issues.add("reg failed");
	    }
	    
	    //Add issues for Upgrade Failure
	    IUpgradeService upgradeService = (IUpgradeService) SystemManager.getService(IUpgradeService.class).getInterface(IUpgradeService.class);
	    int upgradeStatus = upgradeService.getUpgradeStatus().getStatus();
	    // Only upgrade status 2 counts as an upgrade failure.
	    if (upgradeStatus == 2) {
	        issues.add("upgrade failed");
	    }
	    
	    //Add issues for Config Failure
	    IntegerProperty tlsClientMinVersionProp = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.tlsclientminversion");
	    SecurityModeProperty secuModeProp = (SecurityModeProperty) SystemManager.getPropertyManager().getProperty("device.settings.security.securityMode2");
        // A config failure is reported only when security mode and the minimum TLS client version
        // both equal 2.
        if (secuModeProp.getSecurityMode() == 2 && tlsClientMinVersionProp.getValue() == 2) {
        	issues.add("config failed");
        }   

		return issues;
	}
	
    /**
     * Any upgrade status change triggers a full rebuild; the status argument is not inspected.
     */
    public void statusChanged(UpgradeStatusIF status) {
		updateInfo();
    }
	
	/**
	 * Maps the selected row id to a new child menu model and attaches a full-display view to it.
	 * An unknown id, or an IssuesList row without a next page, is traced and yields null.
	 */
	protected SLComponentModel createChildModel(ListItemModel selectedItem) {
		SLComponentModel childModel = null;
		SLMenuModel model;
		if (selectedItem.getId().equals("ReportProblem")) {	
			model = new PhonePRTModel();
		}
		else if (selectedItem.getId().equals("DeviceStatus")) {	
			model = new StatusModel();
		}
		else if ((selectedItem.getId().equals("IssuesList")) && (selectedItem.getNextPage())) {	
			model = new IssuesModel();
		}
		else if (selectedItem.getId().equals("DiagnosticsList")) {	
			model = new DiagnosticsModel();
		}
		else {
			TraceDefaults.notice(getClass().getName(), "?", "no matched item Id is " + selectedItem.getId());
			return childModel;
		}
		new SLComponentView(model, new SLMenuFullDisplay(""));
		childModel = model;
		
		return childModel;
	}
	
	/**
	 * Detaches from exactly the service and properties attached in initialize and
	 * addPropertyListener.
	 */
	protected void removeListeners() {
		upgradeService.unsubscribe(this);
		ipStacksStateProperty.removeListener(propertyProxy);
	    fullyRegisteredProperty.removeListener(propertyProxy);
	}

	/**
	 * Listeners are removed before the proxy is removed from the queue manager, so no property
	 * still holds the proxy once it is dropped.
	 */
	protected void dispose() {
		removeListeners();
		getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
		super.dispose();
	}
	
	/**
	 * Unlike createChildModel, this sets the view on the model explicitly, adds it as a child and
	 * opens it by name in one step.
	 */
	public void openPRTAnimate() {
		SLComponentView view;
		SLComponentModel model = new PRTAnimateModel();
		view = new SLComponentView(model, new SLFullDisplay(""));
		model.setView(view);
		addChild(model);
		openChild(model.getName());		
	}
	
	/**
	 * While children remain, the deepest one (getLastChildInHierarchy) is selected and resumed;
	 * base handling runs only when none are left.
	 */
	public void childRemoved(String ID) {
		// Select the last existing child, if any remains.
		if (hasChildren()) {
			SLComponentModel lastModelInStamp = getLastChildInHierarchy();
			lastModelInStamp.getView().select(true, lastModelInStamp.getName());
			lastModelInStamp.getView().resumeApp();
		}
		else {
			super.childRemoved(ID);
		}
	}
}
