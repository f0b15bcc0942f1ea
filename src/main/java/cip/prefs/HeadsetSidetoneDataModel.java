/*
 * Builds a four-choice radio list for the headset sidetone setting and keeps it in step with the
 * device property device.settings.mediamanager.headsetsidetone. initialize fills the list, looks
 * up the property, then calls setSelection, which enables the one item whose integer data equals
 * the pending provisional value or else the committed value. When no item matches, it selects the
 * third item, runs performDefaultAction to write and commit its value, and selects again.
 * performDefaultAction goes through processSelect, which stores the chosen item's data as a
 * provisional value only when it differs from the current one, then commits any pending
 * provisional value.
 */
package cip.prefs;

import cip.accessibility.SLComponentTypeAccessibility;
import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.props.InvalidPropertyNameException;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.sys.SystemManager;

public class HeadsetSidetoneDataModel extends SLMenuModel {
	static final String pageId = "HeadsetSidetone";
	/**
	 * Property handle found in initialize; it stays null when the lookup throws, and every read or
	 * write below is then skipped.
	 */
	private Property theItemProperty;

	public HeadsetSidetoneDataModel() {
		super(pageId, SLComponentTypeAccessibility.TYPE_SELECTION );
		theItemProperty = null;
		setTitle( PhraseTags.getPhraseText( 1452 ) );
	}

	protected void initialize() {
		// Fetches the list and clears it, so a repeated initialize call does not append a second
		// set of four items.
		theList = getList();
		removeAllElements();

        //define all available Headset Sidetone (Provisional) for your system
		ListItemModel lItem1 = new ListItemModel(3, "High", 0, PhraseTags.getPhraseText( 4363 ), "1", null,
				false, true, new Integer( 1 ), 2);
		// Item data, not list position, holds the stored value: High is 1, Normal 0, Low 3 and Off
		// 4, so list index and property value differ.
		theList.addLast(lItem1);
			
		ListItemModel lItem2 = new ListItemModel(3, "Normal", 1, PhraseTags.getPhraseText( 4364 ), "0", null,
				false, true, new Integer( 0 ), 2);
		theList.addLast(lItem2);

		ListItemModel lItem3 = new ListItemModel(3, "Low", 2, PhraseTags.getPhraseText( 4365 ), "3", null,
				false, true, new Integer( 3 ), 2);
		theList.addLast(lItem3);

		ListItemModel lItem4 = new ListItemModel(3, "Off", 3, PhraseTags.getPhraseText( 4367 ), "4", null,
				false, true, new Integer( 4 ), 2);
		theList.addLast(lItem4);

		setPrompt( PhraseTags.getPhraseText( 1452 ) );

		//get the property object for this value
		try {
		    // Both lookup failures are only traced; initialize carries on with theItemProperty
		    // left null.
		    theItemProperty = SystemManager.getPropertyManager()
                .getProperty("device.settings.mediamanager.headsetsidetone");        
		}
		catch(InvalidPropertyNameException e) {
		    TraceDefaults.traceInterface.warn(this.getClass().getName(), "",
                "DataModel: invalid property name");
		}
        catch(NoSuchPropertyException e) {
            TraceDefaults.traceInterface.warn(this.getClass().getName(), "",
                "DataModel: no property:device.settings.mediamanager.headsetsidetone");
        }

		// Enables the item matching the current value; getListItemEnabled then returns it, or null
		// when nothing matched.
		setSelection();
		ListItemModel sel = (ListItemModel) getListItemEnabled();

		if ( sel == null ) {
			TraceDefaults.traceInterface.warn(this.getClass().getName(), "", "cannot find enabled value, set to LOW by default");
			// Index 2 is the Low item with data 3; performDefaultAction writes that value as
			// provisional and commits it, and the second setSelection then finds it. With
			// theItemProperty null nothing is written and sel stays null.
			setSelectedIndex( 2 );
			performDefaultAction();
			setSelection();
			sel = (ListItemModel) getListItemEnabled();
		}

		if ( sel != null ) {
			// Moves the cursor to the enabled item so the list opens on the stored value.
			setSelectedIndex( sel.getIndex() );//initialize with current item
		}
		// backSet is filled only once a PreferencesFeatureSets instance has been constructed.
		setDynamicFeatures( getFeatures());
	}

