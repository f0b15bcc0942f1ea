/*
 * Reads one background-setting XML element: name and theme attributes plus image, thumbnail and
 * kem child elements. getXmlNodeMap declares these five nodes with their factory arguments, ending
 * in 64 for the attributes and 256 for the elements. Each getter reads one node back and falls
 * back to "" when the lookup throws IllegalArgumentException; getTheme falls back to 0.
 */
package cip.setg;

import cip.xml.StringValue;
import cip.xml.XmlElement;
import cip.xml.XmlNodeFactory;
import cip.xml.XmlPathName;

public class XmlSetBackgroundElement extends XmlElement {

   protected final XmlNodeFactory[] getXmlNodeMap() {
      return new XmlNodeFactory[] {
          new StringValue.AttributeFactory(NAME, false, 0, 64),
          new StringValue.ElementFactory(IMAGE, false, 0, 256),
          new StringValue.ElementFactory(THUMBNAIL, false, 0, 256),
          new StringValue.ElementFactory(KEM, false, 0, 256),
          new StringValue.AttributeFactory(THEME, false, 0, 64)
      };
   }

   private static final String NAME = "name";
   private static final String IMAGE = "image";
   private static final String THUMBNAIL = "thumbnail";
   private static final String KEM = "kem";
   private static final String THEME = "theme";

   public final String getName() {
      String value = "";

      // If the lookup throws IllegalArgumentException, the initial "" is returned.
      try {
         value = getStringAttribute(NAME);
      } catch (IllegalArgumentException ex) {
      }

      return value;
   }

   public final String getImage() {
      String value = "";

      try {
         value = getStringElement(IMAGE);
      } catch (IllegalArgumentException ex) {
      }

      return value;
   }

   public final String getThumbnail() {
      String value = "";

      try {
         value = getStringElement(THUMBNAIL);
      } catch (IllegalArgumentException ex) {
      }

      return value;
   }

   public final String getKem() {
      String value = "";

      try {
         value = getStringElement(KEM);
      } catch (IllegalArgumentException ex) {
      }

      return value;
   }

   public final int getTheme() {
      int value = 0;

      try {
         // "dark" in any letter case gives 1 and any other value gives 0; a lookup that throws
         // IllegalArgumentException also leaves 0.
         value = getStringAttribute(THEME).equalsIgnoreCase("dark") ? 1 : 0;
      } catch (IllegalArgumentException ex) {
      }

      return value;
   }

   public XmlSetBackgroundElement(XmlPathName n) {
      super(n);
   }
}
