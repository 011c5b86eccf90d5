/*
 * Builds a set of parameter entries from an XML document by acting as the SAX target of an XSLT
 * transform. A processParameter overload runs the stylesheet over the XML string and passes its
 * output events to this instance. startElement opens a fresh text buffer and, on parameter_data,
 * resets the per-record state. characters fills the buffer, and endElement routes the text into
 * the current key, the old key or a data map. When parameter_data closes, the record is merged
 * into an entry of the set whose keys compare equal, or added as a new entry. The set is never
 * cleared, so results build up across calls on one instance.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * This handler can perform complex operations such as group 
 * data.
 */
public class LargeParameterHandler implements ContentHandler
{
    /**
     * Data set.
     */
    private final LargeParameterDataSet largeDataSet = new LargeParameterDataSet();
    
    /**
     * Current entry data.
     */
    private LargeParameterData largeData = new LargeParameterData();
    
    /**
     * Current entry keys.
     */
    private LargeParameterKey paramKey = new LargeParameterKey();
    
    /**
     * Current record old key. 
     */
    private LargeParameterKey oldKey = null;
    
    /**
     * Current record data. 
     */
    private HashMap<String, String> data = null;
    
    /**
     * Current record parameter value. 
     */
    private String paramValue;

    /**
     * Current record data blocks.
     */
    private final List<HashMap<String, String>> recordData = new ArrayList<HashMap<String, String>>();

    /**
     * The character buffer containing the value of the current element.
     */
    protected StringBuilder element = null;

    /**
     * True while inside an element whose text is being collected.
     */
    boolean isElement = false;
    
    /**
     * @param ch
     * @param start
     * @param len
     * @throws SAXException
     * @see org.xml.sax.ContentHandler#characters(char[], int, int)
     */
    public void characters(final char[] ch, final int start, final int len) throws SAXException
    {
        // isElement is set at every start tag and cleared at every end tag, so text between a
        // closing tag and the next opening tag (such as whitespace between siblings) is dropped.
        // Text is appended rather than assigned because SAX may split one text node over several
        // calls.
        if (this.isElement)
        {
            // The buffer is replaced in startElement, so it holds only the text of the most
            // recently opened element, not of its parents.
            this.element.append(new String(ch, start, len));
        }
    }

    /**
     * @throws SAXException
     * @see org.xml.sax.ContentHandler#endDocument()
     */
    public void endDocument() throws SAXException
    {
    }

