/*
 * Fixes the property name and resource location of the general dictionary. The two overrides give
 * the file name and folder to the base class.
 */
package cip.l10n;

/**
 * The general phrase dictionary of the user locale: the phrases of PhraseTags, read from
 * gen-dictionary.utf8.xml.
 */
public final class GenDictionaryProperty extends DictionaryProperty {

    /**
     * Key under which the item is looked up among the properties and listed in the locale item
     * descriptions.
     */
    public static final String PROPERTY_NAME = "device.localization.dictionary.gen";

    public static final String FILE_NAME = "gen-dictionary.utf8.xml";

    public static final String FILE_PATH = "/resources/xml/";

    /**
     * Do not use this method.
     */
    public GenDictionaryProperty() {
    }

    protected String getFileName() {
        return FILE_NAME;
    }

    protected String getFilePath() {
        return FILE_PATH;
    }
}
