/*
 * Shows the four WLAN profiles as a menu and lets the user toggle a profile on or off or open its
 * setup screen. Each item is labelled with the profile's name and carries its enabled flag as the
 * label value. initialize builds the items in createMenuItems, which looks up and listens to each
 * profile's enabled and lock properties and caches them in two arrays; getFeatures and
 * processCheckBox then read those arrays by the selected index. A toggle runs featureInvoked, then
 * displayAlert for confirmation, then processCheckBox, which flips and commits the enabled
 * property. dispose removes the listeners that createMenuItems added.
 */
package cip.wlan;

import cip.alert.AlertUI;
import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.sys.SystemManager;

import java.util.ArrayList;

public class MobileWlanProfileListModel extends SLMenuModel implements IPropertyListener
{
    static final String pageId = "WlanProfileList";

    /**
     * Must match the four-entry arrays in MobileWlanConstants; every loop here runs 0..3 and
     * indexes those arrays directly.
     */
    private final int PROFILES_COUNT_SUPPORTED = 4;
    /**
     * Filled by the constructor with one name key per profile, in profile order; profileEnableList
     * gets the enabled keys in the same loop.
     */
    private ArrayList profileNameList          = new ArrayList();
    private ArrayList profileEnableList        = new ArrayList();
    /**
     * Enabled property per profile, cached by createMenuItems with index i as profile i. Entries
     * stay null until then, so getFeatures, processCheckBox and dispose depend on createMenuItems
     * having run.
     */
    private BooleanProperty[] profileProperties=new BooleanProperty[PROFILES_COUNT_SUPPORTED] ;
    /**
     * Lock property per profile, filled in the same loop as profileProperties. getFeatures treats
     * values 1 and 2 as locked, while createMenuItems styles only value 1 differently.
     */
    private IntegerProperty[] profileLock      = new IntegerProperty[PROFILES_COUNT_SUPPORTED];

    public MobileWlanProfileListModel()
    {
        super(pageId);

        for(int i =0; i < PROFILES_COUNT_SUPPORTED ; i++)
        {
            profileNameList.add( MobileWlanConstants.WLAN_PROFILE_NAME[i] );
            profileEnableList.add( MobileWlanConstants.WLAN_PROFILE_ENABLED[i]);
        }
    }


    /**
     * initialize
     */
    protected void initialize()
    {
        setTitle( PhraseTags.getPhraseText( 8012 ) );
        // Must run before getFeatures, because getFeatures indexes profileProperties, which stays
        // null until the items are built.
        createMenuItems();
        setDynamicFeatures( getFeatures() );
    }


    /**
     * createMenuItems- Creates the list of menu items to be displayed for all supported profiles
     */
    protected void createMenuItems()
    {
        int index = 0;
        String idPrefix = "idProfile";
        int itemIndex =0;
        int rightStyle;
        int lockState;
        BooleanProperty profileEnabled=null;

        // Clears existing items so a rebuild does not append a second set of four; the index
        // counter above also restarts at 0.
        removeAllElements();

        for ( itemIndex = 0; itemIndex < PROFILES_COUNT_SUPPORTED ; itemIndex++ )
        {
            profileEnabled      = ((BooleanProperty)SystemManager.getPropertyManager().getProperty( MobileWlanConstants.WLAN_PROFILE_ENABLED[itemIndex] ));
            // Paired with removeListener in dispose; propertyChanged here is empty, so the
            // registration triggers no screen update by itself.
            profileEnabled.addListener( this );

            profileProperties[itemIndex]=profileEnabled;

            profileLock[itemIndex] = ((IntegerProperty)SystemManager.getPropertyManager().getProperty( MobileWlanConstants.WLAN_PROFILE_LOCKED[itemIndex]));
            profileLock[itemIndex].addListener( this );
            // Read once while building; a later lock change does not restyle the item until the
            // menu is rebuilt.
            lockState = profileLock[itemIndex].getValue();

            StringProperty pNameItem=((StringProperty)SystemManager.getPropertyManager().getProperty( MobileWlanConstants.WLAN_PROFILE_NAME[itemIndex]));

            String profileName = pNameItem.getValue();

            // A blank or whitespace-only name falls back to a localized default numbered from 1,
            // e.g. itemIndex 2 gives the phrase for profile 3. A non-blank name is used as stored,
            // untrimmed.
            profileName = profileName.trim().length() == 0 ? PhraseTags.PROFILE.toString( itemIndex +1) : pNameItem.getValue();

            // locked profiles get a different right-hand style
            rightStyle = (( lockState == 1)? 10 : 1);

            // index starts at 0 and rises once per item, so each item's index equals its profile
            // index; processCheckBox relies on this to pick profileProperties[item.getIndex()].
            // Ids run idProfile1..idProfile4, and rightStyle is 10 only for lock state 1,
            // otherwise 1.
            theList.addLast(new StandardItemModel.Builder()
                .id( idPrefix + (itemIndex + 1) )
                .index( index++ )
                .label( profileName )
                .labelValue( profileEnabled.getValue() ? "true" : "false" )
                .rightStyle( rightStyle )
                .build() );
       }
    }


