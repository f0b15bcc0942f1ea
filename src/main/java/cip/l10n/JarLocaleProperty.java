package cip.l10n;

import cip.cfg.SipConfig;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.jar.JarFile;

/**
 * @class JarLocaleProperty Extends LocaleProperty
 * <p/>
 * A locale whose items (dictionaries, skin, tones...) come from a JAR file named
 * &lt;locale name&gt;/&lt;target&gt;.jar on the configuration server, or from the built-in
 * resources for the default locale.
 * <p/>
 * The locale asked for is held in two string properties, its name and version, which the
 * configuration sets. When they differ from the locale in use, the state moves to 3 (changed);
 * localeChanged then fetches the JAR (state 4, downloading) and loads every item from it. The
 * state ends at 1 (updated) when every required item loaded, and at 2 (failed) otherwise.
 * State 0 means no locale was ever set.
 */
public abstract class JarLocaleProperty extends LocaleProperty implements IPropertyListener {

    public static final int STATE_UNASSIGNED = 0;
    public static final int STATE_UPDATED = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_CHANGED = 3;
    public static final int STATE_DOWNLOADING = 4;

    private static final int PROPERTY_VERSION = 1;

    private LocaleValue value = LocaleValue.UNASSIGNED_VALUE;
    private int state = STATE_UNASSIGNED;

    private final String nameProperty;
    private final String versionProperty;

    /** The items made so far, by property name. */
    private final Hashtable items = new Hashtable();

    private IPropertyListener.Proxy listenerProxy;
    private volatile boolean cancelled = false;

    /**
     * @param nameProperty the property holding the name of the locale asked for
     * @param versionProperty the property holding its version
     */
    protected JarLocaleProperty(String nameProperty, String versionProperty) {
        this.nameProperty = nameProperty;
        this.versionProperty = versionProperty;
    }

    /**
     * @return the locale in use
     */
    public final LocaleValue getValue() {
        return value;
    }

