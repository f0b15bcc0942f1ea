package cip.wlan;

import cip.comp.StringPasswordModel;
import cip.props.Property;

import org.json.simple.JSONObject;

/**
 * Model for handling a String Item whose value requires a password entry.
 */
public class WlanPasswordModel extends StringPasswordModel
{
    protected WlanSsidInfo ssidInfo;

    /**
     * Constructs a String Item for a Display Character String value.
     *
     * @param id The id of this Model.
     * @param position The position of this Model.
     * @param property The associated property.
     * @param enabled The availability indicator
     */
    public WlanPasswordModel(String id, int position, Property property, 
                             boolean enabled)
    {
        // Without network information, the field is not pre-filled.
        this(id, position, property, enabled, null);
    }

    public WlanPasswordModel(String id, int position, Property property, 
                             boolean enabled, WlanSsidInfo ssidInfo)
    {
        // Uses the default field character set and base selector.
        this(id, position, property, enabled, ssidInfo, "a", "password|a");
    }
    /**
     * Constructs a String Item for a Display Character String value.
     *
     * @param id The id of this Model.
     * @param position The position of this Model.
     * @param property The associated property.
     * @param enabled The availability indicator
     * @param ssidInfo The network information.
     * @param fieldCharSet The character set of the field.
     * @param baseSelector The base selector of the field.
     */
    public WlanPasswordModel(String id, int position, Property property, 
                             boolean enabled, WlanSsidInfo ssidInfo, String fieldCharSet, String baseSelector)
    {
        super(id, position, fieldCharSet, property, baseSelector);
        this.ssidInfo = ssidInfo;
        // Pre-filling applies only to a network that is not connected. A connected network keeps
        // the property's current value.
        if((ssidInfo != null) && (!ssidInfo.isConnected()))
        {
            // is this network selected from wireless list?
            if(!ssidInfo.isFromWlanProfile())
            {
                // For a network picked from the wireless list, the field starts empty unless a
                // provisional value is already pending, so a stored password is never shown.
                if(!property.getProvisionalIF().hasProvisionalValue())
                {
                    // force to display "", never display old value.
                    property.getProvisionalIF().setProvisionalValue("");
                    
                    setData("");
                }
            }
            else
            {
                // Provide password from remote Hotspot profile
                RemoteWlanProfile hotspotProfile = ssidInfo.getRemoteWlanProfile();
                // The credential is taken from the remote profile according to its auth method,
                // checked in the order EAP user/password, WEP, then PSK. The first match wins.
                if (hotspotProfile.isEAPUidAndPwd() )
                {
                    property.getProvisionalIF().setProvisionalValue(hotspotProfile.getPassword());
                    setData(hotspotProfile.getPassword());
                }
                else if(hotspotProfile.isWEP())
                {
                    property.getProvisionalIF().setProvisionalValue(hotspotProfile.getWepKey());
                    setData(hotspotProfile.getWepKey());
                }
                else if(hotspotProfile.isPSK())
                {
                    property.getProvisionalIF().setProvisionalValue(hotspotProfile.getPsk());
                    setData(hotspotProfile.getPsk());
                }
                else// no auth info provided in hotspot
                {
                    // With no matching method, nothing is pre-filled and only a warning is logged.
                    TraceDefaults.warn(getClass().getName(), "WlanPasswordModel", 
                        "wrong auth mode: " + hotspotProfile.getAuthMethodString());
                }
            }
        }
        setEnabled(enabled);
        
    }
   
    /**
     * Generate a JSONObject for the handshake protocol.
     *
     * @return JSONObject describing this component.
     */
    public JSONObject makeJsonObject()
    {
        JSONObject jO = super.makeJsonObject();
        // Replaces any "value" entry from the superclass with the field's current data string.
        jO.put("value", getDataString());
        return jO;
    }
}
