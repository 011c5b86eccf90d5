/*
 * Turns the JSON output of a Turbine action into paged report records. The constructor puts paging
 * and filter values from the ListDef into the request parameters and runs the action with the
 * AjaxScreen screen. It reads the JSON that the action leaves in template temp storage, copies one
 * page of its items array into an accountList/data wrapper, converts that wrapper to XML and
 * selects row nodes with the parent node path. read() then builds one Record per node and fills
 * data columns through GenericInquiry. Failures of the action call or of parsing throw
 * IllegalStateException from the constructor.
 */
package com.oblatro.portal.report.generic;

import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Index;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.aggregate.Aggregate;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.InputSource;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.turbine.modules.ActionLoader;
import org.apache.turbine.util.RunData;
import org.apache.xpath.XPathAPI;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Fetch the data from an action call and Column info has been shared as List Def.
 */

public class StaticDataInputSource implements InputSource {

	private static final String ACTION = "action";

	private static final String AJAX_SCREEN = "AjaxScreen";
	
	/**
	 * Template temp key under which the action leaves its JSON response.
	 */
	private static final String XML_HTTP_REQUEST_RESPONSE_JSON = "xmlHttpRequestResponseJSON";
	
	/**
	 * Request parameter that gives the page length used to cut the items array.
	 */
	private static final String ROWS = "rows";
	
	private static final String ACCOUNT_LIST = "accountList";
	
	private static final String DATA = "data";
	
	private static final String ITEMS = "items";
	
	private static final String PAGE_OFFSET = "pageOffset";

	private static final Logger LOG = LoggerFactory
			.getLogger(StaticDataInputSource.class);

	private static final String GENERIC_SOURCE = "StaticGenericInputSource";

	private static final String PAGE_SIZE = "pageSize";

	private static final String FILTER_PARAM = "filterParam";

	private String parentNodePath;

	// counter for record read
	private int cursor = 0;

	// Nodelist
	private NodeList nodeList = null;

	/** List of InputSource types supported by the provider. */
	public static final List<String> TYPES = new ArrayList<String>();

	/**
	 * ListDef of the data being processed. This parameter is used to retrieve
	 * columns information.
	 */
	private ListDef listDef;

	static {
		TYPES.add(GENERIC_SOURCE);
	}

	public StaticDataInputSource() {
		super();
	}

	public StaticDataInputSource(ListDef listDef, RunData runData) {
		this.listDef = listDef;
		String response = "";
		runData.getParameters().remove(PAGE_SIZE);
		runData.getParameters().remove(GENERIC_SOURCE);
		runData.getParameters().remove(PAGE_OFFSET);
		runData.getParameters().add(PAGE_SIZE, listDef.pageSize);
		runData.getParameters().add(GENERIC_SOURCE,
				listDef.getCustomInterfaceService());

		// Any earlier filter is dropped; this ListDef's filter, if it has one, is added back
		// below.
		if (runData.getParameters().get(FILTER_PARAM) != null) {
			runData.getParameters().remove(FILTER_PARAM);
		}
		// When the action request parameter is present it selects the action to run; otherwise
		// RunData's current action is executed.
		if(runData.getParameters().get(ACTION) != null){
			runData.setAction(runData.getParameters().get(ACTION));
		}
		
		if (listDef.getFilterParam() != null) {
			runData.getParameters().add(FILTER_PARAM,
					listDef.getFilterParam());
		}

		
		runData.getParameters().add(PAGE_OFFSET, listDef.pageOffset);
		this.setParentNodePath(listDef.getParentNodePath());

		long startTime = System.currentTimeMillis();
		runData.setScreen(AJAX_SCREEN);
		try {
			ActionLoader.getInstance().exec(runData, runData.getAction());
		} catch (Exception e) {
			LOG.error("error in action call", e);
			throw new IllegalStateException("error in action call", e);
		}
		long stopTime = System.currentTimeMillis();
		// The action must have stored a JSON object with an items array under this key; a missing
		// or malformed response throws out of the constructor.
		response = (String) runData.getTemplateInfo().getTemp(XML_HTTP_REQUEST_RESPONSE_JSON);
		JSONObject responseJsonObj = new JSONObject(response);
		
		JSONObject listResponse = new JSONObject();
		JSONArray finalResponseJsonObj = new JSONArray();
		listResponse.put(ACCOUNT_LIST, new JSONObject());
		
		// The row count is the full item count, not the page length, e.g. 25 items give 25 rows
		// even though only one page is kept.
		listDef.numberOfRows = responseJsonObj.getJSONArray(ITEMS).length();
		
		//paginate the returned response 
		paginate(listDef.pageOffset, runData, responseJsonObj,
				finalResponseJsonObj);
		// Under org.json's XML conversion each kept item becomes a data element inside
		// accountList, so the parent node path must select those elements.
		listResponse.getJSONObject(ACCOUNT_LIST).put(DATA, finalResponseJsonObj);
		
		response = XML.toString(listResponse);
		// Logged at info level on every call, and it times only the action call.
		LOG.info(new StringBuilder().append("Method process took Duration: ")
				.append(stopTime - startTime).append(" milliseconds")
				.toString());
		
		DocumentBuilder docBuilder = null;
		Document document;
		// parse the response XML as a Document object.
		try {
			docBuilder = XMLUtils.getDocumentBuilderFactory()
					.newDocumentBuilder();
			org.xml.sax.InputSource source = new org.xml.sax.InputSource(
					new StringReader(response));
			document = docBuilder.parse(source);
			document.getDocumentElement().normalize();
			// parse the Response Document using XPath API.
			nodeList = XPathAPI.selectNodeList(document,
					this.getParentNodePath());

		} catch (SAXException | ParserConfigurationException
				| TransformerException | IOException e) {
			LOG.error("error in document parser", e);
			// Parse or XPath errors abort construction, so an instance built by this constructor
			// has a node list.
			throw new IllegalStateException("error in document parser", e);
		}
	}

