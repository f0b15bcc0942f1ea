/*
 * Integer codes shared by list items and their users. The TYPE_* values are stored in
 * ListItemModel.type and sent as "type" in the item's full JSON; InputItemModel, for example, uses
 * TYPE_TEXTFILED. The remaining groups are a default classify value, the kinds of entry in one
 * group of items, and filter codes for contacts.
 */
package cip.comp;

public class ListItemType
{
    /**
     * Row types start at 0 for a plain item and mostly count up by one. The values 41 to 43, 45
     * and 46 have no constant here.
     */
    public final static int TYPE_NORMAL = 0;
    public final static int TYPE_MENU = 1;
    public final static int TYPE_TEXTFILED = 2;
    public final static int TYPE_TOGGLE = 3;
    public final static int TYPE_LINE_ITEM = 4;
    public final static int TYPE_IPV4_ADDR = 4;
    public final static int TYPE_IPV6_ADDR = 5;
    public final static int TYPE_VALUE = 6;
    public final static int TYPE_APPMENU = 7;
    public final static int TYPE_BLANK = 8;
    public final static int TYPE_VALUEMENU = 9;

    public final static int TYPE_CALLHISTORY = 10;
    public final static int TYPE_TRUSTINFO = 11;

    public final static int TYPE_CALLDETAIL = 12;

    public final static int TYPE_SESSIONITEM = 13;

    public final static int TYPE_ICONITEM = 14;
    public final static int TYPE_ICONMENUITEM = 15;

    public final static int TYPE_XSIMENU = 16;

    public final static int TYPE_TEXTFILED_WITHPREFIX = 17;

    public final static int TYPE_ICONTOGGLEITEM = 18;

    public final static int TYPE_VVM_MSG = 19;
    public final static int TYPE_NOTEITEM = 20;

    public final static int TYPE_BLFITEM = 21;
    public final static int TYPE_SEGMENTAL_INPUT = 22;
    public final static int TYPE_WLAN_SSID_ITEM = 23;
    
   public final static int TYPE_BADGEITEM = 24;

    public final static int TYPE_FAVORITE = 25;

    public final static int TYPE_CUSTOM = 26;
    
   public final static int TYPE_SPEEDDIALITEM = 27;

    public final static int TYPE_CONTACTS_DETAILS = 28;

    public final static int TYPE_ICONBUTTONTOGGLEITEM = 29;
    public static final int TYPE_SUBSECTION = 30;
    public static final int TYPE_TREENODE = 31;

    public static final int TYPE_RADIOBUTTON = 32;
    public static final int TYPE_CALENDAR = 33;
    public static final int TYPE_ICONINFO = 34;

    public static final int TYPE_DROPDOWN = 35;
    public static final int TYPE_SLIDER = 36;
    public static final int TYPE_PHONEBOOK = 37;
    public static final int TYPE_DESCRIPTION = 38;
    public static final int TYPE_NEWCALLDN = 39;
    public static final int TYPE_MENUSOFTKEYITEM = 40;
    
    public static final int TYPE_TOUCHAREAITEM = 44;

    public final static int TYPE_ICONMENUWITHFOOTERITEM = 47;
    public static final int TYPE_LABELICON = 48;
    
    /**
     * -1 lies outside the 0-based ranges of the groups below.
     */
    public final static int CLASSIFY_DEFAULT = -1;

    /**
     * Entry kinds numbered 0 to 3.
     */
    public final static int SDA_ENTRY_HISTORY = 0;
    public final static int SDA_ENTRY_CONTACT = 1;
    public final static int SDA_ENTRY_FAVORITE = 2;
    public final static int SDA_ACTIVE_CALL = 3;
    
    
    /**
     * FILTER_NONE is -1, and the four contact filters use 0 to 3.
     */
    public final static int FILTER_NONE = -1;
    public final static int FILTER_CONTACT_FAVORITE = 0;
    public final static int FILTER_CONTACT_DIRECTORY = 1;
    public final static int FILTER_CONTACT_SEARCH = 2;
    public final static int FILTER_CONTACT_CUSTOM = 3;
}
