/*
 * Writes an XML element tagged Status holding the status text of the application that has focus.
 * The value is empty when that application's environment has no status.
 */
package cip.webdiag;

import cip.app.Status;
import cip.io.FileWriter;
import cip.sys.SystemManager;
import cip.xml.XmlFrameableImpl;

/**
 * StatusElement - This class implements the Dynamic "Status:" element always applicable as
 * XmlFrameable...
 */

public final class StatusElement extends XmlFrameableImpl {

    private static final String MY_TAG = "Status";
    
    /**
     * {@inheritDoc}
     * @see cip.xml.XmlFrameableImpl#printValue(FileWriter)
     */
    protected void printValue(FileWriter fw) {
        
        Status status;
        String textValue = "";
        
        // Looked up each time the value is printed, so it reflects whichever application has focus
        // at that moment.
        status = SystemManager.getApplicationManager().getApplicationInFocus()
            .getEnvironment().getStatus();

        // A null status gives an empty value; the element is still written.
        if (null != status) {
            textValue = status.getText();
        }
        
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
