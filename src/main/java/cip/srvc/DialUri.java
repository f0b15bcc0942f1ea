/*
 * Parses a Dial URI into a dial sequence and, in the long form, the external application fields;
 * the short form leaves those at their defaults: no app ID, own UI off, feedback on.
 */
package cip.srvc;

/**
 * "Dial:&lt;digits&gt;[:&lt;externalAppId&gt;:&lt;useExternalAppUI&gt;:&lt;audibleFeedback&gt;]". The
 * optional tail names the external application that owns the call, whether its own UI is used
 * (1) and whether dialing is heard (1).
 */
public class DialUri extends Uri {
    public static final String PREFIX = "Dial:";

    private String dialSequence = "";
    private String externalAppId = "";
    private int useExternalAppUI = 0;
    private int audibleFeedback = 1;

    public DialUri(String uri) {
        super(uri);
    }

    public boolean parseUri() {
        if (!uri.startsWith(PREFIX)) {
            return false;
        }
        // The -1 limit keeps empty trailing parts, so "Dial:1234:" gives two parts and is rejected
        // rather than read as the short form.
        String[] parts = uri.substring(PREFIX.length()).split(":", -1);
        if (parts[0].length() == 0) {
            return false;
        }
        // Short form: "Dial:1234" gives one part, taken as the whole dial sequence.
        if (parts.length == 1) {
            dialSequence = parts[0];
            return true;
        }
        // The long form needs exactly four parts, e.g. "Dial:1234:app:1:0" gives dialSequence
        // 1234, externalAppId app, useExternalAppUI 1 and audibleFeedback 0.
        if (parts.length != 4) {
            return false;
        }
        try {
            useExternalAppUI = Integer.parseInt(parts[2].trim());
            audibleFeedback = Integer.parseInt(parts[3].trim());
        } catch (NumberFormatException e) {
            return false;
        }
        dialSequence = parts[0];
        externalAppId = parts[1];
        return true;
    }

    public String getDialSequence() {
        return dialSequence;
    }

    public String getExternalAppId() {
        return externalAppId;
    }

    public int getUseExternalAppUI() {
        return useExternalAppUI;
    }

    public int getAudibleFeedback() {
        return audibleFeedback;
    }
}
