/*
 * Builds and drives the network connection settings page, which has two layouts. The touch layout
 * lists each address, DNS, TFTP and VLAN value inline. The key layout instead lists sub-pages for
 * Wi-Fi, IPv4, IPv6, domain and VLAN. The value of ipAddressModeProp decides which address
 * families appear: 1 hides the IPv4 rows, 0 hides the IPv6 rows, and any other value shows both.
 * On the key layout the selected Wi-Fi row gets its own on/off soft keys, and invoking them
 * rewrites that row in place. Toggling VPN on or changing credentials registers this model with
 * the shared Vpn instance, and dispose clears that registration when VPN is supported.
 */
package cip.settingsmenu;

import cip.accessibility.VF_Service;
import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.TouchFeature;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceNetworkCapabilities;
import cip.comp.ButtonToggleListItemModel;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.ui.DeviceUI;
import cip.userio.TouchEvent;
import cip.vpn.Vpn;
import cip.wlan.WlanUtil;

public class NetworkSettingModel extends AbstractNetworkSettingModel
{
	final static String pageId="NetworkConnection";
	/**
	 * Credential-change soft key, created once in the constructor. It is handed to the VPN row
	 * only when the credential item is editable, and its label is what voice feedback checks when
	 * the key is touched.
	 */
	private ApplicationFeature CredentialsSK;

	public NetworkSettingModel()
	{
		super(pageId);

		CredentialsSK = Features.createApplicationFeature(Features.VPN_CREDENTIALS_SK);
	}

	protected void initialize()
	{
		super.initialize();

		if (DeviceUI.isTouchUILayout())
		{
			setTitle(PhraseTags.getPhraseText(8008));
		}
		else
		{
			setTitle(PhraseTags.getPhraseText(3594));
		}
		// The prompt is set only on WLAN-capable devices, and it needs both the wifiEnabled flag
		// and the platform Wi-Fi state to be on; if either is off, the alternate phrase is chosen.
		if (DeviceNetworkCapabilities.supportsWlan())
		{
			if (wifiEnabled && WlanUtil.isWiFiEnabled())
			{
				setPrompt(PhraseTags.getPhraseText(8020));
			}
			else
			{
				setPrompt(PhraseTags.getPhraseText(8021));
			}
		}
		notifyUpdateToView(2);

		notifyUpdateToView(4);
	}

	protected void dispose()
	{
		// The model is registered with the Vpn singleton during VPN toggling and credential
		// changes, so it is unregistered here before the base dispose runs, leaving the Vpn
		// instance without a reference to this page.
		if (DeviceNetworkCapabilities.supportVpn())
		{
			Vpn.getInstance().setSettingsModel(null);
		}

		super.dispose();

	}

