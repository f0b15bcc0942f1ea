/*
 * View for a task model; it links the model back to itself like any component view.
 */
package cip.comp;

/**
 * The view of an application's task model.
 */
public class SLTaskView extends SLComponentView {

    public SLTaskView(SLTaskModel model, SLFullDisplay display) {
        super(model, display);
        model.setView(this);
    }
}
