/*
 * Runs a memory-leak reboot workaround as a built-in application. On load it subscribes to the
 * reset service and to changes of the customer support tag property. If the tag contains the
 * marker string, it starts a memory check timer with a one-hour interval. When a check finds the
 * threshold hit, the check timer is cancelled and a reboot timer is set. The reboot time is a
 * random even minute within the next hour during the early Saturday window, and otherwise just
 * after midnight on the coming Saturday. When that timer fires, a reboot is requested. The reset
 * service's status callbacks open or remove the confirmation dialog, and a tag change that flips
 * the workaround state triggers a hard reset.
 */
package cip.urui;

import cip.accessories.TraceDefaults;
import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.display.EW;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.io.FileUtil;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sys.IReset;
import cip.sys.IResetListener;
import cip.sys.ITimerListener;
import cip.sys.ResetService;
import cip.sys.SystemManager;
import cip.sys.Timer;

import java.util.Calendar;

public class MemoryLeakReboot extends SLApplication implements ITimerListener, IPropertyListener {
    private IResetListener.Proxy resetProxy;
    private IReset resetService;
    private MemoryLeakRebootModel topModel;
    private SLComponentView myComponentView;
    private ITimerListener.Proxy timerProxy;
    private PropertyManagerServices propertyManager;
    private IPropertyListener.Proxy propertyListener;
    private Timer memoryCheckPeriodicTimer;
    private Timer rebootTimer;
    /**
     * 3,600,000 ms, the interval given to the memory check timer.
     */
    private static final long MS_IN_HOUR = 60l * 60 * 1000; // 1 hour
    private static final int MIN_IN_HOUR = 60;
    private static final int THRESHOLD = 15;
    /**
     * Records whether the workaround was enabled at load; propertyChanged compares each new tag
     * value against it to decide whether a hard reset is needed.
     */
    private boolean isWorkaroundApplied = false;
    
    private SLApplicationFeature feature = new SLApplicationFeature(PhraseTags.getPhraseText(5213), 2, true, 0, null, 0);

    /**
     * Called through the proxy built in myAppLoad. Only three reset states are handled: waiting
     * for the user opens the dialog and runs the default toast action, while a user deferral or a
     * reset request closes it. Any other state is ignored.
     */
    private IResetListener resetListener = new IResetListener() {
        public void statusChanged(ResetService.ResetStatusData resetData) {
            notice("statusChanged() called resetData: " + resetData);
            if (resetData.resetState == ResetService.ResetStates.MEMORY_LEAK_REBOOT_WAIT_FOR_USER) {
                openUI(resetData.showDefer);
                EW.getInstance().doDefaultToastAction();
            }
            else if (resetData.resetState == ResetService.ResetStates.MEMORY_LEAK_REBOOT_USER_DEFER)
                removeUI();
            else if (resetData.resetState == ResetService.ResetStates.MEMORY_LEAK_REBOOT_RESET_REQUEST)
                removeUI();
        }
    };
    
    /**
     * Builds the overview only once; after that theTaskContainer stays set and later calls do
     * nothing. topModel is still null at load time because only openUI creates it, and refreshUI
     * attaches it later.
     */
    private void initialize() {
        if (null == theTaskContainer) {
            overviewModel = new OverviewModel(this, topModel);
            overviewView = new OverviewView(overviewModel, new SLFullDisplay(""));
            theTaskContainer = overviewModel;
            theTaskContainer.initialize();
         }
    }

    protected boolean myAppLoad() {
        initialize();
        // The reset service must be fetched before the subscription and before any timer or
        // property callback, since all of them call into it.
        resetService = (IReset) SystemManager.getService(IReset.class).getInterface(IReset.class);
        // The listener is wrapped in a dispatcher and a proxy from the queue manager. The proxy is
        // what gets subscribed, and myAppUnload later unsubscribes that same proxy.
        resetProxy = (IResetListener.Proxy) getQueueManager().createProxy(new IResetListener.Dispatcher(resetListener), IResetListener.FAMILY);
        resetService.subscribe(resetProxy);
        
        propertyManager = SystemManager.getPropertyManager();
        propertyListener = (IPropertyListener.Proxy) getQueueManager().createProxy(
                new IPropertyListener.Dispatcher(MemoryLeakReboot.this),
                IPropertyListener.FAMILY);
        // Listens on the same tag that getAllBugs reads, so propertyChanged can react to later
        // edits.
        propertyManager.addListener(propertyListener, "device.settings.config.vendorconfig.customersupporttag");
        
        timerProxy = (ITimerListener.Proxy) getQueueManager().createProxy(
                new ITimerListener.Dispatcher(MemoryLeakReboot.this),
                ITimerListener.FAMILY);
        
        // Decided once at load from the current tag. Only the check timer is created here; the
        // reboot timer is created later in timerFired.
        if(needsWorkaround(getAllBugs())){
	        notice("Memory Leak Workaround is applied! ");
	        isWorkaroundApplied = true;
	        memoryCheckPeriodicTimer = new Timer(timerProxy, MS_IN_HOUR, "memoryCheckPeriodicTimer");
        }else
        	isWorkaroundApplied = false;
        
        return true;
    }
    
