/*
 * Edit-menu screen that collects a user ID and password for an HTTP authentication challenge
 * carried by a response. initialize builds the two input rows, and activation puts the selected
 * row into input mode. featureInvoked routes Submit or Apply and Back, Exit or Cancel to reply,
 * which answers the response's connection at most once. dispose also calls reply, so a screen that
 * closes without an answer still cancels the challenge.
 */
package cip.srvc;

import cip.app.Feature;
import cip.comp.CornerKeyModel;
import cip.comp.InputItemModel;
import cip.comp.SLEditMenuModel;
import cip.comp.SLInputProxy;
import cip.go4.Features;
import cip.http.HttpClientConnection;
import cip.http.HttpClientResponse;
import cip.l10n.PhraseTags;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * The "HttpAuth" screen: a service page asked for credentials. Submit answers the challenge with
 * the user ID and password entered; Back cancels it. Either way the screen closes.
 */
public class HttpAuthenticationModel extends SLEditMenuModel {
    public static final String NAME = "HttpAuth";
    private static final int MAX_LENGTH = 127;

    private final HttpClientResponse response;
    private final String title;
    private InputItemModel userIDItem = null;
    private InputItemModel passwordItem = null;
    private boolean answered = false;

    public HttpAuthenticationModel(HttpClientResponse response, String title) {
        super(NAME);
        this.response = response;
        this.title = title;
        this.setFocusElement("LIST");
    }

    protected void initialize() {
        setTitle(title);
        List itemList = new DoublyLinkedList();
        userIDItem = (InputItemModel) createInputItem("httpauthid", 0,
                PhraseTags.getPhraseText(1245), "", "", true, true, "a");
        userIDItem.setAllowedMaxChars(MAX_LENGTH);
        itemList.add(userIDItem);
        passwordItem = (InputItemModel) createInputItem("httpauthpw", 1,
                PhraseTags.getPhraseText(504), "", "", true, true, "password|a");
        passwordItem.setAllowedMaxChars(MAX_LENGTH);
        itemList.add(passwordItem);
        updateListEditable(itemList);
        setMenuItems(itemList);
        setDynamicFeatures(getFeatures());
    }

    protected void activated(int type) {
        super.activated(type);
        // Casts the selected entry to InputItemModel; both rows built in initialize are input
        // items, so the cast holds for either.
        SLInputProxy.getInstance(this.getApplicationProxy().getAppName())
                .enterInputMode((InputItemModel) this.getSelectedEntry(), this, this.getApplicationProxy());
    }

    protected Feature[] getFeatures() {
        return new Feature[] { submitFeature, bkspFeature, backFeature };
    }

    public void createCornerKeys() {
        cornerKey = new CornerKeyModel("back", "submit", "");
    }

    protected void featureInvoked(Feature fea, int eventType) {
        if (fea.getData().equals(Features.SUBMIT) || fea.getData().equals(Features.APPLY)) {
            // reply comes before removeMe so the credentials go out first; any later reply(false),
            // such as the one in dispose, stops at the answered flag.
            reply(true);
            removeMe();
        } else if (fea.getData().equals(Features.BACK) || fea.getData().equals(Features.EXIT)
                || fea.getData().equals(Features.CANCEL)) {
            // The challenge is cancelled before the base class handles the back key.
            reply(false);
            super.featureInvoked(fea, eventType);
        } else {
            super.featureInvoked(fea, eventType);
        }
    }

    /**
     * Answers the challenge once: with the credentials, or cancelled.
     */
    private void reply(boolean submit) {
        if (answered || response == null) {
            return;
        }
        // The flag is set before the connection check, so a response without a connection is still
        // marked answered and later calls do nothing.
        answered = true;
        HttpClientConnection connection = response.getConnection();
        if (connection == null) {
            return;
        }
        if (submit) {
            // Sends the text of the two rows as entered, each limited to MAX_LENGTH characters by
            // initialize.
            connection.replyAuth(response, userIDItem.getDataString(), passwordItem.getDataString());
        } else {
            connection.replyAuth(response);
        }
    }

    protected void dispose() {
        // A screen closed any other way cancels the challenge, so the request does not wait.
        reply(false);
        super.dispose();
    }
}
