/*
 * Holds one WLAN profile as integer codes plus credential strings, filled either by the full
 * constructor or by setters; WlanProvider hands an instance to a native call that fills it in. The
 * integer codes are matched against the constants below to produce display text and to sort the
 * authentication method into groups: none, WEP, PSK, EAP with user id and password, and EAP-TLS.
 * toString uses those groups to pick which credential to show, and it prints only a mask for each
 * secret.
 */
package cip.wlan;

/**
 * WLAN profile as read from the native layer: authentication method, frequency band,
 * certificate type and the credentials that go with them.
 */

public class WlanProfile {
    
    private int index;
    private int authMethod;
    private int frequencyBand;
    private int certType;  
    private String userid = null;
    private String password = null;
    private String psk = null;
    private String wepKey = null;
    private String ssid = null;
	
    /* frequency band modes */
    public static final int FREQUENCY_BAND_AUTO = 0;
    public static final int FREQUENCY_BAND_24 = 1;
    public static final int FREQUENCY_BAND_5 = 2;
    
    /* authentication methods */
    public static final int AUTH_METHOD_NONE = 0;
    /**
     * Codes 2, 3 and 7 all count as PSK in isPSK, so any code that should be treated as a
     * pre-shared key has to be added there as well as here.
     */
    public static final int AUTH_METHOD_WEP = 1;
    public static final int AUTH_METHOD_WPA_PSK = 2;
    public static final int AUTH_METHOD_WPA2_PSK = 3;
    public static final int AUTH_METHOD_PSK = 7;
    public static final int AUTH_METHOD_EAP_AUTO = 9;

    /**
     * Codes 4, 5, 6 and 10, together with 9 above, form the user id and password EAP group tested
     * by isEAPUidAndPwd. Code 8 stands alone as EAP-TLS.
     */
    public static final int AUTH_METHOD_EAP_FAST = 4;
    public static final int AUTH_METHOD_PEAP_MSCHAPV2 = 5;
    public static final int AUTH_METHOD_PEAP_GTC = 6;
    public static final int AUTH_METHOD_EAP_TLS = 8;
    public static final int AUTH_METHOD_EAP_PEAP = 10;
    
    /* certificate types */
    public static final int CERT_MIC = 0;
    public static final int CERT_USER_INSTALLED = 1;
    
    /**
     * Codes are stored as given, with no range check; an unknown code is kept and later shown as
     * "Unknown:<code>" by the string getters. The credential strings go through their setters, so
     * null stays null.
     */
    public WlanProfile(int index, int authMethod, int frequencyBand, int certType, String userid, String password, String psk, String wepKey, String ssid) {
        this.index = index;
        this.authMethod = authMethod;
        this.frequencyBand = frequencyBand;
        this.certType = certType;
        
        setUserid(userid);        
        setPassword(password);
        setPsk(psk);
        setWepKey(wepKey);
        setSsid(ssid);
    }
    
