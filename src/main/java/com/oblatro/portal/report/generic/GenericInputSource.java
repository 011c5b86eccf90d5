/*
 * Turns the XML reply of a configured service into report records. The constructor copies paging,
 * component, filter, group and module settings from the ListDef into the request parameters and
 * calls either a static method named by the ListDef or the synchronous interface service. It then
 * parses the reply, selects one node per row with the parent node path and stores the row count on
 * the ListDef. Each read() builds one Record from the node at the cursor, and GenericInquiry fills
 * each data column through GenericFieldVisitor. The cursor only moves forward, so an instance is
 * read once.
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
import com.oblatro.portal.services.interfaces.SynchronousInterfaceService;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceServiceManager;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.turbine.util.RunData;
import org.apache.xpath.XPathAPI;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Fetch the data from Interface Execution and Column info has been shared as List Def.
 */

public class GenericInputSource implements InputSource {

	/**
	 * Request parameter that, when present, replaces the node count as the list's row count.
	 */
	private static final String FCM_COUNT = "fcmCount";

	private static final String PAGE_OFFSET = "pageOffset";

	private static final Logger LOG = LoggerFactory
			.getLogger(GenericInputSource.class);

	private static final String GENERIC_SOURCE = "GenericInputSource";

	private static final String PAGE_SIZE = "pageSize";

	private static final String CUSTOMCOMPONENT_NAME = "customComponentName";

	private static final String FILTER_PARAM = "filterParam";

	private static final String GROUP_FILTER_ID = "groupFilterId";

	private static final String MODULE = "module";

	/**
	 * XPath that selects one node per record in the response; it is also stored as the marker
	 * column's value.
	 */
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

	/** Current RunData. */
	private RunData runData;

	static {
		TYPES.add(GENERIC_SOURCE);
	}

	/**
	 * Leaves listDef, runData and the node list unset; only the two-argument constructor fetches
	 * data.
	 */
	public GenericInputSource() {
		super();
	}

