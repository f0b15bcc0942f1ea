package cip.accessibility;

/* 
 * A VF parameter class to distinguish between Kate VF 
 * and Voice Keyboard VF
 */
public class VF_Params {
    
    // Default 1: Separate numbers to leading/unit. Default, this is 
    // true as well.
    private boolean separateNumbers = true;

    // Default 2: Separate period as dot. Default is true as well.
    private boolean periodAsDot = true;

    // Default 3: Read blank as space. false as default.
    private boolean blankAsSpace = false;

    // Next two flags tell the source of the text
    private boolean isKateText = false;
    /**
     * The two source flags are independent, and nothing stops both from being true.
     */
    private boolean isVKBText = false;


    // Constructor1 is empty
    public VF_Params()
    {}

    // Constructor 2 with two parameters: Kate Text and VKB Text
    public VF_Params(boolean isKateText, boolean isVKBText)
    {
        // Only the source flags are set here; the reading defaults remain: numbers separated,
        // period as dot, blank not read as space.
        this.isKateText = isKateText;
        this.isVKBText = isVKBText;
    }

    // Setter and getters for modifiers
    public void setSeparateNumbers(boolean separateNumbers)
    {
        // Setters only store the flag; none of them checks it against the source flags.
        this.separateNumbers = separateNumbers;
    }

    public boolean getSeparateNumbers()
    {
        return this.separateNumbers;
    }

    public void setPeriodAsDot(boolean periodAsDot)
    {
        this.periodAsDot = periodAsDot;
    }

    public boolean getPeriodAsDot()
    {
        return this.periodAsDot;
    }

    public void setBlankAsSpace(boolean blankAsSpace)
    {
        this.blankAsSpace = blankAsSpace;
    }

    public boolean getBlankAsSpace()
    {
        return this.blankAsSpace;
    }

    // Next setter and getters for Text state
    public void setIsKateText(boolean isKateText)
    {
        this.isKateText = isKateText;
    }

    public boolean isKateText()
    {
        return this.isKateText;
    }

    public void setIsVKBText(boolean isVKBText)
    {
        this.isVKBText = isVKBText;
    }

    public boolean isVKBText()
    {
        return this.isVKBText;
    }

}
