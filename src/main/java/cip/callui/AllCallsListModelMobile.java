/*
 * Adapts the all-calls list to hand focus, touch, navigation and keypad input back and forth with
 * the shared call UI model, which is kept in a static field. Closing empties the list in place
 * instead of removing it, and focus returns to the call UI only when this list is the last child
 * in the hierarchy. Softkeys come from the selected session's masked features, with hold-reverted
 * and park-reverted calls reduced to an answer key. Keypad events for an off-hook selected session
 * with a command proxy go to the parent, which is cast to CallUiMobileModel.
 */
package cip.callui;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.app.TouchFeature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.go4.Features;

import java.util.ArrayList;
import java.util.Collections;

public class AllCallsListModelMobile extends AllCallsListModel
{
    //-- Class Constants --------------------------------------------
    private static final String LINE = "LINE";
    private static final String HOME_PANEL = "HOME_PANEL"; 
    
    //-- Class Variables --------------------------------------------
    
    private static CallUiModel callUiModel = (CallUiModel)CallUi.getCallUIModel();

    public AllCallsListModelMobile(int noOfLines, SessionItemModel cmcSession, 
            boolean facCmcFlag)
    {
        super(noOfLines, cmcSession, facCmcFlag);
        // Key events start at construction and, as dispose keeps the listener, stay registered
        // afterwards.
        startKeyEvents();
    }

    private void yieldFocus()
    {
        CallUiHelper.debug(getClass().getName(), "yieldFocus", "");
        // Selecting the call UI view by its name moves focus off this list.
        callUiModel.getView().select(true, callUiModel.getName());
    }
    
    protected void gainFocus()
    {
        CallUiHelper.debug(getClass().getName(), "gainFocus", "");
        getView().select(true, getName());
    }
       
    protected void dispose()
    {
        // Nothing to release; the key event listener is kept.
    }
    
    public void closeFeature(boolean notify)
    {
        CallUiHelper.debug(getClass().getName(), "closeFeature", "got called");
        
        // The backing list is cleared in place and the view notified, so the list stays attached
        // but shows no calls.
        getList().get().clear();
        
        this.notifyUpdateToView(9);

        // Focus is handed back only when this list is the deepest child, so a child opened above
        // it keeps focus.
        if ((callUiModel.getLastChildInHierarchy() == this))
        {
            yieldFocus();
        }
    }  
    
    protected void invokeNavigationFeature(Feature feature, int spikeKeyId)
    {        
        NavigationFeature navFeature = (NavigationFeature)feature;
        
        NavigationKey navKey = navFeature.getKey();
        
        // Only SELECT is acted on; other navigation keys are ignored here.
        if ( navKey == NavigationKey.SELECT) 
        {
            SessionItemModel session = (SessionItemModel) getSelectedEntry();
            
            // We allow here only invoking the ANSWER feature on the alerting call session.
            if (session != null && session.isAlerting())
            {
                // The answering flag is set on the session before ANSWER is sent through the
                // session handler.
                session.setAnswering(true);
                
                ((CallUiModel)CallUi.getCallUIModel()).getSessionHandler().
                    invokeSessionFeature(CallControlFeature.ANSWER, spikeKeyId, session);
            }
        } 
    } 

    protected void invokeTouchFeature(TouchFeature feature, int keyId)
    {
        int target = feature.getTouchEvent().getTarget();
        int type = feature.getTouchEvent().getWidgetType();         
        
        CallUiHelper.debug(getClass().getName(), 
                "invokeTouchFeature", "target:" + target + " widgetType:" + type); 
        
        // For target 6, widget types -1 and 11 give focus back to the call UI and let it handle
        // the touch; every other target or type goes to the superclass.
        if (target == 6)
        {
            switch (type)
            {
            case -1:
            case 11:
                yieldFocus();
                callUiModel.invokeTouchFeature(feature, keyId);
                 break;
              
            default:
                super.invokeTouchFeature(feature, keyId);        
                break;
            }
        }
        else
        {
            super.invokeTouchFeature(feature, keyId);                
        }        
    }

