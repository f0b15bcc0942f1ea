package cip.sipcc;

import cip.callagent.AuthorizationFeature;
import cip.l10n.PhraseTags;

/**
 * This class describes the Authorization code dialog box required
 * for MLPP.
 * @see AuthorizationFeature
 *
 */
public class MlppAuthorizationFeature
    extends AuthorizationFeature
{
    /**
     * The status line is left empty.
     */
    private static final String MLPP_AUTH_STATUS_LINE = "";
    /**
     * Both inputs accept up to 20 characters.
     */
    private static final int MLPP_MAX_USER_INPUT_LENGTH = 20;
    private static final int MLPP_MAX_SECRET_INPUT_LENGTH = 20;

    /**
     * Constructs the Mlpp Authorization dialog box.
     */
    public MlppAuthorizationFeature()
    {
        // Minimum lengths of 0 allow empty input. The secret field is shown masked and is
        // requested before the user field. Argument order must match the superclass constructor
        // exactly.
        super( 1,
               PhraseTags.getPhraseText( 1244 ),
               MLPP_AUTH_STATUS_LINE/*status line*/,
               true/*allow user input*/,
               1245 /*User Input prompt*/,
               true/*allow secert input*/,
               MLPP_MAX_USER_INPUT_LENGTH,
               0/*min user input length*/,
               true/*Display <*> for secret input*/,
               504 /*Secret Input prompt*/,
               MLPP_MAX_SECRET_INPUT_LENGTH, //Max Secret Input Length
               0,/*min secert input length*/
               true/*input secret before user input*/
        );
    }
}
