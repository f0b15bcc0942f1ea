package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;

/**
 * This class contains the methods used to handle the Date format
 * menu item in the Date&Time Model/Controller.
 * 
 */

public class DateFormatSettingModel extends SLMenuModel
{
    static final String pageId = "DateFormat";
    
    /**
     * 0 to 2 for the three known formats, or -1 when the stored format matches none of them.
     */
    private int enabledIndex;

    DateTimeSettingModel dateTimeSettingModel;

    /********************************************************
     * Construct a DateFormat menu.
     * 
     ********************************************************
     */
    public DateFormatSettingModel(
            DateTimeSettingModel dateTimeSettingModel)
    {
        super(pageId);

        setTitle(PhraseTags
                .getPhraseText(1043));

        this.dateTimeSettingModel = dateTimeSettingModel;
    }

    /********************************************************
     * This method is overridden from MenuModel.
     * 
     ********************************************************
     */
    @Override
    protected void initialize()
    {
        // Properties must be read before createMenuItems looks up "DateFormat".
        dateTimeSettingModel.readDateTimeProps();
        createMenuItems();

        // Uses the index computed by createMenuItems. It is -1 when the format is unknown.
        setSelectedIndex(enabledIndex);
        updateWholeMenu();

        setDynamicFeatures(getFeatures());
    }

    /********************************************************
     * This method is used to create the list of available
     * formats for the Date Format screen.
     * 
     ********************************************************
     */
    private void createMenuItems()
    {
        // A String switch throws NullPointerException on null, so "DateFormat" must be present.
        String dateFormat = dateTimeSettingModel.dateTimeproperties
                .getProperty("DateFormat");

        // These strings must match the item ids below and the values written in setEnabled. A
        // mismatch would leave no item enabled.
        switch(dateFormat)
        {
        case "mm/dd/yyyy":
        {
            enabledIndex = 0;
            break;
        }
        case "dd/mm/yyyy":
        {
            enabledIndex = 1;
            break;
        }
        case "yyyy/dd/mm":
        {
            enabledIndex = 2;
            break;
        }
        default:
        {
            // unknown format, no item is enabled
            enabledIndex=-1;
        }
        }

        // Clears old rows so repeated initialization does not duplicate items.
        removeAllElements();

        theList = getList();

        int index = 0;
        // Row order must match the enabledIndex values 0, 1 and 2 set above.
        theList.addLast(new StandardItemModel.Builder()
                .rightStyle(3)
                .id("mm/dd/yyyy")
                .index(index)
                .label(PhraseTags
                        .getPhraseText(8777))
                .labelValue(
                        (enabledIndex == index) ? "true" : "false")
                .build());
        index++;
        theList.addLast(new StandardItemModel.Builder()
                .rightStyle(3)
                .id("dd/mm/yyyy")
                .index(index)
                .label(PhraseTags.getPhraseText(8776))
                .labelValue(
                        (enabledIndex == index) ? "true" : "false")
                .build());
        index++;
        theList.addLast(new StandardItemModel.Builder()
                .rightStyle(3)
                .id("yyyy/dd/mm")
                .index(index)
                .label(PhraseTags
                        .getPhraseText(8795))
                .labelValue(
                        (enabledIndex == index) ? "true" : "false")
                .build());
        index++;
    }

    /********************************************************
     * This method is used to set the selected enabled button.
     * Only one button can be enabled per screen. Look for the
     * button currently enabled, then disable it and enable the
     * new button being passed in. The index can be obtained
     * from the button clicked on Touch devices, or from the
     * select button on Navigation devices.
     * 
     * @param index
     *            the item index that is being enabled
     ********************************************************
     */
    private void setEnabled(int index)
    {
        // Picking the already enabled item changes nothing and does not persist.
        if(index != enabledIndex)
        {
            Object obj = getListItem(index);
            if(obj != null && obj instanceof ListItemModel)
            {
                // no item is enabled when the stored format is unknown
                if(enabledIndex != -1)
                {
                    ((ListItemModel) getListItem(enabledIndex))
                            .setEnabled(false);
                }
                ((ListItemModel) obj).setEnabled(true);

                // The item id is stored back unchanged as the new "DateFormat" value.
                String id = ((ListItemModel) obj).getId();
                if(id
                        .equals("mm/dd/yyyy"))
                {
                    dateTimeSettingModel.dateTimeproperties
                            .setProperty(
                                    "DateFormat",
                                    "mm/dd/yyyy");
                }
                else if(id
                        .equals("dd/mm/yyyy"))
                {
                    dateTimeSettingModel.dateTimeproperties
                            .setProperty(
                                    "DateFormat",
                                    "dd/mm/yyyy");
                }
                else if(id
                        .equals("yyyy/dd/mm"))
                {
                    dateTimeSettingModel.dateTimeproperties
                            .setProperty(
                                    "DateFormat",
                                    "yyyy/dd/mm");
                }
                // Persists first, then refreshes the parent list so it shows the saved format.
                dateTimeSettingModel.persistDateTimeProps();
                dateTimeSettingModel.refreshList();

                // Updated only after the old item is disabled, so the next call clears the correct
                // row.
                enabledIndex = index;
                updateWholeMenu();
            }
        }
    }

    /********************************************************
     * This method overrides to getFeatures method in the
     * MenuModel class
     * 
     * @return Feature[] returns the features array
     ********************************************************
     */
    @Override
    protected Feature[] getFeatures()
    {
        // Cancel is the only feature offered here.
        Feature features[] = new Feature[1];
        features[0] = Features
                .createApplicationFeature(Features.CANCEL);
        return features;
    }

    /********************************************************
     * This method overrides the functionality of featureInvoked
     * in MenuModel
     * 
     * @param feature
     *            which feature was invoked
     * @param token
     *            unique token for the feature being invoked
     ********************************************************
     */
    @Override
    protected void featureInvoked(Feature feature, int token)
    {
        // SET applies the current selection and closes. Every other feature closes without saving.
        if(feature.getData().equals(Features.SET))
        {
            setEnabled(getSelectedIndex());
            removeMe();
        }
        else
        {
            removeMe();
        }
    }

    /********************************************************
     * Sets the selected item enabled upon pressing the select
     * button. Check to make sure there is an item in the list,
     * if there is not then do nothing.
     ********************************************************
     */
    @Override
    public void performDefaultAction()
    {
        int selectedIndex = getSelectedIndex();

        // With an empty list or no selection, the method returns without closing the menu.
        if(getList().get().size() == 0 || selectedIndex == -1)
        {
            return;
        }
        setEnabled(selectedIndex);
        removeMe();
    }
}