    public final int getState() {
        return state;
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            setPropertyChanged();
        }
        commit();
    }

    /** @return the built-in locale */
    abstract LocaleValue getDefaultValue();

    /** @return the items of a locale, in lookup order */
    abstract LocalePropertyDesc[] getLocaleItems();

    /** @return the path of the locale JAR on the configuration server */
    abstract String getRemoteFilename();

    /**
     * @return the item of the given description, made (or found among the properties) on first
     *         use
     */
    protected LocaleItemProperty getLocaleItem(LocalePropertyDesc type) {
        LocaleItemProperty item = (LocaleItemProperty) items.get(type.name);
        if (item == null) {
            if (Property.propertyExists(type.name)) {
                item = (LocaleItemProperty) Property.getProperty(type.name);
            } else {
                try {
                    item = (LocaleItemProperty) type.itemClass.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create locale item " + type.name
                        + ": " + e);
                }
            }
            items.put(type.name, item);
        }
        return item;
    }

    /**
     * Checks that every required item of the locale in use is there and valid.
     *
     * @return boolean true => the locale must be made again from the defaults, false => ok
     */
    boolean checkLocale() {
        if (state == STATE_UNASSIGNED || state == STATE_FAILED
            || value == LocaleValue.UNASSIGNED_VALUE || value.name.length() == 0) {
            return true;
        }
        LocalePropertyDesc[] descs = getLocaleItems();
        for (int i = 0; i < descs.length; i++) {
            LocaleItemProperty item = getLocaleItem(descs[i]);
            if (item.required && !item.isValid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads every item from the built-in resources and makes the built-in locale the one in use.
     *
     * @return boolean true => error, false => ok
     */
    boolean createDefault() {
        LocalePropertyDesc[] descs = getLocaleItems();
        LocaleValue def = getDefaultValue();
        for (int i = 0; i < descs.length; i++) {
            LocaleItemProperty item = getLocaleItem(descs[i]);
            if (item.createDefault() && item.required) {
                if (TraceDefaults.checkLevel(Level.ERROR))
                    TraceDefaults.traceInterface.error(getClass().getName(), "createDefault",
                        "default for " + descs[i].name + " failed");
                return true;
            }
            item.setLocaleValue(def);
            item.commit();
        }
        value = def;
        state = STATE_UPDATED;
        setPropertyChanged();
        commit();
        updateRequestProperties();
        return false;
    }

    /**
     * Starts following the name and version properties on the given queue.
     */
    public void setMessageQueue(MessageQueueManager queueManager) {
        updateRequestProperties();
        if (listenerProxy == null && queueManager != null) {
            listenerProxy = (IPropertyListener.Proxy) queueManager.createProxy(
                new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
            SystemManager.getPropertyManager().addListener(listenerProxy, nameProperty);
            SystemManager.getPropertyManager().addListener(listenerProxy, versionProperty);
        }
    }

    /**
     * Creates the name and version properties from the locale in use where they are missing.
     */
    private void updateRequestProperties() {
        LocaleValue v = (value == LocaleValue.UNASSIGNED_VALUE) ? getDefaultValue() : value;
        PropertyHelper.createStringProperty(nameProperty, v.name, false, true);
        PropertyHelper.createStringProperty(versionProperty, v.version, false, true);
    }

    /**
     * @return the locale the name and version properties ask for
     */
    private LocaleValue getRequestedValue() {
        String name = PropertyHelper.getStringPropertyValue(nameProperty).trim();
        String version = PropertyHelper.getStringPropertyValue(versionProperty).trim();
        return new LocaleValue(name, version);
    }

    public void propertyAdded(Property property) {
        propertyChanged(property);
    }

    /**
     * A new locale name or version moves the state to 3 (changed), unless it is the locale in use
     * or one being loaded.
     */
    public void propertyChanged(Property property) {
        LocaleValue requested = getRequestedValue();
        if (requested.name.length() == 0 || state == STATE_DOWNLOADING) {
            return;
        }
        if (!requested.equals(value)) {
            if (TraceDefaults.checkLevel(Level.NOTICE))
                TraceDefaults.traceInterface.notice(getClass().getName(), "propertyChanged",
                    getName() + ": " + value + " -> " + requested);
            setState(STATE_CHANGED);
        }
    }

    public void propertyRemoved(Property property) {
        // the locale in use stays
    }

    /**
     * Loads the locale the name and version properties ask for. The built-in locale is loaded
     * from the resources when no JAR of that name is on the server.
     */
    public void localeChanged() {
        final LocaleValue requested = getRequestedValue();
        final LocaleValue previous = value;
        cancelled = false;
        // the remote file name is made from the locale value, so it is taken with the new locale;
        // the committed value stays the locale in use until the load has succeeded
        value = requested;
        File jar = new File(SipConfig.getServerFolder(), getRemoteFilename());
        value = previous;
        setState(STATE_DOWNLOADING);

        boolean failed;
        if (jar.isFile()) {
            failed = loadFromJar(jar);
        } else if (requested.name.equals(getDefaultValue().name)) {
            failed = loadDefaults();
        } else {
            if (TraceDefaults.checkLevel(Level.WARN))
                TraceDefaults.traceInterface.warn(getClass().getName(), "localeChanged",
                    "no locale file " + jar);
            failed = true;
        }

        if (cancelled || failed) {
            if (!cancelled) {
                handleErrorOccured();
            }
            return;
        }
        value = requested;
        LocalePropertyDesc[] descs = getLocaleItems();
        for (int i = 0; i < descs.length; i++) {
            LocaleItemProperty item = getLocaleItem(descs[i]);
            item.setLocaleValue(requested);
            item.commit();
        }
        setPropertyChanged();
        setState(STATE_UPDATED);
    }

    private boolean loadFromJar(File file) {
        JarFile jar = null;
        try {
            jar = new JarFile(file);
            LocalePropertyDesc[] descs = getLocaleItems();
            for (int i = 0; i < descs.length && !cancelled; i++) {
                LocaleItemProperty item = getLocaleItem(descs[i]);
                if (item.processFile(jar) && item.required) {
                    return true;
                }
            }
            return cancelled;
        } catch (IOException e) {
            if (TraceDefaults.checkLevel(Level.WARN))
                TraceDefaults.traceInterface.warn(getClass().getName(), "loadFromJar",
                    file + ": " + e.getMessage());
            return true;
        } finally {
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException e) {
                    // read already
                }
            }
        }
    }

    private boolean loadDefaults() {
        LocalePropertyDesc[] descs = getLocaleItems();
        for (int i = 0; i < descs.length; i++) {
            LocaleItemProperty item = getLocaleItem(descs[i]);
            if (item.createDefault() && item.required) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stops a load in progress; the locale in use stays.
     */
    public void cancelRequest() {
        if (state == STATE_DOWNLOADING) {
            cancelled = true;
        }
    }

    /**
     * Ends a failed or cancelled load: state 2 (failed), the locale in use stays.
     */
    public void handleErrorOccured() {
        setState(STATE_FAILED);
    }

    /**
     * Removes the files a load left in a folder. Only files this property made (temporary locale
     * files) are removed unless force is set.
     *
     * @param fileDirName the folder
     * @param force true to empty the folder
     */
    protected void fileCleanUp(String fileDirName, boolean force) {
        File dir = new File(fileDirName);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile() && (force || files[i].getName().startsWith("L10N"))) {
                files[i].delete();
            }
        }
    }

    public void readAttributes(DataInput in) throws IOException, EOFException {
        value = new LocaleValue(in.readUTF(), in.readUTF());
        state = in.readInt();
        // a load cut off by a restart leaves the locale in use
        if (state == STATE_DOWNLOADING || state == STATE_CHANGED) {
            state = (value.name.length() == 0) ? STATE_UNASSIGNED : STATE_UPDATED;
        }
    }

    public void writeAttributes(DataOutput out) throws IOException {
        out.writeUTF(value.name);
        out.writeUTF(value.version);
        out.writeInt(state);
    }

    public int getClassVersion() {
        return PROPERTY_VERSION;
    }

    public String toString() {
        return value.name;
    }
}
