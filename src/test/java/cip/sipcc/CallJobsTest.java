package cip.sipcc;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import cip.PhoneRun;

/**
 * The call-control jobs run from the program's start: input as the GUI sends it (postKeyEvent of
 * the hook switch and the hard keys, invokeSoftKey), the far end through the sipcc stand-in's
 * FIFO, results where the stand-ins print them ("sipcc call N line L state S", "media ...",
 * "gui ..."). Each test leaves the phone idle.
 */
public class CallJobsTest {

    /**
     * The captured group is the call handle; callers append the state number, e.g. STATE + "0"
     * matches a new call's first state line.
     */
    private static final String STATE = "sipcc call (\\d+) line 1 state ";

    /**
     * Each command is a single newline-ended line, and the writer is closed, and so flushed,
     * before the method returns, so the far end has the command before the test awaits its effect.
     */
    private static void farEnd(PhoneRun run, String line) throws IOException {
        try (Writer w = new FileWriter(run.root() + "/stubs/sipcc")) {
            w.write(line + "\n");
        }
    }

    /**
     * The last argument is the key event type: press() sends 0 then 1, while the hook-switch keys
     * 172 and 171 are sent with 0 alone.
     */
    private static void key(PhoneRun run, int code, int type) throws Exception {
        run.signal("postKeyEvent", "string:CallUi", "int32:" + code, "int32:" + type);
    }

    private static void press(PhoneRun run, int code) throws Exception {
        key(run, code, 0);
        key(run, code, 1);
    }

    /**
     * Group 1 captures the slot index; only entries with skEnabled true match, so a disabled key
     * is never pressed, while any label matches, e.g. FORWARD_OFF on SK_CFWD.
     */
    private static String key(String feature) {
        return "\"skIndex\":(\\d+),\"skLabel\":\"[^\"]*\",\"skFeature\":\"" + feature + "\",\"skEnabled\":true";
    }

    /**
     * Presses the page's enabled softkey of a feature (e.g. SK_PARK) as the GUI does: its slot in
     * the first softkeys of the page printed from line from on that have it, with the token the
     * page is given after them (its latest).
     */
    private static void softkey(PhoneRun run, String page, String feature, int from) throws Exception {
        // The token is looked up from the line after the first softkeys line holding the feature,
        // so the token used was given with those softkeys or later, never before them; lineOf
        // waits with a 20000 limit.
        softkey(run, page, feature, from, run.token(page, run.lineOf("gui setPageSoftkeys " + page + " .*" + key(feature), from, 20000) + 1));
    }

    /**
     * As softkey(run, page, feature, from), with the given token: the home page (CallUi) is given
     * one as it shows, not as its softkeys change.
     */
    private static void softkey(PhoneRun run, String page, String feature, int from, String token) throws Exception {
        run.await("gui setPageSoftkeys " + page + " .*" + key(feature), from);
        // The slot is read from the page's latest softkeys line from the given point on, the
        // layout the press is aimed at.
        Matcher slot = Pattern.compile(key(feature)).matcher(run.last("gui setPageSoftkeys " + page + " ", from));
        // find positions the matcher on the first matching entry; group(1) is only valid after a
        // successful find.
        slot.find();
        run.signal("invokeSoftKey", "string:" + page, "int32:" + slot.group(1), "int32:1", "string:" + token);
    }

    private static String call(String line) {
        // Takes the first number after "sipcc call", the handle that later state and command lines
        // use; it is only given lines that carry a handle, since lines like "sipcc call from ..."
        // have none and group would throw.
        Matcher m = Pattern.compile("sipcc call (\\d+)").matcher(line);
        m.find();
        return m.group(1);
    }

