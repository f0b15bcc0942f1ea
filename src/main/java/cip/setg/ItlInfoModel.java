/*
 * Shows the ITL hash followed by one row per qualifying trust-list entry from the security ctlinfo
 * property, rebuilding whenever that property changes. Mobile devices get StandardItemModel rows
 * appended to theList; other devices get TrustListItemModel rows in a new list passed to setList.
 * ctlProperty is static and assigned in initialize, so the no-argument getItlHash works only after
 * an instance has been initialized.
 */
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

public class ItlInfoModel extends SLMenuModel implements IPropertyListener
		{
    static final String pageId = "ITL";

    /**
     * Shared by all instances; each initialize overwrites it.
     */
    private static CtlInfoProperty ctlProperty;

    private Proxy propertyProxy;

    public ItlInfoModel()
    {
        super(pageId);
        setShowIndex(false);
    }

    @Override
    protected void initialize()
    {
        super.initialize();
        setTitle(PhraseTags.getPhraseText(1164));

        // The proxy is created before it is registered; propertyChanged is then called directly
        // once so the list is filled without waiting for a change.
        propertyProxy = (Proxy) getApplicationProxy().getQueueManager().createProxy(new Dispatcher(this), FAMILY);

        ctlProperty = (CtlInfoProperty) getProperty("device.settings.security.ctlinfo");
        ctlProperty.addListener(propertyProxy);
        propertyChanged(ctlProperty);

        setDynamicFeatures(getFeatures());
    }

    @Override
    protected Feature[] getFeatures()
    {
        return MenuFeatureSets.backFeatureSet;
    }

    /**
     * The hash row always comes first with index 0; if the ITL is not installed the list holds
     * only that row. Entry i gets id "itl"+i and index i+1 and is skipped when its role is 0 or -1
     * or getItlItemCert is false; for example, if entry 1 of three is skipped, the rows get
     * indices 1 and 3.
     */
    private void updateMenuItems()
    {
        List list = new DoublyLinkedList();

        list.add(new TrustListItemModel("itlHash", 0, PhraseTags.getPhraseText(1500), getItlHash()));

        if (!ctlProperty.isItlInstalled())
        {
            if (TraceDefaults.checkLevel(Level.NOTICE))
            {
                TraceDefaults.traceInterface.notice(getClass().getName(), "setg.itlPropNotInstalled", "ITL Property IS NOT INSTALLED");
            }

            setList(list);
            return;
        }

        if (TraceDefaults.checkLevel(Level.NOTICE))
        {
            TraceDefaults.traceInterface.notice(getClass().getName(), "setg.itlPropCount", "ITL Property item count = " + ctlProperty.getItlCount());
        }

        for (int i = 0; i < ctlProperty.getItlCount(); i++)
        {
            if (ctlProperty.getItlItemRole(i) != 0 && ctlProperty.getItlItemRole(i) != -1 && ctlProperty.getItlItemCert(i))
            {
                list.add(new TrustListItemModel("itl" + i, i + 1, ctlProperty.getLocalizedItlItemRole(i), ctlProperty.getFirstTLSubjectName(false, i)));
            }
        }

        setList(list);
    }

    /**
     * Same filtering as updateMenuItems, but the existing list is cleared and rows are appended in
     * place, with a certified icon on each entry row.
     */
    private void updateMobileMenuItems()
    {
        removeAllElements();

        theList
            .addLast(new StandardItemModel.Builder().index(0).label(PhraseTags.getPhraseText(1500)).description(getItlHash()).nextPage(false).rightStyle(0).build());

        if (!ctlProperty.isItlInstalled())
        {
            if (TraceDefaults.checkLevel(Level.NOTICE))
            {
                TraceDefaults.traceInterface.notice(getClass().getName(), "setg.itlPropNotInstalled", "ITL Property IS NOT INSTALLED");
            }

            return;
        }

        if (TraceDefaults.checkLevel(Level.NOTICE))
        {
            TraceDefaults.traceInterface.notice(getClass().getName(), "setg.itlPropCount", "ITL Property item count = " + ctlProperty.getItlCount());
        }

        for (int i = 0; i < ctlProperty.getItlCount(); i++)
        {
            if (ctlProperty.getItlItemRole(i) != 0 && ctlProperty.getItlItemRole(i) != -1 && ctlProperty.getItlItemCert(i))
            {
                theList
                    .addLast(new StandardItemModel.Builder().index(i + 1).label(ctlProperty.getLocalizedItlItemRole(i)).description(ctlProperty.getFirstTLSubjectName(false, i))
                        .icon2("certified").nextPage(false).rightStyle(5).build());
            }
        }
    }

    @Override
    public void propertyAdded(Property property)
    {
    // nothing
    }

    @Override
    public void propertyRemoved(Property property)
    {
    // nothing
    }

    @Override
    public void propertyChanged(Property property)
    {
        // The device type picks which row format is built.
        if (DeviceOtherCapabilities.isMobileDevice())
        {
            updateMobileMenuItems();
        }
        else
        {
            updateMenuItems();
        }
    }

    @Override
    protected void dispose()
    {
        ctlProperty.removeListener(propertyProxy);
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);

        super.dispose();
    }

    public static String getItlHash()
    {
        return getItlHash(ctlProperty);
    }

    /**
     * Returns the installed hash, or phrase 758 when no ITL is installed.
     */
    public static String getItlHash(CtlInfoProperty ctlProperty)
    {
        String itlHash;

        if (ctlProperty.isItlInstalled())
        {
            itlHash = ctlProperty.getItlHash();
        }
        else
        {
            itlHash = PhraseTags.getPhraseText(758);
        }

        return itlHash;
    }
}
