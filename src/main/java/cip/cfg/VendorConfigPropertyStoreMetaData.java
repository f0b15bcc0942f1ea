/*
 * A process-wide, synchronized registry of vendor tags that map directly onto properties. Each
 * registered Entry becomes an XML node factory of matching type for parsing. After parsing,
 * getValues pairs every entry with the text read for it, as Value objects, ready for committing.
 * Booleans and integers share the integer reader, so their values come back as decimal strings.
 */
package cip.cfg;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlNodeFactory;

import java.util.ArrayList;

/**
 * Vendor configuration tags that go straight into the property store: each entry names the tag,
 * the property it sets and the value type. XmlVendorConfigObject reads the tags with the node
 * factories made here, and Config.commitPropStoreProperties commits what was read.
 * <br><br>
 * Every vendor setting of this load has its own handling in VendorConfig, so the table is empty;
 * register adds an entry.
 */
final class VendorConfigPropertyStoreMetaData {

    /**
     * Type codes stored in Entry.type; every code other than TYPE_STRING is read as an integer.
     */
    static final int TYPE_STRING = 0;
    static final int TYPE_INTEGER = 1;
    static final int TYPE_BOOLEAN = 2;

    /**
     * One mapped tag.
     */
    static final class Entry {
        final String tag;
        final String propertyName;
        final int type;
        final String defaultValue;

        Entry(String tag, String propertyName, int type, String defaultValue) {
            this.tag = tag;
            this.propertyName = propertyName;
            this.type = type;
            this.defaultValue = defaultValue;
        }
    }

    /**
     * A mapped tag with the text the configuration gave for it.
     */
    static final class Value {
        final Entry entry;
        final String text;

        Value(Entry entry, String text) {
            this.entry = entry;
            this.text = text;
        }
    }

    private static final VendorConfigPropertyStoreMetaData INSTANCE =
        new VendorConfigPropertyStoreMetaData();

    private final ArrayList entries = new ArrayList();

    private VendorConfigPropertyStoreMetaData() {
    }

    static VendorConfigPropertyStoreMetaData getInstance() {
        return INSTANCE;
    }

    /**
     * Entries keep registration order, and that index is what getEntry and getXmlNodeFactory take;
     * duplicate tags are not checked.
     */
    synchronized void register(String tag, String propertyName, int type, String defaultValue) {
        entries.add(new Entry(tag, propertyName, type, defaultValue));
    }

    synchronized int getSize() {
        return entries.size();
    }

    synchronized Entry getEntry(int i) {
        return (Entry) entries.get(i);
    }

    /**
     * @return the factory reading entry i's tag: numbers and booleans as numbers, the rest as text
     */
    synchronized XmlNodeFactory getXmlNodeFactory(int i) {
        Entry e = getEntry(i);
        if (e.type == TYPE_STRING) {
            // Text values may hold up to 1024 characters.
            return new StringValue.ElementFactory(e.tag, false, 0, 1024, e.defaultValue);
        }
        // Example: a default of "5" gives 5, "true" in any case gives 1, and "false" or "abc" give
        // 0.
        int def = 0;
        try {
            def = Integer.parseInt(e.defaultValue);
        } catch (NumberFormatException ex) {
            def = "true".equalsIgnoreCase(e.defaultValue) ? 1 : 0;
        }
        return new IntegerValue.ElementFactory(e.tag, false, Integer.MIN_VALUE, Integer.MAX_VALUE,
            def);
    }

    /**
     * @return the mapped values the vendor configuration holds, as Value objects
     */
    ArrayList getValues(XmlVendorConfigObject vendorConfig) {
        ArrayList values = new ArrayList();
        int size = getSize();
        for (int i = 0; i < size; i++) {
            Entry e = getEntry(i);
            String text;
            try {
                // A boolean read as 1 becomes the text "1", not "true".
                text = (e.type == TYPE_STRING) ? vendorConfig.getString(e.tag)
                    : String.valueOf(vendorConfig.getInt(e.tag));
            } catch (IllegalArgumentException ex) {
                // An entry whose tag the configuration object rejects is left out of the result
                // rather than failing the whole list.
                continue;
            }
            values.add(new Value(e, text));
        }
        return values;
    }
}
