/*
 * Checked exception for a failed media manager request, with or without a message.
 */
package cip.mmgr;

/**
 * A media manager request failed.
 */
public class MediaManagerException extends Exception
{
    public MediaManagerException()
    {
        super();
    }

    public MediaManagerException(String message)
    {
        super(message);
    }
}
