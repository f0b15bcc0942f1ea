/*
 * Wraps an integer port-state code and classifies it: each code combines a speed and duplex with
 * whether auto-negotiation, remote port configuration (RPC) or a config failure is involved, and
 * whether the link is down. Boolean predicates test the current value against fixed sets of codes.
 * The string methods chain those tests in a set order to build configured, negotiated or XML text,
 * localized through PhraseTags. isRPCInvalidConfiguration also reads the shared remote-config
 * property, and swPortNoLink reads the shared switch-port status property. hasChanged keeps
 * per-instance state between calls.
 */
package cip.setg;

import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.props.Property;

/**
 * <p>This implements a port config property specific with accessors
 *
 */
public final class PortConfigProperty extends IntegerProperty {

    /**
     * Codes are compared one by one in every predicate, never by range, because each speed's
     * variants are spread across the numbering.
     */
    public static final int    AUTO_NEGOTIATE          = 0;

    public static final int    TEN_MB_HALF             = 1;

    public static final int    ONE_HUNDRED_MB_HALF     = 2;

    public static final int    TEN_MB_FULL             = 3;

    public static final int    ONE_HUNDRED_MB_FULL     = 4;

    /**
     * The gigabit codes (15, 16, 17) come after the 10/100 blocks, so a numeric range check such
     * as value <= 4 would not cover all forced speeds.
     */
    public static final int    ONE_THOUSAND_MB_FULL    = 15;

    public static final int    TEN_MB_HALF_AUTO        = 5;

    public static final int    ONE_HUNDRED_MB_HALF_AUTO = 6;

    public static final int    TEN_MB_FULL_AUTO        = 7;

    public static final int    ONE_HUNDRED_MB_FULL_AUTO = 8;

    public static final int    ONE_THOUSAND_MB_FULL_AUTO = 16;

    /**
     * NO_LINK_AUTO counts both as auto mode and as no link, so an instance built by the default
     * constructor reports true for isInAutoMode and isNoLink.
     */
    public static final int    NO_LINK_AUTO            = 9;

    public static final int    NO_LINK                 = 10;

    public static final int    DISABLED                = 18;
    
    /**
     * These forced speeds with no link satisfy both isNoLink and the matching speed predicate; for
     * example, 12 makes isTenFull and isNoLink both return true.
     */
    public static final int    PORTCFG_VAL_10H_NOLINK   = 11;
    public static final int    PORTCFG_VAL_10F_NOLINK   = 12;
    public static final int    PORTCFG_VAL_100H_NOLINK  = 13;
    public static final int    PORTCFG_VAL_100F_NOLINK  = 14;
    public static final int    PORTCFG_VAL_1000F_NOLINK = 17;
    
    /* Value for remote port configuration */
    public static final int    PORTCFG_VAL_10H_RPC      = 19;
    public static final int    PORTCFG_VAL_10F_RPC      = 20;
    public static final int    PORTCFG_VAL_100H_RPC     = 21;
    public static final int    PORTCFG_VAL_100F_RPC     = 22;
    public static final int    PORTCFG_VAL_1000F_RPC    = 23;
    public static final int    PORTCFG_VAL_AUTO_RPC     = 24;
    
    /**
     * The auto RPC variants count as auto mode, and isRPCInvalidConfiguration reports them as
     * invalid when the remote config holds a value from 2 to 6.
     */
    public static final int    PORTCFG_VAL_10H_AUTO_RPC   = 25;
    public static final int    PORTCFG_VAL_10F_AUTO_RPC   = 26;
    public static final int    PORTCFG_VAL_100H_AUTO_RPC  = 27;
    public static final int    PORTCFG_VAL_100F_AUTO_RPC  = 28;
    public static final int    PORTCFG_VAL_1000F_AUTO_RPC = 29;
    
