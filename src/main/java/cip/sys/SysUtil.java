package cip.sys;

import cip.io.FileUtil;
import cip.l10n.PhraseTags;
import cip.prt.PrtUtil;
import cip.util.StringUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * System Utilities
 */
public class SysUtil
  {
  /**
   * Put everything in a directory so that in case the java core dump grows too large
   * you can just remove all the files in this directory and/or cap the size of these files
   * somehow.  Developer needs to make sure these files don't pile up.
   */
  public static final String BACKTRACE_DIR = "/tmp/backtraces";
  public static final String GENERATED_JAVA_CORE_DUMP_FILE_NAME = "javacoredump.tar.gz";
  public static final String JAVA_HEAPDUMP_FILE_NAME_PREFIX = "heapdump";
  public static final String JAVA_HEAPDUMP_FILE_NAME_SUFFIX = ".phd";
  public static final String JAVA_CORE_FILE_NAME_PREFIX = "javacore";
  public static final String JAVA_CORE_FILE_NAME_SUFFIX = ".bt";

  /**
   * True only while a dump thread runs; set and reset by that thread.
   */
  private static boolean generatingJavaCoreDumps = false;

  /**
   * Java Core Dump and Heap dump Generation is in progress.
   */
  public static boolean generatingJavaCoreDumps()
    {
    return generatingJavaCoreDumps;
    }
  /**
   * get the part before the first '-' of the second space-separated field
   * of /etc/build.date.
   */
  private static String getImageBuildDate()
    {
    String buildDate = "";
    String buildDateFile = FileUtil.getContents("/etc/build.date", false);
    if (buildDateFile.length() > 0)
      {
      // Example: contents "build 1234-5 extra" give "1234"; fewer than two space-separated fields
      // give an empty string.
      String[] buildDateTokens = StringUtil.split(buildDateFile, ' ');
      if (buildDateTokens != null && buildDateTokens.length > 1)
        {
        String[] secondTokenParts = StringUtil.split(buildDateTokens[1], '-');
        if (secondTokenParts.length > 0)
          {
          buildDate = secondTokenParts[0];
          }
        }
      }
    return buildDate;
    }

  /**
   * Returns the copyright text string for about dialogs, with the build date
   * inserted.
   */
  public static String getCopyRightText()
    {
    return PhraseTags.COPYRIGHT.toString(getImageBuildDate());
    }

  /**
   * The lock covers only creating and starting the thread; this returns at once and the dump work
   * runs afterwards on the new thread.
   */
  public static synchronized void generateJavaCoreHeapDumps()
    {
    new Thread()
      {
      public void run()
        {
        generatingJavaCoreDumps = true;
        // Only generate heap and stack dumps if running under OpenJDK
        String vmName = System.getProperty("java.vm.name");
        try
          {
          // Remove any previous javacoredump files
          String cmd = "cd " + BACKTRACE_DIR + " &&"
              + " rm -fr " + GENERATED_JAVA_CORE_DUMP_FILE_NAME;
          // Deleting the old archive first keeps it from being packed into the new one.
          PrtUtil.runDebugCommand(cmd, false, 0, null, false);

          if (vmName.startsWith("OpenJDK"))
            {
            // jps prints "pid name", and ${pid% *} strips everything from the last space, leaving
            // just the pid for jmap and jstack.
            cmd = "unset pid; pid=$(/usr/lib/openjdk/bin/jps | grep SystemManager); /usr/lib/openjdk/bin/jmap -dump:live,file=" + BACKTRACE_DIR + "/" + JAVA_HEAPDUMP_FILE_NAME_PREFIX + JAVA_HEAPDUMP_FILE_NAME_SUFFIX + " ${pid% *}; /usr/lib/openjdk/bin/jstack -e ${pid% *} > " + BACKTRACE_DIR + "/stack" + JAVA_CORE_FILE_NAME_SUFFIX;
            PrtUtil.runDebugCommand(cmd, false, 0, null, false);
            }

          // Give the dumps time to be written before bundling them
          try
            {
            // Fixed wait; dumps still being written after two seconds may be archived incomplete.
            Thread.sleep(2000);
            }
          catch (InterruptedException e)
            {
            if (TraceDefaults.traceInterface != null)
              {
              TraceDefaults.traceInterface.printStackTrace(e);
              }
            }

          // The archive is written to the parent directory so that "*" does not include it and "rm
          // -fr *" does not delete it; it is then moved back. Every other file in the directory is
          // removed.
          cmd = "cd " + BACKTRACE_DIR
              + " || exit 1; tar zcf ../" + GENERATED_JAVA_CORE_DUMP_FILE_NAME
              + " *"
              + "; rm -fr *"
              + "; mv ../" + GENERATED_JAVA_CORE_DUMP_FILE_NAME
              + " ./";
          PrtUtil.runDebugCommand(cmd, false, 0, null, false);
          }
        catch (RuntimeException e)
          {
          if (TraceDefaults.traceInterface != null)
            {
            TraceDefaults.traceInterface.printStackTrace(e);
            }
          }
        // We always need to reset generatingJavaCoreDumps before leaving.
        finally
          {
          // Runs on every exit path, including RuntimeExceptions from the commands.
          generatingJavaCoreDumps = false;
          }
        }
      }.start();
    }

  /**
   * Returns the java core and heap dump files in the backtrace directory,
   * plus the generated archive if it exists.
   *
   * @return the dump files, or null if the directory cannot be read
   */
  public static File[] getJavaCoreDumpFiles()
    {
    File jcd = new File(BACKTRACE_DIR);
    if (jcd.exists() && jcd.isDirectory() && jcd.canRead())
      {
      File[] files = jcd.listFiles(new FilenameFilter()
        {

        @Override
        public boolean accept(File dir, String name)
          {
          // && binds tighter than ||, so this matches javacore*.bt or heapdump*.phd; the generated
          // archive matches neither and is appended separately.
          if (name.startsWith(JAVA_CORE_FILE_NAME_PREFIX) && name.endsWith(JAVA_CORE_FILE_NAME_SUFFIX)
              || name.startsWith(JAVA_HEAPDUMP_FILE_NAME_PREFIX) && name.endsWith(JAVA_HEAPDUMP_FILE_NAME_SUFFIX))
            {
            return true;
            }
          return false;
          }
        });

      if (files != null && files.length > 0)
        {
        // sort by the last modified date (older first)
        class CompratorByLastModified implements Comparator
          {
          public int compare(Object o1, Object o2)
            {
            if (o1 instanceof File && o2 instanceof File)
              {
              File file1 = (File) o1;
              File file2 = (File) o2;
              // The long difference is reduced to its sign instead of being cast to int, which
              // could overflow and flip the order.
              long compareResult = file1.lastModified() - file2.lastModified();

              // negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the
              // specified object.
              if (compareResult > 0) return 1;
              else if (compareResult == 0) return 0;
              else return -1;
              }
            else
              {
              // Only Files come from listFiles, so this branch is not reached from the sort below.
              return -1;
              }
            }
          }

        Arrays.sort(files, new CompratorByLastModified());
        }
      // Append Generated file that is created from the method 'generateJavaCoreHeapDumps'
      File generatedFile = new File(BACKTRACE_DIR + "/" + GENERATED_JAVA_CORE_DUMP_FILE_NAME);
      // The archive always comes last, whatever its modification time.
      if (generatedFile.exists())
        {
        ArrayList<File> fileList = new ArrayList<File>();
        if (files != null && files.length > 0)
          {
          fileList.addAll(Arrays.asList(files));
          }
        fileList.add(generatedFile);
        return fileList.toArray(new File[]{});
        }
      // null when listFiles fails, an empty array when nothing matches.
      return files;
      }
    // null also when the directory is missing, unreadable or not a directory.
    return null;
    }

  /**
   * Remove all core dump files.
   */
  public static void removeJavaCoreHeapDumps()
    {
    FileUtil.deleteFiles(getJavaCoreDumpFiles());
    }
  }
