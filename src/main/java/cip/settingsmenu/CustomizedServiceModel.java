/*
 * Shows a menu of applications launched from the settings menu, built from the application
 * manager's launch list followed by externally appended entries. initialize first opens any launch
 * URL configured for the settings menu, then calls updateInfo, which clears and rebuilds the rows.
 * appendExternalMenuItems triggers the same rebuild when new external data arrives. Selecting a
 * row opens its application, and the page closes itself when there is nothing to list, but only
 * while highlited is set.
 */
package cip.settingsmenu;

import cip.accessories.TraceDefaults;
import cip.app.ApplicationDataIF;
import cip.app.Feature;
import cip.app.SLApplicationManager;
import cip.comp.IconListItemModel;
import cip.comp.ListItemModel;
import cip.comp.MenuFeatureSets;
import cip.comp.SLComponentModel;
import cip.go4.Features;
import cip.go4.LaunchMenuModel;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.XmlProperty;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;

public class CustomizedServiceModel extends LaunchMenuModel
{
    static final String pageId = "CustomizedService";
    
    XmlProperty phoneServiceProp;

    public CustomizedServiceModel(String pageId)
    {
        super(pageId);
        setTitle(PhraseTags.getPhraseText(8275));
    }

    public CustomizedServiceModel()
    {
        super(pageId);
        setTitle(PhraseTags.getPhraseText(8275));
    }

    @Override
    protected Feature[] getFeatures()
    {
        return MenuFeatureSets.selectFeatureSet;
    }

    @Override
    protected void initialize()
    {
        // A non-empty launch URL is opened before the list is built, and the list is built in
        // either case.
        url = ((SLApplicationManager) SystemManager
                .getApplicationManager())
                .getLaunchUrl("settingsmenu");

        if(url != null && !url.isEmptyUrl())
        {
            invokeExternalUrl(url);
        }

        updateInfo();

        setDynamicFeatures(getFeatures());
    }

    @Override
    public void updateInfo()
    {
        // Clear first so each rebuild replaces the rows rather than extending them.
        removeAllElements();

        createMenuItems();
        if(isInitialized())
        {
            notifyUpdateToView(9);
        }
    }

    @Override
    protected void createMenuItems()
    {
        List listItems = new DoublyLinkedList();

        appList = ((SLApplicationManager) SystemManager
                .getApplicationManager()).getLaunchApplist("settingsmenu");

        // With no launch apps and no external apps the page asks to close, yet the code below
        // still builds and sets an empty list.
        if((appList == null || appList.length == 0)
                && extAppList.size() == 0)
        {
            removeMe();
        }

        // index runs across both loops, so external entries follow the launch apps: two launch
        // apps take 0 and 1, and the first external app takes 2.
        int index = 0;
        
        if(appList != null)
        {
            for(int i = 0; i < appList.length; i++, index++)
            {
                // Item type 15 is the type that performDefaultAction handles by opening the app.
                listItems
                        .add(new IconListItemModel(
                                15, appList[i]
                                        .getApplicationId(), index,
                                appList[i].getDisplayName(), "", null,
                                "customized-service", appList[i]));
            }
        }

        for(int i = 0; i < extAppList.size(); i++, index++)
        {
            listItems.add(new IconListItemModel(
                    15, ((ApplicationDataIF) extAppList.get(i))
                            .getApplicationId(), index,
                    ((ApplicationDataIF) extAppList.get(i)).getDisplayName(), "", null,
                    "customized-service", extAppList.get(i)));
        }

        setList(listItems, true);
    }

    @Override
    protected void appendExternalMenuItems(java.util.List data)
    {
        // The throbber stops on every call, but the list is rebuilt only when the data is
        // non-empty.
        boolean shouldUpdate = data.size() > 0;

        if(TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                    "?",
                    "appendExternalMenuItems() size: " + data.size());
        }

        stopThrobber();

        if(shouldUpdate)
        {
            updateInfo();
        }
    }
    
    protected void updateData(Object userInput, int flag)
    {
        // Features are refreshed only for an in-range index while a proxy is set.
        if(flag >= 0
                && flag < getSize()
                && proxy != null)
        {
            setDynamicFeatures(getFeatures());
        }
    }

    @Override
    protected int getLaunchContext()
    {
        return 1;
    }

    @Override
    protected void featureInvoked(Feature feature, int token)
    {
        // SELECT acts only when the selected entry is a ListItemModel; features other than SELECT
        // and BACK go to deferFeature.
        if(feature.getData().equals(Features.SELECT))
        {
            Object selectedEntry = getSelectedEntry();
            if(selectedEntry instanceof ListItemModel)
            {
                performDefaultAction();
            }
        }
        else if(feature.getData().equals(Features.BACK))
        {
            removeMe();
        }
        else
        {
            deferFeature(feature, token);
        }

    }

    @Override
    public void performDefaultAction()
    {
        ListItemModel lim = (ListItemModel) getSelectedEntry();

        switch(lim.getType())
        {
        case 15:
        {
            openSelectedApp();
            break;
        }
        }
    }

    @Override
    protected SLComponentModel createChildModel(ListItemModel listItem)
    {
        // No row opens a child page; selecting a row launches its app instead.
        return null;
    }

    @Override
    protected void removeMe()
    {
        // Closing happens only while highlited is true; otherwise the request is ignored.
        if(highlited)
        {
            super.removeMe();
        }
    }
}