    /**
     * Of these RPC no-link codes, only 31 counts as auto mode; none maps to a speed, so
     * getConfiguredValue returns an empty string for 30 and for 32 to 36.
     */
    public static final int	PORTCFG_VAL_RPC_NO_LINK			= 30;
    public static final int	PORTCFG_VAL_RPC_AUTO_NOLINK		= 31;
    
    public static final int	PORTCFG_VAL_RPC_10H_NOLINK		= 32;
    public static final int	PORTCFG_VAL_RPC_10F_NOLINK		= 33;
    public static final int	PORTCFG_VAL_RPC_100H_NOLINK		= 34;
    public static final int	PORTCFG_VAL_RPC_100F_NOLINK		= 35;
    public static final int	PORTCFG_VAL_RPC_1000F_NOLINK	= 36;
    
    /* Auto Negotiate config Failure */
    public static final int	PORTCFG_VAL_AUTO_CONFIG_FAIL	= 37;
    
    /* Forced config failure */
    
    public static final int	PORTCFG_VAL_10H_CONFIG_FAIL		= 38;
    /**
     * Config-fail codes satisfy their speed predicate and always make isRPCInvalidConfiguration
     * return true, but getConfiguredValue and getNegotiatedXMLValue return an empty string for
     * them.
     */
    public static final int	PORTCFG_VAL_10F_CONFIG_FAIL		= 39;
    public static final int	PORTCFG_VAL_100H_CONFIG_FAIL	= 40;
    public static final int	PORTCFG_VAL_100F_CONFIG_FAIL	= 41;
    public static final int	PORTCFG_VAL_1000F_CONFIG_FAIL	= 42;
    
    /**
     * <p>
     * Default Constructor
     * </p>
     */
    public PortConfigProperty() {
        // Starts in NO_LINK_AUTO (9), not AUTO_NEGOTIATE (0).
        this(NO_LINK_AUTO);
    }

    /**
     * <p>
     * Constructor
     * </p>
     * 
     * @param value
     *            - the cable state
     */
    public PortConfigProperty(final int value) {
        super(value);
    }

    /**
     * <p>
     * Constructor
     * </p>
     * 
     * @param value
     *            - the cable state
     */
    public PortConfigProperty(final Integer value) {
        // Unboxing through intValue means a null argument throws NullPointerException before the
        // superclass sees a value.
        super(value.intValue());
    }

    /**
     * Returns true if configured for ten half
     * 
     * @return true is ten half
     */
    public boolean isTenHalf() {
        // Each speed predicate accepts six codes: the forced code and its no-link, auto, RPC, auto
        // RPC and config-fail variants. For 10 half these are 1, 11, 5, 19, 25 and 38.
        return ((getValue() == TEN_MB_HALF)
        		|| (getValue() == PORTCFG_VAL_10H_NOLINK) 
        		|| (getValue() == TEN_MB_HALF_AUTO)
                || (getValue() == PORTCFG_VAL_10H_RPC)
                || (getValue() == PORTCFG_VAL_10H_AUTO_RPC)
                || (getValue() == PORTCFG_VAL_10H_CONFIG_FAIL));
    }

    /**
     * Returns true if configured for ten full
     * 
     * @return true is ten full
     */
    public boolean isTenFull() {
        return ((getValue() == TEN_MB_FULL)
        		|| (getValue() == PORTCFG_VAL_10F_NOLINK) 
        		|| (getValue() == TEN_MB_FULL_AUTO)
                || (getValue() == PORTCFG_VAL_10F_RPC) 
                || (getValue() == PORTCFG_VAL_10F_AUTO_RPC)
                || (getValue() == PORTCFG_VAL_10F_CONFIG_FAIL));
    }

    /**
     * Returns true if configured for hundred half
     * 
     * @return true is hundred half
     */
    public boolean isHundredHalf() {
        return ((getValue() == ONE_HUNDRED_MB_HALF)
        		|| (getValue() == PORTCFG_VAL_100H_NOLINK)
        		|| (getValue() == ONE_HUNDRED_MB_HALF_AUTO)
                || (getValue() == PORTCFG_VAL_100H_RPC)
                || (getValue() == PORTCFG_VAL_100H_AUTO_RPC)
                || (getValue() == PORTCFG_VAL_100H_CONFIG_FAIL));
    }