    protected Feature[] getFeatures()
    {  
        Feature[] features = null;
        SessionItemModel selectSessionModel = (SessionItemModel) getSelectedEntry();
        
        // With no selected session, or one without features, an empty array is returned.
        if (selectSessionModel != null && selectSessionModel.getFeatures() != null)
        {            
            // Call control window uses SessionItemView which gets features from SessionItemModel.
            // Take this as the skeleton and add additional ones using SK_, flags and other factors
            features = updateSessionFeatures(callUiModel.maskSoftKeys(
                    selectSessionModel.getFeatures()), selectSessionModel);
            
            ArrayList featureList = new ArrayList();
            
            // if the call state is OFFHOOK and no features are left, add the ENDCALL feature 
            if (selectSessionModel.getCallState() == CallControlState.OFFHOOK.getId() && features.length < 1)
            {
                featureList.add(Features.createApplicationFeature(Features.ENDCALL));             
            }
            else
            {
                Collections.addAll(featureList, features);                
            }
            
            // Reverted calls are cut down to the answer key, if one is present.
            if ((selectSessionModel.getCallState() ==  CallControlState.HOLDREVERTED.getId()) || 
            		(selectSessionModel.getCallState() ==  CallControlState.PARKREVERTED.getId()))
            {
                getRevertedFeatures(selectSessionModel, featureList);      
            }
            
            return (features = (Feature[]) featureList.toArray(new Feature[0]));
         }
        
        return new Feature[0];
    }
    
    private void getRevertedFeatures(SessionItemModel selectSessionModel, 
            ArrayList featureList)
    {
        Feature answerFeature = null;
        
        // Finds the first non-null feature whose softkey id is SK_ANSWER.
        for (int i = 0; i < featureList.size(); i++)
        {
            Feature feature = (Feature) featureList.get(i);
            
            if (feature != null)
            {
                String skFeatureId = feature.getSkFeatureId();
                
                 if ( skFeatureId.equals("SK_ANSWER"))
                 {
                     answerFeature = feature;
                     break;
                 }    
            }
        }
     
        // The list is rebuilt as null then answer, so the answer sits in the second slot; for
        // example three features with the answer among them become two entries, and with no answer
        // key the list ends up empty.
        featureList.clear();
        
        if (answerFeature != null)
        {
            featureList.add(0, null);
            featureList.add(1, answerFeature);
        }
    }
 
    protected boolean allowSingleCallInList()
    {
        return true;
    }

    // Accept only touch events from this list or the call UI window.
    protected boolean allowTouchFeature(TouchFeature feature)
    {
        if (feature.getPageId().equals(getName()) || feature.getPageId().equals(callUiModel.getName()))
        {
            return true;
        }        
        
        return false;
    }
    
    protected void processKeyDownEvent(KeypadKey key)
    {
        SessionItemModel session = (SessionItemModel)getSelectedEntry();
         // An off-hook session with a command proxy sends the key to the parent model; otherwise
         // the superclass handles it.
         if (session != null && session.getCallState() == CallControlState.OFFHOOK.getId() &&
                 session.getCallCommandProxy() != null)
        {
            ((CallUiMobileModel) getParent()).processKeyDownEvent(key);
        }
        else
        {
            super.processKeyDownEvent(key);           
        }                  
    }
    
    protected void processKeyUpEvent(KeypadKey key)
    {
        SessionItemModel session = (SessionItemModel)getSelectedEntry();
        // The same test as key-down, so while the session stays off hook, up and down events reach
        // the same handler.
        if (session != null && session.getCallCommandProxy() != null &&    
           session.getCallState() == CallControlState.OFFHOOK.getId())
        {
            ((CallUiMobileModel) getParent()).processKeyUpEvent(key);
        }
        else
        {
            super.processKeyUpEvent(key);           
        }                  
    }
}
