/*
 * Describes an XML document of ICE and TURN settings: getXmlNodeMap registers three integer and
 * five string child elements, each with its own constructor arguments, and appends them to the
 * parent's node map. Each getter reads one of these elements by its tag name through the inherited
 * getIntegerElement or getStringElement.
 */
package cip.cfg;

import cip.xml.IntegerValue;
import cip.xml.StringValue;
import cip.xml.XmlDocument;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

public final class XmlIceObject extends XmlDocument
{
        /**
         * Each tag name is used both in the factory map and in its getter, so a renamed tag must
         * stay the same in both places.
         */
        private static final String TAG_ICE_CAPABILITY = "iceCapability";
        private static final String TAG_ICE_DEFAULT_CANDIDATE_TYPE = "defaultcandidatetype";
        private static final String TAG_ICE_SERVER_REFLEXIVE_ADDRESS = "serverreflexiveaddress";

        private static final String TAG_ICE_PRIMARY_TURN_SERVER = "primaryturnserver";
        private static final String TAG_ICE_SECONDARY_TURN_SERVER = "secondaryturnserver";
        private static final String TAG_ICE_TURN_TRANSPORT_TYPE = "turntransporttype";
        private static final String TAG_ICE_TURN_USERNAME = "username";
        private static final String TAG_ICE_TURN_PASSWORD = "password";

        /**
         * Every element gets false and the bounds 0 and 255. The last argument differs: 1 for
         * capability and server-reflexive address, 0 for candidate type and transport type, and
         * the empty string for every string element.
         */
        protected final XmlNodeFactory[] getXmlNodeMap()
        {
            final XmlNodeFactory[] factorys =
            {
                new IntegerValue.ElementFactory(TAG_ICE_CAPABILITY, false, 0, 255, 1),
                new IntegerValue.ElementFactory(TAG_ICE_DEFAULT_CANDIDATE_TYPE, false, 0, 255, 0),
                new IntegerValue.ElementFactory(TAG_ICE_SERVER_REFLEXIVE_ADDRESS, false, 0, 255, 1),

                new StringValue.ElementFactory(TAG_ICE_PRIMARY_TURN_SERVER, false, 0, 255, ""),
                new StringValue.ElementFactory(TAG_ICE_SECONDARY_TURN_SERVER, false, 0, 255, ""),
                new IntegerValue.ElementFactory(TAG_ICE_TURN_TRANSPORT_TYPE, false, 0, 255, 0),
                new StringValue.ElementFactory(TAG_ICE_TURN_USERNAME, false, 0, 255, ""),
                new StringValue.ElementFactory(TAG_ICE_TURN_PASSWORD, false, 0, 255, "")
            };
            // Combining with super.getXmlNodeMap() keeps the nodes the base document already
            // declares alongside these eight.
            return XmlNodeFactory.combine(super.getXmlNodeMap(), factorys);
        }
	
        
        /**
         * The three ICE integer getters return the raw int stored in the element, not a boolean,
         * even where the name suggests on/off.
         */
        public final int getIceCapabilityEnabled()
        {
            return getIntegerElement(TAG_ICE_CAPABILITY);
        }
        
        public final int getIceDefaultCandidateType()
        {
            return getIntegerElement(TAG_ICE_DEFAULT_CANDIDATE_TYPE);
        }
        
        public final int getIceServerReflexiveAddressEnabled()
        {
            return getIntegerElement(TAG_ICE_SERVER_REFLEXIVE_ADDRESS);
        }

        public final String getIcePrimaryTurnServerAddress()
        {
            return getStringElement(TAG_ICE_PRIMARY_TURN_SERVER);
        }
        
        public final String getIceSecondaryTurnServerAddress()
        {
            return getStringElement(TAG_ICE_SECONDARY_TURN_SERVER);
        }
        
        public final int getIceTurnTransportType()
        {
            return getIntegerElement(TAG_ICE_TURN_TRANSPORT_TYPE);
        }
        
        public final String getIceTurnUsername()
        {
            return getStringElement(TAG_ICE_TURN_USERNAME);
        }
        
        public final String getIceTurnPassword()
        {
            return getStringElement(TAG_ICE_TURN_PASSWORD);
        }

        /**
         * The parent path is passed straight to XmlDocument.
         */
        public XmlIceObject(final XmlPathName parent)
        {
            super(parent);
        }
}
