package cip.callagent;

import cip.cfg.DeviceOtherCapabilities;
import cip.props.BooleanProperty;
import cip.props.InvalidPropertyNameException;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sessionmgr.JniNativeMsApi;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.StringUtil;
import cip.util.TimeFormat;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Record and maintain a call history of a specific type.
 * The call history types are:
 * - all calls
 * - missed calls
 * - received calls
 * - placed calls
 * - intercom calls
 * - spam calls
 * - telem calls
 *
 * the call is described as:
 *
 *    <callerid called number>
 *    <callerid called name>
 *    <callerid calling number>
 *    <callerid calling name>
 *    <alternate id number>
 *    <timestamp>
 */
public class CallHistoryProperty extends Property {

    /* system property names */
    public static final String ALL_CALLS_PROPERTY_NAME = "device.calls.all";
    public static final String MISSED_CALLS_PROPERTY_NAME = "device.calls.missed";
    public static final String RECEIVED_CALLS_PROPERTY_NAME = "device.calls.received";
    public static final String PLACED_CALLS_PROPERTY_NAME = "device.calls.placed";
    public static final String INTERCOM_HISTORY_PROPERTY_NAME = "device.calls.intercom";
    public static final String SPAM_CALLS_PROPERTY_NAME = "device.calls.spam";
    public static final String TELEM_CALLS_PROPERTY_NAME = "device.calls.telem";



    /**
     * Each version constant marks a stored item layout. CallHistoryItem.readAttributes checks the
     * stored version against these to know which fields are present in the stream.
     */
    private static final int CALL_HISTORY_PROPERTY_VERSION_PREDETAILS   = 6;   /* version without the second caller id */
    private static final int CALL_HISTORY_PROPERTY_VERSION_POSTDETAILS  = 7;   /* version with the second caller id */
    private static final int CALL_HISTORY_PROPERTY_VERSION_CPHASE1      = 8;   /* version with line label and duration */
    private static final int CALL_HISTORY_PROPERTY_VERSION_MUSTER       = 9;   /* version with call type and call state */
    private static final int CALL_HISTORY_PROPERTY_VERSION_UNISON       = 10;   /* version with alternate calling id */
    private static final int CALL_HISTORY_PROPERTY_VERSION_GRAYBACK     = 11;   /* version with hunt pilot number */
    private static final int CALL_HISTORY_PROPERTY_VERSION_SHARELINE    = 12;   /* version with remote device support */
    private static final int CALL_HISTORY_PROPERTY_VERSION_KIRRA        = 13;
    private static final int CALL_HISTORY_PROPERTY_VERSION_URIDIALING   = 14;   /* version with uri dialing support including uri aware hunt pilot info */
    /**
     * This must match the layout writeAttributes produces. Raising it needs a matching version
     * check in CallHistoryItem.readAttributes.
     */
    private static final int CALL_HISTORY_PROPERTY_VERSION              = 14;   /* current version of property */

    /**
     * The value is 300000 ms, that is 5 minutes. initialize passes it to commit, so cached changes
     * go to storage at that pace.
     */
    private static final int CALL_COMMIT_INTERVAL = 300000;                     /* commit every 5 minute */

    // A call history item is identified by its line DN together with the
    // line contact. Both are persisted as one string joined by this mark;
    // on read only the DN part is recovered.
    private  static final char DN_CONTACT_SEPARATION_MARK = ':';

    /* maximum call log sizes */
    public static final int MAX_NUMBER_CALLS = DeviceOtherCapabilities.getMaxNumberCalls();
    protected static final int MAX_NUMBER_INTERCOM_CALLS = 25;
    /**
     * MAX_NUMBER_CALLS is read once, at class load, from the device capabilities. With it at 50,
     * spam and telem each hold 150.
     */
    protected static final int MAX_NUMBER_SPAM_CALLS = 3 * MAX_NUMBER_CALLS; 
    /**
     * With MAX_NUMBER_CALLS at 50 this is 175.
     */
    public static final int MAX_TOTAL_CALLS = 3 * MAX_NUMBER_CALLS + 25;

    /* History contains the last fixed number of calls */
    protected int maxNumCalls;
    /**
     * MAX_TOTAL_CALLS is only the starting capacity. The Vector grows past it if a history holds
     * more. The list is kept oldest first: element 0 is the oldest, the last element the newest.
     */
    protected Vector calls = new Vector(MAX_TOTAL_CALLS);

    /**
     * One logger is shared by every history. Items leaving any list are removed from it by call
     * reference.
     */
    private static CallHistoryLoggerIF callHistoryLogger =
        CallHistoryLogger.getLogger();

    /**
     * Initialize this property object: set the maximum number of calls
     * for this history type and the commit interval.
     */
    @Override
    public void initialize() {
        super.initialize();

        // The limit depends on the registered name. With MAX_NUMBER_CALLS at 50, intercom keeps
        // 25, all-calls 150, spam and telem 150 each, and the rest 50.
        if (getName().equals(INTERCOM_HISTORY_PROPERTY_NAME)) {
            maxNumCalls = MAX_NUMBER_INTERCOM_CALLS;
        } else if (getName().equals(ALL_CALLS_PROPERTY_NAME)) {
            maxNumCalls = MAX_NUMBER_CALLS * 3;
        } else if (getName().equals(SPAM_CALLS_PROPERTY_NAME) ||
                getName().equals(TELEM_CALLS_PROPERTY_NAME)) {
            maxNumCalls = MAX_NUMBER_SPAM_CALLS;
        } else {
            maxNumCalls = MAX_NUMBER_CALLS;
        }

        // Always commit every 5 mins. 
        this.commit(CALL_COMMIT_INTERVAL);
    }

