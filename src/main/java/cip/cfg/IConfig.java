package cip.cfg;

import cip.sys.Interface;

/**
 * The configuration service, registered with the SystemManager under IConfig.class.
 */
public interface IConfig extends Interface {

    /**
     * Removes the downloaded configuration and puts its settings back to their defaults.
     *
     * @param stomp true to reset every configuration setting, false to keep the ones a user may
     *            have changed
     */
    void deleteConfig(boolean stomp);
}
