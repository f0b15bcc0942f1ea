/*
 * Base class for launch-menu applications that list the applications and external services URL
 * provisioned for one context. The provisioned state is cached in appList and theUrl and reloaded
 * by updateProvisioning only while needToUpdateProvisioning is set, which happens initially,
 * through forceProvisioningUpdate, or on a change to the phone-services property. Focus changes
 * and property events drive reload and refreshUI, and the check methods classify the cached state
 * by provisioning type "0", "1" or "2". subsribePropertyService must run before
 * unsubsribePropertyService, which uses the manager and proxy it stores.
 */
package cip.go4;

import cip.app.AppContextType;
import cip.app.AppDataRepository;
import cip.app.Application;
import cip.app.ApplicationDataIF;
import cip.app.ApplicationEnvironment;
import cip.cfg.PhoneServiceConfig;
import cip.cfg.XmlServicesObject;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.XmlProperty;
import cip.push.UriRegistry;
import cip.srvc.ServicesUrl;
import cip.sys.SystemManager;
import cip.xsi.XsiApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class LaunchMenuApp extends SLApplication implements IPropertyListener {

	/**
	 * Starts true so the first updateProvisioning call loads the list and URL.
	 */
	protected boolean needToUpdateProvisioning = true;

	/**
	 * Set true by updateProvisioning and cleared by getTopLevelMenuItem, so it shows whether a
	 * reload has happened since the menu model was last built.
	 */
	protected boolean provisioningUpdated = false;

	/**
	 * Raw list of provisioned applications for this context, replaced on each reload; the checks
	 * below allow it to be null.
	 */
	protected List appList = new ArrayList();

	protected ServicesUrl theUrl = null;

	protected IPropertyListener.Proxy propertyListenerProxy = null;

	protected PropertyManagerServices propertyManager = null;

	/**
	 * True when the provisioning type has nothing to show. theUrl is set only by
	 * updateProvisioning for types other than "0"; until then it counts as empty. An unknown
	 * type returns false.
	 */
	protected boolean checkZeroServices() {

		// A missing services object counts as "nothing to show".
		XmlServicesObject aXmlServicesObject = PhoneServiceConfig.getServicesObject();

		if (aXmlServicesObject == null) {
			TraceDefaults.info(getClass().getName(), "checkZeroServices()", "do not have any services");
			return true;
		}

		// This only logs; the type checks below treat a null list as empty.
		if (appList == null) {
			TraceDefaults.info(getClass().getName(), "checkZeroServices()",
					"do not have applications provisioned");
		}

		String aProvisioningType = aXmlServicesObject.getProvisioningType();

		// Example: type "2" with theUrl null and one application gives urlAndAppProvisioned false,
		// so the result is false, while checkSingleService returns true.
		boolean urlEmpty = theUrl == null || theUrl.isEmptyUrl();
		boolean urlProvisioned = aProvisioningType.equals("1") && urlEmpty;
		boolean appListProvisioned = aProvisioningType.equals("0") && (appList == null || appList.size() == 0);
		boolean urlAndAppProvisioned = aProvisioningType.equals("2") && urlEmpty
				&& (appList == null || appList.size() == 0);

		if (urlProvisioned || urlAndAppProvisioned || appListProvisioned) {
			return true;
		}
		return false;
	}

	/**
	 * True when exactly one application is provisioned under type "0", or under type "2" with an
	 * empty URL; type "1" is never a single service.
	 */
	protected boolean checkSingleService() {

		XmlServicesObject aXmlServicesObject = PhoneServiceConfig.getServicesObject();

		if (aXmlServicesObject == null) {
			TraceDefaults.info(getClass().getName(), "checkSingleService()", "do not have any services");
			return false;
		}

		if (appList == null) {
			TraceDefaults.info(getClass().getName(), "checkSingleService()",
					"do not have applications provisioned");
			return false;
		}

		String aProvisioningType = aXmlServicesObject.getProvisioningType();

		// This logs the property name used to build the URL, not the URL itself.
		TraceDefaults.debug(getClass().getName(), "?", "URL : " + this.getContextExternalUrlPropertyName());

		boolean urlSingleProvisioned = aProvisioningType.equals("2") && (theUrl == null || theUrl.isEmptyUrl())
				&& (appList.size() == 1);
		boolean appListSingleProvisioned = aProvisioningType.equals("0") && (appList.size() == 1);
		if (appListSingleProvisioned || urlSingleProvisioned) {
			return true;
		}

		return false;
	}

	/**
	 * Provisioning is reloaded before the UI refresh so the refresh sees current data; the
	 * superclass call comes last.
	 */
	protected void onGotFocus(ApplicationEnvironment appEnv) {
		updateProvisioning();
		refreshUI();
		super.onGotFocus(appEnv);
	}

	/**
	 * Closes the external child applications of this context when this application is closing.
	 */
	protected void onLostFocus(ApplicationEnvironment appEnv, boolean isClosing) {

		super.onLostFocus(appEnv, isClosing);
		if (isClosing) {
			// Only a closing application shuts its external children; a plain focus loss leaves
			// them open.
			closeExternalChildren(getContextType());
		}

	}

	protected void updateProvisioning() {

		if (this.needToUpdateProvisioning) {

			if (appList != null) {
				appList.clear();
			}

			// The old list is cleared and then replaced with the repository's list for this
			// context type.
			appList = AppDataRepository.getApplicationsList(this.getContextType());

			XmlServicesObject aXmlServicesObject = PhoneServiceConfig.getServicesObject();

			// provisioning types other than "0" use an external URL
			if (aXmlServicesObject != null
					&& !aXmlServicesObject.getProvisioningType().equals("0")) {

				TraceDefaults.debug(getClass().getName(), "updateProvisioning", "get new the external Url");

				// The URL is built from the property name supplied by the subclass; the base class
				// supplies an empty name.
				theUrl = new ServicesUrl(getContextExternalUrlPropertyName());
			} else {
				theUrl = null;

			}

			// Clearing the flag makes later calls no-ops until a property change or
			// forceProvisioningUpdate sets it again.
			this.needToUpdateProvisioning = false;
			this.provisioningUpdated = true;
		}
	}

	protected LaunchMenuModel getTopLevelMenuItem() {
		// The subclass builds the menu from the cached list and URL, and the updated flag is
		// cleared once the model is built.
		LaunchMenuModel topMenuItem = this.getContextTopLevelMenuItem(appList, theUrl);
		this.provisioningUpdated = false;
		return topMenuItem;
	}

	protected String getContextExternalUrlPropertyName() {
		// Default hooks return an empty string or null; subclasses override them to supply their
		// context's values.
		return "";
	}

	protected LaunchMenuModel getContextNoServicesMenuItem() {
		return null;
	}

	protected String getContextServiceType() {
		return "";
	}

	protected LaunchMenuModel getContextTopLevelMenuItem(List theAppList, ServicesUrl theUrl) {
		return null;
	}

	protected abstract int getContextType();

	protected abstract String getInitUri();

	protected abstract void refreshUI();

	public void forceProvisioningUpdate() {
		this.needToUpdateProvisioning = true;
	}

	/**
	 * Returns null rather than an empty array when no applications are provisioned.
	 */
	public ApplicationDataIF[] getAppList() {

		ApplicationDataIF appListData[] = null;

		if (appList != null && !appList.isEmpty()) {
			appListData = (ApplicationDataIF[]) appList.toArray(new ApplicationDataIF[0]);
		}

		return appListData;

	}

	public ServicesUrl gerUrl() {
		return theUrl;
	}

	public void propertyChanged(Property property) {

		// Only the phone-services property sets the reload flag, but any change while in focus
		// refreshes the UI, using cached provisioning when the flag is clear.
		if ("device.settings.config.phoneservices".equals(property.getName())) {
			this.needToUpdateProvisioning = true;
		}

		if ((isInFocus())) {
			updateProvisioning();
			refreshUI();
		}

	}

	public void propertyAdded(Property property) {

		// Additions and removals are forwarded only for the phone-services property.
		if ("device.settings.config.phoneservices".equals(property.getName())) {

			this.propertyChanged(property);
		}
	}

	public void propertyRemoved(Property property) {

		if ("device.settings.config.phoneservices".equals(property.getName())) {

			this.propertyChanged(property);
		}

	}

	protected void subsribePropertyService() {

		propertyManager = SystemManager.getPropertyManager();
		propertyListenerProxy = (IPropertyListener.Proxy) getQueueManager().createProxy(
				new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

		// The listener is attached either way; when the property is missing it is first created as
		// an empty XmlProperty. If that creation throws PropertyException, only an error is logged
		// and no listener is added.
		if (propertyManager.propertyExists("device.settings.config.phoneservices")) {
			propertyManager.addListener(propertyListenerProxy, "device.settings.config.phoneservices");
		} else {
			XmlProperty newProperty = new XmlProperty();
			try {
				// the phone services property does not exist yet, so add it and listen to it
				Property.addProperty("device.settings.config.phoneservices", newProperty, false);
				propertyManager.addListener(propertyListenerProxy, "device.settings.config.phoneservices");
			} catch (PropertyException pe) {
				TraceDefaults.error(getClass().getName(), "Failed to add property: ",
						"device.settings.config.phoneservices");
			}
		}
	}

	protected void unsubsribePropertyService() {

		// The listener is detached only if the property still exists, but the proxy is always
		// removed from the queue manager.
		if (propertyManager.propertyExists("device.settings.config.phoneservices")) {
			propertyManager.removeListener(propertyListenerProxy, "device.settings.config.phoneservices");
		}

		this.getQueueManager().removeProxy(propertyListenerProxy);
	}

	protected void closeExternalChildren(int theContext) {

		// if we have any external applications (an external URL or provisioned apps),
		// close them by executing the context init url
		if ((theUrl != null && !theUrl.isEmptyUrl()) || (appList.size() != 0)) {
			UriRegistry.executeUri(AppContextType.getContextInitUrl(theContext));
			TraceDefaults.debug("?", "closeExternalApplications", "Context init url is "
					+ AppContextType.getContextInitUrl(theContext));

		}

	}

	protected boolean isExternalChildrenFocus() {

		Application inFocusApp = SystemManager.getApplicationManager().getApplicationInFocus();
		// True only when the focused application is an XSI application whose data belongs to this
		// context type.
		if (inFocusApp instanceof XsiApplication) {
			XsiApplication anXsiApplication = (XsiApplication) inFocusApp;
			if (anXsiApplication.getAppData().getContext() == this.getContextType()) {
				return true;
			}
		}
		return false;

	}

}
