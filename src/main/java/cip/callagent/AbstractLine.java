package cip.callagent;

import cip.io.FileWriter;
import cip.xml.XmlFrameable;

/**
 * This class is the abstract class for line appearance which the call agent
 * uses to represent the user's lines.
 * <p>
 * This class should NOT be used outside the CallAgent package
 */

abstract class AbstractLine implements XmlFrameable {

    

    /**
     * Method for getting the call object
     * (over which the call agent will interact)
     * 
     * @param callHandle
     * @return the call for the given handle
     */
    abstract AbstractCall get(CallHandle callHandle);
    

    /**
     * This function converts this object to XML format.
     * 
     * @param output
     */
    public abstract void toXml(FileWriter output);

    /**
     * This method is used by call(s) to notify the parent line about the
     * call state remote change event. 
     *  
     * 
     * @param callHandle
     * @param ccParams
     * @param renderingParams
     * @param callingParams
     */
    abstract void callState(CallHandle callHandle, CallControlState ccParams,
            PrivacySetting renderingParams, CallPrecedence callingParams);
    
    
    
    /**
     * This function notifies the line that the given call has been selected
     * or deselected.
     * 
     * @param callHandle
     * @param callSelected
     */
    abstract void callSelected(CallHandle callHandle, boolean callSelected);
    
    /**
     * This function activates the call order to interaction with the
     * call-control API.
     */
    abstract void originateCall();

}