    /**
     * Returns true if configured for hundred full
     * 
     * @return true is hundred full
     */
    public boolean isHundredFull() {
        return ((getValue() == ONE_HUNDRED_MB_FULL)
        		|| (getValue() == PORTCFG_VAL_100F_NOLINK)
        		|| (getValue() == ONE_HUNDRED_MB_FULL_AUTO)
                || (getValue() == PORTCFG_VAL_100F_RPC)
                || (getValue() == PORTCFG_VAL_100F_AUTO_RPC)
                || (getValue() == PORTCFG_VAL_100F_CONFIG_FAIL));
    }

    /**
     * Returns true if configured for one thousand full
     * 
     * @return true if one thousand full
     */
    public boolean isThousandFull() {
        return ((getValue() == ONE_THOUSAND_MB_FULL)
                || (getValue() == PORTCFG_VAL_1000F_NOLINK)
                || (getValue() == ONE_THOUSAND_MB_FULL_AUTO)
                || (getValue() == PORTCFG_VAL_1000F_RPC)
                || (getValue() == PORTCFG_VAL_1000F_AUTO_RPC)
                || (getValue() == PORTCFG_VAL_1000F_CONFIG_FAIL));
    }

    /**
     * Returns true if configured for autonegotiate
     * 
     * @return true if auto negotiate
     */
    public boolean isInAutoMode() {
        // Fifteen codes count as auto: plain auto, the five auto speeds, auto no-link, RPC auto,
        // the five auto RPC speeds, RPC auto no-link and auto config-fail.
        return ((getValue() == AUTO_NEGOTIATE)
                || (getValue() == TEN_MB_HALF_AUTO)
                || (getValue() == TEN_MB_FULL_AUTO)
                || (getValue() == ONE_HUNDRED_MB_HALF_AUTO)
                || (getValue() == ONE_HUNDRED_MB_FULL_AUTO)
                || (getValue() == ONE_THOUSAND_MB_FULL_AUTO)
                || (getValue() == NO_LINK_AUTO) || (getValue() == PORTCFG_VAL_AUTO_RPC)
                || (getValue() == PORTCFG_VAL_10H_AUTO_RPC)
                || (getValue() == PORTCFG_VAL_10F_AUTO_RPC)
                || (getValue() == PORTCFG_VAL_100H_AUTO_RPC)
                || (getValue() == PORTCFG_VAL_100F_AUTO_RPC)
                || (getValue() == PORTCFG_VAL_1000F_AUTO_RPC)
                || (getValue() == PORTCFG_VAL_RPC_AUTO_NOLINK)
                || (getValue() == PORTCFG_VAL_AUTO_CONFIG_FAIL));
    }

    /**
     * Get the configured speed/duplex
     * 
     * @param localize
     *            - True if the localized value should be returned, otherwise
     *            false
     * @return The configured speed/duplex
     */
    public String getConfiguredValue(final boolean localize) {
        String result = "";
        // The auto check runs first, so an auto code that also has a speed yields the auto text.
        // For example, 6 (100 half auto) gives "Auto negotiate", not "100 Half".
        if (this.isInAutoMode()) {
            result = (localize) ? PhraseTags.getPhraseText(665) : "Auto negotiate";
        } else if ((getValue() == TEN_MB_HALF) || (getValue() == PORTCFG_VAL_10H_NOLINK)) {
            // Only the word Half or Full is localized; the speed digits are prefixed as plain text
            // in both modes.
            result = "10 " + ((localize) ? PhraseTags.getPhraseText(432) : "Half");
        } else if ((getValue() == TEN_MB_FULL) || (getValue() == PORTCFG_VAL_10F_NOLINK)) {
            result = "10 " + ((localize) ? PhraseTags.getPhraseText(431) : "Full");
        } else if ((getValue() == ONE_HUNDRED_MB_HALF) || (getValue() == PORTCFG_VAL_100H_NOLINK)) {
            result = "100 " + ((localize) ? PhraseTags.getPhraseText(432) : "Half");
        } else if ((getValue() == ONE_HUNDRED_MB_FULL) || (getValue() == PORTCFG_VAL_100F_NOLINK)) {
            result = "100 " + ((localize) ? PhraseTags.getPhraseText(431) : "Full");
        } else if ((getValue() == ONE_THOUSAND_MB_FULL) || (getValue() == PORTCFG_VAL_1000F_NOLINK)) {
            result = "1000 " + ((localize) ? PhraseTags.getPhraseText(431) : "Full");
        } else if (getValue() == DISABLED) {
            result = (localize) ? PhraseTags.getPhraseText(773) : "Disabled";
        }
        return result;
    }

