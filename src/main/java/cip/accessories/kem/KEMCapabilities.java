/*
 * Derives key expansion module layout numbers from a device-type string read from the property
 * manager. Each query re-reads the property and matches it by substring against three module
 * families, falling back to defaults when none matches; page and key numbers are then computed
 * from the lines per page. Nothing is cached, so results follow the current property value.
 * Although abstract, the class has only static members.
 */
package cip.accessories.kem;

import cip.props.StringProperty;
import cip.sys.SystemManager;

public abstract class KEMCapabilities
{
    private static final int DEFAULT_MAX_PAGES = 2;
    private static final int DEFAULT_LINES_PER_PAGE = 20;
    private static final int DEFAULT_MAX_COUNT = 3;
    private static final int DEFAULT_LINES_PER_PAGE_ONE_COLUMN = 10;
    private static final int LINE_KEY_1 = 1;
    private static final int MaxSupportLinesPerKEM = 40;
    private static final int LAGNIAPPE_LINES_PER_PAGE = 20;
    private static final int LAGNIAPPE_LINES_PER_PAGE_ONE_COLUMN = 10;
    private static final int WHITEHARBOR_LINES_PER_PAGE = 14;
    private static final int WHITEHARBOR_LINES_PER_PAGE_ONE_COLUMN = 14;
    private static final int ESPRESSO_LINES_PER_PAGE_ONE_COLUMN = 10;
    private static final int EKEM_LINES_PER_PAGE = 20;
    public static final int KEM_LINE_KEY_EVENT_OFFSET = 200;
    public static final int KEM_PAGE_KEY_OFFSET = 321;

    /**
     * Any exception while reading the property, including a value that is not a StringProperty,
     * yields an empty string; no substring check matches it, so the default values are chosen.
     */
    private static String getKemType()
    {
        try {
	        StringProperty kemType = (StringProperty) SystemManager.getPropertyManager()
	                .getProperty("device.settings.config.addon.kem.devicetype.0");
	        return kemType.getValue();
        } catch(Exception ex) {
        	return "";
        }
    }

    public static int getMaxPages()
    {
        return DEFAULT_MAX_PAGES;
    }

    public static int getLinesPerPage()
    {
        // The checks run in a fixed order, isLagniappe then isWhiteHarbor then isEKEM, so a type
        // string matching more than one family takes the first match.
        if (isLagniappe())
        {
            return LAGNIAPPE_LINES_PER_PAGE;
        } else if (isWhiteHarbor()) {
            return WHITEHARBOR_LINES_PER_PAGE;
        } else if (isEKEM()) {
            return EKEM_LINES_PER_PAGE;
        }
        else
        {
            return DEFAULT_LINES_PER_PAGE;
        }
    }

    //KemType: CP-Audio/Video -8800/DP-9800
    public static boolean isWhiteHarbor()
    {
        // Calls getKemType twice, reading the property once for each alternative.
        return (getKemType().indexOf("CP-8800-Audio") >= 0) || (getKemType().indexOf("CP-8800-Video") >= 0);
    }

    public static boolean isLagniappe()
    {
        return (getKemType().indexOf("BEKEM") >= 0);
    }

    public static boolean isEKEM()
    {
        return (getKemType().indexOf("DP-9800-KEM") >= 0);
    }

    public static int getMaxSupportLinesPerKEM()
    {
        return MaxSupportLinesPerKEM;
    }

    public static int getMaxCount()
    {
        return DEFAULT_MAX_COUNT;
    }
    
    public static int getMaxLines() {
        // With the defaults, 20 lines per page times 2 pages gives 40.
        return getLinesPerPage() * getMaxPages();
    }
    
    public static int getLinesPerPageOneColumn() {

        if (isLagniappe())
        {
            return LAGNIAPPE_LINES_PER_PAGE_ONE_COLUMN;
        } else if (isWhiteHarbor()) {
            return WHITEHARBOR_LINES_PER_PAGE_ONE_COLUMN;
        } else if (isEKEM()) {
            return ESPRESSO_LINES_PER_PAGE_ONE_COLUMN;
        } else {
            return DEFAULT_LINES_PER_PAGE_ONE_COLUMN;
        }
    }
    
    public static int getMaxLinesOneColumn() {
        return getLinesPerPageOneColumn() * getMaxPages();
    }

    public static int getFirstLineKey()
    {
        return LINE_KEY_1;
    }

    public static int getFirstPageKey()
    {
        // Page keys come straight after the line keys: with 20 lines per page the first page key
        // is 1 + 20 = 21, the second 22, and getLastKey also returns 22; with 14 lines per page
        // they are 15 and 16.
        return getFirstLineKey() + getLinesPerPage();
    }

    public static int getSecondPageKey()
    {
        return getFirstPageKey() + 1;
    }

    public static int getFirstKey()
    {
        return 1;
    }

    public static int getLastKey()
    {
        return getSecondPageKey();
    }
}
