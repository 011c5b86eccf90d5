/*
 * Builds a set of parameter records from the SAX events of an XSLT transformation, with this
 * handler itself as the transformation's SAX result. The processParameter overloads run the
 * transform, either from a stylesheet path through a plain TransformerFactory or through the
 * Turbine "XSLTService" with a resource URL and optional parameters. Each parameter_data element
 * starts a fresh record, and its child elements fill the record's key, key_N values, data values
 * and old_ key fields. When parameter_data closes, the record is merged into an existing entry
 * whose key compares equal, or else added to the set. The set is never cleared, so every transform
 * run on one instance adds to the same set, which getParmeterDataSet returns.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class LargeParameterHandlerTnx implements ContentHandler {
    
    /**
     * Holds the merged records for every transform run on this instance; the field is final and
     * nothing in this class empties it.
     */
    private final LargeParameterDataSetTnx largeDataSet = new LargeParameterDataSetTnx();
    /**
     * Record being built for the current parameter_data element; it is replaced when the next
     * parameter_data element starts.
     */
    private LargeParameterDataTnx largeData = new LargeParameterDataTnx();
    private LargeParameterKeyTnx paramKey = new LargeParameterKeyTnx();
    /**
     * Stays null unless an old_ element appeared in the current record, and the parameter_data end
     * step checks for that null.
     */
    private LargeParameterKeyTnx oldKey;

    /**
     * Row map of the current data element; it is null from the start of each parameter_data
     * element until its first data element opens.
     */
    private Map<String, String>    data    = null;
    /**
     * Set only by a data_1 element outside any data element; a non-null value makes the merge add
     * this single value instead of the record's rows.
     */
    private String paramValue;
    /**
     * Text of the element being read; startElement makes a new buffer, so nested text from a
     * parent is not mixed in.
     */
    protected StringBuilder element;
    /**
     * Turned off at every end tag, so text that follows a child's end tag inside its parent is not
     * collected.
     */
    boolean isElement;

    @Override
    public void characters(char[] ch, int start, int len) throws SAXException {
        // A parser may deliver one text node in several chunks, so the chunks are appended rather
        // than replacing the buffer.
        if (isElement) {
            element.append(new String(ch, start, len));
        }
    }

    @Override
    public void endDocument() throws UnsupportedOperationException {

    }

    @Override
    public void endElement(String uri, String localName, String rawName)
            throws SAXException {
        // The element is matched by its raw (qualified) name, and its collected text is then
        // stored according to that name.
        isElement = false;

        if ("brch_code".equals(rawName)) {
            this.paramKey.setBrch_code(this.element.toString());
        } else if ("company_id".equals(rawName)) {
            this.paramKey.setCompany_id(this.element.toString());
        } else if ("parm_id".equals(rawName)) {
            this.paramKey.setParm_id(this.element.toString());
        }else if ("param_id".equals(rawName)) {
        	// An empty param_id leaves any earlier value in the key unchanged instead of setting
        	// an empty string.
        	if(this.element!= null && this.element.length()>0){
        		this.paramKey.setParam_id(this.element.toString());
        	}
        } else if ("key_1".equals(rawName)) {
            // Each key_N element is stored under the upper-case name KEY_N; the same N repeated in
            // one record goes through addKey again.
            this.paramKey.addKey("KEY_1",this.element.toString());
        } else if ("key_2".equals(rawName)) {
            this.paramKey.addKey("KEY_2", this.element.toString());
        } else if ("key_3".equals(rawName)) {
            this.paramKey.addKey("KEY_3", this.element.toString());
        } else if ("key_4".equals(rawName)) {
            this.paramKey.addKey("KEY_4", this.element.toString());
        } else if ("key_5".equals(rawName)) {
            this.paramKey.addKey("KEY_5", this.element.toString());
        } else if ("key_6".equals(rawName)) {
            this.paramKey.addKey("KEY_6", this.element.toString());
        } else if ("key_7".equals(rawName)) {
            this.paramKey.addKey("KEY_7", this.element.toString());
        } else if ("key_8".equals(rawName)) {
            this.paramKey.addKey("KEY_8", this.element.toString());
        } else if ("key_9".equals(rawName)) {
            this.paramKey.addKey("KEY_9", this.element.toString());
        } else if ("key_10".equals(rawName)) {
            this.paramKey.addKey("KEY_10", this.element.toString());
        } else if ("key_11".equals(rawName)) {
            this.paramKey.addKey("KEY_11", this.element.toString());
        } else if ("key_12".equals(rawName)) {
            this.paramKey.addKey("KEY_12",this.element.toString());
        } else if ("key_13".equals(rawName)) {
            this.paramKey.addKey("KEY_13", this.element.toString());
        } else if ("key_14".equals(rawName)) {
            this.paramKey.addKey("KEY_14", this.element.toString());
        } else if ("key_15".equals(rawName)) {
            this.paramKey.addKey("KEY_15", this.element.toString());
        } else if ("key_16".equals(rawName)) {
            this.paramKey.addKey("KEY_16", this.element.toString());
        } else if ("key_17".equals(rawName)) {
            this.paramKey.addKey("KEY_17", this.element.toString());
        } else if ("key_18".equals(rawName)) {
            this.paramKey.addKey("KEY_18", this.element.toString());
        } else if ("key_19".equals(rawName)) {
            this.paramKey.addKey("KEY_19", this.element.toString());
        } else if ("key_20".equals(rawName)) {
            this.paramKey.addKey("KEY_20", this.element.toString());
        } else if ("data_1".equals(rawName)) {
        	// Inside a <data> element the value goes into the map. Otherwise it is stored directly
        	// and remembered as paramValue for the merge in parameter_data. Once a <data> of the
        	// record has started, data stays set until the next parameter_data.
        	if (this.data != null) {
        		this.data.put("DATA_1", this.element.toString());
        	} else {
        		this.largeData.putData(this.element.toString());
        		this.paramValue = this.element.toString();
        	}
        } else if ("data_2".equals(rawName)) {
            // From data_2 on, values are written only into the row map that the current data
            // element opened.
            data.put("DATA_2", this.element.toString());
        } else if ("data_3".equals(rawName)) {
            data.put("DATA_3", this.element.toString());
        } else if ("data_4".equals(rawName)) {
            data.put("DATA_4", this.element.toString());
        } else if ("data_5".equals(rawName)) {
            data.put("DATA_5", this.element.toString());
        } else if ("data_6".equals(rawName)) {
            data.put("DATA_6", this.element.toString());
        } else if ("data_7".equals(rawName)) {
            data.put("DATA_7", this.element.toString());
        } else if ("data_8".equals(rawName)) {
            data.put("DATA_8", this.element.toString());
        } else if ("data_9".equals(rawName)) {
            data.put("DATA_9", this.element.toString());
        } else if ("data_10".equals(rawName)) {
            data.put("DATA_10", this.element.toString());
        } else if ("data_11".equals(rawName)) {
            data.put("DATA_11",this.element.toString());
        } else if ("data_12".equals(rawName)) {
            data.put("DATA_12", this.element.toString());
        } else if ("data_13".equals(rawName)) {
            data.put("DATA_13", this.element.toString());
        } else if ("data_14".equals(rawName)) {
            data.put("DATA_14", this.element.toString());
        } else if ("data_15".equals(rawName)) {
            data.put("DATA_15", this.element.toString());
        } else if ("data_16".equals(rawName)) {
            data.put("DATA_16", this.element.toString());
        } else if ("data_17".equals(rawName)) {
            data.put("DATA_17", this.element.toString());
        } else if ("data_18".equals(rawName)) {
            data.put("DATA_18", this.element.toString());
        } else if ("data_19".equals(rawName)) {
            data.put("DATA_19", this.element.toString());
        } else if ("data_20".equals(rawName)) {
            data.put("DATA_20", this.element.toString());
        } else if ("old_brch_code".equals(rawName)) {
        	// oldKey is created by the first old_ element of a record and is set back to null when
        	// the next parameter_data record starts.
        	if (oldKey == null){
        		oldKey = new LargeParameterKeyTnx();
        	}
            // Each old_ element lazily creates oldKey on first use, so the old fields of one
            // record all land in a single key object.
            this.oldKey.setBrch_code(this.element.toString());
        } else if ("old_company_id".equals(rawName)) {
        	if (oldKey == null){
        		oldKey = new LargeParameterKeyTnx();
        	}
            this.oldKey.setCompany_id(this.element.toString());
        } else if ("old_parm_id".equals(rawName)) {
        	if (oldKey == null){
        		oldKey = new LargeParameterKeyTnx();
        	}
        	this.oldKey.setParm_id(this.element.toString());
        } else if ("old_param_id".equals(rawName)) {
        	// As with param_id, an empty old_param_id is ignored, and it then does not create
        	// oldKey either.
        	if(this.element!= null && this.element.length()>0){
            	if (oldKey == null){
            		oldKey = new LargeParameterKeyTnx();
            	}
            	oldKey.setParam_id(this.element.toString());
        	}
        } else if ("old_key_1".equals(rawName)) {
        	if (oldKey == null){
        		oldKey = new LargeParameterKeyTnx();
        	}
            this.oldKey.addKey("KEY_1", this.element
                    .toString());
        } else if ("old_key_12".equals(rawName)) {
        	if (oldKey == null){
        		oldKey = new LargeParameterKeyTnx();
        	}
            this.oldKey.addKey("KEY_12", this.element
                    .toString());
        } else if ("old_key_13".equals(rawName)) {
        	if (oldKey == null){
        		oldKey = new LargeParameterKeyTnx();
        	}
            this.oldKey.addKey("KEY_13", this.element
                    .toString());
        } else if ("old_key_14".equals(rawName)) {
        	if (oldKey == null){
        		oldKey = new LargeParameterKeyTnx();
        	}
            this.oldKey.addKey("KEY_14", this.element
                    .toString());
        } else if ("old_key_15".equals(rawName)) {
        	if (oldKey == null){
        		oldKey = new LargeParameterKeyTnx();
        	}
            this.oldKey.addKey("KEY_15", this.element
                    .toString());
        } else if ("old_key_16".equals(rawName)) {
        	if (oldKey == null){
        		oldKey = new LargeParameterKeyTnx();
        	}
            this.oldKey.addKey("KEY_16", this.element
                    .toString());
        } else if ("old_key_17".equals(rawName)) {
        	if (oldKey == null){
        		oldKey = new LargeParameterKeyTnx();
        	}
            this.oldKey.addKey("KEY_17", this.element
                    .toString());
        } else if ("old_key_18".equals(rawName)) {
        	if (oldKey == null){
        		oldKey = new LargeParameterKeyTnx();
        	}
            this.oldKey.addKey("KEY_18", this.element
                    .toString());
        } else if ("old_key_19".equals(rawName)) {
        	if (oldKey == null){
        		oldKey = new LargeParameterKeyTnx();
        	}
            this.oldKey.addKey("KEY_19", this.element
                    .toString());
        } else if ("old_key_20".equals(rawName)) {
        	if (oldKey == null){
        		oldKey = new LargeParameterKeyTnx();
        	}
            this.oldKey.addKey("KEY_20", this.element
                    .toString());
        } else if ("parameter_data".equals(rawName)) {
			// A branch code of "**" becomes "00001" before the key is attached, so the merge below
			// compares the replaced value.
			if ("**".equals(this.paramKey.getBrch_code())){
				this.paramKey.setBrch_code("00001");
			}
            this.largeData.setKeys(this.paramKey);
            
            // The old key takes parm_id and company_id from the current key and gets the branch
            // "00001", so only its param_id and key values come from old_ elements.
            if(oldKey != null){
            	oldKey.setParm_id(this.paramKey.getParm_id());
            	oldKey.setCompany_id(this.paramKey.getCompany_id());
            	oldKey.setBrch_code("00001");
            	this.largeData.setOldKeys(oldKey);
            }
            // Records whose keys compare equal are merged into one entry. The record's paramValue,
            // or else its data rows, are added to the existing entry; largeData itself is not added.
            LargeParameterDataTnx tmpData = null;
            LargeParameterKeyTnx tmpKey = null;
            // Scans the set for the first entry whose key compareTo returns 0 against the current
            // key. For example, record one with key K and data_1 "A" is added as new; record two
            // with key K and data_1 "B" matches it, and "B" is put into the first entry's unique
            // values.
            Iterator ite = largeDataSet.iterator();
            boolean found = false;
            //check if this data already present
    		while(ite.hasNext() && !found){
                tmpData = (LargeParameterDataTnx) ite.next();
                tmpKey = tmpData.getKeys();
                if(tmpKey.compareTo(this.paramKey)== 0){
            		//remove the data
                	largeDataSet.remove(tmpData);
                	// add the value to the existing data, keeping values unique, or else the record's data rows
                	if (this.paramValue != null) {
                		tmpData.putUniqueData(this.paramValue);
                	} else {
                		// With no single value, each row map of the current record is copied into
                		// the matched entry; the current record object itself is then dropped.
                		for (Map<String, String> row : this.largeData.getData()) {
                			tmpData.putData(row);
                		}
                	}
            		largeDataSet.add(tmpData);
            		found = true;
            	}
            }
            if(!found) {
            		// No entry matched, so the current record object itself, with the keys set
            		// above, becomes a new member of the set.
            		largeDataSet.add(largeData);
            	} 
			}else if ("data".equals(rawName)) {
				// The row map object itself is added, and the data field keeps pointing to it
				// until the next data element starts.
				this.largeData.putData(data);
			}
    	}

    @Override
    public void endPrefixMapping(String prefix)
            throws UnsupportedOperationException {

    }

    public LargeParameterDataTnx getParmeterData() {
        // Returns the record of the last parameter_data element started; after a merge this object
        // is not the one held in the set.
        return this.largeData;
    }

    public LargeParameterDataSetTnx getParmeterDataSet() {
        // Returns the live set, not a copy, so later transforms on this instance keep changing
        // what the caller holds.
        return this.largeDataSet;
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length)
            throws UnsupportedOperationException {

    }

    @Override
    public void processingInstruction(String target, String data)
            throws UnsupportedOperationException {

    }

    /**
     * The stylesheet is read through a StreamSource built from the path string, and the XML text
     * is read from memory through a StringReader.
     */
    public void processParameter(String xmlDocument, String stylesheetPath)
            throws GTPException {
        try {
            final TransformerFactory factory = TransformerFactory.newInstance();
            try {
                // block external DTDs and entities in the parsed document
                factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            } catch (IllegalArgumentException iae) {
                // attribute not supported by this transformer implementation
            }
            final Transformer processor = factory
                    .newTransformer(new StreamSource(stylesheetPath));
            final SAXResult result = new SAXResult();
            // Registering this handler makes the transform call this class's startElement,
            // characters and endElement while it runs.
            result.setHandler(this);
            processor.transform(new StreamSource(new StringReader(
                    xmlDocument)), result);
        } catch (Exception e) {
            final String error = "Process Parameter";
            throw new GTPException(null, error, e);
        }
    }
    
    /**
     * Runs the transform without any stylesheet parameters by passing null to the Map overload.
     */
    public void processParameter(String xmlDocument, String language, String stylesheet) throws GTPException {
		processParameter(xmlDocument, language, stylesheet, null);
    }
    
	public void processParameter(String xmlDocument, String language, String stylesheet, Map parameters) throws GTPException {
		URL stylesheetURL;
		
		try {
			// The stylesheet name is resolved to a URL through PortalResources, and an IOException
			// from that lookup is wrapped in a GTPException.
			stylesheetURL = PortalResources.getResource(stylesheet);
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}

		this.processParameter(xmlDocument, language, stylesheetURL, parameters);
    }
	
    /**
     * Hands the transform to the Turbine service registered as "XSLTService", giving it the
     * stylesheet URL, the parameters and this handler as the SAX result.
     */
    public void processParameter(String xmlDocument, String language, URL stylesheet, Map parameters) throws GTPException {
        try {
            final SAXResult result = new SAXResult();
            result.setHandler(this);
            ((XSLTService) TurbineServices
		           .getInstance()
				   .getService("XSLTService"))
				   .transform(new StreamSource(new StringReader(
					           xmlDocument)),stylesheet, result, parameters);
        } catch (Exception e) {
            final String error = "Process Parameter";
            throw new GTPException(null, error, e);
        }
    }

    @Override
    public void setDocumentLocator(Locator locator)
            throws UnsupportedOperationException {

    }

    @Override
    public void skippedEntity(String name) throws UnsupportedOperationException {

    }

    @Override
    public void startDocument() throws SAXException {
    	// Only the text buffer and flag are reset here; the record fields are reset at the start
    	// of each parameter_data element.
    	this.element = new StringBuilder();
        this.isElement = false;
    }

    @Override
    public void startElement(String uri, String localName, String rawName,
            Attributes atts) throws SAXException {
        this.isElement = true;
        // A new buffer at each start tag means endElement sees only the text of the innermost
        // element just read.
        this.element = new StringBuilder();

        if ("parameter_data".equals(rawName)) {
            // Resets all per-record state, so a key, old key, row map or single value never
            // carries over into the next record.
            this.largeData = new LargeParameterDataTnx();
            this.paramKey = new LargeParameterKeyTnx();
            this.oldKey = null;
            this.data = null;
            this.paramValue = null;
        } else if ("data".equals(rawName)) {
            // Each data element gets its own map, which collects data_1 to data_20 until its end
            // tag adds it to the record.
            data = new HashMap<String, String>();
        }
    }

    @Override
    public void startPrefixMapping(String prefix, String uri)
            throws UnsupportedOperationException {

    }

}
