/*
 * Shows a verification code and asks the user to connect or reject, with a 30-second countdown.
 * activated starts a timer; each tick works out the seconds left from the timer's fire count, and
 * at zero a TIMEOUT state is sent. Connect and reject send CONNECTED or REJECTED to the native
 * layer through sendCUVAConnectState. timerCanceled also sends REJECTED. pauseMe stops the timer,
 * and dispose stops it and unsubscribes the proxy.
 */
package cip.setg;

import cip.app.Feature;
import cip.callui.CallUi;
import cip.callui.TraceDefaults;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.sipcc.NativeCCAPIDeviceJni;
import cip.sys.ITimerListener;
import cip.sys.Timer;
import cip.ui.DeviceUI;
import cip.util.StringUtil;

public class CUVAAlertModel extends SLAlertModel implements ITimerListener
{
    private Timer fadeTimer = null;
    private ITimerListener.Proxy timerProxy;
    private static final String TIMER_CUVA = "CUVATIMER";
    private static final int maxTimeout = 30;
    private String CUVAVerificationCode = "";
    
    /**
     * Each value is passed to the native layer. This class sends CONNECTED, TIMEOUT and REJECTED,
     * but never DEVICEBUSY.
     */
    public enum CUVAState
    {
        CONNECTED        (0),
        TIMEOUT            (2),
        REJECTED        (3),
        DEVICEBUSY        (4);
        
        private final int value;
 
        CUVAState(int value) 
        {
            this.value = value;
        }
        public int getValue() { return value; }
    }        
 
    public CUVAAlertModel(String verificationCode)
    {
        super();
        CUVAVerificationCode = verificationCode;
    }
    
    protected void activated(int reason) 
    {
        super.activated(reason);
        
        // The fadeTimer null check stops a repeated activation from starting a second timer while
        // one is running.
        if(getApplicationProxy() != null && fadeTimer == null)
        {
            if (TraceDefaults.checkLevel(Level.DEBUG)) 
                TraceDefaults.traceInterface.debug(getClass().getName(), "activated",
                    "to start timer");
            timerProxy = (ITimerListener.Proxy)getApplicationProxy().subscribe(ITimerListener.FAMILY, new ITimerListener.Dispatcher(this));
            fadeTimer = new Timer(timerProxy,1000L,maxTimeout, TIMER_CUVA);
        }
    }

    protected void pauseMe()
    {    
        super.pauseMe();
        // Only the timer is stopped here; timerProxy stays subscribed until dispose.
        if (fadeTimer != null)
        {
            fadeTimer.cancel();
            fadeTimer = null;
        }
    }

    protected void dispose()
    {
        deinitialize();
        super.dispose();
    }    
    
    private void deinitialize() 
    {
        if (fadeTimer != null)
        {
            fadeTimer.cancel();
            fadeTimer = null;
        }
        
        if (timerProxy != null) 
        {
            getApplicationProxy().unsubscribe(timerProxy);
            timerProxy = null;
        }
    }
    
    /**
     * Unrecognized features send no state, but performDefaultAction still runs for every feature.
     */
    protected void featureInvoked(Feature feat, int action) 
    {
        if (feat.getData().equals(Features.CUVA_CONNECT))
        {
            sendCUVAConnectState(CUVAState.CONNECTED);
        }
        else if (feat.getData().equals(Features.CUVA_REJECT))
        {
            sendCUVAConnectState(CUVAState.REJECTED);
        }
        performDefaultAction();
    }

    protected void initialize()
    {
        setTitle(PhraseTags.getPhraseText(8675));
        setSubTitle(CUVAVerificationCode);        
        setPrompt(PhraseTags.CUVA_ALERT_PROMPT.toString(StringUtil.getStyledFormatString(String.valueOf(maxTimeout))));
        setPlainTextPrompt(PhraseTags.CUVA_ALERT_PROMPT.toString(String.valueOf(maxTimeout)));
        setDynamicFeatures(getFeatures());
    }
   
    protected SLComponentModel createChildModel(ListItemModel m)
    {
        return null;
    }
    
    public Feature[] getFeatures()
    {
        Feature[] features = new Feature[4];
        
        if(DeviceUI.isTouchUILayout())
        {
            features[0] = Features.createApplicationFeature(Features.CUVA_REJECT);
            features[1] = Features.createApplicationFeature(Features.CUVA_CONNECT);
        }
        else
        {
            features[1] = Features.createApplicationFeature(Features.CUVA_CONNECT);
            
            features[3] = Features.createApplicationFeature(Features.CUVA_REJECT);
        }
        
        return features;
    }

    public void timerFired(Timer timer){
        // Only the current fadeTimer is handled, so calls from any other timer are ignored.
        if (timer != null && timer == fadeTimer)
        {
            if (TIMER_CUVA.equals(fadeTimer.timerName))
            {
               int firedTimes = timer.getTimesFired();
               // The remaining time comes from the fire count, not from a stored counter. For
               // example, after 12 fires it is 30 - 12 = 18, and it reaches 0 on the 30th fire.
               int counterDown = (maxTimeout - firedTimes);
               if (TraceDefaults.checkLevel(Level.DEBUG)) 
                       TraceDefaults.traceInterface.debug(getClass().getName(), "timerFired",
                       "timesFired:" + firedTimes + " remaining:" + counterDown);
               setPrompt(PhraseTags.CUVA_ALERT_PROMPT.toString(
                    StringUtil.getStyledFormatString(String.valueOf(counterDown))), true);

               if (counterDown == 0) 
               {
                    sendCUVAConnectState(CUVAState.TIMEOUT);
                    performDefaultAction();
               }
            }
        }
    }
    /**
     * Any cancellation reported here is sent as a rejection and followed by the default action.
     */
    public void timerCanceled(Timer timer){
        sendCUVAConnectState(CUVAState.REJECTED);
        performDefaultAction();
    }

    public void performDefaultAction() 
    {
        // The call UI action buttons are rechecked before the base default action runs.
        CallUi.getCallUIModel().getCallUiChildManager().checkActionButtonConfiguration();
        super.performDefaultAction();
    }    

    private void sendCUVAConnectState(CUVAState state)
    {
        TraceDefaults.traceInterface.debug(getClass().getName(), "sendCUVAConnectState", 
            "CUVA state: " + state.name());
        // The enum's numeric value is sent, not its name; for example, TIMEOUT sends 2.
        NativeCCAPIDeviceJni.CCAPIDevicesetCUVAConnectState(state.getValue());
    }
}
