/*
 * Wraps a gesture event as an application feature labelled with the event's label. When invoked,
 * it runs a URI through the registry, chosen by the event's source, area and type; every other
 * combination does nothing.
 */
package cip.app;

import cip.push.UriRegistry;
import cip.userio.GestureEvent;

public class GestureFeature extends ApplicationFeature {

    private GestureEvent event;
    
    public GestureFeature(GestureEvent ge) {
        super(ge.getLabel(), true, 0, null);
        event = ge;
    }
    
    public GestureEvent getGestureEvent() {
        return event;
    }
    
    public void invokeGesture() {
        String source = event.getSource();
        int area= event.getArea();
        int type = event.getType();
        TraceDefaults.debug(this.getClass().getName(), "invokeGestureFeature", " source:" + source);
        switch (source) {
            case "sourceSpeedDial":
                if (area == 1 && type == 0 || area == 0 && type == 1) {
                    UriRegistry.executeUri("SpeedDial:");
                    return;
                }  
                break;
            case "sourceActiveCallBar":
                // Because && binds tighter than ||, this returns unless area is 1 and type is 0 or
                // 8; for example, area 1 with type 8 goes on to execute the CallBar URI, while
                // area 1 with type 1 returns.
                if (area != 1 || type != 0 && type != 8) {
                    return;
                }
                UriRegistry.executeUri("CallBar:");
                break;
            default:
                break;
        }
    }
}
