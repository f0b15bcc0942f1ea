/*
 * Holds one named value together with the state around it: the last committed bytes, a provisional
 * edit, a validator, listeners and an optional periodic commit. setPersistentValue only flags the
 * property changed. commit then serializes the value with writeAttributes and hands the bytes to
 * the manager if the property is persistent. It then notifies the property's own listeners,
 * followed by the manager's. revert feeds the last committed bytes back through readAttributes.
 * The manager drives attach, restore, markCommitted, commitPending and detach; the statics forward
 * to the system property manager.
 */
package cip.props;

import cip.logger.Level;
import cip.sys.SystemManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The base of every property. A property holds one value under a dotted name in the property
 * store (see PropertyManagerServices). A new value is set with setPersistentValue, which only
 * marks the property changed; commit stores it (and writes it to flash for a persistent property)
 * and tells the listeners. revert goes back to the value of the last commit.
 * <br><br>
 * A property saves itself with writeAttributes and reads itself back with readAttributes. The
 * store keeps getClassVersion beside the data; when the stored version differs, the data is
 * dropped unless removeOnVersionMismatch says otherwise, and then getVersion tells
 * readAttributes which version it is reading.
 */
public abstract class Property {

    private String name;
    private Object value;
    /**
     * Set by a differing setPersistentValue or by setPropertyChanged, and cleared by commit,
     * revert or restore. commit does nothing while this is false.
     */
    private boolean changed = false;
    private boolean persistent = false;
    /**
     * Set by attach and cleared by detach. While it is null, commit stores nothing and a periodic
     * commit cancels itself.
     */
    private PropertyManagerServices manager;
    /** The writeAttributes form of the last committed value, used by revert. */
    private byte[] committedData;
    /**
     * Holds -1 outside restore. During a restore of data with another version it holds the stored
     * version, so getVersion can report it.
     */
    private int version = -1;
    /**
     * Guarded by its own monitor. notifyChanged works on a copy, so listeners can add or remove
     * themselves during a callback.
     */
    private final ArrayList listeners = new ArrayList();
    private ValidatorIF validator;
    private String validateError = "";
    private final ProvisionalImpl provisional = new ProvisionalImpl();
    /**
     * Guarded by this object's monitor; each commit(int) replaces it and detach cancels it.
     */
    private java.util.TimerTask periodicCommit;
    /**
     * One timer shared by every property and created on first use, so all periodic commits run on
     * one thread and a slow commit delays the others.
     */
    private static java.util.Timer commitTimer;

    protected Property() {
    }

    protected Property(Object value) {
        this.value = value;
    }

    /**
     * @return the dotted name under which the property was added, or null before it is added
     */
    public String getName() {
        return name;
    }

    /**
     * Names the property before it is added; addProperty sets the name it is added under.
     */
    public void setName(String name) {
        this.name = name;
    }

    public Object getPersistentValue() {
        return value;
    }

    /**
     * Sets the value and marks the property changed when it differs.
     * @return true when the value differs from the old one
     */
    public boolean setPersistentValue(Object v) {
        return setPersistentValue(v, true);
    }

    /**
     * Sets the value. With markChanged false (reading from the store) the property is not marked
     * changed.
     * @return true when the value differs from the old one
     */
    public boolean setPersistentValue(Object v, boolean markChanged) {
        // Compares with equals, so a new Integer equal to the old one counts as unchanged. Null to
        // null is unchanged; null to a value, or a value to null, is a change. The stored
        // reference is replaced even when the values are equal.
        boolean differs = (v == null) ? value != null : !v.equals(value);
        value = v;
        if (differs && markChanged) {
            changed = true;
        }
        return differs;
    }

    /**
     * Marks the property changed and tells the listeners now; storing waits for the next commit
     * (a periodic commit throttles writes to flash).
     */
    public void setPropertyChanged() {
        changed = true;
        notifyChanged();
    }

    /**
     * Sets or clears the flag without notifying anyone; clearing it makes the next commit skip the
     * store.
     */
    public void setPropertyChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isPropertyChanged() {
        return changed;
    }

    public boolean isPersistent() {
        return persistent;
    }

