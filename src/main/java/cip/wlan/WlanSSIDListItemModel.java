package cip.wlan;

import cip.comp.ListItemModel;
import cip.l10n.PhraseTags;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Observable;
import java.util.Observer;

import org.json.simple.JSONObject;

/**
 * This class represents a network menu item.
 *
 */
public class WlanSSIDListItemModel extends ListItemModel implements Comparable, Observer {

    /** indicate if item has security. */
    protected final static int FIELD_NOTE 			= 0x08;
    
    /** indicate if are connected to this SSID */
    protected final static int FIELD_SSID_STATE 	= 0x10;
    
    /** indicate the SSID's source. */
    protected final static int FIELD_SSID_SOURCE	= 0x20;
    
    /** indicate strength of signal */
    protected final static int FIELD_SSID_LEVEL    	= 0x40;
    
    /** Footer label sent with two-line items */
    private String footerLabel;
    
    /** Constructor.
     * @param _text text value.
     * @param _selectable indicates if item is selectable.
     * @param data Data object for the WlanSsidInfo model.
     */
    public WlanSSIDListItemModel(String _text, boolean _selectable, Object data) {
         // The key is the BSSID as text. data must be a WlanSsidInfo or the cast throws.
         super(15, new String("" + ((WlanSsidInfo)data).getBssid()), 0, _text, "", null, _selectable, true, data);
    }
    
    /** Constructor.
     * @param _text text value.
     * @param _selectable indicates if item is selectable.
     * @param data Data object for the WlanSsidInfo model.
     * @param _lockSkipCount number shown in front of the text
     */
    public WlanSSIDListItemModel(String _text, boolean _selectable, Object data, int _lockSkipCount) {
          // The count is prefixed with two spaces, e.g. 3 and "Home" give "3  Home".
          super(15, new String("" + ((WlanSsidInfo)data).getBssid()), 0, new String("" + _lockSkipCount + "  " + _text), "", null, _selectable, true, data, 0, _selectable ? true:false);
    }
    
    /** Constructor.
     * @param _keyPrefix key prefix for WlanSsidInfo.
     * @param _text text value.
     * @param _selectable indicates if item is selectable.
     * @param data Data object for the WlanSsidInfo model.
     */
    public WlanSSIDListItemModel(String _keyPrefix, String _text, boolean _selectable, Object data) {
        super(15, new String(_keyPrefix + ((WlanSsidInfo)data).getBssid()), 0, _text, "", null, _selectable, true, data);
    }
    
    /** Constructor.
     * @param _keyPrefix key prefix for WlanSsidInfo.
     * @param _text text value.
     * @param _selectable indicates if item is selectable.
     * @param data Data object for the WlanSsidInfo model.
     * @param structuredLabel the footer label
     */
    public WlanSSIDListItemModel(String _keyPrefix, String _text, boolean _selectable, Object data , String structuredLabel) {
        // Type 47 marks the two-line variant; makeJsonObject adds footerLabel only for this type.
        super(47, new String(_keyPrefix + ((WlanSsidInfo)data).getBssid()), 0, _text, "", null, _selectable, true, data, 0, true);
        
        footerLabel = structuredLabel;
    }
    
    /**
     * Orders items by descending signal level.
     * 
     * @param   _other the item to compare with
     * 
     * @return  negative if this item has the stronger signal, positive if weaker, 0 if equal
     * 
     */
    public int compareTo(Object _other)
    {
        // trivial case
        if ( this == _other )
            return 0;
        
        // Compares raw signal levels, so a higher level sorts first: 24 versus 13 returns -1. Any
        // 2x level therefore precedes any 1x level, e.g. 21 before 14. _other must be a
        // WlanSSIDListItemModel or the cast throws.
        WlanSsidInfo thisSsidInfo = ((WlanSsidInfo)this.getData());
        WlanSsidInfo otherWSIInfo = ((WlanSsidInfo)((WlanSSIDListItemModel)_other).getData());
        int otherValue = otherWSIInfo.getSignalLevel();
        int thisValue = thisSsidInfo.getSignalLevel();
           
        if ( thisValue == otherValue )
        {
            return 0;
        }
        else if ( thisValue < otherValue )
        {
            return 1;
        }
        else
        {
            return -1;
        }            
    }
        
