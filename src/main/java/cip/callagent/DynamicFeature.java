/*
 * Feature subclass for a key configured by call control. It keeps the key's instance, position,
 * feature id and button stimulus id as final fields, plus a lamp colour and a lamp state. The
 * feature id is also passed to the Feature constructor as an Integer, and the state starts as
 * STATE_OFF's id. copy rebuilds an instance from these fields and then hands it to the inherited
 * copy.
 */
package cip.callagent;

import cip.app.Feature;
import cip.app.State;

/**
 * A feature on a programmable line key (busy lamp field, directed call park,
 * DND, privacy...). The feature id is the call-control feature id of the
 * key; the state is STATE_ON/STATE_OFF, or for BLF and park keys the id of
 * the monitored state.
 */
public class DynamicFeature extends Feature
{
    /**
     * Call-control feature ids that this class names; the constructor accepts any int as
     * featureId.
     */
    public static final Integer BUSY_LAMP_FIELD = new Integer(21);
    public static final Integer DIRECTED_CALL_PARK = new Integer(22);
    public static final Integer PRIVACY = new Integer(24);
    public static final Integer DO_NOT_DISTURB = new Integer(130);
    public static final Integer PROGRAMMABLE_LINE_KEY = new Integer(131);

    public static final OnOffState STATE_OFF = new OnOffState("OFF");
    public static final OnOffState STATE_ON = new OnOffState("ON");

    /**
     * Nested State with a private constructor, so STATE_ON and STATE_OFF are its only instances.
     */
    public static final class OnOffState extends State
    {
        private OnOffState(String name)
        {
            super(name);
        }
    }

    private final int instance;
    private final int position;
    private final int featureId;
    private final int buttonStimulusId;
    /**
     * The constructor does not set the lamp fields, so they start at 0; copy carries them over.
     */
    private int lampColor;
    private int lampState;

    public DynamicFeature(int instance, int position, int featureId, int buttonStimulusId, String label)
    {
        super(label, true, STATE_OFF.getId(), new Integer(featureId));
        this.instance = instance;
        this.position = position;
        this.featureId = featureId;
        this.buttonStimulusId = buttonStimulusId;
    }

    protected void onInvoke(int reason)
    {
    }

    public Feature copy()
    {
        // The final fields can only be set through the constructor. The copy is therefore built
        // from scratch, and the mutable lamp fields are copied afterwards.
        DynamicFeature f = new DynamicFeature(instance, position, featureId, buttonStimulusId, getLabel());
        f.lampColor = lampColor;
        f.lampState = lampState;
        return copy(f);
    }

    public int getInstance() { return instance; }
    public int getPosition() { return position; }
    public int getFeatureId() { return featureId; }
    public int getButtonStimulusId() { return buttonStimulusId; }
    public int getLampColor() { return lampColor; }
    public int getLampState() { return lampState; }

}
