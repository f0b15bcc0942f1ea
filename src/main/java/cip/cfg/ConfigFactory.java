/*
 * Builds the SIP configuration objects: the runtime config, the target vendor config and two XML
 * config value objects. The XML objects are filled from parameter objects. createDefaultXmlConfig
 * copies each getter into one long constructor call in a fixed order. createXmlConfig reads its
 * optional nested profile and device pool, and puts fixed defaults in place of whichever is
 * absent. Every member is static, so callers invoke the methods on the class directly and there is
 * no shared state or call order to keep.
 */
package cip.cfg;

import cip.sys.MessageQueueManager;
import cip.xml.XmlConfigObject;
import cip.xml.XmlDefaultConfigObject;
import cip.xml.XmlSipConfigObject;
import cip.xml.XmlSipDefaultConfigObject;

/**
 * This class manages instances of Config object, vendorConfig object, and
 * XmlConfig object.
 */
class ConfigFactory {
    /**
     * The private constructor means no instance can be created, so the static methods are the only
     * entry points.
     */
    private ConfigFactory() {}

    /**
     * This method creates an instance of the SipConfig object.
     * 
     * @return Config - Holds SipConfig instance
     */
    static Config createConfig(MessageQueueManager manager) {
        // Each call builds a new SipConfig bound to the given message queue manager; nothing here
        // caches or reuses an earlier instance.
        return new SipConfig(manager);
    }

    /**
     * This method creates an instance of the SipTargetConfig object.
     * 
     * @return VendorConfigIF - Holds SipTargetConfig instance
     */
    static VendorConfigIF createVendorConfig() {
        // Each call returns a new SipTargetConfig built with no arguments.
        return new SipTargetConfig();
    }