    /**
     * Stores the value. When the property was changed since the last commit, a persistent
     * property is written to the store and every listener is told.
     * @return true when the value was stored
     */
    public boolean commit() {
        // An unchanged property returns at once without storing or notifying.
        if (!changed) {
            return true;
        }
        // The flag is cleared before storing, so a change made while the listeners below run marks
        // the property again for the next commit.
        changed = false;
        // The snapshot is taken even for a property that is not persistent, because revert goes
        // back to it.
        committedData = serialize();
        PropertyManagerServices pm = manager;
        // A null snapshot, from a failed writeAttributes, is not stored, but the listeners are
        // still told.
        if (pm != null && persistent && committedData != null) {
            pm.store(this, committedData);
        }
        notifyChanged();
        return true;
    }

    /**
     * Commits the property now and then every interval milliseconds while it stays in the store,
     * so changes marked with setPropertyChanged are stored at least that often.
     */
    public void commit(int interval) {
        // Pending changes are stored at once instead of waiting for the first tick.
        commit();
        synchronized (this) {
            // Each property keeps only one periodic task. For example, commit(5000) followed by
            // commit(1000) leaves a single 1000 ms task.
            if (periodicCommit != null) {
                periodicCommit.cancel();
            }
            periodicCommit = new java.util.TimerTask() {
                public void run() {
                    // manager is null once detach has run, so a task that fires after removal ends
                    // itself.
                    if (manager == null) {
                        cancel();
                    } else if (changed) {
                        commit();
                    }
                }
            };
            // The first run comes after one interval and then every interval after it;
            // Timer.schedule rejects a zero or negative period with IllegalArgumentException.
            getCommitTimer().schedule(periodicCommit, interval, interval);
        }
    }

    private static synchronized java.util.Timer getCommitTimer() {
        if (commitTimer == null) {
            // true makes the timer's thread a daemon, so it does not keep the JVM alive.
            commitTimer = new java.util.Timer("PropertyCommit", true);
        }
        return commitTimer;
    }

    /**
     * Called once the property is in the store under its name (and has its stored value back).
     * The base does nothing.
     */
    public void initialize() {
    }

    /**
     * Marks the property changed and commits it, so the listeners hear of it even when the value
     * is the same.
     */
    public boolean commitPropertyAndNotify() {
        // Forcing the flag makes commit go through even for an unchanged value, so a persistent
        // property is stored again and the listeners are told.
        changed = true;
        return commit();
    }

    /**
     * Goes back to the value of the last commit and drops a provisional value.
     */
    public void revert() {
        // The provisional value is dropped whether or not there is a committed change to undo.
        provisional.revertProvisionalValue();
        // Without a snapshot (never committed or restored, or writeAttributes failed), the current
        // value stays, but the changed flag is still cleared.
        if (changed && committedData != null) {
            deserialize(committedData);
        }
        changed = false;
    }

    /**
     * Tells the listeners of this property and the property manager's listeners for its name
     * that the value changed. Nothing is stored.
     */
    public void notifyChanged() {
        Object[] own;
        synchronized (listeners) {
            // The list is copied under the lock and the calls are made outside it, so a listener
            // that adds or removes listeners neither blocks on the lock nor disturbs the loop.
            own = listeners.toArray();
        }
        for (int i = 0; i < own.length; i++) {
            try {
                ((IPropertyListener) own[i]).propertyChanged(this);
            } catch (RuntimeException e) {
                // A listener that throws is traced, and the rest are still called.
                traceException(e);
            }
        }
        // Read once into a local, so a detach on another thread cannot null it between the test
        // and the call.
        PropertyManagerServices pm = manager;
        if (pm != null) {
            pm.notifyListeners(this, PropertyManagerServices.CHANGED);
        }
    }

