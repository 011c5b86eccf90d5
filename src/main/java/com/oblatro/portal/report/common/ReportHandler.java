package com.oblatro.portal.report.common;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Receives the SAX events produced by the save-report stylesheet, rebuilds the output as text in
 * document and keeps a few field values for the caller.
 */
public class ReportHandler implements ContentHandler {
	
	/**
	 * Text of the element currently open; reset at every start and end tag.
	 */
	protected StringBuilder element;

	/**
	 * Both buffers stay null until startDocument, so any event arriving before it throws a
	 * NullPointerException.
	 */
	protected StringBuilder document = null;

	String reportId;
	String reportName;
	String productCode;
	String description;
	String executableFlag;
	String content;
	String report_type;


	  /*
	   * (non-Javadoc)
	   * 
	   * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	   */
	public void characters(char[] ch, int start, int len) throws SAXException {
    	// Buffer the data as the parser may deliver it in several chunks
		element.append(new String(ch, start, len));
	}

	/*
	   * (non-Javadoc)
	   * 
	   * @see org.xml.sax.ContentHandler#endDocument()
	   */
	public void endDocument() throws SAXException {
		// content is set only here, at the end of the transform; before that getContent returns
		// null or the value given to setContent.
		content = document.toString();
	}
	
	
	/*
	   * (non-Javadoc)
	   * 
	   * @see org.xml.sax.ContentHandler#endElement(java.lang.String,
	   *      java.lang.String, java.lang.String)
	   */
	public void endElement(String uri, String localName, String rawName)
			throws SAXException {

		// get fields from the XML template
		if ("reportId".equals(rawName)) {
			reportId = element.toString();
		}
		// Only the first name and description seen are kept, while the other fields keep the last
		// one; values set through the setters beforehand stop these two from being overwritten.
		if ("name".equals(rawName) && reportName == null) {
			reportName = element.toString();
		}
		if ("description".equals(rawName) && description == null) {
			description = element.toString();
		}
		if ("product_code".equals(rawName)) {
			productCode = element.toString();
		}
		
		if ("executable_flag".equals(rawName)) {
			executableFlag = element.toString();
		}
		if ("report_type".equals(rawName)) {
			report_type = element.toString();
		}
	
		// Only text gathered since the last tag is written, so text that comes before a child
		// element is dropped.
		document.append(ConvertTools.normalizeExportedXML(element.toString()))
				.append("</").append(ConvertTools.normalizeExportedXML(rawName))
				.append(">");
		// Fresh buffer so the parent's own text after this child is written at the parent's
		// closing tag.
		element = new StringBuilder();
	}

	/*
	   * (non-Javadoc)
	   * 
	   * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
	   */
	public void endPrefixMapping(String prefix) throws SAXException {
	}


	/**
	   * @return Returns the content.
	   */
	public String getContent() {
		return content;
	}

	/**
	   * @return Returns the description.
	   */
	public String getDescription() {
		return description;
	}
	
	/**
	   * @return Returns the executableFlag.
	   */
	public String getExecutableFlag() {
		return executableFlag;
	}
	/**
	   * @return Returns the productCode.
	   */
	public String getProductCode() {
		return productCode;
	}


	/**
	   * @return Returns the reportId.
	   */
	public String getReportId() {
		return reportId;
	}

	/**
	   * @return Returns the reportName.
	   */
	public String getReportName() {
		return reportName;
	}
	  /**
	   * @return Returns the reportType.
	   */
	public String getReportType() {
		return report_type;
	}

	/*
	   * (non-Javadoc)
	   * 
	   * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
	   */
	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
	}

	/*
	   * (non-Javadoc)
	   * 
	   * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String,
	   *      java.lang.String)
	   */
	public void processingInstruction(String target, String data)
			throws SAXException {
	}


	/**
	   * Processes the XML and converts it in a readable template
	   */
	public void processReport(String xmlDocument, RunData data)
			throws GTPException {

		// Use XSLT to process the uploaded file
		try {
			String stylesheet = URLAliasesResourceProvider.STYLESHEET_SAVE_REPORT_URL;
			// The request's user must be a GTPUser; otherwise the cast fails and is reported as a
			// GTPException like any transform error.
			String language = ((GTPUser) data.getUser()).getLanguage();
			// language and rundata are handed to the transform as parameters.
			HashMap dic = new HashMap();
			dic.put("language", language);
			dic.put("rundata", data);
			// This handler is the transform's output, so its fields are filled once transform
			// returns.
			SAXResult result = new SAXResult(this);

			((XSLTService) TurbineServices.getInstance().getService(
					"XSLTService")).transform(new StreamSource(
					new StringReader(xmlDocument)), PortalResources
					.getResource(stylesheet), result, dic);
		} catch (Exception e) {
			String error = "Process Report";
			throw new GTPException(data, error, e);
		}
	}

	/**
	   * @param content
	   *            The content to set.
	   */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	   * @param description
	   *            The description to set.
	   */
	public void setDescription(String description) {
		this.description = description;
	}

	/*
	   * (non-Javadoc)
	   * 
	   * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
	   */
	public void setDocumentLocator(Locator locator) {
	}

	/**
	   * @param executableFlag
	   *            The executableFlag to set.
	   */
	public void setExecutableFlag(String executableFlag) {
		this.executableFlag = executableFlag;
	}

	/**
	   * @param productCode
	   *            The productCode to set.
	   */
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}


	/**
	   * @param reportId
	   *            The reportId to set.
	   */
	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	/**
	   * @param reportName
	   *            The reportName to set.
	   */
	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	/*
	   * (non-Javadoc)
	   * 
	   * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
	   */
	public void skippedEntity(String name) throws SAXException {
	}

	/*
	   * (non-Javadoc)
	   * 
	   * @see org.xml.sax.ContentHandler#startDocument()
	   */
	public void startDocument() throws SAXException {
		// Buffers are recreated per document but the captured fields are not, so a reused handler
		// keeps its earlier name and description.
		element = new StringBuilder();
		document = new StringBuilder();
	}

	/*
	   * (non-Javadoc)
	   * 
	   * @see org.xml.sax.ContentHandler#startElement(java.lang.String,
	   *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
	   */
	public void startElement(String uri, String localName, String rawName,
			Attributes atts) throws SAXException {

		element = new StringBuilder();

		// Attributes are written by local name in single quotes; prefixes and namespace URIs are
		// not written.
		document.append("<").append(ConvertTools.normalizeExportedXML(rawName));
		for (int i = 0; i < atts.getLength(); i++) {
			document.append(" ").append(
					ConvertTools.normalizeExportedXML(atts.getLocalName(i)))
					.append("='").append(
							ConvertTools.normalizeExportedXML(atts.getValue(i)))
					.append("'");
		}
		document.append(">");
	}

	/*
	   * (non-Javadoc)
	   * 
	   * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String,
	   *      java.lang.String)
	   */
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
	}


}
