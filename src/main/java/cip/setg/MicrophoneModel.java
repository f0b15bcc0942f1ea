/*
 * Builds and keeps up a settings page with two radio-style groups, microphone noise reduction and
 * incoming audio, each listed under a title row. initialize looks up the two device properties,
 * registers a queued listener proxy on each and fills the list from their current values; dispose
 * undoes those registrations. A touch on a row maps the row position to a mode and asks
 * MediaControlUI to apply it. Only if that succeeds is the mode stored in the matching property
 * and the whole list rebuilt, so the marked row follows the new value. The row order built by
 * createMenuItems must stay in step with the position-to-mode table in updatePageInfo.
 */
package cip.setg;

import cip.app.Feature;
import cip.app.TouchFeature;
import cip.comp.IconListItemModel;
import cip.comp.SLMenuModel;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.msui.MediaControlUI;
import cip.props.IPropertyListener;
import cip.props.IncomingAudioProperty;
import cip.props.MicrophoneProperty;
import cip.props.Property;
import cip.util.ListIterator;

import java.util.ArrayList;
import java.util.Collection;

public class MicrophoneModel extends SLMenuModel implements
		IPropertyListener {

	/**
	 * The ID of this page
	 */
	static final String pageId = "MicrophoneSetting";

	/**
	 * The list of features for this model
	 */
	private Feature[] myFeatureSet = null;
	
	/**
	 * Holds the mic noise modes 0 to 2; it is read when rows are built and written by
	 * updateNoiseValue.
	 */
	private MicrophoneProperty microphoneNoiseProperty;

	/**
	 * Holds the incoming audio modes 6 (original row) and 5 (enhanced row).
	 */
	private IncomingAudioProperty incomingAudioProperty;

	/**
	 * One proxy per property, created in initialize and released in dispose, so events reach
	 * propertyChanged through the application queue.
	 */
	private IPropertyListener.Proxy microphonePropertyProxy;

	private IPropertyListener.Proxy incomingAudioPropertyProxy;

	/**
	 * The default constructor
	 */
	public MicrophoneModel() {
		super(pageId);
	}
	
	/**
	 * Do the default initialization
	 */
	protected void initialize() 
	{
		// The proxies must exist before addListener is called on the properties below.
		microphonePropertyProxy = (IPropertyListener.Proxy)getApplicationProxy().getQueueManager().createProxy(
				new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
		incomingAudioPropertyProxy = (IPropertyListener.Proxy)getApplicationProxy().getQueueManager().createProxy(
				new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
		
		microphoneNoiseProperty = (MicrophoneProperty)Property.getProperty("device.settings.microphonenoiseproperty");
		microphoneNoiseProperty.addListener(microphonePropertyProxy);
		incomingAudioProperty = (IncomingAudioProperty)Property.getProperty("device.settings.incomingaudio");
		incomingAudioProperty.addListener(incomingAudioPropertyProxy);
		// theList must be set before createMenuItems, which appends to it and reads both
		// properties.
		theList = getList();
		setTitle(PhraseTags.getPhraseText(8298));
		
		createMenuItems();
		setDynamicFeatures(getFeatures());
	}
	
	protected void dispose(){
		// Listeners are detached before their proxies leave the queue manager, and only then does
		// the superclass finish the teardown.
		microphoneNoiseProperty.removeListener(microphonePropertyProxy);
		incomingAudioProperty.removeListener(incomingAudioPropertyProxy);

		//remove proxies from the queue manager
		getApplicationProxy().getQueueManager().removeProxy(microphonePropertyProxy);
		getApplicationProxy().getQueueManager().removeProxy(incomingAudioPropertyProxy);
		
		super.dispose();
	}
	
	protected Feature[] getFeatures() 
	{
		// The array is built on the first call and reused afterwards.
		if (myFeatureSet == null){
			myFeatureSet = new Feature[1];
			myFeatureSet[0] = Features.createApplicationFeature(Features.EXIT, 0);
		}
		return myFeatureSet;
	}
	
	protected void invokeTouchFeature(TouchFeature tf, int count) 
	{
		int target = tf.getTouchEvent().getTarget();
		int index = tf.getTouchEvent().getIndex();
		// Only touches with target 1 are handled here, and the return keeps the superclass from
		// handling them too; other targets fall through. When doVFOnSelectItem returns true
		// nothing more happens, otherwise the row is selected and its mode applied.
		if (target == 1) 
		{
			// It needs to distinguish the mic noise reduction
			// settings.
			if (!doVFOnSelectItem(index)) {
				updateSelectedIndex(index, false, false);
				updatePageInfo(index);
			}
			return;
		}
		super.invokeTouchFeature(tf, count);
	}
	
	public void updatePageInfo(int index){
		// -1 stands for rows with no mode, the title rows at positions 0 and 4, which are then
		// ignored.
		int mode = -1;
		
		MediaControlUI mctrlUI = MediaControlUI.getInstance();
        // list positions 1-3 are the mic noise modes, 5-6 the incoming audio modes
        if(index == 1){
        	mode = 0;
        }else if(index == 2){
        	mode = 1;
        }else if(index == 3){
        	mode = 2;
        }else if(index == 5){
        	mode = 6;
        }else if(index == 6){
        	mode = 5;
        }
        if(mode >= 0){
        	// The property and list change only when the media control accepts the mode; on false
        	// the page keeps showing the old choice.
        	boolean ret = mctrlUI.setMicroPhoneDenoiseMode(mode);
        	if(ret){
        		updateNoiseValue(mode);
        		updateList();
        	}
        }
	}
	
	private void updateList()
	{
		// Rows are rebuilt rather than edited, so the marked row and skip flags are recomputed
		// from the stored property values.
		removeAllElements();
		createMenuItems();
		notifyUpdateToView(9);
	}
	
	private void updateNoiseValue(int mode)
	{
		// Modes 0 to 2 go to the mic property and 5 or 6 to incoming audio; any other value is
		// dropped. Each value is committed right after it is set.
		switch(mode){
		case 0:
		case 1:
		case 2:
			microphoneNoiseProperty.setValue(mode);
			microphoneNoiseProperty.commit();
			break;
		case 6:
		case 5:
			incomingAudioProperty.setValue(mode);
			incomingAudioProperty.commit();
			break;
		}
	}
	
	/**
	 * Handles any property change events.
	 * 
	 * @param property
	 *            the property change event.
	 */
	public void propertyChanged(Property property)
	{
		// Only traces the change; the list is not rebuilt here.
		String theName = property.getName();
		
		TraceDefaults.notice(this.getClass().getName(), "?","Issue and diagnostics => propertyChanged for " + theName);
	}

	/**
	 * Handles property removal events.
	 * 
	 * @param property
	 *            the removed property.
	 */
	public void propertyRemoved(Property property) {
		// Not used
	}

	/**
	 * Handles property addition events.
	 * 
	 * @param property
	 *            the added property.
	 */
	public void propertyAdded(Property property) {
		// Not used
	}
	
	protected void createMenuItems()
	{
		// itemIndex is the next row position. Each constructor uses it and then advances it,
		// giving title 0, mic rows 1 to 3, title 4, original 5 and enhanced 6.
		int itemIndex = 0;
		int mode = microphoneNoiseProperty.getValue();
		int incomingAudioMode = incomingAudioProperty.getValue();

		//title
		IconListItemModel iconListItemModel = new IconListItemModel(30, "microphoneaudio", itemIndex++,
				PhraseTags.getPhraseText(8437), "", null, null, false, "", microphoneNoiseProperty.getMicLabalDescription());
		theList.addLast(iconListItemModel);
		
		// mic noise Reduction
		for(int i = 0; i < 3; i++)
		{
			iconListItemModel = new IconListItemModel(
					15, "mirco" + itemIndex, itemIndex++,
					microphoneNoiseProperty.getMicNoiseLabel(i), "", null, microphoneNoiseProperty.getMicNoiseIcon(i), false, "", microphoneNoiseProperty.getMicNoiseDescription(i));
			
			iconListItemModel.setTypeAccessibility(2);
			
			// The current mode's row gets item state 2, which getInitializeSummaryVF looks for.
			// Since itemIndex has already moved past this row, the skip test is true unless this
			// row is selected. For i = 1 the row is 2 and itemIndex is 3, so feedback is skipped
			// unless the selected index is 2.
			if (i == mode)
			{
				iconListItemModel.setSkipVF(getSelectedIndex()+1 != itemIndex);
				iconListItemModel.setItemState(2);
			}
			
			theList.addLast(iconListItemModel);
		}

		//title
		iconListItemModel = new IconListItemModel(30, "incomingaudio", itemIndex++,
				PhraseTags.getPhraseText(8438), "", null, null, false, "", incomingAudioProperty.getIncomingAudioLabelDescription());
		theList.addLast(iconListItemModel);

		// Original is row 5 and itemIndex becomes 6, so the skip test below matches a selected
		// index of 5.
		int icmingOriginalIndex = itemIndex++;
		//Original
		iconListItemModel = new IconListItemModel(
				15, "incomingoriginal", icmingOriginalIndex, incomingAudioProperty.getIncomingAudioLabel(6), "", null, incomingAudioProperty.getIncomingAudioIcon(6), false, "", incomingAudioProperty.getIncomingAudioDescription(6));
		iconListItemModel.setTypeAccessibility(2);
		if(incomingAudioMode == 6)
		{
			iconListItemModel.setSkipVF(getSelectedIndex()+1 != itemIndex);
			iconListItemModel.setItemState(2);
		}
		
		theList.addLast(iconListItemModel);

		// Enhanced is row 6, which updatePageInfo maps to mode 5.
		int icmingEnhancedIndex = itemIndex++;
		//Enhanced
		iconListItemModel = new IconListItemModel(
				15, "incomingenhanced", icmingEnhancedIndex, incomingAudioProperty.getIncomingAudioLabel(5), "", null, incomingAudioProperty.getIncomingAudioIcon(5), false, "", incomingAudioProperty.getIncomingAudioDescription(5));
		iconListItemModel.setTypeAccessibility(2);
		if(incomingAudioMode == 5)
		{
			iconListItemModel.setSkipVF(getSelectedIndex()+1 != itemIndex);
			iconListItemModel.setItemState(2);
		}
		theList.addLast(iconListItemModel);
	
	}

	/**
	 * Gets the voice feedback text for the items that meets certain condition for Initialize summary.
	 * @return a collection of voice feedback data.
	 */
	protected Collection getInitializeSummaryVF() {
		Collection vfCollection = new ArrayList();
		ListIterator iter = theList.get().listIterator();
		Object theElement = null;
		IconListItemModel iconListItemModel=null;
		
		// Title rows (type 30) always add their label feedback. Option rows (type 15) add theirs
		// plus phrase 5375 only when marked with state 2, so the summary reads each group title
		// and its current choice.
		while (iter.hasNext()) {
			theElement = iter.next();
			
			if(theElement instanceof IconListItemModel){
				iconListItemModel = (IconListItemModel)theElement;
					if(iconListItemModel.getType() == 30){
						vfCollection.addAll(iconListItemModel.getLabelVF());	
					}
					else if(iconListItemModel.getType() == 15){
						if(iconListItemModel.getItemState() == 2){
							vfCollection.addAll(iconListItemModel.getLabelVF());	
							vfCollection.add(PhraseTags.getPhraseText(5375));
						}
					}
			}

		}
		return vfCollection;
	}


}
