/*
 * Shows a directory result through the base detail model and, on select, dials its dial string
 * through the parent DialModel.
 */
package cip.callui;

import cip.comp.DirDetailModelBase;
import cip.comp.SLComponentModel;
import cip.contacts.DirectoryItem;

/**
 * Detail of a directory result opened from the dial screen. Dial (or select) dials the selected
 * number through the dial screen and closes the detail.
 */
public class DirectoryDetailModel extends DirDetailModelBase
{
    public static final String pageId = "DsDirContactDetail";

    public DirectoryDetailModel(DirectoryItem item, int callAttr)
    {
        super(pageId, item, callAttr);
    }

    public void performDefaultAction()
    {
        String dialString = getDialString();
        // Nothing happens, and the page stays open, when there is no dial string or
        // isCallAvailable is false.
        if (dialString == null || dialString.length() == 0 || !isCallAvailable())
        {
            return;
        }
        // The parent is captured before this page removes itself; only a DialModel parent dials.
        SLComponentModel parent = getParent();
        removeMe();
        if (parent instanceof DialModel)
        {
            ((DialModel) parent).dialDirectoryNumber(dialString);
        }
    }
}
