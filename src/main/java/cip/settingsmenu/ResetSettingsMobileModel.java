/*
 * Presents four reset choices (device, all, network, security) and opens a ResetAlertModel for the
 * one the user picks. Each row's id string is the link: createMobileMenuItems gives the ids, and
 * createChildModel maps the same id to an alert model of that name, so the two must be kept in
 * step.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.l10n.PhraseTags;
import cip.setg.ResetAlertModel;

/**
 * The Model for phone settings reset.
 */
public class ResetSettingsMobileModel extends SLMenuModel {

  /**
   * Page id handed to the base menu model.
   */
  protected static final String pageId = "ResetSettings";


  /**
   * ResetSettings constructor
   */
  public ResetSettingsMobileModel() {
    super(pageId);
  }


  /* Specifies the features */
  protected Feature[] getFeatures() {
    // Only Back is offered as a feature on this page.
    return MenuFeatureSets.backFeatureSet;
  }


  /**
   * Overridden method to perform initialization of Model.
   */
  protected void initialize() {
    setTitle(PhraseTags.getPhraseText(1325));
    createMobileMenuItems();
    setDynamicFeatures(getFeatures());
  }


  /**
   * Create the list of menu items
   */
  protected void createMobileMenuItems() {

    // Assigns the row indexes 0 to 3 in the order the rows are added.
    int idx = 0;

    // Clears existing rows first, so a repeated call yields exactly four rows.
    removeAllElements();
    theList = getList();

    // Each id here must equal one of the ids tested in createChildModel, or selecting that row
    // opens nothing.
    theList.addLast(new StandardItemModel.Builder().id("resetDevice").index(idx++)
        .label(PhraseTags.getPhraseText(3960)).rightStyle(0).build());

    theList.addLast(new StandardItemModel.Builder().id("resetAll").index(idx++)
        .label(PhraseTags.getPhraseText(3593)).rightStyle(0).build());

    theList.addLast(new StandardItemModel.Builder().id("resetNetwork").index(idx++)
        .label(PhraseTags.getPhraseText(3594)).rightStyle(0).build());

    theList.addLast(new StandardItemModel.Builder().id("resetSecurity").index(idx++)
        .label(PhraseTags.getPhraseText(3595)).rightStyle(0).build());
  }


  /**
   * Overriden method to create the model associated with our child view
   *
   * @param model
   */
  protected SLComponentModel createChildModel(ListItemModel model) {
    // Stays null when the id matches none of the four branches, and that null is the return value.
    SLComponentModel componentModel = null;

    if (model.getId().equals("resetDevice")) {
      componentModel = new ResetAlertModel("resetDevice");
      // The view is constructed for the new alert model, but the reference to the view is not
      // kept; only the model is returned.
      new SLComponentView(componentModel, new SLMenuFullDisplay(""));
    }
    else if (model.getId().equals("resetAll")) {
      componentModel = new ResetAlertModel("resetAll");
      new SLComponentView(componentModel, new SLMenuFullDisplay(""));
    }
    else if (model.getId().equals("resetNetwork")) {
      componentModel = new ResetAlertModel("resetNetwork");
      new SLComponentView(componentModel, new SLMenuFullDisplay(""));
    }
    else if (model.getId().equals("resetSecurity")) {
      componentModel = new ResetAlertModel("resetSecurity");
      new SLComponentView(componentModel, new SLMenuFullDisplay(""));
    }

    return componentModel;
  }
}
