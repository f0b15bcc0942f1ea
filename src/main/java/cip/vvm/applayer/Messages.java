/*
 * Keeps messages in insertion order in a Vector and drops null ones on add. The copy constructor
 * shares the Message objects but not the list, so adding to the copy leaves the source unchanged.
 * equals and hashCode follow the Vector, which compares messages in order with Message.equals.
 */
package cip.vvm.applayer;

import java.util.Vector;

/**
 * An ordered list of messages, e.g. a page of the mailbox or the messages a command acts on.
 */
public class Messages {
    private final Vector list = new Vector();

    public Messages() {
    }

    public Messages(Messages other) {
        if (other != null) {
            list.addAll(other.list);
        }
    }

    public static Messages valueOf(Message message) {
        Messages m = new Messages();
        m.add(message);
        return m;
    }

    public void add(Message message) {
        if (message != null) {
            list.addElement(message);
        }
    }

    public int size() {
        return list.size();
    }

    public Message get(int i) {
        // An index outside 0 to size()-1 makes the Vector throw.
        return (Message) list.elementAt(i);
    }

    public boolean equals(Object o) {
        return (o instanceof Messages) && ((Messages) o).list.equals(list);
    }

    public int hashCode() {
        return list.hashCode();
    }

    public String toString() {
        StringBuffer b = new StringBuffer("Messages[");
        for (int i = 0; i < list.size(); i++) {
            // Lists only the ids, for example Messages[a1, b2]; an empty list gives Messages[].
            b.append(i == 0 ? "" : ", ").append(get(i).getId());
        }
        return b.append(']').toString();
    }
}
