/*
 * Builds a JSON object that maps five tab label keys to phrase texts, looking the phrases up on
 * each call so the labels follow the current language.
 */
package cip.callui;

import cip.comp.PageCustomizedInfoIF;
import cip.l10n.PhraseTags;

import org.json.simple.JSONObject;

/**
 * Localized tab labels for the mobile page.
 */
class CallUiMobilePageInfo implements PageCustomizedInfoIF {
    final CallUiMobileModel owner;

    CallUiMobilePageInfo( CallUiMobileModel o ) {
        owner = o;
    }

    // Function used for localization of tab labels
    public JSONObject makeChangedJsonObject() {
        JSONObject jsonObj= new JSONObject();
        jsonObj.put( "recentsLabel", PhraseTags.getPhraseText( 4510 ) );
        jsonObj.put( "contactsLabel", PhraseTags.getPhraseText( 347 ) );
        jsonObj.put( "phoneLabel", PhraseTags.getPhraseText( 493 ) );
        jsonObj.put( "appsLabel", PhraseTags.getPhraseText( 1550 ) );
        jsonObj.put( "settingsLabel", PhraseTags.getPhraseText( 3894 ) );
        return jsonObj;
    }
}
