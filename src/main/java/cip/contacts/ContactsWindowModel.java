package cip.contacts;

import cip.accessories.TraceDefaults;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.comp.ComponentFeature;
import cip.comp.ContactsDetailsFullDisplay;
import cip.comp.ContactsDetailsModel;
import cip.comp.EditDialModel;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.comp.SLTaskModel;
import cip.dir.DialReservationIF;
import cip.dir.DialReservationProxy;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.metrics.NativeMetrics;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.util.StringEnum;

/**
 * Model for the contacts search window.
 */
public class ContactsWindowModel extends SLComponentModel implements DialReservationIF, QtContactsListener {

    /**
     * Page id
     */
    private static final String PAGE_ID = "ContactsWindow";

    /**
     * The title string
     */
    private static final String TITLE = "Contacts Search";


    /**
     * Allowed maximum characters to be entered in Input field box.
     */
    private static final int ALLOWED_MAX_CHARS = 32;

    /**
     * SoftKeys
     */
    private ContactsSoftKeys softKeys;

    /**
     * Soft key Handler
     */
    private ContactsSoftKeyHandler softKeyHandler;

    /**
     * Navigation Handler
     */
    private ContactsNavigatorHandler navigatorHandler;

    /**
     * Details of the selected contact
     */
    private String selectedName;
    /**
     * These start as "" because getFeatureSet reads phoneNumber.length() before setPhoneNumber is
     * first called.
     */
    private String phoneNumber = "";
    private String secondaryPhoneNumber = "";
    private String primaryEmail = "";
    /**
     * Stays null until setDialStringAndName is called. It is also passed to the details display
     * and used by the remove favorite confirmation.
     */
    private String dialS;


    /**
     * Created in initialize, not in the constructor. The lifecycle methods check for null, but
     * dispose does not.
     */
    protected DialReservationProxy dialerReservation;

    @Override
    protected void resumeMe() {
        // Re-registers and resumes the dialer only when no child model is open. Otherwise the
        // reservation is left as it is.
        if (!hasChildren()) {
            if (dialerReservation != null) {
                dialerReservation.register();
                dialerReservation.resume();
            }
        }
        super.resumeMe();
    }

    @Override
    protected void dispose() {
	// Requires that initialize ran. Nulling the field afterwards makes later pause or resume calls
	// skip the reservation.
	dialerReservation.dispose();
	dialerReservation = null;
        super.dispose();
    }

    @Override
    protected void pauseMe() {
        /* release the dialer */
        if (dialerReservation != null) {
            // The reservation is paused on every pause, while resume depends on the checks in
            // resumeMe and activate.
            dialerReservation.pause();
        }

        super.pauseMe();
    }

    /**
     * Creates a new instance of ContactsWindowModel
     */
    public ContactsWindowModel() {
	super(PAGE_ID);
        // The soft keys must exist before initialize, because getFeatures reads them there.
        softKeys = new ContactsSoftKeys(this);
        softKeyHandler = new ContactsSoftKeyHandler(this);
	navigatorHandler = new ContactsNavigatorHandler(this);
    }

    /**
     * Resumes the dialer reservation on activation if it was paused.
     */
    @Override
    protected void activate() {
        super.activate();

        // Only a paused reservation is registered and resumed again, so an active one is not
        // registered twice.
        if (dialerReservation != null && dialerReservation.isPaused()) {
            dialerReservation.register();
            dialerReservation.resume();
        }
    }


    /**
     * Initialize non-static data.
     */
    @Override
    protected void initialize() {

        dialerReservation = new DialReservationProxy(this,
                                                     getApplicationProxy());
        // The reservation is initialized before the input field is created.
        dialerReservation.initialize();

        inputField = new InputItemModel(
                TITLE, 0,
                KateProperty.KATE_SEARCH,
                null);

        // Input is limited to 32 characters.
        inputField.setAllowedMaxChars(ALLOWED_MAX_CHARS);
        setFocusElement("INPUT_FIELD");
        // The input box set ignores dialS and phoneNumber, so their unset values are harmless
        // here.
        setDynamicFeatures(getFeatures());
    }

    /**
     * Enters input mode for the input field.
     */
    @Override
    protected void activated(final int reason) {
        super.activated(reason);

        debug("activated entry=" + reason);

        SLTaskModel.ApplicationProxy appProxy = getApplicationProxy();
        // Each activation puts the input field back into input mode, with this window as listener.
        SLInputProxy.getInstance(appProxy.getAppName()).enterInputMode(
                getInputField(), this, appProxy);
    }
    /**
     * Sets the dial string and name
     */

    @Override
    public void setDialStringAndName(String dialS, String name) {
        // The reservation and the local copy are updated together. The local dial string drives
        // the softkey choice and the remove favorite text.
        dialerReservation.setDialString(dialS);
        this.selectedName = name;
        this.dialS = dialS;
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        dialerReservation.setPhoneNumber(phoneNumber);
	this.phoneNumber = phoneNumber;
    }
    @Override
     public void setSecondaryPhoneNumber(String secondaryPhoneNumber) {
        dialerReservation.setSecondaryPhoneNumber(secondaryPhoneNumber);
	this.secondaryPhoneNumber = secondaryPhoneNumber;
    }
    @Override
    public void setPrimaryEmail(String primaryEmail) {
        this.primaryEmail = primaryEmail;
    }


    /**
     * Update soft keys.
     */
    @Override
    public void updateSoftkeys(int status) {
        // status should be one of the ContactsSoftKeys modes; any other value leaves no softkeys.
        setDynamicFeatures(softKeys.getFeatureSet(status, dialS, phoneNumber));
    }


