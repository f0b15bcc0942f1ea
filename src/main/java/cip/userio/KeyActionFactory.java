/*
 * Maps native action numbers to the shared KeyAction constants and returns null for anything else.
 */
package cip.userio;

/**
 * Turns the native key action values into KeyActions.
 */
public final class KeyActionFactory {

    private KeyActionFactory() {
    }

    /**
     * @param action the native value: 2 down, 1 up, 3 repeat, 4 release
     * @return the KeyAction, or null for an unknown value
     */
    public static KeyAction getKeyAction(int action) {
        switch (action) {
            case 2:
                return KeyAction.DOWN;
            case 1:
                return KeyAction.UP;
            case 3:
                return KeyAction.REPEAT;
            case 4:
                return KeyAction.RELEASE;
            default:
                // processNativeEvents drops events whose action turns out null.
                return null;
        }
    }
}
