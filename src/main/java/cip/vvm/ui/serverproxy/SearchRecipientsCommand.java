/*
 * Result of a user search; it carries the users found even when the search failed because there
 * were too many.
 */
package cip.vvm.ui.serverproxy;

import cip.vvm.applayer.User;

/**
 * Search of mailbox users by name or extension; its results are the users found.
 */
public class SearchRecipientsCommand {
    /** More users match than may be listed; the search must be narrowed. */
    public static final int ERROR_CODE_TOO_MANY_SEARCH_RESULTS = 300;

    private final User[] results;

    SearchRecipientsCommand(User[] results) {
        // A null array becomes an empty one, so getSearchResults and toString never see null.
        this.results = results == null ? new User[0] : results;
    }

    public User[] getSearchResults() {
        return results;
    }

    public String toString() {
        return "SearchRecipientsCommand[" + results.length + " found]";
    }
}
