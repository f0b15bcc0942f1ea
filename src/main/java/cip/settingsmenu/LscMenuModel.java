/*
 * Lets the user type a certificate string into a password-style input and submit it to the LSC
 * certificate property. Submitting commits any provisional row values, sets the certificate,
 * starts a throbber with a pending title, and swaps a stop feature into the softkeys. The outcome
 * arrives later as propertyChanged through a queue proxy. A small table maps it to success, which
 * closes the app, or to an install or update failure alert whose OK rebuilds the page. Stop
 * cancels the pending certificate and leaves the page. Mobile and non-mobile devices differ in
 * their rows and softkey arrays.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.CornerKeyModel;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.PageInfo;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentView;
import cip.comp.SLEditMenuModel;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sec.CertificateProperty;
import cip.setg.SettingsMediatorFactory;
import cip.ui.DeviceUI;
import cip.util.ListIterator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This model represents the certificate string installation of LSC.
 */
public class LscMenuModel extends SLEditMenuModel implements IPropertyListener
{
    /** Unique page identifier for internal tracking of which logical page */
    static final String pageId = "LSC";

    /** stop feature. */
    protected Feature stopFeature = Features.createApplicationFeature(Features.STOP);

    /** LSC property */
    protected CertificateProperty lscProp;

    /**
     * This is the list index of the input row: 1 on non-mobile devices, where a title row comes
     * first, and the default 0 on mobile.
     */
    private int inputIndex = 0;

    /**
     * It is created only on non-mobile devices, and updateMenuItems adds it only there.
     */
    private ListItemModel titleItem;

    /**
     * This is the queue-manager proxy that wraps this object. It is the listener attached to
     * lscProp and is removed in dispose.
     */
    private Proxy propertyProxy;

    /**
     * These are the three outcomes of a certificate operation that is no longer pending.
     */
    private enum LSCInstallResult {
        LSC_SUCCESS, LSC_INSTALL_FAILED, LSC_UPDATE_FAILED
    };

    // result by [certificate value index][status index]
    private LSCInstallResult[][] LSCResultArr = {
            { LSCInstallResult.LSC_INSTALL_FAILED, LSCInstallResult.LSC_SUCCESS },
            { LSCInstallResult.LSC_UPDATE_FAILED, LSCInstallResult.LSC_SUCCESS } };

    /**
     * Constructor
     */
    public LscMenuModel()
    {
        super(pageId);
        pageInfo = new PageInfo();
    }


    /**
     * Set up the lsc events model
     */

