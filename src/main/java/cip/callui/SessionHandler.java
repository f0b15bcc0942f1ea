/*
 * The call UI's session handler. Both detail hooks select the session in the call UI model, then
 * ask the CallUiChildManager to show the detail; the manager is fetched from the model on first
 * use and kept in the inherited field. A pickup requests application focus only when the call UI
 * is not already focused.
 */
package cip.callui;

/**
 * The call UI's session handler: the default actions of AbstractSessionHandler with the detail
 * page opened as a child of the call UI.
 */
public class SessionHandler extends AbstractSessionHandler
{
    public SessionHandler(CallUiModel callUiModel)
    {
        super(callUiModel);
    }

    /**
     * A pickup brings the ringing call here, so the call UI takes the focus first.
     */
    protected void invokePickupFeature()
    {
        if (!callUiModel.getApplicationProxy().isAppInFocus())
        {
            callUiModel.getApplicationProxy().requestAppFocus();
        }
    }

    protected void openDetailForConnectedSession(SessionItemModel sessionModel)
    {
        openDetail(sessionModel);
    }

    protected void openDetailForRIUSession(SessionItemModel sessionModel)
    {
        openDetail(sessionModel);
    }

    private void openDetail(SessionItemModel sessionModel)
    {
        callUiModel.selectSessionItem(sessionModel);
        // CallUiChildManager opens the detail of the selected session.
        if (callUiChildManager == null)
        {
            callUiChildManager = callUiModel.getCallUiChildManager();
        }
        callUiChildManager.openShowDetail();
    }
}
