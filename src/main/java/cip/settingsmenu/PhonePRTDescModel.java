/*
 * Shows a pick list of problem descriptions for a problem report and hands the chosen one back to
 * the parent PhonePRTModel. initRPTDesc fills a list of localized labels and a map from ids "1" to
 * "12" to fixed English descriptions, then updateDescList turns each label into a row whose id is
 * its position plus one. Choosing a row passes both the label and the mapped description to the
 * parent and closes this page. On mobile devices the rows and soft keys use a simpler layout
 * without the checkmark.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhonePRTDescModel extends SLMenuModel {
    static final String pageId = "ProblemDescription";
    /**
     * Rebuilt on each getFeatures call; on non-mobile devices slots 0 and 2 are left empty.
     */
    Feature[] featureSet;
    List rptDescList=new ArrayList();
    Map  rptDescMap=new HashMap();
    public PhonePRTDescModel() {
        super(PhonePRTDescModel.pageId);
    }

    protected void initialize() {
        theList = getList();
        setTitle(PhraseTags.getPhraseText(5023));
        initRPTDesc();
        
        setDynamicFeatures(getFeatures());
    }
    
    /**
     * The selected row's id must be one of the map keys, since the mapped description is converted
     * with toString, and the parent must be a PhonePRTModel.
     */
    public void performDefaultAction(){
        ListItemModel li=(ListItemModel)getSelectedEntry();
    	((PhonePRTModel)getParent()).setProblemDescription(li.getLabel(),rptDescMap.get(li.getId()).toString());
    	this.removeMe();
    }
    
    
    protected void  featureInvoked(Feature feature, int indedx) {
    	
    	if (feature.getData().equals(Features.CANCEL)) {
    		removeMe();
    	}
        else {
        	super.featureInvoked(feature,indedx);
        }
    }

    /**
     * Mobile devices get only BACK, others get SELECT in slot 1 and BACK in slot 3.
     */
    protected Feature[] getFeatures(){
        if ( DeviceOtherCapabilities.isMobileDevice() ) {

            featureSet= new Feature[1];
            featureSet[0] = Features.createApplicationFeature(Features.BACK);
        }
        else {
            featureSet= new Feature[4];
            featureSet[0] = null;
            featureSet[1] = Features.createApplicationFeature(Features.SELECT, 0);
            featureSet[1].setEnabled(true);
            featureSet[2] = null;
            featureSet[3] = Features.createApplicationFeature(Features.BACK);

        }

    	return featureSet;
    }

    /**
     * Shows a checkmark when the parent's current description equals the English text mapped to
     * this row's id, e.g. index 2 matches "Network connection failure".
     */
    private String getIcon(int index){
    	String icon="";
    	String value=((PhonePRTModel)getParent()).problemDescription;
    	if(value!=null&&value.equals(rptDescMap.get(String.valueOf(index))))icon="checkmark";
    	return icon;
    }
    
	private void updateDescList() {
		for (int i = 0; i < rptDescList.size(); i++) {
			if ( DeviceOtherCapabilities.isMobileDevice() ) {
				theList.addLast(new StandardItemModel.Builder()
				.index(i)
				.id(String.valueOf(i+1))
				.label((String) rptDescList.get(i))
				.rightStyle(7)
				.build());
			}
			else {
				IconListItemModel itemModel = new IconListItemModel(
						32, 
						String.valueOf(i+1), 
						i, 
						(String) rptDescList.get(i),
						"",
						null,
						this.getIcon(i+1));
				itemModel.setTypeAccessibility(2);
				theList.addLast(itemModel);
			}
		}
	}
	
	private void initRPTDesc() {
		// Both collections are filled only while empty, so calling initRPTDesc again does not
		// duplicate entries, though updateDescList still appends rows.
		if (rptDescList.size() == 0) {
			rptDescList.add(PhraseTags.getPhraseText(5028));
			rptDescList.add(PhraseTags.getPhraseText(5029));
			rptDescList.add(PhraseTags.getPhraseText(5030));
			rptDescList.add(PhraseTags.getPhraseText(5031));
			rptDescList.add(PhraseTags.getPhraseText(5032));
			rptDescList.add(PhraseTags.getPhraseText(5033));
			rptDescList.add(PhraseTags.getPhraseText(5034));
			rptDescList.add(PhraseTags.getPhraseText(5035));
			rptDescList.add(PhraseTags.getPhraseText(5036));
			rptDescList.add(PhraseTags.getPhraseText(5037));
			rptDescList.add(PhraseTags.getPhraseText(5038));
			rptDescList.add(PhraseTags.getPhraseText(5039));
		}
		
		if (rptDescMap.size() == 0) {
			rptDescMap.put("1", "Phone disconnect or reboot");
			rptDescMap.put("2", "Network connection failure");
			rptDescMap.put("3", "Phone registration failure");
			
			rptDescMap.put("4", "Failed to place a call");
			rptDescMap.put("5", "Cannot answer a call");
			rptDescMap.put("6", "Call features do not work");			
			rptDescMap.put("7", "Poor audio/video quality");
			rptDescMap.put("8", "One-way audio/video");
			rptDescMap.put("9", "No audio/video");
			rptDescMap.put("10","Slow UI response");
			rptDescMap.put("11", "UI display error");
			rptDescMap.put("12", "Other");
		}
		
		updateDescList();	
	
	}
	
	@Override
	protected boolean canInvokeBySelect(ListItemModel lim) {
		// Only the non-mobile IconListItemModel rows, created with type 32, can be invoked by
		// select.
		return (lim.getType()==32)?true:false;
	}	
}
