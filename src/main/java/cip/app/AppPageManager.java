package cip.app;

import cip.callui.CallUi;
import cip.callui.CallUiFullDisplay;
import cip.callui.CallUiModel;
import cip.comp.FullDisplayList;
import cip.comp.SLComponentModel;
import cip.comp.SLFullDisplay;
import cip.go4.OverviewModel;
import cip.setg.ActionButtonAlertModel;
import cip.speeddial.SpeedDialMenuModel;
import cip.sys.SystemManager;

import java.util.ArrayList;
import java.util.List;

/** Maintains a stack of page (SLFullDisplay) objects. */
public class AppPageManager {

    /**
     * Index 0 is the bottom page and getTop() is the top. Every change made here holds this
     * object's lock.
     */
    private final FullDisplayList displayList;    //our stack of pages.

    /**
     * Constructor is package-private.
     */
    AppPageManager() {
        displayList = new FullDisplayList();
    }

    /**
     * Returns the underlying page list (FullDisplayList).
     * @return page list
     */
    public FullDisplayList getDisplayList() {
        // Callers get the live list itself. Changes made through it bypass the visibility handling
        // in this class.
        return displayList;
    }

    /**
     * Sets the visibility of the given page and adds it to our list.
     * @param page page that is being shown.
     */
    public void showPage(SLFullDisplay page) {
        synchronized(displayList) {
            
            // determine if page to be shown is the first page of the list and already shown
            boolean alreadyShown = false;
            if (displayList.size() > 0 && page==displayList.get(0) && page.isOpen() && page.isVisible()) { alreadyShown = true; }
            if (alreadyShown) {
                return;
            }
            
            // Re-showing the page that is already the open, visible top does nothing. Any other
            // page is added and made visible.
            if (!(page==displayList.getTop() && page.isOpen() && page.isVisible())) {
                displayList.add(page); // avoid adding a duplicate
                page.setVisible(true);
                showBackgroundPages(); //must be after page.setVisible(true); and after adding it to the list
            }
        }
    }

    /**
     * Shows the pages between the bottom and the top only when they show through the top page, and
     * hides the rest of that range. Only the callers' synchronized blocks call this, so the list
     * cannot change during the pass.
     */
    private void showBackgroundPages() {
        int listSize = displayList.size();
        SLFullDisplay topPage = displayList.getTop();
        boolean visibilityChange = false;

        // With two pages or fewer there is no middle page to manage.
        if (listSize <= 2) {
            //display only if more than 2 pages in display list;
            return;
        }
        
        List displayPages = displayList.getList();
        SLFullDisplay[] bgPages = getBackgroundPageList();
                
        // Example: with five pages, indexes 3, 2 and 1 are checked, and the bottom (0) and top (4)
        // are left alone.
        for (int i = listSize-2; i > 0; --i) { // from top-1 to bottom's next
            SLFullDisplay page = (SLFullDisplay)displayPages.get(i);
            if (page == bgPages[i]) { // regardless of whether it is fullscreen. 
                if (!page.isVisible()) {
                    page.setVisible(true);
                    visibilityChange = true;
                }
            } else {
                // page is not intended to be a background page
                page.setVisible(false);
            }
        }
        
        if (visibilityChange) { 
            //call after all visibility values have been set
            // we want to prevent the top page from being painted when it's
            // still on top of a transparent page
            //But we know the top page must be still visible, 
            //we only want to notify the display that the top page can now
            // paint
            topPage.setVisible(true);  
        }
    }
    
    // binds background pages in the display list
    private SLFullDisplay[] getBackgroundPageList(){
        // Indexes match the display list, and a null entry means that page is not a background
        // page. An opaque fullscreen top leaves every entry null, so every middle page is hidden.
        SLFullDisplay[] bgPages = new SLFullDisplay[displayList.size()];
        SLFullDisplay topPage = displayList.getTop();
        SLComponentModel theModel = topPage.getView().getModel();
        boolean isTransparent = theModel.isTransparent();
        boolean isFullscreen = theModel.isFullscreen();

        if (isTransparent) {
            setBgForTransparentPage(topPage, bgPages);
        } else if (!isFullscreen) {
            setBgForNonFullscreenPage(topPage, bgPages);                    
        }
        
        //always return reference, will be null element if no bg.
        return bgPages; 
    }
    
