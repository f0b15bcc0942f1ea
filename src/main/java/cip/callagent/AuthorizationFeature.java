/*
 * Carries one authorization prompt as a Feature: the constructor fixes how the user and secret
 * inputs should be requested, and the setters later store what the user entered. All request
 * settings and credentials live in the private MyData object handed to the Feature superclass, and
 * every getter reads them back by casting getData() to MyData. The Feature type given to the
 * superclass is always AUTH_TYPE_NULL, while the requested authorization type is kept separately
 * in MyData and returned by getAuthType. Invoking the feature does nothing.
 */
package cip.callagent;

import cip.app.Feature;

/**
 * This class defines the Feature carrying the authorization data requested from the user.
 */
public class AuthorizationFeature extends Feature {

    /**
     * Zero, used both as the Feature type passed to the superclass and as the default type in
     * MyData; the public authorization type values start at 1.
     */
    private static final int AUTH_TYPE_NULL = 0;
    public static final int MLPP_AUTH_TYPE = 1;
    public static final int FAC_AUTH_NONE = 2;
    public static final int FAC_AUTH_TYPE = 3;
    public static final int CMC_AUTH_TYPE = 4;

    /**
     * Values for the userItemInputMode and secretItemInputMode arguments; the class stores them
     * without checking the range.
     */
    public static final int NUMERIC_INPUT_MODE = 0;
    public static final int ALPHA_INPUT_MODE = 1;

    /**
     * Apart from the two credentials, which start as empty strings, nothing here changes after
     * construction.
     */
    private final static class MyData
    {
        private int myAuthType = AUTH_TYPE_NULL;
        private String userCredential = "";
        private String secretCredential = "";

        // Values describing the requested data input.
        final String statusLine;
        final boolean requestUserItem;
        final int userItemPhraseID;
        final boolean userItemEditable;
        final int maxUserItemInputLength;
        final int userItemInputMode;
        final boolean requestSecretItem;
        final int secretItemPhraseID;
        final int maxSecretItemInputLength;
        final int secretItemInputMode;
        final boolean dropCallOnCancelSK;

        MyData(int authType, boolean requestUserItem, int userItemPhraseID, boolean userItemEditable, int maxUserItemInputLength, int userItemInputMode,
                boolean requestSecretItem, int secretItemPhraseID,  int maxSecretItemInputLength, int secretItemInputMode, String statusLine, boolean dropCallOnCancelSK)
        {
            myAuthType = authType;

            this.requestUserItem = requestUserItem;
            this.userItemPhraseID = userItemPhraseID;
            this.userItemEditable = userItemEditable;
            this.maxUserItemInputLength = maxUserItemInputLength;
            this.userItemInputMode = userItemInputMode;
            this.requestSecretItem = requestSecretItem;
            this.secretItemPhraseID = secretItemPhraseID;
            this.maxSecretItemInputLength = maxSecretItemInputLength;
            this.secretItemInputMode = secretItemInputMode;
            this.statusLine = statusLine;
            this.dropCallOnCancelSK = dropCallOnCancelSK;
        }

        private void setUserCredential(String userCredential)
        {
            this.userCredential = userCredential;
        }

        private void setSecretCredential(String secretCredential)
        {
            this.secretCredential = secretCredential;
        }
    }

    public AuthorizationFeature(int authType,
                                String label,
                                String statusLine,
                                boolean requestUserItem,
                                int userItemPhraseID,
                                boolean userItemEditable,
                                int maxUserItemInputLength,
                                int userItemInputMode,
                                boolean requestSecretItem,
                                int secretItemPhraseID,
                                int maxSecretItemInputLength,
                                int secretItemInputMode,
                                boolean dropCallOnCancelSK) {
        // The caller's authType goes into MyData rather than into the Feature type, so new
        // AuthorizationFeature(MLPP_AUTH_TYPE, ...) reports 1 from getAuthType while the
        // superclass holds type 0.
        super(label, true, AUTH_TYPE_NULL, new MyData(authType,
                                                    requestUserItem,
                                                    userItemPhraseID,
                                                    userItemEditable, 
                                                    maxUserItemInputLength,
                                                    userItemInputMode, 
                                                    requestSecretItem,
                                                    secretItemPhraseID,
                                                    maxSecretItemInputLength, 
                                                    secretItemInputMode, 
                                                    statusLine, 
                                                    dropCallOnCancelSK));
    }

    /**
     * Invocation has no effect; the credentials only change through the setters below.
     */
    public void onInvoke(int arg0) {}

    /**
     * Returns the authentication type
     */
    public int getAuthType()
    {
        // Returns the authType given to the constructor, not the AUTH_TYPE_NULL type held by the
        // superclass.
        return ((MyData)getData()).myAuthType;
    }

    /**
     * Set user given credentials
     */
    public void setUserCredential(String userCredential)
    {
        ((MyData)getData()).setUserCredential(userCredential);
    }

    /**
     * Stores the value as given, with no length or mode check against maxSecretItemInputLength or
     * secretItemInputMode.
     */
    public void setSecretCredential(String secretCredential)
    {
        ((MyData)getData()).setSecretCredential(secretCredential);
    }

    /**
     * Get user credential
     */
    public final String getUserCredential()
    {
        // An empty string until setUserCredential is called; afterwards whatever was last passed,
        // null included.
        return ((MyData)getData()).userCredential;
    }

    public final String getSecretCredential()
    {
        return ((MyData)getData()).secretCredential;
    }

    /**
     * The request flags and limits read from here on are fixed at construction and stay the same
     * for the life of the feature.
     */
    public final boolean getRequestUserItem()
    {
        return ((MyData)getData()).requestUserItem;
    }

    public final int getUserItemPhraseID()
    {
        return ((MyData)getData()).userItemPhraseID;
    }

    public final boolean getUserItemEditable()
    {
        return ((MyData)getData()).userItemEditable;
    }

    public final int getMaxUserItemInputLength()
    {
        return ((MyData)getData()).maxUserItemInputLength;
    }

    public final int getUserItemInputMode()
    {
        return ((MyData)getData()).userItemInputMode;
    }

    public final boolean getRequestSecretItem()
    {
        return ((MyData)getData()).requestSecretItem;
    }

    public final int getSecretItemPhraseID()
    {
        return ((MyData)getData()).secretItemPhraseID;
    }

    public final int getMaxSecretItemInputLength()
    {
        return ((MyData)getData()).maxSecretItemInputLength;
    }

    public final int getSecretItemInputMode()
    {
        return ((MyData)getData()).secretItemInputMode;
    }

    public final String getSatusLine()
    {
        return ((MyData)getData()).statusLine;
    }

    /**
     * Reports the constructor's dropCallOnCancelSK flag; acting on it is left to the caller, as
     * this class holds no call state.
     */
    public final boolean dropCallOnCancel()
    {
        return ((MyData)getData()).dropCallOnCancelSK;
    }



}
