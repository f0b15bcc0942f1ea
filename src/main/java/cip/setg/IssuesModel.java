/*
 * Lists each current issue as a selectable row and opens an IssuesDetailModel for the chosen one.
 * It reuses the parent's listeners and inherited updateInfo, which calls this class's
 * createMenuItems and getFeatures overrides. After any property or upgrade change the page
 * rebuilds and removes itself once no issues remain. Rows carry no prompt; createChildModel
 * derives title, prompt and alert level from the row id.
 */
package cip.setg;

import cip.actionbutton.ActionButton;
import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.IUpgradeListener;
import cip.sys.UpgradeStatusIF;

import java.util.List;

/**
 * Issues list model
 */

public class IssuesModel extends IssueAndDiagModel implements IUpgradeListener, IPropertyListener {
	
	static final String pageId = "IssuesList";
	/**
	 * Keys from the latest collectIssues call; reassigned on every rebuild.
	 */
	List values = null;
	/**
	 * Issue count from the last rebuild, read by statusChanged and propertyChanged to decide
	 * whether to close the page.
	 */
	int issues = 0;
	
	public IssuesModel() {
		super(pageId);		
	}
	
	/**
	 * Does not call the parent's initialize; it sets its own title, registers listeners through
	 * the inherited addPropertyListener and upgradeService, and builds the list once.
	 */
	protected void initialize() {
		setTitle(PhraseTags.getPhraseText(8080));
		addPropertyListener();
		upgradeService.subscribe(this);
		theList = getList();
		values = collectIssues();
		updateInfo();
		setDynamicFeatures(getFeatures());
	}
	
	/**
	 * Always returns the select feature set, replacing the parent's per-row computation.
	 */
	protected Feature[] getFeatures() {
		return MenuFeatureSets.selectFeatureSet;		
	}
	
	/**
	 * Resets the count on every rebuild; each row id is the issue key itself so createChildModel
	 * can map a selection back to its texts.
	 */
	protected void createMenuItems() {
		issues = 0;
		int j = 0;
		values = collectIssues();
		String emptyCondition = "", title;
		removeAllElements();
		for (int i = 0; i < values.size(); i++) {
			title = values.get(i).toString();
			if (!title.isEmpty()) {
				if (title.equals("Action button not configured")) {
					issues++;
					ListItemModel modelIssue = new ListItemModel(1, "Action button not configured", j++,
							PhraseTags.getPhraseText(8386), emptyCondition, null, true, false, null, 0, true);	
					theList.addLast(modelIssue);
				}
				
				else if (title.equals("Action button configuration error")) {
					issues++;
					ListItemModel modelIssue = new ListItemModel(1, "Action button configuration error", j++,
							PhraseTags.getPhraseText(8525), emptyCondition, null, true, false, null, 0, true);	
					theList.addLast(modelIssue);
				}
				
				else if (title.equals("emergency call out of service")) {
					issues++;
					ListItemModel modelIssue = new ListItemModel(1, "emergency call out of service", j++,
							PhraseTags.getPhraseText (8374), emptyCondition, null, true, false,null, 0, true);	
					theList.addLast(modelIssue);
				}

				else if (title.equals("custom action out of service")) {
					issues++;
					ListItemModel modelIssue = new ListItemModel(1, "custom action out of service", j++,
							PhraseTags.getPhraseText (8607), emptyCondition, null, true, false,null, 0, true);	
					theList.addLast(modelIssue);
				}
				
				else if (title.equals("network failed")) {
					issues++;
					ListItemModel modelIssue = new ListItemModel(1, "network failed", j++,
							PhraseTags.getPhraseText(8081), emptyCondition, null, true, false,null, 0, true);
					theList.addLast(modelIssue);
				}
				else if (title.equals("reg failed")) {
					issues++;
					ListItemModel modelIssue = new ListItemModel(1, "reg failed", j++,
							PhraseTags.getPhraseText(8082), emptyCondition, null, true, false,null, 0, true);
					theList.addLast(modelIssue);
				}

				else if (title.equals("upgrade failed")) {
					issues++;
					ListItemModel modelIssue = new ListItemModel(1, "upgrade failed", j++,
							PhraseTags.getPhraseText(1364), emptyCondition, null, true, false,null, 0, true);
					theList.addLast(modelIssue);
				}

				else if (title.equals("config failed")) {
					issues++;
					ListItemModel modelIssue = new ListItemModel(1, "config failed", j++,
							PhraseTags.getPhraseText(8415), emptyCondition, null, true, false,null, 0, true);
					theList.addLast(modelIssue);
				}	
				else {
					TraceDefaults.notice(getClass().getName(), "?", "unrecoganize issues " + values.get(i).toString());
				}
			}
		}				
	}
	
