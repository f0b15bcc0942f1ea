/*
 * Packages a touch event and the id of the page it occurred on as an application feature named by
 * the event target's string form; the short constructor uses flags 1.
 */
package cip.app;

import cip.userio.TouchEvent;

public class TouchFeature extends ApplicationFeature {
	
    private String pageId;
    private TouchEvent event;

    public TouchFeature(String pageId, TouchEvent event) {
        this(pageId, event, 1);
    }

    public  TouchFeature(String pageId, TouchEvent event, int flags) {
        super(event.getTarget() + "", flags, true, 0, null);
        this.pageId = pageId;
        this.event = event;
    }

    public String getPageId() {
        return pageId;
    }

    public TouchEvent getTouchEvent() {
        return event;
    }
}
