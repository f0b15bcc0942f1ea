package cip.app;

/**
 * Changes a feature in place, e.g. sets its label for the current language.
 */
public interface ITranslator {

    /**
     * @param feature the feature to translate; may be null
     */
    void translate(Feature feature);
}
