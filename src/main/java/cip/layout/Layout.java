/*
 * Chooses the display colour mode, bit depth and screen size from the device model number property
 * when the class is first initialised. It keeps them in one private instance that the static
 * getters read.
 */
package cip.layout;

import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * This class defines the various configuration dependent display specifications.
 *
 */
public class Layout {

	/* This class is a Singleton
	 */
	private static Layout INSTANCE = new Layout();

	private boolean isColor;

	private int bitDepth;

	private int width;

	private int height;

	private String modelNumber;

	public static final int ITEM_DISPLAY_MAX_BUFFER = 5;

	public static final int ITEM_DISPLAY_SEARCHLIST_BUFFER = 4;


	//Number of item display areas on display with softkeys
	public static final int NUMBER_OF_SOFT_KEYS = 4;


    /**
     * Runs during class initialisation, so "device.settings.modelnumber" must already be
     * registered before Layout is first touched; a null value would make the string switch throw
     * NullPointerException.
     */
    private Layout() {

        String modelNumber = ((StringProperty) SystemManager.getPropertyManager()
				.getProperty("device.settings.modelnumber")).getValue();
        this.modelNumber = modelNumber;

        // For example "DP-9851" gives colour, 24 bits and 480x240. Any model not listed,
        // "CP-TESTE" included, falls through to 1024x600 colour.
        switch(modelNumber) {

            case("DP-9861"):
            case("DP-9861NR"):
                 build(true, 24, 800, 480);
                 break;
            case("DP-9851"):
                 build(true , 24 , 480 , 240  );
                 break;
            case("DP-9841"):
                 build(false, 24 ,384,160);
                 break;
            case ("DP-9811"):
                 build( false , 24 , 256,132);
                 break;
            case("DP-9871"):
            case("DP-9871NR"):
                 build(true,24,1280 ,720);
                 break;
            case("CP-TESTE"):
            default:
                 build( true, 24, 1024 , 600 );
        }

    }

    private void build( boolean isColor, int bitDepth, int width, int height)
    {
        this.isColor = isColor;
        this.bitDepth = bitDepth;
        this.width = width;
        this.height = height;
    }



    public final static boolean isColor() 
    {
    	return INSTANCE.isColor;
    }

    public final static int getBitDepth() 
    {
    	return INSTANCE.bitDepth;
    }

    public final static int getScreenWidth()
	{
    	return INSTANCE.width;
    }

    public final static int getScreenHeight() 
    {
    	return INSTANCE.height;
    }

	public final static String getModelNumber()
	{
		return INSTANCE.modelNumber;
	}


	/**
	 * Nothing in this class assigns it, so getSeed returns 0.
	 */
	private static int seed = 0;
	public static int getSeed()
	{
		return seed;
	}


}
