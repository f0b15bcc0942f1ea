/*
 * Holds configuration values: per-model load ids, onboarding methods, transition load ids and two
 * service URLs, all fixed once by the constructor. It also keeps two fixed-size tables that fill
 * up after construction: call agents go into a five-slot array and TVS servers into a three-slot
 * array, each through its own running counter. clearTvsConfig resets the TVS table and its counter
 * so a new set can be appended from slot 0. getOnboardMethod turns a load name into one of the
 * stored onboarding methods by searching the name for model-number substrings.
 */
package cip.xml;

import cip.logger.Level;

/** 
 * This object contains the static and dynamic configuration set from xml sources.
 * Static members are set through the constructor, dynamic members are modified using
 * public methods specific to the setting to be modified.  This object should contain
 * the various update mechanisms for each config item contained in it.  This would
 * preserve encapsulation.
 */
public class XmlDefaultConfigObject extends XmlObject {

    /**
     * A bucket to hold the number of callmanagers we find in the config file.
     */
    int numberCallManagers = 0;

    /**
     * This is the dscp for the Phone Config Service.
     */
    public int dscpForPhoneConfig = 0x100;
    
    /**
     * These are the loadids that will be sent out.
     */
    public final String loadIdTandun;
    public final String loadIdMakaha61;
    public final String loadIdCommunicator;
    public final String loadIdStCroix;
    public final String loadIdMakaha41;
    public final String loadIdTurboCharge;
    public final String loadIdGoped;
    public final String loadIdMakaha61GE;
    public final String loadIdMakaha41GE;
    public final String loadIdTurboProp;
    public final String loadIdCaffreys62G;
    public final String loadIdCaffreys42G;
    public final String loadIdBeamish65G;
    public final String loadIdBeamish45G;
    public final String loadIdMurphys75G;
    public final String loadIdBeignet;
    public final String loadIdBraavos;
    public final String loadIdSnoopyPlus22;
    public final String loadIdSnoopyPlus42;
    public final String loadIdSnoopyPlus46;
    public final String loadIdSnoopyPlus62;
    public final String loadIdBigeasy41;
    public final String loadIdBigeasy51;
    public final String loadIdBigeasy61;
    public final String loadIdBigeasy11;
    public final String loadIdBigeasy51NR;
    public final String loadIdSnoopyPlus21;
    public final String loadIdSnoopyPlus41;
    public final String loadIdSnoopyPlus11;
    public final String loadIdSnoopyPlus61;
    public final String loadIdBigeasyvideo71;
    public final String loadIdBigeasyvideo81;
    public final String loadIdBigeasyvideo45;
    public final String loadIdBigeasyvideo65;
    public final String loadIdBigeasyvideo65NR;
    public final String loadIdVolantis;
    public final String loadIdVolantisNR;
    public final String loadIdBumblebee75;
    public final String loadIdBumblebee75NR;

    /**
     * These Espresso and Jupiter load ids, like the two Bumblebee ids above, come from the last
     * parameters of the constructor, after the transition load ids. They are not grouped with the
     * other load id parameters.
     */
    public final String loadIdEspressoEntry;
    public final String loadIdEspressoA;
    public final String loadIdEspressoB;
    public final String loadIdEspressoC;
    public final String loadIdEspressoCNR;
    public final String loadIdEspressoD;
    public final String loadIdEspressoDNR;
    public final String loadIdJupiter;

    /**
     * Onboarding methods for each device model.
     */
    private final String onboardMethodSnoopyPlus11;
    /**
     * These are private and read only through getOnboardMethod, get8875 and get8875NR. A new
     * model's method must therefore be given a branch in getOnboardMethod, or it can never be
     * returned.
     */
    private final String onboardMethodSnoopyPlus21;
    private final String onboardMethodBraavos;  
    private final String onboardMethodSnoopyPlus41;
    private final String onboardMethodSnoopyPlus61;
    private final String onboardMethodBigeasy11;
    private final String onboardMethodBigeasy41;
    private final String onboardMethodBigeasyvideo45;
    private final String onboardMethodBigeasy51;
    private final String onboardMethodBigeasy51NR;
    private final String onboardMethodBigeasy61;
    private final String onboardMethodBigeasyvideo65;
    private final String onboardMethodBigeasyvideo65NR;
    private final String onboardMethodVolantis;
    private final String onboardMethodVolantisNR;
    private final String OnboardMethodBumblebee75;
    private final String OnboardMethodBumblebee75NR;
    private final String OnboardMethodEspressoEntry;
    private final String OnboardMethodEspressoA;
    private final String OnboardMethodEspressoB;
    private final String OnboardMethodEspressoC;
    private final String OnboardMethodEspressoCNR;
    private final String OnboardMethodEspressoD;
    private final String OnboardMethodEspressoDNR;
    private final String OnboardMethodEspressoE;
    private final String OnboardMethodJupiter;

