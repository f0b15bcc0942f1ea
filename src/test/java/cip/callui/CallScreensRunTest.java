package cip.callui;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import cip.PhoneRun;
import cip.callhist.DataAppsRun;
import cip.push.PushJobTest;
import cip.userio.GuiInput;

/**
 * The call screens as the program runs them from its start: input as the GUI sends it (dbus-send),
 * the far end through the call-control stand-in's FIFO, screens read where the GUI stand-in
 * prints them. Every test leaves the phone idle.
 */
public class CallScreensRunTest {

    /** GUI key codes (cip.userio.GuiAppKeyMap): hook switch, Hold, Transfer, Home keys, digit 5, Down */
    private static final int ON_HOOK = 171, OFF_HOOK = 172, HOLD = 169, TRANSFER = 177, HOME = 184, DIGIT_5 = 53,
        NAV_DOWN = 122;

    private final PhoneRun run;

    public CallScreensRunTest() throws Exception {
        run = PhoneRun.shared();
    }

    private void key(String page, int code) throws Exception {
        run.signal("postKeyEvent", "string:" + page, "int32:" + code, "int32:0");
        run.signal("postKeyEvent", "string:" + page, "int32:" + code, "int32:1");
    }

    /**
     * Sends a signal of a page's edit field. The program takes signals on several threads, so the
     * next one waits a moment to come after this one.
     */
    private void field(String member, String... args) throws Exception {
        run.signal(member, args);
        Thread.sleep(300);
    }

    private void farEnd(String line) throws IOException {
        try (Writer w = new FileWriter(run.root() + "/stubs/sipcc")) {
            w.write(line + "\n");
        }
    }

    private static String group(String line, String regex) {
        Matcher m = Pattern.compile(regex).matcher(line);
        assertTrue(line, m.find());
        return m.group(1);
    }

    /** A call from the far end rings, is answered off hook; returns its handle. */
    private String answeredCall(String number) throws Exception {
        int m = run.mark();
        farEnd("incoming 1 " + number);
        String call = group(run.await("sipcc call \\d+ line 1 incoming from " + number, m), "call (\\d+)");
        run.await("gui showPage IncomingCall true", m);
        key("IncomingCall", OFF_HOOK);
        run.await("sipcc call " + call + " line 1 state 5", m);
        run.await("gui showPage SingleCall true", m);
        return call;
    }

    private void hangUp(String call) throws Exception {
        int m = run.mark();
        key("SingleCall", ON_HOOK);
        run.await("sipcc call " + call + " line 1 state 1", m);
        // the home page shows and is given its token: a test after this one may press its softkeys
        run.shownToken("CallUi", m);
    }

    @Test
    public void homeScreenShowsTheLinesAndTheHomeKeyReturnsToIt() throws Exception {
        run.await("gui setLines \\[.*\"lineState\":1.*\"labelName\":\"1001\"", 0);
        run.await("gui setRegistered true", 0);
        run.await("gui showPage CallUi true", 0);
        // the lines the call agent sends at subscription find the active filter
        assertTrue(run.last("theActiveFilter\" is null", 0) == null);
        int m = run.mark();
        key("CallUi", DIGIT_5);
        run.await("gui showPage NewCall true", m);
        key("NewCall", HOME);
        run.await("gui disposePage NewCall", m);
        run.await("gui showPage CallUi true", m);
    }

    @Test
    public void digitsOpenTheDialScreenAndCallDialsThem() throws Exception {
        int m = run.mark();
        key("CallUi", DIGIT_5);
        run.await("gui setPageInputModel NewCall .*\"value\":\"5\"", m);
        // the dial field is the GUI's: it sends the text typed, then a backspace
        field("sendChangedText", "string:NewCall", "string:5551", "int32:4");
        int typed = run.mark();
        field("sendKeyBackSpace", "string:NewCall");
        // 200 ms after the text changes the list is filtered again (its softkeys set again), then
        // the directory is asked
        run.await("sendQueryRequest: .*name=555$", typed);
        run.signal("invokeSoftKey", "string:NewCall", "int32:1", "int32:1", "string:" + run.token("NewCall", typed));
        String call = group(run.await("sipcc call \\d+ dial 555$", m), "call (\\d+)");
        run.await("gui showPage SingleCall true", m);
        run.await("gui setPageSessionModel SingleCall .*\"callName\":\"555\"", m);
        // dialed on hook (speaker): the far end ends it
        m = run.mark();
        farEnd("hangup " + call);
        run.await("sipcc call " + call + " line 1 state 1", m);
        run.await("gui showPage CallUi true", m);
    }

