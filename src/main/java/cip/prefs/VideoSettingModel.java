/*
 * Builds a three-entry video settings menu for bandwidth, exposure and video through computer,
 * backed by properties that initialize fetches before it builds the items that read them. Choosing
 * bandwidth or exposure opens a child model from createChildModel, and exposure is first gated on
 * the camera shutter property, with a toast shown instead when the shutter property is false. The
 * video-through-computer entry acts as a toggle: turning it off commits at once, while turning it
 * on goes through a confirmation alert and commits only after OK. getFeatures picks the soft keys
 * from the selected entry, and featureInvoked routes the ON and OFF keys back into
 * performDefaultAction.
 */
package cip.prefs;

import cip.app.Feature;
import cip.app.INotifier;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.sys.SystemManager;
import cip.video.VideoBandwidthProperty;
import cip.video.VideoExposureProperty;

public class VideoSettingModel extends SLMenuModel {

    /**
     * All four property handles stay null until initialize runs, and every method that reads them
     * assumes it already has.
     */
    private VideoBandwidthProperty bandwidthProperty = null;
    private VideoExposureProperty exposureProperty = null;
    private BooleanProperty videoThroughComputerProperty = null;
    private BooleanProperty cameraShutterStateProp = null;

    /**
     * Looked up in initialize and used only to show the shutter toast in performDefaultAction.
     */
    private INotifier notifier = null;

    // VideoSettingModel
    // 1- Bandwidth
    // 2- Exposure
    // 3- VideoThroughComputer
    //

    public VideoSettingModel()
    {
        super("VideoSetting");
        String title = PhraseTags.getPhraseText(5072);
        setTitle(title);
    }

    protected void initialize()
    {
        super.initialize();
        notifier = (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);
        bandwidthProperty = (VideoBandwidthProperty)Property.getProperty("device.preferences.video.bandwidth");
        exposureProperty = (VideoExposureProperty)Property.getProperty("device.preferences.video.exposure");
        videoThroughComputerProperty = (BooleanProperty)Property.getProperty("device.preferences.video.videothroughcomputer");
        // Unlike the three properties above, this one is fetched from the property manager;
        // performDefaultAction reads it to decide whether exposure may open.
        cameraShutterStateProp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.prefs.camerashutterstate");
        // Items must exist before setSelectedIndex(0) and setDynamicFeatures(getFeatures()),
        // because getFeatures reads the selected entry's id without a null check.
        createMenuItems();
        setSelectedIndex(0);
        notifyUpdateToView(9);
        setDynamicFeatures(getFeatures());
    }


    private void createMenuItems()
    {

        ListItemModel bandwidthItem, exposureItem, vtcItem;

        theList = getList();
        int index = 0;
        String id;

        String bandwidth = PhraseTags.getPhraseText(5063);
        id = "bandwidth";
        // index++ gives the rows positions 0, 1 and 2 in the order they are added, and the id
        // strings must match those tested in createChildModel and performDefaultAction.
        bandwidthItem = new ListItemModel(9, id, index++, bandwidth, bandwidthProperty.getDisplayValue(), bandwidthProperty, true, true);
        theList.addLast(bandwidthItem);

        String exposure = PhraseTags.getPhraseText(5064);
        id = "exposure";
        // The exposure row shows an empty value and an empty voice value.
        exposureItem = new ListItemModel(1, id, index++, exposure, "", exposureProperty, true, true);
        exposureItem.setLabelValueVF("");
        theList.addLast(exposureItem);

        String vtc = PhraseTags.getPhraseText(5065);
        id = "videoThroughComputer";
        vtcItem = new ListItemModel(3, id, index++, vtc, "", videoThroughComputerProperty, true, true, null, 1);
        theList.addLast(vtcItem);
    }

    protected void dispose()
    {
        super.dispose();
    }

    /**
     * Returns a child only for the bandwidth and exposure ids; any other id, including
     * videoThroughComputer, yields null, since that entry is handled in performDefaultAction.
     */
    protected SLComponentModel createChildModel(ListItemModel listItemModel) {
        SLComponentModel thisModel = null;

        // Get the ID property of the ListItemModel passed in argument.
        if (listItemModel.getId().equals("bandwidth")) {
            thisModel = new VideoBandwidthModel();
            new SLComponentView(thisModel, new SLFullDisplay(""));
        } else if (listItemModel.getId().equals("exposure")) {
            // The exposure model gets the row's label and property name, and its full display gets
            // the same property name.
            thisModel = new VideoExposureModel(listItemModel.getLabel(), listItemModel.getProperty().getName());
            new SLComponentView(thisModel, new VideoExposureFullDisplay(listItemModel.getProperty().getName()));
        }

        return thisModel;
    }