	/**
	 * Returns false when theItemProperty was not found. A
	 * pending provisional value takes priority over the committed one.
	 */
	protected boolean isSelectedItem(ListItemModel anItem) {
		boolean isSelected = false;
		IntegerProperty configItemProp;

		if ( theItemProperty == null ) {
			return false;
		}

		//get the provisional values, which should be the same as the designated value to the Item Property
		//regardless whether user have made any change to it
		if ( theItemProperty.getProvisionalIF().hasProvisionalValue() ) {
			// A pending value is wrapped in a new IntegerProperty so the comparison below can call
			// getValue on either source; the pending value must be an Integer or the cast throws.
			configItemProp = new IntegerProperty( ((Integer)theItemProperty.getProvisionalIF().getProvisionalValue()).intValue() );
		} else {
			configItemProp = (IntegerProperty)theItemProperty;
		}

		// Example: with a pending value of 4, only the Off item (data 4) returns true.
		if (((Integer)anItem.getData()).intValue() == configItemProp.getValue() ) {
			isSelected = true;
		}

		return isSelected;
	}

	/**
	 * Enables the first item that isSelectedItem accepts and disables every other one, so at most
	 * one radio item is on. Items before the match are disabled in the first loop and items after
	 * it in the second; when nothing matches, the first loop has already disabled all of them and
	 * lastTrueIndex stays 0.
	 */
	public void setSelection() {
		int lastTrueIndex = 0;
		int size = getSize();
		for ( int index=0; index<size; index++) {
			ListItemModel lItem = (ListItemModel) getListItem( index );
			if ( isSelectedItem( lItem ) ) {
				lItem.setEnabled( true );
				lastTrueIndex = index;
				break;
			}
			else {
				lItem.setEnabled( false );
			}
		}

		//after the current item, the remaining must be false since radio buttons
		for ( int index=lastTrueIndex+1; index<size; index++ ) {
			ListItemModel lItem = (ListItemModel) getListItem( index );
			lItem.setEnabled( false );
		}
	}
	
	protected void featureInvoked( Feature aFeature, int aMode) {
		super.featureInvoked(aFeature, aMode);
	}

	protected Feature[] getFeatures() {
		// Always returns the shared backSet array, whose single slot is EXIT.
		return PreferencesFeatureSets.backSet;
	}

	/**
	 * Writes the highlighted item's data as the provisional value when it differs from the pending
	 * value, or from the persistent value if none is pending. On a change it re-enables only that
	 * item and notifies the view with code 8; an equal value leaves the list and the property
	 * untouched.
	 */
	private void processSelect() {
		ListItemModel curEntry = (ListItemModel) getSelectedEntry();
		Object value = null;

		if ( theItemProperty != null ) {
			//get the current value
			//check if there is any provisional when the screen came up, if there isn't, take persistent
			if ( theItemProperty.getProvisionalIF().hasProvisionalValue() ) {
				value = theItemProperty.getProvisionalIF().getProvisionalValue( );
			} else {
				value = theItemProperty.getPersistentValue();
			}

			// Integer.equals is false for an object of any other type, so a stored value that is
			// not an Integer never matches here.
			if ( ! curEntry.getData().equals( value ) ) {
				theItemProperty.getProvisionalIF().setProvisionalValue( curEntry.getData() );
				for ( int index=0; index<getSize(); index++) {
					ListItemModel lItem = (ListItemModel) getListItem( index );
					lItem.setEnabled( false );
				}
				curEntry.setEnabled( true );
				notifyUpdateToView(8);
			}
		}
	}

	/**
	 * Commits after processSelect, so a provisional value that was already pending is committed
	 * even when the current choice did not change it. Nothing happens when no entry is selected.
	 */
	public void performDefaultAction() {
		ListItemModel curEntry = (ListItemModel) getSelectedEntry();

		if ( curEntry != null ) {
			processSelect();

			if ((theItemProperty != null )  ) {
				if (theItemProperty.getProvisionalIF().hasProvisionalValue()) {
					theItemProperty.getProvisionalIF().commitProvisionalValue();
				}
			}
		}
	}

}