	/**
	 * Only the two action-button configuration keys get alert level 6; the others keep 0. For the
	 * custom action key the prompt depends on the custom service status, 1 or 2, and stays empty
	 * for any other value.
	 */
	protected SLComponentModel createChildModel(ListItemModel selectedItem) {
		SLComponentModel childModel = null;
		String prompt = "";
		String title;
		int alert = 0;
		
		if (selectedItem.getId().equals("Action button not configured")) {
			title = PhraseTags.getPhraseText(8386);
			prompt = PhraseTags.ACTION_BUTTON_NOT_CONFIGURED_PROMPT.toString();
			alert = 6;
		}
		
		else if (selectedItem.getId().equals("Action button configuration error")) {
			title = PhraseTags.getPhraseText(8525);
			prompt = PhraseTags.ACTION_BUTTON_CUSTOM_CONFIGURATION_ERROR_PROMPT.toString();
			alert = 6;
		}
		
		else if (selectedItem.getId().equals("emergency call out of service")) {
			title = PhraseTags.getPhraseText(8374);
			prompt = PhraseTags.getPhraseText(8376);
		}
		
		else if (selectedItem.getId().equals("custom action out of service")) {
			title = PhraseTags.getPhraseText(8607);
			int customServiceStatus = ActionButton.getInstance().getCustomServiceFromConfig();
			
			if (customServiceStatus == 1) {
				prompt = PhraseTags.getPhraseText(8609);
			}
	    	else if (customServiceStatus == 2) {
	    		prompt = PhraseTags.getPhraseText(8527);		
	    	}		    	
		}
				
		else if (selectedItem.getId().equals("network failed")) {
			title = PhraseTags.getPhraseText(8081);
			prompt = PhraseTags.getPhraseText(8085);
		}
		else if (selectedItem.getId().equals("reg failed")) {
			title = PhraseTags.getPhraseText(8082);
			prompt = PhraseTags.getPhraseText(8091);
		}

		else if (selectedItem.getId().equals("upgrade failed")) {
			title = PhraseTags.getPhraseText(1364);
			prompt = PhraseTags.getPhraseText(8086);
		}

		else if (selectedItem.getId().equals("config failed")) {
			title = PhraseTags.getPhraseText(8415);
			prompt = PhraseTags.getPhraseText(8416);
		}	
		else {
			TraceDefaults.notice(getClass().getName(), "?", "no matched item Id is " + selectedItem.getId());
			return childModel;
		}
		
		// The detail page gets its own full-display view before being returned to the caller.
		SLMenuModel model = new IssuesDetailModel(title, prompt, alert);
		new SLComponentView(model, new SLMenuFullDisplay(""));
		childModel = model;
		
		return childModel;
	}
	
	/**
	 * Refreshes first, then closes this page when the refreshed count is zero.
	 */
	public void statusChanged(UpgradeStatusIF status) {
		updateInfo();
		if (issues == 0) {
			removeMe();
		}
	}

    /**
     * Unlike the parent, every property change rebuilds, whatever its name, and the page closes
     * when no issues remain.
     */
    public void propertyChanged(Property property) {
		updateInfo();
		if (issues == 0) {
			removeMe();
		}
    }		
}
