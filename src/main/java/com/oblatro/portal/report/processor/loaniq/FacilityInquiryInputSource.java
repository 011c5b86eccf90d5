/*
 * Runs a filtered facility search for one borrower through the loan broker service and serves the
 * results one record per read() call. The constructor first checks whether the request's
 * borrowerid equals the default of the list's borrowerid parameter; a huge list is loaded only in
 * that case, otherwise it reports zero rows and reads return nothing. When it loads, it gathers
 * the deal, name, currency and localized status criteria from the request, decodes the borrower
 * id, queries the broker, parses the XML reply and keeps the facility nodes whose access type is
 * allowed. Any load failure is logged and leaves zero rows, so reads simply end.
 */
package com.oblatro.portal.report.processor.loaniq;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.loan.loaniq.LoanIQAdapter;
import com.oblatro.portal.loan.services.LoanBrokerService;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Index;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.aggregate.Aggregate;
import com.oblatro.portal.report.candidate.Facility;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.InputSource;
import com.oblatro.portal.security.GTPUser;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.xpath.XPathAPI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * this classe is an input source implementation for a facility search of a
 * borrower, as returned by the loan broker service.
 * 
 */
public class FacilityInquiryInputSource implements InputSource {

    /**
     * Logger.
     */
    private static final Logger LOG = LoggerFactory
            .getLogger(FacilityInquiryInputSource.class);

    public static final String TYPE = "loaniq_facilitiesInquiry";

    /**
     * The client ref id property name.
     */
    private static final String BORROWERID = "borrowerid";

    /**
     * Request parameter name for the deal criterion read in the constructor.
     */
    private static final String DEAL = "deal";

    private static final String FACILITYNAME = "name";

    private static final String CURRENCY = "currency";

    private static final String STATUS = "status";

    private static final String Active = "Active";

    private static final String TERMINATED = "Terminated";

    private static final String EXPIRED = "Expired";

    private static final String WILDCARD = "*";

    /**
     * Set in the constructor and checked again in read(); nothing resets it.
     */
    private boolean singleBorrowerRef = false;

    /**
     * The listdef of the report.
     */
    private ListDef listDef;

    private NodeList facilities = null;

    /**
     * The user object.
     **/
    private final GTPUser user;

    private RunData runData;

    /**
     * Read once per instance; decides below whether facilities with access_type NULL are filtered
     * out as well.
     */
    String default_access_type = LoanIQAdapter.getDefaultLNAccessType();

    String block_access_type = "B";

    /**
     * The current position in facilities.
     */
    private int cursor = 0;

