/*
 * Shows an XSI directory as a dialable list. processResponse turns each directory entry into a
 * list item that carries its telephone number and the shared per-item softkeys from
 * getItemSoftkeys, then wraps the items in a MenuResponse that most menu calls are forwarded to.
 * Dial, Select and activate dial the chosen entry's number, or show an error toast when it is
 * empty, while Edit Dial opens a child editor seeded with that number. The menuResponse field
 * starts as the null menu sentinel and is built only on the first processResponse, so later calls
 * reuse the same list.
 */
package cip.srvc;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.BLFListItemModel;
import cip.comp.ComponentFeature;
import cip.comp.EditDialFullDisplay;
import cip.comp.EditDialModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentView;
import cip.go4.Features;
import cip.http.HttpClientResponse;
import cip.l10n.PhraseTags;
import cip.snf.BLFSubscriptionData;
import cip.util.List;
import cip.util.ListValue;
import cip.xsi.XmlDirectoryItemElement;
import cip.xsi.XmlDirectoryObject;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlSoftKeyElement;

import java.util.ArrayList;
import java.util.Iterator;

final class XsiDirectoryResponse
    extends XsiResponseAdapter
    implements MenuIF
{

    /**
     * Starts as the shared null-menu sentinel; processResponse compares against it by identity to
     * build the list once, and setMenuReference may replace it.
     */
    private MenuIF menuResponse = MenuResponse.NULL_MENU_RESPONSE;


    XsiDirectoryResponse(XsiRequestor a_xsiRequestor, HttpClientResponse a_httpClientResponse, XmlDisplayableObject a_xdo)
    {
        super(a_xsiRequestor, a_httpClientResponse, a_xdo);
    }

    public int getResponseType()
    {
        return 2;
    }

    /**
     * Dispatches on the feature's data: Edit Dial and Dial/Select act on the currently selected
     * list item, Cancel runs the base handling and then sends the removal event, and any other
     * feature goes to the base class.
     */
    void featureInvoked(Feature a_feature, int a_editedNumber)
    {
        if (a_feature.getData().equals(Features.EDIT_DIAL))
        {
            // The selected item's data is the telephone number stored by processResponse; the cast
            // expects ListItemModel entries whose data is a String.
            String dialString = (String)(((ListItemModel) get(getSelectedIndex())).getData());
            ComponentFeature cf = new ComponentFeature(PhraseTags.getPhraseText(3996), true, 1, null);
            cf.setTitle(PhraseTags.getPhraseText(3996));

            // The editor is seeded with the selected number, so the user edits it rather than
            // typing from scratch; it is added as a child before being opened by its name.
            EditDialModel editDialModel = new EditDialModel(cf, dialString, true);
            EditDialFullDisplay edfd = new EditDialFullDisplay("");

            new SLComponentView(editDialModel, edfd);
            addChild(editDialModel);
            openChild(editDialModel.getName());
        }
        else if (a_feature.getData().equals(Features.DIAL)
                || Features.SELECT.equals(a_feature.getData()) )
        {

            String dialString = (String)(((ListItemModel) get(getSelectedIndex())).getData());

            // An entry whose number is null or an empty string is not dialed; the user gets an
            // error toast instead.
            if (  dialString != null && !dialString.isEmpty() )
            {
                setDialString(dialString);
                dial();
            }
            else
            {
                displayErrorToast(PhraseTags.getPhraseText(8407));
            }

        }
        else if (a_feature.getData().equals(Features.CANCEL))
        {
            // Base handling runs first, and only then is the removal event sent for this response.
            super.featureInvoked(a_feature, a_editedNumber);
            sendRemoveMeEvent();
        }
        else
        {
            super.featureInvoked(a_feature, a_editedNumber);
        }
    }

    void processResponse()
    {
        XmlDirectoryObject xdo = (XmlDirectoryObject) xsiDispObject;
        ListValue lv = new ListValue();
        XmlDirectoryItemElement xdo_item[] = xdo.getDirectoryItems();

            // The list is built only while the sentinel is still in place, so a repeated
            // processResponse keeps the existing items and default features and only reruns the
            // base processing.
            if (menuResponse == MenuResponse.NULL_MENU_RESPONSE)
            {
                // On non-touch devices this is null, so every item is created without item
                // softkeys.
                Feature skFeatures[] = getItemSoftkeys(xdo);
                for (int i = 0; i < xdo_item.length; i++)
                {
                    String displayName = xdo_item[i].getName();
                    String data = xdo_item[i].getTelephone();
                    // Index i ties each item to its position in the directory; the telephone
                    // number serves both as the item data that dialing reads and for the BLF
                    // subscription.
                    lv.addLast(new BLFListItemModel(displayName, i, displayName, data, null, true, true, data, new BLFSubscriptionData("", data), skFeatures));
                }

                menuResponse = new MenuResponse(lv.get(), this);
                menuResponse.initialize();

                // Slot positions are fixed: 0 Next, 1 Dial, 2 Edit Dial, 3 Back, and any slot
                // whose condition fails stays null. For example, on a touch device with no refresh
                // URL all four slots stay null.
                Feature directoryFeatures[] = new Feature[4];
                if( !DeviceInputCapabilities.supportsTouch() )
                {
                    // Dial and Edit Dial are offered only when a selected item exists, since both
                    // act on it.
                    if ( (ListItemModel)(get(getSelectedIndex())) != null )
                    {
                        directoryFeatures[1] = Features.createApplicationFeature(Features.DIAL);
                        directoryFeatures[2] = Features.createApplicationFeature(Features.EDIT_DIAL);
                    }
                    directoryFeatures[3] = Features.createApplicationFeature(Features.BACK);

                }

                // A refresh URL adds Next in slot 0; on touch devices the top-right key is also
                // named continue.
                if( httpResponse.haveRefreshUrl() )
                {
                    directoryFeatures[0] = Features.createApplicationFeature(Features.NEXT);

                    if( DeviceInputCapabilities.supportsTouch() )
                    {
                        topRightKeyName = "continue";
                    }
                }
                setDefaultFeatures(directoryFeatures);

            }
            // Base processing runs on every call, including repeats after the list already exists.
            super.processResponse();
    }

    public void initialize()
    {
        // The menu is initialized before the base class, and dispose keeps the same order.
        menuResponse.initialize();
        super.initialize();
    }

    public void dispose()
    {
        menuResponse.dispose();
        super.dispose();
    }

    /**
     * Dials the item at a_index in the current list. An index outside 0 to size-1 is ignored; for
     * example, index 3 in a three-item list does nothing.
     */
    public void activate(int a_index)
    {
        List lvim = getList();

        if (a_index >= 0 && a_index < lvim.size())
        {
            ListItemModel lim = (ListItemModel) lvim.get(a_index);
            String dialString = (String) ((String)lim.getData());

            if (  dialString != null && !dialString.isEmpty() )
            {

                setDialString((String) lim.getData());
                dial();
            }
            else
            {
                displayErrorToast(PhraseTags.getPhraseText(8407));
            }

        }
    }

    public ListItemModel getActivatedItem()
    {
        return menuResponse.getActivatedItem();
    }

    public void childRemoved(String childName)
    {
        menuResponse.childRemoved(childName);
    }

    public boolean menuFeatureInvoked(Feature a_feature, int a_editedNumber)
    {
        return menuResponse.menuFeatureInvoked(a_feature, a_editedNumber);
    }

    public void onItemSelected(Object a_selected)
    {
        if( a_selected != null )
        {
            // Just set the dialed number. If the user pushes dial afterwards, lets dial.
            setDialString((String)((ListItemModel)a_selected).getData());
        }
    }
    public void setMenuReference(MenuResponse a_menuResponse)
    {
        menuResponse = a_menuResponse;
    }

    /**
     * Builds the per-item softkey features of a directory on touch devices.
     *
     * @param a_xdo the directory object
     * @return the item features, or null on non-touch devices
     */
    public Feature[] getItemSoftkeys(XmlDirectoryObject a_xdo)
    {
        if( !DeviceInputCapabilities.supportsTouch() )
        {
            return null;
        }
        XmlSoftKeyElement[] skElements = a_xdo.getSoftKeys();
        ArrayList selectedElements = new ArrayList();
        boolean hasSelect = false;
        boolean hasDial = false;
        boolean hasEditDial = false;

        // the two default features (dial & edit dial)
        Feature directoryItemFeatures[] = new Feature[2];
        directoryItemFeatures[0] = Features.createApplicationFeature(Features.DIAL);
        directoryItemFeatures[1] = Features.createApplicationFeature(Features.EDIT_DIAL);

        int len = skElements.length;

        // Go through the loop looking for select, dial, and edit dial to see if they are present.
        // If none of them is present, the default softkeys are used.

        if( len == 0 )
        {
            // With no softkeys in the directory the defaults Dial and Edit Dial are returned; the
            // same defaults come back when none of the softkeys below match, because
            // selectedElements then stays empty.
            return directoryItemFeatures;
        }

        for(int i=0; i < len ; i++)
        {
            if( skElements[i] != null)
            {
                // Dial is inserted at the front so it always comes first, while Select and Edit
                // Dial keep their document order behind it. Null elements and other URLs are
                // skipped.
                switch(skElements[i].getUrl())
                {
                    case "SoftKey:Select":
                        hasSelect = true;
                        selectedElements.add(skElements[i]);
                        break;

                    case "SoftKey:Dial":
                        hasDial = true;
                        selectedElements.add(0,skElements[i]);
                        break;

                    case "SoftKey:EditDial":
                        hasEditDial = true;
                        selectedElements.add(skElements[i]);
                        break;

                    default:
                        // do nothing
                }
            }

            // The loop stops early once all three kinds have been seen, so later duplicates are
            // not collected.
            if( hasSelect && hasDial && hasEditDial )
            {
                // let's not further bother ourselves with this loop
                break;
            }
        }

        int notSoSelectElementSize = selectedElements.size();
        if( notSoSelectElementSize > 0 )
        {
            // if both select and dial are present, don't add select to the feature array
            int size = (hasSelect && hasDial) ? notSoSelectElementSize - 1 : notSoSelectElementSize;
            // Worked example: softkeys Select, EditDial, Dial give the list Dial, Select,
            // EditDial. Both Select and Dial are present, so the size is 3 - 1 = 2, and the array
            // receives Dial and then EditDial.
            directoryItemFeatures = new Feature[size];
            int counter = 0;
            Iterator<XmlSoftKeyElement> itr = selectedElements.iterator();
            while( itr.hasNext() )
            {
                XmlSoftKeyElement xmlElement = itr.next();
                // Select is dropped whenever Dial is present, which matches the size reduction
                // above.
                if( hasDial && xmlElement.getUrl().endsWith("Select") )
                {
                    // don't add select to the feature array
                    continue;
                }

                Features f = getXSIInternalFeatures(xmlElement.getUrl());
                String dispName = xmlElement.getName();
                // An element with an empty display name falls back to the id of the matching
                // internal feature.
                if( dispName.equals("") )
                {
                    dispName = f.getId();
                }
                // Each feature keeps its XML softkey element as data and takes its softkey id from
                // the internal feature for that URL.
                directoryItemFeatures[counter] = new ApplicationFeature(dispName, 6, true, 0, xmlElement);
                directoryItemFeatures[counter].setSkFeatureId(f.getSkFeatureId());
                counter++;
            }
        }

        return directoryItemFeatures;
    }
}
