/*
 * Holds a list of contact strings as the property value, with the MAC and name of the source phone
 * kept in fields beside it. The two static getters look the named property up in the property
 * manager and add it on first use: the current-phone one non-persistent, the saved one persistent.
 * readAttributes and writeAttributes use the same order (MAC, name, count, then one UTF string per
 * entry). fromString replaces only the list.
 */
package cip.accessories;

import cip.props.Property;
import cip.props.PropertyFormatException;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Contacts read from a mobile phone over Bluetooth. There are two: the contacts of the phone
 * connected now (device.accessories.bt.contacts, not kept over a restart) and the contacts saved
 * from a phone (device.accessories.bt.savedcontacts, kept). Each keeps the MAC and the name of the
 * phone the contacts came from, and one entry per contact.
 */
public class BtContactProperty extends Property
{
    public static final String CONTACT_PROPERTY_NAME = "device.accessories.bt.contacts";

    public static final String SAVED_CONTACT_PROPERTY_NAME = "device.accessories.bt.savedcontacts";

    /**
     * Not part of the property value: only clear and readAttributes change mac and savedName, and
     * fromString leaves them as they are.
     */
    private String mac = "";

    private String savedName = "";

    public BtContactProperty()
    {
        super(new ArrayList());
    }

    /**
     * The contacts of the connected phone, created on first use.
     */
    public static BtContactProperty getBtContactProperty()
    {
        return getOrCreate(CONTACT_PROPERTY_NAME, false);
    }

    /**
     * The saved contacts, created on first use.
     */
    public static BtContactProperty getBtSavedContactProperty()
    {
        return getOrCreate(SAVED_CONTACT_PROPERTY_NAME, true);
    }

    /**
     * Synchronized so two callers of these getters cannot both find the property missing and both
     * add it. The cast assumes whatever is registered under the name is a BtContactProperty.
     */
    private static synchronized BtContactProperty getOrCreate(String name, boolean persistent)
    {
        if (!SystemManager.getPropertyManager().propertyExists(name))
        {
            SystemManager.getPropertyManager().addProperty(new BtContactProperty(), name, persistent);
        }
        return (BtContactProperty) SystemManager.getPropertyManager().getProperty(name);
    }

    /**
     * @return the contact entries; an empty list when there are none
     */
    public List getContact()
    {
        return (List) getPersistentValue();
    }

    /**
     * @return the MAC of the phone the contacts came from, "" when there are none
     */
    public String getMAC()
    {
        return mac;
    }

    /**
     * @return the name of the phone the contacts came from, "" when there are none
     */
    public String getSavedName()
    {
        return savedName;
    }

    /**
     * Drops every contact and the phone they came from.
     *
     * @param commit true to commit at once
     */
    public void clear(boolean commit)
    {
        mac = "";
        savedName = "";
        setPersistentValue(new ArrayList());
        // The change is marked explicitly because mac and savedName live outside the value.
        // Committing is left to the caller unless commit is true.
        setPropertyChanged();
        if (commit)
        {
            commit();
        }
    }

    public void readAttributes(DataInput in) throws IOException
    {
        mac = in.readUTF();
        savedName = in.readUTF();
        // The count follows the two strings, matching writeAttributes; a count of zero or below
        // yields an empty list.
        int count = in.readInt();
        List contacts = new ArrayList();
        for (int i = 0; i < count; i++)
        {
            contacts.add(in.readUTF());
        }
        setPersistentValue(contacts, false);
    }

    public void writeAttributes(DataOutput out) throws IOException
    {
        List contacts = getContact();
        out.writeUTF(mac);
        out.writeUTF(savedName);
        out.writeInt(contacts.size());
        for (int i = 0; i < contacts.size(); i++)
        {
            // String.valueOf writes a non-string entry by its text and a null entry as "null", so
            // reading it back always yields strings.
            out.writeUTF(String.valueOf(contacts.get(i)));
        }
    }

    /**
     * One contact entry per line; the phone stays as it is.
     */
    public void fromString(String v) throws PropertyFormatException
    {
        if (v == null)
        {
            throw new PropertyFormatException("argument is null");
        }
        List contacts = new ArrayList();
        // Splits on newline only, and empty lines are dropped: "a\n\nb\n" gives [a, b]. A carriage
        // return before a newline stays at the end of its entry.
        String[] lines = v.split("\n");
        for (int i = 0; i < lines.length; i++)
        {
            if (lines[i].length() > 0)
            {
                contacts.add(lines[i]);
            }
        }
        setPersistentValue(contacts);
    }

    public String toString()
    {
        // MAC, phone name and entry count separated by spaces; a cleared property prints as two
        // spaces followed by 0.
        return mac + " " + savedName + " " + getContact().size();
    }
}
