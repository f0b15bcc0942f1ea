/*
 * Drives an alert that counts down to a device restart and reports the user's choice, or the end
 * of the countdown, to the reset service given at construction. The constructor sets the title and
 * a prompt built from the countdown length. activated() subscribes this model to timer events and
 * starts a timer, and each timerFired() lowers the count and redraws the prompt. The offered
 * actions come from getFeatures(), shaped by the showDefer flag. Choosing restart, or the count
 * reaching 1, asks the other running applications to close before the reset service is told;
 * deactivated() tears down the timer and subscription and resets the prompt.
 */
package cip.urui;

import cip.accessories.TraceDefaults;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.SLAlertModel;
import cip.edge.EdgeUtilities;
import cip.go4.Features;
import cip.go4.SLApplication;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.sys.IReset;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.StringUtil;

import java.util.ListIterator;

public class UpgradeRebootModel extends SLAlertModel implements ITimerListener
{
    /**
     * The same four-slot array is handed to the alert as its action list; which slots hold actions
     * depends on showDefer at the time of each getFeatures() call.
     */
    private Feature[] featureSet;
    /**
     * Seconds left before restart; set to the full countdown on activation and deactivation and
     * lowered by one on each timer tick.
     */
    private int timeOutInSeconds;
    private ITimerListener.Proxy timerProxy;
    private Timer timer;
    private IReset resetService;
    /**
     * Chooses the action layout in getFeatures(); written by the constructor and setDeferStatus(),
     * read afresh on every getFeatures() call.
     */
    private boolean showDefer = true;

    /**  Constructor for this class */
    public UpgradeRebootModel(IReset resetService, boolean showDefer) {
        featureSet = new Feature[4];
        setTitle(PhraseTags.getPhraseText(5212));
        // The prompt is built twice from the same count: a styled string for display and a plain
        // digit string for the plain-text form.
        int deferTimer = getUpgradeDeferTimer();
        setPrompt(PhraseTags.DEVICE_WILL_RESTART_IN_SECONDS.toString(getStyledDeferString(deferTimer)));
        setPlainTextPrompt(PhraseTags.DEVICE_WILL_RESTART_IN_SECONDS.toString(String.valueOf(deferTimer)));
        this.showDefer = showDefer;
        this.resetService = resetService;
    }

    private int getUpgradeDeferTimer()
    {
        // The same value seeds the constructor's prompt and every activation's countdown, so 15 or
        // 60 seconds is shown and counted.
        int timer = ((!EdgeUtilities.isInHuronMode()) ? 15 : 60);
        return timer;
    }

    private String getStyledDeferString(int timer)
    {
        return StringUtil.getStyledFormatString(String.valueOf(timer));
    }

    /** featureInvoked method */
    protected void featureInvoked(Feature feature, int scrollbarIndex)
    {
        // Both restart features lead to the same outcome; which one appears depends on touch
        // support and showDefer in getFeatures().
        if( feature.getData().equals(Features.UPGRADE_NOW) || feature.getData().equals(Features.UPGRADE) )
        {
            // The close requests go out before the reset service hears of the choice, and the
            // timer-expiry path keeps the same order.
            closeOtherApps();
            resetService.resetDialogDone(IReset.ResetDialogActions.RESETDIALOGACTION_NOW);
        }
        else if( feature.getData().equals(Features.POSTPONE) )
        {
            resetService.resetDialogDone(IReset.ResetDialogActions.RESETDIALOGACTION_DEFER);
        }
        else
        {
            // Any other feature data is only logged at debug level; the reset service is not told.
            debug("Unknown Feature");
        }
    }