    /**
     * Get the property name of the call history based on the class name of the call history instance
     *
     * @param callHistoryClassName Class name of the call history instance
     * @return The matched call history property name
     */
    public static String getCallHistoryPropertyName(String callHistoryClassName) {
        // Matching is by prefix. Any class name not listed gives null.
        if (callHistoryClassName.startsWith("Application:Cisco/AllCalls"))
            return ALL_CALLS_PROPERTY_NAME;

        if (callHistoryClassName.startsWith("Application:Cisco/MissedCalls"))
            return MISSED_CALLS_PROPERTY_NAME;

        if (callHistoryClassName.startsWith("Application:Cisco/PlacedCalls"))
            return PLACED_CALLS_PROPERTY_NAME;

        if (callHistoryClassName.startsWith("Application:Cisco/ReceivedCalls"))
            return RECEIVED_CALLS_PROPERTY_NAME;

        if (callHistoryClassName.startsWith("Application:Cisco/IntercomCalls"))
            return INTERCOM_HISTORY_PROPERTY_NAME;

        if (callHistoryClassName.startsWith("Application:Cisco/SpamCalls"))
            return SPAM_CALLS_PROPERTY_NAME;

        if (callHistoryClassName.startsWith("Application:Cisco/TelemCalls"))
            return TELEM_CALLS_PROPERTY_NAME;

        return null;
    }

    // Combine lineDN and lineContact values to generate the lineDNContact. In
    // effect this method simply concatenates the given values with a ":"
    // sandwiched inbetween.
    public static String combineDNContact(String lineDN, String lineContact) {
        // For example, combineDNContact("1001", "xyz") gives "1001:xyz".
        String lineDNContact = lineDN + DN_CONTACT_SEPARATION_MARK + lineContact;
        return lineDNContact;
    }

    // Separate the DN from DNContact and return it.
    private static String separateDNfromDNContact(String lineDNContact) {
        // Only the first piece is kept. A DN that itself holds ':' comes back cut at that mark.
        String[] subMarks = StringUtil.split(lineDNContact, DN_CONTACT_SEPARATION_MARK);
        return subMarks[0];
    }



    /**
     * Obtains the required property.
     *
     * @param callHistoryPropertyName The name of the call history property
     * @return The required call history property
     */
    public static CallHistoryProperty getCallHistoryProperty(String callHistoryPropertyName) {
        CallHistoryProperty callHistory = null;

        // An invalid name makes this return null. If registering the new instance fails, it is
        // still returned, but unregistered and uncommitted. Callers in this class use the result
        // without a null check.
        try {
            /* try name lookup first to see if it's already exists */
            callHistory = (CallHistoryProperty)
                SystemManager.getPropertyManager().getProperty(callHistoryPropertyName);
        } catch(NoSuchPropertyException e) {
            /* doesn't exist so create a new instance property name */
            callHistory  = new CallHistoryProperty();

            /* add the property to the system property manager */
            try {
                /* the all calls history is not persisted */
                boolean isPersistent = !callHistoryPropertyName.equals(ALL_CALLS_PROPERTY_NAME);

                // The all-calls history is registered as not persistent. After a restart it is
                // refilled from the other histories by loadAllCalls.
                SystemManager.getPropertyManager().addProperty(callHistory,
                                                               callHistoryPropertyName,
                                                               isPersistent);
                callHistory.commit();
            } catch (PropertyException p) {
                ;
            }
        } catch(InvalidPropertyNameException ex){}

        return callHistory;
    }


    /**
     * Record each call placed into the circular memory buffer.
     */
    public void addCall(CallHistoryItem call) {
        addCallToHistory(call);

        if (getName().equals(ALL_CALLS_PROPERTY_NAME)) {
            // Adding through the all-calls history also adds the item to its owning history. The
            // same object then sits in both lists, so call.callHistory must be set.
            call.callHistory.addCallToHistory(call);
        }
        else {
            // Must do overflow checking on the ALL calls call history property
            if (!getName().equals(SPAM_CALLS_PROPERTY_NAME) &&
                    !getName().equals(TELEM_CALLS_PROPERTY_NAME)) {
                // Spam and telem calls never enter the all-calls history. Every other history also
                // feeds each new call into it.
                CallHistoryProperty all = getCallHistoryProperty(ALL_CALLS_PROPERTY_NAME);
                all.addCallToHistory(call);
            }
        }
    }


    /*
     * The actual add goes below
     */
    private void addCallToHistory(CallHistoryItem call) {

        // Don't add any call if Suppress caller info is enabled
        BooleanProperty property = (BooleanProperty) SystemManager.getPropertyManager().
            getProperty("device.settings.config.vendorconfig.suppresscallerid");
        // The suppress setting is checked on every add, before any eviction. While it is on,
        // nothing is added and nothing is dropped.
        if (property.getValue() == true) {
            return; 
        }

        if (!getName().equals(ALL_CALLS_PROPERTY_NAME)) {
            /* Check the history for overflow */
            if (calls.size() >= maxNumCalls) {

                /* Delete the oldest element */
                CallHistoryItem aCall = (CallHistoryItem) calls.elementAt(0);
                callHistoryLogger.removeCall(aCall.callReference);

                calls.removeElementAt(0);
            }
        } else {
            /* Check the calls of the owning history to ensure it doesn't overflow */
            int pos = -1;
            int count = 0;

            for (int i = 0; i < calls.size(); i++) {
                CallHistoryItem aCall = (CallHistoryItem) calls.elementAt(i);

                // In the all-calls list, items are grouped by their owning history. Because the
                // list is oldest first, pos ends at the owner's oldest item. count is how many
                // items the owner already has here.
                if (aCall.callHistory.getName().equals
                        (call.callHistory.getName())) {

                    if (pos == -1) {
                        pos = i;
                    }

                    count++;
                }
            }

            if (calls.size() >= maxNumCalls) {

                // When the all-calls list is full, the owner's oldest item goes if the owner has
                // reached its own limit. Otherwise the overall oldest item goes. For example, with
                // 150 slots and 50 missed calls already in the list, a new missed call drops the
                // oldest missed call, not an older placed one.
                if (count >= call.callHistory.getMaxCalls()) {
                    CallHistoryItem aCall = (CallHistoryItem) calls.elementAt(pos);
                    callHistoryLogger.removeCall(aCall.callReference);

                    calls.removeElementAt(pos);
                } else {

                    CallHistoryItem aCall = (CallHistoryItem) calls.elementAt(0);
                    callHistoryLogger.removeCall(aCall.callReference);

                    calls.removeElementAt(0);
                }
            } else if (count >= call.callHistory.getMaxCalls()) {

                // Even with room left, an owner at its own limit gives up its oldest item. This
                // way no history holds more of the all-calls list than its own maximum.
                CallHistoryItem aCall = (CallHistoryItem) calls.elementAt(pos);
                callHistoryLogger.removeCall(aCall.callReference);

                calls.removeElementAt(pos);
            }
        }

        /* since we do not persist the pointer to a call history property.
         * we record the owner call history name into the call attribute
         */
        if (!getName().equals(ALL_CALLS_PROPERTY_NAME)) {
            // The owner's add sets the name in both addCall paths, so the all-calls list need not
            // do it. The name is what survives a save, since the owner reference is not written.
            call.setCallHistoryName(call.callHistory.getName());
        }

        // New calls go at the end, which keeps the list oldest first. getCall, getCalls and the
        // eviction above rely on that order.
        calls.addElement(call);

        /* notify to throttle locally 5 minutes cached calls out to flash */
        setPropertyChanged();
    }