    public void addListener(IPropertyListener l) {
        synchronized (listeners) {
            // Null and duplicate listeners are ignored, so each listener is told at most once per
            // change.
            if (l != null && !listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    public void removeListener(IPropertyListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    public Provisional getProvisionalIF() {
        return provisional;
    }

    /**
     * @return the default value interface, or null when the type keeps no default
     */
    public Defaultable getDefaultableIF() {
        return null;
    }

    public void setValidator(ValidatorIF validator) {
        this.validator = validator;
    }

    public void setValidateError(String error) {
        validateError = error;
    }

    public String getValidateError() {
        return validateError;
    }

    public boolean isEqual(Object obj) {
        // Uses the stored value's equals, so the argument must be of the same type to match; null
        // equals only null.
        return value == null ? obj == null : value.equals(obj);
    }

    /**
     * @return the version of the stored data being read, or getClassVersion when none is read
     */
    public int getVersion() {
        // Outside a restore of data with another version, this is getClassVersion.
        return version < 0 ? getClassVersion() : version;
    }

    /**
     * Called when the stored data has another version than getClassVersion.
     * @return true to drop the stored data, false to read it with getVersion set to its version
     */
    public boolean removeOnVersionMismatch() {
        // A subclass that returns false has its readAttributes called on data of another version.
        return true;
    }

    public int getClassVersion() {
        return 1;
    }

    public String toString() {
        return String.valueOf(value);
    }

    public abstract void readAttributes(DataInput in) throws IOException;

    public abstract void writeAttributes(DataOutput out) throws IOException;

    /**
     * Sets the value from its text form. The base accepts no text.
     */
    public void fromString(String v) throws PropertyFormatException {
        throw new PropertyFormatException("fromString not supported");
    }

    /**
     * Reads data stored by an older version of the class (getVersion tells which).
     * @return true when the data was read; false to fall back on removeOnVersionMismatch
     */
    public boolean readOldAttributes(DataInput in) {
        return false;
    }

    /**
     * Called when the property is removed from the store.
     */
    protected void dispose() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    // ---- used by PropertyManagerServices ----

    /** Runs a waiting periodic commit (commit(interval)) now. */
    final void commitPending() {
        java.util.TimerTask task;
        synchronized (this) {
            // The task is read under the lock but run outside it, on the caller's thread. It
            // commits only when the property is changed and still attached.
            task = periodicCommit;
        }
        if (task != null) {
            task.run();
        }
    }

    final void attach(PropertyManagerServices pm, String name, boolean persistent) {
        this.manager = pm;
        this.name = name;
        this.persistent = persistent;
    }

    final void detach() {
        // manager is cleared before the task is cancelled, so a tick that starts after this point
        // sees null and cancels itself.
        manager = null;
        synchronized (this) {
            if (periodicCommit != null) {
                periodicCommit.cancel();
                periodicCommit = null;
            }
        }
        // Listeners are dropped last; a subclass that overrides dispose needs to call super to
        // keep this.
        dispose();
    }

    /**
     * Reads stored data of the given version into this property.
     * @return false when the data was dropped or could not be read
     */
    final boolean restore(byte[] data, int storedVersion) {
        boolean ok;
        // For example, stored version 1 with class version 2 sets version to 1 and tries
        // readOldAttributes. If that fails and removeOnVersionMismatch is true, version is reset
        // and false tells the caller to drop the data. Otherwise readAttributes reads the data
        // while getVersion returns 1.
        if (storedVersion != getClassVersion()) {
            version = storedVersion;
            if (readOldAttributes(new DataInputStream(new ByteArrayInputStream(data)))) {
                ok = true;
            } else if (removeOnVersionMismatch()) {
                version = -1;
                return false;
            } else {
                ok = deserialize(data);
            }
        } else {
            ok = deserialize(data);
        }
        // Whatever was read becomes the committed state: it is not marked changed, and its
        // snapshot is where revert goes back to.
        version = -1;
        changed = false;
        committedData = serialize();
        return ok;
    }

    final void markCommitted() {
        // Takes the current value as the point revert returns to, without storing it or telling
        // anyone.
        committedData = serialize();
    }

    final byte[] serialize() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            writeAttributes(new DataOutputStream(bos));
        } catch (IOException e) {
            traceException(e);
            // A null result means there is no snapshot: commit stores nothing and revert keeps the
            // current value.
            return null;
        } catch (RuntimeException e) {
            // a property with no value yet (e.g. an empty XmlProperty) has nothing to write
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(), "serialize", String.valueOf(e));
            }
            return null;
        }
        return bos.toByteArray();
    }

    private boolean deserialize(byte[] data) {
        try {
            // Any failure is traced at warn level and reported as false. Whatever readAttributes
            // had set before it failed is left in place.
            readAttributes(new DataInputStream(new ByteArrayInputStream(data)));
            return true;
        } catch (EOFException e) {
            traceException(e);
        } catch (IOException e) {
            traceException(e);
        } catch (RuntimeException e) {
            traceException(e);
        }
        return false;
    }

    private static void traceException(Throwable t) {
        if (TraceDefaults.checkLevel(Level.WARN)) {
            TraceDefaults.traceInterface.printStackTrace(t);
        }
    }

    // ---- statics over the system property manager ----

    public static Property getProperty(String name) {
        return SystemManager.getPropertyManager().getProperty(name);
    }

    public static boolean propertyExists(String name) {
        return SystemManager.getPropertyManager().propertyExists(name);
    }

    public static void removeProperty(String name) {
        SystemManager.getPropertyManager().removeProperty(name);
    }

