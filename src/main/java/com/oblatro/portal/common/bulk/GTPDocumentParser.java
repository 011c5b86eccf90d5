package com.oblatro.portal.common.bulk;

import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;

import java.io.StringReader;
import java.net.URL;
import java.util.Map;

import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.xml.sax.SAXException;

public class GTPDocumentParser {
  
  /**
   * This method allows parsing of the XML file
   * and creation of Bulk Entities.
   * @param xmlString String
   * @param stylesheetURL URL
   * @param language String.
   * @return Map<String, BulkObject>
   * @throws GTPException GTPException 
   */
  public static Map getBulkObjects(final String xmlString, 
    final URL stylesheetURL, final String language) throws GTPException {
	  // Passing null picks the Map overload, since a boolean parameter cannot take null; no extra
	  // parameters reach the transform.
	  return getBulkObjects(xmlString, stylesheetURL, language, null);
  }
	
  /**
   * This method allows parsing of the XML file
   * and creation of Bulk Entities.
   * @param xmlString String
   * @param stylesheetURL URL
   * @param language String.
   * @param ignoreMaster Boolean
   * @return Map<String, BulkObject>
   * @throws GTPException GTPException 
   */
  public static Map getBulkObjects(final String xmlString, 
    final URL stylesheetURL, final String language, final boolean ignoreMaster) throws GTPException {
    final Profiler profiler = Profiler.inst();
    profiler.start(GTPDocumentParser.class, "GTP Document Parser");
    // The handler receives the transform's output as SAX events; its objects are read only after
    // the transform ends.
    GTPDocumentParserHandler handler = new GTPDocumentParserHandler(language, ignoreMaster);
    try {
      ((XSLTService)
      TurbineServices.getInstance().getService("XSLTService"))
      .transform(new StreamSource(new StringReader(xmlString)), 
        stylesheetURL, new SAXResult(handler), null);
    } catch (SAXException se) {
      final String errorMsg = (xmlString == null) 
        ? "Empty xmlString" 
        : xmlString;
      final String error = "getBulkObject, Exception, xmlString: " 
        + errorMsg;
      // A GTPException raised inside the handler arrives wrapped in a SAXException; it is rethrown
      // as is so callers see the original.
      if (se.getException() instanceof GTPException) {
        throw (GTPException) se.getException();
      }
      throw new GTPException(null, error, se);
    } catch (Exception te) {
      // The whole input document goes into the message, or a placeholder when it is null.
      final String errorMsg = (xmlString == null) 
        ? "Empty xmlString" 
        : xmlString;
      final String error = "getBulkObject, Exception, xmlString: " 
        + errorMsg;
      throw new GTPException(null, error, te);
    } finally {
      // Runs on success and failure alike, so every started profile is stopped and released.
      profiler.stop(GTPDocumentParser.class, "GTP Document Parser");
      profiler.print(GTPDocumentParser.class, "GTP Document Parser", "end");
      profiler.release(GTPDocumentParser.class, "GTP Document Parser");
    }
    return handler.getBulkObjects();
    
  }
  
  /**
   * This method allows parsing of the XML file
   * and creation of Bulk Entities.
   * @param xmlString String
   * @param stylesheetURL URL
   * @param language String.
   * @param extraParamsMap Map
   * @return Map<String, BulkObject>
   * @throws GTPException GTPException 
   */
  public static Map getBulkObjects(final String xmlString, 
    final URL stylesheetURL, final String language, Map extraParamsMap) 
  throws GTPException {
    final Profiler profiler = Profiler.inst();
    profiler.start(GTPDocumentParser.class, "GTP Document Parser");
    // Unlike the boolean overload, no ignoreMaster flag is given here; extraParamsMap goes to the
    // transform unchanged.
    GTPDocumentParserHandler handler = new GTPDocumentParserHandler(language);
    try {
      ((XSLTService)
      TurbineServices.getInstance().getService("XSLTService"))
      .transform(new StreamSource(new StringReader(xmlString)), 
        stylesheetURL, new SAXResult(handler), extraParamsMap);
    } catch (SAXException se) {
      final String errorMsg = (xmlString == null) 
        ? "Empty xmlString" 
        : xmlString;
      final String error = "getBulkObject, Exception, xmlString: " 
        + errorMsg;
      if (se.getException() instanceof GTPException) {
        throw (GTPException) se.getException();
      }
      throw new GTPException(null, error, se);
    } catch (Exception te) {
      final String errorMsg = (xmlString == null) 
        ? "Empty xmlString" 
        : xmlString;
      final String error = "getBulkObject, Exception, xmlString: " 
        + errorMsg;
      throw new GTPException(null, error, te);
    } finally {
      profiler.stop(GTPDocumentParser.class, "GTP Document Parser");
      profiler.print(GTPDocumentParser.class, "GTP Document Parser", "end");
      profiler.release(GTPDocumentParser.class, "GTP Document Parser");
    }
    return handler.getBulkObjects();
    
  }
}
