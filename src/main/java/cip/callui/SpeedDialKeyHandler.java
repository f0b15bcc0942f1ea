/*
 * Handles presses of a speed dial line key: a short press invokes that line's speed dial feature
 * through the line list model when call features are enabled, and a long press shows a toast about
 * editing the speed dial. The superclass decides whether a press is short or long and calls the
 * matching hook with the line number.
 */
package cip.callui;

import cip.app.INotifier;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.SpeedDialFeature;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.notif.SLNotification;
import cip.sys.SystemManager;

public class SpeedDialKeyHandler extends AbstractLongShortPressingKeyHandler {
	
	
	public SpeedDialKeyHandler(CallUiModel engine){
		super(engine);
	}
	
	private void invokeSpeedDialFeature(int lineNumber) {
		CallFeaturesProperty cfp1 = (CallFeaturesProperty)SystemManager.
			getPropertyManager().getProperty(
					"device.callagent.callfeaturesenabled");
	
		// Returns with no feedback when call features are disabled.
		if (cfp1.getValue() == false) {
			return;
		}
		
		
		SpeedDialFeature f = (SpeedDialFeature) callUiModel.getLine(lineNumber).getFeature();
		
		// An index of 0 is only logged as not configured; the feature is still invoked.
		if (f.getSpeedIndx() == 0 && TraceDefaults.checkLevel(Level.ERROR)) {
			TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "The speed dial index is not configured.");        	
		}
		
		
		callUiModel.getLineListModel().featureInvoked(f, 2);
	}
	
	protected void processLongPressingKey(int lineNumber){
		displayErrorToast();
	}
	
	protected void processShortPressingKey(int lineNumber){
		invokeSpeedDialFeature(lineNumber);
	}
	
	private void displayErrorToast(){
		// The toast is shown through the INotifier service obtained from the system manager.
		SLNotification notif = new SLNotification(1,
				5000, PhraseTags.TOAST_EDIT_SPEEDDIAL.toString(),
				"", 2);
		((INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class)).startToastNotification(notif);
	}
}
