package cip.io;

import cip.logger.Level;
import cip.props.PropertyException;
import cip.props.StringProperty;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Random;

/**
 * FileUtil provides a set of file manipulation
 * methods.
 */
public final class FileUtil
{

  /*------------------------ CONSTANTS ------------------------*/

  /**
   * file blocksize
   */
  private final static int     FILE_BLOCK_SIZE   = 1000;

  /**
   * name generator ordinal
   */
  private static int           ordinal           = 0;

  /**
   * name generator random component
   */
  private static final Random  randomGenerator   =
                                                 new Random(System.currentTimeMillis());

  /**
   * File prefix
   */
  public static final String   CREATED_FLASH_FILENAME_PREFIX = "F";

  /*------------------------ CONSTRUCTOR ----------------------*/

  /**
   * prevent construction
   */
  private FileUtil()
  {
    // empty block
  }

  /*------------------------ STATIC METHODS ------------------------*/

  /**
   * return the file contents as a string.
   * @param filename file name
   * @param addNewlines add new lines to the text if true
   * @return string instance containing the file's contents
   */
  public static String getContents(String filename, boolean addNewlines)
  {
    // Lines are read with the platform default charset, and their terminators are dropped. "\n" is
    // appended only when addNewlines is true. On error the message goes to stderr and the text
    // read so far is returned.
    StringBuffer buf = new StringBuffer("");
    try {
      FileInputStream in = new FileInputStream(filename);
      DataInputStream uin = new DataInputStream(in);
      BufferedReader r = new BufferedReader(new InputStreamReader(uin));
      String line = null;
      while ( (line = r.readLine()) != null) {
        buf.append(line);
        if (addNewlines) {
          buf.append("\n");
        }
      }
      r.close();
      uin.close();
      in.close();
    }
    catch (Exception e) {
      System.err.println(e.toString());
    }
    return buf.toString();
  }

  /**
   * copy a source file to a new destination file.
   * @param source   source filename
   * @param target   destination filename
   * @throws FileNotFoundException when the file cannot be found to be read from
   */
  public static void fileCopy(String source, String target)
                  throws FileNotFoundException
  {
    // The source is opened first, so a missing source throws FileNotFoundException before the
    // target is created or truncated.
    FileInputStream  sourcefile = new FileInputStream(FileSystem.getActualPath(source));
    FileOutputStream targetfile = new FileOutputStream(FileSystem.getActualPath(target));

    byte[] bytes = new byte[FILE_BLOCK_SIZE];
    try
    {
      // Each pass writes only the l bytes actually read, at most 1000 at a time.
      for (int l = -1; ((l = sourcefile.read(bytes)) != -1);  )
      {
        targetfile.write(bytes, 0, l);
      }
      // sync() forces the copied data to the device before the stream is closed.
      targetfile.getFD().sync();
    }
    catch (IOException ex )
    {
      // Read and write errors are printed and rethrown, so the caller can tell a partial copy from
      // a complete one.
      ex.printStackTrace();
      FileNotFoundException fnf = new FileNotFoundException(ex.getMessage());
      fnf.initCause(ex);
      throw fnf;
    }
    finally
    {
      try{ if( null != sourcefile ){ sourcefile.close(); } }catch( Throwable e ){}
      try{ if( null != targetfile ){ targetfile.close(); } }catch( Throwable e ){}
    }
  }


  /**
   * copy a source file to a new destination file as UTF-8 text.
   * @param source   source filename
   * @param target   destination filename
   * @throws FileNotFoundException when the file cannot be found to be read from
   */
  public static void fileCopyEx( String source, String target ) throws FileNotFoundException
  {
    BufferedReader  fileReader = null;
    BufferedWriter  filewriter = null;

    try
    {
      // A missing source raises FileNotFoundException, which is an IOException. It is printed
      // below rather than thrown to the caller.
      fileReader = new BufferedReader( new InputStreamReader( new FileInputStream( 
        FileSystem.getActualPath(source) ), "UTF-8" ) );
      filewriter = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( 
        FileSystem.getActualPath(target) ), "UTF-8" ) );

      char[] bytes = new char[1024];

