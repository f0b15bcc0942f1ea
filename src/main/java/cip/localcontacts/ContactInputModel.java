package cip.localcontacts;

import cip.app.Feature;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The Input Model for "Add A Contact" and "Edit A Contact" it display a group
 * of menu entries that the user can input data, such as first name, last name,
 * work phone etc.
 * 
 */
public final class ContactInputModel extends SLMenuModel
{
	/** the page id */
    static final String pageId = "ContactInputFields";

    /**
     * These positions must match the order in which initialize adds the items, with cnt starting
     * at 0. addContact reads each field by these indexes.
     */
    private static int FIRSTNAME  = 0;
	private static int LASTNAME   = 1;
	private static int NICKNAME   = 2;
	private static int COMPANY    = 3;
	private static int WNUMBER    = 4;
	private static int HNUMBER    = 5;
	private static int MNUMBER    = 6;
	private static int EMAIL      = 7;

	/** label to display error message */
	private String errormsg = "";

	/** The Object to store the Old Contact Data */
	private ContactsData oldData = null;

	/** The backspace feature */
	protected Feature bkspFeature;

	/** The Recent Number*/
	private String recentNumber = "";

	/**
	 * Constructor for Add Contact menu
	 * 
	 * @param title
	 *            String
	 */
	public ContactInputModel(String title)
	{
		super(pageId);
		this.bkspFeature = Features.createBackspaceFeature();
		// Adding starts from an empty contact, so modify compares the new data with a blank
		// record.
		oldData = new ContactsData();
		this.setTitle(title);
	}

	/**
	 * Constructor for Add Contact menu
	 * 
	 * @param title
	 *            String
	 * @param recentNumber
	 *            remote party number
	 */
	public ContactInputModel(String title, String recentNumber, ContactsData oldData)
	{
		super(pageId);
		this.bkspFeature = Features.createBackspaceFeature();
        
        // A null oldData is replaced by an empty contact so initialize and addContact can read it.
        if(oldData != null)
        {
            this.oldData = oldData;
        }
        else
        {
            this.oldData = new ContactsData();
        }
		this.setTitle(title);
		this.recentNumber = recentNumber;
	}

	/**
	 * Constructor for Edit Contact Menu
	 * 
	 * @param oldData Old ContactsData
	 * @param title String
	 */
	public ContactInputModel(ContactsData oldData, String title)
	{
		super(pageId);
		this.bkspFeature = Features.createBackspaceFeature();
		// Editing keeps the caller's object as oldData, and it is passed to modify as the record
		// being replaced.
		this.oldData = oldData;
		this.setTitle(title);
	}

	/**
	 * perform the initialization which builds a menu.
	 */
	protected void initialize()
	{
		int cnt = 0;
		List subList = new DoublyLinkedList();
		InputItemModel curItem = null;

		/* FIRST NAME */
		curItem = createInputItem("firstName", cnt++, PhraseTags
				.getPhraseText(8914), this.oldData
				.getFirstName(), null, true, true, "a");

		curItem.setData(this.oldData.getFirstName());
		subList.add(curItem);

		/* LAST NAME */
		curItem = createInputItem("lastName", cnt++, PhraseTags
				.getPhraseText(8915), this.oldData
				.getLastName(), null, true, false, "a");
		curItem.setData(this.oldData.getLastName());
		subList.add(curItem);

		/* NICK NAME */
		curItem = createInputItem("nickName", cnt++, PhraseTags
				.getPhraseText(8916), this.oldData
				.getNickName(), null, true, false, "a");
		curItem.setData(this.oldData.getNickName());
		subList.add(curItem);

		/* COMPANY NAME */
		curItem = createInputItem("companyName", cnt++, PhraseTags
				.getPhraseText(8917), this.oldData
				.getEmail(), null, true, false, "a");
		curItem.setData(this.oldData.getCompany());
		subList.add(curItem);

		// Each number row's index is remembered so the selection can move to the row that received
		// recentNumber.
		int workIndex = cnt;
		/* WORK NUMBER */
		curItem = createInputItem("workNumber", cnt++, PhraseTags
				.getPhraseText(8922), this.oldData
				.getWorkNumber(), null, true, false, "t");
		// recentNumber replaces the stored number only in the row chosen by the number type: 0 for
		// work, 1 for home, 2 for mobile. For example, type 1 with recent "1234" fills the home
		// row and selects index 5.
		if ((recentNumber != null) && (recentNumber.length() > 0)
				&& (ContactNumberTypeProperty.getType() == 0))
		{
			curItem.setData(recentNumber);
		}
		else
		{ 
			curItem.setData(this.oldData.getWorkNumber());
		}
		subList.add(curItem);

		int homeIndex = cnt;
		/* HOME PHONE */
		curItem = createInputItem("homeNumber", cnt++, PhraseTags
				.getPhraseText(8924), this.oldData
				.getHomeNumber(), null, true, false, "t");
		if ((recentNumber != null) && (recentNumber.length() > 0)
				&& (ContactNumberTypeProperty.getType() == 1))
		{
			curItem.setData(recentNumber);
		}
		else
		{
			curItem.setData(this.oldData.getHomeNumber());
		}
		subList.add(curItem);

		int mobileIndex = cnt;
		/* MOBILE PHONE */
		curItem = createInputItem("mobileNumber", cnt++, PhraseTags
				.getPhraseText(8923), this.oldData
				.getMobileNumber(), null, true, false, "t");
		if ((recentNumber != null) && (recentNumber.length() > 0)
				&& (ContactNumberTypeProperty.getType() == 2))
		{
			curItem.setData(recentNumber);
		}
		else
		{
			curItem.setData(this.oldData.getMobileNumber());
		}
		subList.add(curItem);

		/* EMAIL */
		curItem = createInputItem("emailAddr", cnt++, PhraseTags
				.getPhraseText(8919), this.oldData
				.getEmail(), null, true, false, "a");
		curItem.setData(this.oldData.getEmail());
		subList.add(curItem);

		this.setMenuItems(subList);

		//
        // Reset the highlight to the number field that received the recent number
		//
        if ((recentNumber != null) && (recentNumber.length() > 0))
        {
            if (ContactNumberTypeProperty.getType() == 0)
            {
                this.setSelectedIndex(workIndex);
            }
            else if (ContactNumberTypeProperty.getType() == 1)
            {
                this.setSelectedIndex(homeIndex);
            }
            else if (ContactNumberTypeProperty.getType() == 2)
            {
                this.setSelectedIndex(mobileIndex);
            }
            else
            {
                this.setSelectedIndex(0);
            }
        }
        else
        {
            this.setSelectedIndex(0);
        }
		this.setDynamicFeatures(getFeatures());

	}

