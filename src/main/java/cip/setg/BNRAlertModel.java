/*
 * Asks whether to keep microphone background noise removal, with a countdown that starts at 10.
 * activated starts a timer, and each tick lowers counterDown and refreshes the prompt. At zero,
 * noise removal is chosen and the alert closes. The enable and disable features set denoiseMode
 * and close the alert. deactivated pushes denoiseMode to MediaControlUI, commits it to the
 * microphone property on success, and releases the timer and the reset subscription. initialize
 * subscribes to the reset service so that a hard-reset request closes the alert.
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
import cip.msui.MediaControlUI;
import cip.props.MicrophoneProperty;
import cip.props.Property;
import cip.sys.IReset;
import cip.sys.IResetListener;
import cip.sys.ITimerListener;
import cip.sys.ResetService;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.ui.DeviceUI;
import cip.util.StringUtil;

public class BNRAlertModel extends SLAlertModel implements ITimerListener
{
    
    /**
     * Shown in the prompt from initialize and lowered once per tick. For example, after 3 ticks
     * the prompt shows 7.
     */
    private int counterDown = 10;
    private Timer fadeTimer = null;
    private static final String TIMER_BNR = "BNRTIMER";
    private static final int maxTimeout = 10;

    private MicrophoneProperty microphoneNoiseProperty;
    private static final int noiseRemoval = 1;
    private static final int noiseDefault = 0;

    /**
     * Defaults to noise removal, so deactivated applies removal unless the disable feature was
     * chosen.
     */
    int denoiseMode = noiseRemoval;
    
    private IResetListener.Proxy resetProxy;
    
    /**
     * Reaches statusChanged through resetProxy, which initialize builds and deactivated
     * unsubscribes. Only a hard-reset request closes the alert; other status changes are only
     * traced.
     */
    private IResetListener resetListener = new IResetListener() {

        @Override
        public void statusChanged(ResetService.ResetStatusData resetData) {
            TraceDefaults.traceInterface.notice(getClass().getName(), "statusChanged", "resetData:" + resetData);
            if(resetData.isHardResetRequested()) {
                removeMe();
            }
            
        }
        
    };
    
    private ITimerListener.Proxy timerProxy;
    private IReset resetService;

    protected void activated(int reason) 
    {
        super.activated(reason);
        
        // The fadeTimer null check stops a repeated activation from starting a second timer while
        // one is running.
        if (counterDown > 0 && getApplicationProxy() != null && fadeTimer == null)
        {
        	if (TraceDefaults.checkLevel(Level.DEBUG)) 
                TraceDefaults.traceInterface.debug(getClass().getName(), "activated",
                    "to start timer");
            timerProxy = (ITimerListener.Proxy)getApplicationProxy().subscribe(ITimerListener.FAMILY, new ITimerListener.Dispatcher(this));
            // The timer uses the name TIMER_BNR, which timerFired checks before counting down.
            fadeTimer = new Timer(timerProxy,1000L,maxTimeout, TIMER_BNR);
        }
    }
    
    public void deactivated()
    {
        if (TraceDefaults.checkLevel(Level.DEBUG)) 
            TraceDefaults.traceInterface.debug(getClass().getName(), "deactivated",
                "setMicroPhoneDenoiseMode:" + denoiseMode);
        // The property is updated only when the media layer accepts the new mode, so the stored
        // setting follows what was applied.
        if (MediaControlUI.getInstance().setMicroPhoneDenoiseMode(denoiseMode)) 
        {
            updateNoiseValue(denoiseMode);
        }
        
        // Clearing fadeTimer lets a later activated call create a new timer.
        if (fadeTimer != null)
        {
            fadeTimer.cancel();
            fadeTimer = null;
        }

        if (timerProxy != null) {
            getApplicationProxy().unsubscribe(timerProxy);
            timerProxy = null;
        }
        
        // resetService and resetProxy are assigned in initialize, so this line needs initialize to
        // have run first.
        resetService.unsubscribe(resetProxy);      

        super.deactivated();
    }
       
    protected void featureInvoked(Feature feat, int action) 
    {
        // This runs for every feature, before the feature is identified.
        CallUi.getCallUIModel().getCallUiChildManager().checkActionButtonConfiguration();
        if (feat.getData().equals(Features.BNR_DISABLE)) {
            {                 
                denoiseMode = noiseDefault;
                removeMe();
            }
        } else if (feat.getData().equals(Features.BNR_ENABLE)) {     
                denoiseMode = noiseRemoval;;
                removeMe();
        }
    }
    
    protected void initialize()
    {
        microphoneNoiseProperty =(MicrophoneProperty) Property.getProperty("device.settings.microphonenoiseproperty");
        resetService = (IReset) SystemManager.getService(IReset.class).getInterface(IReset.class);
        resetProxy = (IResetListener.Proxy)getApplicationProxy().getQueueManager().createProxy(
                new IResetListener.Dispatcher(resetListener), IResetListener.FAMILY);
        if (TraceDefaults.checkLevel(Level.NOTICE))
            TraceDefaults.traceInterface.notice(getClass().getName(), "initialize",
                "subscribe factory-reset listener");
        resetService.subscribe(resetProxy, true);

        setTitle(PhraseTags.getPhraseText(8243));
        setPrompt(PhraseTags.BNR_ALERT_INFO.toString(StringUtil.getStyledFormatString(String.valueOf(counterDown))));
        setPlainTextPrompt(PhraseTags.BNR_ALERT_INFO.toString(String.valueOf(counterDown)));
        setDynamicFeatures(getFeatures());
    }
   
    protected SLComponentModel createChildModel(ListItemModel m)
    {
        return null;
    }
    
    public Feature[] getFeatures()
    {
        // Four slots. The touch layout fills slots 0 and 1 with disable first. Other layouts put
        // enable in slot 1 and disable in slot 3. The remaining slots stay null.
        Feature[] features = new Feature[4];
        
        if(DeviceUI.isTouchUILayout())
        {
            features[0] = Features.createApplicationFeature(Features.BNR_DISABLE);
            features[1] = Features.createApplicationFeature(Features.BNR_ENABLE);
        }
        else
        {
            features[1] = Features.createApplicationFeature(Features.BNR_ENABLE);
            
            features[3] = Features.createApplicationFeature(Features.BNR_DISABLE);
        }
        
        return features;
    }

    public void timerFired(Timer timer){
        
        // The name is taken from fadeTimer, not from the timer argument, and is compared by
        // reference with the constant the timer was created with.
        if(fadeTimer.timerName == TIMER_BNR)
        {
        	counterDown--;
            
            if (TraceDefaults.checkLevel(Level.DEBUG)) 
                TraceDefaults.traceInterface.debug(getClass().getName(), "timerFired",
                    "counterDown:" + counterDown);
                    
            setPrompt(PhraseTags.BNR_ALERT_INFO.toString(StringUtil.getStyledFormatString(String.valueOf(counterDown))), true);

            // Reached on the tenth tick (10 down to 0). It behaves like pressing enable: the
            // action buttons are rechecked, removal is chosen and the alert closes.
            if (counterDown == 0) 
            {
                CallUi.getCallUIModel().getCallUiChildManager().checkActionButtonConfiguration();
                denoiseMode = noiseRemoval;
                removeMe();
            }
         }
    }
    public void timerCanceled(Timer timer){}

    public void performDefaultAction() 
    {
       
    }    

    /**
     * newState is noiseDefault (0) or noiseRemoval (1). It is set and then committed.
     */
    private void updateNoiseValue(int newState)
    {
        microphoneNoiseProperty.setValue(newState);
        microphoneNoiseProperty.commit();
    }
   
}