    /**
     * @param uri
     * @param localName
     * @param rawName
     * @throws SAXException
     * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
     */
    public void endElement(final String uri, final String localName, final String rawName) throws SAXException
    {
        // The flag is cleared first so that later text does not join this buffer; the buffer
        // itself keeps this element's text for the branches below.
        this.isElement = false;
        // Elements are matched on the qualified rawName with exact, case-sensitive comparisons. An
        // element that matches no branch, including a closing tag of a wrapper element, does
        // nothing here.
        if("brch_code".equals(rawName))
        {
            // A value of "**" is kept here and replaced only when parameter_data closes.
            this.paramKey.setBrch_code(this.element.toString());
        }
        else if("company_id".equals(rawName))
        {
            this.paramKey.setCompany_id(this.element.toString());
        }
        else if("parm_id".equals(rawName))
        {
            this.paramKey.setParm_id(this.element.toString());
        }
        else if("param_id".equals(rawName))
        {
            // Don't set any value when the string is empty
            if(this.element != null && this.element.length() > 0)
            {
                // An empty param_id leaves the key's param_id as it was on the fresh
                // LargeParameterKey created at the start of parameter_data.
                this.paramKey.setParam_id(this.element.toString());
            }
        }
        else if("key_1".equals(rawName))
        {
            // key_1 to key_20 are stored under the upper-case names KEY_1 to KEY_20, and old_key_n
            // uses the same names, so current and old keys line up.
            this.paramKey.addKey("KEY_1", this.element.toString());
        }
        else if("key_2".equals(rawName))
        {
            this.paramKey.addKey("KEY_2", this.element.toString());
        }
        else if("key_3".equals(rawName))
        {
            this.paramKey.addKey("KEY_3", this.element.toString());
        }
        else if("key_4".equals(rawName))
        {
            this.paramKey.addKey("KEY_4", this.element.toString());
        }
        else if("key_5".equals(rawName))
        {
            this.paramKey.addKey("KEY_5", this.element.toString());
        }
        else if("key_6".equals(rawName))
        {
            this.paramKey.addKey("KEY_6", this.element.toString());
        }
        else if("key_7".equals(rawName))
        {
            this.paramKey.addKey("KEY_7", this.element.toString());
        }
        else if("key_8".equals(rawName))
        {
            this.paramKey.addKey("KEY_8", this.element.toString());
        }
        else if("key_9".equals(rawName))
        {
            this.paramKey.addKey("KEY_9", this.element.toString());
        }
        else if("key_10".equals(rawName))
        {
            this.paramKey.addKey("KEY_10", this.element.toString());
        }
        else if("key_11".equals(rawName))
        {
            this.paramKey.addKey("KEY_11", this.element.toString());
        }
        else if("key_12".equals(rawName))
        {
            this.paramKey.addKey("KEY_12", this.element.toString());
        }
        else if("key_13".equals(rawName))
        {
            this.paramKey.addKey("KEY_13", this.element.toString());
        }
        else if("key_14".equals(rawName))
        {
            this.paramKey.addKey("KEY_14", this.element.toString());
        }
        else if("key_15".equals(rawName))
        {
            this.paramKey.addKey("KEY_15", this.element.toString());
        }
        else if("key_16".equals(rawName))
        {
            this.paramKey.addKey("KEY_16", this.element.toString());
        }
        else if("key_17".equals(rawName))
        {
            this.paramKey.addKey("KEY_17", this.element.toString());
        }
        else if("key_18".equals(rawName))
        {
            this.paramKey.addKey("KEY_18", this.element.toString());
        }
        else if("key_19".equals(rawName))
        {
            this.paramKey.addKey("KEY_19", this.element.toString());
        }
        else if("key_20".equals(rawName))
        {
            this.paramKey.addKey("KEY_20", this.element.toString());
        }
        else if("data_1".equals(rawName))
        {
            // data_1 serves two layouts. Inside a data element it is a column of that record.
            // Before the first data element of the current parameter_data, data is still null, so
            // the text becomes the record's single value and is kept in paramValue for a later
            // merge.
            if(this.data != null)
            {
                this.data.put("DATA_1",this.element.toString());               
            }
            else
            {
                this.largeData.putData(this.element.toString());               
                this.paramValue = this.element.toString();
            }
        }
        else if("data_2".equals(rawName))
        {
            // data_2 to data_20 only write into the open record map. They expect a data element to
            // have been opened within the current parameter_data, since data is otherwise null.
            this.data.put("DATA_2",this.element.toString());
        }
        else if("data_3".equals(rawName))
        {
            this.data.put("DATA_3",this.element.toString());
        }
        else if("data_4".equals(rawName))
        {
            this.data.put("DATA_4",this.element.toString());
        }
        else if("data_5".equals(rawName))
        {
            this.data.put("DATA_5",this.element.toString());
        }
        else if("data_6".equals(rawName))
        {
            this.data.put("DATA_6",this.element.toString());
        }
        else if("data_7".equals(rawName))
        {
            this.data.put("DATA_7",this.element.toString());
        }
        else if("data_8".equals(rawName))
        {
            this.data.put("DATA_8",this.element.toString());
        }
        else if("data_9".equals(rawName))
        {
            this.data.put("DATA_9",this.element.toString());
        }
        else if("data_10".equals(rawName))
        {
            this.data.put("DATA_10",this.element.toString());
        }
        else if("data_11".equals(rawName))
        {
            this.data.put("DATA_11",this.element.toString());
        }
        else if("data_12".equals(rawName))
        {
            this.data.put("DATA_12",this.element.toString());
        }
        else if("data_13".equals(rawName))
        {
            this.data.put("DATA_13",this.element.toString());
        }
        else if("data_14".equals(rawName))
        {
            this.data.put("DATA_14",this.element.toString());
        }
        else if("data_15".equals(rawName))
        {
            this.data.put("DATA_15",this.element.toString());
        }
        else if("data_16".equals(rawName))
        {
            this.data.put("DATA_16",this.element.toString());
        }
        else if("data_17".equals(rawName))
        {
            this.data.put("DATA_17",this.element.toString());
        }
        else if("data_18".equals(rawName))
        {
            this.data.put("DATA_18",this.element.toString());
        }
        else if("data_19".equals(rawName))
        {
            this.data.put("DATA_19",this.element.toString());
        }
        else if("data_20".equals(rawName))
        {
            this.data.put("DATA_20",this.element.toString());
        }
        else if("old_brch_code".equals(rawName))
        {
            // oldKey is created only when the first old_ element arrives, so records without old_
            // elements keep it null and get no old keys.
            if(this.oldKey == null)
            {
                this.oldKey = new LargeParameterKey();
            }
            this.oldKey.setBrch_code(this.element.toString());
        }
        else if("old_company_id".equals(rawName))
        {
            if(this.oldKey == null)
            {
                this.oldKey = new LargeParameterKey();
            }
            this.oldKey.setCompany_id(this.element.toString());
        }
        else if("old_parm_id".equals(rawName))
        {
            if(this.oldKey == null)
            {
                this.oldKey = new LargeParameterKey();
            }
            this.oldKey.setParm_id(this.element.toString());
        }
        else if("old_param_id".equals(rawName))
        {
            // An empty old_param_id is ignored completely and does not create oldKey on its own.
            if(this.element != null && this.element.length() > 0)
            {
                if(this.oldKey == null)
                {
                    this.oldKey = new LargeParameterKey();
                }
                this.oldKey.setParam_id(this.element.toString());
            }
        }
        else if("old_key_1".equals(rawName))
        {
            if(this.oldKey == null)
            {
                this.oldKey = new LargeParameterKey();
            }
            // Of the old_key_n elements, only old_key_1 and old_key_12 to old_key_20 have
            // branches; the others match nothing and are ignored.
            this.oldKey.addKey("KEY_1", this.element.toString());
        }
        else if("old_key_12".equals(rawName))
        {
            if(this.oldKey == null)
            {
                this.oldKey = new LargeParameterKey();
            }
            this.oldKey.addKey("KEY_12", this.element.toString());
        }
        else if("old_key_13".equals(rawName))
        {
            if(this.oldKey == null)
            {
                this.oldKey = new LargeParameterKey();
            }
            this.oldKey.addKey("KEY_13", this.element.toString());
        }
        else if("old_key_14".equals(rawName))
        {
            if(this.oldKey == null)
            {
                this.oldKey = new LargeParameterKey();
            }
            this.oldKey.addKey("KEY_14", this.element.toString());
        }
        else if("old_key_15".equals(rawName))
        {
            if(this.oldKey == null)
            {
                this.oldKey = new LargeParameterKey();
            }
            this.oldKey.addKey("KEY_15", this.element.toString());
        }
        else if("old_key_16".equals(rawName))
        {
            if(this.oldKey == null)
            {
                this.oldKey = new LargeParameterKey();
            }
            this.oldKey.addKey("KEY_16", this.element.toString());
        }
        else if("old_key_17".equals(rawName))
        {
            if(this.oldKey == null)
            {
                this.oldKey = new LargeParameterKey();
            }
            this.oldKey.addKey("KEY_17", this.element.toString());
        }
        else if("old_key_18".equals(rawName))
        {
            if(this.oldKey == null)
            {
                this.oldKey = new LargeParameterKey();
            }
            this.oldKey.addKey("KEY_18", this.element.toString());
        }
        else if("old_key_19".equals(rawName))
        {
            if(this.oldKey == null)
            {
                this.oldKey = new LargeParameterKey();
            }
            this.oldKey.addKey("KEY_19", this.element.toString());
        }
        else if("old_key_20".equals(rawName))
        {
            if(this.oldKey == null)
            {
                this.oldKey = new LargeParameterKey();
            }
            this.oldKey.addKey("KEY_20", this.element.toString());
        }
        else if("parameter_data".equals(rawName))
        {
            // The "**" branch code becomes "00001" before the key is stored or compared, so such
            // records merge with entries for branch "00001".
            if ("**".equals(this.paramKey.getBrch_code()))
            {
                this.paramKey.setBrch_code("00001");
            }
            // Keys are attached before the search below, and this is the object that goes into the
            // set if no match is found.
            this.largeData.setKeys(this.paramKey);
            if(this.oldKey != null)
            {
                // The parm_id and company_id read from old_ elements are replaced here with the
                // current key's values, and the branch is forced to "00001". Only old_param_id and
                // the old_key_n values survive from the old_ elements.
                this.oldKey.setParm_id(this.paramKey.getParm_id());
                this.oldKey.setCompany_id(this.paramKey.getCompany_id());
                this.oldKey.setBrch_code("00001");
                this.largeData.setOldKeys(this.oldKey);
            }
            LargeParameterData tmpData = null;
            LargeParameterKey tmpKey = null;
            // A linear search over the set looks for an entry whose keys compare equal to the
            // current key.
            Iterator ite = this.largeDataSet.iterator();
            boolean found = false;
            // Merge the value into an existing entry with the same keys
            while(ite.hasNext() && ! found)
            {
                tmpData = (LargeParameterData)ite.next();
                tmpKey = tmpData.getKeys();
                // The matching entry is removed, changed, then added back. found ends the loop at
                // once, so ite is not used again after the set has changed.
                if(tmpKey.compareTo(this.paramKey) == 0)
                {
                    this.largeDataSet.remove(tmpData);
                    // paramValue is non-null only when data_1 appeared outside a data element.
                    // Each record map collected for this parameter_data is then replayed onto the
                    // existing entry.
                    if(this.paramValue != null)
                    {
                        tmpData.putUniqueData(this.paramValue);
                    }
                    for(HashMap<String, String> map : this.recordData)
                    {
                        tmpData.putData(map);
                    }
                    this.largeDataSet.add(tmpData);
                    found = true;
                }
            }
            // With no match, largeData goes into the set as it is, already holding its value and
            // maps. Example: two parameter_data with equal keys and values A then B give one entry
            // holding A and B through putUniqueData; the second largeData is discarded.
            if (! found)
            {
                this.largeDataSet.add(this.largeData);
            }
        }
        else if("data".equals(rawName))
        {
            // The map goes both into largeData, used if this record becomes a new entry, and into
            // recordData, replayed onto an existing entry if it merges. The same map object is
            // shared by both.
            this.largeData.putData(this.data);
            this.recordData.add(this.data);
        }
    }