    @Test
    public void anIncomingCallShowsItsCallerAndOffHookAnswersIt() throws Exception {
        int m = run.mark();
        farEnd("incoming 1 5552000 Bob");
        run.await("gui setPageSessionModel IncomingCall .*\"dn\":\"5552000\".*\"callName\":\"Bob\"", m);
        run.await("media ringer \\d+ on", m);
        key("IncomingCall", OFF_HOOK);
        String call = group(run.await("sipcc call \\d+ line 1 state 5", m), "call (\\d+)");
        run.await("media ringer \\d+ off", m);
        run.await("gui setPageSessionModel SingleCall .*\"dn\":\"5552000\"", m);
        // a softkey whose phrase the dictionary knows only by number shows the number (Home: 8153)
        run.await("gui setPageSoftkeys SingleCall .*\"skLabel\":\"8153\",\"skFeature\":\"SK_HOME\"", m);
        run.await("gui disposePage IncomingCall", m);
        hangUp(call);
    }

    @Test
    public void theHoldKeyHoldsAndResumesTheCall() throws Exception {
        String call = answeredCall("5552001");
        int m = run.mark();
        key("SingleCall", HOLD);
        run.await("sipcc call " + call + " line 1 state 6", m);
        run.await("gui updateLines .*\"lineState\":6", m);
        m = run.mark();
        key("SingleCall", HOLD);
        run.await("sipcc call " + call + " line 1 state 5", m);
        run.await("gui updateLines .*\"lineState\":5", m);
        hangUp(call);
    }

    @Test
    public void theTransferKeyHoldsTheCallAndStartsAConsultCallInTheCallList() throws Exception {
        String call = answeredCall("5552003");
        int m = run.mark();
        key("SingleCall", TRANSFER);
        run.await("sipcc call " + call + " line 1 state 6", m);
        String consult = group(run.await("sipcc call \\d+ line 1 state 0", m), "call (\\d+)");
        run.await("gui showPage AllCallsList true", m);
        m = run.mark();
        farEnd("hangup " + consult);
        farEnd("hangup " + call);
        run.await("sipcc call " + consult + " line 1 state 1", m);
        run.await("sipcc call " + call + " line 1 state 1", m);
        run.await("gui showPage CallUi true", m);
    }

    @Test
    public void aFreeLineKeyStoresASpeedDialThatThenDialsItsNumber() throws Exception {
        int m = run.mark();
        run.signal("invokeLineKey", "string:CallUi", "int32:2", "int32:0");
        run.signal("invokeLineKey", "string:CallUi", "int32:2", "int32:1");
        run.await("gui showPage EditSpeedDial true", m);
        // the editor's fields are the GUI's: name (row 0, focused first), then number (row 1)
        field("sendChangedText", "string:EditSpeedDial", "string:Alice", "int32:5");
        field("notifyItemFocused", "string:EditSpeedDial", "int32:0", "int32:1");
        int typed = run.mark();
        field("sendChangedText", "string:EditSpeedDial", "string:5553000", "int32:7");
        softkey("EditSpeedDial", "SK_SAVE", typed);
        run.await("gui updateLines .*\"index\":1,\"labelName\":\"Alice\"", m);
        m = run.mark();
        run.signal("invokeLineKey", "string:CallUi", "int32:2", "int32:0");
        run.signal("invokeLineKey", "string:CallUi", "int32:2", "int32:1");
        String call = group(run.await("sipcc call \\d+ dial 5553000$", m), "call (\\d+)");
        m = run.mark();
        farEnd("hangup " + call);
        run.await("sipcc call " + call + " line 1 state 1", m);
        run.await("gui showPage CallUi true", m);
    }

