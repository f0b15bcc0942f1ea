/*
 * Callback interface through which the Qt contacts search window hands the Java side the chosen
 * contact's dial string, name, numbers and mail, asks it to change the softkeys, or has it dial.
 */
package cip.contacts;

/**
 * Told by the Qt contacts search window what the user picked, so the Java side can dial it and
 * set its softkeys.
 */
public interface QtContactsListener {

    /**
     * The contact selected: the string to dial and its name.
     */
    public void setDialStringAndName(String dialString, String name);

    public void setPhoneNumber(String phoneNumber);

    public void setSecondaryPhoneNumber(String secondaryPhoneNumber);

    public void setPrimaryEmail(String primaryEmail);

    /**
     * Shows the softkeys of a ContactsSoftKeys mode.
     */
    public void updateSoftkeys(int status);

    /**
     * Dials the string en bloc.
     */
    public void dialFromContactsList(String dialString);
}
