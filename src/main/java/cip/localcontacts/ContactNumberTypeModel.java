/*
 * A menu page where the user picks whether a call-history number is stored as a Work, Home or
 * Mobile number, and then opens a contact input screen for that number. initialize builds three
 * list items, starts with Work enabled and writes type 0 to ContactNumberTypeProperty. Moving up
 * or down moves the single enabled item and rewrites the stored type to match.
 * performDefaultAction resets CancelProperty and opens a ContactInputModel child. When that child
 * is removed, childRemoved keeps this page only if CancelProperty reports a cancel.
 */
package cip.localcontacts;

import cip.app.Feature;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.comp.ListItemModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.ListValue;

public class ContactNumberTypeModel extends SLMenuModel
{
    static final String pageId = "ContactNumberType";
    /**
     * Index of the one list item marked enabled (0 Work, 1 Home, 2 Mobile), kept equal to the type
     * last written to ContactNumberTypeProperty.
     */
    private int enabledIndex;
    private String callHistoryNumber;
    /**
     * Null selects the first prompt phrase in performDefaultAction and is passed on unchanged to
     * ContactInputModel.
     */
    private ContactsData contactData = null;

    public ContactNumberTypeModel(String callHistoryNumber)
    {
        super(pageId);
        this.callHistoryNumber = callHistoryNumber;
        contactData = null;
    }

    public ContactNumberTypeModel(String callHistoryNumber, ContactsData contactData)
    {
        super(pageId);
        this.callHistoryNumber = callHistoryNumber;
        this.contactData = contactData;
    }

    @Override
    protected void initialize()
    {
        // Initialize the view
        setTitle(PhraseTags.getPhraseText(8936));
        Feature[] features = getFeatures();
        setDynamicFeatures(features);
        createMenuItems();
        notifyUpdateToView(9);
        setDynamicFeatures(getFeatures());
        //  Set default property to work
        ContactNumberTypeProperty.setType(0);
        // Matches the type just stored, so the first move away from Work counts as a change;
        // createMenuItems already ran with this field at its default 0, so Work was created
        // enabled.
        enabledIndex = 0;
        setSelectedIndex(enabledIndex);
    }

    @Override
    protected Feature[] getFeatures()
    {
        Feature[] features = new Feature[1];
        //  Cancel Button
        features[0] = Features.createApplicationFeature(Features.CANCEL, 0);
        return features;
    }

    /**
     *  Create radio buttons to choose from Work, Home, or Mobile number
     */
    private void createMenuItems()
    {
        int id=0;

        ListValue list = getList();
        ListItemModel listItem;
        // The id counter gives list indexes 0, 1 and 2, and setData stores the same value, so a
        // selected index is also the type index in the order Work, Home, Mobile used by
        // ContactItemModel.setNumberType(int).
        listItem = new ListItemModel(1, "idWorkNumber", id++, PhraseTags.getPhraseText(8219), "",
                null, (enabledIndex == 0), true);
        listItem.setData(0);
        list.addLast(listItem);

        listItem = new ListItemModel(1, "idHomeNumber", id++, PhraseTags.getPhraseText(8218), "",
                null, (enabledIndex == 1), true);
        listItem.setData(1);
        list.addLast(listItem);

        listItem = new ListItemModel(1, "idMobileNumber", id++, PhraseTags.getPhraseText(8220), "",
                null, (enabledIndex == 2), true);
        listItem.setData(2);
        list.addLast(listItem);
    }

    protected void featureInvoked(Feature feature, int popupDepth)
    {
        // Cancel and Back both close the page; every other feature goes to the menu base class.
        if (feature.getData().equals(Features.CANCEL) || feature.getData().equals(Features.BACK))
        {
            removeMe();
        }
        else
        {
            super.featureInvoked(feature, popupDepth);
        }
    }

    /**
     *  Handle scrolling up or down in the list
     */
    protected void invokeNavigationFeature(Feature feature, int popupDepth)
    {
        // The base handler runs first so that getSelectedIndex already reflects the move.
        super.invokeNavigationFeature(feature, popupDepth);
        // Only change the property if the selected item has changed.
        if (((NavigationFeature)feature).getKey() == NavigationKey.UP || ((NavigationFeature)feature).getKey() == NavigationKey.DOWN)
        {
            int nSelectedItem = getSelectedIndex();

            // -1 means nothing is selected; an index equal to enabledIndex means the selection did
            // not move, so nothing is rewritten.
            if (nSelectedItem != -1 && nSelectedItem != enabledIndex)
            {
                ListItemModel listItem = (ListItemModel) getListItem(nSelectedItem);
                if (listItem != null)
                {
                    // Update the property with the selected number type
                    ContactNumberTypeProperty.setType(nSelectedItem);
                    enabledIndex = nSelectedItem;
                    // Disable all items except the current selected one
                    for (int i = 0; i < getSize(); i++)
                    {
                        listItem = (ListItemModel) getListItem(i);
                        if (i == nSelectedItem)
                        {
                            listItem.setEnabled(true);
                        }
                        else
                        {
                            listItem.setEnabled(false);
                        }
                    }
                    updateWholeMenu();
                }
            }
        }
    }

    public void performDefaultAction()
    {
        // Open Select contact input screen with new number associated
        if (callHistoryNumber != null && callHistoryNumber.length() > 0)
        {
            // Clearing the cancel state before opening the child lets childRemoved tell a
            // cancelled input from a finished one.
            CancelProperty.cancel(false);
            String inputText;
            if (contactData == null)
            {
                inputText = PhraseTags.getPhraseText(8927);
            }
            else
            {
                inputText = PhraseTags.getPhraseText(8913);
            }
            ContactInputModel inputModel = new ContactInputModel(inputText, callHistoryNumber, contactData);
            SLComponentView inputView = new SLComponentView(inputModel, new SLFullDisplay(""));
            inputModel.setView(inputView);
            addChild(inputModel);
            openChild(inputModel.getName());
        }
    }

    protected boolean isInFocus()
    {
        return proxy.isAppInFocus();
    }
    
    /**
     * A cancelled input removes only the child and leaves this page open for another choice;
     * otherwise this page removes itself as well.
     */
    public void childRemoved(String childName)
    {
        if (CancelProperty.cancelled())
        {
            super.childRemoved(childName);
        }
        else
        {
            removeMe();
        }
    }
}