    /**
     * Deletes the selected item from this list and from the related
     * all calls or owning call history.
     *
     * @param item the call history item to be deleted
     */
    public void removeCall(CallHistoryItem item) {
        // Remove the call from the call logger.
        callHistoryLogger.removeCall(item.callReference);

        // The logger entry goes first. Then the item leaves this list and its counterpart: the
        // owner for the all-calls history, otherwise the all-calls list. Removing an item not in a
        // list changes nothing.
        removeCallFromHistory(item);

        if (getName().equals(ALL_CALLS_PROPERTY_NAME)) {
            item.callHistory.removeCallFromHistory(item);
        } else {
            CallHistoryProperty ch =
                getCallHistoryProperty(CallHistoryProperty.ALL_CALLS_PROPERTY_NAME);
            ch.removeCallFromHistory(item);

        }
    }


    /**
     * Deletes the passed in call history item from this call history property
     *
     * @param item the call history item to be deleted
     */
    public void removeCallFromHistory(CallHistoryItem item) {
        removeCallFromHistory(item, true);
    }

    /**
     * Deletes the passed in call history item from this call history property
     *
     * @param item the call history item to be deleted
     * @param setPropertyChanged Indicates whether setPropertyChanged() needs to be called or not.
     */
    public void removeCallFromHistory(CallHistoryItem item,
                                      boolean setPropertyChanged) {
        // contains and removeElement match by CallHistoryItem.equals, that is by timestamp and DN.
        // Another item with the same timestamp and DN is treated as the same call.
        if (calls.contains(item)) {
            calls.removeElement(item);
            if (setPropertyChanged) {
                setPropertyChanged();
            }
            TraceDefaults.traceInterface.info(getClass().getName(),
                                              "removeCallFromHistory", "Successfully delete call history");
        }
    }

    // Called by clear and clearLine.
    // Remove the argument call from the call history property
    // without marking the property as changed.
    public void removeCallFromHistorySilently(CallHistoryItem item) {
        // No change mark is set here. Callers set it and commit themselves.
        calls.removeElement(item);
         TraceDefaults.traceInterface.info(getClass().getName(),
                "removeCallFromHistorySilently", "Successfully delete call history");
    }

    /**
     * calls[0] contains the oldest call.
     * calls[size-1] contains the latest.
     *
     * Get a specific stored call. Offset 0 is the latest call.
     */
    public final CallHistoryItem getCall(int index) {
        // Offsets count back from the newest. With 5 calls, index 0 returns element 4, index 4
        // returns element 0, and index 5 returns null.
        if (calls.size() - (index+1) < 0) {
            return null;
        }
        return (CallHistoryItem) calls.get(calls.size() - (index+1));
    }


    /**
     * calls[0] contains the oldest call.
     * calls[size-1] contains the latest.
     *
     * Get the latest stored call.
     */
    public CallHistoryItem getLastCall() {
        // Vector.lastElement throws NoSuchElementException on an empty history. getFirstCall
        // returns null instead.
        return (CallHistoryItem) calls.lastElement();
    }


    /**
     * calls[0] contains the oldest call.
     * calls[size-1] contains the latest.
     *
     * Get the oldest stored call, or null if there is none.
     */
    public CallHistoryItem getFirstCall() {
        if(calls.isEmpty()){
            return null;
        } else {
            return (CallHistoryItem) calls.elementAt(0);
        }
    }

    /**
     * calls[0] contains the oldest call.
     * calls[size-1] contains the latest.
     *
     * Return the stored calls, latest first.
     */
    public CallHistoryItem[] getCalls() {
        CallHistoryItem[] ca =  new CallHistoryItem[calls.size()];
        // This copies the list newest first: stored [a, b, c] comes back as [c, b, a].
        for (int i=0, j = calls.size(); j>0; j--) {
            ca[i++] = (CallHistoryItem) calls.elementAt(j-1);
        }
        return ca;
    }


    /**
     * Return a list containing the unique entries in the call history.
     */
    public List getUniqueCalledList() {
        Hashtable s = new Hashtable(maxNumCalls);
        CallHistoryItem c;
        List uniqueCalledList = new DoublyLinkedList();

        String calledPartyNumber;
        int j = calls.size();
        // The walk runs from newest to oldest, so for each called number the newest item is the
        // one listed. Empty numbers are skipped. Hashtable keys cannot be null, so a null called
        // number throws here.
        while (j>0) {
            c = (CallHistoryItem) calls.elementAt(j-1);
            calledPartyNumber = c.getCalledPartyNumber();
            j--;

            /* check for uniqueness */
            if (!s.containsKey(calledPartyNumber) && // list unique not already there
                    !calledPartyNumber.equals("")) {    // skip empty numbers

                s.put(calledPartyNumber, calledPartyNumber);
                uniqueCalledList.add(c);
            }
        }

        return uniqueCalledList;
    }


