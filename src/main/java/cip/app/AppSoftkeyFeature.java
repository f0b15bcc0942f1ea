/*
 * Pairs a softkey feature of the home page with the URI that opens its application, and offers one
 * shared instance per application. Each instance takes its name and softkey id from its Features
 * value. invokeApp hands the URI to UriRegistry, and copy builds a fresh instance with the same
 * feature and URI before passing it to the inherited copy.
 */
package cip.app;

import cip.go4.Features;
import cip.push.UriRegistry;

/**
 * A softkey of the home page that opens a built-in application (the
 * applications menu, settings, messages, directories, recents, favorites or
 * the calendar) by firing that application's URI.
 */
public class AppSoftkeyFeature extends ApplicationFeature {

    /**
     * Shared single instances. The constructor is private, so new ones come only from these
     * constants and from copy.
     */
    public static final AppSoftkeyFeature APP_SK_FEATURE =
        new AppSoftkeyFeature(Features.APPLICATIONS, "Key:Applications");
    public static final AppSoftkeyFeature SETTINGS_SK_FEATURE =
        new AppSoftkeyFeature(Features.SETTINGS, "Key:Settings");
    public static final AppSoftkeyFeature MESSAGES_SK_FEATURE =
        new AppSoftkeyFeature(Features.MESSAGES, "Key:Messages");
    public static final AppSoftkeyFeature DIRECTORY_APP_SK_FEATURE =
        new AppSoftkeyFeature(Features.DIRECTORY_APP, "Key:Directories");
    public static final AppSoftkeyFeature RECENTS_SK_FEATURE =
        new AppSoftkeyFeature(Features.RECENTS, "BuiltinApp:Cisco/CallHistory");
    public static final AppSoftkeyFeature FAVORITES_SK_FEATURE =
        new AppSoftkeyFeature(Features.FAVORITES, "SpeedDial:");
    public static final AppSoftkeyFeature CALENDAR_SK_FEATURE =
        new AppSoftkeyFeature(Features.CALENDAR, "BuiltinApp:calendar");

    /** The URI that opens the application. */
    private final String appUri;

    private AppSoftkeyFeature(Features feature, String appUri) {
        // The feature's toString becomes the name, and the feature itself becomes the feature data
        // that copy later reads back with getData.
        super(feature.toString(), true, 0, feature);
        setSkFeatureId(feature.getSkFeatureId());
        this.appUri = appUri;
    }

    /**
     * Opens the application.
     */
    public void invokeApp() {
        UriRegistry.executeUri(appUri);
    }

    public Feature copy() {
        // getData returns the Features value that was given to super, so the cast holds for every
        // instance made here.
        return copy(new AppSoftkeyFeature((Features) getData(), appUri));
    }
}
