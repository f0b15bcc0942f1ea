package cip.vpn;

import cip.PhoneRun;
import cip.settingsmenu.GuiSteps;

import java.io.FileWriter;
import java.io.Writer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * VPN from the settings toggle: the login page takes the user and password, the VPN stand-in
 * accepts the account the run gave it, the tunnel comes up, its statistics show on the console, and
 * the phone sees the tunnel go down when the gateway closes it. With auto-detect configured, a TFTP
 * server change turns VPN on outside the enterprise and off inside.
 */
public class VpnJobTest {

    private static PhoneRun run;

    @BeforeClass
    public static void start() throws Exception {
        run = GuiSteps.ownRun();
    }

    @AfterClass
    public static void stop() {
        run.stop();
    }

    @Test
    public void settingsToggleLogsInConnectsAndCountsTraffic() throws Exception {
        GuiSteps gui = new GuiSteps(run);
        vpn(run, "account alice s3cret");
        gui.openSettings();
        gui.open("Settings", 4, "NetworkAndService");
        int m = run.mark();
        gui.tap("NetworkAndService", 2); // the VPN toggle row: on
        run.await("gui showPage VpnLogin true", m);

        gui.type("VpnLogin", 0, "alice");
        gui.type("VpnLogin", 1, "s3cret");
        run.await("setPageSoftkeys VpnLogin .*\"SK_APPLY\",\"skEnabled\":true", m);
        m = run.mark();
        gui.press("VpnLogin", 1, "VpnDll: state 5, notify 3 code 1");
        run.await("\"vpnState\":true", m);

        vpn(run, "traffic 5000 3000");
        Thread.sleep(300);
        run.console("show vpn statistics");
        run.await("VPN Rx bytes: 5000", m);
        run.await("VPN Tx bytes: 3000", m);
        run.console("show vpn config"); // no customer support tag: the client is set to DTLSv1.2
        run.await("^DTLS Mode: DTLSv1.2", m);

        m = run.mark();
        vpn(run, "drop"); // the gateway closes the tunnel
        run.await("VpnDll: state 7, notify 4 code 29", m);
        run.await("\"vpnState\":false", m);
    }

    /**
     * Job: VPN turned on from the settings toggle, then the login page left with Back: the VPN
     * client is off again.
     */
    @Test
    public void backOnTheLoginTurnsTheClientOff() throws Exception {
        PhoneRun own = GuiSteps.ownRun();
        try {
            GuiSteps gui = new GuiSteps(own);
            gui.openSettings();
            gui.open("Settings", 4, "NetworkAndService");
            int m = own.mark();
            gui.tap("NetworkAndService", 2); // the VPN toggle row: on
            own.await("gui showPage VpnLogin true", m);
            own.await("setPageSoftkeys VpnLogin .*\"SK_BACK\",\"skEnabled\":true", m);
            Thread.sleep(1000); // a second login page may open right after the first; Back goes to the last
            m = own.mark();
            gui.press("VpnLogin", 3, "gui disposePage VpnLogin");
            own.console("show vpn config");
            own.await("^Mode: Disabled", m);
        } finally {
            own.stop();
        }
    }

    /**
     * Auto-detect (autoNetDetect in the configuration) after a TFTP server change in IPV4Setup: a
     * server the VPN stand-in does not reach puts the phone outside, so VPN goes on and asks for the
     * login; a reachable second server puts it inside, so VPN goes off and the login closes. The
     * settings refuse loopback TFTP servers; the 192.0.2.x ones are only named, never contacted.
     */
    @Test
    public void tftpChangeRunsAutoDetectOutsideOnInsideOff() throws Exception {
        PhoneRun own = GuiSteps.ownRun("tftp/00000C000001.cnf.xml", "<device><deviceProtocol>SIP</deviceProtocol>"
            + "<vpnGroup><autoNetDetect>1</autoNetDetect></vpnGroup></device>");
        try {
            GuiSteps gui = new GuiSteps(own);
            vpn(own, "inside 192.0.2.70");
            gui.openSettings();
            gui.open("Settings", 4, "NetworkAndService");
            gui.open("NetworkAndService", 0, "NetworkConnection");
            int m = own.mark();
            gui.open("NetworkConnection", 0, "IPV4Setup");
            gui.focused("IPV4Setup", m);
            gui.press("IPV4Setup", 2, "DataListModel IPV4Setup .*\"IPAddress\""); // DHCP off
            own.token("IPV4Setup", gui.type("IPV4Setup", 7, "192.0.2.69")); // IPV4Setup gives two tokens for a text
            m = own.mark();
            gui.press("IPV4Setup", 1, "saved IPV4Setup"); // outside: VPN on
            own.await("gui showPage VpnLogin true", m);

            gui.openSettings();
            gui.open("Settings", 4, "NetworkAndService");
            gui.open("NetworkAndService", 0, "NetworkConnection");
            gui.open("NetworkConnection", 0, "IPV4Setup");
            own.token("IPV4Setup", gui.type("IPV4Setup", 8, "192.0.2.70"));
            m = own.mark();
            gui.press("IPV4Setup", 1, "saved IPV4Setup"); // inside: VPN off
            own.await("\"labelName\":\"VPN\",\"value\":\"TOGGLE_OFF\"", m);
            own.await("gui disposePage VpnLogin", m);
        } finally {
            own.stop();
        }
    }

    static void vpn(PhoneRun run, String line) throws Exception {
        try (Writer w = new FileWriter(run.root() + "/stubs/vpn")) {
            w.write(line + "\n");
        }
    }
}
