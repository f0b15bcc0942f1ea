package cip.sys;

/**
 * A service, registered with the SystemManager under the class of an interface it offers.
 */
public interface Service
{
  /**
   * Returns an interface implemented by this service.
   *
   * @param theClass class representing the interface
   * @return the interface, or null if unsupported
   */
  public Interface getInterface(Class theClass);
}
