/*
 * A full-screen page for HEdge login views. It handles four update ids itself by reading a string
 * from the view's HEdgeManualLoginModel and passing it to QtProvider. Any other id goes to
 * SLFullDisplay.
 */
package cip.edge;

import cip.comp.SLFullDisplay;
import cip.qt.QtProvider;

public class HEdgeFullDisplay extends SLFullDisplay {
		 
	public HEdgeFullDisplay(String pageId)
	{
		super(pageId);
	}
	
    @Override
    public void update(int id) {
        // Ids 16 and 17 set the page's error hint and dynamic label. Ids 26 and 27 both set device
        // info, built as out-of-band or onboarding JSON respectively. Each of these ids casts the
        // view's model to HEdgeManualLoginModel.
        if (id == 16) {
            String errormsg = ((HEdgeManualLoginModel)view.getModel()).getErrorHint();
            QtProvider.setPageErrorHint( getPageId(), errormsg );
        } else if(id == 17) {
        	String labelmsg = ((HEdgeManualLoginModel)view.getModel()).getDynamicLabel();
        	QtProvider.setPageDynamicLabel(getPageId(), labelmsg);
        } else if(id == 26) {
        	String deviceInfo = ((HEdgeManualLoginModel)view.getModel()).makeOOBDeviceInfoJson();
        	QtProvider.setDeviceDeviceInfo(deviceInfo);
		} else if(id == 27) {
				String deviceInfo = ((HEdgeManualLoginModel)view.getModel()).makeOnboardingDeviceInfoJson();
				QtProvider.setDeviceDeviceInfo(deviceInfo);
        } else {
        	super.update(id);
        }

    }
	
}
