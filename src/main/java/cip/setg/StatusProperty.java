/*
 * Holds a bounded, persisted log of status message strings, oldest first. Every path that changes
 * the log goes through setMessages, which keeps only the newest MAX_MESSAGES entries.
 * logStatusMessage is the usual entry point: it makes sure the property exists, then appends and
 * commits through persistValue. Text output comes in two forms: newline-joined for toString and
 * escaped XML for the web pages.
 */
package cip.setg;

import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The status message log of the phone (device.settings.status.messages), oldest first. Adding a
 * message beyond MAX_MESSAGES drops the oldest one. The log is persistent.
 */
public final class StatusProperty extends Property {

    public static final String PROPERTY_NAME = "device.settings.status.messages";

    private static final int PROPERTY_VERSION = 1;

    /** How many messages are kept. */
    public static final int MAX_MESSAGES = 30;

    /**
     * Never null and never longer than MAX_MESSAGES. setMessages replaces the array rather than
     * editing it, so copies handed out earlier by getValue are unaffected.
     */
    private String[] messages = new String[0];

    public StatusProperty() {
    }

    public StatusProperty(String[] messages) {
        setMessages(messages);
    }

    /**
     * @return a copy of the messages, oldest first
     */
    public String[] getValue() {
        String[] copy = new String[messages.length];
        System.arraycopy(messages, 0, copy, 0, messages.length);
        return copy;
    }

    /**
     * Replaces the whole log (an empty array clears it) and marks the property changed; the
     * caller commits.
     */
    public void setValue(String[] newMessages) {
        setMessages(newMessages);
        setPropertyChanged();
    }

    private void setMessages(String[] newMessages) {
        if (newMessages == null) {
            newMessages = new String[0];
        }
        // Keeps the tail. With 32 incoming messages, keep is 30 and copying starts at index 2, so
        // the two oldest are dropped. With 5, keep is 5 and copying starts at 0.
        int keep = Math.min(newMessages.length, MAX_MESSAGES);
        messages = new String[keep];
        System.arraycopy(newMessages, newMessages.length - keep, messages, 0, keep);
    }

    /**
     * Appends a message, drops the oldest beyond MAX_MESSAGES, and stores the log.
     */
    public synchronized void persistValue(String message) {
        // A null message is ignored: nothing is appended, flagged or committed.
        if (message == null) {
            return;
        }
        // Grows the array by one and lets setMessages trim it, so a full log of 30 briefly becomes
        // 31 and then loses its oldest entry.
        String[] grown = new String[messages.length + 1];
        System.arraycopy(messages, 0, grown, 0, messages.length);
        grown[messages.length] = message;
        setMessages(grown);
        setPropertyChanged();
        // Unlike setValue, which leaves committing to the caller, this stores the log at once. The
        // method is synchronized so two concurrent appends cannot both copy the same old array and
        // lose one message.
        commit();
    }

    /**
     * Creates the log when it does not exist yet; an existing log is left as it is.
     */
    public static void createDefaultProperty() {
        if (!Property.propertyExists(PROPERTY_NAME)) {
            Property.addProperty(PROPERTY_NAME, new StatusProperty(), true);
        }
    }

    /**
     * Appends a message to the phone's status log, creating the log first when needed.
     */
    public static void logStatusMessage(String message) {
        createDefaultProperty();
        ((StatusProperty) Property.getProperty(PROPERTY_NAME)).persistValue(message);
    }

    public void readAttributes(DataInput in) throws IOException {
        // Reads the count written by writeAttributes, then that many strings. A stored log longer
        // than MAX_MESSAGES is cut to its newest entries by setMessages.
        int count = in.readInt();
        String[] read = new String[count];
        for (int i = 0; i < count; i++) {
            read[i] = in.readUTF();
        }
        setMessages(read);
    }

    public void writeAttributes(DataOutput out) throws IOException {
        out.writeInt(messages.length);
        for (int i = 0; i < messages.length; i++) {
            // Null entries are written as empty strings because writeUTF cannot take null.
            out.writeUTF(messages[i] == null ? "" : messages[i]);
        }
    }

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

    /**
     * Text appends one message, as the native side reports one; an empty text adds none.
     */
    public void fromString(String s) throws PropertyFormatException {
        if (s == null) {
            throw new PropertyFormatException("argument is null");
        }
        // An empty string is accepted but changes nothing, not even the changed flag.
        if (s.length() == 0) {
            return;
        }
        String[] grown = new String[messages.length + 1];
        System.arraycopy(messages, 0, grown, 0, messages.length);
        grown[messages.length] = s;
        // Goes through setValue, so it marks the property changed but does not commit, unlike
        // persistValue.
        setValue(grown);
    }

    /**
     * @return the log as XML for the web pages: &lt;statusMessages&gt; with one
     *         &lt;message&gt; per entry, oldest first
     */
    public String xmlToString() {
        StringBuffer b = new StringBuffer("<statusMessages>");
        for (int i = 0; i < messages.length; i++) {
            b.append("<message>").append(escape(messages[i])).append("</message>");
        }
        return b.append("</statusMessages>").toString();
    }

    /**
     * Replaces the four characters that would break the markup or a double-quoted attribute; for
     * example a<b&c becomes a&lt;b&amp;c. Apostrophes pass through as they are.
     */
    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<':
                    b.append("&lt;");
                    break;
                case '>':
                    b.append("&gt;");
                    break;
                case '&':
                    b.append("&amp;");
                    break;
                case '"':
                    b.append("&quot;");
                    break;
                default:
                    b.append(c);
            }
        }
        return b.toString();
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < messages.length; i++) {
            if (i > 0) {
                b.append('\n');
            }
            b.append(messages[i]);
        }
        return b.toString();
    }
}
