/*
 * Defines the call-agent features as shared constants, each built from a label and usually a
 * soft-key id, and lets callers create numbered dynamic features at run time. Each instance may
 * carry a system application id and an arbitrary data object. Enablement is worked out on each
 * call from three inputs: the base feature state, an ApplicationEnabler check for the system
 * application id, and a property that gates the features matched by isCallFeature. Attaching the
 * feature to a FeatureManager through setManager subscribes it with ApplicationEnabler, and
 * passing null unsubscribes it.
 */
package cip.callagent;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.FeatureManager;
import cip.sys.SystemManager;

/**
 * this is the class for application features in the callagent component.
 * The members are public for easy access.
 */
public class CallControlFeature extends ApplicationFeature
{
    /**
     * Constants built with the two-argument constructor keep the system application id at 0.
     * Soft-key ids are not unique: CONFERENCE, COMPLETE_CONF, DIRECT_CONFERENCE and CANCEL_XFRCONF
     * all use "SK_CONF".
     */
    public static final CallControlFeature HOLD = new CallControlFeature("HOLD", "SK_HOLD");
    public static final CallControlFeature TRANSFER = new CallControlFeature("TRANSFER", "SK_XFER");
    /**
     * The leading integer goes to setMode before the soft-key id is set. The label is what
     * toString returns.
     */
    public static final CallControlFeature ANSWER = new CallControlFeature(1,"ANSWER", "SK_ANSWER");
    public static final CallControlFeature RESUME = new CallControlFeature(1,"RESUME", "SK_RESUME");
    public static final CallControlFeature END =   new CallControlFeature(2,"END","SK_ECALL");
    public static final CallControlFeature DIVERT = new CallControlFeature(2,"DIVERT", "SK_DECLINE");
	public static final CallControlFeature TALK = new CallControlFeature(1, "TALK", "SK_TALK");
	public static final CallControlFeature CONFERENCE = new CallControlFeature("CONFERENCE", "SK_CONF");
	public static final CallControlFeature COMPLETE_CONF = new CallControlFeature("COMPLETE_CONF", "SK_CONF");
	public static final CallControlFeature COMPLETE_TRSF = new CallControlFeature("COMPLETE_TRSF", "SK_XFER");

	public static final CallControlFeature DIRECT_CONFERENCE = new CallControlFeature("DIRECT_CONFERENCE", "SK_CONF");
	public static final CallControlFeature CANCEL_XFRCONF = new CallControlFeature("CANCEL_XFRCONF", "SK_CONF");
	public static final CallControlFeature CALLBACK = new CallControlFeature("CALLBACK", "SK_CALLBACK");
	public static final CallControlFeature REDIAL = new CallControlFeature("REDIAL", "SK_REDIAL");
	public static final CallControlFeature NEW_CALL = new CallControlFeature("NEW_CALL", "SK_NCALL");
	public static final CallControlFeature CALL_FWD_ALL = new CallControlFeature("CALL_FWD_ALL", "SK_CFWD");
	public static final CallControlFeature CALL_FWD_BUSY = new CallControlFeature("CALL_FWD_BUSY", "SK_NCFWD");
	public static final CallControlFeature CALL_FWD_NO_ANS = new CallControlFeature("CALL_FWD_NO_ANS", "SK_NCFWD");
	public static final CallControlFeature PARK = new CallControlFeature("PARK", "SK_PARK");
	public static final CallControlFeature RECORD = new CallControlFeature("RECORD", "SK_CALLRECORDSTART");
	/**
	 * Label-only constants such as JOIN, INFO, SELECT and everything from PRECEDENCE_LEVEL down
	 * get no soft-key id.
	 */
	public static final CallControlFeature JOIN = new CallControlFeature("JOIN");
	public static final CallControlFeature PICKUP = new CallControlFeature("PICKUP", "SK_PICKUP");
	public static final CallControlFeature GROUP_PICKUP = new CallControlFeature("GROUP_PICKUP", "SK_GPICKUP");
	public static final CallControlFeature OTHER_PICKUP = new CallControlFeature("OTHER_PICKUP", "SK_OPICKUP");
	public static final CallControlFeature REMOVE_LAST_CONF = new CallControlFeature("REMOVE_LAST_CONF");
	public static final CallControlFeature BARGE = new CallControlFeature(1,"BARGE", "SK_BARGE");
	public static final CallControlFeature CBARGE = new CallControlFeature(1,"CBARGE", "SK_CBARGE");
	public static final CallControlFeature DND = new CallControlFeature("DND", "SK_DND");
	public static final CallControlFeature BACKSPACE = new CallControlFeature("BACKSPACE", "SK_BKSP");
	public static final CallControlFeature MEET_ME_CONF = new CallControlFeature("MEET_ME_CONF", "SK_MEETME");
	
