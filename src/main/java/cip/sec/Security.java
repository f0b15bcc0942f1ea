/*
 * Serves ISecurity by passing nearly every request to NativeSecurity. After the call,
 * setSecureMode, addSrstToCtl, removeSrstEntities, updateCTL and eraseCTL also write
 * securityMode2, the SRST setting or ctlinfo to match the library's answer. The lifecycle depends
 * on order: onPreload builds the two dispatcher proxies, tries to start the library, creates the
 * settings and registers the service; onLoad then attaches the property proxy to devauth.mode,
 * which createProperties must already have made. onUnload undoes these steps and disposes the
 * library only if it started, and nativeReady is the flag these steps share.
 */
package cip.sec;

import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Module;
import cip.sys.Service;
import cip.sys.SystemManager;

import java.util.Vector;

/**
 * The security service: it registers ISecurity with the SystemManager and carries each request
 * to the security library (NativeSecurity, "SecurityDll") on its own queue.
 * <p>
 * On preload it starts the library and creates the security settings the pages read when they
 * are absent: device.settings.security.securityMode2, device.settings.security.ctlinfo,
 * device.settings.security.notify, device.settings.srst.cert, device.settings.devauth.mode and the
 * MIC and LSC states (device.settings.security.micinstalled and lscinstalled).
 * A change of device.settings.devauth.mode is passed on as the 802.1X mode.
 */
public final class Security extends Module implements ISecurity, Service, IPropertyListener
{
    /**
     * Local ISecurity proxy handed out by getInterface.
     */
    private ISecurity securityInterface;

    /**
     * Dispatcher proxy for property events: onLoad registers it, not this object, as the
     * devauth.mode listener, so a change reaches propertyChanged through
     * IPropertyListener.Dispatcher.
     */
    private IPropertyListener.Proxy propertyProxy;

    /**
     * Subscribed ISecurityListener proxies; each gets the result of a CTL update.
     */
    private final Vector listeners = new Vector();

    /**
     * True only after initNativeSecurityApp returned without throwing; certificateState and
     * onUnload read it.
     */
    private boolean nativeReady = false;

