/*
 * Module wrapper around MediaControl. The constructor publishes this object as the singleton.
 * Preload registers the ringer resource and builds MediaControl. Load starts MediaControl and
 * subscribes a queued proxy to media and hook-switch input, and unload undoes these steps in
 * reverse. Key events arrive through processInput and map to MediaControl's button methods. Other
 * components call the forwarding methods, which need preload to have run because they use
 * mediaControl without a null check. Interface lookups try MediaControl first. Requests coming
 * back from MediaControl are mostly just traced; mute and volume produce toasts, and alert 3 shows
 * a Bluetooth sync alert.
 */
package cip.msui;

import cip.accessories.bluetooth.BtDiscoverModelProxy;
import cip.alert.AlertUI;
import cip.app.INotifier;
import cip.comp.SLComponentModel;
import cip.embracecc.EmbraceCcAdapter;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.notif.SLNotification;
import cip.sys.Interface;
import cip.sys.Module;
import cip.sys.Resource;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.userio.EventTypes;
import cip.userio.IInputListener;
import cip.userio.InputManager;
import cip.userio.KeyAction;

/**
 * The media manager module. It creates the media manager (MediaControl) on
 * its own queue, runs it through the module's preload, load and unload, and
 * answers the media manager's requests to the UI (MediaControlListener).
 * The media keys (speaker, headset, mute, volume) and the hook switch go to
 * the media manager from here (IInputListener).
 * Other components reach the media manager's controls through getInstance().
 */
public class MediaControlUI extends Module implements MediaControlListener, IInputListener
{
    /**
     * Set by the constructor, so the most recently built module is the one returned. Nothing here
     * clears it on unload.
     */
    private static MediaControlUI instance = null;

    private MediaControl mediaControl = null;
    /**
     * Returned by bIsHfuInbandRinging. No code in this class assigns it, so it keeps its initial
     * false.
     */
    private volatile boolean hfuInbandRinging = false;
    /**
     * Holds the last value MediaControl passed to setBtHfuVolume, and is -1 until then.
     */
    private volatile int btHfuVolume = -1;

    public MediaControlUI()
    {
        instance = this;
    }

    /**
     * @return the media manager module, null until it is created
     */
    public static MediaControlUI getInstance()
    {
        return instance;
    }

    /**
     * @return the media manager, null before preload
     */
    public MediaControl getMediaControl()
    {
        return mediaControl;
    }

    protected int getQueuePriority()
    {
        return 9;
    }

    /**
     * The ringer is one resource that the media manager and the ringtone
     * screens reserve in turn (the higher priority plays).
     */
    public static final String RINGER_RESOURCE = "mediamanager.ringer.resource";

    private Resource ringerResource = null;

    protected boolean onPreload()
    {
        // The ringer resource is registered before MediaControl is constructed and preloaded, so
        // it is already in place during both steps.
        ringerResource = new Resource(RINGER_RESOURCE, true);
        SystemManager.registerResource(ringerResource);
        // MediaControl receives this module as its listener, together with this module's queue
        // manager.
        mediaControl = new MediaControl(this, getQueueManager());
        // The module's preload result is MediaControl's, so false here fails the whole preload.
        return mediaControl.onPreload();
    }

    private IInputListener inputProxy = null;

    protected boolean onLoad()
    {
        // If MediaControl fails to load, input is never subscribed and inputProxy stays null.
        // onUnload checks for that before removing listeners.
        if (!mediaControl.onLoad()) {
            return false;
        }
        Service s = SystemManager.getService(InputManager.class);
        // Without an input manager service, load still succeeds, but no key or hook event reaches
        // MediaControl.
        if (s != null) {
            InputManager im = (InputManager) s.getInterface(InputManager.class);
            // Events pass through a proxy made by this module's queue manager that wraps a
            // dispatcher to this object, rather than arriving here directly.
            inputProxy = (IInputListener) getQueueManager().createProxy(new IInputListener.Dispatcher(this),
                IInputListener.FAMILY);
            // One proxy is registered for both event types, and processInput tells them apart by
            // deviceID.
            im.addListener(inputProxy, EventTypes.MEDIA);
            im.addListener(inputProxy, EventTypes.HOOK_SWITCH);
        }
        return true;
    }

