/*
 * Alert for a muted user that offers to unmute or stay muted. Touch devices, small screens and
 * other devices each get a different pair of features. The unmute features send a mute-key press
 * to MediaControlUI, and the stay-muted and ignore features close the alert. saveBooleanProperty
 * updates a boolean property, or creates it if it does not exist.
 */
package cip.setg;

import cip.app.Feature;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.SLAlertModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.msui.MediaControlUI;
import cip.props.BooleanProperty;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;
import cip.userio.KeyAction;

public class CMSUnMuteAlertModel extends SLAlertModel
{
    protected void initialize()
    {
        setTitle(PhraseTags.getPhraseText(8270));

        setPrompt(PhraseTags.getPhraseText(8273));
        setDynamicFeatures(getFeatures());
    }

    public Feature[] getFeatures()
    {
        // In all three layouts only slots 1 and 3 are filled. Touch and other layouts place the
        // same two features in opposite slots, and small screens use the CMS_UNMUTE and CMS_IGNORE
        // variants.
        Feature[] features = new Feature[4];
        if(DeviceInputCapabilities.supportsTouch())
        {
            features[0] = null;
            features[1] = Features.createApplicationFeature(Features.CMS_STAY_MUTED);
            features[2] = null;
            features[3] = Features.createApplicationFeature(Features.CMS_UNMUTE_ME);
        }
        else if(DeviceOtherCapabilities.isSmallScreen())
        {
            features[0] = null;
            features[1] = Features.createApplicationFeature(Features.CMS_UNMUTE);
            features[2] = null;
            features[3] = Features.createApplicationFeature(Features.CMS_IGNORE);
        }
        else
        {
        	features[0] = null;
            features[1] = Features.createApplicationFeature(Features.CMS_UNMUTE_ME);
            features[2] = null;
            features[3] = Features.createApplicationFeature(Features.CMS_STAY_MUTED);
        }
        return features;
    }

    public void featureInvoked(Feature feature, int i)
    {
        if (feature.getData().equals(Features.CMS_UNMUTE_ME)
        || feature.getData().equals(Features.CMS_UNMUTE))
        {
        	TraceDefaults.traceInterface.notice(getClass().getName(), 
            "unmute device", "CMS_UNMUTE");
        	// A DOWN followed by an UP acts as one full press of the mute key. This branch does
        	// not close the alert itself.
        	MediaControlUI.getInstance().buttonMute(KeyAction.DOWN);
            MediaControlUI.getInstance().buttonMute(KeyAction.UP); 
        }
        else if(feature.getData().equals(Features.CMS_STAY_MUTED)
        || feature.getData().equals(Features.CMS_IGNORE))
        {
        	removeMe();
        }
    }
    
    private void saveBooleanProperty(String propName, boolean value, boolean show)
    {
        PropertyManagerServices ps = SystemManager.getPropertyManager();
        // If the property manager is null, nothing is saved.
        if(ps != null)
        {
            // An existing property is changed and committed. A missing one is registered with the
            // value and the show flag.
            if(ps.propertyExists(propName) == true)
            {
                BooleanProperty prop = (BooleanProperty) ps.getProperty(propName);
                prop.setValue(value);
                prop.commit();
            }
            else
            {
                BooleanProperty prop = new BooleanProperty(value);
                ps.addProperty(prop, propName, show);
            }
        }
    }
}