    public static void addProperty(String name, Property prop, boolean persistent) {
        SystemManager.getPropertyManager().addProperty(prop, name, persistent);
    }

    /**
     * @return true when the named property has a provisional value other than its value, or an
     *         uncommitted change
     */
    public static boolean propertyChanged(String name) {
        PropertyManagerServices pm = SystemManager.getPropertyManager();
        if (name == null || !pm.propertyExists(name)) {
            return false;
        }
        Property p = pm.getProperty(name);
        Provisional pv = p.getProvisionalIF();
        // For example, a property with value 3 and provisional value 3 counts as unchanged here,
        // while a provisional 4 counts as changed before any commit.
        if (pv.hasProvisionalValue() && !p.isEqual(pv.getProvisionalValue())) {
            return true;
        }
        // An uncommitted change also counts, for example after setPersistentValue without a
        // commit.
        return p.changed;
    }

    /**
     * Converts a text to a value of this property's type by way of fromString, leaving the value
     * as it was.
     */
    Object convert(String text) throws PropertyFormatException {
        // The value and the flag are saved and put back in finally. The conversion therefore
        // leaves the property as it was, even when fromString throws or changes the value and
        // marks it changed.
        Object old = value;
        boolean oldChanged = changed;
        try {
            fromString(text);
            // The converted object is taken as the result before finally puts the old value back.
            return value;
        } finally {
            value = old;
            changed = oldChanged;
        }
    }

    /**
     * The edit-then-save value used by the settings screens.
     */
    private final class ProvisionalImpl implements Provisional {
        private Object provisionalValue;
        private boolean has = false;

        public boolean hasProvisionalValue() {
            return has;
        }

        public Object getProvisionalValue() {
            return has ? provisionalValue : null;
        }

        /**
         * A String given to a property of another type is converted first. The validator, when
         * there is one, must accept the value.
         * @return false when the value was refused; getValidateError tells why
         */
        public boolean setProvisionalValue(Object v) {
            return setProvisionalValue(v, true);
        }

        public boolean setProvisionalValue(Object v, boolean notify) {
            Object typed = v;
            // Conversion happens only when a current value exists and is not a String; a property
            // whose value is null keeps the String as given. For example, "42" given to an
            // IntegerProperty becomes Integer 42 through fromString, and "abc" is refused.
            if (v instanceof String && !(value instanceof String) && value != null) {
                try {
                    typed = convert((String) v);
                } catch (PropertyFormatException e) {
                    return false;
                } catch (RuntimeException e) {
                    return false;
                }
            }
            // The validator sees the converted value. A refusal leaves any earlier provisional
            // value in place.
            if (validator != null && !validator.isValid(Property.this, typed)) {
                return false;
            }
            provisionalValue = typed;
            has = true;
            // validated is called only after the value is accepted, and only when notify is true.
            if (notify && validator != null) {
                validator.validated(Property.this);
            }
            return true;
        }

        /**
         * Makes the provisional value the value and commits it.
         */
        public boolean commitProvisionalValue() {
            if (!has) {
                return false;
            }
            Object v = provisionalValue;
            // Cleared first, so hasProvisionalValue is already false when listeners run inside
            // commit.
            revertProvisionalValue();
            // If the value equals the current one and no change was pending, the flag stays clear
            // and commit returns without storing or notifying.
            setPersistentValue(v);
            return commit();
        }

        public void revertProvisionalValue() {
            provisionalValue = null;
            has = false;
        }
    }

    /**
     * Keeps a default value beside the value. Subclasses say how the default is read and written.
     */
    public abstract class DefaultableImpl implements Defaultable {
        private Object defaultValue;

        public Object getDefaultValue() {
            return defaultValue;
        }

        public void setDefaultValue(Object v) {
            defaultValue = v;
        }

        public boolean hasDefaultValue() {
            // A null default counts as no default, so setDefaultValue(null) clears it.
            return defaultValue != null;
        }

        /**
         * Sets the value back to the default and marks the property changed.
         */
        public boolean restoreDefaultValue() {
            if (defaultValue == null) {
                return false;
            }
            // Goes through setPersistentValue, so the property is marked changed only when the
            // default differs, and nothing is stored until a commit.
            setPersistentValue(defaultValue);
            return true;
        }

        public abstract void readDefaultValue(DataInput in) throws EOFException, IOException;

        public abstract void writeDefaultValue(DataOutput out) throws IOException;
    }
}
