/*
 * Holds every live property under its dotted name, keeps the serialized committed data of
 * persistent ones for a binary store file, and calls registered listeners on additions, changes
 * and removals. Two maps are shared under the lock on this. The properties map holds the live
 * objects. The stored map holds the last record of each persistent name, loaded from the file at
 * construction, so restoreStored makes a stored name with no live object again on its first
 * lookup. Property methods such as attach, restore and initialize, and all listener calls, run
 * outside that lock; listeners have their own lock and file writes lock storeFile. Every change to
 * stored goes through scheduleWrite, whose daemon thread calls flushProperties after a short
 * delay, and a shutdown hook flushes once more.
 */
package cip.props;

import cip.io.FileSystem;
import cip.logger.Level;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The property store: every property of the system under its dotted name, for example
 * device.settings.modelnumber.
 * <br><br>
 * Listeners are registered for a name or a pattern. A pattern ends in "*" and matches every name
 * that begins with the text before it, so "device.callagent.lines.*" matches the children of
 * device.callagent.lines and "device.prefs.linefilter*" also matches device.prefs.linefilter2.
 * A listener is simply called; an IPropertyListener.Proxy posts the call to its owner's queue,
 * any other object runs it on the thread that made the change.
 * <br><br>
 * Persistent properties are kept in the file properties.bin of the flash filesystem: for each, its
 * name, class name, class version and writeAttributes data. The file is read when the store is
 * created. A stored property is made again, from its class's no-argument constructor, the first
 * time its name is looked up (getProperty, propertyExists, getProperties); a persistent property
 * added under a stored name and of the stored class gets the stored value back; any other is
 * stored with the value it was added with. Commits are written shortly after they happen, and
 * flushProperties writes at once; commitAndFlush, as the system goes down, first runs the periodic
 * commits that wait.
 */
public class PropertyManagerServices {

    /**
     * These are the events passed to notifyListeners; any value other than ADDED or CHANGED is
     * delivered as a removal.
     */
    static final int ADDED = 1;
    static final int CHANGED = 2;
    static final int REMOVED = 3;

    /** The store file, relative to the flash filesystem. */
    public static final String STORE_FILE = "properties.bin";

    /**
     * load ignores a file whose first two ints differ from these, leaving every persistent
     * property at the value it is added with.
     */
    private static final int STORE_MAGIC = 0x50524f50;
    private static final int STORE_FORMAT = 1;
    /** How long a commit waits for others before the store file is written. */
    private static final long WRITE_DELAY_MS = 200;

    /**
     * Properties are kept in add order so getProperties answers in that order; a replaced name
     * keeps its first position, because LinkedHashMap keeps the order of the first insertion.
     */
    private final Map properties = new LinkedHashMap();
    /** name -> StoredRecord, for every persistent property known, added or not. */
    private final Map stored = new LinkedHashMap();
    /**
     * Registrations are guarded by their own lock rather than this one, so listener bookkeeping
     * never waits on store work.
     */
    private final ArrayList listeners = new ArrayList();
    /** names being made again from the store, by restoreStored */
    private final java.util.HashSet restoring = new java.util.HashSet();
    /** name -> the thread that makes it again, for the names in restoring */
    private final Map restorers = new java.util.HashMap();

    /**
     * This object is also the lock for file writes, so the writer thread and the shutdown hook
     * never write the temporary file at the same time.
     */
    private final File storeFile;
    /**
     * Set by scheduleWrite and cleared by flushProperties, both under the lock on this; the writer
     * thread stops only after a flush leaves it false.
     */
    private boolean dirty = false;
    /**
     * Holds the running writer thread, or null; only scheduleWrite starts one, and only that
     * thread clears the field.
     */
    private Thread writer;

    public PropertyManagerServices() {
        storeFile = new File(FileSystem.getActualPath(STORE_FILE));
        // load runs before any property can be added, so every persistent addProperty can find its
        // stored record.
        load();
        // The hook writes only what is dirty; it does not run commitPending, which only
        // commitAndFlush does.
        Runtime.getRuntime().addShutdownHook(new Thread("PropertyStoreFlush") {
            public void run() {
                flushProperties();
            }
        });
    }

    // ---- lookup ----

