/*
 * Full-screen display for the message-recording page, reading its model from the parent view. Left
 * and right lower or raise the playback speed, but only while that model reports a message playing
 * or paused. Both first cancel a running timer, and next, previous and key-down presses do
 * nothing.
 */
package cip.vvm.ui.send;

import cip.app.KeypadKey;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;

public class RecordMessageFullDisplay extends SLFullDisplay {
    RecordMessageModel model = null;

    public RecordMessageFullDisplay(String title) {
        super(title);
    }

    @Override
    public void setView(SLComponentView parentView) {
        super.setView(parentView);
        // setView must run before left or right is pressed, since both use model without a null
        // check.
        model = (RecordMessageModel) parentView.getModel();

    }

    @Override
    protected void setData() {
        getPageId();
    }

    @Override
    protected void next() {
    }

    @Override
    protected void previous() {
    }

    @Override
    protected void left(){
        // A running timer is cancelled on every left press, whether or not the speed then changes.
        if (theTimer != null && theTimer.getIsRunning()) {
            theTimer.cancel();
        }

        if(model.isMessagePlayingOrPaused())
            model.decreaseSpeed();
    }

    @Override
    public void processKeyDown(KeypadKey key) {
    }

    @Override
    protected void right(){
        if (theTimer != null && theTimer.getIsRunning()) {
            theTimer.cancel();
        }

        if(model.isMessagePlayingOrPaused())
            model.increaseSpeed();
    }

}
