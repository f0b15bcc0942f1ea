/*
 * Subclasses SLMenuFullDisplay without adding behaviour; the constructor hands the name straight
 * to the superclass.
 */
package cip.speeddial;

import cip.comp.SLMenuFullDisplay;

/**
 * The full display of the speed dial pages (the list, the item menu and the editor); the call bar
 * tells these pages apart by this class.
 */
public class SpeedDialMenuFullDisplay extends SLMenuFullDisplay
{
    public SpeedDialMenuFullDisplay(String name)
    {
        super(name);
    }
}
