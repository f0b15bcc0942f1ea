/*
 * Holds one contact's names, company, three phone numbers, email, a primary flag for each number
 * and a favorite value for each number. It converts from and to a 14-element string array ordered
 * by the index constants below. The constructors and every text setter rebuild contactId from the
 * lower-cased first and last names plus hashCode, which hashes the eight text fields. Because of
 * this, the id follows any change to those fields. getPrimaryName and getContactNumberType choose
 * a number the same way: the first non-empty number among work, home and mobile, replaced by the
 * first primary flag set in that same order.
 */
package cip.localcontacts;

public class ContactsData
{
    private String firstName;
    private String lastName;
    private String nickname;
    private String company;
    private String workNumber;
    private String homeNumber;
    private String mobileNumber;
    private String email;

    private boolean isWorkNumberPrimary;
    private boolean isHomeNumberPrimary;
    private boolean isMobileNumberPrimary;

    /**
     * A favorite defaults to 200, and the array constructor also uses 200 when the text does not
     * parse.
     */
    private int workFavorite;
    private int homeFavorite;
    private int mobileFavorite;

    private String contactId;

    /**
     * Positions in the array read by the String[] constructor; toArray writes the fields in the
     * same order, and MAX_SIZE is the resulting length.
     */
    private static int FIRSTNAME  = 0;
    private static int LASTNAME   = 1;
    private static int NICKNAME   = 2;
    private static int COMPANY    = 3;
    private static int WNUMBER    = 4;
    private static int HNUMBER    = 5;
    private static int MNUMBER    = 6;
    private static int EMAIL      = 7;
    private static int ISWPRIMARY = 8;
    private static int ISHPRIMARY = 9;
    private static int ISMPRIMARY = 10;
    private static int WFAVORITE  = 11;
    private static int HFAVORITE  = 12;
    private static int MFAVORITE  = 13;

    public static int MAX_SIZE    = 14;

    /**
     * Text fields start as empty strings rather than null, so the comparisons in getFullName,
     * getPrimaryName and equals work on a fresh object.
     */
    ContactsData()
    {
        this.firstName = "";
        this.lastName = "";
        this.nickname = "";
        this.company = "";
        this.workNumber = "";
        this.homeNumber = "";
        this.mobileNumber = "";
        this.email = "";
        this.isWorkNumberPrimary = false;
        this.isHomeNumberPrimary = false;
        this.isMobileNumberPrimary = false;
        this.workFavorite = 200;
        this.homeFavorite = 200;
        this.mobileFavorite = 200;

        createContactId();
    }

    /**
     * The array needs at least MAX_SIZE elements or indexing throws
     * ArrayIndexOutOfBoundsException. Nulls are replaced with "" in the caller's own array, so the
     * caller sees the change.
     */
    ContactsData(String[] contact)
    {
        for (int i = 0; i < contact.length ; i++)
        {
            if ((contact[i] == null))
            {
                contact[i] = "";
            }
        }
        this.firstName = contact[FIRSTNAME];
        this.lastName = contact[LASTNAME];
        this.nickname = contact[NICKNAME];
        this.company = contact[COMPANY];
        this.workNumber = contact[WNUMBER];
        this.homeNumber = contact[HNUMBER];
        this.mobileNumber = contact[MNUMBER];
        this.email = contact[EMAIL];
        // Only "true", in any letter case, sets the flag; "" and any other text leave it false.
        if ("true".equalsIgnoreCase(contact[ISWPRIMARY]))
        {
            this.isWorkNumberPrimary = true;
        }
        else
        {
            this.isWorkNumberPrimary = false;
        }
        if ("true".equalsIgnoreCase(contact[ISHPRIMARY]))
        {
            this.isHomeNumberPrimary = true;
        }
        else
        {
            this.isHomeNumberPrimary = false;
        }
        if ("true".equalsIgnoreCase(contact[ISMPRIMARY]))
        {
            this.isMobileNumberPrimary = true;
        }
        else
        {
            this.isMobileNumberPrimary = false;
        }
        // Empty or non-numeric text falls back to 200; for example "" gives 200 and "5" gives 5.
        try
        {
            this.workFavorite  = Integer.parseInt(contact[WFAVORITE]);
        }
        catch (NumberFormatException nfe)
        {
            this.workFavorite = 200;
        }
        try
        {
            this.homeFavorite  = Integer.parseInt(contact[HFAVORITE]);
        }
        catch (NumberFormatException nfe)
        {
            this.homeFavorite = 200;
        }
        try
        {
            this.mobileFavorite  = Integer.parseInt(contact[MFAVORITE]);
        }
        catch (NumberFormatException nfe)
        {
            this.mobileFavorite = 200;
        }
        createContactId();
    }

