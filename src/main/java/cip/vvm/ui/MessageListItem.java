/*
 * A list row built from one message. The label shows the sender's display name or the caller
 * number, prefixed with "! " when urgent, while navigation and receipt-indicator entries get fixed
 * markers. The value shows date and time and, when the message has a duration, the heard time over
 * the total. Setters update the cached state and rebuild the label or value at once, so the row
 * follows playback progress and flag changes.
 */
package cip.vvm.ui;

import cip.comp.ListItemModel;
import cip.comp.ListItemType;
import cip.vvm.applayer.Message;
import cip.vvm.applayer.MessageType;
import cip.vvm.applayer.ShowPreviousOrNextIndicatorMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A row of the message list: who the message is from, when, how long, and how far it has been
 * heard. Its id is the message's id.
 */
public class MessageListItem extends ListItemModel {
    private final Message message;
    private boolean showDuration;
    private int durationSecs;
    private long elapsedMs = 0;
    private boolean urgent;
    private boolean unheard;

    public MessageListItem(Message message, int index) {
        // The label comes from a static method because the superclass constructor needs it before
        // this object's fields are set.
        super(ListItemType.TYPE_NORMAL, message.getId(), index,
                labelOf(message, message.getFlags().isUrgent()), "", null, true, false, message);
        this.message = message;
        this.showDuration = message.hasDuration();
        this.durationSecs = message.getDurationInSecs();
        this.urgent = message.getFlags().isUrgent();
        this.unheard = message.getFlags().isNew();
        // The value depends on the fields set just above, so it is filled in after them.
        setLabelValue(valueOf());
    }

    private static String labelOf(Message m, boolean urgent) {
        if (m instanceof ShowPreviousOrNextIndicatorMessage) {
            return ((ShowPreviousOrNextIndicatorMessage) m).isPrevious() ? "<<" : ">>";
        }
        if (MessageType.isShowGoToTUIReceiptsIndicator(m.getType())) {
            return "...";
        }
        String from = m.getSender() != null ? m.getSender().getDisplayName() : m.getCallerNumber();
        return (urgent ? "! " : "") + from;
    }

    private String valueOf() {
        // Rows whose type is neither a message nor a receipt show an empty value.
        if (!MessageType.isMessage(message.getType()) && !MessageType.isReceipt(message.getType())) {
            return "";
        }
        StringBuffer b = new StringBuffer();
        // A timestamp of 0 or less is left out, and the pattern uses the default time zone.
        if (message.getTimestamp() > 0) {
            b.append(new SimpleDateFormat("MM/dd HH:mm").format(new Date(message.getTimestamp())));
        }
        if (showDuration) {
            long elapsed = elapsedMs / 1000;
            b.append(b.length() == 0 ? "" : " ");
            // Example: 75000 ms heard of a 200 s message gives "1:15/3:20", while under one second
            // heard shows only "3:20".
            if (elapsed > 0) {
                b.append(format(elapsed)).append('/');
            }
            b.append(format(durationSecs));
        }
        return b.toString();
    }

    private static String format(long secs) {
        // Seconds are zero-padded and minutes are not: 65 gives "1:05" and 600 gives "10:00".
        return (secs / 60) + ":" + (secs % 60 < 10 ? "0" : "") + (secs % 60);
    }

    /** Shows the message as urgent or not. */
    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
        setLabel(labelOf(message, urgent));
    }

    /** Shows the message as new (not heard) or heard. */
    public void setNew(boolean unheard) {
        this.unheard = unheard;
        // itemState is 1 while unheard and 0 once heard, and the label is left as it is.
        itemState = unheard ? 1 : 0;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public boolean isNew() {
        return unheard;
    }

    public Message getMessage() {
        return message;
    }

    /** The length shown, in seconds. */
    public int getDuration() {
        return durationSecs;
    }

    public void setDuration(boolean show, int secs) {
        showDuration = show;
        // The value is rebuilt at once, so the row shows the new length.
        durationSecs = secs;
        setLabelValue(valueOf());
    }

    public long getElapsedDurationMs() {
        return elapsedMs;
    }

    public void setElapsedDurationMs(long ms) {
        // Negative times are stored as 0.
        elapsedMs = Math.max(0, ms);
        setLabelValue(valueOf());
    }
}
