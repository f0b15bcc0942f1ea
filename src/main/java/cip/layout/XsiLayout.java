/*
 * Fixed limits for placing and sizing image and status-message content, with their data-size caps,
 * and the item size for the application menu list. Each MAX_LOCATION value is one less than the
 * matching MAX_WIDTH or MAX_HEIGHT.
 */
package cip.layout;

public class XsiLayout
{

	/* 
	* Maximum image options.
	*/
public static final int XSI_IMAGEFILE_MAX_LOCATIONX = 559;
public static final int XSI_IMAGEFILE_MAX_LOCATIONY = 313;
public static final int XSI_IMAGE_MAX_WIDTH = 133;
public static final int XSI_IMAGE_MAX_HEIGHT = 65;
/**
 * For example an image up to 133 wide has a largest x location of 132.
 */
public static final int XSI_IMAGE_MAX_LOCATIONX = 132;
public static final int XSI_IMAGE_MAX_LOCATIONY = 64;
public static final int XSI_IMAGE_MAX_DATA_SIZE = 2200;

	/*
	* Maximum status message options.
	*/
public static final int XSI_STATUSFILE_MAX_LOCATIONX = 414;
public static final int XSI_STATUSFILE_MAX_LOCATIONY = 70;
public static final int XSI_STATUS_MAX_WIDTH = 106;
public static final int XSI_STATUS_MAX_HEIGHT = 21;
/**
 * Same pattern as for images: width 106 pairs with a largest x location of 105.
 */
public static final int XSI_STATUS_MAX_LOCATIONX = 105;
public static final int XSI_STATUS_MAX_LOCATIONY = 20;
public static final int XSI_STATUS_MAX_DATA_SIZE = 1100;

private static final int APPSTS_IMAGE_MAX_WIDTH = 500;
private static final int APPSTS_IMAGE_MAX_HEIGHT = 125;

    /**
     * Size of an item image in the application button menu list.
     */
public static final int APP_MENU_LIST_ITEM_WIDTH = 159;
public static final int APP_MENU_LIST_ITEM_HEIGHT = 109;

}
