/*
 * Keeps the phone's softkey layouts: an array of features for each call state, built from a
 * bundled default XML file and, optionally, from a softkey file fetched over TFTP. Parsed
 * definitions go into a defs array, and the per-state arrays go into a Hashtable keyed by state
 * name; activeSet records whether nothing (0), the default tables (1) or the downloaded tables (2)
 * are in force. When the RT-like template is used, extra SRST and CME copies of the tables are
 * derived, with some keys disabled. The download path also builds many states from others through
 * the gen* helpers. selectFeatureKeySet then resolves a state name to an array, copies it, applies
 * an enable bitmask and hands the result to the call-control listener. addCcListener and
 * setMessageQueue must be called before a download, because the completion path uses the listener,
 * the management handler and the TFTP proxy.
 */
package cip.sipcc;

import cip.app.AppSoftkeyFeature;
import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlFeatureList;
import cip.callagent.CallHandle;
import cip.callagent.CallPrecedence;
import cip.callagent.ForwardProperty;
import cip.callagent.ICallControl;
import cip.callagent.LineHandle;
import cip.callui.CallUi;
import cip.callui.CallUiHelper;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.DeviceOtherCapabilities;
import cip.go4.Features;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.StringProperty;
import cip.sec.ISecurity;
import cip.setg.StatusProperty;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.tftp.ITftp;
import cip.tftp.ITftpListener;
import cip.util.JarFileUtil;
import cip.xml.NewXmlSoftKeyCfgObject;
import cip.xml.NewXmlSoftKeyDef;
import cip.xml.XmlDocument;
import cip.xml.XmlDocumentFactory;
import cip.xml.XmlParserException;
import cip.xml.XmlParserFactory;
import cip.xml.XmlParserIF;
import cip.xml.XmlSoftKey;
import cip.xml.XmlSoftKeySet;
import cip.xml.XmlSoftKeySetsElement;
import cip.xml.XmlTypeSoftKeyElement;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class FeatureKeyHandler
{

    private static final int MAX_DEFS = 256;
    private static final int MAX_SK_PER_SET = 16;
    /**
     * activeSet and prevSet are compared with the literals 0, 1 and 2, which match SK_SET_NONE,
     * SK_SET_DEFAULT and SK_SET_DNLD.
     */
    private static final int SK_SET_NONE = 0;
    private static final int SK_SET_DEFAULT = 1;
    private static final int SK_SET_DNLD = 2;


    /**
     * These match the mode argument of buildFeatureKeysetState. With 1, bits are set for keys
     * whose event id is in the given list; with 2, bits are set for keys whose id is not in it.
     */
    public static final int SK_UNMASK = 1;
    public static final int SK_MASK = 2;
    private static final String DEFAULT_KEYSET = "default_keyset.xml";

// enum types

    public static final int SET_TYPE_DEFAULT = 0;
    /**
     * appendKey and updateFeature take 0 to work on defaultSets/defaultDefs and 1 to work on
     * dnldSets/dnldDefs, matching these two values.
     */
    public static final int SET_TYPE_DNLD = 1;

    // SoftKey Set types
    public static final String HOME_SET = "HOME";
    public static final String IDLE_SET = "IDLE";
    public static final String ONHOOK_SET = "ONHOOK";
    public static final String ONHOOK_FORWARDED_SET = "ONHOOKFORWARDED";
    public static final String OFFHOOK_SET = "OFFHOOK";
    public static final String OFFHOOK_MLPP_SET = "OFFHOOKMLPP";
    public static final String OFFHOOK_CONSULT_SET = "OFFHOOKCONSULT";
    public static final String OFFHOOK_CONSULT_MLPP_SET = "OFFHOOKCONSULTMLPP";
    public static final String RINGOUT_SET = "RINGOUT";
    public static final String RINGIN_SET = "RINGIN";
    public static final String DIALING_SET = "DIALING";
    public static final String DIALING_NO_BKSP_SET = "DIALINGNOBKSP";
    public static final String DIALING_CONSULT_SET = "DIALINGCONSULT";
    public static final String CONNECTED_SET = "CONNECTED";
    public static final String CONNECTED_PAGING = "CONNECTEDPAGING";
    public static final String CONNECTED_XFER_SET = "CONNECTEDXFER";
    public static final String CONNECTED_CONF_SET = "CONNECTEDCONF";
    public static final String HOLD_SET = "HOLD";
    public static final String CONFD_SET = "CONFD";
    public static final String RIU_SET = "RIU";
    public static final String CALL_PRESERVATION_SET = "CALLPRESERVATION";
    public static final String CONNECTEDNOFEAT_SET = "CONNECTEDNOFEAT";

    public static final String OFFHOOK_MLPP_UNCLASSIFIED_SET = "OFFHOOKMLPPUNCLASSIFIED";
    public static final String OFFHOOK_MLPP_CLASSIFIED_SET = "OFFHOOKMLPPCLASSIFIED";
    public static final String HOLDREVERTED_SET = "HOLDREVERTED";
    public static final String FAC_CMC_SET = "FACCMC";
    public static final String OFFHOOK_NOSPEED = "OFFHOOKNOSPEED";

    public static final String OFFHOOK_NOFEAT = "OFFHOOKNOFEAT";
    public static final String CALL_PRESERVATION_VIDEO_SET = "CALLPRESERVATIONVIDEO";
    public static final String CALL_FEATURE_DEFAULT = "DEFAULT";
    public static final String BUSY_SET = "BUSY";
    public static final String LOCAL_CONF_SET = "LOCALCONF";
    public static final String PARKED_SET = "PARK";
    public static final String PARK_REVERTED_SET = "PARKREVERTED";
    public static final String PARK_RETRIEVED_SET = "PARKRETRIEVED";
    public static final String ACTIVECALLS_SET = "ACTIVECALLS";
    public static final String CONFLIST_SET = "CONFLIST";
    public static final String REORDER_SET = "REORDER";


    public static final String CONNECTED_VIDEO_SET = "CONNECTEDVIDEO";
    public static final String TERMINATION_SET = "TERMINATION";

    public static final String RINGOUT_XFER_SET = "RINGOUTXFER";
    public static final String RINGOUT_CONF_SET = "RINGOUTCONF";
    public static final String PROCEED_SET = "PROCEED";
    public static final String ONHOOKDIALING_SET = "ONHOOKDIALING";

    /**
     * Maps a state name to a Feature[] built from the bundled default file. Slot order is display
     * order, and null slots are empty keys.
     */
    private Hashtable defaultSets = new Hashtable();
    /**
     * Holds every softkey definition parsed from the default file, in file order from index 1.
     * Slot 0 is never filled by processFile and is skipped by addSoftkeyDef.
     */
    private Feature[] defaultDefs = new Feature[256];
    /**
     * Same layout as defaultSets, but filled from the downloaded file and then extended by the
     * gen* or add* helpers.
     */
    private Hashtable dnldSets = new Hashtable();
    private Feature[] dnldDefs = new Feature[256];
    /**
     * Holds the precedence menu lists built by addMlppLists, keyed OFFHOOKMLPPUNCLASSIFIED and
     * OFFHOOKMLPPCLASSIFIED, and returned uncopied by getFeatureListSet.
     */
    private Hashtable menuListSets = new Hashtable();
    /**
     * Derived copies of the active tables. They are used only when the RT-like template is on:
     * SRST when ccmMode is 1, CME when ccmMode is 0 and FeatureController.isCME() holds. Each is
     * rebuilt or merged whenever the active tables change.
     */
    private Hashtable srstSets = new Hashtable();
    private Hashtable cmeSets = new Hashtable();

    private CallUiHelper callUiHelper = new CallUiHelper();

    /**
     * Phrase tags whose text is compared, ignoring case, with each key's label in isMaskedFeature.
     * A key whose label equals one of these texts is disabled in the SRST tables and in SRST-mode
     * selection.
     */
    private int[] srstFeatureMasks = {
        114, 116, 117, 159, 160, 161, 162, 164, 165, 43, 176, 118, 49, 175,
        PhraseTags.OPICKUP.getTag(), 192, 4512, 60, 4397, 1234, 100
    };
    private int[] cmeFeatureMasks = {
        159, 160, 161, 162, 164, 4512, 4397, 100
    };
    /**
     * Maps a state name to skFeatureIds that are disabled in that state only, in SRST mode.
     * selectFeatureKeySet checks it in addition to the label mask.
     */
    private static final HashMap<String, String[]> srstMaskFeaturesInStatus;
    /**
     * 0 means no set has been loaded yet; every lookup then returns empty, null, false or -1.
     */
    private int activeSet = 0;
    /**
     * Holds the set that was active when activateDefaultSet(true) ran, for restorePrevSet. 0 means
     * nothing is saved.
     */
    private int prevSet = 0;
    /**
     * Receives every resolved softkey array and feature list; it must be set through addCcListener
     * before any selection.
     */
    private ICallControl ccListener;
    /**
     * Told through skDnldDone when a softkey download finishes or is skipped, unless the download
     * was requested as apply-only.
     */
    private CcMgmtIF mgmtHandler;
    /**
     * Created by setMessageQueue and passed with every TFTP request, so the result comes back
     * through the message queue.
     */
    private ITftpListener.Proxy tftpListener;
    /**
     * Scratch file name created on the first download and reused as the TFTP destination on every
     * later download.
     */
    private String localFileName;
    /**
     * Selects which derived table is tried first under the RT-like template: 1 picks srstSets, and
     * 0 picks cmeSets when FeatureController.isCME() holds or the plain tables otherwise.
     */
    private int ccmMode;
    private static boolean cnfListEnabled = false;
    private static boolean bargeEnabled = false;
    private static boolean cbargeEnabled = false;
    /**
     * Set by downloadSoftkeyFile(flag). When true, skDnldDone is not called, and a result that
     * arrives while calls exist is held back instead of applied.
     */
    private boolean applyOnly = false;
    /**
     * Set when a TFTP result was stored but not applied because calls were active.
     * processSKFileAndAplly clears it and uses the three pending fields below.
     */
    private boolean processSKFileAndApllyPending = false;
    private String srcFilenamePending;
    private String destFilenamePending;
    private int errorCodePending;

    /**
     * Written by genDeskRingInSets: true only when the downloaded RINGIN set held a Divert key.
     */
    boolean hasDivertinRingIn = false;
    public static final int MAX_CAP_KEY_LIST_SIZE = 33;
    /**
     * Row index is a capability number, and each row lists softkey event ids in the numbering that
     * getFeature switches on. For example, row 3 holds 9, which getFeature maps to END.
     */
    private static int capabilityToSoftKeys[][];
    private static FeatureKeyHandler instance;


    /**
     * Fills the capability table with 28 rows and the SRST per-state masks once, when the class is
     * loaded.
     */
    static
    {
        srstMaskFeaturesInStatus = new HashMap<String, String[]>();

        capabilityToSoftKeys = new int[28][];

        int ai[];
        (ai = new int[1])[0] = 2;
        capabilityToSoftKeys[0] = ai; // New Call

        ai = new int[1];
        ai[0] = 11;
        capabilityToSoftKeys[1] = ai; // Answer

        ai = new int[1];
        ai[0] = 31;
        capabilityToSoftKeys[2] = ai;

        ai = new int[1];
        ai[0] = 9;
        capabilityToSoftKeys[3] = ai; // End Call

        ai = new int[1];
        ai[0] = 3;
        capabilityToSoftKeys[4] = ai;

        ai = new int[1];
        ai[0] = 10;
        capabilityToSoftKeys[5] = ai;

        ai = new int[1];
        ai[0] = 5;
        capabilityToSoftKeys[6] = ai;

        ai = new int[1];
        ai[0] = 100;
        capabilityToSoftKeys[7] = ai;

        ai = new int[1];
        ai[0] = 8;
        capabilityToSoftKeys[8] = ai; // BackSpace Feature

        ai = new int[1];
        // 0 is the id that getFeature treats as no feature, so this row yields no key.
        ai[0] = 0;
        capabilityToSoftKeys[9] = ai; // Unused

        // A row with more than one id lets one capability stand for several softkeys. Here 4 maps
        // to TRANSFER in getFeature and 28 to a dynamic feature.
        ai = new int[2];
        ai[0] = 4;
        ai[1] = 28;
        capabilityToSoftKeys[10] = ai; // Transfer

        // 101 and 104 are also the ids cnfFlavorIsLocalConf looks for in the defs array.
        ai = new int[3];
        ai[0] = 101;
        ai[1] = 104;
        ai[2] = 13;
        capabilityToSoftKeys[11] = ai; // Conference

        ai = new int[1];
        ai[0] = 0;
        capabilityToSoftKeys[12] = ai; // Undefined

        ai = new int[1];
        ai[0] = 37;
        capabilityToSoftKeys[13] = ai; // Mobility

        ai = new int[1];
        ai[0] = 17;
        capabilityToSoftKeys[14] = ai; // Pickup

        ai = new int[1];
        ai[0] = 34;
        capabilityToSoftKeys[15] = ai; // Other Pickup

        ai = new int[1];
        ai[0] = 18;
        capabilityToSoftKeys[16] = ai; // Group Pickup

        ai = new int[2];
        ai[0] = 14;
        ai[1] = 47;
        capabilityToSoftKeys[17] = ai; // Park

        // 21 and 32 are the ids getFeature maps to BARGE and CBARGE.
        ai = new int[2];
        ai[0] = 21;
        ai[1] = 32;
        capabilityToSoftKeys[18] = ai;

        ai = new int[1];
        ai[0] = 1;
        capabilityToSoftKeys[19] = ai;

        ai = new int[1];
        ai[0] = 71;
        capabilityToSoftKeys[20] = ai;

        ai = new int[1];
        ai[0] = 20;
        capabilityToSoftKeys[21] = ai;
        ai = new int[1];
        ai[0] = 22;
        capabilityToSoftKeys[22] = ai;

        ai = new int[1];
        ai[0] = 27;
        capabilityToSoftKeys[23] = ai;

        ai = new int[1];
        ai[0] = 15;
        capabilityToSoftKeys[24] = ai;

        ai = new int[1];
        ai[0] = 74;
        capabilityToSoftKeys[25] = ai;

        ai = new int[1];
        ai[0] = 30;
        capabilityToSoftKeys[26] = ai; // ADHOC Participants

        ai = new int[1];
        ai[0] = 16;
        capabilityToSoftKeys[27] = ai; // MeetMe


        // In SRST mode, the SK_CONF key is disabled in RINGOUTCONF and the SK_DECLINE key in
        // CONNECTED, even when the caller's bitmask enables them.
        srstMaskFeaturesInStatus.put("RINGOUTCONF", new String[] {
            "SK_CONF"
        });
        srstMaskFeaturesInStatus.put("CONNECTED", new String[] {
            "SK_DECLINE"
        });
    }

    /**
     * Creates the single handler on the first call. All set tables and flags live in that one
     * object, except the static barge and conference-list flags.
     */
    public static FeatureKeyHandler getInstance()
    {
        if(instance == null)
            instance = new FeatureKeyHandler();
        return instance;
    }

    /**
     * Returns the row for a capability, or null for 28 and above. For example, 10 gives {4, 28}. A
     * negative index throws ArrayIndexOutOfBoundsException, and the returned array is the shared
     * row, not a copy.
     */
    public static int[] mapCapabilityToSoftkeys(int i)
    {
        return i >= 28 ? null : capabilityToSoftKeys[i];
    }

    /**
     * Both references are used later without null checks: ccListener by the select methods, and
     * mgmtHandler by the download paths.
     */
    public void addCcListener(ICallControl iccontrol, CcMgmtIF ccmgmtif)
    {
        ccListener = iccontrol;
        mgmtHandler = ccmgmtif;
    }

    /**
     * Empties the four state tables but leaves activeSet, the defs arrays and menuListSets as they
     * are. A selection made afterwards finds no set for any state and sends an empty array.
     */
    public void cleanup()
    {
        defaultSets.clear();
        dnldSets.clear();
        srstSets.clear();
        cmeSets.clear();
    }

    public void cleanupDnldSet()
    {
        dnldSets.clear();
    }

    /**
     * With flag true, the current set is saved so that restorePrevSet can return to it. Under the
     * RT-like template, any default state missing from the SRST or CME table is copied in, while
     * states already there are kept, and both tables are masked again.
     */
    public void activateDefaultSet(boolean flag)
    {
        if(flag)
            prevSet = activeSet;
        activeSet = 1;
        if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
        {
            mergeWholeSet(defaultSets, srstSets);
            mergeWholeSet(defaultSets, cmeSets);

            maskSRSTCMESet(srstSets, srstFeatureMasks, true);
            maskSRSTCMESet(cmeSets, cmeFeatureMasks, false);
        }
    }

    /**
     * Returns 0 and reactivates the saved set when activateDefaultSet(true) saved one; otherwise
     * returns -1 and changes nothing. The saved value is cleared, so a second call returns -1.
     */
    public int restorePrevSet()
    {
        if(prevSet != 0)
        {
            activeSet = prevSet;
            prevSet = 0;
            if(activeSet == 0)
            {
                activeSet = 1;
                if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
                {
                    mergeWholeSet(defaultSets, srstSets);
                    mergeWholeSet(defaultSets, cmeSets);

                    maskSRSTCMESet(srstSets, srstFeatureMasks, true);
                    maskSRSTCMESet(cmeSets, cmeFeatureMasks, false);
                }
            }
            return 0;
        } else
        {
            return -1;
        }
    }

    /**
     * Resolves state s to an array, copies it and sends it to ccListener. Bit j of i enables slot
     * j. For example, i = 5 (binary 101) enables slots 0 and 2 and clears slot 1, and -1 enables
     * every slot. With the RT-like template, cleared keys are shown disabled; without it, they are
     * removed.
     */
    public void selectFeatureKeySet(CallHandle callhandle, String s, int i)
    {
        Feature obj[] = null;
        // Before any set is loaded, nothing is sent to the listener at all, unlike the empty array
        // sent for an unknown state.
        if(activeSet == 0)
            return;
        // FACCMC is never read from a table: it is always a fresh three-key set of Backspace,
        // Cancel and Submit.
        if(s.equals("FACCMC"))
        {
            obj = new ApplicationFeature[3];
            obj[0] = Features.createBackspaceFeature();
            obj[1] = Features.createApplicationFeature(Features.CANCEL);
            obj[2] = Features.createApplicationFeature(Features.SUBMIT);
        } else
        if(activeSet == 2)
        {
            // Downloaded mode under the RT-like template tries the table for the current ccmMode
            // first, then falls back to the default table for any state the downloaded file did
            // not define.
            if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
            {
                if(ccmMode == 0 && !FeatureController.isCME())
                    obj = (Feature[])dnldSets.get(s);
                else
                if(ccmMode == 1)
                    obj = (Feature[])srstSets.get(s);
                else
                if(ccmMode == 0 && FeatureController.isCME())
                    obj = (Feature[])cmeSets.get(s);
                if(obj == null)
                {
                    obj = (Feature[])defaultSets.get(s);
                    // When CALLPRESERVATION comes from the fallback, it is replaced by a new array
                    // of 2 slots on touch devices or 4 otherwise. Only slot 1 is filled, with a
                    // copy of the End key; all other slots are empty.
                    if(s.equals("CALLPRESERVATION"))
                    {
                        obj = DeviceInputCapabilities.supportsTouch() ? ((Feature []) (new ApplicationFeature[2])) : ((Feature[]) (new ApplicationFeature[4]));
                        obj[1] = getFeature(9).copy();
                    }
                }
            } else
            {
                // Without the template, downloaded mode uses only dnldSets, so a state missing
                // from the file produces the empty set below.
                obj = (Feature[])dnldSets.get(s);
            }
        } else
        if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
        {
            // Default mode: SRST or CME tables first according to ccmMode, then defaultSets;
            // without the template, only defaultSets.
            if(ccmMode == 1)
                obj = (Feature[])srstSets.get(s);
            else
            if(ccmMode == 0 && FeatureController.isCME())
                obj = (Feature[])cmeSets.get(s);
            if(obj == null)
                obj = (Feature[])defaultSets.get(s);
        } else
        {
            obj = (Feature[])defaultSets.get(s);
        }
        // An empty array, not null, is sent, so the listener clears the keys for this state.
        if(obj == null)
        {
            if(TraceDefaults.checkLevel(Level.INFO))
                TraceDefaults.tr.info(getClass().getName(), " ", (new StringBuilder()).append("selectFeatureKeySet(): set empty for setname=").append(s).append(" activeSet=").append(activeSet).toString());
            ApplicationFeature aapplicationfeature1[] = new ApplicationFeature[0];
            ccListener.selectFeatureSet(callhandle, aapplicationfeature1);
            return;
        }
        // On a line that is not shared, HOLD gets an End key at slot 1. The key fills slot 1 if it
        // is empty, or shifts the later keys right, so it takes over bit 1 of the mask.
        if(s.equals(HOLD_SET) && !SipLineProperty.getInstance(callhandle.getLineInstance()).sharedLine)
            obj = insertFeatureAtPosition(getFeature(9).copy(), obj, 1);
        // The output keeps slot positions, so bit j of the mask still lines up with slot j of the
        // resolved array.
        ApplicationFeature aapplicationfeature2[] = new ApplicationFeature[obj.length];
        for(int j = 0; j < obj.length; j++)
        {
            Feature feature = obj[j];
            if(feature != null)
                if(feature instanceof AppSoftkeyFeature)
                {
                    // App softkeys are passed on as the stored object: they are not copied, and
                    // the mask bit does not change their enabled state, although the bit is still
                    // used up.
                    aapplicationfeature2[j] = (ApplicationFeature)feature;
                } else
                {
                    // Each key is a copy, so the label, mode and enabled changes below affect only
                    // this selection and never the stored table.
                    aapplicationfeature2[j] = (ApplicationFeature)feature.copy();

                    // The End key gets a state-specific label or mode. It is matched either as the
                    // application End feature or as CallControlFeature.END.
                    if(aapplicationfeature2[j].equals(Features.createApplicationFeature(Features.ENDCALL)) || aapplicationfeature2[j].equals(CallControlFeature.END))
                    {
                        if(s.equals("OFFHOOK") || s.equals("DIALING") || s.equals("OFFHOOKCONSULT"))
                        {
                            String s1 = PhraseTags.getPhraseText(586);
                            aapplicationfeature2[j].setLabel(s1);
                        } else
                    if(s.equals("CONNECTEDXFER") || s.equals("CONNECTEDCONF"))
                        {
                            // In the transfer and conference connected states, the End key's mode
                            // is set to 0; genXferSets and genConfSets do the same for the
                            // ring-out variants.
                            aapplicationfeature2[j].setMode(0);
                        } else
                    if(s.equals("CONNECTEDPAGING"))
                        {
                            String s3 = PhraseTags.getPhraseText(5265);
                            aapplicationfeature2[j].setLabel(s3);
                        } else
                    if(s.endsWith("CONNECTEDNOFEAT"))
                        {
                            // Any state name ending in CONNECTEDNOFEAT matches. A call attribute
                            // of 4 picks one label; any other value picks another and also gives
                            // the key the SK_CANCEL feature id.
                            String s4;
                            if(callhandle.getCallAtrr() == 4)
                            {
                                s4 = PhraseTags.getPhraseText(787);
                            } else
                            {
                                s4 = PhraseTags.getPhraseText(586);
                                aapplicationfeature2[j].setSkFeatureId("SK_CANCEL");
                            }
                            aapplicationfeature2[j].setLabel(s4);
                        }
                    }
                    // Under the template, the masks override the bitmask. In SRST mode, a key
                    // disabled by label or by the per-state map stays disabled even when its bit
                    // is set, and in CME mode only the label mask applies.
                    if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
                    {
                        if(ccmMode == 1)
                        {
                            if(isMaskedFeature(aapplicationfeature2[j], srstFeatureMasks))
                                aapplicationfeature2[j].setEnabled(false);
                            else
                            if(isSRSTMaskedFeatureInStatus(aapplicationfeature2[j], s))
                                aapplicationfeature2[j].setEnabled(false);
                            else
                                aapplicationfeature2[j].setEnabled((i & 1) == 1);
                        } else
                        if(ccmMode == 0 && FeatureController.isCME())
                        {
                            if(isMaskedFeature(aapplicationfeature2[j], cmeFeatureMasks))
                                aapplicationfeature2[j].setEnabled(false);
                            else
                                aapplicationfeature2[j].setEnabled((i & 1) == 1);
                        } else
                        {
                            aapplicationfeature2[j].setEnabled((i & 1) == 1);
                        }
                    } else
                    {
                        aapplicationfeature2[j].setEnabled((i & 1) == 1);
                    }
                    // Without the template, a key whose bit is clear is dropped from the output
                    // slot instead of being shown disabled.
                    if(!DeviceOtherCapabilities.useRTLikeSoftkeyTemplate() && (i & 1) != 1)
                        aapplicationfeature2[j] = null;
                }
            else
                aapplicationfeature2[j] = null;
            // The mask moves once per slot, including empty slots. Because i is an int and the
            // shift keeps the sign, -1 stays all ones past 32 slots, while a positive mask leaves
            // slots from 31 on disabled.
            i >>= 1;
        }

        // The listener always receives an array as long as the resolved set, with null for empty
        // or removed slots.
        ccListener.selectFeatureSet(callhandle, aapplicationfeature2);
    }

    /**
     * Returns the stored precedence menu array itself; changing it changes the lists used by every
     * later caller.
     */
    public Feature[] getFeatureListSet(String s)
    {
        return (Feature[])menuListSets.get(s);
    }

    /**
     * Applies the bitmask to the list's features the same way selectFeatureKeySet does, but with
     * no state rules or masks. The list's feature set is replaced with the copies before it goes
     * to ccListener.
     */
    public void selectFeatureListSet(CallHandle callhandle, CallControlFeatureList callcontrolfeaturelist, int i)
    {
        if(callcontrolfeaturelist == null)
        {
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.tr.debug(getClass().getName(), " ", "selectFeatureListSet(): featureList is null.");
            return;
        }
        Feature[] afeature = callcontrolfeaturelist.getFeatureSet();
        if(afeature == null)
        {
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.tr.debug(getClass().getName(), " ", (new StringBuilder()).append("selectFeatureListSet(): set empty for setname=").append(callcontrolfeaturelist.getFeatureSetName()).toString());
            return;
        }
        ApplicationFeature aapplicationfeature[] = new ApplicationFeature[afeature.length];
        for(int j = 0; j < afeature.length; j++)
        {
            Feature feature = afeature[j];
            if(feature != null)
                if(feature instanceof AppSoftkeyFeature)
                {
                    aapplicationfeature[j] = (ApplicationFeature)feature;
                } else
                {
                    aapplicationfeature[j] = (ApplicationFeature)feature.copy();
                    aapplicationfeature[j].setEnabled((i & 1) == 1);
                }
            else
                aapplicationfeature[j] = null;
            i >>= 1;
        }
        callcontrolfeaturelist.setFeatureSet(aapplicationfeature);
        ccListener.selectFeatureList(callhandle, callcontrolfeaturelist);
    }

    /**
     * Same table lookup as selectFeatureKeySet, without the CALLPRESERVATION and HOLD special
     * cases and without a bitmask. It returns copies, or null when nothing is loaded or the state
     * is unknown.
     */
    public Feature[] getFeatureSet(String s)
    {
        Feature obj[] = null;
        if(activeSet == 0)
            return null;
        // FACCMC is built fresh here as well, so it is never looked up in any table.
        if(s.equals("FACCMC"))
        {
            obj = new ApplicationFeature[3];
            obj[0] = Features.createBackspaceFeature();
            obj[1] = Features.createApplicationFeature(Features.CANCEL);
            obj[2] = Features.createApplicationFeature(Features.SUBMIT);
        } else
        if(activeSet == 2)
        {
            if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
            {
                if(ccmMode == 0 && !FeatureController.isCME())
                    obj = (Feature[])dnldSets.get(s);
                else
                if(ccmMode == 1)
                    obj = (Feature[])srstSets.get(s);
                else
                if(ccmMode == 0 && FeatureController.isCME())
                    obj = (Feature[])cmeSets.get(s);
                if(obj == null)
                    obj = (Feature[])defaultSets.get(s);
            } else
            {
                obj = (Feature[])dnldSets.get(s);
            }
        } else
        if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
        {
            if(ccmMode == 1)
                obj = (Feature[])srstSets.get(s);
            else
            if(ccmMode == 0 && FeatureController.isCME())
                obj = (Feature[])cmeSets.get(s);
            if(obj == null)
                obj = (Feature[])defaultSets.get(s);
        } else
        {
            obj = (Feature[])defaultSets.get(s);
        }
        if(obj == null)
        {
            if(TraceDefaults.checkLevel(Level.INFO))
                TraceDefaults.tr.info(getClass().getName(), " ", (new StringBuilder()).append("selectFeatureKeySet(): set empty for setname=").append(s).append(" activeSet=").append(activeSet).toString());
            return null;
        }
        // The result keeps slot positions and returns app softkeys uncopied, as
        // selectFeatureKeySet does.
        ApplicationFeature aapplicationfeature1[] = new ApplicationFeature[obj.length];
        for(int i = 0; i < obj.length; i++)
        {
            Feature feature = obj[i];
            if(feature != null)
                if(feature instanceof AppSoftkeyFeature)
                {
                    aapplicationfeature1[i] = (ApplicationFeature)feature;
                } else
                {
                    aapplicationfeature1[i] = (ApplicationFeature)feature.copy();
                    aapplicationfeature1[i].setEnabled(true);

                    // Under the template, in SRST or CME mode, the copy's getRawEnabled value
                    // decides whether it stays disabled; in every other case the key is returned
                    // enabled.
                    if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
                    {
                        if(ccmMode == 1 && !aapplicationfeature1[i].getRawEnabled())
                            aapplicationfeature1[i].setEnabled(false);
                        else
                    if(ccmMode == 0 && FeatureController.isCME() && !aapplicationfeature1[i].getRawEnabled())
                            aapplicationfeature1[i].setEnabled(false);
                        else

                            aapplicationfeature1[i].setEnabled(true);
                    } else
                    {
                        aapplicationfeature1[i].setEnabled(true);
                    }
                }
            else
                aapplicationfeature1[i] = null;
        }

        return aapplicationfeature1;
    }

    public int getCcmMode()
    {
        return ccmMode;
    }

    /**
     * Scans the active defs array, not any state set, for event id 101 or 104. It returns false
     * before anything is loaded or when neither id was defined.
     */
    public boolean cnfFlavorIsLocalConf()
    {
        Feature obj[] = null;
        if(activeSet == 0)
            return false;
        boolean flag = false;
        if(activeSet == 2)
            obj = dnldDefs;
        else
            obj = defaultDefs;
        for(int i = 0; i < obj.length; i++)
            if(obj[i] != null && (obj[i].getData() instanceof Integer))
            {
                int j = ((Integer)obj[i].getData()).intValue();
                if(j == 101 || j == 104)
                {
                    flag = true;
                    break;
                }
            }

        return flag;
    }

    /**
     * Builds a bitmask for selectFeatureKeySet from state s. Bit l stands for slot l, and only the
     * first j entries of ai are searched. For example, with set [Hold(3), null, End(9)] and ai =
     * {9}, mode 1 gives 1 << 2 = 4, and mode 2 gives 1 << 0 = 1.
     */
    public int buildFeatureKeysetState(int i, String s, int ai[], int j)
    {
        int k = 0;
        boolean flag = false;
        Feature[] afeature = null;
        // -1 is returned when nothing is loaded or the state is unknown. As a mask, -1 has every
        // bit set.
        if(activeSet == 0)
            return -1;
        if(activeSet == 2)
        {
            if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
            {
                if(ccmMode == 0 && !FeatureController.isCME())
                    afeature = (Feature[])dnldSets.get(s);
                else
                if(ccmMode == 1)
                    afeature = (Feature[])srstSets.get(s);
                else
                if(ccmMode == 0 && FeatureController.isCME())
                    afeature = (Feature[])cmeSets.get(s);
                if(afeature == null)
                    afeature = (Feature[])defaultSets.get(s);
            } else
            {
                afeature = (Feature[])dnldSets.get(s);
            }
        } else
        if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
        {
            if(ccmMode == 1)
                afeature = (Feature[])srstSets.get(s);
            else
            if(ccmMode == 0 && FeatureController.isCME())
                afeature = (Feature[])cmeSets.get(s);
            if(afeature == null)
                afeature = (Feature[])defaultSets.get(s);
        } else
        {
            afeature = (Feature[])defaultSets.get(s);
        }
        // The state is resolved with the same precedence as selectFeatureKeySet, so each bit
        // matches the slot that method will use.
        if(afeature == null)
            return -1;
        for(int l = 0; l < afeature.length; l++)
        {
            Feature feature = afeature[l];
            if(feature != null)
                if(feature.getClass() == ApplicationFeature.class)
                {
                    // Only an exact ApplicationFeature class always gets its bit set, whatever the
                    // mode. Subclasses go through the event id check instead.
                    k |= 1 << l;
                } else
                {
                    // Keys whose data is not an Integer event id get no bit in either mode. Null
                    // slots also stay 0.
                    if(!(feature.getData() instanceof Integer) || feature == null || !(feature.getData() instanceof Integer))
                        continue;
                    int i1 = ((Integer)feature.getData()).intValue();
                    // A linear search over the first j ids; with duplicate ids in ai, the first
                    // match is enough.
                    for(int j1 = 0; j1 < j; j1++)
                    {
                        if(i1 != ai[j1])
                            continue;
                        flag = true;
                        break;
                    }

                    // flag is reset after each match, so the result for one slot never carries
                    // over to the next.
                    if(flag)
                    {
                        if(i == 1)
                            k |= 1 << l;
                        flag = false;
                    } else
                    if(i == 2)
                        k |= 1 << l;
                }
        }

        // 1 << l uses l modulo 32 in Java, so slot 32 would share a bit with slot 0.
        return k;
    }

    /**
     * Counts the non-null entries among the first 16 of as and returns 0 for null. A shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    private int numKeyDefsInSet(String as[])
    {
        int i = 0;
        if(as == null)
            return i;
        for(int j = 0; j < 16; j++)
            if(as[j] != null)
                i++;

        return i;
    }

    /**
     * Stores and commits the softkey version stamp. The failure paths pass the literal string
     * "null". If the property is not registered, nothing is written.
     */
    public void setCurrSkVer(String s)
    {
        StringProperty stringproperty = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.softkeys.verstamp");
        if(stringproperty != null)
        {
            stringproperty.setValue(s);
            stringproperty.commit();
        }
    }

    /**
     * Gives a fixed label for the listed event ids. The empty string tells processFile to fall
     * back to the phrase derived from the definition's tag.
     */
    private String getSoftLabel(int i)
    {
        String s = null;
        switch(i)
        {
        case 30:
            s = PhraseTags.PARTICIPANTS.toString();
            break;

        case 32:
            s = PhraseTags.getPhraseText(167);
            break;

        case 13:
        case 104:
            s = PhraseTags.CONFERENCE_SK.toString();
            break;

        case 10007:
            s = PhraseTags.getPhraseText(4032);
            break;

        case 34:
            s = PhraseTags.OPICKUP.toString();
            break;

        case 71:
            s = PhraseTags.getPhraseText(60);
            break;

        case 10005:
            s = PhraseTags.getPhraseText(4397);
            break;

        case 74:
            s = PhraseTags.getPhraseText(1234);
            break;

        case 110:
            s = PhraseTags.getPhraseText(95);
            break;

        case 109:
            s = PhraseTags.getPhraseText(96);
            break;

        case 108:
            s = PhraseTags.getPhraseText(97);
            break;

        case 107:
            s = PhraseTags.getPhraseText(98);
            break;

        case 106:
            s = PhraseTags.getPhraseText(99);
            break;

        case 10003:
            s = PhraseTags.getPhraseText(1534);
            break;

        case 10002:
            s = PhraseTags.getPhraseText(1356);
            break;

        case 10013:
            s = PhraseTags.getPhraseText(1469);
            break;

        case 10001:
            s = PhraseTags.getPhraseText(1472);
            break;

        case 10000:
            s = PhraseTags.getPhraseText(586);
            break;

        case 100:
            s = PhraseTags.getPhraseText(581);
            break;

        case 112:
            s = PhraseTags.getPhraseText(5483);
            break;

        case 10006:
            s = PhraseTags.getPhraseText(4031);
            break;

        default:
            s = "";
            break;
        }

        return s;
    }

    /**
     * Builds the feature for event ids that getFeature does not know; only processFile consults
     * it, and only under the template. Id 0 gives an Undefined key on non-touch devices and null
     * on touch ones. Unknown ids give null. The AppSoftkeyFeature cases return shared constants,
     * so callers copy them before placing them in more than one set.
     */
    private Feature getAppFeature(int i)
    {
        Object obj = null;
        switch(i)
        {
        case 0:
            if(!DeviceInputCapabilities.supportsTouch())
                obj = Features.createApplicationFeature(Features.UNDEFINED);
            break;

        case 86:
            obj = AppSoftkeyFeature.APP_SK_FEATURE;
            break;

        case 85:
            obj = AppSoftkeyFeature.SETTINGS_SK_FEATURE;
            break;

        case 84:
            obj = AppSoftkeyFeature.MESSAGES_SK_FEATURE;
            break;

        case 83:
            obj = AppSoftkeyFeature.DIRECTORY_APP_SK_FEATURE;
            break;

        case 81:
            obj = AppSoftkeyFeature.RECENTS_SK_FEATURE;
            break;

        case 82:
            obj = AppSoftkeyFeature.FAVORITES_SK_FEATURE;
            break;

        case 110:
            obj = CallControlFeature.createDynamicFeature();
            break;

        case 109:
            obj = CallControlFeature.createDynamicFeature();
            break;

        case 108:
            obj = CallControlFeature.createDynamicFeature();
            break;

        case 107:
            obj = CallControlFeature.createDynamicFeature();
            break;

        case 106:
            obj = CallControlFeature.createDynamicFeature();
            break;

        case 10003:
            obj = Features.createApplicationFeature(Features.ACTIVE_CALLS);
            break;

        case 10002:
            obj = CallControlFeature.createDynamicFeature();
            break;

        case 10001:
            obj = Features.createApplicationFeature(Features.SWAP);
            break;

        case 10000:
            obj = CallControlFeature.END.copy();
            break;

        case 10013:
            obj = Features.createApplicationFeature(Features.IGNORE);
            break;

        case 10008:
            obj = Features.createApplicationFeature(Features.CALLS);
            break;

        case 10009:
            obj = Features.createApplicationFeature(Features.CALLLIST);
            break;

        case 10006:
            obj = Features.createApplicationFeature(Features.SHOW_VIDEO);
            break;

        case 10005:
            obj = Features.createApplicationFeature(Features.URI_DIAL);
            break;

        case 10007:
            obj = Features.createApplicationFeature(Features.SELF_VIEW);
            break;

        case 10010:
            obj = Features.createApplicationFeature(Features.PIP);
            break;

        default:
            obj = null;
            break;
        }
        return ((Feature) (obj));
    }

    /**
     * Parses file s into table and defs. First each softkey definition is turned into a feature
     * and stored in defs, also indexed by its key id. Then each softkey set resolves its key ids
     * through that index into an array stored under the mapped state name. Returns 0 on success,
     * or -1 on a parse failure, a wrong root object, no usable definition or no sets.
     */
    private int processFile(String s, Hashtable hashtable, Feature afeature[])
    {
        int i = 0;
        boolean flag = false;
        // A temporary index from a definition's key id to its feature, cleared on every exit. With
        // duplicate key ids, the later definition wins.
        Hashtable hashtable1 = new Hashtable();
        // A null document covers both a missing file and a parse failure; the reason is only
        // logged by parseFile.
        XmlDocument xmldocument = parseFile(s);
        if(xmldocument == null)
        {
            int j = -1;
            return j;
        }
        // Only the softKeyCfg document type is accepted; any other parsed object is rejected with
        // -1.
        if(xmldocument.getClass() == cip.xml.NewXmlSoftKeyCfgObject.class)
        {
            NewXmlSoftKeyCfgObject newXmlSoftKeyCfgObject = (NewXmlSoftKeyCfgObject)xmldocument;
            int i1 = 0;
            cip.xml.XmlTypeSoftKeyElement xmltypesoftkeyelement = newXmlSoftKeyCfgObject.getTypeSoftKey();
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.tr.debug(getClass().getName(), " ", (new StringBuilder()).append("processFile():numdefs=").append(xmltypesoftkeyelement.getSoftKeyDefCount()).append(" numsets=").append(newXmlSoftKeyCfgObject.getSoftKeySetsCount()).append(" skverstamp=").append(newXmlSoftKeyCfgObject.getVersionStamp()).toString());
            // The version stamp is written before the definitions are checked, so it is updated
            // even when the file is then rejected.
            setCurrSkVer(newXmlSoftKeyCfgObject.getVersionStamp());
            // i1 is incremented before use, so definitions are stored from slot 1. With 256 slots
            // at most 255 definitions are kept, and the rest are logged and ignored.
            for(Iterator iterator = xmltypesoftkeyelement.getSoftKeyDefIter(); iterator.hasNext();)
            {
                i1++;
                if(i1 >= afeature.length)
                {
                    TraceDefaults.tr.error(getClass().getName(), " ", (new StringBuilder()).append("processFile(): ignoring softkey defs beyond maxpos=").append(afeature.length).toString());
                    break;
                }
                cip.xml.NewXmlSoftKeyDef newXmlSoftKeyDef = (NewXmlSoftKeyDef)iterator.next();
                int j1 = newXmlSoftKeyDef.getEventId();
                // The phrase tag depends on the definition's tag. If the high byte, tag & 0xFF00,
                // is not 7680, the phrase is the low byte plus 100; otherwise it is the low byte
                // itself. For example, tag 0x0105 gives 5 + 101 - 1 = 105.
                long l = newXmlSoftKeyDef.getTag() & 65280L;
                int k1 = newXmlSoftKeyDef.getTag() & 255;
                int l1 = l != 7680L ? (k1 + 101) - 1 : k1;
                String s1 = null;
                s1 = getSoftLabel(j1);
                int i2 = newXmlSoftKeyDef.getHelpId();
                String s2 = newXmlSoftKeyDef.getKeyId();
                // getSoftLabel's fixed labels take priority; the tag-derived phrase is used only
                // when it returns the empty string.
                if(s1.equals(""))
                    s1 = PhraseTags.getPhraseText(l1);
                CallControlFeature callcontrolfeature1 = getFeature(j1);
                Feature obj = null;
                // App-level features are tried only under the template and only when getFeature
                // has no call-control feature. Ids 10000 and 10002 are then stored as 9 and 100,
                // so later lookups by id find them as End and as the id-100 feature.
                if(callcontrolfeature1 == null && DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
                {
                    obj = getAppFeature(j1);
                    if(j1 == 10000)
                        j1 = 9;
                    else
                    if(j1 == 10002)
                        j1 = 100;
                } else
                {
                    obj = callcontrolfeature1;
                }
                // A definition is dropped when it maps to no feature or when the device suppresses
                // its id. If every definition is dropped, the file is rejected below.
                if(obj != null && !DeviceOtherCapabilities.suppressFeature(j1))
                {
                    flag = true;
                    if(obj instanceof CallControlFeature)
                    {
                        // Only call-control features get the event id as data and the computed
                        // label; app features keep their own data, which isFeature compares as a
                        // Features value.
                        obj.setData(new Integer(j1));
                        obj.setLabel(s1);
                    }
                    obj.setHelpIndex(i2);
                    // The upper 16 bits of the event id become the system and help application id.
                    // For example, 786497 = 12 * 65536 + 65 gives 12, and plain ids below 65536
                    // give 0.
                    int j2 = (j1 & -65536) >> 16;
                    if(obj instanceof CallControlFeature)
                        ((CallControlFeature)obj).setSystemAppId(j2);
                    obj.setHelpAppId(j2);
                    if(obj.equals(CallControlFeature.CALL_FWD_ALL))
                    {
                        ForwardProperty forwardproperty = ForwardProperty.getInstance(1);
                        String s3 = forwardproperty.getForwardAllNumber();
                        if(!s3.equals(""))
                            ;
                    }
                    // Feature objects from getFeature may be the shared CallControlFeature
                    // constants, so the data, label and help values set above are written onto
                    // those constants and seen by every holder.
                    afeature[i1] = obj;
                    hashtable1.put(s2, afeature[i1]);
                }
            }

            if(!flag || i == -1)
            {
                TraceDefaults.tr.error(getClass().getName(), " ", "processFile(): not a single softkey def is valid");
                i = -1;
                hashtable1.clear();
                return i;
            }
            XmlSoftKeySetsElement xmlsoftkeysetselement = newXmlSoftKeyCfgObject.getSoftKeySets();
            Iterator iterator1 = xmlsoftkeysetselement.getSoftKeySetIter();
            // A file with valid definitions but no softkey sets is rejected as a whole, and no
            // table entry is written.
            if(xmlsoftkeysetselement.getSoftKeySetsCount() == 0)
            {
                TraceDefaults.tr.error(getClass().getName(), " ", "processFile(): no softkey sets found..");
                i = -1;
                hashtable1.clear();
                return i;
            }
            while(iterator1.hasNext())
            {
                XmlSoftKeySet xmlsoftkeyset = (XmlSoftKeySet)iterator1.next();
                Iterator iterator3 = xmlsoftkeyset.getSoftKeyIter();
                int i2 = xmlsoftkeyset.getSoftKeyCount();
                // Each array is sized to the set's declared key count. Key ids that resolve to
                // nothing and are not Null or Undefined take no slot, so the missing slots end up
                // as trailing nulls.
                Feature obj1[] = new Feature[i2];
                int j2 = 0;
                for(int j3 = 0; j3 < i2; j3++)
                {
                    XmlSoftKey xmlsoftkey = (XmlSoftKey)iterator3.next();
                    String s4 = xmlsoftkey.getKeyId();
                    if(s4 == null)
                        continue;
                    Feature feature;
                    // A definition whose event id is 0 is placed as an empty slot, the same as the
                    // Null and Undefined key ids.
                    if((feature = (Feature)hashtable1.get(s4)) != null)
                    {
                        if((feature.getData() instanceof Integer) && ((Integer)feature.getData()).intValue() == 0)
                            obj1[j2++] = null;
                        else
                            obj1[j2++] = feature;
                    } else
                    if(s4.equals("Null") || s4.equals("Undefined"))
                        obj1[j2++] = null;
                }

                if(i == -1)
                {
                    TraceDefaults.tr.error(getClass().getName(), " ", "processFile():invalid keyID encountered");
                    i = -1;
                    hashtable1.clear();
                    return i;
                }
                String s5 = null;
                // Sets without an id, or whose id getSetName does not recognise, are skipped; the
                // other sets are still stored.
                if(xmlsoftkeyset.getId() != null)
                    s5 = getSetName(xmlsoftkeyset.getId());
                if(s5 != null)
                {
                    // Entries are put without clearing the table first. States from an earlier
                    // load that this file does not name stay in place, and a later set with the
                    // same name replaces an earlier one.
                    hashtable.put(s5, obj1);
                } else
                {
                    TraceDefaults.tr.error(getClass().getName(), " ", (new StringBuilder()).append("processFile():ignoring unrecognized state name=").append(xmlsoftkeyset.getId()).append("In Set No=").append(i1).toString());
                    continue;
                }
            }

        } else
        {
            i = -1;
            TraceDefaults.tr.error(getClass().getName(), " ", "processFile():parsed content is not an XmlSoftkeyCfg object");
            hashtable1.clear();
            return i;
        }
        hashtable1.clear();
        return i;
    }

    /**
     * Extracts the bundled default file to the cache file system and parses it. The MLPP sets are
     * added and activeSet becomes 1 only when parsing succeeds. The SRST and CME copies and the
     * precedence menu lists are rebuilt in either case.
     */
    public void createDefault()
    {
        int i = 0;
        JarFileUtil.getSingleton().generateCacheFileFromResource(DEFAULT_KEYSET, "/resources/xml/default_keyset.xml");
        i = processFile((new StringBuilder()).append(FileSystem.CACHE_FILESYSTEM).append(DEFAULT_KEYSET).toString(), defaultSets, defaultDefs);
        if(TraceDefaults.checkLevel(Level.INFO))
            TraceDefaults.tr.info(getClass().getName(), " ", "Create Default : DO NOTHING");
        if(i == 0)
        {
            addMlppSets(defaultSets, defaultDefs);
            activeSet = 1;
        }
        // copyWholeSet clears the targets first, so SRST and CME are rebuilt from the defaults
        // alone, discarding any downloaded-derived content.
        copyWholeSet(defaultSets, srstSets);
        copyWholeSet(defaultSets, cmeSets);

        maskSRSTCMESet(srstSets, srstFeatureMasks, true);
        maskSRSTCMESet(cmeSets, cmeFeatureMasks, false);

        // The precedence lists are rebuilt on every call, which also resets labels and ids on the
        // shared precedence constants.
        addMlppLists();
    }

    /**
     * True only while the default tables are active; false before loading and while the downloaded
     * set is active.
     */
    public boolean usingDefaultKeySet()
    {
        return activeSet == 1;
    }

    /**
     * Replaces the whole target with a copy of the source. Each array and each non-null feature is
     * copied, so masking the target never touches the source features.
     */
    private void copyWholeSet(Hashtable hashtable, Hashtable hashtable1)
    {
        if(hashtable == null || hashtable1 == null)
            return;
        hashtable1.clear();
        for(Enumeration enumeration = hashtable.keys(); enumeration.hasMoreElements();)
        {
            String s = (String)enumeration.nextElement();
            Feature afeature[] = (Feature[])hashtable.get(s);
            Feature afeature1[] = new Feature[afeature.length];
            for(int j = 0; j < afeature.length; j++)
                if(afeature[j] != null)
                    afeature1[j] = afeature[j].copy();
                else
                    afeature1[j] = null;

            hashtable1.put(s, afeature1);
        }

    }

    /**
     * Copies only the states the target lacks, so states already in the target, including
     * downloaded ones, are kept as they are.
     */
    private void mergeWholeSet(Hashtable hashtable, Hashtable hashtable1)
    {
        if(hashtable == null || hashtable1 == null)
            return;
        Enumeration enumeration = hashtable.keys();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            String s = (String)enumeration.nextElement();
            if(!hashtable1.containsKey(s))
            {
                Feature afeature[] = (Feature[])hashtable.get(s);
                Feature afeature1[] = new Feature[afeature.length];
                for(int i = 0; i < afeature.length; i++)
                    if(afeature[i] != null)
                        afeature1[i] = afeature[i].copy();
                    else
                        afeature1[i] = null;

                hashtable1.put(s, afeature1);
            }
        } while(true);
    }

    /**
     * Compares the key's label with the phrase text of each tag, ignoring case. A null feature is
     * never masked.
     */
    private boolean isMaskedFeature(Feature feature, int ai[])
    {
        boolean flag = false;
        if(feature == null)
            return flag;
        for(int i = 0; i < ai.length; i++)
            if(feature.getLabel().equalsIgnoreCase(PhraseTags.getPhraseText(ai[i])))
            {
                flag = true;
                break;
            }

        return flag;
    }

    /**
     * False for a state with no entry in the map; otherwise the key's skFeatureId is compared
     * exactly with each listed id.
     */
    private boolean isSRSTMaskedFeatureInStatus(Feature feature, String s)
    {
        String as[];
        if((as = (String[])srstMaskFeaturesInStatus.get(s)) == null || feature == null)
            return false;
        String s1 = feature.getSkFeatureId();
        boolean flag = false;
        for(int i = 0; i < as.length; i++)
            if(s1.equals(as[i]))
            {
                flag = true;
                break;
            }

        return flag;
    }

    /**
     * For SRST (flag true), makes sure the DIALING set has an id-100 key first. Then every non-app
     * key in every state of the table is enabled or disabled by the label mask. Because setEnabled
     * is called on each key, keys disabled by an earlier pass are enabled again if no longer
     * masked.
     */
    private void maskSRSTCMESet(Hashtable hashtable, int ai[], boolean flag)
    {
        if(flag)
        {
            // DIALING is assumed to exist in the table being masked; the search loop reads its
            // length directly.
            Feature afeature[] = (Feature[])hashtable.get("DIALING");
            boolean flag1 = false;
            Feature feature2 = getFeature(100);
            feature2.setData(new Integer(100));
            for(int j = 0; j < afeature.length; j++)
            {
                if(!isFeature(afeature[j], feature2))
                    continue;
                flag1 = true;
                break;
            }

            // When DIALING lacks an id-100 key, a copy of it is added with its own label. First
            // the URI-dial key is removed from DIALINGCONSULT and DIALING. The indexes for that
            // removal come from the active plain table, not from this table.
            if(!flag1)
            {
                Feature feature3 = getFeature(100).copy();
                feature3.setLabel(PhraseTags.getPhraseText(1356));
                feature3.setData(new Integer(100));
                shrinkFeature("DIALINGCONSULT", indexOfFeature(Features.URI_DIAL, "DIALINGCONSULT"), "DIALINGCONSULT", hashtable);
                shrinkFeature("DIALING", indexOfFeature(Features.URI_DIAL, "DIALING"), "DIALING", hashtable);
                // insertFeature puts the key in the first empty DIALING slot, or appends it when
                // no slot is empty.
                insertFeature("DIALING", feature3, "DIALING", hashtable);
            }
        }
        Enumeration enumeration = hashtable.keys();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            String s = (String)enumeration.nextElement();
            Feature afeature2[] = (Feature[])hashtable.get(s);
            for(int i = 0; i < afeature2.length; i++)
            {
                Feature feature = afeature2[i];
                // App softkeys keep their own enabled state; only other features are masked.
                if(feature != null && (feature instanceof AppSoftkeyFeature) == false)
                    feature.setEnabled(!isMaskedFeature(feature, ai));
            }

        } while(true);
    }

    /**
     * Maps a state id from the XML to a table key, case-sensitively. Some ids are display titles,
     * for example "On Hook" maps to HOME, and others are lowercase forms of the key. Any other id
     * is logged and gives null, so processFile skips that set.
     */
    private String getSetName(String s)
    {
        String s1 = null;
        if(s == null)
            return null;
        if(s.equals("On Hook"))
            s1 = "HOME";
        else
        if(s.equals("Off Hook"))
            s1 = "OFFHOOK";
        else
    if(s.equals("Digits After First"))
            s1 = "DIALING";
        else
    if(s.equals("Ring Out"))
            s1 = "RINGOUT";
        else
    if(s.equals("Connected"))
            s1 = "CONNECTED";
        else
    if(s.equals("Connected Video"))
            s1 = "CONNECTEDVIDEO";
        else
    if(s.equals("Off Hook With Feature"))
            s1 = "OFFHOOKCONSULT";
        else
    if(s.equals("Connected Transfer"))
            s1 = "CONNECTEDXFER";
        else
    if(s.equals("Connected Conference"))
            s1 = "CONNECTEDCONF";
        else
    if(s.equals("Local Conferenced"))
            s1 = "CONFD";
        else
    if(s.equals("On Hold"))
            s1 = "HOLD";
        else
    if(s.equals("Ring In"))
            s1 = "RINGIN";
        else
    if(s.equals("Remote In Use"))
            s1 = "RIU";
        else
    if(s.equals("Connected No Feature"))
            s1 = "CONNECTEDNOFEAT";
        else
    if(s.equals("onhookdialing"))
            s1 = "ONHOOKDIALING";
        else
    if(s.equals("offhookmlpp"))
            s1 = "OFFHOOKMLPP";
        else
    if(s.equals("offhookconsultmlpp"))
            s1 = "OFFHOOKCONSULTMLPP";
        else
    if(s.equals("offhooknospeed"))
            s1 = "OFFHOOKNOSPEED";
        else
    if(s.equals("offhooknofeat"))
            s1 = "OFFHOOKNOFEAT";
        else
    if(s.equals("dialingnobksp"))
            s1 = "DIALINGNOBKSP";
        else
    if(s.equals("proceed"))
            s1 = "PROCEED";
        else
        if(s.equals("busy"))
            s1 = "BUSY";
        else
    if(s.equals("reorder"))
            s1 = "REORDER";
        else
    if(s.equals("holdreverted"))
            s1 = "HOLDREVERTED";
        else
    if(s.equals("park"))
            s1 = "PARK";
        else
    if(s.equals("parkreverted"))
            s1 = "PARKREVERTED";
        else
    if(s.equals("callpreservation"))
            s1 = "CALLPRESERVATION";
        else
    if(s.equals("callpreservationvideo"))
            s1 = "CALLPRESERVATIONVIDEO";
        else
    if(s.equals("ringoutxfer"))
            s1 = "RINGOUTXFER";
        else
    if(s.equals("ringoutconf"))
            s1 = "RINGOUTCONF";
        else
        if(s.equals("dialingconsult"))
            s1 = "DIALINGCONSULT";
        else
    if(TraceDefaults.checkLevel(Level.INFO))
            TraceDefaults.tr.info(getClass().getName(), " ", (new StringBuilder()).append("Unrecognized State name=").append(s).toString());
        return s1;
    }

    /**
     * Maps an event id to a call-control feature. Named cases return the shared CallControlFeature
     * constants, so setData or setLabel on the result changes that constant for every holder;
     * callers that need a private instance call copy(). The createDynamicFeature cases build a new
     * object on each call. Id 0 and unknown ids give null.
     */
    private CallControlFeature getFeature(int i)
    {
        CallControlFeature callcontrolfeature = null;
        switch(i)
        {
        case 10:
            callcontrolfeature = CallControlFeature.RESUME;
            break;

        case 9:
            callcontrolfeature = CallControlFeature.END;
            break;

        case 13:
            callcontrolfeature = CallControlFeature.CONFERENCE;
            break;

        case 104:
            callcontrolfeature = CallControlFeature.createDynamicFeature("SK_CONF");
            break;

        case 4:
            callcontrolfeature = CallControlFeature.TRANSFER;
            break;

        case 71:
            callcontrolfeature = CallControlFeature.ABBRDIAL;
            break;

        case 12:
            callcontrolfeature = CallControlFeature.INFO;
            break;

        case 30:
            callcontrolfeature = CallControlFeature.ADHOCPARTICIPANTS;
            break;

        case 3:
            callcontrolfeature = CallControlFeature.HOLD;
            break;

        case 2:
            callcontrolfeature = CallControlFeature.NEW_CALL;
            break;

        case 19:
            callcontrolfeature = CallControlFeature.createDynamicFeature();
            break;

        case 21:
            callcontrolfeature = CallControlFeature.BARGE;
            break;

        case 22:
            callcontrolfeature = CallControlFeature.createDynamicFeature();
            break;

        case 11:
            callcontrolfeature = CallControlFeature.ANSWER;
            break;

        case 31:
            callcontrolfeature = CallControlFeature.DIVERT;
            break;

        case 5:
            callcontrolfeature = CallControlFeature.CALL_FWD_ALL;
            break;

        case 6:
            callcontrolfeature = CallControlFeature.CALL_FWD_BUSY;
            break;

        case 7:
            callcontrolfeature = CallControlFeature.CALL_FWD_NO_ANS;
            break;

        case 27:
            callcontrolfeature = CallControlFeature.createDynamicFeature();
            break;

        case 29:
            callcontrolfeature = CallControlFeature.createDynamicFeature();
            break;

        case 28:
            callcontrolfeature = CallControlFeature.createDynamicFeature();
            break;

        case 32:
            callcontrolfeature = CallControlFeature.CBARGE;
            break;

        case 20:
            callcontrolfeature = CallControlFeature.CALLBACK;
            break;

        case 18:
            callcontrolfeature = CallControlFeature.GROUP_PICKUP;
            break;

        case 15:
            callcontrolfeature = CallControlFeature.JOIN;
            break;

        case 34:
            callcontrolfeature = CallControlFeature.OTHER_PICKUP;
            break;

        case 35:
            callcontrolfeature = CallControlFeature.createDynamicFeature();
            break;

        case 14:
            callcontrolfeature = CallControlFeature.PARK;
            break;

        case 17:
            callcontrolfeature = CallControlFeature.PICKUP;
            break;

        case 16:
            callcontrolfeature = CallControlFeature.MEET_ME_CONF;
            break;

        case 1:
            callcontrolfeature = CallControlFeature.REDIAL;
            break;

        case 69:
            callcontrolfeature = CallControlFeature.createDynamicFeature("SK_IPMA_DND");
            break;

        case 74:
            callcontrolfeature = CallControlFeature.RECORD;
            break;

        case 100:
            callcontrolfeature = CallControlFeature.createDynamicFeature();
            break;

        case 101:
            callcontrolfeature = CallControlFeature.createDynamicFeature();
            break;

        case 102:
            callcontrolfeature = CallControlFeature.createDynamicFeature();
            break;

        case 105:
            callcontrolfeature = CallControlFeature.PRECEDENCE_LEVEL;
            break;


        // The backspace constant is given the right-to-left flag every time it is fetched.
        case 8:
            callcontrolfeature = CallControlFeature.BACKSPACE;
            callcontrolfeature.setRtl(true);
            break;

        // Ids above 65536 carry an application id in their upper 16 bits, which processFile
        // extracts; 786497 and 786501 both produce an SK_IPMA_REDIRECT feature.
        case 786497:
            callcontrolfeature = CallControlFeature.createDynamicFeature("SK_IPMA_REDIRECT");
            break;

        case 786498:
            callcontrolfeature = CallControlFeature.createDynamicFeature("SK_IPMA_INTERCEPT");
            break;

        case 786499:
            callcontrolfeature = CallControlFeature.createDynamicFeature("SK_IPMA_SET_WATCH");
            break;

        case 786500:
            callcontrolfeature = CallControlFeature.createDynamicFeature("SK_IPMA_TRNSF_VM");
            break;

        case 786501:
            callcontrolfeature = CallControlFeature.createDynamicFeature("SK_IPMA_REDIRECT");
            break;

        case 786502:
            callcontrolfeature = CallControlFeature.createDynamicFeature("SK_IPMA_DECLINE_ALL");
            break;

        case 112:
            callcontrolfeature = CallControlFeature.FLAG_CALL;
            break;

        case 37:
            callcontrolfeature = CallControlFeature.createDynamicFeature("SK_MOBILITY");
            break;

        case 0:
        default:
            break;
        }
        return callcontrolfeature;
    }

    /**
     * Parses the softKeyCfg document from the actual path of s, so the result is a
     * NewXmlSoftKeyCfgObject on success. A missing file or a parser error is logged and gives
     * null.
     */
    private XmlDocument parseFile(String s)
    {
        XmlDocument xmldocument = null;
        XmlParserIF xmlparserif = XmlParserFactory.createParser(new XmlDocumentFactory("softKeyCfg", cip.xml.NewXmlSoftKeyCfgObject.class));
        FileInputStream fileinputstream = null;
        try
        {
            if(TraceDefaults.checkLevel(Level.INFO))
                TraceDefaults.tr.info(getClass().getName(), " ", (new StringBuilder()).append(s).append(FileSystem.getActualPath(s)).toString());
            fileinputstream = new FileInputStream(FileSystem.getActualPath(s));
            if(TraceDefaults.checkLevel(Level.INFO))
                TraceDefaults.tr.info(getClass().getName(), " ", "VALID Input SoftKey Cfg file");
            xmldocument = xmlparserif.parse(fileinputstream, true);
            xmlparserif.clearCaches();
            // The stream is closed on success and on a parse failure; when the file is not found,
            // no stream was opened.
            closestream(fileinputstream);
        }
        catch(FileNotFoundException _ex)
        {
            if(TraceDefaults.checkLevel(Level.ERROR))
                TraceDefaults.tr.error(getClass().getName(), " ", "parseFile():missing softkey file");
        }
        catch(XmlParserException _ex)
        {
            if(TraceDefaults.checkLevel(Level.ERROR))
                TraceDefaults.tr.error(getClass().getName(), " ", "parseFile(): SoftKey parse failed");
            closestream(fileinputstream);
        }
        return xmldocument;
    }

    /**
     * A failed close is only logged; the stream is not reused by the caller either way.
     */
    private void closestream(InputStream inputstream)
    {
        try
        {
            inputstream.close();
        }
        catch(IOException _ex)
        {
            if(TraceDefaults.checkLevel(Level.CRIT))
                TraceDefaults.tr.error(getClass().getName(), "?", "SoftKey Config File Close exception!");
        }
    }

    /**
     * A normal download: processing is immediate and mgmtHandler is told when it finishes.
     */
    public void downloadSoftkeyFile()
    {
        downloadSoftkeyFile(false);
    }

    /**
     * Starts a softkey download. flag (apply-only) suppresses the skDnldDone report and lets the
     * result wait while calls are active. Without a TFTP service it returns without reporting
     * anything. The transfer is asynchronous: its result arrives through tftpListener and is
     * applied by processSKFileAndAplly.
     */
    public void downloadSoftkeyFile(boolean flag)
    {
        applyOnly = flag;
        ITftp itftp = (ITftp)SystemManager.getService(ITftp.class).getInterface(ITftp.class);
        if(itftp == null)
        {
            return;
        } else
        {
            StringProperty stringproperty = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.softkeyfile");
            // An empty file name in the configuration means no custom softkeys: the version is
            // cleared and the default set becomes active without any transfer.
            if(stringproperty != null && stringproperty.getValue().equals(""))
            {
                if(TraceDefaults.checkLevel(Level.INFO))
                    TraceDefaults.tr.info(getClass().getName(), " ", "downloadSoftkeyFile(): config file did not specify Sk file name");
                setCurrSkVer("null");
                activeSet = 1;
                if(!flag)
                    mgmtHandler.skDnldDone();
                return;
            }
            if(localFileName == null)
                localFileName = FileUtil.createScratchFileName("SK");
            if(TraceDefaults.checkLevel(Level.INFO))
                TraceDefaults.tr.info(getClass().getName(), " ", (new StringBuilder()).append("downloadSoftkeyFile(): askdfile=").append(stringproperty.getValue()).append(" destfile=").append(localFileName).toString());
            // tftpListener must already exist, which means setMessageQueue has run; the downloaded
            // file lands in the reused scratch file.
            itftp.tftpRequest(stringproperty.getValue(), localFileName, tftpListener, false);
            return;
        }
    }

    /**
     * Applies the stored TFTP result. A usable file makes the downloaded set active and completes
     * it; otherwise the default set is kept and the SRST and CME tables are merged from it.
     * Afterwards HOME is shown with every key enabled if no call exists, and completion is
     * reported unless the download was apply-only.
     */
    public void processSKFileAndAplly()
    {
        // The pending flag is cleared first, so a caller polling isProcessSKFileAndApllyPending
        // sees the result as consumed.
        processSKFileAndApllyPending = false;
        String s = getRequestedFileName(srcFilenamePending);
        if(TraceDefaults.checkLevel(Level.INFO))
            TraceDefaults.tr.info(getClass().getName(), " ", (new StringBuilder()).append("tftpRequest(): errCode=").append(errorCodePending).append(" requestedFilename=").append(s).append(" destFile=").append(destFilenamePending).toString());
        // Error codes 0 and 18 are both treated as a completed transfer and lead to parsing; any
        // other code takes the failure branch.
        if(errorCodePending == 0 || errorCodePending == 18)
        {
            // Under the template, the defaults are reloaded first. This rebuilds the SRST and CME
            // tables and the fallback tables, which are then used for states the downloaded file
            // lacks.
            if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
                createDefault();
            // processFile writes into dnldSets without clearing it, so states from an earlier
            // download remain unless this file names them.
            int i = processFile(destFilenamePending, dnldSets, dnldDefs);
            if(i == 0)
            {
                // activeSet must be 2 before the gen* helpers run: their indexOfFeature and
                // containsSoftKeyFeatureId lookups read dnldSets only when the downloaded set is
                // active.
                activeSet = 2;
                if(TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.tr.debug(getClass().getName(), " ", "activeSet changed to Downloaded set");
                // The order matters because several helpers copy one state into another. CONFD is
                // copied from CONNECTED after genConnectedSets, CONNECTEDPAGING from
                // CONNECTEDNOFEAT after its End key is replaced, and DIALINGCONSULT from the
                // finished DIALING.
                if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
                {
                    genOnHookSets();
                    genOffHookSets();
                    genConnectedSets();
                    genHoldSets();
                    genDialingSets();
                    genOffHookConsultSets();
                    genXferSets();
                    genConfSets();
                    genRingOutSets();
                    genRemoteInUseSets();
                    genConnectedNoFeatSets();
                    genConnectedPagingSets();

                    if(DeviceOtherCapabilities.isMobileDevice())
                        genMobileRingInSets();
                    else
                        genDeskRingInSets();
                } else
                {
                    // Without the template, only the no-backspace, call-preservation and MLPP
                    // states are derived. They reuse the parsed feature objects and do not copy
                    // them.
                    addNoBkSpKeySet(dnldSets, dnldDefs);
                    addCallPreservationSet(dnldSets, dnldDefs);
                    addMlppSets(dnldSets, dnldDefs);
                }

                if(!DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
                {
                    Feature feature = null;
                    // Looks for the definition with event id 30 and removes it from the downloaded
                    // HOME set through updateFeature.
                    for(int j = 0; j < dnldDefs.length; j++)
                    {
                        if(dnldDefs[j] == null || ((Integer)dnldDefs[j].getData()).intValue() != 30)
                            continue;
                        feature = dnldDefs[j];
                        break;
                    }

                    updateFeature("HOME", feature, 1, false);
                } else
                {
                    // On success, SRST and CME are replaced by copies of the downloaded tables,
                    // not merged, so they match the new file exactly before masking.
                    copyWholeSet(dnldSets, srstSets);
                    copyWholeSet(dnldSets, cmeSets);

                    maskSRSTCMESet(srstSets, srstFeatureMasks, true);
                    maskSRSTCMESet(cmeSets, cmeFeatureMasks, false);
                }
            } else
            {
                // A file that fails to parse keeps the default set. The SRST and CME tables are
                // only merged here, so states they already hold are left unchanged.
                TraceDefaults.tr.error(getClass().getName(), " ", "Error in processing downloaded softkey file..continuing with default softkeys..");
                activeSet = 1;
                if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
                {
                    mergeWholeSet(defaultSets, srstSets);
                    mergeWholeSet(defaultSets, cmeSets);

                    maskSRSTCMESet(srstSets, srstFeatureMasks, true);
                    maskSRSTCMESet(cmeSets, cmeFeatureMasks, false);
                }
            }
        } else
        {
            // A failed transfer writes a status message and clears the softkey version, then falls
            // back the same way as a failed parse.
            processTftpError(errorCodePending, srcFilenamePending);

            TraceDefaults.tr.error(getClass().getName(), " ", (new StringBuilder()).append("Error in downloading softkey file errorCode=").append(errorCodePending).toString());
            setCurrSkVer("null");
            activeSet = 1;
            if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
            {
                mergeWholeSet(defaultSets, srstSets);
                mergeWholeSet(defaultSets, cmeSets);

                maskSRSTCMESet(srstSets, srstFeatureMasks, true);
                maskSRSTCMESet(cmeSets, cmeFeatureMasks, false);
            }
        }
        if(ObservedCallList.isEmpty())
            selectFeatureKeySet(new LineHandle(0), "HOME", -1);
        if(!applyOnly)
            mgmtHandler.skDnldDone();

    }

    /**
     * Persists a status message made from a phrase chosen by the pending error code, with the
     * requested file name appended. Codes 2, 4, 7 and 10 have their own phrases; any other code
     * uses a general one.
     */
    private void processTftpError(int errCode, String src)
    {
        String s = getRequestedFileName(src);

        switch(errorCodePending)
        {
        case 2:
            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).persistValue((new StringBuilder()).append(PhraseTags.getPhraseText(467)).append(" : ").append(s).toString());
            break;

        case 4:
            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).persistValue((new StringBuilder()).append(PhraseTags.getPhraseText(468)).append(" : ").append(s).toString());
            break;

        case 7:
            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).persistValue((new StringBuilder()).append(PhraseTags.getPhraseText(403)).append(" : ").append(s).toString());
            break;

        case 10:
            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).persistValue((new StringBuilder()).append(PhraseTags.getPhraseText(710)).append(" : ").append(s).toString());
            break;

        default:
            ((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).persistValue((new StringBuilder()).append(PhraseTags.getPhraseText(469)).append(" : ").append(s).toString());
            break;
        }
    }

    /**
     * True after an apply-only download finished while calls were active. The caller must later
     * call processSKFileAndAplly to apply the stored result.
     */
    public boolean isProcessSKFileAndApllyPending()
    {
        return processSKFileAndApllyPending;
    }

    /**
     * Wraps the TFTP callback in a proxy created by the message queue manager, so tftpRequest runs
     * as a queued message rather than directly from the transfer. It must run before
     * downloadSoftkeyFile.
     */
    final void setMessageQueue(MessageQueueManager messagequeuemanager)
    {
        ITftpListener itftplistener = new ITftpListener()
        {

            // Records the result in the pending fields. During an apply-only download with calls
            // present, the result waits and processTftpError is called at once; otherwise it is
            // applied immediately.
            public void tftpRequest(String src, String dest, int errorCode)
            {
                srcFilenamePending = src;
                destFilenamePending = dest;
                errorCodePending = errorCode;
                if(applyOnly && !ObservedCallList.isEmpty())
                {
                    processSKFileAndApllyPending = true;
                    processTftpError(errorCodePending, srcFilenamePending);
                } else
                {
                    processSKFileAndAplly();
                }
            }

        };

        tftpListener = (ITftpListener.Proxy)messagequeuemanager.createProxy(new ITftpListener.Dispatcher(itftplistener), ITftpListener.FAMILY);
    }

    /**
     * Builds DIALINGNOBKSP from DIALING with each id-8 key left as an empty slot, so the other
     * keys keep their positions. Nothing is built when DIALING is missing or has fewer than two
     * slots. Every non-null DIALING key is cast to an Integer id.
     */
    private void addNoBkSpKeySet(Hashtable hashtable, Feature afeature[])
    {
        int j = 0;
        Feature afeature1[] = (Feature[])hashtable.get("DIALING");
        if(afeature1 == null || afeature1.length < 2)
            return;
        Feature obj[] = new Feature[afeature1.length];
        for(int i = 0; i < afeature1.length && j < obj.length; i++)
            if(afeature1[i] != null && ((Integer)afeature1[i].getData()).intValue() == 8)
                obj[j++] = null;
            else
                obj[j++] = afeature1[i];

        hashtable.put("DIALINGNOBKSP", obj);
    }

    /**
     * Builds a two-slot CALLPRESERVATION set: slot 0 empty, slot 1 the first definition with event
     * id 9. If there is no such definition, slot 1 stays empty.
     */
    private void addCallPreservationSet(Hashtable hashtable, Feature afeature[])
    {
        int i = 2;
        Feature obj[] = new Feature[i];
        obj[0] = null;
        for(int j = 0; j < afeature.length; j++)
        {
            if(afeature[j] == null || ((Integer)afeature[j].getData()).intValue() != 9)
                continue;
            obj[1] = afeature[j];
            break;
        }

        hashtable.put("CALLPRESERVATION", obj);
    }

    /**
     * Places the feature in the first empty slot from index 1 on. Slot 0 is never used, matching
     * processFile, and if every slot is full the feature is not stored and nothing is logged.
     */
    private void addSoftkeyDef(Feature afeature[], CallControlFeature callcontrolfeature)
    {
        int i = 1;
        while(i < afeature.length)
        {
            if(afeature[i] != null)
            {
                i++;
                continue;
            }
            afeature[i] = callcontrolfeature;
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.tr.debug(getClass().getName(), " ", (new StringBuilder()).append("addSoftkeyDef: storing").append(callcontrolfeature.getLabel()).append(" sfkey def at pos=").append(i).append(" maxpos =").append(afeature.length).toString());
            break;
        }
    }

    /**
     * Builds OFFHOOKMLPP and OFFHOOKCONSULTMLPP by inserting the precedence key into OFFHOOK and
     * OFFHOOKCONSULT, and records the key as a definition. Without OFFHOOK nothing is built, and
     * without OFFHOOKCONSULT only OFFHOOKMLPP is built.
     */
    private void addMlppSets(Hashtable hashtable, Feature afeature[])
    {
        int i = 2;
        if(TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.tr.debug(getClass().getName(), " ", "addMlppSets entered...");
        Feature afeature1[] = (Feature[])hashtable.get("OFFHOOK");
        if(afeature1 == null)
        {
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.tr.debug(getClass().getName(), " ", "addMlppSets: no OFFHOOK_SET");
            return;
        }
        int j = 105;
        // getFeature(105) is the shared precedence constant, so the label and ids set below apply
        // to it everywhere; the same object goes into the defs array and both MLPP sets.
        CallControlFeature callcontrolfeature = getFeature(j);
        if(callcontrolfeature == null)
        {
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.tr.debug(getClass().getName(), " ", "addMlppSets: no PRECLEVEL Feature");
            return;
        }
        callcontrolfeature.setLabel(PhraseTags.getPhraseText(100));
        callcontrolfeature.setData(new Integer(j));
        callcontrolfeature.setHelpIndex(0);
        callcontrolfeature.setSystemAppId(0);
        callcontrolfeature.setHelpAppId(0);
        addSoftkeyDef(afeature, callcontrolfeature);

        // The key goes before slot 2, or after the last key when the set has at most three slots.
        // For example, [a0,a1,a2,a3] gives [a0,a1,P,a2,a3] and [a0,a1,a2] gives [a0,a1,a2,P]; an
        // empty OFFHOOK gives a single null slot.
        Feature afeature2[] = new Feature[afeature1.length + 1];
        int k = 0;
        int l = 0;
        boolean flag1 = false;
        for(l = 0; l < afeature1.length && k < afeature2.length; l++)
            if(l == afeature1.length - 1 && !flag1)
            {
                if(afeature1[l] == null)
                    afeature2[k++] = null;
                else
                    afeature2[k++] = afeature1[l];
                if(TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.tr.debug(getClass().getName(), " ", (new StringBuilder()).append("addMlppSets: inserted PrecLevel softkey into OffhookMlpp set at pos=").append(k).toString());
                afeature2[k++] = callcontrolfeature;
                flag1 = true;
            } else
            {
                if(l == i)
                {
                    if(TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.tr.debug(getClass().getName(), " ", (new StringBuilder()).append("addMlppSets: inserted PrecLevel softkey into OffhookMlpp set at pos=").append(k).toString());
                    afeature2[k++] = callcontrolfeature;
                    flag1 = true;
                }
                if(afeature1[l] == null)
                    afeature2[k++] = null;
                else
                    afeature2[k++] = afeature1[l];
            }

        hashtable.put("OFFHOOKMLPP", afeature2);

        Feature afeature3[] = (Feature[])hashtable.get("OFFHOOKCONSULT");
        if(afeature3 == null)
        {
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.tr.debug(getClass().getName(), " ", "addMlppSets: no OFFHOOK_CONSULT_SET");
            return;
        }
        // The consult variant is sized two larger than its source but gains only one key. For
        // example, [c0,c1,c2,c3] gives [c0,c1,P,c2,c3,null].
        Feature afeature4[] = new Feature[afeature3.length + 2];
        boolean flag2 = false;
        int i1 = 0;
        for(l = 0; l < afeature3.length && i1 < afeature4.length; l++)
            if(l == afeature3.length - 1 && !flag2)
            {
                if(afeature3[l] == null)
                    afeature4[i1++] = null;
                else
                    afeature4[i1++] = afeature3[l];
                if(TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.tr.debug(getClass().getName(), " ", (new StringBuilder()).append("addMlppSets: inserted PrecLevel softkey into OffhookConsultMlpp set at pos=").append(i1).toString());
                afeature4[i1++] = callcontrolfeature;
                flag2 = true;
            } else
            {
                if(i1 == i)
                {
                    if(TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.tr.debug(getClass().getName(), " ", (new StringBuilder()).append("addMlppSets: inserted PrecLevel softkey into OffhookConsultMlpp set at pos=").append(i1).toString());
                    afeature4[i1++] = callcontrolfeature;
                    flag2 = true;
                }
                if(afeature3[l] == null)
                    afeature4[i1++] = null;
                else
                    afeature4[i1++] = afeature3[l];
            }

        hashtable.put("OFFHOOKCONSULTMLPP", afeature4);
    }

    /**
     * Labels the five shared precedence constants and gives them ids 106 to 110, the same ids
     * getSoftLabel and getAppFeature handle. It then builds the two menu lists: unclassified with
     * four levels, and classified with executive override as well. Under the template, each list
     * starts with a Cancel key.
     */
    private void addMlppLists()
    {
        if(TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.tr.debug(getClass().getName(), " ", "addMlppLists entered...");
        CallControlFeature.PRECEDENCE_PRIORITY_FEAT.setData(new Integer(106));
        CallControlFeature.PRECEDENCE_PRIORITY_FEAT.setState(CallPrecedence.PRECEDENCE_PRIORITY_STATE.getId());
        CallControlFeature.PRECEDENCE_PRIORITY_FEAT.setHelpIndex(0);
        CallControlFeature.PRECEDENCE_PRIORITY_FEAT.setHelpAppId(0);
        String s = PhraseTags.getPhraseText(99);
        CallControlFeature.PRECEDENCE_PRIORITY_FEAT.setLabel(s);

        CallControlFeature.PRECEDENCE_IMMEDIATE_FEAT.setData(new Integer(107));
        CallControlFeature.PRECEDENCE_IMMEDIATE_FEAT.setState(CallPrecedence.PRECEDENCE_IMMEDIATE_STATE.getId());
        CallControlFeature.PRECEDENCE_IMMEDIATE_FEAT.setHelpIndex(0);
        CallControlFeature.PRECEDENCE_IMMEDIATE_FEAT.setHelpAppId(0);
        String s1 = PhraseTags.getPhraseText(98);
        CallControlFeature.PRECEDENCE_IMMEDIATE_FEAT.setLabel(s1);

        CallControlFeature.PRECEDENCE_FLASH_FEAT.setData(new Integer(108));
        CallControlFeature.PRECEDENCE_FLASH_FEAT.setState(CallPrecedence.PRECEDENCE_FLASH_STATE.getId());
        CallControlFeature.PRECEDENCE_FLASH_FEAT.setHelpIndex(0);
        CallControlFeature.PRECEDENCE_FLASH_FEAT.setHelpAppId(0);
        String s2 = PhraseTags.getPhraseText(97);
        CallControlFeature.PRECEDENCE_FLASH_FEAT.setLabel(s2);

        CallControlFeature.PRECEDENCE_FLASH_OVERRIDE_FEAT.setData(new Integer(109));
        CallControlFeature.PRECEDENCE_FLASH_OVERRIDE_FEAT.setState(CallPrecedence.PRECEDENCE_FLASH_OVERRIDE_STATE.getId());
        CallControlFeature.PRECEDENCE_FLASH_OVERRIDE_FEAT.setHelpIndex(0);
        CallControlFeature.PRECEDENCE_FLASH_OVERRIDE_FEAT.setHelpAppId(0);
        String s3 = PhraseTags.getPhraseText(96);
        CallControlFeature.PRECEDENCE_FLASH_OVERRIDE_FEAT.setLabel(s3);

        CallControlFeature.PRECEDENCE_EXECUTIVE_OVERRIDE_FEAT.setData(new Integer(110));
        CallControlFeature.PRECEDENCE_EXECUTIVE_OVERRIDE_FEAT.setState(CallPrecedence.PRECEDENCE_EXECUTIVE_OVERRIDE_STATE.getId());
        CallControlFeature.PRECEDENCE_EXECUTIVE_OVERRIDE_FEAT.setHelpIndex(0);
        CallControlFeature.PRECEDENCE_EXECUTIVE_OVERRIDE_FEAT.setHelpAppId(0);
        String s4 = PhraseTags.getPhraseText(95);
        CallControlFeature.PRECEDENCE_EXECUTIVE_OVERRIDE_FEAT.setLabel(s4);


        Feature afeature[] = null;
        if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
        {
            int i = 5;
            afeature = new Feature[i];
            // The Cancel entry is a copy of End with event id 9, relabelled and given the Cancel
            // feature id, so the shared END constant is unchanged.
            Feature feature = getFeature(9).copy();
            feature.setLabel(Features.CANCEL.getId());
            feature.setData(new Integer(9));
            feature.setSkFeatureId(Features.CANCEL.getSkFeatureId());
            afeature[0] = feature;
            afeature[1] = CallControlFeature.PRECEDENCE_PRIORITY_FEAT;
            afeature[2] = CallControlFeature.PRECEDENCE_IMMEDIATE_FEAT;
            afeature[3] = CallControlFeature.PRECEDENCE_FLASH_FEAT;
            afeature[4] = CallControlFeature.PRECEDENCE_FLASH_OVERRIDE_FEAT;
        } else
        {
            int j = 4;
            afeature = new Feature[j];
            afeature[0] = CallControlFeature.PRECEDENCE_PRIORITY_FEAT;
            afeature[1] = CallControlFeature.PRECEDENCE_IMMEDIATE_FEAT;
            afeature[2] = CallControlFeature.PRECEDENCE_FLASH_FEAT;
            afeature[3] = CallControlFeature.PRECEDENCE_FLASH_OVERRIDE_FEAT;
        }

        menuListSets.put("OFFHOOKMLPPUNCLASSIFIED", afeature);

        if(DeviceOtherCapabilities.useRTLikeSoftkeyTemplate())
        {
            int k = 6;
            afeature = new Feature[k];
            Feature feature1 = getFeature(9).copy();
            feature1.setLabel(Features.CANCEL.getId());
            feature1.setData(new Integer(9));
            feature1.setSkFeatureId(Features.CANCEL.getSkFeatureId());
            afeature[0] = feature1;
            afeature[1] = CallControlFeature.PRECEDENCE_PRIORITY_FEAT;
            afeature[2] = CallControlFeature.PRECEDENCE_IMMEDIATE_FEAT;
            afeature[3] = CallControlFeature.PRECEDENCE_FLASH_FEAT;
            afeature[4] = CallControlFeature.PRECEDENCE_FLASH_OVERRIDE_FEAT;
            afeature[5] = CallControlFeature.PRECEDENCE_EXECUTIVE_OVERRIDE_FEAT;
        } else
        {
            int l = 5;
            afeature = new Feature[l];
            afeature[0] = CallControlFeature.PRECEDENCE_PRIORITY_FEAT;
            afeature[1] = CallControlFeature.PRECEDENCE_IMMEDIATE_FEAT;
            afeature[2] = CallControlFeature.PRECEDENCE_FLASH_FEAT;
            afeature[3] = CallControlFeature.PRECEDENCE_FLASH_OVERRIDE_FEAT;
            afeature[4] = CallControlFeature.PRECEDENCE_EXECUTIVE_OVERRIDE_FEAT;
        }

        menuListSets.put("OFFHOOKMLPPCLASSIFIED", afeature);
    }

    /**
     * Uses Feature.equals and skips null slots, so it returns false for an empty array or when the
     * feature is absent.
     */
    private boolean featureExists(Feature afeature[], Feature feature)
    {
        boolean flag = false;
        for(int i = 0; i < afeature.length; i++)
        {
            if(afeature[i] == null || !afeature[i].equals(feature))
                continue;
            flag = true;
            break;
        }

        return flag;
    }

    /**
     * Appends the definition with event id i to the end of set s in the tables chosen by j (0
     * default, 1 downloaded). Nothing changes when j is any other value, the id was never defined
     * or the set does not exist. The appended object is the definition itself, not a copy.
     */
    void appendKey(String s, int i, int j)
    {
        Hashtable hashtable = null;
        Feature afeature[] = null;
        Feature afeature1[] = null;
        Feature feature = null;
        if(j == 0)
        {
            hashtable = defaultSets;
            afeature = defaultDefs;
        }
        if(j == 1)
        {
            hashtable = dnldSets;
            afeature = dnldDefs;
        }
        if(hashtable == null || afeature == null)
            return;
        for(int k = 0; k < afeature.length; k++)
        {
            if(afeature[k] == null || !(afeature[k].getData() instanceof Integer) || ((Integer)afeature[k].getData()).intValue() != i)
                continue;
            feature = afeature[k];
            break;
        }

        if(feature == null)
        {
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.tr.debug(getClass().getName(), " ", (new StringBuilder()).append("appendKey(): did not find feature set=").append(s).append(" featureevent=").append(i).toString());
            return;
        }
        // The set is taken out of the table before it is checked. Every path that finds the set
        // puts it back, and a set that did not exist stays absent.
        afeature1 = (Feature[])hashtable.remove(s);
        if(afeature1 == null)
        {
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.tr.debug(getClass().getName(), " ", (new StringBuilder()).append("appendKey(): set does not exist to append set=").append(s).toString());
            return;
        }
        if(featureExists(afeature1, feature))
        {
            hashtable.put(s, afeature1);
            return;
        }
        Feature afeature2[] = new Feature[afeature1.length + 1];
        System.arraycopy(afeature1, 0, afeature2, 0, afeature1.length);
        afeature2[afeature2.length - 1] = feature;
        hashtable.put(s, afeature2);
        if(TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.tr.debug(getClass().getName(), " ", (new StringBuilder()).append("appendKey(): success set=").append(s).toString());
    }

    /**
     * With flag true, appends feature to set s unless it is already there. With flag false, drops
     * the entries equal to it, keeping null slots, into an array one slot shorter. j selects the
     * tables as in appendKey.
     */
    void updateFeature(String s, Feature feature, int i, boolean flag)
    {
        Hashtable hashtable = null;
        Feature afeature[] = null;
        Feature afeature1[] = null;
        Feature obj[] = null;
        if(i == 0)
        {
            hashtable = defaultSets;
            afeature = defaultDefs;
        }
        if(i == 1)
        {
            hashtable = dnldSets;
            afeature = dnldDefs;
        }
        if(hashtable == null || afeature == null)
            return;
        afeature1 = (Feature[])hashtable.remove(s);
        if(afeature1 == null)
        {
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.tr.debug(getClass().getName(), " ", (new StringBuilder()).append("updateFeature(): set does not exist=").append(s).toString());
            return;
        }
        if(flag)
        {
            if(featureExists(afeature1, feature))
                obj = afeature1;
            else
            {
                obj = new Feature[afeature1.length + 1];
                for(int j = 0; j < afeature1.length; j++)
                    obj[j] = afeature1[j];

                obj[afeature1.length] = feature;
            }
        } else
        if(featureExists(afeature1, feature))
        {
            obj = new Feature[afeature1.length - 1];
            int m = 0;
            for(int k = 0; k < afeature1.length && m < obj.length; k++)
                if(afeature1[k] == null)
                    obj[m++] = afeature1[k];
                else
                if(!afeature1[k].equals(feature))
                    obj[m++] = afeature1[k];
        } else
        {
            obj = afeature1;
        }

        hashtable.put(s, obj);
        if(TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.tr.debug(getClass().getName(), " ", (new StringBuilder()).append("updateFeature(): success set=").append(s).toString());
    }

    /**
     * Checks only defaultSets or dnldSets, whichever is active, never the SRST or CME tables. Keys
     * without an Integer id never match.
     */
    public boolean containsSoftKeyEvent(String s, int i)
    {
        boolean flag = false;
        Feature afeature[] = null;
        if(activeSet == 0)
            return false;
        if(activeSet == 2)
            afeature = (Feature[])dnldSets.get(s);
        else
            afeature = (Feature[])defaultSets.get(s);
        if(afeature == null)
            return false;
        for(int j = 0; j < afeature.length; j++)
        {
            Feature feature = afeature[j];
            if(feature != null && (feature.getData() instanceof Integer) && i == ((Integer)feature.getData()).intValue())
            {
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * Compares skFeatureId exactly, in the active plain table only; genOnHookSets uses it to avoid
     * a second directory key.
     */
    public boolean containsSoftKeyFeatureId(String s, String s1)
    {
        boolean flag = false;
        Feature afeature[] = null;
        if(activeSet == 0)
            return false;
        if(activeSet == 2)
            afeature = (Feature[])dnldSets.get(s);
        else
            afeature = (Feature[])defaultSets.get(s);
        if(afeature == null)
            return false;
        for(int i = 0; i < afeature.length; i++)
        {
            Feature feature = afeature[i];
            if(feature != null && feature.getSkFeatureId().equals(s1))
            {
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * Gives DIRTRFR, SELECT and JOIN the ids 28, 29 and 15 if they have none yet; ids already set
     * are kept.
     */
    private void handleInnerFeature()
    {
        if(CallControlFeature.DIRTRFR.getData() == null)
            CallControlFeature.DIRTRFR.setData(new Integer(28));
        if(CallControlFeature.SELECT.getData() == null)
            CallControlFeature.SELECT.setData(new Integer(29));
        if(CallControlFeature.JOIN.getData() == null)
            CallControlFeature.JOIN.setData(new Integer(15));
    }

    /**
     * Adds ".sgn" to the file name when the security service's CTL lookup for 1 returns 3;
     * otherwise the name is returned unchanged.
     */
    private String getRequestedFileName(String s)
    {
        ISecurity isecurity = (ISecurity)SystemManager.getService(ISecurity.class).getInterface(ISecurity.class);
        if(isecurity.lookupCTL(1) == 3)
            return (new StringBuilder()).append(s).append(".sgn").toString();
        else
            return s;
    }

    /**
     * Returns the first slot of set s, in the active plain table, whose key matches event id i
     * through isFeature, or -1. i must be an id that getFeature knows, because setData is called
     * on its result; for the constant cases that call also writes the id onto the shared constant.
     */
    private int indexOfFeature(int i, String s)
    {
        Feature afeature[] = null;
        if(activeSet == 0)
            return -1;
        if(activeSet == 2)
            afeature = (Feature[])dnldSets.get(s);
        else
            afeature = (Feature[])defaultSets.get(s);
        if(afeature == null)
            return -1;
        CallControlFeature callcontrolfeature = getFeature(i);
        callcontrolfeature.setData(new Integer(i));
        for(int j = 0; j < afeature.length; j++)
            if(isFeature(afeature[j], callcontrolfeature))
                return j;

        return -1;
    }

    /**
     * Two keys match when both carry Integer data and Feature.equals holds, or when both carry
     * Features data and those values are equal. A null key never matches, and keys with any other
     * kind of data never match.
     */
    private boolean isFeature(Feature feature1, Feature feature2)
    {
        if(feature1 != null && feature2 != null && (feature1.getData() instanceof Integer) && (feature2.getData() instanceof Integer) && feature1.equals(feature2))
        {
            return true;
        }

        if(feature1 != null && feature2 != null && (feature1.getData() instanceof Features) && (feature2.getData() instanceof Features) && feature1.getData().equals(feature2.getData()))
        {
            return true;
        }

        return false;
    }

    /**
     * Matches by Features data in the active plain table; each non-null slot is assumed to carry
     * data.
     */
    private int indexOfFeature(Features features, String s)
    {
        Feature afeature[] = null;
        if(activeSet == 0)
            return -1;
        if(activeSet == 2)
            afeature = (Feature[])dnldSets.get(s);
        else
            afeature = (Feature[])defaultSets.get(s);
        if(afeature == null)
            return -1;
        for(int i = 0; i < afeature.length; i++)
            if(afeature[i] != null && afeature[i].getData().equals(features))
                return i;

        return -1;
    }

    /**
     * Returns a new array with feature at slot i; the existing keys are copied and the inserted
     * one is not. Beyond the end, the array grows with nulls: [A,B] at 3 gives [A,B,null,X]. An
     * empty slot is filled: [A,null,C] at 1 gives [A,X,C]. Otherwise later keys shift right:
     * [A,B,C] at 1 gives [A,X,B,C].
     */
    private Feature[] insertFeatureAtPosition(Feature feature, Feature afeature[], int i)
    {
        Feature afeature1[] = null;
        if(afeature == null)
            return null;
        if(i >= afeature.length)
        {
            afeature1 = new Feature[i + 1];
            for(int j = 0; j < i; j++)
                if(j < afeature.length)
                    afeature1[j] = afeature[j] != null ? afeature[j].copy() : null;
                else
                    afeature1[j] = null;

            afeature1[i] = feature;
        } else
        if(afeature[i] == null)
        {
            afeature1 = new Feature[afeature.length];
            for(int k = 0; k < afeature.length; k++)
                if(k == i)
                    afeature1[i] = feature;
                else
                    afeature1[k] = afeature[k] != null ? afeature[k].copy() : null;

        } else
        {
            afeature1 = new Feature[afeature.length + 1];
            for(int l = 0; l < afeature.length + 1; l++)
                if(l == i)
                    afeature1[i] = feature;
                else
                if(l < i)
                    afeature1[l] = afeature[l] != null ? afeature[l].copy() : null;
                else
                    afeature1[l] = afeature[l - 1] != null ? afeature[l - 1].copy() : null;

        }
        return afeature1;
    }

    /**
     * Stores the result under s even when it is null, which replaces a missing set with a null
     * value.
     */
    private void insertFeatureAtPosition(Feature feature, String s, Hashtable hashtable, int i)
    {
        Feature afeature[] = (Feature[])hashtable.get(s);
        hashtable.put(s, insertFeatureAtPosition(feature, afeature, i));
    }

    /**
     * Reads set s1 and stores the result under s, so it can derive one state from another. Nothing
     * happens when s1 is missing or the active plain table's s1 already has the feature. For
     * example, [A,null,C] plus X gives [A,X,C], and [A,B] plus X gives [A,B,X].
     */
    private void insertFeature(String s, Feature feature, String s1, Hashtable hashtable)
    {
        Feature afeature[] = (Feature[])hashtable.get(s1);
        if(afeature == null)
            return;
        int i = afeature.length;
        boolean flag = false;
        int j = 0;
        int k = 0;
        int l = -1;
        if(feature.getData() instanceof Integer)
            l = indexOfFeature(((Integer)feature.getData()).intValue(), s1);
        else
        if(feature.getData() instanceof Features)
            l = indexOfFeature((Features)feature.getData(), s1);
        if(l >= 0)
            return;
        Feature obj1[] = null;
        // the new feature takes the first empty slot, otherwise it is appended
        for(int i1 = 0; i1 < i; i1++)
            if(afeature[i1] == null)
            {
                flag = true;
                k = i1;
                j = i;
                break;
            }

        if(!flag)
        {
            int i2 = i;
            int k2 = i + 1;
            obj1 = new Feature[k2];
            for(int l2 = 0; l2 < k2; l2++)
                if(l2 < i2)
                    obj1[l2] = afeature[l2] != null ? afeature[l2].copy() : null;
                else
                    obj1[l2] = feature;

        } else
        {
            obj1 = new Feature[j];
            for(int j2 = 0; j2 < j; j2++)
                if(j2 == k)
                    obj1[j2] = feature;
                else
                    obj1[j2] = afeature[j2] != null ? afeature[j2].copy() : null;

        }
        hashtable.put(s, obj1);
    }

    /**
     * Stores under s the first i keys of s1, then each new feature that s1 lacks in the active
     * plain table, then the rest of s1. Null entries among the new features are added as empty
     * slots. For example, [A,B,C] with i = 1 and new [X,B] gives [A,X,B,C].
     */
    private void insertAllFeatures(String s, int i, Feature afeature[], String s1, Hashtable hashtable)
    {
        Feature afeature1[] = (Feature[])hashtable.get(s1);
        if(afeature1 == null)
            return;
        if(i > afeature1.length)
            i = afeature1.length;
        List vector = new ArrayList();
        for(int k = 0; k < i; k++)
            if(afeature1[k] != null)
                vector.add(afeature1[k].copy());
            else
                vector.add(null);

        for(int l = 0; l < afeature.length; l++)
        {
            int i1 = -1;
            if(afeature[l] != null && (afeature[l].getData() instanceof Integer))
                i1 = indexOfFeature(((Integer)afeature[l].getData()).intValue(), s1);
            else
            if(afeature[l] != null && (afeature[l].getData() instanceof Features))
                i1 = indexOfFeature((Features)afeature[l].getData(), s1);
            if(i1 >= 0)
                continue;
            vector.add(afeature[l]);
        }

        for(int j1 = i; j1 < afeature1.length; j1++)
            if(afeature1[j1] != null)
                vector.add(afeature1[j1].copy());
            else
                vector.add(null);

        hashtable.put(s, (Feature[])vector.toArray(new Feature[vector.size()]));
    }

    /**
     * Empties every slot of s1 that matches id i and stores the result under s with the same
     * length, so positions are kept. App-level ids are matched through their Features data; an id
     * neither lookup knows leaves the set unchanged.
     */
    private void deleteFeature(String s, int i, String s1, Hashtable hashtable)
    {
        Feature afeature[] = (Feature[])hashtable.get(s1);
        if(afeature == null)
            return;
        int j = afeature.length;
        Feature afeature1[] = new Feature[j];
        Feature callcontrolfeature = getFeature(i);
        if(callcontrolfeature != null)
            callcontrolfeature.setData(new Integer(i));
        else
            callcontrolfeature = getAppFeature(i);
        for(int k = 0; k < j; k++)
            if(isFeature(afeature[k], callcontrolfeature))
                afeature1[k] = null;
            else
            if(afeature[k] != null)
                afeature1[k] = afeature[k].copy();
            else
                afeature1[k] = null;

        hashtable.put(s, afeature1);
    }

    /**
     * Removes slot i of s1 and shifts the later keys left: [A,B,C] with i = 1 gives [A,C]. A
     * negative index does nothing, so an indexOfFeature result of -1 can be passed straight in.
     */
    private void shrinkFeature(String s, int i, String s1, Hashtable hashtable)
    {
        Feature afeature[] = (Feature[])hashtable.get(s1);
        if(afeature == null)
            return;
        if(i < 0)
            return;
        int j = afeature.length - 1;
        Feature afeature1[] = new Feature[j];
        for(int k = 0; k < j; k++)
            if(k < i)
            {
                if(afeature[k] != null)
                    afeature1[k] = afeature[k].copy();
                else
                    afeature1[k] = null;
            } else
            if(afeature[k + 1] != null)
                afeature1[k] = afeature[k + 1].copy();
            else
                afeature1[k] = null;

        hashtable.put(s, afeature1);
    }

    /**
     * Puts feature, or an empty slot when it is null, in every slot of s1 matching id i, and
     * stores the result under s. The same feature object fills each matching slot, while the other
     * keys are copied.
     */
    private void replaceFeature(String s, Feature feature, String s1, int i, Hashtable hashtable)
    {
        Feature afeature[] = (Feature[])hashtable.get(s1);
        if(afeature == null)
            return;
        Feature afeature1[] = new Feature[afeature.length];
        for(int j = 0; j < afeature.length; j++)
        {
            Feature feature1 = getFeature(i);
            feature1.setData(new Integer(i));
            if(isFeature(afeature[j], feature1))
            {
                if(feature != null)
                    afeature1[j] = feature;
                else
                    afeature1[j] = null;
                continue;
            }
            if(afeature[j] != null)
                afeature1[j] = afeature[j].copy();
            else
                afeature1[j] = null;
        }

        hashtable.put(s, afeature1);
    }

    /**
     * Stores a copy of s1 under s, with each key copied, so later edits to either state do not
     * affect the other.
     */
    private void copySets(String s, String s1, Hashtable hashtable)
    {
        Feature afeature[] = (Feature[])hashtable.get(s1);
        if(afeature == null)
            return;
        Feature afeature1[] = new Feature[afeature.length];
        for(int i = 0; i < afeature.length; i++)
            if(afeature[i] != null)
                afeature1[i] = afeature[i].copy();
            else
                afeature1[i] = null;

        hashtable.put(s, afeature1);
    }

    /**
     * Prints each slot's label, data, enabled and raw enabled values to standard output.
     */
    private void printSets(String s, Hashtable hashtable)
    {
        Feature afeature[] = (Feature[])hashtable.get(s);
        System.out.println((new StringBuilder()).append("ffffffffffffffffff       setName=").append(s).toString());
        if(afeature == null)
        {
            System.out.println((new StringBuilder()).append("ffffffffffffffffff       featureSet=").append(afeature).toString());
            return;
        }
        for(int i = 0; i < afeature.length; i++)
            if(afeature[i] != null)
            {
                System.out.println((new StringBuilder()).append("ffffffffffffffffff           featureSet ").append(i).append("=").append(afeature[i].getLabel()).toString());
                System.out.println((new StringBuilder()).append("ffffffffffffffffff           featureSet ").append(i).append("=").append(afeature[i].getData()).toString());
                System.out.println((new StringBuilder()).append("ffffffffffffffffff           featureSet ").append(i).append("=").append(afeature[i].getEnabled()).toString());
                System.out.println((new StringBuilder()).append("ffffffffffffffffff           featureSet ").append(i).append("=").append(afeature[i].getRawEnabled()).toString());
            } else
            {
                System.out.println((new StringBuilder()).append("ffffffffffffffffff           featureSet ").append(i).append("=").append(afeature[i]).toString());
            }

    }

    /**
     * Removes the id-30 and id-31 keys from HOME, and the new-call key on desk devices. Each index
     * is taken after the previous removal, since the lookup reads the updated dnldSets. Touch
     * devices then get four app keys in front. Other desk devices get a calls key in front, plus a
     * directory key at slot 2 when there is no contacts button and no directory key.
     */
    private void genOnHookSets()
    {
        Feature afeature1[] = null;
        shrinkFeature("HOME", indexOfFeature(30, "HOME"), "HOME", dnldSets);
        shrinkFeature("HOME", indexOfFeature(31, "HOME"), "HOME", dnldSets);

        if(!DeviceOtherCapabilities.isMobileDevice())
            shrinkFeature("HOME", indexOfFeature(2, "HOME"), "HOME", dnldSets);

        if(DeviceInputCapabilities.supportsTouch())
        {
            afeature1 = new Feature[4];
            afeature1[0] = getAppFeature(10008);
            afeature1[1] = getAppFeature(81).copy();
            afeature1[2] = getAppFeature(86).copy();
            afeature1[3] = getAppFeature(83).copy();

            insertAllFeatures("HOME", 0, afeature1, "HOME", dnldSets);
        } else
        if(!DeviceOtherCapabilities.isMobileDevice())
        {
            afeature1 = new Feature[1];
            afeature1[0] = getAppFeature(10008);
            insertAllFeatures("HOME", 0, afeature1, "HOME", dnldSets);

            if (!DeviceInputCapabilities.hasContactsButton() && !containsSoftKeyFeatureId("HOME", "SK_DIR"))
            {
                afeature1[0] = getAppFeature(83).copy();
                insertAllFeatures("HOME", 2, afeature1, "HOME", dnldSets);
            }
        }
    }

    /**
     * Puts URI dial first in OFFHOOK and turns its End key into Cancel. OFFHOOKMLPP is derived
     * from the result with the precedence key, and OFFHOOKNOSPEED is a copy of the final OFFHOOK.
     */
    private void genOffHookSets()
    {
        Feature afeature2[] = {
            Features.createApplicationFeature(Features.URI_DIAL)
        };
        insertAllFeatures("OFFHOOK", 0, afeature2, "OFFHOOK", dnldSets);

        Feature feature = getFeature(9).copy();
        feature.setLabel(Features.CANCEL.getId());
        feature.setData(new Integer(9));
        feature.setSkFeatureId(Features.CANCEL.getSkFeatureId());
        replaceFeature("OFFHOOK", feature, "OFFHOOK", 9, dnldSets);

        Feature feature2 = getFeature(105).copy();
        feature2.setLabel(PhraseTags.getPhraseText(100));
        feature2.setData(new Integer(105));
        insertFeature("OFFHOOKMLPP", feature2, "OFFHOOK", dnldSets);
        copySets("OFFHOOKNOSPEED", "OFFHOOK", dnldSets);
    }

    /**
     * Adds touch and feature keys to CONNECTED and sets the conference-list flag from whether a
     * participants key (id 30) is present. CONNECTEDVIDEO is copied only after all these edits and
     * then gets a picture-in-picture key.
     */
    private void genConnectedSets()
    {
        Feature afeature1[] = null;
        if(!CallUi.getCallUIModel().useAllCallsList() && DeviceInputCapabilities.supportsTouch())
        {
            afeature1 = new Feature[1];
            afeature1[0] = Features.createApplicationFeature(Features.CALLLIST);
            insertAllFeatures("CONNECTED", 1, afeature1, "CONNECTED", dnldSets);
        }

        if(DeviceInputCapabilities.supportsTouch())
        {
            Feature feature2 = Features.createApplicationFeature(Features.MUTE);
            insertFeature("CONNECTED", feature2, "CONNECTED", dnldSets);
        }

        int i = indexOfFeature(30, "CONNECTED");
        if(i != -1)
            setCnfListEnabled(true);
        else
            setCnfListEnabled(false);

        // The new-call key is placed at slot 2, filling it or shifting keys right, only when
        // CONNECTED has none and the call UI helper asks for it.
        if(indexOfFeature(2, "CONNECTED") == -1 && callUiHelper.isNewCallSKForConnectedCall())
        {
            Feature feature4 = getFeature(2).copy();
            insertFeatureAtPosition(feature4, "CONNECTED", dnldSets, 2);
        }

        if(!DeviceOtherCapabilities.isFlagCallSupported())
        {
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.tr.debug(getClass().getName(), "Spam detection:", "no flag call sk in connected set");
        } else
        {
            Feature feature3 = getFeature(112).copy();
            feature3.setLabel(PhraseTags.getPhraseText(5483));
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.tr.debug(getClass().getName(), "Spam detection:", "adding flag call sk to connected set");
            insertFeature("CONNECTED", feature3, "CONNECTED", dnldSets);
        }

        copySets("CONNECTEDVIDEO", "CONNECTED", dnldSets);
        Feature feature = Features.createApplicationFeature(Features.PIP);
        insertFeature("CONNECTEDVIDEO", feature, "CONNECTEDVIDEO", dnldSets);
    }

    /**
     * Adds a call-list key at slot 1 of HOLD on touch devices that do not use the all-calls list.
     */
    private void genHoldSets()
    {
        if(!CallUi.getCallUIModel().useAllCallsList() && DeviceInputCapabilities.supportsTouch())
        {
            Feature afeature1[] = new Feature[1];
            afeature1[0] = Features.createApplicationFeature(Features.CALLLIST);
            insertAllFeatures("HOLD", 1, afeature1, "HOLD", dnldSets);
        }
    }

    /**
     * Turns DIALING's End key into Cancel. DIALINGNOBKSP is derived next, with the backspace slots
     * emptied, before URI dial and show-password are added in front. DIALINGCONSULT copies the
     * final DIALING; the SRST mask later removes URI dial from both again.
     */
    private void genDialingSets()
    {
        Feature feature = getFeature(9).copy();
        feature.setLabel(Features.CANCEL.getId());
        feature.setData(new Integer(9));
        feature.setSkFeatureId(Features.CANCEL.getSkFeatureId());
        replaceFeature(DIALING_SET, feature, DIALING_SET, 9, dnldSets);
        replaceFeature(DIALING_NO_BKSP_SET, null, DIALING_SET, 8, dnldSets);

        Feature afeature1[] = new Feature[2];
        afeature1[0] = Features.createApplicationFeature(Features.URI_DIAL);
        afeature1[1] = Features.createApplicationFeature(Features.SHOW_PASSWORD);
        insertAllFeatures("DIALING", 0, afeature1, "DIALING", dnldSets);
        copySets(DIALING_CONSULT_SET, DIALING_SET, dnldSets);
    }

    /**
     * Turns End into Cancel in DIALING again and in OFFHOOKCONSULT, using one shared Cancel
     * object. OFFHOOKCONSULTMLPP is derived before the active-calls key is added, so each of the
     * two consult states gets the active-calls key once.
     */
    private void genOffHookConsultSets()
    {
        Feature afeature1[] = {
            Features.createApplicationFeature(Features.URI_DIAL)
        };
        insertAllFeatures("OFFHOOKCONSULT", 0, afeature1, "OFFHOOKCONSULT", dnldSets);

        Feature feature = getFeature(9).copy();
        feature.setLabel(Features.CANCEL.getId());
        feature.setData(new Integer(9));
        feature.setSkFeatureId(Features.CANCEL.getSkFeatureId());
        replaceFeature("DIALING", feature, "DIALING", 9, dnldSets);
        replaceFeature("OFFHOOKCONSULT", feature, "OFFHOOKCONSULT", 9, dnldSets);

        Feature feature2 = getFeature(105).copy();
        feature2.setLabel(PhraseTags.getPhraseText(100));
        feature2.setData(new Integer(105));
        insertFeature("OFFHOOKCONSULTMLPP", feature2, "OFFHOOKCONSULT", dnldSets);
        insertFeature("OFFHOOKCONSULTMLPP", Features.createApplicationFeature(Features.ACTIVE_CALLS), "OFFHOOKCONSULTMLPP", dnldSets);
        insertFeature("OFFHOOKCONSULT", Features.createApplicationFeature(Features.ACTIVE_CALLS), "OFFHOOKCONSULT", dnldSets);
    }

    /**
     * Derives RINGOUTXFER from CONNECTEDXFER with a mode-0 copy of End, matching the mode
     * selectFeatureKeySet gives End in the connected transfer state.
     */
    private void genXferSets()
    {
        Feature feature = getFeature(9).copy();
        feature.setMode(0);
        feature.setData(new Integer(9));

        copySets("RINGOUTXFER", "CONNECTEDXFER", dnldSets);
        replaceFeature("RINGOUTXFER", feature, "RINGOUTXFER", 9, dnldSets);
    }

    /**
     * Derives RINGOUTCONF from CONNECTEDCONF in the same way, and makes CONFD a copy of CONNECTED;
     * that copy relies on genConnectedSets having run first.
     */
    private void genConfSets()
    {
        Feature feature = getFeature(9).copy();
        feature.setMode(0);
        feature.setData(new Integer(9));

        copySets("RINGOUTCONF", "CONNECTEDCONF", dnldSets);
        replaceFeature("RINGOUTCONF", feature, "RINGOUTCONF", 9, dnldSets);

        copySets("CONFD", "CONNECTED", dnldSets);
    }

    /**
     * PROCEED and BUSY are plain copies of RINGOUT. REORDER is RINGOUT with its callback key (id
     * 20) replaced by a relabelled, disabled copy; if RINGOUT has no callback key, REORDER is an
     * unchanged copy.
     */
    private void genRingOutSets()
    {
        copySets("PROCEED", "RINGOUT", dnldSets);
        copySets("BUSY", "RINGOUT", dnldSets);

        Feature feature = getFeature(20).copy();
        feature.setLabel(PhraseTags.getPhraseText(165));
        feature.setData(new Integer(20));
        feature.setEnabled(false);

        replaceFeature("REORDER", feature, "RINGOUT", 20, dnldSets);
    }

    /**
     * Resets both barge flags, adds a call-list key at slot 1 of RIU, then sets the flags from the
     * keys found. Finally RIU is packed to keep only remote-in-use keys in their original order,
     * with the freed slots as trailing nulls and the array length unchanged.
     */
    private void genRemoteInUseSets()
    {
        setCBargeEnabled(false);
        setBargeEnabled(false);
        if(activeSet == 0)
            return;

        Feature afeature1[] = new Feature[1];
        afeature1[0] = getAppFeature(10009);
        insertAllFeatures("RIU", 1, afeature1, "RIU", dnldSets);

        Feature afeature[] = null;
        if(activeSet == 2)
            afeature = (Feature[])dnldSets.get("RIU");
        else
            afeature = (Feature[])defaultSets.get("RIU");

        if(afeature == null)
            return;
        Feature cbargeF = getFeature(32);
        cbargeF.setData(new Integer(32));
        Feature bargeF = getFeature(21);
        bargeF.setData(new Integer(21));
        for(int i = 0; i < afeature.length; i++)
        {
            if(isFeature(afeature[i], cbargeF))
                setCBargeEnabled(true);
            if(isFeature(afeature[i], bargeF))
                setBargeEnabled(true);
        }

        Feature afeature2[] = new Feature[afeature.length];
        int j = 0;
        for(int k = 0; k < afeature.length; k++)
            if(isRemoteInUseFeature(afeature[k]))
                afeature2[j++] = afeature[k];

        if(activeSet == 2)
            dnldSets.put("RIU", afeature2);
        else
            defaultSets.put("RIU", afeature2);
    }

    /**
     * Barge counts only while no CBarge key is present; CBarge, new call and the call-list app key
     * always count. Each check compares against a fresh lookup, so the results follow the current
     * flags.
     */
    private boolean isRemoteInUseFeature(Feature feature)
    {
        if(isFeature(feature, getFeature(21)) && !isCBargeEnabled())
            return true;

        if(isFeature(feature, getFeature(32)))
            return true;

        if(isFeature(feature, getFeature(2)))
            return true;

        if(isFeature(feature, getAppFeature(10009)))
            return true;

        return false;
    }

    private void genConnectedNoFeatSets()
    {
        Feature feature = getFeature(9).copy();
        feature.setLabel(Features.CANCEL.getId());
        feature.setData(new Integer(9));
        replaceFeature(CONNECTEDNOFEAT_SET, feature, CONNECTEDNOFEAT_SET, 9, dnldSets);

    }

    private void genConnectedPagingSets()
    {
        copySets("CONNECTEDPAGING", "CONNECTEDNOFEAT", dnldSets);
    }

    public boolean hasDivertInRingIn()
    {
        return hasDivertinRingIn;
    }

    /**
     * Equivalent to: the RINGIN template is not used, or a Divert key was found in RINGIN.
     */
    public boolean isNeedShowDeclineSK()
    {
        return !CallUiHelper.isUsingSKTemplateinRingInState() || CallUiHelper.isUsingSKTemplateinRingInState() && hasDivertInRingIn();
    }

    /**
     * Keeps the Divert key in RINGIN only at slot 1 and the Ignore key only at slot 2, emptying
     * them elsewhere. Then both are inserted where they belong. For example, without the template,
     * [Answer,null,Divert] gives [Answer,Divert,Ignore,null,null].
     */
    private void genDeskRingInSets()
    {
        boolean flag = false;
        boolean flag1 = false;
        boolean flag2 = false;
        Feature feature1 = getFeature(31).copy();
        Feature feature2 = getAppFeature(10013);
        Feature afeature1[] = (Feature[])dnldSets.get("RINGIN");
        // hasDivertinRingIn is overwritten for every slot and the loop stops at the first Divert,
        // so it ends true only when RINGIN contains a Divert key.
        for(int i = 0; i < afeature1.length; i++)
        {
            if(!isFeature(afeature1[i], feature1))
            {
                hasDivertinRingIn = false;
                continue;
            }
            hasDivertinRingIn = true;
            if(i == 1)
                flag = true;
            else
            {
                flag1 = true;
                deleteFeature(RINGIN_SET, 31, RINGIN_SET, dnldSets);
            }
            break;
        }

        Feature afeature2[] = (Feature[])dnldSets.get("RINGIN");
        for(int j = 0; j < afeature2.length; j++)
        {
            if(!isFeature(afeature2[j], feature2))
                continue;
            if(j == 2)
                flag2 = true;
            else
                deleteFeature(RINGIN_SET, 10013, RINGIN_SET, dnldSets);
            break;
        }

        Feature afeature3[] = (Feature[])dnldSets.get("RINGIN");
        List vector = new ArrayList();
        int k;
        // With the template, Divert is added back only if it was removed from another slot, and
        // Ignore only when Divert exists; both go at slot 1 or 2. insertAllFeatures skips a key
        // the set still has, so a kept Ignore key is not added twice.
        if(CallUiHelper.isUsingSKTemplateinRingInState())
        {
            if(flag1)
            {
                vector.add(feature1);
                k = 1;
            } else
            {
                k = 2;
            }
            if(hasDivertinRingIn)
                vector.add(feature2);
        } else
        {
            if(!flag)
                vector.add(feature1);
            if(!flag2)
                vector.add(feature2);
            k = flag ? 2 : 1;
        }
        Feature afeature4[] = (Feature[])vector.toArray(new Feature[vector.size()]);
        if(afeature4.length > 0)
            insertAllFeatures("RINGIN", k, afeature4, RINGIN_SET, dnldSets);
    }

    /**
     * Empties every Integer-id key of RINGIN, then adds Divert and Answer into the first empty
     * slots, in that order. The ids come from getFeatureSet, which may read the SRST, CME or
     * default table, but the deletions apply to dnldSets. For example, [Answer, Ignore, Divert]
     * gives [Divert, Ignore, Answer].
     */
    private void genMobileRingInSets()
    {
        Feature afeature[] = getFeatureSet(RINGIN_SET);
        if(afeature != null)
        {
            for(int i = 0; i < afeature.length; i++)
                if(afeature[i] != null && (afeature[i].getData() instanceof Integer))
                    deleteFeature(RINGIN_SET, ((Integer)afeature[i].getData()).intValue(), RINGIN_SET, dnldSets);

        }

        Feature feature = getFeature(31).copy();
        feature.setLabel(Features.DIVERT.getId());
        feature.setData(new Integer(31));
        Feature feature2 = getFeature(11).copy();
        feature2.setLabel(Features.ANSWER.getId());
        feature2.setData(new Integer(11));

        insertFeature("RINGIN", feature, RINGIN_SET, dnldSets);
        insertFeature("RINGIN", feature2, RINGIN_SET, dnldSets);
    }

    /**
     * Only later lookups see the new mode; the tables are not rebuilt or masked again here.
     */
    public void setCcmMode(int ccmMode)
    {
        this.ccmMode = ccmMode;
    }

    /**
     * Static flags shared by every caller. genConnectedSets sets the conference-list flag, and
     * genRemoteInUseSets resets and sets the barge flags.
     */
    public static boolean isCnfListEnabled()
    {
        return cnfListEnabled;
    }

    public static void setCnfListEnabled(boolean cnfListEnabled)
    {
        FeatureKeyHandler.cnfListEnabled = cnfListEnabled;
    }


    public static boolean isBargeEnabled()
    {
        return bargeEnabled;
    }

    public static void setBargeEnabled(boolean bargeEnabled)
    {
        FeatureKeyHandler.bargeEnabled = bargeEnabled;
    }

    public static boolean isCBargeEnabled()
    {
        return cbargeEnabled;
    }

    public static void setCBargeEnabled(boolean cbargeEnabled)
    {
        FeatureKeyHandler.cbargeEnabled = cbargeEnabled;
    }
}
