/*
 * Names the int row kinds that Message.getType returns and gives one test per kind. Each test is a
 * plain equality check, so any other value fails all four tests. The class has no instances, only
 * these constants and static tests.
 */
package cip.vvm.applayer;

/**
 * The kinds of rows of the message list: voice messages, receipts, and the two indicator rows
 * (show the previous or next messages, go to the phone's voice menu for more receipts).
 */
public final class MessageType {
    public static final int MESSAGE = 1;
    public static final int RECEIPT = 2;
    public static final int SHOW_PREVIOUS_OR_NEXT_MESSAGES_INDICATOR = 3;
    public static final int SHOW_GO_TO_TUI_RECEIPTS_INDICATOR = 4;

    private MessageType() { }

    public static boolean isMessage(int type) {
        return type == MESSAGE;
    }

    public static boolean isReceipt(int type) {
        return type == RECEIPT;
    }

    public static boolean isShowPreviousOrNextMessagesIndicator(int type) {
        return type == SHOW_PREVIOUS_OR_NEXT_MESSAGES_INDICATOR;
    }

    public static boolean isShowGoToTUIReceiptsIndicator(int type) {
        return type == SHOW_GO_TO_TUI_RECEIPTS_INDICATOR;
    }
}
