/*
 * Pushes the state of a VideoFullScreenModel onto a Qt page addressed by the page id given at
 * construction. setView caches the model, so it must run before setData or update, because both
 * dereference it. setData does a full refresh of label, session and duration. update takes a field
 * code posted by the model and refreshes only that part, passing unknown codes to the superclass.
 * All output goes through static QtProvider calls keyed by the page id.
 */
package cip.video;

import cip.app.Feature;
import cip.callui.SessionItemModel;
import cip.comp.Banner;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.qt.QtProvider;

public class VideoFullScreenDisplay extends SLFullDisplay
{
    /**
     * Signal key constants.
     */
    private static final String SIGNAL_SELFVIEW_TOGGLED = "selfviewToggled";

    private VideoFullScreenModel model;

    public VideoFullScreenDisplay(String pageId)
    {
        super(pageId);
    }

    /* (non-Javadoc)
     * @see cip.comp.SLFullDisplay#setView(cip.comp.SLComponentView)
     */
    public void setView(final SLComponentView view)
    {
        super.setView(view);
        // The cast assumes every view attached here carries a VideoFullScreenModel; a view with
        // any other model type throws ClassCastException at this point.
        this.model = (VideoFullScreenModel) view.getModel();
    }

    /* (non-Javadoc)
     * @see cip.comp.SLFullDisplay#setData()
     */
    protected void setData()
    {
        // general fields
        setPageLabel(this.model.getPageLabel());

        // video page fields
        updateSession();
        updateDuration();
    }

    private void updateSession()
    {
        final SessionItemModel item = this.model.getSessionItem();
        final String json = item.getSessionJsonString();
        QtProvider.setPageSessionModel(getPageId(), json);

        final Banner banner = this.model.getPageBanner();
        // The banner is optional; when the model holds none, no page information call is made for
        // this refresh.
        if (banner != null)
        {
            QtProvider.setPageInformation(getPageId(), banner.makeJsonObject().toJSONString());
        }
    }

    private void updateDuration()
    {
        final SessionItemModel item = this.model.getSessionItem();

        // Joins the primary label and the duration text with " - "; the true argument is passed
        // straight through to getDuration.
        final String label = item.getPrimaryLabel() + " - " + item.getDuration(true);
        QtProvider.setPageDynamicLabel(getPageId(), label);

        final String json = item.getDurationJsonString(0);
        QtProvider.setPageSessionModel(getPageId(), json);

        // Ending with updateSession means every duration tick also re-sends the full session JSON
        // and the banner after the duration JSON.
        updateSession();
    }

    /**
     * Update Self View toggled.
     */
    private void updateSelfviewToggled()
    {
        QtProvider.postPageSignal(getPageId(), SIGNAL_SELFVIEW_TOGGLED);
    }

    /* (non-Javadoc)
     * @see cip.comp.SLFullDisplay#update(int)
     */
    public void update(final int item)
    {
        switch (item)
        {
        case VideoFullScreenModel.FIELD_DURATION:
            updateDuration();
            break;

        case VideoFullScreenModel.FIELD_SELFVIEW_TOGGLED:
            updateSelfviewToggled();
            break;

        case VideoFullScreenModel.FIELD_SESSION:
            updateSession();
            break;

        default:
            super.update(item);
        }
    }

    /* (non-Javadoc)
     * @see cip.comp.SLFullDisplay#setSoftkey(cip.app.Feature[])
     */
    protected void setSoftkey(final Feature[] softkeys)
    {
        // Softkeys are serialized with the call-control helper rather than a generic one, so the
        // page receives them in call-control form.
        QtProvider.setPageSoftkeys(getPageId(), makeCallControlSoftkeysJson(softkeys));
    }
}