    /**
     * This method creates an instance of the XmlSipDefaultConfigObject.
     * 
     * @return XmlDefaultConfigObject - Holds XmlSipDefaultConfigObject instance
     */
    static XmlDefaultConfigObject createDefaultXmlConfig(XmlDefaultConfigParmObject inObj) {
        // The arguments are matched to the constructor only by position, so this getter sequence
        // must follow the parameter order of XmlSipDefaultConfigObject exactly. Swapping two
        // neighbours of the same type would still compile but would store the wrong values. A new
        // setting needs its getter placed at the matching position.
        return new XmlSipDefaultConfigObject(inObj.getLoad7970(), inObj.getLoadCommunicator(), inObj
            .getLoadMakha61(), inObj.getLoadStCroix(), inObj.getLoadMakaha41(),
            inObj.getLoadTurboCharge(), inObj.getLoadGoped(), inObj.getLoadMakha61GE(),
            inObj.getLoadMakha41GE(), inObj.getLoadTurboProp(), inObj.getLoadCaffreys62G(),
            inObj.getLoadCaffreys42G(), inObj.getLoadBeamish65(), inObj.getLoadBeamish45(),
            inObj.getLoadMurphys75G(), inObj.getLoadBeignet(), inObj.getLoadBraavos(),
            inObj.getLoadSnoopyPlus22(), inObj.getLoadSnoopyPlus42(), inObj.getLoadSnoopyPlus62(),
            inObj.getLoadSnoopyPlus46(), inObj.getLoadBigeasy41(), inObj.getLoadBigeasy51(),
            inObj.getLoadBigeasy61(), inObj.getLoadBigeasy11(), inObj.getLoadBigeasy51NR(),
            inObj.getLoadSnoopyPlus21(), inObj.getLoadSnoopyPlus41(),
            inObj.getLoadSnoopyPlus61(), inObj.getLoadSnoopyPlus11(),
            inObj.getLoadBigeasyvideo71(), inObj.getLoadBigeasyvideo81(),
            inObj.getLoadBigeasyvideo45(), inObj.getLoadBigeasyvideo65(),
            inObj.getLoadBigeasyvideo65NR(), inObj.getLoadVolantis(),
            inObj.getLoadVolantisNR(), inObj.getOnboardMethodSnoopyPlus11(),
            inObj.getOnboardMethodSnoopyPlus21(), inObj.getOnboardMethodBraavos(),
            inObj.getOnboardMethodSnoopyPlus41(), inObj.getOnboardMethodSnoopyPlus61(),
            inObj.getOnboardMethodBigeasy11(), inObj.getOnboardMethodBigeasy41(),
            inObj.getOnboardMethodBigeasyvideo45(), inObj.getOnboardMethodBigeasy51(),
            inObj.getOnboardMethodBigeasy51NR(), inObj.getOnboardMethodBigeasy61(),
            inObj.getOnboardMethodBigeasyvideo65(), inObj.getOnboardMethodBigeasyvideo65NR(),
            inObj.getOnboardMethodVolantis(), inObj.getOnboardMethodVolantisNR(),
            inObj.getOnboardMethodBumblebee75(), inObj.getOnboardMethodBumblebee75NR(),
            inObj.getOnboardMethodEspressoEntry(), inObj.getOnboardMethodEspressoA(),
            inObj.getOnboardMethodEspressoB(), inObj.getOnboardMethodEspressoC(),
            inObj.getOnboardMethodEspressoCNR(), inObj.getOnboardMethodEspressoD(),
            inObj.getOnboardMethodEspressoDNR(), inObj.getOnboardMethodEspressoE(),
            inObj.getOnboardMethodJupiter(), inObj.getActivationDomainUrl(),
            inObj.getMigrationServiceUrl(), inObj.getTransitionLoadBraavos(),
            inObj.getTransitionLoadBigeasy41(), inObj.getTransitionLoadBigeasy51(),
            inObj.getTransitionLoadBigeasy51NR(), inObj.getTransitionLoadBigeasy61(),
            inObj.getTransitionLoadBigeasy11(), inObj.getTransitionLoadSnoopyPlus21(),
            inObj.getTransitionLoadSnoopyPlus41(), inObj.getTransitionLoadSnoopyPlus61(),
            inObj.getTransitionLoadSnoopyPlus11(), inObj.getTransitionLoadBigeasyvideo45(),
            inObj.getTransitionLoadBigeasyvideo65(), inObj.getTransitionLoadBigeasyvideo65NR(),
            inObj.getTransitionLoadVolantis(), inObj.getTransitionLoadVolantisNR(),
            inObj.getLoadBumblebee75(), inObj.getLoadBumblebee75NR(),
            inObj.getLoadEspressoEntry(), inObj.getLoadEspressoA(), inObj.getLoadEspressoB(),
            inObj.getLoadEspressoC(), inObj.getLoadEspressoCNR(), inObj.getLoadEspressoD(),
            inObj.getLoadEspressoDNR(), inObj.getLoadJupiter());
    }

    /**
     * The obj parameter must not be null, since its getters are called right away; only its nested
     * profile and device pool may be absent.
     */
    static XmlConfigObject createXmlConfig(XmlConfigParmObject obj) {
        XmlCommonProfileObject cProfileObj = obj.getCommonProfileObject();
        XmlDevicePoolObject devicePool = obj.getDevicePool();
        // If there is no common profile, the value defaults to 2; otherwise the profile's value is
        // used.
        int blfOnObs = 2;
        if (cProfileObj != null) {
            blfOnObs = cProfileObj.getCallLogBlfEn();
        }
        // If there is no device pool, the duration defaults to 120; otherwise the pool's value is
        // used.
        long connMonDur = 120L;
        if (devicePool != null) {
            connMonDur = devicePool.getConnMonDuration();
        }

        // The transport protocol is narrowed to byte, so only values from -128 to 127 arrive
        // unchanged; for example, 300 would arrive as 44.
        return new XmlSipConfigObject(obj.getDeviceSecurityMode(), obj.getDscpForCm2Dvce(), obj
            .getDscpForSccpPhoneConfig(), obj.getDscpForSccpPhoneSvc(), blfOnObs, obj
            .getDeviceProt(), (byte) obj.getTransportLayerProtocol(), connMonDur);
    }
}