    /**
     * Marks the first opaque page below the given page as background, passing over transparent
     * pages and never reaching index 0. If that page is not fullscreen, its own backgrounds are
     * added in turn. A page not in the list gives -1, and nothing is marked.
     */
    private void setBgForTransparentPage(SLFullDisplay topPage, SLFullDisplay[] bgPages) {
        List displayPages = displayList.getList();
        int bottomIdx = displayPages.indexOf(topPage); 
        
        for (int i = bottomIdx - 1; i > 0; --i){ // exclude first element
            SLFullDisplay nextPage = (SLFullDisplay)displayPages.get(i);
            SLComponentModel nextModel = nextPage.getView().getModel();               
            if (!nextModel.isTransparent()) {
                bgPages[i] = nextPage;
                if (!nextModel.isFullscreen()) {
                    setBgForNonFullscreenPage(nextPage, bgPages);
                }
                return;
            }
        }
    }

    /**
     * Prefers a fullscreen page from the same model hierarchy. If none is in the list above index
     * 0, the nearest opaque fullscreen page below is used. Opaque pages that are not fullscreen
     * are passed over, so they stay hidden.
     */
    private void setBgForNonFullscreenPage(SLFullDisplay topPage, SLFullDisplay[] bgPages) {
        List displayPages = displayList.getList();
        //if my parent is a fullscreen application, that is the background page
        SLFullDisplay appPage = findBgPageFromApp(topPage);
        // A null result gives -1 and falls through to the stack search.
        int appPageInList = displayPages.indexOf(appPage);
        if (appPageInList > 0) {
            bgPages[appPageInList] = appPage;
            if (appPage.getView().getModel().isTransparent()) {
                // its transparent, recurse - it's background becomes mine
                setBgForTransparentPage(appPage, bgPages);
            }
            return;
        }

        int bottomIdx = displayPages.indexOf(topPage); 
        //else, go backwards (down) on the stack until we find a fullscreen page
        for (int i = bottomIdx - 1; i > 0; --i){ // exclude first element
            SLFullDisplay nextPage = (SLFullDisplay)displayPages.get(i);
            SLComponentModel nextModel = nextPage.getView().getModel();
            
            if (!nextModel.isTransparent()) {
                if (nextModel.isFullscreen()) {
                    bgPages[i] = nextPage;
                    return;
                } 
            }
        }
    }
    
        
    /**
     * Returns the page of an earlier model in the same hierarchy that can serve as background, or
     * null. Phone app pages, and any hierarchy under a CallUiModel, never get one.
     */
    private SLFullDisplay findBgPageFromApp(SLFullDisplay startingPage) {
        if ((startingPage instanceof CallUiFullDisplay)) {  
            //don't want the phone app page to be painting behind others..
            return null;
        }

        SLFullDisplay retVal = null;

        SLComponentModel startingModel = startingPage.getView().getModel();
        SLComponentModel currentModel = startingModel;

        // 1. get top component at the model hierarchy
        SLComponentModel topSrvComp = currentModel.getParent();
        // Climbs until the parent is null or an overview model, so currentModel ends as the root
        // just below the overview.
        while ((topSrvComp != null) 
                && !(topSrvComp instanceof OverviewModel)
                && !(topSrvComp instanceof cip.callui.OverviewModel)
                ) {
            //don't want the phone app page to be painting behind others..
            if (  (topSrvComp instanceof CallUiModel)) {
                return null;
            }
            currentModel = topSrvComp;
            topSrvComp = currentModel.getParent();
        }

        // 2. list all models of the hierarchy
        List displayList = new ArrayList();
        // The local list shadows the field, which is reached below as this.displayList. Models are
        // collected in depth-first preorder.
        listModelsInHierarchy(currentModel, displayList);

        // 3. check all models' SLFullDisplays their order in the full display list
        //  put it in the background if it is close to the top of the full display list        
        int modelIndexInPageHierarchy = displayList.indexOf(startingModel);

        // Walks back through earlier models in preorder, which are the ancestors and the subtrees
        // before the starting model. Example: preorder [A, B, C] starting at C checks B, then A.
        // If the starting model is absent, nextF is -2 and nothing is checked.
        int nextF= modelIndexInPageHierarchy - 1;
        int startingPageIdx = this.displayList.getList().indexOf(startingPage);
        for (int i = nextF; i >= 0; --i) {
            SLComponentModel m = (SLComponentModel)displayList.get(i);
            SLFullDisplay thisPage = m.getView().getFullDisplay();                        
            
            int thisIdx = this.displayList.getList().indexOf(thisPage);
            // Only an opaque fullscreen page already in the list, below the starting page,
            // qualifies.
            if (m.isTransparent()==false &&
                    m.isFullscreen() &&
                    thisIdx > -1 &&
                    thisIdx < startingPageIdx) {
                return thisPage;
            }
            // A speed dial menu page is returned without the list or transparency checks.
            if (m instanceof SpeedDialMenuModel) {
                //speeddial can only be at the top of hierarchy
                //there are no fullscreen hierarchies on its top
                return thisPage;
            }
            
            //other things like tooltips, they will behave as if they're not
            //visible and will need to keep painting behind visible stuff;
            //since not (yet) a visible stuff themselves..
        }

        return retVal;
    }

