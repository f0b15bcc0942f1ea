/*
 * Maps full-screen navigation onto slider steps of the displayed model: next and left call
 * decrementVal, previous and right call incrementVal, and dispose passes true to the parent.
 */
package cip.prefs;

import cip.comp.SLFullDisplay;

public class SliderFullDisplay extends SLFullDisplay {

    public SliderFullDisplay() {
        super("");
    }

    protected void dispose()
    {
         super.dispose(true);
    }

    protected void next() 
    {
         view.getModel().decrementVal();
    } 

    protected void previous()
    {
         view.getModel().incrementVal();
    }

    protected void left()
    {
         view.getModel().decrementVal();
    }

    protected void right()
    {
         view.getModel().incrementVal();
    } 
}
