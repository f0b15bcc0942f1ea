/*
 * Builds the contact details page: the constructor normalises every field, initialize turns the
 * non-empty fields into rows, and getFeatures supplies the back softkey and, when there is a
 * number, an edit-dial softkey. Selecting a row does nothing.
 */
package cip.comp;

import cip.app.Feature;
import cip.go4.Features;

/**
 * The details page of a contact: its name, numbers and mail address. Back
 * closes it; edit dial is passed to the contacts page that opened it.
 */
public class ContactsDetailsModel extends SLMenuModel
{
    /**
     * This page id is passed to the SLMenuModel constructor.
     */
    private static final String pageId = "ContactsDetails";

    private final String name;
    private final String dialString;
    private final String phoneNumber;
    private final String secondaryPhoneNumber;
    private final String email;
    /**
     * The softkey array is built on first use and then reused.
     */
    private Feature[] featureSet;

    /**
     * @param feature the feature that opened the page; its title is the page's title
     * @param name the contact's name
     * @param dialString the string dialed for the contact
     * @param phoneNumber the contact's number
     * @param secondaryPhoneNumber the contact's other number
     * @param email the contact's mail address
     */
    public ContactsDetailsModel(ComponentFeature feature, String name, String dialString,
                                String phoneNumber, String secondaryPhoneNumber, String email)
    {
        super(pageId, feature);
        // Every field goes through nonNull, so the length checks below never see null.
        this.name = nonNull(name);
        this.dialString = nonNull(dialString);
        this.phoneNumber = nonNull(phoneNumber);
        this.secondaryPhoneNumber = nonNull(secondaryPhoneNumber);
        this.email = nonNull(email);
        // Without a feature, the page keeps whatever title the superclass sets.
        if (feature != null)
        {
            setTitle(feature.getTitle());
        }
    }

    private static String nonNull(String s)
    {
        return (s == null) ? "" : s;
    }

    @Override
    protected void initialize()
    {
        theList = getList();
        // Row indices count only the rows added. For example, with name "A", phoneNumber "",
        // dialString "100", no second number and email "x" the rows are 0 name, 1 phone "100" and
        // 2 email.
        int index = 0;
        index = addDetail(index, name, "name");
        // When phoneNumber is empty, the dial string is shown in its place.
        index = addDetail(index, phoneNumber.length() > 0 ? phoneNumber : dialString, "phone");
        index = addDetail(index, secondaryPhoneNumber, "phone");
        addDetail(index, email, "email");
        setSelectedIndex(0);
        // The softkeys are set after the rows are built.
        setDynamicFeatures(getFeatures());
    }

    /**
     * Adds a row for a detail that is not empty.
     * @return the index of the next row
     */
    private int addDetail(int index, String detail, String type)
    {
        if (detail.length() == 0)
        {
            // An empty detail adds no row and leaves the index unchanged.
            return index;
        }
        theList.addLast(new ContactsDetailsItemModel(index, detail, type));
        return index + 1;
    }

    @Override
    protected Feature[] getFeatures()
    {
        if (featureSet == null)
        {
            // Slot 1 always stays null, and slot 2 stays null when there is no number.
            featureSet = new Feature[3];
            featureSet[0] = Features.createApplicationFeature(Features.BACK);
            // Edit dial is offered if either the phone number or the dial string is non-empty.
            if (phoneNumber.length() > 0 || dialString.length() > 0)
            {
                featureSet[2] = Features.createApplicationFeature(Features.EDIT_DIAL);
            }
        }
        return featureSet;
    }

    /**
     * The rows are details only; selecting one opens nothing.
     */
    @Override
    public void performDefaultAction()
    {
    }
}
