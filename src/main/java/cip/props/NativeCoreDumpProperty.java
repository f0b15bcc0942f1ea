/*
 * Fetches the core dump file names from native code on each update and writes them as XML under
 * the CoreDumps tag.
 */
package cip.props;

/**
 * Native view of the core dumps: their file names, one a line.
 */
public class NativeCoreDumpProperty extends NativeInfoProperty {

    public NativeCoreDumpProperty() {
    }

    String[] fetch() {
        return getCoreDumps();
    }

    String getTagName() {
        return "CoreDumps";
    }

    private static native String[] getCoreDumps();
}