    /**
     * @param prefix
     * @throws SAXException
     * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
     */
    public void endPrefixMapping(final String prefix) throws SAXException
    {
    }

    /**
     * @return the parmeterData
     */
    public LargeParameterData getParmeterData()
    {
        // This is the largeData of the most recently opened parameter_data. After a merge, that
        // object is not the one held in the set.
        return this.largeData;
    }

    /**
     * @return the largeDataSet
     */
    public LargeParameterDataSet getParmeterDataSet()
    {
        // The set collects entries from every document processed by this instance, because nothing
        // here empties it.
        return this.largeDataSet;
    }

    /**
     * @param ch
     * @param start
     * @param length
     * @throws SAXException
     * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
     */
    public void ignorableWhitespace(final char[] ch, final int start, final int length)
            throws SAXException
    {
    }

    /**
     * @param target
     * @param data
     * @throws SAXException
     * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String, java.lang.String)
     */
    public void processingInstruction(final String target, final String data)
            throws SAXException
    {
    }

    /**
     * @param xmlDocument
     * @throws GTPException
     */
    public void processParameter(final String xmlDocument, final String stylesheetPath) throws GTPException
    {
        try
        {
            // A new factory and transformer are created per call, so nothing is reused between
            // documents.
            final TransformerFactory factory = TransformerFactory.newInstance();
            // StreamSource built from a String treats it as a system ID, so stylesheetPath must be
            // a URI or file path, not stylesheet text.
            final Transformer processor = factory.newTransformer(new StreamSource(stylesheetPath));

            // The transform result is not written out but delivered as SAX events to this
            // instance's startDocument, startElement, characters and endElement.
            final SAXResult result = new SAXResult();
            result.setHandler(this);

            // The XML is read from the string in memory; the handler's fields hold the outcome
            // when transform returns.
            processor.transform(new javax.xml.transform.stream.StreamSource(new StringReader(
                    xmlDocument)), result);
        }
        catch (final Exception e)
        {
            final String error = "Process Parameter";
            // Exception is caught, so runtime errors raised inside the handler callbacks are
            // wrapped in GTPException as well.
            throw new GTPException(null, error, e);
        }
    }

