package cip.headsetupgrade;

import cip.app.Feature;
import cip.comp.SLAlertModel;
import cip.display.EW;
import cip.go4.Features;
import cip.headset.Headset;
import cip.headset.HeadsetBoardingManager;
import cip.headset.HeadsetController;
import cip.headset.HeadsetUtils;
import cip.l10n.PhraseTags;
import cip.props.PropertyHelper;
import cip.sys.CountDown;
import cip.sys.ICountDownListener;
import cip.util.StringUtil;

/**
 * UI model for notifying the user that updating/upgrading the headset is  needed.
 * This maybe preceded by a request for locale update. If so, the prompt
 * is slightly different.
 */
public class HeadsetUpgradeAlertModel extends SLAlertModel implements ICountDownListener
{
    /** Feature set for the alert window. */
    private Feature[] alertFeatureSet = null;

    /** The headset controller that I am deferring. */
    private HeadsetController controller = null;

    /** Count-down timer. */
    private CountDown countDown ;

    /** Number of seconds to count down. */
    private static final int COUNT_DOWN_SECONDS = 30;

    /** System timer name. */
    private static final String HEADSET_UPGRADE_DISPLAY_TIMER
                                    = "headset_upgrade_display_timer";

    /** If true, User has invoked the upgrade option.
        Used to decide if we should start deferred upgrade . */
    private boolean upgradeInvoked = false;

    /**
     * Constructor.
     * @param controller The headset controller that I am deferring
     * */
    HeadsetUpgradeAlertModel( HeadsetController controller )
    {

        // Builds the title and prompt and decides on the countdown. With a locale update pending,
        // no countdown is created, so that alert never upgrades on its own.
        setHeadsetController( controller);
    }

    /**
     * Builds the alert's feature set on first use.
     */
    protected Feature[] getFeatures()
    {
        if( alertFeatureSet == null )
        {
            // The four slots map to the soft keys: keys 0 and 2 stay empty, Postpone sits on key
            // 1, and Upgrade or Update sits on key 3. The array is built once, so the locale
            // status at the first call fixes which one appears.
            alertFeatureSet = new Feature[4];
            alertFeatureSet[0] = null;

            alertFeatureSet[1]
                    = Features.createApplicationFeature( Features.POSTPONE);
            alertFeatureSet[2] = null;

            // For locale update, the last key invokes "Update" instead of "Upgrade".

            alertFeatureSet[3] = controller.getLocaleUpdateStatus()
               ?  Features.createApplicationFeature( Features.UPDATE)
               :  Features.createApplicationFeature( Features.UPGRADE);
        }

        return alertFeatureSet;
    }

    /**
     * Dispatches the feature chosen by the user.
     */
    protected void featureInvoked( Feature feature, int key )
    {
        Object data = feature.getData();
        // getData() must be non-null for every feature placed in the set.
        if( data.equals( Features.POSTPONE ) )
        {
            if( controller.getLocaleUpdateStatus() )
            {
                handleLocalePostpone();
            }
            else
            {
                Headset headset =Headset.getInstance();
                // Only an upgrade postpone starts the defer timer here; a locale postpone just
                // closes.
                if(headset!=null) headset.startUPGDeferTimer(controller.getPortType());
                handlePostpone();
            }
        }
        else if( data.equals( Features.UPGRADE ) )
        {
            handleUpgrade();
        }
        else if( data.equals( Features.UPDATE ) )
        {
            handleLocaleUpdate();
        }
    }

    /**
     * Overrides SLAlertModel.activated() to set default toast action when component gets model in focus,
     * and starts the count down.
     * @param nSurfaceId
     */
    public void activated(int nSurfaceId)
    {
        // Set default toast action.
        EW.getInstance().doDefaultToastAction();
        super.activated(nSurfaceId);
        if( countDown != null )
        {
            // The countdown exists only for the upgrade alert, and it starts when the alert gains
            // focus rather than when it is built.
            countDown.start();
        }
    }