    /**
     * clear the call settings property object.
     *
     * Clear the call list from persistent storage immediately as
     * well as storing the current manager with the new call
     * information.
     */
    public void clear() {
        // Spam calls never enter the all-calls history. Clearing them therefore only clears the
        // native block list alongside this list.
        if (getName().equals(SPAM_CALLS_PROPERTY_NAME)) {
            JniNativeMsApi.clearBlockList();
        } else if (getName().equals(MISSED_CALLS_PROPERTY_NAME) ||
            getName().equals(PLACED_CALLS_PROPERTY_NAME) ||
            getName().equals(RECEIVED_CALLS_PROPERTY_NAME) ||
            getName().equals(INTERCOM_HISTORY_PROPERTY_NAME)) {

            // An owning history first takes its items out of the all-calls list, without marking
            // that list changed.
            CallHistoryProperty ch =
                getCallHistoryProperty(CallHistoryProperty.ALL_CALLS_PROPERTY_NAME);
            for (int i = 0; i < calls.size(); i++) {
                ch.removeCallFromHistorySilently((CallHistoryItem)calls.get(i));
            }
            // This clears the whole call logger, not only this history's entries.
            callHistoryLogger.clear();

        } else if (getName().equals(ALL_CALLS_PROPERTY_NAME)) {
            callHistoryLogger.clear();
        }
        /* Empty the call data structure */
        calls.removeAllElements();
        setPropertyChanged();
        commit();

        // Clearing the all-calls history cascades to the four owner histories after its own
        // commit. Their removals from the all-calls list then find nothing. Spam and telem are not
        // part of this cascade.
        if (getName().equals(ALL_CALLS_PROPERTY_NAME)) {
            getCallHistoryProperty(MISSED_CALLS_PROPERTY_NAME).clear();
            getCallHistoryProperty(PLACED_CALLS_PROPERTY_NAME).clear();
            getCallHistoryProperty(RECEIVED_CALLS_PROPERTY_NAME).clear();
            getCallHistoryProperty(INTERCOM_HISTORY_PROPERTY_NAME).clear();
        }
    }

    /**
     * clear the call settings property object to delete all call items for particular line.
     *
     * Clear the call list from persistent storage immediately as
     * well as storing the current manager with the new call
     * information.
     */
    public void clearLine(int lineIndex, String dn) {
        if (!getName().equals(ALL_CALLS_PROPERTY_NAME)) {

            CallHistoryProperty ch =
                getCallHistoryProperty(CallHistoryProperty.ALL_CALLS_PROPERTY_NAME);
            // Matching items are removed from the all-calls list first. The second loop then takes
            // them out of this list.
            for (int i = calls.size() - 1; i >= 0; i--) {
                CallHistoryItem item = (CallHistoryItem)calls.elementAt(i);

                if (item.getLineIndex() == lineIndex &&
                    item.getDn().equals(dn)) {
                        ch.removeCallFromHistorySilently((CallHistoryItem)calls.get(i));
                    }
            }
        }

        // Counting down keeps removeElementAt(i) from shifting an unvisited item into the current
        // slot.
        for (int i = calls.size() - 1; i >= 0; i--) {
            CallHistoryItem item = (CallHistoryItem)calls.elementAt(i);

            if (item.getLineIndex() == lineIndex &&
                item.getDn().equals(dn)) {
                    calls.removeElementAt(i);
                    callHistoryLogger.removeCall(item.callReference);
                }
        }

        setPropertyChanged();
        commit();

        // As with clear, the cascade runs after this history has committed. The owners' removals
        // from the all-calls list then find nothing.
        if (getName().equals(ALL_CALLS_PROPERTY_NAME)) {
            getCallHistoryProperty(MISSED_CALLS_PROPERTY_NAME).clearLine(lineIndex, dn);
            getCallHistoryProperty(PLACED_CALLS_PROPERTY_NAME).clearLine(lineIndex, dn);
            getCallHistoryProperty(RECEIVED_CALLS_PROPERTY_NAME).clearLine(lineIndex, dn);
            getCallHistoryProperty(INTERCOM_HISTORY_PROPERTY_NAME).clearLine(lineIndex, dn);
        }
    }

    /**
     * Returns the number of stored calls
     *
     * @return number of stored calls
     */
    public final int getNumberCalls() {
        return calls.size();
    }

    /**
     * Return the known version of this property/class.
     */
    @Override
    public int getClassVersion() {
        return CALL_HISTORY_PROPERTY_VERSION;
    }

    /**
     * Reads the calls from the property attributes.
     */
    @Override
    public void readAttributes(DataInput in) throws EOFException, IOException {
        int i, ncallers, ncallersrot;


        // The stream holds the item count, then a rotation count, then each item oldest first, as
        // written by writeAttributes.
        ncallers = in.readInt();
        /* number of times that the calls vector has been rotated ie
         * 10 calls have gone into a 5 call max and there are 0 rotated
         * or 11 calls and 1 has been rotate etc
         */
        ncallersrot = in.readInt();

        // The list is emptied first so that a re-read replaces it instead of appending to it.
        calls.removeAllElements();

        for(i = 0; i < ncallers; i++) {
            CallHistoryItem c = new CallHistoryItem();
            // The version stored with the property decides which item fields are present.
            c.readAttributes(in, getVersion());
            // Items read back point to the history that loaded them. callHistoryName keeps the
            // owner's name separately.
            c.callHistory = this;
            calls.addElement(c);
        }

        /* rotate ncallersrot times */
        for (i = 0; i < ncallersrot; i++) {
            // Each rotation moves the oldest item to the end: [a, b, c, d, e] rotated 2 times
            // becomes [c, d, e, a, b]. writeAttributes always stores 0, so only data stored with a
            // nonzero count is rotated.
            CallHistoryItem c = (CallHistoryItem) calls.remove(0);
            calls.add(c);
        }
    }


