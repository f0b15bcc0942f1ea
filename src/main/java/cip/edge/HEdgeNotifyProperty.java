/*
 * Holds gateway status notes as strings of the form "<code>:<description>", and provides static
 * helpers to split a note and format it as a status line. Splitting uses the first colon only, so
 * a description may contain further colons.
 */
package cip.edge;

import cip.props.StringProperty;

/**
 * Status notes of the cloud (Huron) and Expressway gateway, device.settings.hedge.notify:
 * "&lt;code&gt;:&lt;description&gt;". The listener logs each note as a status message and clears it.
 */
public class HEdgeNotifyProperty extends StringProperty {

    public HEdgeNotifyProperty() {
        super("");
    }

    public HEdgeNotifyProperty(String value) {
        super(value);
    }

    /** The code before the first colon; the whole note when it has none. */
    public static String getNotificationCode(String note) {
        if (note == null) {
            return "";
        }
        int colon = note.indexOf(':');
        // For example, "108: TLS failed" gives code "108", while a note with no colon gives the
        // whole trimmed note as the code.
        return (colon < 0 ? note : note.substring(0, colon)).trim();
    }

    /** The text after the first colon; "" when there is none. */
    public static String getNotificationDescription(String note) {
        if (note == null) {
            return "";
        }
        int colon = note.indexOf(':');
        // "108:a:b" gives "a:b"; a trailing colon gives "".
        return colon < 0 ? "" : note.substring(colon + 1).trim();
    }

    /** The status message logged for a note: "HEdge-&lt;code&gt;: &lt;description&gt;". */
    public static String getStatusMessage(String code, String description) {
        // The description is added only when non-empty, so ("108", "") gives "HEdge-108" and
        // ("108", "x") gives "HEdge-108: x".
        String msg = "HEdge-" + code;
        if (description != null && description.length() != 0) {
            msg += ": " + description;
        }
        return msg;
    }
}
