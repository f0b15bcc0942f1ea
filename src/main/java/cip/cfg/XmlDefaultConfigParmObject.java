/*
 * Declares the default configuration parameters as XML child elements of an XmlDocument and reads
 * their values back through typed getters. getXmlNodeMap adds one factory per recognised child
 * element to the parent's node map: two complex children bound to XmlCallManagerGroupObject and
 * XmlTvsListObject, two integer IP mode elements, and string elements for autoregistration, the
 * loadInformation and onboardMethod families, two URLs and the OneStepMigrationLoadInformation
 * family. The private constants hold the element names. Each getter passes the same constant its
 * factory was registered with to the inherited getElement, getStringElement or getIntegerElement.
 * The value getters turn an IllegalArgumentException into an empty string or zero, while the two
 * complex getters cast the node they look up and catch nothing.
 */
package cip.cfg;

import cip.xml.ComplexElementFactory;
import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * Answer an XMLDocument representation of the default configuration parameters.
 */
public final class XmlDefaultConfigParmObject extends XmlDocument {
    /**
     * Simple Constructor.
     * @param name The XmlPathName for this object.
     */
    public XmlDefaultConfigParmObject(XmlPathName name) {
        // Passes the path name straight to XmlDocument. The class declares no instance fields, so
        // every value the getters return comes from state held by the parent.
        super(name);
    }