    /**
     * dispose - Removes the property listeners.
     */
    protected void dispose()
    {
        for(int i = 0 ; i < PROFILES_COUNT_SUPPORTED ; i++ )
        {
            // profileLock[i] is filled in the same iteration as profileProperties[i], so this
            // single check covers both; both stay null if createMenuItems never ran.
            if ( profileProperties[i] != null )
            {
                profileProperties[i].removeListener( this );
                profileLock[i].removeListener( this );
            }
        }

        super.dispose();
    }


    /**
     * createChildModel - Method that returns the child model to be displayed.
     */
    protected SLComponentModel createChildModel( ListItemModel listItem )
    {
        MobileWlanSetupMenuModel childModel = null;
        // The listItem argument is not consulted; the current selection decides which profile is
        // opened.
        ListItemModel li = (ListItemModel) getSelectedEntry();

        if ( li != null && li instanceof ListItemModel ){
            // The selected index equals the profile index because items are built in profile order
            // 0..3.
            childModel = new MobileWlanSetupMenuModel( getSelectedIndex() );
        }

        // The view is constructed only for its effect; the reference is not kept here.
        new SLComponentView( childModel, new SLFullDisplay( "" ) );

        return childModel ;
    }


    /**
     * getFeatures - Method that returns the list of features supported by the component
     */
    protected Feature[] getFeatures()
    {
        Feature[] features = new Feature[3];

        features[0] = Features.createApplicationFeature(Features.BACK, 0);
        features[0].setEnabled(true);

        // The toggle offers the opposite of the current state: an enabled profile offers DISABLE
        // and a disabled one offers ENABLE.
        if ( profileProperties[getSelectedIndex()].getValue() )
        {
            features[1] = Features.createApplicationFeature( Features.DISABLE, 0 );
        }
        else
        {
             features[1] = Features.createApplicationFeature( Features.ENABLE, 0 );
        }

        // Read fresh from the property manager rather than from profileLock; states 1 and 2 both
        // grey out the toggle, so a locked profile cannot be switched from here.
        int lockState = ((IntegerProperty)SystemManager.getPropertyManager().getProperty( MobileWlanConstants.WLAN_PROFILE_LOCKED[getSelectedIndex()])).getValue();

        if ( lockState == 1 || lockState == 2)
            features[1].setEnabled(false);

        return features;
    }