      for (int len = 0; ( ( len = fileReader.read(bytes) ) != -1 ); )
      {
        filewriter.write( bytes, 0, len );
        filewriter.flush();
      }
    }
    catch (IOException ex )
    {
      ex.printStackTrace();
    }
    finally
    {
      try{ if( null != fileReader ){ fileReader.close(); } }catch( Throwable e ){}
      try{ if( null != filewriter ){ filewriter.close(); } }catch( Throwable e ){}
    }
  }


  /**
   * move a file.
   * @param source source filename
   * @param target target filename
   * @throws FileNotFoundException when file cannot be found to be read from
   */
  public static void fileMove(String source, String target) throws FileNotFoundException {
     try {
        // The source is deleted only after fileCopy() returns. A FileNotFoundException from
        // fileCopy() skips the delete.
        File file = new File(FileSystem.getActualPath(source));
        fileCopy(source, target);
        file.delete();
     }
     catch (FileNotFoundException e) {
        // The original exception's stack trace is not kept, only its message.
        throw new FileNotFoundException(e.getMessage());
     }
  }

  /**
     * copy the contents of a filestream to a string.
     * Default charset utf-8
     * @param filepath file path to read in contents from
     * @param destination   buffer to copy file contents to
     * @throws FileNotFoundException when the file cannot be found to be read from
     */

  public static void fileCopy(String filepath, StringBuffer destination)
                              throws FileNotFoundException
  {
      fileCopy(filepath,destination,null);
  }

  /**
   * copy the contents of a filestream to a string.
   * if charset is null charset = ""
   * and then charset if empty set the UserLocal Value from property
   * If all fails then goto use default "utf-8"
   * @param filepath file path to read in contents from
   * @param destination   buffer to copy file contents to
   * @param charset
   * @throws FileNotFoundException when the file cannot be found to be read
   */
  public static void fileCopy(String filepath, StringBuffer destination,String charset)
      throws FileNotFoundException {

    // The charset is resolved in this order: the argument, then the user-locale property if the
    // argument is null or empty, then "utf-8" if the property fails.
    if( charset == null) charset = "";
    if ( charset.equals("") ) {
      try {
        charset =  ( (StringProperty) StringProperty.getProperty("device.settings.config.localization.userlocale.charset")).
                     getValue();
      }
      catch (PropertyException ex) {
        charset = "utf-8";
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                   TraceDefaults.traceInterface.printStackTrace(ex);
                }
      }
    }

    FileReader sourcefile = null;

    try {
      // An unsupported charset falls back to the one-argument reader. Its FileNotFoundException
      // propagates to the caller.
      sourcefile = new FileReader(filepath,charset);
    }
    catch (UnsupportedEncodingException ex) {
          if (TraceDefaults.checkLevel(Level.DEBUG)) {
              TraceDefaults.traceInterface.printStackTrace(ex);
         }
         sourcefile = new FileReader(filepath);
      }

    char[] buffer = new char[FILE_BLOCK_SIZE];

    // A read error silently ends the copy, and destination keeps whatever was appended so far.
    try {
      for (int l = -1;
           ( (l = sourcefile.read(buffer)) != -1); ) {
        destination.append(buffer, 0, l);
      }
    }
    catch (IOException ex) {
    }
    finally {
      try{ if( null != sourcefile ){ sourcefile.close(); } }catch( Throwable e ){}
    }
  }

  /**
    * copy the contents of a filestream to a string.
    * if charset is null charset = ""
    * and then charset if empty set the UserLocal Value from property
    * If all fails then goto use default "utf-8"
    * @param filepath file path to read in contents from
    * @param destination   buffer to copy file contents to
    * @param charset
    * @param maxLength- file bigger than this length will be truncated on the end
    * @throws FileNotFoundException when the file cannot be found to be read
    */
   public static void fileCopy(String filepath, StringBuffer destination,String charset,long maxLength)
       throws FileNotFoundException
   {
      if(charset == null)
      {
         charset = "";
      }
      if (charset.equals(""))
      {
         try
         {
            charset = ((StringProperty) StringProperty.getProperty("device.settings.config.localization.userlocale.charset")).getValue();
         }
         catch (PropertyException ex)
         {
            charset = "utf-8";
            if (TraceDefaults.checkLevel(Level.DEBUG))
            {
               TraceDefaults.traceInterface.printStackTrace(ex);
            }
         }
      }

      FileReader sourcefile = null;

      try
      {
         sourcefile = new FileReader(filepath, charset);
      }
      catch (UnsupportedEncodingException ex)
      {
         if (TraceDefaults.checkLevel(Level.DEBUG))
         {
            TraceDefaults.traceInterface.printStackTrace(ex);
         }
         sourcefile = new FileReader(filepath);
      }
      char[] buffer = new char[FILE_BLOCK_SIZE];

      try
      {
         // A maxLength of zero or less means no limit. lengthToTake subtracts the whole of
         // destination.length(), so any text already in the buffer counts against the limit. For
         // example, with an empty buffer, maxLength 2500 and 1000-char reads: the third read gives
         // currCount 3000, destination holds 2000, and 500 chars are taken.
         long currCount = 0L;
         for(int l = -1;((l = sourcefile.read(buffer)) != -1);)
         {
            //count the current loop read
            currCount += l;
            if((maxLength > 0)&&(currCount >= maxLength))
            {
               //we will over the file limit, so we truncate the file here
               int lengthToTake = (int)(maxLength - destination.length());
               if(lengthToTake > 0)
               {
                  //adding the upto the limit amount
                  destination.append(buffer, 0, lengthToTake);
               }
               break;
            }
            destination.append(buffer, 0, l);
         }
      }
      catch (IOException ex)
      {
      }
      finally
      {
         try
         {
            if(null != sourcefile)
            {
               sourcefile.close();
            }
         }
         catch(Throwable e)
         {
            //we are not using this
         }
      }
   }

   /**
    * create a unique temporary file name in the volatile cache
    * filesystem.
    *
    * @return temporary file name
    */
   public static String createScratchFileName()
   {
      // This only builds a name such as CACHE_FILESYSTEM + "TEMP" + suffix. No file is created.
      return createScratchFileName("TEMP");
   }

   /**
    * create a unique temporary file name in the volatile cache
    * filesystem.
    *
    * @param  prefix filename prefix identifier
    * @return        prefixed temporary file name in the cache filesystem
    */
   public static String createScratchFileName(String prefix)
   {
      StringBuffer buf = new StringBuffer(FileSystem.CACHE_FILESYSTEM);
      buf.append(prefix);
      buf.append(getSuffix());
      return(buf.toString());
   }

   /**
    * create a unique temporary file name in the flash
    * filesystem.
    *
    * @return temporary file name
    */
   public static String createFlashFileName()
   {
      return createFlashFileName(CREATED_FLASH_FILENAME_PREFIX);
   }

   /**
    * create a unique temporary file in ram filesystem.
    * @param  prefix filename prefix identifier
    * @return        prefixed temporary file name in the ram filesystem
    */
   public static String createRamFileName(String prefix)
   {
      StringBuffer buf = new StringBuffer(FileSystem.RAM_FILESYSTEM);
      buf.append(prefix);
      buf.append(getSuffix());
      return(buf.toString());
   }

   /**
    * create a unique temporary file name in the flash
    * filesystem.
    *
    * @param  prefix filename prefix identifier
    * @return        prefixed flash filename string
    */
   public static String createFlashFileName(String prefix)
   {
      // The name has no filesystem prefix, so getActualPath() treats it as relative and maps it
      // under the flash mount.
      StringBuffer buf = new StringBuffer("");
      buf.append(prefix);
      buf.append(getSuffix());
      return(buf.toString());
   }

   /**
    * create a unique temporary file name without a filesystem prefix.
    *
    * @return automatic temporary file name
    */
   public static String createRandomName()
   {
      return "TEMP" + getSuffix();
   }

   /**
    * delete the File specified by the filepath filename
    * @param filename
    */
   public static boolean deleteFile(final String filename)
   {
      if (filename == null) {
        return false;
      }
      return deleteFile(new File(FileSystem.getActualPath(filename)));
   }

   /**
    * delete the File specified by the File object parameter
    * @param file
    */
   public static boolean deleteFile(final File file)
   {
      // The method returns true for a null file or anything that is not a regular file, such as a
      // directory or a missing path. Nothing is deleted in that case.
      boolean status = true;
      if (null != file && file.isFile())
      {
        RandomAccessFile fileForWriting = null;
        try{
          // truncate the file before deleting it
          fileForWriting = new RandomAccessFile(file, "rw");
          fileForWriting.setLength(0);
        }catch (Exception ex ) {
          if (TraceDefaults.checkLevel(Level.ERROR)) {
            TraceDefaults.traceInterface.error("","","Error: "+ex.toString());
          }
        }finally{
          try{
            if(null != fileForWriting) fileForWriting.close();
          }catch (Exception ex){}
        }

        // Deletion is still attempted when truncation failed, since that failure was only logged.
        status = file.delete();
        if ( TraceDefaults.checkLevel(Level.NOTICE) )
        {
         if( status )
         {
           TraceDefaults.traceInterface.notice("","","Deletion of file Successful"+file.getAbsolutePath());
         }
         else
         {
           TraceDefaults.traceInterface.notice("","","Deletion of file UnSuccessful"+file.getAbsolutePath());
         }
        }
      }
      return status;
   }

   /**
    * Generates a MD5 using a File's content as input.
    * @param filePath   The file for which to generate the MD5.
    * @return The hex equivalent of the MD5 generated for the file.
    */
   public static String getMd5ByFile(String filePath) {
       File file = new File(filePath);
       FileInputStream in = null;
       byte[] dataBytes = new byte[1024];
       int nread = 0;
       try {
           in = new FileInputStream(file);
           // filePath is used as given and is not passed through FileSystem.getActualPath(). Any
           // failure returns null.
           MessageDigest md = MessageDigest.getInstance("MD5");
           while ((nread = in.read(dataBytes, 0, dataBytes.length)) != -1) {
               md.update(dataBytes, 0, nread);
           }
           BigInteger bi = new BigInteger(1, md.digest());
           // Zero-padded to the 32 hex digits of an MD5 string, also for a digest starting with 0x0f.
           return String.format("%032x", bi);
       } catch (Exception e) {
    	   TraceDefaults.traceInterface.printStackTrace(e);
           return null;
       } finally {
    	   if(null != in) {
    		   try {
				in.close();
			} catch (IOException e) {
				TraceDefaults.traceInterface.printStackTrace(e);
			}
    	   }
       }
   }

   /*----------------------- STATIC METHODS --------------------------------*/

   /**
    * get a unique file name suffix from the ordinal and a random number.
    */
   private static long getSuffix()
   {
      // The lock is on Random's Class object, so every caller of getSuffix() is serialized.
      synchronized (randomGenerator.getClass())
      {
        // The ordinal fills the high 32 bits and the random int is added, which may be negative.
        // For example, ordinal 1 with -1 gives 4294967295. The suffix always lands between
        // ordinal<<32 minus 2^31 and ordinal<<32 plus 2^31 - 1, so two different ordinals never
        // share a suffix.
        return (((long) ++ordinal) << 32) + randomGenerator.nextInt();
      }
   }

   /**
    * check if memory usage has triggered the given byte offset
    * @param offset memory usage offset
    * @return memory usage trigger is true
    */
   public static boolean memoryThresholdHit(int offset) {
      return Util.getMemoryThresholdTriggered(offset);
   }


   /**
    * delete the Files specified by the File objects, given by file array parameter
    * @param files file array
    */
   public static void deleteFiles(final File[] files)
   {
      // Unlike deleteFile(), the files are not truncated first. Each result is logged whenever a
      // trace interface exists, with no level check.
      if (files != null && files.length > 0)
      {
        boolean status = false;
        int size = files.length;
        for(int i = 0 ; i < size ; i++)
        {
          status = files[i].delete();
          if ( TraceDefaults.traceInterface != null )
          {
            TraceDefaults.traceInterface.notice(FileUtil.class.getName(), "deleteFiles", 
            (status?"succeed":"failed")+" to delete "+files[i].getAbsolutePath() );
          }
        }
      }
   }

}
