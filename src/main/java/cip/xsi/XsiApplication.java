package cip.xsi;

import cip.app.AppUri;
import cip.app.ApplicationDataIF;
import cip.app.Feature;
import cip.app.SLApplicationFeature;
import cip.app.SLApplicationManager;
import cip.app.VVMAppData;
import cip.app.XsiAppData;
import cip.comp.SLComponentModel;
import cip.comp.SLFullDisplay;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.go4.SLApplication;
import cip.push.IPushListener;
import cip.push.PendingElement;
import cip.push.XmlRegistry;
import cip.srvc.Url;
import cip.srvc.FullDisplayFactory;
import cip.srvc.XsiComponentView;
import cip.srvc.XsiModel;
import cip.srvc.XsiRequestor;
import cip.sys.SystemManager;
import cip.vvm.ServiceRegistry;
import cip.vvm.ui.LoginHandler;
import cip.xml.XmlDocument;

/**
 * The application that shows an XML service: the services, directories or messages URL, a
 * provisioned phone service, or an object pushed to the phone. Its top screen is an XsiModel
 * opened on the application's URL (or on the pushed object). While it has the focus it shows the
 * display objects pushed to the phone. For the visual voicemail service it hosts the voicemail
 * screens instead, starting at the sign-in.
 */
public class XsiApplication extends SLApplication implements XsiApplicationIF, IPushListener {

    private String externalAppId = "";
    private XsiModel topModel = null;
    private final SLApplicationFeature feature = new SLApplicationFeature("Xsi", 2, true, 0, null, 0);

    public XsiApplication() {
        super();
    }

    protected boolean myAppLoad() {
        if (getAppData() instanceof VVMAppData) {
            return loadVisualVoicemail();
        }
        // the requests of the application's screens go through the requestor of its module name
        XsiRequestor.getInstance(getShortName()).initialize(getQueueManager());
        topModel = createTopModel();
        theTaskContainer = new OverviewModel(this, topModel);
        overviewView = new OverviewView((OverviewModel) theTaskContainer, new SLFullDisplay(""));
        overviewModel = (OverviewModel) theTaskContainer;
        theTaskContainer.initialize();
        XmlRegistry.setPushListener(this);
        return true;
    }

    /**
     * The visual voicemail screens go into this application: the overview shows the screen the
     * voicemail application sets as root, and the sign-in (or the message list, when the user
     * stays signed in) opens.
     */
    private boolean loadVisualVoicemail() {
        theTaskContainer = new OverviewModel(this, null);
        overviewView = new OverviewView((OverviewModel) theTaskContainer, new SLFullDisplay(""));
        overviewModel = (OverviewModel) theTaskContainer;
        theTaskContainer.initialize();
        ServiceRegistry.get().getApplication().setHost(new ServiceRegistry.Application.Host() {
            public void setTopComponent(SLComponentModel model) {
                overviewModel.setTopComponent(model);
            }

            public void addComponent(SLComponentModel model) {
                SLComponentModel top = overviewModel.topComponent;
                if (top == null) {
                    overviewModel.setTopComponent(model);
                } else {
                    top.addChild(model);
                    top.openChild(model.getName());
                }
            }

            public void close() {
                ApplicationDataIF data = getAppData();
                if (data != null) {
                    ((SLApplicationManager) SystemManager.getApplicationManager()).appCloseRequest(data, true);
                }
            }

            public boolean isInFocus() {
                return XsiApplication.this.isInFocus();
            }
        });
        LoginHandler.loginOrGotoLoginScreen(false);
        return true;
    }

    /**
     * An XsiModel on the pushed object the application data carries, or on its URL, with the
     * custom content (method, headers, body) the application data gives for its request.
     */
    private XsiModel createTopModel() {
        ApplicationDataIF data = getAppData();
        XsiModel model;
        if (data instanceof XsiAppData && ((XsiAppData) data).getData() instanceof XmlDocument) {
            model = new XsiModel(((XsiAppData) data).getData());
        } else {
            String url = data instanceof XsiAppData ? ((XsiAppData) data).getUrl() : "";
            model = new XsiModel(new Url(url));
        }
        if (data instanceof XsiAppData) {
            model.setCustomContent(((XsiAppData) data).getCustomContent());
        }
        if (data != null && data.getDisplayName() != null) {
            model.setLabel(data.getDisplayName());
        }
        // the page of the loading screen; the model replaces it as responses of other types come
        new XsiComponentView(model, FullDisplayFactory.createFullDisplay(null, model, null));
        return model;
    }

