package cip.localcontacts;

import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;

/**
 * Full display for the contacts search.
 * When the cursor is on the input field and Next is pressed,
 * the focus moves to the contacts list.
 */
public class SearchLocalContactsFullDisplay extends SLFullDisplay{

	public SearchLocalContactsFullDisplay(String parentElement) {
		super(parentElement);
	}

    /**
     * When focus is on the input field and Next is pressed,
     * the focus moves to the first list entry.
     */
	protected void next() {
		// A running timer is cancelled before the focus or selection moves.
		if (theTimer!=null && theTimer.getIsRunning()) {
            theTimer.cancel();                 
        }  
		if (showList()) {	//default 
           if (view.getModel().getFocusElement().equals("LIST")) {
                selectedEntry = view.getModel().getSelectedIndex();                   
                // At the last entry, Next does nothing, and the selection never wraps.
                if(selectedEntry >= view.getModel().getSize()-1){
                	return;
                }else{
                	selectedEntry++;
                	view.getModel().setSelectedIndex(selectedEntry, false);
                }                    
            } else {
				// From the input field, Next leaves input mode and selects the first entry only
				// when the list has entries. An empty list keeps focus on the input.
				if(view.getModel().getList().get().size()>0){					
					SLInputProxy.getInstance(view.getModel().getApplicationProxy().getAppName()).escapeInputMode();
					view.getModel().setFocusElement("LIST");
                	selectedEntry = 0;
                	view.getModel().setSelectedIndex(selectedEntry, false);
                	update(5);
				}
			}
		}
	}
	
	/**
	 * Moves the selection up; from the first entry the focus goes back to the input field.
	 */
	protected void previous() { 
		if (theTimer!=null && theTimer.getIsRunning()) {
            theTimer.cancel();
        }

   	if (showList() && view.getModel().getFocusElement().equals("LIST")) {
                selectedEntry = view.getModel().getSelectedIndex();                   
                // Previous from the first entry, or with no selection (-1), returns focus to the
                // input field.
                if (selectedEntry <= 0) {
					//FIRST element selected = focus on INPUT element
					focusInputField();
                }else{
                	selectedEntry--;
                	view.getModel().setSelectedIndex(selectedEntry, false);
				}
		}
	}
	
	   /**
     * To decide if a hidden list displays in extended.
     * When Next key  is pressed while the cursor is in input element.
     *  If we do NOT want to give a feature of moving cursor to list, this should be false.
     * @return true for support fast move to input box;
     *         false for do not support fast move to input box.
     */
    protected boolean supportFastToInputBox() {
        return true;
    }
    
    /**
     * Get the input box index number.
     */
		protected int getInputIndexNumber(){
			// The input field is element 0.
			return 0;
		}

}
