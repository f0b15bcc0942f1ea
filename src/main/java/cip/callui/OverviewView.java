/*
 * Task view for OverviewModel, built by SLTaskView on the given full display.
 */
package cip.callui;

import cip.comp.SLFullDisplay;
import cip.comp.SLTaskView;

/**
 * The view of the call UI's task container.
 */
public class OverviewView extends SLTaskView
{
    public OverviewView(OverviewModel model, SLFullDisplay display)
    {
        super(model, display);
    }
}
