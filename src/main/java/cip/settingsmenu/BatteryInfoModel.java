package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.LogListModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.l10n.UserLocaleProperty;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;

import java.text.NumberFormat;

/********************************************************
 * Model for managing a Battery Status list.
 *
 ********************************************************
 */
public class BatteryInfoModel extends LogListModel implements
        IPropertyListener
{
    /**
     * Model id passed to the superclass constructor.
     */
    static final String pageId = "InfoBattery";

    private Feature[] myFeatureSet;

    IntegerProperty batteryHysteresisCapacityProperty;
    IntegerProperty batteryHysteresisVoltageProperty;
    IntegerProperty batteryInstantCapacityProperty;
    IntegerProperty batteryInstantVoltageProperty;
    IntegerProperty batteryErrorStateProperty;
    BooleanProperty showBatteryPercentageProperty;
    IntegerProperty batteryHealthProperty;
    IntegerProperty batteryTemperatureProperty;
    BooleanProperty showBatteryDetailProperty;

    private IPropertyListener.Proxy propertyProxy;

    /**
     * Integer codes that batteryHealthValuetoString compares against the health property. Any
     * other value falls through to a fallback text.
     */
    public class BatteryHealth
    {
        public static final int BATTERY_HEALTH_UNKNOWN = -1; // unknown
                                                             // health
                                                             // severity
        public static final int BATTERY_HEALTH_COLD = 1; // Battery
                                                         // health is
                                                         // cold
        public static final int BATTERY_HEALTH_DEAD = 2; // Battery
                                                         // health is
                                                         // dead
        public static final int BATTERY_HEALTH_GOOD = 3; // Battery
                                                         // health is
                                                         // good
        public static final int BATTERY_HEALTH_OVERHEAT = 4; // Battery
                                                             // health
                                                             // is
                                                             // overheat
        public static final int BATTERY_HEALTH_OVERVOLTAGE = 5; // Battery
                                                                // health
                                                                // is
                                                                // overvoltage
        public static final int BATTERY_HEALTH_FAILURE = 6; // Battery
                                                            // health
                                                            // is
                                                            // failure

        private BatteryHealth()
        {
        }
    }

    /********************************************************
     * Constructor
     * 
     ********************************************************
     */
    public BatteryInfoModel()
    {
        // The second argument is null; only the page id identifies this model.
        super(pageId, null);
    }

    /********************************************************
     * Called by the SLListModelImpl when preparing this model
     * for display.
     * 
     ********************************************************
     */
    @Override
    protected void initialize()
    {
        setTitle(PhraseTags.getPhraseText(8720));
        // Create the proxy through which property changes are
        // delivered, then install the property listeners.
        //
        propertyProxy = (Proxy) getApplicationProxy().getQueueManager()
                .createProxy(new IPropertyListener.Dispatcher(this),
                        IPropertyListener.FAMILY);

        // Runs after propertyProxy exists, so an override can register propertyProxy with its
        // properties. Here the hook is empty.
        installPropertyListeners();
        // The first list is built after listeners are installed, so a change that arrives after
        // this build still triggers a rebuild.
        updateBatteryStatus();

        // getFeatures makes a new array on each call, so the features set here are the ones stored
        // in myFeatureSet.
        setDynamicFeatures(getFeatures());
    }

    /********************************************************
     * Hook for adding property listeners to the model.
     * 
     ********************************************************
     */
    protected void installPropertyListeners()
    {

    }

    /*************************************************************
     * Removes the property proxy from the queue manager.
     * 
     *************************************************************
     */
    @Override
    protected void dispose()
    {
        // Unregisters the proxy created in initialize before the superclass tears down. After
        // this, no property change reaches propertyChanged.
        getApplicationProxy().getQueueManager().removeProxy(
                propertyProxy);

        super.dispose();
    }

    /********************************************************
     * This method will append all of the title names, and colon
     * delimited values to a string buffer.
     * 
     * @return A string representation of the Battery Status list.
     *         The calling view will list fill it's text area with
     *         this text.
     ********************************************************
     */
    @Override
    public String getText()
    {
        // Use a buffer into which to accumulate all of the info
        //
        StringBuffer sb = new StringBuffer();

        // these properties are always shown.
        sb.append(batteryHealthValuetoString()).append("\n");

        // Health and temperature lines are always appended. If their property is null, the helper
        // returns "" and the line is only a newline.
        sb.append(batteryTemperatureValuetoString()).append("\n");

        // A null capacity property means the level line is skipped.
        if(batteryHysteresisCapacityProperty != null)
        {
            sb.append(
                    PhraseTags.SETTINGS_BATTERY_LEVEL
                            .toString(batteryHysteresisCapacityProperty
                                    .getValue())).append("\n");
        }
        // the following properties are only shown if the show
        // battery detail is turned on.
        //
        if(showBatteryDetailProperty != null
                && showBatteryDetailProperty.getValue())
        {
            // English is the fallback. It stays in use if the user locale lookup below throws.
            NumberFormat nf = NumberFormat
                    .getInstance(java.util.Locale.ENGLISH);
            try
            {
                // Both voltages are formatted with the locale's grouping. For example, 3800
                // becomes "3,800" in English.
                nf = NumberFormat.getInstance(UserLocaleProperty
                        .getLocale());
            }
            catch(Exception e)
            {
                // A failure is only traced. The text is still produced with the English format.
                if(TraceDefaults.traceInterface != null)
                {
                    TraceDefaults.traceInterface.printStackTrace(e);
                }
            }
            sb.append(
                    PhraseTags.SETTINGS_BATTERY_VOLTAGE.toString(nf
                            .format(batteryHysteresisVoltageProperty
                                    .getValue()))).append("\n");

            // Instant capacity is passed as a raw int and does not go through nf.
            sb.append(
                    PhraseTags.SETTINGS_BATTERY_INSTANT_CAPACITY
                            .toString(batteryInstantCapacityProperty
                                    .getValue())).append("\n");

            sb.append(
                    PhraseTags.SETTINGS_BATTERY_INSTANT_VOLTAGE
                            .toString(nf
                                    .format(batteryInstantVoltageProperty
                                            .getValue()))).append("\n");
        }
        // Each appended entry ends in "\n", so the text always ends with a newline when anything
        // was appended.
        return sb.toString();
    }

    /********************************************************
     * Translates the returned battery health value into a
     * display string, which can be shown on the Battery Status
     * screen.
     * 
     * @return the translated value in display form, or an empty
     *         string, if property is not set.
     ********************************************************
     */
    public String batteryHealthValuetoString()
    {
        // A null health property yields an empty string, not an "unknown" text.
        if(batteryHealthProperty != null)
        {
            int value = batteryHealthProperty.getValue();
            // Each known code maps to its own phrase. Only -1 maps to the unknown phrase.
            if(value == BatteryHealth.BATTERY_HEALTH_UNKNOWN)
            {
                return PhraseTags.getPhraseText(8735);
            }
            if(value == BatteryHealth.BATTERY_HEALTH_COLD)
            {
                return PhraseTags.getPhraseText(8740);
            }
            if(value == BatteryHealth.BATTERY_HEALTH_DEAD)
            {
                return PhraseTags.getPhraseText(8739);
            }
            if(value == BatteryHealth.BATTERY_HEALTH_GOOD)
            {
                return PhraseTags.getPhraseText(8738);
            }
            if(value == BatteryHealth.BATTERY_HEALTH_OVERHEAT)
            {
                return PhraseTags.getPhraseText(8781);
            }
            if(value == BatteryHealth.BATTERY_HEALTH_OVERVOLTAGE)
            {
                return PhraseTags.getPhraseText(8737);
            }
            if(value == BatteryHealth.BATTERY_HEALTH_FAILURE)
            {
                return PhraseTags.getPhraseText(8736);
            }
            {
                // Codes outside -1 and 1 to 6 (for example 0 or 7) return a fixed literal followed
                // by the number, such as "Unkown7". No phrase lookup is used.
                return "Unkown" + value;
            }

        }
        {
            return "";
        }
    }

    /********************************************************
     * Translates the returned battery temperature value (in
     * tenths of a degree) into a display string, which can be
     * shown on the Battery Status screen.
     * 
     * @return the translated value in display form, or an empty
     *         string, if property is not set.
     ********************************************************
     */
    public String batteryTemperatureValuetoString()
    {
        // A null temperature property yields an empty string.
        if(batteryTemperatureProperty != null)
        {
            int value = batteryTemperatureProperty.getValue();
            // Float division keeps the tenth. For example, 253 gives "25.3" and -15 gives "-1.5",
            // where integer division would give 25 and -1.
            String str = String.valueOf(value / 10.0f);
            try
            {
                // Locale formatting replaces the plain text, for example "25,3" in a comma-decimal
                // locale. If the lookup throws, the String.valueOf text is kept.
                str = NumberFormat.getInstance(
                        UserLocaleProperty.getLocale()).format(
                        value / 10.0f);
            }
            catch(Exception e)
            {
                if(TraceDefaults.traceInterface != null)
                {
                    TraceDefaults.traceInterface.printStackTrace(e);
                }
            }

            return PhraseTags.SETTINGS_BATTERY_TEMPERATURE
                    .toString(str);
        }
        else
        {
            return "";
        }
    }

    /**
     * Back is the only feature. A new array is built and cached on every call.
     */
    @Override
    protected Feature[] getFeatures()
    {
        myFeatureSet = new Feature[1];
        myFeatureSet[0] = Features.createApplicationFeature(Features.BACK);
        return myFeatureSet;
    }

    // Build a new list of menu items
    protected void updateBatteryStatus()
    {
        // Rebuilds the whole list rather than patching single rows.
        setMenuItems(createMenuItems());
    }

    /*****************************************************************
     * Invoked when the property is changed. Rebuilds the menu
     * items so they reflect the new value.
     * 
     * @param property
     *            The property which has changed
     ******************************************************************
     */
    @Override
    public void propertyChanged(Property property)
    {

        // Any change, whichever property it comes from, rebuilds all menu items.
        updateBatteryStatus();

    }

    /********************************************************
     * Called when a property is added.
     * 
     * @param property
     *            the property added
     ********************************************************
     */
    @Override
    public void propertyAdded(Property property)
    {
        // Do nothing.
    }

    /********************************************************
     * Called when a property is removed.
     * 
     * @param property
     *            the property removed
     ********************************************************
     */
    @Override
    public void propertyRemoved(Property property)
    {
        // Do nothing.
    }
}
