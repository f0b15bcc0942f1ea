package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.IconListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.msui.MediaControlUI;
import cip.props.IPropertyListener;
import cip.props.MicrophoneProperty;
import cip.props.Property;

import java.util.Collection;

/**
 * Provides a list of available Microphone Audio(Denoise) properties.
 */
public class MicrophoneAudioModel extends SLMenuModel implements IPropertyListener
{
    /** Unique page identifier for internal tracking of navigation */
    protected static final String pageId      = "MicrophoneAudio";


	private MicrophoneProperty          microphoneNoiseProperty;
    private Proxy         propertyProxy;

    /**
     * default constructor
     */
    public MicrophoneAudioModel()
    {
        super(pageId);
    }

    /**
     * Return a list of the available features that are valid for this object.
     */
    protected Feature[] getFeatures()
    {   
        return MenuFeatureSets.applyFeatureSet;
    }

    /**
     * Sets up the model
     */
    protected void initialize()
    {
       // Create the property listener proxy
        propertyProxy =
            (Proxy)getApplicationProxy().getQueueManager().createProxy(
                                              new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

        // Changes to this property are delivered through the queue proxy created above; dispose
        // detaches and removes both.
        microphoneNoiseProperty = (MicrophoneProperty)Property.getProperty(
                                                         "device.settings.microphonenoiseproperty");
        // Listen for changes on microphone noise property
        microphoneNoiseProperty.addListener(propertyProxy);

        theList = getList();
        setTitle(PhraseTags.getPhraseText(8437));

        createMenuItems();
        setDynamicFeatures(getFeatures());
    }

    /**
     * Disposes the component
     */
    protected void dispose()
    {
        microphoneNoiseProperty.removeListener(propertyProxy);

        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        super.dispose();
    }

    /**
     * Handles the invoked feature.
     * 
     * @param f
     *      The feature that was invoked
     * @param index
     *      index of the feature item in the features array
     */
    protected void featureInvoked(Feature f, int index)
    {
        // Row i was built for mode i, so the selected index is passed directly as the mode. The
        // property and the list change only if the media control accepts the mode; otherwise the
        // page stays open unchanged.
        if (f.getData().equals(Features.APPLY))
        {
            // Get selected index from microphone noise list
            int selValue = getSelectedIndex();
            // Update microphone noise value
            boolean isSucessful = MediaControlUI.getInstance().setMicroPhoneDenoiseMode(selValue);
            if (isSucessful)
            {
                 // Update Microphone noise property
                 updateNoiseValue(selValue);
                 // Update List of Microphone noise property
                 updateList();
                 // Return to previous page
                 removeMe();
            }
        }
        else if (f.getData().equals(Features.BACK))
        {
            removeMe();
        }
        else
        {
            super.featureInvoked(f, index);
        }
    }

    private void updateList()
    {
        // Rebuild the list
        removeAllElements();      
        // Rows are cleared before rebuilding, so the checkmark moves to the new mode without
        // duplicate rows.
        createMenuItems();   
        notifyUpdateToView(9);
    }

    private void updateNoiseValue(int mPropValue)
    {
        // Set and commit together, so the stored value matches the mode just applied.
        microphoneNoiseProperty.setValue(mPropValue);
        microphoneNoiseProperty.commit();
    }

    /**
     * An interface that property changes get reported to via the Observer/
     * Observable pattern.
     */
    public void propertyChanged(Property p)
    {
        // Changes are only traced here; the list is refreshed after a successful APPLY.
        String property = p.getName();
        TraceDefaults.notice(this.getClass().getName(), "?", "Smart Audio => propertyChanged for " + property);
    }

    public void propertyRemoved(Property p)
    {
    }

    public void propertyAdded(Property p)
    {
    }

    /**
     * Creates all necessary menu items for the list.
     */
    protected void createMenuItems()
    {
        // Three fixed rows, modes 0 to 2. If the stored value is outside that range, no row is
        // checkmarked and the selection is not moved.
        int currentSelection = microphoneNoiseProperty.getValue();

        for (int i = 0; i < 3; i++)
        {

            IconListItemModel item = new IconListItemModel(32, String.valueOf(i), i,
            microphoneNoiseProperty.getMicNoiseLabel(i), "", null, "", false, "", microphoneNoiseProperty.getMicNoiseDescription(i));
             item.setTypeAccessibility(2);

            if (i == currentSelection)
            {
            	 item.setItemState(2);
                 item.setIcon("checkmark");
                 setSelectedIndex(currentSelection);
            }
            theList.addLast(item);
        }
    }

    /**
     * Returns collection of default action label VariableFormatString.
     * 
     * @return The Collection of VariableFormatString
     */
    protected Collection getDefaultActionLabelVF()
    {
        return null;
    }
}
