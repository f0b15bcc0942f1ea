/*
 * Gives static access to settings held on the native side, by name. It has getters for string,
 * boolean and int values and setters for boolean and int values. Failures show up as separate
 * checked exceptions for reads and writes. The library is loaded when the class is initialized,
 * before any of these calls.
 */
package cip.props;

/**
 * The native property store: settings the native side owns, read and written by name.
 */
public final class NativePropertyManager {

    static {
        System.loadLibrary("NativePropertyManager");
    }

    /**
     * Thrown when a native property cannot be read.
     */
    public static class GetPropFailedException extends Exception {
        public GetPropFailedException(String message) {
            super(message);
        }
    }

    /**
     * Thrown when a native property cannot be written.
     */
    public static class SetPropFailedException extends Exception {
        public SetPropFailedException(String message) {
            super(message);
        }
    }

    /**
     * No instances are made; every member is static.
     */
    private NativePropertyManager() {
    }

    public static native String getStringProperty(String name) throws GetPropFailedException;

    public static native boolean getBooleanProperty(String name) throws GetPropFailedException;

    public static native int getIntProperty(String name) throws GetPropFailedException;

    public static native void setBooleanProperty(String name, boolean value)
        throws SetPropFailedException;

    public static native void setIntProperty(String name, int value)
        throws SetPropFailedException;
}
