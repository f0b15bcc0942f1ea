/*
 * Represents one start-media-stream element: getXmlNodeMap adds the onStopped and receiveVolume
 * attributes and the type, codec, mode, address and port elements to the XmlElement map, and the
 * getters read the parsed values back. onParseComplete checks the parsed values, each compared
 * without regard to case. The type must be audio, the codec must be one of a fixed list and is
 * turned into a numeric code kept in CODEC_VALUE, and the mode must be send, receive or
 * sendReceive.
 */
package cip.xml;

public final class XmlStartMediaStreamObject extends XmlElement
{
   private static final String ON_STOPPED = "onStopped";
   private static final String RECEIVE_VOLUME = "receiveVolume";
   private static final String TYPE = "type";
   private static final String CODEC = "codec";
   private static final String MODE = "mode";
   private static final String ADDRESS = "address";
   private static final String PORT = "port";
   /**
    * Stays -1 until onParseComplete maps a recognised codec, so getCodec returns -1 before that.
    */
   private int CODEC_VALUE = -1;

   public XmlStartMediaStreamObject(XmlPathName name)
   {
      super(name);
   }

   protected final XmlNodeFactory[] getXmlNodeMap()
   {
      return XmlNodeFactory.combine(super.getXmlNodeMap(), new XmlNodeFactory[]{new StringValue.AttributeFactory("onStopped", false, 0, 256, ""), new IntegerValue.AttributeFactory("receiveVolume", false, 0, 100), new StringValue.ElementFactory("type", true, 0, 65), new StringValue.ElementFactory("codec", true, 0, 65), new StringValue.ElementFactory("mode", true, 0, 65), new StringValue.ElementFactory("address", true, 7, 15), new IntegerValue.ElementFactory("port", false, 20480, 32768, 20480)});
   }

   public final String getOnStopped()
   {
      return this.getStringAttribute("onStopped");
   }

   /**
    * Returns -1 instead of letting IllegalArgumentException from getIntegerAttribute escape, so a
    * negative result means the lookup failed.
    */
   public int getReceivedVolume()
   {
      try
      {
         return this.getIntegerAttribute("receiveVolume");
      } catch (IllegalArgumentException e)
      {
         return -1;
      }
   }

   public final String getMediaType()
   {
      return this.getStringElement("type");
   }

   public int getCodec()
   {
      return this.CODEC_VALUE;
   }

   public String getCodecString()
   {
      return this.getStringElement("codec");
   }

   public final String getMode()
   {
      return this.getStringElement("mode");
   }

   public final String getIpAddress()
   {
      return this.getStringElement("address");
   }

   /**
    * Falls back to 20480, the same number given as the last argument of the port factory in
    * getXmlNodeMap.
    */
   public final int getPort()
   {
      try
      {
         return this.getIntegerElement("port");
      } catch (IllegalArgumentException e)
      {
         return 20480;
      }
   }

   protected final void onParseComplete() throws XmlParserException
   {
      String mediaType = this.getMediaType();
      String codec = this.getStringElement("codec");
      String mode = this.getMode();
      if (!mediaType.equalsIgnoreCase("audio"))
      {
         throw new XmlParserException("InvalidResource (" + mediaType + ")");
      } else if (codec.equals(""))
      {
         throw new XmlParserException("InvalidResource (" + codec + ")");
      } else
      {
         // Names are matched by exact case-insensitive equality, so branch order does not matter:
         // "g.722.2" misses the G.722 branch and maps to 44.
         if (codec.equalsIgnoreCase("G.711"))
         {
            this.CODEC_VALUE = 4;
         } else if (codec.equalsIgnoreCase("G.722"))
         {
            this.CODEC_VALUE = 6;
         } else if (codec.equalsIgnoreCase("G.729"))
         {
            this.CODEC_VALUE = 12;
         } else if (codec.equalsIgnoreCase("iLBC"))
         {
            this.CODEC_VALUE = 40;
         } else if (codec.equalsIgnoreCase("iSAC"))
         {
            this.CODEC_VALUE = 41;
         } else if (codec.equalsIgnoreCase("OPUS"))
         {
            this.CODEC_VALUE = 45;
         } else if (codec.equalsIgnoreCase("G.722.2"))
         {
            this.CODEC_VALUE = 44;
         }

         // A codec outside the list leaves CODEC_VALUE at -1 and is rejected here; the mode is
         // checked only once a codec has been accepted.
         if (this.CODEC_VALUE == -1)
         {
            throw new XmlParserException("InvalidResource (" + codec + ")");
         } else if (!mode.equalsIgnoreCase("send") && !mode.equalsIgnoreCase("receive") && !mode.equalsIgnoreCase("sendReceive"))
         {
            throw new XmlParserException("InvalidResource (" + mode + ")");
         }
      }
   }
}
