/*
 * Contract for applying a configuration's vendor section in stages: linking to the parent Config,
 * creating defaults, applying upgrade settings ahead of the rest, applying the general and ICE
 * settings, and resetting to defaults.
 */
package cip.cfg;

import cip.xml.XmlConfigObject;

/**
 * Applies the vendor part of a configuration (device.settings.config.vendorconfig.*).
 */
interface VendorConfigIF {

    void setParent(Config parent);

    /** Creates every vendor property that does not exist yet; stomp also resets existing ones. */
    void createDefaultProperties(boolean stomp);

    /** Applies the load and log server settings, which an upgrade needs first. */
    void setUpgradeProperties(XmlConfigObject objData);

    /** Applies the vendor configuration. */
    void setConfigProperties(XmlConfigObject objData);

    /** Applies the ICE (media traversal) settings. */
    void setIceConfigProperties(XmlConfigObject objData);

    /** Puts the vendor settings back to their defaults. */
    void deleteConfig();
}
