/*
 * Stores an address and a certificate flag as one setting. It has a binary form for storage and a
 * text form for pages and seeding. setValue and fromString mark the setting changed, while the
 * constructors do not.
 */
package cip.sec;

import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The SRST reference of the configuration, stored as device.settings.srst.cert: the address of the
 * SRST router and whether a certificate came with it. The text form is "address" (no certificate)
 * or "address;cert".
 */
public final class SrstCertificateProperty extends Property
{
    private static final int PROPERTY_VERSION = 1;

    private String address = "";
    private boolean cert;

    public SrstCertificateProperty()
    {
    }

    public SrstCertificateProperty(String address, boolean cert)
    {
        // Null becomes "" here and in setValue, and readUTF never gives null, so address never
        // holds null.
        this.address = (address == null) ? "" : address;
        this.cert = cert;
    }

    public void setValue(String newAddress, boolean newCert)
    {
        address = (newAddress == null) ? "" : newAddress;
        cert = newCert;
        setPropertyChanged();
    }

    public String getAddress()
    {
        return address;
    }

    public boolean hasCert()
    {
        return cert;
    }

    public void readAttributes(DataInput in) throws IOException
    {
        // Reads in the same order writeAttributes writes: the UTF address first, then the flag.
        address = in.readUTF();
        cert = in.readBoolean();
    }

    public void writeAttributes(DataOutput out) throws IOException
    {
        out.writeUTF(address);
        out.writeBoolean(cert);
    }

    public int getClassVersion()
    {
        return PROPERTY_VERSION;
    }

    public void fromString(String s) throws PropertyFormatException
    {
        if (s == null)
        {
            throw new PropertyFormatException("argument is null");
        }
        // Only the first ';' splits the text: " gw ; cert " gives address "gw" with cert true,
        // "gw;x" gives cert false, and "gw" alone gives cert false.
        int sep = s.indexOf(';');
        if (sep < 0)
        {
            setValue(s.trim(), false);
        }
        else
        {
            setValue(s.substring(0, sep).trim(), s.substring(sep + 1).trim().equals("cert"));
        }
    }

    public String toString()
    {
        // The inverse of fromString for addresses that contain no ';'.
        return cert ? address + ";cert" : address;
    }
}