    protected void initialize()
    {
        theList = getList();
        setTitle(PhraseTags.getPhraseText(829));
        propertyProxy = (Proxy) getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this),
                                                                                    IPropertyListener.FAMILY);
        // The certificate property receives the proxy, so completion reports reach propertyChanged
        // through the queue manager.
        lscProp = (CertificateProperty) (Property.getProperty("device.settings.security.lscinstalled"));
        lscProp.addListener(propertyProxy);
        createCornerKeys();
        // Both builders set inputField, which updateInfo and setModified dereference.
        if (DeviceOtherCapabilities.isMobileDevice())
        {
            createMobileMenuItems();
        }
        else
        {
            createMenuItems();
        }
        // updateInfo appends the rows just created, builds the features and focuses the input.
        updateInfo();
        notifyUpdateToView(13);
    }


    /**
     * dispose the lsc events model
     */
    protected void dispose()
    {
        lscProp.removeListener(propertyProxy);
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        super.dispose();
    }

    /**
     * Focus the input field.
     * @param focus
     *      true if input field should be focused, false
     *      if removing focus
     */
    protected void focusInputField(boolean focus)
    {
        // The input row is selected before it is enabled or disabled. With focus true, input mode
        // is entered with this object as the watcher, and doProcessSubmit checks that watcher.
        if (getSelectedIndex() != inputIndex)
        {
            setSelectedIndex(inputIndex);
        }
        setFocusElement("LIST");
        inputField.setEnabled(focus);
        if (focus)
        {
            SLInputProxy.getInstance(getApplicationProxy().getAppName()).enterInputMode(inputField, this,
                                                                                        getApplicationProxy());
        }
    }

    /**
     * Create the corner keys for this UI
     */
    public void createCornerKeys()
    {
        // The top-right key starts as "submit". updateFeatureSet changes it to "stop" while a
        // submit is pending, and completion or a failed submit sets it back.
        cornerKey = new CornerKeyModel("back", "submit", "");
    }

    // create menu items for non-mobile devices
    private void createMenuItems()
    {
        int index = 0;
        // The title row takes index 0 and the input row index 1, which is recorded in inputIndex
        // for focusInputField and updateMenuItems.
        titleItem = new ListItemModel(20, "", index++, PhraseTags.getPhraseText(3619),
                                      "", null, true, false);
        inputIndex = index;
        inputField = createInputItem("", index++, "", "", "", true, true, "password|n");
    }

    // create menu items for mobile
    private void createMobileMenuItems()
    {
        // On mobile the phrase becomes the input row's own label instead of a separate title row,
        // and index 0 matches the default inputIndex.
        inputField = createInputItem("", 0, PhraseTags.getPhraseText(3619), "", "", true, true,
                                     "password|n");
    }

    private void updateMenuItems()
    {
        // The title row must be appended before the input row so that the input lands at
        // inputIndex.
        if (!DeviceOtherCapabilities.isMobileDevice())
        {
            theList.addLast(titleItem);
        }

        theList.addLast(inputField);
        setSelectedIndex(inputIndex);
    }

    protected void updateInfo()
    {
        // Every refresh starts from an empty list, re-adds the rows, rebuilds the features, clears
        // the input text and refocuses it. setModified(true) then enables submit and disables
        // stop.
        removeAllElements();
        updateMenuItems();
        initFeatureSet();
        inputField.setDefaultText("");
        focusInputField(true);
        notifyUpdateToView(12);
        setModified(true);
        // The extra view notification is sent only once the page reports that it is initialized.
        if (isInitialized())
        {
            notifyUpdateToView(9);
        }
    }

    private void initFeatureSet()
    {
        // Mobile gets a new three-slot array of backspace, submit and cancel. Non-mobile writes
        // slots 0 to 3 of the existing array, leaving slot 0 empty for updateFeatureSet to fill.
        if (DeviceOtherCapabilities.isMobileDevice())
        {
            featureSet = new Feature[3];
            // backspace,
            featureSet[0] = bkspFeature;
            // submit
            featureSet[1] = submitFeature;
            // cancel
            featureSet[2] = cancelFeature;
        }
        else
        {
            featureSet[0] = null;
            featureSet[1] = submitFeature;
            featureSet[2] = bkspFeature;
            featureSet[3] = backFeature;
        }
    }

    protected Feature[] getFeatures()
    {
        return featureSet;
    }

    private void updateFeatureSet()
    {
        // While a submit is pending, mobile replaces the array with back and stop and returns
        // without changing the corner key. Non-mobile puts stop in slot 0 on touch devices, or
        // over submit in slot 1 otherwise, and relabels the corner key.
        if (DeviceOtherCapabilities.isMobileDevice())
        {
            featureSet = new Feature[2];
            featureSet[0] = backFeature;
            featureSet[1] = stopFeature;
            return;
        }

        if (DeviceInputCapabilities.supportsTouch())
        {
            featureSet[0] = stopFeature;
        }
        else
        {
            featureSet[1] = stopFeature;
        }

        cornerKey.setTopRight("stop");
    }

    protected void featureInvoked(Feature f, int hotkeyIndex)
    {
        Object value = f.getData();

        // Back and cancel leave the page without calling cancelCertificate, unlike stop.
        if (value.equals(Features.BACK) || value.equals(Features.CANCEL))
        {
            removeMe();
        }
        else if (value.equals(Features.SUBMIT))
        {
            // The input is notified before processSubmit reads the field's data.
            notifyInputUpdate();
            processSubmit();
        }
        else if (value.equals(Features.STOP))
        {
            // cancel the pending state
            lscProp.cancelCertificate();
            lscProp.removeListener(this);
            removeMe();
        }
        else
        {
            super.featureInvoked(f, hotkeyIndex);
        }
    }

    /**
     * Called when the text of the input field has changed.
     * @param modified
     *      the changed text
     */
    public void inputTextChanged(String modified)
    {
        setModified(true);
    }

    /**
     * Worked cases: value 0 with status phrase 1319 maps to [1][1], success. Value 0 with phrase
     * 724 maps to [1][0], update failed. A status matching neither phrase keeps column 0, a
     * failure. A value other than 0 or 1 keeps row 0.
     */
    private LSCInstallResult getLscInstallResult(String status, int lsc)
    {
        int lscIndex = 0;
        int statusIndex = 0;

        if (lsc == 1)
        {
            lscIndex = 0;
        }
        else if (lsc == 0)
        {
            lscIndex = 1;
        }

        // The status is compared with localized phrase text, so it matches only when it equals the
        // text PhraseTags returns.
        if (status.equals(PhraseTags.getPhraseText(724)))
        {
            statusIndex = 0;
        }
        else if (status.equals(PhraseTags.getPhraseText(1319)))
        {
            statusIndex = 1;
        }
        return LSCResultArr[lscIndex][statusIndex];
    }

    /**
     * {@inheritDoc}  React when the property value changed.
     * 
     * @param prop
     *      The property that changed
     */
    public void propertyChanged(Property prop)
    {
        // A certificate value of 2 is treated as pending and ignored, which leaves the throbber
        // and the stop feature in place. Any other value ends the operation.
        String status = ((CertificateProperty) prop).getStatus();
        int lscPropValue = ((CertificateProperty) prop).getCertificateValue();

        // still pending
        if (lscPropValue == 2)
        {
            return;
        }

        LSCInstallResult result = getLscInstallResult(status, lscPropValue);
        switch (result)
        {
            case LSC_SUCCESS:
                // Success asks the app to close. Both failures open an alert, and that alert's OK
                // calls updateInfo.
                getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
                break;

            case LSC_INSTALL_FAILED:
                displayErrorAlert(PhraseTags.getPhraseText(8211));
                break;

            case LSC_UPDATE_FAILED:
                displayErrorAlert(PhraseTags.getPhraseText(8210));
                break;
        }
        TraceDefaults.debug(getName(), "?", "lsc value = " + lscPropValue + ",status = " + status);


        // For every finished result the throbber stops and the corner key returns to "submit".
        // Only success calls updateInfo here, while failures wait for the alert's OK.
        stopSubmitThrottle();
        cornerKey.setTopRight("submit");
        if (result.equals(LSCInstallResult.LSC_SUCCESS))
        {
            updateInfo();
        }
    }

    /** Starts the throbber and shows the pending title. */
    protected void startSubmitThrottle()
    {
        startThrobber();
        // The pending title follows the current certificate value: 0 gives phrase 8213, 1 gives
        // 8212, and any other value also gives 8212 and traces an error. The rows stay disabled
        // until stopSubmitThrottle.
        switch (lscProp.getCertificateValue())
        {
            case 0:
                setTitle(PhraseTags.getPhraseText(8213), true);
                break;
            case 1:
                setTitle(PhraseTags.getPhraseText(8212), true);
                break;
            default:
                setTitle(PhraseTags.getPhraseText(8212), true);
                TraceDefaults.error(getName(), "?", "unexpected pending state");
                break;
        }
        updateItemsState(false);
        notifyUpdateToView(8);
    }

    /** Stops the throbber and restores the title. */
    protected void stopSubmitThrottle()
    {
        // stop throttle
        stopThrobber();
        // This restores the page title that initialize set.
        setTitle(PhraseTags.getPhraseText(829), true);
        updateItemsState(true);
    }

    protected void startThrobber()
    {
        // Set throbbing symbol
        setState(11, true);
    }

    private void processSubmit()
    {
        // The throbber, stop feature and disabled submit are in place before the property is
        // touched. If doProcessSubmit returns false, all of that is undone: the throbber stops,
        // the corner key reads submit again, the feature set is rebuilt and submit is re-enabled.
        startSubmitThrottle();
        updateFeatureSet();
        setModified(false);

        if (!doProcessSubmit())
        {
            stopSubmitThrottle();
            cornerKey.setTopRight("submit");
            initFeatureSet();
            setModified(true);
        }

        notifyUpdateToView(12);
    }

    /** doProcess for submit */
    private boolean doProcessSubmit()
    {
        String lsc = inputField.getData().toString();

        SLInputProxy proxy = SLInputProxy.getInstance(getApplicationProxy().getAppName());
        // If this page is the active editor, editing is ended first. A failed validation resets
        // the flag to true for the next attempt and aborts the submit.
        if (proxy.isEditing() && proxy.getInputWatcher() == this)
        {
            this.stopEdit();
            if (!validationSucess)
            {
                // reset validation success
                validationSucess = true;
                TraceDefaults.debug("doProcessSubmit", "?",
                                    "******** submit failed. current cell is not validate");
                return false;
            }
        }

        // clean up before proceed submit
        if (theList != null)
        {
            // Any row whose property holds a provisional value has it committed before the
            // certificate is set.
            ListIterator listItr = theList.get().listIterator();
            while (listItr.hasNext())
            {
                Object obj = listItr.next();
                if (obj instanceof ListItemModel)
                {
                    ListItemModel listItem = (ListItemModel) obj;
                    if (listItem.getProperty() != null
                            && listItem.getProperty().getProvisionalIF().hasProvisionalValue())
                    {
                        // commit the provisional value
                        listItem.getProperty().getProvisionalIF().commitProvisionalValue();
                    }
                }
            }
        }

        // The result is reported later through propertyChanged, so this returns true without
        // waiting for it.
        lscProp.setCertificate(lsc);

        return true;
    }

    public void displayErrorAlert(String message)
    {

        // If the first child is already an alert, no second one is stacked; a warning is traced
        // instead.
        if (hasChildren() && getChildrenObjects()[0] instanceof SLAlertModel)
        {
            TraceDefaults.warn(getClass().getName(), "?",
                               "::displayErrorAlert() alert has been opened");
            return;
        }

        // The alert offers only OK and ignores any other feature. OK closes the alert and rebuilds
        // this page through updateInfo, so the user can try again.
        SLAlertModel alertModel = new SLAlertModel("", message, 2)
        {
            protected Feature[] getFeatures()
            {
                return MenuFeatureSets.okFeatureSet;
            }

            protected void featureInvoked(Feature f, int index)
            {
                Object value = f.getData();
                if (value.equals(Features.OK))
                {
                    removeMe();
                    LscMenuModel.this.updateInfo();
                }
            }
        };

        SLFullDisplay fullDisplay = new SLFullDisplay("");

        // create a new instance of the component view
        new SLComponentView(alertModel, fullDisplay);
        addChild(alertModel);
        openChild(alertModel.getName());

    }


    /** {@inheritDoc} */
    protected void setModified(boolean modified)
    {
        TraceDefaults.debug(getName(), "?", "setModified = " + modified);
        // Submit and stop are always enabled opposite to each other. On non-touch layouts,
        // backspace is enabled only when the input is enabled, editable and non-empty. The
        // mediator is told of the change and the softkeys are republished.
        submitFeature.setEnabled(modified);
        stopFeature.setEnabled(!modified);
        if (!DeviceUI.isTouchUILayout())
            bkspFeature.setEnabled((inputField.isEnabled() && inputField.isEditable() && ((inputField.getDataString().length() > 0))));
        SettingsMediatorFactory.getMediator().modified(modified, getName());
        setDynamicFeatures(getFeatures());
    }

    /**
     * Returns a list of the strings to be formatted in order to create
     * the string to be used for an initialization summary.
     * 
     * @return The Collection of Objects
     */
    protected Collection getInitializeSummaryVF()
    {
        // The summary holds just the phrase used as the input's label.
        ArrayList list = new ArrayList();
        list.add(PhraseTags.getPhraseText(3619));
        return list;
    }
}
