/*
 * Caches an array of strings fetched from native code, so each subclass supplies only fetch and an
 * XML tag name. update replaces the cache, getValue and toString read it, and clear empties it.
 * toXml refreshes the cache before writing it. readAttributes and writeAttributes do nothing, so
 * none of these values pass through the property store.
 */
package cip.props;

import cip.io.FileWriter;
import cip.xml.XmlFrameable;

/**
 * The base of the read-only views of native statistics: update fetches the current values from
 * the native side, getValue reads them. The values are never stored.
 */
abstract class NativeInfoProperty extends Property implements XmlFrameable {

    static {
        // Runs when this class is first initialized, which happens before any subclass is
        // initialized, so the subclasses' native methods can bind to this library.
        System.loadLibrary("NativePropertyManager");
    }

    private String[] values = new String[0];

    NativeInfoProperty() {
    }

    /** @return the current values from the native side, never null */
    abstract String[] fetch();

    /** @return the XML tag of toXml */
    abstract String getTagName();

    /**
     * Fetches the current values.
     */
    public void update() {
        String[] v = fetch();
        // A null from native code becomes an empty array, so readers never see null.
        values = (v == null) ? new String[0] : v;
    }

    /**
     * Forgets the fetched values.
     */
    public void clear() {
        values = new String[0];
    }

    public String[] getValue() {
        // A copy of the array is returned, so callers cannot change the cache.
        return (String[]) values.clone();
    }

    /**
     * @return the value at index, or "" when there is none
     */
    public String getValue(int index) {
        if (index < 0 || index >= values.length || values[index] == null) {
            return "";
        }
        return values[index];
    }

    public void readAttributes(java.io.DataInput in) {
        // nothing is stored
    }

    public void writeAttributes(java.io.DataOutput out) {
        // nothing is stored
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            // Values are joined by newlines with none at the end; a null entry prints as "null".
            if (i > 0) {
                b.append('\n');
            }
            b.append(values[i]);
        }
        return b.toString();
    }

    /**
     * Fetches the current values and writes &lt;tag&gt;&lt;value&gt;v&lt;/value&gt;...&lt;/tag&gt;.
     */
    public void toXml(FileWriter fw) {
        // Refreshes first, so the XML always shows current native values rather than the last
        // update.
        update();
        fw.print("<" + getTagName() + ">");
        for (int i = 0; i < values.length; i++) {
            fw.print("<value>" + cip.util.XmlUtil.encode(values[i] == null ? "" : values[i])
                + "</value>");
        }
        fw.print("</" + getTagName() + ">");
    }
}
