/*
 * A small input page that reads a number from its one text field and hands an
 * AbbreviatedDialFeature with that number to the line list model, which does the dialing, after
 * which the page removes itself. initialize sets the title from the opening key, creates the input
 * field, focuses it and installs the dial and cancel softkeys. featureInvoked routes dial to
 * performDefaultAction, cancel, exit and back to removeMe, and everything else to deferFeature.
 * The call proxy and call number are only stored and returned by their getters.
 */
package cip.callui;

import cip.app.Feature;
import cip.callagent.AbbreviatedDialFeature;
import cip.callagent.ICall;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;

/**
 * Asks for an abbreviated dial index after the speed dial key was pressed in the dial screen, and
 * dials that speed dial. Closing it ends the dialing the dial screen started.
 */
public class SpeedDialModel extends SLComponentModel
{
    public static final String pageId = "AbbreviatedDial";

    /** the key that opened this page; its label is the page title */
    private final Feature featureToInvoke;
    /** the off-hook call being dialed, or null on hook */
    private final ICall callCommandProxy;
    /**
     * Stored as given and only read back through getCallNumber.
     */
    private final int callNumber;

    public SpeedDialModel(Feature featureToInvoke, ICall callCommandProxy, int callNumber)
    {
        super(pageId);
        this.featureToInvoke = featureToInvoke;
        this.callCommandProxy = callCommandProxy;
        this.callNumber = callNumber;
    }

    protected void initialize()
    {
        if (featureToInvoke != null && featureToInvoke.getLabel() != null)
        {
            setTitle(featureToInvoke.getLabel());
        }
        // The field is created here rather than in the constructor, so until initialize runs
        // getSpeedDialIndex finds it null and reads it as blank.
        inputField = new InputItemModel("INPUT_FIELD", 0, "t", "", "");
        setFocusElement("INPUT_FIELD");
        notifyUpdateToView(5);
        setDynamicFeatures(getFeatures());
    }

    protected Feature[] getFeatures()
    {
        // Slots 0 and 2 stay empty: dial sits at 1 and cancel at 3.
        Feature[] features = new Feature[4];
        features[1] = Features.createApplicationFeature(Features.DIAL);
        features[3] = Features.createApplicationFeature(Features.CANCEL);
        return features;
    }

    /**
     * The index typed, 0 for a blank field, or -1 when it is not a number.
     */
    private int getSpeedDialIndex()
    {
        // Surrounding spaces are trimmed, so " 12 " gives 12; a null field or null data counts as
        // blank.
        String text = inputField == null || inputField.getData() == null ? ""
                : inputField.getData().toString().trim();
        if (text.length() == 0)
        {
            return 0;
        }
        try
        {
            // parseInt accepts a sign, so "-3" gives -3 and is rejected like text, while "+3"
            // gives 3; a number too big for an int throws and also yields -1.
            return Integer.parseInt(text);
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    protected void featureInvoked(Feature feature, int keyId)
    {
        // A feature with null data matches neither branch and goes to deferFeature.
        if (feature.getData() != null && feature.getData().equals(Features.DIAL))
        {
            performDefaultAction();
        }
        else if (feature.getData() != null && (feature.getData().equals(Features.CANCEL)
                || feature.getData().equals(Features.EXIT) || feature.getData().equals(Features.BACK)))
        {
            removeMe();
        }
        else
        {
            deferFeature(feature, keyId);
        }
    }

    /**
     * Dials the speed dial at the typed index through the line list, as the dial screen's own
     * abbreviated dial does, then closes.
     */
    public void performDefaultAction()
    {
        int index = getSpeedDialIndex();
        // Only negative results are refused with the error hint and the page stays open; a blank
        // field gives 0, which passes and is dialed.
        if (index < 0)
        {
            setErrorHint(PhraseTags.getPhraseText(785));
            return;
        }
        // The line list model receives key id 0 and does the dialing; the page then closes
        // whatever that call did.
        CallUi.getCallUIModel().getLineListModel().featureInvoked(new AbbreviatedDialFeature(index), 0);
        removeMe();
    }

    public ICall getCallCommandProxy()
    {
        return callCommandProxy;
    }

    public int getCallNumber()
    {
        return callNumber;
    }

    protected SLComponentModel createChildModel(ListItemModel item)
    {
        // List entries never open a child page.
        return null;
    }
}
