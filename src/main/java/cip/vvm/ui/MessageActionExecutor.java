package cip.vvm.ui;

import cip.vvm.applayer.Message;

/**
 * Carries out the action a key press of the voice menu keys stands for (see KeyPressHandler).
 */
public interface MessageActionExecutor {
    /**
     * @return true when the action was carried out
     */
    boolean executeAction(Message message, int action);
}
