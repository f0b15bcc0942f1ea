/*
 * Mobile variant of the settings top menu. It chooses which entries appear from the device
 * settings restriction, and builds the submenu model for a chosen entry, wrapped in a full-screen
 * menu view.
 */
package cip.settingsmenu;

import cip.accessories.BluetoothMobileModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.setg.SettingsRestriction;
import cip.wlan.MobileWlanProfileListModel;

import java.util.ArrayList;
import java.util.List;

public class SettingsMobileMenuModel extends SettingsMenuModel{
	
	protected List prepareSettingsList() {
		int deviceSettingsRestriction = SettingsRestriction.getDeviceSettingsRestriction();
		List settingList = new ArrayList();
		
		// Restriction 0 gives an empty list, 2 gives only phone settings, and any other value
		// gives all five entries in display order.
		if (deviceSettingsRestriction == 0) {
			return settingList;
		}
		// restriction level 2 only shows the phone settings
		if (deviceSettingsRestriction == 2) {
			settingList.add(SettingsDataRepository.ITEM_PHONE_SETTINGS);
		}else {
			settingList.add(SettingsDataRepository.ITEM_PHONE_SETTINGS);
			settingList.add(SettingsDataRepository.ITEM_WIFI);
			settingList.add(SettingsDataRepository.ITEM_BT);	
			settingList.add(SettingsDataRepository.ITEM_ADMIN_SETTINGS);
			settingList.add(SettingsDataRepository.ITEM_PHONE_INFO_MOBILE);
		}
		
		
		return settingList;
	}

	protected SLComponentModel createChildModel(ListItemModel listItem) {
		SLMenuModel model = null;
		SLComponentModel result = null;
		// Items are matched by id; an unknown id is logged and null is returned without creating a
		// view.
		if (listItem.getId().equals("AdminSettings")) {
			model = new AdminSettingsModel();			
		} else if (listItem.getId().equals("UserPreferences")) {
			model = new UserPreferencesModel();
		} else if (listItem.getId().equals("PhoneInfo")) {
                    model = new PhoneInfoMobileModel();
		} else if (listItem.getId().equals("WifiConnection")) {
			model = new MobileWlanProfileListModel();
		} else if (listItem.getId().equals("Bluetooth")) {
            model = new BluetoothMobileModel();
        } else {
			TraceDefaults.notice(getClass().getName(), "?", "no matched item Id is " + listItem.getId());
			return result;
		}
		
		// A view is built only for a model that was actually created.
		new SLComponentView(model, new SLMenuFullDisplay(""));
		return model;
	}
}
