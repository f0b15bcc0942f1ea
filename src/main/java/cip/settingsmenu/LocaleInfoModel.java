/*
 * Shows a read-only page of four localization string properties: the user and network locale names
 * and their versions, one per row, with each row's description holding the property's value.
 * Change notifications come through a queue proxy that wraps this object's propertyChanged, which
 * refreshes only the row bound to the changed property. initialize must create the proxy before
 * installing the listeners and before building rows from the properties. dispose detaches all four
 * listeners and then removes the proxy.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.StringProperty;
import cip.util.ListIterator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class LocaleInfoModel extends SLMenuModel implements IPropertyListener
{
    /** Unique page identifier for internal tracking of which logical page */
    static final String pageId = "InfoLocale";

    private StringProperty userLocaleProp = null;
    private StringProperty networkLocaleProp = null;
    private StringProperty userLocaleVersionProp = null;
    private StringProperty networkLocaleVersionProp = null;

    /**
     * This is the queue-manager proxy around a Dispatcher for this object. The properties hold the
     * proxy rather than this object, so their notifications are delivered through the
     * application's queue manager.
     */
    private Proxy propertyProxy;

    public LocaleInfoModel()
    {
        super(pageId);
    }

    public LocaleInfoModel(String pageId)
    {
        super(pageId);
    }

    protected void initialize()
    {
        theList = getList();
        setTitle(PhraseTags.getPhraseText(8717));
        // The proxy has to exist before installPropertyListeners hands it to each property. That
        // method in turn fills the fields that createMenuItems reads.
        propertyProxy = (Proxy) getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this),
                                                                                    IPropertyListener.FAMILY);
        installPropertyListeners();
        createMenuItems();
        setDynamicFeatures(getFeatures());
    }

    protected void installPropertyListeners()
    {
        // Each property is cast to StringProperty and given the proxy. The four fields are read
        // later by getValues, getProperties and dispose.
        userLocaleProp = (StringProperty) getProperty("device.settings.config.localization.userlocale.name");
        userLocaleProp.addListener(propertyProxy);
        networkLocaleProp = (StringProperty) getProperty("device.settings.config.localization.networklocale.name");
        networkLocaleProp.addListener(propertyProxy);
        userLocaleVersionProp = (StringProperty) getProperty("device.settings.config.localization.userlocale.version");
        userLocaleVersionProp.addListener(propertyProxy);
        networkLocaleVersionProp = (StringProperty) getProperty("device.settings.config.localization.networklocale.version");
        networkLocaleVersionProp.addListener(propertyProxy);
    }

    /**
     * Return a list of the available features that are valid for this object.
     */
    protected Feature[] getFeatures()
    {
        // A fresh two-slot array is built on every call. Only slot 1 is filled, with the back
        // feature.
        Feature[] featureSet = new Feature[2];
        featureSet[1] = Features.createApplicationFeature(Features.BACK);
        return featureSet;
    }

    private void createMenuItems()
    {
        // The three lists are parallel, so index i of each describes the same row. For example,
        // row 2 pairs phrase 632 with the user locale version value and its property.
        List names = getNames();
        List values = getValues();
        List properties = getProperties();
        // The existing rows are cleared first so that a repeated call does not append duplicates.
        removeAllElements();
        for (int i = 0; i < names.size(); i++)
        {
            ListItemModel item = new StandardItemModel.Builder().index(i).label(names.get(i).toString())
                    .description(values.get(i).toString()).property((Property) properties.get(i))
                    .rightStyle(7).build();
            theList.addLast(item);
        }
    }

    private List getNames()
    {
        List l = new ArrayList();
        l.add(PhraseTags.getPhraseText(566));
        l.add(PhraseTags.getPhraseText(567));
        l.add(PhraseTags.getPhraseText(632));
        l.add(PhraseTags.getPhraseText(633));
        return l;
    }

    private List getValues()
    {
        String userLocale = userLocaleProp.getValue();
        String networkLocale = networkLocaleProp.getValue();
        String userLocaleVersion = userLocaleVersionProp.getValue();
        String networkLocaleVersion = networkLocaleVersionProp.getValue();
        List l = new Vector();
        l.add(userLocale);
        l.add(networkLocale);
        l.add(userLocaleVersion);
        l.add(networkLocaleVersion);
        return l;
    }

    private List getProperties()
    {
        List l = new ArrayList();
        l.add(userLocaleProp);
        l.add(networkLocaleProp);
        l.add(userLocaleVersionProp);
        l.add(networkLocaleVersionProp);
        return l;
    }

    /**
     * Disposes the component
     */
    protected void dispose()
    {
        // All four properties drop the proxy before it is removed from the queue manager, so no
        // property keeps a reference to the removed proxy.
        userLocaleProp.removeListener(propertyProxy);
        networkLocaleProp.removeListener(propertyProxy);
        userLocaleVersionProp.removeListener(propertyProxy);
        networkLocaleVersionProp.removeListener(propertyProxy);
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        super.dispose();
    }

    public final void propertyChanged(Property p)
    {
        String property = p.getName();

        // theList is null until initialize runs, so an early notification is ignored.
        if (theList != null)
        {
            // This scans every row. A row whose bound property has the changed name gets its
            // description reset from the property's current value, and only that row's index is
            // redrawn. Rows without a property, or that are not StandardItemModel, are skipped.
            ListIterator li = theList.get().listIterator();
            while (li.hasNext())
            {
                Object item = li.next();
                if (item instanceof StandardItemModel)
                {
                    StandardItemModel state = (StandardItemModel) item;
                    if (state.getProperty() != null && state.getProperty().getName().equals(property))
                    {
                        state.setDesc(state.getPropertyValue());
                        updateListItem(state.getIndex());
                    }

                }
            }
        }
    }

    public void propertyRemoved(Property p)
    {
    }

    public void propertyAdded(Property p)
    {
    }
}
