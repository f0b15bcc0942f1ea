package cip.sec;

/**
 * This class stores the MIC values for this phone.
 *
 */
public class MICInfoObject
{

    /**
     * Common Name
     */
    private String commonName;

    /**
     * Issuer Name
     */
    private String issuerName;

    /**
     * Valid From
     */
    private String validFrom;

    /**
     * Valid To
     */
    private String validTo;

    /**
     * Delimiter used when formatting the names
     */
    public static final String DELIMITER = ";";
    
    /**
     * Setter for the fields of the object
     *
     * @param commonName_ common name
     * @param issuerName_ issuer name
     * @param validFrom_  from when the certificates is valid
     * @param validTo_    to when the certificates is valid
     */
    public void setMICInfo(String commonName_, String issuerName_, String validFrom_,
        String validTo_)
    {
        // The names are stored raw and formatted on each getter call. The validity strings are
        // returned exactly as stored.
        commonName = commonName_;
        issuerName = issuerName_;
        validFrom = validFrom_;
        validTo = validTo_;
        
        // Every call logs all four values, including nulls.
        TraceDefaults.traceInterface.notice(this.getClass().getName(),
                "?", " Common Name: " + commonName + 
                " Issuer Name: " + issuerName + " Valid From: " + 
                validFrom + " Valid To" + validTo);
    }
    
    /**
     * Returns the common name
     *
     * @return  Returns the common name
     */
    public String getCommonName()
    {
        // This formats with DELIMITER on every call, so changing DELIMITER changes both name
        // getters.
        return WlanCertificate.FormatName(commonName,DELIMITER);
    }
    
    /**
     * Return the issuer name
     *
     * @return  Returns the issuer name
     */
    public String getIssuerName()
    {
        return WlanCertificate.FormatName(issuerName,DELIMITER);
    }

    /**
     * Returns Valid From
     *
     * @return Returns Valid From
     */
    public String getValidFrom()
    {
        return validFrom;
    }

    /**
     * Returns Valid To
     *
     * @return Returns Valid To
     */
    public String getValidTo()
    {
        return validTo;
    }
}
