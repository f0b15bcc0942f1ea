/*
 * A plain SLComponentView subclass that adds nothing; it pairs a screen model with a full display.
 */
package cip.vvm.ui;

import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;

/**
 * The view of the reply and call-back screens.
 */
public class CallBackView extends SLComponentView {
    public CallBackView(SLComponentModel model, SLFullDisplay display) {
        super(model, display);
    }
}
