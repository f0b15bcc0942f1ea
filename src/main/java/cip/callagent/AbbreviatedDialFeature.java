package cip.callagent;

import cip.app.Feature;
import cip.app.IFeatureListener;

/**
 * The class represent <code>Abbreviated Dial</code> feature in the CIP UI
 * The class is used by <code>CallAgent</code> to control the Abbreviated 
 * Dial feature
 */
public final class AbbreviatedDialFeature extends Feature {

    
    /**
     * The instance number lives in the feature's data object, and getInstance reads it back
     * through a cast.
     */
    private final static class MyData {
        private final int instance;
        
        MyData(int instance) {
            this.instance = instance;
        }
    }
    
    private final static int TYPE = 0; 
    private IFeatureListener listener = null;
    
    private AbbreviatedDialFeature() {}
    
    /**
     * Object constructor
     * 
     * @param instance
     */
    public AbbreviatedDialFeature(int instance) {
        // The feature has an empty label and type 0.
        super("", true, TYPE, new MyData(instance));
    }
    
    public final int getInstance() {
        return ((MyData)getData()).instance;
    }
    
    void setListener(IFeatureListener l) {
        listener = l;
    }
    
    public void onInvoke(int arg0) {
        // Invocations that arrive before setListener is called are dropped.
        if(listener != null) {
            listener.featureInvoked(this, arg0);
        }
    }

}