    /** {@inheritDoc} */
    protected void dispose()
    {
        super.dispose();
        if( countDown != null )
        {
            countDown.dispose();
        }
        // Every close clears the pending locale update, whichever key closed the alert.
        controller.setLocaleUpdateStatus( false );  // locale update not pending
        //
        // If the popup goes away without the upgrade being invoked, defer it.

        if (!upgradeInvoked && Headset.getInstance() != null) {
            Headset.getInstance().startUPGDeferTimer(
                    controller.getPortType());
        }
    }

    /**
     * Setter method for headset controller
     *
     * @param controller The headsetcontroller
     */
    protected void setHeadsetController( HeadsetController controller )
    {
        this.controller = controller;
        if (controller.getLocaleUpdateStatus()) {
            setTitle(PhraseTags.getPhraseText(5554));
            setPrompt(PhraseTags.getPhraseText(5555));
        }
        else
        {
            setTitle(PhraseTags.getPhraseText(8658));
            setCountDownPrompt(COUNT_DOWN_SECONDS);
            countDown = new CountDown(COUNT_DOWN_SECONDS,
                    HEADSET_UPGRADE_DISPLAY_TIMER, this);
        }
    }

    /**
     * Getter method to get the headsetcontroller
     * @return headsetcontroller
     */
    protected HeadsetController getHeadsetController()
    {
        return controller;
    }

    /**
     * Postpones the headset upgrade.
     * */
    private void handlePostpone()
    {
        HeadsetUtils.info(getClass().getName(),"handlePostpone","postpone headset upgrade");
        if( countDown != null )
        {
            // Stopped before removal so onFinish() cannot start an upgrade after the user
            // postponed.
            countDown.stop();
        }
        removeMe();
        controller.upgradePendingEnd();
        HeadsetBoardingManager.getInstance().boardingRequest("headsetconnect");
    }

    /**
     * Invoked in two cases.
     * If user invokes the upgrade, or if the count down timer expires.
     */
    private void handleUpgrade()
    {
        // Raised before removeMe() so that, if disposal runs during removal, dispose() does not
        // start the defer timer. It is cleared again once the firmware has been applied.
        upgradeInvoked = true; // prevent the timer from starting!
        HeadsetUtils.info(getClass().getName(),"handleUpgrade","handle headset upgrade");
        // This needs a countdown, which exists only when the alert was built without a locale
        // update pending.
        countDown.stop();
        removeMe();
        controller.applyFirmware();
        upgradeInvoked = false;
    }

    /**
     * Handle locale postpone.
     */
    private void handleLocalePostpone()
    {
        // just remove me.
        removeMe();
    }

    /**
     * Handle locale update request
     * */
    private void handleLocaleUpdate()
    {
        removeMe();
        controller.applyFirmware();
    }

    /**
     * Sets dynamically changing prompt for the count down timer
     * @param nSeconds The number of seconds remaining in the countdown
     */
    private void setCountDownPrompt( int nSeconds )
    {

        // The version is re-read on every beat, so the prompt follows any change to the property.
        String version = PropertyHelper.getStringPropertyValue(
                "device.settings.mediamanager.usbheadsetfirmwareversion");

        setPrompt
        (
            PhraseTags.HEADSET_UPGRADE_PROMPT_IN_SECONDS.toString( version,
                    StringUtil.getStyledFormatString( String.valueOf( nSeconds )) ),
            2, true
        );
    }

    /**
     * Updates the prompt with the remaining seconds.
     */
    public void onBeat( int nSecondsRemaining )
    {
         // Called once per remaining second, which re-renders the whole prompt.
         setCountDownPrompt( nSecondsRemaining );
    }

    /**
     * Starts the upgrade when the count down expires.
     */
    public void onFinish()
    {
        handleUpgrade();
    }

    /**
    * Dismiss the screen immediately and postpone the upgrade.
    */
    public void dismiss()
    {
      handlePostpone();
    }

}