    /**
     * A media key (1 speaker, 2 headset, 3 mute, 4 volume up, 5 volume down)
     * or the hook switch (6 on hook, 7 off hook); the hook acts when it moves.
     */
    public void processInput(int deviceID, int keyID, KeyAction action)
    {
        // Hook-switch events act only on DOWN with key 6 or 7; anything else is ignored. The
        // return keeps any hook event out of the media key switch.
        if (deviceID == EventTypes.HOOK_SWITCH) {
            if (action == KeyAction.DOWN && keyID == 6) {
                mediaControl.buttonOnHook();
            } else if (action == KeyAction.DOWN && keyID == 7) {
                mediaControl.buttonOffHook();
            }
            return;
        }
        // Every deviceID other than HOOK_SWITCH is treated as a media key. The action is passed
        // through, so MediaControl sees both presses and releases. Unknown key ids fall to default
        // and are ignored.
        switch (keyID) {
            case 1:
                mediaControl.buttonSpeaker(action);
                break;
            case 2:
                mediaControl.buttonHeadset(action);
                break;
            case 3:
                mediaControl.buttonMute(action);
                break;
            case 4:
                mediaControl.buttonVolumeUp(action);
                break;
            case 5:
                mediaControl.buttonVolumeDown(action);
                break;
            default:
                break;
        }
    }

    protected void onUnload()
    {
        // Input listeners are removed before MediaControl unloads, which reverses onLoad's order.
        Service s = SystemManager.getService(InputManager.class);
        if (s != null && inputProxy != null) {
            InputManager im = (InputManager) s.getInterface(InputManager.class);
            im.removeListener(inputProxy, EventTypes.MEDIA);
            im.removeListener(inputProxy, EventTypes.HOOK_SWITCH);
        }
        mediaControl.onUnload();
        // The ringer resource is unregistered only after MediaControl has unloaded.
        SystemManager.unregisterResource(ringerResource);
        super.onUnload();
    }

    /**
     * The media interfaces are served by the media manager.
     */
    public Interface getInterface(Class theClass)
    {
        // Before preload mediaControl is null, so every lookup falls back to the module's own
        // interfaces. After preload, MediaControl's answer wins whenever it is not null.
        Interface i = (mediaControl == null) ? null : mediaControl.getInterface(theClass);
        return (i != null) ? i : super.getInterface(theClass);
    }

    /*---------------- the media manager's controls ----------------*/

    public void buttonMute(KeyAction keyAction) { mediaControl.buttonMute(keyAction); }
    /**
     * These methods forward unchanged to MediaControl and throw NullPointerException if they are
     * called before preload has created it.
     */
    public void buttonSpeaker(KeyAction keyAction) { mediaControl.buttonSpeaker(keyAction); }
    public void buttonHeadset(KeyAction keyAction) { mediaControl.buttonHeadset(keyAction); }
    public int getCurDefaultAudioPath() { return mediaControl.getCurDefaultAudioPath(); }
    public int getCurDefaultHeadset() { return mediaControl.getCurDefaultHeadset(); }
    public int getSelectedAudioPath() { return mediaControl.getSelectedAudioPath(); }
    public int getCurrentAudioPathVolume() { return mediaControl.getCurrentAudioPathVolume(); }
    public void setAudioPath(int audioPath) { mediaControl.setAudioPath(audioPath); }
    public void switchAudioPath(int audioPath, int headsetType) { mediaControl.switchAudioPath(audioPath, headsetType); }
    public void setDefaultAudioPath(int audioPath) { mediaControl.setDefaultAudioPath(audioPath); }
    public void setInternalSpeakerChosen(boolean isInternal) { mediaControl.setInternalSpeakerChosen(isInternal); }
    public boolean setMicroPhoneDenoiseMode(int mode) { return mediaControl.setMicroPhoneDenoiseMode(mode); }
    public void updateRingerVolumeVF(boolean videoFeedbackFlag) { mediaControl.updateRingerVolumeVF(videoFeedbackFlag); }
    public void updateMWLLeds() { mediaControl.updateMWLLeds(); }
    public String getConnectedBTHeadsetName() { return mediaControl.getConnectedBTHeadsetName(); }
    public boolean isBTAudioActive() { return mediaControl.isBTAudioActive(); }
    public boolean isHeadsetOn() { return mediaControl.isHeadsetOn(); }
    public boolean isSpeakerOn() { return mediaControl.isSpeakerOn(); }
    public boolean isHandsetOn() { return mediaControl.isHandsetOn(); }

    /*---------------- MediaControlListener ----------------*/

    public boolean bIsHfuInbandRinging()
    {
        return hfuInbandRinging;
    }

    /**
     * @return true while the audio of a mobile phone's call runs through the phone
     */
    public boolean bIshfuCall()
    {
        // Asks the call adapter singleton for the hands-free audio link state on every call;
        // nothing is cached.
        return EmbraceCcAdapter.getInstance().getHFUAudioLinkState();
    }

