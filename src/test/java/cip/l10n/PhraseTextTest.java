/*
 * Checks that screen text comes from the locale dictionary. The shared run shows the default label
 * for the settings softkey. A fresh run whose configuration names a French user locale gets a
 * locale JAR on its configuration server, with a dictionary that gives that tag other text, and
 * its call screen shows that text.
 */
package cip.l10n;

import cip.PhoneRun;
import cip.sys.StartStopTest;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

/**
 * Screen text comes from the dictionary (PhraseTags.getPhraseText); a change of user locale loads
 * the new locale's dictionary and the screens show its text.
 */
public class PhraseTextTest {

    @Test
    public void screensShowTheDictionaryText() throws Exception {
        // ^ anchors the pattern at the start of a log line. Starting at 0 finds the call screen's
        // softkeys however early they were logged.
        PhoneRun.shared().await("^gui setPageSoftkeys CallUi .*\"skLabel\":\"SETTINGS_SK\"", 0);
    }

    @Test
    public void aUserLocaleChangeReloadsTheDictionary() throws Exception {
        // A new root gives this run its own configuration and tftp tree, apart from the shared
        // run.
        File root = StartStopTest.newRoot("locale");
        StartStopTest.putConfig(root, "<device><deviceProtocol>SIP</deviceProtocol><userLocale>"
            + "<name>French_France</name><version>1.0</version><langCode>fr_FR</langCode></userLocale></device>");
        // the locale's JAR on the configuration server: its dictionary and skin
        File jar = new File(root, "tftp/French_France/dp-9861.jar");
        jar.getParentFile().mkdirs();
        // The JAR sits under the locale name from the configuration, in the tftp tree the run
        // serves.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry("resources/xml/gen-dictionary.utf8.xml"));
            // The dictionary maps the SETTINGS_SK tag to the text Parametres. Finding that text on
            // screen proves the new dictionary was loaded.
            out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<phrases>\n"
                + "  <phrase index=\"" + PhraseTags.SETTINGS_SK + "\">Parametres</phrase>\n</phrases>\n")
                .getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new JarEntry("resources/xml/target-skin.xml"));
            // The skin is copied from the main resources, found relative to the working directory,
            // so the test must run from the project root.
            out.write(Files.readAllBytes(new File("src/main/resources/resources/xml/target-skin.xml").toPath()));
        }
        PhoneRun run = PhoneRun.start(root);
        try {
            run.await("^gui setPageSoftkeys CallUi .*\"skLabel\":\"Parametres\"", 0);
        } finally {
            run.stop();
        }
    }
}
