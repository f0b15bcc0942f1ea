/*
 * Shows network statistics as a list of "label|value" lines and refreshes them once a second while
 * the page is active. The constructor looks up the status and settings properties, and initialize
 * builds the timer dispatcher and the menu features. activated then subscribes a timer proxy with
 * that dispatcher and starts the timer; pauseMe, resumeMe, deactivated and dispose stop or restart
 * it. Each tick calls updateNetworkStats, which builds the text with getText and either rebuilds
 * the list or updates it in place. The delete or clear feature and the "delete" corner pad reset
 * the counters of all three native statistics properties.
 */
package cip.setg;

import cip.app.Feature;
import cip.app.TouchFeature;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.CornerKeyModel;
import cip.comp.LogListModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.LongProperty;
import cip.props.NativeEthernetInfoProperty;
import cip.props.NativePortInfoProperty;
import cip.props.Property;
import cip.sipcc.JPlatUi;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.ui.DeviceUI;
import cip.util.TimeFormat;

import java.util.StringTokenizer;

public class NetworkStatisticsModel extends LogListModel {
    /**
     * List name passed to the superclass constructor.
     */
    private static final String pageId = "NetworkStatistics";

    /**
     * The dynamic feature set for this model
     */
    private Feature[] myFeatureSet;

    /**
     * The EtherNet Status Stats
     */
    private NativeEthernetInfoProperty theEthernetStatsProperty;

    /**
     * The Access(PC) Status Stats
     */
    private NativePortInfoProperty theAccessPortStatsProperty;

    /**
     * The Switch Status Stats
     */
    private NativePortInfoProperty theNetworkPortStatsProperty;

    /**
     * getElapsedTime subtracts this value from System.currentTimeMillis(); zero makes the
     * elapsed-time row show "0".
     */
    private LongProperty theConnectedTimeProperty;

    /**
     * Stays null when the debug property does not exist, and getText then leaves out the whole
     * debug section.
     */
    private BooleanProperty theDebugModeProperty;

    /**
     * The raw mode is loaded into a PortConfigProperty in getText to produce the negotiated text
     * for the second port row, which is shown only on devices with a PC port.
     */
    private IntegerProperty accessPortMode;

    /**
     * The raw mode is loaded into a PortConfigProperty in getText to produce the negotiated text
     * for the first port row.
     */
    private IntegerProperty networkPortMode;

    /**
     * Decides whether the IPv4 and IPv6 state rows appear in getText.
     */
    private IPAddressingModeProperty ipmode;
    
    /**
     * Supplies the text of the IPv4 and IPv6 state rows.
     */
    private IpStacksStateProperty  ipStacksState; 

    /**
     * The timer listener for updating the statistics
     */
    private ITimerListener.Dispatcher theTimerDispatcher;

    /**
     * The timer for updating the statistics
     */
    private Timer theTimer;

    /**
     * The timer listener proxy
     */
    private ITimerListener.Proxy timerProxy;

    /**
     * Built on the first debug render and then cached; entry i labels getValue(i) of the ethernet
     * statistics.
     */
    private String[] ethNames;

    /**
     * Built on the first debug render and then cached; the same labels serve both the network and
     * the access port sections.
     */
    private String[] portNames;

    /**
     * This field and the label fields below are filled on the first getText call, so each phrase
     * is looked up only once.
     */
    private String elapsedTime;

    private String rx;

    private String tx;

    private String reason;

    private String bcast;

    /**
     * Port labels end with a space.
     */
    private String port0;

    private String port1;

