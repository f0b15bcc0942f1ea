package cip.setg;

import cip.app.Feature;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.MenuFeatureSets;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sec.SrstCertificateProperty;
import cip.util.DoublyLinkedList;
import cip.util.List;

/*
 * This class is the model for the SignedConfig menu, which lists the
 * SRST certificate.
 *
 */
public class SignedConfigModel extends SLMenuModel implements IPropertyListener {
	
	static final String pageId = "SignedConfig";
    private IPropertyListener.Proxy propertyProxy;
    private SrstCertificateProperty srstProperty;

	
	/**
	 * Constructor.
	 *
	 */
	public SignedConfigModel() {
		// The page id is passed to the menu base, and index numbers are hidden.
		super(pageId);
		setShowIndex(false);
	}
	
	/**
	 * @see cip.app.Application#initialize()
	 */
	protected void initialize() {		
		super.initialize();
        // The proxy must exist before it is attached. Property callbacks reach this model through
        // the queue manager rather than directly.
        setTitle(PhraseTags.getPhraseText(1165));
        
        // create our proxy and attach to the right property
        propertyProxy = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(
                new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

        // save off a reference to the property in case we need it again
        srstProperty = (SrstCertificateProperty) getProperty("device.settings.srst.cert");
        
        // attach to the property
        srstProperty.addListener(propertyProxy);

        // do the initial sync with property
        propertyChanged(srstProperty);

        // set the feature set
        setDynamicFeatures(getFeatures());
	}

    // implement IPropertyListener
    public void propertyAdded(Property property) {
        // not needed
    }
    
    // implement IPropertyListener
    public void propertyRemoved(Property property) {
        // not needed
    }

    // implement IPropertyListener
    public void propertyChanged(Property property) {
    	// dispatch updating menuItems 
    	if (DeviceOtherCapabilities.isMobileDevice())
    		updateMobileMenuItems();
    	else
    		updateMenuItems();
    }
    
	/**
	 * Method to add the item representing 
	 * the SRST certificate.
	 */
	private void updateMenuItems()
	{
		List menuItems = new DoublyLinkedList();

        // add the current certificate, if any
        if (srstProperty.hasCert()) {
        	// Without a certificate the list is replaced by an empty one, so a removed certificate
        	// disappears from the menu.
        	TrustListItemModel tlim = new TrustListItemModel("srst", 0, 
        													PhraseTags.getPhraseText(781), srstProperty.getAddress());
        	menuItems.add(tlim);
        }
        
        setList(menuItems);
		
	}
	
	private void updateMobileMenuItems()
	{
		// The mobile list is rebuilt from scratch on every change, so entries never pile up.
		removeAllElements();
		StandardItemModel.Builder builder = new StandardItemModel.Builder();
		
		// add the certificate entry
    	builder.id("srst")
    	       .index(0)
    	       .label(PhraseTags.getPhraseText(781))
    	       .description(srstProperty.getAddress())
	           .icon2("certified")
	           .rightStyle(5);
    	if (srstProperty.hasCert())
    		theList.addLast(builder.build());
		
	}
	
	/**
	 * @see cip.app.Application#getFeatures()
	 */
	protected Feature[] getFeatures() {	
		return MenuFeatureSets.backFeatureSet;
	}
	
	/**
	 * Method called when we are disposed
	 *
	 */
	protected void dispose() {
        // Detach from the property before removing the proxy, so no callback is queued to a
        // removed proxy.
        srstProperty.removeListener(propertyProxy);
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        super.dispose();
	}

}
