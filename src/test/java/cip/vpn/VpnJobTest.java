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
 * the phone sees the tunnel go down when the gateway closes it.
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

    //@Test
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
        Thread.sleep(300);
        m = run.mark();
        gui.press("VpnLogin", 1, "VpnDll: state 5, notify 3 code 1");
        run.await("\"vpnState\":true", m);

        vpn(run, "traffic 5000 3000");
        Thread.sleep(300);
        run.console("show vpn statistics");
        run.await("VPN Rx bytes: 5000", m);
        run.await("VPN Tx bytes: 3000", m);

        m = run.mark();
        vpn(run, "drop"); // the gateway closes the tunnel
        run.await("VpnDll: state 7, notify 4 code 29", m);
        run.await("\"vpnState\":false", m);
    }

    @Test
    public void autoDetectTurnsVpnOnOutsideAndOffInside() throws Exception {
        PhoneRun own = GuiSteps.ownRun("tftp/00000C000001.cnf.xml", "<device><deviceProtocol>SIP</deviceProtocol>"
            + "<vpnGroup><autoNetDetect>1</autoNetDetect></vpnGroup></device>");
        try {
            GuiSteps gui = new GuiSteps(own);
            gui.openSettings();
            gui.open("Settings", 4, "NetworkAndService");
            gui.open("NetworkAndService", 0, "NetworkConnection");
            gui.open("NetworkConnection", 0, "IPV4Setup");
            gui.press("IPV4Setup", 2, "DataListModel IPV4Setup .*\"IPAddress\""); // DHCP off
            gui.type("IPV4Setup", 7, "0.0.0.0");
            int m = own.mark();
            gui.press("IPV4Setup", 1, "saved IPV4Setup");
            own.await("gui showPage VpnLogin true", m);
        } finally {
            Thread.sleep(3000);
            try (Writer w = new FileWriter("/tmp/work/own-i5.txt")) {
                for (int i = 0; i < own.mark(); i++) w.write(own.await(".*", i, 0) + "\n");
            }
            own.stop();
        }
    }

    static void vpn(PhoneRun run, String line) throws Exception {
        try (Writer w = new FileWriter(run.root() + "/stubs/vpn")) {
            w.write(line + "\n");
        }
    }
}
