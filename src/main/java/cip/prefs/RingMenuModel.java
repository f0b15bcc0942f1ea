/*
 * Builds and runs a preferences menu with one row per phone line, where each row opens a
 * RingListModel child for choosing that line's ringtone. buildRingMenu rebuilds the rows from the
 * device.callagent.lines.* properties: it keeps line types 1 and 3, sorts them by instance and
 * drops lines beyond getMaxLineNum. On touch devices with more than one line it also puts a volume
 * slider and a subtitle row at the top. Property, KEM-state, session and reservation callbacks
 * come in through proxies set up in initialize and released in dispose, and they trigger rebuilds
 * or the removal of stale children. Dragging the slider commits the ringer volume and plays a
 * preview through a FilePlayerSession, gated by a ringer reservation and the allowPlay flag.
 */
package cip.prefs;

import cip.accessories.kem.KEMCapabilities;
import cip.accessories.kem.KEMProperty;
import cip.app.Feature;
import cip.app.INotifier;
import cip.app.TouchFeature;
import cip.callagent.LineProperty;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.io.FileSystem;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.notif.SLNotification;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.FilePlayerSession;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;
import cip.sys.IResourceListener;
import cip.sys.InterfaceProxy;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.RingerReservation;
import cip.sys.SystemManager;

import com.cisco.sessionapi.SessionEvent;
import com.cisco.sessionapi.SessionManagerEvent;
import com.cisco.sessionapi.SessionManagerListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * This is the model for the RingMenu
 *
 */
public final class RingMenuModel extends SLMenuModel implements SessionManagerListener, ISessionListener, IResourceListener, IPropertyListener
{

    /**
     * Page identifier handed to the SLMenuModel constructor.
     */
    static final String pageId = "RingToneLinelist";

    /**
     * Ring list indexed by ring number; getValue(ringNum) gives the display name, file name and
     * ringtone type used for row labels and previews.
     */
    RingListProperty theRingsProperty;
    /**
     * Maps a line instance to its ring number; it is read again in createChildModel so children
     * always start from the current setting.
     */
    LineRingProperty theLineRingProperty;
    /**
     * Ringer volume level; slider drags write and commit it, and playRinger and
     * processPropertyChanged push it to the preview session.
     */
    private IntegerProperty ringerVolumeProperty = null;
    /**
     * Set false whenever this menu shows its own slider (touch device, several lines) and true
     * otherwise; dispose always resets it to true.
     */
    private BooleanProperty showVolumeToastProperty = null;
    /**
     * When this turns false while the menu is open, the menu shows a toast and removes itself;
     * childRemoved also reads it.
     */
    BooleanProperty fullyRegisteredProperty;
    /**
     * Queued proxy through which the four properties above deliver propertyChanged; it must exist
     * before any addListener call in initialize.
     */
    private IPropertyListener.Proxy propertyProxy;

    private SessionManagerImpl sessionMgr = null;
    private PropertyManagerServices propertyManager;
    /**
     * Proxy around MyKEMStateListener, registered for every device.accessories.kem.* property and
     * removed in dispose.
     */
    private InterfaceProxy KEMStateListener;
    /**
     * File name stored in every RingMenuData the build creates.
     */
    private final String ringFile = "Ringlist-wb.xml";
    /**
     * Set once in the constructor from hasMoreThanOneLine and recomputed by updateRingMenu; it
     * decides the title, the slider rows, and whether activation opens this menu or goes straight
     * to a line.
     */
    private boolean moreThanOneLine = false;
    /**
     * getMaxLineNum as it was at the last pauseMe; resumeMe compares it with the current value to
     * detect a KEM change.
     */
    private int preMaxLineNum = 0;
    /**
     * Deferred-rebuild flag set by childRemoved and updateRingMenu; activated rebuilds the list
     * and clears it.
     */
    private boolean updateRingMenu = false;
    private int selectedIndex = 0;
    private String directoryNumber = null;

    /**
     * Shared comparator ordering LineProperty objects by ascending instance.
     */
    public static Comparator lineComp = new LineComparator();
    /**
     * At most one preview session exists; createRingerSession only creates one when this is null,
     * and closeRingerSession sets it back to null.
     */
    private FilePlayerSession ringerSession = null;
    private ISessionListener sessionProxy;
    private IResourceListener.Proxy reservationProxy;
    private FileInputStream theFileInputStream = null;

    /**
     * Replaced by a new reservation on every activate() call.
     */
    private ResourceReservation ringerReservation;
    /**
     * Gates the start of a preview; it is cleared as each preview starts, so later drag events
     * only change the level until updateAllowPlay sets it again from the reservation.
     */
    private boolean allowPlay = true;

    /**
     * Instance of the lowest-instance listed line from the last build; previews play that line's
     * ringtone, and it stays 0 if no line was listed.
     */
    private int defaultPlayLineNumber = 0;
    /**
     * Cleared while the user drags the slider, so the volume change that the drag causes does not
     * rewrite the slider's own label; the next volume change sets it true again.
     */
    private boolean allowUpdateSlider = true;
    private int itemIndex = 0; //index counter for the visible menu list

    public RingMenuModel()
    {
        // moreThanOneLine is evaluated only after the super call, so the title below uses the
        // current set of lines.
        super(pageId);

        moreThanOneLine = hasMoreThanOneLine();

        if (moreThanOneLine && DeviceInputCapabilities.supportsTouch())
        {
            // Touch devices with several lines use phrase 8004 as the title; all others use 3884,
            // the same phrase the subtitle row shows.
            setTitle(PhraseTags.getPhraseText(8004));
        }
        else
        {
            setTitle(PhraseTags.getPhraseText(3884));
        }
    }

