/*
 * Builds the problem report page: two read-only rows with the date and time captured when the
 * model was created, and a description row that opens PhonePRTDescModel. The chosen description
 * comes back through setProblemDescription, which rebuilds the rows and the soft keys so Submit
 * can become enabled. Submit hands the captured time and description to ProblemReportingTool and
 * shows the progress page only if that tool grabs the request, either through the issues page or
 * as its own child.
 */
package cip.settingsmenu;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.prt.ProblemReportingTool;
import cip.setg.IssueAndDiagModel;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.TimeFormat;

import java.util.Calendar;
import java.util.Date;

/**
 * The "Report a problem" page: the date and time of the problem (when the page opened) and a
 * description picked in PhonePRTDescModel. Submit starts the problem report tool with them and
 * shows its progress (PRTAnimateModel), on the issues page when that opened this one.
 */
public class PhonePRTModel extends SLMenuModel {

    static final String pageId = "ReportProblem";

    /**
     * The fixed English text of the chosen description, as the report carries it; null until one
     * is chosen.
     */
    public String problemDescription = null;

    /** The localized text of the chosen description, as the page shows it. */
    private String problemLabel = null;

    /**
     * Captured at construction and never updated, so the report carries the time the page was
     * created, not the time of submission.
     */
    private final Calendar problemTime = Calendar.getInstance();

    public PhonePRTModel() {
        super(pageId);
    }

    protected void initialize() {
        setTitle(PhraseTags.getPhraseText(PhraseTags.REPORT_PROBLEM));
        updateList();
        setDynamicFeatures(getFeatures());
    }

    /**
     * Called by PhonePRTDescModel when a description is chosen.
     */
    public void setProblemDescription(String label, String value) {
        problemLabel = label;
        problemDescription = value;
        // The rows and the Submit state both depend on the description, so both are refreshed
        // together.
        updateList();
        setDynamicFeatures(getFeatures());
    }

    private void updateList() {
        Date when = problemTime.getTime();
        List items = new DoublyLinkedList();
        int index = 0;
        items.add(new ListItemModel(0, "ProblemDate", index++, PhraseTags.getPhraseText(PhraseTags.DATE_OF_PROBLEM),
            TimeFormat.formatDateString(when), null, false));
        items.add(new ListItemModel(0, "ProblemTime", index++, PhraseTags.getPhraseText(PhraseTags.TIME_OF_PROBLEM),
            TimeFormat.formatTimeString(when), null, false));
        // Only the description row is created with type 1 and a true last flag; createChildModel
        // answers it by its id.
        items.add(new ListItemModel(1, "ProblemDescription", index++, PhraseTags.getPhraseText(PhraseTags.PROBLEM_DESCRIPTION),
            (problemLabel == null) ? PhraseTags.getPhraseText(PhraseTags.PROBLEM_PLEASE_SELECT) : problemLabel, null, true));
        removeAllElements();
        setMenuItems(items.toArray());
        if (isInitialized()) {
            notifyUpdateToView(9);
        }
    }

    /**
     * Submit is offered once a description is chosen and no report is running.
     */
    protected Feature[] getFeatures() {
        // Slots 0 and 2 stay null; Submit sits in slot 1 and Back in slot 3.
        Feature[] features = new Feature[4];
        features[1] = Features.createApplicationFeature(Features.SUBMIT, 0);
        // checkPRTDoing is read only when the features are built, so Submit's enabled state
        // changes only on the next initialize or setProblemDescription.
        features[1].setEnabled(problemDescription != null && !ProblemReportingTool.checkPRTDoing());
        features[3] = Features.createApplicationFeature(Features.BACK);
        return features;
    }

    protected SLComponentModel createChildModel(ListItemModel item) {
        if (!item.getId().equals("ProblemDescription")) {
            return null;
        }
        PhonePRTDescModel model = new PhonePRTDescModel();
        new SLComponentView(model, new SLMenuFullDisplay(""));
        return model;
    }

    protected void featureInvoked(Feature feature, int index) {
        if (feature.getData().equals(Features.SUBMIT)) {
            submit();
        } else if (feature.getData().equals(Features.BACK) || feature.getData().equals(Features.CANCEL)) {
            removeMe();
        } else {
            super.featureInvoked(feature, index);
        }
    }

    /**
     * Starts the report with the problem time (month 1-based, as the tool expects) and shows its
     * progress.
     */
    private void submit() {
        if (problemDescription == null) {
            return;
        }
        // Calendar.MONTH is zero-based, so a problem in March reads 2 and the tool receives 3.
        ProblemReportingTool prt = new ProblemReportingTool(
            problemTime.get(Calendar.YEAR), problemTime.get(Calendar.MONTH) + 1,
            problemTime.get(Calendar.DATE), problemTime.get(Calendar.HOUR_OF_DAY),
            problemTime.get(Calendar.MINUTE), problemDescription);
        // A false result means another report already holds the request; the page stays open and
        // no progress page is shown.
        if (!prt.grabPRTRequest()) {
            TraceDefaults.notice(getClass().getName(), "submit", "a problem report is already running");
            return;
        }
        // When the issues page is the parent, this page is removed first and the parent then opens
        // the progress page in its place; otherwise the progress page opens as a child of this
        // page.
        if (getParent() instanceof IssueAndDiagModel) {
            IssueAndDiagModel parent = (IssueAndDiagModel) getParent();
            removeMe();
            parent.openPRTAnimate();
        } else {
            PRTAnimateModel model = new PRTAnimateModel();
            model.setView(new SLComponentView(model, new SLFullDisplay("")));
            addChild(model);
            openChild(model.getName());
        }
    }
}