    /*
     * Write the list of calls to the property attributes
     */
    @Override
    public void writeAttributes(DataOutput out) throws IOException {
        int i;

        // The rotation count written is always 0, so readAttributes keeps the stored order as is.
        out.writeInt(calls.size());

        /* number of rotates */
        out.writeInt(0);

        for(i = 0; i < calls.size(); i++) {
            CallHistoryItem c = (CallHistoryItem) calls.elementAt(i);

            c.writeAttributes(out);
        }
    }


    /**
     * Versions 6 to 13 are kept on a version mismatch of a persistent
     * property read; any other version is removed.
     */
    @Override
    public boolean removeOnVersionMismatch() {
        // Versions 6 to 13 stay and are read through the version checks in
        // CallHistoryItem.readAttributes. Every other version, including those below 6, is
        // dropped.
        if (getVersion() >= CALL_HISTORY_PROPERTY_VERSION_PREDETAILS &&
                getVersion() <= CALL_HISTORY_PROPERTY_VERSION_KIRRA) {
            // We handle this upgrade just fine
            return false;
        }
        return true;
    }

    /**
     * Returns the max number of calls
     *
     * @return maxNumCalls
     */
    public int getMaxCalls() {
        return this.maxNumCalls;
    }

    // Only the "All" call history is rebuilt from the other histories;
    // it is emptied first to prevent multiple adds.
    public void loadAllCalls(){
        if( !getName().equals(ALL_CALLS_PROPERTY_NAME)){
            return;
        }
        // The list is emptied because every other history's items are appended again on each call.
        this.calls.removeAllElements();

        //Add all the placed-calls items to all-calls
        CallHistoryItem allPlaced[] = getCallHistoryProperty(PLACED_CALLS_PROPERTY_NAME).getCalls();
        // getCalls returns each history newest first, so the joined list is out of order until the
        // final sort restores oldest first by timestamp. Collections.sort is stable, so equal
        // timestamps keep their append order. Owner limits are not applied here, and spam and
        // telem items are not included.
        for(int i=0; i<allPlaced.length; i++){
            // The same item objects are shared with the owning histories.
            this.calls.addElement(allPlaced[i]);
        }
        //Add all the received-calls items to all-calls
        CallHistoryItem allReceived[] = getCallHistoryProperty(RECEIVED_CALLS_PROPERTY_NAME).getCalls();
        for(int i=0; i<allReceived.length; i++){
            this.calls.addElement(allReceived[i]);
        }
        //Add all the missed-calls items to all-calls
        CallHistoryItem allMissed[] = getCallHistoryProperty(MISSED_CALLS_PROPERTY_NAME).getCalls();
        for(int i=0; i<allMissed.length; i++){
            this.calls.addElement(allMissed[i]);
        }
        //Add all the intercom-calls items to all-calls
        CallHistoryItem allIntercom[] = getCallHistoryProperty(INTERCOM_HISTORY_PROPERTY_NAME).getCalls();
        for(int i=0; i<allIntercom.length; i++){
            this.calls.addElement(allIntercom[i]);
        }
        // Order all calls by timestamp
        Collections.sort(this.calls);
    }


    /* Inner classes */
    /**
     * Call log item. This includes an up to two callerid information
     */
    public static class CallHistoryItem implements Comparable {
        public static class CallerId {
            /* callerid info */
            public String calledPartyName;
            public String calledPartyNumber;
            public String calledPartyUri;
            public String callingPartyName;
            public String callingPartyNumber;
            public String callingPartyUri;
            public String alternateCallingPartyNumber;

            public CallerId(String calledPartyName,
                            String calledPartyNumber,
                            String calledPartyUri,
                            String callingPartyName,
                            String callingPartyNumber,
                            String callingPartyUri,
                            String alternateCallingPartyNumber) {

                this.calledPartyName = calledPartyName;
                this.calledPartyNumber = calledPartyNumber;
                this.calledPartyUri = calledPartyUri;
                this.callingPartyName = callingPartyName;
                this.callingPartyNumber = callingPartyNumber;
                this.callingPartyUri = callingPartyUri;
                this.alternateCallingPartyNumber = alternateCallingPartyNumber;
            }
        }

        /**
         * This is a per-item sentinel. CallerId defines no equals, so the checks below compare by
         * reference. An all-empty CallerId that is not this object counts as a real leg. It is
         * declared before callerId so that the array initializer sees it set.
         */
        public CallerId NULL_CALLER_ID = new CallerId("", "", "", "", "", "", "");
        public static final String EMPTY_LINE_LABEL = "";
        public static final String EMPTY_LINE_CONTACT = "";
        /**
         * A callDuration of -1 means the duration is held as text in callDurationStr.
         */
        public static final int CALL_DURATION_IN_STRING = -1;

        public static final int FIRST_LEG = 0;
        public static final int LAST_LEG = 1;

        /* callerid info */
        public CallerId callerId[] = { NULL_CALLER_ID, NULL_CALLER_ID };

        /* creation time of the call history item */
        public long timestamp;

        /* Line DN which the call is connected to */
        public String DN = "";
        public String DNContact = "";
        public String lineLabel = "";
        public String lineContact = "";

        /* call duration */
        public long callDuration = 0L; /* active duration */
        public String callDurationStr = ""; /* duration kept as a string when not numeric */

        /* type of call ID: in, out, miss */
        public String callType = CallType.UNKNOWN.toString();

        /* Hunt pilot name/number/uri_alias */
        public String huntPilotNumber = "";
        public String huntPilotName = "";
        public String huntPilotUri = "";

        public boolean dialByUri = false;

        // identifies if this call was placed/received on a remote device
        public boolean isRemote = false;

        /* line index which this call history belongs to */
        public int lineIndex;

        /* key used to check for expiration */
        public Integer callReference;

        /* The associated call control state */
        public CallControlState callState;

        /* The name of call histroy instance*/
        public String callHistoryName;

        /* The call disposition of the call */
        public boolean isCallHistoryDecided = false;
        public boolean isCallIgnoredForLogging = false;
        public int callDisposition = 3;


        /**
         * Call history property for this call history instance
         */
        public CallHistoryProperty callHistory;


        /**
         * Constructor
         */
        public CallHistoryItem() {
            // Items made with this constructor are filled by readAttributes. callReference starts
            // at -1.
            callReference = new Integer(-1);
        }