    public String getDisplayValue() {
        return ((WlanSsidInfo)getData()).getBssid();
    }
    
    public String getNote(){
        return ((WlanSsidInfo)getData()).getNote();
    }
    
    public boolean getSecurity(){
        return ((WlanSsidInfo)getData()).isSecurity();
    }
    
    public boolean getSSIDState(){
        return ((WlanSsidInfo)getData()).isConnected();
    }
    
    public int getSSIDSource(){
        return ((WlanSsidInfo)getData()).getSource();
    }
    
    public int getSSIDLevel(){
        return ((WlanSsidInfo)getData()).getSignalLevel();
    }
    
    /**
     * This method is being used to communicate IconListItem direct model to view.
     * @return JSONObject with component info
     */
    public JSONObject makeJsonObject(){
        JSONObject itemObj= super.makeJsonObject();
        itemObj.put("iconValue",this.getSecurity()  ? "secure" : "");
        
        itemObj.put("value",this.getSSIDState() ? "checkmark" :  "" );
                
        // Sends the bar count 0 to 4, not the raw level.
        itemObj.put("desc",mapSignalStrengthIcon((int)getSSIDLevel()));
        
        if (getType() == 47)
        {
            itemObj.put("footerLabel", footerLabel);
        }
        
        return itemObj;
    }
    
    /** 
     * Mask and create JSON object message with only changed fields in the value object. 
     * This method need to be overwritten to submit only the changed fields - reduces the payload of the change object
     * @return    JSONObject of this object which has only values not being masked fields
     */
    protected JSONObject makeChangedJsonObject() {
        
        JSONObject itemObj = super.makeChangedJsonObject();      
        
        // The "note" key carries the security flag from getSecurity.
        if ((changeMask & FIELD_NOTE) != 0) {
            itemObj.put ("note", getSecurity());
        }
        if ((changeMask & FIELD_SSID_STATE) != 0) {
            itemObj.put("ssidState",getSSIDState());
        }
        if((changeMask & FIELD_SSID_LEVEL)!= 0){
            itemObj.put("ssidLevel",getSSIDLevel());
        }
        return itemObj;
    }

    /**
     * Levels 11 to 14 and 21 to 24 map to bars 1 to 4 by their last digit, e.g. 23 gives 3. Any
     * other value gives 0.
     */
    public int mapSignalStrengthIcon(int signal){
        int returnSignal = 0; //default
        switch (signal) {
            case 11:
            case 21:
            {
                returnSignal =1;
                break;
            }
            case 12:
            case 22:
            {
                returnSignal =2;
                break;
            }
            case 13:
            case 23:
            {
                returnSignal =3;
                break;
            }
            case 14:
            case 24:
            {
                returnSignal =4;
                break;
            }
       }
       return returnSignal;
    }
    
    /**
     * @param _observable
     * @param _object
     */ 
    public void update(Observable _observable, Object _object) {
        //nothing right now
    }
    
    /**
     * getSummaryTextVF Returns the TTS text for the item summary 
     * @param summaryType - Summary type to be returned
     * @return Summaries in a collection of Strings that will be spoken by the TTS engine. 
     * 		- null if not supported/does not have any to return.
     */
    public Collection getSummaryTextVF(int summaryType){
    	// Type 3 yields null. Other types yield the label, then a security phrase only when the
    	// network is secured, then the bar count.
    	if(summaryType == 3){
    		//No text for summary type 3
    		return null;
    	}
    	Collection coll = new ArrayList();
    	coll.add(getLabel());
    	if (this.getSecurity()){
    		coll.add(PhraseTags.getPhraseText(8444));
    	}
    	int signalBars = mapSignalStrengthIcon((int)getSSIDLevel());
    	coll.add(PhraseTags.SIGNAL_STRENGTH.toString(signalBars));
    	return coll;
    }
}