    /**
     * For example, first name "Ann" and last name "Lee" give "annlee" followed by the decimal
     * hashCode, which may begin with a minus sign.
     */
    private void createContactId()
    {
        setContactId(firstName.toLowerCase() + lastName.toLowerCase() + String.valueOf(hashCode()));
    }

    public String getFirstName()
    {
        return this.firstName;
    }
    public String getLastName()
    {
        return this.lastName;
    }
    public String getCompany()
    {
        return this.company;
    }
    public String getNickName()
    {
        return this.nickname;
    }
    public String getEmail()
    {
        return this.email;
    }
    public String getWorkNumber()
    {
        return workNumber;
    }
    public String getHomeNumber()
    {
        return homeNumber;
    }
    public String getMobileNumber()
    {
        return mobileNumber;
    }
    public boolean isWPrimary()
    {
        return isWorkNumberPrimary;
    }
    public boolean isHPrimary()
    {
        return isHomeNumberPrimary;
    }
    public boolean isMPrimary()
    {
        return isMobileNumberPrimary;
    }
    public int getMobileFavorite()
    {
        return this.mobileFavorite;
    }
    public int getWorkFavorite()
    {
        return this.workFavorite;
    }
    public int getHomeFavorite()
    {
        return this.homeFavorite;
    }
    public static int getMaxLength()
    {
        return MAX_SIZE;
    }

