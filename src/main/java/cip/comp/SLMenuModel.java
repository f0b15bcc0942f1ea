/*
 * Menu screen model that holds a list of item models, reacts to softkey features and supplies
 * voice feedback text for the selected entry. The create helpers look up a system property by name
 * and build list, toggle and input item models bound to it, seeding the shown value from the
 * property's persistent value in some of them. setMenuItems replaces the list and refreshes the
 * view. getFeatures picks the softkey set from the selected entry's type, and setDynamicFeatures
 * rewrites EXIT into BACK for nested menus on devices without a back button.
 */
package cip.comp;

import cip.accessibility.SLComponentTypeAccessibility;
import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.app.Feature;
import cip.cfg.DeviceInputCapabilities;
import cip.go4.Features;
import cip.go4.OverviewModel;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.sys.SystemManager;
import cip.ui.DeviceUI;
import cip.util.StringEnum;

public class SLMenuModel extends SLComponentModel {

	int UN_SELECTABLE = 0;
	int SELECTABLE = 1;
	int SELECTABLE_AUT0 = 2;
	
	int DEFAULT_SELECTION_MODE = SELECTABLE_AUT0;

	public SLMenuModel(String name) {
		super(name, SLComponentTypeAccessibility.TYPE_DEFAULT);
	}

	public SLMenuModel(String name, Feature feature) {
		super(name, feature, SLComponentTypeAccessibility.TYPE_DEFAULT);
	}
	
	public SLMenuModel(String name, int componentType) {
		super(name, componentType);
	}
	
	@Override
	protected void initialize() {
	}
	
    @Override
    protected void featureInvoked(Feature feature, int type) {
    	// SELECT runs the default action only when a list item is selected; BACK, EXIT and CANCEL
    	// close this menu; any other feature is passed on through deferFeature.
    	if (feature.getData().equals(Features.SELECT)) {
    		Object selObject = getSelectedEntry();
    		if (selObject != null && selObject instanceof ListItemModel) {
    			performDefaultAction();
    		}
        } else if(feature.getData().equals(Features.BACK) || feature.getData().equals(Features.EXIT)
            	|| feature.getData().equals(Features.CANCEL)) {
    		this.removeMe();
    	} else {
    		this.deferFeature(feature, type);
    	}
    }

    @Override
    protected SLComponentModel createChildModel(ListItemModel item) {
    	return null;
    }    
    
    @Override
    protected Feature[] getFeatures() {
    	ListItemModel entry = (ListItemModel)getSelectedEntry();
    	// Entries of type 15 or 1 get the select feature set; no selection or any other type gets
    	// the back set.
    	if (entry != null && (entry.getType() == 15 || entry.getType() == 1)) {
    		return MenuFeatureSets.selectFeatureSet;
    	} else {
    		return MenuFeatureSets.backFeatureSet;
    	}
    }
    
    protected Property getProperty(String sProperty) {
    	Property p = null;

    	// Null or empty names and failed lookups give null; exceptions are printed, not rethrown.
    	try {
	    	if (sProperty == null || sProperty.length() == 0) 
	    		return p;
	
	    	p = SystemManager.getPropertyManager().getProperty(sProperty);		
    	} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return p;
    }

    protected ListItemModel createListItem(int type, String name, int icon, String labelText, String labelValue, String propertyName, boolean selectable, boolean editable) {
    	Property p = null;
		p = getProperty(propertyName);
		
		ListItemModel mdl = new ListItemModel(type, name, icon, labelText, labelValue, p, selectable, editable);
		// The property's stored value, when present, replaces the labelValue argument as the shown
		// value.
		if ( p != null && p.getPersistentValue() != null) {
			mdl.setLabelValue(p.getPersistentValue().toString());
		}
		
		return mdl;
    }
    
    protected ToggleListItemModel createToggleItem(String name, int icon, String labelText, String labelValue, String propertyName, boolean selectable, boolean editable) {
    	Property p = null;
		p = getProperty(propertyName);
		
		ToggleListItemModel mdl = new ToggleListItemModel(3, name, icon, labelText, labelValue, p, selectable, editable);
		// Only a BooleanProperty whose stored value is true sets the toggle; false or other
		// property types leave the toggle as constructed.
		if ( p != null && p.getPersistentValue() != null && p instanceof BooleanProperty){
			if ((Boolean)p.getPersistentValue()) {
				mdl.setLabelValue(((Boolean)p.getPersistentValue()).booleanValue());
			}
		}
		
		return mdl;
    }

    protected ToggleListItemModel createIconToggleItem(String name, int icon, String labelText, String labelValue, String propertyName, boolean selectable, boolean editable) {
    	Property p = null;
		p = getProperty(propertyName);
		
		ToggleListItemModel mdl = new ToggleListItemModel(18, name, icon, labelText, labelValue, p, selectable, editable);
		if ( p != null && p.getPersistentValue() != null) {
			mdl.setLabelValue(p.getPersistentValue().toString());
		}
		
		return mdl;
    }
    
    protected InputItemModel createInputItem(String name, int type, String label, String labelValue, StringEnum inputMode, String propertyName, boolean enabled, boolean editable) {
    	Property p = null;
		p = getProperty(propertyName);
		
		// This form binds the property and inputMode but does not copy the property's persistent
		// value into the label.
		InputItemModel mdl = new InputItemModel(name, type,inputMode , p);
		mdl.setLabel(label);
		mdl.setLabelValue(labelValue);
		mdl.setEnabled(enabled);
		mdl.setEditable(editable);
		
		return mdl;
    }
    
