package cip.io;

import cip.logger.Level;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 *
 * extension of OutputStreamWriter that resolves virtual filesystem paths.
 *
 */

public class FileWriter extends OutputStreamWriter {

   /**
    * constructs a FileWriter with the specified full filename.
    * @param filename name of file to create
    */
   public FileWriter(String filename) throws FileNotFoundException {
      // Virtual prefixes such as "ram/" are resolved to real paths. The File constructors below
      // use the file exactly as given.
      super(new FileOutputStream(FileSystem.getActualPath(filename)));
   }

   /**
    * constructs a FileWriter with the specified full filename.
    * @param filename name of file to create
    * @param append indicates whether file is to be (re)created or appended
    *               to. data will be appended to the end of the file
    *               if append=true
    */
   public FileWriter(String filename, boolean append) throws FileNotFoundException {
      // With append true, writes go to the end of an existing file. With false, the file is
      // truncated.
      super(new FileOutputStream(FileSystem.getActualPath(filename), append));
   }

   /**
    * constructs a FileWriter from a (host dependent) File object.
    * @param file file to create
    */
   public FileWriter(File file) throws FileNotFoundException {
      super(new FileOutputStream(file));
   }

   /**
    * constructs a FileWriter with the specified full filename.
    * @param filename name of file to create
    * @param encoding text format encoding
    */
   public FileWriter(String filename, String encoding)
      throws FileNotFoundException,
   UnsupportedEncodingException {
      super(new FileOutputStream(FileSystem.getActualPath(filename)),
            encoding);
   }

   /**
    * constructs a FileWriter with the specified full filename.
    * @param filename name of file to create
    * @param append indicates whether file is to be (re)created or appended
    *               to. data will be appended to the end of the file
    *               if append=true
    * @param encoding text format encoding
    */
   public FileWriter(String filename, boolean append, String encoding)
      throws FileNotFoundException,
   UnsupportedEncodingException {
      super(new FileOutputStream(FileSystem.getActualPath(filename),
                                 append),
            encoding);
   }

   /**
    * constructs a FileWriter from a (host dependent) File object.
    * @param file file to create
    * @param encoding text format encoding
    */
   public FileWriter(File file, String encoding)
      throws FileNotFoundException,
   UnsupportedEncodingException {
      super(new FileOutputStream(file),
            encoding);
   }


   /**
    * prints a string followed by a newline char.
    * @param str string to write to file
    */
   public void println(String str) {
      // "\n" is always written, whatever the platform's line separator is.
      print(str + "\n");
   }

   /**
    * print a string to the file.
    * @param str string to write to file
    */
   public void print(String str) {
      try {
         // Write errors are only logged at DEBUG, so callers cannot detect a failed write. Output
         // stays in the writer's buffer until flush() or close().
         super.write(str);
      }
      catch (IOException e) {
         if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.printStackTrace(e);
         }
      }
   }

   /**
    * print a character to the file.
    * @param b character to write to file
    */
   public void print(int b) {
      try {
         // This writes a single character from the low 16 bits of b.
         super.write(b);
      }
      catch (IOException e) {
         if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.printStackTrace(e);
         }
      }
   }

}
