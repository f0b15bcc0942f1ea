/*
 * Search list row that pairs a name with busy lamp field data; the name is both the text the
 * search matches and the case-insensitive sort key.
 */
package cip.srch;

import cip.comp.BLFListItemModel;
import cip.snf.BLFSubscriptionData;

/**
 * A row of a SearchList: a named entry with busy lamp field data. Rows sort by name, ignoring
 * case; subclasses sort otherwise (call history by time).
 */
public class SearchListItemModel extends BLFListItemModel implements Comparable
{
    private final String name;

    public SearchListItemModel(String name, BLFSubscriptionData blfSubscriptionData)
    {
        super(blfSubscriptionData);
        // A null name becomes "", so getName and compareTo never see null.
        this.name = name == null ? "" : name;
    }

    /**
     * The text the search matches against.
     */
    public String getName()
    {
        return name;
    }

    public int compareTo(Object obj)
    {
        // Comparing against any other type throws ClassCastException from the cast.
        return getName().compareToIgnoreCase(((SearchListItemModel) obj).getName());
    }
}
