/*
 * Shows a menu of trust-list pages and opens the chosen one as a child page. Mobile devices get
 * three builder-made rows, CTL, ITL and SignedConfig; other devices get two ListItemModel rows,
 * CTL and ITL. createChildModel maps a row id to its info model and pairs it with a
 * TrustListFullDisplay view. Other ids go to the base class.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.cfg.DeviceOtherCapabilities;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.l10n.PhraseTags;
import cip.setg.CtlInfoModel;
import cip.setg.ItlInfoModel;
import cip.setg.SignedConfigModel;
import cip.setg.TrustListFullDisplay;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class TrustListModel extends SLMenuModel {
    static final String pageId = "TrustList";

    public TrustListModel() {
        super(pageId);
    }

    protected void initialize () {
        setTitle(PhraseTags.getPhraseText(780));
        // Clearing first keeps a repeated initialize from adding the rows twice.
        removeAllElements();
        if (DeviceOtherCapabilities.isMobileDevice())
            createMobileMenuItems();
        else
            createMenuItems();
        setDynamicFeatures(getFeatures());
    }

    protected void createMenuItems() {
        // Non-mobile rows go in as one new list through setList, while the mobile rows are
        // appended to theList directly.
        List items = new DoublyLinkedList();
        items.add(new ListItemModel(1, "CTL", 0, PhraseTags.getPhraseText(788), "", null, true));
        items.add(new ListItemModel(1, "ITL", 0, PhraseTags.getPhraseText(1164), "", null, true));
        setList(items);
    }

    protected void createMobileMenuItems() {
        int index = 0;
        // Ids must match the strings createChildModel tests, and index counts up from 0 in display
        // order.
        theList.addLast(new StandardItemModel.Builder().id("CTL").index(index++)
                .label(PhraseTags.getPhraseText(788)).nextPage(true)
                .rightStyle(6).build());
        theList.addLast(new StandardItemModel.Builder().id("ITL").index(index++)
                .label(PhraseTags.getPhraseText(1164)).nextPage(true)
                .rightStyle(6).build());
        theList.addLast(new StandardItemModel.Builder().id("SignedConfig").index(index++)
                .label(PhraseTags.getPhraseText(1165)).nextPage(true)
                .rightStyle(6).build());
    }

    protected SLComponentModel createChildModel(ListItemModel item) {
        // Ids are compared exactly, so they must be spelled the same as in the row builders.
        if (item.getId().equals("CTL")) {
            CtlInfoModel infoMenu = new CtlInfoModel();
            // Each child model gets a view that wraps it, and the view is attached before the
            // model is returned.
            SLComponentView view = new SLComponentView(infoMenu,new TrustListFullDisplay(""));
            infoMenu.setView(view);
            return infoMenu;
        } else if (item.getId().equals("ITL")) {
            ItlInfoModel infoMenu = new ItlInfoModel();
            SLComponentView view = new SLComponentView(infoMenu,new TrustListFullDisplay(""));
            infoMenu.setView(view);
            return infoMenu;
        } else if (item.getId().equals("SignedConfig")) {
            SignedConfigModel infoMenu = new SignedConfigModel();
            SLComponentView view = new SLComponentView(infoMenu,new TrustListFullDisplay(""));
            infoMenu.setView(view);
            return infoMenu;
        }
        // Any id without a page of its own falls back to the base class.
        return super.createChildModel(item);
    }

    protected Feature[] getFeatures() {
            // Uses the shared select feature set from MenuFeatureSets for the soft keys.
            return MenuFeatureSets.selectFeatureSet;
    }
}
