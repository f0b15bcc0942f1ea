package cip.dir;

/**
 * A page whose content is one block of text.
 */
public interface TextAreaIF
{
    /**
     * The text the page shows.
     */
    public String getText();
}
