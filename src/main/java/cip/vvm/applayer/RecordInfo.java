/*
 * Holds a recording's audio id and stop position, both fixed at construction; toString shows the
 * position in ms.
 */
package cip.vvm.applayer;

/**
 * A recording made on the server for a message being sent: its audio id and its length (the
 * position recording stopped at, ms).
 */
public class RecordInfo {
    private final String audioID;
    private final long stopPosition;

    public RecordInfo(String audioID, long stopPosition) {
        this.audioID = audioID;
        this.stopPosition = stopPosition;
    }

    public String getAudioID() {
        return audioID;
    }

    public long getStopPosition() {
        return stopPosition;
    }

    public String toString() {
        return "RecordInfo[" + audioID + " " + stopPosition + " ms]";
    }
}
