package cip.cfg;

import cip.sys.Module;
import cip.sys.SystemManager;

/**
 * The module that owns the device configuration. At preload it creates the configuration
 * settings with their defaults and registers the IConfig service; at load it fetches the
 * configuration file and applies it.
 */
public final class ConfigManager extends Module {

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
        if (status) {
            config.applyConfig();
        }
        return status;
    }

    protected void onUnload() {
        SystemManager.unregisterService(IConfig.class);
        super.onUnload();
    }
}
