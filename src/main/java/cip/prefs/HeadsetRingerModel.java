/*
 * Offers a three-entry menu for the headset ringer preference, whose entries carry the Integer
 * values 0, 1 and 2. On activation it builds the entries, looks up the headset ringer property and
 * marks only the entry whose value matches it. A select action stores the chosen value as the
 * property's provisional value, marks only that entry, and then commits the provisional value.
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

public class HeadsetRingerModel extends SLMenuModel
{
    static final String pageId="HeadsetRinger";
    /**
     * Stays null if the property lookup in initialize fails on first activation; every method that
     * reads it checks for null first.
     */
    private Property theItemProperty = null;

    public HeadsetRingerModel()
    {
        super(pageId, SLComponentTypeAccessibility.TYPE_SELECTION );
        setTitle(PhraseTags.getPhraseText(5512));
    }

    protected void initialize()
    {
        theList = getList();
        // Clears earlier entries so that reactivating the menu does not add a second set of three.
        removeAllElements();
        ListItemModel theitemmodel = null;
        // The Integer argument is the entry's data, which isSelectedItem and processSelect compare
        // with the property value.
        theitemmodel = new ListItemModel( 3,
                "FollowPhone",
                0,
                PhraseTags.getPhraseText(5511),
                "",
                null,
                false,
                true,    // enabled
                new Integer(0),
                2);
        theList.addLast(theitemmodel);
        
        theitemmodel = new ListItemModel( 3,
                "On",
                1,
                PhraseTags.getPhraseText(5523),
                "",
                null,
                false,
                true,    // enabled
                new Integer(1),
                2);
        theList.addLast(theitemmodel);
        
        theitemmodel = new ListItemModel( 3,
                "Off",
                2,
                PhraseTags.getPhraseText(5524),
                "",
                null,
                false,
                true,    // enabled
                new Integer(2),
                2);
        theList.addLast(theitemmodel);
        
        setPrompt(PhraseTags.getPhraseText(5512));
        
        // If either exception is thrown, the field keeps its earlier value; the menu still opens,
        // but no entry is marked.
        try
        {
            theItemProperty = SystemManager.getPropertyManager().getProperty( "device.preferences.headsetringer" );
        }
        catch (InvalidPropertyNameException e)
        {
            TraceDefaults.traceInterface.warn(getClass().getName(),
                    "","DataModel: invalid property name");
        }
        catch(NoSuchPropertyException e)
        {
            TraceDefaults.traceInterface.warn(getClass().getName(),
                    "","DataModel: no property:device.preferences.headsetringer");
        }
        // Must run after the property lookup, because isSelectedItem reads theItemProperty.
        setSelection();
        setDynamicFeatures( getFeatures() );
    }


    // This function compares property with current item in list
    protected boolean isSelectedItem(ListItemModel listitem)
    {
        boolean isSelected = false;
        IntegerProperty theitemproperty;
        if ( theItemProperty == null )
            return isSelected;
        // A pending provisional value takes precedence over the stored value, so the mark shows
        // the most recent choice even before it is committed.
        if ( theItemProperty.getProvisionalIF().hasProvisionalValue() )
        {
            theitemproperty = new IntegerProperty(((Integer)theItemProperty.getProvisionalIF().getProvisionalValue()).intValue());
        }
        else
        {
            theitemproperty = (IntegerProperty) theItemProperty;
        }
        Integer item = (Integer)listitem.getData();
        if ( item.intValue() == theitemproperty.getValue() )
            isSelected = true;
        return isSelected;
    }

    // This function sets selected and enable where applicable
    public void setSelection()
    {
        int selectedIndex = 0;
        ListItemModel selectedModel;
        // Example: if the value is 1, entry 0 is unmarked, entry 1 is marked and the loop stops;
        // the second loop then unmarks entry 2.
        int size = this.getSize();
        for ( int i=0; i<size; i++ )
        {
            selectedModel = (ListItemModel)this.getListItem(i);
            if ( isSelectedItem(selectedModel) )
            {
                selectedIndex = i;
                selectedModel.setEnabled( true );
                break;
            }
            else
                selectedModel.setEnabled( false );
        }
        // Unmarks the entries the first loop skipped after its break. If nothing matched, every
        // entry is already unmarked and index 0 is selected.
        for ( int i=selectedIndex+1; i<size; i++ )
        {
            selectedModel = (ListItemModel)this.getListItem(i);
            selectedModel.setEnabled( false );
        }
        setSelectedIndex(selectedIndex);
    }


    protected void featureInvoked(Feature feature, int orig_index)
    {
        super.featureInvoked(feature, orig_index);
    }


    /**
     * Provides static menus; subclass can override.
     *
     * @return Feature[]
     */
    protected Feature[] getFeatures()
    {
        return PreferencesFeatureSets.backSet;
    }

    /**
     * Stores the selected entry as the provisional value.
     */
    private void processSelect()
    {
        ListItemModel selectedItem = (ListItemModel)this.getSelectedEntry();
        if ( theItemProperty != null )
        {
            // Reads the provisional value if there is one, otherwise the persistent value, so
            // reselecting an already pending choice changes nothing.
            Object currentvalue = (theItemProperty.getProvisionalIF().hasProvisionalValue()) ?
                theItemProperty.getProvisionalIF().getProvisionalValue() :
                    theItemProperty.getPersistentValue();


            // backout if nothing change
            if ( selectedItem.getData().equals( currentvalue ) )
                return;

            ListItemModel theitemmodel;

            // The choice is only staged here; performDefaultAction commits it.
            theItemProperty.getProvisionalIF().setProvisionalValue(selectedItem.getData());

            // Unmarks every entry before marking the selected one, so exactly one entry is shown
            // as marked.
            for ( int i=0; i<this.getSize(); i++ )
            {
                theitemmodel = (ListItemModel)this.getListItem(i);
                theitemmodel.setEnabled( false );
            }
            selectedItem.setEnabled( true );
            this.notifyUpdateToView( 8 );
        }
    }

    /**
     * Action method invoked by synthesized feature for SELECT.
     */
    public void performDefaultAction()
    {
        ListItemModel selectedItem = (ListItemModel)this.getSelectedEntry();
        // Returns early when no entry is selected, since processSelect calls getData on the
        // selected entry without a null check.
        if ( selectedItem == null )
            return;

        processSelect();

        // In this case we must commit the property explicitly.
        if ( theItemProperty != null )
        {
            // processSelect returns without staging anything when the value has not changed, so
            // this check avoids a commit when nothing is pending.
            if ( theItemProperty.getProvisionalIF().hasProvisionalValue() )
            {
                theItemProperty.getProvisionalIF().commitProvisionalValue();
            }
        }
    }
}
