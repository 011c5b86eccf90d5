/*
 * Loads one borrower's facilities from the loan broker service once, in the constructor, and hands
 * them out one record per read() call. The constructor resolves the borrower id, from the request
 * or else from the user's LN customer references, maps it to a reference, parses the XML reply,
 * keeps the selected facility nodes and writes their count to the shared ListDef. read() walks
 * those nodes with a cursor and fills each Record column by column through a Facility candidate. A
 * failed load is kept in loadError and surfaces as an IOException from read() when no node list
 * was obtained.
 */
package com.oblatro.portal.report.processor.loaniq;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.loan.services.LoanBrokerService;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Index;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.aggregate.Aggregate;
import com.oblatro.portal.report.candidate.Facility;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.InputSource;
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.turbine.util.RunData;
import org.apache.xpath.XPathAPI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * this classe is an input source implementation for the facility list of a
 * borrower, as returned by the loan broker service.
 * 
 */
public class FacilitiesInputSource implements InputSource {

    /**
     * Logger.
     */
    private static final Logger LOG = LoggerFactory
            .getLogger(FacilitiesInputSource.class);

    public static final String TYPE = "loaniq_facilities";

    /**
     * The client ref id property name.
     */
    private static final String BORROWERID = "borrowerid";

    /**
     * The listdef of the report.
     */
    private ListDef listDef;

    /**
     * Facility nodes selected from the broker reply; stays null if the constructor fails before
     * the selection, which read() turns into an IOException.
     */
    private NodeList facilities = null;

    /**
     * The error raised while loading the facilities, if any.
     */
    private Exception loadError = null;

    private RunData runData;

    /**
     * The current position in facilities.
     */
    private int cursor = 0;

    private final GTPUser user;

    /**
     * Public constructor.
     * 
     * @param listDef
     *            the list definition
     * @param data
     *            the current rundata object
     */
    public FacilitiesInputSource(final ListDef listDef, final RunData data) {

        super();

        // save the listdef and user
        this.listDef = listDef;
        // The cast happens before the try block, so a user object of another type makes the
        // constructor itself throw instead of setting loadError.
        user = (GTPUser) data.getUser();

        int count;
        try {
            count = Utils
                    .getCountOfBOTypeCustRef(user, "LN", null);
            String borrowerId = data.getParameters().getString(BORROWERID);
            // Falls back to the user's references only when the request has no borrowerid and
            // either exactly one LN reference exists or the default-reference switch is on;
            // otherwise a missing id stays null and is passed on as is.
            if (borrowerId == null
                    && (count == 1 || DefaultResourceProvider.LOAN_BORROWER_REFRENCE_DEFAULT)) {
                final Map<String, Set<String>> custReferences = Utils
                        .getCustRefSet(user, "LN", null, false);
                // Keyed and valued by the reference itself, so a reference found in several sets
                // is kept once.
                final Map<String, String> references = new HashMap<String, String>();
                for (Set<String> refSet : custReferences.values()) {
                    for (String custRef : refSet) {
                        references.put(custRef, custRef);
                    }
                }
                // Takes the first value in HashMap iteration order, which is not insertion order,
                // so with several references the pick is not fixed; with none, indexing the empty
                // array throws and the catch records it.
                borrowerId = (String) references.values().toArray()[0];
            }

            // get custmer reference id
            String boBorrowerReference = BOReferenceBrokerService
                    .getBOTypeCustRef(borrowerId, "LN");
            // execute the query
            final String response = LoanBrokerService.getInstance()
                    .getBorrowerFacilities(boBorrowerReference);

            final DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
                    .newInstance();
            // external entities are not resolved
            docBuilderFactory.setFeature(
                    "http://xml.org/sax/features/external-general-entities",
                    false);
            docBuilderFactory.setFeature(
                    "http://xml.org/sax/features/external-parameter-entities",
                    false);
            final DocumentBuilder docBuilder = docBuilderFactory
                    .newDocumentBuilder();
            final org.xml.sax.InputSource source = new org.xml.sax.InputSource(
                    new StringReader(response));
            final Document document = docBuilder.parse(source);
            document.getDocumentElement().normalize();

            // Under XPath comparison rules a facility with no access_type child makes this test
            // false and is dropped, as are those whose access_type is B.
            facilities = XPathAPI.selectNodeList(document,
                    "//facility[access_type!='B']");
            // add borrowerid element
            for (int i = 0; i < facilities.getLength(); i++) {
                Node facility = facilities.item(i);
                // Each kept facility gets a borrowerid child holding the id used for the query, so
                // the id travels with the node into the per-record column filling.
                Element borrowerIdElement = document.createElement(BORROWERID);
                borrowerIdElement.appendChild(document
                        .createTextNode(borrowerId));
                facility.appendChild(borrowerIdElement);
            }

            // The count goes onto the ListDef passed in, which the caller shares; on failure it
            // keeps whatever value it had.
            this.listDef.numberOfRows = facilities.getLength();
        } catch (Exception e) {
            LOG.error("can't get list of facilities", e);
            loadError = e;
        }
    }

    @Override
    public void close() throws IOException {
    }

    @Override
    public boolean isOrdered() {
        return true;
    }

    @Override
    public boolean isPaginated() {
        return false;
    }

    @Override
    public Record read() throws IOException {
        // The loadError saved by the constructor becomes the cause, so the stack trace of the load
        // failure is kept.
        if (facilities == null) {
            throw new IOException("can't get list of facilities", loadError);
        }
        try {

            // no more facilities to read
            if (cursor >= facilities.getLength()) {
                return null;
            }
            Node facility = facilities.item(cursor);
            // create the record to return
            final Record record = new Record();

            // create and fill the index associated with the record
            final Index index = new Index(2);

            // add the (required) marker column
            record.add(Column.MARKER_COLUMN, new StringCField("Facility"));

            // iterate over the columns
            final Facility cand = new Facility();

            int columnIndex = 0;
            for (@SuppressWarnings("rawtypes")
            Iterator ite = listDef.getColumnsIterator(); ite.hasNext();) {
                final Column column = (Column) ite.next();
                if ((column instanceof Aggregate) || column.isAction()) {
                    if (!column.hidden) {
                        // Aggregate and action columns get the negated visible position: with
                        // visible columns data, action, data, the action column is set to -1 and
                        // the last data column is filled with columnIndex 2; hidden ones get no
                        // index.
                        column.setIndex(-columnIndex);
                        columnIndex++;
                    }
                } else {
                    // save the index (before generation of the value)
                    column.setIndex(index.getIndex());
                    cand.addValueToRecord(column, facility, record, columnIndex);
                    if (!column.hidden) {
                        columnIndex++;
                    }
                }
            }
            // The cursor moves only after the record is built, so an exception leaves it on the
            // same facility.
            cursor++;
            return record;
        } catch (final Exception e) {
            LOG.error("Error while reading a record.", e);
            throw new IOException("Error while reading a record: "
                    + e.getMessage());
        }
    }

    @Override
    public void setListdef(final ListDef listDef) {
        // Later reads use the new definition's columns; the row count was written to the
        // definition given to the constructor.
        this.listDef = listDef;
    }

    @Override
    public void setRundata(final RunData runData) {
        this.runData = runData;
    }

}
