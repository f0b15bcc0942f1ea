package cip.accessibility;

/**
 * This class defines type constants for list item and bracket item 
 * for accessibility purposes. These are used for VF where an item 
 * is selected for editting and to let user know what way the item 
 * is editable. For getting a value out of item for example, apply 
 * for numbers, cycle for toggle.
 */
public class ListItemTypeAccessibility {
    
    // Type to be assigned if no default declaration
    static public final int TYPE_NODEFAULT          = 0;
    
    // Type to be assigned if item is like toggle button. For example 
    // with display title only or title:yes/no from inside.
    static public final int TYPE_TOGGLE             = 1;
    
    // Type to be assigned if item wants to act like radio button.
    static public final int TYPE_RADIOBUTTON        = 2;

    // Type to be assigned if list item shown as push button
    static public final int TYPE_BUTTON_TOGGLE      = 3;

}
