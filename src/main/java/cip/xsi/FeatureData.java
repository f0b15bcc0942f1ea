/*
 * Wraps the featuredata document in a nested class: an optional id attribute and the element's
 * text content. The outer class only groups that type and cannot be instantiated. Both getters
 * read values stored by the parse that the inherited node map drives.
 */
package cip.xsi;

import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

/**
 * Holder of the "featuredata" document: data a service hands to a phone feature, named by the
 * feature's id.
 */
public final class FeatureData {
    /**
     * The private constructor leaves the nested class as the only usable part.
     */
    private FeatureData() { }

    /**
     * The "featuredata" document: the feature id (attribute "id") and its data (the text).
     */
    public static final class XmlFeatureDataObject extends XmlDocument {
        private static final String ID = "id";

        public XmlFeatureDataObject(XmlPathName name) {
            super(name);
        }

        /**
         * The only declared entry is the optional id attribute, and the text is read separately
         * through getContentText.
         */
        protected XmlNodeFactory[] getXmlNodeMap() {
            return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[] {
                new StringValue.AttributeFactory(ID, false, 0, 256, "")
            });
        }

        public String getId() {
            // An IllegalArgumentException from the lookup gives "".
            try {
                return getStringAttribute(ID);
            } catch (IllegalArgumentException e) {
                return "";
            }
        }

        /**
         * Returns the root element's text, which the node map does not declare.
         */
        public String getData() {
            return getContentText();
        }
    }
}