    /**
     * A closed application (its top screen closed with it) opens its top screen again when it is
     * launched; then it is raised.
     */
    protected void featureInvoked(Feature feature, int flags) {
        if (topModel != null && !overviewModel.hasTopMenuItemSet()) {
            topModel = createTopModel();
            overviewModel.setTopComponent(topModel);
        }
        raise();
    }

    protected void myAppUnload() {
        if (getAppData() instanceof VVMAppData) {
            // The host goes first, so leaving does not ask to close this application again.
            ServiceRegistry.get().getApplication().setHost(null);
            ServiceRegistry.get().getApplication().exitApp();
        }
        if (XmlRegistry.getPushListener() == this) {
            XmlRegistry.setPushListener(null);
        }
        if (topModel != null) {
            XsiRequestor.getInstance(getShortName()).dispose(getShortName());
        }
        topModel = null;
    }

    protected String getResourceName() {
        return null;
    }

    protected SLApplicationFeature getApplicationFeature() {
        return feature;
    }

    protected void setHelpIds() {
    }

    protected Object getDynamicFeatureBundle() {
        return null;
    }

    public int getBundleId() {
        return 0;
    }

    protected String getApplicationId() {
        ApplicationDataIF data = getAppData();
        return data == null ? "xsi" : data.getApplicationId();
    }

    /*------------------------------ external app id ------------------------------*/

    public String getExternalAppId() {
        return externalAppId;
    }

    public void setExternalAppId(String id) {
        externalAppId = id == null ? "" : id;
    }

    public boolean isExternalAppIdSet() {
        return externalAppId.length() != 0;
    }

    /*------------------------------ push ------------------------------*/

    public IPushListener getPushListener() {
        return this;
    }

    /**
     * A display object pushed to the phone replaces the screen shown.
     */
    public void xmlPushed(XmlDocument xml, PendingElement pending) {
        if (topModel != null) {
            topModel.xmlPushed(xml);
            if (pending != null) {
                pending.addUriResponse(xml.getClass().getName(), "Success", 0);
            }
        } else if (pending != null) {
            pending.addUriResponse(xml.getClass().getName(), "Application is Not Active", 1);
        }
    }

    /*------------------------------ App: URIs ------------------------------*/

    private boolean isMine(AppUri appUri) {
        return isExternalAppIdSet() && externalAppId.equals(appUri.getExternalAppId());
    }

    public void processAppRequestFocus(AppUri appUri) {
        if (!isMine(appUri)) {
            appUri.setResponse("Application is Not Found", AppUri.RESPONSE_FAILURE);
            return;
        }
        if (!isActive()) {
            appUri.setResponse("Application is Not Active", AppUri.RESPONSE_FAILURE);
            return;
        }
        ApplicationDataIF data = getAppData();
        if (data != null) {
            data.launchApp(data.getContext());
        }
        appUri.setResponse("Success", AppUri.RESPONSE_SUCCESS);
    }

    public void processAppReleaseFocus(AppUri appUri) {
        if (!isMine(appUri)) {
            appUri.setResponse("Application is Not Found", AppUri.RESPONSE_FAILURE);
            return;
        }
        ApplicationDataIF data = getAppData();
        if (data != null) {
            ((SLApplicationManager) SystemManager.getApplicationManager()).appCloseRequest(data, false);
        }
        appUri.setResponse("Success", AppUri.RESPONSE_SUCCESS);
    }

    public void processAppClose(AppUri appUri) {
        if (!isMine(appUri)) {
            appUri.setResponse("Application is Not Found", AppUri.RESPONSE_FAILURE);
            return;
        }
        if (!isActive()) {
            appUri.setResponse("Application is Not Active", AppUri.RESPONSE_FAILURE);
            return;
        }
        ApplicationDataIF data = getAppData();
        if (data != null) {
            ((SLApplicationManager) SystemManager.getApplicationManager()).appCloseRequest(data, true);
        }
        appUri.setResponse("Success", AppUri.RESPONSE_SUCCESS);
    }

    public String getCurrentActiveExternalAppId() {
        if (topModel != null && topModel.getExternalAppId().length() != 0) {
            return topModel.getExternalAppId();
        }
        return externalAppId;
    }
}