    @Test
    public void aLineKeyPressedWhileAnotherIsHeldGivesNoLongPressAfterItsRelease() throws Exception {
        int m = run.mark();
        // key 8 down, key 9 down, key 8 up, key 9 up: a short press of free key 8 opens its editor
        for (String[] press : new String[][] {{"8", "0"}, {"9", "0"}, {"8", "1"}, {"9", "1"}}) {
            field("invokeLineKey", "string:CallUi", "int32:" + press[0], "int32:" + press[1]);
        }
        int shown = run.lineOf("gui showPage EditSpeedDial true", m, 20000);
        // past the 2 s of a long press of key 8, which would close the open editor
        Thread.sleep(3000);
        assertTrue(run.last("gui disposePage EditSpeedDial", shown) == null);
        key("EditSpeedDial", HOME);
        run.await("gui disposePage EditSpeedDial", shown);
        run.shownToken("CallUi", shown);
    }

    private static String key(String feature) {
        return "\"skIndex\":(\\d+),\"skLabel\":\"[^\"]*\",\"skFeature\":\"" + feature + "\",\"skEnabled\":true";
    }

    /**
     * Presses the page's enabled softkey of the given feature id (e.g. SK_ANSWER) as the GUI does:
     * its slot in the first softkeys of the page printed from line from on that have it, with the
     * token the page is given after them (its latest).
     */
    private void softkey(String page, String feature, int from) throws Exception {
        softkey(page, feature, from, run.token(page, run.lineOf("gui setPageSoftkeys " + page + " .*" + key(feature), from, 20000) + 1));
    }

    /** As softkey(page, feature, from), with the given token. */
    private void softkey(String page, String feature, int from, String token) throws Exception {
        run.await("gui setPageSoftkeys " + page + " .*" + key(feature), from);
        String slot = group(run.last("gui setPageSoftkeys " + page + " ", from), key(feature));
        run.signal("invokeSoftKey", "string:" + page, "int32:" + slot, "int32:1", "string:" + token);
    }

    /**
     * The latest token of the ringing call's page shown from line from on: the call's softkeys
     * are set (a token) once the phone is no longer idle, whether the page was built with them or
     * not.
     */
    private String ringingToken(int from) throws InterruptedException {
        return run.token("IncomingCall", Math.max(run.lineOf("gui showPage IncomingCall true", from, 20000),
            run.lineOf("gui setDeviceDeviceInfo \\{\"deviceInfo\":\\{\"isIdle\":false", from, 20000)));
    }

    @Test
    public void theAnswerSoftkeyAnswersAndTheEndSoftkeyEnds() throws Exception {
        int m = run.mark();
        farEnd("incoming 1 5552004");
        String call = group(run.await("sipcc call \\d+ line 1 incoming from 5552004", m), "call (\\d+)");
        softkey("IncomingCall", "SK_ANSWER", m, ringingToken(m));
        run.await("sipcc call " + call + " line 1 state 5", m);
        run.await("gui showPage SingleCall true", m);
        softkey("SingleCall", "SK_ECALL", m);
        run.await("sipcc call " + call + " line 1 state 1", m);
        run.await("gui showPage CallUi true", m);
    }

    @Test
    public void theTransferSoftkeyStartsAndCompletesATransfer() throws Exception {
        int m = run.mark();
        farEnd("incoming 1 5552005");
        String call = group(run.await("sipcc call \\d+ line 1 incoming from 5552005", m), "call (\\d+)");
        softkey("IncomingCall", "SK_ANSWER", m, ringingToken(m));
        run.await("sipcc call " + call + " line 1 state 5", m);
        // the connected call's softkeys are the first with Transfer since it rang
        int rang = m;
        m = run.mark();
        softkey("SingleCall", "SK_XFER", rang);
        run.await("sipcc call " + call + " line 1 state 6", m);
        String consult = group(run.await("sipcc call \\d+ line 1 state 0", m), "call (\\d+)");
        run.await("gui showPage AllCallsList true", m);
        // the consult number, ended by '#' (key 60)
        for (int code : new int[] {DIGIT_5, DIGIT_5, 54, 60}) {
            key("AllCallsList", code);
        }
        run.await("sipcc call " + consult + " dial 556$", m);
        run.await("sipcc call " + consult + " line 1 state 2", m);
        farEnd("answer " + consult);
        // the connected consult call's softkeys (Hold again) come after its state, the ringing
        // one's (Transfer at another slot) may too
        int connected = run.lineOf("gui setPageSoftkeys AllCallsList .*\"SK_HOLD\"",
            run.lineOf("sipcc call " + consult + " line 1 state 5", m, 20000), 20000);
        m = run.mark();
        softkey("AllCallsList", "SK_XFER", connected);
        run.await("sipcc call " + call + " transferred to call " + consult, m);
        run.await("sipcc call " + call + " line 1 state 1", m);
        run.await("gui showPage CallUi true", m);
    }

