package com.oblatro.portal.report.processor.summit;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.Index;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.aggregate.Aggregate;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.InputSource;
import com.oblatro.portal.summit.common.connector.SummitConnector;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.turbine.util.RunData;
import org.apache.xpath.XPathAPI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads list rows from the derivatives system (Summit). Each candidate of the list gives one
 * request, built by its SummitClause and sent through the SummitConnector of the user's session;
 * every trade node of the response becomes one record. The whole result is read at construction.
 * A request that fails (no connection to Summit, an error response, an unreadable response) is
 * logged and gives no record for that candidate.
 */
public class SummitInputSource implements InputSource {

	private static final Logger LOG = LoggerFactory.getLogger(SummitInputSource.class);

	/**
	 * A keyword describing the current source.
	 */
	public static final String TYPE = "summit";

	/**
	 * Summit command answering a trade list request.
	 */
	private static final String TRADE_LIST_COMMAND = "s_trade:GetTradeList";

	/**
	 * Location of the trade nodes in the response. The column names are read as paths relative to
	 * these nodes.
	 */
	private static final String TRADE_NODES_XPATH = "/Response/TradeList/*";

	private ListDef listDef;

	private RunData runData;

	private final ArrayList records = new ArrayList();

	private int cursor = 0;

	/**
	 * Constructor.
	 * 
	 * @param listDef the main list definition
	 * @param runData the current run data
	 */
	public SummitInputSource(ListDef listDef, RunData runData) {
		this.listDef = listDef;
		this.runData = runData;
		// Huge lists send no request and report zero rows.
		if (listDef.isHuge()) {
			this.listDef.numberOfRows = 0;
			return;
		}
		CandidateSummit.resetCollectiveAlias();
		for (Iterator ite = listDef.candidatesIterator(); ite.hasNext();) {
			Candidate candidate = (Candidate) ite.next();
			CandidateSummit cand = SummitCandidateFactory.newCandidateSummit(candidate.getName());
			SummitClause clause = new SummitClause(cand, listDef.getParameters(), runData, listDef);
			for (Iterator ite2 = listDef.getColumnsIterator(); ite2.hasNext();) {
				clause.addColumn((Column) ite2.next());
			}
			for (Iterator ite2 = candidate.getFilters().iterator(); ite2.hasNext();) {
				Filter filter = (Filter) ite2.next();
				if (filter.isGlobal()) {
					clause.addGlobalFilter(filter);
				} else {
					clause.addFilter(filter);
				}
			}
			for (Iterator ite2 = listDef.getFilters().iterator(); ite2.hasNext();) {
				Filter filter = (Filter) ite2.next();
				filter.setGlobal(true);
				clause.addGlobalFilter(filter);
			}
			readTrades(cand, clause.toString());
		}
		// The whole result is read up front, so the row count is final before the first read.
		this.listDef.numberOfRows = records.size();
		Iterator iter = this.listDef.getColumns().iterator();
		while (iter.hasNext()) {
			Column aColumn = (Column) iter.next();
			// Only the first ordered column is used; the order is applied in Java.
			if (aColumn.isOrdered()) {
				this.listDef.setOrderIndex(-aColumn.getIndex());
				this.listDef.setOrderType(aColumn.getOrderType());
				break;
			}
		}
	}

	/**
	 * Nothing to close: the Summit connection belongs to the user's session.
	 */
	public void close() throws IOException {
		return;
	}

	/**
	 * The records keep the order of the Summit responses.
	 */
	public boolean isOrdered() {
		return false;
	}

	public boolean isPaginated() {
		return false;
	}

	/**
	 * Returns the records read at construction one by one, then null once they are exhausted.
	 */
	public Record read() throws IOException {
		try {
			if (cursor >= records.size()) {
				return null;
			}
			Record record = (Record) records.get(cursor);
			cursor++;
			return record;
		} catch (Exception e) {
			LOG.error("Error while reading a record.", e);
			throw new IOException("Error while reading a record: " + e.getMessage());
		}
	}

	public void setListdef(ListDef listDef) {
		this.listDef = listDef;
	}

	public void setRundata(RunData runData) {
		this.runData = runData;
	}

	/**
	 * Sends the request of a candidate to Summit and adds one record per trade node of the
	 * response. Any failure is logged and adds nothing.
	 */
	private void readTrades(CandidateSummit cand, String request) {
		try {
			String response = SummitConnector.execute(TRADE_LIST_COMMAND, request, runData);
			if (response == null || response.length() == 0) {
				return;
			}
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document document = docBuilder.parse(new org.xml.sax.InputSource(new StringReader(response)));
			document.getDocumentElement().normalize();
			NodeList trades = XPathAPI.selectNodeList(document, TRADE_NODES_XPATH);
			for (int i = 0; i < trades.getLength(); i++) {
				records.add(createRecord(cand, trades.item(i)));
			}
		} catch (Exception e) {
			LOG.error("Unable to read the " + cand.getName() + " trades from Summit with the request: " + request, e);
		}
	}

	/**
	 * Builds the record of one trade. Aggregate, action and image columns are not read from the
	 * trade; visible ones get a negative position.
	 */
	private Record createRecord(CandidateSummit cand, Node trade) {
		Record record = new Record();
		Index index = new Index(2);
		record.add(Column.MARKER_COLUMN, new StringCField(cand.getName()));
		int columnIndex = 0;
		for (Iterator ite = listDef.getColumnsIterator(); ite.hasNext();) {
			Column column = (Column) ite.next();
			if (column instanceof Aggregate || column.isAction() || column.isUsersAction()
					|| column.isBulkUploadAction() || column.isImage()) {
				if (!column.hidden) {
					column.setIndex(-columnIndex);
					columnIndex++;
				}
				continue;
			}
			column.setIndex(index.getIndex());
			cand.addValueToRecord(column, index, trade, record, columnIndex);
			if (!column.hidden) {
				columnIndex++;
			}
		}
		return record;
	}
}
