/*
 * Holds a mailbox user's four strings, turning null into empty so getters and toString never see
 * null. equals and hashCode use the id alone, so two users with the same id but different names
 * are equal.
 */
package cip.vvm.applayer;

/**
 * A mailbox user: the server's object id, alias, display name and extension. Users are equal when
 * their ids are.
 */
public class User {
    private final String id;
    private final String alias;
    private final String displayName;
    private final String extension;

    public User(String id, String alias, String displayName, String extension) {
        this.id = id == null ? "" : id;
        this.alias = alias == null ? "" : alias;
        this.displayName = displayName == null ? "" : displayName;
        this.extension = extension == null ? "" : extension;
    }

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getExtension() {
        return extension;
    }

    public boolean equals(Object o) {
        return (o instanceof User) && ((User) o).id.equals(id);
    }

    public int hashCode() {
        return id.hashCode();
    }

    public String toString() {
        // Shows the display name and alias, for example Sales <sales>; empty fields give empty
        // parts.
        return displayName + " <" + alias + ">";
    }
}
