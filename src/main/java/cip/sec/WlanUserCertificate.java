/*
 * Finds a PKCS#12 file in USER_CERT_DIR and shows it. The file name is shown first, and it is
 * replaced by the certificate's names when read can open the store with an empty password.
 */
package cip.sec;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * The user certificate installed for Wi-Fi EAP-TLS: the first PKCS#12 file (.p12 or .pfx) of the
 * user certificate folder. Its password went to the key store with the upload and is not kept,
 * so only a file whose certificates are readable without one shows its names; otherwise the
 * common name is the file name.
 */
public class WlanUserCertificate extends WlanCertificate
{
    public static final String USER_CERT_DIR = "/usr/local/wifi/usercert/";

    private File file;

    public WlanUserCertificate()
    {
        // listFiles gives null when the folder is missing or unreadable, which leaves every field
        // "" and file null.
        File[] files = new File(USER_CERT_DIR).listFiles();
        if (files == null)
        {
            return;
        }
        // listFiles returns files in no guaranteed order, so when there are several, which one is
        // chosen is not fixed.
        for (int i = 0; i < files.length; i++)
        {
            // Matched without regard to case, so "Cert.PFX" counts.
            String name = files[i].getName().toLowerCase();
            if (name.endsWith(".p12") || name.endsWith(".pfx"))
            {
                file = files[i];
                break;
            }
        }
        if (file != null)
        {
            // Set before read, so the file name stays when the store cannot be opened.
            commonName = file.getName();
            read();
        }
    }

    private void read()
    {
        InputStream in = null;
        try
        {
            in = new FileInputStream(file);
            KeyStore store = KeyStore.getInstance("PKCS12");
            // The password is empty; a store that needs a real one throws, and the exception is
            // traced at debug.
            store.load(in, new char[0]);
            for (Enumeration<String> e = store.aliases(); e.hasMoreElements();)
            {
                Certificate cert = store.getCertificate(e.nextElement());
                if (cert instanceof X509Certificate)
                {
                    // The first alias that holds an X.509 certificate wins, and setFrom replaces
                    // the file name with its subject.
                    setFrom((X509Certificate) cert);
                    return;
                }
            }
        }
        catch (Exception e)
        {
            TraceDefaults.debug(getClass().getName(), "read", file + ": " + e);
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }
}
