/*
 * Writes an XML element tagged Notify whose value is the notifier service's current notify text.
 * The value is empty when no notifier service is registered.
 */
package cip.webdiag;

import cip.app.INotifier;
import cip.io.FileWriter;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.xml.XmlFrameableImpl;

/**
 * NotifyElement - This class implements the Dynamic "Notify:" element always applicable as
 * XmlFrameable.
 */

public final class NotifyElement extends XmlFrameableImpl {

    private static final String MY_TAG = "Notify";
    
    /**
     * {@inheritDoc}
     * @see cip.xml.XmlFrameableImpl#printValue(FileWriter)
     */
    protected void printValue(FileWriter fw) {
        String textValue = "";
        INotifier notifier;
        
        Service notifyService = SystemManager.getService(INotifier.class);
        
        // Without a notifier service the element is still written, with an empty value instead of
        // being left out.
        if (notifyService != null) {
            
            notifier = (INotifier) notifyService.getInterface(INotifier.class);
            
            textValue = notifier.getNotifyText();
        }
        
        // The text is printed as returned, with no escaping here.
        fw.print(textValue);
    }
    
    /**
     * {@inheritDoc}
     * @see cip.xml.XmlFrameableImpl#printTagName(FileWriter)
     */
    protected void printTagName(FileWriter fw) {
        fw.print(MY_TAG);
    }

}
