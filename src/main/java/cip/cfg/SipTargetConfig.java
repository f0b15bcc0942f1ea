/*
 * Supplies SIP phone vendor configuration entirely through VendorConfig's inherited handling,
 * adding no behavior.
 */
package cip.cfg;

/**
 * The vendor configuration of a SIP phone. Every vendor setting the SIP load knows is handled by
 * VendorConfig, so this adds nothing of its own.
 */
class SipTargetConfig extends VendorConfig {

    SipTargetConfig() {
        super();
    }
}
