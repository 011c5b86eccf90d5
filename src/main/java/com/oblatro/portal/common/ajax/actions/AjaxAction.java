/*
 * Handles Ajax requests in Turbine. perform checks the Ajax token, audits the request and checks
 * the permission bound to the screen's action code, then sanitizes the request and runs either a
 * configured replacement action or this class's doPerform. Subclasses read the request body with
 * getXMLHTTPRequestContent, may parse XML with parse, and pass their output to setResponse, which
 * stores the body and content type as the template temps "xmlHttpRequestResponse" and
 * "xmlHttpRequestResponseContentType". On any failure, mobile clients get a JSON error with status
 * 417, and for other clients the exception is rethrown.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.collaboration.common.SAXErrorHandler;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.XMLUtils;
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

import org.apache.turbine.Turbine;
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
    /** Current logger. */
    private static final Logger LOG = LoggerFactory.getLogger(AjaxAction.class);

    /**
     * Content types passed to setResponse and used for the mobile error reply; the charset is
     * appended separately.
     */
    public static final String   RESPONSE_MIME_TYPE_JSON     = "application/json";
    public static final String   RESPONSE_MIME_TYPE_HTML     = "text/html";

    /**
     * @see org.apache.turbine.modules.Action#doPerform(org.apache.turbine.util.RunData)
     */
    @Override
	public void doPerform(RunData rundata) throws Exception {

        // The default body is the string "true"; subclasses override doPerform to store their own
        // payload in this temp.
        rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", "true");
    }

    /**
     * Returns the XML HTTP Request content, whatever the content type
     *
     * @param rundata The current RunData instance
     * @return The content as a string
     * @throws Exception If any error occurs
     */
    @SuppressWarnings("nls")
	public String getXMLHTTPRequestContent(RunData rundata) throws Exception {

        // Reads the whole body as characters, protects literal plus signs, then URL-decodes it
        // with the request's charset, or UTF-8 when none is declared.
        HttpServletRequest request = rundata.getRequest();
        // getContentLength returns -1 when the length is unknown; the buffer then starts empty and
        // grows, and the loop reads until end of stream.
        int contentLength = request.getContentLength();

        // --- Try to get the encoding
        String requestEncoding = (request.getCharacterEncoding() != null) ? request.getCharacterEncoding() : "UTF-8";
        // --- Create a new content buffer
        char[] postContent = new char[Math.max(contentLength, 0)];

        // --- Read content
        BufferedReader reader = rundata.getRequest().getReader();
        int result = 0;
        int bytesRead = 0;
        // Stops at end of stream or once as many characters as the declared length have been read.
        // The length counts bytes, so for a multibyte body the character count stays below it and
        // the loop ends on -1 instead.
        while (result != -1 && (contentLength < 0 || bytesRead < contentLength)) {
            if (bytesRead == postContent.length) {
                // Grows the buffer when it is full: an empty buffer from an unknown length becomes
                // 1024 chars, and a 1024-char buffer becomes 3072.
                postContent = Arrays.copyOf(postContent, postContent.length * 2 + 1024);
            }
            result = reader.read(postContent, bytesRead, postContent.length - bytesRead);
            // Only positive reads advance the offset, which keeps the -1 returned at end of stream
            // out of the count.
            if (result > 0) {
                bytesRead += result;
            }
        }

        /*
         * Replace '+' characters with their URL encoded value so that they are
         * kept as '+' after URL decoding
         */
        String encodedStr = new String(postContent, 0, bytesRead);
        StringBuilder newEncodedStr = new StringBuilder();
        int index = 0;
        // Each '+' becomes "%2B" so URLDecoder keeps it instead of turning it into a space:
        // "a+b%20c" becomes "a%2Bb%20c", which decodes to "a+b c".
        while ((index = encodedStr.indexOf('+')) != -1) {
            String str = encodedStr.substring(0, index);
            newEncodedStr.append(str).append("%2B");
            encodedStr = encodedStr.substring(index + 1);
        }
        newEncodedStr.append(encodedStr);

        // URLDecoder throws IllegalArgumentException on a malformed escape such as a trailing '%',
        // and UnsupportedEncodingException for an unknown charset; both reach the caller.
        return URLDecoder.decode(newEncodedStr.toString(), requestEncoding);
    }

    /**
     * Parses the provided XML String using the provided handler
     */
    protected void parse(ContentHandler handler, String xmlString) throws ParserConfigurationException, SAXException, IOException {
        // locate and instantiate the SAX Input Factory.
        SAXParserFactory factory = XMLUtils.getSAXParserFactory();
        // With namespace awareness off, the handler gets element names through the qName argument.
        // DTD validation is also off.
        factory.setNamespaceAware(false);
        factory.setValidating(false);
        // The disallow-doctype-decl feature takes a shared DefaultResourceProvider constant, so
        // whether DOCTYPE declarations are rejected depends on that value.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", DefaultResourceProvider.XML_EXTERNAL_ENTITY_PROCESSING_DISABLE);
        SAXParser parser = factory.newSAXParser();
        XMLReader xmlReader = parser.getXMLReader();
        xmlReader.setContentHandler(handler);
        // Parse errors go through SAXErrorHandler, and the DTD handler and entity resolver are
        // cleared to the reader's defaults.
        xmlReader.setErrorHandler(new SAXErrorHandler());
        xmlReader.setDTDHandler(null);
        xmlReader.setEntityResolver(null);

        // Parses the string in memory. The handler's callbacks run during this call, and any
        // SAXException propagates to the caller.
        parser.getXMLReader().parse(new InputSource(new StringReader(xmlString)));
    }

    /**
     * @see org.apache.turbine.modules.Action#perform(org.apache.turbine.util.RunData)
     */
    @SuppressWarnings("nls")
    @Override
    protected void perform(RunData data) throws Exception {
        try {
            // Runs first and inside the try, so a failed token check reaches the catch below like
            // any other error.
            SecurityUtils.checkSecurityAjaxToken(data);

            // A null descriptor means no binding and is audited. A descriptor without an action
            // code is only logged, not audited.
            GTPScreenDescriptor screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(data.getScreen(), data.getParameters());
            if (screenDescriptor != null) {
                String actionCode = screenDescriptor.getActionCode();
                if (actionCode != null) {
                    Audit.audit(data, "Y");

                    if (LOG.isDebugEnabled()) {
                        LOG.debug(new StringBuilder("Deduced action code : ").append(actionCode).toString());
                    }

                    // Retrieve corresponding permission from the action
                    String permission = GTPRequestActionBinder.getPermissionFromAction(actionCode);
                    // An action with no mapped permission is not checked. A missing permission
                    // ends the request with only a warning, before sanitization and before any
                    // doPerform runs, so no response body is stored. The casts require GTPRunData
                    // and GTPUser.
                    if ((permission != null) && !GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), permission, ((GTPUser)data.getUser()).getEntities())) {
                        LOG.warn(new StringBuilder("User is misssing the permission to access this Ajax action (").append(permission).append(").").toString());
                        return;
                    }
                } else if(LOG.isDebugEnabled()) {
                    LOG.debug("Ajax action without a binding.");
                }
            } else {
                Audit.audit(data, "Y");
                if(LOG.isDebugEnabled()) {
                    LOG.debug("Ajax action without a binding.");
                }
            }
            // only go on if the request and its parameters pass sanitization
            if (GTPSecurityCheck.sanitizeRequestAndParameters(data)) {

                // Get Ajax class request
                String requestedCoreAjaxClass = this.getClass().getSimpleName().toString();
                // If we have an override for this class use that one instead of this
                // one
                if (!requestedCoreAjaxClass.isEmpty() && Turbine.getConfiguration().containsKey(requestedCoreAjaxClass)) {
                    // Load the class for name and do perform
                    String client_ajax_class = Turbine.getConfiguration().getString(requestedCoreAjaxClass);
                    // The Turbine configuration maps this class's simple name, such as
                    // "UpdateLocalizationAction", to a fully qualified class name. That class
                    // needs a public no-arg constructor and must be an Action, or the reflection
                    // or cast fails into the catch below. Its doPerform is called directly, so the
                    // checks above are not repeated.
                    Object obj = Class.forName(client_ajax_class).newInstance();
                    Action action = (Action)obj;
                    action.doPerform(data);
                } else {
                    // Without an override, the base Action's perform dispatches to this object's
                    // doPerform.
                    super.perform(data);
                }
            }
        } catch (Exception e) {
            // Only mobile targets get the error translated, as status 417 Expectation Failed with
            // the exception's localized message. A null message leaves the object empty, because
            // org.json drops null values.
            if (TargetDeviceUtils.getTargetDeviceService().getTargetDevice(data).isMobile()) {
                data.setContentType(RESPONSE_MIME_TYPE_JSON);
                data.getResponse().setStatus(HttpServletResponse.SC_EXPECTATION_FAILED);
                JSONObject json = new JSONObject();
                json.put("message", e.getLocalizedMessage());
                // Force not caching
                data.getResponse().setHeader("Cache-Control",
                    "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
                // Force previous date in the past
                data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");

                // Same temps that setResponse writes, but the body is stored as UTF-8 bytes rather
                // than as a String.
                data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", RESPONSE_MIME_TYPE_JSON + "; charset=utf-8");
                data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
            } else {
                throw e;
            }
        }
    }
    
    /**
     * set the rundata for ajax
     * @param rundata
     * @param value
     * @param contentType
     * @param noCache
     */
    protected void setResponse(RunData rundata, Object value, String contentType, boolean noCache) {
        // Delegates with DefaultResourceProvider.DEFAULT_ENCODING as the charset.
        this.setResponse(rundata, value, contentType, noCache, DefaultResourceProvider.DEFAULT_ENCODING);
    }
    
    /**
     * set the rundata for ajax
     * @param rundata
     * @param value
     * @param contentType
     * @param noCache
     * @param encoding 
     */
    protected void setResponse(RunData rundata, Object value, String contentType, boolean noCache, String encoding) {
        // noCache adds headers that forbid caching and set an expiry in the past.
        if(noCache) {
            rundata.getResponse().setHeader("Cache-Control",
                "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
            rundata.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
        }
        // A null encoding leaves the charset empty, as in "text/html; charset=". Otherwise the
        // encoding is lowercased, so JSON with "UTF-8" gives "application/json; charset=utf-8".
        // value is stored as given, whether String or byte array.
        final String internalEncoding = (encoding == null) ? "" : encoding;
        rundata.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", contentType + "; charset=" + internalEncoding.toLowerCase());
        rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", value);
    }

}