    public Property getProperty(String name) {
        // Invalid names throw InvalidPropertyNameException here, unlike propertyExists, which
        // never checks the name.
        checkName(name);
        Property p;
        synchronized (this) {
            p = (Property) properties.get(name);
        }
        // restoreStored runs outside the lock because it calls a constructor and addProperty; the
        // map is read again afterwards, since another thread may have added the name meanwhile.
        if (p == null && restoreStored(name)) {
            synchronized (this) {
                p = (Property) properties.get(name);
            }
        }
        if (p == null) {
            throw new NoSuchPropertyException(name);
        }
        return p;
    }

    public boolean propertyExists(String name) {
        if (name == null) {
            return false;
        }
        synchronized (this) {
            if (properties.containsKey(name)) {
                return true;
            }
        }
        // A name with no live object is made from its stored record, so asking whether a name
        // exists can construct and add a property and notify listeners of it.
        return restoreStored(name);
    }

    /**
     * @return the properties whose names match the name or pattern, in the order they were added
     */
    public Enumeration getProperties(String pattern) {
        // A lone "*" matches every name, since its prefix is empty.
        if (pattern == null || pattern.length() == 0) {
            throw new InvalidPropertyNameException(String.valueOf(pattern));
        }
        // Stored names are gathered under the lock but restored outside it, because restoreStored
        // runs constructors and addProperty, which take the lock themselves.
        ArrayList storedNames = new ArrayList();
        synchronized (this) {
            for (Iterator it = stored.keySet().iterator(); it.hasNext();) {
                String n = (String) it.next();
                if (matches(pattern, n) && !properties.containsKey(n)) {
                    storedNames.add(n);
                }
            }
        }
        for (int i = 0; i < storedNames.size(); i++) {
            restoreStored((String) storedNames.get(i));
        }
        // Properties restored just now come after those added earlier, since they were put into
        // the map last.
        Vector result = new Vector();
        synchronized (this) {
            for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                if (matches(pattern, (String) e.getKey())) {
                    result.addElement(e.getValue());
                }
            }
        }
        return result.elements();
    }

    // ---- add and remove ----

    public void addProperty(Property prop, String name) {
        // Without a flag, a property is not persistent, and addProperty then drops any stored
        // record under this name.
        addProperty(prop, name, false);
    }

    /**
     * Adds a property under a name, replacing one already there. A persistent property gets its
     * stored value back when the store holds one for this name and class.
     */
    public void addProperty(Property prop, String name, boolean persistent) {
        checkName(name);
        if (prop == null) {
            throw new PropertyException("null property for " + name);
        }
        StoredRecord rec = null;
        synchronized (this) {
            // A non-persistent add under a stored name discards the record, so the file stops
            // carrying it from the next write.
            if (persistent) {
                rec = (StoredRecord) stored.get(name);
            } else if (stored.remove(name) != null) {
                scheduleWrite();
            }
        }
        // The property's own code runs outside the lock: reading and writing its attributes may
        // reach other properties.
        prop.attach(this, name, persistent);
        boolean restored = false;
        // The record is used only when its class name equals that of the new object; restore may
        // still answer false, and that is handled like a missing record.
        if (rec != null && rec.className.equals(prop.getClass().getName())) {
            restored = prop.restore(rec.data, rec.version);
        }
        if (!restored) {
            prop.markCommitted();
        }
        Property old;
        synchronized (this) {
            // Only the record read above is dropped; a record that a commit stored for this name
            // in the meantime is a different object and is kept.
            if (persistent && !restored && stored.get(name) == rec) {
                stored.remove(name);
            }
            // The new object must be in the map before store runs, since store ignores any
            // property that is not the one registered under its name.
            old = (Property) properties.put(name, prop);
        }
        if (persistent && !restored) {
            // a new persistent property is stored with the value it was added with
            store(prop, prop.serialize());
        }
        // Adding the same object a second time does not detach it.
        if (old != null && old != prop) {
            old.detach();
        }
        // initialize runs once the property is reachable by name and before listeners hear ADDED.
        prop.initialize();
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(), "addProperty",
                    name + (restored ? " (restored) = " : " = ") + prop);
        }
        notifyListeners(prop, ADDED);
    }

    /**
     * Makes a stored property that was not added in this run again, from its class name (the
     * class needs a no-argument constructor) and stored data.
     *
     * @return true when the property now exists
     */
    private boolean restoreStored(String name) {
        StoredRecord rec;
        // restoring and restorers are guarded by the lock on restoring, not on this, so waiting
        // here never holds the store's main lock.
        synchronized (restoring) {
            // a constructor that looks up its own name must not start the restore again; a
            // restore of it on another thread is waited for
            while (restoring.contains(name)) {
                // Example: a restored property's constructor calls propertyExists on its own name.
                // restorers maps that name to this thread, so the inner call answers false instead
                // of waiting for itself forever.
                if (restorers.get(name) == Thread.currentThread()) {
                    return false;
                }
                try {
                    restoring.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            // Claiming the name makes a second thread asking for it wait in the loop above.
            restoring.add(name);
            restorers.put(name, Thread.currentThread());
        }
        try {
            synchronized (this) {
                // Another thread may have added the name while this one waited.
                if (properties.containsKey(name)) {
                    return true;
                }
                rec = (StoredRecord) stored.get(name);
            }
            if (rec == null) {
                return false;
            }
            Property prop;
            try {
                // Any failure to find, reach or run the no-argument constructor ends with false,
                // and the record stays in stored.
                prop = (Property) Class.forName(rec.className).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                // Only the code that made it can make it again; addProperty restores it then.
                return false;
            } catch (LinkageError e) {
                // Errors such as a missing class definition are treated like the failures above.
                return false;
            }
            synchronized (this) {
                // The name is checked again because the constructor ran outside the lock.
                if (properties.containsKey(name)) {
                    return true;
                }
            }
            // With persistent true, addProperty finds the record and restores its data into the
            // new object.
            addProperty(prop, name, true);
            return true;
        } finally {
            // The claim is released in finally, so every waiter wakes whatever the outcome,
            // including an exception thrown by addProperty.
            synchronized (restoring) {
                restoring.remove(name);
                restorers.remove(name);
                restoring.notifyAll();
            }
        }
    }

    public void removeProperty(String name) {
        if (name == null) {
            return;
        }
        Property p;
        synchronized (this) {
            p = (Property) properties.remove(name);
            // Removing the stored record as well means a removed persistent property also leaves
            // the file, not only this run.
            if (stored.remove(name) != null) {
                scheduleWrite();
            }
        }
        if (p != null) {
            // Listeners hear of the removal before detach runs.
            notifyListeners(p, REMOVED);
            p.detach();
        }
    }

    public void removeProperty(Property prop) {
        // Only the object currently registered under its name is removed, so an old reference
        // cannot remove its replacement.
        if (prop != null && prop.getName() != null && getPropertyOrNull(prop.getName()) == prop) {
            removeProperty(prop.getName());
        }
    }

    /**
     * Removes every property whose name matches the pattern, stored ones included.
     */
    public void removeProperties(String pattern) {
        ArrayList names = new ArrayList();
        synchronized (this) {
            // Live names are only collected here; each is removed afterwards through
            // removeProperty, which notifies listeners outside the lock.
            for (Iterator it = properties.keySet().iterator(); it.hasNext();) {
                String n = (String) it.next();
                if (matches(pattern, n)) {
                    names.add(n);
                }
            }
            for (Iterator it = stored.keySet().iterator(); it.hasNext();) {
                String n = (String) it.next();
                // Stored-only records have no object, so they are dropped here without any
                // listener call.
                if (matches(pattern, n) && !properties.containsKey(n)) {
                    it.remove();
                    scheduleWrite();
                }
            }
        }
        for (int i = 0; i < names.size(); i++) {
            removeProperty((String) names.get(i));
        }
    }

    // ---- listeners ----

    public void addListener(IPropertyListener listener, String nameOrPattern) {
        if (listener == null || nameOrPattern == null) {
            return;
        }
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                Registration r = (Registration) listeners.get(i);
                // A registration is a duplicate only when the same listener object comes with the
                // same pattern text; the same listener under two patterns gets two registrations.
                if (r.listener == listener && r.pattern.equals(nameOrPattern)) {
                    return;
                }
            }
            listeners.add(new Registration(listener, nameOrPattern));
        }
    }

    public void removeListener(IPropertyListener listener, String nameOrPattern) {
        synchronized (listeners) {
            for (Iterator it = listeners.iterator(); it.hasNext();) {
                Registration r = (Registration) it.next();
                // The pattern text must match exactly, so removing "a.b.*" leaves a registration
                // for "a.b*" in place.
                if (r.listener == listener && r.pattern.equals(nameOrPattern)) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Removes every registration of the listener.
     */
    public void removeListener(IPropertyListener listener) {
        synchronized (listeners) {
            for (Iterator it = listeners.iterator(); it.hasNext();) {
                if (((Registration) it.next()).listener == listener) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Calls every listener registered for the property's name, on this thread.
     */
    void notifyListeners(Property prop, int what) {
        String name = prop.getName();
        if (name == null) {
            return;
        }
        ArrayList targets = new ArrayList();
        // Targets are copied under the listener lock and called after it is released, so a
        // listener may add or remove registrations while it is being called.
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                Registration r = (Registration) listeners.get(i);
                // A listener matched by several registrations is called only once per event.
                if (matches(r.pattern, name) && !targets.contains(r.listener)) {
                    targets.add(r.listener);
                }
            }
        }
        for (int i = 0; i < targets.size(); i++) {
            IPropertyListener l = (IPropertyListener) targets.get(i);
            try {
                if (what == ADDED) {
                    l.propertyAdded(prop);
                } else if (what == CHANGED) {
                    l.propertyChanged(prop);
                } else {
                    l.propertyRemoved(prop);
                }
            } catch (RuntimeException e) {
                if (TraceDefaults.checkLevel(Level.WARN)) {
                    TraceDefaults.traceInterface.warn(getClass().getName(), "notifyListeners",
                            name + ": " + e);
                    TraceDefaults.traceInterface.printStackTrace(e);
                }
            }
        }
    }

    // ---- persistence ----

    /**
     * Keeps the committed value of a persistent property for the store file.
     */
    void store(Property prop, byte[] data) {
        // A null serialization leaves the previous record in place.
        if (data == null || prop.getName() == null) {
            return;
        }
        synchronized (this) {
            // A property that has been removed or replaced can no longer write its data.
            if (properties.get(prop.getName()) != prop) {
                return;
            }
            // The class name and version are kept with the data so that restoreStored can rebuild
            // the object and restore can be told which version wrote the data.
            stored.put(prop.getName(),
                    new StoredRecord(prop.getClass().getName(), prop.getClassVersion(), data));
            scheduleWrite();
        }
    }

    /**
     * Commits the changes that wait for a periodic commit, then writes the store file: the last
     * write as the system goes down.
     */
    public void commitAndFlush() {
        Object[] all;
        synchronized (this) {
            // The snapshot is taken under the lock, and commitPending then runs outside it, like
            // other property code in this class.
            all = properties.values().toArray();
        }
        for (int i = 0; i < all.length; i++) {
            ((Property) all[i]).commitPending();
        }
        // flushProperties then writes whatever is dirty by now.
        flushProperties();
    }

    /**
     * Writes the persistent properties to the store file now.
     */
    public void flushProperties() {
        ArrayList names = new ArrayList();
        ArrayList records = new ArrayList();
        synchronized (this) {
            // With nothing dirty, this returns at once, so the writer thread and the shutdown hook
            // do not rewrite an unchanged file.
            if (!dirty) {
                return;
            }
            // The flag is cleared before writing, so a store during the write sets it again and
            // the writer thread loops for another flush.
            dirty = false;
            // The live persistent properties are taken as they were last committed.
            for (Iterator it = stored.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                names.add(e.getKey());
                records.add(e.getValue());
            }
        }
        // The copy is written outside the lock on this, so commits can continue while the file is
        // being written.
        synchronized (storeFile) {
            // The data goes to a temporary file that is then renamed, so a write cut short leaves
            // the previous store file whole.
            File tmp = new File(storeFile.getPath() + ".tmp");
            DataOutputStream out = null;
            try {
                File dir = storeFile.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)));
                // The layout is the magic number, the format, the count, then for each record the
                // name and class name as writeUTF strings, the version, the data length and the
                // data; load reads the same order. writeUTF throws for a string over 65535 encoded
                // bytes, which ends in the IOException path below.
                out.writeInt(STORE_MAGIC);
                out.writeInt(STORE_FORMAT);
                out.writeInt(names.size());
                for (int i = 0; i < names.size(); i++) {
                    StoredRecord r = (StoredRecord) records.get(i);
                    out.writeUTF((String) names.get(i));
                    out.writeUTF(r.className);
                    out.writeInt(r.version);
                    out.writeInt(r.data.length);
                    out.write(r.data);
                }
                out.close();
                out = null;
                // When renameTo fails, the old file is deleted and the rename is tried once more.
                if (!tmp.renameTo(storeFile)) {
                    storeFile.delete();
                    tmp.renameTo(storeFile);
                }
            } catch (IOException e) {
                synchronized (this) {
                    // Setting dirty again makes the writer thread see it after this flush and
                    // retry the whole write after another delay.
                    dirty = true;
                }
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.error(getClass().getName(), "flushProperties",
                            "cannot write " + storeFile + ": " + e);
                }
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // already failed
                    }
                }
            }
        }
    }

    private void load() {
        // With no file, stored stays empty and every persistent property keeps the value it is
        // added with.
        if (!storeFile.exists()) {
            return;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(storeFile)));
            // A wrong header loads nothing at all.
            if (in.readInt() != STORE_MAGIC || in.readInt() != STORE_FORMAT) {
                return;
            }
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                String name = in.readUTF();
                String className = in.readUTF();
                int version = in.readInt();
                // readFully fills the whole array or throws EOFException.
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                // Each record is put only after it has been read in full, so a cut-off file keeps
                // every complete record before the cut.
                stored.put(name, new StoredRecord(className, version, data));
            }
        } catch (EOFException e) {
            // a cut-off file keeps what was read
        } catch (IOException e) {
            // the defaults stay
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more to read
                }
            }
        }
    }

    /** Must be called holding the lock on this. */
    private void scheduleWrite() {
        dirty = true;
        // Only one writer runs at a time: while it is alive, new changes only set dirty, and that
        // writer picks them up.
        if (writer == null || !writer.isAlive()) {
            writer = new Thread("PropertyStoreWriter") {
                public void run() {
                    while (true) {
                        try {
                            // The delay gathers commits that come close together into one write.
                            Thread.sleep(WRITE_DELAY_MS);
                        } catch (InterruptedException e) {
                            // write now
                        }
                        flushProperties();
                        synchronized (PropertyManagerServices.this) {
                            // The thread ends only after a flush leaves nothing dirty, and it
                            // clears writer only if the field still points at this thread.
                            if (!dirty) {
                                if (writer == this) {
                                    writer = null;
                                }
                                return;
                            }
                        }
                    }
                }
            };
            // As a daemon, the thread never keeps the JVM running; the shutdown hook does the last
            // flush.
            writer.setDaemon(true);
            writer.start();
        }
    }

    // ---- names ----

    private synchronized Property getPropertyOrNull(String name) {
        return (Property) properties.get(name);
    }

    /**
     * A name is made of non-empty parts joined by dots, with no blanks and no "*".
     */
    private static void checkName(String name) {
        // Examples: "a.b" passes, while "", ".a", "a.", "a..b", "a b" and "a.*" are rejected.
        if (name == null || name.length() == 0 || name.indexOf('*') >= 0
                || name.startsWith(".") || name.endsWith(".") || name.indexOf("..") >= 0
                || name.indexOf(' ') >= 0) {
            throw new InvalidPropertyNameException(String.valueOf(name));
        }
    }

    /**
     * "a.b.*" and "a.b*" match every name that begins with "a.b." and "a.b"; any other pattern
     * matches only itself.
     */
    static boolean matches(String pattern, String name) {
        // "a.b.*" does not match "a.b" itself, and "a.b*" also matches "a.bc", since dots mean
        // nothing to the prefix test.
        if (pattern.endsWith("*")) {
            return name.startsWith(pattern.substring(0, pattern.length() - 1));
        }
        return pattern.equals(name);
    }

    /**
     * Pairs one listener with one name or pattern; identity of the listener and equality of the
     * text decide duplicates.
     */
    private static final class Registration {
        final IPropertyListener listener;
        final String pattern;

        Registration(IPropertyListener listener, String pattern) {
            this.listener = listener;
            this.pattern = pattern;
        }
    }

    /**
     * Holds one persistent property's last committed form: the class name to make it again, the
     * version passed to restore, and the serialized bytes.
     */
    private static final class StoredRecord {
        final String className;
        final int version;
        final byte[] data;

        StoredRecord(String className, int version, byte[] data) {
            this.className = className;
            this.version = version;
            this.data = data;
        }
    }
}
