/*
 * Writes class path resources out as real files: the cache and temp helpers build a device path
 * under a FileSystem root and call copyResourceToFile, which resolves that path, creates missing
 * parent directories and streams the bytes. Failures go to the trace at error level and come back
 * as false or null, not as an exception.
 */
package cip.util;

import cip.io.FileSystem;
import cip.logger.Level;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies resources of the program's class path into the device filesystems, for the code that
 * reads files by path.
 */
public final class JarFileUtil
{
  private static final JarFileUtil singleton = new JarFileUtil();

  private JarFileUtil()
  {
  }

  public static JarFileUtil getSingleton()
  {
    return singleton;
  }

  /**
   * Copies a resource into the cache filesystem under the given file name.
   *
   * @param fileName the file name in the cache filesystem
   * @param resource the class path resource, e.g. "/resources/xml/default_keyset.xml"
   * @return true if the file was written
   */
  public boolean generateCacheFileFromResource(String fileName, String resource)
  {
    return copyResourceToFile(FileSystem.CACHE_FILESYSTEM + fileName, resource);
  }

  /**
   * Copies a resource into the ram filesystem.
   *
   * @return the device path of the copy (to give to FileSystem.getActualPath), or null if the
   *         resource cannot be copied
   */
  public String generateTempFileFromResource(String resource)
  {
    // Keeps the text after the last slash, so "/resources/xml/default_keyset.xml" becomes
    // "default_keyset.xml" in the ram filesystem; a name with no slash is used whole.
    String name = resource.substring(resource.lastIndexOf('/') + 1);
    String path = FileSystem.RAM_FILESYSTEM + name;
    return copyResourceToFile(path, resource) ? path : null;
  }

  /**
   * Copies a resource to a device path (one FileSystem.getActualPath resolves).
   *
   * @return true if the file was written
   */
  public boolean copyResourceToFile(String devicePath, String resource)
  {
    InputStream in = JarFileUtil.class.getResourceAsStream(resource);
    // A missing resource returns before the try, so the finally block never sees a null input
    // stream.
    if (in == null)
    {
      trace("copyResourceToFile", "resource " + resource + " not found");
      return false;
    }
    OutputStream out = null;
    try
    {
      File file = new File(FileSystem.getActualPath(devicePath));
      File dir = file.getParentFile();
      // A bare file name has no parent, so there is no directory to create.
      if (dir != null)
      {
        dir.mkdirs();
      }
      out = new FileOutputStream(file);
      byte[] buf = new byte[8192];
      int n;
      // read returns -1 at the end of the stream, which ends the loop; each pass writes only the n
      // bytes actually read.
      while ((n = in.read(buf)) > 0)
      {
        out.write(buf, 0, n);
      }
      return true;
    }
    catch (IOException e)
    {
      trace("copyResourceToFile", resource + " to " + devicePath + ": " + e);
      return false;
    }
    finally
    {
      // Runs after both the success and the failure returns, so the input stream is closed either
      // way.
      try
      {
        in.close();
        if (out != null)
        {
          out.close();
        }
      }
      catch (IOException e)
      {
        // nothing more to do
      }
    }
  }

  private static void trace(String method, String message)
  {
    // The message is built and sent only when the trace level lets errors through.
    if (TraceDefaults.checkLevel(Level.ERROR))
    {
      TraceDefaults.traceInterface.error(JarFileUtil.class.getName(), method, message);
    }
  }
}
