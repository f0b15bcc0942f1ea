/*
 * Wraps the provisioned voicemail service as a built-in application. Launching it records the
 * caller's context and then starts the messaging call, and it never runs as a startup module.
 */
package cip.app;

import cip.cfg.XmlServiceObject;
import cip.msg.Messages;

/**
 * The data of the provisioned voicemail service ("Application:Cisco/Voicemail").
 * Launching it calls the voicemail system.
 */
public class VoiceMailAppData extends BuiltInAppData {

    public VoiceMailAppData(XmlServiceObject service) {
        // The super call gets the name that getProperName derives from the voicemail application
        // URL and the service's own name.
        super(BuiltInAppFactory.getProperName("Application:Cisco/Voicemail", service.getName()),
              "", "Cisco/Voicemail", null);
    }

    public void launchApp(int context) {
        setContext(context);
        Messages.invokeUnityMessaging();
    }

    public boolean isStartupModule() {
        return false;
    }
}
