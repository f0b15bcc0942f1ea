/*
 * Lets the user switch the aux port between a headset and a USB console, stored in the boolean
 * property device.settings.ehookheadsetenable. initialize reads the property, builds two rows and
 * marks the active one as selected. A touch on the list commits the chosen value through
 * processSetFeature, rebuilds the rows and then closes the page.
 */
package cip.setg;

import cip.app.Feature;
import cip.app.TouchFeature;
import cip.comp.IconListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLMenuModel;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.PropertyHelper;
import cip.sys.SystemManager;

public class AuxportModel extends SLMenuModel 
{
	static final String pageId = "AuxPort";
    private int enabledIndex;
    BooleanProperty auxProperty;

	public AuxportModel()
    {
        super(pageId);
    }

	protected void initialize()
    {
        super.setTitle(PhraseTags.getPhraseText(5474));
        // Maps the current setting to a row index: true gives 0 (the headset row), false gives 1.
        // processSetFeature compares against it, and it is set only here.
        enabledIndex = ((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.ehookheadsetenable")).getValue() ? 0 : 1;
        // theList has to be assigned before createMenuItems, because that method appends to it.
        theList = getList();
        createMenuItems();
        setDynamicFeatures(getFeatures());
    }
	
	protected Feature[] getFeatures() {        
        return MenuFeatureSets.applyFeatureSet;
    }

	protected void invokeTouchFeature(TouchFeature touchFeature, int action) {
        int target = touchFeature.getTouchEvent().getTarget();
        int index = touchFeature.getTouchEvent().getIndex();
        
        // target 1 is the list
        if(target == 1) {
            // When doVFOnSelectItem returns true the touch ends here, so no property is committed
            // and the page stays open.
            if (doVFOnSelectItem(index))    
                return;
            
            updatePageInfo(index);
        } else {
            super.invokeTouchFeature(touchFeature, action);
        }
    }

	/**
	 * The order matters: the value is committed first so that updateList rebuilds from the new
	 * property value, and only then is the page removed.
	 */
	public void updatePageInfo(int index) {
        processSetFeature(index);
        updateList();
        removeMe();
    }

	private void updateList()
    {        
        removeAllElements();
        createMenuItems();
        notifyUpdateToView(9);

    }

	private void createMenuItems()
    {
        int listIndex = 0;

        BooleanProperty property = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.ehookheadsetenable");
        
            // Rows are added in a fixed order, so index 0 is always the headset row and index 1
            // the usb-console row, matching the cases in processSetFeature.
            IconListItemModel item = new IconListItemModel(15, "", listIndex++, PhraseTags.getPhraseText(5475), "", null, "headset", 2);	
        	theList.addLast(item);
            // The two conditions are opposite, so exactly one row gets item state 2 and becomes
            // the selected index.
            if (property.getValue()) {
            	item.setItemState(2);
            	setSelectedIndex(listIndex - 1);
            }

        	item = new IconListItemModel(15, "", listIndex++, PhraseTags.getPhraseText(5476), "", null, "usb-console", 2);	
        	theList.addLast(item);
            if (!property.getValue()) {
            	item.setItemState(2);
            	setSelectedIndex(listIndex - 1);
            }
    }

	// index 0 enables the headset, any other index disables it
	private void processSetFeature(int selectedIndex)
    {

        boolean newHeadsetValue = false;

        // Choosing the row that was already active at initialize writes nothing, so the property
        // is not committed again with the same value.
        if (enabledIndex == selectedIndex)
            return;

        switch (selectedIndex) {
        	case 0:
        		newHeadsetValue = true;
        		break;
        	
        	case 1:
        		newHeadsetValue = false;	
        		break;
        		
        	default:
        		break;
        }
        PropertyHelper.commitBooleanProperty("device.settings.ehookheadsetenable", newHeadsetValue);
    }
}
