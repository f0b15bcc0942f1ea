/*
 * Immutable record of one directory contact. The constructor replaces every null argument with an
 * empty string, so every getter returns a non-null string.
 */
package cip.contacts;

/**
 * One contact of a directory search result: name, the number dialed, the work, home and mobile
 * numbers, mail, directory URI and department. Missing values are empty strings.
 */
public class DirectoryItem {

    private final String name;
    private final String number;
    private final String phoneNumber;
    private final String homeNumber;
    private final String mobileNumber;
    private final String mail;
    private final String directoryUri;
    private final String department;

    /**
     * Arguments come in field order; number and phoneNumber are separate fields, so the dialed
     * number can differ from the work number.
     */
    public DirectoryItem(String name, String number, String phoneNumber, String homeNumber,
            String mobileNumber, String mail, String directoryUri, String department) {
        this.name = nonNull(name);
        this.number = nonNull(number);
        this.phoneNumber = nonNull(phoneNumber);
        this.homeNumber = nonNull(homeNumber);
        this.mobileNumber = nonNull(mobileNumber);
        this.mail = nonNull(mail);
        this.directoryUri = nonNull(directoryUri);
        this.department = nonNull(department);
    }

    /**
     * Only null is replaced; empty and blank strings are stored as given.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public String getName() {
        return name;
    }

    /**
     * The number the contact is dialed at.
     */
    public String getNumber() {
        return number;
    }

    /**
     * The work number, kept apart from the dialed number that getNumber returns.
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getHomeNumber() {
        return homeNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getMail() {
        return mail;
    }

    public String getDirectoryUri() {
        return directoryUri;
    }

    public String getDepartment() {
        return department;
    }
}