	protected void createMenuItems()
	{
		// idx goes up once per added row, so indices run consecutively in insertion order and a
		// skipped row leaves no gap. For example, on the touch layout with Wi-Fi off and no VPN,
		// Ethernet gets 0, the type-30 row gets 1 and the IP mode row gets 2.
		int idx = 0;
		ListItemModel entry;
		if (DeviceUI.isTouchUILayout())
		{
			// This is the same three-part Wi-Fi test as the prompt in initialize, with WLAN
			// support checked first.
			if (DeviceNetworkCapabilities.supportsWlan() && wifiEnabled && WlanUtil.isWiFiEnabled())
			{
				entry = new IconListItemModel(
						15,
						"WifiConnection",
						idx++,
						PhraseTags.getPhraseText(8012),
						wlanLabelDisplay,
						null,
						"wifi",
						true);
				theList.addLast(entry);
			}
			entry = 
				new IconListItemModel(
					15,
					"Ethernet",
					idx++,
					PhraseTags.getPhraseText(3594),
					"",
					null,
					"ethernet",
					true);
			theList.addLast(entry);


			// The VPN row exists only when VPN is configured. Its credential soft key is null
			// unless isChangeCredentialItemEditable allows it. The toggle is bound to
			// vpnClientModeProperty, so performDefaultAction can flip it through the type-29
			// branch.
			if (Vpn.isVpnConfigured())
			{
				ApplicationFeature credentials = null;

				if (isChangeCredentialItemEditable())
				{
					credentials = CredentialsSK;
				}
				entry = new ButtonToggleListItemModel(
									29,
										"",
									idx++,
									PhraseTags.getPhraseText(1133),
										"",
									credentials,
									vpnClientModeProperty,
									"vpn",
									isVpnToggleItemEditable(),
									false);
				theList.addLast(entry);
			}
			entry = new ListItemModel(30, "", idx++,
					PhraseTags.getPhraseText(357), "", null, true, false);
			theList.addLast(entry);
			 
			
			entry = new ListItemModel(0, "", idx++,
					PhraseTags.getPhraseText(8013), ipMode, null, true, false);
			theList.addLast(entry);

			// Mode 1 skips the IPv4 address and mode 0 skips the IPv6 address. For example, mode 0
			// gives only the IPv4 row, and a mode of 2 shows both rows.
			if (ipAddressModeProp.getValue() != 1)
			{
				entry = new ListItemModel(0, "", idx++,
						PhraseTags.getPhraseText(4487), ipv4Addr, null, true, false);
				theList.addLast(entry);
			}
			 
			
			if (ipAddressModeProp.getValue() != 0)
			{
				entry = new ListItemModel(0, "", idx++,
						PhraseTags.getPhraseText(974), ipv6Addr, null, true, false);
				theList.addLast(entry);
			}


			entry = new ListItemModel(0, "", idx++,
					PhraseTags.getPhraseText(8014), getValueOfVlan(vlan), null, true, false);
			theList.addLast(entry);

			// The three IPv4 DNS rows and two TFTP rows follow the same mode rule as the IPv4
			// address, but they come after the VLAN row.
			if (ipAddressModeProp.getValue() != 1){
				entry = new ListItemModel(0, "", idx++,
						PhraseTags.getPhraseText(8015), ipv4DNSAddr1, null, true, false);
				theList.addLast(entry);
	
				entry = new ListItemModel(0, "", idx++,
						PhraseTags.getPhraseText(8016), ipv4DNSAddr2, null, true, false);
				theList.addLast(entry);
				
				entry = new ListItemModel(0, "", idx++,
						PhraseTags.getPhraseText(8207), ipv4DNSAddr3, null, true, false);
				theList.addLast(entry);
				
				entry = new ListItemModel(0, "", idx++,
						PhraseTags.getPhraseText(206), ipv4TFTPAddr1, null, true, false);
				theList.addLast(entry);
	
				entry = new ListItemModel(0, "", idx++,
						PhraseTags.getPhraseText(562), ipv4TFTPAddr2, null, true, false);
				theList.addLast(entry);

			}

			// IPv6 has two DNS rows and two TFTP rows, shown under the same rule as the IPv6
			// address.
			if (ipAddressModeProp.getValue() != 0)
			{
				entry = new ListItemModel(0, "", idx++,
						PhraseTags.getPhraseText(8017), ipv6DNSAddr1, null, true, false);
				theList.addLast(entry);

				entry = new ListItemModel(0, "", idx++,
						PhraseTags.getPhraseText(8018), ipv6DNSAddr2, null, true, false);
				theList.addLast(entry);

				entry = new ListItemModel(0, "", idx++,
						PhraseTags.getPhraseText(981), ipv6TFTPAddr1, null, true, false);
				theList.addLast(entry);

				entry = new ListItemModel(0, "", idx++,
						PhraseTags.getPhraseText(982), ipv6TFTPAddr2, null, true, false);
				theList.addLast(entry);
			}
		}
		else
		{
			// Both branches build the Wi-Fi row with the same type and label. Only the id
			// ("WifiConnection" versus empty) and the last flag differ, and the local Wi-Fi state
			// picks between them.
			if (DeviceNetworkCapabilities.supportsWlan() && wifiEnabled && WlanUtil.isWiFiEnabled())
			{
				if (WlanUtil.isLocalWifiOn())
				{
					entry = new ListItemModel(
						1,
						"WifiConnection",
						idx++,
						PhraseTags.getPhraseText(8012),
						getWIFILabelName(),
						null,
						true,
						false,
						null,
						0,
						true);

				}
				else
				{
					entry = new ListItemModel(
						1,
						"",
						idx++,
						PhraseTags.getPhraseText(8012),
						getWIFILabelName(),
						null,
						true,
						false,
						null,
						0,
						false);
				}
				theList.addLast(entry);
			}

			// The same mode rule picks the IPv4 and IPv6 setup rows, while the Domain and VLAN
			// rows are always added.
			if (ipAddressModeProp.getValue() != 1)
			{
				entry = new ListItemModel(
					1,
					"IPV4Setup",
					idx++,
					PhraseTags.getPhraseText(971),
					"",
					null,
					true,
					false, 
					null,
					0,
					true);
				theList.addLast(entry);
			}
			
			if (ipAddressModeProp.getValue() != 0)
			{
				entry = new ListItemModel(
					1,
					"IPV6Setup",
					idx++,
					PhraseTags.getPhraseText(972),
					"",
					null,
					true,
					false,
					null,
					0,
					true);
				theList.addLast(entry);
			}

			entry = new ListItemModel(
				1,
				"Domain",
				idx++,
				PhraseTags.getPhraseText(4135),
				"",
				null,
				true,
				false,
				null,
				0,
				true);
			theList.addLast(entry);

			entry = new ListItemModel(
				1,
				"VLAN",
				idx++,
				PhraseTags.getPhraseText(8014),
				"",
				null,
				true,
				false,
				null,
				0,
				true);
			theList.addLast(entry);
		}

	}

