/*
 * Two static checks of whether a number appears as the other party in a stored call list, one
 * reading the property device.calls.telem and the other device.calls.spam. Both copy the calls
 * into a Vector, work out each call's other-party number from the line DN, and return on the first
 * match.
 */
package cip.callhist;

import cip.callagent.CallHistoryProperty;

import java.util.Vector;

public class FlagCallUtility {

	public static boolean checkTeleRecords(String dn){
	    boolean dnFound=false;
		Vector allTelCalls = new Vector (CallHistoryProperty.MAX_TOTAL_CALLS);
        CallHistoryProperty calls = CallHistoryProperty.getCallHistoryProperty ("device.calls.telem");
        CallHistoryProperty.CallHistoryItem[] theCalls = calls.getCalls();
        for (int i = 0; i < theCalls.length; i++) {
            allTelCalls.addElement (theCalls[i]);
        }

        int numTelCalls = allTelCalls.size();
        
        // No stored calls means no match.
        if( numTelCalls < 1 ) return dnFound;
	    
        
        String dnNum = null;
        String cPartyNum = null;
        String oPartyNum = null;
        String lineDn = null;
        for( int i = 0; i < numTelCalls; i ++){
        	CallHistoryProperty.CallHistoryItem chi = (CallHistoryProperty.CallHistoryItem) allTelCalls.get(i);
        	cPartyNum = chi.getCallingPartyNumber();
            oPartyNum = chi.getCalledPartyNumber();
            lineDn = chi.getDn();
            
            if (lineDn.equals (cPartyNum) == false) {
                dnNum = cPartyNum;
            }
            else if (lineDn.equals (oPartyNum) == false){
                dnNum = oPartyNum;
            }
            else dnNum = null;
            
            // A call whose numbers both equal its DN yields null and never matches.
            if(dn.equals(dnNum)) return true;
        }
        
		return dnFound;
	};
	
	/**
	 * Same search as checkTeleRecords, run over the spam call list.
	 */
	public static boolean checkSpamRecords(String dn){
	    boolean dnFound=false;
	    
		Vector allSpamCalls = new Vector (CallHistoryProperty.MAX_TOTAL_CALLS);
        CallHistoryProperty calls = CallHistoryProperty.getCallHistoryProperty ("device.calls.spam");
        CallHistoryProperty.CallHistoryItem[] theCalls = calls.getCalls();
        for (int i = 0; i < theCalls.length; i++) {
            allSpamCalls.addElement (theCalls[i]);
        }

        int numSpamCalls = allSpamCalls.size();
        
        // An empty list returns false without looping.
        if( numSpamCalls < 1 ) return dnFound;
        
        String dnNum = null;
        String cPartyNum = null;
        String oPartyNum = null;
        String lineDn = null;
        for( int i = 0; i < numSpamCalls; i ++){
        	CallHistoryProperty.CallHistoryItem chi = (CallHistoryProperty.CallHistoryItem) allSpamCalls.get(i);
        	cPartyNum = chi.getCallingPartyNumber();
            oPartyNum = chi.getCalledPartyNumber();
            lineDn = chi.getDn();
            
            if (lineDn.equals (cPartyNum) == false) {
                dnNum = cPartyNum;
            }
            else if (lineDn.equals (oPartyNum) == false){
                dnNum = oPartyNum;
            }
            else dnNum = null;
            
            if(dn.equals(dnNum)) return true;
        }
        
		return dnFound;
	};

}
