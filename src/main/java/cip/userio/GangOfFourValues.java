package cip.userio;

/**
 * Event values sent with EventTypes.GANGOFFOUR. GuiAppKeyMap maps keys only to MESSAGES, SETTINGS,
 * DIRECTORIES and CALENDAR.
 */
public final class GangOfFourValues
{
  public static final int SETTINGS = 1;
  public static final int MESSAGES = 2;
  public static final int SERVICES = 3;
  public static final int DIRECTORIES = 4;
  public static final int INFORMATION = 5;
  public static final int CALENDAR  = 6;

  //This constructor is private to enforce this class being a wrapper of constants only
  private GangOfFourValues(){};
}
