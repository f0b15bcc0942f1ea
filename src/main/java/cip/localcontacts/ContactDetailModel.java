package cip.localcontacts;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.callui.CallUi;
import cip.comp.ComponentFeature;
import cip.comp.EditDialModel;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.dir.DialReservationIF;
import cip.dir.DialReservationProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;

/**
 * The model class for Single Contact Detail
 * 
 * The Detail menu shows the detail information of a contact and all of its
 * associated phone numbers.
 * 
 * A contact can have one work number, one home number and/or a mobile phone
 * number. The DN of one number is marked as the primary DN.
 * 
 */
public final class ContactDetailModel extends SLMenuModel implements
		DialReservationIF
{
	/** page id */
	static final String pageId = "SingleContactDetail";

	/** dail reservation object */
	protected DialReservationProxy dialerReservation;

	/** the full name */
    private String fullName;

	/** the primary DN */
    private String primaryNumber;

    /** the contact data object */
    private ContactsData data;

	/** check if the Edit Menu is opened */
	private boolean isModifyMenu = false;

	/** check if the favorite mode is on */
	private boolean favMode = false;
	/** the index number of favorite contact */
	private int favIndex = 0;

	/**
	 * The constructor
	 * 
	 * @param item
	 *            ContactItemModel which contains a Contact's data
	 */
	public ContactDetailModel(ContactItemModel item)
	{
		// Fields are copied from the list item once; later changes to the item do not reach this
		// model.
		super(pageId);
		this.fullName = item.getContactName();
		this.primaryNumber = item.getDn();
		this.data = item.getContactDataObj();
	}

	/**
	 * The constructor
	 * 
	 * @param data
	 *            ContactsData
	 */
	public ContactDetailModel(ContactsData data)
	{
		super(pageId);
        this.fullName = data.getFullName();
		this.primaryNumber = data.getPrimaryName();
        this.data = data;
	}

	/**
	 * The constructor for Favorite List
	 * 
	 * @param item
	 *            ContactItemModel
	 * @param mode
	 *            true for favorite mode
	 * @param favIndex
	 *            the index number of the Contact for favorite assignment
	 */
	public ContactDetailModel(ContactItemModel item, boolean mode, int favIndex)
	{
		super(pageId);
		this.fullName = item.getContactName();
		this.primaryNumber = item.getDn();
        this.data = item.getContactDataObj();
		this.favMode = mode;
		this.favIndex = favIndex;
	}

	/**
	 * Perform the initialization
	 */
	protected void initialize()
	{
		// Create the dial reservation first: dial() uses dialerReservation without a null check,
		// so it must exist before any key or softkey can reach dial().
		initDialerReservation();

		// title
		this.setTitle(PhraseTags.getPhraseText(4925));

		// subtitle
		this.setSubTitle(getFullName());

		this.setPrompt(this.buildPrompt());

		// initialize the menu list
		theList = getList();
        String workPhone = this.data.getWorkNumber();
        String homePhone = this.data.getHomeNumber();
        String mobilePhone = this.data.getMobileNumber();
		// Rows are added in a fixed order (work, home, mobile), and a null or empty number gets no
		// row. The count gives consecutive indexes over the rows that exist, so with no work
		// number the home row gets 0 and the mobile row gets 1.
		int count = 0;
        if ((workPhone != null) && workPhone.length() > 0)
        {
            // The row whose number equals primaryNumber gets label value "true" and right style 2;
            // every other row gets "" and 0. markPrimary applies the same pair. Matching is by
            // string, so two equal numbers are both marked.
            theList.addLast(new StandardItemModel.Builder()
                            .id("idWorkNumber")
                            .index(count++)
                            .label(PhraseTags.getPhraseText(8922))
                            .description(workPhone)
                            .labelValue((workPhone.equals(this.primaryNumber))? Boolean.valueOf(true).toString() : "")
                            .rightStyle(workPhone.equals(this.primaryNumber) ? 2 : 0)
                            .build());
		}
        if ((homePhone!= null) && homePhone.length() > 0)
        {
            theList.addLast(new StandardItemModel.Builder()
                            .id("idHomeNumber")
                            .index(count++)
                            .label(PhraseTags.getPhraseText(8924))
                            .description(homePhone)
                            .labelValue((homePhone.equals(this.primaryNumber))? Boolean.valueOf(true).toString() : "")
                            .rightStyle((homePhone.equals(this.primaryNumber)) ? 2 : 0)
                            .build());
		}
        if ((mobilePhone != null) && mobilePhone.length() > 0)
        {
            theList.addLast(new StandardItemModel.Builder()
                            .id("idMobileNumber")
                            .index(count++)
                            .label(PhraseTags.getPhraseText(8923))
                            .description(mobilePhone)
                            .labelValue((mobilePhone.equals(this.primaryNumber))? Boolean.valueOf(true).toString() : "")
                            .rightStyle((mobilePhone.equals(this.primaryNumber)) ? 2 : 0)
                            .build());
		}

		// A contact with no numbers leaves the selection unset, and getSelectedEntry() then has no
		// row to return.
		if (theList.get().size() > 0)
		{
			this.setSelectedIndex(0);
		}

		this.setDynamicFeatures(getFeatures());
	}

	/**
	 * Build prompt to display Company Name, Nick Name and Email address
	 * 
	 * @return String
	 */
	private String buildPrompt()
	{
		StringBuilder sb = new StringBuilder();
        String companyName = this.getCompany();
        String nickName = this.getNickName();
        String email = this.getEmail();

		if ((companyName != null) && (!companyName.isEmpty()))
		{
			sb.append(companyName);
		}
		if ((nickName != null) && (!nickName.isEmpty()))
		{
			if (sb.length() > 0)
			{
				sb.append("\n");
			}
			sb.append(nickName);
		}
		if ((email != null) && (!email.isEmpty()))
		{
			if (sb.length() > 0)
			{
				sb.append("\n");
			}
			sb.append(email);
		}

		return sb.toString();
	}

	protected void openMe()
	{
		super.openMe();
		// modifyContact sets this flag. When this page is opened again after the edit child, it
		// removes itself instead of showing the data it was built with.
		if (isModifyMenu)
		{
			removeMe();
		}
	}

	/**
	 * initialize the dial reservation.
	 */
	protected void initDialerReservation()
	{
		this.dialerReservation = new DialReservationProxy(this,
				this.getApplicationProxy());

		if (this.dialerReservation != null)
		{
			this.dialerReservation.initialize();

			// A paused reservation must be registered and resumed before it can dial.
			if (this.dialerReservation.isPaused())
			{
				this.dialerReservation.register();
				this.dialerReservation.resume();
			}

			// Start every detail page with an empty dial string.
			this.dialerReservation.setDialString("");
		}
	}

	/**
	 * 
	 * @return String full name
	 */
	public String getFullName()
	{
		return fullName;
	}

	/**
	 * @return Company name
	 */
	public String getCompany()
	{
        return this.data.getCompany();
	}

	/**
	 * 
	 * @return String Nick name
	 */
	public String getNickName()
	{
        return this.data.getNickName();
	}

	/**
	 * 
	 * @return String Email address
	 */
	public String getEmail()
	{
        return this.data.getEmail();
	}

	/**
	 * 
	 * @return String primary DN
	 */
	public String getPrimaryNumber()
	{
		return primaryNumber;
	}

	/**
	 * Dispose of the dial reservation
	 */
	protected void dispose()
	{
		// Release the reservation before the superclass dispose. Setting it to null makes a
		// repeated dispose do nothing.
		if (this.dialerReservation != null)
		{
			this.dialerReservation.dispose();
			this.dialerReservation = null;
		}

		super.dispose();
	}

	/**
	 * returns the initial set of features that are displayed under the cro.
	 * 
	 * @return Feature array
	 * 
	 */
	protected Feature[] getFeatures()
	{
		// Favorite mode only picks a number to assign, so it offers just Back and Assign.
		if (this.favMode)
		{
			Feature features[] = new Feature[2];
			features[0] = Features.createApplicationFeature(Features.BACK);
			features[1] = Features.createApplicationFeature(Features.ASSIGN);
			return features;
		}
		else
		{
			Feature features[] = new Feature[6];
			features[0] = Features.createApplicationFeature(Features.BACK);
			features[1] = Features.createApplicationFeature(Features.EDIT);
			features[2] = Features
					.createApplicationFeature(Features.MARK_PRIMARY);
			features[3] = Features
					.createApplicationFeature(Features.DIAL);
			features[4] = Features
					.createApplicationFeature(Features.EDIT_DIAL);
			features[5] = Features
					.createApplicationFeature(Features.DELETE);
			return features;
		}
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
		TraceDefaults.info(this.getClass().getName(), "?",
				"featureInvoked : " + feature.getData());

		// Cleared on every softkey, so only the Edit path, which sets it again, leaves it true
		// when this page is reopened.
		isModifyMenu = false;

		//
		// Only process features that we care about.
		//
		if (feature.getData().equals(Features.BACK))
		{
			if (favMode)
			{
				// In favorite mode Back abandons the whole assignment, not just this page.
				CancelProperty.cancel(true);
			}
			this.removeMe();
		}
		else if (feature.getData().equals(Features.EDIT))
		{
			modifyContact();
		}
		else if (feature.getData().equals(Features.DIAL))
		{
			dial();
		}
		else if (feature.getData().equals(Features.EDIT_DIAL))
		{
			editDial();
        }
		else if (feature.getData().equals(Features.DELETE))
		{
			confirmDelete();
		}
		else if (feature.getData().equals(Features.MARK_PRIMARY))
		{
			markPrimary();
		}
		else if (feature.getData().equals(Features.SELECT)
				|| feature.getData().equals(Features.ASSIGN))
		{
			// setFavorite also clears favMode and favIndex before the page closes.
			setFavorite();

			// remove this model
			this.removeMe();
		}
	}

	/**
	 * to set the selected number as favorite one
	 */
	private void setFavorite()
	{
		// The selected row's label is compared with the same phrase texts that initialize used as
		// row labels, and that decides which favorite slot is set. If no label matches, no slot is
		// set, but modify is still called.
		String des = ((ListItemModel) this.getSelectedEntry()).getLabel();

        // copy refers to the same object as data, so the setters change this.data itself, and
        // modify receives one object as both arguments.
        ContactsData copy = data;

		if (PhraseTags.getPhraseText(8922).equals(des))
		{
            copy.setWorkFavorite(this.favIndex);
		}
		else if (PhraseTags.getPhraseText(8924).equals(des))
		{
            copy.setHomeFavorite(this.favIndex);
		}
		else if (PhraseTags.getPhraseText(8923)
				.equals(des))
		{
            copy.setMobileFavorite(this.favIndex);
		}

        ContactDataManager.modify(this.data, copy);
        this.data = copy;
		favMode = false;
		this.favIndex = 0;
	}

	/**
	 * mark the number matching the given primary DN as primary and store the contact
	 * 
	 * @param contact ContactsData
	 * @param primary String
	 */
	private void setPrimaryNumber(ContactsData contact, String primary)
	{
		if (contact != null)
		{
            // Clear all three flags first so that at most one ends up set. The checks run in the
            // order work, home, mobile, so a number stored in two fields marks only the first. If
            // nothing matches, no number is primary and the contact is still stored.
            contact.setIsWPrimary(false);
            contact.setIsHPrimary(false);
            contact.setIsMPrimary(false);

            if (primary.equals(contact.getWorkNumber()))
            {
                contact.setIsWPrimary(true);
			}
            else if (primary.equals(contact.getHomeNumber()))
            {
                contact.setIsHPrimary(true);
			}
            else if (primary.equals(contact.getMobileNumber()))
            {
                contact.setIsMPrimary(true);
			}

			// update Contacts Data
            ContactDataManager.add(contact);
		}
	}

	/**
	 * mark the primary DN
	 */
	private void markPrimary()
	{
		StandardItemModel item = (StandardItemModel) this.getSelectedEntry();
		if (item == null)
		{
			return;
		}
		// The row description holds the number text, which becomes the new primary DN.
		this.primaryNumber = item.getDesc();
        this.setPrimaryNumber(this.data, this.primaryNumber);

		// Re-mark every row against the new primary with the same label value and style pair used
		// in initialize, then redraw the whole menu.
		for (int i = 0; i < this.getList().get().size(); i++)
		{
			StandardItemModel curItem = (StandardItemModel) this.getList()
					.get().get(i);
			boolean isMark = curItem.getDesc().equals(this.primaryNumber);
            curItem.setLabelValue((isMark) ? Boolean.valueOf(true).toString() : "");
            curItem.setRightStyle((isMark) ? 2 : 0);
		}

		updateWholeMenu();
	}

	/**
	 * Called when a navigation feature is invoked.
	 * 
	 * @param feature
	 *            Feature
	 * @param key
	 *            int SoftKey identifier
	 */
	protected void invokeNavigationFeature(Feature feature, int key)
	{
		// SELECT assigns the favorite in favorite mode and dials the selected number otherwise.
		// Other navigation keys keep the default behaviour.
		if (((NavigationFeature) feature).getKey() == NavigationKey.SELECT)
		{
			// assign sub menu
			if (this.favMode)
			{
				setFavorite();

				// remove this model
				this.removeMe();
			}
			else
			{
				dial();
			}
		}
		else
		{
			super.invokeNavigationFeature(feature, key);
		}
	}

	@Override
	protected SLComponentModel createChildModel(ListItemModel selection)
	{
		// List selection creates no child page; SELECT is handled in invokeNavigationFeature.
		return null;
	}

	/**
	 * called when the user press green dial key
	 */
	public void greenDial()
	{
		// The green key never dials while a number is being picked for a favorite.
		if (this.favMode)
		{
			return;
		}

		dial();
	}

	/**
	 * dial out the selected DN
	 */
	private void dial()
	{
		//Use Call Model interface to get the call line index.
		int index = CallUi.getCallUIModel().getLineIndexToDialWith();

		StandardItemModel item = (StandardItemModel) this.getSelectedEntry();

		// There is no selected row when the contact has no numbers, and then nothing is dialed.
		if (item != null)
		{
            String phone = item.getDesc();
            this.dialerReservation.dialEnblocOnLine(index, phone);
		}
	}

	/**
	 * open the edit dial menu
	 */
	private void editDial()
	{
		// to retrieve the selected DN
		StandardItemModel item = (StandardItemModel) this.getSelectedEntry();
		if (item == null)
		{
			return;
		}
		// The edit dial page starts prefilled with the selected number.
		String phone = item.getDesc();

		// user input menu for edit dial
        ComponentFeature feature=new ComponentFeature(PhraseTags.getPhraseText(3996), true, 1, null);
        feature.setTitle(PhraseTags.getPhraseText(3996));
		EditDialModel model = new EditDialModel(feature, phone);
        SLFullDisplay display = new SLFullDisplay("");
		@SuppressWarnings("unused")
        SLComponentView view = new SLComponentView(model, display);

		// add child model
		this.addChild(model);

		this.openChild(model.getName());
	}

	/**
	 * ask the user to confirm deletion
	 */
	private void confirmDelete()
	{
		String title = PhraseTags.getPhraseText(4389);
		String prompt = PhraseTags.getPhraseText(1173);

		// Cancel softkey
        SLAlertModel model = new SLAlertModel(title, prompt)
        {
            @Override
            protected Feature[] getFeatures()
            {
                Feature[] features = new Feature[2];
                features[0] = Features.createApplicationFeature(Features.CANCEL);
                features[0].setMode(0);

                features[1] = Features.createApplicationFeature(Features.DELETE);

                return features;
            }
    
            @Override
            protected void featureInvoked(Feature feature, int key)
            {
                // close the alert on Cancel, delete the contact on Delete
                if (feature.getData().equals(Features.CANCEL))
                {
                    removeMe();
                }
                else if (feature.getData().equals(Features.DELETE))
                {
                    deleteContact();
                }
            }
        };

		SLFullDisplay display = new SLFullDisplay("");
		// render component
        SLComponentView view = new SLComponentView(model, display);
		view.setModel(model);

		this.addChild(model);
		this.openChild(model.getName());
	}

	/**
	 * delete the contact once user choose the Delete softkey
	 */
	private void deleteContact()
	{
        // After deletion, data is null, so this model must not be opened or used again; getCompany
        // and the other accessors would dereference null.
        ContactDataManager.deleteRecord(this.data);

		fullName = "";
		primaryNumber = "";
        data = null;

		this.removeAllElements();
		this.removeMe();

		// update the localList
		this.notifyUpdateToView(8);
	}

	/**
	 * open the ContactInputModel for Edit menu
	 */
	private void modifyContact()
	{
		String mode = PhraseTags.getPhraseText(8913);
		ContactInputModel model = new ContactInputModel(this.data, mode);
		SLFullDisplay display = new SLFullDisplay("");
        SLComponentView view = new SLComponentView(model, display);
		// Set so that openMe removes this page when control returns to it after editing.
		this.isModifyMenu = true;

		model.setView(view);
		// add child model
		this.addChild(model);

		this.openChild(model.getName());
	}

	@Override
	public void callBusy()
	{
		// A busy line or a call error closes only this page, while a completed call closes the
		// whole application.
		this.removeMe();
	}

	@Override
	public void callComplete()
	{
		this.getApplicationProxy().requestCloseApp(
			IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
	}

	@Override
	public void callError()
	{
		this.removeMe();
	}

	@Override
	public void emptyStrDialed()
	{
	}

	@Override
	public InterfaceProxy subscribe(MessageFamily family, MessageSink callback)
	{
		// Subscriptions for the dial reservation are passed through to the application proxy.
		return this.getApplicationProxy().subscribe(family, callback);
	}

	@Override
	public void unsubscribe(InterfaceProxy interfaceProxy)
	{
		this.getApplicationProxy().unsubscribe(interfaceProxy);
	}
}
