/*
 * Presents five WLAN security modes for one profile as selectable items. Each item's label value
 * shows "true" or "false" depending on whether the supplied WlanSecConfigProperty reports that
 * mode, and its data carries the Integer code to store. Pressing SELECT compares the chosen code
 * with the property's pending or stored value, commits it only when it differs, and closes the
 * menu. initialize registers the menu as a listener on the profile's lock property, and dispose
 * removes it.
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
import cip.setg.WlanSecConfigProperty;
import cip.sys.SystemManager;

/**
 * Acts as its own property listener, so registering and removing use this.
 */
public class MobileWlanSecSetModel extends SLMenuModel implements IPropertyListener
{
    /**
     * Property edited by this menu, passed in by the caller; processSelect does nothing to it when
     * it is null.
     */
    WlanSecConfigProperty itemProperty = null;

	private int profileIndex = 0; //this pageId is for a profile specific.
	private IntegerProperty profileLock = null;
	private int lockState = 0;  // 0=Unlock all item, 1=Lock all item. 2=Lock all item & Prompt

	public MobileWlanSecSetModel (WlanSecConfigProperty property, int profile )
	{
        super("WifiSelectSecMode");
        profileIndex = profile;
        itemProperty = property;
	}

	protected void initialize() {

		setTitle(PhraseTags.getPhraseText(3722));

		 //Setup profile lock property
	    profileLock = (IntegerProperty)SystemManager.getPropertyManager().getProperty(MobileWlanConstants.WLAN_PROFILE_LOCKED[profileIndex]);
	    // dispose removes this listener without a null check, so it relies on initialize having
	    // run.
	    profileLock.addListener(this);

		// Items are built before getFeatures is called.
		createMenuItems();
        setDynamicFeatures(getFeatures());
	}

    protected void createMenuItems()
    {
		theList = getList();

		int nItems = 0;

		// Remove all the items then add them
		removeAllElements();

        // The chain up to data() is cast back to StandardItemModel.Builder so that rightStyle can
        // follow, and the build() result is cast to StandardItemModel.
        StandardItemModel item = (StandardItemModel) ((StandardItemModel.Builder) new StandardItemModel.Builder().id("sec_none").index(nItems++)
                .label(PhraseTags.getPhraseText(3657))
                .labelValue(itemProperty.isSecNONE() ? "true" : "false")
                .data(new Integer(0)))
                .rightStyle(3)
                .build();
		theList.addLast(item);

		// Each item follows the same pattern: its own id and index, a mode check for the label
		// value, and the Integer code to commit when selected.
		item = (StandardItemModel) ((StandardItemModel.Builder) new StandardItemModel.Builder().id("sec_psk").index(nItems++)
				.label(PhraseTags.getPhraseText(3659))
				.labelValue(itemProperty.isSecPSK() ? "true" : "false")
				.data(new Integer(2)))
				.rightStyle(3)
				.build();
		theList.addLast(item);

		item = (StandardItemModel) ((StandardItemModel.Builder) new StandardItemModel.Builder().id("sec_eap_fast").index(nItems++)
				.label(PhraseTags.getPhraseText(3660))
				.labelValue(itemProperty.isSecEAPFast() ? "true" : "false")
				.data(new Integer(3)))
				.rightStyle(3)
				.build();
		theList.addLast(item);

		item = (StandardItemModel) ((StandardItemModel.Builder) new StandardItemModel.Builder().id("sec_eap_tls").index(nItems++)
				.label(PhraseTags.getPhraseText(3663))
				.labelValue(itemProperty.isSecEAPTLS() ? "true" : "false")
				.data(new Integer(6)))
				.rightStyle(3)
				.build();
		theList.addLast(item);

		item = (StandardItemModel) ((StandardItemModel.Builder) new StandardItemModel.Builder().id("sec_peap").index(nItems++)
				.label(PhraseTags.getPhraseText(3664))
				.labelValue(itemProperty.isSecPEAP() ? "true" : "false")
				.data(new Integer(8)))
				.rightStyle(3)
				.build();
		theList.addLast(item);
    }


  /** This method is needed to return any dynamic softkeys.

   */
  protected Feature[] getFeatures() {

  	// Only slot 0 is filled, with Cancel; slot 1 stays null.
  	Feature[] featureSet = new Feature[2];

  	featureSet[0] = Features.createApplicationFeature(Features.CANCEL, 0);
	featureSet[0].setEnabled(true);

	return featureSet;
  } //end of getDynamicFeatures

  protected void invokeNavigationFeature(Feature pressed, int button)
  {
      // Only SELECT is handled here; every other navigation key goes to the superclass.
      if (((NavigationFeature)pressed).getKey() == NavigationKey.SELECT)
      {
          processSelect();
      }
      else
      {
          super.invokeNavigationFeature(pressed, button);
      }
  }


  	protected void processSelect()
  	{
  	    ListItemModel theItem = (ListItemModel)getSelectedEntry();

  		if (itemProperty != null)
  		{
  			// A pending provisional value takes precedence over the stored one. For example,
  			// stored 0 with a pending 2 compares the selection against 2.
  			Object currentValue = (itemProperty.getProvisionalIF().hasProvisionalValue()) ?
  					itemProperty.getProvisionalIF().getProvisionalValue() : itemProperty.getPersistentValue();
  			TraceDefaults.traceInterface.debug("currentValue is", " ", currentValue.toString());

		    // Integer.equals compares values, so picking the mode already in effect, such as data
		    // 2 when the current value is 2, commits nothing.
		    if( !theItem.getData().equals(currentValue) ) //compare new and old datas
			{
  				itemProperty.getProvisionalIF().setProvisionalValue(theItem.getData());

  				// if the provisional value is set commit the change to the property.
  				itemProperty.getProvisionalIF().commitProvisionalValue();
  			}
  		}

  		// The menu closes whether or not a change was committed.
  		removeMe();

  	}

	protected void dispose()
	{
	   profileLock.removeListener(this);
	   super.dispose();
	}

	////////////////////////////////////////////////////////////////
	//************ property implement *************///
	///////////////////////////////////////////////////////////////
    public void propertyChanged(Property p) {}
    public void propertyAdded(Property p) {}
    public void propertyRemoved(Property p) {}


} //end of the class