    /**
     * featureInvoked - Method that's called when a feature is invoked.
     *
     * @param feature: feature that's been invoked.
     */
    protected void featureInvoked(Feature feature, int index)
    {
        if ( feature.getData().equals(Features.ENABLE) || feature.getData().equals(Features.DISABLE) )
        {
            int profileIndex= getSelectedIndex();
            String alertTitle=null;
            String alertBody =null;
            StringProperty pNameItem=null;
            String profileName=null;
            boolean status=false;

            if ( feature.getData().equals(Features.ENABLE) )
                alertTitle= PhraseTags.getPhraseText(8753);
            else if ( feature.getData().equals( Features.DISABLE ) )
                alertTitle=PhraseTags.getPhraseText(8755);

            pNameItem=((StringProperty)SystemManager.getPropertyManager().getProperty( MobileWlanConstants.WLAN_PROFILE_NAME[profileIndex]));
            profileName = pNameItem.getValue();

            // Same blank-name fallback as createMenuItems, so the alert names the profile exactly
            // as the list shows it.
            profileName = profileName.trim().length() == 0 ? PhraseTags.PROFILE.toString( profileIndex + 1 ) : pNameItem.getValue();

            status= profileProperties[getSelectedIndex()].getValue();

            // status is the current enabled flag, so true selects the disabled message: the alert
            // body describes the state after the toggle.
            if( status )
                alertBody=PhraseTags.WLAN_PROFILE_DISABLED_ALEART.toString(profileName);
            else
                alertBody=PhraseTags.WLAN_PROFILE_ENABLED_ALEART.toString( profileName );

            // status is passed as isEnabled so the alert's action button matches the change being
            // confirmed.
            displayAlert( alertTitle, alertBody,status );
        }
        else
        {
            super.featureInvoked( feature, index );
        }
    }


    /**
     * Utility method to display an alert, also takes isEnabled which indicates whether it's necessary to show an enable or disable button.
     *
     * @param title the title of the alert
     * @param body the body of the alert
     * @param isEnabled whether item is enabled
     */
    public void displayAlert(String title, String body, final boolean isEnabled)
    {
        // isEnabled is final because the anonymous subclass reads it; true yields CANCEL and
        // DISABLE, false yields CANCEL and ENABLE.
        SLAlertModel model = new SLAlertModel( title, body )
                                {
                                    protected Feature[] getFeatures()
                                    {
                                        Feature[] features=null;

                                        if ( isEnabled == true )
                                        {
                                            features = new Feature[2];
                                            features[0] = Features.createApplicationFeature( Features.CANCEL );
                                            features[1] = Features.createApplicationFeature( Features.DISABLE );
                                        }
                                        else
                                        {
                                            features = new Feature[2];
                                            features[0] = Features.createApplicationFeature( Features.CANCEL );
                                            features[1] = Features.createApplicationFeature( Features.ENABLE );
                                        }

                                        return features;
                                    }


                                    protected void featureInvoked(Feature feature, int index)
                                    {
                                        if ( feature.getData().equals( Features.CANCEL ) )
                                        {
                                            removeMe();
                                        }
                                        else if ( feature.getData().equals( Features.ENABLE ) || feature.getData().equals( Features.DISABLE ) )
                                        {
                                            // The toggle happens only after confirmation.
                                            // processCheckBox reads the current selection, so it
                                            // acts on whichever item is selected when the button
                                            // is pressed.
                                            MobileWlanProfileListModel.this.processCheckBox();
                                            removeMe();
                                        }
                                    }

                                };

        AlertUI.getInstance().showAlert(model);
    }


    /**
     * Utility Mtd to handle the check-box functionality
     */
    public void processCheckBox()
    {
        ListItemModel item = (ListItemModel) getSelectedEntry();

        if (item == null)
        {
            return;
        }

        // Equals the profile index because createMenuItems numbered items 0..3 in profile order.
        int itemIndex = item.getIndex();

        BooleanProperty checkableItem = (BooleanProperty)profileProperties[itemIndex];

        if (checkableItem != null)
        {
            // Flips and commits in one step, e.g. true becomes false and is committed to the
            // property manager.
            checkableItem.setValue( !checkableItem.getValue() );
            checkableItem.commit();
        }

        // The label value is set from the new flag so the item reflects it without rebuilding;
        // updateWholeMenu then redraws the list.
        item.setLabelValue( checkableItem.getValue() ? "true" : "false" );
        updateWholeMenu();
    }



    /**
     * Empty, so callbacks from the enabled and lock properties change nothing on screen.
     */
    public void propertyChanged( Property p )
    {}


    public void propertyAdded( Property p )
    {}


    public void propertyRemoved( Property p )
    {}

}
