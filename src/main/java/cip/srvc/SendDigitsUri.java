/*
 * Parses a SendDigits URI into the digit sequence, an optional external application ID and an
 * audible feedback flag that defaults to 1.
 */
package cip.srvc;

/**
 * "SendDigits:&lt;digits&gt;[:&lt;externalAppId&gt;[:&lt;audibleFeedback&gt;]]": digits sent over the
 * audio of the current call. The digits are 0-9, *, # and A-D.
 */
public class SendDigitsUri extends Uri {
    public static final String PREFIX = "SendDigits:";

    private String sequence = "";
    private String externalAppId = "";
    private int audibleFeedback = 1;

    public SendDigitsUri(String uri) {
        super(uri);
    }

    public boolean parseUri() {
        if (!uri.startsWith(PREFIX)) {
            return false;
        }
        String[] parts = uri.substring(PREFIX.length()).split(":", -1);
        // More than three parts or an empty digit string is rejected; the -1 split limit keeps
        // empty parts, so "SendDigits:12:" has two parts with an empty app ID.
        if (parts.length > 3 || parts[0].length() == 0) {
            return false;
        }
        for (int i = 0; i < parts[0].length(); i++) {
            // Each character must be one of these; lowercase a to d passes as well.
            if ("0123456789*#ABCDabcd".indexOf(parts[0].charAt(i)) < 0) {
                return false;
            }
        }
        if (parts.length == 3) {
            try {
                audibleFeedback = Integer.parseInt(parts[2].trim());
            } catch (NumberFormatException e) {
                return false;
            }
        }
        sequence = parts[0];
        // E.g. "SendDigits:12#:app:0" gives sequence 12#, externalAppId app and audibleFeedback 0.
        externalAppId = parts.length > 1 ? parts[1] : "";
        return true;
    }

    public String getSendDigitsSequence() {
        return sequence;
    }

    public String getExternalAppId() {
        return externalAppId;
    }

    public int getAudibleFeedback() {
        return audibleFeedback;
    }
}