    @Test
    public void theDeclineSoftkeyDivertsAnIncomingCall() throws Exception {
        int m = run.mark();
        farEnd("incoming 1 5552006");
        String call = group(run.await("sipcc call \\d+ line 1 incoming from 5552006", m), "call (\\d+)");
        softkey("IncomingCall", "SK_DECLINE", m, ringingToken(m));
        run.await("sipcc call " + call + " diverted", m);
        run.await("gui showPage CallUi true", m);
    }

    @Test
    public void theConferenceSoftkeyStartsAndCompletesAConference() throws Exception {
        int m = run.mark();
        farEnd("incoming 1 5552007");
        String call = group(run.await("sipcc call \\d+ line 1 incoming from 5552007", m), "call (\\d+)");
        softkey("IncomingCall", "SK_ANSWER", m, ringingToken(m));
        run.await("sipcc call " + call + " line 1 state 5", m);
        int rang = m;
        m = run.mark();
        softkey("SingleCall", "SK_CONF", rang);
        run.await("sipcc call " + call + " line 1 state 6", m);
        String consult = group(run.await("sipcc call \\d+ line 1 state 0", m), "call (\\d+)");
        for (int code : new int[] {DIGIT_5, DIGIT_5, 55, 60}) {
            key("AllCallsList", code);
        }
        run.await("sipcc call " + consult + " dial 557$", m);
        run.await("sipcc call " + consult + " line 1 state 2", m);
        farEnd("answer " + consult);
        // the connected consult call's softkeys (Hold again) come after its state, the ringing
        // one's (Transfer at another slot) may too
        int connected = run.lineOf("gui setPageSoftkeys AllCallsList .*\"SK_HOLD\"",
            run.lineOf("sipcc call " + consult + " line 1 state 5", m, 20000), 20000);
        m = run.mark();
        softkey("AllCallsList", "SK_CONF", connected);
        run.await("sipcc call " + call + " conference with call " + consult, m);
        m = run.mark();
        farEnd("hangup " + consult);
        farEnd("hangup " + call);
        run.await("gui showPage CallUi true", m);
    }

    @Test
    public void theRedialSoftkeyDialsTheLastNumber() throws Exception {
        int m = run.mark();
        key("CallUi", DIGIT_5);
        run.signal("sendChangedText", "string:NewCall", "string:5558", "int32:4");
        // 200 ms after the text changes the list is filtered again (its softkeys set again), then
        // the directory is asked
        run.await("sendQueryRequest: .*name=5558$", m);
        run.signal("invokeSoftKey", "string:NewCall", "int32:1", "int32:1", "string:" + run.token("NewCall", m));
        String call = group(run.await("sipcc call \\d+ dial 5558$", m), "call (\\d+)");
        m = run.mark();
        farEnd("hangup " + call);
        softkey("CallUi", "SK_REDIAL", 0, run.shownToken("CallUi", m));
        call = group(run.await("sipcc call \\d+ redial 5558$", m), "call (\\d+)");
        farEnd("hangup " + call);
        run.await("sipcc call " + call + " line 1 state 1", m);
    }

    @Test
    public void aLineKeySelectsItsLine() throws Exception {
        String call = answeredCall("5552002");
        int m = run.mark();
        run.signal("invokeLineKey", "string:SingleCall", "int32:1", "int32:0");
        run.signal("invokeLineKey", "string:SingleCall", "int32:1", "int32:1");
        run.await("CallUiModel setActiveFilter: .*line:1", m);
        hangUp(call);
    }

