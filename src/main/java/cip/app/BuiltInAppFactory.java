/*
 * Builds the records for built-in applications and settles their display names. createAppData
 * takes a key string, picks a display name, an implementing class and a context value for it, and
 * wraps them in a BuiltInAppData with an empty description. getProperName replaces an empty name,
 * or the stored default name, of four directory and voicemail applications with a fixed label.
 * Most labels come from PhraseTags; a few are fixed English strings.
 */
package cip.app;

import cip.cfg.DeviceLocaleCapabilities;
import cip.l10n.PhraseTags;

/**
 * Class BuiltInAppFactory is the factory for built in gui apps.
 * The factory returns the ApplicationData structure for each
 * built in app that can be registered in the tree.
 */
public class BuiltInAppFactory
{

    /**
     * Compares appId with equals, so case must match exactly. For example, appId
     * "Application:Cisco/Voicemail" with name "Voicemail" or "" yields phrase 550, while name "My
     * VM" is returned unchanged.
     */
    static final String getProperName(String appId, String name)
    {
        String newName;
        if (appId.equals("Application:Cisco/PersonalDirectory")
         && (name.equals("") || name.equals(DBNAME_PERSONALDIRECTORY)))
        {
            newName = PhraseTags.getPhraseText(1100);
        }
        else if (appId.equals("Application:Cisco/CorporateDirectory")
              && (name.equals("") || name.equals(DBNAME_CORPORATEDIRECTORY)))
        {
            newName = PhraseTags.getPhraseText(1099);
        }
        else if (appId.equals("Application:Cisco/Voicemail")
              && (name.equals("") || name.equals(DBNAME_VOICEMAIL)))
        {
            newName = PhraseTags.getPhraseText(550);
        }
        else if(appId.equals("Application:Cisco/VisualVoiceMail")
                && (name.equals("") || name.equals(DBNAME_VISUALVOICEMAIL)))
        {
            // This label is a fixed English string, not a phrase lookup, so it does not change
            // with the phone language.
            newName = "Visual Voice Mail";
        }
        else
        {
            // Any other appId, or a user-chosen name, is kept as given.
            newName = name;
        }

        return newName;
    }

    ///////////////////////////////////////////////////////////////////////////
    //////////////////////////public Methods/////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    public static ApplicationDataIF createAppData(Object key)
    {
        // Stays null when the key is not a String, and the caller gets null back.
        ApplicationDataIF app = null;
        if (key instanceof String)
        {
            String s = (String)key;
            String name = "";
            String description = "";
            // Zero is the context for every key except the directory.
            int context = 0;
            Class appClass = null;

            // Keys are matched with equalsIgnoreCase, so "cisco/callhistory" selects the same
            // application. The first matching branch wins.
            if (s.equalsIgnoreCase("Cisco/CallHistory"))
            {
                name = PhraseTags.getPhraseText(4510);
                appClass = cip.callhist.CallHistory.class;
            }
            else if (s.equalsIgnoreCase("Cisco/Directory"))
            {
                name = PhraseTags.getPhraseText(347);
                appClass = cip.contacts.DirectoryApp.class;
                // The directory is the only key here that sets a context other than 0.
                context = 3;
            }
            else if (s.equalsIgnoreCase("Cisco/Accessories"))
            {
                name = PhraseTags.getPhraseText(1254);
                appClass = cip.accessories.Accessories.class;
            }
            else if (s.equalsIgnoreCase("Cisco/UserPrefs"))
            {
                // The label depends on a device locale capability. The implementing class is the
                // same either way.
                if(DeviceLocaleCapabilities.usePreferencesInsteadOfSettings())
                    name = PhraseTags.getPhraseText(640);
                else
                    name = PhraseTags.getPhraseText(3894);
                appClass = cip.prefs.Preferences.class;
            }
            else if (s.equalsIgnoreCase("Cisco/PhoneInfo"))
            {
                // Chooses between two label phrases by device locale capability, as for the
                // preferences application.
                if(DeviceLocaleCapabilities.useSystemInformationInsteadOfPhoneInformation())
                    name = PhraseTags.getPhraseText(5294);
                else
                    name = PhraseTags.getPhraseText(3620);
                appClass = cip.settingsmenu.PhoneInfoApp.class;
            }
            else if (s.equalsIgnoreCase("Cisco/Status"))
            {
                name = PhraseTags.getPhraseText(357);
                appClass = cip.setg.Status.class;
            }
            else if (s.equalsIgnoreCase("Cisco/RunningApps"))
            {
                name = PhraseTags.getPhraseText(3583);
                appClass = cip.settingsmenu.RunningApps.class;
            }
            else if (s.equalsIgnoreCase("Cisco/Accessibility"))
            {
                name = PhraseTags.getPhraseText(5368);
                appClass = cip.settingsmenu.AccessibilityApp.class;
            }
            else if (s.equalsIgnoreCase("Cisco/Video"))
            {
                // The two video entries use fixed strings equal to their purpose rather than
                // localized phrases.
                name = "Video";
                appClass = cip.video.Video.class;
            }
            else if (s.equalsIgnoreCase("Cisco/VideoPreview"))
            {
                name = "VideoPreview";
                appClass = cip.video.VideoPreview.class;
            }
            else if (s.equalsIgnoreCase("vpn"))
            {
                // This key and the next two have no "Cisco/" prefix, so callers must pass them
                // bare, in any case.
                name = PhraseTags.getPhraseText(1133);
                appClass = cip.vpn.Vpn.class;
            }
            else if(s.equalsIgnoreCase("edge"))
            {
                name = PhraseTags.getPhraseText(5051);
                appClass = cip.edge.EdgeApp.class;
            }
            else if (s.equalsIgnoreCase("ciscoheadset"))
            {
                name = PhraseTags.getPhraseText(5330);
                appClass = cip.headset.Headset.class;
            }
            else if (s.equalsIgnoreCase("Cisco/HotSpot"))
            {
                name = "Wi-Fi Hotspot";
                appClass = cip.setg.HotSpot.class;
            }
            else if (s.equalsIgnoreCase("Cisco/Bluetooth"))
            {
                name = PhraseTags.getPhraseText(4786);
                appClass = cip.accessories.Bluetooth.class;
            }
            else if (s.equalsIgnoreCase("Cisco/ScanSSID"))
            {
                name = "Wi-Fi";
                appClass = cip.wlan.WlanApp.class;
            }
            else if(s.equalsIgnoreCase("headsetupgradereboot"))
            {
                name = "Headset Upgrade";
                appClass = cip.headsetupgrade.HeadsetUpgradeReboot.class;
            }

            // Runs for every String key, so an unmatched key still yields a record with an empty
            // name, a null class and context 0. The key is stored as passed, keeping its original
            // case.
            app = new cip.app.BuiltInAppData(name, description, s, appClass);
            // The context is applied after construction, because the constructor call does not
            // take it.
            app.setContext(context);
        }

        return app;
    }

    ///////////////////////////////////////////////////////////////////////////
    //////////////////////////Fields/////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    private static final String DBNAME_PERSONALDIRECTORY = "Personal Directory";
    /**
     * Default names compared in getProperName. A stored name equal to one of these is treated like
     * an empty name and replaced by the localized or fixed label.
     */
    private static final String DBNAME_CORPORATEDIRECTORY = "Corporate Directory";
    private static final String DBNAME_VOICEMAIL = "Voicemail";
    private static final String DBNAME_VISUALVOICEMAIL = "VisualVoiceMail";
}
