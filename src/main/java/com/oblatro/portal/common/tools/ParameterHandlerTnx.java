/*
 * Builds a ParameterDataSetTnx from the SAX events that an XSLT transform of an XML string sends
 * to this handler. Each parameter_data element marks one record: its start creates a new record
 * and key, and the ends of its child elements copy their text into the key, the old key or the
 * data map. The end of parameter_data normalises the keys and adds or merges the record into the
 * set. startElement, characters and endElement share one text buffer and one flag, so they depend
 * on the parser's document order. The set field is final, so several processParameter calls on one
 * instance add to the same set.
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

public class ParameterHandlerTnx implements ContentHandler, LexicalHandler {
	/**
	 * Lives as long as the handler; records from every parse are added or merged here.
	 */
	private final ParameterDataSetTnx parameterDataSetTnx = new ParameterDataSetTnx();
	/**
	 * The current record. Elements that close outside any parameter_data fill the initial
	 * instance, which joins the set only when a parameter_data end arrives.
	 */
	private ParameterDataTnx parameterDataTnx = new ParameterDataTnx();
	private ParameterKeyTnx parameterKeyTnx = new ParameterKeyTnx();
	/**
	 * Stays null for records with no old_* elements, and endElement attaches it to the record only
	 * when it is set.
	 */
	private ParameterKeyTnx oldParameterKey;
	
	/**
	 * Swapped for a new builder at every element start. It still holds the previous child's text
	 * when that child's parent ends.
	 */
	protected StringBuilder element;
	/**
	 * Set by startElement and cleared by endElement. At an end event it is true only when no other
	 * element has closed since this one started.
	 */
	boolean isElement;
	
	private StringBuilder cData;
	private boolean iscData = false;

	@Override
	public void characters(final char[] ch, final int start, final int len)throws SAXException {
		// Only a leaf's own text is gathered. After a child closes the flag is false, and text
		// before a child is thrown away when the child's start swaps the buffer. CDATA text also
		// arrives here and is appended like ordinary text.
		if (isElement)
			this.element.append(new String(ch, start, len));

	}

	@Override
	public void comment(final char[] ch, final int start, final int length)throws UnsupportedOperationException {

	}

	@Override
	public void endCDATA() throws SAXException {
		this.iscData = false;
	}

	@Override
	public void endDocument() throws UnsupportedOperationException {}

	@Override
	public void endDTD() throws UnsupportedOperationException {}

	@Override
	public void endElement(final String uri, final String localName,
			final String rawName) throws SAXException {
		// For <parameter_data><data_1>x</data_1></parameter_data>, the end of data_1 sees true and
		// the end of parameter_data sees false.
		final boolean leaf = isElement;
		isElement = false;
		
		// These branches do not look at leaf. An element with children that lands here gets the
		// text of its last started child from the shared buffer.
		if("brch_code".equals(rawName)){
			parameterKeyTnx.setBrch_code(this.element.toString());
		} else if("company_id".equals(rawName)){
			parameterKeyTnx.setCompany_id(this.element.toString());
		}else if("parm_id".equals(rawName)){
			parameterKeyTnx.setParm_id(this.element.toString());
		}else if("key_1".equals(rawName)){
			// key_1 to key_20 map to KEY_1 to KEY_20; for example, key_12 is stored as KEY_12.
			parameterKeyTnx.addKey("KEY_1",this.element.toString());
		}else if("key_2".equals(rawName)){
			parameterKeyTnx.addKey("KEY_2",this.element.toString());
		}else if("key_3".equals(rawName)){
			parameterKeyTnx.addKey("KEY_3",this.element.toString());
		}else if("key_4".equals(rawName)){
			parameterKeyTnx.addKey("KEY_4",this.element.toString());
		}else if("key_5".equals(rawName)){
			parameterKeyTnx.addKey("KEY_5",this.element.toString());
		}else if("key_6".equals(rawName)){
			parameterKeyTnx.addKey("KEY_6",this.element.toString());
		}else if("key_7".equals(rawName)){
			parameterKeyTnx.addKey("KEY_7",this.element.toString());
		}else if("key_8".equals(rawName)){
			parameterKeyTnx.addKey("KEY_8",this.element.toString());
		}else if("key_9".equals(rawName)){
			parameterKeyTnx.addKey("KEY_9",this.element.toString());
		}else if("key_10".equals(rawName)){
			parameterKeyTnx.addKey("KEY_10",this.element.toString());
		}else if("key_11".equals(rawName)){
			parameterKeyTnx.addKey("KEY_11",this.element.toString());
		}else if("key_12".equals(rawName)){
			parameterKeyTnx.addKey("KEY_12",this.element.toString());
		}else if("key_13".equals(rawName)){
			parameterKeyTnx.addKey("KEY_13",this.element.toString());
		}else if("key_14".equals(rawName)){
			parameterKeyTnx.addKey("KEY_14",this.element.toString());
		}else if("key_15".equals(rawName)){
			parameterKeyTnx.addKey("KEY_15",this.element.toString());
		}else if("key_16".equals(rawName)){
			parameterKeyTnx.addKey("KEY_16",this.element.toString());
		}else if("key_17".equals(rawName)){
			parameterKeyTnx.addKey("KEY_17",this.element.toString());
		}else if("key_18".equals(rawName)){
			parameterKeyTnx.addKey("KEY_18",this.element.toString());
		}else if("key_19".equals(rawName)){
			parameterKeyTnx.addKey("KEY_19",this.element.toString());
		}else if("key_20".equals(rawName)){
			parameterKeyTnx.addKey("KEY_20",this.element.toString());
		}  
		
		else if("data_1".equals(rawName)){
			// Upper-cased like the keys, so data_7 becomes DATA_7. Other leaf names go to the
			// fallback and keep their case.
			parameterDataTnx.putData("DATA_1",this.element.toString());
		}else if("data_2".equals(rawName)){
			parameterDataTnx.putData("DATA_2",this.element.toString());
		}else if("data_3".equals(rawName)){
			parameterDataTnx.putData("DATA_3",this.element.toString());
		}else if("data_4".equals(rawName)){
			parameterDataTnx.putData("DATA_4",this.element.toString());
		}else if("data_5".equals(rawName)){
			parameterDataTnx.putData("DATA_5",this.element.toString());
		}else if("data_6".equals(rawName)){
			parameterDataTnx.putData("DATA_6",this.element.toString());
		}else if("data_7".equals(rawName)){
			parameterDataTnx.putData("DATA_7",this.element.toString());
		}else if("data_8".equals(rawName)){
			parameterDataTnx.putData("DATA_8",this.element.toString());
		}else if("data_9".equals(rawName)){
			parameterDataTnx.putData("DATA_9",this.element.toString());
		}else if("data_10".equals(rawName)){
			parameterDataTnx.putData("DATA_10",this.element.toString());
		}else if("data_11".equals(rawName)){
			parameterDataTnx.putData("DATA_11",this.element.toString());
		}else if("data_12".equals(rawName)){
			parameterDataTnx.putData("DATA_12",this.element.toString());
		}else if("data_13".equals(rawName)){
			parameterDataTnx.putData("DATA_13",this.element.toString());
		}else if("data_14".equals(rawName)){
			parameterDataTnx.putData("DATA_14",this.element.toString());
		}else if("data_15".equals(rawName)){
			parameterDataTnx.putData("DATA_15",this.element.toString());
		}else if("data_16".equals(rawName)){
			parameterDataTnx.putData("DATA_16",this.element.toString());
		}else if("data_17".equals(rawName)){
			parameterDataTnx.putData("DATA_17",this.element.toString());
		}else if("data_18".equals(rawName)){
			parameterDataTnx.putData("DATA_18",this.element.toString());
		}else if("data_19".equals(rawName)){
			parameterDataTnx.putData("DATA_19",this.element.toString());
		}else if("data_20".equals(rawName)){
			parameterDataTnx.putData("DATA_20",this.element.toString());
		} else if("old_brch_code".equals(rawName)){
			// The old key exists only after the first old_* element, so records without old values
			// attach none. It is cleared at each parameter_data start, so it never passes to later
			// records of this instance.
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKeyTnx();
			}
			oldParameterKey.setBrch_code(this.element.toString());
		} else if("old_company_id".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKeyTnx();
			}
			oldParameterKey.setCompany_id(this.element.toString());
		}else if("old_parm_id".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKeyTnx();
			}
			oldParameterKey.setParm_id(this.element.toString());
		}else if("old_key_1".equals(rawName)){
			// old_key_1 to old_key_20 are matched. Higher old keys reach the final else and
			// are stored as data.
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKeyTnx();
			}
			oldParameterKey.addKey("KEY_1",this.element.toString());
		}else if("old_key_2".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKeyTnx();
			}
			oldParameterKey.addKey("KEY_2",this.element.toString());
		}else if("old_key_3".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKeyTnx();
			}
			oldParameterKey.addKey("KEY_3",this.element.toString());
		}else if("old_key_4".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKeyTnx();
			}
			oldParameterKey.addKey("KEY_4",this.element.toString());
		}else if("old_key_5".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKeyTnx();
			}
			oldParameterKey.addKey("KEY_5",this.element.toString());
		}else if("old_key_6".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKeyTnx();
			}
			oldParameterKey.addKey("KEY_6",this.element.toString());
		}else if("old_key_7".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKeyTnx();
			}
			oldParameterKey.addKey("KEY_7",this.element.toString());
		}else if("old_key_8".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKeyTnx();
			}
			oldParameterKey.addKey("KEY_8",this.element.toString());
		}else if("old_key_9".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKeyTnx();
			}
			oldParameterKey.addKey("KEY_9",this.element.toString());
		}else if("old_key_10".equals(rawName)){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKeyTnx();
			}
			oldParameterKey.addKey("KEY_10",this.element.toString());
		}else if(rawName.matches("old_key_(1[1-9]|20)")){
			if (oldParameterKey == null){
				oldParameterKey = new ParameterKeyTnx();
			}
			oldParameterKey.addKey(rawName.substring(4).toUpperCase(),this.element.toString());
		}
		else if("parameter_data".equals(rawName)) {
			// "**" is swapped for 00001 only in the current key; any other branch code is kept as
			// read.
			if("**".equals(parameterKeyTnx.getBrch_code())) {
				parameterKeyTnx.setBrch_code("00001");
			}
			parameterDataTnx.setKeys(parameterKeyTnx);
			if(oldParameterKey != null) {
				// The old key takes its parameter id and company id from the current key, so text
				// read from old_parm_id and old_company_id does not reach the record.
				oldParameterKey.setParm_id(parameterKeyTnx.getParm_id());
				oldParameterKey.setCompany_id(parameterKeyTnx.getCompany_id());
				// Old keys always take branch code 00001
				oldParameterKey.setBrch_code("00001");
				parameterDataTnx.setOldKeys(oldParameterKey);
			}
			
			try {
				// Wrapped because a SAX callback may only throw SAXException as a checked
				// exception. processParameter turns whatever the transform then raises into a
				// GTPException.
				parameterDataSetTnx.addOrMerge(parameterDataTnx);
			} catch (GTPException gtpe) {
				throw new SAXException(gtpe);
			}
		} else if (leaf) {
			// Unmatched leaf elements are stored as data under their raw name as written, with no
			// upper-casing.
			parameterDataTnx.putData(rawName, this.element.toString());
		}
	}

	@Override
	public void endEntity(final String name) throws UnsupportedOperationException {}

	@Override
	public void endPrefixMapping(final String prefix) throws UnsupportedOperationException {}

	/**
	 * Read after processParameter returns; the set holds all records from all parses made on this
	 * instance.
	 */
	public ParameterDataSetTnx getParameterDataSetTnx() {
		return parameterDataSetTnx;
	}

	/**
	 * Returns the last record object created, or the initial empty one when no parameter_data
	 * start was seen.
	 */
	public ParameterDataTnx getParameterDataTnx() {
		return parameterDataTnx;
	}

	@Override
	public void ignorableWhitespace(final char[] ch, final int start,final int length) throws UnsupportedOperationException {}

	@Override
	public void processingInstruction(final String target, final String data)throws UnsupportedOperationException {}

	public void processParameter(final String xmlDocument, final String language, final String stylesheet) throws GTPException {
		// Delegates with a null parameter map.
		processParameter(xmlDocument, language, stylesheet, null);
	}
	
	/**
	 * The transform writes into a SAXResult whose handler is this object. The callbacks therefore
	 * run inside the transform call, and the results are ready when it returns. The map is handed
	 * to the XSLT service as is.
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
			// Any failure from the resource lookup, the service lookup or the transform ends up
			// here under the fixed message "Process Parameter".
			throw new GTPException(null, error, e);
		}
	}

	@Override
	public void setDocumentLocator(final Locator locator) {

	}

	@Override
	public void skippedEntity(final String name) throws UnsupportedOperationException {

	}

	@Override
	public void startCDATA() throws SAXException {
		// Only these two fields are touched; characters keeps reading into the element buffer
		// whether or not CDATA is open.
		this.iscData = true;
		this.cData = new StringBuilder();
	}

	@Override
	public void startDocument() throws SAXException {
		// A fresh buffer and a cleared flag, so each parse begins with no element open.
		this.element=new StringBuilder();
		isElement = false;
	}

	@Override
	public void startDTD(final String name, final String publicId,
			final String systemId) throws UnsupportedOperationException {

	}

	@Override
	public void startElement(final String uri, final String localName, final String rawName,
			final Attributes atts) throws SAXException {
		isElement = true;
		// Replacing the buffer here discards any text the parent gathered before this child.
		this.element=new StringBuilder();
		
		
		// Fresh objects rather than cleared ones, so the record already passed to addOrMerge is
		// left untouched while the next record is filled.
		if ("parameter_data".equals(rawName)) {
			parameterDataTnx = new ParameterDataTnx();
			parameterKeyTnx = new ParameterKeyTnx();
			oldParameterKey = null;
		}
	}

	@Override
	public void startEntity(final String name) throws UnsupportedOperationException {

	}

	@Override
	public void startPrefixMapping(final String prefix, final String uri)throws UnsupportedOperationException {
	}

}
