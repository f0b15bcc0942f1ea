/*
 * Fills the WlanCertificate fields according to type: the device certificate comes from the
 * library's MIC information, and any other type comes from the file at path.
 */
package cip.sec;

import java.security.cert.X509Certificate;

/**
 * A certificate installed at manufacture: the device certificate (type DEVICE, read from the
 * security library's MIC information) or a manufacturer CA certificate read from a file.
 */
public class WlanMFGCertificate extends WlanCertificate
{
    public static final int DEVICE = 0;
    public static final int MFG_CA = 1;
    public static final int ROOT_CA = 2;

    private final int type;

    /**
     * @param type DEVICE, MFG_CA or ROOT_CA
     * @param path the certificate file, unused for DEVICE
     */
    public WlanMFGCertificate(int type, String path)
    {
        this.type = type;
        if (type == DEVICE)
        {
            readDeviceCertificate();
        }
        else
        {
            // Any type other than DEVICE reads path; a missing or unreadable file leaves the
            // fields "" while type is still set.
            X509Certificate cert = readCertificate(path);
            if (cert != null)
            {
                setFrom(cert);
            }
        }
    }

    public int getType()
    {
        return type;
    }

    private void readDeviceCertificate()
    {
        // Any Throwable from the library, an Error included, is traced and leaves the fields "".
        try
        {
            MICInfoObject mic = (MICInfoObject) NativeSecurity.getMICInfo();
            if (mic != null)
            {
                commonName = mic.getCommonName();
                issuerName = mic.getIssuerName();
                // Null dates become "", while the names are taken exactly as the library returns
                // them.
                validFrom = (mic.getValidFrom() == null) ? "" : mic.getValidFrom();
                validTo = (mic.getValidTo() == null) ? "" : mic.getValidTo();
            }
        }
        catch (Throwable t)
        {
            TraceDefaults.warn(getClass().getName(), "readDeviceCertificate", t.toString());
        }
    }
}
