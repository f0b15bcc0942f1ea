/*
 * Abstract base of the IConfig service. The constructor creates the vendor part through
 * ConfigFactory and links it back to this object, createDefaultProperties delegates to it, and
 * subclasses supply applyConfig. The static helpers write vendor values into the property store:
 * commitPropStoreProperties walks a list of parsed values, and commitText stores each one, either
 * creating a missing property with the type from the metadata or converting the text to the class
 * of an existing property. A failure in one value is logged and swallowed, so the remaining values
 * still commit.
 */
package cip.cfg;

import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.StringProperty;
import cip.sys.Interface;
import cip.sys.MessageQueueManager;
import cip.sys.Service;

import java.util.ArrayList;

/**
 * The device configuration: it reads the configuration file and applies it to the property
 * store, with the vendor part handed to a VendorConfigIF. It is the IConfig service.
 */
public abstract class Config implements IConfig, Service {

    /** the queue of the module the configuration runs in */
    protected final MessageQueueManager queueManager;

    /** the vendor part */
    protected final VendorConfigIF vendorConfig;

    protected Config(MessageQueueManager queueManager) {
        this.queueManager = queueManager;
        // The vendor part exists and has its parent before any subclass constructor body runs, so
        // subclasses can use vendorConfig right away.
        this.vendorConfig = ConfigFactory.createVendorConfig();
        this.vendorConfig.setParent(this);
    }

    /**
     * Creates the configuration settings that do not exist yet.
     */
    public void createDefaultProperties() {
        vendorConfig.createDefaultProperties(false);
    }

    /**
     * Fetches the configuration file and applies it.
     *
     * @return true when a configuration was applied
     */
    public abstract boolean applyConfig();

    public Interface getInterface(Class theClass) {
        // Only IConfig is served; any other class gets null, even an interface that IConfig
        // extends.
        return theClass.equals(IConfig.class) ? this : null;
    }

    /**
     * Commits the vendor tags that map straight to properties (see
     * VendorConfigPropertyStoreMetaData).
     *
     * @param values VendorConfigPropertyStoreMetaData.Value objects; null does nothing
     */
    static void commitPropStoreProperties(ArrayList values) {
        if (values == null) {
            return;
        }
        for (int i = 0; i < values.size(); i++) {
            VendorConfigPropertyStoreMetaData.Value v =
                (VendorConfigPropertyStoreMetaData.Value) values.get(i);
            // Each value is committed on its own, and since commitText catches its own runtime
            // errors, one bad value does not stop the loop.
            commitText(v.entry.propertyName, v.entry.type, v.text);
        }
    }

    /**
     * Commits a text to a property of the given type (VendorConfigPropertyStoreMetaData.TYPE_*),
     * creating a persistent one when it is missing. An existing property of another type gets
     * the text through fromString.
     */
    static void commitText(String name, int type, String text) {
        try {
            // A missing property is created with the metadata type, and any unknown type becomes a
            // string property. Example: a missing name with TYPE_INTEGER and text " 30 " is
            // committed as integer 30.
            if (!Property.propertyExists(name)) {
                if (type == VendorConfigPropertyStoreMetaData.TYPE_INTEGER) {
                    PropertyHelper.commitIntegerProperty(name, Integer.parseInt(text.trim()));
                } else if (type == VendorConfigPropertyStoreMetaData.TYPE_BOOLEAN) {
                    PropertyHelper.commitBooleanProperty(name, isTrue(text));
                } else {
                    PropertyHelper.commitStringProperty(name, text);
                }
                return;
            }
            Property p = Property.getProperty(name);
            // For an existing property its class decides, not the metadata type: a StringProperty
            // given TYPE_INTEGER still stores the text unchanged.
            if (p instanceof StringProperty) {
                ((StringProperty) p).setValue(text);
            } else if (p instanceof IntegerProperty) {
                ((IntegerProperty) p).setValue(Integer.parseInt(text.trim()));
            } else if (p instanceof BooleanProperty) {
                ((BooleanProperty) p).setValue(isTrue(text));
            } else {
                p.fromString(text);
            }
            // commit is reached only after the value was set without an exception.
            p.commit();
        } catch (RuntimeException e) {
            // Typical failures are a non-numeric text for an integer (NumberFormatException) and
            // null text reaching trim (NullPointerException); the value is skipped and, when WARN
            // passes, logged with its name and text.
            if (TraceDefaults.checkLevel(Level.WARN)) {
                TraceDefaults.traceInterface.warn(Config.class.getName(), "commitText",
                    name + " = \"" + text + "\": " + e);
            }
        }
    }

    private static boolean isTrue(String text) {
        String t = text.trim();
        // After trimming, only "true" in any letter case or "1" count as true, so "yes", "0" and
        // "" all give false.
        return t.equalsIgnoreCase("true") || t.equals("1");
    }
}
