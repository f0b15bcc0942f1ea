package cip.io;

/**
 *
 *
 * filesystem accessor and file type definitions.
 *
 */
public final class FileSystem {

   /*-------------------------- CONSTANTS ----------------------------*/

   /**
    * flash and rom based filesystem.
    */
   public static final String FLASH_FILESYSTEM = "";

   /**
    * program ram based filesystem.
    */
   public static final String RAM_FILESYSTEM;

   /**
    * call cache filesystem.
    */
   public static final String CACHE_FILESYSTEM;

   /**
    * home filesystem.
    */
   public static final String HOME_FILESYSTEM;

   /**
    * www filesystem.
    */
   public static final String WWW_FILESYSTEM;

   /**
    * ram filesystem mount point
    */
   private static String ramMountPoint        = null;

   /**
    * volatile cache filesystem mount point
    */
   private static String cacheMountPoint      = null;

   /**
    * flash filesystem mount point
    */
   private static String flashMountPoint      = null;

   /**
    * www filesystem mount point
    */
   private static String wwwMountPoint        = null;

   /**
    * directory separator (platform specific)
    */
   private static String directorySeparator   = null;


   /*----------------------------- STATICS ---------------------------------*/

   static {
      // The mounts run once at class initialization, and every later path lookup depends on their
      // results.
      cacheMountPoint   =  NativeFile.mountCacheFileSystem();
      ramMountPoint     =  NativeFile.mountRamFileSystem();
      flashMountPoint   =  NativeFile.mountFlashFileSystem();
      wwwMountPoint     =  NativeFile.mountWwwFileSystem();
      directorySeparator    =  NativeFile.getDirectorySeparator();
      // The prefixes are built from the platform separator. With "/", RAM_FILESYSTEM is "ram/" and
      // HOME_FILESYSTEM is "/home/".
      RAM_FILESYSTEM    =  "ram" + directorySeparator;
      CACHE_FILESYSTEM  =  "scratchpad" + directorySeparator;
      HOME_FILESYSTEM   =  directorySeparator + "home" + directorySeparator;
      WWW_FILESYSTEM    =  "www" + directorySeparator;
   }

   /*------------------------ CONSTRUCTORS -------------------------------*/

   /**
    * prevent class instantiation
    */
   private FileSystem() {
   }

   /*----------------------------- METHODS ------------------------------*/
   /**
    * return the actual filesystem path for a given virtual filesystem reference.
    * @param filename reference filename
    * @return absolute path to a filesystem location
    */
   public static String getActualPath(String filename) {
      String absFile = null;

      // Prefixes are tested in this order. For example, "ram/a.txt" becomes ramMountPoint + "/" +
      // "a.txt". A null filename throws NullPointerException.
      if (filename.startsWith(RAM_FILESYSTEM)) {
         String tmp = filename.substring(RAM_FILESYSTEM.length(), filename.length());
         absFile = ramMountPoint + directorySeparator + tmp;
      }
      else if (filename.startsWith(CACHE_FILESYSTEM)) {
         String tmp = filename.substring(CACHE_FILESYSTEM.length(), filename.length());
         absFile = cacheMountPoint + directorySeparator + tmp;
      }
      else if (filename.startsWith(WWW_FILESYSTEM)) {
         String tmp = filename.substring(WWW_FILESYSTEM.length(), filename.length());
         absFile = wwwMountPoint + directorySeparator + tmp;
      }
      else if (!filename.startsWith(directorySeparator)){ // relative paths go to the flash filesystem
         absFile = flashMountPoint + directorySeparator + filename;
      }
      else
      {
        absFile = filename;
      }
      return absFile;
   }

   /**
    * the directory separator
    */
   public static String getDirectorySeparator(){
      return directorySeparator;
   }
}
