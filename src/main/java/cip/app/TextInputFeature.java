/*
 * Wraps a GUI text input event and its page as an enabled feature.
 */
package cip.app;

import cip.userio.TextInputEvent;

/**
 * A feature made from a text input event of the GUI; it keeps the page the
 * text was typed on.
 */
public class TextInputFeature extends ApplicationFeature {

    private final String pageId;
    private final TextInputEvent event;

    public TextInputFeature(String pageId, TextInputEvent event) {
        // Concatenating with an empty string gives the target's string form as the label, or
        // "null" when the target is null.
        super(event.getTarget() + "", INVOKE_DEFAULT, true, 0, null);
        this.pageId = pageId;
        this.event = event;
    }

    public String getPageId() {
        return pageId;
    }

    public TextInputEvent getTextInputEvent() {
        return event;
    }
}
