/*
 * Fetches the console log file names from native code on each update and writes them as XML under
 * the ConsoleLog tag.
 */
package cip.props;

/**
 * Native view of the console logs: their file names, one a line.
 */
public class NativeConsoleLogProperty extends NativeInfoProperty {

    public NativeConsoleLogProperty() {
    }

    String[] fetch() {
        return getConsoleLogs();
    }

    String getTagName() {
        return "ConsoleLog";
    }

    private static native String[] getConsoleLogs();
}