    @Test
    public void aServiceDialUriPlacesTheCallOnTheCallScreens() throws Exception {
        File servers = new File(run.root(), "servers");
        servers.mkdirs();
        Files.write(new File(servers, "accounts").toPath(), "pushuser:secret\n".getBytes(StandardCharsets.UTF_8));
        int m = run.mark();
        // a service's Dial: URI, in an Execute object pushed to the phone (DialLine: by X-command:
        // cip.dbus.XCommandDialRunTest)
        String answer = PushJobTest.push("<CiscoIPPhoneExecute><ExecuteItem URL=\"Dial:5554000\"/></CiscoIPPhoneExecute>", "pushuser", "secret");
        assertTrue(answer, answer.contains("<ResponseItem Status=\"0\" Data=\"Success\" URL=\"Dial:5554000\"/>"));
        String call = group(run.await("sipcc call \\d+ dial 5554000$", m), "call (\\d+)");
        run.await("gui setPageSessionModel SingleCall .*\"callName\":\"5554000\"", m);
        m = run.mark();
        farEnd("hangup " + call);
        run.await("sipcc call " + call + " line 1 state 1", m);
        run.await("gui showPage CallUi true", m);
        // a Dial: without a number places no call; DialLine: answers too
        answer = PushJobTest.push("<CiscoIPPhoneExecute><ExecuteItem URL=\"Dial:\"/><ExecuteItem URL=\"DialLine:1:5554001\"/></CiscoIPPhoneExecute>", "pushuser", "secret");
        assertTrue(answer, answer.contains("<ResponseItem Status=\"1\" Data=\"Invalid URI\" URL=\"Dial:\"/>")
            && answer.contains("<ResponseItem Status=\"0\" Data=\"Success\" URL=\"DialLine:1:5554001\"/>"));
        call = group(run.await("sipcc call \\d+ dial ", m), "call (\\d+) dial 5554001$");
        m = run.mark();
        farEnd("hangup " + call);
        run.await("sipcc call " + call + " line 1 state 1", m);
        run.await("gui showPage CallUi true", m);
    }

    /**
     * Presses softkey slot of page as the GUI does, with the token the page is given as it shows
     * from line from on (its latest).
     */
    private void softkeySlot(String page, int slot, int from) throws Exception {
        String token = run.shownToken(page, from);
        run.signal("invokeSoftKey", "string:" + page, "int32:" + slot, "int32:1", "string:" + token);
    }

    @Test
    public void theSpeedDialAppListsAddsEditsAndRemovesEntries() throws Exception {
        int m = run.mark();
        // the GUI's speed-dial gesture opens the list; its only softkey adds an entry
        run.signal("invokeGesture", "string:sourceSpeedDial", "int32:1", "int32:0");
        run.await("gui showPage QuickSpeedDial true", m);
        softkeySlot("QuickSpeedDial", 0, m);
        run.await("gui showPage EditSpeedDial true", m);
        field("sendChangedText", "string:EditSpeedDial", "string:Dora", "int32:4");
        field("notifyItemFocused", "string:EditSpeedDial", "int32:0", "int32:1");
        int typed = run.mark();
        field("sendChangedText", "string:EditSpeedDial", "string:5556000", "int32:7");
        softkey("EditSpeedDial", "SK_SAVE", typed);
        String row = group(run.await("gui setPageDataListModel QuickSpeedDial .*\"labelName\":\"Dora\"", m),
            "\"index\":(\\d+),\"type\":27,\"labelName\":\"Dora\"");
        // a tap on the row opens its menu: Edit (row 0) renames it
        m = run.mark();
        run.signal("invokeListItem", "string:QuickSpeedDial", "int32:" + row, "int32:0", "string:", "int32:0");
        run.await("gui setPageTitle SpeedDialMenu Dora", m);
        run.signal("invokeListItem", "string:SpeedDialMenu", "int32:0", "int32:1", "string:", "int32:0");
        run.await("gui setPageDataListModel EditSpeedDial .*\"value\":\"Dora\"", m);
        typed = run.mark();
        run.signal("sendChangedText", "string:EditSpeedDial", "string:Doris", "int32:5");
        // Save is enabled once the name differs from the stored one
        softkey("EditSpeedDial", "SK_SAVE", typed);
        run.await("gui setPageDataListModel QuickSpeedDial .*\"labelName\":\"Doris\"", m);
        // Remove (row 1), confirmed by the alert's Remove softkey
        m = run.mark();
        run.signal("invokeListItem", "string:QuickSpeedDial", "int32:" + row, "int32:0", "string:", "int32:0");
        run.await("gui setPageTitle SpeedDialMenu Doris", m);
        run.signal("invokeListItem", "string:SpeedDialMenu", "int32:1", "int32:1", "string:", "int32:0");
        String alert = group(run.await("gui setPageTitle (AlertModel-\\d+) REMOVE_SPEED_DIAL_TITLE", m), "(AlertModel-\\d+)");
        int confirm = run.mark();
        softkeySlot(alert, 1, m);
        String list = run.await("gui setPageDataListModel QuickSpeedDial ", confirm);
        assertTrue(list, !list.contains("Doris"));
        m = run.mark();
        key("QuickSpeedDial", HOME);
        run.await("gui showPage CallUi true", m);
    }