	/**
	 * A key-layout device without WLAN skips the base value read entirely.
	 */
	void getValue()
	{
		if ((DeviceUI.isTouchUILayout() || DeviceNetworkCapabilities.supportsWlan()))
		{
			super.getValue();
		}
	}

	private String getWIFILabelName()
	{
		if (WlanUtil.isLocalWifiOn())
		{
			return PhraseTags.getPhraseText(5523);
		}
		else
		{
			return PhraseTags.getPhraseText(5524);
		}
	}

	/**
	 * Slots left null carry no feature, and slot 0 is always null. With Wi-Fi on, the set is
	 * SELECT, OFF and BACK in slots 1 to 3. With Wi-Fi off, slot 1 is also empty, leaving ON and
	 * BACK.
	 */
	private static Feature[] createOnOffFeatureSet(boolean wifiOn)
	{
		Feature[] featureSet = new Feature[4];
		if (wifiOn)
		{
			featureSet[1] = Features.createApplicationFeature(Features.SELECT);			
			featureSet[2] = Features.createApplicationFeature(Features.OFF);
			featureSet[3] = Features.createApplicationFeature(Features.BACK);
		}
		else
		{
			featureSet[2] = Features.createApplicationFeature(Features.ON);
			featureSet[3] = Features.createApplicationFeature(Features.BACK);
		}

		return featureSet;
	}

	public Feature[] getFeatures()
	{
		// On the key layout, the Wi-Fi row is recognised by comparing its label with the Wi-Fi
		// phrase, so getSelectedEntry must return a non-null ListItemModel here.
		if ((!DeviceUI.isTouchUILayout()) && ((ListItemModel)getSelectedEntry()).getLabel().equals(PhraseTags.getPhraseText(8012)))
		{
			return createOnOffFeatureSet(WlanUtil.isLocalWifiOn());
		}
		return super.getFeatures();
	}

	/**
	 * ON and OFF first change the local Wi-Fi state and then patch the selected row instead of
	 * rebuilding the list. The label is reread through getWIFILabelName, so it shows the new
	 * state. Features are recomputed afterwards, so the soft keys swap between the on and off
	 * sets. Any other feature goes to the base class.
	 */
	protected void featureInvoked(Feature feature, int index)
	{
		if (feature.getData().equals(Features.ON))
		{
			WlanUtil.setLocalWifiState(true);			
			Object selected = getSelectedEntry();
			if (selected != null && (selected instanceof ListItemModel))
			{
				((ListItemModel)selected).setNextPage(true);
				((ListItemModel)selected).setLabelValue(getWIFILabelName());
				((ListItemModel)selected).setId("WifiConnection");

				((ListItemModel)selected).setType(1);

				notifyUpdateToView(8);
				setDynamicFeatures(getFeatures());				
			}
		}
		else if (feature.getData().equals(Features.OFF))
		{
			WlanUtil.setLocalWifiState(false);
			Object selected = getSelectedEntry();
			if (selected != null && (selected instanceof ListItemModel))
			{
				((ListItemModel)selected).setNextPage(false);
				((ListItemModel)selected).setLabelValue(getWIFILabelName());
				((ListItemModel)selected).setId("");
				((ListItemModel)selected).setType(0);
				notifyUpdateToView(8);
				setDynamicFeatures(getFeatures());
			}
			
		}
		else
		{
			super.featureInvoked(feature, index);
		}
	}

	 
	/**
	 * Refreshes the prompt with the same rule as initialize and recomputes the dynamic features.
	 * When needRefreshVF is set, it announces the window information once and then clears the
	 * flag, so later updates do not announce again.
	 */
	public void updateInfo()
	{
		super.updateInfo();
		
		if (DeviceNetworkCapabilities.supportsWlan())
		{
			if (wifiEnabled && WlanUtil.isWiFiEnabled())
			{
				setPrompt(PhraseTags.getPhraseText(8020));
			}
			else
			{
				setPrompt(PhraseTags.getPhraseText(8021));
			}
		}
		
		notifyUpdateToView(4);
		setDynamicFeatures(getFeatures());
		
		if (needRefreshVF)
		{
			announceWindowInformation(); // update the menu item VF information
			needRefreshVF = false;
		}
	}

