/*
 * Base class for the portal's Ajax actions. perform checks the Ajax token, audits the request and
 * checks the permission bound to the screen's action code, then sanitizes the parameters; only
 * after all of these does the Turbine base class run the subclass's doPerform. Subclasses return
 * output by storing it in the template temp xmlHttpRequestResponse, with its content type in
 * xmlHttpRequestResponseContentType, usually through setResponse. For mobile devices, any failure
 * in perform becomes a JSON error body instead of an exception.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.collaboration.common.SAXErrorHandler;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.device.TargetDeviceUtils;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.turbine.modules.Action;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class AjaxAction extends Action {

	private static final Logger LOG = LoggerFactory.getLogger(AjaxAction.class);

	/**
	 * Xerces feature that makes the parser reject any document with a DOCTYPE declaration, so no
	 * DTD or external entity is processed.
	 */
	private static final String DISALLOW_DOCTYPE_DECL_FEATURE = "http://apache.org/xml/features/disallow-doctype-decl";

	public static final String RESPONSE_MIME_TYPE_JSON = "application/json";
	public static final String RESPONSE_MIME_TYPE_HTML = "text/html";

	/**
	 * Default body for subclasses that do not override it: sets the response temp to the string
	 * true.
	 */
	public void doPerform(RunData rundata) throws Exception {
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", "true");
	}

	/**
	 * Reads the content posted by an XMLHttpRequest
	 * 
	 * @param rundata
	 * @return content posted by an XMLHttpRequest
	 */
	public String getXMLHTTPRequestContent(RunData rundata) throws Exception {
		HttpServletRequest request = rundata.getRequest();
		int contentLength = request.getContentLength();
		String requestEncoding = request.getCharacterEncoding() != null ? request
				.getCharacterEncoding() : "UTF-8";
		
		// The buffer is sized to the declared length, or to 1024 chars when the length is unknown
		// (-1). Only in the unknown case can the loop fill the buffer and double it, e.g. from
		// 1024 to 2048.
		char[] postContent = new char[contentLength >= 0 ? contentLength : 1024];
		BufferedReader reader = rundata.getRequest().getReader();
		int result = 0;
		int bytesRead = 0;
		
		// Reads until end of stream or until the declared count has been read; a zero length reads
		// nothing and yields an empty string.
		while ((result != -1) && (contentLength < 0 || bytesRead < contentLength)) {
			if (bytesRead == postContent.length) {
				postContent = Arrays.copyOf(postContent, postContent.length * 2);
			}
			result = reader.read(postContent, bytesRead, postContent.length
					- bytesRead);
			if (result > 0) {
				bytesRead += result;
			}
		}
		
		String encodedStr = new String(postContent, 0, bytesRead);
		// Escape literal '+' so URL decoding does not turn it into a space
		int index = 0;
		StringBuilder newEncodedStr = new StringBuilder();

		// For example, a+b%20c becomes a%2Bb%20c and then decodes to a+b c.
		while ((index = encodedStr.indexOf("+")) != -1)
		{
			String str = encodedStr.substring(0, index);
			newEncodedStr.append(str).append("%2B");
			encodedStr = encodedStr.substring(index + 1);
		}
		newEncodedStr.append(encodedStr);
		
		// Decodes with the request's character encoding, or with UTF-8 when the request declares
		// none.
		return URLDecoder.decode(newEncodedStr.toString(), requestEncoding);
	}

	/**
	 * SAX-parses an XML string and delivers its events to the given handler; a document containing
	 * a DOCTYPE fails with a SAXException.
	 */
	protected void parse(ContentHandler contentHandler, String xmlString)
			throws ParserConfigurationException, SAXException, IOException {
		// Create a JAXP SAXParserFactory and configure it 
		SAXParserFactory parserFactory= SAXParserFactory.newInstance();
		parserFactory.setNamespaceAware(false); 
		parserFactory.setValidating(false);

		parserFactory.setFeature(DISALLOW_DOCTYPE_DECL_FEATURE, true);
		// Create a JAXP SAXParser
		SAXParser parser= parserFactory.newSAXParser();
		
		// Get the encapsulated SAX XMLReader
		XMLReader xmlReader= parser.getXMLReader();
		
		// Set the ContentHandler of the XMLReader
		xmlReader.setContentHandler(contentHandler);
		
		// Set an ErrorHandler before parsing 
		xmlReader.setErrorHandler(new SAXErrorHandler());
		
		// Clear the DTD handler and entity resolver
		xmlReader.setDTDHandler(null);
		xmlReader.setEntityResolver(null);
		
		// Tell the XMLReader to parse the XML document 
		parser.getXMLReader().parse(new InputSource(new StringReader(xmlString)));  
	}

  /**
   * The order matters: token check, then binding and permission, then parameter sanitizing;
   * super.perform runs doPerform only when all of them pass.
   */
  @Override
  protected void perform(RunData data) throws Exception {
    try {
    	SecurityUtils.checkSecurityAjaxToken(data);
		final GTPScreenDescriptor screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(data.getScreen(),
				data.getParameters());
		if (screenDescriptor != null) {
			final String actionCode = screenDescriptor.getActionCode();
			if (actionCode != null) {
				// The audit runs only when an action code is bound; a descriptor without an action
				// code skips both the audit and the permission check.
				Audit.audit(data, "Y");
				LOG.debug("Deduced action code : " + actionCode);
				// Check the permission from the action code
				final String permission = GTPRequestActionBinder.getPermissionFromAction(actionCode);
				if (permission != null) {
					// A missing permission returns quietly, so doPerform never runs and no
					// response temp is set here.
					if (!GTPSecurityCheck.hasPermission(
							((GTPRunData) data).getUserAcl(),
							permission, ((GTPUser) data.getUser()).getEntities())) {
						LOG.warn("User is misssing the permission to access this Ajax action (" + permission + ").");
						return;
					}
				}
			} else {
				LOG.debug("Ajax action without a binding.");
			}
		} else {
			// With no descriptor at all, the request is still audited but gets no permission
			// check.
			Audit.audit(data, "Y");
			LOG.debug("Ajax action without a binding.");
		}
		// If sanitizing returns false, the request ends without running doPerform.
		if (GTPSecurityCheck.sanitizeParameters(data)) {
			super.perform(data);
		}
      } catch (Exception e) {
        // Only mobile clients get an error body: status 417 and a JSON object of the form
        // {"message": <localized exception message>}. For other clients the exception is rethrown.
        if (TargetDeviceUtils.getTargetDeviceService().getTargetDevice(data).isMobile()) {
            data.setContentType(RESPONSE_MIME_TYPE_JSON);
            data.getResponse().setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
            JSONObject json = new JSONObject();
            json.put("message" , e.getLocalizedMessage());
            data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
            data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
            data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",	"application/json; charset=utf-8");
            data.getTemplateInfo().setTemp("xmlHttpRequestResponse",json.toString().getBytes("UTF-8"));
        } else {
            throw e;
        }
      }
  }
  
  /**
   * Write a response using an AJAX handler.
   * @param data
   * @param response
   * @param responseType the mime type of the response.
   */
  protected void setResponse(RunData data, Object response, String responseType,boolean noCache) {
	  // Uses the portal's default encoding as the charset.
	  setResponse(data, response, responseType, noCache, DefaultResourceProvider.DEFAULT_ENCODING);
  }

/**
  * Write a response using an AJAX handler.
  * @param data
  * @param response
  * @param responseType the mime type of the response.
  */
protected void setResponse(RunData data, Object response, String responseType,boolean noCache, String encoding) {
	  // Both cache headers are set only when noCache is true; the Expires date is in the past, so
	  // the response counts as already stale.
	  if(noCache){
		  data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		  data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");	  
	  } 
	  // A null encoding gives an empty charset; otherwise the encoding is lowercased, so text/html
	  // with UTF-8 becomes text/html; charset=utf-8.
	  String internalEncoding = encoding == null ? "" : encoding;
	  data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",responseType + "; charset=" + internalEncoding.toLowerCase());
	  data.getTemplateInfo().setTemp("xmlHttpRequestResponse",response);
  }    
}
