/*
 * Builds and runs a ringtone selection menu for one phone line. The list holds the built-in tones,
 * an optional personal tone and the entries parsed from a ring list XML file fetched over TFTP
 * into the cache file system, with the tone assigned to the line marked. A choice is written back
 * into the line-to-ring and ring-list properties. Previews play through a file-player session, and
 * the Play feature is enabled from the state of a ringer resource reservation. initialize
 * registers the property, session and resource listeners; activate and activated rebuild the list,
 * reserve the ringer and request the download; pauseMe, resumeMe, removeMe and dispose release or
 * restore these. TFTP responses and ring download completions run on new threads, while property
 * changes arrive through a queued proxy.
 */
package cip.prefs;

import cip.accessibility.SLComponentTypeAccessibility;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.INotifier;
import cip.app.TouchFeature;
import cip.callagent.LineProperty;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLAlertModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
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
import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.FilePlayerSession;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;
import cip.setg.XmlRingItemElement;
import cip.setg.XmlRingListObject;
import cip.sys.IResourceListener;
import cip.sys.InterfaceProxy;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.RingerReservation;
import cip.sys.SystemManager;
import cip.tftp.ITftp;
import cip.tftp.ITftpListener;
import cip.util.ListIterator;
import cip.util.ListValue;
import cip.xml.XmlDocument;
import cip.xml.XmlDocumentFactory;
import cip.xml.XmlParserException;
import cip.xml.XmlParserFactory;
import cip.xml.XmlParserIF;

import com.cisco.sessionapi.SessionEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Enumeration;

/**
 * The RingListModel class displays a list of items for the ring list page
 */