    /** load ids used during an image transition */
    public final String TransitionLoadIdBraavos;  
    /**
     * These are public and final, and they are filled from the constructor parameters that follow
     * the two URLs.
     */
    public final String TransitionLoadIdBigeasy41;
    public final String TransitionLoadIdBigeasy51;
    public final String TransitionLoadIdBigeasy51NR;
    public final String TransitionLoadIdBigeasy61;
    public final String TransitionLoadIdBigeasy11;
    public final String TransitionLoadIdSnoopyPlus21;
    public final String TransitionLoadIdSnoopyPlus41;
    public final String TransitionLoadIdSnoopyPlus61;
    public final String TransitionLoadIdSnoopyPlus11;
    public final String TransitionLoadIdBigeasyvideo45;
    public final String TransitionLoadIdBigeasyvideo65;
    public final String TransitionLoadIdBigeasyvideo65NR;
    public final String TransitionLoadIdVolantis;
    public final String TransitionLoadIdVolantisNR;
    
    /**
     * This is the domain url that is used to retrieve account activation data
     */
    private final String activationDomainUrl;
    /**
     * Exposed read-only through getMigrationServiceUrl, just as activationDomainUrl is through
     * getActivationDomainUrl.
     */
    private final String migrationServiceUrl;
    
    /** set settings into xmls */
    public final String ACTIVATION_CODE_ON = "ActivationCodeOn";
    /**
     * These two keys are instance fields, not static ones, so each object carries its own copies
     * and they can only be reached through an instance.
     */
    public final String AUTO_REGISTRATION_ON = "AutoRegistrationOn";
    
