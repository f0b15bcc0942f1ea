/*
 * The view that shows an OverviewModel on the given display.
 */
package cip.go4;

import cip.comp.SLFullDisplay;
import cip.comp.SLTaskView;

/**
 * The view of an application's overview model.
 */
public class OverviewView extends SLTaskView {

    public OverviewView(OverviewModel model, SLFullDisplay display) {
        super(model, display);
    }
}