    private void listModelsInHierarchy(SLComponentModel parent, List list) {
        if (parent == null) {
            return;
        }

        list.add(parent);

        Object[] children = parent.getChildrenObjects();
        for (int i = 0; i < children.length; i++) {
            SLComponentModel child = (SLComponentModel) children[i];
            listModelsInHierarchy(child, list);
        }
    }
    
    /**
     * Uses the same hierarchy walk as findBgPageFromApp. Here any earlier model's page that is not
     * about to close and sits below the starting page is accepted, transparent or not.
     */
    private SLFullDisplay findNextPageFromApp(SLFullDisplay startingPage) {
        if ((startingPage instanceof CallUiFullDisplay)) {  
            //don't want the phone app page to be popping from behind others..
            return null;
        }

        SLFullDisplay retVal = null;

        SLComponentModel startingModel = startingPage.getView().getModel();
        SLComponentModel currentModel = startingModel;

        // 1. get top component at the model hierarchy
        SLComponentModel topSrvComp = currentModel.getParent();
        while ((topSrvComp != null) 
                && !(topSrvComp instanceof OverviewModel)
                && !(topSrvComp instanceof cip.callui.OverviewModel)
                ) {
            //don't want the phone app page to be popping from behind others..
            if (  (topSrvComp instanceof CallUiModel)) {
                return null;
            }
            currentModel = topSrvComp;
            topSrvComp = currentModel.getParent();
        }

        // 2. list all models of the hierarchy
        List displayList = new ArrayList();
        listModelsInHierarchy(currentModel, displayList);

        // 3. check all models' SLFullDisplays their order in the full display list
        //  the closest one below the starting page becomes the next page
        int modelIndexInPageHierarchy = displayList.indexOf(startingModel);

        int nextF= modelIndexInPageHierarchy - 1;
        int startingPageIdx = this.displayList.getList().indexOf(startingPage);
        for (int i = nextF; i >= 0; --i) {
            SLComponentModel m = (SLComponentModel)displayList.get(i);
            SLFullDisplay thisPage = m.getView().getFullDisplay();    
            
            if (thisPage.isAboutToClose()) {
                continue;
            }
            
            int thisIdx = this.displayList.getList().indexOf(thisPage);
            if (thisIdx > -1 &&
                    thisIdx < startingPageIdx) {
                return thisPage;
            }
        }

        return retVal;
    }

