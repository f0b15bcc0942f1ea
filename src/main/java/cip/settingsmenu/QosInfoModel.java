/*
 * Shows a read-only menu of three DSCP settings (call control, configuration and services), one
 * row per setting, each with a phrase label and the setting's current value as its description.
 * initialize creates a queued listener proxy and subscribes it to the three properties before it
 * builds the rows, because building the rows reads those properties. When one of them changes,
 * propertyChanged finds the row bound to that property name and refreshes its description. dispose
 * undoes the subscriptions and removes the proxy.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.io.DscpProperty;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.util.ListIterator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Rows live in the inherited theList and carry their backing Property, so a change notification
 * can be matched to its row by property name.
 */
public class QosInfoModel extends SLMenuModel
  implements
    IPropertyListener
{

  // ==============================================================================================
  // Constants
  // ==============================================================================================

  static final String pageId = "InfoQos";
  /**
   * Set by installPropertyListeners; null until initialize runs, so no method that reads these
   * fields may be called before it.
   */
  private DscpProperty callControlDscpProp = null;
  private DscpProperty configDscpProp = null;
  private DscpProperty serviceDscpProp = null;

  /**
   * Created in initialize around a Dispatcher for this model; it is the listener registered on
   * every property and must be removed in dispose.
   */
  private IPropertyListener.Proxy propertyProxy;


  // ==============================================================================================
  // Life Cycle Methods
  // ==============================================================================================

  public QosInfoModel() {
    super(pageId);
  }


  public QosInfoModel(String aPageId) {
    super(aPageId);
  }


  protected void initialize() {
    theList = getList();
    setTitle(PhraseTags.getPhraseText(8718));

    // The proxy has to exist before installPropertyListeners registers it on the properties.
    propertyProxy =
        (Proxy)getApplicationProxy()
            .getQueueManager()
            .createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

    // This order is required: getValues and getProperties dereference the property fields, which
    // are only assigned here, so building the rows first would throw a NullPointerException.
    installPropertyListeners();
    createMenuItems();
    setDynamicFeatures(getFeatures());
  }


  protected void installPropertyListeners() {
    // The looked-up property must really be a DscpProperty, or this cast throws
    // ClassCastException.
    callControlDscpProp = (DscpProperty)getProperty("device.config.io.dscp.connections");
    callControlDscpProp.addListener(propertyProxy);

    configDscpProp = (DscpProperty)getProperty("device.config.io.dscp.config");
    configDscpProp.addListener(propertyProxy);

    serviceDscpProp = (DscpProperty)getProperty("device.config.io.dscp.services");
    serviceDscpProp.addListener(propertyProxy);
  }


  /**
   * Returns a two-slot array in which only index 1 is set, to Back; index 0 stays null.
   */
  protected Feature[] getFeatures() {
    Feature[] features = new Feature[2];

    // Back
    features[1] = Features.createApplicationFeature(Features.BACK);

    return features;
  }


  /**
   * Combines three parallel lists by position, so getNames, getValues and getProperties must keep
   * the same order and length (three each). Clearing first means a repeated call replaces the rows
   * instead of duplicating them.
   */
  private void createMenuItems() {
    List names = getNames();
    List values = getValues();
    List properties = getProperties();

    removeAllElements();

    StandardItemModel.Builder builder = null;
    for (int i = 0; i < names.size(); i++) {
      builder = new StandardItemModel.Builder();

      // Binding the property to the row is what lets propertyChanged find this row later.
      theList.addLast(
          builder.index(i).label(names.get(i).toString()).description(values.get(i).toString())
              .property((Property)properties.get(i)).rightStyle(7)
              .build());
    }
  }


  private List getNames() {
    List names = new ArrayList();
    names.add(PhraseTags.getPhraseText(711));
    names.add(PhraseTags.getPhraseText(712));
    names.add(PhraseTags.getPhraseText(713));

    return names;
  }


  /**
   * Values are string snapshots taken at build time; later changes reach the rows only through
   * propertyChanged.
   */
  private List getValues() {
    List values = new Vector();
    values.add(callControlDscpProp.toString());
    values.add(configDscpProp.toString());
    values.add(serviceDscpProp.toString());

    return values;
  }


  private List getProperties() {
    List properties = new ArrayList();
    properties.add(callControlDscpProp);
    properties.add(configDscpProp);
    properties.add(serviceDscpProp);

    return properties;
  }


  // Overridden methods.
  protected void dispose() {
    // Mirrors installPropertyListeners; the proxy is detached from each property before the queue
    // manager discards it.
    callControlDscpProp.removeListener(propertyProxy);
    configDscpProp.removeListener(propertyProxy);
    serviceDscpProp.removeListener(propertyProxy);

    getApplicationProxy().getQueueManager().removeProxy(propertyProxy);
    super.dispose();
  }


  // ==============================================================================================
  // Other Methods
  // ==============================================================================================

  public final void propertyChanged(Property aProperty) {
    String propName = aProperty.getName();

    // theList is null until initialize runs, so a notification that arrives before then is
    // ignored.
    if (theList != null) {
      Object modelObj = null;
      for (ListIterator iter = theList.get().listIterator(); iter.hasNext();) {
        modelObj = iter.next();

        if (modelObj instanceof StandardItemModel) {
          StandardItemModel sItemModel = (StandardItemModel)modelObj;

          // Rows with no bound property are skipped. The new description comes from the row's
          // getPropertyValue, and only that row is redrawn, through its index.
          if ((sItemModel.getProperty() != null) && sItemModel.getProperty().getName().equals(propName)) {
            sItemModel.setDesc(sItemModel.getPropertyValue());
            updateListItem(sItemModel.getIndex());
          }
        }
      }
    }
  }


  /**
   * Adding or removing properties needs no action; only value changes update the rows.
   */
  public void propertyAdded(Property aProperty) {
  }


  public void propertyRemoved(Property aProperty) {
  }
}
