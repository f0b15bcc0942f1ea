/*
 * Tracks whether messages wait on a line, as a feature named "MWI" whose state flips between the
 * ids of STATE_ACTIVE and STATE_INACTIVE when setMessages is called. Invoking it dials voicemail
 * through the CallAgent on lineNumber, which starts as the instance but can be pointed at another
 * line. copy carries the message count and that line into a fresh feature.
 */
package cip.callagent;

import cip.app.Feature;
import cip.app.State;

/**
 * The message waiting state of a line (instance 0: the device). Its state
 * is STATE_ACTIVE's id while messages wait, else STATE_INACTIVE's.
 */
public class MessageFeature extends Feature
{
    public static final MessageState STATE_INACTIVE = new MessageState("INACTIVE");
    public static final MessageState STATE_ACTIVE = new MessageState("ACTIVE");

    public static final class MessageState extends State
    {
        /**
         * The constructor is private, so the two constants are the only message states, and
         * callers compare their ids.
         */
        private MessageState(String name)
        {
            super(name);
        }
    }

    private final int instance;
    private int messageCount;
    /** The line voicemail is called on when the feature is invoked. */
    private int lineNumber;

    public MessageFeature(int instance)
    {
        // The feature starts enabled and inactive, with the boxed instance as its data.
        super("MWI", true, STATE_INACTIVE.getId(), new Integer(instance));
        this.instance = instance;
        this.lineNumber = instance;
    }

    /**
     * Calls voicemail on the feature's line.
     */
    protected void onInvoke(int reason)
    {
        // Without a call agent, invoking the feature does nothing.
        CallAgent agent = CallAgent.getInstance();
        if (agent != null) {
            agent.dialVoicemail(lineNumber);
        }
    }

    public int getLineNumber() { return lineNumber; }
    public void setLineNumber(int lineNumber) { this.lineNumber = lineNumber; }

    public Feature copy()
    {
        MessageFeature f = new MessageFeature(instance);
        f.messageCount = messageCount;
        f.lineNumber = lineNumber;
        // copy(f) is given the new feature after its own fields are set, so the copy keeps this
        // one's count and voicemail line.
        return copy(f);
    }

    public int getInstance() { return instance; }
    public int getMessageCount() { return messageCount; }

    void setMessages(boolean waiting, int count)
    {
        // The state and the count are set independently: a count is kept even when waiting is
        // false.
        setState(waiting ? STATE_ACTIVE.getId() : STATE_INACTIVE.getId());
        messageCount = count;
    }
}
