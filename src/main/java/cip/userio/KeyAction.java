/*
 * Represents the four key actions as fixed instances, each with a native value and a display name.
 */
package cip.userio;

/**
 * What happened to a key: pressed (DOWN), released (UP), held (REPEAT) or
 * released after a long hold (RELEASE).
 */
public final class KeyAction {

    public static final KeyAction DOWN = new KeyAction(2, "DOWN");
    public static final KeyAction UP = new KeyAction(1, "UP");
    public static final KeyAction REPEAT = new KeyAction(3, "REPEAT");
    public static final KeyAction RELEASE = new KeyAction(4, "RELEASE");

    /** The action's native value (2 down, 1 up, 3 repeat, 4 release). */
    private final int value;
    private final String name;

    private KeyAction(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public boolean equals(Object other) {
        // The constructor is private, so the four constants are the only instances, and equals and
        // == give the same result; equality by value keeps hashCode consistent.
        return (other instanceof KeyAction) && ((KeyAction) other).value == value;
    }

    public int hashCode() {
        return value;
    }

    public String toString() {
        return name;
    }
}
