/*
 * Shows a menu with one entry per line, with each line's voicemail count taken from the call UI
 * model, and opens messaging for the chosen line. initialize builds the entries and then
 * subscribes to the message and available-line properties through a queue-manager proxy. Any
 * change to those properties goes through propertyChanged to rebuildMenu, which clears the menu
 * and rebuilds every entry. Each entry's index carries the line instance number, which
 * performDefaultAction reads back from the selection and passes to Messages. dispose drops both
 * subscriptions before it removes the proxy.
 */
package cip.msg;

import cip.app.Feature;
import cip.callagent.LineProperty;
import cip.callui.CallUi;
import cip.callui.CallUiModel;
import cip.callui.LineItemModel;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.sys.SystemManager;
import cip.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

public final class VoicemailLineListModel 
extends SLMenuModel
implements IPropertyListener
{


    static final String pageId = "VoicemailLineList";
    /**
     * Built once by getFeatures and reused on every later call.
     */
    private Feature[] myFeatureSet;
    private CallUiModel callUiModel = null;

    private IPropertyListener.Proxy propertyProxy;
    /**
     * Shared ordering that sorts lines by ascending instance number before they become menu
     * entries.
     */
    public static Comparator lineComp = new LineComparator();

    public static class LineComparator implements Comparator
    {
        @Override
        public int compare(Object o1, Object o2)
        {
            LineProperty v1 = (LineProperty) o1;
            LineProperty v2 = (LineProperty) o2;

            // Orders by instance alone: instances 3 and 1 give 1, so o1 sorts after o2. Equal
            // instances return 0, and because Collections.sort is stable they keep their
            // enumeration order.
            if (v1.getInstance() < v2.getInstance())
            {
                return -1;
            }
            else if (v1.getInstance() == v2.getInstance())
            {
                return 0;
            }
            else
            {
                return 1;
            }

        }
    }

    public VoicemailLineListModel()
    {
        super(pageId);
        // Fetched once here; buildLineListMenu reads each line's label, number and message count
        // from this model.
        callUiModel = CallUi.getCallUIModel();
        setTitle(PhraseTags.getPhraseText(1470));
    }

    @Override
    protected void initialize()
    {
        setDynamicFeatures(getFeatures());

        // theList must be set before buildLineListMenu runs, because that method appends entries
        // to it.
        theList = getList();
        buildLineListMenu();

        // Property callbacks reach this object through a proxy created by the application's queue
        // manager, not by direct registration.
        propertyProxy = (IPropertyListener.Proxy) getApplicationProxy()
        .getQueueManager().createProxy(
            new IPropertyListener.Dispatcher(this),
            IPropertyListener.FAMILY);

        // The wildcard covers every messages property, which matches the startsWith test in
        // propertyChanged.
        SystemManager.getPropertyManager().addListener(propertyProxy,
                                            "device.callagent.messages.*");
        SystemManager.getPropertyManager().addListener(propertyProxy,
                                            "device.sessionui.availablelines");
    }

    @Override
    protected void dispose()
    {
        // Unsubscribes the same two patterns that initialize registered, and only then removes the
        // proxy from the queue manager.
        SystemManager.getPropertyManager().removeListener(propertyProxy,
                                            "device.callagent.messages.*");
        SystemManager.getPropertyManager().removeListener(propertyProxy,
                                            "device.sessionui.availablelines");
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        super.dispose();
    }

    private void buildLineListMenu()
    {
        // Clears old entries first so that a rebuild never duplicates lines.
        removeAllElements();

        Enumeration e = null;
        LineProperty currentLp = null;
        int index = 0;

        String noImage = "";
        boolean alwaysVisible = true;

        // Upper bound on the line instances shown: with a value of 2, lines with instances 1 and 2
        // pass the filter below and instance 3 is dropped.
        int availableLines = PropertyHelper.getIntegerPropertyValue(
                                 "device.sessionui.availablelines");
        List<LineProperty> tmpList = new ArrayList<LineProperty> ();

        try
        {
            e = SystemManager.getPropertyManager().getProperties(
                    "device.callagent.lines.*");
        }
        catch (PropertyException ex)
        {
            // A lookup failure is treated like having no properties, so the method returns with
            // the menu left empty.
            e = null;
        }

        if (null == e)
        {
            return;
        }

        // Keep only session lines within the number of available lines
        while (e.hasMoreElements())
        {
            currentLp = (LineProperty)e.nextElement();
            if ((null != currentLp) &&
                currentLp.getInstance() <= availableLines &&
                currentLp.getLineType() == 1)
            {
                tmpList.add(currentLp);
            }
        }
        Collections.sort(tmpList, lineComp);

        for (int ii = 0; ii < tmpList.size(); ii++)
        {
            currentLp = (LineProperty)tmpList.get(ii);
            index = currentLp.getInstance();
            // Lines that the call UI model returns as null are skipped, so the menu can have fewer
            // entries than tmpList.
            LineItemModel lineItemModel = callUiModel.getLine(index);
            if (lineItemModel != null)
            {
                // Uses the line label when it has text, otherwise the directory number.
                String lineName = StringUtil.isEmpty(lineItemModel.getLabel()) ?lineItemModel.getDn() : lineItemModel.getLabel();
                // Tiny screens show the bare name; other screens wrap it with the LINE_COLON
                // phrase.
                String displayName = DeviceOtherCapabilities.isTinyScreen()
                                     ? lineName
                                     : PhraseTags.LINE_COLON.toString(lineName);
                int voicemailCount = lineItemModel.getMwiCount();
                String voicemailCountStr;
                String softkeyvoicemailtype;
		// Caps the badge text: 150 messages show as 99+ and 5 shows as 5. A count of zero or less
		// leaves both the count text and the voicemail softkey type empty.
		if (voicemailCount > 99)
		{
                    voicemailCountStr = "99+";
                    softkeyvoicemailtype = "voicemail";
		}
		else if (voicemailCount > 0)
		{
                    voicemailCountStr = Integer.toString(voicemailCount);
                    softkeyvoicemailtype = "voicemail";
		}
		else
		{
                    voicemailCountStr = "";
                    softkeyvoicemailtype = "";
		}
                // The line instance is stored as the item index, which performDefaultAction later
                // reads back.
                IconListItemModel listItemModel = new IconListItemModel(
                    48,
                    noImage,
                    index,
                    displayName,
                    voicemailCountStr,
                    null,          // radio button info
                    noImage,       // toggle checkbox
                    alwaysVisible,
                    softkeyvoicemailtype,
                    ""              // MultiUserId.
                );
                theList.addLast(listItemModel);

            }
        }
    }

    public void performDefaultAction()
    {
        int index = 0;
        // If there is no item at the selected position, index stays 0 and 0 is still passed on.
        ListItemModel itemModel = (ListItemModel)getListItem(getSelectedIndex());
        if (null != itemModel)
        {
            index = itemModel.getIndex();
        }
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                               "performDefaultAction", "lineInstance=" + index);
        }

        Messages.invokeUnityMessagingwithLineNumber(index);
    }

    protected void featureInvoked(Feature feature, int itemIndex)
    {
        // SELECT ignores itemIndex and acts on the current selection; every other feature goes to
        // the superclass.
        if (feature.getData().equals(cip.go4.Features.SELECT))
        {
            performDefaultAction();
        }
        else
        {
            super.featureInvoked(feature, itemIndex);
        }
    }

    protected boolean canInvokeBySelect(ListItemModel itemModel)
    {
        // Every entry can be invoked by select, whatever its model.
        return true;
    }

    public void propertyAdded(Property p){
    }

    public void propertyRemoved(Property p){
    }

    public void propertyChanged(Property p)
    {
        String name = p.getName();
        // Any matching change rebuilds the whole list rather than one entry. Added and removed
        // properties are ignored.
        if (name.startsWith("device.callagent.messages") ||
            name.equals("device.sessionui.availablelines"))
        {
            rebuildMenu();
        }
    }

    public void rebuildMenu()
    {
        // Clears and rebuilds, then notifies the view with update code 9 once the new entries are
        // in place.
        removeAllElements();
        buildLineListMenu();
        notifyUpdateToView(9);
    }

    protected Feature[] getFeatures()
    {
        if (myFeatureSet == null)
        {
            // Only slots 1 (SELECT) and 3 (BACK) are filled; slots 0 and 2 stay null.
            myFeatureSet = new Feature[4];
            myFeatureSet[1] = Features.createApplicationFeature(Features.SELECT, 0);
            myFeatureSet[3] = Features.createApplicationFeature(Features.BACK, 0);
        }
        return myFeatureSet;
    }

}
