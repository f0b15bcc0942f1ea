/*
 * Module lifecycle hooks run the configuration in order: onPreload builds the Config, creates
 * missing settings and registers the service, and onLoad applies the configuration file. Only when
 * applyConfig reports success does the module start listening to the system state property through
 * a queue proxy; propertyChanged then raises the configuration-processed flag once the state reads
 * as up. onUnload unregisters the service before the base unload.
 */
package cip.cfg;

import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.sys.Module;
import cip.sys.SystemManager;

/**
 * The module that owns the device configuration. At preload it creates the configuration
 * settings with their defaults and registers the IConfig service; at load it fetches the
 * configuration file and applies it. Once the system is up (every application loaded and
 * listening), an applied configuration is announced with device.settings.configprocessed.
 */
public final class ConfigManager extends Module implements IPropertyListener {

    private Config config;

    public ConfigManager() {
    }

    protected boolean onPreload() {
        boolean status = super.onPreload();
        if (status) {
            config = ConfigFactory.createConfig(getQueueManager());
            config.createDefaultProperties();
            SystemManager.registerService(IConfig.class, config);
        }
        return status;
    }

    protected boolean onLoad() {
        boolean status = super.onLoad();
        // The && short-circuits, so config, which is set only by a successful onPreload, is
        // touched only when the base load succeeded; a false applyConfig leaves the module loaded
        // but with no listener.
        if (status && config.applyConfig()) {
            SystemManager.getPropertyManager().addListener((IPropertyListener) getQueueManager()
                .createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY),
                SystemManager.SYSTEM_STATE);
        }
        return status;
    }

    public void propertyChanged(Property property) {
        // The flag is set on every change seen while the state is up, and other states leave it
        // unchanged.
        if (SystemManager.getSystemState() == SystemManager.SYSTEM_STATE_UP) {
            PropertyHelper.setBooleanPropertyValue(CommonPropertyNames.CONFIG_PROCESSED, true);
        }
    }

    public void propertyAdded(Property property) {
    }

    public void propertyRemoved(Property property) {
    }

    protected void onUnload() {
        SystemManager.unregisterService(IConfig.class);
        super.onUnload();
    }
}