    /**
     * Public constructor.
     * 
     * @param listDef
     *            the list definition
     * @param data
     *            the current rundata object
     */
    public FacilityInquiryInputSource(final ListDef listDef, final RunData data) {

        super();

        // get the current user
        this.listDef = listDef;
        user = (GTPUser) data.getUser();
        // Used only to localize the status criterion.
        String language = user.getLanguage();

        Iterator ite = listDef.getParameters().values().iterator();

        while (ite.hasNext()) {
            Parameter parameter = (Parameter) ite.next();
            // Compares the parameter's default with the request value; the loop has no break, and
            // a request without borrowerid gives false here. A borrowerid parameter with a null
            // default throws before the try below and fails the constructor.
            if ((parameter.getName().equals(BORROWERID))
                    && (parameter.getDefaultValue().equals(data.getParameters()
                            .getString(BORROWERID)))) {
                singleBorrowerRef = true;
            }
        }

        // huge lists are only loaded for a single borrower reference
        if (listDef.isHuge() && !singleBorrowerRef) {
            this.listDef.numberOfRows = 0;
        } else {

            try {
                // Get the search parameters for borrowerid
                String borrowerId = data.getParameters().getString(BORROWERID);
                String dealName = data.getParameters().getString(DEAL);
                String facilityName = data.getParameters().getString(
                        FACILITYNAME);
                String currency = data.getParameters().getString(CURRENCY);
                String statusString = data.getParameters().getString(STATUS);

                // An empty status is sent when the request has none; otherwise status code X is
                // looked up under key N020_X in the user's language.
                String status = "";
                if (!StringUtils.isEmpty(statusString)) {
                    final String key = "N020_" + statusString;

                    status = Localization.getString(language, key);
                }

                if (StringUtils.isNotEmpty(borrowerId)) {
                    try {
                        // Undoes URL encoding, e.g. ABC%2F1 becomes ABC/1 and a plus sign becomes
                        // a space; an invalid escape such as a lone % throws and the raw value is
                        // kept.
                        borrowerId = URLDecoder.decode(borrowerId, "UTF-8");
                    } catch (IllegalArgumentException exception) {
                        // The borrower id holds an invalid escape sequence;
                        // continue with the undecoded value.
                        LOG.error(
                                "Borrower Id : " + borrowerId
                                        + " cannot be decoded", exception);
                    }
                }
                LOG.info("Borrower=" + borrowerId + "DealName=" + dealName
                        + "FacilityName=" + facilityName + "Currency="
                        + currency + "STATUS=" + status);

                // get custmer reference id
                String boBorrowerReference = BOReferenceBrokerService
                        .getBOTypeCustRef(borrowerId, "LN");
                // Logs the criteria again with the mapped reference in place of the request's
                // borrower id.
                LOG.info("Borrower=" + boBorrowerReference + "DealName="
                        + dealName + "FacilityName=" + facilityName
                        + "Currency=" + currency + "STATUS=" + status);
                // execute the query
                final String response = LoanBrokerService.getInstance()
                        .getBorrowerFacilitiesBySearch(dealName, facilityName,
                                currency, status, boBorrowerReference);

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

                // FieldVisitorFacility in this package shows an access_type of NULL as the default
                // access type, so when that default is B such facilities count as blocked and are
                // dropped too; a facility with no access_type child fails either test under XPath
                // rules.
                if (block_access_type.equals(default_access_type)) {
                    facilities = XPathAPI
                            .selectNodeList(document,
                                    "//facility[access_type!='B'and access_type!='NULL' ]");
                } else {
                    facilities = XPathAPI.selectNodeList(document,
                            "//facility[access_type!='B']");
                }
                this.listDef.numberOfRows = facilities.getLength();
            } catch (Exception e) {
                LOG.error("can't get list of facilities", e);
                // On any failure the list reports zero rows; facilities may stay null, which
                // read() treats as an empty list rather than an error.
                this.listDef.numberOfRows = 0;
            }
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
        return true;
    }

    @Override
    public Record read() throws IOException {

        // huge lists are only loaded for a single borrower reference
        if (listDef.isHuge() && !singleBorrowerRef) {
            return null;
        }
        try {

            // no more facilities to read
            if (facilities == null || cursor >= facilities.getLength()) {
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

            // Visible-column counter: aggregate and action columns get its negated value as index,
            // data columns receive it when their value is added.
            int columnIndex = 0;
            for (@SuppressWarnings("rawtypes")
            Iterator ite = listDef.getColumnsIterator(); ite.hasNext();) {
                final Column column = (Column) ite.next();
                if ((column instanceof Aggregate) || column.isAction()) {
                    if (!column.hidden) {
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
            // Advanced only after a full record is built, so a failure leaves the cursor on the
            // same facility.
            cursor++;
            return record;
        } catch (final Exception e) {
            LOG.error("Error while reading a record.", e);
            // Only the message of the original exception is kept in the IOException; the full
            // exception is logged above.
            throw new IOException("Error while reading a record: "
                    + e.getMessage());
        }
    }

    @Override
    public void setListdef(final ListDef listDef) {
        // Replacing the definition after construction also changes which huge flag read() checks.
        this.listDef = listDef;
    }

    @Override
    public void setRundata(final RunData runData) {
        this.runData = runData;
    }

}
