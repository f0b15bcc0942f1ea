/*
 * Loads and unloads the native NFC client as a system module, and reacts to NFC detection reports
 * with a toast and an audible alert. The constructor records itself as the shared instance, so
 * getInstance returns the module-created object if one exists. checkNfcValidConfigDetected runs
 * the check, shows the toast and then starts the alert. The alert's player session lives in a
 * static field that closeSession releases.
 */
package cip.nfc;

import cip.app.INotifier;
import cip.base.PhoneHelper;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.TraceDefaults;
import cip.l10n.PhraseTags;
import cip.notif.SLNotification;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sessionmgr.impl.msprovider.FilePlayerSession;
import cip.setg.RingListProperty;
import cip.sys.Module;
import cip.sys.SystemManager;

public class NfcManager extends Module
{
    private static NfcManager instance = null;
    /**
     * Holds the alert player between playAudibleAlert and closeSession; it is null when no session
     * is held.
     */
    static FilePlayerSession ringerSession = null;
    public NfcManager()
    {
        instance = this;
    }

    public static NfcManager getInstance()
    {
        if (instance == null)
        {
            instance = new NfcManager();
        }

        return instance;
    }

    protected boolean onLoad()
    {
        boolean ok = super.onLoad();
        // On NFC-capable devices the method returns the native client's result, replacing the
        // superclass result.
        if (DeviceOtherCapabilities.supportsNfc())
        {
            ok = NativeNfcJni.createNfcClient();
        }
        return ok;
    }

    protected void onUnload()
    {
        if (DeviceOtherCapabilities.supportsNfc())
        {
            NativeNfcJni.cleanupNfcClient();
        }
        super.unloaded();
    }

    private static void closeSession()
    {
        // Closing the session, removing it from the provider and clearing the field happen
        // together; with no session the method does nothing.
        if (ringerSession != null)
        {
            ringerSession.close();
            SessionManagerImpl.getInstance().getSessionProvider().removeSession(
                ringerSession);
            ringerSession = null;
        }
    }

    public static void checkNfcValidConfigDetected(String info)
    {
        TraceDefaults.traceInterface.debug("NfcManger", "",
                                           "nfc info: " + info);

       int systemState = SystemManager.getSystemState();

        // No feedback is given while the system state is 8, 1 or 2.
        if (8 != systemState
         && 1 != systemState
         && 2 != systemState)
        {
            boolean isString = checkNfcValid();
            showNfcToast(isString);
            // The alert is skipped while the ringer is active, but the toast still appears.
            if(!PhoneHelper.isRingerActive())
            {
                playAudibleAlert(isString);
            }
        }
    }

    private static boolean checkNfcValid()
    {
        boolean isNfcValid = false;

        return isNfcValid;
    }

    public static void playAudibleAlert(boolean isValid)
    {
        RingListProperty ringListProperty =
            (RingListProperty)SystemManager.getPropertyManager().getProperty(
                RingListProperty.PROPERTY_NAME);
        // The ring list property supplies a different alert file depending on validity.
        String ringerFile = ringListProperty.getNfcAlertUri(isValid);

        ringerSession =
            (FilePlayerSession)SessionManagerImpl.getInstance().createSessionInternal(
                ringerFile);
        ringerSession.setLevel(10);
        // A negative start result releases the session at once.
        if (ringerSession.start() < 0)
        {
            closeSession();
        }
    }

    public static void showNfcToast(boolean isValid)
    {
        INotifier notifier =
            (INotifier)SystemManager.getService(INotifier.class).getInterface(
                INotifier.class);
        // Both the toast text and the final argument (17 or 18) follow isValid; 3000 is passed as
        // the second argument.
        notifier.startToastNotification(
            new SLNotification(1,
                               3000,
                               isValid ?
                               PhraseTags.getPhraseText(
                                   8660) :
                               PhraseTags.getPhraseText(
                                   8661),
                               "", 5,
                               isValid ? 17 :
                               18));
    }
}
