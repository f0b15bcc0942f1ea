/*
 * Shows one recents entry as a single detail row with Dial and Back softkeys, titled with the
 * entry's name. Dial and the select key both call performDefaultAction. It dials the entry's
 * number, or its URI when there is no number, through the parent DialModel and closes this page.
 * Other features are deferred.
 */
package cip.callui;

import cip.app.Feature;
import cip.callhist.CallHistoryDetailItemModel;
import cip.callhist.CallHistoryItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;

/**
 * Detail of a recents entry opened from the dial screen: the call's row (name, number, time,
 * duration). Dial (or select) dials the entry through the dial screen and closes the detail.
 */
public class DialDetailModel extends SLMenuModel
{
    public static final String pageId = "DsCallHistory";

    private final CallHistoryItemModel item;
    /** A call attribute of 10 labels the dial softkey with phrase 8148, as the directory detail does. */
    private final int callAttr;

    public DialDetailModel(CallHistoryItemModel item, int callAttr)
    {
        super(pageId);
        this.item = item;
        this.callAttr = callAttr;
    }

    protected void initialize()
    {
        setTitle(item.getName());
        addListItem(new CallHistoryDetailItemModel(item));
        // Softkeys are built once here, so the Dial enabled state reflects the number at the time
        // the page opens.
        setDynamicFeatures(getFeatures());
    }

    protected Feature[] getFeatures()
    {
        // Slots 0 and 2 stay empty: dial sits at 1 and back at 3.
        Feature[] features = new Feature[4];
        features[1] = Features.createApplicationFeature(Features.DIAL);
        if (callAttr == 10)
        {
            features[1].setLabel(PhraseTags.getPhraseText(8148));
        }
        // Dial is disabled when the entry has neither a number nor a URI.
        features[1].setEnabled(getNumber().length() > 0);
        features[3] = Features.createApplicationFeature(Features.BACK);
        return features;
    }

    /**
     * The number (or URI) the entry dials.
     */
    private String getNumber()
    {
        // The directory number wins, and the URI is used only when the number is null or empty; an
        // entry with neither gives an empty string.
        String number = item.getDn();
        if (number == null || number.length() == 0)
        {
            number = item.getUri();
        }
        return number == null ? "" : number;
    }

    protected void featureInvoked(Feature feature, int keyId)
    {
        // Features without data skip both branches and are deferred.
        if (feature.getData() != null
                && (feature.getData().equals(Features.EXIT) || feature.getData().equals(Features.BACK)))
        {
            removeMe();
        }
        else if (feature.getData() != null && feature.getData().equals(Features.DIAL))
        {
            performDefaultAction();
        }
        else
        {
            deferFeature(feature, keyId);
        }
    }

    public void performDefaultAction()
    {
        String number = getNumber();
        if (number.length() == 0)
        {
            return;
        }
        // The parent is read before this page removes itself. Only a DialModel parent dials; with
        // any other parent the page just closes.
        SLComponentModel parent = getParent();
        removeMe();
        if (parent instanceof DialModel)
        {
            ((DialModel) parent).dialDirectoryNumber(number);
        }
    }

    /**
     * The detail row opens no child page.
     */
    protected SLComponentModel createChildModel(ListItemModel listItem)
    {
        return null;
    }
}
