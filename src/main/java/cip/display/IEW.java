package cip.display;

/**
 * What EW (power saving and display on/off) needs from the module that hosts it.
 */
public interface IEW
{
    /** Called when EW loads, before the display is first switched on. */
    public void initUIComponents();

    /** Sends the application in front to the background. */
    public void lowerApp();

    /** Shows a toast with the message for timeout milliseconds. */
    public void startToast(String message, int timeout);

    /** Takes down the toast startToast showed. */
    public void stopToast();

    /** true if EW handles the Display: URIs. */
    public boolean supportsDisplayUri();

    /** true if the phone has a touch screen (clean screen mode). */
    public boolean supportsTouch();
}
