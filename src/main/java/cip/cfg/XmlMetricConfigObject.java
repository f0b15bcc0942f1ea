/*
 * Models one XML element that carries three attributes: a name string, an enable boolean and a
 * non-negative threshold integer. getXmlNodeMap adds these attribute factories to the inherited
 * map. Each getter turns an IllegalArgumentException from the attribute lookup into a null result
 * with a DEBUG trace, so callers must treat null as a missing or unreadable attribute.
 */
package cip.cfg;

import cip.logger.Level;
import cip.xml.BooleanValue;
import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

public final class XmlMetricConfigObject extends XmlElement
{
        private static final String NAME = "name";
        private static final String ENABLE = "enable";
        private static final String THRESHOLD = "threshold";

        /**
         * The threshold accepts 0 through Integer.MAX_VALUE, which excludes negative values; the
         * name is given the bounds 0 and 255.
         */
        protected final XmlNodeFactory[] getXmlNodeMap()
        {
            final XmlNodeFactory[] map =
            {
                new StringValue.AttributeFactory(NAME, false, 0, 255),
                new BooleanValue.AttributeFactory(ENABLE, false),
                new IntegerValue.AttributeFactory(THRESHOLD, false, 0, Integer.MAX_VALUE),
            };

            return XmlNodeFactory.combine(super.getXmlNodeMap(), map);
        }

        public XmlMetricConfigObject(XmlPathName parent)
        {
            super(parent);
        }

        /**
         * Returns null instead of throwing when the lookup raises IllegalArgumentException.
         */
        public final String getName()
        {
            String value = null;
            try
            {
                value = getStringAttribute(NAME);
            }
            catch (final IllegalArgumentException exception)
            {
                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug
                    (
                        XmlMetricConfigObject.class.getName(),
                        "getName",
                        "String value for attribute 'name' not found"
                    );
            }
            return value;
        }

        public final Integer getThreshold()
        {
            Integer value = null;
            try
            {
                // The int is boxed so that null can mean absent; a present threshold of 0 returns
                // Integer 0, which is distinct from null.
                value = new Integer(getIntegerAttribute(THRESHOLD));
            }
            catch (final IllegalArgumentException exception)
            {
                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug
                    (
                        XmlMetricConfigObject.class.getName(),
                        "getThreshold",
                        "int value for attribute 'threshold' not found"
                    );
            }
            return value;
        }

        /**
         * Returns null when the enable attribute cannot be read, so callers cannot treat the
         * result as a plain true or false without a null check.
         */
        public final Boolean getEnable()
        {
            Boolean value = null;
            try
            {
                value = getBooleanAttribute(ENABLE);
            }
            catch (final IllegalArgumentException exception)
            {
                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug
                    (
                        XmlMetricConfigObject.class.getName(),
                        "getEnable",
                        "boolean value for attribute 'enable' not found"
                    );
            }
            return value;
        }
}