    /**
     * @param xmlDocument
     * @param language
     * @throws GTPException
     */
    public void processParameter(final String xmlDocument, final String language, final String stylesheet)
            throws GTPException
    {
        // Delegates with a null parameter map.
        processParameter(xmlDocument, language, stylesheet, null);
    }

    /**
     * @param xmlDocument
     * @param language
     * @throws GTPException
     */
    public void processParameter(final String xmlDocument, final String language, final String stylesheet,
            final Map parameters) throws GTPException
    {
    	URL stylesheetURL;
		try {
			// The stylesheet name is resolved to a URL through PortalResources, and a lookup
			// failure surfaces as GTPException.
			stylesheetURL = PortalResources.getResource(stylesheet);
		}
		catch (final IOException ioe) {
			throw new GTPException(ioe);
		}
		// Continues with the URL overload, which runs the transform through the XSLT service.
		processParameter(xmlDocument, language, stylesheetURL, parameters);
    }

    
    /**
     * @param xmlDocument
     * @param language
     * @throws GTPException
     */
    public void processParameter(final String xmlDocument, final String language, final URL stylesheet,
            final Map parameters) throws GTPException
    {
        try
        {
            // As with the path overload, this instance receives the transform's output events.
            final SAXResult result = new SAXResult();
            result.setHandler(this);

            // The XSLT service is fetched by name from the Turbine service registry on each call;
            // a failed lookup or cast is wrapped below.
            final TurbineServices turbineServices = (TurbineServices) TurbineServices.getInstance();
            final XSLTService xsltService = (XSLTService) turbineServices.getService("XSLTService");

            // The stylesheet parameters are passed through unchanged and may be null when called
            // from the three-argument overload.
            xsltService.transform(new javax.xml.transform.stream.StreamSource(new StringReader(xmlDocument)), stylesheet, result, parameters);
        }
        catch (final Exception e)
        {
            final String error = "Process Parameter";
            throw new GTPException(null, error, e);
        }
    }

