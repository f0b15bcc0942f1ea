/*
 * The interface MediaControl uses to call back into the UI. It offers yes/no queries about the
 * hands-free link and the hook switch, and a setter for the Bluetooth hands-free volume. It also
 * carries requests to show or remove toasts, the volume slider and alerts. MediaControlUI
 * implements it and passes itself to MediaControl's constructor.
 */
package cip.msui;

/**
 * What the media manager (MediaControl) asks of the media UI: prompts and
 * toasts to show, and facts about the mobile hands-free link and the hook
 * switch that the UI side knows.
 */
public interface MediaControlListener
{
    public boolean bIsHfuInbandRinging();

    public boolean bIshfuCall();

    public boolean isHookSwitchOnHook();

    public void setBtHfuVolume(int volume);

    public void showMuteToast();

    public void showToastWhenBtHeadsetAnswerHFUCall();

    public void showRemoteVolumeNotSupportedHud();

    public void showFeatureIsDisabledToast();

    public void showVolumeSlider(boolean show, int volume, int maxSteps);

    public void removePromptToChangeHeadsets();

    public void alertUSBPortShutdown(int port);

    public void popupAlert(int alertID, Object alertData, String str, String str1);

    public void dismissAlert(int alertID);
}
