package cip.cfg;

import cip.logger.Level;
import cip.sec.ISecurity;
import cip.sys.SystemManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * This is a file handler for reading and writing xml config files. There needs
 * to be way to read/write config files and also to extract xml data from those
 * config files. This class is in charge of that functionality.
 */
public class ConfigFileHandler {

    /**
     * Reads the whole file as UTF-8. Returns null if the file is missing, the encoding is
     * unsupported, or a read or close fails. An empty file gives "", not null, and callers treat
     * only null as unreadable.
     */
    String ReadFile(String sFileName) {
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(sFileName), "UTF-8"));
        } catch (FileNotFoundException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        int ch = 0;
        // This is only the chunk size; any size works because each pass appends just the ch
        // characters actually read.
        char cbuf[] = new char[4094];

        try {
            while ((ch = reader.read(cbuf)) != -1) {
                buffer.append(String.valueOf(cbuf, 0, ch));
            }
        } catch (IOException e) {
            // Close is still attempted after a read failure, and null is returned whether or not
            // the close succeeds.
            try {
                reader.close();
            } catch (IOException ignored) {
                return null;
            }
            return null;
        }

        try {
            reader.close();
        } catch (IOException e) {
            return null;
        }

        return buffer.toString();
    } // end ReadFile()

    /**
     * Creates or truncates the file and returns the character count of the text, not the byte
     * count. Returns 0 on an open or close failure, and also when the text is null or empty, so 0
     * alone does not mean failure. Null text leaves an empty file.
     */
    int WriteFile(String sFileName, String sTextToWrite) {
        BufferedWriter writer = null;

        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sFileName), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            return 0;
        } catch (IOException e) {
            return 0;
        }
        try {
            if (sTextToWrite != null) writer.write(sTextToWrite);
        } catch (IOException e) {
            // Doesn't matter. The close should throw an exception. The
            // important thing here is to fail fast.
        }
        try {
            writer.close();
        } catch (IOException e) {
            return 0;
        }
        return (sTextToWrite != null) ? sTextToWrite.length() : 0;
    }

    /**
     * This function allows for extracting an XML data block from a string read from the file.
     */
    String ExtractXMLBlock(String sourceData, String sTag) {

        // Removes the first element, from its start tag through the first end tag, and returns the
        // rest. For example, tag x on "a<x>1</x>b" gives "ab". Returns null if there is no start
        // tag and the text unchanged if there is no end tag. Only a bare "<tag>" without
        // attributes matches.
        String stag = "<" + sTag + ">";
        String etag = "</" + sTag + ">";
        StringBuffer buffer = new StringBuffer();
        buffer.append(sourceData);

        int startPos = buffer.indexOf(stag);
        if (startPos < 0) {
            return null;
        }
        int endPos = buffer.indexOf(etag);
        if (endPos == -1) {
            return buffer.toString();
        }

        buffer.delete(startPos, endPos + etag.length());

        return buffer.toString();
    }

    /**
     * Repeats the removal until no start tag remains. If an end tag is missing, the text is
     * returned as it stands at that point.
     */
    String ExtractXMLBlocks(String sourceData, String sTag) {

        String stag = "<" + sTag + ">";
        String etag = "</" + sTag + ">";
        StringBuffer buffer = new StringBuffer();
        buffer.append(sourceData);

        int startPos = buffer.indexOf(stag);
        if (startPos < 0) {
            return null;
        }
        while (startPos >= 0) {
            int endPos = buffer.indexOf(etag);
            if (endPos == -1) {
                return buffer.toString();
            }

            buffer.delete(startPos, endPos + etag.length());
            startPos = buffer.indexOf(stag);
        }

        return buffer.toString();
    }

    /**
     * Allows for deleting a file from the operating system.
     */
    public void DeleteFile(String filename) {

        try {
            File inFile = new File(filename);
            // The result of delete is ignored. WriteFile truncates the file anyway, so the rewrite
            // does not depend on the delete succeeding.
            if (inFile.delete()) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Allows for extracting an XML data block from a file in the file system.
     */
    public void RemoveXmlTagFromFile(String sourcePath, String stag) {
        info("Enter RemoveXmlTagFromFile() to remove " + stag);
        String sourceData = ReadFile(sourcePath);
        if (sourceData == null) {
            info("Could not read source file: " + sourcePath);
            return;
        }
        sourceData = ExtractXMLBlock(sourceData, stag);
        if (sourceData == null) {
            info("No tag " + stag + "in " + sourcePath);
            return;
        }
        // Between the delete and the write the file is absent. If the write cannot open the file,
        // the original content is not restored.
        DeleteFile(sourcePath);
        WriteFile(sourcePath, sourceData);
    }

    /**
     * Allows for extracting an XML data block from a file in the file system.
     */
    public void RemoveXmlTagsFromFile(String sourcePath, String stag) {
        String sourceData = ReadFile(sourcePath);
        if (sourceData == null) {
            info("Could not read source file: " + sourcePath);
            return;
        }
        sourceData = ExtractXMLBlocks(sourceData, stag);
        if (sourceData == null) {
            info("No tag " + stag + "in " + sourcePath);
            return;
        }
        DeleteFile(sourcePath);
        WriteFile(sourcePath, sourceData);
    }

    /**
     * Very simple file copy.
     */
    public void CopyFile(String sourcePath, String destPath) {

        // If the read fails, WriteFile receives null and still creates an empty destination file.
        WriteFile(destPath, ReadFile(sourcePath));
    }

    /**
     * Very simple file move.
     */
    public void MoveFile(String sourcePath, String destPath) {
        // Null or empty paths make this a no-op, so no copy or delete happens.
        if (sourcePath == null || "".equals(sourcePath)) {
            return;
        }
        if (destPath == null || "".equals(destPath)) {
            return;
        }

        // The source is deleted only after it was read and the destination was written in full.
        String data = ReadFile(sourcePath);
        if (data == null || WriteFile(destPath, data) != data.length() || !new File(destPath).isFile()) {
            info("Could not move " + sourcePath + " to " + destPath);
            return;
        }

        File fileToDelete = new File(sourcePath);
        if (fileToDelete.exists()) {
            fileToDelete.delete();
        }
    }

    /**
     * This function allows for encrypting an string data portion of an XML data.
     * 
     * @param sourceValue - The source xml data to replace.
     * @param sTag - The xml tag to replace in the data.
     * @param isPassword - True to hash the value as a password before encrypting it.
     * @return The modified xml data.
     */
    private String EncryptStringData(String sourceValue, String sTag, boolean isPassword) {

        // Encrypts the content of every occurrence in turn. Returns null if the tag is absent.
        // Processing stops at the first occurrence that has no end tag or empty content, and any
        // later occurrences stay plain.
        String stag = "<" + sTag + ">";
        String etag = "</" + sTag + ">";
        StringBuffer buffer = new StringBuffer();
        buffer.append(sourceValue);

        int startPos = buffer.indexOf(stag);
        if (startPos < 0) {
            return null;
        }

        while (startPos >= 0) {
            int actualStart = startPos + stag.length();
            int endPos = buffer.indexOf(etag, actualStart);
            if (endPos == -1) {
                return buffer.toString();
            }

            String content = buffer.substring(actualStart, endPos);
            if (content.length() == 0) {
                return buffer.toString();
            }
            // The security service is looked up again for each occurrence.
            ISecurity impl = (ISecurity) SystemManager.getService(ISecurity.class).getInterface(ISecurity.class);
            String encrypted = content;
            if (isPassword) {
                // For passwords, the hash is what gets encrypted, so the plain value is never
                // stored.
                encrypted = impl.deriveHashPassword(content);
            }
            encrypted = impl.encryptData(encrypted);
            debug("Encrypt " + sTag);
            buffer.replace(actualStart, endPos, encrypted);

            // Searching from inside the replaced content skips the start tag just handled and
            // finds the next one.
            startPos = buffer.indexOf(stag, actualStart);

        }

        return buffer.toString();
    }

    /**
     * @param file - Path of the XML file.
     * @param tag - Name of the XML tag.
     * @param isPassword - True if it is a password, false if not.
     */
    public void EncryptXmlTagFromFile(String file, String tag, boolean isPassword) {
        String sourceData = ReadFile(file);
        if (sourceData == null) {
            info("Could not read source file: " + file);
            return;
        }
        // Null means the tag was not found, so the file is left untouched.
        sourceData = EncryptStringData(sourceData, tag, isPassword);
        if (sourceData == null) {
            debug("No tag " + tag + " in " + file);
            return;
        }
        DeleteFile(file);
        WriteFile(file, sourceData);
    }

    /**
     * This function will return the value of the given tag in the xml file.
     */
    public String GetXmlTagValue(String file, String tag) {
        // Returns the content of the first occurrence, and "" when the file is unreadable, the tag
        // is absent, or there is no end tag.
        String value = "";
        String sourceData = ReadFile(file);
        if (sourceData == null) {
            info("Could not read source file: " + file);
            return value;
        }

        String stag = "<" + tag + ">";
        String etag = "</" + tag + ">";
        StringBuffer buffer = new StringBuffer();
        buffer.append(sourceData);

        int startPos = buffer.indexOf(stag);
        if (startPos < 0) {
            return value;
        }

        int actualStart = startPos + stag.length();
        int endPos = buffer.indexOf(etag);
        if (endPos == -1) {
            return value;
        }
        value = buffer.substring(actualStart, endPos);
        return value;
    }

    /**
     * This function allows to replace xml string tags in a file in the file system.
     */
    public void ReplaceXmlTagFromFile(String sPath, String sTag, String sToReplace) {

        // Replaces only the content of the first occurrence: "<a>old</a>" with "new" becomes
        // "<a>new</a>". The file is not rewritten when the tag is absent or sToReplace is null.
        String sourceData = ReadFile(sPath);// get source file
        if (sourceData == null) {
            info("Could not read source file: " + sPath);
            return;
        }
        else if (sToReplace == null) {
            info("No source data");
            return;
        }
        // create open and close tags
        String stag = "<" + sTag + ">";
        String etag = "</" + sTag + ">";
        StringBuffer buffer = new StringBuffer();
        buffer.append(sourceData);

        // read the source file and find the xml data
        int startPos = buffer.indexOf(stag);
        if (startPos < 0) {
            return;
        }
        int endPos = buffer.indexOf(etag);
        if (endPos == -1) {
            return;
        }
        // replace the new tag in the source data
        buffer.replace(startPos + stag.length(), endPos, sToReplace);

        DeleteFile(sPath);
        WriteFile(sPath, buffer.toString());
    }

    /**
     * Messages are built by the caller even when the level is off; only the trace call is skipped.
     * The method name is always "?".
     */
    private void debug(String msg) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", msg);
        }
    }

    private void info(String msg) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", msg);
        }
    }

}