	/**
	 * paginate the returned JSONObject
	 * @param pageOffset
	 * @param runData
	 * @param responseJsonObj
	 * @param finalResponseJsonObj
	 */
	public void paginate(int pageOffset, RunData runData,
			JSONObject responseJsonObj, JSONArray finalResponseJsonObj) {
		// Copies items from pageOffset up to pageOffset plus rows, clipped to the array end. For
		// example, 25 items, offset 20 and rows 10 leave 5, which is not above 10, so the end is
		// 25 and items 20 to 24 are copied. An offset past the end copies nothing, and a missing
		// or non-numeric rows parameter throws NumberFormatException.
		int itemsLeft = responseJsonObj.getJSONArray(ITEMS).length()-pageOffset;
		if (itemsLeft > Integer.parseInt(runData.getParameters().getString(ROWS))) {
			itemsLeft = pageOffset + Integer.parseInt(runData.getParameters().getString(ROWS));
		} else {
			itemsLeft = pageOffset + itemsLeft;
		}
		for (int i = pageOffset; i < itemsLeft; i++) {
			finalResponseJsonObj.put(responseJsonObj.getJSONArray(ITEMS).getJSONObject(i));
		}
	}
	
	/**
	 * Reads the next record from the node list.
	 * 
	 * @return the next record, or <code>null</code> when there are no more.
	 */
	@Override
	public Record read() throws IOException {
		// Huge lists yield no records from this source.
		if (listDef.isHuge()) {
			return null;
		}
		try {
			if (cursor < nodeList.getLength()) {

				Node node = nodeList.item(cursor);
				Record record = new Record();
				Index index = new Index(2);
				record.add(Column.MARKER_COLUMN, new StringCField(
						this.getParentNodePath()));

				GenericInquiry cand = new GenericInquiry();
				// Only visible columns advance columnIndex; aggregate and action columns take its
				// negated value as their index.
				int columnIndex = 0;
				for (Iterator ite = listDef.getColumnsIterator(); ite
						.hasNext();) {
					Column column = (Column) ite.next();
					String tempColumnName = null;
					
					if ((column instanceof Aggregate)
							|| column.isAction()) {
						if(!column.hidden){
							column.setIndex(-columnIndex);
							columnIndex++;
						}
					} else {
						column.setIndex(index.getIndex());
						// A name containing "@" is turned into a relative path, e.g. "a@b" is read
						// as "a/b" under the row node.
						if (column.getName().contains("@")) {
							tempColumnName = column.getName().replace("@",
									"/");
						} else {
							tempColumnName = column.getName();
						}
						cand.addValueToRecord(column, node, record, columnIndex,tempColumnName);
						if(!column.hidden){
							columnIndex++;
						}
					}
				}
				// The cursor moves only after the whole record is built, and each node is returned
				// once.
				++cursor;
				return record;
			} else {
				return null;
			}
		} catch (Exception e) {
			LOG.error("Error while reading a record.", e);
			throw new IOException("Error while reading a record: "
					+ e.getMessage(), e);
		}
	}

	/**
	 * Dataset is ordered.
	 * 
	 * @return <code>true</code>
	 */
	@Override
	public boolean isOrdered() {
		return true;
	}

	/**
	 * Dataset is paginated.
	 * 
	 * @return <code>true</code>
	 */
	@Override
	public boolean isPaginated() {
		return true;
	}

	@Override
	public void setListdef(ListDef listDef) {
		this.listDef = listDef;

	}

	/**
	 * The RunData passed here is not kept; only the constructor uses one.
	 */
	@Override
	public void setRundata(RunData runData) {
	}

	@Override
	public void close() {
	}

	public String getParentNodePath() {
		return parentNodePath;
	}

	public void setParentNodePath(String parentNodePath) {
		this.parentNodePath = parentNodePath;
	}

}