        /**
         * Return either how many call ID info were in this call history.
         *
         * @return number of caller ID in this call history
         */
        public int getCallerIdCount() {
            // A second leg only counts if a first leg is present.
            if (!NULL_CALLER_ID.equals(callerId[FIRST_LEG])) {
                if (!NULL_CALLER_ID.equals(callerId[LAST_LEG])) {
                    return 2;
                } else {
                    return 1;
                }
            } else {
                return 0;
            }
        }


        /**
         * CallHistoryItem constructor for alocal call history element.
         */
        public CallHistoryItem(int lineIndex,
                               String calledPartyName,
                               String calledPartyNumber,
                               String calledPartyUri,
                               String callingPartyName,
                               String callingPartyNumber,
                               String callingPartyUri,
                               String alternateCallingPartyNumber,
                               Integer callReference,
                               CallControlState callState,
                               String DN,
                               String lineLabel,
                               String callType,
                               String huntPilotName,
                               String huntPilotNumber,
                               String huntPilotUri) {

            this.lineIndex = lineIndex;
            this.callReference = callReference;
            this.callState = callState;
            this.DN = DN;
            this.lineLabel = lineLabel;

            this.callerId[FIRST_LEG] = new CallerId(calledPartyName,
                                                    calledPartyNumber,
                                                    calledPartyUri,
                                                    callingPartyName,
                                                    callingPartyNumber,
                                                    callingPartyUri,
                                                    alternateCallingPartyNumber);

            // The timestamp is taken at construction, in milliseconds. Together with DN it is the
            // item's identity, and it is the sort key.
            this.timestamp = System.currentTimeMillis();

            this.callType = callType;

            this.huntPilotName = huntPilotName;
            this.huntPilotNumber = huntPilotNumber;
            this.huntPilotUri = huntPilotUri;
        }

        public CallHistoryItem(int lineIndex,
                               String calledPartyName,
                               String calledPartyNumber,
                               String calledPartyUri,
                               String callingPartyName,
                               String callingPartyNumber,
                               String callingPartyUri,
                               String alternateCallingPartyNumber,
                               Integer callReference,
                               CallControlState callState,
                               String DN,
                               String lineLabel,
                               String lineContact,
                               String callType,
                               String huntPilotName,
                               String huntPilotNumber,
                               String huntPilotUri) {

            this(lineIndex, calledPartyName, calledPartyNumber, calledPartyUri, callingPartyName,
                 callingPartyNumber, callingPartyUri, alternateCallingPartyNumber, callReference,
                 callState, DN, lineLabel, callType, huntPilotName, huntPilotNumber, huntPilotUri);

            // Only this constructor fills DNContact. DN is persisted only through DNContact, so an
            // item built by the other constructor keeps its DN in memory only.
            this.lineContact = lineContact;
            this.DNContact = combineDNContact(DN, lineContact);
        }



        /**
         * Return the called party name portion of the call history item.
         */
        public String getCalledPartyName() {
            return callerId[FIRST_LEG].calledPartyName;
        }

        /**
         * Return the called party number portion of the call history item.
         */
        public String getCalledPartyNumber() {
            return callerId[FIRST_LEG].calledPartyNumber;
        }


        public String getCalledPartyUri() {
            return callerId[FIRST_LEG].calledPartyUri;
        }


        /**
         * Return the calling party name portion of the call history item.
         */
        public String getCallingPartyName() {
            // The calling-party getters prefer the last leg when one is present. The called-party
            // getters always use the first leg.
            if (!NULL_CALLER_ID.equals(callerId[LAST_LEG])) {
                return callerId[LAST_LEG].callingPartyName;
            }
            else {
                return callerId[FIRST_LEG].callingPartyName;
            }
        }

        /**
         * Return the calling party number portion of the call history item.
         */
        public String getCallingPartyNumber() {
            if (!NULL_CALLER_ID.equals(callerId[LAST_LEG])) {
                return callerId[LAST_LEG].callingPartyNumber;
            }
            else {
                return callerId[FIRST_LEG].callingPartyNumber;
            }
        }

        /**
         * Return the calling party number portion of the given call.
         */
        public String getCallingPartyNumber(int leg) {
            // leg is FIRST_LEG or LAST_LEG. Other values go past the two-element array.
            return callerId[leg].callingPartyNumber;
        }


        public String getCallingPartyUri() {
            if (!NULL_CALLER_ID.equals(callerId[LAST_LEG])) {
                return callerId[LAST_LEG].callingPartyUri;
            }
            else {
                return callerId[FIRST_LEG].callingPartyUri;
            }

        }

        public String getCallingPartyUri(int leg) {
            return callerId[leg].callingPartyUri;
        }


        /**
         * Return the alternate Calling party number of the call history item.
         */
        public String getAlternateCallingPartyNumber() {
            if (!NULL_CALLER_ID.equals(callerId[LAST_LEG])) {
                return callerId[LAST_LEG].alternateCallingPartyNumber;
            }
            else {
                return callerId[FIRST_LEG].alternateCallingPartyNumber;
            }
        }

        /**
         * Return the alternate Calling party number of the given call.
         */
        public String getAlternateCallingPartyNumber(int leg) {
            return callerId[leg].alternateCallingPartyNumber;
        }

        public String getCallingPartyName(int leg) {
            return callerId[leg].callingPartyName;
        }


        /**
         * Return the line index portion of the call history item.
         */
        public int getLineIndex() {
            return lineIndex;
        }


        /**
         * Return the call time stamp portion of the call history item.
         */
        public long getTimestamp() {
            return timestamp;
        }


        /**
         * Set the call time stamp.
         */
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }


        /**
         * Return the DN portion of the call history item.
         */
        public String getDn() {
            return DN;
        }


        /**
         * Set the DN portion of the call history item.
         */
        public void setDn(String dn) {
            this.DN = dn;
            this.DNContact = combineDNContact(dn, lineContact);
        }


        /**
         * Return the line label portion of the call history item.
         */
        public String getLineLabel() {
            return lineLabel;
        }