    public boolean isHookSwitchOnHook()
    {
        Service s = SystemManager.getService(InputManager.class);
        if (s == null) {
            // With no input manager service, the hook is reported as on hook.
            return true;
        }
        return ((InputManager) s.getInterface(InputManager.class)).isHookSwitchOnHook();
    }

    public void setBtHfuVolume(int volume)
    {
        // The value is only stored; nothing else happens on this call.
        btHfuVolume = volume;
    }

    /**
     * Mute was just turned on in the connected call.
     */
    public void showMuteToast()
    {
        notice("showMuteToast");
        // DEFAULT_TOAST_TIMEOUT is multiplied by 1000, while the volume HUD below passes 4000 for
        // four seconds, so the notification takes its timeout in milliseconds.
        toast(new SLNotification(1, SLNotification.DEFAULT_TOAST_TIMEOUT * 1000,
            PhraseTags.getPhraseText(PhraseTags.MUTE_ON), "", 2, SLNotification.TOAST_ICON_MUTE));
    }

    public void showToastWhenBtHeadsetAnswerHFUCall()
    {
        // Traced only, with nothing shown; the same holds for the next two requests.
        notice("showToastWhenBtHeadsetAnswerHFUCall");
    }

    public void showRemoteVolumeNotSupportedHud()
    {
        notice("showRemoteVolumeNotSupportedHud");
    }

    public void showFeatureIsDisabledToast()
    {
        notice("showFeatureIsDisabledToast");
    }

    /**
     * The volume HUD; the media manager hides it after four seconds.
     */
    public void showVolumeSlider(boolean isRingerVolumeChange, int maxSteps, int currVolume)
    {
        // The trace prints the volume as current over maximum, for example volume=3/8.
        notice("showVolumeSlider ringer=" + isRingerVolumeChange + " volume=" + currVolume + "/" + maxSteps);
        // The ringer flag picks HUD_RINGTONE or HUD_VOLUME, and maxSteps and currVolume set the
        // HUD's scale and position.
        toast(new SLNotification(0, maxSteps, currVolume, 4000,
            isRingerVolumeChange ? SLNotification.HUD_RINGTONE : SLNotification.HUD_VOLUME));
    }

    public void removePromptToChangeHeadsets()
    {
        // Traced only; no prompt is removed and no alert is shown for the port.
        notice("removePromptToChangeHeadsets");
    }

    public void alertUSBPortShutdown(int port)
    {
        notice("alertUSBPortShutdown port=" + port);
    }

    /**
     * The last sync alert that was shown, kept so dismissAlert can remove it. A later popupAlert
     * replaces the reference without removing the earlier alert.
     */
    private SLComponentModel syncAlert = null;

    /**
     * Alert 3 asks whether to read the contacts of the phone just connected (alertData: its
     * address); the Bluetooth list model's BtConfirmSaveModel answers it. Others are traced only.
     */
    public void popupAlert(int alertID, Object alertData, String str, String str1)
    {
        notice("popupAlert id=" + alertID + " " + str + " " + str1);
        // When AlertUI is not available yet, nothing is shown and the request is only traced.
        if (alertID == 3 && AlertUI.getInstance() != null) {
            BtDiscoverModelProxy proxy = BtDiscoverModelProxy.getInstance();
            if (proxy == null) {
                // The Bluetooth discovery proxy is created on demand when no instance exists yet.
                proxy = BtDiscoverModelProxy.createModel("BtDiscoverProxyModel");
            }
            // alertData must be the address String, or the cast throws ClassCastException.
            // BtConfirmSaveModel is an inner class, so it is created through the proxy's model
            // instance.
            syncAlert = proxy.getModel().new BtConfirmSaveModel((String) alertData, str, str1);
            AlertUI.getInstance().showAlert(syncAlert);
        }
    }

    public void dismissAlert(int alertID)
    {
        notice("dismissAlert id=" + alertID);
        // The field is read once into a local, so the check and the removal work on the same
        // reference.
        SLComponentModel alert = syncAlert;
        // Only alert 3 is handled, and only while the alert is still attached to a parent; an
        // alert that was already removed is left alone.
        if (alertID == 3 && alert != null && alert.hasParent()) {
            alert.getParent().removeChild(alert);
        }
    }

    private static void toast(SLNotification toast)
    {
        Service s = SystemManager.getService(INotifier.class);
        // With no notifier service the toast is dropped without any error.
        if (s != null) {
            ((INotifier) s.getInterface(INotifier.class)).startToastNotification(toast);
        }
    }

    /**
     * Traces a request to the UI.
     */
    private static void notice(String msg)
    {
        // The trace is sent only when the cip.msg level lets NOTICE through. The caller has
        // already built the message text either way.
        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            TraceDefaults.traceInterface.notice("MediaControlUI", "?", msg);
        }
    }
}
