/*
 * Registers this module as the IUpgradeService at preload and hands out a queue proxy through
 * getInterface, so onPreload must run before getInterface can return it; onUnload undoes both.
 * Each request is added to a log of requests and then passes UPGRADE_NO_IMAGE_AVAILABLE to
 * setStatus. setStatus stores the code and sends every subscribed listener the same fresh Status
 * object. The readers return copies or boxed values, so a caller never holds the module's own
 * status object or request list.
 */
package cip.sys;

import cip.logger.Level;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The firmware upgrade service behind IUpgradeService. It keeps the upgrade status and tells
 * each subscribed IUpgradeListener when it changes. There is no image source on this host: a
 * request ends as "no image available".
 */
public class UpgradeService extends Module implements IUpgradeService
{
  /**
   * The IUpgradeService proxy handed out by getInterface
   */
  private IUpgradeService upgradeInterface;

  /**
   * Subscribed listeners, with no null and no duplicates; setStatus loops over a toArray snapshot,
   * so a listener that subscribes or unsubscribes inside statusChanged does not disturb that loop.
   */
  private final Vector listeners = new Vector();

  /**
   * Starts as UPGRADE_DONE, and only setStatus changes it.
   */
  private final Status status = new Status(UpgradeStatusIF.UPGRADE_DONE);

  private boolean downloading = false;
  private boolean upgrading = false;

  /**
   * Requests made, as "component version type env", newest last
   */
  private final List requests = new ArrayList();

  private static final String LOADS_SUFFIX = ".loads";

  /**
   * Removes a trailing ".loads" (any case) from a load id, e.g. "sip98xx.3-1-1.loads" gives
   * "sip98xx.3-1-1". Null gives null.
   */
  public static String remove_dot_loads_suffix(String loadId)
  {
    // The length check keeps the region offset from going negative; "x.LOADS" gives "x", while
    // "ads" comes back unchanged.
    if (loadId != null && loadId.length() >= LOADS_SUFFIX.length()
        && loadId.regionMatches(true, loadId.length() - LOADS_SUFFIX.length(), LOADS_SUFFIX, 0,
            LOADS_SUFFIX.length()))
    {
      return loadId.substring(0, loadId.length() - LOADS_SUFFIX.length());
    }
    return loadId;
  }

  protected boolean onPreload()
  {
    // The proxy is built around this module's own dispatcher, so calls made through
    // upgradeInterface are delivered to this object.
    upgradeInterface = (IUpgradeService) getQueueManager().createProxy(
        new IUpgradeService.Dispatcher(this), IUpgradeService.FAMILY);
    SystemManager.registerService(IUpgradeService.class, this);
    return super.onPreload();
  }

  protected void onUnload()
  {
    // The steps run in the reverse order of onPreload: the service is unregistered first, then the
    // proxy is removed, and the listeners are dropped last.
    SystemManager.unregisterService(IUpgradeService.class);
    getQueueManager().removeProxy((InterfaceProxy) upgradeInterface);
    listeners.removeAllElements();
    super.onUnload();
  }

  public Interface getInterface(Class theClass)
  {
    if (theClass == IUpgradeService.class)
    {
      return upgradeInterface;
    }
    return super.getInterface(theClass);
  }

  /*----------------------------------------------------------------*\
  |                IUpgradeService, run on this module's queue
  \*----------------------------------------------------------------*/

  public void request(String component, String version, String type, String env, boolean force,
      String payload)
  {
    // The fields are joined with single spaces, and a null field appears as "null"; force and
    // payload are not kept.
    requests.add(component + " " + version + " " + type + " " + env);
    if (TraceDefaults.checkLevel(Level.NOTICE))
    {
      TraceDefaults.traceInterface.notice(getClass().getName(), "request", "component=" + component
          + " version=" + version + " type=" + type + " env=" + env + " force=" + force);
    }
    // No image server or loader is reachable here, so the request ends at once.
    setStatus(UpgradeStatusIF.UPGRADE_NO_IMAGE_AVAILABLE);
  }

  public List getStatus()
  {
    // A copy, so a later request never changes a list that was already returned.
    return new ArrayList(requests);
  }

  public UpgradeStatusIF getUpgradeStatus()
  {
    // A snapshot: a later setStatus does not change the value this returns.
    return new Status(status.getStatus());
  }

  public Boolean downloadInProgress()
  {
    return Boolean.valueOf(downloading);
  }

  public Boolean upgradingInProgress()
  {
    return Boolean.valueOf(upgrading);
  }

  public void subscribe(IUpgradeListener listener)
  {
    // contains compares with equals, so an equal listener is not added a second time.
    if (listener != null && !listeners.contains(listener))
    {
      listeners.addElement(listener);
    }
  }

  public void unsubscribe(IUpgradeListener listener)
  {
    // A listener that was never subscribed, or null, leaves the list as it is.
    listeners.removeElement(listener);
  }

  private void setStatus(int code)
  {
    // The code is stored before any listener is told, so a listener that calls getUpgradeStatus
    // from statusChanged already sees the new code.
    status.code = code;
    UpgradeStatusIF copy = new Status(code);
    Object[] l = listeners.toArray();
    for (int i = 0; i < l.length; i++)
    {
      ((IUpgradeListener) l[i]).statusChanged(copy);
    }
  }

  /**
   * An upgrade status value.
   */
  private static final class Status implements UpgradeStatusIF
  {
    private int code;

    Status(int code)
    {
      this.code = code;
    }

    public int getStatus()
    {
      return code;
    }

    public String toString()
    {
      // Code 4 gives "NO_IMAGE_AVAILABLE", and a code outside 0 to 4, such as 7, gives "7".
      return code >= 0 && code < UPGRADE_STATUS_STRING.length ? UPGRADE_STATUS_STRING[code]
          : String.valueOf(code);
    }
  }
}
