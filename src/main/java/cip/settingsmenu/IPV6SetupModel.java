/*
 * Builds the IPv6 settings page on top of EthernetSettingModel, titled with phrase 972.
 * createMenuItems first calls getRealTimePropValue and then reads the inherited address mode,
 * dhcpV6Enable and tftpV6Enable to choose which toggle and input rows to append. Each row gets the
 * next consecutive index from a single counter.
 */
package cip.settingsmenu;

import cip.comp.InputItemModel;
import cip.comp.ToggleListItemModel;
import cip.l10n.PhraseTags;
import cip.setg.EthernetSettingModel;

public class IPV6SetupModel extends EthernetSettingModel
{
	/**
	 * Page identifier passed to the superclass constructor together with the title.
	 */
	static final String pageId = "IPV6Setup";
	
	
	public IPV6SetupModel()
	{
		super(pageId, PhraseTags.getPhraseText(972));
	}
	
	
	
	/**
	 * Adds nothing of its own; all set-up is left to the superclass.
	 */
	protected void initialize()
	{
		super.initialize();
	}
	
	/**
	 * This method creates the toggle and input menu elements for the IPv6 settings
	 * and adds them to the menu element list. Nothing is added while the IP address
	 * mode is 0.
	 */
	protected void createMenuItems()
	{
		int itemIndex = 0;
		ToggleListItemModel toggleMenuItem = null;
		InputItemModel inputMenuItem = null;
		
		// Runs before any check below, so the mode, dhcpV6Enable and tftpV6Enable reads see
		// whatever state this call leaves.
		getRealTimePropValue();
		
		if(ipAddressModeProp.getValue() != 0)
		{
			// The DHCPv6 toggle is always the first row (index 0) whenever any rows are built.
			toggleMenuItem = createToggleItem("", itemIndex++, PhraseTags.getPhraseText(973), "", ipv6dhcpProp.getName(), true, true);
			theList.addLast(toggleMenuItem);
			
			// Manual branch: the toggle plus seven inputs take indexes 0 to 7, and the closing
			// toggle takes 8, so nine rows in all.
			if(false == dhcpV6Enable)
			{
				inputMenuItem = createInputItem("", itemIndex++, PhraseTags.getPhraseText(974), "", ipv6Prop.getName(),
						true, true, "ipv6");
				theList.addLast(inputMenuItem);				
				
				inputMenuItem = createInputItem("subprefix", itemIndex++, PhraseTags.getPhraseText(975), "", ipv6PrefixLenProp.getName(),
						true, true, "n");
				// The validation message is attached to the prefix-length property, which is the
				// only input here with type "n" rather than "ipv6".
				ipv6PrefixLenProp.setValidateError(PhraseTags.getPhraseText(988));
				theList.addLast(inputMenuItem);				
				
				inputMenuItem = createInputItem("", itemIndex++, PhraseTags.getPhraseText(8026), "", ipv6GWProp.getName(),
						true, true, "ipv6");
				theList.addLast(inputMenuItem);
				
				inputMenuItem = createInputItem("", itemIndex++, PhraseTags.getPhraseText(8017), "", ipv6DNS1Prop.getName(),
						true, true, "ipv6");
				theList.addLast(inputMenuItem);
				
				inputMenuItem = createInputItem("", itemIndex++, PhraseTags.getPhraseText(8018), "", ipv6DNS2Prop.getName(),
						true, true, "ipv6");
				theList.addLast(inputMenuItem);
				
				inputMenuItem = createInputItem("", itemIndex++, PhraseTags.getPhraseText(981), "", ipv6TFTP1Prop.getName(),
						true, true, "ipv6");
				theList.addLast(inputMenuItem);
				
				inputMenuItem = createInputItem("", itemIndex++, PhraseTags.getPhraseText(982), "", ipv6TFTP2Prop.getName(),
						true, true, "ipv6");
				theList.addLast(inputMenuItem);
				
			}
			else
			{
				// DHCP branch: this toggle takes index 1; with tftpV6Enable the two TFTP inputs
				// take 2 and 3 and the closing toggle takes 4 (five rows), otherwise the closing
				// toggle takes 2 (three rows).
				toggleMenuItem = createToggleItem("", itemIndex++, PhraseTags.getPhraseText(983), "", ipv6AltTFTPProp.getName(), true, true);
				theList.addLast(toggleMenuItem);	
				
				if(tftpV6Enable)
				{
					inputMenuItem = createInputItem("", itemIndex++, PhraseTags.getPhraseText(981), "", ipv6TFTP1Prop.getName(),
							true, true, "ipv6");
					theList.addLast(inputMenuItem);					
					
					inputMenuItem = createInputItem("", itemIndex++, PhraseTags.getPhraseText(982), "", ipv6TFTP2Prop.getName(),
							true, true, "ipv6");
					theList.addLast(inputMenuItem);					
				}
			}
			
			// Appended last on both branches, so it always follows the other rows.
			toggleMenuItem = createToggleItem("", itemIndex++, PhraseTags.getPhraseText(980), "", ipv6DHCPRelProp.getName(), true, true);
			theList.addLast(toggleMenuItem);
		}
		
	}
}
