/*
 * Starts a whole phone run in a fresh directory with a configuration that asks for a reboot. It
 * then checks the log for a line about every module in SystemManager.MODULE_LIST, and for the
 * reset that ends the run with exit code 0. Other tests also use the static helpers to build run
 * directories and to wait for the end of a run.
 */
package cip.sys;

import static org.junit.Assert.assertEquals;

import cip.PhoneRun;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The start and the end of the program: every module of the list is preloaded and loaded, or
 * skipped with the reason the code gives; the system comes up; a reset request ends the run
 * cleanly.
 */
public class StartStopTest {

    /** A device configuration whose IPv6 interface identifier change asks for a reboot. */
    public static final String REBOOT_CONFIG = "<device><deviceProtocol>SIP</deviceProtocol>"
        + "<vendorConfig><IPv6InterfaceIdentifier>1</IPv6InterfaceIdentifier></vendorConfig></device>";

    /**
     * Creates the temporary directory under the build directory named by phone.build ("target" by
     * default), prefixed with name.
     */
    public static File newRoot(String name) throws Exception {
        File build = new File(System.getProperty("phone.build", "target"));
        return Files.createTempDirectory(build.toPath(), name).toFile();
    }

    public static void putConfig(File root, String xml) throws Exception {
        File tftp = new File(root, "tftp");
        tftp.mkdirs();
        // The configuration is written under tftp/, where the run serves it.
        Files.write(new File(tftp, "00000C000001.cnf.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
    }

    /** Waits for the program to end by itself and returns its exit code. */
    public static int awaitEnd(PhoneRun run) throws Exception {
        // Waits up to 30 s, searching from the start of the log, for the SystemManager's final
        // line. The pause that follows gives the process time to end by itself before stop
        // collects its exit code.
        run.await("SystemManager unloadAll: system is down", 0, 30000);
        Thread.sleep(1500);
        return run.stop();
    }

    @Test
    public void everyModuleStartsAndAResetEndsTheRun() throws Exception {
        File root = newRoot("reset");
        putConfig(root, REBOOT_CONFIG);
        PhoneRun run = PhoneRun.start(root);
        BufferedReader list = new BufferedReader(new InputStreamReader(
            SystemManager.class.getResourceAsStream(SystemManager.MODULE_LIST), StandardCharsets.UTF_8));
        // Blank lines and lines starting with "#" are skipped. Every other line must contain "=",
        // because indexOf returns -1 otherwise and substring(0, -1) throws.
        for (String line; (line = list.readLine()) != null; ) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            // The module name is quoted so that dots and other characters in it match literally.
            String name = java.util.regex.Pattern.quote(line.substring(0, line.indexOf('=')));
            // Any of the four outcomes is accepted. A module that is skipped therefore passes, as
            // long as the SystemManager logs a line about it.
            run.await("SystemManager (load: " + name + " (loaded|did not load)|preload: " + name
                + " did not preload|startModules: " + name + " is not loaded|createModule: " + name + ":)", 0);
        }
        // The configuration's interface identifier change leads to this pending reboot, after
        // which the run must end with code 0.
        run.await("statusChanged: restart: resetState:REBOOT_PENDING", 0);
        assertEquals(0, awaitEnd(run));
    }
}
