/*
 * Lets the user pick the speed and duplex mode of a port setting property from a single-select
 * list. initialize builds the rows: auto, 10 and 100 half or full, and 1000 full where supported,
 * each carrying an integer mode code as data. Choosing a row stores its code as the property's
 * provisional value and marks the model modified. Apply commits that value, revert discards it,
 * and back with unsaved changes shows an alert. setSelection marks the row matching the current
 * provisional or persistent value by enabling it and disabling the rest. Selecting rows and the
 * default action both do nothing but show an alert when the mediator reports the property as not
 * editable.
 */
package cip.setg;

import cip.app.Feature;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.ListItemModel;
import cip.comp.SLEditMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * Port Config select list model
 * 
 */
public class PortConfigModel extends SLEditMenuModel {
    
    /**
     * The port setting property being edited
     */
    Property itemProperty = null;

    /**
     * Select Feature
     */
    Feature selectFeature = Features.createApplicationFeature(Features.SELECT);

    /**
     * Feature processing.
     * 
     * @param f
     *            the Feature that was invoked.
     * @param i
     *            the index of the Feature invoked.
     */
    protected void featureInvoked(Feature f, int i) {
        // The editability check comes first, so a locked property never reaches the select
        // handling.
        if (! SettingsMediatorFactory.getMediator().isEditable(itemProperty.getName()))
        {
        	displayDisabledAlert();
        	return;
        }
    	
    	if (f.getData().equals(Features.SELECT)) {
            Object o = getSelectedEntry();
            // SELECT acts only when a list item is highlighted.
            if (o != null && o instanceof ListItemModel) {
                processSelect();
            }
        } else {
            super.featureInvoked(f, i);
        }
    }
    
    /**
     * Constructor.
     * 
     * @param name
     * @param p
     */
    public PortConfigModel(String name, Property p) {
        // The name picks the title in initialize.
        super(name);

        needMediator = false;
        
        // The property must be a PortConfigProperty, because isSelected casts it when it holds no
        // provisional value.
        itemProperty = p;
    }

    // Initialize this configuration model
    protected void initialize() {
        // Any other name leaves the title unset.
        if (getName().equals("SWPortSetting")) {
            setTitle(PhraseTags.getPhraseText(559));
        } else if (getName().equals("PCPortSetting")) {
            setTitle(PhraseTags.getPhraseText(558));
        }

        List list = new DoublyLinkedList();

        ListItemModel item;

        item = new ListItemModel(0, "auto",
                                0, PhraseTags
                                        .getPhraseText(
                                                665),
                                "Auto Negotiate", null, true, false);
        // The data codes are not in display order: 10 Full carries 3 and 100 Half carries 2.
        // processSelect writes these codes into the property, so changing one changes what gets
        // stored.
        item.setData(new Integer(0));

        list.add(item);
        
        item = new ListItemModel(0,"tenhalf",
                1,
                "10 " + PhraseTags.getPhraseText(432),
                "10 Half", null, false, false);
        item.setData(new Integer(1));

        list.add(item);
        
        item = new ListItemModel(0, "tenfull",
                                2, "10 " +
                                        PhraseTags.getPhraseText(
                                                431),
                                "10 Full", null, false, false);
        item.setData(new Integer(3));

        list.add(item);
        
        item = new ListItemModel(0, "hunhalf",
                                3, "100 " +
                                        PhraseTags.getPhraseText(
                                                432),
                                "100 Half", null, false, false);
        item.setData(new Integer(2));

        list.add(item);

        item = new ListItemModel(0,"hunfull",
                4,
                "100 " + PhraseTags.getPhraseText(431),
                "100 Full", null, false, false);
        item.setData(new Integer(4));

        list.add(item);
        
        // The 1000 Full row, with code 15, is added only on devices that support it, so the list
        // has 5 or 6 rows.
        if (DeviceNetworkCapabilities.supportsGigEthernet()) {
            item = new ListItemModel(0,
                    "thafull",
                    5,
                    "1000 " +
                        PhraseTags.getPhraseText(431),
                    "1000 Full", null, false, false);
            item.setData(new Integer(15));

            list.add(item);
        }

        setList(list, false);
        // Runs after setList so the rows match the property's current value.
        setSelection();
        notifyUpdateToView(9);
        
        setDynamicFeatures(getFeatures());
    }
    
