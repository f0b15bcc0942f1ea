/*
 * Shows a single-choice list of three output options in which the chosen row carries the label
 * value "true" and every other row "false". curIndex records the chosen row. Selecting a row moves
 * the mark from the old row to the new one and redraws the menu, while Back removes the page. The
 * property listener callbacks are empty.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;

public class RingerPTTOutputModel extends SLMenuModel
  implements
    IPropertyListener
{

  // ==============================================================================================
  // Constants
  // ==============================================================================================

  protected static final String pageId = "AudioOutput";
  /**
   * Resolved once when the class is loaded, and row order follows this array order, so row index i
   * is levels[i].
   */
  private static final String levels[] = {
      PhraseTags.getPhraseText(1264),
      PhraseTags.getPhraseText(3762),
      PhraseTags.getPhraseText(8767)};

  /**
   * Index of the marked row; starting at 0 means the first option is marked when the menu is first
   * built.
   */
  private int curIndex = 0;


  // ==============================================================================================
  // Life Cycle Methods
  // ==============================================================================================

  public RingerPTTOutputModel() {
    super(pageId);
    // The title is set in the constructor, not in initialize.
    setTitle(PhraseTags.getPhraseText(8760));
  }


  /**
   * Specifies the features
   */
  protected Feature[] getFeatures() {
    return MenuFeatureSets.backFeatureSet;
  }


  /**
   * Overridden method to perform initialization of Model.
   */
  protected void initialize() {
    int idx = 0;
    theList = getList();

    for (String curLevel : levels) {
      // idx has already been incremented by idx++ when this comparison runs, so idx - 1 is the
      // current row: on the first pass idx becomes 1, 1 - 1 = 0 equals curIndex 0, and that row
      // gets "true".
      theList.addLast(new StandardItemModel.Builder().index(idx++).label(curLevel)
          .labelValue((idx - 1 == curIndex) ? "true" : "false").rightStyle(3).build());
    }

    setDynamicFeatures(getFeatures());
  }
 

  /**
   * Adds nothing beyond the base dispose, as no listeners are registered here.
   */
  protected void dispose() {
    
    super.dispose();
  }


  /**
   * getData must be non-null here, because equals is called on it.
   */
  protected void featureInvoked(Feature aFeature, int aFInvoker) {
    Object data = aFeature.getData();

    if (data.equals(Features.BACK)) {
      removeMe();
    }
    else { // unrecognized, pass it up
      super.featureInvoked(aFeature, aFInvoker);
    }
  }


  protected void invokeNavigationFeature(Feature aFeature, int aFInvoker) {
    // Only SELECT is handled here; every other navigation key goes to the base class.
    if (((NavigationFeature)aFeature).getKey() == NavigationKey.SELECT) {

      final int selectedIndex = getSelectedIndex();

      if (selectedIndex != curIndex) {

        // The old row is unmarked before the new row is marked. For example, with curIndex 0 and a
        // selection of row 2, row 0 becomes "false", row 2 becomes "true" and curIndex becomes 2.
        ListItemModel itemModel = (ListItemModel)getListItem(curIndex);
        if (itemModel != null) {
          itemModel.setLabelValue("false");
        }

        itemModel = (ListItemModel)getListItem(selectedIndex);
        if (itemModel != null) {
          itemModel.setLabelValue("true");
        }

        //change the currently selected value
        curIndex = selectedIndex;
      }

      // Runs even when the current row was selected again, because two rows may have changed.
      updateWholeMenu();
    }
    else {
      super.invokeNavigationFeature(aFeature, aFInvoker);
    }

  }


  // ==============================================================================================
  // IPropertyListener Implementation
  // ==============================================================================================

  public void propertyChanged(Property aProperty) {
  }


  public void propertyRemoved(Property aProperty) {
  }


  public void propertyAdded(Property aProperty) {
  }

}
