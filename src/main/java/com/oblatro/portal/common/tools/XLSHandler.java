package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.ParameterExport;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.Cell;
import com.oblatro.portal.report.processor.Columns;
import com.oblatro.portal.report.processor.GroupNode;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.processor.SearchParameters;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;

import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * This SAX handler receives the output of the XLS stylesheet and rebuilds it as a ListDef tree.
 * The tree carries an export parameter asking for xls output.
 */
public class XLSHandler implements ContentHandler {

	/** Stylesheet used to transform data into xls format */
	private static final String stylesheet = URLAliasesResourceProvider.STYLESHEET_XLS;

	/** Element to collect pcdata */
	protected StringBuilder element = new StringBuilder();
	
	/**
	 * Cells before the end of the Columns element become column headers, and every later cell goes
	 * to a record. Once the flag is cleared, it is set back only when a new document starts.
	 */
	boolean isFirstLine = true;

	/** A root node to contain processor */
	private ProcessorNode rootNode = new ListDef();

	/** A list node */
	private List list = new List();

	/** A group node */
	private GroupNode groupNode = new GroupNode();

	/** The current record we are working on */
	private Record record = new Record();

	/** The columns */
	private Columns columns = new Columns();

	/** The current cell in the current record */
	private Cell cell = new Cell();

	/** The name of the file to download */
	private String fileName;

	/**
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	public void characters(char[] ch, int start, int len) throws SAXException {
		// This guard keeps text appending working even if element was cleared to null.
		if (element == null) {
			element = new StringBuilder();
		}
		element.append(new String(ch, start, len));
	}

	/**
	 * @see org.xml.sax.ContentHandler#endDocument()
	 */
	public void endDocument() throws SAXException {
	}

	/**
	 * @see org.xml.sax.ContentHandler#endElement(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	public void endElement(String uri, String localName, String rawName)
			throws SAXException {
		// A List is attached only when it closes, after its children are in place. The export
		// parameters are added to the root ahead of it.
		if ("com.oblatro.portal.report.processor.List".equals(rawName)) {
			SearchParameters parameters = new SearchParameters();
			ParameterExport export = new ParameterExport();
			export.setName("export");
			export.setValue("xls");
			export.setFileName(fileName);
			parameters.addChild(export);
			rootNode.addChild(parameters);
			rootNode.addChild(list);
		} 
		else if("com.oblatro.portal.report.processor.Columns".equals(rawName)){
			list.addChild(columns);
			isFirstLine = false;
		}
		else if ("com.oblatro.portal.report.processor.GroupNode".equals(rawName)) {			
				list.addChild(groupNode);						
		} 
		else if ("com.oblatro.portal.report.processor.Record".equals(rawName)) {
			groupNode.addChild(record);
		} 
		else if ("com.oblatro.portal.report.processor.Cell".equals(rawName)) {
			// The cell's value and its field both come from the text gathered since this Cell
			// opened.
			cell.setValue(element.toString());
			StringCField field = new StringCField (element.toString());
			cell.setField(field);
			if(isFirstLine){
				columns.addChild(cell);
			} 
			else {
				// This guard makes sure a cell always has a record to go into.
				if (record == null)
					record = new Record();
				record.addChild(cell);
			}
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
	 */
	public void endPrefixMapping(String prefix) throws SAXException {
	}

	/**
	 * @return The processor node
	 */
	public ProcessorNode getResult() {
		return rootNode;
	}

	/**
	 * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
	 */
	public void ignorableWhitespace(char[] ch, int start, int len)
			throws SAXException {
	}

	/**
	 * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String,
	 *      java.lang.String)
	 */
	public void processingInstruction(String target, String data)
			throws SAXException {
	}

	/**
	 * Process given document
	 * 
	 * @param data
	 *            The http request data
	 * 
	 * @param xmlDocument
	 * @throws GTPException
	 */
	public void processTable(RunData data, String xmlDocument)
			throws GTPException {
		try {
			// extract parameter filename
			fileName = data.getRequest().getParameter("filename");
			SAXResult result = new SAXResult();
			// This handler consumes the transform output directly, so the tree is built while the
			// stylesheet runs.
			result.setHandler(this);
			((XSLTService) TurbineServices.getInstance().getService(
					"XSLTService")).transform(new StreamSource(
					new StringReader(xmlDocument)), PortalResources.getResource(stylesheet), result, null);
		} catch (Exception e) {
			// Any failure, from the stylesheet lookup through the transform itself, is wrapped in
			// one GTPException.
			String error = "Process Table";
			throw new GTPException(data, error, e);
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
	 */
	public void setDocumentLocator(Locator locator) {
	}

	/**
	 * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
	 */
	public void skippedEntity(String name) throws SAXException {
	}

	/**
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	public void startDocument() throws SAXException {
		// Every node is reset so each transform builds a fresh tree.
		rootNode = new ListDef();
		list = new List();
		columns = new Columns();
		groupNode = new GroupNode();
		record = new Record();
		cell = new Cell();
		element = new StringBuilder();
		isFirstLine = true;
	}

	/**
	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String,
	 *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(String uri, String localName, String rawName,
			Attributes atts) throws SAXException {
		// Elements are matched on their raw name, which must equal the full class name.
		if ("com.oblatro.portal.report.processor.ListDef".equals(rawName)) {
			rootNode = new ListDef();
		} else if ("com.oblatro.portal.report.processor.List".equals(rawName)) {
			list = new List();
		} else if ("com.oblatro.portal.report.processor.Columns".equals(rawName)) {
			columns = new Columns();
		} else if ("com.oblatro.portal.report.processor.GroupNode".equals(rawName)) {
			groupNode = new GroupNode();
		} else if ("com.oblatro.portal.report.processor.Record".equals(rawName)) {
			record = new Record();
		} else if ("com.oblatro.portal.report.processor.Cell".equals(rawName)) {
			// Text is reset at each Cell start, so text outside cells never reaches a cell value.
			element = new StringBuilder();
			cell = new Cell();
			for (int i = 0; i < atts.getLength(); i++) {
				String name = atts.getLocalName(i);
				// Only the align attribute is read. Any other attribute is ignored.
				if ("align".equals(name)) {
					cell.setAlign(atts.getValue(i));
				}
			}
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String,
	 *      java.lang.String)
	 */
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
	}
}