    /**
     * Is there no link?
     * 
     * @return boolean true if the value is one of the no-link states
     * <br>
     */
    public boolean isNoLink() {
        return ((getValue() == NO_LINK) 
        		|| (getValue() == NO_LINK_AUTO)
                || (getValue() == PORTCFG_VAL_10H_NOLINK)
                || (getValue() == PORTCFG_VAL_100H_NOLINK)
                || (getValue() == PORTCFG_VAL_10F_NOLINK)
                || (getValue() == PORTCFG_VAL_100F_NOLINK)
                || (getValue() == PORTCFG_VAL_1000F_NOLINK)
                || (getValue() == PORTCFG_VAL_RPC_NO_LINK)
                || (getValue() == PORTCFG_VAL_RPC_AUTO_NOLINK)
                || (getValue() == PORTCFG_VAL_RPC_10H_NOLINK)
                || (getValue() == PORTCFG_VAL_RPC_10F_NOLINK)
                || (getValue() == PORTCFG_VAL_RPC_100H_NOLINK)
                || (getValue() == PORTCFG_VAL_RPC_100F_NOLINK)
                || (getValue() == PORTCFG_VAL_RPC_1000F_NOLINK));
    }

    /**
     * <p>
     * Get the negotiated speed/duplex
     * </p>
     * 
     * @return String - the localized string
     */
    public String getNegotiatedValue() {
        // This copy of the value is used only for the trace line; the branches below read getValue
        // again.
        int tmp_val = this.getValue();
        
        info("PortConfigProperty.getNegotiatedValue()=" + tmp_val);
        
        String result = "";
        // Auto, RPC and config-fail variants map to the speed they carry, so 25 (10H auto RPC)
        // gives "10 " plus phrase 432. This method always localizes.
        if ((getValue() == TEN_MB_HALF) || (getValue() == TEN_MB_HALF_AUTO) || (getValue() == PORTCFG_VAL_10H_AUTO_RPC)
        		|| (getValue() == PORTCFG_VAL_10H_RPC) || (getValue() == PORTCFG_VAL_10H_CONFIG_FAIL)) {
            result = "10 " + PhraseTags.getPhraseText(432);
        } else if ((getValue() == TEN_MB_FULL) || (getValue() == TEN_MB_FULL_AUTO) || (getValue() == PORTCFG_VAL_10F_AUTO_RPC)
				|| (getValue() == PORTCFG_VAL_10F_RPC) || (getValue() == PORTCFG_VAL_10F_CONFIG_FAIL)) {
            result = "10 " + PhraseTags.getPhraseText(431);
        } else if ((getValue() == ONE_HUNDRED_MB_HALF) || (getValue() == ONE_HUNDRED_MB_HALF_AUTO) || (getValue() == PORTCFG_VAL_100H_AUTO_RPC)
        		|| (getValue() == PORTCFG_VAL_100H_RPC) || (getValue() == PORTCFG_VAL_100H_CONFIG_FAIL)) {
            result = "100 " + PhraseTags.getPhraseText(432);
        } else if ((getValue() == ONE_HUNDRED_MB_FULL) || (getValue() == ONE_HUNDRED_MB_FULL_AUTO) || (getValue() == PORTCFG_VAL_100F_AUTO_RPC)
        		|| (getValue() == PORTCFG_VAL_100F_RPC) || (getValue() == PORTCFG_VAL_100F_CONFIG_FAIL)) {
            result = "100 " + PhraseTags.getPhraseText(431);
        } else if ((getValue() == ONE_THOUSAND_MB_FULL) || (getValue() == ONE_THOUSAND_MB_FULL_AUTO) || (getValue() == PORTCFG_VAL_1000F_AUTO_RPC)
        		|| (getValue() == PORTCFG_VAL_1000F_RPC) || (getValue() == PORTCFG_VAL_1000F_CONFIG_FAIL)) {
            result = "1000 " + PhraseTags.getPhraseText(431);
        } else if (this.isNoLink()) {
            result = PhraseTags.getPhraseText(666);
        } else if (getValue() == DISABLED) {
            // Codes matching no branch, such as AUTO_NEGOTIATE (0), PORTCFG_VAL_AUTO_RPC (24) or
            // PORTCFG_VAL_AUTO_CONFIG_FAIL (37), return an empty string.
            result = PhraseTags.getPhraseText(773);
        }

        return result;
    }

