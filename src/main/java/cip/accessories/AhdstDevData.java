/*
 * Singleton list-item data for the analog headset, with a fixed title phrase, three features
 * (exit, details, configure), device type 1 and no MAC. Its device ID comes from the
 * AnalogHeadsetDevice passed to the first getInstance call.
 */
package cip.accessories;

import cip.app.Feature;
import cip.go4.Features;
import cip.l10n.PhraseTags;

public class AhdstDevData extends AccDevData{
    
    private static AhdstDevData instance = null;
    private static AnalogHeadsetDevice device;
    private static Feature genCFList[] = new Feature[3];   
    /**
     * Static, so setState on the single instance and any direct write to the field share one
     * value.
     */
    public static int state;
    
    private AhdstDevData() {
        genCFList[0] = Features.createApplicationFeature(Features.EXIT, 0);
        genCFList[1] = Features.createApplicationFeature(Features.DETAILS, 0);
        genCFList[2] = Features.createApplicationFeature(Features.CONFIGURE, 0);
    }
    
    /**
     * Only the first call stores its argument. Later calls return the same instance and ignore ad,
     * so getDeviceId keeps reporting the first device's ID.
     */
    public static AhdstDevData getInstance(AnalogHeadsetDevice ad) {
        if (instance == null) {
            instance = new AhdstDevData();
            device = ad;
        }
        return instance;
    }
    
    @Override
    public boolean update(cip.accessories.AccessoryDevice device) {
        // Returns false without reading the given device.
        return false;
    }  
    
    /**
     * Implementation of interface to get the title of data item.
     * @return String
     */
    @Override
    public String getName(){
        return PhraseTags.getPhraseText(1265);
    }
    
    /**
     * Implementation of interface to get the array of allowed data features.
     * @return Feature
     */
    @Override
    public Feature[] getFeatures(){
        return genCFList;
    }
    
    @Override
    public boolean isHeadset(){
        return true;
    }
    
    @Override
    public String getMac(){
        return "";
    }
    
    @Override
    public int getDeviceId(){
        return device.getDeviceID();
    }
    
    @Override
    public int getDeviceType(){
        return 1;
    }
    
    @Override
    public void setState(int newState){
        state = newState;
    }
    
    @Override
    public int getState(){
        return state;
    }
}