    protected boolean onPreload()
    {
        securityInterface = (ISecurity) getQueueManager().createProxy(
            new ISecurity.Dispatcher(this), ISecurity.FAMILY);
        propertyProxy = (IPropertyListener.Proxy) getQueueManager().createProxy(
            new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

        try
        {
            // The return code is only traced; a Throwable of any kind, an Error included, leaves
            // nativeReady false while the service still loads.
            int rc = NativeSecurity.initNativeSecurityApp();
            nativeReady = true;
            TraceDefaults.notice(getClass().getName(), "onPreload", "security library started: " + rc);
        }
        catch (Throwable t)
        {
            TraceDefaults.error(getClass().getName(), "onPreload", "security library not available: " + t);
        }

        // Must follow the start attempt, because certificateState reads nativeReady to seed the
        // MIC and LSC settings.
        createProperties();
        // Registered only after the settings exist, so a caller that finds the service also finds
        // them.
        SystemManager.registerService(ISecurity.class, this);
        return super.onPreload();
    }

    protected boolean onLoad()
    {
        // A failed base load returns false before any listener is attached.
        if (!super.onLoad())
        {
            return false;
        }
        // Relies on createProperties in onPreload having made devauth.mode.
        Property.getProperty(Properties.DEVICE_AUTH_MODE).addListener(propertyProxy);
        return true;
    }

    protected void onUnload()
    {
        // Checked because the setting may have been removed since onLoad; the listener is detached
        // before the proxies are removed.
        if (Property.propertyExists(Properties.DEVICE_AUTH_MODE))
        {
            Property.getProperty(Properties.DEVICE_AUTH_MODE).removeListener(propertyProxy);
        }
        getQueueManager().removeProxy((InterfaceProxy) propertyProxy);
        getQueueManager().removeProxy((InterfaceProxy) securityInterface);
        // Disposes only a library that started, and clears the flag so a repeated unload skips the
        // dispose.
        if (nativeReady)
        {
            NativeSecurity.disposeNativeSecurityApp();
            nativeReady = false;
        }
        super.onUnload();
    }

    /**
     * Each setting is created only when absent, so a seeded or stored value stays. A setting
     * seeded with a plain type is replaced by the typed one, keeping its value.
     */
    private void createProperties()
    {
        // The typed settings here are all non-persistent; only devauth.mode below is stored.
        ensureProperty(Properties.SECURITY_MODE,
            new SecurityModeProperty(SecurityModeProperty.MODE_NON_SECURE), false);
        ensureProperty(Properties.CTL_INFO, new CtlInfoProperty(), false);
        ensureProperty("device.settings.srst.cert", new SrstCertificateProperty(), false);
        // The MIC and LSC states are read from the library once, here; without the library both
        // start as CERT_NOT_INSTALLED.
        ensureProperty(Properties.MIC_INSTALLED,
            new CertificateProperty(certificateState(NativeSecurity.CERT_TYPE_MIC)), false);
        ensureProperty(Properties.LSC_INSTALLED,
            new CertificateProperty(certificateState(NativeSecurity.CERT_TYPE_LSC)), false);
        // Plain addProperty, unlike ensureProperty: an existing notify setting is kept whatever
        // its type, and the value 0 is used only when it is absent.
        if (!Property.propertyExists(Properties.SECURITY_NOTIFY))
        {
            Property.addProperty(Properties.SECURITY_NOTIFY, new IntegerProperty(0), false);
        }
        // The one persistent setting, created as false when absent; an existing one is kept as it
        // is.
        if (!Property.propertyExists(Properties.DEVICE_AUTH_MODE))
        {
            Property.addProperty(Properties.DEVICE_AUTH_MODE, new BooleanProperty(false), true);
        }
    }

    /**
     * @return CertificateProperty.CERT_INSTALLED when the library reports the certificate
     *         installed, else CERT_NOT_INSTALLED (also without the library)
     */
    private int certificateState(int certType)
    {
        if (!nativeReady)
        {
            return CertificateProperty.CERT_NOT_INSTALLED;
        }
        return (NativeSecurity.getCertInfo(certType) == NativeSecurity.CERT_INSTALLED)
            ? CertificateProperty.CERT_INSTALLED : CertificateProperty.CERT_NOT_INSTALLED;
    }

    /**
     * Makes the setting called name an instance of typed's class. It returns early when the
     * existing setting already is one; otherwise it copies the existing text through
     * typed.fromString, removes the old setting and adds typed with the given persistence. For
     * example, a seeded plain setting named device.settings.srst.cert whose text is "gw;cert"
     * becomes a SrstCertificateProperty with address "gw" and cert true.
     */
    private static void ensureProperty(String name, Property typed, boolean persistent)
    {
        if (Property.propertyExists(name))
        {
            Property existing = Property.getProperty(name);
            // isInstance also accepts a subclass of typed's class; typed is then discarded.
            if (typed.getClass().isInstance(existing))
            {
                return;
            }
            try
            {
                typed.fromString(existing.toString());
            }
            catch (Exception e)
            {
                // On a parse failure typed is still added, with whatever value it holds after
                // fromString, so the seeded value may be lost.
                TraceDefaults.warn(Security.class.getName(), "ensureProperty",
                    name + ": seeded value not taken: " + e);
            }
            Property.removeProperty(name);
        }
        Property.addProperty(name, typed, persistent);
    }

    public Interface getInterface(Class type)
    {
        // Any other type yields null.
        if (type.equals(ISecurity.class))
        {
            // Returns the proxy rather than this object, so calls travel through
            // ISecurity.Dispatcher.
            return securityInterface;
        }
        return null;
    }

    public void propertyAdded(Property prop)
    {
    }

    public void propertyRemoved(Property prop)
    {
    }

    public void propertyChanged(Property prop)
    {
        // Only devauth.mode is handled; the cast holds when it is the BooleanProperty that
        // createProperties makes.
        if (Properties.DEVICE_AUTH_MODE.equals(prop.getName()))
        {
            boolean enabled = ((BooleanProperty) prop).getValue();
            setAuthMode(enabled ? PAE_MODE_ENABLED : PAE_MODE_DISABLED);
        }
    }

    // ISecurity

    public void statusMessage(int status)
    {
        TraceDefaults.notice(getClass().getName(), "statusMessage", "status " + status);
    }

    public int setAuthSecret(String authSecret)
    {
        // A null secret fails here without reaching the library.
        if (authSecret == null)
        {
            return SEC_REQ_FAILED;
        }
        return NativeSecurity.setAuthSecret(authSecret);
    }

    public int setAuthMode(int authMode)
    {
        return NativeSecurity.setAuthMode(authMode);
    }

    public DeviceAuthStateObject getAuthInfo()
    {
        return (DeviceAuthStateObject) NativeSecurity.getAuthInfo();
    }

    public CtlInfoObject getCtlInfo()
    {
        return (CtlInfoObject) NativeSecurity.getCTLInfo();
    }

    public String getCertHash(int certID)
    {
        return NativeSecurity.getCertHash(certID);
    }

    public String encryptData(String data)
    {
        return NativeSecurity.encryptData(data);
    }

    public String decryptData(String data)
    {
        return NativeSecurity.decryptData(data);
    }

    public String deriveHashPassword(String password)
    {
        return NativeSecurity.deriveHashPassword(password);
    }

    /**
     * @param storedHash the stored hash (deriveHashPassword), as the web login passes it
     * @param password the password entered
     */
    public boolean hashCompare(String storedHash, String password)
    {
        // If either argument is null the result is false, without calling the library.
        if (storedHash == null || password == null)
        {
            return false;
        }
        // The library takes the password first and the stored hash second, the reverse of this
        // method's order.
        return NativeSecurity.hashCompare(password, storedHash);
    }

    public int secureFileOp(int fileOp, String path, String name)
    {
        return NativeSecurity.secureFileOp(fileOp, path, name);
    }

    public int lookupCTL(int ctlTFTPIFaceID)
    {
        return NativeSecurity.lookupCTL(ctlTFTPIFaceID);
    }

    public int getLastCTLError()
    {
        return NativeSecurity.getLastCTLError();
    }

    /**
     * Runs the trust list update, refreshes device.settings.security.ctlinfo and tells every
     * subscribed listener the result (the TL_* code in the low byte).
     */
    public void updateCTL()
    {
        // The cast needs ensureProperty to have installed a SecurityModeProperty. isSecure passes
        // true for MODE_AUTHENTICATED and MODE_ENCRYPTED, and false for MODE_NON_SECURE and
        // MODE_UNKNOWN.
        SecurityModeProperty mode = (SecurityModeProperty) Property.getProperty(Properties.SECURITY_MODE);
        int rc = NativeSecurity.updateCTL(mode.isSecure());
        // rc packs two fields: TL_RESULT_MASK keeps the result, and TL_FAIL_REASON_MASK followed
        // by a shift of 8 brings the fail reason down to the code that getUpdateCTLFailReason
        // turns into text.
        TraceDefaults.notice(getClass().getName(), "updateCTL", "result " + (rc & NativeSecurity.TL_RESULT_MASK)
            + ", " + NativeSecurity.getUpdateCTLFailReason((rc & NativeSecurity.TL_FAIL_REASON_MASK) >> 8));
        // ctlinfo is refreshed before the listeners run, so a listener that reads it sees the new
        // list.
        refreshCtlInfo();
        // A snapshot, so a listener that subscribes or unsubscribes during its callback does not
        // disturb this loop.
        Object[] subscribed = listeners.toArray();
        for (int i = 0; i < subscribed.length; i++)
        {
            ((ISecurityListener.Proxy) subscribed[i]).updateCtl(rc);
        }
    }

    public int eraseCTL()
    {
        // ctlinfo is refreshed whatever rc the erase returned.
        int rc = NativeSecurity.eraseCTL();
        refreshCtlInfo();
        return rc;
    }

    private void refreshCtlInfo()
    {
        // Skipped when the setting is absent; the cast needs the CtlInfoProperty that
        // createProperties installs.
        if (Property.propertyExists(Properties.CTL_INFO))
        {
            ((CtlInfoProperty) Property.getProperty(Properties.CTL_INFO)).setInfo(getCtlInfo());
        }
    }

    /**
     * Passes the mode to the library and, when it takes it, keeps it in securityMode2.
     */
    public int setSecureMode(int secureMode)
    {
        int rc = NativeSecurity.setSecureMode(secureMode);
        // A rejected mode leaves securityMode2 as it was; an accepted one is set and then
        // committed.
        if (rc == SEC_REQ_SUCCESS)
        {
            SecurityModeProperty mode = (SecurityModeProperty) Property.getProperty(Properties.SECURITY_MODE);
            mode.setValue(secureMode);
            mode.commit();
        }
        return rc;
    }

    public int addSrstToCtl(String fileName, String Id, String ipAddr, byte[] fileData, boolean bSigned)
    {
        // The last argument is the data length, which is 0 for null data.
        int rc = NativeSecurity.addEntityToCtl(ADD_SRVR_SRST, Id, ipAddr, fileName, fileData,
            (fileData == null) ? 0 : fileData.length);
        // The SRST setting changes only on success, and only if it exists.
        if (rc == SEC_REQ_SUCCESS && Property.propertyExists("device.settings.srst.cert"))
        {
            SrstCertificateProperty srst = (SrstCertificateProperty) Property.getProperty("device.settings.srst.cert");
            // cert is true only for non-empty data, so a zero-length array records the address
            // without a certificate.
            srst.setValue(ipAddr, fileData != null && fileData.length > 0);
            srst.commit();
        }
        return rc;
    }

    public int addTftpToCtl(String fileName, String Id, String ipAddr, byte[] fileData, boolean bSigned)
    {
        return NativeSecurity.addEntityToCtl(ADD_SRVR_TFTP, Id, ipAddr, fileName, fileData,
            (fileData == null) ? 0 : fileData.length);
    }

    public int removeSrstEntities()
    {
        int rc = NativeSecurity.removeSrstEntities();
        if (rc == SEC_REQ_SUCCESS && Property.propertyExists("device.settings.srst.cert"))
        {
            SrstCertificateProperty srst = (SrstCertificateProperty) Property.getProperty("device.settings.srst.cert");
            // Cleared to address "" with no certificate, whose text form is "".
            srst.setValue("", false);
            srst.commit();
        }
        return rc;
    }

    public int removeTftpEntities()
    {
        return NativeSecurity.removeTftpEntities();
    }

    public int verifyMIDlet(String prop, byte[] certFileBuffer)
    {
        return NativeSecurity.verifyMIDlet(prop, certFileBuffer);
    }

    public int setSecurityEMCCStatus(int emccStatus)
    {
        return NativeSecurity.setEMCCStatus(emccStatus);
    }

    public int getCertInfo(int certInfo)
    {
        return NativeSecurity.getCertInfo(certInfo);
    }

    public int getLscKeySize()
    {
        return NativeSecurity.getLscKeySize();
    }

    public int setFipsMode(int mode)
    {
        return NativeSecurity.setFipsMode(mode);
    }

    public void subscribe(ISecurityListener.Proxy toSubscribe)
    {
        // Null and an already subscribed proxy (compared by equals, as Vector.contains does) are
        // ignored, so each listener gets one callback per update.
        if (toSubscribe != null && !listeners.contains(toSubscribe))
        {
            listeners.addElement(toSubscribe);
        }
    }

    public void unsubscribe(ISecurityListener.Proxy toUnsubscribe)
    {
        // Removing a proxy that is not subscribed has no effect.
        listeners.removeElement(toUnsubscribe);
    }

    public int setSSHInfo(int systemAction, String account, String priKey)
    {
        return NativeSecurity.setSSHInfo(systemAction, account, priKey);
    }

    public int getFipsMode()
    {
        return NativeSecurity.getFipsMode();
    }

    public MICInfoObject getMICInfo()
    {
        return (MICInfoObject) NativeSecurity.getMICInfo();
    }

    public int saveXapiAdminInfo(String uname, String password)
    {
        return NativeSecurity.saveXapiAdminInfo(uname, password);
    }

    public boolean isXapiAdminAccountEnabled()
    {
        return NativeSecurity.isXapiAdminAccountEnabled();
    }
}
