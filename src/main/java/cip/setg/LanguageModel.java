package cip.setg;

import cip.app.Feature;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;

/**
 * This class displays the model for the available languages list. <br>
 */
public class LanguageModel extends SLMenuModel implements IPropertyListener {
	static final String pageId = "Language";

	/**
	 * One shared slot; getFeatures rewrites slot 0 on every call, so every caller gets this same
	 * array back.
	 */
	private Feature[] myFeatureSet = new Feature[1];

	/**
	 * Constructs a default instance of LanguageModel. <br>
	 */
	public LanguageModel() {
		super(pageId);
	}

	/**
	 * Sets the title, creates the menu items and sets the features. <br>
	 */
	protected void initialize() {
		setTitle(PhraseTags.getPhraseText(5462));
		createMenuItems();
		setDynamicFeatures(getFeatures());
	}

	protected Feature[] getFeatures() {
		myFeatureSet[0] = Features
				.createApplicationFeature(Features.EXIT);
		return myFeatureSet;
	}

	/**
	 * Only traces the property name; no model state changes here.
	 */
	public void propertyChanged(Property property) {
		String theName = property.getName();
		TraceDefaults.notice(this.getClass().getName(), "?",
				"Language => propertyChanged for " + theName);
	}

	public void propertyRemoved(Property property) {
		// Not used
	}

	public void propertyAdded(Property property) {
		// Not used
	}

	protected void createMenuItems() {
	}
}
