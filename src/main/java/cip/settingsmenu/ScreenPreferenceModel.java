/*
 * Builds the screen preferences menu and opens the matching settings page when an entry is chosen.
 * initialize reads the background image access property, then fills the list with either the
 * mobile layout or the standard layout depending on the device, and then publishes the select
 * feature set. createChildModel maps the chosen entry id to a child page and attaches a full menu
 * display view to it. refreshMobileList rebuilds the mobile list so that a changed font size
 * description shows.
 */
package cip.settingsmenu;

import cip.accessibility.FontSizeMenuModel;
import cip.app.Feature;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.l10n.PhraseTags;
import cip.prefs.AppearanceMenuModel;
import cip.prefs.BrightnessMenuModel;
import cip.props.BooleanProperty;
import cip.props.FontSizeProperty;
import cip.setg.SettingsRestriction;
import cip.sys.SystemManager;

/**
 * Creates menu items for Screen Preferences Menus
 * 1. Brightness Setting
 * 2. Font Size (mobile devices)
 * 3. Wall Paper 
 */

public class ScreenPreferenceModel extends SLMenuModel  {
	
    protected static final String pageId = "ScreenPreferences";
	BooleanProperty bgImgProp = null;
    
    public ScreenPreferenceModel() {
    	super(pageId);
    	setTitle(PhraseTags.getPhraseText(645));
	}
    
    protected Feature[] getFeatures(){
    	return MenuFeatureSets.selectFeatureSet;
    }
	
	protected void initialize() {
		// Stored for createChildModel, which checks its value each time the WallPaper entry is
		// chosen. It must be read before any entry can be selected.
		bgImgProp = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.backgroundimageaccess");
		if(DeviceOtherCapabilities.isMobileDevice()){
			createMobileMenuItems();
		}else{
			createMenuItems();
		}
		setDynamicFeatures(getFeatures());
	}
	
	/**
	 * Builds the mobile list again, so a value changed on a page below shows.
	 */
	public void refreshMobileList() {
		removeAllElements();
		createMobileMenuItems();
		notifyUpdateToView(9);
	}

	private void createMobileMenuItems(){
		int menuIndex=0;
		int config = SettingsRestriction.getDeviceSettingsRestriction();
		FontSizeProperty fontSize =(FontSizeProperty) SystemManager.getPropertyManager().getProperty ("device.accessibility.fontsize");
		theList = getList();
		// A restriction level of 2 lists WallPaper alone at index 0. Any other level lists
		// Brightness, FontSize and WallPaper at indexes 0, 1 and 2.
		if(config==2){
			theList.addLast(new StandardItemModel.Builder()
							.id("WallPaper")
							.index(menuIndex++)
							.label(PhraseTags.getPhraseText(8006))
							.nextPage(true)
							.rightStyle(6)
							.build());
		}else{
			theList.addLast(new StandardItemModel.Builder()
							.id("Brightness")
							.index(menuIndex++)
							.label(PhraseTags.getPhraseText(664))
							.nextPage(true)
							.rightStyle(6)
							.build());
			// The description is derived from the current font size value when the item is built,
			// so it only changes when the list is rebuilt.
			theList.addLast(new StandardItemModel.Builder()
							.id("FontSize")
							.index(menuIndex++)
							.label(PhraseTags.getPhraseText(3897))
							.description(fontSize.getFontSizeLabel(fontSize.getValue()))
							.nextPage(true)
							.rightStyle(6)
							.build());
			theList.addLast(new StandardItemModel.Builder()
							.id("WallPaper")
							.index(menuIndex++)
							.label(PhraseTags.getPhraseText(8006))
							.nextPage(true)
							.rightStyle(6)
							.build());
		}
	}

	private void createMenuItems(){
		int index = 0;
		theList = getList();
		theList.addLast(new ListItemModel(  1,
											"Brightness",
											index++,
											PhraseTags.getPhraseText(664),
											"",
											null,
											true,
											false,
											null,
                                            0, true ));
		// In the standard layout, Brightness is always index 0. WallPaper is added at index 1 only
		// on colour-capable devices, and FontSize is never offered.
		if(DeviceOtherCapabilities.supportsColor()){
			theList.addLast(new ListItemModel(  1,
												"WallPaper",
												index++,
												PhraseTags.getPhraseText(8006),
												"",
												null,
												true,
												false,
												null,
                                                0, true ));
		}
	}
	
    protected SLComponentModel createChildModel(ListItemModel selectedEntry) {
		SLComponentModel nextChild = null;
        if (selectedEntry.getId().equals("Brightness")) {
            nextChild = new BrightnessMenuModel();
        } else if (selectedEntry.getId().equals("WallPaper")) {
        	// The wallpaper entry opens the appearance menu only while the background image access
        	// property is true. Otherwise it opens a no content page titled like the entry.
        	if(bgImgProp.getValue()){
        		nextChild = new AppearanceMenuModel();
        	}else{
        		nextChild = new SLNoContentModel(PhraseTags.getPhraseText(8006),
        										PhraseTags.getPhraseText(8279),
        										"appearance");
        	}
            
    	} else if (selectedEntry.getId().equals("FontSize")) {
            nextChild = new FontSizeMenuModel();
    	}
    	
        // An id not matched above leaves nextChild null, so no view is attached and null is
        // returned.
        if (nextChild != null) {
            nextChild.setView(new SLComponentView (nextChild, new SLMenuFullDisplay("")));
        }
        return nextChild;
	}
}