    /* (non-Javadoc)
     * @see cip.xml.XmlDocument#getXmlNodeMap()
     */
    protected final XmlNodeFactory[] getXmlNodeMap() {
        // Builds a new factory array on every call and passes it to XmlNodeFactory.combine after
        // the parent's own factories, so this class adds elements on top of what XmlDocument
        // declares. Every entry is keyed by one of the constants below. Supporting a new element
        // therefore takes three matching pieces: a constant, an entry here, and a getter that
        // passes that same constant. The numeric arguments differ by family, as noted at the
        // constants, so a new entry should copy the values of the entries in its own family.
        return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
            new ComplexElementFactory(CALL_MGR_GRP, XmlCallManagerGroupObject.class, 0, 1),
            new ComplexElementFactory(TVS_LIST, XmlTvsListObject.class, 0, 1),
            new StringValue.ElementFactory(AUTO_REG, false, 0, 33, "enabled"),
            new StringValue.ElementFactory(AUTO_REG_NAME, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_7960, false, 0, 65, ""),
            new StringValue.ElementFactory(LOAD_7970, false, 0, 65, ""),
            new StringValue.ElementFactory(LOAD_COMMUNICATOR, false, 0, 65, ""),
            new StringValue.ElementFactory(LOAD_MAKAHA61, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_STCROIX, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_MAKAHA41, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_TURBOCHARGE, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_GOPED, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_MAKAHA61GE, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_MAKAHA41GE, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_TURBOPROP, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_CAFFREYS62G, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_CAFFREYS42G, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_BEAMISH65G, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_BEAMISH45G, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_MURPHY75G, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_7938, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_6922, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_6942, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_6962, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_6946, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_8841, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_8851, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_8851NR, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_8845, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_8865, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_8865NR, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_8861, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_8811, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_7821, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_7832, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_7841, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_7861, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_7811, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_8871, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_8881, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_8832, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_8832NR, false, 0, 33, ""),
            new StringValue.ElementFactory(LOAD_8875, false, 0, 65, ""),
            new StringValue.ElementFactory(LOAD_8875NR, false, 0, 65, ""),
            new StringValue.ElementFactory(LOAD_9811, false, 0, 65, ""),
            new StringValue.ElementFactory(LOAD_9841, false, 0, 65, ""),
            new StringValue.ElementFactory(LOAD_9851, false, 0, 65, ""),
            new StringValue.ElementFactory(LOAD_9861, false, 0, 65, ""),
            new StringValue.ElementFactory(LOAD_9861NR, false, 0, 65, ""),
            new StringValue.ElementFactory(LOAD_9871, false, 0, 65, ""),
            new StringValue.ElementFactory(LOAD_9871NR, false, 0, 65, ""),
            new StringValue.ElementFactory(LOAD_9821, false, 0, 65, ""),


            // New Onboarding Information
            new StringValue.ElementFactory(ONBOARD_METHOD_7811, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_7821, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_7832, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_7841, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_7861, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_8811, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_8841, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_8845, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_8851, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_8851NR, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_8861, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_8865, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_8865NR, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_8832, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_8832NR, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_8875, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_8875NR, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_9811, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_9841, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_9851, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_9861, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_9861NR, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_9871, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_9871NR, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_9821, false, 0, 33, ""),
            new StringValue.ElementFactory(ONBOARD_METHOD_TESTE, false, 0, 33, ""),

            // Activation Domain for the migration, and also the Migration Service
            new StringValue.ElementFactory(ACTIVATION_DOMAIN_URL, false, 0, 257, ""),
            new StringValue.ElementFactory(MIGRATION_SERVICE_URL, false, 0, 257, ""),
            
//          IPv6
            new IntegerValue.ElementFactory(IP_ADDRESSING_MODE, false, 0, Integer.MAX_VALUE, 0),
            new IntegerValue.ElementFactory(IP_PREFERENCE_MODE, false, 0, Integer.MAX_VALUE, 0),
            
            //New One Step Migration Information
            new StringValue.ElementFactory(LOAD_7832_TRANS, false, 0, 45, ""),
            new StringValue.ElementFactory(LOAD_8841_TRANS, false, 0, 45, ""),
            new StringValue.ElementFactory(LOAD_8851_TRANS, false, 0, 45, ""),
            new StringValue.ElementFactory(LOAD_8851NR_TRANS, false, 0, 45, ""),
            new StringValue.ElementFactory(LOAD_8861_TRANS, false, 0, 45, ""),
            new StringValue.ElementFactory(LOAD_8811_TRANS, false, 0, 45, ""),
            new StringValue.ElementFactory(LOAD_7821_TRANS, false, 0, 45, ""),
            new StringValue.ElementFactory(LOAD_7841_TRANS, false, 0, 45, ""),
            new StringValue.ElementFactory(LOAD_7861_TRANS, false, 0, 45, ""),
            new StringValue.ElementFactory(LOAD_7811_TRANS, false, 0, 45, ""),
            new StringValue.ElementFactory(LOAD_8845_TRANS, false, 0, 45, ""),
            new StringValue.ElementFactory(LOAD_8865_TRANS, false, 0, 45, ""),
            new StringValue.ElementFactory(LOAD_8865NR_TRANS, false, 0, 45, ""),
            new StringValue.ElementFactory(LOAD_8832_TRANS, false, 0, 45, ""),
            new StringValue.ElementFactory(LOAD_8832NR_TRANS, false, 0, 45, ""),
        });
    }


    /**
     * These strings are the literal element names shared by getXmlNodeMap and the getters. Both
     * sides refer to the field, not the string, so changing a string here moves the factory and
     * the getter together. Pointing only one side at a different constant would separate them.
     */
    private static final String CALL_MGR_GRP  = "callManagerGroup";
    /**
     * This is the only string factory whose last argument is non-empty: it passes "enabled", while
     * every other string entry passes "".
     */
    private static final String AUTO_REG = "autoRegistration";
    private static final String AUTO_REG_NAME = "autoRegistrationName";
    /**
     * LOAD_7960, LOAD_7970 and LOAD_COMMUNICATOR are registered with 65 as the fourth factory
     * argument. The loadInformation entries that follow them in getXmlNodeMap, up to LOAD_8832NR,
     * use 33.
     */
    private static final String LOAD_7960 = "loadInformation00007";
    private static final String LOAD_7970 = "loadInformation30006";
    private static final String LOAD_COMMUNICATOR = "loadInformation30016";
    private static final String LOAD_MAKAHA61 = "loadInformation30018";
    private static final String LOAD_STCROIX = "loadInformation119";
    private static final String LOAD_MAKAHA41 = "loadInformation115";
    private static final String LOAD_TURBOCHARGE = "loadInformation307";
    private static final String LOAD_GOPED = "loadInformation348";
    private static final String LOAD_MAKAHA61GE = "loadInformation308";
    private static final String LOAD_MAKAHA41GE = "loadInformation309";
    private static final String LOAD_TURBOPROP = "loadInformation369";
    private static final String LOAD_CAFFREYS62G = "loadInformation404";
    private static final String LOAD_CAFFREYS42G = "loadInformation434";
    private static final String LOAD_BEAMISH65G = "loadInformation436";
    private static final String LOAD_BEAMISH45G = "loadInformation435";
    private static final String LOAD_MURPHY75G = "loadInformation437";
    private static final String LOAD_7938 = "loadInformation659";
    private static final String LOAD_7832 = "loadInformation36247";
    private static final String LOAD_6922 = "loadInformation621";
    private static final String LOAD_6942 = "loadInformation622";
    private static final String LOAD_6962 = "loadInformation623";
    private static final String LOAD_6946 = "loadInformation624";
    /**
     * The loadInformation suffix cannot be derived from the constant name. For example, LOAD_8841
     * maps to 683 and LOAD_8811 maps to 36217, so each new constant needs its suffix written out
     * explicitly.
     */
    private static final String LOAD_8841 = "loadInformation683";
    private static final String LOAD_8851 = "loadInformation684";
    private static final String LOAD_8851NR = "loadInformation36232";
    private static final String LOAD_8861 = "loadInformation685";
    private static final String LOAD_8811 = "loadInformation36217";
    private static final String LOAD_7821 = "loadInformation621";
    private static final String LOAD_7841 = "loadInformation622";
    private static final String LOAD_7861 = "loadInformation623";
    private static final String LOAD_7845 = "loadInformation624";
    private static final String LOAD_8871 = "loadInformation36222";
    private static final String LOAD_8881 = "loadInformation36221";
    private static final String LOAD_8845 = "loadInformation36224";
    private static final String LOAD_8865 = "loadInformation36225";
    private static final String LOAD_8865NR = "loadInformation36248";
    /**
     * LOAD_8875 through LOAD_9821 are registered with 65 as the fourth factory argument. The
     * matching onboardMethod entries for the same suffixes stay at 33.
     */
    private static final String LOAD_8875 = "loadInformation36336";
    private static final String LOAD_8875NR = "loadInformation36337";
    private static final String LOAD_7811 = "loadInformation36213";
    private static final String LOAD_8832 = "loadInformation36258";
    private static final String LOAD_8832NR = "loadInformation36260";
    private static final String LOAD_9811 = "loadInformation36356";
    private static final String LOAD_9841 = "loadInformation36345";
    private static final String LOAD_9851 = "loadInformation36348";
    private static final String LOAD_9861 = "loadInformation36347";
    private static final String LOAD_9861NR = "loadInformation36353";
    private static final String LOAD_9871 = "loadInformation36350";
    private static final String LOAD_9871NR = "loadInformation36354";
    private static final String LOAD_9821 = "loadInformation36216";

    /**
     * Each onboardMethod name here reuses the suffix of the loadInformation constant with the same
     * model suffix. For example, ONBOARD_METHOD_7832 is onboardMethod36247 and LOAD_7832 is
     * loadInformation36247, so a new pair should be added with matching suffixes.
     */
    private static final String ONBOARD_METHOD_7811 = "onboardMethod36213";
    private static final String ONBOARD_METHOD_7821 = "onboardMethod621";
    private static final String ONBOARD_METHOD_7832 = "onboardMethod36247";
    private static final String ONBOARD_METHOD_7841 = "onboardMethod622";
    private static final String ONBOARD_METHOD_7861 = "onboardMethod623";
    private static final String ONBOARD_METHOD_8811 = "onboardMethod36217";
    private static final String ONBOARD_METHOD_8841 = "onboardMethod683";
    private static final String ONBOARD_METHOD_8845 = "onboardMethod36224";
    private static final String ONBOARD_METHOD_8851 = "onboardMethod684";
    private static final String ONBOARD_METHOD_8851NR = "onboardMethod36232";
    private static final String ONBOARD_METHOD_8861 = "onboardMethod685";
    private static final String ONBOARD_METHOD_8865 = "onboardMethod36225";
    private static final String ONBOARD_METHOD_8865NR = "onboardMethod36248";
    private static final String ONBOARD_METHOD_8832 = "onboardMethod36258";
    private static final String ONBOARD_METHOD_8832NR = "onboardMethod36260";
    private static final String ONBOARD_METHOD_8875 = "onboardMethod36336";
    private static final String ONBOARD_METHOD_8875NR = "onboardMethod36337";
    private static final String ONBOARD_METHOD_9811 = "onboardMethod36356";
    private static final String ONBOARD_METHOD_9841 = "onboardMethod36345";
    private static final String ONBOARD_METHOD_9851 = "onboardMethod36348";
    private static final String ONBOARD_METHOD_9861 = "onboardMethod36347";
    private static final String ONBOARD_METHOD_9861NR = "onboardMethod36353";
    private static final String ONBOARD_METHOD_9871 = "onboardMethod36350";
    private static final String ONBOARD_METHOD_9871NR = "onboardMethod36354";
    private static final String ONBOARD_METHOD_9821 = "onboardMethod36216";
    private static final String ONBOARD_METHOD_TESTE = "onboardMethod36347";  // TESTE
    
    /**
     * Both URL elements are registered with 257 as the fourth factory argument, the largest value
     * given to any string entry in getXmlNodeMap.
     */
    private static final String ACTIVATION_DOMAIN_URL = "activationDomainURL";
    /**
     * This element name follows the loadInformation pattern, not a URL-style name. Any load
     * constant given the suffix 255 would read the same element that getMigrationServiceUrl
     * returns.
     */
    private static final String MIGRATION_SERVICE_URL = "loadInformation255";
    /**
     * TVS_LIST is bound to XmlTvsListObject in getXmlNodeMap, and getTvsListObject's cast depends
     * on that binding.
     */
    private static final String TVS_LIST  = "TVS";
    /**
     * Both IP mode names are registered through IntegerValue.ElementFactory with 0 and
     * Integer.MAX_VALUE as the third and fourth arguments and 0 as the last. Their getters also
     * fall back to 0.
     */
    private static final String IP_ADDRESSING_MODE  = "ipAddressMode";
    private static final String IP_PREFERENCE_MODE  = "ipPreferenceModeControl";
    
    /**
     * Each OneStepMigrationLoadInformation name carries the same suffix as the LOAD constant it
     * mirrors; for example, LOAD_8841_TRANS ends in 683, like LOAD_8841. All of these are
     * registered with 45 as the fourth factory argument.
     */
    private static final String LOAD_7832_TRANS = "OneStepMigrationLoadInformation36247";
    private static final String LOAD_8841_TRANS = "OneStepMigrationLoadInformation683";
    private static final String LOAD_8851_TRANS = "OneStepMigrationLoadInformation684";
    private static final String LOAD_8851NR_TRANS = "OneStepMigrationLoadInformation36232";
    private static final String LOAD_8861_TRANS = "OneStepMigrationLoadInformation685";
    private static final String LOAD_8811_TRANS = "OneStepMigrationLoadInformation36217";
    private static final String LOAD_7821_TRANS = "OneStepMigrationLoadInformation621";
    private static final String LOAD_7841_TRANS = "OneStepMigrationLoadInformation622";
    private static final String LOAD_7861_TRANS = "OneStepMigrationLoadInformation623";
    private static final String LOAD_7811_TRANS = "OneStepMigrationLoadInformation36213";
    private static final String LOAD_8845_TRANS = "OneStepMigrationLoadInformation36224";
    private static final String LOAD_8865_TRANS = "OneStepMigrationLoadInformation36225";
    private static final String LOAD_8865NR_TRANS = "OneStepMigrationLoadInformation36248";
    private static final String LOAD_8832_TRANS = "OneStepMigrationLoadInformation36258";
    private static final String LOAD_8832NR_TRANS = "OneStepMigrationLoadInformation36260";
    
    

    /**** getters ****/

    public final XmlCallManagerGroupObject getCallMgrGrp() {
        // The cast to XmlCallManagerGroupObject relies on getXmlNodeMap binding CALL_MGR_GRP to
        // that class. No exception is caught here, so anything getElement throws reaches the
        // caller.
        return (XmlCallManagerGroupObject) getElement(CALL_MGR_GRP);
    }

    public final XmlTvsListObject getTvsListObject() {
        // Same cast pattern as getCallMgrGrp, depending on the TVS_LIST binding to
        // XmlTvsListObject. There is no fallback value.
        return (XmlTvsListObject) getElement(TVS_LIST);
    }
    
    /**
     * If getIntegerElement throws IllegalArgumentException, this returns 0, which is also the last
     * argument of this element's factory. A caller therefore cannot tell a stored 0 from a failed
     * lookup.
     */
    public final int getIPAddressingModeValue(){
        try {
            return getIntegerElement(IP_ADDRESSING_MODE);

        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
    
    /**
     * Follows the same rule as getIPAddressingModeValue: IllegalArgumentException becomes 0, and
     * any other exception type propagates.
     */
    public final int getIPPreferenceModeValue(){
        try {
            return getIntegerElement(IP_PREFERENCE_MODE);

        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * Every string getter below follows this shape. The lookup sits in a try block, and
     * IllegalArgumentException becomes "", so an empty result can come either from the stored text
     * or from the caught exception. Other exception types are not caught.
     */
    public final String getAutoregConf() {

        try {
            return getStringElement(AUTO_REG);

        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    /**
     * Reads AUTO_REG_NAME, the element autoRegistrationName, whose factory passes an empty last
     * argument, unlike AUTO_REG.
     */
    public final String getAutoregName() {

        try {
            return getStringElement(AUTO_REG_NAME);

        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    /**
     * Reads LOAD_7960, the element loadInformation00007, one of the three early entries registered
     * with 65.
     */
    public final String getLoad7960() {

        try {
            return getStringElement(LOAD_7960);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    public final String getLoad7970() {

        try {
            return getStringElement(LOAD_7970);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    /**
     * The getter name does not contain a number; it reads LOAD_COMMUNICATOR, the element
     * loadInformation30016.
     */
    public final String getLoadCommunicator() {

        try {
            return getStringElement(LOAD_COMMUNICATOR);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    /**
     * Reads LOAD_MAKAHA61, the element loadInformation30018. The getter spells the name
     * differently from the constant, so search by the constant when tracing.
     */
    public final String getLoadMakha61() {

        try {
            return getStringElement(LOAD_MAKAHA61);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    /**
     * Reads LOAD_STCROIX, the element loadInformation119.
     */
    public final String getLoadStCroix() {

        try {
            return getStringElement(LOAD_STCROIX);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    public final String getLoadMakaha41() {

        try {
            return getStringElement(LOAD_MAKAHA41);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    /**
     * Reads LOAD_TURBOCHARGE, the element loadInformation307.
     */
    public final String getLoadTurboCharge() {

        try {
            return getStringElement(LOAD_TURBOCHARGE);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    public final String getLoadGoped() {

        try {
            return getStringElement(LOAD_GOPED);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    /**
     * Reads LOAD_MAKAHA61GE, the element loadInformation308. getLoadMakha41GE below reads the next
     * suffix, 309.
     */
    public final String getLoadMakha61GE() {

        try {
            return getStringElement(LOAD_MAKAHA61GE);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    public final String getLoadMakha41GE() {

        try {
            return getStringElement(LOAD_MAKAHA41GE);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    /**
     * Reads LOAD_TURBOPROP, the element loadInformation369.
     */
    public final String getLoadTurboProp() {

        try {
            return getStringElement(LOAD_TURBOPROP);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    /**
     * Reads LOAD_CAFFREYS62G, the element loadInformation404. getLoadCaffreys42G reads
     * loadInformation434.
     */
    public final String getLoadCaffreys62G() {

        try {
            return getStringElement(LOAD_CAFFREYS62G);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    public final String getLoadCaffreys42G() {

        try {
            return getStringElement(LOAD_CAFFREYS42G);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    /**
     * Reads LOAD_BEAMISH65G, the element loadInformation436. The 45 variant below reads 435, so
     * the suffixes run opposite to the getter order.
     */
    public final String getLoadBeamish65() {

        try {
            return getStringElement(LOAD_BEAMISH65G);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    /**
     * Reads LOAD_BEAMISH45G, the element loadInformation435.
     */
    public final String getLoadBeamish45() {

        try {
            return getStringElement(LOAD_BEAMISH45G);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    /**
     * Reads LOAD_MURPHY75G, the element loadInformation437.
     */
    public final String getLoadMurphys75G() {

        try {
            return getStringElement(LOAD_MURPHY75G);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    /**
     * The getter name does not repeat the constant: it reads LOAD_7938, the element
     * loadInformation659.
     */
    public final String getLoadBeignet() {

        try {
            return getStringElement(LOAD_7938);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    /**
     * Reads LOAD_7832, the element loadInformation36247. This is the same suffix used by
     * ONBOARD_METHOD_7832 and LOAD_7832_TRANS.
     */
    public final String getLoadBraavos() {

        try {
            return getStringElement(LOAD_7832);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    /**
     * Reads LOAD_6922, the element loadInformation621. The next three getters read LOAD_6942,
     * LOAD_6962 and LOAD_6946.
     */
    public final String getLoadSnoopyPlus22() {

        try {
            return getStringElement(LOAD_6922);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    public final String getLoadSnoopyPlus42() {

        try {
            return getStringElement(LOAD_6942);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    public final String getLoadSnoopyPlus62() {

        try {
            return getStringElement(LOAD_6962);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    /**
     * Reads LOAD_6946, the element loadInformation624.
     */
    public final String getLoadSnoopyPlus46() {

        try {
            return getStringElement(LOAD_6946);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    /**
     * Reads LOAD_8841, the element loadInformation683.
     */
    public final String getLoadBigeasy41() {

        try {
            return getStringElement(LOAD_8841);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    public final String getLoadBigeasy51() {

        try {
            return getStringElement(LOAD_8851);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    /**
     * The NR variant reads LOAD_8851NR, the element loadInformation36232, not the 684 suffix read
     * by getLoadBigeasy51.
     */
    public final String getLoadBigeasy51NR() {

        try {
            return getStringElement(LOAD_8851NR);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    /**
     * Reads LOAD_8861, the element loadInformation685.
     */
    public final String getLoadBigeasy61() {

        try {
            return getStringElement(LOAD_8861);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    /**
     * Reads LOAD_8811, the element loadInformation36217.
     */
    public final String getLoadBigeasy11() {

        try {
            return getStringElement(LOAD_8811);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    public final String getLoadSnoopyPlus21() {

        try {
            return getStringElement(LOAD_7821);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    /**
     * Reads LOAD_7841, the element loadInformation622.
     */
    public final String getLoadSnoopyPlus41() {

        try {
            return getStringElement(LOAD_7841);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    public final String getLoadSnoopyPlus61() {

        try {
            return getStringElement(LOAD_7861);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    /**
     * Reads LOAD_7811, the element loadInformation36213.
     */
    public final String getLoadSnoopyPlus11() {

        try {
            return getStringElement(LOAD_7811);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
	/**
	 * Reads LOAD_8871, the element loadInformation36222.
	 */
	public final String getLoadBigeasyvideo71() {

        try {
            return getStringElement(LOAD_8871);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
	
	/**
	 * Reads LOAD_8881, the element loadInformation36221, a lower suffix than LOAD_8871's.
	 */
	public final String getLoadBigeasyvideo81() {

        try {
            return getStringElement(LOAD_8881);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
	
    /**
     * Reads LOAD_8845, the element loadInformation36224.
     */
    public final String getLoadBigeasyvideo45() {

        try {
            return getStringElement(LOAD_8845);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
  public final String getLoadBigeasyvideo65() {

        try {
            return getStringElement(LOAD_8865);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

  /**
   * Reads LOAD_8865NR, the element loadInformation36248.
   */
  public final String getLoadBigeasyvideo65NR() {

      try {
          return getStringElement(LOAD_8865NR);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  /**
   * Reads LOAD_8875, the element loadInformation36336, which is registered with 65 as the fourth
   * factory argument.
   */
  public final String getLoadBumblebee75() {

      try {
          return getStringElement(LOAD_8875);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  /**
   * Reads LOAD_8875NR, the element loadInformation36337.
   */
  public final String getLoadBumblebee75NR() {

      try {
          return getStringElement(LOAD_8875NR);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  /**
   * Reads LOAD_8832, the element loadInformation36258. getLoadVolantisNR reads 36260.
   */
  public final String getLoadVolantis() {

      try {
          return getStringElement(LOAD_8832);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  public final String getLoadVolantisNR() {

      try {
          return getStringElement(LOAD_8832NR);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  /**
   * Reads LOAD_9811, the element loadInformation36356.
   */
  public final String getLoadEspressoEntry() {

      try {
          return getStringElement(LOAD_9811);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
 
  /**
   * Reads LOAD_9841, the element loadInformation36345.
   */
  public final String getLoadEspressoA() {

      try {
          return getStringElement(LOAD_9841);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  public final String getLoadEspressoB() {

      try {
          return getStringElement(LOAD_9851);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  /**
   * Reads LOAD_9861, the element loadInformation36347. The NR variant reads 36353.
   */
  public final String getLoadEspressoC() {

      try {
          return getStringElement(LOAD_9861);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  public final String getLoadEspressoD() {

      try {
          return getStringElement(LOAD_9871);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  /**
   * Reads LOAD_9861NR, the element loadInformation36353.
   */
  public final String getLoadEspressoCNR() {

      try {
          return getStringElement(LOAD_9861NR);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  public final String getLoadEspressoDNR() {

      try {
          return getStringElement(LOAD_9871NR);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  /**
   * Reads LOAD_9821, the element loadInformation36216, the last load entry registered with 65.
   */
  public final String getLoadJupiter() {

      try {
          return getStringElement(LOAD_9821);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
    // Onboarding Method
    public final String getOnboardMethodSnoopyPlus11() {

        // The onboarding getters follow the same rule as the load getters. This one reads
        // ONBOARD_METHOD_7811, the element onboardMethod36213.
        try {
            return getStringElement(ONBOARD_METHOD_7811);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    /**
     * Reads ONBOARD_METHOD_7821, the element onboardMethod621.
     */
    public final String getOnboardMethodSnoopyPlus21() {

        try {
            return getStringElement(ONBOARD_METHOD_7821);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
  

    /**
     * Reads ONBOARD_METHOD_7832, the element onboardMethod36247.
     */
    public final String getOnboardMethodBraavos() {

        try {
            return getStringElement(ONBOARD_METHOD_7832);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    public final String getOnboardMethodSnoopyPlus41() {

        try {
            return getStringElement(ONBOARD_METHOD_7841);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    public final String getOnboardMethodSnoopyPlus61() {

        try {
            return getStringElement(ONBOARD_METHOD_7861);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    /**
     * Reads ONBOARD_METHOD_8811, the element onboardMethod36217.
     */
    public final String getOnboardMethodBigeasy11() {

        try {
            return getStringElement(ONBOARD_METHOD_8811);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public final String getOnboardMethodBigeasy41() {

        try {
            return getStringElement(ONBOARD_METHOD_8841);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    /**
     * Reads ONBOARD_METHOD_8845, the element onboardMethod36224.
     */
    public final String getOnboardMethodBigeasyvideo45() {

        try {
            return getStringElement(ONBOARD_METHOD_8845);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    public final String getOnboardMethodBigeasy51() {

        try {
            return getStringElement(ONBOARD_METHOD_8851);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    /**
     * Reads ONBOARD_METHOD_8851NR, the element onboardMethod36232.
     */
    public final String getOnboardMethodBigeasy51NR() {

        try {
            return getStringElement(ONBOARD_METHOD_8851NR);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    public final String getOnboardMethodBigeasy61() {

        try {
            return getStringElement(ONBOARD_METHOD_8861);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    /**
     * Reads ONBOARD_METHOD_8865, the element onboardMethod36225.
     */
    public final String getOnboardMethodBigeasyvideo65() {

        try {
            return getStringElement(ONBOARD_METHOD_8865);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    public final String getOnboardMethodBigeasyvideo65NR() {

        try {
            return getStringElement(ONBOARD_METHOD_8865NR);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
    // Activation Domain
    public final String getActivationDomainUrl() {

        // Reads ACTIVATION_DOMAIN_URL, the element activationDomainURL. An empty string may mean
        // either an empty stored value or a caught IllegalArgumentException.
        try {
            return getStringElement(ACTIVATION_DOMAIN_URL);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
    
  //New Migration Service URL
    public final String getMigrationServiceUrl() {

        // Reads MIGRATION_SERVICE_URL, the element loadInformation255. It uses the same
        // empty-string fallback as the load getters.
        try {
            return getStringElement(MIGRATION_SERVICE_URL);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
  
  /**
   * Reads ONBOARD_METHOD_8832, the element onboardMethod36258.
   */
  public final String getOnboardMethodVolantis() {

        try {
            return getStringElement(ONBOARD_METHOD_8832);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
  
  public final String getOnboardMethodVolantisNR() {

        try {
            return getStringElement(ONBOARD_METHOD_8832NR);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
  
  /**
   * Reads ONBOARD_METHOD_8875, the element onboardMethod36336. Its factory uses 33, while the
   * matching load entry uses 65.
   */
  public final String getOnboardMethodBumblebee75() {

        try {
            return getStringElement(ONBOARD_METHOD_8875);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
  
  public final String getOnboardMethodBumblebee75NR() {

        try {
            return getStringElement(ONBOARD_METHOD_8875NR);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
   
  /**
   * Reads ONBOARD_METHOD_9811, the element onboardMethod36356.
   */
  public final String getOnboardMethodEspressoEntry() {

        try {
            return getStringElement(ONBOARD_METHOD_9811);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
  
  /**
   * Reads ONBOARD_METHOD_9821, the element onboardMethod36216.
   */
  public final String getOnboardMethodJupiter() {

      try {
          return getStringElement(ONBOARD_METHOD_9821);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
    
  /**
   * Reads ONBOARD_METHOD_9841, the element onboardMethod36345.
   */
  public final String getOnboardMethodEspressoA() {

      try {
          return getStringElement(ONBOARD_METHOD_9841);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  public final String getOnboardMethodEspressoB() {

      try {
          return getStringElement(ONBOARD_METHOD_9851);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  public final String getOnboardMethodEspressoC() {

      try {
          return getStringElement(ONBOARD_METHOD_9861);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  public final String getOnboardMethodEspressoD() {

      try {
          return getStringElement(ONBOARD_METHOD_9871);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  /**
   * Reads ONBOARD_METHOD_9861NR, the element onboardMethod36353.
   */
  public final String getOnboardMethodEspressoCNR() {

      try {
          return getStringElement(ONBOARD_METHOD_9861NR);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  /**
   * Reads ONBOARD_METHOD_9871NR, the element onboardMethod36354.
   */
  public final String getOnboardMethodEspressoDNR() {

      try {
          return getStringElement(ONBOARD_METHOD_9871NR);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  //Test
  public final String getOnboardMethodEspressoE() {

        // Reads ONBOARD_METHOD_TESTE, the last onboarding entry in getXmlNodeMap.
        try {
            return getStringElement(ONBOARD_METHOD_TESTE);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
  
  // One Step Migration
  public final String getTransitionLoadBraavos() {

      // The one-step migration getters follow the same pattern. This one reads LOAD_7832_TRANS,
      // the element OneStepMigrationLoadInformation36247.
      try {
          return getStringElement(LOAD_7832_TRANS);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  /**
   * Reads LOAD_8841_TRANS, the element OneStepMigrationLoadInformation683.
   */
  public final String getTransitionLoadBigeasy41() {

      try {
          return getStringElement(LOAD_8841_TRANS);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  public final String getTransitionLoadBigeasy51() {

      try {
          return getStringElement(LOAD_8851_TRANS);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  /**
   * Reads LOAD_8851NR_TRANS, the element OneStepMigrationLoadInformation36232.
   */
  public final String getTransitionLoadBigeasy51NR() {

      try {
          return getStringElement(LOAD_8851NR_TRANS);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  public final String getTransitionLoadBigeasy61() {

      try {
          return getStringElement(LOAD_8861_TRANS);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  /**
   * Reads LOAD_8811_TRANS, the element OneStepMigrationLoadInformation36217.
   */
  public final String getTransitionLoadBigeasy11() {

      try {
          return getStringElement(LOAD_8811_TRANS);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  /**
   * Reads LOAD_7821_TRANS, the element OneStepMigrationLoadInformation621.
   */
  public final String getTransitionLoadSnoopyPlus21() {

      try {
          return getStringElement(LOAD_7821_TRANS);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  public final String getTransitionLoadSnoopyPlus41() {

      try {
          return getStringElement(LOAD_7841_TRANS);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  public final String getTransitionLoadSnoopyPlus61() {

      try {
          return getStringElement(LOAD_7861_TRANS);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  /**
   * Reads LOAD_7811_TRANS, the element OneStepMigrationLoadInformation36213.
   */
  public final String getTransitionLoadSnoopyPlus11() {

      try {
          return getStringElement(LOAD_7811_TRANS);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
  /**
   * Reads LOAD_8845_TRANS, the element OneStepMigrationLoadInformation36224.
   */
  public final String getTransitionLoadBigeasyvideo45() {

      try {
          return getStringElement(LOAD_8845_TRANS);
      } catch (IllegalArgumentException e) {
          return "";
      }
  }
  
/**
 * Reads LOAD_8865_TRANS, the element OneStepMigrationLoadInformation36225.
 */
public final String getTransitionLoadBigeasyvideo65() {

    try {
        return getStringElement(LOAD_8865_TRANS);
    } catch (IllegalArgumentException e) {
        return "";
    }
}

/**
 * Reads LOAD_8865NR_TRANS, the element OneStepMigrationLoadInformation36248.
 */
public final String getTransitionLoadBigeasyvideo65NR() {

  try {
      return getStringElement(LOAD_8865NR_TRANS);
  } catch (IllegalArgumentException e) {
      return "";
  }
}

/**
 * Reads LOAD_8832_TRANS, the element OneStepMigrationLoadInformation36258.
 */
public final String getTransitionLoadVolantis() {

  try {
      return getStringElement(LOAD_8832_TRANS);
  } catch (IllegalArgumentException e) {
      return "";
  }
}

/**
 * Reads LOAD_8832NR_TRANS, the last entry in getXmlNodeMap, the element
 * OneStepMigrationLoadInformation36260. It has the same empty-string fallback as the other
 * getters.
 */
public final String getTransitionLoadVolantisNR() {

  try {
      return getStringElement(LOAD_8832NR_TRANS);
  } catch (IllegalArgumentException e) {
      return "";
  }
}
    
}
