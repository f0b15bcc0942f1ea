/*
 * Opens files for character reading. Names given as strings pass through FileSystem.getActualPath
 * to get a host path before the byte stream opens, while File objects are used exactly as given.
 */
package cip.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 *
 * extension of InputStreamReader that resolves virtual filesystem paths.
 *
 */

public class FileReader extends InputStreamReader {

   /**
    * constructs a FileReader for the specified full filename.
    * @param filename name of file to read
    */
   public FileReader(String filename) throws FileNotFoundException {
      // The name is resolved before opening, so a missing host file shows up as
      // FileNotFoundException from the stream, and the platform default charset decodes the text.
      super(new FileInputStream(FileSystem.getActualPath(filename)));
   }

   /**
    * constructs a FileReader from a (host dependent) File object.
    * @param file file to read
    */
   public FileReader(File file) throws FileNotFoundException {
      // No path resolution here, since a File already names a host path.
      super(new FileInputStream(file));
   }

   /**
    * constructs a FileReader for the specified full filename.
    * @param filename name of file to read
    * @param encoding text format encoding
    */
   public FileReader(String filename, String encoding)
      throws FileNotFoundException,
   UnsupportedEncodingException {
      // Resolves the path like the one-argument form, then decodes with the named charset instead
      // of the default.
      super(new FileInputStream(FileSystem.getActualPath(filename)), encoding);
   }
}
