/*
 * Builds the IPv4 settings list from the properties and flags of EthernetSettingModel each time
 * createMenuItems runs. After refreshing the live values it appends a DHCP toggle, then either the
 * full set of manual address inputs or the alternate TFTP toggle with its optional server inputs,
 * and finally the DHCP release toggle. Each row is bound by property name.
 */
package cip.settingsmenu;

import cip.comp.InputItemModel;
import cip.comp.ToggleListItemModel;
import cip.l10n.PhraseTags;
import cip.setg.EthernetSettingModel;

/**
 * Settings page for IPv4, the counterpart of IPV6SetupModel. Which items it shows depends on the
 * IP address mode, the DHCP flag and the alternate TFTP flag, so the list has to be rebuilt
 * whenever one of these changes.
 */
public class IPV4SetupModel extends EthernetSettingModel
{
	static final String pageId = "IPV4Setup";


	public IPV4SetupModel()
	{
		super(pageId, PhraseTags.getPhraseText(971));
	}



	protected void initialize()
	{
		super.initialize();
	}

	/**
	 * This method creates the toggle and input menu elements for the IPv4 settings
	 * and adds them to the menu element list. Nothing is added while the IP address
	 * mode is 1 (IPv6 only).
	 */
	protected void createMenuItems()
	{
		// Counts rows as they are appended, so indices stay contiguous whatever branch runs: DHCP
		// off gives 0 to 9 (toggle, eight inputs, release toggle), DHCP on with tftpEnable false
		// gives 0 to 2, and with tftpEnable true gives 0 to 4.
		int itemIndex = 0;
		ToggleListItemModel toggleMenuItem = null;
		InputItemModel inputMenuItem = null;

		// Refreshes ipAddressModeProp, dhcpEnable and tftpEnable, which the checks below read.
		getRealTimePropValue();

		// Every mode value other than 1 counts as IPv4 in use, so an unexpected mode value still
		// shows the rows.
		if(ipAddressModeProp.getValue() != 1)
		{
			// The DHCP toggle comes first in both branches, so it always takes index 0.
			toggleMenuItem = createToggleItem("", itemIndex++, PhraseTags.getPhraseText(481), "", ipv4dhcpProp.getName(), true, true);
			theList.addLast(toggleMenuItem);

			// With DHCP off, every address field is entered by hand, including both TFTP
			// servers.
			if(false == dhcpEnable)
			{
				inputMenuItem = createInputItem("", itemIndex++, PhraseTags.getPhraseText(204), "", ipv4Prop.getName(),
						true, true, "ipv4");
				theList.addLast(inputMenuItem);

				inputMenuItem = createInputItem("", itemIndex++, PhraseTags.getPhraseText(205), "", ipv4SubNetMaskProp.getName(),
						true, true, "ipv4");
				theList.addLast(inputMenuItem);

				inputMenuItem = createInputItem("", itemIndex++, PhraseTags.getPhraseText(8025), "", ipv4GWProp.getName(),
						true, true, "ipv4");
				theList.addLast(inputMenuItem);

				inputMenuItem = createInputItem("", itemIndex++, PhraseTags.getPhraseText(8015), "", ipv4DNS1Prop.getName(),
						true, true, "ipv4");
				theList.addLast(inputMenuItem);

				inputMenuItem = createInputItem("", itemIndex++, PhraseTags.getPhraseText(8016), "", ipv4DNS2Prop.getName(),
						true, true, "ipv4");
				theList.addLast(inputMenuItem);

				inputMenuItem = createInputItem("", itemIndex++, PhraseTags.getPhraseText(8207), "", ipv4DNS3Prop.getName(),
						true, true, "ipv4");
				theList.addLast(inputMenuItem);

				inputMenuItem = createInputItem("", itemIndex++, PhraseTags.getPhraseText(206), "", ipv4TFTP1Prop.getName(),
						true, true, "ipv4");
				theList.addLast(inputMenuItem);

				inputMenuItem = createInputItem("", itemIndex++, PhraseTags.getPhraseText(562), "", ipv4TFTP2Prop.getName(),
						true, true, "ipv4");
				theList.addLast(inputMenuItem);
			}
			else
			{
				// With DHCP on, only the alternate TFTP toggle is shown, and the two TFTP server
				// inputs appear only while tftpEnable is set.
				toggleMenuItem = createToggleItem("", itemIndex++, PhraseTags.getPhraseText(483), "", ipv4AltTFTPProp.getName(), true, true);
				theList.addLast(toggleMenuItem);

				// These are the same TFTP inputs as in the manual branch, with the same phrases
				// and properties, so both branches edit ipv4TFTP1Prop and ipv4TFTP2Prop.
				if(tftpEnable)
				{
					inputMenuItem = createInputItem("", itemIndex++, PhraseTags.getPhraseText(206), "", ipv4TFTP1Prop.getName(),
							true, true, "ipv4");
					theList.addLast(inputMenuItem);

					inputMenuItem = createInputItem("", itemIndex++, PhraseTags.getPhraseText(562), "", ipv4TFTP2Prop.getName(),
							true, true, "ipv4");
					theList.addLast(inputMenuItem);
				}
			}

			// The last item in every mode that uses IPv4.
			toggleMenuItem = createToggleItem("", itemIndex++, PhraseTags.getPhraseText(482), "", ipv4DHCPRelProp.getName(), true, true);
			theList.addLast(toggleMenuItem);
		}

	}
}
