/*
 * Reads a manufacturing certificate from native code as one PEM string. The string is wrapped in a
 * one-element array, or the array is empty when native code returns null. The type chosen by
 * update(int) decides which certificate fetch asks for.
 */
package cip.props;

/**
 * Native view of a manufacturing certificate: update(1) reads the manufacturing CA, update(2) its
 * root CA; toString gives the PEM text.
 */
public class NativeMfgCertProperty extends NativeInfoProperty {

    private int type = 1;

    public NativeMfgCertProperty() {
    }

    public void update(int type) {
        // The type must be stored before update runs, because fetch reads it. A plain update()
        // without this call uses the last type, which starts at 1.
        this.type = type;
        update();
    }

    String[] fetch() {
        String pem = getMfgCert(type);
        return (pem == null) ? new String[0] : new String[] {pem};
    }

    String getTagName() {
        return "MfgCertificate";
    }

    /**
     * Removes the exported certificate files.
     */
    public static void clearMfgCerts() {
        clearMfgCertFiles();
    }

    private static native String getMfgCert(int type);

    private static native void clearMfgCertFiles();
}