    /** getFeatures method */
    protected Feature[] getFeatures()
    {
        if (showDefer)
        {
            debug("ShowDefer is true");
            featureSet[0] = null;
            featureSet[1] = Features.createApplicationFeature(Features.POSTPONE,0);
            // Touch devices get UPGRADE_NOW and others UPGRADE; featureInvoked() treats both
            // alike.
            featureSet[3] = Features.createApplicationFeature(DeviceInputCapabilities.supportsTouch()?Features.UPGRADE_NOW:Features.UPGRADE, 0);
        }
        else
        {
            debug("ShowDefer is false");
            // Without defer only slot 0 holds an action, and it is UPGRADE_NOW whether or not the
            // device supports touch.
            featureSet[0] = Features.createApplicationFeature(Features.UPGRADE_NOW,0);
            featureSet[1] = null;
            featureSet[3] = null;
        }

        // The same array is returned on every call, so each branch clears the slots the other
        // branch fills.
        return featureSet;
    }

    /** activated method */
    public void activated(int activationMode)
    {
        super.activated(activationMode);
        debug("activated() called");
        timeOutInSeconds = getUpgradeDeferTimer();
        //set timer to update prompt with remaining seconds for upgrade
        timerProxy = (ITimerListener.Proxy)getApplicationProxy().subscribe(ITimerListener.FAMILY, new ITimerListener.Dispatcher(this));
        // The timer posts through the subscribed proxy, so its events reach timerFired() via the
        // dispatcher wrapping this model; the proxy is kept so deactivated() can unsubscribe it.
        timer = new Timer(timerProxy, 1000, timeOutInSeconds, "rebootTimer");
    }

    /** deactivated method */
    public void deactivated()
    {
        debug("deactivated() called");
        // Each teardown step is null-guarded, so cancel and unsubscribe are skipped when
        // activated() never ran or they were already done.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        if (timerProxy != null)
        {
            getApplicationProxy().unsubscribe(timerProxy);
            timerProxy = null;
        }
        super.deactivated();
        removeMe();
        // Resetting the count and prompt here means the next activation shows the full countdown
        // again, e.g. 15 rather than wherever the last one stopped.
        timeOutInSeconds = getUpgradeDeferTimer();
        setPrompt(PhraseTags.DEVICE_WILL_RESTART_IN_SECONDS.toString(getStyledDeferString(timeOutInSeconds)));
    }

    /** timerFired method */
    public void timerFired(Timer timerObj)
    {
        // Worked case with 15 seconds: the first tick shows 14, and the fourteenth tick brings the
        // count to 1.
        timeOutInSeconds--;
        setPrompt(PhraseTags.DEVICE_WILL_RESTART_IN_SECONDS.toString(getStyledDeferString(timeOutInSeconds)),true);

        // At 1 or below the restart path runs as if chosen, but the reset service receives the
        // timer-expired action instead of the restart-now action.
        if( timeOutInSeconds <= 1 )
        {
            closeOtherApps();
            resetService.resetDialogDone(IReset.ResetDialogActions.RESETDIALOGACTION_TIMER_EXPIRED);
        }
    }
    /**
     * timerCanceled method
     * @param timerObj timerObj
     */
    @Override
    public void timerCanceled(Timer timerObj)
    {
        // do noting
    }
    /**
     * This method is added for enabling/disabling defer feature
     * @param showDefer true if defer is by default. false otherwise
     */
    public void setDeferStatus(boolean showDefer)
    {
        // Only updates the flag; the action list changes the next time getFeatures() is called.
        this.showDefer = showDefer;
    }

    /**
     * output the debug information
     * @param message The message to print
     */
    private void debug(String message)
    {
        // The level check keeps messages from reaching the trace interface unless debug tracing is
        // on.
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", message);
        }
    }

    /**
     * close all running applications
     */
    protected void closeOtherApps()
    {
        debug("Close current running applications");
        // Entries of the running-applications list are cast to SLApplication, so the list is
        // expected to hold only those.
        ListIterator e = SystemManager.getApplicationManager().getRunningApplicationsList().listIterator();

        // doing the search
        String shortname;
        while(e.hasNext())
        {
            SLApplication app = (SLApplication)e.next();
            shortname = app.getShortName();

            // The application whose short name is exactly upgradereboot is not asked to close;
            // every other running application gets a close request with FEATURE_INACTIVE as the
            // cause.
            if(!(shortname.equals("upgradereboot")))
            {
                debug("quit application:" + shortname);

                app.requestToClose(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);

            }
        }

    }
}