    /**
     * The constructor simply copys a bunch of static string into local
     * variable members.
     */
    public XmlDefaultConfigObject(String loadIdTandun, String loadIdCommunicator, String loadIdMakaha61, String loadIdStCroix, 
            String loadIdMakaha41, String loadIdTurboCharge, String loadIdGoped, String loadIdMakaha61GE, String loadIdMakaha41GE, 
            String loadIdTurboProp, String loadIdCaffreys62G, String loadIdCaffreys42G, String loadIdBeamish65G, String loadIdBeamish45G, 
            String loadIdMurphys75G, String loadIdBeignet, String loadIdBraavos, String loadIdSnoopyPlus22, String loadIdSnoopyPlus42,
            String loadIdSnoopyPlus62, String loadIdSnoopyPlus46, String loadIdBigeasy41, String loadIdBigeasy51, String loadIdBigeasy61, 
            String loadIdBigeasy11,String loadIdBigeasy51NR, String loadIdSnoopyPlus21, String loadIdSnoopyPlus41, 
            String loadIdSnoopyPlus61, String loadIdSnoopyPlus11, String loadIdBigeasyvideo71, String loadIdBigeasyvideo81, 
            String loadIdBigeasyvideo45, String loadIdBigeasyvideo65,String loadIdBigeasyvideo65NR, String loadIdVolantis, String loadIdVolantisNR,
            String onboardMethodSnoopyPlus11, String onboardMethodSnoopyPlus21, String onboardMethodBraavos, 
            String onboardMethodSnoopyPlus41, String onboardMethodSnoopyPlus61, String onboardMethodBigeasy11, 
            String onboardMethodBigeasy41, String onboardMethodBigeasyvideo45, 
            String onboardMethodBigeasy51, String onboardMethodBigeasy51NR, String onboardMethodBigeasy61, 
            String onboardMethodBigeasyvideo65,String onboardMethodBigeasyvideo65NR, String onboardMethodVolantis, String onboardMethodVolantisNR,
            String onboardMethodBumblebee75, String onboardMethodBumblebee75NR, 
            String onboardMethodEspressoEntry, String onboardMethodEspressoA, String onboardMethodEspressoB,String onboardMethodEspressoC,String onboardMethodEspressoCNR,String onboardMethodEspressoD,String onboardMethodEspressoDNR,String onboardMethodEspressoE, String onboardMethodJupiter,
            String activationDomainUrl, String migrationServiceUrl, String TransitionLoadIdBraavos,  String TransitionLoadIdBigeasy41,
            String TransitionLoadIdBigeasy51, String TransitionLoadIdBigeasy51NR, String TransitionLoadIdBigeasy61, 
            String TransitionLoadIdBigeasy11, String TransitionLoadIdSnoopyPlus21, String TransitionLoadIdSnoopyPlus41, 
            String TransitionLoadIdSnoopyPlus61, String TransitionLoadIdSnoopyPlus11,
            String TransitionLoadIdBigeasyvideo45, String TransitionLoadIdBigeasyvideo65, String TransitionLoadIdBigeasyvideo65NR, String TransitionLoadIdVolantis, String TransitionLoadIdVolantisNR,String loadIdBumblebee75, String loadIdBumblebee75NR,
            String loadIdEspressoEntry, String loadIdEspressoA,String loadIdEspressoB,String loadIdEspressoC,String loadIdEspressoCNR,String loadIdEspressoD,String loadIdEspressoDNR,String loadIdJupiter) {

        // Every parameter is a String, so the compiler cannot catch two arguments passed in the
        // wrong place. The parameter order also differs from the field order: loadIdCommunicator
        // comes second and loadIdMakaha61 third, and the onboarding methods, URLs and transition
        // ids come before the Bumblebee, Espresso and Jupiter load ids. Callers must follow the
        // parameter list exactly.
        this.loadIdMakaha61 = loadIdMakaha61;
        this.loadIdTandun = loadIdTandun;
        this.loadIdCommunicator = loadIdCommunicator;
        this.loadIdStCroix = loadIdStCroix;
        this.loadIdMakaha41 = loadIdMakaha41;
        this.loadIdTurboCharge = loadIdTurboCharge;
        this.loadIdGoped = loadIdGoped;
        this.loadIdMakaha41GE = loadIdMakaha41GE;
        this.loadIdMakaha61GE = loadIdMakaha61GE;
        this.loadIdTurboProp = loadIdTurboProp;
        this.loadIdCaffreys62G = loadIdCaffreys62G;
        this.loadIdCaffreys42G = loadIdCaffreys42G;
        this.loadIdBeamish65G = loadIdBeamish65G;
        this.loadIdBeamish45G = loadIdBeamish45G;
        this.loadIdMurphys75G = loadIdMurphys75G;
        this.loadIdBeignet = loadIdBeignet;
        this.loadIdBraavos = loadIdBraavos;
        this.loadIdSnoopyPlus22 = loadIdSnoopyPlus22;
        this.loadIdSnoopyPlus42 = loadIdSnoopyPlus42;
        this.loadIdSnoopyPlus62 = loadIdSnoopyPlus62;
        this.loadIdSnoopyPlus46 = loadIdSnoopyPlus46;
        this.loadIdBigeasy41 = loadIdBigeasy41;
        this.loadIdBigeasy51 = loadIdBigeasy51;
        this.loadIdBigeasy51NR = loadIdBigeasy51NR;
        this.loadIdBigeasy61 = loadIdBigeasy61;
        this.loadIdBigeasy11 = loadIdBigeasy11;
        this.loadIdSnoopyPlus21 = loadIdSnoopyPlus21;
        this.loadIdSnoopyPlus41 = loadIdSnoopyPlus41;
        this.loadIdSnoopyPlus61 = loadIdSnoopyPlus61;
        this.loadIdSnoopyPlus11 = loadIdSnoopyPlus11;
        this.loadIdBigeasyvideo71 = loadIdBigeasyvideo71;
        this. loadIdBigeasyvideo81= loadIdBigeasyvideo81;
        this.loadIdBigeasyvideo45 = loadIdBigeasyvideo45;
        this.loadIdBigeasyvideo65 = loadIdBigeasyvideo65;
        this.loadIdBigeasyvideo65NR = loadIdBigeasyvideo65NR;
        this.loadIdVolantis = loadIdVolantis;
        this.loadIdVolantisNR = loadIdVolantisNR;
        this.onboardMethodSnoopyPlus11 = onboardMethodSnoopyPlus11;
        this.onboardMethodSnoopyPlus21 = onboardMethodSnoopyPlus21;
        this.onboardMethodBraavos = onboardMethodBraavos;  
        this.onboardMethodSnoopyPlus41 = onboardMethodSnoopyPlus41;
        this.onboardMethodSnoopyPlus61 = onboardMethodSnoopyPlus61;
        this.onboardMethodBigeasy11 = onboardMethodBigeasy11;
        this.onboardMethodBigeasy41 = onboardMethodBigeasy41;
        this.onboardMethodBigeasyvideo45 = onboardMethodBigeasyvideo45;
        this.onboardMethodBigeasy51 = onboardMethodBigeasy51;
        this.onboardMethodBigeasy51NR = onboardMethodBigeasy51NR;
        this.onboardMethodBigeasy61 = onboardMethodBigeasy61;
        this.onboardMethodBigeasyvideo65 = onboardMethodBigeasyvideo65;
        this.onboardMethodBigeasyvideo65NR = onboardMethodBigeasyvideo65NR;
        this.onboardMethodVolantis = onboardMethodVolantis;
        this.onboardMethodVolantisNR = onboardMethodVolantisNR;
        this.OnboardMethodBumblebee75 = onboardMethodBumblebee75;
        this.OnboardMethodBumblebee75NR = onboardMethodBumblebee75NR;
        
        this.OnboardMethodEspressoEntry = onboardMethodEspressoEntry;
        this.OnboardMethodEspressoA = onboardMethodEspressoA;
        this.OnboardMethodEspressoB = onboardMethodEspressoB;
        this.OnboardMethodEspressoC = onboardMethodEspressoC;
        this.OnboardMethodEspressoCNR = onboardMethodEspressoCNR;
        this.OnboardMethodEspressoD = onboardMethodEspressoD;
        this.OnboardMethodEspressoDNR = onboardMethodEspressoDNR;
        this.OnboardMethodEspressoE = onboardMethodEspressoE;
        this.OnboardMethodJupiter = onboardMethodJupiter;
        
        this.activationDomainUrl = activationDomainUrl;
        this.migrationServiceUrl = migrationServiceUrl;
        this.TransitionLoadIdBraavos = TransitionLoadIdBraavos;  
        this.TransitionLoadIdBigeasy41 = TransitionLoadIdBigeasy41;
        this.TransitionLoadIdBigeasy51 = TransitionLoadIdBigeasy51;
        this.TransitionLoadIdBigeasy51NR = TransitionLoadIdBigeasy51NR;
        this.TransitionLoadIdBigeasy61= TransitionLoadIdBigeasy61;
        this.TransitionLoadIdBigeasy11 = TransitionLoadIdBigeasy11;
        this.TransitionLoadIdSnoopyPlus21= TransitionLoadIdSnoopyPlus21;
        this.TransitionLoadIdSnoopyPlus41 = TransitionLoadIdSnoopyPlus41;
        this.TransitionLoadIdSnoopyPlus61= TransitionLoadIdSnoopyPlus61;
        this.TransitionLoadIdSnoopyPlus11 = TransitionLoadIdSnoopyPlus11;
        this.TransitionLoadIdBigeasyvideo45= TransitionLoadIdBigeasyvideo45;
        this.TransitionLoadIdBigeasyvideo65 = TransitionLoadIdBigeasyvideo65;
        this.TransitionLoadIdBigeasyvideo65NR = TransitionLoadIdBigeasyvideo65NR;
        this.TransitionLoadIdVolantis = TransitionLoadIdVolantis;
        this.TransitionLoadIdVolantisNR = TransitionLoadIdVolantisNR;
        this.loadIdBumblebee75 = loadIdBumblebee75;
        this.loadIdBumblebee75NR = loadIdBumblebee75NR;
        this.loadIdEspressoEntry = loadIdEspressoEntry;
        this.loadIdEspressoA = loadIdEspressoA;
        this.loadIdEspressoB = loadIdEspressoB;
        this.loadIdEspressoC = loadIdEspressoC;
        this.loadIdEspressoCNR = loadIdEspressoCNR;
        this.loadIdEspressoD = loadIdEspressoD;
        this.loadIdEspressoDNR = loadIdEspressoDNR;
        this.loadIdJupiter = loadIdJupiter;
    }

