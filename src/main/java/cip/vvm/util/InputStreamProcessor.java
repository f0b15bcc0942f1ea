package cip.vvm.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a resource handed over by ResourceLoader.
 */
public interface InputStreamProcessor {
    /**
     * @param length the length of the stream, -1 when unknown
     */
    void process(InputStream stream, long length) throws IOException;
}
