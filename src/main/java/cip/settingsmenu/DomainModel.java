/*
 * Builds a one-item page holding the domain name input, bound by name to domainNameProp from
 * EthernetSettingModel.
 */
package cip.settingsmenu;

import cip.comp.InputItemModel;
import cip.l10n.PhraseTags;
import cip.setg.EthernetSettingModel;

/**
 * Settings page for the domain name. The name can be entered only while DHCP is off for IPv4 or
 * for IPv6, as on the Ethernet page.
 */
public class DomainModel extends EthernetSettingModel
{
	static final String pageId = "Domain";


	public DomainModel()
	{
		super(pageId, PhraseTags.getPhraseText(203));
	}



	protected void initialize()
	{
		super.initialize();
	}

	protected void createMenuItems()
	{
		int itemIndex = 0;

		// Refreshes dhcpEnable and dhcpV6Enable, which decide whether the name is editable.
		getRealTimePropValue();

		// Editable when either DHCP flag is off: dhcpEnable true with dhcpV6Enable false gives
		// true, and only both on gives false.
		boolean editable = (!dhcpEnable || !dhcpV6Enable);
		InputItemModel inputMenuItem = createInputItem("domain", itemIndex++, PhraseTags.getPhraseText(203), "",
				domainNameProp.getName(), editable, true, "a");
		theList.addLast(inputMenuItem);
	}
}