    /**
     * @param locator
     * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
     */
    public void setDocumentLocator(final Locator locator)
    {
    }

    /**
     * @param name
     * @throws SAXException
     * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
     */
    public void skippedEntity(final String name) throws SAXException
    {
    }

    /**
     * @throws SAXException
     * @see org.xml.sax.ContentHandler#startDocument()
     */
    public void startDocument() throws SAXException
    {
        // A buffer exists from the start of the document, and no text is collected until the first
        // start tag.
        this.element = new StringBuilder();
        this.isElement = false;
    }

    /**
     * @param uri
     * @param localName
     * @param rawName
     * @param atts
     * @throws SAXException
     * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    public void startElement(final String uri, final String localName, final String rawName,
            final Attributes atts) throws SAXException
    {
        // Each start tag begins a new buffer, so a parent's text that comes before a child is
        // discarded when the child opens.
        this.isElement = true;
        this.element = new StringBuilder();
        if("parameter_data".equals(rawName))
        {
            // Opening parameter_data resets every per-record field so that nothing carries over
            // from the previous record. recordData is cleared in place because the field is final.
            this.largeData = new LargeParameterData();
            this.paramKey = new LargeParameterKey();
            this.oldKey = null;
            this.data = null;
            this.paramValue = null;
            this.recordData.clear();
        }
        else if("data".equals(rawName))
        {
            // From here until the next parameter_data, data stays non-null, so data_1 goes into a
            // record map rather than the single value.
            this.data = new HashMap<String, String>();
        }
    }

    /**
     * @param prefix
     * @param uri
     * @throws SAXException
     * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String, java.lang.String)
     */
    public void startPrefixMapping(final String prefix, final String uri) throws SAXException
    {
    }

}
