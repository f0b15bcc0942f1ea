/*
 * Edits one WLAN profile's name through a single input field bound to that profile's name
 * property; the screen is opened with a profile index of 0 to 3. initialize reads the profile's
 * lock state once from its persisted value. States 1 and 2 make the field read-only and reduce the
 * features to CANCEL. Saving commits the typed name, pulses the profile's update flag false then
 * true to signal the change, and closes the screen. dispose detaches the lock listener added in
 * initialize.
 */
package cip.wlan;

import cip.alert.AlertUI;
import cip.app.Feature;
import cip.comp.SLAlertModel;
import cip.comp.SLEditMenuModel;
import cip.comp.SLInputProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sys.SystemManager;

public class MobileWlanProfileModel extends SLEditMenuModel
{
    static final String pageId = "WlanProfileName";
    private int profileIndex = 0;
    private String propertyName;
    private boolean itemEnabled = true;
    private IntegerProperty profileLock = null;
    private int lockState = 0;


    public MobileWlanProfileModel(int profileIndex)
    {
        super( pageId );

        this.profileIndex = profileIndex;
        // The index must be 0..3; it selects the name, lock and update keys in
        // MobileWlanConstants.
        propertyName = MobileWlanConstants.WLAN_PROFILE_NAME[this.profileIndex];
    }


    /**
     * initialize - Method to initialize this menu model.
     */
    protected void initialize()
    {
        setTitle( PhraseTags.getPhraseText( 8701 ) );

        profileLock = (IntegerProperty)SystemManager.getPropertyManager().getProperty( MobileWlanConstants.WLAN_PROFILE_LOCKED[profileIndex]);
        profileLock.addListener( localListener );
        // Uses the persisted value, not the current one, and reads it only here; getFeatures
        // relies on this stored copy, and localListener does not refresh it.
        lockState = ((Integer)profileLock.getPersistentValue()).intValue();

        if(lockState == 1 || lockState == 2)
        {
           itemEnabled = false;
        }
        else
        {
            itemEnabled = true;
        }
        int index = 0;
        theList = getList();

        // The field is bound by key to the profile name property, so SAVE commits through that
        // property; itemEnabled false makes it uneditable when the profile is locked.
        inputField = createInputItem( "", index++, "", "", propertyName, itemEnabled, true, "a" );

        theList.addLast( inputField );
        setDynamicFeatures( getFeatures() );

        notifyUpdateToView( 9 );
    }


   /**
    * getFeatures - Method that returns the list of features supported by the component.
    */
    protected Feature[] getFeatures()
    {
        Feature[] features = null ;

        // Locked: only CANCEL is offered, so there is no path to SAVE.
        if( lockState == 1 || lockState == 2 )
        {
            features = new Feature[1];
            features[0] = Features.createApplicationFeature( Features.CANCEL, 0 );
        }
        else
        {
            // Unlocked: backspace, save and cancel, in that order. The slots are filled last to
            // first, but each position is fixed.
            features = new Feature[3];
            features[2] = Features.createApplicationFeature( Features.CANCEL, 0 );
            features[1] = Features.createApplicationFeature( Features.SAVE, 0 );
            features[0] = Features.createBackspaceFeature();
        }

        return features;
    }


    /**
     * featureInvoked - Method that's called when a feature is invoked.
     *
     * @param feature: feature that's been invoked.
     */
    protected void featureInvoked(Feature feature, int index)
    {
        if ( feature.getData().equals(Features.SAVE) )
        {
            String presentName = "";
            String newName = inputField.getDisplayValue();

            // An empty entry saves the localized default, e.g. profileIndex 1 saves the phrase for
            // profile 2, matching the list screen's fallback.
            if ( newName.length() == 0 )
            {
                newName = PhraseTags.PROFILE.toString( profileIndex + 1 );
            }
            // Names over 50 characters are rejected with an alert and the screen stays open;
            // exactly 50 is accepted.
            if( newName.length() > 50 )
            {
                displayAlert(PhraseTags.getPhraseText(8789),PhraseTags.getPhraseText(8790));
            }
            else
            {
                // Committed before processApply so the update pulse follows the new name.
                inputField.getProperty().getProvisionalIF().setProvisionalValue(newName);
                inputField.getProperty().getProvisionalIF().commitProvisionalValue();
                // Update profile
                processApply();
                // Go back
                removeMe();
            }

        }
        else if ( feature.getData().equals(Features.CANCEL) )
        {
            removeMe();
        }
        else
        {
            super.featureInvoked( feature, index );
        }

    }


    /**
     * Displays an alert with an OK button.
     *
     * @param pTitle the title
     * @param pBody the body
     */
    public void displayAlert(String pTitle, String pBody)
    {
        SLAlertModel model = new SLAlertModel(pTitle, pBody)
        {
            protected Feature[] getFeatures()
            {
                Feature[] features = new Feature[1];
                features[0] = Features.createApplicationFeature(Features.OK);
                return features;
            }


            protected void featureInvoked(Feature feature, int index)
            {
                if (feature.getData().equals(Features.OK))
                {
                    removeMe();
                }
            }


        };

        AlertUI.getInstance().showAlert(model);

    }


    /**
     * Apply the currently selected option
     */
    protected void processApply()
    {
        BooleanProperty profileUpdate = ((BooleanProperty)SystemManager.getPropertyManager().getProperty( MobileWlanConstants.WLAN_PROFILE_UPDATE[profileIndex]));
        int count=1;
        count = ( profileUpdate.getValue() ? 0 : 1);
        // Writing false and then true, with a commit after each, makes the second commit a
        // false-to-true change whether or not the flag was already true.
        profileUpdate.setValue( false );
        profileUpdate.commit();
        profileUpdate.setValue( true );
        profileUpdate.commit();
    }


    /**
     * activated
     *
     * @param type
     */
    protected void activated(int type)
    {
        super.activated( type );

        // Runs on every activation so typing goes to the name field whenever the screen is
        // activated.
        SLInputProxy.getInstance( getApplicationProxy().getAppName() ).enterInputMode(inputField, this, getApplicationProxy());
    }


    /**
     * Dispose
     */
    protected void dispose()
    {
        // profileLock is null if initialize never ran.
        if ( profileLock != null )
        {
            profileLock.removeListener( localListener );
        }

        super.dispose();
    }


    private IPropertyListener localListener = new IPropertyListener()
    {
        public void propertyChanged( Property p )
        {
            // Matches the lock key without regard to case; the branch is empty, so lockState keeps
            // the value read in initialize.
            if ( MobileWlanConstants.WLAN_PROFILE_LOCKED[profileIndex].equalsIgnoreCase( p.getName() ))
            {
            }
        }


        public void propertyAdded( Property p )
        {
        }


        public void propertyRemoved( Property p )
        {
        }
    };
}