    /**
     * A page that is on the top of the pagelist is closed; Makes the next page on the list visible.
     * @param page that is being closed
    */
    public void showNextPage(SLFullDisplay page) {
        synchronized(displayList) {
            // A hidden page, or a list of fewer than two pages, is only removed, with no page
            // promoted and no background update.
            int listSize = displayList.size();
            //page should be visible now...
            if (!page.isVisible() || listSize < 2) {
                //in any case, just remove from list...
                displayList.remove(page);
                return;
            }

            SLFullDisplay topPage = displayList.getTop();
            SLFullDisplay nextPage = null;

            // Only closing the top page promotes another page. Closing a lower page just removes
            // it and refreshes the backgrounds.
            if (topPage!=null && topPage==page) {

                //if my parent is a fullscreen application, that is the next page
                nextPage = findNextPageFromApp(topPage);

                if (nextPage==null) {
                    // Falls back to the nearest page below the top that is not about to close. A
                    // page of an exiting app is taken, but the scan goes on, so if every candidate
                    // belongs to an exiting app the lowest one examined is kept.
                    for (int i = listSize-2; i >= 0; --i) {
                        SLFullDisplay thisOne = displayList.get(i);
                        if (thisOne.isAboutToClose()) {
                            continue;
                        }
                        nextPage = thisOne;
                        SLComponentModel nextPageModel = nextPage.getView().getModel();
                        //don't request focus for pages of exiting applications
                        if (!nextPageModel.getApplicationProxy().isAppExiting()) {
                            // Focus is requested only when that app lacks focus and no application
                            // is currently raising.
                            if (!nextPageModel.getApplicationProxy().isAppInFocus() &&
                                    !(SystemManager.getApplicationManager().getApplicationRaising() != null)) {

                                String pageAppName = page.getView().getModel().getApplicationProxy().getAppName();
                                String nextPageAppName = nextPageModel.getApplicationProxy().getAppName();
                                // Leaving the call UI for another app marks the call UI model
                                // before focus moves.
                                if (pageAppName.equals("callui") && !nextPageAppName.equals("callui")) {
                                    CallUi.getCallUIModel().setLosingFocusOnChildRemoved();
                                }
                                nextPageModel.getApplicationProxy().requestAppFocus();
                            }
                            break;
                        }
                    }
                }

                if (nextPage!=null) {
                    nextPage.setVisible(true);
                }
            }
            //remove current page from display and
            //bring next page to top
            displayList.remove(page);
            if (nextPage!=null) {
                displayList.add(nextPage);
            }
            showBackgroundPages(); //must be after page.setVisible(true); and after adding it to the list
        }
    }

    /**
     * Used when the home button is pressed.  Hides all open pages.
     */
    public void hideAllPages() {
        SLComponentModel model;
        synchronized(displayList) {
            // Expects at least the bottom page, which is kept visible while every page above it is
            // hidden.
            displayList.get(0).setVisible(true); //bottom of list
            
            for (int i = 1; i < displayList.size(); i++) {
                SLFullDisplay slfd = displayList.get(i);
                model = slfd.getView().getModel();
                //keep alert visible if it's already in fte/countdown mode
                if (model instanceof ActionButtonAlertModel && ((ActionButtonAlertModel)model).shouldNotRemoveByHomeButton() ) {
                    // An alert in FTE or countdown mode stays and is not marked about to close. A
                    // hidden guide alert is reopened through the call UI unless an
                    // ActionButtonCall child already exists.
                    TraceDefaults.notice(this.getClass().getName(), "hideAllPages", "do not hide ActionButtonAlertModel FTE or countdown");
                    //open the guide alert pop-up if it is hidden
                    if(!slfd.isVisible()) {
                        if(model.getName().startsWith("GuideAlertModel-") 
                                && !CallUi.getCallUIModel().getCallUiChildManager()
                                .childExists("ActionButtonCall") 
                                ) {
                            CallUi.getCallUIModel().openChild(model.getName());
                        }
                    }
                } else {
                    // Pages are not removed here. The about-to-close flag makes showNextPage and
                    // findNextPageFromApp skip them.
                    slfd.setVisible(false); 
                    slfd.setAboutToClose(true); //tell the page manager they're closing.
                }
            }
        }
    }
    
}
