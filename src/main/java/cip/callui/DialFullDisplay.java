/*
 * Full-screen view of the dial application. It moves keyboard focus between the number input field
 * and the result list, keeps the list selection in step, and speaks feedback through VF_Service
 * when voice feedback is enabled. It also serializes list items and active-call durations as JSON
 * for the Qt page. The DialModel passed to the constructor is the source of the input field and
 * list data, and selection index -1 marks the input field as focused.
 */
package cip.callui;

import cip.accessibility.VF_Params;
import cip.accessibility.VF_Service;
import cip.app.KeypadKey;
import cip.comp.InputItemModel;
import cip.comp.ListItemModel;
import cip.comp.SLComponentModel;
import cip.comp.SLFullDisplay;
import cip.comp.SLInputProxy;
import cip.l10n.PhraseTags;
import cip.qt.QtProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Full display of the dial application.
 */
public class DialFullDisplay extends SLFullDisplay {

    /**
     * the underlying mode for the UI.
     */
    private DialModel dialModel = null;
    
    /**
     * Selectors for invokeAccessibility: INPUT speaks the input field summary and BEEP plays the
     * empty-text cue.
     */
    private int INPUT = 1;
    private int BEEP = 2;
    
    /**
     * Constructor
     * 
     * @param model
     */
    public DialFullDisplay(SLComponentModel model) {
        super("");

        // remember Model (will be used in getView()...)
        dialModel = (DialModel) model;
    }

    /**
     * initialize this object
     */
    public void initialize() {
        super.initialize();        
        // Starts with no list row selected, matching the -1 that previous() sets when focus
        // returns to the input field.
        dialModel.setSelectedIndex(-1);
        isOpen = false;
    }

    @Override
    protected void onResumeApp() {
        // Resume input adapter
        Object[] objects = getView().getModel().getChildrenObjects();
        // With no child components the view resumes itself; otherwise only the first child (the
        // input component) is resumed.
        if (objects.length == 0) {
            getView().processResume();
        } else {
            final SLComponentModel inpModel = (SLComponentModel)objects[0];
            inpModel.getView().resumeApp();
        }
    }

    protected void setData() {
    }

    
    public void update(int i) {
        
        // Update code 26 refreshes only the active-call durations; every other code goes to the
        // superclass.
        if (i == 26) {
        // active call duration
            updateDurations();
        } else {
            super.update(i);
        }
    }
    
    private void updateDurations() {
        final List activeCallList = ((DialModel) view.getModel()).getActiveCallList();

        // With no active calls nothing is sent, so the page keeps its last duration data.
        if (activeCallList.size() == 0)
        {
            return;
        }
        
        JSONArray jsonObjs = new JSONArray();
        for (int i = 0; i < activeCallList.size(); i++) {
            final SessionItemModel session = (SessionItemModel)activeCallList.get(i);
            JSONObject jo = session.makeDurationJsonObject(session.getIndex());
            // Adds each session's SDA type next to its duration fields so the page can tell
            // sessions apart.
            jo.put("sdaType", session.getSdaType());
            jsonObjs.add(jo);
        }
        String dataObj = jsonObjs.toJSONString();
 
        QtProvider.updatePageDataListModel(this.getPageId(), dataObj);
    }
    
    /**
     * Moves selection down the list, or from the input field into the list. The auto timer is
     * cancelled first so it cannot act on the selection being changed.
     */
    protected void next() {
        // cancel the auto timer if it's running
        if ((theTimer != null) && theTimer.getIsRunning()) {
            theTimer.cancel();
        }

        if (showList()) {
            if (view.getModel().getFocusElement().equals("LIST")) {
                selectedEntry = view.getModel().getSelectedIndex();

                // On the last row the selection stays and a beep is played; with 3 items and index
                // 2 nothing moves.
                if (selectedEntry >= (view.getModel().getSize()-1)) {
                    invokeAccessibility(BEEP);
                    return;
                } else {
                    selectedEntry++;
                    view.getModel().setSelectedIndex(selectedEntry, false);
                    ((DialModel) view.getModel()).addSubscriptions();                    
                }
            }
            
            else {
                // Focus is in the input field here, so the list is entered at row 0 if it has any
                // items.
                int size = view.getModel().getList().get().size();
                if (size > 0) {
                    // The item count is announced only when there is more than one result.
                    if (size > 1 && VF_Service.isEnabled()) {
                        VF_Params params = new VF_Params();
                        params.setSeparateNumbers(false);
                        VF_Service.vf_doTTS(new String[] {size+" "+PhraseTags.getPhraseText(5423)}, 
                                            0, 
                                            0, 
                                            2, params);    
                    }
                    // Input mode is left before the list gets focus so keys stop going to the
                    // number field.
                    SLInputProxy.getInstance(view.getModel().getApplicationProxy().getAppName()).escapeInputMode();
                    view.getModel().setFocusElement("LIST");
                    selectedEntry = 0;
                    view.getModel().setSelectedIndex(selectedEntry, false);
                } else {
                    // With an empty list the user hears a phrase followed by the same empty-text
                    // cue that BEEP uses.
                    if (VF_Service.isEnabled()) {                        
                        VF_Service.vf_doTTS(new String[] {PhraseTags.getPhraseText(5425)}, 
                                0, 
                                0, 
                                2, new VF_Params());
                        VF_Service.vf_doTTS(new String[] {""}, 
                                0, 
                                0, 
                                4, new VF_Params());
                    }
                }
                
            }
        }

    }
    