    /**
     * Text setters rebuild the id because hashCode reads these fields; the primary and favorite
     * setters below do not, since those values are not part of toString.
     */
    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
        createContactId();
    }
    public void setLastName(String lastName)
    {
        this.lastName = lastName;
        createContactId();
    }
    public void setCompany(String company)
    {
        this.company = company;
        createContactId();
    }
    public void setNickName(String nickName)
    {
        this.nickname = nickName;
        createContactId();
    }
    public void setEmail(String email)
    {
        this.email = email;
        createContactId();
    }
    public void setWorkNumber(String workNumber)
    {
        this.workNumber = workNumber;
        createContactId();
    }
    public void setHomeNumber(String homeNumber)
    {
        this.homeNumber = homeNumber;
        createContactId();
    }
    public void setMobileNumber(String mobileNumber)
    {
        this.mobileNumber = mobileNumber;
        createContactId();
    }
    public void setIsWPrimary(boolean isWPrimary)
    {
        this.isWorkNumberPrimary = isWPrimary;
    }
    public void setIsHPrimary(boolean isHPrimary)
    {
        this.isHomeNumberPrimary = isHPrimary;
    }
    public void setIsMPrimary(boolean isMPrimary)
    {
        this.isMobileNumberPrimary = isMPrimary;
    }
    public void setMobileFavorite(int mobileFavorite)
    {
        this.mobileFavorite = mobileFavorite;
    }
    public void setHomeFavorite(int homeFavorite)
    {
        this.homeFavorite = homeFavorite;
    }
    public void setWorkFavorite(int workFavorite)
    {
        this.workFavorite = workFavorite;
    }

    public String getContactId()
    {
        return contactId;
    }

    public void setContactId(String contactId)
    {
        this.contactId = contactId;
    }

    /**
     * Joins only the eight text fields; hashCode depends on exactly this output.
     */
    public String toString()
    {
        return firstName + ", " + lastName + ", " + nickname + ", " + company + ", " + workNumber +
                ", " + homeNumber + ", " + mobileNumber + ", " + email;
    }

    /**
     * Flags become "true" or "false". A favorite is written only when it lies from 2 to 199; 1,
     * 200 or any other value becomes "". Reading such an array back therefore turns it into 200.
     */
    public String[] toArray()
    {
        String primaryW = "false";
        String primaryH = "false";
        String primaryM = "false";
        String renderedM = "";
        String renderedW = "";
        String renderedH = "";
        if (isWorkNumberPrimary)
        {
            primaryW = "true";
        }
        if (isHomeNumberPrimary)
        {
            primaryH = "true";
        }
        if (isMobileNumberPrimary)
        {
            primaryM = "true";
        }
        if ((mobileFavorite > 1) && (mobileFavorite < 200))
        {
            renderedM = String.valueOf(mobileFavorite);
        }
        if ((workFavorite > 1) && (workFavorite < 200))
        {
            renderedW = String.valueOf(workFavorite);
        }
        if ((homeFavorite > 1) && (homeFavorite < 200))
        {
            renderedH = String.valueOf(homeFavorite);
        }
        return new String[] {firstName, lastName, nickname, company, workNumber, homeNumber,
                mobileNumber, email, primaryW, primaryH, primaryM, renderedW, renderedH, renderedM};
    }

    public String printContact()
    {
        return "[" + this.toString() + ", " + String.valueOf(isWPrimary()) + ", " + String.valueOf(isHPrimary()) + ", " +
            String.valueOf(isMPrimary()) + ", " + String.valueOf(getWorkFavorite()) + ", " +
            String.valueOf(getHomeFavorite()) + ", " + String.valueOf(getMobileFavorite())+ "]";
    }

    /**
     * Rebuilds the string by copying the text between matches found with indexOf. For example, "a,
     * b, c" with ", " replaced by "" yields "a", then "b", then the tail "c", giving "abc".
     */
    private static String myReplaceAll(String target, String replace, String with)
    {
        String returnString = "";
        int prefixIndex = 0;
        int replaceIndex = target.indexOf(replace);
        while (replaceIndex >= prefixIndex)
        {
            if (replaceIndex > prefixIndex)
            {
                String prefix = target.substring(prefixIndex, replaceIndex);
                returnString += prefix;
            }
            prefixIndex = replaceIndex + replace.length();
            returnString += with;
            replaceIndex = target.indexOf(replace, prefixIndex);
        }
        if (prefixIndex < target.length())
        {
            String prefix = target.substring(prefixIndex);
            returnString += prefix;
        }
        return returnString;
    }

    /**
     * Hashes the text fields joined with the ", " separators removed, so field values that join
     * into the same text give the same hash.
     */
    public int hashCode()
    {
        String str = myReplaceAll(this.toString(), ", ", "");
        return str.hashCode();
    }

    /**
     * Compares the eight text fields and contactId, and ignores the primary flags and favorites.
     * Throws NullPointerException if obj or a compared field of this object is null.
     */
    public boolean equals(ContactsData obj)
    {
        boolean result = getFirstName().equals(obj.getFirstName()) &&
                        getLastName().equals(obj.getLastName()) &&
                        getNickName().equals(obj.getNickName()) &&
                        getCompany().equals(obj.getCompany()) &&
                        getWorkNumber().equals(obj.getWorkNumber()) &&
                        getHomeNumber().equals(obj.getHomeNumber()) &&
                        getMobileNumber().equals(obj.getMobileNumber()) &&
                        getEmail().equals(obj.getEmail()) &&
                        getContactId().equals(obj.getContactId());
        return result;
    }

    /**
     * "Ann" and "Lee" give "Ann Lee"; if either part is empty, the other is returned alone; if
     * both are empty, the result is "".
     */
    public String getFullName()
    {
        String fullName = "";
        String firstName = getFirstName();
        String lastName = getLastName();
        if (firstName.equals(""))
        {
            fullName = lastName;
        }
        else if (lastName.equals(""))
        {
            fullName = firstName;
        }
        else
        {
            fullName = firstName + " " + lastName;
        }
        return fullName;
    }

    /**
     * Returns a number, not a name. For example, work "", home "555", mobile "777" with the mobile
     * flag set: the first pass picks "555", then the flag replaces it with "777". With no numbers
     * and no flags, the empty mobile number is returned.
     */
    public String getPrimaryName()
    {
        String primaryNumberCallsign = "";
        if (!("".equals(getWorkNumber())))
        {
            primaryNumberCallsign = getWorkNumber();
        }
        else if (!"".equals(getHomeNumber()))
        {
            primaryNumberCallsign = getHomeNumber();
        }
        else
        {
            primaryNumberCallsign = getMobileNumber();
        }

        if (isWPrimary())
        {
            primaryNumberCallsign = getWorkNumber();
        }
        else if (isHPrimary())
        {
            primaryNumberCallsign = getHomeNumber();
        }
        else if (isMPrimary())
        {
            primaryNumberCallsign = getMobileNumber();
        }
        return primaryNumberCallsign;
    }

    /**
     * Uses the same choice as getPrimaryName but returns 0 for work, 1 for home and 2 for mobile;
     * when all numbers are empty and no flag is set, the result is 2.
     */
    public int getContactNumberType()
    {
        int type = 0;
        if (!("".equals(getWorkNumber())))
        {
            type = 0;
        }
        else if (!"".equals(getHomeNumber()))
        {
            type = 1;
        }
        else
        {
            type = 2;
        }

        if (isWPrimary())
        {
            type = 0;
        }
        else if (isHPrimary())
        {
            type = 1;
        }
        else if (isMPrimary())
        {
            type = 2;
        }
        return type;
    }
}