    private boolean needsWorkaround(String bugs) {
        return (bugs.indexOf("CSCve04201") != -1);
    }
    
    /**
     * Returns an empty string when the property is absent or is not a StringProperty, which
     * needsWorkaround treats as no workaround.
     */
    private String getAllBugs() {
        String bugs = ""; 
        String key = "device.settings.config.vendorconfig.customersupporttag";
        if (propertyManager.propertyExists(key)) {
            try {
                StringProperty keyValue = (StringProperty)propertyManager.getProperty(key);
                bugs = keyValue.getValue();
            } catch (ClassCastException ce) {
                error("invalid class type cast");    
                return bugs;
            }
        }
        return bugs;
    }

    protected void myAppUnload() {
        resetService.unsubscribe(resetProxy);
        if (null != overviewModel)
            overviewModel.dispose();
    }

    protected SLApplicationFeature getApplicationFeature() {
        return feature;
    }
    
    /**
     * If the overview has no top item yet, attaches the top model before the base class handles
     * focus.
     */
    protected void onGotFocus(ApplicationEnvironment aEnvironment) {
        if (!overviewModel.hasTopMenuItemSet())
            refreshUI();
        super.onGotFocus(aEnvironment);
    }
    
    /**
     * Creates the component view only once; later calls just restore a missing full display. In
     * both cases topModel becomes the overview's top component.
     */
    private void refreshUI() {
        if (null == myComponentView) {
            myComponentView = new SLComponentView(topModel, new SLFullDisplay(""));
        }
        else {
            if (null == myComponentView.getFullDisplay())
                myComponentView.setFullDisplay(new SLFullDisplay(""));
        }
        overviewModel.setTopComponent(topModel);
    }

    public String getApplicationId() {
        return "memoryleakreboot";
    }
    
    protected void setHelpIds() {}

    public Object getDynamicFeatureBundle() {
        return null;
    }
    
    public int getBundleId() {
        return 0;
    }

    protected void featureInvoked(Feature theFeature, int selected) {
        debug("featureInvoked() called, theFeature = \""+ theFeature.getLabel() + "\"" + ", isActive() = " + (isActive() ? "true" : "false"));
    }
    
    // Dialog invocation
    private void openUI(boolean showDefer) {
        debug("openUI() called isInFocus="+isInFocus()+" isActive="+isActive());
        // The dialog model is created on the first wait-for-user state and reused afterwards. The
        // view is refreshed only when the app is not already active, and then the app is raised.
        if (null == topModel)
            topModel = new MemoryLeakRebootModel(resetService);
        if (!isActive())
            refreshUI();
        raise();
    }

    /**
     * Acts only while the app is active; the model's deactivated removes the dialog and sets its
     * prompt again.
     */
    private void removeUI() {
        if (isActive())
            topModel.deactivated();
    }

    protected String getResourceName() {
        return null;
    }