    /** A call from the far end rings; lifting the handset answers it, its page shows. @return its handle */
    private static String answeredCall(PhoneRun run, String from) throws Exception {
        // The mark is taken before the command is written, so no output of the new call can
        // precede the point the awaits search from.
        int m = run.mark();
        farEnd(run, "incoming 1 " + from);
        String handle = call(run.await("sipcc call \\d+ line 1 incoming from " + from, m));
        // The ringer and line state 3 are awaited before the handset lifts, so the off-hook
        // answers a ringing call rather than opening a new one.
        run.await("media ringer \\d+ on", m);
        run.await("gui updateLines .*\"lineState\":3", m);
        key(run, 172, 0);
        // State 5 is CONNECTED in StateHandler's mapping; the call's page is awaited after it so
        // callers can press its softkeys at once.
        run.await("sipcc call " + handle + " line 1 state 5", m);
        run.await("gui showPage SingleCall true", m);
        return handle;
    }

    private static void hangUp(PhoneRun run, String handle) throws Exception {
        int m = run.mark();
        key(run, 171, 0);
        ended(run, handle, m);
        // The line must be back at state 1 with no sessions, so the next test starts with none
        // counted.
        run.await("gui updateLines .*\"lineState\":1,\"sessionCount\":0", m);
    }

    /**
     * Waits until the call, ended from line from on, has left the home page shown again (as it
     * does once the call's page has shown): a test after this one may press its softkeys.
     *
     * @return the token the home page is given as it shows
     */
    private static String ended(PhoneRun run, String handle, int from) throws Exception {
        // The search for the home page's showing starts at the line where the call reached state
        // 1, so the token returned was given after the call ended, not at an earlier showing.
        return run.shownToken("CallUi", run.lineOf("sipcc call " + handle + " line 1 state 1", from, 20000));
    }

    @Test
    public void linesRegisterAtStart() throws Exception {
        // All tests share one running phone; searching from 0 accepts output printed since its
        // start.
        PhoneRun run = PhoneRun.shared();
        run.await("sipcc line 1 1001 registering", 0);
        run.await("gui setDeviceRegisterInfo .*\"primaryLabel\":\"1001\"", 0);
        int m = run.mark();
        run.console("show line all");
        run.await("^1\\s+1001\\s", m);
    }