	/**
	 * Invoked when a navigation feature is selected.
	 * 
	 * @param feature
	 *            Feature
	 * @param key
	 *            softkey Map
	 */
	protected void invokeNavigationFeature(Feature feature, int key)
	{
		// The superclass moves the selection first, and input mode is then entered on the newly
		// selected entry. The cast relies on every row being an InputItemModel, as initialize
		// builds them.
		super.invokeNavigationFeature(feature, key);

		NavigationKey navKey = ((NavigationFeature) feature).getKey();
		//
		// Determine which navigation key was pressed
		//
		if (navKey == NavigationKey.UP || navKey == NavigationKey.DOWN)
		{
			SLInputProxy.getInstance(this.getApplicationProxy().getAppName())
				.enterInputMode((InputItemModel) this.getSelectedEntry(),
					this, this.getApplicationProxy());
		}
	}

	/**
	 * returns the initial set of features that are displayed under the cro.
	 */
	protected Feature[] getFeatures()
	{
		Feature features[] = new Feature[3];

		// The same backspace object is returned each time, so inputTextChanged can enable or
		// disable the softkey being shown.
		features[0] = this.bkspFeature;
		features[1] = Features.createApplicationFeature(Features.SAVE);
		features[2] = Features.createApplicationFeature(Features.CANCEL);

		return features;
	}

	/**
	 * called when a feature softkey is invoked
	 * 
	 * @param feature
	 *            Feature
	 * @param key
	 *            int SoftKey identifier
	 */
	protected void featureInvoked(Feature feature, int key)
	{
		//
		// Only process features that we care about.
		//
		if (feature.getData().equals(Features.BKSP))
		{
			backspace();
		}
		else if (feature.getData().equals(Features.CANCEL))
		{
			cancel();
		}
		else if (feature.getData().equals(Features.SAVE))
		{
			addContact();
		}
		else
		{
			//
			// Pass remaining features onto parent.
			//
			super.featureInvoked(feature, key);
		}
	}

	/**
	 * return to Contacts Menu
	 */
	protected void cancel()
	{
		// cancel the current operation
		CancelProperty.cancel(true);

		this.removeMe();
	}

	/**
	 * soke label update
	 * 
	 * @param labelStr
	 *            - Label string
	 */
	public void inputTextChanged(String labelStr)
	{
		boolean mode = false;

		// Backspace is enabled only while the edited text is non-empty.
		if (labelStr.length() > 0)
		{
			mode = true;
		}

		bkspFeature.setEnabled(mode);
	}

