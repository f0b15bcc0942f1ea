/*
 * An "EditDial" feature that carries its edit text as data. A null text becomes "", so the data is
 * never null.
 */
package cip.go4;

import cip.app.ApplicationFeature;

/**
 * A feature that opens the edit-dial page with the given text (EditDial:).
 * Its data is the text.
 */
public class EditDialFeature extends ApplicationFeature {

    public EditDialFeature(String editText) {
        super("EditDial", true, 0, (editText == null) ? "" : editText);
    }
}
