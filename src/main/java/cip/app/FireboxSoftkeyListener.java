/*
 * Callback pair through which a FireboxSoftkey reports a change to its feature and each
 * invocation.
 */
package cip.app;

/**
 * Listener of a FireboxSoftkey: the softkey's feature changed or was invoked.
 */
public interface FireboxSoftkeyListener {

    void softkeyChanged(FireboxSoftkey softkey);

    void softkeyInvoked(FireboxSoftkey softkey);
}
