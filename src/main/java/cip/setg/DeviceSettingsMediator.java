/*
 * Supplies the device-specific answers the settings mediator asks for. These cover whether a named
 * setting may be edited, whether a value fits it, and what to do when a setting is validated, a
 * page is saved or reverted, or data is erased. Most hooks only trace. onValidated commits and
 * onSettingsSaved writes the store; those are the two that change stored settings.
 */
package cip.setg;

import cip.logger.Level;
import cip.props.Property;
import cip.sys.SystemManager;

/**
 * The settings mediator of this phone. SettingsMediator decides every setting it knows by name;
 * this class gives the policy for the rest:
 * <ul>
 * <li>a setting the configuration pushes (device.settings.config.*) is not editable on the phone,
 * any other existing setting is;</li>
 * <li>a value is valid when it has the type of the setting's current value;</li>
 * <li>a setting changed in place is committed when validated; a page may always be committed once
 * the named checks passed, and a saved page is written to the store at once.</li>
 * </ul>
 */
final class DeviceSettingsMediator extends SettingsMediator {

    private static final String CONFIG_PREFIX = "device.settings.config.";

    DeviceSettingsMediator() {
        super();
    }

    boolean onIsEditable(String name) {
        // Editable now and able to be editable use the same test here, so no setting is locked
        // only for a while.
        return onCanBeEditable(name);
    }

    boolean onCanBeEditable(String name) {
        // A null name is turned away before startsWith is called on it.
        if (name == null || name.startsWith(CONFIG_PREFIX)) {
            return false;
        }
        return Property.propertyExists(name);
    }

    /**
     * A setting changed in place (a toggle) takes effect at once: it is committed. A pending
     * provisional value waits for its page's save.
     */
    void onValidated(Property p) {
        trace("validated " + p.getName());
        // Both conditions are needed. An unchanged property has nothing to commit, and a property
        // holding a provisional value is left for its page's save.
        if (p.isPropertyChanged() && !p.getProvisionalIF().hasProvisionalValue()) {
            p.commit();
        }
    }

    void onSettingsReverted(String settingPage) {
        trace("reverted " + settingPage);
    }

    /**
     * Writes the persistent settings, so a saved page survives a restart the save may request.
     */
    void onSettingsSaved(String settingPage) {
        trace("saved " + settingPage);
        SystemManager.getPropertyManager().flushProperties();
    }

    boolean onIsValid(Property p, Object o) {
        if (o == null) {
            return false;
        }
        // The type test uses the persistent value. For example, an Integer setting accepts an
        // Integer and rejects a String; with no persistent value, any non-null object passes.
        Object current = p.getPersistentValue();
        return current == null || current.getClass().isInstance(o);
    }

    /**
     * @return "" : nothing beyond the checks of SettingsMediator stops a commit
     */
    String onCanCommit(String settingPage) {
        return "";
    }

    void onFactoryReset() {
        trace("factory reset");
    }

    boolean onIsErasable(String type) {
        // The answer ignores the type, so every kind of data gets the same answer.
        return isErasable();
    }

    /**
     * Types SettingsMediator does not erase itself, and every type during a factory reset, end
     * here; the caller shows the returned text.
     */
    String onErase(String type, String uiName) {
        trace("erase " + type);
        // A null UI name becomes an empty string, so the caller never gets null back.
        return (uiName == null) ? "" : uiName;
    }

    private void trace(String msg) {
        // Messages go out only when NOTICE tracing is enabled, and the method field is always "?".
        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            TraceDefaults.traceInterface.notice(getClass().getName(), "?", msg);
        }
    }
}