public class RingListModel extends SLMenuModel
implements ISessionListener, IResourceListener
, RingCallbackIF, IPropertyListener {
	/**
	 * Page identifier passed to the menu superclass by the constructors that call it directly.
	 */
	static final String pageId = "RingList";

    /**
     * Running index given to each list row as it is built. It is static, so all instances share
     * it; addBuiltIn and dispose reset it to zero, and processPropertyChanged relies on itemIndex
     * - 1 being the row added last.
     */
    private static int itemIndex = 0;
    /**
     * Counter used as the numeric suffix of row ids such as "ringfile 3"; addBuiltIn resets it, so
     * ids restart on every rebuild.
     */
    private static int ringtoneFileIndex = 0;
    private ITftpListener tftpListener;
    private ITftp tftpInterface;
    /**
     * Name of the ring list file requested over TFTP; destFilename is the same name under the
     * cache file system.
     */
    private String srcFilename;
    private String destFilename;
    /**
     * Line instance whose ringtone is edited, and the ring slot currently assigned to it in the
     * line ring property.
     */
    private int lineNumber;
    private int ringNumber;
    /**
     * Stream opened on a ring file once its download succeeds; it is closed when playback
     * completes or before the next successful response reopens it.
     */
    private FileInputStream theFileInputStream = null;
    private LineRingProperty theLineRingProperty = null;
    private IPropertyListener.Proxy propertyProxy;
    /**
     * True from makeRequest until the response is handled or cancelRequest runs; responses
     * arriving while it is false are ignored.
     */
    private boolean amRequesting = false;
    /**
     * Names of the transfer in progress, kept so cancelRequest can cancel exactly that request.
     */
    private String currentSrcRequest;
    private String currentDestRequest;
    /**
     * Set by pauseMe and cleared by resumeMe; while set, alerts are not shown and a revoked
     * reservation does not remove the page.
     */
    private boolean paused = false;
    /**
     * Page-level switch for the Play feature, changed only through setAllowPlay; allowPlay() also
     * checks the selected row's own flag.
     */
    private boolean allowPlay = true;
    private boolean showPlay = false;
    RingListProperty ringListProp = null;
    /**
     * Feature that last asked for playback; the TFTP runnable plays a downloaded file only when
     * this is PLAY, and makeSelection clears it.
     */
    private Features invokedFeature = null;
    private FilePlayerSession ringerSession = null;
    private ResourceReservation ringerReservation;
    /**
     * Cleared briefly by childRemoved so that reopening after an alert reserves the ringer instead
     * of downloading the list again.
     */
    private boolean downloadList = true;
    /**
     * True when more than one eligible line exists; single-line layouts on touch devices get a
     * volume slider row and a subtitle row at the top.
     */
    private boolean hasMoreLines = true;
    private ISessionListener sessionProxy;
    private cip.sys.IResourceListener.Proxy reservationProxy;
    /**
     * Ring slot held before makeSelection changed it, restored by displayRingtoneAlert when type 4
     * rolls the change back.
     */
    private int previousRingNumber;
    /**
     * True while an alert child is open, so a revoked reservation does not remove this page
     * underneath it.
     */
    private boolean isChildOpened = false;
    private IntegerProperty ringerVolumeProperty = null;
    private BooleanProperty showVolumeToastProperty = null;
    private BooleanProperty fullyRegisteredProperty;
    /**
     * Chooses in removeModel between closing the whole application and removing only this page.
     */
    private boolean isCloseApp = false;
    /**
     * Cleared while a slider change made on this screen is committed, so the resulting volume
     * property event does not rewrite the slider row; propertyChanged sets it back after one
     * event.
     */
    private boolean allowUpdateSlider = true;
    /**
     * On non-touch devices the first select event after activation only sets this flag; later
     * select events play the ringtone.
     */
    private boolean isNavigatorUpOrDown = false;
    /**
     * Index of the row matching the current ring, recorded by addItem and used by activate to set
     * the initial selection.
     */
    private int selectedRingToneIndex = 0;
    /**
     * Rows that came from the downloaded ring list (ring type 0), kept so updateList can rebuild
     * the list without downloading again.
     */
    private ListValue listItemCache = null;

    /**
     * Constructor for RingListModel for a given line and ring.
     * @param lineNum
     * @param ringNum
     * @param srcFilename the ring list file to request
     */
    public RingListModel(int lineNum, int ringNum, String srcFilename) {
        // Passing the page id and the default accessibility type to SLMenuModel.
        super(pageId, SLComponentTypeAccessibility.TYPE_DEFAULT);
        this.ringNumber = ringNum;
        this.srcFilename = srcFilename;
        // For example a source name "Ringlist-wb.xml" is stored in the cache at CACHE_FILESYSTEM +
        // "Ringlist-wb.xml", which is the path later parsed and deleted.
        this.destFilename = FileSystem.CACHE_FILESYSTEM + srcFilename;
        this.lineNumber = lineNum;
        this.setTitle(PhraseTags.getPhraseText(8004));

        // With several lines the line label is looked up; with a single line the prompt is set to
        // an empty string.
        hasMoreLines = hasMoreThanOneLine();
        if (hasMoreLines) {            
        	LineProperty lp =
            (LineProperty) Property.getProperty(LineProperty.createPropertyName(lineNumber));
	        // An empty label falls back to the line's directory number.
	        String label = lp.getLabel();
	        String dn = lp.getDn();
	        
	        if (label.equals("")) {
	            label = dn;
	        }            
        }
        else{
        	this.setPrompt("");
        }
    }
    /**
     * Runs the main constructor, then replaces its title with a per-line title built from
     * displayName, using a different phrase on mobile devices.
     */
    public RingListModel(int lineNum, int ringNum, String srcFilename, String displayName) {
        this(lineNum, ringNum, srcFilename);
        if (DeviceOtherCapabilities.isMobileDevice()) {
            setTitle(PhraseTags.RINGTONE_MINUS.toString(displayName));
        } else {
            this.setTitle(PhraseTags.RINGTONE_FOR.toString(displayName));
        }
    }
    /**
     * Chooses the line itself from the line properties instead of taking it as a parameter.
     */
    public RingListModel() {
        super(pageId, SLComponentTypeAccessibility.TYPE_DEFAULT);
        constructAsSingleLine();
    }
    /**
     * Takes the first line property returned for the line pattern and reads its ring slot; if the
     * lookup throws, the fields keep their defaults and only an info trace is written.
     */
    private void constructAsSingleLine() {
        Enumeration lineProperties = null;
        try {
            lineProperties = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
        } catch (PropertyException pe) {
            lineProperties = null;
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.traceInterface.info(this.getClass().getName(), "?",
                        "No registered line found.");
            }
        }
        if (lineProperties != null) {
            LineProperty linePropertyHelper = (LineProperty) lineProperties.nextElement();
            lineNumber = linePropertyHelper.getInstance();
            // The current ring slot for the chosen line comes from the shared line ring property,
            // indexed by line instance.
            ringNumber = ((LineRingProperty)
              Property.getProperty(LineRingProperty.PROPERTY_NAME)).get(lineNumber);
	        String label = linePropertyHelper.getLabel();
	        String dn = linePropertyHelper.getDn();
	        
	        if (label.equals("")) {
	            label = dn;
	        }
            // Uses a fixed ring list file name and its cache path, like the main constructor does
            // for a given name.
            this.srcFilename = "Ringlist-wb.xml";
            this.destFilename = FileSystem.CACHE_FILESYSTEM + srcFilename;

            // Forced to false, so this page uses the single-line layout with slider and subtitle
            // on touch devices.
            hasMoreLines = false;
            // Touch devices get the generic title; others get a per-line title with the label, or
            // the directory number when the label is empty.
            if (DeviceInputCapabilities.supportsTouch()) {
                setTitle(PhraseTags.getPhraseText(8004));
            } else {
                setTitle(PhraseTags.RINGTONE_FOR_LINE.toString(label));
            }
        }
    }
    
    public int getLineNum() {
        return lineNumber;
    }

    /**
     * Does any initialization after the object is added to the application.
     * It is called by the application just before the component is opened.
     */
    protected void initialize() {
        // Make our property proxy; property change events are forwarded through it.
        this.propertyProxy = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(
                new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

        // The property objects are fetched here and dereferenced without null checks throughout
        // the class, so initialize must run before the list is built or any feature is invoked.
        this.ringListProp = (RingListProperty)
              Property.getProperty(RingListProperty.PROPERTY_NAME);
        this.theLineRingProperty = (LineRingProperty)
        Property.getProperty(LineRingProperty.PROPERTY_NAME);
        this.showVolumeToastProperty = (BooleanProperty)
        Property.getProperty("device.settings.mediamanager.ringervolumetoastallow");
        this.ringerVolumeProperty = (IntegerProperty)
        SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.ringervolumelevel");

		// Add our listener to the property change notifications
        this.ringerVolumeProperty.addListener(propertyProxy);
        // All four properties report through propertyProxy, so their events reach propertyChanged
        // on the application's queue rather than on the notifier's thread.
        this.theLineRingProperty.addListener(propertyProxy);
        this.ringListProp.addListener(propertyProxy);
        this.fullyRegisteredProperty =(BooleanProperty)
        SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered");
        this.fullyRegisteredProperty.addListener(propertyProxy);

        // theList is the superclass list value; rows are added to it directly by addItem,
        // addSubTitle and addVolumeSlider.
        this.theList = getList();
        this.listItemCache = new ListValue();

        // The TFTP service calls this listener for every finished transfer, including both ring
        // list and ring file downloads.
        tftpListener = new ITftpListener() {
            public void tftpRequest(String srcFilename, String destFilename,
                    int tftpStatus) {
                processTftpResponse(srcFilename, destFilename, tftpStatus);
            }
        };

        // The TFTP service interface is used by makeRequest and cancelRequest; both need
        // initialize to have run.
        tftpInterface = (ITftp) SystemManager.getService(ITftp.class)
                .getInterface(ITftp.class);

        // subscribe to this event
        sessionProxy = (ISessionListener) getApplicationProxy().subscribe(
                ISessionListener.FAMILY,
                new ISessionListener.Dispatcher(this));

        // Subscribe to Resource Notifications
        reservationProxy = (IResourceListener.Proxy) getApplicationProxy()
                .subscribe(
                        IResourceListener.FAMILY,
                        new IResourceListener.Dispatcher(this));
    }

    /**
     * Teardown cancels the transfer and stops playback before the reservation is released and
     * files are deleted, then detaches every listener and clears references.
     */
    protected void dispose() {
        cancelRequest();
        closeRingerSession();
        // Turns the ringer volume toast back on, since addBuiltIn turns it off while the slider
        // row shows the volume.
        showVolumeToastProperty.setValue(true);
        // A granted reservation is yielded before disposal; one never granted is only disposed.
        if (ringerReservation != null) {
            if (ringerReservation.isGranted()) {
                ringerReservation.yield();
                ringerReservation.dispose();
            } else {
                ringerReservation.dispose();
            }
            ringerReservation = null;
        }

        // Must run while ringListProp and theLineRingProperty are still set, because it looks up
        // each row's ring slot and usage.
        removeAllElementsAndFiles();

        // Unsuscribe ResourceProxy
        getApplicationProxy().unsubscribe(reservationProxy);
        reservationProxy = null;

        // unsuscribe session proxy
        getApplicationProxy().unsubscribe((InterfaceProxy) sessionProxy);
        sessionProxy = null;

        // Listeners are removed from the properties before the proxy is removed from the queue
        // manager.
        theLineRingProperty.removeListener(propertyProxy);
        ringListProp.removeListener(propertyProxy);
        fullyRegisteredProperty.removeListener(propertyProxy);
        ringerVolumeProperty.removeListener(propertyProxy);

        
        // Remove our listener proxy from the queue manager and release our reference to the proxy
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        propertyProxy = null;
        theLineRingProperty = null;
        ringListProp = null;
        tftpListener = null;
        tftpInterface = null;
        srcFilename = null;
        this.destFilename = null;
        this.theFileInputStream = null;
        this.currentSrcRequest = null;
        this.currentDestRequest = null;
        invokedFeature = null;
        ringerSession = null;

        // The row counter is static, so it is reset here for the next instance.
        itemIndex = 0;

        super.dispose();
    }
    
    /**
     * Deletes the cached file of each non-system ring that no line uses any more, deletes the
     * downloaded ring list file, then clears the row cache and the list.
     */
    public void removeAllElementsAndFiles(){
        ListIterator iter = getList().look().listIterator();
        // skip the volume slider and the subtitle
        if (!hasMoreLines) {
            iter.next();
            iter.next();
        }
        while (iter.hasNext()) {
            ListItemModel ringItem = (ListItemModel) iter.next();

            RingItemData rid = (RingItemData)ringItem.getData();
            String currentLabel = ringItem.getLabel();  
            String rFileName = rid.getFileName();
            // The ring slot is looked up by the row label in the ring list property.
            int ringNum = ringListProp.getRingNumber(currentLabel);        

            if (!rid.isSystemRingtone() && theLineRingProperty.getNumberUsingRing(ringNum) == 0) {
                File rFile = new File(FileSystem
                        .getActualPath(FileSystem.CACHE_FILESYSTEM + rFileName));
                if (rFile.exists()) {
                    rFile.delete();
                }
            }
        }
        // The downloaded ring list itself is always removed from the cache.
        File rFile = new File(FileSystem
                .getActualPath(destFilename));
        if (rFile.exists()) {
            rFile.delete();
        }
        clearListCache();
        removeAllElements();
    }

    /*----------------------------------------------------------------------
   	//Handle TFTP Message
    /----------------------------------------------------------------------*/
    protected final void processTftpResponse(final String srcFilename,
            final String destFilename, final int errStatus) {

        // Work moves to a new thread so the TFTP listener callback returns immediately; the
        // runnable reads and writes this page's fields from that thread.
        new Thread(tftpRunnable(srcFilename, destFilename, errStatus)).start();
    }

    /**
     * Handles three cases: the ring list file itself, a failed ring file download and a successful
     * ring file download.
     */
    private Runnable tftpRunnable(final String srcFilename, final String destFilename, final int errStatus) {
        return new Runnable() {
            public void run() {
                // Drops responses that arrive after cancelRequest or after the previous response
                // cleared the flag.
                if (amRequesting) {
                    amRequesting = false;
                    // The ring list response is matched by source name; statuses 0 and 18 are both
                    // handled as success and lead to parsing, any other shows toast type 2.
                    if (srcFilename.equals(RingListModel.this.srcFilename)) {
                        if (errStatus != 0
                                && errStatus != 18) {
                            displayRingtoneToast(2);
                        } else {
                            parseRingFile();
                        }
                        showPlay();

                    } else if (!(errStatus == 0
                            || errStatus == 18)) {
                        if (invokedFeature != null
                                && invokedFeature.equals(Features.PLAY)) {
                            displayRingtoneAlert(3);
                            invokedFeature = null;
                            showPlay();
                        }
                    } else { // The file should be in cache fs, now..
                        // open file input stream and play it if the user
                        // requested it.
                        try {
                            // Any stream left from an earlier file is closed before the new one is
                            // opened.
                            closestream(theFileInputStream);
                            // Opening the stream fails with an IOException if the file is not in
                            // the cache, in which case playback is not started and only a trace is
                            // written.
                            theFileInputStream = new FileInputStream(FileSystem
                                    .getActualPath(destFilename));
                            if (invokedFeature != null
                                    && invokedFeature.equals(Features.PLAY)) {
                                onPlayFeatureInvoked(destFilename);
                            }
                        } catch (IOException ioe) {
                            if (TraceDefaults.checkLevel(Level.INFO)) {
                                TraceDefaults.traceInterface.info(
                                        this.getClass().getName(), "?",
                                        "Encountered IO Exception: "
                                                + ioe.toString());
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * This method is invoked asynchronously as a result of any changes to a property
     * that this dialog registers for. This Input Method is dispatched in the context
     * of the application's event-dispatch thread.
     */
    protected void processPropertyChanged(Property property) {
        RingListProperty rlp = (RingListProperty) getItemProperty();
        if (property != null) {    
            if (property instanceof LineRingProperty) {
            	// ringNumber is reloaded on every line ring change; the personal row is marked
            	// only when the slot actually changed.
            	int prevRingNum = ringNumber;
                ringNumber = theLineRingProperty.get(lineNumber);
                // Set the selected item
                if (rlp.getLastModifiedSource() == 2) {
                    if (prevRingNum != ringNumber) {
                        moveSelectionToPersonalRingtone();
                    } 
                    // The source marker is reset to 0 after being handled, so a later change from
                    // elsewhere does not repeat the move.
                    rlp.setLastModifiedSource(0);                    
                }                
            }
            else if (property instanceof RingListProperty && opened)  {
                if (rlp.getLastModifiedSource() == 2) {
                    RingItemData rid = getCustomItem();
                    if (rid == null) {
                        // When the personal ring is not yet in the list it is appended, and since
                        // addCustomRing increments itemIndex, itemIndex - 1 is the new row's
                        // index.
                        addCustomRing();
                        // reset the newly added item so the view picks it up
                        setListItem(itemIndex -1, (ListItemModel) getListItem(itemIndex -1));
                    } else {
                        // An existing personal row only has its display value refreshed, with an
                        // empty string when the property has no custom ring.
                        RingListProperty.Ring senderRing = rlp.getCustomRing();
                        rid.setDisplayValue(senderRing == null?"":senderRing.getDisplayValue());
                    }
                    // The feature set is refreshed only when the page is highlighted.
                    if (highlited) updateEditFeatures();
                }
            }
        }
    }
    /**
     * Scans every row; rows without data such as the slider and subtitle are skipped, and the last
     * enabled non-personal row becomes the old choice.
     */
    private void moveSelectionToPersonalRingtone() {
        ListItemModel oldChosenItem = null;
        ListItemModel personalRingtoneItem = null;
        for (int index = 0; index < getSize();  index++) {
            ListItemModel item = (ListItemModel) getListItem(index);
            if (item.getData() == null) {
                continue;
            }
            if (((RingItemData)item.getData()).isPersonalRingtone()) {
                personalRingtoneItem = item;
            } else if (item.isEnabled()) {
                oldChosenItem = item;
            }
        }
        if (TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "moveSelectionToPersonalRingtone", " oldChosenItem= " + oldChosenItem + " oldChosenItem=" + oldChosenItem);
        // Nothing changes unless both an enabled old row and a personal row were found.
        if (oldChosenItem == null || personalRingtoneItem == null) {
            return;
        }
        changeItemState(oldChosenItem, personalRingtoneItem);
    }
    /**
     * Returns the data of the first row marked as personal ringtone, or null when there is none.
     */
    private RingItemData getCustomItem() {
        for (int index = 0; index < this.getSize();  index++) {
            ListItemModel item = (ListItemModel) getListItem(index);
            RingItemData rid = (RingItemData) item.getData();
            if (rid != null && rid.isPersonalRingtone()) {
                return rid;
            }
        }
        return null;
    }
    // Returns the feature set for this page.
    protected Feature[] getFeatures() {
        // Mobile devices get the playback-only feature set; others also get Apply.
        if (DeviceOtherCapabilities.isMobileDevice()) {
            return PreferencesFeatureSets.playBackSet;
        } else {
            return PreferencesFeatureSets.applyPlayBackSet;
        }
    }
    /**
     * Any call switches the page back to showing Play and republishes the features; allowPlay
     * decides whether Play can be used.
     */
    private void setAllowPlay(boolean allowPlay) {
        showPlay = true;
        this.allowPlay = allowPlay;
        updateEditFeatures();
    }
    private void showPlay() {
        // Play is allowed only when a reservation exists and is granted; a null reservation
        // disables it.
        this.setAllowPlay(ringerReservation != null && ringerReservation.isGranted());
    }
    private void showPause() {
        showPlay = false;
        updateEditFeatures();
    }
    /**
     * Combines the page flag with the selected row's flag; for example after alert type 3 a row
     * stays blocked even when the ringer is granted again. No selection gives false.
     */
    private boolean allowPlay() {
        ListItemModel lim = (ListItemModel) getSelectedEntry();
        return (allowPlay && lim != null && ((RingItemData)lim.getData()).isAllowPlay());
        
    }
    private void setAllowPlayForRingItem(boolean allowPlay) {
        ListItemModel lim = (ListItemModel) getSelectedEntry();
        if (lim != null) {
            ((RingItemData)lim.getData()).setAllowPlay(allowPlay);
        }
    }
    protected void updateEditFeatures() {
        setDynamicFeatures(getFeatures());
    }

    /**
     * Returns true when the selected ring must not be removed. System and admin rings give true; a
     * ring used by exactly one line, which is this line's current slot, gives false; a ring used
     * by any other line gives true; an unused ring gives false.
     */
    public boolean isActiveOrSystemOrAdminRingtone() {
        int selectedIndex = this.getSelectedIndex();
       if (selectedIndex >= 0 && this.getSize() > 0) {
            ListItemModel lim = (ListItemModel) getListItem(selectedIndex);
            RingItemData rid = (RingItemData) lim.getData();
            int ringNum = ((RingListProperty)getItemProperty()).getRingNumber(lim.getLabel());
            if (rid.isSystemRingtone() || rid.isAdminRingtone()) {
                return true;
            } else if (theLineRingProperty.getNumberUsingRing(ringNum, true) == 1 && ringNum == ringNumber) { // only current line use it then it can be removed
                return false;
            } else if (theLineRingProperty.getNumberUsingRing(ringNum, true) > 0){
                return true;
            }
       }
       return false;
    }
    
    /**
     * Display name of the ring currently assigned to this line, read from the property rather than
     * from the list.
     */
    public String getValue() {
        return ((RingListProperty)getItemProperty()).getValue(theLineRingProperty.get(lineNumber)).getDisplayName();
    }
    /**
     * Admin ringtones are downloaded into the cache first when missing, and the TFTP runnable
     * plays them after a successful response; cached admin files play at once, and all other rings
     * play with an empty filename.
     */
    public void playOrStartRingtoneDownload() {

        ListItemModel lim = (ListItemModel) getSelectedEntry();

        if (lim != null) {
            RingItemData rid = (RingItemData) lim.getData();
            String rFileName = rid.getFileName();
            File rFile = new File(FileSystem
                    .getActualPath(FileSystem.CACHE_FILESYSTEM + rFileName));
            if (rid.isAdminRingtone()) {
                if (!rFile.exists()){
                    makeRequest(rFileName,
                            FileSystem.CACHE_FILESYSTEM + rFileName,
                            PhraseTags.getPhraseText(370));
                } else {
                    onPlayFeatureInvoked(FileSystem.CACHE_FILESYSTEM + rFileName);
                }

            } else {
                onPlayFeatureInvoked("");
            }
        }
    }

    /**
     * Creates a ringer session for the ring currently assigned to the line.
     */
    private void createPrimaryRingerSession() {
        // Previews the ring assigned to the line, not the selected row; ring type 0 files live in
        // the cache, so only they get the cache prefix.
        String rFilename = ringListProp.getValue(theLineRingProperty.get(lineNumber)).getFilename();
        String rDisplayName = ringListProp.getValue(theLineRingProperty.get(lineNumber)).getDisplayName();
        int rtType = ringListProp.getValue(theLineRingProperty.get(lineNumber)).getRingtoneType();

        if (rtType == 0) {
            rFilename = FileSystem.CACHE_FILESYSTEM + rFilename;
        }
        createRingerSession(rFilename, rtType,rDisplayName);
   }

    /**
     * Create a session to play a ring file.
     */
    public void createRingerSession(String sFilename, int ringType, String displayName) {

        // create a session if one does not already exist
        if (ringerSession == null) {
            // The session URI is built by the ring list property from display name, filename and
            // ring type.
            ringerSession = (FilePlayerSession) SessionManagerImpl.getInstance()
                    .createSessionInternal(
                            getRingUri(sFilename, ringType,displayName));
            ringerSession.addListener(sessionProxy);
            if (TraceDefaults.checkLevel(Level.NOTICE)) {
                TraceDefaults.traceInterface.notice(this.getClass()
                        .getName(),
                        "prefs.createRingerSession",
                        "Created Ringer Session URI sid="
                                + ringerSession.getSid()
                                + " uri="
                                + getRingUri(sFilename, ringType,displayName));
            }
            // The volume property is fetched again and this object is added directly as a
            // listener; closeRingerSession removes that listener again.
            ringerVolumeProperty =
                (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.ringervolumelevel");
            ringerVolumeProperty.addListener(this);
        }
        return;
    }
    private String getRingUri(String sFilename, int ringType, String displayName) {
        return ringListProp.getRingUri(displayName,sFilename, ringType);
    }
    /*----------------------------------------------------------------------
     //Handle loss of the ringer reservation
    /----------------------------------------------------------------------*/
    private void onReservationRevoked(boolean removeRingTest) {
        if (removeRingTest == false) {
            setAllowPlay(false);
        }
        closeRingerSession();
        if (!paused && removeRingTest && !isChildOpened) {
            removeModel();
        }

    }
    /**
     * Idempotent; listeners are detached before the session is closed and removed from the session
     * provider, and the field is cleared so a new session can be made.
     */
    public void closeRingerSession() {
        if (ringerSession != null) {
            if (TraceDefaults.checkLevel(Level.NOTICE)) {
                TraceDefaults.traceInterface.notice(this.getClass()
                        .getName(), "prefs.closeRingerSession",
                        "Close Ringer Session URI sid=" + ringerSession.getSid());
            }
            ringerSession.removeListener(sessionProxy);
            ringerVolumeProperty.removeListener(this);
            ringerSession.close();

            SessionManagerImpl.getInstance().getSessionProvider()
                    .removeSession(ringerSession);
            ringerSession = null;
        }
        return;
    }

    /**
     * Pauses without closing, so a later start resumes the same session.
     */
    public void pauseRingerSession() {

        if (ringerSession != null) {
            if (TraceDefaults.checkLevel(Level.NOTICE)) {
                TraceDefaults.traceInterface.notice(
                        this.getClass().getName(), "prefs.pauseRingerSession",
                        "Pause Ringer Session URI sid="
                                + ringerSession.getSid());
            }
            ringerSession.pause();
        }
        return;
    }

    /*----------------------------------------------------------------------
    // Create Ringer play session once we have the file in hand
    /----------------------------------------------------------------------*/

    void onPlayFeatureInvoked(String filename) {
        ListItemModel lim = (ListItemModel) getSelectedEntry();

        if (lim != null) {
            RingItemData rid = (RingItemData) lim.getData();
            createRingerSession(filename, rid.getRingtoneType(),lim.getLabel());
            playRinger();
        }
    }

    /******************************* Feature Actions *******************************/
    protected void featureInvoked(Feature feature, int category) {
        if (feature.getData().equals(Features.EXIT)) {
            isCloseApp = true;
            removeMe();
        } else if (feature.getData().equals(Features.BACK)
                || feature.getData().equals(Features.CANCEL)) {
            isCloseApp = false;
            removeMe();
        } else if (feature.getData().equals(Features.APPLY)) {
            invokedFeature = Features.APPLY;
            performApplyAction();
        } else if (feature.getData().equals(Features.PLAY)) {
            invokedFeature = Features.PLAY;
            allowPlayRinger();
        } else {
            super.featureInvoked(feature, category);
        }
    }

    /**
     * Deletes the personal ringtone and removes it from the list.
     */
    public void onDeleteRingtone() {
        // set the ring to be none
        int customRingIndex = ringListProp.getCustomRingIndex();
        if (ringNumber == customRingIndex) {
            ringNumber = 0;
            theLineRingProperty.set(lineNumber, ringNumber);
            theLineRingProperty.commitPropertyAndNotify();
        }
        // clean up
        ringListProp.deletePersonalRingtone();

        // update the list
        removeListItem((ListItemModel) getSelectedEntry(), true);
    }
    // Notification callback invoked when a Play has completed.
    public void handleRingerCompletedEvent() {
        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            TraceDefaults.traceInterface.notice(this.getClass().getName(),
                    "prefs.handleRingerCompletedEvent",
                    "Ringer completed event recevied");
        }
        closestream(theFileInputStream);
        if (opened) {
            showPlay();
        }
        closeRingerSession();

        return;

    }

    /*---------------------------------------------------------------------------
     // Start playing the ringer session
    /---------------------------------------------------------------------------*/
    public void playRinger() {
        showPause();
        if (ringerSession != null) {
            if (TraceDefaults.checkLevel(Level.NOTICE)) {
                TraceDefaults.traceInterface.notice(
                        this.getClass().getName(), "prefs.playRinger",
                        "Ringer session start is called sid="
                                + ringerSession.getSid());
            }
            int level = ringerVolumeProperty.getValue();
            ringerSession.setLevel(level);
            int intResult = ringerSession.start();
            TraceDefaults.traceInterface.notice(
                this.getClass().getName(), "playRinger",
                "ringerSession.start= " + intResult);
            if (intResult < 0) {
                closeRingerSession();
                showPlay();
            }

        }
    }
    // Pause the ringer session
    public void pauseRinger() {
        pauseRingerSession();
        showPlay();
    }

    /*---------------------------------------------------------------------------
     // Method called on session update to handle session ringer completion
    /---------------------------------------------------------------------------*/
    public void sessionUpdate(SessionEvent sessionEvent) {

        int type = sessionEvent.getID();

        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            TraceDefaults.traceInterface.notice(this.getClass().getName(),
                    "prefs.sessionUpdate",
                    "Received session update ev=" + sessionEvent.getID());
        }

        switch (type) {
        case 300:

            handleRingerCompletedEvent();
            break;

        default:
            break;
        }

        return;
    }

    /**
     * On touch-enabled platforms, applies the selected ring tone and plays it.
     */
    public void performDefaultAction() {
        TraceDefaults.info(this.getClass().getName(), "performDefaultAction", "enter");

        if (DeviceInputCapabilities.supportsTouch()) {
            performApplyAction();
        }

    }

    /**
     * Saves the selection, rebuilds the list so the checkmark moves, then plays the selected ring.
     */
    private void performApplyAction() {
        TraceDefaults.info(this.getClass().getName(), "performApplyAction", "enter");
        makeSelection();
        updateList();
        // When Play is not allowed, any running session is closed before playback is attempted.
        if (allowPlay() == false) {
        	closeRingerSession();
        }
        setAllowPlay(false);
        // makeSelection cleared invokedFeature, so PLAY is set again here for a downloaded admin
        // ring to be played when the TFTP response arrives.
        invokedFeature = Features.PLAY;
        playOrStartRingtoneDownload();
    }

    /**
     * A running session is closed first only when Play is currently disallowed; Play is then
     * disabled while playback or the download starts.
     */
    private void allowPlayRinger() {
    	if (allowPlay == false) {
        	closeRingerSession();
        }
        setAllowPlay(false);
        playOrStartRingtoneDownload();
    }
    /**
     * Target 3 with slider control 2 carries a new ringer volume; other targets go to the
     * superclass first.
     */
    protected void invokeTouchFeature(
            TouchFeature touchFeature, int category) {
        int future1 = touchFeature.getTouchEvent().getTarget();
        if (future1 == 3) {
       	
       		// if the changing comes from this screen, do not update by the
            // propertyChanged
            allowUpdateSlider = false;
            if (touchFeature.getTouchEvent().getSliderControl() == 2) {
                int newVolume = touchFeature.getTouchEvent().getValue();
                
                // The value is committed at once, and when Play is allowed the ring assigned to
                // the line is previewed at the new volume.
                ringerVolumeProperty.setValue(newVolume);
                ringerVolumeProperty.commit();
                
                if (allowPlay) {
                	setAllowPlay(false);
                	createPrimaryRingerSession();
                	playRinger();
                }
            }
        } else {
            super.invokeTouchFeature(touchFeature, category);
            
            // On non-touch devices, a second select on the item plays the ringtone.
            if (!DeviceInputCapabilities.supportsTouch()
                    && future1 == 6) {
                if (isNavigatorUpOrDown == false){
                    isNavigatorUpOrDown = true;
                    TraceDefaults.traceInterface.notice(
                            this.getClass().getName(), "set",
                            " isNavigatorUpOrDown= " + isNavigatorUpOrDown);

                }else {
                    invokedFeature = Features.PLAY;
                    allowPlayRinger();
                }
            }
        }

    }

    /**
     * All items can be invoked by selecting them.
     */
    protected boolean canInvokeBySelect(ListItemModel lim) {
        // Any row, including the slider and subtitle rows, can be invoked by selecting it.
        return true;
    }

    /**
     * Rebuilds built-in rows, then re-adds the cached downloaded rows in their stored order, and
     * tells the view with update code 8.
     */
    protected void updateList() {
        this.removeAllElements();
        addBuiltIn();
        addFromCache();
        this.notifyUpdateToView(8);
    }

    /**
     * Reuses the cached row objects and re-marks each against the current ring name: mobile rows
     * through label value "true" or "false", others through item state 2 with a checkmark icon or
     * state 0 without one.
     */
    private void addFromCache() {
        for (
               ListIterator iter = listItemCache.look().listIterator();
               iter.hasNext();
               ) {
            
            if (DeviceOtherCapabilities.isMobileDevice()) {
                StandardItemModel lim = (StandardItemModel) iter.next();
                // assumes only 1 item is set
                if (lim.getDisplayName().equals(
                        ((RingListProperty) getItemProperty())
                        .getValue(ringNumber).getDisplayName())) {
                    lim.setLabelValue("true");
                } else {
                    lim.setLabelValue("false");
                }
               theList.addLast(lim);
            } else {
                RingListItemModel lim = (RingListItemModel) iter.next();
                // assumes only 1 item is set
                if (lim.getDisplayName().equals(
                        ((RingListProperty) getItemProperty())
                        .getValue(ringNumber).getDisplayName())) {
                    lim.setItemState(2);
                    lim.setIcon("checkmark");
                } else {
                    lim.setIcon("");
                    lim.setItemState(0);
                }
                theList.addLast(lim);
            }
        }
    }
    /**
     * Empties the cache only; the rows stay in theList until removeAllElements runs.
     */
    private void clearListCache() {
        listItemCache.get().clear();
        }
    /**
     * Compares labels only; with a single line on a touch device the first two rows are skipped,
     * and a downloaded entry named like an existing row is reported as present.
     */
    private boolean ringerExists(String newName) {
        ListIterator iter = getList().look().listIterator();
        // skip the volume slider and the subtitle
        if (!hasMoreLines && DeviceInputCapabilities.supportsTouch()) {
            iter.next();
            iter.next();
        }
        while (iter.hasNext()) {
            ListItemModel label = (ListItemModel) iter.next();
            if (newName.equals(label.getLabel())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Parses the cached ring list and appends each entry that has no row yet as a ring type 0 row,
     * which addItem also stores in the cache; parse errors, a missing file or a document of
     * another type rebuild the built-in rows instead.
     */
    private void parseRingFile() {
        FileInputStream filestream = null;
        XmlParserIF internalParser = null;
        try {
            XmlDocumentFactory xdf = new XmlDocumentFactory("CiscoIPPhoneRingList", XmlRingListObject.class);
            internalParser = XmlParserFactory.createParser(xdf);
            filestream = new FileInputStream(FileSystem.getActualPath(destFilename));

            XmlDocument xmlDoc = internalParser.parse(filestream, true);
            // Only a document created as the ring list object is used; anything else takes the
            // same fallback as a parse error.
            if (xmlDoc.getClass().equals(XmlRingListObject.class)) {
                XmlRingListObject xmlRingListObject = (XmlRingListObject) xmlDoc;
                XmlRingItemElement[] ringItems = xmlRingListObject.getRingItems();
                String displayValue;
                String fileName;
                String displayName;
                int numberOfRings = ringItems.length;
                // Rebuild the cache of downloaded list items.
                
                clearListCache();
                
                // For example a file listing "Sunrise" and "Chime" adds only "Chime", since a
                // built-in row already carries the label "Sunrise".
                for (int index = 0; index < numberOfRings; index++) {
                    displayName = ringItems[index].getDisplayName();
                    fileName = ringItems[index].getFileName();
                    displayValue = "";
                    if (!ringerExists(displayName)) {
                        addItem(displayName, displayValue, fileName, 0);
                    }
                }
                this.notifyUpdateToView(9);
            } else {
                removeAllElements();
                addBuiltIn();
                // In each fallback, the enabled row becomes the selection when its index is inside
                // the list, and the view gets update code 7.
                ListItemModel lim = (ListItemModel)getListItemEnabled();
                if (lim != null && lim.getIndex() < getSize()) { //set the highlighted
                    setSelectedIndex(lim.getIndex());
                }
                this.notifyUpdateToView(7);
            }
            // Parser caches are cleared only after a successful parse.
            internalParser.clearCaches();

        } catch (XmlParserException exc) {
            // the list could not be parsed, use the built-in ones
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
                        exc.getMessage());
            }
            this.removeAllElements();
            addBuiltIn();
            ListItemModel lim = (ListItemModel)getListItemEnabled();
            if (lim != null && lim.getIndex() < getSize()) { //set the highlighted
                setSelectedIndex(lim.getIndex());
            }
            this.notifyUpdateToView(7);
        } catch (FileNotFoundException fnfe) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
                        fnfe.getMessage());
            }
            this.removeAllElements();
            addBuiltIn();
            ListItemModel lim = (ListItemModel)getListItemEnabled();
            if (lim != null && lim.getIndex() < getSize()) { //set the highlighted
                setSelectedIndex(lim.getIndex());
            }
            this.notifyUpdateToView(7);
        }finally {
            // The parse stream is closed on every path.
            closestream(filestream);
        }
        return;
    }
    /**
     * Null streams are skipped; a failure to close is traced as a warning and not rethrown.
     */
    private void closestream(InputStream aFileInputStream) {
        try {
            if (aFileInputStream != null) {
                aFileInputStream.close();
            }
        } catch (IOException ioe) {
            if (TraceDefaults.checkLevel(Level.WARN)) {
                TraceDefaults.traceInterface.warn(
                        this.getClass().getName(),
                        "prefs.RingListFileCloseException",
                        "Ring List File Close exception!");
            }
        }
        return;
    }
    /**
     * Commits the ring list first, then marks the line ring property changed and commits it.
     */
    public void onSetFeatureInvoked() {
        // propagate the change to the ringlist property
        // using the iterator, the setting is made in make selection
        getItemProperty().commit();
                
        // now propagate that information.
        theLineRingProperty.setPropertyChanged();
        theLineRingProperty.commit();
    }
    /**
     * Applies the selected row to this line. An unchanged slot returns early without committing; a
     * label unknown to the ring list property needs a ring slot and is committed later through the
     * download callback; a known ring is assigned and committed here.
     */
    private void makeSelection() {
        invokedFeature = null;
        int ringNum;
        // lim is the selected entry
        ListItemModel lim = (ListItemModel) getSelectedEntry();
        // Assumes a selected row with RingItemData; it is not called when there is no selection
        // check.
        RingItemData rid = (RingItemData) lim.getData();
        String label = lim.getLabel();
        String rFileName = rid.getFileName();
        int ringtoneType = rid.getRingtoneType();
        boolean isNeededForCustomRing = false;
        ringNum = ((RingListProperty) getItemProperty()).getRingNumber(label);
        // Selecting the ring already assigned changes nothing and commits nothing.
        if (ringNum == ringNumber) {
            return;
        }
        // Any preview is stopped before the assignment changes.
        closeRingerSession();
        showPlay();


        previousRingNumber = ringNumber;

        // -1 means the label is not yet in the ring list property, so a slot must be found for it.
        if (ringNum == -1) { // there is no matching ring find in the property
            if (ringNumber != 0) {

                // When other lines share the current slot a free slot is taken so their ring is
                // not overwritten; no free slot shows alert type 1 and leaves the assignment
                // unchanged.
                if (theLineRingProperty.getNumberUsingRing(ringNumber, true) > 1 ) {
                    int newRingNumber = ((RingListProperty) getItemProperty()).getEmptyRingSlot();
                    if (newRingNumber == -1) {
                        displayRingtoneAlert(1);
                        return;
                    }
                    ringNumber = newRingNumber;
                    isNeededForCustomRing = true;
                    theLineRingProperty.set(lineNumber, ringNumber);
                    ((RingListProperty) getItemProperty()).setRing(rFileName,
                                                       label, ringNumber,ringtoneType, this);


                } else {// only one using it so use the same
                    // When only this line uses the current slot, the new ring is written into that
                    // same slot.
                    isNeededForCustomRing = true;
                    theLineRingProperty.set(lineNumber, ringNumber);
                    ((RingListProperty) getItemProperty()).setRing(rFileName,
                                                       label, ringNumber,ringtoneType, this);

                }


            } else {
                // A line at slot 0 always needs a free slot for a new ring.
                int newRingNumber = ((RingListProperty) getItemProperty()).getEmptyRingSlot();
                if (newRingNumber == -1) {
                    displayRingtoneAlert(1);
                    return;
                }
                ringNumber = newRingNumber;
                isNeededForCustomRing = true;
                theLineRingProperty.set(lineNumber, ringNumber);
                ((RingListProperty) getItemProperty()).setRing(rFileName,
                                                   label, ringNumber,ringtoneType, this);
            }
        } else {
            // Known ring: a current slot used only by this line is cleared before switching. For
            // example slot 5 used only here and a choice of a built-in at slot 2 clears slot 5,
            // sets ringNumber to 2 and commits.
            if (ringNumber != 0) {
                if (theLineRingProperty.getNumberUsingRing(ringNumber, true) > 1 ) {
                    ringNumber = ringNum;
                } else {
                    ((RingListProperty) getItemProperty()).clearRing(ringNumber);
                    ringNumber = ringNum;
                }
              
            } else {
                ringNumber = ringNum;
            }


            
        }
        // Ring slots filled through setRing are committed from ringDownloadComplete instead.
        if (!isNeededForCustomRing) {
            theLineRingProperty.set(lineNumber, ringNumber);
            onSetFeatureInvoked();
        }
        return;
    }
    
    /**
     * The slider row shows the current ringer volume level and is added at the front, so it is row
     * 0, which propertyChanged updates.
     */
    private void addVolumeSlider() {
        int mediaLevel =
            ((IntegerProperty) Property.getProperty("device.settings.mediamanager.ringervolumelevel")).getValue();
        String volumeText = PhraseTags.getPhraseText(5293);
        String listItemType = String.valueOf(2);
        IconListItemModel lim = new IconListItemModel(36,
                                          "",
                                          itemIndex++,
                                          volumeText,
                                          String.valueOf(mediaLevel),
                                          null,
                                          "ringerVolumeLevel",
                                          false,
                                          "",
                                          listItemType);
        theList.addFirst(lim);
    }

    /**
     * Resets both counters, then adds the slider and subtitle (touch, single line only), the
     * twelve built-in rings with no filename and ring type 2, and the personal ring last when one
     * exists.
     */
    private void addBuiltIn() {
        this.itemIndex = 0;
        this.ringtoneFileIndex = 0;

        // The volume toast is turned off only in the layout that shows the slider row; all other
        // layouts turn it on.
        if (DeviceInputCapabilities.supportsTouch()) {
            if (!hasMoreLines) {
                addVolumeSlider();
                addSubTitle();
                showVolumeToastProperty.setValue(false);
            } else {
                showVolumeToastProperty.setValue(true);
            }
        } else {
            showVolumeToastProperty.setValue(true);
        }
        // These are the built-in rings.  Because there is no 
        // filename, there is no file to download, etc
        addItem("Sunrise", "","",2);
        addItem("Mischief", "","",2);
        addItem("Ripples", "","",2);
        addItem("Reflections", "","",2);
        addItem("Delight", "","",2);
        addItem("Evolve", "","",2);
        addItem("Playful", "","",2);
        addItem("Ascent", "","",2);
        addItem("Calculation", "","",2);
        addItem("Mellow", "","",2);
        addItem("Ringer", "","",2);
        addItem("Incoming_EQ", "","",2);
        if (hasCustomRing()) {
            addCustomRing();
        }

    }
    /**
     * Subtitle row added after the slider, so it sits at index 1.
     */
    private void addSubTitle() {
        ListItemModel lim = new ListItemModel(30,
                                   "",
                                   itemIndex++,
                                   PhraseTags.getPhraseText(3884),
                                   "", null,true,false);
        theList.addLast(lim);
    }
    /**
     * Only a custom ring of type 1 is added, marked when its name equals the current ring's name;
     * itemIndex and the id counter advance only when a row is added.
     */
    private void addCustomRing() {
        RingListProperty.Ring customRing = ((RingListProperty) getItemProperty()).getCustomRing();
        
        if (customRing.getRingtoneType() == 1) {
        
        String displayName = customRing.getDisplayName();
        boolean isHighLighted;
        if (displayName.equals(((RingListProperty) getItemProperty())
                .getValue(ringNumber).getDisplayName())) {
            isHighLighted = true;
        } else {
            isHighLighted = false;
        }  
        RingListItemModel lim = new RingListItemModel("ring" + (ringtoneFileIndex++),
                                          itemIndex++,
                                          displayName,
                                          displayName,
                                          isHighLighted,
                                          new RingItemData(
                                                  customRing.getFilename(),
                                                  1,
                                                  customRing.getDisplayValue())
                         );
        theList.addLast(lim);
        }
    }
    private boolean hasCustomRing() {
       
        return ((RingListProperty) getItemProperty()).hasCustomRing();
    }
    /**
     * A row is marked when its name equals the display name of the current ring. For example with
     * the slider layout and current ring "Mellow", rows 0 and 1 are slider and subtitle, Sunrise
     * is 2 and Mellow is 11, so selectedRingToneIndex becomes 11.
     */
    private void addItem(String displayName, String displayValue, String fileName, int rtype){
        boolean isHighlighted = (displayName.equals(((RingListProperty) getItemProperty())
                .getValue(ringNumber).getDisplayName()));
        if (isHighlighted) {
            selectedRingToneIndex = itemIndex;
        }
        if (DeviceOtherCapabilities.isMobileDevice()) {
            StandardItemModel lim = ((StandardItemModel.Builder) new StandardItemModel.Builder()
                    .rightStyle(3)
                    .id("ringfile " + (ringtoneFileIndex++))
                    .index(itemIndex++)
                    .label(displayName)
                    .labelValue((isHighlighted)?"true":"false")
                    .data(new RingItemData(
                            fileName,
                            rtype,
                            displayValue)
                     )).build();
           theList.addLast(lim);
            // Ring type 0 rows are also kept in the cache for updateList.
            if (rtype == 0) listItemCache.addLast(lim);
        } else {
            RingListItemModel lim = new RingListItemModel("ringfile " + (ringtoneFileIndex++), 
                    itemIndex++,
                    displayName,
                    "", //setting this right label makes it always highlight.
                    true,
                    new RingItemData(
                            fileName,
                            rtype,
                            displayValue)
                    );
            if (isHighlighted) {
                lim.setItemState(2);
                lim.setIcon("checkmark");
            }
            theList.addLast(lim);
            if (rtype == 0) listItemCache.addLast(lim);
        }
    }
    
    /**
     * Closes the whole application after EXIT, otherwise removes only this page through the
     * superclass.
     */
    public void removeModel() {
    	if (isCloseApp) {
            getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.EXIT_INACTIVE);
    	}else{
    		super.removeMe();
    	}
    	
    }
    
    /**
     * Counts lines of type 1 whose instance does not exceed the ring menu's maximum line number;
     * returns true only for two or more, and false when the lookup throws.
     */
    private boolean hasMoreThanOneLine() {
        Enumeration lineProperties = null;
        int numLines = 0;
        try {
            lineProperties = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
        } catch (PropertyException pe) {
            return false;
        }

        if (lineProperties != null) {
            while (lineProperties.hasMoreElements()) {
                LineProperty lineProp = (LineProperty) lineProperties.nextElement();

                if (lineProp.getLineType() == 1
                    && (lineProp.getInstance() <= RingMenuModel.getMaxLineNum()))
        
                	numLines++;
            }

            return numLines > 1;
        }
        return false;
    }    
	// activate only if not already opened
	protected void activate(int selector) {
		// A page that is already open is not rebuilt.
		if(!opened) {
			activate();
		}
	}
	/**
	 * Reserves the ringer, rebuilds the built-in rows and selects the current ring before opening.
	 */
	protected void activate() {  
        createRingerReservation();
        removeAllElements();
        addBuiltIn();
        setSelectedIndex(selectedRingToneIndex);
		openMe();    
	}
	protected void activated(int selector) {
	    isNavigatorUpOrDown = false;
		// Normally requests the ring list download on each activation; when reopened after an
		// alert it only reserves the ringer again.
		if(downloadList) {
	        makeRequest(srcFilename,
	                    destFilename,
	                    PhraseTags.getPhraseText(367));
		} else {
			createRingerReservation();
		}
		
		super.activated(selector);
	}
	/**
	 * Rows are removed on deactivation; activate and activated rebuild them.
	 */
	protected void deactivated() {
        isNavigatorUpOrDown = false;
        removeAllElements();
		super.deactivated();
	} 
    /**
     * Creates a reservation at priority 31; Play is enabled when it is granted and any other
     * granted reservation has a priority not below it, or none exists. The reservation is marked
     * requested after this check.
     */
    private void createRingerReservation() {
        Resource ringerResource =
          SystemManager.getResource("mediamanager.ringer.resource");
        ringerReservation =
          new RingerReservation(ringerResource, reservationProxy, 31);
        ResourceReservation rsrvtn = ringerReservation.getResource()
                .getGrantedReservation();
        boolean isRinggerAvailable = false;
        if ((rsrvtn == null
            || rsrvtn.getPriority() >= ringerReservation.getPriority()) && ringerReservation.isGranted()) {
            isRinggerAvailable = true;
        }
        setAllowPlay(isRinggerAvailable);
        ringerReservation.setRequested(true);
    }
    /**
     * A granted reservation is first handled as a revoke with the removal test, which may remove
     * the page, then yielded and disposed.
     */
    private void disposeRingerReservation() {
        if (ringerReservation != null) {
            if (ringerReservation.isGranted()) {
              onReservationRevoked(true);
              ringerReservation.yield();
              ringerReservation.dispose();
            } else {
              ringerReservation.dispose();
          }
        }
    }
    /**
     * Returns the first row whose label matches, or null.
     */
    private ListItemModel getItem(String label) {
        for ( ListIterator iter = theList.look().listIterator(); iter.hasNext(); ) {
            ListItemModel lim = (ListItemModel) iter.next();
            if (lim.getLabel().equals(label)) {
                return lim;
            }
        }
        return null;
    }

    /**
     * Cancels only while a request is in progress, using the names recorded by makeRequest.
     */
    private void cancelRequest() {
        if (amRequesting) {
            amRequesting = false;
            this.tftpInterface.tftpCancel(currentSrcRequest, currentDestRequest, tftpListener);
        }
    }

    /**
     * The flag is set before the request so a fast response is not dropped by the runnable.
     */
    private void makeRequest(String srcFilename, String destFilename,
            String statusPhrase) {

        currentSrcRequest = srcFilename;
        currentDestRequest = destFilename;
        amRequesting = true;
        tftpInterface.tftpRequest(currentSrcRequest, currentDestRequest, tftpListener);
    }
    private INotifier getNotifier(){
        return (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);
    }
    
    /**
     * Shows a five-second toast when the phone loses full registration.
     */
    private void popUnavailableToast() {
        INotifier notifier = getNotifier();
        SLNotification notTost = new SLNotification(1,5000, PhraseTags.getPhraseText(5085), "", 2);
        notifier.startToastNotification(notTost);
    }

    /**
     * A granted reservation is handled as revoked first; the field is checked again because that
     * handling can remove the page.
     */
    private void exit() {
        if (ringerReservation != null) {
            if (ringerReservation.isGranted()) {
                onReservationRevoked(true);
                if (ringerReservation != null) {
                	ringerReservation.yield();
                	ringerReservation.dispose();
                }
            } else {
                ringerReservation.dispose();
            }
            ringerReservation = null;
        }
        cancelRequest();
        closeRingerSession();
    }
    /**
     * Releases the reservation, the transfer and the session before the superclass removes the
     * page.
     */
    protected void removeMe() {
        isNavigatorUpOrDown = false;
        exit();
        super.removeMe();
    }
    /**
     * paused is set before the revoke so the page is not removed; while open, the reservation is
     * released and the download cancelled.
     */
    public void pauseMe() {
        if (DeviceInputCapabilities.supportsTouch()) {
            if (!hasMoreLines) {
                showVolumeToastProperty.setValue(false);
            } else {
                showVolumeToastProperty.setValue(true);
            }
        } else {
            showVolumeToastProperty.setValue(true);
        }
        paused = true;
        cancelRequest();
        if (opened) {
            onReservationRevoked(true);
            ringerReservation.yield();
            ringerReservation.dispose();
        }
        closeRingerSession();
    }
    /**
     * Reapplies the volume toast rule and, when open, reserves the ringer again with this object
     * as direct listener; the page is removed if another granted reservation has a priority not
     * below ours.
     */
    public void resumeMe() {
        if (DeviceInputCapabilities.supportsTouch()) {
            if (!hasMoreLines) {
                showVolumeToastProperty.setValue(false);
            } else {
                showVolumeToastProperty.setValue(true);
            }
        } else {
            showVolumeToastProperty.setValue(true);
        }
        paused = false;
        updateEditFeatures();
        if (opened) {
            Resource ringerResource =SystemManager.getResource("mediamanager.ringer.resource");
            ringerReservation = new RingerReservation(ringerResource, this, 31);
            ResourceReservation rsrvtn = ringerReservation.getResource().getGrantedReservation();
            if (rsrvtn != null && rsrvtn.getPriority() >= ringerReservation.getPriority()) {
                removeModel();
            } else {
                ringerReservation.setRequested(true);
            }
        }
    }

    /**
     * Marks the ring list change as coming from source 1, disables the old row when given and
     * enables the new one.
     */
    private void changeItemState(ListItemModel oldItem, ListItemModel newItem) {
                    ((RingListProperty) getItemProperty()).setLastModifiedSource(1);

        if (oldItem != null) {
            oldItem.setEnabled(false);
        }
        newItem.setEnabled(true);
        
    }
    
    // Stops the ringer when the selection moves to another item.
    public void setSelectedIndex(int index, boolean performSelect) {
        if (this.getSelectedIndex() != index) {
            closeRingerSession();
            showPlay();
        }
        super.setSelectedIndex(index, false);
        if (performSelect) {
            invokedFeature = Features.PLAY;
            allowPlayRinger();
        }
    }
    /**
     * Reopens the page after an alert closes without downloading again; downloadList is restored
     * afterwards for later activations.
     */
    public void childRemoved(String childName) {
        childUpdate();
        isChildOpened = false;
        downloadList = false;
        openMe();
        downloadList = true;
    }
    /**
     * Opening a child marks it open and releases the ringer reservation.
     */
    public void childUpdate() {
        isChildOpened = true;
        disposeRingerReservation();
    }
	/**
	 * The ring list property doubles as the item property for the menu.
	 */
	public Property getItemProperty() {	
        return ringListProp;
    }
	
	public void resourceAdded(ResourceReservation reservation, Resource resource) {
	}
	public void resourceRemoved(ResourceReservation reservation, Resource resource) {
	}
	
	/**
	 * A granted reservation re-enables Play.
	 */
	public void reservationGranted(ResourceReservation reservation, Resource resource) {
		showPlay();
	}
	/**
	 * The abandon flag becomes the removal test: when true the page may be removed, otherwise only
	 * Play is disabled.
	 */
	public void reservationRevoked(ResourceReservation reservation, Resource resource, boolean abandon) {
		onReservationRevoked(abandon);
	}
	
    /**
     * Type 4 rolls back both properties and restores the previous ring slot; type 3 blocks Play on
     * the selected row. The alert is shown only while the page is open and not paused.
     */
    public void displayRingtoneAlert(int type) {
        if (type == 4) {
            theLineRingProperty.revert();
            ((RingListProperty) getItemProperty()).revert();
            ((RingListProperty) getItemProperty()).commitPropertyAndNotify();
            ringNumber = previousRingNumber;
        }
        if (type == 3) {
            setAllowPlayForRingItem(false);
        }
        if (!paused && opened) {
            String title = getAlertTitle(type);
            String message = getAlertMessage(type);
            Feature[] features = getAlertFeatures(type);
            RingerAlertModel rallert = new RingerAlertModel(title, message, features, type);
            // The alert gets its own full-display view, then is added and opened as a child, which
            // childUpdate and childRemoved track.
            new SLComponentView(rallert, new SLFullDisplay(""));
            addChild(rallert);
            openChild(rallert.getName());
        }
    }
    /**
     * Types 1 and 4 share a title; types without a case get the default phrase.
     */
    private String getAlertTitle(int type) {
        String alertTitle = "";
        switch (type) {
            case 0:
                alertTitle = PhraseTags
                            .getPhraseText(3895);
                break;
            case 1:
            case 4:
                alertTitle = PhraseTags
                        .getPhraseText(3892);
                break;
            case 3:
                alertTitle = PhraseTags
                        .getPhraseText(3893);
                break;
            default:
                alertTitle = PhraseTags.getPhraseText(3884);
                break;
        }
        return alertTitle;
    }
    private String getAlertMessage(int type) {
        
        String alertMessage = "";
        switch (type) {
            case 0:
                {
                // Type 0 names the selected row, so a row must be selected.
                ListItemModel lim = (ListItemModel) getListItem(getSelectedIndex());
                alertMessage = PhraseTags.DELETE_RING_TONE_ALERT.toString(lim.getLabel());
                }
                break;
            case 1:
                // Type 1 shows a different message depending on whether a custom ring exists.
                if (hasCustomRing()) {
                    alertMessage =PhraseTags
                    .getPhraseText(3889);
                } else {
                    alertMessage =PhraseTags
                    .getPhraseText(3888);
                }
                
                break;
            case 3:
                alertMessage = PhraseTags
                        .getPhraseText(3887);
                break;
            case 4:
                alertMessage = PhraseTags
                .getPhraseText(3886);
                break;
            default:
                alertMessage = "Add a mapping for this alert in getAlertMesage method";
                break;
        } 
        return alertMessage;
    }
    /**
     * Uses three soft-key slots: type 0 has Cancel and Delete, types 1, 3 and 4 have OK in the
     * last slot, and other types get null.
     */
    private Feature[] getAlertFeatures(int type) {
        Feature[] features = null; 
        switch (type) {
            case 0:

                features = new Feature[3];
                features[0] = null;
                features[1] = Features.createApplicationFeature(Features.CANCEL);
                features[1].setMode(0);
                features[2] = Features.createApplicationFeature(Features.DELETE);
                
            break;

            case 1:
            case 3:
            case 4:
                features = new Feature[3];
                features[0] = null;
                features[1] = null;
                features[2] = Features.createApplicationFeature(Features.OK);
                features[2].setMode(0);
                break;

            default:
                break;
        } 
        return features;
    }
    
    /**
     * Only type 2 shows a toast, for five seconds; other types do nothing.
     */
    public void displayRingtoneToast(int type) {
        INotifier notifier = (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);
        SLNotification notTost;
        switch(type) {
            case 2:
                notTost = new SLNotification(1,5000, PhraseTags.getPhraseText(3891), "", 2);
                notifier.startToastNotification(notTost);
            break;
            default:
            break;
        }
    }
    /**
     * Called back after setRing; the commit runs on a new thread so the caller is not blocked.
     */
    public void ringDownloadComplete() {
        new Thread(ringDownloadRunnable()).start();
    }
    public void processRingDownloadComplete() {
        onSetFeatureInvoked();
    }
    private Runnable ringDownloadRunnable() {
        return new Runnable() {
            public void run() {
                processRingDownloadComplete();
            }
        };
    }
    public void startDownload() {
    }
    /* (non-Javadoc)
     * @see cip.props.IPropertyListener#propertyChanged(cip.props.Property)
     */
    public void propertyChanged(Property property) {
        String propertyName = property.getName();
        if (propertyName.equals("device.settings.mediamanager.ringervolumelevel")) {
            int value = ((IntegerProperty)property).getValue();

            if (ringerSession != null) {
                ringerSession.setLevel(value);
            }
            // The slider row is rewritten only when the change did not come from this screen's own
            // slider.
            if (opened && allowUpdateSlider && !hasMoreLines && DeviceInputCapabilities.supportsTouch()) {                    
                ((IconListItemModel)getListItem(0)).setLabelValue(String.valueOf(value));
                updateListItem(0);                    
            }
            // Re-armed after each volume event, so only the one event following a slider change is
            // skipped.
            allowUpdateSlider = true;
        } else if (propertyName.equals("device.settings.fullyregistered")) {
            if (opened  && ((BooleanProperty)property).getValue() == false) {
                popUnavailableToast();
                removeMe();
            }
        } else {
            processPropertyChanged(property);
        }
    }
   public void propertyAdded(Property property) {}
   public void propertyRemoved(Property property) {}

   protected Collection getDefaultActionLabelVF() {
         return null;
   }

   /**
    * Alert child holding its type and soft-key features; its actions either dismiss it or delete
    * the personal ringtone.
    */
   class RingerAlertModel extends SLAlertModel {

        int alertType;

        Feature[] features = null;

        /**
         * Constructor for the alert. Sets the title, the message, the
         * features to show and the alert type.
         */
        RingerAlertModel(String title, String message,Feature[] features, int type) {
            super(title, message);
            this.alertType = type;
            this.features = features;
        }

        /**
         * Method invoked for default action of removing alert.
         */
        public void performDefaultAction() {

            // Known types dismiss the alert and refresh the parent's features; other types do
            // nothing.
            switch (alertType) {
                case 0:
                case 1:
                case 3:
                case 4:
                    removeMe();
                    RingListModel.this.updateEditFeatures();
                break;

                default:
                break;
            }
        }

        /**
         * Method invoked by the application when one of the features is invoked.
         * 
         * @param feature
         *            the invoked Feature
         */
        protected void featureInvoked(Feature feature, int id) {
            if (feature.getData().equals(Features.EXIT)) {
                // EXIT is passed to the parent, which sets isCloseApp and removes itself.
                RingListModel parent = (RingListModel) this.getParent();
                parent.featureInvoked(Features
                        .createApplicationFeature(Features.EXIT), 0);
            } else if (feature.getData().equals(Features.BACK)) {
                performDefaultAction();
            } else {
                switch (alertType) {

                	case 0:
                    if (feature.getData().equals(Features.CANCEL)) {
                		performDefaultAction();
                    }else if (feature.getData().equals(Features.DELETE)) {
                    	// The alert is removed before the parent deletes the ringtone and its row.
                    	removeMe();
                    	RingListModel.this.onDeleteRingtone();
                    } 
                    break;
                    
                    case 1:
                    case 3:
                    case 4:
                        if (feature.getData().equals(Features.OK)) {
                            performDefaultAction();
                        }
                    break;

                    default:
                    break;
                }
            }
        }

        /**
         * Get the features available to this screen
         */
        protected Feature[] getFeatures() {

            // The array built by getAlertFeatures, which may contain null slots.
            return this.features;

        }
    }
}
