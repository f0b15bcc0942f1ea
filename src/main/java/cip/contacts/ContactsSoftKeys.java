package cip.contacts;

import cip.accessories.TraceDefaults;
import cip.app.Feature;
import cip.go4.Features;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

/**
 * The Feature objects are created once and reused on every call, so enabled flags such as call and
 * backspace persist between calls.
 */
public class ContactsSoftKeys {

    /**
     * Modes 1 to 4 combine whether call is enabled with which favorite key is shown.
     */
    public static final int SOFTKEY_INPUT_BOX = 0;
    public static final int SOFTKEY_DIAL_ADDFAVORITE = 1;
    public static final int SOFTKEY_DIAL_REMOVEFAVORITE = 2;
    public static final int SOFTKEY_NODIAL_ADDFAVORITE = 3;
    public static final int SOFTKEY_NODIAL_REMOVEFAVORITE = 4;

    private Feature featureExit = Features.createApplicationFeature(Features.EXIT);
    private Feature featureBackspace = Features.createBackspaceFeature();
    private Feature featureCall;
    private Feature featureUriDial;
    private Feature featureAddFavorite;
    private Feature featureRemoveFavorite;
    private Feature featureEditDial;
    private Feature featureSparkContactDetails;
    private ContactsWindowModel parentModel;
    private boolean abcmode;

    /**
     * Create a new ContactsSoftKeys.
     */
    public ContactsSoftKeys(ContactsWindowModel parentModel) {

        /* backspace feature is disabled when input field is empty */
        featureBackspace.setEnabled(false);
        featureCall = Features.createApplicationFeature(Features.CALL, 0, 1);

        featureUriDial = Features.createApplicationFeature(Features.URI_DIAL);
        featureAddFavorite = Features.createAddFavoriteFeature();
        featureRemoveFavorite = Features.createRemoveFavoriteFeature();
        featureEditDial = Features.createApplicationFeature(Features.EDIT_DIAL);
        featureSparkContactDetails = Features.createApplicationFeature(Features.SINGLEDETAILS);
	
	this.parentModel = parentModel;

        /* initially, its in ABC mode */
        abcmode = true;
    }

    /**
     * Return features for a Contact List Item.
     */

    private Feature[] getListItemFeatureSet(boolean dial, boolean addFavorite,
                                            String dialString, String phoneNumber) {
        debug("LIST_ITEM features");

        // This sets the shared call feature, so its enabled state holds until the next list-item
        // request.
        featureCall.setEnabled(dial);
        // The details softkey is offered only if its feature toggle is set
        boolean sparkContactDetailsFeatureToggleEnabled = ((BooleanProperty) SystemManager.getPropertyManager()
                .getProperty("device.feature.unified-dir-details")).getValue();
	debug("Spark Contacts Details Feature toggle is set to : " + sparkContactDetailsFeatureToggleEnabled);

        // Offer edit dial when the unified directory is off and only a phone number is known
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();

        // Edit dial is offered only when "device.feature.unified-dir" exists and is false, a phone
        // number is known and the dial string is empty. A missing property gives the normal set.
        // An empty phoneNumber short-circuits before dialString is read.
        if (propertyManager.propertyExists("device.feature.unified-dir")
			&& !((BooleanProperty) propertyManager.getProperty("device.feature.unified-dir")).getValue() 
			&& phoneNumber.length() > 0 && dialString.length() == 0) {
            // With the details toggle off, the last entry is null. The array keeps its length:
            // five here, four below.
            return(new Feature[]{featureExit,
                                 featureCall,
                                 featureEditDial,
                                 addFavorite ? featureRemoveFavorite
                                             : featureAddFavorite,
                                 sparkContactDetailsFeatureToggleEnabled ? featureSparkContactDetails : null});
        }

        // A true addFavorite (modes 2 and 4) means the remove favorite key is shown instead of
        // add.
        return(new Feature[]{featureExit, featureCall,
                             addFavorite ? featureRemoveFavorite
                                         : featureAddFavorite,
                             sparkContactDetailsFeatureToggleEnabled ? featureSparkContactDetails : null});
    }

    /**
     * Return features for an Input Box.
     */

    private Feature[] getInputBoxFeatureSet() {
        debug("INPUT_BOX features");

        // Backspace starts disabled and is switched only through setBackspaceEnabled.
        return(new Feature[]{featureExit, featureUriDial,
                             featureBackspace});
    }

    /**
     * Returns a feature based on the working mode
     * @param mode Working modes
     * @return array of Feature
     */
    public Feature[] getFeatureSet(int mode, String dialString, String phoneNumber) {
        switch(mode) {
            case(SOFTKEY_INPUT_BOX): return getInputBoxFeatureSet();
            case(SOFTKEY_DIAL_ADDFAVORITE): return getListItemFeatureSet(true, false, dialString, phoneNumber);
            case(SOFTKEY_DIAL_REMOVEFAVORITE): return getListItemFeatureSet(true, true, dialString, phoneNumber);
            case(SOFTKEY_NODIAL_ADDFAVORITE): return getListItemFeatureSet(false, false, dialString, phoneNumber);
            case(SOFTKEY_NODIAL_REMOVEFAVORITE): return getListItemFeatureSet(false, true, dialString, phoneNumber);
            // An unknown mode gives an empty array, never null.
            default: return(new Feature[0]);
        }
    }

    /**
     * Enable or disable Backspace softkey.
     * @param enabled true to enable, false to disable
     */
    public void setBackspaceEnabled( boolean enabled ) {
        featureBackspace.setEnabled( enabled );
    }

    /**
     * Method for tracing.
     * @param msg message from the process method
     */
    private void debug(final String msg) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", msg);
        }
    }
}