	public static final CallControlFeature INFO = new CallControlFeature("INFO");
	public static final CallControlFeature CALL_DETAIL = new CallControlFeature("CALL_DETAIL", "SK_CALLS");
	public static final CallControlFeature OFFHOOK = new CallControlFeature("OFFHOOK", "SK_DIAL");
	public static final CallControlFeature ONHOOK = new CallControlFeature("ONHOOK", "SK_CALL");
	public static final CallControlFeature ABBRDIAL = new CallControlFeature("ABBRDIAL", "SK_DIAL");	
	public static final CallControlFeature DIRTRFR = new CallControlFeature("DIRTRFR", "SK_XFER");
	public static final CallControlFeature SELECT = new CallControlFeature("SELECT");
    public static final CallControlFeature STOP_RECORD = new CallControlFeature("STOP_RECORD", "SK_STOP");
    /**
     * The label differs from the field name, so toString yields "PARTICIPANTS" for this constant.
     */
    public static final CallControlFeature ADHOCPARTICIPANTS = new CallControlFeature("PARTICIPANTS", "SK_PARTICIPANTS_ADHOC");
    // Precedence and priority features.
    public final static CallControlFeature PRECEDENCE_LEVEL = new CallControlFeature("PrecLevel");
    public final static CallControlFeature PRECEDENCE_PRIORITY_FEAT = new CallControlFeature("Priority");
    public final static CallControlFeature PRECEDENCE_IMMEDIATE_FEAT = new CallControlFeature("Immediate");
    public final static CallControlFeature PRECEDENCE_FLASH_FEAT = new CallControlFeature("Flash");
    public final static CallControlFeature PRECEDENCE_FLASH_OVERRIDE_FEAT = new CallControlFeature("Flash Override");
    public final static CallControlFeature PRECEDENCE_EXECUTIVE_OVERRIDE_FEAT = new CallControlFeature("Executive Override");
    public final static CallControlFeature HFU_IGNORE = new CallControlFeature("HFU_IGNORE");
    public final static CallControlFeature HFU_DECLINE = new CallControlFeature("HFU_DECLINE");
    public final static CallControlFeature HFU_VOICE = new CallControlFeature("HFU_VOICE");
    public final static CallControlFeature HFU_MOVEAUDIO = new CallControlFeature("HFU_MOVEAUDIO");
    public final static CallControlFeature HFU_ENDANSWER = new CallControlFeature("HFU_ENDANSWER");

    public final static CallControlFeature FLAG_CALL = new CallControlFeature("FLAG_CALL");

    /**
     * Shared counter for dynamic labels. It is pre-incremented, so the first dynamic feature is
     * "DYNAMIC-1", the next "DYNAMIC-2", and a number is not reused while the class stays loaded.
     */
    private static int nexOrdinal = 0;

    /**
     * getEnabled checks this id with ApplicationEnabler, and setManager uses it as the
     * subscription key. It stays 0 unless a constructor or setSystemAppId supplies one.
     */
    private int systemAppId;

    /**
     * Payload held only for callers. Nothing in this class reads it, and copy does not carry it
     * over.
     */
    private Object featureData;

    /**
     * Every constructor passes null as the base data, which matters for equals, getFeatureId and
     * isCallFeature.
     */
    private CallControlFeature(String label)
    {
        super(label, false, 0, null);
    }

    private CallControlFeature(String label, String skFeatureId)
    {
        super(label, false, 0, null);
        setSkFeatureId(skFeatureId);
    }

    /**
     * Only copy and the int overload of createDynamicFeature use this constructor.
     */
    private CallControlFeature(String label, int systemAppId, String skFeatureId)
    {
        super(label, false, 0, null);
        this.systemAppId = systemAppId;
        setSkFeatureId(skFeatureId);
    }

    private CallControlFeature(int mode, String label, String skFeatureId)
    {
        super(label, false, 0, null);
        setMode(mode);
        setSkFeatureId(skFeatureId);
    }

    public void setFeatureData(Object data)
    {
        featureData = data;
    }

    public Object getFeatureData()
    {
        return featureData;
    }

    /**
     * Returns the label, so output shows for example "HOLD" or "DYNAMIC-3".
     */
    public String toString()
    {
        return super.getLabel();
    }

