/*
 * Turns an HTTP response body, read from the file the response names, into an XmlDocument of the
 * supported XSI objects. A plain-text body is read, cut to MAX_DATA_SIZE characters, escaped and
 * wrapped in a CiscoIPPhoneText document before parsing. An XML body is parsed straight from the
 * file. Every read or parse failure is traced at NOTICE and gives a null result.
 */
package cip.util;

import cip.http.HttpClientResponse;
import cip.io.FileSystem;
import cip.io.FileUtil;
import cip.logger.Level;
import cip.xml.XmlDocument;
import cip.xml.XmlParser;
import cip.xml.XmlParserException;
import cip.xsi.XsiConstants;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Parses the body of an HTTP response of an XML service into an XML object.
 */
public final class XsiUtils
{
  /** A text body is cut after this many characters */
  private static final int MAX_DATA_SIZE = 4000;

  private XsiUtils()
  {
  }

  /**
   * Turns a text body into a CiscoIPPhoneText object.
   *
   * @return the object, or null if the body cannot be read or parsed
   */
  public static XmlDocument processTextResponse(HttpClientResponse response)
  {
    StringBuffer sb = new StringBuffer();
    try
    {
      FileUtil.fileCopy(response.getResponseFileName(), sb, response.getEncoding(), MAX_DATA_SIZE);
    }
    catch (IOException e)
    {
      trace("processTextResponse", "" + e);
      return null;
    }
    // The cut counts raw characters, and escaping can lengthen the text afterwards: 4000 '<'
    // become 16000 characters in the document.
    String text = sb.length() < MAX_DATA_SIZE ? sb.toString() : sb.substring(0, MAX_DATA_SIZE);
    String xml = "<CiscoIPPhoneText>\r\n<Title></Title><Prompt></Prompt><Text>"
        + XmlUtil.encode(text) + "</Text>\r\n</CiscoIPPhoneText>\r\n";
    try
    {
      return new XmlParser(XsiConstants.SUPPORTED_OBJECTS).parseString(xml, true, response.getEncoding());
    }
    catch (XmlParserException e)
    {
      trace("processTextResponse", "" + e);
      return null;
    }
  }

  /**
   * Parses an XML body.
   *
   * @return the object, or null if the body cannot be read or parsed
   */
  public static XmlDocument processXmlResponse(HttpClientResponse response)
  {
    // Declared outside the try so the finally block can close the stream after success and after
    // both kinds of failure.
    FileInputStream in = null;
    try
    {
      in = new FileInputStream(FileSystem.getActualPath(response.getResponseFileName()));
      return new XmlParser(XsiConstants.SUPPORTED_OBJECTS).parse(in, true, response.getEncoding());
    }
    catch (IOException e)
    {
      trace("processXmlResponse", "" + e);
    }
    catch (XmlParserException e)
    {
      trace("processXmlResponse", "" + e);
    }
    finally
    {
      if (in != null)
      {
        try
        {
          in.close();
        }
        catch (IOException e)
        {
          // nothing more to do
        }
      }
    }
    // Reached only after a traced IOException or XmlParserException.
    return null;
  }

  /**
   * Parses the body of an XML application response, which is XML like any other.
   */
  public static XmlDocument processXmlAppResponse(HttpClientResponse response)
  {
    return processXmlResponse(response);
  }

  private static void trace(String method, String message)
  {
    // checkLevel() fails until the trace services exist, so traceInterface is set whenever it is
    // used here.
    if (TraceDefaults.checkLevel(Level.NOTICE))
    {
      TraceDefaults.traceInterface.notice(XsiUtils.class.getName(), method, message);
    }
  }
}
