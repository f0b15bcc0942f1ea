/*
 * Keeps, in one shared instance, an enabled flag per application id together with the features
 * that depend on it, and tells those features when the flag changes. An entry is created by
 * registerApplication or implicitly by subscribe, and it always starts disabled. setEnabled then
 * updates the flag and calls changed() on every subscribed feature. Unknown ids are handled
 * silently: setEnabled and unsubscribe do nothing, and getIsEnabled answers false.
 */
package cip.callagent;

import cip.app.Feature;
import cip.logger.Level;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class provides a mechanism where clients can enable and disable the state of features
 * registered per application.
 */
public final class ApplicationEnabler
{
    /**
     * Created lazily by getInstance; the constructor also assigns it, so it points at the one
     * object built.
     */
    private static ApplicationEnabler instance = null;
    
    /**
     * Maps each application id, boxed as an Integer, to its ApplicationEnabledClass entry.
     */
    private final Hashtable appList;
    
    /**
     * Object constructor
     */
    private ApplicationEnabler()
    {
        instance = this;
        
        appList = new Hashtable();
    }
    
    public static synchronized ApplicationEnabler getInstance()
    {
        if (instance == null)
            instance = new ApplicationEnabler();
        return instance;
    }
    
    /**
     * Each entry is disabled first, so its features receive changed() before the map is emptied; a
     * later getInstance still returns this same, now empty, object.
     */
    public void dispose()
    {
        Enumeration list = appList.elements();
        while(list.hasMoreElements())
        {
            ApplicationEnabledClass element = (ApplicationEnabledClass)list.nextElement();
            element.dispose();
        }
        
        appList.clear();
    }
    
    /**
     * Registering an id twice keeps the existing entry with its flag and features.
     */
    public void registerApplication(int appId)
    {
        ApplicationEnabledClass app = getApplication(appId);
        if (app == null)
            addApplication(appId);
    }
    
    public void unregisterApplication(int appId)
    {
        ApplicationEnabledClass app = getApplication(appId);
        if (app != null)
        {
            // Disposing disables the entry, so its features are notified once more before the
            // entry is dropped.
            app.dispose();
            removeApplication(appId);
        }
    }
    
    public void setEnabled(int appId, boolean state)
    {
        ApplicationEnabledClass app = getApplication(appId);
        if (app != null)
            app.setIsEnabled(state);
    }
    
    boolean getIsEnabled(int appId)
    {
        ApplicationEnabledClass app = getApplication(appId);
        if (app != null)
            return app.getIsEnabled();
        
        return false;
    }
    
    /**
     * Creates a disabled entry when the id is unknown, so a feature may subscribe before its
     * application registers; the later registerApplication then leaves the entry unchanged.
     */
    void subscribe(Feature feature, int appId)
    {
        addApplication(appId);
        ApplicationEnabledClass app = getApplication(appId);
        if (app != null)
            app.subscribe(feature);
    }
    
    void unsubscribe(Feature feature, int appId)
    {
        ApplicationEnabledClass app = getApplication(appId);
        if (app != null)
            app.unsubscribe(feature);
    }
    
    /** 
     * Returns null if object not found 
     */
    private ApplicationEnabledClass getApplication(int appId)
    {
        Integer id = new Integer(appId);
        if (appList.containsKey(id))
        {
            return (ApplicationEnabledClass)appList.get(id);
        }
        
        return null;
    }
    
    private void addApplication(int appId)
    {
        Integer id = new Integer(appId);
        if (!appList.containsKey(id))
            appList.put(id, new ApplicationEnabledClass(false));
    }
    
    private void removeApplication(int appId)
    {
        appList.remove(new Integer(appId));
    }
    
    private final static class ApplicationEnabledClass
    {
        private boolean isEnabled;
        private final Hashtable features;
        
        private ApplicationEnabledClass(boolean state)
        {
            this.isEnabled = state;
            features = new Hashtable();
        }
        
        private void dispose()
        {
            setIsEnabled(false);
            features.clear();
        }
        
        private void setIsEnabled(boolean state)
        {
            if (TraceDefaults.checkLevel(Level.INFO))
                TraceDefaults.traceInterface.info(getClass().getName(), "?", "Set is enabled; " + state + " ");
            
            // The flag is written and the features are walked under the same lock that subscribe
            // and unsubscribe take, so no feature is added or removed in the middle of a
            // notification.
            synchronized(features)
            {
                isEnabled = state;
                
                Enumeration list = features.elements();
                while(list.hasMoreElements())
                {
                    Feature feature = (Feature)list.nextElement();
                    if (TraceDefaults.checkLevel(Level.INFO))
                        TraceDefaults.traceInterface.info(getClass().getName(), "?", "Feature:" + feature.getLabel() + " changed to:"+ state);
                    feature.changed();
                }
            }
        }
        
        private boolean getIsEnabled()
        {
            return this.isEnabled;
        }
        
        private void subscribe(Feature feature)
        {
            synchronized(features)
            {
                // Keyed by the feature itself, so subscribing the same feature twice keeps one
                // entry and it is notified once per change.
                features.put(feature, feature);
            }
        }
        
        private void unsubscribe(Feature feature)
        {
            synchronized(features)
            {
                features.remove(feature);
            }
        }
        
    }
}
