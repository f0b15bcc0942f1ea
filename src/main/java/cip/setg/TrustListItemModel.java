/*
 * List row built from a label, index, description and right label.
 */
package cip.setg;

import cip.comp.ListItemModel;

public class TrustListItemModel extends ListItemModel {
    public TrustListItemModel(String label, int index, String desc, String rightLabel) {
        super(0, label, index, desc, rightLabel, null, true, false);
    }
}
