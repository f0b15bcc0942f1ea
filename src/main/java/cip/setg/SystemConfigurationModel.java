/*
 * Shows a two-entry system configuration menu and opens the matching child page. initialize sets
 * the title, builds the entries and installs a single BACK feature. createChildModel turns the
 * SecuritySetup and USB ids into their models, and featureInvoked removes the page on BACK and
 * defers any other feature.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLComponentView;
import cip.comp.SLFullDisplay;
import cip.comp.SLMenuFullDisplay;
import cip.comp.SLMenuModel;
import cip.comp.StandardItemModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.settingsmenu.SecurityModel;

public class SystemConfigurationModel extends SLMenuModel {

	/* page ID used for extracting strings */
	static final String pageId = "SystemConfiguration"; //$NON-NLS-1$

	public SystemConfigurationModel() {
		super(SystemConfigurationModel.pageId);
	}

	protected void initialize() {

		this.setTitle(PhraseTags.getPhraseText(8691));
		this.createMenuItems();
		this.setDynamicFeatures(this.getFeatures());
	}

	protected void createMenuItems() {
		int index = 0;
		// The list is cleared before items are appended, giving SecuritySetup index 0 and USB
		// index 1.
		this.removeAllElements();
		this.theList.addLast(new StandardItemModel.Builder().id("SecuritySetup") //$NON-NLS-1$
				.index(index++).label(PhraseTags.getPhraseText(1479)).nextPage(
						true).rightStyle(6).build());
		this.theList.addLast(new StandardItemModel.Builder().id("USB") //$NON-NLS-1$
				.index(index++).label(PhraseTags.getPhraseText(8757)).nextPage(
						true).rightStyle(6).build());
	}

	protected SLComponentModel createChildModel(ListItemModel item) {
		// getId() is dereferenced directly, so an item here must have a non-null id. Unmatched ids
		// fall through to the superclass.
		if (item.getId().equals("SecuritySetup")) //$NON-NLS-1$
		{
			SecurityModel child = new SecurityModel();
			child.setView(new SLComponentView(child, new SLMenuFullDisplay(""))); //$NON-NLS-1$
			return child;
		} else if (item.getId().equals("USB")) //$NON-NLS-1$
		{
			USBModel child = new USBModel();
			child.setView(new SLComponentView(child, new SLFullDisplay(""))); //$NON-NLS-1$
			return child;
		} else
			return super.createChildModel(item);
	}

	protected Feature[] getFeatures() {
		// A single BACK feature, enabled explicitly, which featureInvoked handles.
		Feature[] features = new Feature[1];
		features[0] = Features.createApplicationFeature(Features.BACK, 0);
		features[0].setEnabled(true);
		return features;
	}

	protected void featureInvoked(Feature feature, int mode) {
		// BACK is matched by the feature's data value; every other feature is passed on through
		// deferFeature with the same mode.
		if (feature.getData().equals(Features.BACK)) {
			this.removeMe();
		} else
			this.deferFeature(feature, mode);
	}
}
