/*
 * Builds a read-only information list of three rows. Each row pairs a localized label with the
 * current state of one device property: whether BLF is enabled, the hold reversion priority and
 * the personalization setting. initialize attaches a queue-manager listener proxy to those
 * properties, builds the rows and installs a BACK-only feature set. propertyChanged then rewrites
 * the description of the matching row in place. dispose undoes each listener registration under
 * the same condition used to add it, then releases the proxy.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.callagent.HoldReversionPriorityProperty;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.setg.PersonalizationProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This class provides the model for the Information menu and includes
 * view menu of items for the functionality/capability supported by a phone
 */
public class UIModel extends SLMenuModel implements cip.props.IPropertyListener {
    /**
     * Default page ID, passed to the superclass by the no-argument constructor.
     */
    static final String pageId = "InfoUI";
    private BooleanProperty blfProp = null;
    private HoldReversionPriorityProperty revertPriorityProp = null;
    private PersonalizationProperty personalizationProp = null;

    /**
     * Queue-manager proxy that forwards property notifications to this model's propertyChanged. It
     * is created in initialize and released in dispose, so every addListener and removeListener
     * call must use this same object.
     */
    private IPropertyListener.Proxy propertyProxy;

    //============
    // Constructors
    //============
    /**
     * Default constructor
     */
    public UIModel() {
        super(pageId);
    }

    /**
     * Constructor with page ID string
     * @param pId The page ID string
     */
    public UIModel(String pId) {
        super(pId);
    }

    //==================
    // Public Interface
    //==================
    /**
     * Initialize method
     */
    protected void initialize() {
        // Create the list.
        theList = getList();

        setTitle(PhraseTags.getPhraseText(8719));

        // Initialize references to instances of objects properties of interest.
        propertyProxy = (IPropertyListener.Proxy)getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

        // The enabled property is fetched even when BLF is unsupported, but a listener is attached
        // only when it is supported. dispose repeats the same check so the add and the remove stay
        // paired.
        blfProp = (BooleanProperty)getProperty("device.config.blfenabled");
        if (isBlfSupported()) {
            blfProp.addListener(propertyProxy);
        }

        revertPriorityProp = (HoldReversionPriorityProperty)getProperty("device.settings.config.revertpriority");
        revertPriorityProp.addListener(propertyProxy);
        personalizationProp = (PersonalizationProperty)getProperty("device.settings.config.personalization");
        personalizationProp.addListener(propertyProxy);

        //
        // Create the list menu items.
        //
        createMenuItems();

        // Runs after createMenuItems, so the feature set is installed once the list exists.
        setDynamicFeatures(getFeatures());
    }

    /**
     * Two-slot array with only slot 1 set to BACK; slot 0 stays null.
     */
    protected Feature[] getFeatures() {
        Feature[] ios = new Feature[2];
        ios[1] = Features.createApplicationFeature(Features.BACK);
        return ios;
    }

    //==========================
    // Private/Protected Methods
    //==========================

    private boolean isBlfSupported() {
        return ((BooleanProperty)getProperty("device.config.blfsupported")).getValue();
    }

    /**
     * Returns false without reading blfProp whenever BLF is unsupported, so on such devices the
     * row shows phrase 773 whatever the enabled flag holds.
     */
    private boolean isBlfEnabled() {
        if(isBlfSupported()) {
            return blfProp.getValue();
        } else {
            return false;
        }
    }

    private String blfEnabledStr() {
        return isBlfEnabled() ? PhraseTags.getPhraseText(772) : PhraseTags.getPhraseText(773);
    }

    /**
     * createMenuItems method
     */
    private void createMenuItems() {
        // names and values are parallel lists read with the same index i, so both must have the
        // same length. getNames and getValues each return three entries in matching order.
        List names = getNames();
        List values = getValues();
        int index = 0;
        // Clearing first lets a later call rebuild the list without duplicating rows.
        removeAllElements();

        // Now create the list:
        for (int i = 0; i < names.size(); i++) {
            theList.addLast(new StandardItemModel.Builder()
                                    .index(index++)
                                    .label(names.get(i).toString())
                                    .description(values.get(i).toString())
                                    .rightStyle(7)
                                    .build());
        }
    }

    /**
     * Create and return a list containing information names.
     * @return A list containing the information names.
     */
    private List getNames() {
        List namesList = new ArrayList();
        namesList.add(PhraseTags.getPhraseText(843));
        namesList.add(PhraseTags.getPhraseText(871));
        namesList.add(PhraseTags.getPhraseText(943));
        return namesList;
    }

    private List getValues() {
            List valuesList = new Vector();
            valuesList.add(blfEnabledStr());
            valuesList.add(revertPriorityProp.toString());
            valuesList.add(personalizationProp.toString());
            return valuesList;
    }

    protected void dispose() {
        if (isBlfSupported()) {
            blfProp.removeListener(propertyProxy);
        }
        revertPriorityProp.removeListener(propertyProxy);
        personalizationProp.removeListener(propertyProxy);
        getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
        super.dispose();
    }

    /**
     * Row positions 0, 1 and 2 are tied to the order in getNames and getValues, so reordering
     * those lists means changing these indices too. Any other property name falls through with no
     * effect.
     */
    public final void propertyChanged(cip.props.Property prop) {
        String pname = prop.getName();
        if (pname.equals("device.config.blfenabled")) {
            StandardItemModel item = (StandardItemModel)getListItem(0);
            // Only the description text is replaced and only that row is refreshed; the label and
            // the list order stay untouched.
            item.setDesc(blfEnabledStr());
            updateListItem(0);
        } else if (pname.equals("device.settings.config.revertpriority")) {
            StandardItemModel item = (StandardItemModel)getListItem(1);
            item.setDesc(revertPriorityProp.toString());
            updateListItem(1);
        } else if (pname.equals("device.settings.config.personalization")) {
            StandardItemModel item = (StandardItemModel)getListItem(2);
            item.setDesc(personalizationProp.toString());
            updateListItem(2);
        }
    }

    public void propertyAdded(cip.props.Property prop) {}
    public void propertyRemoved(cip.props.Property prop) {}
}