	/**
	 * save the contact data from the input fields
	 */
	private void addContact()
	{
		ContactsData newData = new ContactsData();

		TraceDefaults.info(this.getClass().getName(), "?",
				"addContact(): Entering addContact...");
        // Fields are read by fixed position; a null value becomes "", and text is trimmed, so "
        // Ann " is stored as "Ann".
        ListItemModel curItem = (ListItemModel) theList.get().get(FIRSTNAME);
        String firstName = curItem.getData() == null ? "" : curItem.getData().toString().trim();
        newData.setFirstName(firstName);

        curItem = (ListItemModel) theList.get().get(LASTNAME);
        String lastName = curItem.getData() == null ? "" : curItem.getData().toString().trim();
        newData.setLastName(lastName);

        curItem = (ListItemModel) theList.get().get(NICKNAME);
        String nickName = curItem.getData() == null ? "" : curItem.getData().toString().trim();
        newData.setNickName(nickName);

        curItem = (ListItemModel) theList.get().get(COMPANY);
        String companyName = curItem.getData() == null ? "" : curItem.getData().toString().trim();
        newData.setCompany(companyName);

        curItem = (ListItemModel) theList.get().get(WNUMBER);
        String workPhone = curItem.getData() == null ? "" : curItem.getData().toString().trim();
        newData.setWorkNumber(workPhone);

        curItem = (ListItemModel) theList.get().get(HNUMBER);
        String homePhone = curItem.getData() == null ? "" : curItem.getData().toString().trim();
        newData.setHomeNumber(homePhone);

        curItem = (ListItemModel) theList.get().get(MNUMBER);
        String mobilePhone = curItem.getData() == null ? "" : curItem.getData().toString().trim();
        newData.setMobileNumber(mobilePhone);

        curItem = (ListItemModel) theList.get().get(EMAIL);
        String emailAddr = curItem.getData() == null ? "" : curItem.getData().toString().trim();
        newData.setEmail(emailAddr);

		TraceDefaults.debug(this.getClass().getName(), "?",
				"addContact(): New Contact Data..." + newData.printContact());
        TraceDefaults.debug(this.getClass().getName(), "?",
				"Alex addContact(): Old Contact Data..." + oldData.printContact());

		// The form has no fields for primary flags or favorite slots, so they are carried over
		// from the old record.
		if (oldData != null)
		{
			newData.setIsWPrimary(oldData.isWPrimary());
			newData.setIsHPrimary(oldData.isHPrimary());
			newData.setIsMPrimary(oldData.isMPrimary());
            newData.setMobileFavorite(oldData.getMobileFavorite());
            newData.setHomeFavorite(oldData.getHomeFavorite());
            newData.setWorkFavorite(oldData.getWorkFavorite());
		}

		// 0 means saved, and -8, -9 and -10 each show their own message. Any other code leaves the
		// form open with no message.
		int rc = ContactDataManager.modify(oldData, newData);

        TraceDefaults.notice(this.getClass().getName(), "addContact", "rc:" + rc);

		if (rc == 0)
		{
			// After a save, oldData becomes the saved data, so a second Save replaces this record
			// rather than the original one.
			this.update(newData);

			// A form opened from a recent number shows the saved contact as a child page;
			// childRemoved then closes this form as well.
			if (recentNumber != null && recentNumber.length() > 0)
			{
				// add a new add contact detail model
				ContactDetailModel dModel = new ContactDetailModel(newData);
				@SuppressWarnings("unused")
                SLComponentView view = new SLComponentView(dModel,new SLFullDisplay(""));
				this.addChild(dModel);

				this.openChild(dModel.getName());
			}
			else
			{
				this.removeMe();
			}
		}
		else if (rc == -8)
		{
			errormsg = PhraseTags.getPhraseText(4781);
			displayMessage();
		}
		else if (rc == -9)
		{
			errormsg = PhraseTags.getPhraseText(8935);
			displayMessage();

		}
		else if (rc == -10)
		{
			errormsg = PhraseTags.getPhraseText(3924);
			displayMessage();
		}
	}

	/**
	 * update the Old Data with the input fields
	 * 
	 * @param data
	 *            ContactsData
	 */
	private void update(ContactsData data)
	{
		oldData = data;
	}

	/**
	 * display error message
	 */
	private void displayMessage()
	{
		// Each error starts a new Timer. The task first runs at once and then every 1 ms; the 30th
		// run cancels the timer, so the prompt is set on runs 1 to 29, from the timer's thread.
		Timer timer = new Timer();
		TimerTask task = new TimerTask()
		{
			private int count = 0;

			public void run()
			{
				count++;

				// stop after 30 runs
				if (count >= 30)
				{
					timer.cancel();
				}
				else
				{
					ContactInputModel.this.setPrompt(errormsg);
				}
			}
		};

		// Sets a timer that repeatedly shows the error message in the prompt
		timer.schedule(task, 0, 1);
	}

	@Override
	public void childRemoved(String childName)
	{
		// With a recent number, closing the child detail page also closes this form.
		if ((recentNumber != null) && (recentNumber.length() > 0))
		{
			this.removeMe();
		}
		else
		{
			super.childRemoved(childName);
		}
	}

	/**
	 * Called when an item is selected. An input model has been selected. This
	 * will be called whenever an item is selected, but this creates a new model
	 * which doesn't fight with other models for disposal.
	 * 
	 * @param item
	 *            The selected item.
	 */
	protected void onItemSelected(ListItemModel item)
	{
		// Only input items can enter input mode; null and other items are ignored.
		if (item == null || !(item instanceof InputItemModel))
		{
			return;
		}

		SLInputProxy.getInstance(this.getApplicationProxy().getAppName())
			.enterInputMode((InputItemModel) item, this,
				this.getApplicationProxy());
	}
}
