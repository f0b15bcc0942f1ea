/*
 * A callback interface with one method that takes no arguments and returns nothing.
 */
package cip.vvm.ui;

/**
 * Something a screen asks to be done along with a delete (e.g. close itself).
 */
public interface Action {
    void runAction();
}
