/*
 * A plain SLMenuFullDisplay subclass that only passes its name to the parent.
 */
package cip.vvm.ui;

import cip.comp.SLMenuFullDisplay;

/**
 * The page of the message list.
 */
public class MessageFullDisplay extends SLMenuFullDisplay {
    public MessageFullDisplay(String name) {
        super(name);
    }
}