    /**
     * <p>
     * Get the negotiated speed/duplex.
     * </p>
     * 
     * @return String - the XML value mapped to the value
     */
    public String getNegotiatedXMLValue() {
        String result = "";
        // Puts the duplex before the speed ("<Half>, 10"), the reverse of getNegotiatedValue, and
        // omits the config-fail codes, so 38 to 42 return an empty string here.
        if ((getValue() == TEN_MB_HALF) || (getValue() == TEN_MB_HALF_AUTO) || (getValue() == PORTCFG_VAL_10H_AUTO_RPC)
        		|| (getValue() == PORTCFG_VAL_10H_RPC)) {
            result = PhraseTags.getPhraseText(432) + ", 10";
        } else if ((getValue() == TEN_MB_FULL) || (getValue() == TEN_MB_FULL_AUTO) || (getValue() == PORTCFG_VAL_10F_AUTO_RPC)
				|| (getValue() == PORTCFG_VAL_10F_RPC)) {
            result = PhraseTags.getPhraseText(431) + ", 10";
        } else if ((getValue() == ONE_HUNDRED_MB_HALF) || (getValue() == ONE_HUNDRED_MB_HALF_AUTO) || (getValue() == PORTCFG_VAL_100H_AUTO_RPC)
        		|| (getValue() == PORTCFG_VAL_100H_RPC)) {
            result = PhraseTags.getPhraseText(432) + ", 100";
        } else if ((getValue() == ONE_HUNDRED_MB_FULL) || (getValue() == ONE_HUNDRED_MB_FULL_AUTO) || (getValue() == PORTCFG_VAL_100F_AUTO_RPC)
        		|| (getValue() == PORTCFG_VAL_100F_RPC)) {
            result = PhraseTags.getPhraseText(431) + ", 100";
        } else if ((getValue() == ONE_THOUSAND_MB_FULL) || (getValue() == ONE_THOUSAND_MB_FULL_AUTO) || (getValue() == PORTCFG_VAL_1000F_AUTO_RPC)
        		|| (getValue() == PORTCFG_VAL_1000F_RPC)) {
            result = PhraseTags.getPhraseText(431) + ", 1000";
        } else if (this.isNoLink()) {
            // Uses phrase 588 for no link, not the 666 that getNegotiatedValue uses.
            result = PhraseTags.getPhraseText(588);
        } else if (getValue() == DISABLED) {
            result = PhraseTags.getPhraseText(773);
        }

        return result;
    }