    /**
     * Constructor
     */
    public NetworkStatisticsModel() {
        super(pageId, null);
        // List rows are shown without an index.
        setShowIndex(false);

        try {
            theEthernetStatsProperty = new NativeEthernetInfoProperty();
            theAccessPortStatsProperty = new NativePortInfoProperty(4);
            theNetworkPortStatsProperty = new NativePortInfoProperty(5);
            theConnectedTimeProperty = (LongProperty) getProperty("device.status.connectedtime");

            // Checking that the debug property exists first keeps the lookup from failing on
            // devices that lack it.
            if (SystemManager.getPropertyManager()
                    .propertyExists("device.settings.debug")) {
                theDebugModeProperty = (BooleanProperty) getProperty("device.settings.debug");
            }

            networkPortMode = (IntegerProperty) getProperty("device.settings.network.swportstatus");
            accessPortMode = (IntegerProperty) getProperty("device.settings.network.pcportstatus");
            ipStacksState = (IpStacksStateProperty) getProperty("device.settings.network.ipstacksstate");
            ipmode = (IPAddressingModeProperty) Property.getProperty("device.settings.config.ipaddressingmode");                            
           
        } catch (Exception ex) {
            // A failed lookup is only traced, at debug level; any fields it did not reach stay
            // null.
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.info(this.getClass().getName(), "?", ex
                        .toString());
            }
        }
    }

    /**
     * Called by super class when going away.
     */
    protected void dispose() {

        // Cancelling and dropping the timer keeps ticks from reaching a disposed model.
        if (theTimer != null) {
            theTimer.cancel();
            theTimer = null;
        }

        super.dispose();
    }

    /**
     * Called by superclass when hidden
     */
    protected void pauseMe() {
        // The timer object is kept so that resumeMe restarts it with setInterval instead of
        // building a new one.
        if (theTimer != null) {
            theTimer.cancel();
        }
        super.pauseMe();
    }

    /**
     * Called by superclass when visible again
     */
    protected void resumeMe() {
        if (theTimer == null) {
            // 1000 ms interval, so the statistics refresh once per second.
            theTimer = new Timer(timerProxy, 1000, "NetworkStatsModel");
        } else {
            theTimer.setInterval(1000);
        }
        super.resumeMe();
    }

    /**
     * Deactivated
     */
    protected void deactivated() {

        // Clearing the proxy makes the next activated call subscribe again.
        if (timerProxy != null) {
            getApplicationProxy().unsubscribe(timerProxy);
            timerProxy = null;
        }

        // The timer was built on the dropped proxy, so activation builds a new one.
        if (theTimer != null) {
            theTimer.cancel();
            theTimer = null;
        }

        super.deactivated();
    }

    /**
     * Activated
     */
    protected void activated(int direction) {
        super.activated(direction);

        // Subscribe to timer events once
        if (timerProxy == null) {
            // Subscribes again after each deactivation and relies on theTimerDispatcher, which
            // initialize creates.
            timerProxy = (ITimerListener.Proxy) getApplicationProxy().subscribe(
                    ITimerListener.FAMILY, theTimerDispatcher);
        }

        // Reuses a timer left from pauseMe by resetting its interval, or builds one on the fresh
        // proxy.
        if (theTimer == null) {
            theTimer = new Timer(timerProxy, 1000, "NetworkStatsModel");
        } else {
            theTimer.setInterval(1000);
        }
    }

    /**
     * Initialize this configuration model.
     */
    protected void initialize() {
        super.initialize();
        // Page title from the phrase table.
        setTitle(PhraseTags.getPhraseText(382));

        ITimerListener listener = new ITimerListener() {
            public void timerFired(Timer timer) {
                // Ignores ticks that arrive after the timer was cancelled.
                if (theTimer.getIsRunning()) {
                    updateNetworkStats();
                }
            }

            public void timerCanceled(Timer timer) {
                // Do nothing
            }
        };

        // activated subscribes with this dispatcher, which passes timer events to the listener
        // above.
        theTimerDispatcher = new ITimerListener.Dispatcher(listener);

        // Initialize the menu's dynamic features
        myFeatureSet = new Feature[4];
      
        if ( DeviceUI.isTouchUILayout() ) {
        	myFeatureSet[1] = Features.createApplicationFeature(Features.DELETE);
        }
        else {
       	 	myFeatureSet[1] = Features.createApplicationFeature(Features.CLEAR);
        }
       myFeatureSet[3] = Features.createApplicationFeature(Features.BACK);
        
        // getFeatures returns the array just filled.
        setDynamicFeatures(getFeatures());

        createCornerKeys();
    }
    
    /**
     * Clears the statistics on the delete/clear feature; other features
     * are passed to the superclass.
     * 
     * @param feature
     *            Feature that was invoked.
     * @param index
     *            Index of that feature in the feature set.
     */
    protected void featureInvoked(Feature feature, int index) {

        // Matching on the feature data lets both the touch layout (DELETE) and other layouts
        // (CLEAR) reset the counters.
        if (feature.getData().equals(Features.DELETE) ||
        	feature.getData().equals(Features.CLEAR)) {
        	
            System.out.println("native property clear begin");
            // Only the native counters are cleared; the list shows the reset values on the next
            // timer tick.
            theEthernetStatsProperty.clear();
            theAccessPortStatsProperty.clear();
            theNetworkPortStatsProperty.clear();
            System.out.println("native property clear end.");
        }
        else {
            super.featureInvoked(feature, index);
        }
    }

    public void createCornerKeys()
    {
        // The one right key is named "delete", the name invokeTouchFeature checks for.
        CornerKeyModel.RightKey[] rkeys = new CornerKeyModel.RightKey[1];
 
        rkeys[0] = new CornerKeyModel.RightKey("delete",true,0);
        
        // The left corner key is "back".
        cornerKey = new CornerKeyModel("back","","",rkeys);
    }
    
    protected void invokeTouchFeature(TouchFeature feature, int index)
    {
    	boolean eventCaptured = false;
    	
    	// target 2: corner pads
    	if (feature.getTouchEvent().getTarget() == 2)
    	{
    		String buttonName = feature.getTouchEvent().getName();
    		
    		// When consumeVFOnButton returns true, the press counts as handled and nothing is
    		// cleared or passed up.
    		if (consumeVFOnButton(buttonName))
    			return;
    		
    		if("delete".equals(buttonName)) // clear statistics button
    		{    			
    			theEthernetStatsProperty.clear();
                theAccessPortStatsProperty.clear();
                theNetworkPortStatsProperty.clear();
                // Marking the event as captured keeps the superclass from handling this press as
                // well.
                eventCaptured = true;
    		}
        }
        
    	// Pass the Touch Feature up to the superclass if this Touch Event
    	// was not captured here
    	if (eventCaptured == false)
    	{
    		super.invokeTouchFeature(feature,index);
    	}
    }
    
    /**
     * Only "delete" reaches the superclass doVFOnButton; any other name returns false.
     */
    private boolean consumeVFOnButton(String str)
    {
    	if (str.equals("delete"))
        {
    		return super.doVFOnButton(str);
        }
    	return false;
    }

    // Updates the network statistics list
    protected void updateNetworkStats() {
        // Rebuild the list when the number of lines changed
        // (e.g. debug mode toggled), otherwise update it in place.

        String menuText = getText();

        // Each line of the text is non-empty, since it holds at least "|", so countTokens equals
        // the number of rows getText would produce.
        StringTokenizer listBuilder = new StringTokenizer(menuText, "\n");

        // A size mismatch means rows were added or removed. For example, with no PC port and only
        // IPv4 valid there are 7 rows, and turning on debug adds 1 + 9 + 1 + 37 = 48, giving 55
        // and forcing a rebuild.
        if (getSize() != listBuilder.countTokens()) {
            setMenuItems(createMenuItems());
        } else {
            updateMenuItems();
        }
    }

    /**
     * @return The text for this menu.
     */
    public String getText() {

        // These phrase labels are looked up once and then reused on each tick.
        if (rx == null) {
            rx = PhraseTags.getPhraseText(305);
        }

        if (tx == null) {
            tx = PhraseTags.getPhraseText(298);
        }

        if (reason == null) {
            reason = PhraseTags.getPhraseText(8100);
        }

        if (bcast == null) {
            bcast = PhraseTags.getPhraseText(310);
        }

        if (port0 == null) {
            // Port labels come from PortConfigModel numbers 1 and 2, with a trailing space.
            port0 = PhraseTags.Portd.toString(1) + " ";
        }

        if (port1 == null) {
            port1 = PhraseTags.Portd.toString(2) + " ";
        }

        if (elapsedTime == null) {
            elapsedTime = PhraseTags
                    .getPhraseText(430);
        }

        // Update the Stats first.
        theEthernetStatsProperty.update();

        // Each row is written as label, "|", value, newline; every value is read after the
        // ethernet update above.
        StringBuffer buffer = new StringBuffer();

        buffer.append(rx).append("|");
        // Receive, transmit and broadcast values are read from ethernet statistic indexes 4, 0 and
        // 5.
        buffer.append(theEthernetStatsProperty.getValue(4)).append("\n");
        buffer.append(tx).append("|");
        buffer.append(theEthernetStatsProperty.getValue(0)).append("\n");
        buffer.append(bcast).append("|");
        buffer.append(theEthernetStatsProperty.getValue(5)).append("\n");
        buffer.append(reason).append("|");
        // The reset cause from the platform is turned into text by getLastResetReason.
        int resetCause = JPlatUi.getLastResetCause();
        buffer.append(getLastResetReason(resetCause)).append("\n");
        buffer.append(elapsedTime).append("|");
        buffer.append(getElapsedTime()).append("\n");

        // A single PortConfigProperty is reused for both port rows by setting its value before
        // each read.
        PortConfigProperty portConfig = new PortConfigProperty();

        portConfig.setValue(networkPortMode.getValue());
        buffer.append(port0).append("|");
        buffer.append(portConfig.getNegotiatedValue()).append("\n");

        // The access port row appears only on devices with a PC port, which changes the row count.
        if (DeviceNetworkCapabilities.hasPCPort()) {
            portConfig.setValue(accessPortMode.getValue());
            buffer.append(port1).append("|");
            buffer.append(portConfig.getNegotiatedValue()).append("\n");
        }
        
        
        // The IP state rows hold their text in the label and leave the value after "|" empty.
        if(ipmode.ipV4ModeValid() )
        {
            buffer.append(ipStacksState.IPv4StatetoString()).append("|")
            .append("\n");
        }
        if (ipmode.ipV6ModeValid() )
        {
            buffer.append(ipStacksState.IPv6StatetoString()).append("|")
            .append("\n");    
        }
            
        
        
        // The debug section needs the property to exist and to be true.
        if ((theDebugModeProperty != null) && theDebugModeProperty.getValue()) {
            if (portNames == null) {
                portNames = getPortNames();
            }

            if (ethNames == null) {
                ethNames = getEthernetNames();
            }

            // The section header row has an empty value.
            buffer.append(PhraseTags.getPhraseText(509))
                    .append("|").append("\n");

            // Nine rows, one for each ethernet counter index from 0 to 8.
            for (int i = 0; i < ethNames.length; i++) {
                buffer.append(ethNames[i]).append("|").append(
                        theEthernetStatsProperty.getValue(i)).append("\n");
            }

            // The network port counters are refreshed only when the debug section shows them.
            theNetworkPortStatsProperty.update();

            // The network port header ends in ": 0" and the access port header in ": 1".
            buffer.append(
                    PhraseTags.getPhraseText(510) + ": 0")
                    .append("|").append("\n");

            // 37 rows, one for each port counter index.
            for (int i = 0; i < portNames.length; i++) {
                buffer.append(portNames[i]).append("|").append(
                        theNetworkPortStatsProperty.getValue(i)).append("\n");
            }

            if (DeviceNetworkCapabilities.hasPCPort()) {
                // The access port counters are refreshed only on devices with a PC port.
                theAccessPortStatsProperty.update();

                buffer.append(
                        PhraseTags.getPhraseText(510) + ": 1")
                        .append("|").append("\n");

                for (int i = 0; i < portNames.length; i++) {
                    buffer.append(portNames[i]).append("|").append(
                            theAccessPortStatsProperty.getValue(i)).append(
                            "\n");
                }
            }
        }

        return buffer.toString();
    }

    private String getLastResetReason(int resetcause) {
        String retVal;

        // Known causes map to fixed English labels; any other value is used directly as a phrase
        // id.
        if (resetcause == 463) {
            retVal = "Initialized";
        } else if (resetcause == 512) {
            retVal = "TCP-Bad-ACK";
        } else if (resetcause == 519) {
            retVal = "Phone-Keypad";
        } else if (resetcause == 464) {
            retVal = "TCP-timout";
        } else if (resetcause == 465) {
            retVal = "UCM-closed-TCP";
        } else if (resetcause == 517) {
            retVal = "Fallback";
        } else if (resetcause == 523) {
            retVal = "Phone-Reg-Rej";
        } else if (resetcause == 521) {
            retVal = "Reset-Reset";
        } else if (resetcause == 522) {
            retVal = "Reset-Restart";
        } else if (resetcause == 3367) {
            retVal = "Apply-Config";
        } else if (resetcause == 5010) {
            retVal = "Locale changed reset";
        } else if (resetcause == 5098) {
            retVal = "Reset-ImageUpgrade";
        } else {
        	retVal = PhraseTags.getPhraseText(resetcause);
        }

        return retVal;
    }

    private String getElapsedTime() {
        String returnVal = "0";

        // A nonzero connected time gives now minus that time, in ms, passed to
        // formatCounterString; for example, a connection made 90000 ms ago formats 90000.
        if (theConnectedTimeProperty.getValue() != 0) {
            returnVal = TimeFormat.formatCounterString(System
                    .currentTimeMillis()
                    - theConnectedTimeProperty.getValue());
        } else {
            // The zero branch writes zero back, traces at info level, and returns "0".
            theConnectedTimeProperty.setValue(0);

            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.traceInterface.info(this.getClass().getName(),
                        "?", "Elasped time is less than 0 ");
            }
        }

        return returnVal;
    }

    private String[] getEthernetNames() {
        // The order matches the ethernet getValue indexes used in the debug loop.
        String[] names = new String[9];

        names[0] = PhraseTags.getPhraseText(298);
        names[1] = PhraseTags.getPhraseText(287);
        names[2] = PhraseTags.getPhraseText(288);
        names[3] = PhraseTags.getPhraseText(856);
        names[4] = PhraseTags.getPhraseText(305);
        names[5] = PhraseTags.getPhraseText(267);
        names[6] = PhraseTags.getPhraseText(266);
        names[7] = PhraseTags.getPhraseText(268);
        names[8] = PhraseTags.getPhraseText(740);

        return names;
    }

    private String[] getPortNames() {
        // 31 phrase labels, then 3 CDP and 3 LLDP labels, fill all 37 slots, leaving i at 37.
        String[] names = new String[37];
        int i = 0;

        names[i++] = PhraseTags.getPhraseText(262);
        names[i++] = PhraseTags.getPhraseText(264);
        names[i++] = PhraseTags.getPhraseText(265);
        names[i++] = PhraseTags.getPhraseText(266);
        names[i++] = PhraseTags.getPhraseText(267);
        names[i++] = PhraseTags.getPhraseText(268);
        names[i++] = PhraseTags.getPhraseText(269);
        names[i++] = PhraseTags.getPhraseText(270);
        names[i++] = PhraseTags.getPhraseText(271);
        names[i++] = PhraseTags.getPhraseText(272);
        names[i++] = PhraseTags.getPhraseText(273);
        names[i++] = PhraseTags.getPhraseText(274);
        names[i++] = PhraseTags.getPhraseText(275);
        names[i++] = PhraseTags.getPhraseText(276);
        names[i++] = PhraseTags.getPhraseText(277);
        names[i++] = PhraseTags.getPhraseText(278);
        names[i++] = PhraseTags.getPhraseText(280);
        names[i++] = PhraseTags.getPhraseText(281);
        names[i++] = PhraseTags.getPhraseText(282);
        names[i++] = PhraseTags.getPhraseText(283);
        names[i++] = PhraseTags.getPhraseText(301);
        names[i++] = PhraseTags.getPhraseText(286);
        names[i++] = PhraseTags.getPhraseText(287);
        names[i++] = PhraseTags.getPhraseText(288);
        names[i++] = PhraseTags.getPhraseText(958);
        names[i++] = PhraseTags.getPhraseText(957);
        names[i++] = PhraseTags.getPhraseText(956);
        names[i++] = PhraseTags.getPhraseText(955);
        names[i++] = PhraseTags.getPhraseText(954);
        names[i++] = PhraseTags.getPhraseText(953);
        names[i++] = PhraseTags.getPhraseText(952);

        // The CDP and LLDP rows reuse the same three phrases behind a protocol prefix.
        names[i++] = "CDP " + PhraseTags.getPhraseText(707);
        names[i++] = "CDP " + PhraseTags.getPhraseText(708);
        names[i++] = "CDP " + PhraseTags.getPhraseText(709);

        names[i++] = "LLDP " + PhraseTags.getPhraseText(707);
        names[i++] = "LLDP " + PhraseTags.getPhraseText(708);
        names[i++] = "LLDP " + PhraseTags.getPhraseText(709);

        return names;
    }

    /**
     * Returns null until initialize has run.
     */
    protected Feature[] getFeatures() {
        return myFeatureSet;
    }
}