        /**
         * Return the DNContact portion of the call history item.
         */
        public String getDNContact() {
            return DNContact;
        }


        /**
         * Get the active call duration.
         */
        public long getCallDuration() {
            return callDuration;
        }


        public String getFormattedCallDuration() {
            // For a numeric duration, the text is reformatted and cached in callDurationStr on
            // each call.
            if (callDuration != CALL_DURATION_IN_STRING) {
                callDurationStr = TimeFormat.formatDurationString4(callDuration);
            }
            return callDurationStr;
        }

        public String getHuntPilotName() {
            return huntPilotName;
        }


        public String getHuntPilotNumber() {
            return huntPilotNumber;
        }


        public String getHuntPilotUri() {
            return huntPilotUri;
        }


        public boolean isDialByUri() {
            return dialByUri;
        }


        public void setDialByUri(boolean isDialByUri) {
            this.dialByUri = isDialByUri;
        }


        public boolean isRemote() {
            return isRemote;
        }

        public void setRemote(boolean newValue) {
            this.isRemote = newValue;
        }


        /**
         * Set the call duration from the disconnect time.
         */
        public void setCallDuration(long disconnectTime) {
            // A disconnect time at or before the start leaves the duration unchanged. For example,
            // a call started at 1000 ms and disconnected at 61000 ms gets 60000.
            if (disconnectTime > timestamp) {

                callDuration = disconnectTime - timestamp;
            }
        }

        public void setCallDurationValue(long duration) {
            // Passing -1 switches the writer to callDurationStr.
            this.callDuration = duration;
        }


        /**
         * Set the Call Duration details from the CallDuration object.
         *
         * @param duration
         */
        public void setCallDuration(CallDuration duration) {
            this.callDuration = duration.getActiveDuration();
        }

        /**
         * Set the call setCallType.
         */
        public void setCallType(String callType) {
            this.callType = callType;
        }


        /**
         * Set the call disposition
         *
         * @param callDisposition call disposition for call
         */
        public void setCallDisposition(int callDisposition) {
           this.callDisposition = callDisposition;
        }


        public void setCallHistoryDecided(boolean decided) {
            isCallHistoryDecided = decided;
        }


        public void setCallIgnoredForLogging(boolean ignored) {
            isCallIgnoredForLogging = ignored;
        }


        /**
         * Get the call reference number.
         *
         * @return the call reference number
         */
        public Integer getCallReference() {
            return callReference;
        }


        /**
         * Set the call history name.
         */
        public void setCallHistoryName(String callHistoryName) {
            this.callHistoryName = callHistoryName;
        }


        /**
         * Get the call history name.
         *
         * @return the call history name
         */
        public String getCallHistoryName() {
            return callHistoryName;
        }


        /**
         * Get the call type.
         *
         * @return the call type
         */
        public String getCallType() {
            return callType;
        }


        /**
         * Get the call disposition.
         *
         * @return the call disposition
         */
        public int getCallDisposition() {
            return callDisposition;
        }

        /**
         * Get the call state.
         *
         * @return the call state
         */
        public CallControlState getCallState() {
            return callState;
        }


        public boolean isCallHistoryDecided() {
            // An item ignored for logging also counts as decided.
            return isCallHistoryDecided || isCallIgnoredForLogging;
        }

        public boolean isCallIgnoredForLogging() {
            return isCallIgnoredForLogging;
        }


        /**
         * Read call log entry from persistent storage.
         */
        public void readAttributes(DataInput in, int version) throws EOFException, IOException {

            // Version 14 added the URI fields and the dial-by-URI flag. They are read only when
            // the stored version has them, at the places writeAttributes puts them.
            boolean firstReadForApply = (version >= CallHistoryProperty.CALL_HISTORY_PROPERTY_VERSION_URIDIALING);
            /* Read line index */
            lineIndex = in.readInt();
            /* Read logging of called party */
            callerId[FIRST_LEG] = new CallerId(EMPTY_LINE_LABEL, "", "", "", "", "", "");
            callerId[FIRST_LEG].calledPartyName = in.readUTF();
            callerId[FIRST_LEG].calledPartyNumber = in.readUTF();
            callerId[FIRST_LEG].calledPartyUri = firstReadForApply ? in.readUTF(): "";
            callerId[FIRST_LEG].callingPartyName = in.readUTF();
            callerId[FIRST_LEG].callingPartyNumber = in.readUTF();
            callerId[FIRST_LEG].callingPartyUri = firstReadForApply ? in.readUTF() : "";
            // The alternate number is present from version 10 on.
            if (version >= CALL_HISTORY_PROPERTY_VERSION_UNISON) {
                callerId[FIRST_LEG].alternateCallingPartyNumber = in.readUTF();
            }

            // The second leg is present from version 7 on. Older data keeps the NULL_CALLER_ID
            // sentinel from the field initializer. An absent leg is written as empty strings, so a
            // leg with empty called and calling name and number is swapped back for the sentinel
            // that the reference checks need.
            if (version >= CALL_HISTORY_PROPERTY_VERSION_POSTDETAILS) {
                /* pre-existing persistent store may therefore exist
                 * and as such must gracefully be dealt with
                 */
                callerId[LAST_LEG] = new CallerId("", "", "", "", "", "", "");
                callerId[LAST_LEG].calledPartyName = in.readUTF();
                callerId[LAST_LEG].calledPartyNumber = in.readUTF();
                callerId[LAST_LEG].calledPartyUri = firstReadForApply ? in.readUTF() : "";
                callerId[LAST_LEG].callingPartyName = in.readUTF();
                callerId[LAST_LEG].callingPartyNumber = in.readUTF();
                callerId[LAST_LEG].callingPartyUri = firstReadForApply ? in.readUTF() : "";
                if (version >= CALL_HISTORY_PROPERTY_VERSION_UNISON) {
                    callerId[LAST_LEG].alternateCallingPartyNumber = in.readUTF();
                }

                /* check to see if the last was read as a null-caller id item */
                if (callerId[LAST_LEG].calledPartyName.equals("") &&
                    callerId[LAST_LEG].calledPartyNumber.equals("") &&
                    callerId[LAST_LEG].callingPartyName.equals("") &&
                    callerId[LAST_LEG].callingPartyNumber.equals("")) {

                    /* last call leg was a null call leg */
                    callerId[LAST_LEG] = NULL_CALLER_ID;
                }
            }

            /* Read time instance of when call log entry was created */
            timestamp = in.readLong();
            // DN is not stored on its own. It is recovered as the first piece of DNContact split
            // at ':', so "1001:xyz" gives "1001".
            DNContact = in.readUTF();
            DN = CallHistoryProperty.separateDNfromDNContact(DNContact);


            // Line label and duration are present from version 8 on. The duration is stored as
            // text: "60000" reads as 60000, while any other text sets callDuration to -1 and is
            // kept in callDurationStr.
            if (version >= CALL_HISTORY_PROPERTY_VERSION_CPHASE1) {
                lineLabel = in.readUTF();

                String durationStr = in.readUTF();
                try {
                    callDuration = Long.valueOf(durationStr).longValue();
                } catch (NumberFormatException nfe) {
                    /* keep a non-numeric duration as a string */
                    callDuration = CALL_DURATION_IN_STRING;
                    callDurationStr = durationStr;
                }
            } else {
                lineLabel = EMPTY_LINE_LABEL;
                callDuration = 0; /* means 0 duration */
            }

            // Call type and state are present from version 9 on. Older data gets UNKNOWN and
            // INACTIVE.
            if (version >= CALL_HISTORY_PROPERTY_VERSION_MUSTER) {
                callType = in.readUTF();
                callState = CallControlState.getState(in.readInt());
            } else {
                callType = CallType.UNKNOWN.toString();
                callState = CallControlState.INACTIVE;
            }

            // Hunt pilot name and number are present from version 11 on. The URI is present only
            // from version 14.
            if (version >= CALL_HISTORY_PROPERTY_VERSION_GRAYBACK) {
                huntPilotName = in.readUTF();
                huntPilotNumber = in.readUTF();
                huntPilotUri = firstReadForApply ? in.readUTF() : "";
            }

            // The remote flag is present from version 12 on.
            if (version >= CALL_HISTORY_PROPERTY_VERSION_SHARELINE) {
                isRemote = in.readBoolean();
            }
            /* The dial by uri flag is only present from the uri dialing version on. */
            dialByUri = firstReadForApply ? in.readBoolean() : false; 
            
            // callHistoryName and callDisposition are read whatever the version.
            callHistoryName = in.readUTF();
            callDisposition = in.readInt();
        }


