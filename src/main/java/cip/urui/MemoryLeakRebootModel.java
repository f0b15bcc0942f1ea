/*
 * Backs the memory-leak reboot confirmation dialog. It shows a fixed title and prompt and offers
 * two actions, now and delay; choosing one reports the matching dialog action to the reset service
 * passed to the constructor.
 */
package cip.urui;

import cip.accessories.TraceDefaults;
import cip.app.Feature;
import cip.comp.SLAlertModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.sys.IReset;

// Memory Leak Reboot Model
public class MemoryLeakRebootModel extends SLAlertModel {
    /**
     * Slot 0 stays null, and slots 1 and 2 hold the now and delay features; getFeatures refills
     * them on every call.
     */
    private Feature[] featureSet = new Feature[3];
    private IReset resetService;

    public MemoryLeakRebootModel(IReset resetService) {
        setTitle(PhraseTags.getPhraseText(5213));
        setPrompt();
        this.resetService = resetService;
    }

    private void setPrompt() {
        setPrompt(PhraseTags.getPhraseText(5305), true );
    }

    /**
     * Features are matched on their data; any other feature is only logged.
     */
    protected void featureInvoked(Feature theFeature, int arg1) {
        if (theFeature.getData().equals(Features.NOW)) { 
        	resetService.resetMemoryDone(IReset.ResetDialogActions.RESETDIALOGACTION_NOW);
        	} 
        else if (theFeature.getData().equals(Features.DELAY)) {
            resetService.resetMemoryDone(IReset.ResetDialogActions.RESETDIALOGACTION_DEFER);	
        	} 
        else {
            debug("Unknown Feature");
        	}
        }

    protected Feature[] getFeatures() {
    	featureSet[0] = null;
    	featureSet[1] = Features.createApplicationFeature(Features.NOW, 0);
        featureSet[2] = Features.createApplicationFeature(Features.DELAY, 0);
        return featureSet;
        }
   
    public void activated(int focus) {
        super.activated(focus);
        debug("activated() called");
        setPrompt();
        }

    /**
     * Calls the base class first, then removes the dialog, then sets the prompt again, as
     * activated also does.
     */
    public void deactivated() {
        debug("deactivated() called");
        super.deactivated();
        removeMe();
        setPrompt();
        }

    private void debug(String msg) {
        if (TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug(getClass().getName(), "?", msg);
    	}
	}
