/*
 * Shows the phone sounds settings menu: four rows open sub-pages, and two rows only display a
 * value label. createChildModel maps the row ids to their sub-page models and gives each one a
 * full-display view. getFeatures picks the soft keys from the selected row, and featureInvoked
 * routes SELECT to the default action and BACK to closing the page. The property listener
 * callbacks do nothing.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.prefs.RingMenuModel;
import cip.props.IPropertyListener;
import cip.props.Property;

public class PhoneSoundsModel extends SLMenuModel implements IPropertyListener {
    protected static final String pageId = "PhoneSettingsSounds";
    
    public PhoneSoundsModel() {
        super(PhoneSoundsModel.pageId);
        // The title is set at construction rather than in initialize.
        this.setTitle(PhraseTags.getPhraseText(8692));
    }
	
    /**
     * The label value is compared by reference to the phrase texts: a row showing phrase 474 gets
     * the off set, one showing phrase 472 the on set, a next-page row the select set, and no
     * selection or anything else only back.
     */
    protected Feature[] getFeatures() {
    	ListItemModel li = (ListItemModel) getSelectedEntry();
    	if(li != null) {
    		String labelValue = li.getLabelValue();
    		if (labelValue == PhraseTags.getPhraseText(474)) {
    			return MenuFeatureSets.offFeatureSet;
    		} else if(labelValue == PhraseTags.getPhraseText(472)) {
                return MenuFeatureSets.onFeatureSet;
            } else if(li.getNextPage() == true) {
            	return MenuFeatureSets.selectFeatureSet;
            }          
    	}	
        return MenuFeatureSets.backFeatureSet;
    }
    
    /**
     * inx numbers the rows 0 to 5 in insertion order.
     */
    protected void initialize() {
    	int inx = 0;
        theList = getList();
        theList.addLast(new StandardItemModel.Builder()
            .id("SoundsVibrate")
            .index(inx++)
            .label(PhraseTags.getPhraseText(8759))
            .nextPage(true)
            .rightStyle(6)
            .build());
        theList.addLast(new StandardItemModel.Builder()
            .id("AudioOutput")
            .index(inx++)
            .label(PhraseTags.getPhraseText(8760))
            .description("")
            .nextPage(true)
            .rightStyle(6)
            .build());
        theList.addLast(new StandardItemModel.Builder()
            .id("Ringtone")
            .index(inx++)
            .label(PhraseTags.getPhraseText(8761))
            .description("")
            .nextPage(true)
            .rightStyle(6)
            .build());
        theList.addLast(new StandardItemModel.Builder()
            .id("HeadsetSidetone")
            .index(inx++)
            .label(PhraseTags.getPhraseText(8762))
            .description("")
            .nextPage(true)
            .rightStyle(6)
            .build());
        // These last two rows have no id or next page and start with the phrase 474 label value,
        // so getFeatures offers the off set for them.
        theList.addLast(new StandardItemModel.Builder()
            .index(inx++)
            .label(PhraseTags.getPhraseText(8763))
            .labelValue(PhraseTags.getPhraseText(474))
            .rightStyle(4)
            .build());
        theList.addLast(new StandardItemModel.Builder()
            .index(inx++)
            .label(PhraseTags.getPhraseText(8764))
            .labelValue(PhraseTags.getPhraseText(474))
            .rightStyle(4)
            .build());

        // Soft keys are computed from whichever row is selected at this point.
        setDynamicFeatures(getFeatures());
    }

    protected void dispose(){
        super.dispose();
    }	
	
    protected void featureInvoked(Feature feature, int index){
    	if (feature.getData().equals(Features.SELECT)){
    		performDefaultAction();
    	}
        else if (feature.getData().equals(Features.BACK)) {
        	removeMe();
    	} 
        else {
        	super.featureInvoked(feature,index);
        }
    }
    
    /**
     * Returns null, after a warning trace, for an id it does not know, and null when no row is
     * given.
     */
    protected SLComponentModel createChildModel(ListItemModel li) {
        SLComponentModel child = null;
        if (li != null) {
            String id = li.getId();
            if(id.equals("SoundsVibrate")) {
                child = new VibrateModel();
            } else if(id.equals("HeadsetSidetone")) {
                child = new HeadsetSidetoneModel();
            } else if(id.equals("AudioOutput")) {
                child = new RingerPTTOutputModel();
            } else if(id.equals("Ringtone")) {
                child = new RingMenuModel();
            } else {
                String s = "unkown item, id is " + id;
                TraceDefaults.warn(getClass().getName(), "?", s);
            }        
            if (null != child) {
                // Every child gets a full-display menu view before it is returned.
                child.setView(new SLComponentView(child, new SLMenuFullDisplay("")));
            }
        }
        return child;
    }
    
	@Override
	public void propertyAdded(Property p) {
	}

	@Override
	public void propertyChanged(Property p) {
	}

	@Override
	public void propertyRemoved(Property p) {
	}

}
