/*
 * Per-row data for a ring tone list that pairs a ring file with its source, a display text that
 * can change, and a play permission.
 */
package cip.prefs;

import cip.setg.RingListProperty;

/**
 * The data of one ring tone row: the ring file, where the ring comes from
 * (RingListProperty.ADMIN_RINGTONE from the server's ring list, PERSONAL_RINGTONE pushed for the
 * user, SYSTEM_RINGTONE built in), the text shown beside it and whether it may be played now.
 */
public class RingItemData {

    private final String fileName;
    private final int ringtoneType;
    private String displayValue;
    /**
     * Starts true; only setAllowPlay clears it.
     */
    private boolean allowPlay = true;

    public RingItemData(String fileName, int ringtoneType, String displayValue) {
        // Nulls become empty strings, here and in setDisplayValue, so the getters never return
        // null.
        this.fileName = (fileName == null) ? "" : fileName;
        this.ringtoneType = ringtoneType;
        this.displayValue = (displayValue == null) ? "" : displayValue;
    }

    public String getFileName() {
        return fileName;
    }

    public int getRingtoneType() {
        return ringtoneType;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = (displayValue == null) ? "" : displayValue;
    }

    public boolean isAllowPlay() {
        return allowPlay;
    }

    public void setAllowPlay(boolean allowPlay) {
        this.allowPlay = allowPlay;
    }

    /**
     * The three checks compare one int, so at most one is true; a type matching none leaves all
     * three false.
     */
    public boolean isSystemRingtone() {
        return ringtoneType == RingListProperty.SYSTEM_RINGTONE;
    }

    public boolean isAdminRingtone() {
        return ringtoneType == RingListProperty.ADMIN_RINGTONE;
    }

    public boolean isPersonalRingtone() {
        return ringtoneType == RingListProperty.PERSONAL_RINGTONE;
    }
}
