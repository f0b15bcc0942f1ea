package cip.settingsmenu;

import cip.app.Feature;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.prefs.RingToneAndVolumeModel;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.MicrophoneProperty;
import cip.props.Property;

/**
 * This file defines the Audio Preference menu and it's behavior.
 * This menu is used to select Audio Preferences.
 */
public class AudioPreferenceModel extends SLMenuModel implements IPropertyListener {
    protected final static String pageId = "AudioPreferences";
    private MicrophoneProperty microphoneNoiseProperty;
    private IPropertyListener.Proxy propertyProxy;
    /**
     * Constructs a new AudioPreferenceModel.
     */
    public AudioPreferenceModel() {
        super(pageId);
        // The title is set in the constructor, before initialize runs.
        setTitle(PhraseTags.getPhraseText(641));
    }

    /**
     * Returns an array of Features depending on the item currently in focus.
     *
     * @return The array of Features.
     */
    @Override
    protected  Feature[] getFeatures()
    {
        return MenuFeatureSets.selectFeatureSet;
    }

    /**
     * Initializes the menu model.
     */
    @Override
    protected void initialize()
    {
        int index = 0;
        theList = this.getList();

        // Create property-listener proxy
        propertyProxy = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this),IPropertyListener.FAMILY);
        microphoneNoiseProperty = (MicrophoneProperty)Property.getProperty("device.settings.microphonenoiseproperty");
        microphoneNoiseProperty.addListener(propertyProxy);

        theList.addLast(
          new ListItemModel(
            1,                             // style
            "RingToneAndVolumeMenu",         // id
            index++,                       // index
            PhraseTags.getPhraseText(8004),  // label
            "",                            // label value
            null,                          // no icon
            true,                          // selectable
            false,                         // don't allow wrap label
            null,                          // no notification icon
            0,                             // no quick info phrase
            true));
        // Only one item goes at index 1. It is SmartAudioMenu when smart audio RX is supported,
        // and the microphone item when smart audio is supported without RX.
        if (DeviceOtherCapabilities.supportSmartAudio()) {
             if (DeviceOtherCapabilities.supportSmartAudioRX()) {
                 theList.addLast(
                     new ListItemModel(
                          1,
                          "SmartAudioMenu",
                          index++,
                          PhraseTags.getPhraseText(8298),
                          "",                            // label value
                          null,                          // no icon
                          true,                          // selectable
                          false,                         // don't allow wrap label
                          null,                          // no notification icon
                          0,                             // no quick info phrase
                          true));
             } else {
                 theList.addLast(
              new IconListItemModel(
                1,                             // style
                "MicrophoneAudio",         // id
                index++,                       // index
                PhraseTags.getPhraseText(8437),  // label
                microphoneNoiseProperty.getMicNoiseLabel(microphoneNoiseProperty.getValue()),                            // label value
                null,                          // no icon
                null,                          // no notification icon
                true,                          // selectable
                "",
                microphoneNoiseProperty.getMicLabalDescription()
              ));

             }
       }

        // Audio path selection is shown only with Bluetooth and without touch input.
        if (DeviceOtherCapabilities.supportsBt() && !DeviceInputCapabilities.supportsTouch())
        {
            theList.addLast(
               new ListItemModel(
                    1,
                    "AudioPathSelection",
                    index++,
                    PhraseTags.getPhraseText(8414),
                    "",                            // label value
                    null,                          // no icon
                    true,                          // selectable
                    false,                        // don't allow wrap label
                    null,                          // no notification icon
                    0,                             // no quick info phrase
                    true)
                );
        }

       this.setDynamicFeatures(getFeatures());

    }

    /**
     * Perform model specific disposing.
     */
    @Override
    protected void dispose() {
        // Unregister to any property change events
        microphoneNoiseProperty.removeListener(propertyProxy);
        // The proxy is removed only after the listener has been detached from the property.
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);

        super.dispose();
    }

    /**
     * Handle application features.
     *
     * @param theFeature The feature which has been invoked.
     * @param states the event's state
     */
    @Override
    protected void featureInvoked(Feature theFeature, int states) {
        // OPEN opens the selected item. EXIT and BACK both close this menu.
        if (theFeature.getData().equals(Features.OPEN))
        {
            this.performDefaultAction();
        }
        else if (theFeature.getData().equals(Features.EXIT))
        {
            this.removeMe();
        }
        else if (theFeature.getData().equals(Features.BACK))
        {
            this.removeMe();
        }
        else
        {
            super.featureInvoked(theFeature, states);
        }
    }


    /**
     * Creates Next Child Model depending on the input (topic)
     *
     * @param currentItem the ListItemModel entry that is currently selected within the menu.
     *
     * @return The created next model, or null if no next model created
     */
    @Override
    protected SLComponentModel createChildModel(ListItemModel currentItem) {
        SLComponentModel nextModel = null;

        if(currentItem.getId().equals("RingToneAndVolumeMenu"))
        {
            nextModel = new RingToneAndVolumeModel();
        }
        else if(currentItem.getId().equals("MicrophoneAudio"))
        {
            nextModel = new MicrophoneAudioModel();
        }
        else if(currentItem.getId().equals("SmartAudioMenu"))
        {
            nextModel = new SmartAudioMenu();
        } else if(currentItem.getId().equals("AudioPathSelection")) {
            nextModel = new AudioPathSelectionModel();
        }
        // Ids with no submenu leave nextModel null, and no view is attached.
        if (nextModel != null) {
            nextModel.setView(new SLComponentView(nextModel, new SLMenuFullDisplay("")));
        }

        return nextModel;
    }

    /**
     * The Microphone Comfort property  value has changed.
     * Display the new value.
     * @param property Property object describing the property
     */
    @Override
    public void propertyChanged(Property property) {
          String theProperty = property.getName();
          if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "PropertyChanged enter theProperty= " + theProperty);
          }
          if (theProperty.equals("device.settings.microphonenoiseproperty")) {
            int value = ((IntegerProperty)property).getValue();
            // Index 1 is the microphone item when smart audio is supported without RX, because the
            // ring tone item is always at 0. The null check covers lists with fewer than two
            // items.
            ListItemModel theItem = (ListItemModel) getListItem(1);
            if (theItem != null) {
                // With RX support, index 1 is SmartAudioMenu, and its label is left unchanged.
                if (!DeviceOtherCapabilities.supportSmartAudioRX())
                theItem.setLabelValue(microphoneNoiseProperty.getMicNoiseLabel(value));

                this.updateListItem(getSelectedIndex());
                setDynamicFeatures(getFeatures());
              }
          }
      }

    /********************************************************************************
      * Nothing to do here.
      *
      * @param property Property object describing the property
      */
     @Override
     public void propertyRemoved(Property property) {

     }


     /**
      * Nothing to do here.
      *
      * @param property Property object describing the property
      */
     @Override
     public void propertyAdded(Property property) {
     }
}