    /**
     * Moves selection up; from row 0 it returns focus to the input field, and in the input field
     * it only beeps.
     */
    protected void previous() {
        // cancel the auto timer if it's running
        if ((theTimer != null) && theTimer.getIsRunning()) {
            theTimer.cancel();
        }

        if (showList()) {
            if (view.getModel().getFocusElement().equals("LIST")) {
                selectedEntry = view.getModel().getSelectedIndex();

                // Index 0 or an unset -1 both leave the list and re-enter input mode on the dial
                // input field, then speak its summary.
                if (selectedEntry <= 0) {
                    view.getModel().setFocusElement("INPUT_FIELD");
                    selectedEntry = -1;
                    view.getModel().setSelectedIndex(selectedEntry, false);
                    
                    InputItemModel passcode = ((DialModel) view.getModel()).getInputField();
                    SLInputProxy.getInstance(view.getModel().getApplicationProxy().getAppName()).enterInputMode(passcode, view.getModel(),view.getModel().getApplicationProxy());
                    invokeAccessibility(INPUT);
                } else {
                    selectedEntry--;
                    int size = view.getModel().getList().get().size();
                    // Reaching row 0 of a multi-item list repeats the result count, as next() does
                    // on entering the list.
                    if (selectedEntry == 0 && size > 1) {
                        if (VF_Service.isEnabled()) {                        
                            VF_Params params = new VF_Params();
                            params.setSeparateNumbers(false);
                            VF_Service.vf_doTTS(new String[] {size+" "+PhraseTags.getPhraseText(5423)}, 
                                                0, 
                                                0, 
                                                2, params);                            
                        }
                    }
                    view.getModel().setSelectedIndex(selectedEntry, false);
                    ((DialModel) view.getModel()).addSubscriptions();
                }
            } else if (view.getModel().getFocusElement().equals("INPUT_FIELD")) {
                invokeAccessibility(BEEP);
            }
        }
    }

    /**
     * Handle key down key presses.
     * 
     * @param theKey
     *            The key press that occurred.
     */
    public void processKeyDown(final KeypadKey theKey) {
    }
    
    /**
     * Does nothing unless voice feedback is enabled. For INPUT, a null input field means nothing
     * is spoken, while an empty summary still makes a call with no text. BEEP always speaks a
     * single empty string in mode 4.
     */
    protected void invokeAccessibility(int whichOne) {
        if (VF_Service.isEnabled()) {            
            if (whichOne == INPUT) {
                List<String> textList = new ArrayList<String>();
                InputItemModel input = dialModel.getInputField();
                if (input != null) {
                    // Null or empty summary collections are skipped, not added.
                    Collection collection = input.getSummaryTextVF(2);
                    if (collection != null && !collection.isEmpty()) {
                        textList.addAll(collection);
                    }
                    VF_Service.vf_doTTS(textList
                                        .toArray(new String[textList.size()]), 
                                        0, 
                                        0, 
                                        0, new VF_Params());
                }
            } else if (whichOne == BEEP) {
                VF_Service.vf_doTTS(new String[] {""}, 
                                    0, 
                                    0, 
                                    4, new VF_Params());
            }
        }
    }

    @Override
    protected String getDataListInJson() {
        // Returns "[]" for an empty list; otherwise each item's JSON gets its list index added
        // under "index".
        final cip.util.List theList = view.getModel().getList().get();

        if(theList.size() == 0) {
            return "[]";
        }
        
        JSONArray jsonObjs = new JSONArray();
        for (int idx = 0; idx < theList.size(); idx++) {
            final ListItemModel item = (ListItemModel)theList.get(idx);
            JSONObject jo = item.makeJsonObject();
            jo.put("index", item.getIndex());
            jsonObjs.add(jo);
        }
        String dataObj = jsonObjs.toJSONString();

        return dataObj;
    }
}
