/*
 * Reacts to property changes that concern edge, Huron and MRA access. It dispatches on the
 * property name, and at construction it caches the access mode, the registration flag, the
 * activation URL and the MRA domain. Edge-state changes raise a toast, update the Edge instance
 * and record a status message. Gateway error codes are mapped to edge state 7 and Edge.notify
 * calls, and the notify property is then reset so the same code can arrive again. All status text
 * goes through logStateChange, which drops a message equal to the one logged just before it.
 */
package cip.edge;

import cip.cfg.DeviceNetworkCapabilities;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.setg.IpStacksStateProperty;
import cip.setg.StatusProperty;

/**
 * Listen to changes to properties of interest
 */
public class EdgePropertyListener
implements IPropertyListener {

    /**
     * Access mode from before the latest deploy-mode change, used as the "from" side of the
     * mode-change message. It is refreshed after each such change.
     */
    private int oldMode = 0; // initialize with default
    private boolean fullyRegistered = false;
    /**
     * Read once in the constructor and used only as the old value in the activation-URL change
     * log.
     */
    private String activationDomainUrl = "";
    /**
     * Last known MRA service domain. It is compared against an incoming domain to decide whether
     * updateMraServiceDomain is called.
     */
    private String mraServiceDomain = "";
    /**
     * Last status message written by logStateChange. It starts empty, so the first non-empty
     * message is always logged.
     */
    private String prevStatusMsg = "";

    public EdgePropertyListener() {
        oldMode = DeviceAccessModeProperty.getMode();
        // Each cached property is read only if it exists, so a missing one keeps its default
        // (false or empty string).
        if (Property.propertyExists("device.settings.fullyregistered")) {
            BooleanProperty fullyRegisteredProperty = (BooleanProperty)Property.getProperty("device.settings.fullyregistered");
            fullyRegistered = fullyRegisteredProperty.getValue();
        }

        if (Property.propertyExists("device.settings.config.activationdomainurl")) {
            StringProperty activationDomainUrlProperty = (StringProperty)Property.getProperty("device.settings.config.activationdomainurl");
            activationDomainUrl = activationDomainUrlProperty.getValue();
        }

        if (Property.propertyExists("device.settings.config.mraservicedomain")) {
            StringProperty mraServiceDomainProperty = (StringProperty)Property.getProperty("device.settings.config.mraservicedomain");
            mraServiceDomain = mraServiceDomainProperty.getValue();
        }
    }

    private void recordStateChangeAsStatusMessage() {
        
        // Logs only on devices that support Edge/Huron while in Edge, Huron or MRA mode. The
        // message has the form "<mode>:connected" or "<mode>:disconnected".
        if (DeviceNetworkCapabilities.supportsEdgeHuron()
                && (EdgeUtilities.isInEdgeMode() 
                        || EdgeUtilities.isInHuronMode()
                        || EdgeUtilities.isInMraMode())) {
            int mode = DeviceAccessModeProperty.getMode();
            String modeString = DeviceAccessModeProperty.deviceAccessModeToString(mode, false);
            String connectionString = EdgeUtilities.isEdgeOrHuronConnected()? "connected":"disconnected";
            String statusMsg = modeString + ":" + connectionString;
            logStateChange(statusMsg);
        }
    }

    /**
     * Called when a property has changed.
     * 
     * @param property
     *            The changed property.
     */
    @Override
    public void propertyChanged(Property property) {

        String propertyName = property.getName();

        EdgeUtilities.debug("EdgePropertyListener propertyChanged: " + propertyName);

        if ( propertyName.equals("device.settings.fullyregistered") ) {
            BooleanProperty fullyRegisteredProperty = (BooleanProperty) property;

            fullyRegistered = fullyRegisteredProperty.getValue();
            EdgeUtilities.debug("[EdgePropertyListener] propertyChanged => " + propertyName + " changed to " + fullyRegistered + ",isLoginWindowRunning:" + EdgeUtilities.isLoginWindowRunning() );

            // Once the phone is fully registered, the edge/Huron app is closed. In off-prem mode
            // without an edge or Huron connection, the edge state is also set to 3.
            if(fullyRegistered && Edge.getInstance() != null) {
                EdgeUtilities.debug("to close edge/huron application after phone get registered");
                Edge.getInstance().closeEdgeApp();
                if(EdgeUtilities.isInOffPremMode() && !EdgeUtilities.isEdgeOrHuronConnected()) {
                    EdgeStateProperty.setState(3);
                }
            }
        } else if ( propertyName.equals("device.settings.config.deploymode") ) {        

            int mode;

            if(EdgeUtilities.isInCUCMMode() && Edge.getInstance() != null) {
                EdgeUtilities.debug("to close edge/huron application after the device access mode is changed to cucm");
                Edge.getInstance().closeEdgeApp();
            }
            // With TFTP bypassed, the message names both the previous and the new mode. Otherwise
            // it names only the new mode.
            if( EdgeUtilities.isTftpBypassed() ) {
                mode = DeviceAccessModeProperty.getMode();
                String fromMode = DeviceAccessModeProperty.deviceAccessModeToString(oldMode, false);
                String toMode = DeviceAccessModeProperty.deviceAccessModeToString(mode, false);			
                logStateChange("Service-Mode-Change: \""+fromMode+ " to \""+toMode+"\"");		

            }else {
                mode = DeviceAccessModeProperty.getMode();
                logStateChange("Service-Mode-Change: " + DeviceAccessModeProperty.deviceAccessModeToString(mode, false));				 		
            }

            // Refreshed after logging, so the next mode change reports this mode as its starting
            // point.
            oldMode = DeviceAccessModeProperty.getMode();

        } else if ( propertyName.equals("device.settings.config.edge.state") ) {

            // Order per state change: the toast is prompted first, then the Edge instance is
            // updated, then the status message is recorded.
            int edgeState = EdgeStateProperty.getState();
            promptEdgeToast(edgeState);
            updateEdgeState(edgeState);
            recordStateChangeAsStatusMessage();

        } else if ( propertyName.equals("device.settings.config.edge.pwdpersistent") ) {

            // Acts only when Edge/Huron is supported, the device is in Edge mode and connected.
            // true stores the edge info and sets the persistent flag to 1; false removes it and
            // sets 0.
            if(DeviceNetworkCapabilities.supportsEdgeHuron()) {
                if(EdgeUtilities.isInEdgeMode() && EdgeUtilities.isEdgeOrHuronConnected()) {
                    boolean persistent = ((BooleanProperty)property).getValue();
                    if(persistent) {
                        HEdgeProvider.persistentEdgeInfo();
                        HEdgeProvider.setCECredentialsPersistent(1);
                    }else {
                        HEdgeProvider.removePersistentEdgeInfo(false);
                        HEdgeProvider.setCECredentialsPersistent(0);
                    }
                }
            }

        } else if ( propertyName.equals("device.settings.istftpavailable") ) {

            // Looked up by name rather than by casting the passed property. The name is the same
            // one that was matched.
            BooleanProperty isTftpAvailable = (BooleanProperty)Property.getProperty("device.settings.istftpavailable");	
            if( isTftpAvailable.getValue() ) {
                EdgeUtilities.notice("tftp changed to available");
            }else {
                EdgeUtilities.notice("tftp changed to unavailable");
            }
        } else if(propertyName.equals("device.settings.edge.notify")) {

            IntegerProperty edgeNotifyProperty = (IntegerProperty)property;

            // The no-notifier value means nothing to report. It is also the value written back in
            // the finally block, so a change event caused by that reset does nothing here.
            if(edgeNotifyProperty.getValue() != Edge.EDGE_NOTIFIER_NO_NOTIFIER) {
                EdgeUtilities.notice("received error:" + edgeNotifyProperty.getValue() + " from Edge_Gateway");		        		        

                try {
                    boolean isNetWorkReady = IpStacksStateProperty.isNetWorkReady();
                    int edgeState = EdgeStateProperty.getState();
                    EdgeUtilities.notice("***TokenRefresh***: isNetWorkReady=" + isNetWorkReady + ",edgeState=" + EdgeStateProperty.toString(edgeState, false) + ", CE/Huron login window running?" + EdgeUtilities.isLoginWindowRunning() +
                    		",fullyRegistered="+ fullyRegistered);
                    // Without a ready network or an Edge instance, the code is only logged and
                    // then reset.
                    if( isNetWorkReady && Edge.getInstance() != null) {	                  
                        if(EdgeUtilities.isInHuronMode()) {
                            HEdgeProvider.setHuronErrorMsg(edgeNotifyProperty.getValue());
                        }else if(EdgeUtilities.isInEdgeMode()){
                            HEdgeProvider.setCEErrorMsg(edgeNotifyProperty.getValue());
                        }

                        int notify = edgeNotifyProperty.getValue();

                        // In Huron or MRA mode, codes 108, 109, 110, 114 and 167 are passed to
                        // Edge.notify unchanged and any other code becomes 1. For example, 109
                        // calls notify(109) and 200 calls notify(1).
                        if(EdgeUtilities.isInHuronMode() || EdgeUtilities.isInMraMode()) {
                        	EdgeStateProperty.setState(7);                        	

                            if(notify == 108 
                            		|| notify == 109
                            		|| notify == 110
                            		|| notify == 114
                            		|| notify == 167) {
                                Edge.getInstance().notify(notify);
                            }else {
                                Edge.getInstance().notify(1);
                            }
                        }else {
                            // In Edge mode the code is stored as the state's error value.
                            // Edge.notify(1) is called only for code 108 while no login window is
                            // running.
                            if(EdgeUtilities.isInEdgeMode()) {
                                EdgeStateProperty.setState(7);
                                EdgeStateProperty.setErrorValue(notify);
                            }

                            if(notify == 108 && !EdgeUtilities.isLoginWindowRunning()) {
                                Edge.getInstance().notify(1);
                            }
                        }

                    }	                   
                }finally {
                    EdgeUtilities.notice("reset the EDGE_NOTIFY property to EDGE_NOTIFIER_NO_NOTIFIER");
                    // Done in finally so the reset happens even if handling throws, letting a
                    // repeat of the same code register as a change.
                    edgeNotifyProperty.setValue(Edge.EDGE_NOTIFIER_NO_NOTIFIER);
                }
            }
        } else if(propertyName.equals("device.settings.hedge.notify")) {
            handleStatusMessageNotification();
        } else if ( propertyName.equals("device.settings.config.activationdomainurl") ) {
            StringProperty activationDomainUrlProperty = (StringProperty)Property.getProperty("device.settings.config.activationdomainurl");
            String newActivationDomainUrl = activationDomainUrlProperty.getValue();
            EdgeUtilities.notice("Property ACTIVATION_DOMAIN_URL changed from " + activationDomainUrl + " to " + newActivationDomainUrl);
            EdgeUtilities.handleActivationDomainUrlChange(newActivationDomainUrl);
        } else if ( propertyName.equals("device.settings.config.mraservicedomain") ) {
            StringProperty mraServiceDomainProperty = (StringProperty)Property.getProperty("device.settings.config.mraservicedomain");
            String newMraServiceDomain = mraServiceDomainProperty.getValue();
            EdgeUtilities.notice("Property MRA_SERVICE_DOMAIN changed from " + mraServiceDomain + " to " + newMraServiceDomain);
            // An empty new domain is ignored and the cached domain is kept.
            if(newMraServiceDomain.equals("")) {
                return;
            } else if(EdgeUtilities.isInMraMode()) {
                // When no domain was cached yet, the first one is only recorded. Later changes
                // call updateMraServiceDomain. Outside MRA mode the cache is left unchanged.
                if(!mraServiceDomain.equals("")) {
                    EdgeUtilities.updateMraServiceDomain(newMraServiceDomain);
                }
                mraServiceDomain = newMraServiceDomain;
            }
        } else if (propertyName.equals("device.settings.config.mratrusthash")) {
            StringProperty mraTrustHashProperty = (StringProperty)Property.getProperty("device.settings.config.mratrusthash");
            String mraTrustHash = mraTrustHashProperty.getValue();
            // the trust hash value is read but not used
        }
        else {
        	EdgeUtilities.debug(
        			"EdgePropertyListener propertyChanged: ignore the property :"
                            + propertyName );
        }
    }

    /**
     * Splits the HEDGE status string into a notification code and a description, builds a status
     * message from them, and logs it through the duplicate filter.
     */
    private void handleStatusMessageNotification() {
        HEdgeNotifyProperty statusProperty = (HEdgeNotifyProperty) Property.getProperty("device.settings.hedge.notify");
        String statusString = statusProperty.getValue();
        if (!statusString.equals("")) {
            EdgeUtilities.debug("HEdge-notification:"+statusString); // HEDGE may send empty strings, which we will ignore
            String notificationCode = HEdgeNotifyProperty.getNotificationCode(statusString);
            String msg = HEdgeNotifyProperty.getNotificationDescription(statusString);
            String statusMsg = HEdgeNotifyProperty.getStatusMessage(notificationCode, msg);
            logStateChange(statusMsg);
            statusProperty.setValue(""); // make sure the same message is not asserted next time
        }
    }

    /**
     * Called when a property has been added.
     * 
     * @param property
     *            The added property.
     */
    @Override
    public void propertyAdded(Property property) {
    }

    /**
     * Called when a property has been removed.
     * 
     * @param property
     *            The removed property.
     */
    @Override
    public void propertyRemoved(Property property) {
    }

    private void updateEdgeState(int edgeState) {
        Edge.getInstance().updateEdgeState(edgeState);
    }

    /**
     * Edge state 2 asks for toast type 1, and states 4 and 7 ask for toast type 0. State 3 and any
     * other state raise no toast.
     */
    private void promptEdgeToast(int edgeState) {

        if (edgeState == 2) {

            Edge.getInstance().startEdgeToast(1);

        } else if (edgeState == 3) {
            // no toast for this state
        } else {

            if ( edgeState == 4 || edgeState == 7 ) {
                Edge.getInstance().startEdgeToast(0);
            }
        }

    }
    
    /**
     * Logs only when the message differs from the previous one, so repeated identical states write
     * a single status entry.
     */
    private void logStateChange(String newStatusMsg) {
        if (!newStatusMsg.equals(prevStatusMsg)) {
            StatusProperty.logStatusMessage(newStatusMsg);
            prevStatusMsg = newStatusMsg;
        }
    }

}
