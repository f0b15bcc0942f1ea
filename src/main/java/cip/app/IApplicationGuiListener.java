/*
 * Callback telling a GUI listener that focus moved to another item on the page shown.
 */
package cip.app;

import cip.sys.Interface;

/**
 * Told when the item in focus on the shown page changes.
 */
public interface IApplicationGuiListener extends Interface {

    void inFocusItemChanged();
}
