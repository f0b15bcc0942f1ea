/*
 * Gives Java one static native call into the Qt GUI; the class cannot be instantiated, and its
 * native library loads once, when the class first initializes.
 */
package cip.qt;

/**
 * Native access to the Qt GUI's debug commands. showCommand asks the GUI
 * about what it shows (e.g. selector 2, the expanded window) and returns its
 * answer as text.
 */
public final class JniNativeQtApi {

    private JniNativeQtApi() {
    }

    /**
     * @param selector which kind of show command
     * @param command the command text
     * @return the GUI's answer
     */
    public static native String showCommand(int selector, String command);

    static {
        // A load failure is only printed. The class still initializes, and showCommand then throws
        // UnsatisfiedLinkError when called.
        try {
            System.loadLibrary("NativeQtApi");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
