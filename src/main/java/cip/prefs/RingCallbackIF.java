package cip.prefs;

/**
 * Told by RingListProperty how a ring download it was asked for ended.
 */
public interface RingCallbackIF {

    /**
     * The ring file is in place and the ring list was updated.
     */
    void ringDownloadComplete();

    /**
     * The download failed; type says which ring tone alert to show.
     */
    void displayRingtoneAlert(int type);
}