    @Test
    public void offHookMakesACallOnHookEndsItAndRedialDialsItAgain() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("gui setDeviceRegisterInfo .*\"primaryLabel\":\"1001\"", 0);
        int m = run.mark();
        key(run, 172, 0);
        // Either the new call's first state line or a dial line may print first; the alternation
        // accepts whichever comes first and the handle is taken from it.
        String handle = call(run.await(STATE + "0|sipcc call \\d+ dial", m));
        run.await("media path 3 1", m);
        // The keys spell 5554128 followed by 60, the '#' that ends the number: 53 gives 5, 52
        // gives 4, 49 gives 1, 50 gives 2 and 56 gives 8, as the redial line later confirms.
        for (int digit : new int[] {53, 53, 53, 52, 49, 50, 56, 60}) {
            press(run, digit);
        }
        run.await("sipcc call " + handle + " line 1 state 2", m);
        m = run.mark();
        hangUp(run, handle);
        // The home page's token comes from its showing after the hang-up, searched from the mark
        // taken before it.
        softkey(run, "CallUi", "SK_REDIAL", 0, run.shownToken("CallUi", m));
        // The $ anchor makes the redialed number exactly the dialed 5554128, with nothing after
        // it.
        handle = call(run.await("sipcc call \\d+ redial 5554128$", m));
        // the call shows before it ends, so that the home page shows again after it
        run.await("gui showPage SingleCall true", run.lineOf("sipcc call " + handle + " redial", m, 20000));
        // The far end ends the redialed call, which leaves the phone idle for the next test.
        farEnd(run, "hangup " + handle);
        ended(run, handle, m);
    }




    @Test
    public void messageWaitingLightsTheLampAndCountsOnTheLineKey() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("gui setDeviceRegisterInfo .*\"primaryLabel\":\"1001\"", 0);
        int m = run.mark();
        farEnd(run, "mwi 1 3");
        run.await("gui updateLines \\{\"voicemailCount\":3,.*\"labelName\":\"1001\"", m);
        run.await("io lamp 8 0 18 1", m);
        m = run.mark();
        // Clearing the count back to 0 is awaited too, so later tests see no waiting messages and
        // an unlit lamp.
        farEnd(run, "mwi 1 0");
        run.await("gui updateLines \\{\"voicemailCount\":0,", m);
        run.await("io lamp 8 0 1 1", m);
    }


    @Test
    public void endedCallsAreLoggedAsMissedOrReceived() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("gui setDeviceRegisterInfo .*\"primaryLabel\":\"1001\"", 0);
        int m = run.mark();
        // This call is never answered: the far end hangs up while it rings, which the history
        // lists as missed (M), while the answered call after it is listed as received (R).
        farEnd(run, "incoming 1 5554444 Mallory");
        String missed = call(run.await("sipcc call \\d+ line 1 incoming from 5554444", m));
        run.await("gui updateLines .*\"lineState\":3", m);
        farEnd(run, "hangup " + missed);
        run.await("sipcc call " + missed + " line 1 state 1", m);
        hangUp(run, answeredCall(run, "5555555"));
        // Both history rows are searched from the mark taken before the first call, so either
        // order of printing is accepted.
        run.console("show call-history summary");
        run.await("M\\s+5554444\\s+Mallory", m);
        run.await("R\\s+5555555", m);
    }

    @Test
    public void mediaFollowsTheKeysInACall() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("gui setDeviceRegisterInfo .*\"primaryLabel\":\"1001\"", 0);
        String handle = answeredCall(run, "5553333");
        int m = run.mark();
        // Key 166 turns mute on, shown by the media line and the MUTE_ON toast.
        press(run, 166);
        run.await("media mute 1", m);
        run.await("gui startToast .*\"primaryMsg\":\"MUTE_ON\"", m);
        m = run.mark();
        press(run, 164);
        run.await("media path 1 1", m);
        m = run.mark();
        // In a call, key 167 changes the call volume; isRinger 0 in the toast shows the ringer
        // volume was left alone.
        press(run, 167);
        run.await("media volume 4 \\d+", m);
        run.await("gui startToast .*\"isRinger\":0", m);
        m = run.mark();
        farEnd(run, "hangup " + handle);
        ended(run, handle, m);
        run.await("gui updateLines .*\"lineState\":1,\"sessionCount\":0", m);
        // Mute is reset once the call ends, so it does not carry over into the next call.
        run.await("media mute 0", m);
        // The handset, still off hook since the answer, is put back so the phone is idle before
        // the ringer volume is checked.
        key(run, 171, 0);
        m = run.mark();
        // Out of a call, key 168 changes the ringer volume instead, shown by isRinger 1.
        press(run, 168);
        run.await("gui startToast .*\"isRinger\":1", m);
        press(run, 167);
    }

    @Test
    public void digitsInAConnectedCallSendDtmf() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("gui setDeviceRegisterInfo .*\"primaryLabel\":\"1001\"", 0);
        String handle = answeredCall(run, "5557777");
        int m = run.mark();
        // In a connected call a digit key goes out as DTMF (53 as 5) rather than dialing.
        press(run, 53);
        run.await("sipcc call " + handle + " dtmf 5", m);
        hangUp(run, handle);
    }

    @Test
    public void doNotDisturbShowsInTheHeaderAndRefusesCalls() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("gui setDeviceRegisterInfo .*\"primaryLabel\":\"1001\"", 0);
        int m = run.mark();
        // The far end turns DND on; the next incoming call is refused and creates no call, so
        // there is no handle to end, and DND is turned off again for later tests.
        farEnd(run, "dnd 1");
        run.await("gui setDeviceDeviceInfo .*\"DND\":true", m);
        farEnd(run, "incoming 1 5558888");
        run.await("sipcc call from 5558888 refused: dnd", m);
        m = run.mark();
        farEnd(run, "dnd 0");
        run.await("gui setDeviceDeviceInfo .*\"DND\":false", m);
    }

    @Test
    public void theDndSoftkeyTurnsDoNotDisturbOnAndOff() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("gui setDeviceRegisterInfo .*\"primaryLabel\":\"1001\"", 0);
        int m = run.mark();
        // The first press uses the token from the home page's first showing since the start.
        softkey(run, "CallUi", "SK_DND", 0, run.shownToken("CallUi", 0));
        run.await("sipcc dnd 1", m);
        run.await("gui setDeviceDeviceInfo .*\"DND\":true", m);
        // the home page keeps its token as its softkeys change
        softkey(run, "CallUi", "SK_NDND", m, run.token("CallUi", 0));
        run.await("sipcc dnd 0", m);
        run.await("gui setDeviceDeviceInfo .*\"DND\":false", m);
    }

    /**
     * Forward All (SK_CFWD) opens a call that takes the number, up to '#'; the header and the line
     * show the forward, calls to the line are forwarded; the key then reads FORWARD_OFF and clears
     * it. In a call the Mute key lights its lamp, and unlights it.
     */
    @Test
    public void forwardAllIsSetAndClearedBySoftkeyAndShownAndMuteLightsItsKey() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("gui setDeviceRegisterInfo .*\"primaryLabel\":\"1001\"", 0);
        int m = run.mark();
        boolean cleared = false;
        try {
            // Everything that sets the forward runs inside try, so if a step fails before the
            // forward is cleared, the finally clears it and later calls are not forwarded.
            softkey(run, "CallUi", "SK_CFWD", 0, run.shownToken("CallUi", 0));
            String handle = call(run.await(STATE + "0", m));
            run.await("gui showPage SingleCall true", m);
            // Traced: the leading 60 is ignored, 53, 53, 53 and 49 give 5551, and the last 60 ends
            // the number, giving "forward 5551".
            for (int digit : new int[] {60, 53, 53, 53, 49, 60}) { // a '#' first ends no number
                press(run, digit);
            }
            run.await("sipcc line 1 forward 5551$", m);
            // The forward call ends by itself once the number is taken; the home page token it
            // returns is reused for the later press, since the page keeps its token as its
            // softkeys change.
            String home = ended(run, handle, m);
            run.await("gui setDeviceRegisterInfo .*\"secondaryLabel\":\"ForwardTo 5551\",.*\"secondaryFeatureID\":2", m);
            run.await("gui updateLines .*\"callForwardOnThisLine\":true", m);
            run.await("gui startToast .*\"primaryMsg\":\"FORWARD_ALL_ON\"", m);
            // A call to the line is forwarded and never rings here, so there is no handle to end.
            farEnd(run, "incoming 1 5556262");
            run.await("sipcc call from 5556262 forwarded to 5551", m);
            // The same feature SK_CFWD now carries the FORWARD_OFF label; softkey() matches by
            // feature, so the label change does not matter to it.
            run.await("gui setPageSoftkeys CallUi .*\"skLabel\":\"FORWARD_OFF\",\"skFeature\":\"SK_CFWD\"", m);
            int off = run.mark();
            softkey(run, "CallUi", "SK_CFWD", m, home);
            run.await("sipcc line 1 forward off", off);
            // The flag is set as soon as the forward is reported off, so the finally sends no
            // further command even if a later GUI check fails.
            cleared = true;
            run.await("gui setDeviceRegisterInfo .*\"secondaryLabel\":\"\",.*\"secondaryFeatureID\":0", off);
            run.await("gui updateLines .*\"callForwardOnThisLine\":false", off);
            // the line sends only what changed: no session may already be counted before the press
            run.await("gui updateLines .*\"lineState\":1,", off);
            run.await("gui updateLines .*\"sessionCount\":0", m);
        } finally {
            if (!cleared) {
                farEnd(run, "cfwd 1");
            }
        }
        String handle = answeredCall(run, "5556363");
        m = run.mark();
        press(run, 166);
        // The trailing space keeps the pattern from matching longer values that only begin with
        // the same digits.
        run.await("io lamp 6 1 ", m);
        m = run.mark();
        press(run, 166);
        run.await("io lamp 6 0 ", m);
        hangUp(run, handle);
    }

    @Test
    public void theParkSoftkeyParksTheCall() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("gui setDeviceRegisterInfo .*\"primaryLabel\":\"1001\"", 0);
        int m = run.mark();
        String handle = answeredCall(run, "5559999");
        // The SingleCall softkeys are searched from the mark taken before answering, so the layout
        // and token printed while the call was answered count.
        softkey(run, "SingleCall", "SK_PARK", m);
        run.await("sipcc call " + handle + " parked", m);
        ended(run, handle, m);
        // Parking ends the call on the phone but leaves the handset off hook, so it is put back
        // before the line is checked idle.
        key(run, 171, 0);
        run.await("gui updateLines .*\"lineState\":1,\"sessionCount\":0", m);
    }

    @Test
    public void thePickupSoftkeyTakesTheCallRingingInTheGroup() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("gui setDeviceRegisterInfo .*\"primaryLabel\":\"1001\"", 0);
        int m = run.mark();
        // A call rings in the group, not on this phone; Pickup takes it and creates a local call
        // with its own handle.
        farEnd(run, "group 5556161 Pat");
        run.await("sipcc group call from 5556161 rings", m);
        softkey(run, "CallUi", "SK_PICKUP", 0, run.shownToken("CallUi", 0));
        String handle = call(run.await("sipcc call \\d+ picked up from 5556161", m));
        run.await("sipcc call " + handle + " line 1 state 5", m);
        // the call shows before it ends, so that the home page shows again after it
        run.await("gui showPage SingleCall true", m);
        farEnd(run, "hangup " + handle);
        ended(run, handle, m);
        run.await("gui updateLines .*\"lineState\":1,\"sessionCount\":0", m);
    }

    @Test
    public void aFacCodeTheNetworkAsksForGoesOutAndThenTheCall() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("gui setDeviceRegisterInfo .*\"primaryLabel\":\"1001\"", 0);
        int m = run.mark();
        key(run, 172, 0);
        String handle = call(run.await(STATE + "0", m));
        // typed at a user's pace, a digit a second (the call screen's duration line); the network
        // asks for the code seconds later, when the off-hook prompt has gone (3 s)
        for (int i = 0; i < 6; i++) {
            // A fresh mark each pass makes each await wait for the next duration update, so six
            // updates pass; digits are pressed only in the first three passes, giving 555.
            run.await("gui setPageSessionModel SingleCall \\[\\{\"duration\"", run.mark());
            if (i < 3) {
                press(run, 53);
            }
        }
        // State 12 is DIALING in StateHandler's mapping, reached with no '#' pressed.
        run.await("sipcc call " + handle + " line 1 state 12", m);
        farEnd(run, "fac 1 " + handle);
        // The code prompt is awaited before any key is pressed, so the digits go to the code, not
        // to the number.
        run.await("gui setPageSessionModel SingleCall .*\"authCode\":\"p\\|", m);
        // the code, ended by '#' (key 60)
        for (int digit : new int[] {49, 50, 51, 60}) {
            press(run, digit);
        }
        // Traced order: the code 123 goes out first, then the held number 555, then the
        // ringing-out state 2; each $ anchors an exact value.
        run.await("sipcc call " + handle + " fac code 123$", m);
        run.await("sipcc call " + handle + " dial 555$", m);
        run.await("sipcc call " + handle + " line 1 state 2", m);
        hangUp(run, handle);
    }

    @Test
    public void anMlppAuthorizationGoesOutWithTheUserAndShowsThePacifier() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("gui setDeviceRegisterInfo .*\"primaryLabel\":\"1001\"", 0);
        int m = run.mark();
        key(run, 172, 0);
        String handle = call(run.await(STATE + "0", m));
        for (int digit : new int[] {53, 53, 53, 60}) {
            press(run, digit);
        }
        run.await("sipcc call " + handle + " line 1 state 2", m);
        // the network takes the call at precedence FLASH (2) and asks who authorizes it
        farEnd(run, "mlpp " + handle + " 2");
        run.await("gui setPageDataListModel CallAuth .*\"labelName\":\"FLASH\"", m);
        run.await("gui showPage CallAuth true", m);
        // The int passed equals the text's length in both calls, 5 here and 6 for the password.
        run.signal("sendChangedText", "string:CallAuth", "string:alice", "int32:5");
        run.await("gui setPageSoftkeys CallAuth .*\"SK_SUBMIT\",\"skEnabled\":true", m);
        int focus = run.mark();
        run.signal("notifyItemFocused", "string:CallAuth", "int32:0", "int32:2");
        // The focus change sets the softkeys again with Backspace disabled; the focus mark makes
        // sure that layout is printed after the signal.
        run.await("gui setPageSoftkeys CallAuth .*\"SK_BKSP\",\"skEnabled\":false", focus);
        int password = run.mark();
        run.signal("sendChangedText", "string:CallAuth", "string:secret", "int32:6");
        // the focus may still set the softkeys again; the password typed enables Backspace
        softkey(run, "CallAuth", "SK_SUBMIT", run.lineOf("gui setPageSoftkeys CallAuth .*\"SK_BKSP\",\"skEnabled\":true", password, 20000));
        // The authorization line is anchored after the user name, so no password text may follow
        // it.
        run.await("gui setPageState CallAuth 3", password);
        run.await("sipcc call " + handle + " mlpp authorization by alice$", password);
        run.await("gui disposePage CallAuth", password);
        hangUp(run, handle);
    }

    @Test
    public void aPrecedenceChosenFromTheListGoesOutWithTheCall() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("gui setDeviceRegisterInfo .*\"primaryLabel\":\"1001\"", 0);
        int m = run.mark();
        // with an MLPP network an off-hook call waits for digits in the dial window (NewCall),
        // whose keys offer the precedence level (PrecLevel)
        farEnd(run, "mlppdomain uc");
        // The MLPP domain is set by the far end; the finally clears it so later off-hook calls do
        // not open the dial window.
        run.await("sipcc mlpp domain uc", m);
        try {
            key(run, 172, 0);
            String handle = call(run.await(STATE + "0", m));
            int keys = run.lineOf("gui setPageSoftkeys NewCall .*\"skLabel\":\"PREC_LEVEL_SK\"", m, 20000);
            // The slot is read here rather than through softkey(), because PREC_LEVEL_SK is
            // matched by its label and without an enabled check; the first NewCall softkeys line
            // from that point on supplies it.
            Matcher slot = Pattern.compile("\"skIndex\":(\\d+),\"skLabel\":\"PREC_LEVEL_SK\"").matcher(run.await("gui setPageSoftkeys NewCall ", keys));
            slot.find();
            // the token the page is given with those softkeys, or a newer one
            run.signal("invokeSoftKey", "string:NewCall", "int32:" + slot.group(1), "int32:1", "string:" + run.token("NewCall", keys + 1));
            run.await("gui setPageDataListModel PrecedenceList .*\"index\":2,.*\"labelName\":\"FLASH\"", m);
            // Picks list index 2, the FLASH row awaited just before, which sends precedence level
            // 2 for the call.
            run.signal("invokeListItem", "string:PrecedenceList", "int32:2", "int32:0", "string:", "int32:0");
            run.await("sipcc call " + handle + " precedence level 2$", m);
            for (int digit : new int[] {53, 53, 53, 60}) {
                // Digits go to NewCall rather than CallUi because the dial window is the page
                // taking input, each as a press then a release.
                run.signal("postKeyEvent", "string:NewCall", "int32:" + digit, "int32:0");
                run.signal("postKeyEvent", "string:NewCall", "int32:" + digit, "int32:1");
            }
            run.await("sipcc call " + handle + " dial 555$", m);
            // The chosen level is sent again with the dial as precedence 2.
            run.await("sipcc call " + handle + " precedence 2$", m);
            run.await("sipcc call " + handle + " line 1 state 2", m);
            hangUp(run, handle);
        } finally {
            farEnd(run, "mlppdomain");
        }
    }

    @Test
    public void callbackOnABusyNumberPromptsWhenItIsFree() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("gui setDeviceRegisterInfo .*\"primaryLabel\":\"1001\"", 0);
        int m = run.mark();
        key(run, 172, 0);
        String handle = call(run.await(STATE + "0", m));
        for (int digit : new int[] {53, 53, 53, 50, 60}) {
            press(run, digit);
        }
        run.await("sipcc call " + handle + " line 1 state 2", m);
        // The far end reports the number busy, which moves the call to state 9.
        farEnd(run, "busy " + handle);
        run.await("sipcc call " + handle + " line 1 state 9", m);
        // Callback is in the ringing call's softkeys already; they are set again (a token) as it
        // turns busy
        int ringing = run.lineOf("gui setPageSoftkeys SingleCall .*" + key("SK_CALLBACK"), m, 20000);
        // The token search starts just after the page's callback-token line, which follows the
        // ringing softkeys, so the token used is the one given as the softkeys were set again on
        // busy.
        softkey(run, "SingleCall", "SK_CALLBACK", m, run.token("SingleCall", run.lineOf("gui setPageCallbackToken SingleCall ", ringing, 20000) + 1));
        run.await("sipcc call " + handle + " callback to 5552$", m);
        ended(run, handle, m);
        run.await("gui updateLines .*\"lineState\":1,\"sessionCount\":0", m);
        // Once the busy number is free, a toast names it; the call has already ended, so there is
        // no handle to end.
        farEnd(run, "free 5552");
        run.await("gui startToast .*\"primaryMsg\":\"5552\"", m);
    }

    @Test
    public void bargeJoinsTheCallTheLineHasInUseElsewhere() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("gui setDeviceRegisterInfo .*\"primaryLabel\":\"1001\"", 0);
        int m = run.mark();
        farEnd(run, "remote 1 5557070 Remy");
        // The line is in use on another device; the phone tracks it as a call with a handle, shown
        // as line state 9 with one session.
        String handle = call(run.await("sipcc call \\d+ line 1 in use elsewhere with 5557070", m));
        run.await("gui updateLines .*\"lineState\":9,\"sessionCount\":1", m);
        // line key 1 opens the remote-in-use call, whose set offers CBarge
        run.signal("invokeLineKey", "string:CallUi", "int32:1", "int32:0");
        run.signal("invokeLineKey", "string:CallUi", "int32:1", "int32:1");
        // the call's page is built with its softkeys and given a new token as it shows
        softkey(run, "SingleCall", "SK_CBARGE", m, run.shownToken("SingleCall", m));
        // Barging joins the remote call here, which moves it to the connected state 5 until the
        // far end hangs up.
        run.await("sipcc call " + handle + " barged", m);
        run.await("sipcc call " + handle + " line 1 state 5", m);
        farEnd(run, "hangup " + handle);
        ended(run, handle, m);
        run.await("gui updateLines .*\"lineState\":1,\"sessionCount\":0", m);
    }

    @Test
    public void busyLampFollowsTheFeatureEvents() throws Exception {
        PhoneRun run = PhoneRun.shared();
        run.await("gui setDeviceRegisterInfo .*\"primaryLabel\":\"1001\"", 0);
        int m = run.mark();
        // button 3: button 2 stays a free key for the speed-dial job (cip.callui.CallScreensRunTest)
        farEnd(run, "blf 3 1");
        // Button 3 appears with index 2 in the line update, alongside its key type and feature
        // state.
        run.await("gui updateLines .*\"lineKeyType\":2,\"featureState\":17.*\"index\":2", m);
    }
}
