/*
 * Builds an 802.1X settings page on top of the properties and list that EthernetSettingModel
 * shares. createMenuItems refreshes the real-time values, adds the toggle bound to deviceAuthProp,
 * and appends the two read-only status rows only while that property is true.
 */
package cip.settingsmenu;

import cip.comp.ListItemModel;
import cip.l10n.PhraseTags;
import cip.setg.EthernetSettingModel;

/**
 * Settings page for 802.1X authentication of the wired port: the on/off toggle (editable when
 * the EAP authentication is user controlled) and, while it is on, the transaction state and EAP
 * method the security service reports.
 */
public class Auth802Model extends EthernetSettingModel
{
	static final String pageId = "Auth802";


	public Auth802Model()
	{
		super(pageId, PhraseTags.getPhraseText(8034));
	}



	protected void initialize()
	{
		super.initialize();
	}

	protected void createMenuItems()
	{
		int itemIndex = 0;
		ListItemModel item;

		// transactionState and eapProtocol hold what the last updateInfo read from the security
		// service.
		getRealTimePropValue();

		// itemIndex counts only the rows actually added, so the two status rows take indices 1 and
		// 2 when they are shown.
		item = createListItem(18, "", itemIndex++, PhraseTags.getPhraseText(8034), "",
				deviceAuthProp.getName(), protocolProp.getValue() == EAP_AUTHENTICATION_USER_CONTROLLED, true);
		theList.addLast(item);

		if (deviceAuthProp.getValue())
		{
			item = createListItem(0, "", itemIndex++, PhraseTags.getPhraseText(912), transactionState, null, true, false);
			theList.addLast(item);

			item = createListItem(0, "", itemIndex++, PhraseTags.getPhraseText(1237), eapProtocol, null, true, false);
			theList.addLast(item);
		}
	}
}