    @Test
    public void aSecondCallOpensTheAllCallsListWhichFollowsTheCalls() throws Exception {
        String first = answeredCall("5552010");
        int m = run.mark();
        farEnd("incoming 1 5552011 Carol");
        String second = group(run.await("sipcc call \\d+ line 1 incoming from 5552011", m), "call (\\d+)");
        run.await("gui setPageDataListModel AllCallsList .*\"callName\":\"5552010\".*\"dn\":\"5552011\"", m);
        run.await("gui setPageAlertingIndex AllCallsList 1", m);
        run.await("gui showPage AllCallsList true", m);
        // the ringing call ends: the list closes and the first call is shown alone
        m = run.mark();
        farEnd("hangup " + second);
        run.await("gui disposePage AllCallsList", m);
        run.await("gui setPageSessionModel SingleCall .*\"callName\":\"5552010\"", m);
        run.await("gui updateLines .*\"lineState\":5,\"sessionCount\":1", m);
        hangUp(first);
    }

    /**
     * Details of a recent call from the dial screen: a tap on the match the typed digits list
     * opens them (DsCallHistory); its Dial softkey calls the number. Runs where the configuration
     * provisions the recents (cip.callhist.DataAppsRun).
     */
    @Test
    public void aTappedRecentOnTheDialScreenShowsItsDetailsWhichDial() throws Exception {
        PhoneRun data = DataAppsRun.get();
        int m = data.mark();
        DataAppsRun.fifo(data, "sipcc", "incoming 1 5558101 Dora");
        data.await("sipcc call \\d+ line 1 incoming from 5558101", m);
        DataAppsRun.fifo(data, "sipcc", "hangup");
        data.await("sipcc call \\d+ line 1 state 1", m);
        GuiInput.press(data, DIGIT_5);
        data.await("gui showPage NewCall true", m);
        m = data.mark();
        data.signal("sendChangedText", "string:NewCall", "string:5558101", "int32:7");
        String list = data.await("gui setPageDataListModel NewCall .*\"dn\":\"5558101\"", m);
        String row = group(list, "\"index\":(\\d+)[^{}]*\"dn\":\"5558101\"");
        // this model has no touch screen: the Down key moves from the field into the list first
        GuiInput.press(data, NAV_DOWN);
        data.await("gui setPageSelectedIndex NewCall 0", m);
        m = data.mark();
        data.signal("invokeListItem", "string:NewCall", "int32:" + row, "int32:1", "string:", "int32:4");
        data.await("gui setPageDataListModel DsCallHistory .*5558101", m);
        // as it shows the page is given a token twice, then its row is selected
        data.await("gui setPageSelectedIndex DsCallHistory ", data.lineOf("gui showPage DsCallHistory true", m, 20000));
        DataAppsRun.softKey(data, "DsCallHistory", 1);
        data.await("sipcc call \\d+ dial 5558101$", m);
        m = data.mark();
        DataAppsRun.fifo(data, "sipcc", "hangup");
        data.await("gui showPage CallUi true", m);
        GuiInput.home(data);
    }
}
