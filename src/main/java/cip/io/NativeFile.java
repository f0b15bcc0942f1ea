/*
 * Loads the NativeFile library when the class is first used. Each mount call sets up one
 * filesystem and returns its host path, and a separate call gives the directory separator.
 */
package cip.io;

/**
 *
 * native side of the virtual filesystem: mounts the cache, ram, flash and www filesystems and
 * returns the host path of each mount point (no trailing separator).
 *
 */
final class NativeFile {

   static {
      System.loadLibrary("NativeFile");
   }

   private NativeFile() {
   }

   static native String mountCacheFileSystem();

   static native String mountRamFileSystem();

   static native String mountFlashFileSystem();

   static native String mountWwwFileSystem();

   static native String getDirectorySeparator();
}