	public GenericInputSource(ListDef listDef, RunData runData) {
		this.listDef = listDef;
		this.runData = runData;
		String response = "";
		// Each key is removed before it is added, so a value left on the same RunData by an
		// earlier use is not kept next to this ListDef's value.
		runData.getParameters().remove(PAGE_SIZE);
		runData.getParameters().remove(CUSTOMCOMPONENT_NAME);
		runData.getParameters().remove(GENERIC_SOURCE);
		runData.getParameters().remove(PAGE_OFFSET);
		runData.getParameters().add(PAGE_SIZE, listDef.pageSize);
		runData.getParameters().add(CUSTOMCOMPONENT_NAME,
				listDef.getCustomComponentName());
		runData.getParameters().add(GENERIC_SOURCE,
				listDef.getCustomInterfaceService());

		// Filter and group id from a previous list are dropped even when this ListDef has none, so
		// the call sees only this list's criteria.
		if (runData.getParameters().get(FILTER_PARAM) != null) {
			runData.getParameters().remove(FILTER_PARAM);
		}
		if (listDef.getFilterParam() != null) {
			runData.getParameters().add(FILTER_PARAM,
					listDef.getFilterParam());
		}

		if (runData.getParameters().get(GROUP_FILTER_ID) != null) {
			runData.getParameters().remove(GROUP_FILTER_ID);
		}
		if (listDef.getGroupFilterId() != null) {
			runData.getParameters().add(GROUP_FILTER_ID,
					listDef.getGroupFilterId());
		}
		// The module parameter is replaced only when the ListDef names one; otherwise any existing
		// value passes through.
		if (listDef.getModule() != null) {
			runData.getParameters().remove(MODULE);
			runData.getParameters().add(MODULE, listDef.getModule());
		}
		runData.getParameters().add(PAGE_OFFSET, listDef.pageOffset);
		this.setParentNodePath(listDef.getParentNodePath());

		if (listDef.getServiceClass() != null) {
			try {
				Method methodInvoker;
				// The method is looked up by name with (RunData, String) parameters and invoked
				// with a null target, so it must be static; its result is converted from JSON to
				// XML. On any failure response stays empty, and the parse below then fails.
				methodInvoker = Class.forName(listDef.getServiceClass())
						.getDeclaredMethod(listDef.getInvokingMethod(),
								RunData.class, String.class);
				response = XML.toString(methodInvoker.invoke(null,
						runData, null));
			} catch (Exception e) {
				LOG.error("error in calling interface method", e);
			}

		} else {
			// Otherwise the named interface service runs with a GenericInput built from the
			// request and the component name, and its reply is taken as an XML string.
			SynchronousInterfaceService service = SynchronousInterfaceServiceManager
					.getInstance();

			long startTime = System.currentTimeMillis();
			response = (String) service.process(
					listDef.getCustomInterfaceService(), null,
					new GenericInput(runData, listDef.getCustomComponentName()));
			long stopTime = System.currentTimeMillis();
			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder().append("Method process took Duration: ")
						.append(stopTime - startTime)
						.append(" milliseconds").toString());
			}
		}
		DocumentBuilder docBuilder = null;
		Document document;
		// parse the response XML as a Document object.
		try {
			long startTime = System.currentTimeMillis();
			docBuilder = XMLUtils.getDocumentBuilderFactory()
					.newDocumentBuilder();
			org.xml.sax.InputSource source = new org.xml.sax.InputSource(
					new StringReader(response));
			document = docBuilder.parse(source);
			document.getDocumentElement().normalize();
			// parse the Response Document using XPath API.
			nodeList = XPathAPI.selectNodeList(document,
					this.getParentNodePath());
			// The fcmCount parameter wins when present; otherwise the count of selected nodes is
			// used, e.g. 12 nodes and no fcmCount give 12 rows.
			listDef.numberOfRows = 0;
			if (this.runData.getParameters().get(FCM_COUNT) != null) {
				listDef.numberOfRows = Integer.parseInt(this.runData
						.getParameters().get(FCM_COUNT));
			} else {
				listDef.numberOfRows = nodeList.getLength();
			}
			// For these two list definitions the total comes from the first count element of the
			// response, falling back to the node count, e.g. a count of 40 with 10 nodes gives 40.
			if ("core/listdef/customer/MC/favoriteBeneficiariesList"
					.equalsIgnoreCase(runData.getParameters().getString(
							"listdefxmlname"))
					|| "/beneficiary/listdef/beneficiaryIfscCodeList"
							.equalsIgnoreCase(runData.getParameters().getString(
									"listdefxmlname"))) {
				int count = nodeList.getLength();
				if (document.getElementsByTagName("count") != null
						&& document.getElementsByTagName("count")
								.item(0) != null) {
					count = Integer
							.parseInt(document
									.getElementsByTagName("count")
									.item(0).getTextContent());
				}
				listDef.numberOfRows = count;

			}

			long stopTime = System.currentTimeMillis();
			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder().append("selectNodeList Duration: ")
						.append(stopTime - startTime)
						.append(" milliseconds").toString());
			}
		} catch (SAXException | ParserConfigurationException
				| TransformerException | IOException e) {
			LOG.error("error in document parser", e);
			// A parse or XPath failure leaves no node list and zero rows, so read() then returns
			// null at once.
			nodeList = null;
			listDef.numberOfRows = 0;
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
			if (nodeList != null && cursor < nodeList.getLength()) {

				Node node = nodeList.item(cursor);
				Record record = new Record();
				Index index = new Index(2);
				// Every record starts with the marker column holding the parent node path.
				record.add(Column.MARKER_COLUMN, new StringCField(
						this.getParentNodePath()));

				GenericInquiry cand = new GenericInquiry();
				// columnIndex counts visible columns only. Aggregate and action columns get its
				// negated value as their index; for example, visible columns data, action, data
				// give the action column -1 and pass 2 for the third.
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
						// A name like "a@b" becomes the relative XPath "a/b", evaluated against
						// the row node.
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
				// The cursor advances only after a full record is built; an exception leaves it in
				// place and is rethrown as IOException.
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

	/**
	 * Replaces the ListDef used by read(); the node list and the row count set in the constructor
	 * are kept.
	 */
	@Override
	public void setListdef(ListDef listDef) {
		this.listDef = listDef;

	}

	@Override
	public void setRundata(RunData runData) {
		this.runData = runData;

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
