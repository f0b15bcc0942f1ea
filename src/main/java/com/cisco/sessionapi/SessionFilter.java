package com.cisco.sessionapi;

/**
 * Selects the sessions a session listener hears of. An empty filter
 * passes every session; otherwise only the listed session types pass.
 */
public class SessionFilter
{
    private final java.util.Vector types = new java.util.Vector();

    public SessionFilter()
    {
    }

    /**
     * Passes sessions of the given class (for example a file player).
     */
    public void addType(Class type)
    {
        types.addElement(type);
    }

    public boolean accepts(Session session)
    {
        if (types.isEmpty()) {
            return true;
        }
        for (int i = 0; i < types.size(); i++) {
            if (((Class) types.elementAt(i)).isInstance(session)) {
                return true;
            }
        }
        return false;
    }
}
