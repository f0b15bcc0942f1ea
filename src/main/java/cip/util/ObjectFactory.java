/*
 * Builds objects by reflection: create checks the class against the expected base, calls its
 * no-argument constructor even if it is not public, and turns any failure into a traced null.
 */
package cip.util;

/**
 * Creates objects of a class through its no-argument constructor.
 */
public final class ObjectFactory
{
  private ObjectFactory()
  {
  }

  /**
   * Creates an instance of theClass, which must be assignable to baseClass.
   *
   * @return the new object, or null if theClass is not a baseClass or cannot be created
   */
  public static Object create(Class theClass, Class baseClass)
  {
    // A null baseClass skips the type check.
    if (theClass == null || (baseClass != null && !baseClass.isAssignableFrom(theClass)))
    {
      return null;
    }
    try
    {
      java.lang.reflect.Constructor c = theClass.getDeclaredConstructor();
      // Lets private and package-private constructors be called too.
      c.setAccessible(true);
      return c.newInstance();
    }
    catch (Exception e)
    {
      // Reached for a missing no-argument constructor, an abstract class or an exception thrown by
      // the constructor; errors are not caught.
      if (TraceDefaults.checkLevel(cip.logger.Level.ERROR))
      {
        TraceDefaults.traceInterface.error(ObjectFactory.class.getName(), "create",
            "cannot create " + theClass.getName() + ": " + e);
      }
      return null;
    }
  }
}
