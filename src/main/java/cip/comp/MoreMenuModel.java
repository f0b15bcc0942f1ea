package cip.comp;

/**
 * Implementation of Model for Menu Software.
 * This model behaves nearly as a primary Menu but the trick is, that the highlited variable is activated. This variable will highlight the parent menu- and active-entry so that when calling a small menu, the parent will display always the according entry as selected
 */
public class MoreMenuModel extends SLContextMenuModel {

    /** Constructor
     */
    public MoreMenuModel () {
        super (true);
    }

    /**
     * Sets highlited and opened so the parent menu keeps showing its active entry as selected.
     * focusIndex is used only for tracing.
     */
    protected void activated( int focusIndex ) {
        TraceDefaults.debug( this.getClass().getName(), "activated",
            "activated entry:" + focusIndex + " enter" );

        highlited = true;
        opened = true;

        TraceDefaults.debug( this.getClass().getName(), "activated",
                "activated entry:" + focusIndex + " exit" );
    }


}