    /**
     * Does nothing when no entry is selected or the entry is disabled. For example, with video
     * through computer true, selecting it calls videoThroughComputerValueChanged(false) at once;
     * with it false, the alert opens and the value turns true only after OK.
     */
    public void performDefaultAction() {

        ListItemModel listItemModel = (ListItemModel) getSelectedEntry();

        if ((listItemModel == null) || !listItemModel.isEnabled())
            return;

        if (listItemModel.getId().equals("videoThroughComputer")) {
            if (videoThroughComputerProperty.getValue()) {
                videoThroughComputerValueChanged(false);
            } else {
                openAlertWindowForVTC();
            }
        } else if (listItemModel.getId().equals("exposure")) {
            // When the shutter property is false, the exposure child is not opened and a toast is
            // shown instead.
            if (!cameraShutterStateProp.getValue()){

                // Display toast notification when shutter is off
                SLNotification toastNotification = new SLNotification(1, 3000,
                        PhraseTags.getPhraseText(5061), "", 2);
                notifier.startToastNotification(toastNotification);
            } else {
                super.performDefaultAction();
            }
        } else {
            super.performDefaultAction();
        }
    }

    /**
     * Repeats the caller's test, so the alert opens only while the property is false.
     */
    private void openAlertWindowForVTC() {
        if (!videoThroughComputerProperty.getValue()) {
            String titleStr = PhraseTags.getPhraseText(5065);
            String text = PhraseTags.getPhraseText(5069);
            SLComponentModel alertModel = new SLAlertModel(titleStr, text) {
                protected Feature[] getFeatures() {

                    // Only the third of the three feature slots is filled, with the OK key.
                    return new Feature[]
                    {
                        null,
                        null,
                        Features.createApplicationFeature(Features.OK)};
                }
                protected void featureInvoked(Feature feature, int repeatCount) {
                    if (feature.getData().equals(Features.OK)) {
                        // Inside the anonymous class this call resolves to the alert's own
                        // performDefaultAction below, not the menu's.
                        performDefaultAction();
                    }
                }
                public void performDefaultAction() {

                    // The alert removes itself before the menu's value changes, so the menu's row
                    // update runs after the alert has closed.
                    removeMe();

                    videoThroughComputerValueChanged(true);
                }
            };
            // The alert gets its own full-display view, is added as a child and is then opened by
            // its name.
            new SLComponentView(alertModel, new SLFullDisplay("")).setModel(alertModel);
            addChild(alertModel);
            openChild(alertModel.getName());
        }
    }

    /**
     * Sets and commits the value, then refreshes the soft keys so the ON/OFF set matches the new
     * value, then rewrites the selected row's label value from the persistent value and redraws
     * that row.
     */
    private void videoThroughComputerValueChanged(boolean value)
    {
        videoThroughComputerProperty.setValue(value);
        videoThroughComputerProperty.commit();
        setDynamicFeatures(getFeatures());

        ListItemModel videoThroughComputerItem = (ListItemModel) getSelectedEntry();
        // No row update happens when nothing is selected; the property has already been committed
        // by then.
        if (videoThroughComputerItem == null) {
            return;
        }
        videoThroughComputerItem.setLabelValue(videoThroughComputerProperty.getPersistentValue() + "");
        int index = videoThroughComputerItem.getIndex();
        updateListItem(index);

    }

    /**
     * With video through computer selected, returns the OFF set while the property is true and the
     * ON set while it is false; every other entry gets exitSet.
     */
    protected Feature[] getFeatures() {

        ListItemModel selectedItemModel = (ListItemModel) getSelectedEntry();

        // We want to override the default ON/OFF feature
        if (selectedItemModel.getId().equals("videoThroughComputer")) {       
            if (videoThroughComputerProperty.getValue()) {
                return PreferencesFeatureSets.videoThroughComputerOffSet;
            } else {
                return PreferencesFeatureSets.videoThroughComputerOnSet;
            }
        }else {
            return PreferencesFeatureSets.exitSet;
        }
    }

    protected void featureInvoked(Feature feature, int repeatCount) {

        // Both ON and OFF run the same toggle logic, so which of the two keys arrives does not
        // change the outcome.
        if ((feature.getData().equals(Features.ON)) || (feature.getData().equals(Features.OFF))) {
            performDefaultAction();
        } else {
            super.featureInvoked(feature, repeatCount);
        }
    }

}
