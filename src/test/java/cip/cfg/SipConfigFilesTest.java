/*
 * Calls SipConfig's sanity check directly, without a phone run: it writes a configuration to the
 * RAM path and checks whether the check deletes it or copies it to flash. The class setup must run
 * first, since both paths depend on the cip.root folder and the file name on the MAC property.
 */
package cip.cfg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cip.io.FileSystem;
import cip.props.ByteArrayProperty;
import cip.props.Property;
import cip.sys.SystemManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The configuration files: named after the MAC address, a RAM copy that does not parse is removed
 * and never reaches flash, a good one is kept in flash.
 */
public class SipConfigFilesTest {

    @BeforeClass
    public static void root() throws Exception {
        // Set only when absent, and the MAC added only when missing, so the class works alone or
        // in a JVM where another test set them up.
        if (System.getProperty("cip.root") == null) {
            System.setProperty("cip.root", Files.createTempDirectory("cip").toString());
        }
        if (!Property.propertyExists("device.settings.network.macaddress")) {
            SystemManager.getPropertyManager().addProperty(
                new ByteArrayProperty(new byte[] {0, 0, 0x0c, 0, 0, 1}), "device.settings.network.macaddress");
        }
    }

    @Test
    public void onlyAConfigurationThatParsesIsKept() throws Exception {
        File ram = new File(FileSystem.getActualPath(SipConfig.getConfigFilename()));
        File flash = new File(SipConfig.getConfigFilePathInFlash());
        // Each MAC byte becomes two upper-case hex digits: 00 00 0C 00 00 01 gives 00000C000001.
        assertTrue(ram.getName().equals("00000C000001.cnf.xml"));
        ram.getParentFile().mkdirs();
        // Removed first so a copy left by an earlier run cannot satisfy the flash checks.
        flash.delete();

        // An unclosed document, which does not parse.
        Files.write(ram.toPath(), "<device><vendorConfig>".getBytes(StandardCharsets.UTF_8));
        SipConfig.sanityCheckForConfigFileInRam();
        assertFalse(ram.exists());
        assertFalse(flash.exists());

        Files.write(ram.toPath(), "<device><userId>1001</userId></device>".getBytes(StandardCharsets.UTF_8));
        SipConfig.sanityCheckForConfigFileInRam();
        assertTrue(flash.isFile());
    }
}
