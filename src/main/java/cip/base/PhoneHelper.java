/*
 * Answers whether the phone is idle or ringing by reading call-agent and media-manager properties.
 * A missing property counts as the quiet case.
 */
package cip.base;

import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

/**
 * Queries on the state of the phone.
 */
public final class PhoneHelper
{
  /** The number of calls the call agent has */
  public static final String CALL_COUNT = "device.callagent.callcount";

  /** True while the ringer plays */
  public static final String RINGER_ACTIVE = "device.mediamanager.ringeractive";

  private PhoneHelper()
  {
  }

  /**
   * @return true when the phone has no call (device.callagent.callcount is 0 or not set)
   */
  public static boolean isIDLE()
  {
    try
    {
      PropertyManagerServices pm = SystemManager.getPropertyManager();
      // A missing count is idle, and a PropertyException below also reads as idle, so the phone is
      // busy only when a count other than 0 is read.
      return !pm.propertyExists(CALL_COUNT) || ((IntegerProperty) pm.getProperty(CALL_COUNT)).getValue() == 0;
    }
    catch (PropertyException e)
    {
      return true;
    }
  }

  /**
   * @return true while the ringer plays (device.mediamanager.ringeractive)
   */
  public static boolean isRingerActive()
  {
    try
    {
      PropertyManagerServices pm = SystemManager.getPropertyManager();
      // A missing property and a PropertyException both read as not ringing.
      return pm.propertyExists(RINGER_ACTIVE) && ((BooleanProperty) pm.getProperty(RINGER_ACTIVE)).getValue();
    }
    catch (PropertyException e)
    {
      return false;
    }
  }
}
