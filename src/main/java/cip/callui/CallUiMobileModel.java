/*
 * Specializes the call UI model for the mobile layout by tracking which element has focus and
 * choosing the feature set from it. Focus changes arrive through handleFocusChange, which either
 * clears focus and refreshes the softkeys or focuses the list and moves the selection. getFeatures
 * then uses the focus element and the selected line to return home-screen, line-mode or exit
 * features, and returns the unregistered set when isRegOrPreserve() is false. The exit feature and
 * a fullyregistered change without active preservation both send update 1035 to the view; other
 * features and property changes go to the base model.
 */
package cip.callui;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.callagent.ICallAgent;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sys.SystemManager;

/**
 *
 * Call UI model for the mobile UI
 *
 */
public class CallUiMobileModel extends CallUiModel {

    /**
     * Element that can get focus.
     */
    protected static final String NONE = "NONE";

    /**
     * Focus starts at NONE, so the first getFeatures call while registered returns the home-screen
     * features.
     */
    public CallUiMobileModel(ICallAgent oCallAgent) {
        super(oCallAgent);

        // No initial focus.
        focusElement = NONE;
    }

    /**
     * Only -1 and 11 are handled; any other type leaves focus and selection unchanged.
     */
    protected void handleFocusChange(int type, int index) {
        switch (type) {
            case -1:
                CallUiHelper.debug(curClassName, "?", "handleFocusChange NONE focused");
                setFocusElement(NONE);
                refreshSoftkeys();
                break;
            case 11:
                CallUiHelper.debug(curClassName, "?", "handleFocusChange LINE focused. index: "+index);
                setFocusElement("LIST");
                setSelectedIndex(index);
                break;
        }
    }

    /**
     * @see cip.callui.CallUiModel#setSelectedIndex(int)
     */
    public void setSelectedIndex(int index) {
        // Keeps the line mode and this model on the same index; the line mode is updated first.
        getLineMode().setSelectedIndex(index);
        updateSelectedIndex(index, false, false);
    }

    /**
     * Returns globally selected line.
     */
    public Object getSelectedEntry() {
        return getLine(getSelectedIndex() + 1);
    }

    /* (non-Javadoc)
     * @see cip.callui.CallUiModel#getFeatures()
     */
    protected Feature[] getFeatures() {
        // For Mobile we update home screen/exit features when register status changes.
        if(isRegOrPreserve()) {
            if(getFocusElement().equals(NONE)) {
                tightFeatureSort = false; // reset sorting.
                return getHomeScreenFeatures();
            }
            else if(getFocusElement().equals("LIST")) {
                LineItemModel line = (LineItemModel) getSelectedEntry();
                if(line != null) {
                    CallUiHelper.debug(curClassName, "?", "getFeatures lineKeyFocused type: " + line.getLineKeyType());

                    int lineKeyType = line.getLineKeyType();
                    // Line key types 1 and 2 use the line-mode features and type 3 uses the exit
                    // set. Any other type, a null line or another focus element falls through to
                    // the line-mode features.
                    switch(lineKeyType)
                    {
                        case 1:
                        case 2:
                            return lineMode.getFeatures();
                        case 3:
                            return getExitFeaturesSet();
                    }
                }
            }

            return lineMode.getFeatures();
        }

        tightFeatureSort = false; // no sorting, show as is.
        CallUiHelper.warn(curClassName, "getFeatures", "phone is unregistered or preservation");
        return unregFeatureSet;
    }

    protected Feature[] getHomeScreenFeatures() {

        // An unregistered phone gets an empty feature array on the home screen.
        if(isRegistered()) {
            Feature[] features = new Feature[2];
            features[1] = Features.createApplicationFeature(Features.FAVORITES);
            features[1].setLabel(PhraseTags.getPhraseText(8216));
            return features;
        }
        return new Feature[0];
    }

    protected Feature[] getExitFeaturesSet() {
        Feature[] features = new Feature[1];
        features[0] = Features.createApplicationFeature(Features.EXIT);
        return features;
    }


    /* (non-Javadoc)
     * @see cip.callui.CallUiModel#featureInvoked(cip.app.Feature, int)
     */
    public void featureInvoked(Feature feature, int invokeModel) {
        boolean handled = false;

        // Compares the exact class, so a subclass of ApplicationFeature carrying EXIT data still
        // goes to the base handler.
        if ( feature.getClass() == ApplicationFeature.class &&
             feature.getData().equals(Features.EXIT) ) {
            notifyUpdateToView(1035);
            handled = true;
        }


        if(!handled) {
            super.featureInvoked(feature, invokeModel);
        }
    }

    // Dialing mode 0 opens on-hook dialing, otherwise the default new call handling is used.
    protected void invokeCreateNewCall(LineItemModel line) {
        IntegerProperty intProp = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.sessionui.mobile.dialingmode");
        if(intProp.getValue() == 0)
        {
            openOnHookDialing(null);
        }
        else {
            super.invokeCreateNewCall(line);
        }
    }

    protected void invokeNavigationFeature(Feature feature, int index)
    {
        // Does nothing while the phone is idle. Otherwise it opens the call list for the selected
        // line, whatever feature was passed.
        if(!isPhoneIdle()) {
            openCallList(getSelectedLine());
        }
    }

    /**
     * Handle a property changed.
     *
     * @param prop Property that changed
     */
    @Override
    public void propertyChanged(Property prop)
    {
        boolean handled = false;

        // The decision reads the preservation flag, not the registration value itself. Every
        // fullyregistered change while preservation is inactive sends update 1035, and the base
        // handler still runs afterwards.
        if(prop.getName().equals("device.settings.fullyregistered")) {
            BooleanProperty regStatusProp = (BooleanProperty)SystemManager.getPropertyManager().
                    getProperty("device.callagent.callpreservationisactive");
            if(regStatusProp.getValue() == false)
            {
                notifyUpdateToView(1035);
            }
        }

        if(!handled)
            super.propertyChanged(prop);
    }
}
