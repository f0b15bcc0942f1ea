/*
 * Reports whether the JVM heap is running low, measured against the largest heap the JVM may grow
 * to.
 */
package cip.io;

/**
 *
 * host memory helpers.
 *
 */
final class Util {

   private Util() {
   }

   /**
    * check if the free memory of the virtual machine has fallen to the given percentage of the
    * largest heap it may use.
    * @param offset percentage of the maximum heap
    * @return true when less than offset percent of the maximum heap is free
    */
   static boolean getMemoryThresholdTriggered(int offset) {
      Runtime rt = Runtime.getRuntime();
      long max = rt.maxMemory();
      // Free space includes heap not yet claimed from the system. For example, max 100 MB with 95
      // MB in use and offset 10 gives 5*100 < 100*10, which is true.
      long free = max - (rt.totalMemory() - rt.freeMemory());
      return free * 100 < max * (long) offset;
   }
}
