/*
 * Holds a line's message-waiting state as a MessageFeature, with a Boolean property value that
 * mirrors the waiting flag. getInstance creates the property once under the class lock and returns
 * the registered one after that. setMessages changes the feature, the value, the listeners and the
 * stored copy only on a real change. readAttributes restores the feature without notifying anyone.
 */
package cip.callagent;

import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The message waiting state of line N (0: the device),
 * "device.callagent.messages.N", held as a MessageFeature.
 */
public final class MessageProperty extends Property
{
    public static final String PROPERTY_PREFIX = "device.callagent.messages.";

    private final MessageFeature messageFeature;

    public MessageProperty(int instance)
    {
        // The value starts as FALSE, matching the inactive state the new MessageFeature starts in.
        super(Boolean.FALSE);
        messageFeature = new MessageFeature(instance);
    }

    public static String createPropertyName(int instance)
    {
        return PROPERTY_PREFIX + instance;
    }

    public static synchronized MessageProperty getInstance(int instance)
    {
        PropertyManagerServices pm = SystemManager.getPropertyManager();
        String name = createPropertyName(instance);
        if (!pm.propertyExists(name)) {
            pm.addProperty(new MessageProperty(instance), name, false);
        }
        return (MessageProperty) pm.getProperty(name);
    }

    public MessageFeature getMessageFeature()
    {
        return messageFeature;
    }

    public int getMessageCount()
    {
        return messageFeature.getMessageCount();
    }

    public boolean isMessageWaiting()
    {
        // Waiting is true only while the feature's state id is STATE_ACTIVE's id.
        return messageFeature.getState() == MessageFeature.STATE_ACTIVE.getId();
    }

    /**
     * Sets the state and tells the listeners when it changed.
     */
    void setMessages(boolean waiting, int count)
    {
        // E.g. (true, 3) while already waiting with 3 does nothing and commits nothing; (true, 4),
        // or (false, 3), updates the feature, the value and the listeners.
        if (waiting != isMessageWaiting() || count != getMessageCount()) {
            messageFeature.setMessages(waiting, count);
            setPersistentValue(Boolean.valueOf(waiting));
            setPropertyChanged();
            commit();
        }
    }

    /**
     * @return the state as the user reads it: the number of new messages,
     *   or 0 when none wait
     */
    public String toLocalizedString()
    {
        // E.g. waiting with 5 gives "5"; not waiting but with a stored count of 2 still gives "0".
        return isMessageWaiting() ? String.valueOf(getMessageCount()) : "0";
    }

    public void readAttributes(DataInput in) throws IOException
    {
        // The flag is read before the count, the order writeAttributes writes them.
        boolean waiting = in.readBoolean();
        messageFeature.setMessages(waiting, in.readInt());
    }

    public void writeAttributes(DataOutput out) throws IOException
    {
        out.writeBoolean(isMessageWaiting());
        out.writeInt(getMessageCount());
    }
}
