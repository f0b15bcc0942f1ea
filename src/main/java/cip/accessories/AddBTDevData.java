package cip.accessories;

import cip.app.Feature;
import cip.go4.Features;
import cip.l10n.PhraseTags;

public class AddBTDevData extends AccDevData{
    /**
     * Lazily created singleton for the add-Bluetooth-device entry in the list.
     */
    private static AddBTDevData instance = null;
    
    private static Feature addBtFList[] = new Feature[2];
    public static int AddBTDevType = 100;
    
    private AddBTDevData() {
        // Only the first slot is filled; the second stays null.
        addBtFList[0] = Features.createApplicationFeature (Features.EXIT, 0);
    }
    
    public static AddBTDevData getInstance() {
        if (instance == null) {
            instance = new AddBTDevData();
        }
        return instance;
    }
    
    /**
     * Implementation of interface to get the title of data item.
     * @return String
     */
    @Override
    public String getName(){
        return PhraseTags.getPhraseText(4511);
    }
    
    /**
     * Implementation of interface to get the array of allowed data features.
     * @return Feature
     */
    @Override
    public Feature[] getFeatures(){
        return addBtFList;
    }
    
    @Override
    public boolean isAddBTBtn(){
        return true;
    }
    
    @Override
    public boolean update(cip.accessories.AccessoryDevice device) {
        // There is no backing device, so an update never changes this entry.
        return false;
    }

    @Override
    public int getDeviceId() {
        // The ID and the type are both the public static AddBTDevType, 100 unless reassigned.
        return AddBTDevType;
    }
    
    @Override
    public int getDeviceType() {
        return AddBTDevType;
    }
}
