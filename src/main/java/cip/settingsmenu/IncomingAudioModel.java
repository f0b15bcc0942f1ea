/*
 * Presents a two-row choice for the incoming audio property and applies it. initialize registers a
 * queue-manager proxy on the property and builds the rows, marking the current value; on APPLY the
 * selected row is mapped to mode 6 or 5 and passed to MediaControlUI. Only when that call succeeds
 * is the value committed to the property, the list rebuilt and the page closed. dispose removes
 * the listener and the proxy that initialize created.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.IconListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.msui.MediaControlUI;
import cip.props.IPropertyListener;
import cip.props.IncomingAudioProperty;
import cip.props.Property;

import java.util.Collection;

public class IncomingAudioModel extends SLMenuModel implements IPropertyListener
{
	protected static final String pageId = "IncomingAudio";
	private IncomingAudioProperty incomingAudioProperty;
	private Proxy propertyProxy;

    public IncomingAudioModel() 
    {
        super(pageId);
    }

	protected Feature[] getFeatures() 
	{	                                               
		return MenuFeatureSets.applyFeatureSet;
	}
	
    protected void initialize() 
    {
		// The proxy must exist before addListener below, which registers it on the property.
		propertyProxy = (Proxy) getApplicationProxy().getQueueManager().
                        createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

		incomingAudioProperty = (IncomingAudioProperty)Property.getProperty("device.settings.incomingaudio");
		incomingAudioProperty.addListener(propertyProxy);

        theList = getList();
		setTitle(PhraseTags.getPhraseText(8438));
		createMenuItems();
		setDynamicFeatures(getFeatures());
    }
    
    protected void dispose() 
    {
       	 // Undoes the registration made in initialize before the proxy itself is removed from the
       	 // queue manager.
       	 incomingAudioProperty.removeListener(propertyProxy);
         getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
         super.dispose();
    }
    
	protected void featureInvoked(Feature feature, int modifier) 
	{
		if(feature.getData().equals(Features.APPLY)) 
		{
			int newSelectedIndex = getSelectedIndex();
			// Stays 0 when the selected index is neither 0 nor 1, and 0 is then passed to
			// setMicroPhoneDenoiseMode.
			int dataSelected = 0;
			MediaControlUI avCtrlObj = MediaControlUI.getInstance();
			// list index 0 selects mode 6, index 1 selects mode 5
			if(newSelectedIndex == 0)
			{
				dataSelected = 6;
			}
			else if(newSelectedIndex == 1)
			{
				dataSelected = 5;
			}

			// When this returns false, nothing is committed and the page stays open.
			if(avCtrlObj.setMicroPhoneDenoiseMode(dataSelected)) 
			{
				updateIncomingAudioValue(dataSelected);
				// The list is rebuilt from the committed value before the page is removed.
				updateList();
				removeMe();
			}
		}
		else if (feature.getData().equals(Features.BACK))
		{
			removeMe();
		}
		else 
		{
			super.featureInvoked(feature, modifier);
		}
	}
	
	
	
	private void updateList() 
	{
		removeAllElements();
		createMenuItems();
		notifyUpdateToView(9);
	}
	
	/**
	 * Despite the parameter name, it receives the mode value (6 or 5), not a list index.
	 */
	private void updateIncomingAudioValue(int newSelectedIndex)
    {
		incomingAudioProperty.setValue(newSelectedIndex);
		incomingAudioProperty.commit();
    }
	
    public void propertyChanged(Property property)
    {
        String property_name = property.getName();
    
       	// Only traces the change; the list is not rebuilt when the property changes elsewhere.
       	TraceDefaults.notice(this.getClass().getName(), "?", "Incoming Audio => propertyChanged for " + property_name);
    }


	public void propertyRemoved(Property property)
	{
	}
    
	public void propertyAdded(Property property)
	{
	}
    
    
    /**
     * This method creates the menu elements of type <code>IconListItemModel</code>,
     * marks the current selection, and adds the menu elements that were
     * created to the menu element <code>theList</code>.
     */
    protected void createMenuItems()
    {
		IconListItemModel listItem;
		String indexStr;
		// Any value other than 6 (for example 5 or 0) marks the second row and selects index 1.
		int selection = this.incomingAudioProperty.getValue();
		
		indexStr = "0";
		listItem = new IconListItemModel(15, indexStr, 0,
				this.incomingAudioProperty.getIncomingAudioLabel(6), "", null, "", false, "",
		this.incomingAudioProperty.getIncomingAudioDescription(6));
		listItem.setTypeAccessibility(2);
		
		indexStr = "1";
		IconListItemModel listItem2 = new IconListItemModel(15, indexStr, 1,
				this.incomingAudioProperty.getIncomingAudioLabel(5), "", null, "", false, "",
		this.incomingAudioProperty.getIncomingAudioDescription(5));
		listItem2.setTypeAccessibility(2);

		if (selection == 6) 
		{
			listItem.setItemState(2);
			this.setSelectedIndex(0);
		} 
		else 
		{
			listItem2.setItemState(2);
			this.setSelectedIndex(1);
		}	
         
    	// Row 0 carries mode 6 and row 1 mode 5, matching the index mapping in featureInvoked.
    	theList.addLast(listItem);
		theList.addLast(listItem2);
    }
    
	/**
	 * Returns null.
	 */
	protected Collection getDefaultActionLabelVF()
	{
		return null;
	}
}