    private void debug(String s) {
        if (TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug(getClass().getName(), "?", s);
    }
    
    private void notice(String s) {
        if (TraceDefaults.checkLevel(Level.NOTICE))
            TraceDefaults.traceInterface.notice(getClass().getName(), "?", s);
        }

    private void error(String s) {
        if (TraceDefaults.checkLevel(Level.ERROR))
            TraceDefaults.traceInterface.error(getClass().getName(), "?", s);
    }

    /**
     * The two timers are told apart by identity against the two fields. A check that hits the
     * threshold cancels the check timer so no further checks run, then schedules the reboot timer
     * with the delay from intervalToReboot.
     */
    @Override
    public void timerFired(Timer timer) {
        if(memoryCheckPeriodicTimer == timer){
            notice("Timer memoryCheckPeriodicTimer fired, check memory threshold now!");
            if(shouldReboot()){
                notice("Memory threshold hit, start reboot timer now!");
                memoryCheckPeriodicTimer.cancel();
                rebootTimer = new Timer(timerProxy, 
                        intervalToReboot(), 
                        1, "memoryLeakRebootTimer");
            }
        }else if(rebootTimer == timer){
            notice("Timer rebootTimer fired, request reboot now !");
            // Only the reboot timer reaches this request.
            resetService.memoryLeakRebootRequest();
        }
    }

    @Override
    public void timerCanceled(Timer timer) {
    }
    
    /**
     * The diff time of next time when UUT should reboot and the time when this method is called.
     */
    private long intervalToReboot(){
        // Milliseconds from now until the chosen reboot time; e.g. a target 90 minutes away gives
        // 5,400,000.
        long now = Calendar.getInstance().getTimeInMillis();
        return nextRandomRebootTime() - now;
    }
    
    /**
     * The next time in milliseconds long integer of the time when UUT should reboot.
     */
    private long nextRandomRebootTime(){
        Calendar afterdate = Calendar.getInstance();
        notice("nextRandomRebootTime() date=" + afterdate.getTime());
        // Outside the Saturday 00:00-01:59 window, the calendar moves to midnight of the coming
        // Saturday, plus 2 to 60 minutes. For example, on Wednesday DAY_OF_WEEK is 4, so 7 - 4 = 3
        // days are added; on Sunday it is 1, so 6 days are added. Inside the window, 2 to 60
        // minutes are added to the current time.
        if(!isWithinTimeRange(afterdate)){
            afterdate.set(Calendar.HOUR_OF_DAY, 0);
            afterdate.set(Calendar.SECOND, 0);
            afterdate.set(Calendar.MINUTE, 0);
            afterdate.set(Calendar.MILLISECOND, 0);
            
            // days until the next Saturday; a full week if today is Saturday
            int daysToAdd = Calendar.SATURDAY - afterdate.get(Calendar.DAY_OF_WEEK);
            if (daysToAdd == 0) {
                daysToAdd = 7;
            }
            afterdate.add(Calendar.DATE, daysToAdd);
            //set a random even minute within the first hour of that day
            afterdate.add(Calendar.MINUTE, getRandomEvenNum(MIN_IN_HOUR));
        } else {
            //set a random even minute within the next hour
            afterdate.add(Calendar.MINUTE, getRandomEvenNum(MIN_IN_HOUR));
        }
        notice("nextRandomRebootTime() afterdate=" + afterdate.getTime());
        return afterdate.getTimeInMillis();
      }
    
    /**
     * Whether the time is Saturday AM 00:00-02:00
     * @param c
     * @return if the time is AM 00:00-02:00 on Saturday
     */
    private boolean isWithinTimeRange(Calendar c){
        // Calendar.HOUR is the 12-hour field, so together with the AM check this passes only from
        // 00:00 through 01:59. For example, 01:59 gives HOUR 1 and passes, while 02:00 gives 2 and
        // fails.
        if (Calendar.SATURDAY != c.get(Calendar.DAY_OF_WEEK)) {
            return false;
        }
        
        if (Calendar.AM != c.get(Calendar.AM_PM)) {
            return false;
        }
        
        if (c.get(Calendar.HOUR) >= 2) {
            return false;
        }
        return true;
    }
    
    /**
     * get random even int number between 2 and max (rounded up to even).
     */
    private int getRandomEvenNum(int max){
        // Math.random is in [0,1), so this yields 1 to max, and odd values are bumped up by one.
        // With max 60, 0.5 gives 31, returned as 32, and 0.99 gives 60, kept as is.
        int randomNum = (int)(Math.random()*max+1);
        return randomNum%2==0 ? randomNum: randomNum+1; 
    }
    
    /**
     * @return if memory leak reboot should be applied.
     */
    private boolean shouldReboot(){
        return FileUtil.memoryThresholdHit(THRESHOLD);
    }

    @Override
    public void propertyAdded(Property property) {
        
    }

    @Override
    public void propertyRemoved(Property property) {
        
    }

    @Override
    public void propertyChanged(Property property) {
        // Acts only when the new tag value changes whether the marker is present; then the flag is
        // updated and a hard reset is requested. The property is assumed to be a StringProperty.
        if (property.getName().equals("device.settings.config.vendorconfig.customersupporttag")) {
            notice("customer support tag changed, current memory leak workaround status:" + isWorkaroundApplied);
            boolean currentState = needsWorkaround(((StringProperty)property).getValue());
            if(isWorkaroundApplied != currentState){
                notice("memory leak workaround status changed from " + isWorkaroundApplied +
                        " to " + currentState + ", request hard reset");
                isWorkaroundApplied = currentState;
                resetService.hardResetRequest();
            }
        }
    }
}