    /**
     * Perform action for this model.
     */
    public void performDefaultAction() {
        if (! SettingsMediatorFactory.getMediator().isEditable(itemProperty.getName()))
        {
        	displayDisabledAlert();
        	return;
        }
    	
    	int i = getSelectedIndex();
        // Returns when the list is empty or nothing is selected, where the index is -1.
        if (getList().get().size() == 0 || i == -1) {
            return;
        } else {
            Object o = getListItem(i);

            if (o != null && o instanceof ListItemModel) {
                processSelect();
            }
        }
    }

    /**
     * Gets the feature for a list item.
     * 
     * @param i
     *            the list item
     * @return the select feature, for every item
     */
    protected Feature getFeatureByItem(ListItemModel i) {
      
        // Every row uses the same shared select feature.
        return selectFeature;
    }
    
    
    /**
     * Process apply operation.
     */
    protected void processApply() {
        // Commits only when a provisional value exists, then clears the modified flag and closes
        // the menu either way.
        if (itemProperty != null && itemProperty.getProvisionalIF().hasProvisionalValue()) {
            itemProperty.getProvisionalIF().commitProvisionalValue();
        }
        setModified(false);

        removeMe();
    }

    /**
     * Process revert operation.
     */
    public void processRevert() {
        if (itemProperty != null) {
            // After reverting, setSelection marks the row for the persistent value again.
            itemProperty.getProvisionalIF().revertProvisionalValue();
            setSelection();
        }
        setModified(false);

        notifyUpdateToView(8);
    }
    
    /**
     * shared back processing amongst back feature and onbutton handler.
     * 
     */
    protected void processBack() {
        //if config has been modified, display pop-up
        if(isModified())
        {
            // Unsaved changes raise an alert instead of leaving the menu.
            displayUnsavedAlert();
        }
        //otherwise leave menu
        else
        {
            removeMe();
        }
    }
 

    // Select the current selection from the list of port modes.
    private void processSelect() {
        ListItemModel selected = (ListItemModel) getSelectedEntry();

        if (itemProperty != null) {
            Object value1;
            
            // Compares against the pending value if there is one, otherwise the saved one. For
            // example, with the saved value 0 (auto), choosing 100 Full stores 4 as provisional,
            // since 4 differs from 0; choosing the row already in effect does nothing.
            if (itemProperty.getProvisionalIF().hasProvisionalValue()) {
                value1 = itemProperty.getProvisionalIF().getProvisionalValue();
            } else {
                value1 = itemProperty.getPersistentValue();
            }
            
            if (! selected.getData().equals(value1)) {
                itemProperty.getProvisionalIF().setProvisionalValue(selected.getData());
                setModified(true);
                setSelection();
                notifyUpdateToView(8);
            }

        }
    }

    // Sets the selection in the list based on the property
    // This is done after the list is built and when the properties change.
    public void setSelection() {
        List l = getList().get();

        // The enabled flag marks selection: rows whose mode matches are enabled, and all others
        // are disabled.
        for (int i = 0; i < l.size(); i++) {
            ListItemModel item = (ListItemModel) l.get(i);

            if (isSelected(item)) {
                item.setEnabled(true);
            } else {
                item.setEnabled(false);
            }
        }
    }

    private boolean isSelected(ListItemModel item) {
        boolean returnValue = false;

        Object propertyValue = null;
        PortConfigProperty p;
        
        // A pending value is wrapped in a temporary PortConfigProperty so the same mode checks can
        // be run on it.
        if (itemProperty.getProvisionalIF().hasProvisionalValue()) {
            p = new PortConfigProperty(((Integer) itemProperty.getProvisionalIF().getProvisionalValue()).intValue());
        } else {
            p = (PortConfigProperty) itemProperty;
        }

        // The auto row matches whenever auto mode is on. Each fixed row also requires auto mode to
        // be off, so in auto mode only the auto row is enabled.
        if ("auto".equals(item.getId())) {
            if (p.isInAutoMode()) {
                returnValue = true;
            }
        } else if ("tenhalf".equals(item.getId())) {
            if (p.isInAutoMode() == false && p.isTenHalf()) {
                returnValue = true;
            }
        } else if ("tenfull".equals(item.getId())) {
            if (p.isInAutoMode() == false && p.isTenFull()) {
                returnValue = true;
            }
        } else if ("hunhalf".equals(item.getId())) {
            if (p.isInAutoMode() == false && p.isHundredHalf()) {
                returnValue = true;
            }
        } else if ("hunfull".equals(item.getId())) {
            if (p.isInAutoMode() == false && p.isHundredFull()) {
                returnValue = true;
            }
        } else if ("thafull".equals(item.getId())) {
            if (p.isInAutoMode() == false && p.isThousandFull()) {
                returnValue = true;
            }
        }
        return returnValue;
    }
}
