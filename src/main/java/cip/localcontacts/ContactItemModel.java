package cip.localcontacts;

import cip.comp.ListItemModel;
import cip.l10n.PhraseTags;

import org.json.simple.JSONObject;

/**
 * A list row for one number of a contact: the display name, the number to call, the owning
 * ContactsData and a localized label saying which of its numbers this is.
 */
public class ContactItemModel extends ListItemModel
{
    private String contactName;
    private String pcallNumber;
    private ContactsData contactDataObj;
    private String numberType; // Not a number, but what the number is ex. Work, home

    public ContactItemModel(String id, int index, String name, String pcallNumber, String numbertype, ContactsData contactDataObj)
    {
        // This overload hands the type text to the base item, where the int overload hands it the
        // number.
        super(id, index, name, numbertype, null, true, false);
        this.contactName = name;
        this.pcallNumber = pcallNumber;
        this.contactDataObj = contactDataObj;
        setNumberType(numbertype);
    }


    public ContactItemModel(String id, int index, String name, String pcallNumber, int numbertype, ContactsData contactDataObj)
    {
        super(id, index, name, pcallNumber, null, true, false);
        this.contactName = name;
        this.pcallNumber = pcallNumber;
        this.contactDataObj = contactDataObj;
        setNumberType(numbertype);
    }

    /**
     *  Get the contact name associated with the contact
     */
    public String getContactName()
    {
        return contactName;
    }

    /**
     * Get the Pcall number for the contact
     */
    public String getDn()
    {
        return pcallNumber;
    }

    /**
     * Get the contact object associated with this item
     */
    public ContactsData getContactDataObj()
    {
        return contactDataObj;
    }

    /**
     * Get number type (Work, Home, or Mobile)
     */
    public String getNumberType()
    {
        return numberType;
    }

    /**
     * Set number type (Work, Home, or Mobile) from a text containing it
     */
    public void setNumberType(String text)
    {
        // Labels are compared in Work, Home, Mobile order and the first match wins. Text matching
        // none of them leaves numberType unchanged, so it stays null when called from the
        // constructor.
        if (contains(text, PhraseTags.getPhraseText(8219)))
        {
            this.numberType = PhraseTags.getPhraseText(8219);   // Work
        }
        else if (contains(text, PhraseTags.getPhraseText(8218)))
        {
            this.numberType = PhraseTags.getPhraseText(8218);   // Home
        }
        else if (contains(text, PhraseTags.getPhraseText(8220)))
        {
            this.numberType = PhraseTags.getPhraseText(8220);   // Mobile
        }
    }

    /**
     * Set number type (Work, Home, or Mobile) from its index
     */
    public void setNumberType(int type)
    {
        // 0, 1 and 2 follow the same order as ContactsData.getContactNumberType and the rows of
        // ContactNumberTypeModel. Any other value leaves numberType unchanged.
        if (type == 0)
        {
            this.numberType = PhraseTags.getPhraseText(8219);   // Work
        }
        else if (type == 1)
        {
            this.numberType = PhraseTags.getPhraseText(8218);   // Home
        }
        else if (type == 2)
        {
            this.numberType = PhraseTags.getPhraseText(8220);   // Mobile
        }
    }

    /**
     * Contains
     * @param text
     * @param tag
     * @return boolean true/false
     *
     * Checks whether text contains tag (case sensitive)
     */
    public boolean contains(String text, String tag)
    {
        boolean returnValue = false;

        // Null or blank text never matches, even for an empty tag.
        if (text == null || text.trim().equals(""))
        {
            return returnValue;
        }
        if (tag == null)
        {
            return returnValue;
        }

        char input[] = text.toCharArray();
        char tagArr[] = tag.toCharArray();
        int compareCount = 0;

        // Must come before the loop, which reads tagArr[0] and would throw on an empty tag.
        if (tagArr.length == 0)
        {
            return true;
        }

        for ( int i = 0; i < input.length; i++)
        {
            // compareCount is the number of tag characters matched consecutively so far.
            if (input[i] == tagArr[compareCount])
            {
                compareCount++;
            }
            else
            {
                compareCount = 0;
            }

            if (compareCount == tagArr.length)
            {
              return true;
            }
        }

        return returnValue;
    }

    @Override
    public String getObjectInJson()
    {
        // Goes through the overridden makeJsonObject, so the output includes "desc".
        JSONObject jsonObj = makeJsonObject();
        return jsonObj.toJSONString();
    }

    @Override
    public void clearChangeMask()
    {
        changeMask=0;
    }

    /**
     *  Overridden version of the make json object method from the list item model
     */
    @Override
    @SuppressWarnings("unchecked")  // To suppress the warning "unchecked or unsafe operations"
    public JSONObject makeJsonObject()
    {
        JSONObject listItemObj = super.makeJsonObject();
        // Put after the base object is built, so "desc" carries the number type label, or null if
        // none was ever set.
        listItemObj.put("desc", numberType);
        return listItemObj;
    }
}