    /**
     * Save an object for a cucm server found in the xml file in the next slot of
     * a predetermined array.
     */
    public void setCallAgentInfo(int host, int ipAddress, int port, int transportLayerProtocol, String hostName, String systemName) {
    	// numberCallManagers is both the count and the index of the next free slot, and only this
    	// method advances it. After five calls the array is full, so a sixth call throws
    	// ArrayIndexOutOfBoundsException. The post-increment has already run by then, so the
    	// counter still reads 6. Note that transportLayerProtocol moves from fourth place here to
    	// last place in the XmlCallAgentObject constructor.
    	callManagerInfo[numberCallManagers++] = new XmlCallAgentObject( host,  ipAddress, port, hostName, systemName, transportLayerProtocol);
    }

    
    /**
     * There is no range check, so i must be between 0 and 4. Slots not yet filled by
     * setCallAgentInfo still hold the default-constructed XmlCallAgentObject from the field
     * initializer, not null.
     */
    public XmlCallAgentObject getCallManagerInfoElement(int i) {
        return(callManagerInfo[i]);
    }

    /**
     * Returns the live array rather than a copy, so changes a caller makes to it are seen by this
     * object. It always has five entries, whatever numberCallManagers is; callers must use the
     * counter to tell real entries from defaults.
     */
    public XmlCallAgentObject[] getCallAgentInfo() {
        return callManagerInfo;
    }


