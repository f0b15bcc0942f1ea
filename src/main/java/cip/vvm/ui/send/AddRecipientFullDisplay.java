/*
 * Moves keypad focus between the input field and the result list of the add-recipient screen.
 * next() and previous() both cancel a running timer, stop when showList() returns false, and then
 * step the model's selected index. Moving up past row 0 hands focus back to the input field with
 * index -1, and moving down from the input field jumps to row 0. previous() casts the view's model
 * to AddRecipientModel to reach its input field.
 */
package cip.vvm.ui.send;

import cip.app.KeypadKey;
import cip.comp.InputItemModel;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;

/**
 * Fulldispaly for the "Add recipient" application.
 * 
 */
public class AddRecipientFullDisplay extends SLFullDisplay {

	public AddRecipientFullDisplay(String name) {
		super(name);
	}

	/**
	 * By default this method does not process any event - it is a hook for
	 * subclasses.
	 * 
	 * @see cip.comp.SLFullDisplay#processKeyDown(cip.app.KeypadKey)
	 */
	public void processKeyDown(KeypadKey key) {
		// does nothing here
	}

	/**
	 * Method for moving one down the hierarchy
	 */
	protected void next() {
		// A running timer is cancelled before the selection changes.
		if (theTimer != null && theTimer.getIsRunning()) {
			theTimer.cancel();
		}

		if (!showList()) {
			return;
		}

		String focusElem = view.getModel().getFocusElement();

		if (focusElem.equals("LIST")) {
			selectedEntry = view.getModel().getSelectedIndex();
			// At the last row (for example size 4, index 3) the selection stays where it is
			// instead of wrapping.
			if (selectedEntry >= view.getModel().getSize() - 1) {
				return;
			}
			selectedEntry++;

			view.getModel().setSelectedIndex(selectedEntry, false);
		} else if (view.getModel().getList().get().size() > 0) {
			// Reached only when focus is outside the list and the list holds rows: input mode is
			// left before focus moves to row 0.
			SLInputProxy in = SLInputProxy.getInstance(view.getModel().getApplicationProxy().getAppName());
			in.escapeInputMode();
			view.getModel().setFocusElement("LIST");
			selectedEntry = 0;
			view.getModel().setSelectedIndex(selectedEntry, false);
			update(5);
		}
	}

	/**
	 * Method for moving one up the hierarchy
	 */
	protected void previous() {
		if (theTimer != null && theTimer.getIsRunning()) {
			theTimer.cancel();
		}
		if (!showList()) {
			return;
		}
		String focusElem = view.getModel().getFocusElement();
		if (focusElem.equals("LIST")) {
			selectedEntry = view.getModel().getSelectedIndex();
			// At row 0, or with nothing selected, moving up leaves the list and re-enters text
			// input; index -1 marks the input field, which AddRecipientModel.getFeatures checks.
			if (selectedEntry <= 0) {
				InputItemModel inputItem = ((AddRecipientModel) view.getModel()).getInputField();
				SLInputProxy in = SLInputProxy.getInstance(view.getModel().getApplicationProxy().getAppName());
				in.enterInputMode(inputItem, view.getModel(), view.getModel().getApplicationProxy());
				view.getModel().setFocusElement("INPUT_FIELD");
				selectedEntry = -1;
				view.getModel().setSelectedIndex(selectedEntry, false);
				update(5);
			} else {
				selectedEntry--;
				view.getModel().setSelectedIndex(selectedEntry, false);
			}
		}
	}
}
