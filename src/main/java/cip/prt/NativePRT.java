/*
 * JNI bindings for the two upload calls, bound to the "NativePRT" library when the class loads.
 */
package cip.prt;

/**
 * Upload of the report archive by the native HTTP library. Both calls take a flat array: the URL
 * first, then name/value pairs of the form fields, the file field ("prt_file", path) last. They
 * block until the server answered and return its result code and answer text.
 */
final class NativePRT {
    private NativePRT() { }

    /** POSTs the archive as multipart form data to a customer (off-premises) URL. */
    static native PRTHttpResults sendFileWithParams(String[] params);

    /** POSTs the archive to the call manager's upload URL. */
    static native PRTHttpResults uploadFileWithCucm(String[] params);

    static {
        try {
            // A load failure is only printed and the class still loads; each native method then
            // throws UnsatisfiedLinkError when it is called.
            System.loadLibrary("NativePRT");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