	/**
	 * Types 18, 3 and 29 are treated as toggles, and 29 is the VPN row type built in
	 * createMenuItems. Their BooleanProperty is inverted. For "device.vpn.mode", the Vpn
	 * registration and UI state update happen before the new value is written. Such an item
	 * without a BooleanProperty does nothing.
	 */
	public void performDefaultAction()
	{
		ListItemModel item = (ListItemModel)getSelectedEntry();
		if (item != null && (item.getType() == 18 || item.getType() == 3 || item.getType() == 29))
		{
			if (item.getProperty() instanceof BooleanProperty)
			{
				BooleanProperty property = (BooleanProperty) item.getProperty();
				boolean newValue = !property.getValue();

				if (property.getName().equals("device.vpn.mode"))
				{					
					if (newValue)
					{				
						Vpn.getInstance().setSettingsModel(this);
						Vpn.updateVpnUIState(9);
					}
					else
					{
						Vpn.getInstance().setSettingsModel(null);
					}
				}
				
				property.setValue(newValue);
			}
		}
		else
		{
			super.performDefaultAction();
		}
	}

	 
	/**
	 * Only a touch with target 1 and widget type 10 is handled here; any other touch is passed to
	 * the base class.
	 */
	protected void invokeTouchFeature(TouchFeature feature, int index)
	{
		boolean success = false;
		TouchEvent touchEvent = feature.getTouchEvent();
		// soft key touched inside a list item
		if (touchEvent.getTarget() == 1)
		{
			if (touchEvent.getWidgetType() == 10)
			{
				success = true;
				invokeListItemSoftKey(touchEvent.getFeatureId());
			}
		}
		

		if (!success)
		{
			super.invokeTouchFeature(feature, index);
		}
	}
	/**
	 * Does nothing on devices without touch input, and only the VPN credentials key is recognised.
	 * If voice feedback consumes the touch, the credential change does not start, so that touch
	 * only speaks the key.
	 */
	private void invokeListItemSoftKey(String featureId)
	{
		
		if (!DeviceInputCapabilities.supportsTouch())
		{
			return;
		}
		
		if (Features.VPN_CREDENTIALS_SK.getSkFeatureId().equals(featureId))
		{
			if (doVFOnListItemSoftKey(CredentialsSK))
			{
				return;
			}
			else
			{
				invokeVPNChangeCredential();
			}
			
		}
		
	}

	/**
	 * Editability is checked again before acting. isChangingCredential is set before the model
	 * registers with Vpn and pushes UI state 3.
	 */
	private void invokeVPNChangeCredential()
	{
		if (!isChangeCredentialItemEditable())
		{
			return;
		}
		Vpn.isChangingCredential = true;
		Vpn.getInstance().setSettingsModel(this);
		Vpn.updateVpnUIState(3);
	}

    
	/**
	 * Returns true only when the voice feedback service is enabled and accepts the feature's
	 * label; otherwise it returns false.
	 */
	private boolean doVFOnListItemSoftKey(Feature feature)
	{
		
		if (VF_Service.isEnabled())
		{
			if (VF_Service.check_key_voice_feedback(feature.getLabel()))
			{
				return true;
			}
			
		}
		 
		return false;
	}
}
