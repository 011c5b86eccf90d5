/*
 * Collects parameter records from the SAX events that an XSLT transform of an XML string produces,
 * and merges them into one record set. processParameter sends the stylesheet output back into this
 * handler's own callbacks. startElement opens a fresh record and key at each parameter_data
 * element, and endElement routes each finished child element's text into the key, the old key or
 * the data map. The end of parameter_data hands the record to the set. One text buffer and the
 * isElement flag are shared by startElement, characters and endElement, so the handler relies on
 * SAX calling them in document order.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.net.URL;
import java.util.Map;

import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;

public class ParameterHandler implements ContentHandler, LexicalHandler {
	/**
	 * Created once per handler and never replaced, so every record from every parse on this
	 * instance ends up in the same set.
	 */
	private final ParameterDataSet parameterDataSet = new ParameterDataSet();
	/**
	 * The record being filled; it is replaced at each parameter_data start. Elements that close
	 * before any parameter_data fill the initial instance, which reaches the set only if a
	 * parameter_data end follows.
	 */
	private ParameterData parameterData = new ParameterData();
	private ParameterKey parameterKey = new ParameterKey();
	/**
	 * Null except between the first old_* element of a record and the next parameter_data start.
	 */
	private ParameterKey oldParameterKey;
	
	/**
	 * Holds the text of the most recently started element. startElement replaces it but endElement
	 * does not clear it, so it still holds the last child's text when a parent element closes.
	 */
	protected StringBuilder element;
	/**
	 * True from an element's start until the next element end; endElement reads it to tell a leaf,
	 * whose start was the last element event, from a parent whose child has already closed.
	 */
	boolean isElement;
	
	private StringBuilder cData;
	private boolean iscData = false;
	

	@Override
	public void characters(final char[] ch, final int start, final int len)throws SAXException {
		// Text is kept only while the flag is set. Text after a closed child is dropped, and text
		// before a child is lost when the child's start replaces the buffer, so only a leaf's own
		// text survives.
		if (isElement)
			this.element.append(new String(ch, start, len));

	}

	@Override
	public void comment(final char[] ch, final int start, final int length)throws SAXException {

	}

	@Override
	public void endCDATA() throws SAXException {
		this.iscData = false;
	}

	@Override
	public void endDocument() throws SAXException {}

	@Override
	public void endDTD() throws SAXException {}

	@Override
	public void endElement(final String uri, final String localName,
			final String rawName) throws SAXException {
		// Captured before the reset so the final else can tell whether this element had children.
		// For <parameter_data><rate>5</rate></parameter_data>, the end of rate sees true and the
		// end of parameter_data sees false.
		final boolean leaf = isElement;
		isElement = false;
		
		// The named branches do not check leaf. They read the shared buffer as it stands, which
		// for an element with children is the text of its last started child.
		if("brch_code".equals(rawName)){
			parameterKey.setBrch_code(this.element.toString());
		} else if("company_id".equals(rawName)){
			parameterKey.setCompany_id(this.element.toString());
		}else if("parm_id".equals(rawName)){
			parameterKey.setParm_id(this.element.toString());
		}else if("key_1".equals(rawName)){
			// Each key_n element is stored under its upper-case name, so key_3 becomes KEY_3.
			// Names past key_20 are not matched here and go to the leaf fallback at the end.
			parameterKey.addKey("KEY_1",this.element.toString());
		}else if("key_2".equals(rawName)){
			parameterKey.addKey("KEY_2",this.element.toString());
		}else if("key_3".equals(rawName)){
			parameterKey.addKey("KEY_3",this.element.toString());
		}else if("key_4".equals(rawName)){
			parameterKey.addKey("KEY_4",this.element.toString());
		}else if("key_5".equals(rawName)){
			parameterKey.addKey("KEY_5",this.element.toString());
		}else if("key_6".equals(rawName)){
			parameterKey.addKey("KEY_6",this.element.toString());
		}else if("key_7".equals(rawName)){
			parameterKey.addKey("KEY_7",this.element.toString());
		}else if("key_8".equals(rawName)){
			parameterKey.addKey("KEY_8",this.element.toString());
		}else if("key_9".equals(rawName)){
			parameterKey.addKey("KEY_9",this.element.toString());
		}else if("key_10".equals(rawName)){
			parameterKey.addKey("KEY_10",this.element.toString());
		}else if("key_11".equals(rawName)){
			parameterKey.addKey("KEY_11",this.element.toString());
		}else if("key_12".equals(rawName)){
			parameterKey.addKey("KEY_12",this.element.toString());
		}else if("key_13".equals(rawName)){
			parameterKey.addKey("KEY_13",this.element.toString());
		}else if("key_14".equals(rawName)){
			parameterKey.addKey("KEY_14",this.element.toString());
		}else if("key_15".equals(rawName)){
			parameterKey.addKey("KEY_15",this.element.toString());
		}else if("key_16".equals(rawName)){
			parameterKey.addKey("KEY_16",this.element.toString());
		}else if("key_17".equals(rawName)){
			parameterKey.addKey("KEY_17",this.element.toString());
		}else if("key_18".equals(rawName)){
			parameterKey.addKey("KEY_18",this.element.toString());
		}else if("key_19".equals(rawName)){
			parameterKey.addKey("KEY_19",this.element.toString());
		}else if("key_20".equals(rawName)){
			parameterKey.addKey("KEY_20",this.element.toString());
		}  
		
		else if("data_1".equals(rawName)){
			// data_1 to data_20 are stored under upper-case names, unlike the fallback at the end,
			// which keeps the raw element name.
			parameterData.putData("DATA_1",this.element.toString());
		}else if("data_2".equals(rawName)){
			parameterData.putData("DATA_2",this.element.toString());
		}else if("data_3".equals(rawName)){
			parameterData.putData("DATA_3",this.element.toString());
		}else if("data_4".equals(rawName)){
			parameterData.putData("DATA_4",this.element.toString());
		}else if("data_5".equals(rawName)){
			parameterData.putData("DATA_5",this.element.toString());
		}else if("data_6".equals(rawName)){
			parameterData.putData("DATA_6",this.element.toString());
		}else if("data_7".equals(rawName)){
			parameterData.putData("DATA_7",this.element.toString());
		}else if("data_8".equals(rawName)){
			parameterData.putData("DATA_8",this.element.toString());
		}else if("data_9".equals(rawName)){
			parameterData.putData("DATA_9",this.element.toString());
		}else if("data_10".equals(rawName)){
			parameterData.putData("DATA_10",this.element.toString());
		}else if("data_11".equals(rawName)){
			parameterData.putData("DATA_11",this.element.toString());
		}else if("data_12".equals(rawName)){
			parameterData.putData("DATA_12",this.element.toString());
		}else if("data_13".equals(rawName)){
			parameterData.putData("DATA_13",this.element.toString());
		}else if("data_14".equals(rawName)){
			parameterData.putData("DATA_14",this.element.toString());
		}else if("data_15".equals(rawName)){
			parameterData.putData("DATA_15",this.element.toString());
		}else if("data_16".equals(rawName)){
			parameterData.putData("DATA_16",this.element.toString());
		}else if("data_17".equals(rawName)){
			parameterData.putData("DATA_17",this.element.toString());
		}else if("data_18".equals(rawName)){
			parameterData.putData("DATA_18",this.element.toString());
		}else if("data_19".equals(rawName)){
			parameterData.putData("DATA_19",this.element.toString());
		}else if("data_20".equals(rawName)){
			parameterData.putData("DATA_20",this.element.toString());
		} else if("old_brch_code".equals(rawName)){
			// The old key is created on the first old_* element only, so a record without old
			// values leaves it null and sets no old keys. It is reset when the next
			// parameter_data element starts.
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKey();
			}
			oldParameterKey.setBrch_code(this.element.toString());
		} else if("old_company_id".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKey();
			}
			oldParameterKey.setCompany_id(this.element.toString());
		}else if("old_parm_id".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKey();
			}
			oldParameterKey.setParm_id(this.element.toString());
		}else if("old_key_1".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKey();
			}
			oldParameterKey.addKey("KEY_1",this.element.toString());
		}else if("old_key_2".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKey();
			}
			oldParameterKey.addKey("KEY_2",this.element.toString());
		}else if("old_key_3".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKey();
			}
			oldParameterKey.addKey("KEY_3",this.element.toString());
		}else if("old_key_4".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKey();
			}
			oldParameterKey.addKey("KEY_4",this.element.toString());
		}else if("old_key_5".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKey();
			}
			oldParameterKey.addKey("KEY_5",this.element.toString());
		}else if("old_key_6".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKey();
			}
			oldParameterKey.addKey("KEY_6",this.element.toString());
		}else if("old_key_7".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKey();
			}
			oldParameterKey.addKey("KEY_7",this.element.toString());
		}else if("old_key_8".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKey();
			}
			oldParameterKey.addKey("KEY_8",this.element.toString());
		}else if("old_key_9".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKey();
			}
			oldParameterKey.addKey("KEY_9",this.element.toString());
		}else if("old_key_10".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKey();
			}
			oldParameterKey.addKey("KEY_10",this.element.toString());
		}else if(rawName.matches("old_key_(1[1-9]|20)")){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKey();
			}
			oldParameterKey.addKey(rawName.substring(4).toUpperCase(),this.element.toString());
		}
		else if("parameter_data".equals(rawName)) {
			// A branch code of "**" is replaced with 00001 before the key is attached to the
			// record; any other value is kept as read.
			if("**".equals(parameterKey.getBrch_code())) {
				parameterKey.setBrch_code("00001");
			}
			parameterData.setKeys(parameterKey);
			if(oldParameterKey != null) {
				// Parameter id and company id are copied from the current key, so the values read
				// from old_parm_id, old_company_id and old_brch_code are replaced here. Only the
				// old_key_n values from the input survive.
				oldParameterKey.setParm_id(parameterKey.getParm_id());
				oldParameterKey.setCompany_id(parameterKey.getCompany_id());
				// Old keys always take branch code 00001
				oldParameterKey.setBrch_code("00001");
				parameterData.setOldKeys(oldParameterKey);
			}
			
			try {
				// Converted to a SAXException so the failure can leave this callback, whose
				// signature allows only that checked type. If it surfaces from the transform,
				// processParameter wraps it again.
				parameterDataSet.addOrMerge(parameterData);
			} catch (GTPException gtpe) {
				throw new SAXException(gtpe);
			}
		} else if (leaf) {
			// Any other leaf element, including an unknown name, is stored as data under its raw name
			// without upper-casing, e.g. "rate" stays "rate".
			parameterData.putData(rawName, this.element.toString());
		}
	}

	@Override
	public void endEntity(final String name) throws SAXException {}

	@Override
	public void endPrefixMapping(final String prefix) throws SAXException {}

	/**
	 * Returns the last record started, or the initial empty one if no parameter_data start was
	 * seen. Once that record's end has been processed, it is the same object that was passed to
	 * addOrMerge.
	 */
	public ParameterData getParameterData() {
		return parameterData;
	}
	
	public ParameterDataSet getParameterDataSet() {
		return parameterDataSet;
	}

	@Override
	public void ignorableWhitespace(final char[] ch, final int start,final int length) throws SAXException {}

	@Override
	public void processingInstruction(final String target, final String data)throws SAXException {}

	public void processParameter(final String xmlDocument, final String language, final String stylesheet) throws GTPException {
		// Passes a null parameter map to the transform.
		processParameter(xmlDocument, language, stylesheet, null);
	}
	
	/**
	 * Transforms the XML string with the stylesheet resource and sends the output straight into
	 * this handler. The records are therefore built during the transform call and can be read from
	 * getParameterDataSet once it returns. dic is handed to the XSLT service unchanged.
	 */
	public void processParameter(final String xmlDocument, final String language, final String stylesheet,
			final Map dic) throws GTPException {
		try {
			final URL stylesheetURL = PortalResources.getResource(stylesheet);
			final SAXResult result = new SAXResult();
			result.setHandler(this);

			((XSLTService)TurbineServices.getInstance().getService("XSLTService")).transform(new StreamSource(new StringReader(xmlDocument)), stylesheetURL, result, dic);

		} catch (final Exception e) {
			final String error = "Process Parameter";
			// Any exception is wrapped with the fixed message "Process Parameter", whether it
			// comes from the resource lookup, the service lookup or a SAXException raised in
			// endElement.
			throw new GTPException(null, error, e);
		}
	}

	@Override
	public void setDocumentLocator(final Locator locator) {

	}

	@Override
	public void skippedEntity(final String name) throws SAXException {

	}

	@Override
	public void startCDATA() throws SAXException {
		// Only these two fields change here; characters appends CDATA text to the element buffer
		// like any other text.
		this.iscData = true;
		this.cData = new StringBuilder();
	}

	@Override
	public void startDocument() throws SAXException {
		// Starts each parse with a fresh buffer and no element open.
		this.element=new StringBuilder();
		isElement = false;
	}

	@Override
	public void startDTD(final String name, final String publicId,
			final String systemId) throws SAXException {

	}

	@Override
	public void startElement(final String uri, final String localName, final String rawName,
			final Attributes atts) throws SAXException {
		isElement = true;
		// Each start replaces the buffer, which discards any text the parent gathered before this
		// child.
		this.element=new StringBuilder();
		
		
		// Starting a record creates new objects rather than clearing the old ones, so the record
		// already handed to the set is not changed by the next record.
		if ("parameter_data".equals(rawName)) {
			parameterData = new ParameterData();
			parameterKey = new ParameterKey();
			oldParameterKey = null;
		}
	}

	@Override
	public void startEntity(final String name) throws SAXException {

	}

	@Override
	public void startPrefixMapping(final String prefix, final String uri)throws SAXException {
	}

}