    public final String getActivationDomainUrl(){
        return this.activationDomainUrl;
    }
    
    public final String getMigrationServiceUrl(){
        return this.migrationServiceUrl;
    }

    /**
     * Room for five call managers.
     */
    public XmlCallAgentObject[] callManagerInfo = new XmlCallAgentObject[] {
            new XmlCallAgentObject(), new XmlCallAgentObject(), new XmlCallAgentObject(), new XmlCallAgentObject(), new XmlCallAgentObject()
    };


    /**
     * Three slots, each set to a default object at construction. setTvsConfigInfo fills them in
     * order, and clearTvsConfig overwrites them.
     */
    public XmlTvsInfoObject[] tvsConfigInfo = new XmlTvsInfoObject[]{
            new XmlTvsInfoObject(), new XmlTvsInfoObject(), new XmlTvsInfoObject()
    };

    /** how many tvs servers are there */
    public int numberTvsServers = 0;
    /**
     * The slot is picked by numberTvsServers, not by index; index is only stored inside the new
     * XmlTvsInfoObject. For example, a first call with index 2 still fills slot 0.
     */
    public void setTvsConfigInfo(int index, int ipv4, String name, String utcpport) {
        // Once three servers are stored, any further call is dropped and only logged at INFO
        // level. For example, a fourth call logs "Shedding= " followed by its name, and the table
        // is left unchanged.
        if (numberTvsServers >= tvsConfigInfo.length ) {
            if (TraceDefaults.checkLevel(Level.INFO)){
                TraceDefaults.traceInterface.info(getClass().getName(),"?", "Too Many TvsServerobjects! Shedding= " + name);
            }
            return;
        }
        // The argument order changes here: index, name, utcpport, ipv4, whereas this method
        // receives index, ipv4, name, utcpport.
        tvsConfigInfo[numberTvsServers++] = new XmlTvsInfoObject(index, name, utcpport,ipv4);
    }