    /**
     * Dial this string en bloc.
     */
    @Override
    public void dialFromContactsList(String strDialed) {
        dialerReservation.dialEnbloc(strDialed);
    }


    /**
     * Invokes the feature related to a click on the soft labels
     * @param feature Associated with the pressed key.
     * @param reason Reason for actuation.
     */
    @Override
    protected void featureInvoked(final Feature feature, final int reason) {
        debug("featureInvoked feature=" + feature.toString() + " reason=" +
              Integer.toString(reason));

        // URI_DIAL and CALL are consumed here with no action, so they never reach the soft key
        // handler or the parent.
        if (Features.URI_DIAL.equals(feature.getData())) {
	   // no action
        } else if (Features.CALL.equals(feature.getData())) {
	    // no action
        } else if (Features.EDIT_DIAL.equals(feature.getData())) {
	    openEditDialDisplayForContacts();	
        } else if (Features.SINGLEDETAILS.equals(feature.getData())) {
	    openContactsDetails();	
        }  else if (!softKeyHandler.handleSoftKey(feature.getData())) {
            /* pass the feature to the parent and let it take care */
            debug("passing softkey feature to the parent");
            // Only features the soft key handler declines are deferred.
            deferFeature(feature, reason);
        }
    }

    /**
     * Display edit dial
     */
    public void openEditDialDisplayForContacts() {
	NativeMetrics.sendContactMetric("CONTACT_EDITDIAL");
        String title = PhraseTags.getPhraseText(3996);
        // Edit dial is seeded with the phone number, not the dial string.
        ComponentFeature editDialFeature = new ComponentFeature(
	    title, true, 1, null);
	editDialFeature.setTitle(title);
        EditDialModel editDialModel = new EditDialModel(editDialFeature, phoneNumber);
        new SLComponentView(editDialModel, new SLFullDisplay(""));
        addChild(editDialModel);
        openChild(editDialModel.getName());
    }

    /**
     * Display Details
     */

    public void openContactsDetails() {
	NativeMetrics.sendContactMetric("CONTACT_DETAILS");
	String title = PhraseTags.getPhraseText(861);
        ComponentFeature detailsFeature = new ComponentFeature(
	    title, true, 1, null);
	detailsFeature.setTitle(title);
        ContactsDetailsModel contactsDetailsModel = new ContactsDetailsModel(detailsFeature, selectedName,
	                                              dialS, phoneNumber, secondaryPhoneNumber, primaryEmail);
        new SLComponentView(contactsDetailsModel,
					    new ContactsDetailsFullDisplay(""));
        addChild(contactsDetailsModel);
        openChild(contactsDetailsModel.getName());
    }

    /**
     * No child model is created for a clicked item.
     * @param clickedItem
     * @return null
     */
    @Override
    protected SLComponentModel createChildModel(ListItemModel clickedItem) {
       // Returning null means a clicked list item opens no child window here.
       return null;
    }

    /**
     * Returns an array of features that build up soft key labels, helps
     * to initialize softkeys
     * @return array of features
     */
    @Override
    protected Feature[] getFeatures() {
        return(softKeys.getFeatureSet(ContactsSoftKeys.SOFTKEY_INPUT_BOX, dialS,
				      phoneNumber));
    }

    /**
     * Invokes the related feature to a navigation key, used for handling
     * left, right, down and up keys
     *
     * @param feature name of the feature
     * @param reason reason for invoking the action for the key
     */

    @Override
    protected void invokeNavigationFeature(final Feature feature,
					   final int reason) {
        debug("invokeNavigationFeature feature=" + feature.toString());
        if (!navigatorHandler.handleNavigationKey(feature)) {
            debug("passing navigation feature to the parent");
            super.invokeNavigationFeature(feature, reason);
        }

    }

    /**
     * Switches the input field to TEL mode or to search mode.
     */
    public void setInputMode(StringEnum inputeMode) {
	// Compared by identity; any other value, including null, selects search mode.
	if(inputeMode == KateProperty.KATE_TELEPHONE) {
           inputField.setInputMode(KateProperty.KATE_TELEPHONE);
        } else {
           inputField.setInputMode(KateProperty.KATE_SEARCH);
        }
    }

    /**
     * Called when the input text changes. Enables the backspace softkey
     * when there is text.
     */
    @Override
    public void inputTextChanged(String text) {
        // An empty text disables backspace. A null text throws NullPointerException.
        softKeys.setBackspaceEnabled(text.length() > 0);
    }

    /**
     * Method for tracing.
     * @param msg message from the process method
     */
    private void debug(final String msg) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
                                               msg);
        }
    }

    @Override
    public InterfaceProxy subscribe(MessageFamily family, final MessageSink sink) {
        return getApplicationProxy().subscribe(family, sink);
    }

    @Override
    public void unsubscribe(InterfaceProxy proxy) {
        getApplicationProxy().unsubscribe(proxy);
    }

    @Override
    public void emptyStrDialed() {
        // An empty dial string closes the application, as a completed call does; call error and
        // busy leave the window open.
        getApplicationProxy().
                requestCloseApp(IApplicationListener.ActiveStateChangeCause.
			FEATURE_INACTIVE);
    }

    @Override
    public void callComplete() {
        getApplicationProxy().
                requestCloseApp(IApplicationListener.ActiveStateChangeCause.
			FEATURE_INACTIVE);
    }

    @Override
    public void callError() {
        // do nothing
    }

    @Override
    public void callBusy() {
        // do nothing
    }

    public String getSelectedContactName() {
        return selectedName;
    }

    public String getDialString() {
        return dialS;
    }

}
