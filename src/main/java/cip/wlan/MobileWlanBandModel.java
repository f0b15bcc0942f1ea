package cip.wlan;

import cip.app.Feature;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.setg.WlanBandConfigProperty;
import cip.sys.SystemManager;

/**
 * Band selection page for one WLAN profile. Choosing an item commits it at once and closes the
 * page.
 */
public class MobileWlanBandModel extends SLMenuModel implements IPropertyListener {

	WlanBandConfigProperty itemProperty = null;
	
	private int profileIndex = 0;

	private IntegerProperty profileLock = null;
	private int lockState = 0; // initial state

    /**
     * Constructor
     */
    public MobileWlanBandModel(WlanBandConfigProperty property, int profileID) {
        super("WifiSelectFrequency");

        profileIndex = profileID;
        itemProperty = property;
        
    }

    /**
     * Override
     * <p>
     * Aims:
     * <ul>
     * <li>Assign title</li>
     * <li>Create System property lock listener</li>
     * </ul>
     */
    protected void initialize() {
    	setTitle(PhraseTags.getPhraseText(3719));

		//
		// add it to lock state listener
		//
		profileLock = (IntegerProperty)SystemManager.getPropertyManager().getProperty(MobileWlanConstants.WLAN_PROFILE_LOCKED[profileIndex]);
		// Paired with removeListener in dispose. The listener methods on this class are empty.
		profileLock.addListener(this);
		
        //Create menu items
        createMenuItems();
        
        //set feature
        setDynamicFeatures(getFeatures());
    }

    /**
     * Overwrite
     * <p>
     * Assemble all components for this layout here.
     */
    protected void createMenuItems() {

        theList = getList(); //get list

        // Item data values 0, 1 and 2 are what processSelect writes to the band property.
        // labelValue "true" marks the band that is currently active.
        int itemIndex = 0;

        // remove all elements
        removeAllElements();

        //item 1:Use Auto Band
		theList.addLast(
				((StandardItemModel.Builder) new StandardItemModel.Builder()
				.id("band_auto")
				.index(itemIndex++)
				.label(PhraseTags.getPhraseText(3652))				
				.labelValue(itemProperty.isAutoBand() ? "true" : "false")
				.data(new Integer(0)))
				.rightStyle(3)
				.build());
		

        //item 2: Use 2.4G only
	    theList.addLast(
	    		((StandardItemModel.Builder) new StandardItemModel.Builder()
				.id("band_24")
				.index(itemIndex++)
				.label(PhraseTags.getPhraseText(3648)) 				
				.labelValue(itemProperty.is24BandOnly() ? "true" : "false")
				.data(new Integer(1)))
				.rightStyle(3)
				.build());


        //item 3: Use 5G only
        theList.addLast(
        		((StandardItemModel.Builder) new StandardItemModel.Builder()
				.id("band_50")
				.index(itemIndex++)
				.label(PhraseTags.getPhraseText(3649)) 				
				.labelValue(itemProperty.is50BandOnly() ? "true" : "false")
				.data(new Integer(2)))
				.rightStyle(3)
				.build());       
    
    }
    /**
     * Overwrite
     * <p>
     * Remove the lock state listener when the model is going to be removed.
     */
    protected void dispose() {
    	//
    	// remove it from lock state listener
    	//
    	profileLock.removeListener(this);
        super.dispose();
    }

    protected Feature[] getFeatures()
    {

        // Only slot 0 (CANCEL) is filled; slot 1 stays null.
        Feature myFeature[] = new Feature[2];
        myFeature[0] = Features.createApplicationFeature(Features.CANCEL, 0);
        myFeature[0].setEnabled(true);
        return myFeature;
    }
  /**
     * Process select toggle button feature 
     * @param feature
     * @param button
     */
    protected void invokeNavigationFeature(Feature feature, int button)
    {
        // Assumes every feature routed here is a NavigationFeature; any other kind throws
        // ClassCastException.
        NavigationKey key = ((NavigationFeature)feature).getKey();
        if (key == NavigationKey.SELECT) {
            processSelect();
        } else {
            super.invokeNavigationFeature(feature, button);
        }
       
    }
    
    //process select key
    protected void processSelect() {
        // An item must be selected; a null entry throws at getData below.
        Object entry = getSelectedEntry();
        
        ListItemModel itemModel = (ListItemModel)entry;
        
        if (itemProperty != null) { //we have something
            Object currentValue = null;
            
            // A pending provisional value is compared first; without one, the persisted value is
            // used.
            if (itemProperty.getProvisionalIF().hasProvisionalValue()) {
                currentValue = itemProperty.getProvisionalIF().getProvisionalValue();
            } else {
                currentValue =  itemProperty.getPersistentValue();
            }

			// Throws if both the provisional and persisted values are null.
			TraceDefaults.traceInterface.debug("currentValue is", " ", currentValue.toString());
			
            // Writes only when the choice differs. Setting and then committing stores the value
            // immediately, with no separate Save step.
            if (!itemModel.getData().equals(currentValue)) { //difference between current and new
                itemProperty.getProvisionalIF().setProvisionalValue(itemModel.getData());

				itemProperty.getProvisionalIF().commitProvisionalValue();
				
            } 
        } 
        // The page closes whether or not anything changed.
        removeMe();
        
    } 

	/**
	 * Not in use
	 * @see cip.props.IPropertyListener#propertyChanged(cip.props.Property)
	 */
	public void propertyChanged(
            Property property) {
		
	}
	
	/**
	 * Not in use
	 * @see cip.props.IPropertyListener#propertyAdded(cip.props.Property)
	 */
	public void propertyAdded(Property s) {}

	/**
	 * Not in use
	 * @see cip.props.IPropertyListener#propertyRemoved(cip.props.Property)
	 */
	public void propertyRemoved(Property s) {}
}
