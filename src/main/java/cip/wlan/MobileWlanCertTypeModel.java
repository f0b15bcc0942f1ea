/*
 * Presents a three-row choice of client certificate type for one WLAN profile, storing 0, 1 or 2
 * as each row's data and marking the row equal to the property's current value. Pressing SELECT
 * compares the chosen row's data with the pending or stored value, writes and commits it only when
 * it differs, and then closes the page. The certificate-type property gets this model as listener
 * in the constructor and the lock property in initialize; dispose removes both.
 */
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
import cip.sys.SystemManager;

/**
 * MobileWlanCertTypeModel.
 */
public class MobileWlanCertTypeModel extends SLMenuModel implements IPropertyListener {
    
    static final String pageId = "WlanUserCertType";
	
	int profileIndex = 0;
    
    IntegerProperty itemProperty = null;
    
    private IntegerProperty profileLock = null;
    private int lockState = 0;

    /**
     * Constructor
     * 
     * @param id
     */
    public MobileWlanCertTypeModel(int id) {
        super(pageId);
        profileIndex = id;

        // Looked up in the constructor so itemProperty is available before initialize builds the
        // rows; an id outside the constants array throws here.
        itemProperty = (IntegerProperty)SystemManager.getPropertyManager().getProperty(MobileWlanConstants.WLAN_CLIENT_CERT_TYPE[profileIndex]);
        itemProperty.addListener(this);
    }

  
	protected void initialize() {
		
		setTitle(PhraseTags.getPhraseText(5201));
		
		// get the lock state property
		profileLock = (IntegerProperty) SystemManager.getPropertyManager().getProperty(MobileWlanConstants.WLAN_PROFILE_LOCKED[profileIndex]);
		// Set the lock state listener
		profileLock.addListener(this);

		//Create menu items
		createMenuItems();
		
		//set feature
		setDynamicFeatures(getFeatures());
	}

    /**
     * Assemble all components for this layout here
     */
    protected void createMenuItems() {

        theList = getList(); //List

        // These three values are both compared against the property for the marker and stored as
        // row data for processSelect.
        int manufacturing = 0;
        int customerCert = 1;
        int lscCert = 2;
        //
        int itemIndex = 0;

        // Clearing first keeps a rebuild from adding duplicate rows.
        removeAllElements();
        //item 1
        theList.addLast(
				((StandardItemModel.Builder) new StandardItemModel.Builder()
				.id("manufacturing_installed")
				.index(itemIndex++)
				.label(PhraseTags.getPhraseText(3735))				
				.labelValue((itemProperty.getValue() == manufacturing) ? "true" : "false")
				.data(new Integer(manufacturing)))
				.rightStyle(3)
				.build());
		

        //item 2
        theList.addLast(
				((StandardItemModel.Builder) new StandardItemModel.Builder()
				.id("User_installed")
				.index(itemIndex++)
				.label(PhraseTags.getPhraseText(3736)) 				
				.labelValue((itemProperty.getValue() == customerCert) ? "true" : "false")
				.data(new Integer(customerCert)))
				.rightStyle(3)
				.build());
      		 

		// Third row, for value 2; as with the others, its marker reads the stored value, not a
		// pending provisional one.
		theList.addLast(
				((StandardItemModel.Builder) new StandardItemModel.Builder()
				.id("LSC")
				.index(itemIndex++)
				.label(PhraseTags.getPhraseText(829)) 				
				.labelValue((itemProperty.getValue() == lscCert) ? "true" : "false")
				.data(new Integer(lscCert)))
				.rightStyle(3)
				.build());       
    }

    protected Feature[] getFeatures()
    {
        Feature myFeature[] = new Feature[2];
        // Only BACK is offered; slot 1 stays null.
        myFeature[0] = Features.createApplicationFeature(Features.BACK, 0);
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
        // The cast assumes every feature routed here is a NavigationFeature; anything else throws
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
        Object entry = getSelectedEntry();
        
        ListItemModel itemModel = (ListItemModel)entry;
        
        if (itemProperty != null) { //we have something
            Object currentValue = null;
            
            // A pending provisional value takes precedence over the persistent one when deciding
            // whether the choice changed.
            if (itemProperty.getProvisionalIF().hasProvisionalValue()) {
                currentValue = itemProperty.getProvisionalIF().getProvisionalValue();
            } else {
                currentValue =  itemProperty.getPersistentValue();
            }

			TraceDefaults.traceInterface.debug("currentValue is", " ", currentValue.toString());

            // Integer equality decides: picking the row with data 1 while the current value is
            // Integer 1 writes nothing; any other pick sets and commits at once.
            if (!itemModel.getData().equals(currentValue)) { //difference between current and new
                itemProperty.getProvisionalIF().setProvisionalValue(itemModel.getData());

				itemProperty.getProvisionalIF().commitProvisionalValue();
				
            } 
        } 
        
        // The page closes whether or not a value was written.
        removeMe();
        
    } 

	/**
	 * Override
	 * <p>
	 * Aims:
	 * <ul>
	 * <li>Disconnect the models from the framework</li>
	 * <li>Remove listeners to system and device properties</li>
	 * </ul>
	 */
	protected void dispose() {

		// Both listeners added in the constructor and initialize are removed before base disposal.
		profileLock.removeListener(this);
		itemProperty.removeListener(this);

		super.dispose();
	}
	
	public void propertyChanged(Property property) {
	}
	public void propertyAdded(Property s) {	}
	public void propertyRemoved(Property s) {
	}
}