    /**
     * Clear the current TVS before creating a new set from the profile
     */
    public void clearTvsConfig() {
        if (TraceDefaults.checkLevel(Level.INFO)){
            TraceDefaults.traceInterface.info(getClass().getName(),"?", "Clearing tvsconfig information");
        }
        // Each slot gets a fresh placeholder whose index equals its position, so the table keeps
        // its length of three and holds no nulls.
        for (int i= 0; i< tvsConfigInfo.length; i++ ) {
            tvsConfigInfo[i] = new XmlTvsInfoObject(i,"","",0);
        }
        // Resetting the counter is what lets setTvsConfigInfo append from slot 0 again. Without
        // the reset, a table that is already full would drop every new server.
        numberTvsServers = 0;
    }

    /**
     * Returns the same value that getOnboardMethod gives for a load name containing "8875" but not
     * "8875NR".
     */
    public final String get8875() {
        return this.OnboardMethodBumblebee75;
    }
    
    public final String get8875NR() {
        return this.OnboardMethodBumblebee75NR;
    }

    /**
     * Pick the onboarding method by the model number found in the load name.
     * NR variants are checked before their base model.
     */
    public final String getOnboardMethod(String currentLoad) {
        // The substrings are checked top to bottom and the first match wins, so the order of the
        // branches decides the result. A null currentLoad throws NullPointerException at this
        // first indexOf.
        if (currentLoad.indexOf("7811") != -1) {
            return this.onboardMethodSnoopyPlus11;
        } else if (currentLoad.indexOf("7821") != -1) {
            return this.onboardMethodSnoopyPlus21;
        }else if (currentLoad.indexOf("7832") != -1) {
            return this.onboardMethodBraavos;
        }else if (currentLoad.indexOf("7841") != -1) {
            return (this.onboardMethodSnoopyPlus41);
        } else if (currentLoad.indexOf("7861") != -1) {
            return this.onboardMethodSnoopyPlus61;
        } else if (currentLoad.indexOf("8811") != -1) {
            return this.onboardMethodBigeasy11;
        } else if (currentLoad.indexOf("8841") != -1) {
            return(this.onboardMethodBigeasy41);
        } else if (currentLoad.indexOf("8845") != -1) {
        	return this.onboardMethodBigeasyvideo45;
        } else if (currentLoad.indexOf("8851NR") != -1) {
             return onboardMethodBigeasy51NR;
        } else if (currentLoad.indexOf("8851") != -1) {
             return onboardMethodBigeasy51;
        } else if (currentLoad.indexOf("8861") != -1) {
             return  onboardMethodBigeasy61;
        } else  if (currentLoad.indexOf("8865NR") != -1) {
            return this.onboardMethodBigeasyvideo65NR;
        } else if (currentLoad.indexOf("8865") != -1) {
             return this.onboardMethodBigeasyvideo65;
        } else if (currentLoad.indexOf("8832NR") != -1) {
            return this.onboardMethodVolantisNR;
        } else if (currentLoad.indexOf("8832") != -1) {
            return this.onboardMethodVolantis;
        } else if (currentLoad.indexOf("8875NR") != -1) {
            return this.OnboardMethodBumblebee75NR;
        }  else if (currentLoad.indexOf("8875") != -1) {
            return this.OnboardMethodBumblebee75;
        }else if (currentLoad.indexOf("9811") != -1) {
            return this.OnboardMethodEspressoEntry;
        }else if (currentLoad.indexOf("9841") != -1) {
            return this.OnboardMethodEspressoA;
        }else if (currentLoad.indexOf("9851") != -1) {
            return this.OnboardMethodEspressoB;
        }else if (currentLoad.indexOf("9861NR") != -1) {
            return this.OnboardMethodEspressoCNR;
        }else if (currentLoad.indexOf("9861") != -1) {
            return this.OnboardMethodEspressoC;
        }else if (currentLoad.indexOf("9871NR") != -1) {
            return this.OnboardMethodEspressoDNR;
        }else if (currentLoad.indexOf("9871") != -1) {
            return this.OnboardMethodEspressoD;
        }else if (currentLoad.indexOf("TESTE") != -1) {
            return this.OnboardMethodEspressoE;
        }else if (currentLoad.indexOf("8821") != -1) {
            return this.OnboardMethodJupiter;
        }

        // Reached when no substring matches. Callers get an empty string, never null, from this
        // fall-through.
        return "";
    }
    
}
