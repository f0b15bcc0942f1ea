/*
 * Each status code is also its index in UPGRADE_STATUS_STRING, so a new code must have its name
 * placed at that same index, or its toString shows only the number.
 */
package cip.sys;

/**
 * The firmware upgrade status: 0 upgrade in progress, 1 last upgrade done, 2 failed, 3 extra
 * upgrading, 4 no image available.
 */
public interface UpgradeStatusIF
{
  public static final int UPGRADE_IN_PROGRESS = 0;
  public static final int UPGRADE_DONE = 1;
  public static final int UPGRADE_FAILED = 2;
  public static final int UPGRADE_EXTRA_UPGRADING = 3;
  public static final int UPGRADE_NO_IMAGE_AVAILABLE = 4;

  /**
   * Names of the status codes, indexed by code.
   */
  public static final String[] UPGRADE_STATUS_STRING = {
    "IN_PROGRESS", "DONE", "FAILED", "EXTRA_UPGRADING", "NO_IMAGE_AVAILABLE"
  };

  public int getStatus();
}