    /**
     * Every code is 0, which matches AUTH_METHOD_NONE, FREQUENCY_BAND_AUTO and CERT_MIC, so a
     * fresh profile describes itself as open, auto band and MIC certificate, with all credentials
     * null.
     */
    public WlanProfile() {
        this.index = 0;
        this.authMethod = 0;
        this.frequencyBand = 0;
        this.certType = 0;

        this.userid = null;
        this.password = null;
        this.psk = null;
        this.wepKey = null;
        this.ssid = null;
    
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
    
    public int getIndex() {
        return this.index;
    }
    
    public void setAuthMethod(int authMethod) {
        this.authMethod = authMethod;
    }
    
    public int getAuthMethod() {
        return this.authMethod;
    }
    
    /**
     * Each known code maps to a fixed label. Anything else keeps its number, so authMethod 42
     * gives "Unknown:42" rather than a bare "Unknown".
     */
    public String getAuthMethodString() {
        String strReturn = "Unknown";
        switch(this.authMethod) {
            case AUTH_METHOD_NONE:
                strReturn = "NONE";
                break;
            case AUTH_METHOD_WEP:
                strReturn = "WEP";
                break;
            case AUTH_METHOD_WPA_PSK:
                strReturn = "WPA-PSK";
                break;
            case AUTH_METHOD_WPA2_PSK:
                strReturn = "WPA2-PSK";
                break;
            case AUTH_METHOD_EAP_FAST:
                strReturn = "EAP-FAST";
                break;
            case AUTH_METHOD_PEAP_MSCHAPV2:
                strReturn = "PEAP-MSCHAPV2";
                break;
            case AUTH_METHOD_PEAP_GTC:
                strReturn = "PEAP-GTC";
                break;
            case AUTH_METHOD_PSK:
                strReturn = "PSK";
                break;
            case AUTH_METHOD_EAP_TLS:
                strReturn = "EAP-TLS";
                break;
            case AUTH_METHOD_EAP_AUTO:
                strReturn = "EAP-Auto";
                break;
            case AUTH_METHOD_EAP_PEAP:
                strReturn = "EAP-PEAP";
                break;
            default:
                strReturn = "Unknown:" + this.authMethod;
                break;
        }
        
        return strReturn;
    }
    
    public void setFrequencyBand(int frequencyBand) {
        this.frequencyBand = frequencyBand;
    }

    /**
     * Returns the same frequencyBand value that setFrequencyBand and the constructor store.
     */
    public int getBandMode() {
        return this.frequencyBand;
    }
    
    /**
     * For example, 2 gives "5G", while 3 falls to the default case and gives "Unknown:3".
     */
    public String getFrequencyBandString() {
        switch (this.frequencyBand){
        	case FREQUENCY_BAND_AUTO:
        		return "Auto";
        	case FREQUENCY_BAND_24:
        		return "2.4G";
        	case FREQUENCY_BAND_5:
        		return "5G";
        	default:
        		return "Unknown:" + this.frequencyBand;      
         }
    }
    
    public void setCertType(int certType) {
        this.certType = certType;
    }
    
    public int getCertType() {
        return this.certType;
    }
    
    /**
     * Only codes 0 and 1 have names; every other value is reported with its number.
     */
    public String getCertTypeString() {
        if (this.certType == CERT_MIC) {
            return "MIC";
        } else if (this.certType == CERT_USER_INSTALLED) {
            return "User-Installed";
        } else {
            return "Unknown:" + this.certType;
        }     
    }
    
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public String getUserid() {
        return userid;
    }
    
    public void setPassword(String password) {
        this.password = password;
    }
    public String getPassword() {
        return password;
    }
    
    public void setPsk(String psk) {
        this.psk = psk;
    }
    public String getPsk() {
        return psk;
    }
    
    public void setWepKey(String wepKey) {
        this.wepKey = wepKey;
    }
    public String getWepKey() {
        return wepKey;
    }
    
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
    public String getSsid() {
        return ssid;
    }
    
    public boolean isNone(){
        return this.authMethod == AUTH_METHOD_NONE;
    }
    
    public boolean isWEP(){
        return this.authMethod == AUTH_METHOD_WEP;
    }
    
    /**
     * Counts the generic PSK code 7 together with the WPA and WPA2 variants.
     */
    public boolean isPSK(){
        return this.authMethod == AUTH_METHOD_PSK || this.authMethod == AUTH_METHOD_WPA_PSK || this.authMethod == AUTH_METHOD_WPA2_PSK;
    }
    
    /**
     * These are the methods that toString treats as needing a user id and a password.
     */
    public boolean isEAPUidAndPwd(){
        return this.authMethod == AUTH_METHOD_EAP_AUTO || this.authMethod == AUTH_METHOD_EAP_FAST || 
               this.authMethod == AUTH_METHOD_PEAP_MSCHAPV2 || this.authMethod == AUTH_METHOD_PEAP_GTC ||
               this.authMethod == AUTH_METHOD_EAP_PEAP;
    }

    public boolean isEAPTLS(){
        return this.authMethod == AUTH_METHOD_EAP_TLS;
    }
    
    /**
     * Describes the profile; keys and passwords are masked.
     */
    @Override
    public String toString() {
        // Index, ssid, method and band are always printed; the branches that follow append at most
        // one credential section.
        StringBuffer sb = new StringBuffer("");
        sb.append("index:").append(this.index);
        sb.append(", ssid:").append(this.ssid);
        sb.append(", authMethod:").append(this.getAuthMethodString());
        sb.append(", frequencyBand:").append(this.getFrequencyBandString());
        // The branches are tested in order and only the first match appends anything. EAP-TLS
        // shows its certificate type and no credentials, while AUTH_METHOD_NONE, and any unknown
        // code, adds nothing.
        if (this.isEAPTLS()){
            sb.append(", certType:"); 
            sb.append(this.getCertTypeString());
        } else if(this.isWEP()) {    
            sb.append(", wepKey:");
            // Appends "*" for any non-empty key and nothing for a null or empty one, so the key's
            // length is never shown.
            sb.append(this.wepKey != null && this.wepKey.length() > 0 ? "*" : "");  
        } else if (this.isPSK()){
            sb.append(", psk:");
            sb.append(this.psk != null && this.psk.length() > 0 ? "*" : ""); 
        } else if(this.isEAPUidAndPwd()) {
            sb.append(", userid:");
            // The user id is printed in clear, with null printed as empty; only the password is
            // masked.
            sb.append(this.userid != null ? this.userid : "");
            sb.append(", password:");
            sb.append(this.password != null && this.password.length() > 0 ? "*" : "");
        }
        
        return sb.toString();
    }
}