    /**
     * Override initialize to setup the list model.  Register any
     * listeners and callbacks.
     */
    protected void initialize()
    {
        // Installs the select/back softkey set returned by getFeatures.
        setDynamicFeatures(getFeatures());

        // Get the Ringtones List.
        propertyProxy = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this),
                IPropertyListener.FAMILY);
        // Both ring properties must be fetched before buildRingMenu, which reads them for every
        // row.
        theRingsProperty = (RingListProperty) Property.getProperty(RingListProperty.PROPERTY_NAME);
        theLineRingProperty = (LineRingProperty) Property.getProperty(LineRingProperty.PROPERTY_NAME);
        ringerVolumeProperty = (IntegerProperty) Property.getProperty("device.settings.mediamanager.ringervolumelevel");
        showVolumeToastProperty = (BooleanProperty) Property.getProperty("device.settings.mediamanager.ringervolumetoastallow");
        // Unlike the three lookups above, this one goes through the system property manager.
        fullyRegisteredProperty = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered");

        ringerVolumeProperty.addListener(propertyProxy);
        theRingsProperty.addListener(propertyProxy);
        theLineRingProperty.addListener(propertyProxy);
        fullyRegisteredProperty.addListener(propertyProxy);

        // theList must be set before buildRingMenu appends rows to it.
        theList = getList();
        buildRingMenu();

        //Monitor for session provider status changes
        sessionMgr = SessionManagerImpl.getInstance();
        // Status-change events arrive in sessionManagerUpdate, which may re-evaluate the lines.
        sessionMgr.addListener("EVENT_STATUS_CHANGE", this);

        // This proxy is attached to each preview session, so sessionUpdate receives its completion
        // event on the application queue.
        sessionProxy = (ISessionListener) getApplicationProxy().subscribe(ISessionListener.FAMILY, new ISessionListener.Dispatcher(this));

        // createRingerReservation passes this proxy to each new RingerReservation, so it must
        // exist before the first activate().
        reservationProxy = (IResourceListener.Proxy) getApplicationProxy().subscribe(IResourceListener.FAMILY, new IResourceListener.Dispatcher(this));

        propertyManager = SystemManager.getPropertyManager();
        KEMStateListener = getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(
                    new MyKEMStateListener()), IPropertyListener.FAMILY);
        // The wildcard covers every KEM property; MyKEMStateListener checks the prefix again
        // before reacting.
        propertyManager.addListener((IPropertyListener) KEMStateListener, "device.accessories.kem.*");

    }

    /**
     * Override dispose.
     * <p>
     * Called when a model has been removed from the queue.  A model is
     * removed from the queue when it is no longer active and can not get back
     * onto the stack.
     * <p>
     * Clean up the model.
     */
    protected void dispose()
    {
        // The session is closed before sessionProxy is released further down, because
        // closeRingerSession uses sessionProxy to detach its listener.
        closeRingerSession();
        disposeRingerReservation();
        // Restores the volume toast that resumeMe, pauseMe or activate may have switched off.
        showVolumeToastProperty.setValue(true);

        //Clear all the model list items
        removeAllElements();

        // Listeners are removed while the property references are still set; they are nulled only
        // afterwards.
        theRingsProperty.removeListener(propertyProxy);
        theLineRingProperty.removeListener(propertyProxy);
        ringerVolumeProperty.removeListener(propertyProxy);
        fullyRegisteredProperty.removeListener(propertyProxy);
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);

        propertyProxy = null;
        theLineRingProperty = null;
        theRingsProperty = null;
        ringerVolumeProperty = null;
        fullyRegisteredProperty = null;

        // Detaches from session-manager status events before the reference is dropped.
        sessionMgr.removeListener(this);
        sessionMgr = null;

        getApplicationProxy().unsubscribe((InterfaceProxy) sessionProxy);
        sessionProxy = null;

        getApplicationProxy().unsubscribe(reservationProxy);
        reservationProxy = null;

        propertyManager.removeListener((IPropertyListener) KEMStateListener, "device.accessories.kem.*");
        // The KEM proxy is removed from the queue manager only if both the application proxy and
        // its queue manager are still present.
        if ((getApplicationProxy() != null) && (getApplicationProxy().getQueueManager() != null))
        {
            getApplicationProxy().getQueueManager().removeProxy(KEMStateListener);
        }
        propertyManager = null;
        KEMStateListener = null;

        // Base-class cleanup runs last, after all listeners and proxies are released.
        super.dispose();
    }

    /**
     * Create the child model associated with this node.
     */
    protected SLComponentModel createChildModel(ListItemModel theItem)
    {
        //Grab the data object from List Item model
        RingMenuData theRingMenuData = (RingMenuData) theItem.getData();

        // The ring number stored in the row data can be older than the line's current setting, so
        // it is read again and written back into the data before the child is built.
        int aRingId = theLineRingProperty.get(theRingMenuData.getLineNumber());
        if (theRingMenuData.getRingNumber() != theLineRingProperty.get(theRingMenuData.getLineNumber()))
        {
            theRingMenuData.setRingNumber(aRingId);
        }

        // The row class matches the one buildRingMenu created for this device kind:
        // StandardItemModel on mobile devices, RingMenuListItemModel elsewhere.
        String label = "";
        if (DeviceOtherCapabilities.isMobileDevice())
        {
            label = ((StandardItemModel)theItem).getLabel();
        }
        else
        {
            label = ((RingMenuListItemModel)theItem).getLabel();
        }

        // The child gets the line, its current ring, the ring file and the row label; the view
        // created on the next line is attached to this model and is not kept here.
        RingListModel theRingListModel = new RingListModel(theRingMenuData.getLineNumber(), aRingId, theRingMenuData.getFileName(), label);
        new SLComponentView(theRingListModel, new SLMenuFullDisplay(""));

        return theRingListModel;
    }

    /**
     * Adds the ringer volume slider item (icon type 36, route 2)
     * at the top of the list.
     **/
    protected void addVolumeSlider()
    {
        // Reads the volume again instead of using ringerVolumeProperty, and shows it as the
        // slider's initial label text.
        int initalValue = ((IntegerProperty) Property.getProperty("device.settings.mediamanager.ringervolumelevel")).getValue();
        String theRoute = String.valueOf(2);
        IconListItemModel volumeItem = new IconListItemModel(36, "", itemIndex++, PhraseTags
                .getPhraseText(5293), String.valueOf(initalValue), null, "ringerVolumeLevel", false, "", theRoute);

        // addFirst keeps the slider above everything else, while the subtitle and line rows are
        // appended after it.
        theList.addFirst(volumeItem);
    }

    //Add in the subtitle row below the volume slider
    private void addSubTitle()
    {
        // Non-selectable type-30 row that takes the next visible index after the slider.
        ListItemModel subtitleItem = new ListItemModel(30, "", itemIndex++, PhraseTags.getPhraseText(3884), "", null, true, false);

        theList.addLast(subtitleItem);
    }

    //**
    //Build The Line List
    //**
    private void buildRingMenu()
    {
        //Since this is a list of children + sub static components added, clear
        //all the current ones and start fresh.
        removeAllElements();

        // The count restarts on every rebuild, so in the touch, multi-line layout the slider is
        // index 0, the subtitle 1 and the lines start at 2.
        itemIndex = 0; //index counter for the visible menu list

        //Volume slider and subtitle appear only on touch devices with more than one line
        if (moreThanOneLine && DeviceInputCapabilities.supportsTouch())
        {
            addVolumeSlider(); // Volume slider
            addSubTitle();
        }

        // Gives line rows the ids line0, line1 and so on, in sorted order.
        int lineIDCount = 0; //Leave this at zero.

        // Get the Lines List.
        Enumeration lineProps = null;

        try
        {
            lineProps = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
        }
        catch (PropertyException pe)
        {
            lineProps = null;
        }

        //lines sorted by instance
        List<LineProperty> sortedLinelist = new ArrayList<LineProperty>();
        // If this query throws, lineProps keeps whatever the earlier query returned, and a null
        // result leaves the sorted list empty.
        try
        {
            lineProps = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
        }
        catch (PropertyException pe) {}
        if (lineProps != null)
        {
            while (lineProps.hasMoreElements())
            {
                LineProperty lineProp = (LineProperty) lineProps.nextElement();

                // Only line types 1 and 3 are listed, the same filter hasMoreThanOneLine uses.
                if ((lineProp.getLineType() == 1) || (lineProp.getLineType() == 3))
                {
                    sortedLinelist.add(lineProp);
                }
            }
        }
        // Ascending by instance: instances 3, 1, 2 become 1, 2, 3, and defaultPlayLineNumber
        // becomes 1.
        Collections.sort(sortedLinelist, lineComp);
        if (!sortedLinelist.isEmpty())
        {
            defaultPlayLineNumber = sortedLinelist.get(0).getInstance();
        }

        for (int i = 0; i < sortedLinelist.size(); i++)
        {
            LineProperty lineProp = (LineProperty) sortedLinelist.get(i);
            int aLineNum = lineProp.getInstance();

            int aPosition = lineProp.getPosition();

            // After dispose has nulled the line-ring property, no line rows are added.
            if (theLineRingProperty != null)
            {
                // Lines above the current capacity are skipped; with 6 device lines and no active
                // KEM, instance 7 is left out.
                if (aLineNum <= getMaxLineNum()) // max possible lines
                {
                    int aRingNum = theLineRingProperty.get(aLineNum);
                    String aLabel = lineProp.getLabel();
                    String anFQDN = lineProp.getDn();

                    // On mobile devices the right-hand value of the row shows the name of the
                    // line's current ringtone.
                    if (DeviceOtherCapabilities.isMobileDevice())
                    {
                        StandardItemModel theItem = new StandardItemModel.Builder().rightStyle(8)
                                .id("line" + lineIDCount++).index(itemIndex++)
                                .labelValue(theRingsProperty.getValue(aRingNum).getDisplayName())
                                .data(new RingMenuData(aLineNum, aRingNum, ringFile)).build();

                        // A line with no label shows its directory number as the label and has an
                        // empty description; otherwise the label is shown and the directory number
                        // becomes the description.
                        if (aLabel.equals(""))
                        {
                            theItem.setLabel((anFQDN));
                            theItem.setDesc("");
                        }
                        else
                        {
                            theItem.setLabel(aLabel);
                            theItem.setDesc((anFQDN));
                        }

                        theList.addLast(theItem); //Add to the List
                    }
                    else
                    {
                        // On other devices an empty label is replaced by the directory number,
                        // which is also passed separately to the row.
                        if (aLabel.equals(""))
                        {
                            aLabel = anFQDN;
                        }

                        RingMenuListItemModel theItem = new RingMenuListItemModel(("line" + lineIDCount++), itemIndex++, aLabel,
                                new RingMenuData(aLineNum, aRingNum, ringFile), anFQDN, aPosition);

                        theList.addLast(theItem); //Add to the List
                    }
                }
            }
        }

        // Keeps the previous selection when it is still in range, otherwise selects the last row;
        // for example, index 7 with 5 rows becomes 4, and with no rows the index stays as it was.
        int prev = getSelectedIndex();
        if (prev > getSize() - 1 && getSize() != 0)
        {
            setSelectedIndex(getSize() - 1);
        }
        else
        {
            setSelectedIndex(prev);
        }
    }

    //**************************
    //Static Methods Section
    //**************************
    public static boolean hasMoreThanOneLine()
    {
        // Counts qualifying lines by adding a placeholder for each match; it returns true for two
        // or more, and false when the property query throws.
        Integer aLine = new Integer(1);
        Vector aList = new Vector();

        // Get the Lines List.
        Enumeration lineProps = null;

        try
        {
            lineProps = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
        }
        catch (PropertyException pe)
        {
            lineProps = null;
        }
        if (lineProps != null)
        {
            while (lineProps.hasMoreElements())
            {
                LineProperty lineProp = (LineProperty) lineProps.nextElement();

                // Same line-type filter as buildRingMenu, so both agree on whether the menu has
                // several lines.
                if ((lineProp.getLineType() == 1) || (lineProp.getLineType() == 3))
                {
                    aList.add(aLine);
                }
            }
        }

        return aList.size() > 1;
    }

    // Device lines plus the lines of every KEM with status 1.
    static int getMaxLineNum()
    {
        // Starts from the device's own line count and adds getMaxLines for each KEM slot whose
        // status is 1; for example, 6 device lines, two such KEMs and 14 lines per KEM give 6 + 14
        // + 14 = 34.
        int mAXLINECOUNT = 0;
        mAXLINECOUNT = DeviceLines.getLineCount();
        for (int i = 0; i < KEMCapabilities.getMaxCount(); i++) // max KEM
        {
            KEMProperty kemProp = KEMProperty.getInstance(i);
            if (1 == kemProp.getStatus())
            {
                mAXLINECOUNT += KEMCapabilities.getMaxLines();
            }
        }
        return mAXLINECOUNT;
    }

    /**
     * Called when the model regains focus.  Rebuilds the
     * menu if the KEM line count changed while paused.
     */
    protected void resumeMe()
    {
        // Runs when the model regains focus.
        TraceDefaults.debug(this.getClass().getName(), "?", " resumeMe isKEMStateChange= " + isKEMStateChange());

        super.resumeMe();

        // Applies the toast setting again on every resume, with the same rule as pauseMe and
        // activate.
        if (moreThanOneLine && DeviceInputCapabilities.supportsTouch())
        {
            showVolumeToastProperty.setValue(false);
        }
        else
        {
            showVolumeToastProperty.setValue(true);
        }

        // Acts only when line capacity changed while paused, in either direction.
        if (isKEMStateChange())
        {
            // If the selected row's line is now beyond capacity, its child is popped when the row
            // is not highlighted, or the row is dropped without a view update when it is; the
            // rebuild below then notifies the view once.
            if (isSelectedItemOutOfBound(getSelectedIndex()))
            {
                if (!highlited)
                {
                    removeChildInClose(getSelectedIndex());
                }
                else
                {
                    disposeSelectedItem(getSelectedIndex());
                }
            }

            rebuildRingMenuForKEMChange();
        }

    }

    /**
     * Called when the model looses focus.
     * Remembers the current maximum line count.
     */
    protected void pauseMe()
    {
        TraceDefaults.debug(this.getClass().getName(), "?", " pauseMe preMaxLineNum= " + preMaxLineNum + " getMaxLineNum()= " + getMaxLineNum());

        super.pauseMe();

        if (moreThanOneLine && DeviceInputCapabilities.supportsTouch())
        {
            showVolumeToastProperty.setValue(false);
        }
        else
        {
            showVolumeToastProperty.setValue(true);
        }

        // Saves the capacity so resumeMe can tell whether KEMs changed while another screen had
        // focus.
        preMaxLineNum = getMaxLineNum();
    }

    /**
     * Pops every RingListModel child whose line number equals the given row's line; it assumes the
     * row carries RingMenuData, which isSelectedItemOutOfBound has checked before resumeMe calls
     * it.
     */
    protected void removeChildInClose(int theIndex)
    {
        ListItemModel anItem = (ListItemModel) getListItem(theIndex);

        if (anItem != null)
        {
            Object[] theChildModels = getChildrenObjects();
            for (int i = 0; i < theChildModels.length; i++)
            {
                SLComponentModel theModel = (SLComponentModel) theChildModels[i];
                if (theModel instanceof RingListModel)
                {
                    if (((RingListModel) theModel).getLineNum() == ((RingMenuData) anItem.getData()).getLineNumber())
                    {
                        ((RingListModel) theModel).removeModel();
                    }
                }
            }

        }
    }

    private boolean isKEMStateChange()
    {
        // Any difference counts, whether a KEM was added or removed.
        if (preMaxLineNum != getMaxLineNum())
        {
            return true;
        }
        return false;
    }

    /**
     * True only for a row carrying RingMenuData whose line number exceeds current capacity;
     * slider, subtitle and missing rows give false.
     */
    protected boolean isSelectedItemOutOfBound(int theIndex)
    {
        ListItemModel anItem = (ListItemModel) getListItem(theIndex);

        if (anItem != null)
        {
            Object theData = anItem.getData();
            if (theData instanceof RingMenuData)
            {
                if (((RingMenuData) theData).getLineNumber() > getMaxLineNum())
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pops the children of the row's line first, then removes the row with a view update.
     */
    protected void removeSelectedItem(int theIndex)
    {
        ListItemModel anItem = (ListItemModel) getListItem(theIndex);

        //Remove the children up the stack, so that they get cleaned up.
        if (anItem != null)
        {
            Object[] theChildModels = getChildrenObjects();
            for (int i = 0; i < theChildModels.length; i++)
            {
                SLComponentModel theModel = (SLComponentModel) theChildModels[i];
                if (theModel instanceof RingListModel)
                {
                    if (((RingListModel) theModel).getLineNum() == ((RingMenuData) anItem.getData()).getLineNumber())
                    {
                        ((RingListModel) theModel).removeModel();
                    }
                }
            }

        }
        //Remove the item from the list
        removeListItem((ListItemModel) getListItem(theIndex), true); //notify view
    }

    /**
     * Drops the row without notifying the view, because the rebuild that follows sends its own
     * update.
     */
    protected void disposeSelectedItem(int theIndex)
    {
        removeListItem((ListItemModel) getListItem(theIndex), false); //don't notify view
    }

    /**
     * Used after KEM changes, both on resume and while the menu is in focus.
     */
    protected void rebuildRingMenuForKEMChange()
    {
        TraceDefaults.debug(this.getClass().getName(), "?", "rebuildRingMenuForKEMChange getSize= " + getSize());

        // update opened menu screen
        buildRingMenu();

        // Tells the view to redraw the whole rebuilt list, using the same update code as the other
        // rebuild paths.
        notifyUpdateToView(9);
    }

    //**************************
    //Support Methods Section
    //**************************
    protected boolean isInFocus()
    {
        // Focus is taken from the application proxy held by the base class.
        return proxy.isAppInFocus();
    }

    private void popUnavailableToast()
    {
        // Shows a five-second toast with phrase 5085 before the menu removes itself.
        getNotifier().startToastNotification(
                new SLNotification(1, 5000 /* 5sec */, PhraseTags.getPhraseText(5085), "", 2));
    }

    //**************************
    //Notification Section
    //**************************

    private INotifier getNotifier()
    {
        // Looks up the notifier service each time it is called instead of keeping a reference.
        return (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);
    }

    //******************************
    // IPropertyListener Section
    //******************************

    public void propertyChanged(Property theProperty)
    {
        // Calls arrive through propertyProxy on the application queue and go straight to
        // processPropertyChanged.
        processPropertyChanged(theProperty);
    }

    public void propertyAdded(Property property)
    {
    }

    public void propertyRemoved(Property property)
    {
    }

    /**
     * Handles the volume, registration and ring-list properties in separate branches.
     */
    public void processPropertyChanged(Property theProperty)
    {
        String theName = theProperty.getName();
        TraceDefaults.debug(this.getClass().getName(), "?", "processPropertyChanged enter opened= " + opened + " theProperty= " + theName);

        if (theName.equals("device.settings.mediamanager.ringervolumelevel"))
        {
            int aValue = ((IntegerProperty) theProperty).getValue();

            if (ringerSession != null)
            {
                // A running preview follows volume changes immediately, including those made by
                // dragging the slider.
                ringerSession.setLevel(aValue);
            }

            //Update the label of the item
            if (opened && allowUpdateSlider && moreThanOneLine && DeviceInputCapabilities.supportsTouch())
            {
                ((IconListItemModel) getListItem(0)).setLabelValue(String.valueOf(aValue));
                // Row 0 is the slider only in the touch, multi-line layout, which the guard
                // checks. The guard also skips the update while a drag is in progress, so the
                // slider is not overwritten by its own value.
                updateListItem(0);
            }

            // Set again after every volume change, so only the change directly following a drag
            // skips the slider update.
            allowUpdateSlider = true;

        }
        else if (theName.equals("device.settings.fullyregistered"))
        {
            // Losing registration while the menu is open closes it with the unavailable toast.
            if (opened && (!((BooleanProperty) theProperty).getValue()))
            {
                popUnavailableToast();
                removeMe();
            }
        }
        else if (opened)
        {

            // Ring list was modified from source 2 - update the ringtone information for all lines
            int theLastModifiedSource = theRingsProperty.getLastModifiedSource();
            // For the other properties, an open menu refreshes its view only when the ring list
            // was last changed by source 2.
            if (theLastModifiedSource == 2)
            {
                TraceDefaults.debug(this.getClass().getName(), "?", "processPropertyChanged update the ringtone for all lines");
                notifyUpdateToView(9);
            }
        }

    }

    /**
    * Releases the ringer reservation and activates the selected item.
    */
    public void performDefaultAction()
    {

        // Releasing the reservation also closes any running preview, through onReservationRevoked,
        // before a row is activated.
        disposeRingerReservation();

        int theIndex = getSelectedIndex();

        Object o = getListItem(theIndex);
        // Only list rows are activated; the instanceof check also rules out null.
        if (o != null && o instanceof ListItemModel)
        {
            activate(theIndex);
        }

    }

    //**************************
    // KEM properties Section
    //**************************
    public void processKemStateChanged()
    {
        TraceDefaults.debug(this.getClass().getName(), "?", "processKemStateChanged enter isInFocus()= " + isInFocus());

        // Acts only while in focus; a change made while paused is caught by resumeMe through
        // preMaxLineNum.
        if (isInFocus())
        {
            // Unlike resumeMe, an out-of-range row that is not highlighted is removed here
            // together with its children, and the view is notified.
            if (isSelectedItemOutOfBound(getSelectedIndex()))
            {
                if (!highlited)
                {
                    removeSelectedItem(getSelectedIndex());
                }
                else
                {
                    disposeSelectedItem(getSelectedIndex());
                }
            }
            rebuildRingMenuForKEMChange();
        }

    }

    @Override
    protected void featureInvoked(Feature theFeature, int index)
    {
        TraceDefaults.debug(this.getClass().getName(), "?", " featureInvoked getSelectedIndex()= " + getSelectedIndex() + " theFeature= "
                + theFeature.getData());

        //**
        //This was overriden to handle softkey method for selection of the ringer
        //The base class, SLMenuModel, will handle the other cases.
        //**
        if (theFeature.getData().equals(Features.SELECT))
        {
            performDefaultAction();
        }
        else
        {
            super.featureInvoked(theFeature, index);
        }
    }

    private void updateAllowPlay()
    {
        // Playback is allowed only while a reservation exists and is granted.
        setAllowPlay(ringerReservation != null && ringerReservation.isGranted());
    }

    /**
    * Override base class to allow volume changes
    * dragging for ringtone preview
    **/
    protected void invokeTouchFeature(TouchFeature theFeature, int index)
    {
        //Handle slide by dragging
        if (theFeature.getTouchEvent().getTarget() == 3)
        {
            // Any touch on target 3 stops the next volume change from updating the slider label.
            allowUpdateSlider = false;

            if (theFeature.getTouchEvent().getSliderControl() == 2)
            {
                //Get the value passed from widget
                int aValue = theFeature.getTouchEvent().getValue();

                // Slider control 2 writes and commits the new volume, which processPropertyChanged
                // then applies to any running preview.
                ringerVolumeProperty.setValue(aValue);
                ringerVolumeProperty.commit();

                if (allowPlay)
                {
                    // Cleared before the preview starts, so later drag events do not restart
                    // playback; completion or a granted reservation enables it again.
                    setAllowPlay(false);
                    createPrimaryRingerSession();
                    playRinger();
                }
            }
        }
        else
        {
            super.invokeTouchFeature(theFeature, index);
        }
    }

    private void createPrimaryRingerSession()
    {
        // All three values come from the ring assigned to defaultPlayLineNumber, the
        // lowest-instance line from the last build.
        String ringName = theRingsProperty.getValue(theLineRingProperty.get(defaultPlayLineNumber)).getDisplayName();
        String ringFileName = theRingsProperty.getValue(theLineRingProperty.get(defaultPlayLineNumber)).getFilename();
        int ringtonetype = theRingsProperty.getValue(theLineRingProperty.get(defaultPlayLineNumber)).getRingtoneType();
        if (ringtonetype == 0)
        {
            // Files of ringtone type 0 get the cache file-system root as a prefix before the
            // session URI is built.
            ringFileName = FileSystem.CACHE_FILESYSTEM + ringFileName;
        }
        // Does nothing if a preview session already exists.
        createRingerSession(ringFileName, ringtonetype, ringName);
    }
    
    private void setAllowPlay(boolean allow)
    {
        // Every write to allowPlay goes through this method.
        allowPlay = allow;
    }
    
    private void createRingerReservation()
    {
        Resource r = SystemManager.getResource("mediamanager.ringer.resource");
        // The reservation asks for the ringer resource with priority 31, and its callbacks come
        // back through reservationProxy.
        ringerReservation = new RingerReservation(r, reservationProxy, 31);

        boolean allowPlay = false;
        ResourceReservation grantedRes = ringerReservation.getResource().getGrantedReservation();
        // Playback is allowed only when this reservation is granted and either no reservation
        // holds the resource or the holder's priority value is at least this one's.
        if ( (grantedRes == null || grantedRes.getPriority() >= ringerReservation.getPriority()) && ringerReservation.isGranted())
        {
            allowPlay = true;
        }

        setAllowPlay(allowPlay);
        // The request is made after the first evaluation; a later grant evaluates allowPlay again
        // through reservationGranted.
        ringerReservation.setRequested(true);
    }

    private void disposeRingerReservation()
    {
        // A granted reservation closes the preview, yields and is disposed; one that was not
        // granted is only disposed, and allowPlay is left unchanged in both cases.
        if (ringerReservation != null)
        {
            if (ringerReservation.isGranted())
            {
                onReservationRevoked(true);
                ringerReservation.yield();
                ringerReservation.dispose();
            }
            else
            {
                ringerReservation.dispose();
            }
        }
    }

    public void createRingerSession(String file, int rt, String ringDisplayName)
    {
        if (ringerSession == null)
        {
            // The session URI comes from the ring list for the given name, file and ringtone type;
            // the cast assumes the session manager returns a FilePlayerSession.
            ringerSession = (FilePlayerSession) SessionManagerImpl.getInstance().createSessionInternal(theRingsProperty.getRingUri(ringDisplayName, file, rt));

            // Attaching sessionProxy routes the session's completion event to sessionUpdate.
            ringerSession.addListener(sessionProxy);

            if (TraceDefaults.checkLevel(Level.NOTICE))
            {
                TraceDefaults.traceInterface.notice(this.getClass().getName(), "prefs.createRingerSession", "Created Ringer Session URI sid="
                        + ringerSession.getSid() + " uri=" + theRingsProperty.getRingUri(ringDisplayName, file, rt));
            }
        }
        
    }

    private void playRinger()
    {
        if (ringerSession != null)
        {
            if (TraceDefaults.checkLevel(Level.NOTICE))
            {
                TraceDefaults.traceInterface.notice(this.getClass().getName(), "prefs.playRinger", "Ringer session start is called sid="
                        + ringerSession.getSid());

            }
            // The level is set from the volume property before start, so the preview plays at the
            // slider's value.
            int aValue = ringerVolumeProperty.getValue();
            ringerSession.setLevel(aValue);

            int retval = ringerSession.start();
            TraceDefaults.notice(this.getClass().getName(), "playRinger", "ringerSession.start= " + retval);

            // A negative start result closes the session and sets allowPlay again from the
            // reservation, so a later drag can try once more.
            if (retval < 0)
            {
                closeRingerSession();
                updateAllowPlay();
            }
        }
    }

    protected void activate()
    {
        // Same toast rule as resumeMe and pauseMe.
        if (moreThanOneLine && DeviceInputCapabilities.supportsTouch())
        {
            showVolumeToastProperty.setValue(false);
        }
        else
        {
            showVolumeToastProperty.setValue(true);
        }

        // A new reservation is created on every activation, before the base class activates the
        // menu.
        createRingerReservation();

        super.activate();
    }

    /**
     * Received when a child model is removed.
     */
    public void childRemoved(String key)
    {
        TraceDefaults.debug(this.getClass().getName(), "?", " childRemoved moreThanOneLine= " + moreThanOneLine);

        // With several lines and registration intact, a rebuild is flagged for the next activated
        // call and the base class removes the child; otherwise this menu removes itself, since a
        // single-line menu goes straight to its only line.
        if (moreThanOneLine && fullyRegisteredProperty.getValue())
        {
            updateRingMenu = true;

            super.childRemoved(key);
        }
        else
        {
            removeMe();
        }
    }

    /**
     * Activate the feature at the supplied index
     *
     * @param theIndex the index, based on the selected list row, of the feature to
     *      be invoked
     */
    protected void activate(int theIndex)
    {
        // Records the index that was asked for before the open or default-action decision below.
        selectedIndex = theIndex;

        if (DeviceOtherCapabilities.isMobileDevice())
        {
            if (getListItem(selectedIndex) instanceof StandardItemModel
                    && ((StandardItemModel) getListItem(selectedIndex)).getData() instanceof RingMenuData)
            {
                ((RingMenuData) ((StandardItemModel) getListItem(selectedIndex)).getData()).getFullyQualifiedDn();
            }
        }
        else if (getListItem(selectedIndex) instanceof RingMenuListItemModel)
        {
            ((RingMenuListItemModel) getListItem(selectedIndex)).getFullyQualifiedDn();
        }

        TraceDefaults.debug(this.getClass().getName(), "?", " activate selectedIndex= " + selectedIndex + " index= " + theIndex + " opened= "
                + opened);

        // The first activation of a multi-line menu opens this menu; once it is open, or when
        // there is one line, the base class opens the selected row's child.
        if (!opened && moreThanOneLine)
        {
            openMe();
        }
        else
        {
            super.performDefaultAction();
        }

    }

    /**
     * Override base class to track when the model becomes active
     */
    protected void activated(int flags)
    {
        TraceDefaults.debug(this.getClass().getName(), "", " activated enter updateRingMenu= " + updateRingMenu);

        super.activated(flags);

        // With a single line there is no slider or subtitle, so row 0 is that line: the
        // reservation is released and the row is opened directly.
        if (!moreThanOneLine)
        {
            disposeRingerReservation();
            activate(0);
        }

        if (getPrompt() == "")
        {
            // Mobile devices get the RINGTONE_MINUS prompt, other devices RINGTONE_FOR.
            if (DeviceOtherCapabilities.isMobileDevice())
            {
                setPrompt(PhraseTags.RINGTONE_MINUS.toString("..."), true);
            }
            else
            {
                setPrompt(PhraseTags.RINGTONE_FOR.toString("..."), true);
            }
        }

        // Applies the rebuild deferred by childRemoved or updateRingMenu, then clears the flag so
        // it happens once.
        if (updateRingMenu)
        {
            buildRingMenu();
            notifyUpdateToView(9);
            updateRingMenu = false;
        }
    }

    /**
     * Get the Features for this Model.
     *
     * @return the array of Features associated with this Model
     */
    public Feature[] getFeatures()
    {
        // Select and back softkeys; featureInvoked handles select itself.
        return PreferencesFeatureSets.selectBackSet;
    }

    /**
     * Calls back session manager events
     */
    public void sessionManagerUpdate(SessionManagerEvent theEvent)
    {
        // Update the menu on a session provider status change.
        if (theEvent.getID() == 1)
        {
            // Only event ID 1 is handled, and its data must be an Integer; mode 1 makes the menu
            // re-evaluate its lines.
            int theMode = ((Integer) theEvent.getData()).intValue();

            if (theMode == 1)
            {
                updateRingMenu();
            }
        }

    }

    //**
    //Re-evaluates the lines when called by the Session Manager
    public void updateRingMenu()
    {
        // Re-reads the lines, updates moreThanOneLine, and then rebuilds, backs out or pops a
        // stale child depending on highlight state.
        int entryCount = 0;
        boolean entriesMatched = true; //Set this to true at startup.

        // Get the Lines List.
        Enumeration lineProps = null;

        try
        {
            lineProps = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
        }
        catch (PropertyException pe)
        {
            lineProps = null;
        }

        if (lineProps != null)
        {
            while (lineProps.hasMoreElements())
            {
                LineProperty lineProp = (LineProperty) lineProps.nextElement();
                if ((lineProp.getLineType() == 1) || (lineProp.getLineType() == 3))
                {
                    //See if the directory number of the Line supporting this List still exists.
                    String lineDn = lineProp.getDn();
                    // A qualifying line whose directory number equals directoryNumber (ignoring
                    // case) sets entriesMatched to false.
                    if (lineDn.equalsIgnoreCase(directoryNumber))
                    {
                        entriesMatched = false;
                    }
                }

                // Counts every line property, not only types 1 and 3, so this count can differ
                // from hasMoreThanOneLine.
                entryCount++;
            }

            TraceDefaults.debug(this.getClass().getName(), " updateRingMenu", " isChildStale= " + entriesMatched + " lineCount= " + entryCount);

            //Set the flag for future use.
            if (entryCount < 2)
            {
                // Fewer than two entries marks the menu as single-line; if the query failed, the
                // flag keeps its old value.
                moreThanOneLine = false;
            }
            else
            {
                moreThanOneLine = true;
            }

        }

        //If there are still 2 entries, we need to rebuild the list, then notify the view
        if (moreThanOneLine && highlited)
        {
            // Still several lines and highlighted: the rows are rebuilt and the view is told to
            // redraw.
            buildRingMenu(); // rebuild the children data
            notifyUpdateToView(9); //notify the view
        }
        else if (!moreThanOneLine && highlited)
        {
            //Only a single line is left - handle it as a back key
            Feature theBackFeature = Features.createApplicationFeature(Features.BACK);
            // Highlighted but now single-line: the menu handles it as a back key press, and the
            // index argument is not used.
            featureInvoked(theBackFeature, 0); //index not used
        }
        else if (entriesMatched)
        {
            // The casts below assume the selected entry is a line row of the class used on this
            // device.
            Object theEntry = getSelectedEntry();

            if (theEntry != null)
            {
                int linenumber = 0;

                if (DeviceOtherCapabilities.isMobileDevice())
                {
                    linenumber = ((RingMenuData) ((StandardItemModel) theEntry).getData()).getLineNumber();

                }
                else
                {
                    linenumber = ((RingMenuData) ((RingMenuListItemModel) theEntry).getData()).getLineNumber();
                }

                //Pop the RingListModel of the selected line, since it is now a stale child.
                Object[] theChildModels = getChildrenObjects();
                for (int i = 0; i < theChildModels.length; i++)
                {
                    SLComponentModel theModel = (SLComponentModel) theChildModels[i];

                    if (theModel instanceof RingListModel)
                    {
                        if (((RingListModel) theModel).getLineNum() == linenumber)
                        {
                            ((RingListModel) theModel).removeModel();
                        }
                    }
                }
            }
        }

        // Set on every path, so the next activated call rebuilds the list.
        updateRingMenu = true;

    }

    public void closeRingerSession()
    {
        if (ringerSession != null)
        {
            if (TraceDefaults.checkLevel(Level.NOTICE))
            {
                TraceDefaults.traceInterface.notice(this.getClass().getName(), "prefs.closeRingerSession", "Close Ringer Session URI sid="
                        + ringerSession.getSid());

            }
            // The listener is detached before close, and the session is removed from the provider;
            // nulling the field lets the next preview create a new session.
            ringerSession.removeListener(sessionProxy);
            ringerSession.close();
            SessionManagerImpl.getInstance().getSessionProvider().removeSession(ringerSession);
            ringerSession = null;
        }
    }

    private void closestream(InputStream stream)
    {
        // Null streams are ignored, and an IOException is logged at ERROR level instead of being
        // thrown.
        try
        {
            if (stream != null)
            {
                stream.close();
            }
        }
        catch (IOException theException)
        {
            if (TraceDefaults.checkLevel(Level.ERROR))
            {
                String theMsg = "Ring List File Close exception!";
                TraceDefaults.traceInterface.error(this.getClass().getName(), "prefs.RingListFileCloseException", theMsg);
            }
        }
    }

    public void handleRingerCompletedEvent()
    {
        if (TraceDefaults.checkLevel(Level.NOTICE))
        {
            TraceDefaults.traceInterface.notice(this.getClass().getName(), "prefs.handleRingerCompletedEvent", "Ringer completed event recevied");

        }
        // Closes theFileInputStream if it is set.
        closestream(theFileInputStream);

        // allowPlay is set from the reservation before the session closes, so the next drag can
        // start a new preview while the reservation is still granted.
        updateAllowPlay();
        closeRingerSession();
        return;
    }

    private void onReservationRevoked(boolean takeFocus)
    {
        // A revocation without takeFocus blocks previews until the next grant; with takeFocus the
        // flag is left alone. The session is closed in both cases.
        if (takeFocus == false)
        {
            setAllowPlay(false);
        }
        closeRingerSession();
    }

    ////////////////////// Resource Callback Interfaces  ///////////////////

    public void reservationRevoked(ResourceReservation res, Resource r, boolean takeFocus)
    {
        // Revocations from the resource framework follow the same path as
        // disposeRingerReservation.
        onReservationRevoked(takeFocus);
    }

    public void reservationGranted(ResourceReservation res, Resource r)
    {
        // A late grant turns previews on again.
        updateAllowPlay();
    }

    public void resourceAdded(ResourceReservation res, Resource r)
    {
    }

    public void resourceRemoved(ResourceReservation res, Resource r)
    {
    }

    /////////////////////////////////////////////////////////////////////////////////

    /**
     * Update event is received when the ringer session status is changed.
     *
     * @param event
     *            Event
     */
    public void sessionUpdate(SessionEvent event)
    {
        // Only event 300 is handled, as ringer completion; every other event ID is just logged.
        int ev = event.getID();
        if (TraceDefaults.checkLevel(Level.NOTICE))
        {
            TraceDefaults.traceInterface.notice(this.getClass().getName(), "prefs.sessionUpdate", "Received session update ev=" + event.getID());
        }
        switch (ev)
        {
        case 300:
            handleRingerCompletedEvent();
            break;
        default:
            break;

        }
    }

    /**
     * A separate listener because it is registered by wildcard for KEM properties and its calls go
     * through its own queue proxy.
     */
    private final class MyKEMStateListener implements IPropertyListener
    {
            public void propertyChanged(Property property)
            {
                // Any KEM property whose name has this prefix triggers the focus-dependent
                // rebuild.
                if (property.getName().startsWith("device.accessories.kem"))
                {
                    processKemStateChanged();
                }
            }

            public void propertyAdded(Property property)
            {
            }

            public void propertyRemoved(Property property)
            {
            }
    }

    //*****************
    // Support classes
    //*****************   

    public static class LineComparator implements Comparator
    {
            /**
             * Returns -1, 0 or 1 for lower, equal or higher instance; for example, instances 2 and
             * 5 give -1, so instance 2 sorts first.
             */
            public int compare(Object objOne, Object objTwo)
            {
                LineProperty lineOne = (LineProperty) objOne;
                LineProperty lineTwo = (LineProperty) objTwo;

                if (lineOne.getInstance() < lineTwo.getInstance())
                {
                    return -1;
                }
                else if (lineOne.getInstance() == lineTwo.getInstance())
                {
                    return 0;
                }
                return 1;
            }
    }

}
