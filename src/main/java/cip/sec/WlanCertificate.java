/*
 * Reduces an X.509 certificate to four display strings. readCertificate loads a certificate from a
 * file, setFrom fills the fields from it, and FormatName and formatDate shape the names and the
 * validity dates. The fields start as "", so a certificate that a subclass cannot read shows empty
 * values.
 */
package cip.sec;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A certificate the Wi-Fi EAP-TLS page lists: its subject (common name), issuer and validity.
 * Subclasses fill the four fields from where their certificate lives.
 */
public abstract class WlanCertificate
{
    /**
     * Delimiter between the components of a name as the certificate holds it.
     */
    public static final String NAME_DELIMITER = ",";

    protected String commonName = "";
    protected String issuerName = "";
    protected String validFrom = "";
    protected String validTo = "";

    public String getCommonName()
    {
        return commonName;
    }

    public String getIssuerName()
    {
        return issuerName;
    }

    public String getValidFrom()
    {
        return validFrom;
    }

    public String getValidTo()
    {
        return validTo;
    }

    /**
     * Sets the fields from an X.509 certificate.
     */
    protected void setFrom(X509Certificate cert)
    {
        // getName gives the RFC 2253 form with ',' between components, so NAME_DELIMITER splits
        // it: "CN=phone,O=acme" becomes "CN=phone, O=acme".
        commonName = FormatName(cert.getSubjectX500Principal().getName(), NAME_DELIMITER);
        issuerName = FormatName(cert.getIssuerX500Principal().getName(), NAME_DELIMITER);
        // The dates are formatted in the default time zone, with a 24-hour clock.
        validFrom = formatDate(cert.getNotBefore());
        validTo = formatDate(cert.getNotAfter());
    }

    /**
     * Reads the first X.509 certificate (PEM or DER) of a file.
     *
     * @return the certificate, or null when the file is missing or holds none
     */
    protected static X509Certificate readCertificate(String path)
    {
        if (path == null)
        {
            return null;
        }
        InputStream in = null;
        try
        {
            in = new FileInputStream(path);
            // generateCertificate reads the first certificate in the stream. A missing file is an
            // IOException traced at debug, unparsable contents are a CertificateException traced
            // at warn, and both cases end in null.
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        catch (IOException e)
        {
            TraceDefaults.debug(WlanCertificate.class.getName(), "readCertificate", path + ": " + e);
        }
        catch (CertificateException e)
        {
            TraceDefaults.warn(WlanCertificate.class.getName(), "readCertificate", path + ": " + e);
        }
        finally
        {
            // The stream is closed on every path; a close that fails is ignored.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return null;
    }

    protected static String formatDate(Date date)
    {
        // A new formatter is made for each call, because a SimpleDateFormat keeps mutable state
        // and must not be shared between threads without locking.
        return (date == null) ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * Formats a distinguished name for display: the components between the delimiters, trimmed
     * and joined with ", ". "CN=phone;O=acme" with delimiter ";" gives "CN=phone, O=acme".
     *
     * @return the formatted name, "" for null
     */
    public static String FormatName(String name, String delimiter)
    {
        if (name == null)
        {
            return "";
        }
        if (delimiter == null || delimiter.length() == 0)
        {
            return name.trim();
        }
        StringBuffer b = new StringBuffer();
        int start = 0;
        // The loop takes one part per pass until start moves past the end: "a,,b," with "," gives
        // the parts "a", "", "b" and "", drops the empty ones and returns "a, b".
        while (start <= name.length())
        {
            int end = name.indexOf(delimiter, start);
            if (end < 0)
            {
                end = name.length();
            }
            String part = name.substring(start, end).trim();
            if (part.length() > 0)
            {
                if (b.length() > 0)
                {
                    b.append(", ");
                }
                b.append(part);
            }
            // Skipping the whole delimiter lets it be longer than one character.
            start = end + delimiter.length();
        }
        return b.toString();
    }
}
