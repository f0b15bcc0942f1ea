/*
 * Holds one page label's name, text, extended flag, indicator code and option flags, and passes
 * local filter changes on to an optional parent model. Values are stored as given, with no range
 * checks. The indicator is meant to hold one of the INDICATOR constants, where 3 marks both a
 * missed call and voicemail.
 */
package cip.comp;

public class PageLabel {

    /**
     * Bit flags for changeMask; each is a distinct power of two, so several can be ORed together.
     */
    protected final static int FIELD_LABEL = 0x01;
    protected final static int FIELD_EXTENDED = 0x02;
    protected final static int FIELD_INDICATOR = 0x04;
    protected int changeMask = 0;

    
    public static final int INDICATOR_NONE = 0; // No Indicator Visible
    public static final int INDICATOR_MISSEDCALL = 1; // One Missedcall Indicator
    public static final int INDICATOR_VOICEMAIL = 2; // One Voicemail message Indicator
    public static final int INDICATOR_MISSEDCALL_VOICEMAIL = 3; // Multiple Indicator
    
    private String name;
    private String label;
    private boolean extended;
    private int indicator;
    private boolean showBadgeIcon = false;
    /**
     * Defaults to 0 and changes only through setLocalFilter, which also notifies the parent.
     */
    private int localFilter;
    private boolean addAllLines = false;
    private boolean hasOptions = false;

    /**
     * May be null, in which case filter changes are only stored.
     */
    private SLComponentModel parent = null;
    
    
    public PageLabel(String name, String label, boolean extended, int indicator, 
                    SLComponentModel parent) {
    	// Delegates with addAllLines set to false; hasOptions keeps its default of false.
    	this(name, label, extended, indicator, false, parent);
    }
    
	public PageLabel(String name, String label, boolean extended, int indicator,
			boolean addAllLines, SLComponentModel parent) {
		super();
		this.name = name;
		this.label = label;
		this.extended = extended;
		this.indicator = indicator;
		this.addAllLines = addAllLines;
		this.parent = parent;
	}

	/**
	 * Takes the parent as its second argument, unlike the other constructors, and is the only one
	 * that sets hasOptions.
	 */
	public PageLabel(String name, SLComponentModel parent, String label, boolean extended, int indicator,
			boolean addAllLines, boolean hasOptions) {
		super();
		this.parent = parent;
		this.name = name;
		this.label = label;
		this.extended = extended;
		this.indicator = indicator;
		this.addAllLines = addAllLines;
		this.hasOptions = hasOptions;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean getExtended() {
		return extended;
	}

	public void setExtended(boolean extended) {
		this.extended = extended;
	}

	public void setBadgeIconVisible(boolean badge)
	{
		showBadgeIcon = badge;
	}
	
	public boolean getBadgeIconVisible()
	{
		return showBadgeIcon;
	}
	
	public int getIndicator() {
		return indicator;
	}

	public void setIndicator(int indicator) {
		this.indicator = indicator;
	}
	
	public int getLocalFilter() {
		return localFilter;
	}
	
	/**
	 * Stores the value before notifying, so a callback that reads getLocalFilter sees the new
	 * value.
	 */
	public void setLocalFilter(int onoff) {
		localFilter = onoff;
		
		if (parent != null) {
			parent.localFilterChanged(onoff);
		}
	}
	
	public void setAddAllLines(boolean onoff) {
		addAllLines = onoff;
	}
	
	public boolean getAddAllLines() {
		return addAllLines;
	}

	public boolean hasOptions() {
		return hasOptions;
	}

	public void setHasOptions(boolean hasOptions) {
		this.hasOptions = hasOptions;
	}
}
