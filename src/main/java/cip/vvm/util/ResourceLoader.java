/*
 * Opens a class-path resource or an HTTP URL and passes the stream and its length to an
 * InputStreamProcessor. The stream is always closed afterwards, even when processing throws.
 */
package cip.vvm.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a resource of the application or a file on a web server and hands it to a processor.
 */
public final class ResourceLoader {
    /**
     * Applies separately to connecting and to each read.
     */
    static final int TIMEOUT_MS = 15000;

    private ResourceLoader() { }

    /**
     * A resource on the class path, e.g. "/resources/xml/mapping.txt".
     * @throws IOException when there is no such resource
     */
    public static void getResourceFromClassloader(String path, InputStreamProcessor processor) throws IOException {
        // A leading slash makes the path absolute from the class-path root; without one, the path
        // is relative to this class's package.
        InputStream in = ResourceLoader.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("no resource " + path);
        }
        try {
            // The length is -1 because a class-path stream gives no size.
            processor.process(in, -1);
        } finally {
            in.close();
        }
    }

    /**
     * A file fetched with an HTTP GET.
     * @throws IOException when the server cannot be reached or does not answer 200
     */
    public static void downloadFromWeb(String url, InputStreamProcessor processor) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(TIMEOUT_MS);
        c.setReadTimeout(TIMEOUT_MS);
        try {
            // Any answer other than 200 becomes an IOException, and the processor is never called.
            int code = c.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = c.getInputStream();
            try {
                // This is -1 when the server sends no length header, which matches the processor's
                // contract.
                processor.process(in, c.getContentLengthLong());
            } finally {
                in.close();
            }
        } finally {
            c.disconnect();
        }
    }
}