    public static CallControlFeature createDynamicFeature()
    {		
        return new CallControlFeature("DYNAMIC-" + (++nexOrdinal));
    }

    public static CallControlFeature createDynamicFeature(String skFeatureId)
    {
        return new CallControlFeature("DYNAMIC-" + (++nexOrdinal), skFeatureId);
    }

    public static CallControlFeature createDynamicFeature(int systemAppId)
    {
        // Passes an empty soft-key id, whereas the no-argument overload sets none at all.
        return new CallControlFeature("DYNAMIC-" + (++nexOrdinal), systemAppId, "");
    }

    /**
     * Identity is checked first. Otherwise two instances are equal only when this one's data is
     * non-null and equals the other's data, so distinct features whose data is null never compare
     * equal.
     */
    public boolean equals(Object object)
    {
        if(object == null || !(object instanceof CallControlFeature))
        {
            return false;
        }

        if(this == object)
        {
            return true;
        }

        Object data = getData();


        if(data != null)
        {
            return data.equals(((CallControlFeature) object).getData());
        }

        return false;
    }

    /**
     * Builds a fresh instance from the label, system application id and soft-key id. The base
     * class then copies its own fields before systemAppId is written again. featureData is not
     * copied.
     */
    public Feature copy()
    {
        return copy(new CallControlFeature(getLabel(),
                getSystemAppId(), getSkFeatureId()));
    }

    protected Feature copy(Feature target)
    {
        // The cast relies on target being a CallControlFeature, which copy() always supplies.
        super.copy(target);
        ((CallControlFeature) target).setSystemAppId(systemAppId);

        return target;
    }

    public void setSystemAppId(int systemAppId)
    {
        this.systemAppId = systemAppId;
    }

    public int getSystemAppId()
    {
        return systemAppId;
    }

    /**
     * The result is the base enabled flag AND the ApplicationEnabler answer for systemAppId. When
     * the property is missing or false, features matched by isCallFeature are forced off as well.
     * For example, OFFHOOK with the property absent returns false even if both other checks pass.
     */
    public boolean getEnabled()
    {
        boolean enabled = super.getEnabled() &&
            ApplicationEnabler.getInstance().getIsEnabled(systemAppId);

        boolean callFeaturesEnabled = false;
        // The property is read only after propertyExists confirms it is present, and its value is
        // cast to CallFeaturesProperty.
        if(SystemManager.getPropertyManager().propertyExists("device.callagent.callfeaturesenabled"))
        {
            callFeaturesEnabled = ((CallFeaturesProperty)SystemManager.getPropertyManager()
                    .getProperty("device.callagent.callfeaturesenabled")).getValue();
        }

        if(callFeaturesEnabled)
        {
            return enabled;
        }

        // call features are only enabled when the property allows them
        return enabled && !isCallFeature(this);
    }
    
    /**
     * Subscribing happens only on the first attach, while getManager still returns null, so
     * switching between two non-null managers does not subscribe twice. super.setManager must run
     * last because that check reads the old manager.
     */
    public final void setManager(FeatureManager manager)
    {
        if(manager == null)
        {
            ApplicationEnabler.getInstance().unsubscribe(this, systemAppId);
        }
        else
        if(getManager() == null)
        {
            ApplicationEnabler.getInstance().subscribe(this, systemAppId);
        }

        super.setManager(manager);
    }

    /**
     * Requires the data to be a non-null Integer; otherwise the cast or the unboxing throws.
     */
    public int getFeatureId()
    {
        return ((Integer)getData()).intValue();
    }
    
    /**
     * OFFHOOK matches by identity. Any other feature matches only when its data is an Integer in
     * the fixed list below. Null data is treated as 0, which is not in the list.
     */
    private boolean isCallFeature(CallControlFeature feature)
	{
    	if(feature == OFFHOOK)
    		return true;
    	int featureId = 0;
    	if(feature.getData() != null)
    		featureId = ((Integer)feature.getData()).intValue();
    	return  featureId == 2 ||
				featureId == 11 ||
				featureId == 21 ||
				featureId == 32 ||
				featureId == 10 ||
				featureId == 14 ||
				featureId == 4 ||
				featureId == 17 ||
				featureId == 786498 ||
				featureId == 18 ||
				featureId == 34 ||
				featureId == 1 ||
				featureId == 16 ||
				featureId == 5 ||
				featureId == 102 ||
				featureId == 23 ||
				featureId == 71 ||
				featureId == 100;
	}
}
