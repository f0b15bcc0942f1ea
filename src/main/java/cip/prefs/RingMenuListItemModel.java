/*
 * List item for one line in the ring menu; it holds a RingMenuData and shows that line's current
 * ring. The constructor looks up LineRingProperty and RingListProperty by name, formats the label
 * with the line prefix phrase and stores getValue as the label value once. getValue maps the line
 * number through both properties each time it is called, and compareTo orders items by
 * linePosition.
 */
package cip.prefs;

import cip.comp.ListItemModel;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;

public class RingMenuListItemModel extends ListItemModel implements Comparable{

    public String fullyQualifiedDn = null;
    private int linePosition = -1;
    private LineRingProperty theLineRingProperty = null;
    RingListProperty ringListProp = null;

    public RingMenuListItemModel( String labelId, int index, String label, Object rMdata, String fullyQualifiedDn, int linePosition)
    {
        super(1, labelId, index, label, "", null, true, false, rMdata, 0, true);
        this.fullyQualifiedDn = fullyQualifiedDn;
        this.linePosition = linePosition;

        //get the current line ring
        theLineRingProperty =(LineRingProperty) Property.getProperty(LineRingProperty.PROPERTY_NAME);
        ringListProp = (RingListProperty) Property.getProperty(RingListProperty.PROPERTY_NAME);
        setLabel(PhraseTags.LINE_COLON.toString(label));
        setLabelValue(getValue());
    }
    public String getFullyQualifiedDn()
    {
        return this.fullyQualifiedDn;
    }

    public String getValue() {

        // The data passed as rMdata must be a RingMenuData or this cast throws.
        RingMenuData rMData = (RingMenuData) this.getData();

        //dynamically return the current line ring
        return ringListProp.getValue(theLineRingProperty.get(rMData.getLineNumber())).getDisplayName();
    }

    /**
     * Method from Comparable to enable sorting
     */
    public int compareTo(Object obj) {
  		if (this == obj) {
			return 0;
		}

        // Example: positions 1 and 3 give -1, so the line at position 1 sorts first; equal
        // positions give 0.
        int o = ((RingMenuListItemModel)obj).linePosition;
        int order = 0;

        if(this.linePosition < o) order = -1;
        else if(this.linePosition == o) order = 0;
        else order = 1;

        return order;
    }
}
