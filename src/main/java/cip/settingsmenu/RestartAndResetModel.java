/*
 * Builds a fixed menu of three actions whose ids double as the argument to ResetAlertModel, so the
 * confirmation page is told which action was picked by the id alone. The list is built once in
 * initialize with the standard select soft keys.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.l10n.PhraseTags;
import cip.setg.ResetAlertModel;
import cip.util.DoublyLinkedList;
import cip.util.List;

/**
 * The "Restart and reset" page: restart, reset security settings and factory reset, each asking
 * for confirmation in a ResetAlertModel.
 */
public class RestartAndResetModel extends SLMenuModel {

    protected static final String pageId = "RestartAndReset";

    public RestartAndResetModel() {
        super(pageId);
    }

    protected Feature[] getFeatures() {
        return MenuFeatureSets.selectFeatureSet;
    }

    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(8009));
        // Clears earlier items so a repeated initialize does not duplicate the rows.
        removeAllElements();
        List items = new DoublyLinkedList();
        int index = 0;
        items.add(new ListItemModel(1, "RestartSystem", index++, PhraseTags.getPhraseText(4941), "", null, true));
        items.add(new ListItemModel(1, "ResetSecurityCertificate", index++, PhraseTags.getPhraseText(8010), "", null, true));
        items.add(new ListItemModel(1, "FactoryReset", index++, PhraseTags.getPhraseText(8011), "", null, true));
        setMenuItems(items.toArray());
        setDynamicFeatures(getFeatures());
    }

    /**
     * Each row opens the confirmation for the reset of the same id; other ids open nothing.
     */
    protected SLComponentModel createChildModel(ListItemModel item) {
        String id = item.getId();
        // Renaming a row id in initialize needs the same change in this check, or that row opens
        // nothing.
        if (!id.equals("RestartSystem") && !id.equals("ResetSecurityCertificate") && !id.equals("FactoryReset")) {
            return null;
        }
        SLComponentModel model = new ResetAlertModel(id);
        new SLComponentView(model, new SLMenuFullDisplay(""));
        return model;
    }
}
