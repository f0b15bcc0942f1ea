/*
 * Binds a private copy of a keypad key to an application feature labelled with the key's
 * character, so setPageId changes only this feature's key and never the shared constant.
 */
package cip.app;

/**
 * KeypadFeature to contain key.
 *
 */
public class KeypadFeature extends ApplicationFeature {
	private final KeypadKey _key;
	
	public KeypadFeature(KeypadKey key){
		super("" + key.value, true, 0, null);
		_key = key.copy();
	}

	public KeypadKey getKey() {
		return _key;
	}
	
	public void setPageId(String pageId) {
	    _key.setPageId(pageId);
	}
	
	@Override
	public Feature copy() {
	    KeypadKey keyCopy = _key.copy();
	    return copy(new KeypadFeature(keyCopy));
	}
	
	@Override
	protected Feature copy(Feature f) {
	    super.copy(f);
	    return f;
	}
}
