package cip.setg;

import cip.app.Feature;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.MenuFeatureSets;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sec.CtlInfoProperty;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * Menu model that lists the CTL checksum and its trusted entries.
 */
public class CtlInfoModel extends SLMenuModel implements IPropertyListener {

    /** The Constant pageId. */
    static final String pageId = "CTL";

    /** The ctl property. */
    private static CtlInfoProperty ctlProperty = null;

    /** The property proxy. */
    private IPropertyListener.Proxy propertyProxy;

    /**
     * Instantiates a new ctl info model.
     */
    public CtlInfoModel() {
        super(pageId);
    }

    @Override
    protected void initialize() {
        super.initialize();

        setTitle(PhraseTags.getPhraseText(788));

        // Add listener for property changes
        propertyProxy = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

        // ctlProperty is static, so the last initialized page sets the property that the static
        // getCtlHash() reads. Before any initialize it is null.
        ctlProperty = (CtlInfoProperty) getProperty("device.settings.security.ctlinfo");
        ctlProperty.addListener(propertyProxy);
        // Calling the listener directly fills the list at once instead of waiting for the first
        // change.
        this.propertyChanged(ctlProperty);

        setDynamicFeatures(getFeatures());
    }

    @Override
    protected Feature[] getFeatures() {
        // Back is the only valid option
        return MenuFeatureSets.backFeatureSet;
    }

    /**
     * Update menu items.
     */
    private void updateMenuItems() {
        List newList = new DoublyLinkedList();

        /*
         * Build the list of items to display in the menu by iterating through the CTL property and building a UI object for each item in it. The position is the item's index in the property plus one.
         */
        newList.add(new TrustListItemModel("ctlHash", 0, PhraseTags.getPhraseText(1499), getCtlHash()));

        // Without an installed CTL, the list holds only the checksum row.
        if (!ctlProperty.isCtlInstalled()) {
            if (TraceDefaults.checkLevel(Level.NOTICE)) {
                TraceDefaults.traceInterface.notice(this.getClass().getName(), "setg.ctlPropNotInstalled", "CTL Property IS NOT INSTALLED");
            }
            setList(newList);
            return;
        }

        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            TraceDefaults.traceInterface.notice(this.getClass().getName(), "setg.ctlPropCount", "CTL Property item count = " + ctlProperty.getCtlCount());
        }

        for (int i = 0; i < ctlProperty.getCtlCount(); i++) {

            // Only entries whose role is neither 0 nor -1 and that carry a certificate are listed.
            // A skipped entry leaves a gap in positions, for example keeping entries 0 and 2 gives
            // positions 1 and 3.
            if (ctlProperty.getCtlItemRole(i) != 0 && ctlProperty.getCtlItemRole(i) != -1 && ctlProperty.getCtlItemCert(i) == true) {

                newList.add(new TrustListItemModel("ctl" + i, i + 1, ctlProperty.getLocalizedCtlItemRole(i), ctlProperty.getFirstTLSubjectName(true, i)));
            }
        }
        setList(newList);
    }

    /**
     * Update menu items for mobile devices.
     */
    private void updateMobileMenuItems() {
        // The mobile list is cleared and appended in place rather than replaced through setList.
        this.removeAllElements();

        theList.addLast(new StandardItemModel.Builder().index(0).label(PhraseTags.getPhraseText(1499)).description(getCtlHash()).nextPage(false).rightStyle(
                0).build());

        if (!ctlProperty.isCtlInstalled()) {
            if (TraceDefaults.checkLevel(Level.NOTICE)) {
                TraceDefaults.traceInterface.notice(this.getClass().getName(), "setg.ctlPropNotInstalled", "CTL Property IS NOT INSTALLED");
            }
            return;
        }

        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            TraceDefaults.traceInterface.notice(this.getClass().getName(), "setg.ctlPropCount", "CTL Property item count = " + ctlProperty.getCtlCount());
        }

        for (int i = 0; i < ctlProperty.getCtlCount(); i++) {

            if (ctlProperty.getCtlItemRole(i) != 0 && ctlProperty.getCtlItemRole(i) != -1 && ctlProperty.getCtlItemCert(i) == true) {

                theList.addLast(new StandardItemModel.Builder().index(i + 1).label(ctlProperty.getLocalizedCtlItemRole(i)).description(ctlProperty.getFirstTLSubjectName(true, i)).icon2("certified")
                        .nextPage(false).rightStyle(5).build());
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see cip.props.IPropertyListener#propertyAdded(cip.props.Property)
     */
    @Override
    public void propertyAdded(Property property) {
    }

    /*
     * (non-Javadoc)
     *
     * @see cip.props.IPropertyListener#propertyRemoved(cip.props.Property)
     */
    @Override
    public void propertyRemoved(Property property) {
    }

    /*
     * (non-Javadoc)
     *
     * @see cip.props.IPropertyListener#propertyChanged(cip.props.Property)
     */
    @Override
    public void propertyChanged(Property property) {
        // Every change rebuilds the whole list in the layout for this device type.
        if (DeviceOtherCapabilities.isMobileDevice()) {
            updateMobileMenuItems();
        } else {
            updateMenuItems();
        }
    }

    /**
     * Dispose.
     */
    @Override
    protected void dispose() {
        // The listener is removed before its proxy is taken off the queue manager.
        ctlProperty.removeListener(propertyProxy);
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        super.dispose();
    }

    /**
     * Gets the cTL hash.
     *
     * @return the cTL hash
     */
    public static String getCtlHash() {
        // This relies on the static field set by initialize.
        return getCtlHash(ctlProperty);
    }

    /**
     * Gets the cTL hash.
     *
     * @param ctlProperty
     *            the ctl property
     * @return the cTL hash
     */
    public static String getCtlHash(CtlInfoProperty ctlProperty) {
        String ctlHash;

        // When no CTL is installed, phrase 758 is shown instead of a checksum.
        if (ctlProperty.isCtlInstalled()) {
            ctlHash = ctlProperty.getCtlHash();
        } else {
            ctlHash = PhraseTags.getPhraseText(758);
        }
        return ctlHash;
    }
}
