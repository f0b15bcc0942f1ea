/*
 * Builds a menu of four rows, for device, model, firmware and problem report, and each row opens a
 * sub-page. createChildModel maps a row's id to a new model and pairs it with a full-display view,
 * while an unknown id is logged and yields null. The "ReportProblem" id is the same child id that
 * PRTAnimateModel removes from its parent. The property listener methods are empty.
 */
package cip.settingsmenu;

import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;

public class PhoneInfoMobileModel extends SLMenuModel implements IPropertyListener {
    final static String pageId = "PhoneInfo";

    public PhoneInfoMobileModel() {
        this(pageId);
    }

    public PhoneInfoMobileModel(String pageIdString) {
        super(pageIdString);
    }

    protected void initialize() {
        // theList must be fetched before createMenuItems, which fills it.
        theList = this.getList();
        setTitle("Phone information");
        createMenuItems();
        notifyUpdateToView(13);
    }

    private void createMenuItems() {
        int idx = 0;
        // Clearing first means a repeated call rebuilds the four rows instead of appending
        // duplicates.
        removeAllElements();

        // Each row uses the same builder settings and differs only in id and label. The id is what
        // createChildModel matches on, so the two must change together.
        StandardItemModel newItem =
                new StandardItemModel.Builder()
                        .id("DeviceInfo")
                        .index(idx++)
                        .label(PhraseTags.getPhraseText(8713))
                        .nextPage(true)
                        .rightStyle(6)
                        .build();
        theList.addLast(newItem);

        newItem =
                new StandardItemModel.Builder()
                        .id("ModelInfo")
                        .index(idx++)
                        .label(PhraseTags.getPhraseText(8711))
                        .nextPage(true)
                        .rightStyle(6)
                        .build();
        theList.addLast(newItem);

        newItem =
                new StandardItemModel.Builder()
                        .id("FirmwareInfo")
                        .index(idx++)
                        .label(PhraseTags.getPhraseText(8712))
                        .nextPage(true)
                        .rightStyle(6)
                        .build();
        theList.addLast(newItem);

        newItem =
                new StandardItemModel.Builder()
                        .id("ReportProblem")
                        .index(idx++)
                        .label(PhraseTags.getPhraseText(5020))
                        .nextPage(true)
                        .rightStyle(6)
                        .build();
        theList.addLast(newItem);
    }

    @Override
    protected SLComponentModel createChildModel(ListItemModel item) {
        // childModel stays null and is returned only on the unmatched path.
        SLComponentModel childModel = null;
        SLMenuModel model;
        if (item.getId().equals("DeviceInfo")) {
            model = new DeviceInfoMobileModel();
        } else if (item.getId().equals("ModelInfo")) {
            model = new ModelInfoMobileModel();
        } else if (item.getId().equals("FirmwareInfo")) {
            model = new FirmwareInfoModel();
        } else if (item.getId().equals("ReportProblem")) {
            model = new PhonePRTModel();
        } else {
            // An unknown id is only traced as a notice, with "?" as the method field, and no child
            // page is opened.
            TraceDefaults.traceInterface.notice(
                    getClass().getName(),
                    "?",
                    "no matched item Id is " + item.getId());
            return childModel;
        }
        // the view attaches itself to the model
        new SLComponentView(model, new SLMenuFullDisplay(""));

        return model;
    }

    public void propertyChanged(Property property) {}

    public void propertyAdded(Property property) {}

    public void propertyRemoved(Property property) {}
}
