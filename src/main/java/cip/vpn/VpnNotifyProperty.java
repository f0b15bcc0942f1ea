package cip.vpn;

import cip.props.IntegerProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Integer property used as a notification queue. VPN_NOTIFIER_NO_NOTIFIER means nothing is
 * pending; a pending value blocks later values, which wait in a first-in, first-out list.
 */
public final class VpnNotifyProperty extends IntegerProperty {
	private static final String CLASS_NAME = "cip.vpn.VpnNotifyProperty";
	/**
	 * @return static PROPERTY_VERSION
	 */
	@Override
	public int getClassVersion() {
		return PROPERTY_VERSION;
	}
	
    private static final int PROPERTY_VERSION = 1;
    private List notifierCacheList = new ArrayList();
    public static final int VPN_NOTIFIER_NO_NOTIFIER = 0;
    
    /**
     * Default constructor
     */
    public VpnNotifyProperty() {
        super();
        
        this.setValue(VPN_NOTIFIER_NO_NOTIFIER);
    }
    
    private static void debug(String tag,String msg) {
    	TraceDefaults.debug(CLASS_NAME,tag, msg);
    }
    
    
    /**
     * sets the value of the property to the passed in int, and notify listeners.
     * If the new value is VPN_NOTIFIER_NO_NOTIFIER, the property is cleared and the first cached
     * notification, if there is one, is sent out; otherwise, if there is already a pending
     * notification (non-VPN_NOTIFIER_NO_NOTIFIER), the new value is added to the notifierCacheList,
     * else it is sent out immediately
     * 
     * @param newValue
     *            the int value to set the property to
     * @return true if setValue was successful, false otherwise
     */
    synchronized public boolean setValue(int newValue) {
    	String tag="setValue";
    	boolean ret = false;
        // Clearing frees the slot and at once promotes the oldest cached value, so listeners get
        // notifications in arrival order. For example, setting 3, then 7 (cached), then 0 leaves
        // the value at 7.
        if ( newValue == VPN_NOTIFIER_NO_NOTIFIER ) {
        	// issue pending notification if there is
        	debug(tag,"set to new value:"+newValue);
            ret = super.setValue(Integer.valueOf(newValue));
            // ret reflects the last super.setValue, which is the promoted value when one exists.
            if ( !this.notifierCacheList.isEmpty() ) {
            	Integer cachedNotifier = (Integer) notifierCacheList.get(0);
            	debug(tag,"send the cached notification " + cachedNotifier);
            	ret = super.setValue( cachedNotifier );
            	this.setPropertyChanged();
            	notifierCacheList.remove(0);
            }
        } else {
            // While a value is pending, the new one is only cached, duplicates included, and true
            // is returned even though the value has not changed.
            if ( this.getValue() != VPN_NOTIFIER_NO_NOTIFIER ) {
            	// there is a pending notification, add this one to the cachelist
            	debug(tag,"there is pending notification("+this.getValue()+"), cache the new notification " + newValue);
            	this.notifierCacheList.add(Integer.valueOf(newValue));
            	ret = true;
            }
            else {
            	// no pending notification, send it out 
            	ret = super.setValue(Integer.valueOf(newValue));
            	// notify listener
            	debug(tag,"set to new value:"+newValue + ", and notify listners");
            	this.setPropertyChanged();
            }            
        }
        return ret;
    }
    
    /**
     * returns a string representation of the property
     * 
     * @return property in the format
     */
    public String toString() {
        int value = this.getValue();
        if (value == VPN_NOTIFIER_NO_NOTIFIER) {
            return "no vpn notification";
        } else {
        	return "notification value:"+value;
        }
    }
}