    /**
     * <p>
     * Return the class version
     * </p>
     * 
     * @return int - the version of this instance
     */
    public final int getClassVersion() {
        return 1;
    }

    /**
     * <p>
     * Get the String representation
     * </p>
     * 
     * @return String - the localized string
     */
    public String toString() {
        // Shows the configured setting, not the negotiated one, and always localizes.
        return getConfiguredValue(true);
    }

    /**
     * <p>
     * Get the String representation
     * </p>
     * 
     * @param localize
     *            - True if the localized value should be returned, otherwise
     *            false
     * @return String - the localized string
     */
    public String toString(final boolean localize) {
        return getConfiguredValue(localize);
    }

    /**
     * <p>
     * Trace helper
     * </p>
     * 
     * @param msg
     *            - trace msg
     */
    private void info(final String msg) {
        // Sends an info-level trace tagged with the runtime class name.
        TraceDefaults.traceInterface.info(this.getClass().getName(), "?", msg);
    }
    
    /**
     * <p>
     * Helper to check if the port status reports an invalid remote port configuration
     * </p>
     */
	public boolean isRPCInvalidConfiguration()
	{
		// Reads the shared remote-config property by name on every call; the cast requires that
		// property to be an IntegerProperty.
		IntegerProperty rmt_config = (IntegerProperty) Property.getProperty("device.settings.config.vendorconfig.swremoteconfig");
		int rpc_config = rmt_config.getValue();
		int swPortStatus = this.getValue();
		
		info("PortConfigProperty.isRPCInvalidConfiguration(), SwRemoteConfig="+rpc_config+" swPortStatus="+swPortStatus);
			
		/* Showing autonegotiation error based on first condition */
		if(((rmt_config.getValue() == 2) ||
					(rmt_config.getValue() == 3) ||
					(rmt_config.getValue() == 4) ||
					(rmt_config.getValue() == 5)	||
					(rmt_config.getValue() == 6)) &&
					((getValue() == PORTCFG_VAL_10H_AUTO_RPC) ||
					(getValue() == PORTCFG_VAL_10F_AUTO_RPC) ||
					(getValue() == PORTCFG_VAL_100H_AUTO_RPC) ||
					(getValue() == PORTCFG_VAL_100F_AUTO_RPC)	||
					(getValue() == PORTCFG_VAL_1000F_AUTO_RPC)))
		{
			return true;
		}
		else {
			// Any config-fail code is invalid whatever the remote config holds. For example, 37
			// returns true even when the remote config is 0.
			if(((getValue() == PORTCFG_VAL_AUTO_CONFIG_FAIL) ||
            		(getValue() == PORTCFG_VAL_10H_CONFIG_FAIL) ||
            		(getValue() == PORTCFG_VAL_10F_CONFIG_FAIL) ||
            		(getValue() == PORTCFG_VAL_100H_CONFIG_FAIL) ||
            		(getValue() == PORTCFG_VAL_100F_CONFIG_FAIL)	||
            		(getValue() == PORTCFG_VAL_1000F_CONFIG_FAIL)))
			{
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Return the port status 
	 * 
	 * @return boolean - return status of switch port
	 */
	public static boolean swPortNoLink()
	{
		// Looks up the shared switch-port status property, which must hold a PortConfigProperty
		// for the cast to succeed.
		PortConfigProperty port_status = (PortConfigProperty) Property.getProperty("device.settings.network.swportstatus");
		return port_status.isNoLink();
	}

    /**
     * The value the previous hasChanged call saw; -1 before the first call.
     */
    private int lastSeenValue = -1;

    /**
     * @return true when the port state differs from the one the previous call saw
     */
    public boolean hasChanged() {
        // The first call returns true unless the current value is -1, because lastSeenValue starts
        // at -1. Each call records the value, so a second call with no change in between returns
        // false.
        int current = getValue();
        boolean changed = (current != lastSeenValue);
        lastSeenValue = current;
        return changed;
    }
}
