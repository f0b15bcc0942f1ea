package cip.srvc;

import cip.http.HttpClientResponse;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.logger.Level;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image fetched from a URL for an XSI screen. The response body is accepted only when it is a
 * PNG; it is then kept in a file of its own until deleteImageFile().
 */
public class FileGraphicItem {
    private static final byte[] PNG_SIGNATURE = {
        (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'
    };

    private String imageFile = null;

    public FileGraphicItem() {
    }

    /**
     * Takes the body of a 200 response when it is a PNG. Returns false for any other answer,
     * and the body file is deleted.
     */
    public boolean processPngFile(HttpClientResponse response) {
        // Dropped first, so after any failed call getValidImageFile returns "" rather than an
        // older image.
        deleteImageFile();
        if (response == null || response.getResultType() != 200 || !response.haveResponse()) {
            return false;
        }
        String body = FileSystem.getActualPath(response.getResponseFileName());
        if (!isPng(body)) {
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.traceInterface.info(getClass().getName(), "processPngFile",
                        "not a png: " + response.getUrl());
            }
            FileUtil.deleteFile(body);
            return false;
        }
        // The .png suffix is added to a fresh scratch name; the body is then renamed, or copied
        // and deleted where renaming fails, for instance across file systems.
        String target = FileSystem.getActualPath(FileUtil.createScratchFileName("XSIIMG")) + ".png";
        File from = new File(body);
        File to = new File(target);
        if (!from.renameTo(to)) {
            try {
                java.nio.file.Files.copy(from.toPath(), to.toPath(),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                from.delete();
            } catch (IOException e) {
                return false;
            }
        }
        imageFile = to.getAbsolutePath();
        return true;
    }

    private static boolean isPng(String fileName) {
        InputStream in = null;
        try {
            in = new FileInputStream(fileName);
            byte[] head = new byte[PNG_SIGNATURE.length];
            int n = in.read(head);
            // A body shorter than the signature, or a read that returns fewer bytes, counts as not
            // a PNG.
            if (n != head.length) {
                return false;
            }
            for (int i = 0; i < head.length; i++) {
                if (head[i] != PNG_SIGNATURE[i]) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    /**
     * The image as the GUI loads it ("file://..."), or "" when there is none.
     */
    public String getValidImageFile() {
        return imageFile == null ? "" : "file://" + imageFile;
    }

    public void deleteImageFile() {
        if (imageFile != null) {
            new File(imageFile).delete();
            imageFile = null;
        }
    }
}