    protected InputItemModel createInputItem(String name, int type, String label, String labelValue, StringEnum inputMode, String propertyName, boolean enabled, boolean editable, boolean resetOnStart) {
    	InputItemModel mdl = createInputItem(name, type, label, labelValue, inputMode, propertyName, enabled, editable);
    	mdl.setNeedResetOnInputStart(resetOnStart);
    	return mdl;
    }

    protected InputItemModel createInputItem(String name, int type, String label, String labelValue, String propertyName, boolean enabled, boolean editable, String format) {
    	return createInputItem(name, type, label, labelValue, propertyName, enabled, editable, format, "a");
    }
    
    protected InputItemModel createInputItem(String name, int type, String label, String labelValue, String propertyName, boolean enabled, boolean editable, String format, String descriptor) {
    	Property p = null;
		p = getProperty(propertyName);
		
		InputItemModel mdl = new InputItemModel(name, type, descriptor, p, format);
		mdl.setLabel(label);
		mdl.setLabelValue(labelValue);
		mdl.setEnabled(enabled);
		mdl.setEditable(editable);
		
		return mdl;
    }
    
    public void setMenuItems(Object[] itemArray) {
    	// The list is emptied first so items are replaced, not appended; the view gets update 9
    	// only once initialized.
    	removeAllElements();
        for (int i=0; i<itemArray.length; i++) {
            getList().addLast(itemArray[i]);
        }
    	
        if (this.isInitialized()) {
            notifyUpdateToView(9);
	    }
    }
	    
    public void setMenuItems(cip.util.List itemList) {
    	setMenuItems(itemList.toArray());
    }
    
    protected void updateWholeMenu() {
    	// Features are refreshed even before initialization, though the view update is skipped
    	// then.
    	if (! (theList == null) && this.isInitialized()) {
            notifyUpdateToView(9);
    	}
    	setDynamicFeatures(getFeatures());
    }
    
    @Override
    protected void setDynamicFeatures(Feature[] features) {
		// Map EXIT to BACK in first level menu models which are not overviews
		if (!DeviceInputCapabilities.hasBackButton() && features != null && getParent() != null && !(getParent() instanceof OverviewModel)) {
			for(int i = 0; i < features.length; i++) {
				if (features[i] != null) {
					if (features[i].getData().equals(Features.EXIT)) {
						features[i] = Features.createBackFeature();
						break;
					}
				}
			}
		}
		
		super.setDynamicFeatures(features);
    }

    @Override
    protected java.util.Collection getDefaultActionLabelVF(){
    	java.util.Collection col = null;
    	ListItemModel item = (ListItemModel)getSelectedEntry();
    	// Returns null when nothing is selected.
    	if (item != null) {
    		col = item.getSummaryTextVF(3);
    	}    
    	
    	return col;
    }
    
	private boolean isCheckablePages(){
		String name=getName();
		// Names are matched case-insensitively; these pages keep the initial summary on touch
		// layouts.
		if(	"FontSize".equalsIgnoreCase(name) || 
			"AuxPort".equalsIgnoreCase(name) ||
			"RingList".equalsIgnoreCase(name) ||
			"RingToneVolume".equalsIgnoreCase(name) ||
			"MicrophoneSetting".equalsIgnoreCase(name) ||
			"WallPaper".equalsIgnoreCase(name) ||    
			"WifiSelectFrequency".equalsIgnoreCase(name) ||
			"WifiSelectSecMode".equalsIgnoreCase(name)||
			"WifiSelectCert".equalsIgnoreCase(name))
			return true;
		else return false;
	}
    
    @Override
    protected java.util.Collection getInitializeSummaryVF(){
		// On touch layouts only the listed pages speak the selected entry on initialization;
		// others return null.
		if (DeviceUI.isTouchUILayout() && !isCheckablePages())
			return null;
    	java.util.Collection col = null;
    	ListItemModel item = null;

    	int index = getSelectedIndex();
    	// The index is range-checked first, so an out-of-range selection yields null.
    	if (index >= 0 && index < getSize()) {
    		item = (ListItemModel)getSelectedEntry();
    	}
    	if (item != null) {
    		col = item.getSummaryTextVF(1);    		
    	}

    	return col;
   	}
    
    @Override
    public VF_Params getVFStringParams() {
		VF_Params params = new VF_Params();
		return params;
	}

	protected void announceVFOnOff(boolean isOn){
		String textVF = PhraseTags.getPhraseText(5369);
		String onOffText = isOn ? PhraseTags.getPhraseText(8500) : PhraseTags.getPhraseText(8501);
		String[] textArray = new String[] { textVF, onOffText };
		// Stops any speech still running on this menu's handle, then stores the new handle so the
		// next call can stop it.
		VF_Service.vf_stopTTS(vfHandle, 0, 0);	    		    
		vfHandle=VF_Service.vf_doTTS(textArray, this.getParamsVF(0), this.getTypeVF(0), this.getFlagsVF(0), this.getVFStringParams());	    		    		
	}

    @Override
    protected void activated(int param){
    	super.activated(param);
    	// Sets the selection to its own current index after base activation, so whatever
    	// setSelectedIndex does runs again for the same entry.
    	this.setSelectedIndex(this.getSelectedIndex());
    	
    }

}
