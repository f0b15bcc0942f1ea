package cip.prefs;

import cip.accessibility.VF_Service;
import cip.app.Feature;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.comp.MenuFeatureSets;
import cip.comp.SLMenuModel;
import cip.l10n.PhraseTags;
import cip.ui.DeviceUI;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base class for building sliders inside Settings / Preferences. User can
 * increment/decrement the slider through left/right or up/down arrows. States
 * are implemented as method calls.
 *
 * Two key methods to implement are: getCurrentSliderValue() and getAnnouncementString()
 */

public class SliderAlertModel extends SLMenuModel {

    /**
     * Both bounds default to 0 and are passed to updateArrowFeatureState in getFeatures, so
     * subclasses need to set the real range.
     */
    public int SLIDER_MAX_VALUE = 0;
    public int SLIDER_MIN_VALUE = 0;

    public final boolean INCREASE = true;
    public final boolean DECREASE = false;

    public SliderAlertModel(String id, int type) {
        super(id, type);
    }

    protected void activated(int topmost) {
        super.activated(topmost);
    }

    public void incrementVal() {
        increment();
        announceSliderString();
    }

    public void decrementVal() {
        decrement();
        announceSliderString();
    }

    /**
     * Speaks the current slider announcement when voice feedback is enabled.
     */
    public void announceSliderString() {
        if (VF_Service.isEnabled()) {
            String slider_str = getAnnouncementString();
            String[] toSpeak = {slider_str};
            // This stops the previous announcement first, so quick repeated presses replace the
            // speech instead of queueing it. The new handle is kept for the next stop.
            VF_Service.vf_stopTTS(vfHandle, 0, 0);
            vfHandle = VF_Service.vf_doTTS(toSpeak, getParamsVF(4), getTypeVF(4),
                    getFlagsVF(4), getVFStringParams());
        }
    }

    protected Collection getInitializeSummaryVF() {

        String slider_str = getAnnouncementString();

        // do not report labels with empty strings
        if (slider_str == null || slider_str.length() == 0) {
            // A null result means nothing is announced on open.
            return null;
        }

        ArrayList toSpeak = new ArrayList();
        toSpeak.add(slider_str);

        // to indicate a slider
        toSpeak.add(PhraseTags.getPhraseText(5375));

        return toSpeak;
    }

    //
    // Navigation services.
    //
    protected void invokeNavigationFeature(Feature feature, int repeatCount) {
        NavigationFeature navigationFeature = (NavigationFeature) feature;
        NavigationKey key = navigationFeature.getKey();
        // In right-to-left layouts the arrows swap roles, so LEFT increments and RIGHT decrements.
        if (key == NavigationKey.LEFT) {
            if(DeviceUI.isRTL()) {
                incrementVal();
            } else {
                decrementVal();
            }
        } else if (key == NavigationKey.RIGHT) {
            if(DeviceUI.isRTL()) {
                decrementVal();
            } else {
                incrementVal();
            }
        } else {
            super.invokeNavigationFeature(feature, repeatCount);
        }
    }

    /**
     * The arrow states come from the current value measured against SLIDER_MIN_VALUE and
     * SLIDER_MAX_VALUE.
     */
    public Feature[] getFeatures() {
        int index = getCurrentSliderValue();
        MenuFeatureSets.updateArrowFeatureState(MenuFeatureSets.arrowsUpDownBackSet,
                index, SLIDER_MIN_VALUE, SLIDER_MAX_VALUE);
        return MenuFeatureSets.arrowsUpDownBackSet;
    }

    /**
    * Override in derived class. Return slider value between 0 and N
    */
    public int getCurrentSliderValue() {
        // The default of -1 lies outside the 0..N range, so subclasses need to override this.
        return -1; 
    }

    /**
    * Override in derived class. 
    */
    public void increment()
    {
    }

    /**
    * Override in derived class. 
    */
    public void decrement()
    {
    }

    /**
    * Returns announcement string with current slider position text. 
    */
    public String getAnnouncementString()
    {
        return "";
    }
}
