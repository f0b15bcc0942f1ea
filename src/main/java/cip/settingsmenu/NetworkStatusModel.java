/*
 * Builds a read-only list from the status values AbstractNetworkSettingModel provides, so every
 * row is plain text with no property bound to it. Rows follow a fixed order (mode, address, VLAN,
 * then DNS and TFTP servers), and each IPv4 or IPv6 group is kept or dropped by the address mode.
 */
package cip.settingsmenu;

import cip.comp.ListItemModel;
import cip.l10n.PhraseTags;

/**
 * The read-only network status page: addressing mode, addresses, VLAN, DNS and TFTP servers of
 * the active connection, as the status part of the touch network settings page shows them.
 */
public class NetworkStatusModel extends AbstractNetworkSettingModel
{
	final static String pageId = "SettingsNetworkStatus";

	public NetworkStatusModel()
	{
		super(pageId);
	}

	protected void initialize()
	{
		setTitle(PhraseTags.getPhraseText(8134));
		super.initialize();
	}

	/**
	 * An addressing mode of 1 hides the IPv4 rows and 0 hides the IPv6 rows.
	 */
	protected void createMenuItems()
	{
		// idx counts only rows actually added: mode 0 gives mode, IPv4 address, VLAN and five IPv4
		// servers (0 to 7); mode 1 gives mode, IPv6 address, VLAN and four IPv6 servers (0 to 6);
		// any other mode shows both groups (0 to 12).
		int idx = 0;
		ListItemModel entry;

		entry = new ListItemModel(0, "", idx++, PhraseTags.getPhraseText(8013), ipMode, null, true, false);
		theList.addLast(entry);

		if (ipAddressModeProp.getValue() != 1)
		{
			entry = new ListItemModel(0, "", idx++, PhraseTags.getPhraseText(4487), ipv4Addr, null, true, false);
			theList.addLast(entry);
		}
		if (ipAddressModeProp.getValue() != 0)
		{
			entry = new ListItemModel(0, "", idx++, PhraseTags.getPhraseText(974), ipv6Addr, null, true, false);
			theList.addLast(entry);
		}

		// The raw vlan value goes through getValueOfVlan before display, unlike the other rows,
		// which show their strings as they are.
		entry = new ListItemModel(0, "", idx++, PhraseTags.getPhraseText(8014), getValueOfVlan(vlan), null, true, false);
		theList.addLast(entry);

		if (ipAddressModeProp.getValue() != 1)
		{
			theList.addLast(new ListItemModel(0, "", idx++, PhraseTags.getPhraseText(8015), ipv4DNSAddr1, null, true, false));
			theList.addLast(new ListItemModel(0, "", idx++, PhraseTags.getPhraseText(8016), ipv4DNSAddr2, null, true, false));
			theList.addLast(new ListItemModel(0, "", idx++, PhraseTags.getPhraseText(8207), ipv4DNSAddr3, null, true, false));
			theList.addLast(new ListItemModel(0, "", idx++, PhraseTags.getPhraseText(206), ipv4TFTPAddr1, null, true, false));
			theList.addLast(new ListItemModel(0, "", idx++, PhraseTags.getPhraseText(562), ipv4TFTPAddr2, null, true, false));
		}
		if (ipAddressModeProp.getValue() != 0)
		{
			theList.addLast(new ListItemModel(0, "", idx++, PhraseTags.getPhraseText(8017), ipv6DNSAddr1, null, true, false));
			theList.addLast(new ListItemModel(0, "", idx++, PhraseTags.getPhraseText(8018), ipv6DNSAddr2, null, true, false));
			theList.addLast(new ListItemModel(0, "", idx++, PhraseTags.getPhraseText(981), ipv6TFTPAddr1, null, true, false));
			theList.addLast(new ListItemModel(0, "", idx++, PhraseTags.getPhraseText(982), ipv6TFTPAddr2, null, true, false));
		}
	}
}
