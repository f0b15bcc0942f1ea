package cip.callagent;

import cip.sys.MessageQueueManager;

/**
 * This class is the abstract proxy class between the call objects and line objects.
 * <p>
 * All interaction between AbstractLine and AbstractCall classes needs to pass 
 * through this class. 
 * <p>
 * Only few selected call functions are accessible from this class.
 * <p>
 * This class should NOT be used outside the CallAgent package
 */

abstract class Call2LineProxy {
   
    
    /**
     * Concrete proxies decide which instance number they report. Calls read line data only through
     * these methods and never hold the line itself.
     */
    abstract int getInstance();
    
    /**
     * This function gets the type of line from the proxy.
     * 
     * @return line type
     */
    abstract int getLineType();

    /**
     * This function gets the directory number of line from the proxy.
     * 
     * @return directory number
     */
    abstract String getDn();

    /**
     * This function gets the label for line from the proxy.
     * 
     * @return line label
     */
    abstract String getLineLabel();
    
    /**
     * This function gets the contact of line from the proxy.
     * 
     * @return line contact
     */
    abstract String  getLineContact();

    /**
     * This function gets the call-control API from the proxy.
     * 
     * @return the call-control API
     */
    abstract CallControlListenerIF getCcApi();
    
    
    /**
     * This function gets the message queue manager API from the proxy.
     * 
     * @return the message queue manager
     */
    abstract MessageQueueManager getMessageQueueManager();

    /**
     * This function will inform the owner that a new number has been created.
     * 
     * @param callNumberHandle
     * @param call
     */
    abstract void callCreated(CallNumberHandle callNumberHandle, ICall call);

    /**
     * This function will inform the owner that the number has been disposed.
     * 
     * @param callNumber
     */
    abstract void callDisposed(CallNumberHandle callNumber);
    
    
    /**
     * This function informs the owner that a new call has started.
     * 
     * @param callNumberHandle
     */
    abstract void callBegin(CallNumberHandle callNumberHandle);
    

    
    /**
     * Counterpart of callBegin for the same number handle. The call's state and the myCall flag
     * are passed to the owner unchanged, and the owner decides how to treat the end of the call.
     */
    abstract void callEnd(CallNumberHandle callNumber, int callState, boolean myCall);


    /**
     * This function notifies the owner about the state change of the call and / or number.
     * 
     * @param call
     * @param ccParams
     * @param renderingParams
     * @param callingParams
     */
    abstract void callState(CallHandle call, CallControlState ccParams, PrivacySetting renderingParams, CallPrecedence callingParams);

    /**
     * This function asks the owner whether the given call is the active one.
     * 
     * @param call
     * @return true, if the call is the active one.
     */
    abstract boolean amIActive(CallHandle call);

    /**
     * This function sets the active call.
     */
    abstract void setActiveCall();

    /**
     * This method allows the forwarding of the in focus application name back into the CIP UI. 
     *
     * @param label
     */
    abstract void notifyInFocusAppName(String label);
    
}
