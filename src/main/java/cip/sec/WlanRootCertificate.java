/*
 * Reads the certificate at path once, when the object is built, and keeps the path.
 */
package cip.sec;

import java.security.cert.X509Certificate;

/**
 * The authentication server root CA installed for Wi-Fi EAP-TLS, read from its PEM file.
 */
public class WlanRootCertificate extends WlanCertificate
{
    private final String path;

    public WlanRootCertificate(String path)
    {
        this.path = path;
        // A missing or unreadable file leaves the fields "" while getPath still reports the path.
        X509Certificate cert = readCertificate(path);
        if (cert != null)
        {
            setFrom(cert);
        }
    }

    public String getPath()
    {
        return path;
    }
}
