package cip.l10n;

import cip.cfg.DeviceOtherCapabilities;
import cip.util.StringUtil;

/**
 * Builds display text from the phrase for a tag, filling %s style placeholders with arguments.
 */
public class FormattedPhrase {

    String text = null;
    private int tag;

    public FormattedPhrase(int phraseTag) {
        tag = phraseTag;
    }

    /**
     * Switches to the short version of the phrase when the given value
     * reaches the device's model string threshold. A threshold of 100
     * leaves the tag unchanged.
     * @param phraseTag tag for short phrase
     * @param length value compared against the device threshold
     * @return this
     */
    public FormattedPhrase setShortTag(int phraseTag, int length) {
        int threshold;
        threshold = DeviceOtherCapabilities.getModelStringThreshold();

        // Example: with a threshold of 20, a length of 25 switches to the short tag and a length
        // of 19 keeps the current one.
        if(threshold == 100 || length < threshold) {
            return this;
        }
        tag = phraseTag;
        return this;
    }

    public int getTag() {
        return tag;
    }

    private void expandTag() {
        // Text is expanded only once, so a tag changed after the first toString is not reflected
        // here.
        if(text == null) {
            // The order of string replacemnt is done so it looks
            // more like a format string.
            text = StringUtil.replaceText(
                       StringUtil.replaceText(
                           StringUtil.replaceText(
                                PhraseTags.getPhraseText(tag),
                                "%i", "%s"),
                            "%d", "%s"),
                        "%%", "%");

        }
    }

    public String toString(){
        expandTag();
        return text;
    }


    public String toString(int a, char b){
        expandTag();
        return toString(String.valueOf(a), String.valueOf(b));
    }

    public String toString(int a){
        expandTag();
        return toString(String.valueOf(a));
    }

    public String toString(int a, int b){
        // check if we are just subbing two ints in
        String phraseText = PhraseTags.getPhraseText(tag);
        // When the phrase has both %s and %d, the raw text is used. a fills the first %s and b the
        // first %d, so "%s of %d" with 3 and 5 gives "3 of 5".
        if(!(phraseText.contains("%s") && phraseText.contains("%d")))
        {
            expandTag();
            return toString(String.valueOf(a), String.valueOf(b));
        }

        phraseText = StringUtil.replaceFirstInstance(phraseText, "%s", String.valueOf(a));
        phraseText = StringUtil.replaceFirstInstance(phraseText, "%d", String.valueOf(b));
        return phraseText;
    }


    public String toString(int a, String b){
        expandTag();
        return toString(String.valueOf(a), b);
    }

    /**
     * Replaces the first %s in the tag with a String.
     */
    public String toString(String a){
        expandTag();
        return StringUtil.replaceFirstInstance(text, "%s", a);
    }

    /**
     * Replaces %s in the tag with String parameters in a String array.
     */
    public String toString(String[] a){
        expandTag();
        String returnstring = text;
        for(int i = 0; i < a.length; i++)
            returnstring = StringUtil.replaceFirstInstance(returnstring, "%s", a[i]);
        return returnstring;
    }

    /**
     * Replaces the first two %s in the tag with Strings.  Allows you
     * to override that behaviour by using %1 and %2.
     */
    public String toString(String a, String b){
        expandTag();
        String returnstring = text;

        // allow custom
        if(returnstring.contains("%1") && returnstring.contains("%2"))
            return returnstring.replace("%1", a).replace("%2", b);

        returnstring = StringUtil.replaceFirstInstance(returnstring, "%s", a);
        returnstring = StringUtil.replaceFirstInstance(returnstring, "%s", b);
        return returnstring;
    }

    /**
     * Allows use of up to three %s in the tag.  Allows you
     * to override that behaviour by using %1, %2, and %3.
     */
    public String toString(String a, String b, String c){
        expandTag();
        String returnstring = text;

        // allow custom
        if(returnstring.contains("%1") && returnstring.contains("%2") && returnstring.contains("%3"))
            return returnstring.replace("%1", a).replace("%2", b).replace("%3", c);

        returnstring = StringUtil.replaceFirstInstance(returnstring, "%s", a);
        returnstring = StringUtil.replaceFirstInstance(returnstring, "%s", b);
        returnstring = StringUtil.replaceFirstInstance(returnstring, "%s", c);
        return returnstring;
    }

}