        /**
         * Write call log entry to persistent storage.
         */
        public void writeAttributes(DataOutput out) throws IOException {
            /* Write the line index */
            out.writeInt(lineIndex);

            /* callerid 1 */
            out.writeUTF(callerId[FIRST_LEG].calledPartyName);
            // The current layout is always written, with both legs, whatever version was read. The
            // order must match readAttributes field for field. writeUTF throws on a null string,
            // so every string field must be non-null, and callState must be set.
            out.writeUTF(callerId[FIRST_LEG].calledPartyNumber);
            out.writeUTF(callerId[FIRST_LEG].calledPartyUri);
            out.writeUTF(callerId[FIRST_LEG].callingPartyName);
            out.writeUTF(callerId[FIRST_LEG].callingPartyNumber);
            out.writeUTF(callerId[FIRST_LEG].callingPartyUri);
            out.writeUTF(callerId[FIRST_LEG].alternateCallingPartyNumber);

            /* callerid 2 */
            out.writeUTF(callerId[LAST_LEG].calledPartyName);
            out.writeUTF(callerId[LAST_LEG].calledPartyNumber);
            out.writeUTF(callerId[LAST_LEG].calledPartyUri);
            out.writeUTF(callerId[LAST_LEG].callingPartyName);
            out.writeUTF(callerId[LAST_LEG].callingPartyNumber);
            out.writeUTF(callerId[LAST_LEG].callingPartyUri);
            out.writeUTF(callerId[LAST_LEG].alternateCallingPartyNumber);

            /* timestamp of call placement */
            out.writeLong(timestamp);
            // Only DNContact is written. DN is rebuilt from it on read.
            out.writeUTF(DNContact);
            out.writeUTF(lineLabel);

            // The -1 sentinel writes the kept text, so a non-numeric duration survives a save and
            // reload.
            if (callDuration == CALL_DURATION_IN_STRING) {
                out.writeUTF(callDurationStr);
            } else {
                out.writeUTF(Long.toString(callDuration));
            }

            out.writeUTF(callType);
            out.writeInt(callState.getId());

            out.writeUTF(huntPilotName);
            out.writeUTF(huntPilotNumber);
            out.writeUTF(huntPilotUri);

            out.writeBoolean(isRemote);
            out.writeBoolean(dialByUri);
            out.writeUTF(callHistoryName);
            out.writeInt(callDisposition);
        }


        /**
         * This method is overridden to determine if an object is equal in
         * value to another.
         *
         * Call Log Entry is considered equal if their timeStamp and dn
         * are the same.
         */
        @Override
        public boolean equals(Object obj) {
            // Two items are equal when their timestamp and DN match. The property's Vector lookups
            // and removals rely on this.
            CallHistoryItem other = (CallHistoryItem) obj;
            if (obj == null ||
                !(obj instanceof CallHistoryItem) ||
                (timestamp != other.timestamp) ||
                (!DN.equals(other.DN))) {
                return false;
            }
            return true;
        }


        /**
         * Compare two entries by timestamp, in ascending order.
         */
        @Override
        public int compareTo(Object o) {
            // The order is ascending by timestamp. loadAllCalls sorts with it to restore oldest
            // first.
            if (timestamp - ((CallHistoryItem) o).timestamp == 0) {
                return 0;
            } else if (timestamp - ((CallHistoryItem) o).timestamp > 0) {
                return 1;
            } else {
                return -1;
            }
        }
    }
}
