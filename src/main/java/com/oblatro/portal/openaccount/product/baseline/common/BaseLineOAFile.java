/*
 * Holds one open-account baseline transaction in memory (a BaseLineFSCM header plus its line
 * items, four role-coded banks, typed bulk lists, routing summaries and a set of type-coded
 * narratives) and moves it between parsed XML, master or template copies and the database. A file
 * is built by one of the constructors (empty, from XML through fillFileWith, from a master file or
 * from a template) or reloaded with retrieveFileFromTnx. It is written back with saveFile, which
 * stamps references and fresh child ids, and save, which persists each part under the file's
 * ref_id and tnx_id. The same numeric type codes link narratives and allowances across
 * fillFileWith, retrieveFileFromTnx and save, and role codes 01, 14, 15 and 02 link the issuing,
 * seller, buyer and advising banks. doAmt derives the baseline's total, net, transaction and
 * liability amounts from line items and allowances, while subclasses supply the concrete baseline,
 * the master file instance and the save stylesheet.
 */
package com.oblatro.portal.openaccount.product.baseline.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.util.Allowance;
import com.oblatro.portal.openaccount.product.baseline.util.BankPaymentObligation;
import com.oblatro.portal.openaccount.product.baseline.util.ContactPerson;
import com.oblatro.portal.openaccount.product.baseline.util.Goods;
import com.oblatro.portal.openaccount.product.baseline.util.IncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterAllowance;
import com.oblatro.portal.openaccount.product.baseline.util.MasterBankPaymentObligation;
import com.oblatro.portal.openaccount.product.baseline.util.MasterContactPerson;
import com.oblatro.portal.openaccount.product.baseline.util.MasterIncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterPaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.MasterUserInfo;
import com.oblatro.portal.openaccount.product.baseline.util.PaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.RoutingSummaryDetails;
import com.oblatro.portal.openaccount.product.baseline.util.ShipmentSchedule;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateAllowance;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateContactPerson;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateIncoTerm;
import com.oblatro.portal.openaccount.product.baseline.util.TemplatePaymentTerm;
import com.oblatro.portal.openaccount.product.baseline.util.TemplateUserInfo;
import com.oblatro.portal.openaccount.product.baseline.util.Transport;
import com.oblatro.portal.openaccount.product.baseline.util.UserInfo;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.BulkDataSet;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.File;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class BaseLineOAFile.
 */
public abstract class BaseLineOAFile extends TransactionProductFile {

    /** The Constant LOG. */
    private final static Logger LOG = LoggerFactory.getLogger(BaseLineOAFile.class);

    /** Whether master data must be ignored when filling the file ("Y") or not ("N"). */
    public static String IGNORE_MASTER = "N";

    /**
     * Copies the source BaseLine file into the destination BaseLine file.
     *
     * @param srcBaseline
     *            the source file to copy
     * @param destBaseLine
     *            the destination file to populate
     * @throws GTPException
     *             the GTP exception
     */
    public static void copyBaseLineFile(BaseLineOAFile srcBaseline, BaseLineOAFile destBaseLine) throws GTPException {

        // Product
        destBaseLine.getProduct().completeWith(srcBaseline.getProduct());
        // cleaning references
        destBaseLine.getRef_id().setValue(null);
        // Every reference of the copy is blanked (ref_id just above, tnx_id, the back-office pair
        // and the customer reference), so the destination carries the source's content but none of
        // its identifiers.
        destBaseLine.getTnx_id().setValue(null);
        destBaseLine.getBo_ref_id().setValue(null);
        destBaseLine.getBo_tnx_id().setValue(null);
        destBaseLine.getCust_ref_id().setValue(null);

        // Banks
        destBaseLine.setIssuing_bank(new Bank(new MasterBank(srcBaseline.getIssuing_bank())));
        // Each bank, the issuing one included, goes through a MasterBank copy and back into a new
        // Bank, so the destination gets new Bank objects rather than the source's instances.
        destBaseLine.setSeller_bank(new Bank(new MasterBank(srcBaseline.getSeller_bank())));
        destBaseLine.setBuyer_bank(new Bank(new MasterBank(srcBaseline.getBuyer_bank())));
        destBaseLine.setAdvising_bank(new Bank(new MasterBank(srcBaseline.getAdvising_bank())));

        // Line Items
        Iterator<LineItemFile> ite = srcBaseline.getListOfItems().iterator();
        // Line items are appended to whatever the destination list already holds, each rebuilt
        // from a MasterLineItemFile wrapper of the source item; a destination that already had
        // items ends up with both sets.
        while (ite.hasNext()) {
            destBaseLine.getListOfItems().add(new LineItemFile(new MasterLineItemFile(ite.next())));
        }

        // List of User Info
        destBaseLine.setListOfUserInfo(srcBaseline.getListOfUserInfo());
        // Unlike banks and line items, the bulk lists are not rebuilt: the destination is handed
        // the very BulkDataSet the source holds, so clearing ref_id and tnx_id on its entries also
        // clears them on the source's entries. The same pattern repeats for contacts, payment
        // terms, inco terms, adjustments, taxes and freight charges below.
        Iterator<UserInfo> ite1 = destBaseLine.getListOfUserInfo().iterator();
        while (ite1.hasNext()) {
            final UserInfo tnx = ite1.next();
            tnx.getRef_id().setValue(null);
            tnx.getTnx_id().setValue(null);
        }

        // List of Contact Person
        destBaseLine.setListOfContacts(srcBaseline.getListOfContacts());
        Iterator<ContactPerson> ite2 = destBaseLine.getListOfContacts().iterator();
        while (ite2.hasNext()) {
            final ContactPerson tnx = ite2.next();
            tnx.getRef_id().setValue(null);
            tnx.getTnx_id().setValue(null);
        }

        // List of Payment Terms
        destBaseLine.setListOfPayments(srcBaseline.getListOfPayments());
        Iterator<PaymentTerm> ite3 = destBaseLine.getListOfPayments().iterator();

        while (ite3.hasNext()) {
            final PaymentTerm tnx = ite3.next();
            tnx.getRef_id().setValue(null);
            tnx.getTnx_id().setValue(null);
        }
        // List of Inco Terms
        destBaseLine.setListOfIncoTerms(srcBaseline.getListOfIncoTerms());
        Iterator<IncoTerm> ite4 = destBaseLine.getListOfIncoTerms().iterator();
        while (ite4.hasNext()) {
            final IncoTerm tnx = ite4.next();
            tnx.getRef_id().setValue(null);
            tnx.getTnx_id().setValue(null);
        }
        // List of adjustments
        destBaseLine.setListOfAdjustments(srcBaseline.getListOfAdjustments());
        Iterator<Allowance> ite5 = destBaseLine.getListOfAdjustments().iterator();
        while (ite5.hasNext()) {
            final Allowance tnx = ite5.next();
            tnx.getRef_id().setValue(null);
            tnx.getTnx_id().setValue(null);
        }
        // List of taxes
        destBaseLine.setListOfTaxes(srcBaseline.getListOfTaxes());
        Iterator<Allowance> ite6 = destBaseLine.getListOfTaxes().iterator();
        while (ite6.hasNext()) {
            final Allowance tnx = ite6.next();
            tnx.getRef_id().setValue(null);
            tnx.getTnx_id().setValue(null);
        }
        destBaseLine.setListOfUserInfo(srcBaseline.getListOfUserInfo());
        // List of User Information
        Iterator<UserInfo> ite7 = destBaseLine.getListOfUserInfo().iterator();
        while (ite7.hasNext()) {
            final UserInfo tnx = ite7.next();
            tnx.getRef_id().setValue(null);
            tnx.getTnx_id().setValue(null);
        }
        // List of Freight Charges
        destBaseLine.setListOfFreightCharges(srcBaseline.getListOfFreightCharges());
        Iterator<Allowance> ite8 = destBaseLine.getListOfFreightCharges().iterator();
        while (ite8.hasNext()) {
            final Allowance tnx = ite8.next();
            tnx.getRef_id().setValue(null);
            tnx.getTnx_id().setValue(null);
        }

        // List of Routing Summaries
        Iterator<RoutingSummaryFile> ite9 = srcBaseline.getListOfRoutingSummaries().iterator();
        // Routing summaries, like line items, are copied through their master form and appended,
        // so each destination entry is a new RoutingSummaryFile.
        while (ite9.hasNext()) {
            destBaseLine.getListOfRoutingSummaries().add(new RoutingSummaryFile(new MasterRoutingSummaryFile(ite9.next())));
        }
    }

    /**
     * Gets the ref_id from a cust_ref_id.
     *
     * @param staticBenficiary
     *            the beneficiary, may be null
     * @param custRefId
     *            the customer reference
     * @param companyId
     *            the company identifier
     * @param productCode
     *            the product code
     * @return {ref_id, tnx_id}, or null if nothing was found
     * @throws GTPException
     *             if the query fails
     */
    public static String[] getRefFromCustRefId(final StaticBeneficiary staticBenficiary,
            final String custRefId,
            final int companyId, final String productCode) throws GTPException {
        // Stays null unless the query returns a row; callers tell "not found" apart from a match
        // by this null, and a match yields a two-element array of ref_id then tnx_id.
        String[] result = null; // {ref_id, tnx_id}
        boolean hasBeneficiaryParameter = false;
        final StringBuilder statementText = new StringBuilder(100);
        // The table name comes from the product code and the company id is an int concatenated
        // into the text, while product code and customer reference are bound as parameters 1 and
        // 2. For example, company 42, product "PO" and no beneficiary give: SELECT ref_id, tnx_id
        // FROM <table> WHERE company_id = 42 and product_code = ? and cust_ref_id = ? and
        // seller_abbv_name is null.
        statementText.append("SELECT ref_id, tnx_id FROM ")
        .append(ProductFactory.getTransactionTableName(productCode))
        .append(" WHERE ").append("company_id = ")
        .append(companyId)
        .append(" and product_code = ?")
        .append(" and cust_ref_id = ?");

        //Adding Transaction Benficiary parameter to the query
        if ("IP".equals(productCode)||"PO".equals(productCode)){
            // For IP and PO the counterparty column is seller_abbv_name: with a beneficiary it is
            // compared to a third bound parameter, without one the row must have no seller at all,
            // so a null beneficiary never matches a row that names one.
            statementText
            .append(" and seller_abbv_name ");
            if(staticBenficiary!=null) {
                statementText
                .append("= ?");
                hasBeneficiaryParameter = true;

            }else {
                statementText
                .append("is null");
            }
        } else if ("IN".equals(productCode)||"SO".equals(productCode)){
            // IN and SO filter on buyer_abbv_name with the same rule; any other product code adds
            // no beneficiary condition and the beneficiary argument is ignored.
            statementText
            .append(" and buyer_abbv_name ");
            if(staticBenficiary!=null) {
                statementText
                .append("= ?");
                hasBeneficiaryParameter = true;
            }else {
                statementText
                .append("is null");
            }
        }
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            // The connection comes from the shared pool and is handed back in the finally block
            // below whatever happens in between.
            con = PoolBrokerService.getConnection();
            stmt = con.prepareStatement(statementText.toString());
            stmt.setString(1, productCode);
            stmt.setString(2, custRefId);
            // The third placeholder exists only when the beneficiary clause used "= ?", which is
            // exactly when hasBeneficiaryParameter was set, keeping the SQL text and the bound
            // parameter count in step.
            if (hasBeneficiaryParameter) {
                stmt.setString(3, staticBenficiary.getAbbv_name ().getValue());
            }
            rset = stmt.executeQuery();
            // Only the first row is read and no ORDER BY is given; if several transactions share
            // the customer reference under these filters, which one is returned depends on the
            // database's row order.
            if (rset.next()) {
                result = new String[2];
                result[0] = rset.getString(1);
                result[1] = rset.getString(2);
            }
        } catch (final Exception e) {
            // Any failure, from getting the connection to reading the row, is rethrown as a
            // GTPException whose message carries the company id and the full SQL text.
            final String error = new StringBuilder("Unable to read upload template definition; company: ")
            .append(companyId).append(" (").append(statementText.toString()).append(").").toString();
            throw new GTPException(error, e);
        } finally {
            // The statement is closed and the connection released whether or not the query
            // succeeded; errors raised during this cleanup do not reach the caller.
            try {
                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (final Exception ee) {
                        new GTPException(ee);
                    }
                }
                PoolBrokerService.releaseConnection(con);
            } catch (final Exception eee) {
                new GTPException(eee);
            }
        }
        return result;
    }
    /** Narratives. */
    private Narrative payment_transport_dataset = new Narrative();
    /**
     * Narratives start as empty instances, so their getters return a usable object even for a file
     * that was never filled; each is stored under its own type code (for example 21 commercial, 22
     * transport, 26 bank payment obligation, 35 and 37 to 39 the payment datasets), as used in
     * fillFileWith, retrieveFileFromTnx and save.
     */
    private Narrative payment_insurance_dataset = new Narrative();
    private Narrative payment_certificate_dataset = new Narrative();
    private Narrative payment_other_certificate_dataset = new Narrative();
    private Narrative commercial_dataset = new Narrative();
    private Narrative transport_dataset = new Narrative();
    private Narrative insurance_dataset = new Narrative();
    private Narrative certificate_dataset = new Narrative();
    private Narrative other_certificate_dataset = new Narrative();
    private Narrative bank_payment_obligation = new Narrative();
    private Narrative full_push_through_report = new Narrative();
    private Narrative forward_dataset_submission = new Narrative();
    private Narrative dataset_match_report = new Narrative();
    private Narrative baseline_report = new Narrative();
    private Narrative delta_report = new Narrative();
    private Narrative amendment_acceptance = new Narrative();
    private Narrative amendment_rejection = new Narrative();
    private Narrative return_comments = new Narrative();
    private Narrative close_comments = new Narrative();
    private Narrative amd_details = new Narrative();
    private Narrative reject_comments = new Narrative();
    private Narrative baseline_match_report = new Narrative();

    /** Base Line element data set. */
    private BaseLineFSCM baseline;

    /** List Of Line Items. */
    private final List<LineItemFile> listOfItems = new ArrayList<LineItemFile>();

    /** Banks. */
    private Bank issuing_bank = new Bank();
    /**
     * The four banks are told apart by the role code used when routing and loading them: 01
     * issuing, 14 seller, 15 buyer, 02 advising.
     */
    private Bank seller_bank = new Bank();
    private Bank buyer_bank = new Bank();
    private Bank advising_bank = new Bank();

    /** List Of Contacts. */
    private BulkDataSet listOfContacts = new BulkDataSet(ContactPerson.class);

    /** List Of Payments. */
    private BulkDataSet listOfPayments = new BulkDataSet(PaymentTerm.class);

    /** List Of Inco Terms. */
    private BulkDataSet listOfIncoTerms = new BulkDataSet(IncoTerm.class);

    /** List Of Adjustments. */
    private BulkDataSet listOfAdjustments = new BulkDataSet(Allowance.class);

    /** List Of Taxes. */
    private BulkDataSet listOfTaxes = new BulkDataSet(Allowance.class);

    /** List Of User Info. */
    private BulkDataSet listOfUserInfo = new BulkDataSet(UserInfo.class);

    /** List Of Freight charges. */
    private BulkDataSet listOfFreightCharges = new BulkDataSet(Allowance.class);

    /**
     * Final like listOfItems, so setListOfRoutingSummaries appends into it instead of replacing
     * it; entries are full RoutingSummaryFile objects saved through their own save, not through a
     * BulkDataSet.
     */
    private final List<RoutingSummaryFile> listOfRoutingSummaries = new ArrayList<RoutingSummaryFile>();

    /** Narratives. */
    private Narrative bo_comment = new Narrative();
    /**
     * bo_comment and free_format_text use type codes 11 and 12 and override accessors of the
     * parent class; mismatches uses type 34.
     */
    private Narrative free_format_text = new Narrative();
    private Narrative mismatches = new Narrative();

    /** List Of Bank Payment Obligations. */
    private BulkDataSet listOfBPOs = new BulkDataSet(BankPaymentObligation.class);

    /**
     * The Constructor.
     */
    public BaseLineOAFile() {
        // super() runs first, then the abstract factory supplies the subclass's baseline; because
        // the factory is called during construction, an implementation runs before the subclass's
        // own field initializers and must not depend on them.
        super();
        setBaseLine(getNewBaseLineInstance());

    }

    /**
     * Constructor.
     *
     * @param xmlString
     *            the BaseLine XML string
     * @param language
     *            the language
     * @throws GTPException
     *             the GTP exception
     */
    public BaseLineOAFile(final String xmlString, final String language) throws GTPException {
        // this() already creates a default baseline, which fillFileWith replaces whenever the
        // parsed map contains one of the three product keys.
        this();
        final Map bulkObjects;
        try {
            // The XML is turned into a map from class names to lists of objects using the
            // subclass's save stylesheet and the given language; only an IOException from this
            // step is wrapped, other GTPExceptions pass straight through.
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, getSaveStylesheet(), language);
        } catch (final IOException ioe) {
            throw new GTPException(ioe);
        }
        // The guard avoids building a string of the whole XML when debug logging is off.
        if(BaseLineOAFile.LOG.isDebugEnabled()){
            BaseLineOAFile.LOG.debug(new StringBuilder("Baseline OA constructor, xmlstring=").append(xmlString).toString());
        }
        fillFileWith(bulkObjects);
        // Called after fillFileWith so that the ref_id and tnx_id read here reflect the filled
        // file.
        retrieveListOfValidationSteps(getRef_id().getValue(), getTnx_id().getValue());

    }

    /**
     * Constructor from Master File.
     *
     * @param masterFile
     *            the master file
     * @throws GTPException
     *             the gTP exception
     */
    public BaseLineOAFile(final MasterBaseLineOAFile masterFile) throws GTPException {
        // Starts from the default constructor's empty parts, then replaces the baseline with one
        // built from the master baseline and appends converted copies of every master list.
        this();
        setBaseLine(getNewBaseLineInstance(masterFile.getBaseLine()));

        // The raw iterator is reused for each master list; each cast assumes the master file holds
        // the master variant of the element type, and any other type raises a ClassCastException.
        Iterator ite = masterFile.getListOfItems().iterator();
        while (ite.hasNext()) {
            final LineItemFile tnx = new LineItemFile((MasterLineItemFile) ite.next());
            getListOfItems().add(tnx);
        }

        // Banks are rebuilt from the master banks; unlike the template constructor, routing
        // summaries, charges, bank payment obligations and narratives are carried over here too.
        setIssuing_bank(new Bank(masterFile.getIssuing_bank()));
        setSeller_bank(new Bank(masterFile.getSeller_bank()));
        setAdvising_bank(new Bank(masterFile.getAdvising_bank()));
        setBuyer_bank(new Bank(masterFile.getBuyer_bank()));

        ite = masterFile.getListOfContacts().iterator();
        while (ite.hasNext()) {
            final ContactPerson tnx = new ContactPerson((MasterContactPerson) ite.next());
            getListOfContacts().add(tnx);
        }

        ite = masterFile.getListOfPayments().iterator();
        while (ite.hasNext()) {
            final PaymentTerm tnx = new PaymentTerm((MasterPaymentTerm) ite.next());
            getListOfPayments().add(tnx);
        }
        ite = masterFile.getListOfIncoTerms().iterator();
        while (ite.hasNext()) {
            final IncoTerm tnx = new IncoTerm((MasterIncoTerm) ite.next());
            getListOfIncoTerms().add(tnx);
        }
        ite = masterFile.getListOfAdjustments().iterator();
        while (ite.hasNext()) {
            final Allowance tnx = new Allowance((MasterAllowance) ite.next());
            getListOfAdjustments().add(tnx);
        }
        ite = masterFile.getListOfTaxes().iterator();
        while (ite.hasNext()) {
            final Allowance tnx = new Allowance((MasterAllowance) ite.next());
            getListOfTaxes().add(tnx);
        }
        ite = masterFile.getListOfUserInfo().iterator();
        while (ite.hasNext()) {
            final UserInfo tnx = new UserInfo((MasterUserInfo) ite.next());
            getListOfUserInfo().add(tnx);
        }
        ite = masterFile.getListOfFreightCharges().iterator();
        while (ite.hasNext()) {
            final Allowance tnx = new Allowance((MasterAllowance) ite.next());
            getListOfFreightCharges().add(tnx);
        }

        ite = masterFile.getListOfRoutingSummaries().iterator();
        while (ite.hasNext()) {
            final RoutingSummaryFile tnx = new RoutingSummaryFile((MasterRoutingSummaryFile) ite.next());
            getListOfRoutingSummaries().add(tnx);
        }
        // Charges
        ite = masterFile.getListOfCharges().iterator();
        // Charges live in the parent's list; each master charge becomes a new Charge appended
        // there.
        while (ite.hasNext()) {
            final MasterCharge masterCharge = (MasterCharge) ite.next();
            getListOfCharges().add(new Charge(masterCharge));
        }

        // Bank Payment Obligations
        ite = masterFile.getListOfBPOs().iterator();
        while (ite.hasNext()) {
            final MasterBankPaymentObligation masterBPO = (MasterBankPaymentObligation) ite.next();
            getListOfBPOs().add(new BankPaymentObligation(masterBPO));
        }

        // Narrative copies cover the dataset, report, mismatch and amendment acceptance/rejection
        // types; bo_comment, free_format_text and the return, close, amendment-detail and reject
        // comments keep the empty instances from field initialisation.
        setCommercial_dataset(new Narrative(masterFile.getCommercial_dataset()));
        setTransport_dataset(new Narrative(masterFile.getTransport_dataset()));
        setInsurance_dataset(new Narrative(masterFile.getInsurance_dataset()));
        setCertificate_dataset(new Narrative(masterFile.getCertificate_dataset()));
        setOther_certificate_dataset(new Narrative(masterFile.getOther_certificate_dataset()));
        setBank_payment_obligation(new Narrative(masterFile.getBank_payment_obligation()));
        setForward_dataset_submission(new Narrative(masterFile.getForward_dataset_submission()));
        setDataset_match_report(new Narrative(masterFile.getDataset_match_report()));
        setBaseline_report(new Narrative(masterFile.getBaseline_report()));
        setFull_push_through_report(new Narrative(masterFile.getFull_push_through_report()));
        setDelta_report(new Narrative(masterFile.getDelta_report()));
        setAmendment_acceptance(new Narrative(masterFile.getAmendment_acceptance()));
        setAmendment_rejection(new Narrative(masterFile.getAmendment_rejection()));
        setBaseline_match_report(new Narrative(masterFile.getBaseline_match_report()));
        setMismatches(new Narrative(masterFile.getMismatches()));
        setPayment_transport_dataset(new Narrative(masterFile.getPayment_transport_dataset()));
        setPayment_certificate_dataset(new Narrative(masterFile.getPayment_certificate_dataset()));
        setPayment_insurance_dataset(new Narrative(masterFile.getPayment_insurance_dataset()));
        setPayment_other_certificate_dataset(new Narrative(masterFile.getPayment_other_certificate_dataset()));

    }

    /**
     * Constructor from Template File.
     *
     * @param templateFile
     *            the template file
     * @throws GTPException
     *             the GTP exception
     */
    public BaseLineOAFile(final TemplateBaseLineOAFile templateFile) throws GTPException {
        // Unlike the other constructors this calls the parent's template constructor instead of
        // this(), so the default baseline is never created; the baseline comes straight from the
        // template.
        super(templateFile);
        setBaseLine(getNewBaseLineInstance(templateFile.getBaseLine()));

        Iterator ite = templateFile.getListOfItems().iterator();
        while (ite.hasNext()) {
            final LineItemFile tnx = new LineItemFile((TemplateLineItemFile) ite.next());
            getListOfItems().add(tnx);
        }

        // From the template this constructor takes the baseline, line items, banks and the seven
        // bulk lists; routing summaries, bank payment obligations and narratives are not taken
        // from the template here.
        setIssuing_bank(new Bank(templateFile.getIssuing_bank()));
        setSeller_bank(new Bank(templateFile.getSeller_bank()));
        setBuyer_bank(new Bank(templateFile.getBuyer_bank()));
        setAdvising_bank(new Bank(templateFile.getAdvising_bank()));

        ite = templateFile.getListOfContacts().iterator();
        while (ite.hasNext()) {
            final ContactPerson tnx = new ContactPerson((TemplateContactPerson) ite.next());
            getListOfContacts().add(tnx);
        }

        ite = templateFile.getListOfPayments().iterator();
        while (ite.hasNext()) {
            final PaymentTerm tnx = new PaymentTerm((TemplatePaymentTerm) ite.next());
            getListOfPayments().add(tnx);
        }
        ite = templateFile.getListOfIncoTerms().iterator();
        while (ite.hasNext()) {
            final IncoTerm tnx = new IncoTerm((TemplateIncoTerm) ite.next());
            getListOfIncoTerms().add(tnx);
        }
        ite = templateFile.getListOfAdjustments().iterator();
        while (ite.hasNext()) {
            final Allowance tnx = new Allowance((TemplateAllowance) ite.next());
            getListOfAdjustments().add(tnx);
        }
        ite = templateFile.getListOfTaxes().iterator();
        while (ite.hasNext()) {
            final Allowance tnx = new Allowance((TemplateAllowance) ite.next());
            getListOfTaxes().add(tnx);
        }
        ite = templateFile.getListOfUserInfo().iterator();
        while (ite.hasNext()) {
            final UserInfo tnx = new UserInfo((TemplateUserInfo) ite.next());
            getListOfUserInfo().add(tnx);
        }
        ite = templateFile.getListOfFreightCharges().iterator();
        while (ite.hasNext()) {
            final Allowance tnx = new Allowance((TemplateAllowance) ite.next());
            getListOfFreightCharges().add(tnx);
        }


        // Any copied payment term switches the baseline's payment terms type to "PRCT"; with no
        // payment terms, the value produced by getNewBaseLineInstance for the template is kept.
        if ((getListOfPayments() != null) && (getListOfPayments().size() != 0)) {
            getBaseLine().getPayment_terms_type().setValue("PRCT");
        }
    }

    /**
     * Accept.
     * @param visitor
     *            the visitor
     */
    @Override
    public void accept(final FileVisitor visitor) {
        // The overload chosen is the visitor's visit for BaseLineOAFile (or its nearest
        // supertype), fixed at compile time; a subclass that needs its own overload must override
        // accept.
        visitor.visit(this);
    }

    /**
     * Completes this file with the BaseLineOAFile given in parameter.
     *
     * @param tnxFile
     *            the file to complete with
     * @throws GTPException
     *             the GTP exception
     */
    public void completeWith(final BaseLineOAFile tnxFile) throws GTPException {
        // Each part merges with its counterpart in tnxFile: the baseline with
        // tnxFile.getProduct(), line items and routing summaries through static helpers of their
        // file classes, and banks, bulk lists and narratives through their own completeWith.
        getBaseLine().completeWith(tnxFile.getProduct());
        LineItemFile.completeWith(getListOfItems(), tnxFile.getListOfItems());
        getIssuing_bank().completeWith(tnxFile.getIssuing_bank());
        getSeller_bank().completeWith(tnxFile.getSeller_bank());
        getBuyer_bank().completeWith(tnxFile.getBuyer_bank());
        getAdvising_bank().completeWith(tnxFile.getAdvising_bank());
        getListOfContacts().completeWith(tnxFile.getListOfContacts());
        getListOfPayments().completeWith(tnxFile.getListOfPayments());
        getListOfIncoTerms().completeWith(tnxFile.getListOfIncoTerms());
        getListOfAdjustments().completeWith(tnxFile.getListOfAdjustments());
        getListOfTaxes().completeWith(tnxFile.getListOfTaxes());
        getListOfUserInfo().completeWith(tnxFile.getListOfUserInfo());
        getListOfFreightCharges().completeWith(tnxFile.getListOfFreightCharges());
        RoutingSummaryFile.completeWith(getListOfRoutingSummaries(), tnxFile.getListOfRoutingSummaries());

        // bo_comment, free_format_text and the amendment acceptance and rejection narratives are
        // not merged by this method and stay as they are.
        getReturn_comments().completeWith(tnxFile.getReturn_comments());
        getClose_comments().completeWith(tnxFile.getClose_comments());
        getAmd_details().completeWith(tnxFile.getAmd_details());
        getReject_comments().completeWith(tnxFile.getReject_comments());
        getListOfBPOs().completeWith(tnxFile.getListOfBPOs());
        getBaseline_match_report().completeWith(tnxFile.getBaseline_match_report());

        getCommercial_dataset().completeWith(tnxFile.getCommercial_dataset());
        getTransport_dataset().completeWith(tnxFile.getTransport_dataset());
        getInsurance_dataset().completeWith(tnxFile.getInsurance_dataset());
        getCertificate_dataset().completeWith(tnxFile.getCertificate_dataset());
        getOther_certificate_dataset().completeWith(tnxFile.getOther_certificate_dataset());
        getBank_payment_obligation().completeWith(tnxFile.getBank_payment_obligation());
        getFull_push_through_report().completeWith(tnxFile.getFull_push_through_report());
        getDelta_report().completeWith(tnxFile.getDelta_report());
        getForward_dataset_submission().completeWith(tnxFile.getForward_dataset_submission());
        getDataset_match_report().completeWith(tnxFile.getDataset_match_report());
        getBaseline_report().completeWith(tnxFile.getBaseline_report());
        getMismatches().completeWith(tnxFile.getMismatches());
        getPayment_transport_dataset().completeWith(tnxFile.getPayment_transport_dataset());
        getPayment_certificate_dataset().completeWith(tnxFile.getPayment_certificate_dataset());
        getPayment_insurance_dataset().completeWith(tnxFile.getPayment_insurance_dataset());
        getPayment_other_certificate_dataset().completeWith(tnxFile.getPayment_other_certificate_dataset());

    }

    /**
     * Deletes the record that corresponds respectively to the
     * TransactionProduct. This method triggers the deletion of the records
     * contained in this file together with the one that corresponds to this
     * file.
     *
     * @throws GTPException
     *             if an error occurs while deleting
     */
    @Override
    public void delete() throws GTPException {
        // Children go before the parent: line items and routing summaries through their own
        // delete, the banks, bulk lists and most narratives through deletePrevious, and
        // super.delete() removes the product record last.
        getBaseLine().deletePrevious();
        Iterator iterator = getListOfItems().iterator();
        while (iterator.hasNext()) {
            final File file = (File) iterator.next();
            file.delete();
        }

        getIssuing_bank().deletePrevious();
        getSeller_bank().deletePrevious();
        getAdvising_bank().deletePrevious();
        getBuyer_bank().deletePrevious();

        getListOfContacts().deletePrevious();
        getListOfPayments().deletePrevious();
        getListOfIncoTerms().deletePrevious();
        getListOfAdjustments().deletePrevious();
        getListOfTaxes().deletePrevious();
        getListOfUserInfo().deletePrevious();
        getListOfFreightCharges().deletePrevious();

        iterator = getListOfRoutingSummaries().iterator();
        while (iterator.hasNext()) {
            final File file = (File) iterator.next();
            file.delete();
        }
        getBo_comment().deletePrevious();
        getFree_format_text().deletePrevious();
        getReturn_comments().deletePrevious();
        getClose_comments().deletePrevious();
        getAmd_details().deletePrevious();
        getReject_comments().deletePrevious();
        getListOfBPOs().deletePrevious();
        getBaseline_match_report().deletePrevious();
        getCommercial_dataset().deletePrevious();
        getTransport_dataset().deletePrevious();
        getInsurance_dataset().deletePrevious();
        getCertificate_dataset().deletePrevious();
        getOther_certificate_dataset().deletePrevious();
        getBank_payment_obligation().deletePrevious();
        getFull_push_through_report().deletePrevious();
        getDelta_report().deletePrevious();
        getForward_dataset_submission().deletePrevious();
        getDataset_match_report().deletePrevious();
        getBaseline_report().deletePrevious();
        getMismatches().deletePrevious();
        getPayment_transport_dataset().deletePrevious();
        getPayment_certificate_dataset().deletePrevious();
        getPayment_insurance_dataset().deletePrevious();
        getPayment_other_certificate_dataset().deletePrevious();

        // deletes product
        super.delete();
    }

    /**
     * Gets the amt.
     *
     * @param allowances
     *            the allowances
     * @param currency
     *            the currency
     *
     * @return the BigDecimal the result of all allowances addition
     */
    public BigDecimal doAllowancesAmt(final BulkDataSet allowances, final String currency) {
        // Signed total of a list of Allowance entries in the target currency. Types 01 and 03
        // always add; type 02 adds with direction ADDD and subtracts with SUBS; any other type or
        // direction contributes nothing. Example in EUR: a tax 01 of 10 EUR, freight 03 of 2 EUR
        // and adjustment 02 SUBS of 3 EUR give 10 + 2 - 3 = 9.
        BigDecimal result = new BigDecimal(0);
        final Iterator ite = allowances.iterator();
        while (ite.hasNext()) {
            final Allowance allowance = (Allowance) ite.next();
            final BigDecimal allowanceAmt = allowance.getAmt().getValue();
            final String allowanceCurrency = allowance.getCur_code().getStringValue();
            BigDecimal additionalAmount = new BigDecimal(0);
            // Amounts already in the target currency are taken as they are; the comparison is
            // case-sensitive and needs a non-null target currency.
            if (currency.equals(allowanceCurrency)) {
                additionalAmount = allowanceAmt;
            } else {
                try {
                    // Other currencies are converted with the rates that apply to the issuing
                    // bank's abbreviated name, so the issuing bank must be set before any totals
                    // are computed.
                    additionalAmount = CurrencyData.convertAmount(allowanceAmt, allowanceCurrency, currency,
                            getIssuing_bank().getAbbv_name().getValue());
                } catch (final GTPException gtpe) {
                    // Conversion errors, including a missing rate, are logged and rethrown as an
                    // unchecked UnsupportedOperationException, so the whole total is abandoned
                    // instead of leaving out the entry.
                    BaseLineOAFile.LOG.error("Something got wrong when adding two amounts.", gtpe);
                    throw new UnsupportedOperationException(new StringBuilder("Something got wrong when adding two amounts:")
                    .append(gtpe.getMessage()).toString());
                }catch (final RateNotFoundException e) {
                    BaseLineOAFile.LOG.error("Amount conversion failed due to missing exchange rate", e);
                    throw new UnsupportedOperationException(new StringBuilder("Amount conversion failed due to missing exchange rate : ")
                    .append(e.getMessage()).toString());

                }
            }
            // A null amount, whether missing on the entry or returned by the conversion, is
            // skipped, which leaves the running sum unchanged.
            if (additionalAmount != null) {
                if ("01".equals(allowance.getAllowance_type().getStringValue())
                        || "03".equals(allowance.getAllowance_type().getStringValue())) {
                    // Taxes and Freight
                    // Charges
                    result = result.add(additionalAmount);
                } else if ("02".equals(allowance.getAllowance_type().getStringValue())) {
                    // Direction only matters for adjustments; an adjustment with any other
                    // direction value, or none, is ignored.
                    if ("ADDD".equals(allowance.getDirection().getStringValue())) {
                        result = result.add(additionalAmount);
                    } else if ("SUBS".equals(allowance.getDirection().getStringValue())) {
                        result = result.subtract(additionalAmount);
                    }
                }
            }
        }
        return result;

    }

    /**
     * Computes the total and net amounts and sets them on the baseline.
     */
    public void doAmt() {
        // One running sum in two stages: the line items give the gross total, then the
        // header-level taxes, freight charges and adjustments are added to reach the net amount.
        // Both are rounded only when stored, from the unrounded sum, and every amount is labelled
        // with the file's currency.
        BigDecimal result = new BigDecimal(0);
        final String refCurrency = getCur_code().getValue();

        final Iterator ite = getListOfItems().iterator();
        while (ite.hasNext()) {
            final LineItemFile itemFile = (LineItemFile) ite.next();
            result = result.add(doLineItemAmt(itemFile));
        }
        // Scale 2 with rounding mode 4, which is BigDecimal.ROUND_HALF_UP: 150.005 becomes 150.01
        // and 150.004 becomes 150.00.
        final BigDecimal totalAmount = result.setScale(2, 4);
        getBaseLine().getTotal_amt().setValue(totalAmount);
        getBaseLine().getTotal_cur_code().setValue(refCurrency);
        // Net continues from the unrounded gross. Example: items summing to 150.005 plus a 10.00
        // tax and a 5.00 SUBS adjustment give 155.005, stored as 155.01 in total_net_amt, tnx_amt
        // and liab_total_amt alike.
        result = result.add(doAllowancesAmt(getListOfTaxes(), refCurrency));
        result = result.add(doAllowancesAmt(getListOfFreightCharges(), refCurrency));
        result = result.add(doAllowancesAmt(getListOfAdjustments(), refCurrency));
        final BigDecimal netAmount = result.setScale(2, 4);
        getBaseLine().getTotal_net_amt().setValue(netAmount);
        getBaseLine().getTotal_net_cur_code().setValue(getCur_code().getValue());
        getBaseLine().getTnx_amt().setValue(netAmount);
        getBaseLine().getTnx_cur_code().setValue(getCur_code().getValue());
        getBaseLine().getLiab_total_amt().setValue(netAmount);
        getBaseLine().getLiab_total_cur_code().setValue(getCur_code().getValue());
    }

    /**
     * Gets the total_amt.
     *
     * @param itemFile
     *            the line item file
     * @return the Amount the resulting amount
     */
    public BigDecimal doLineItemAmt(final LineItemFile itemFile) {
        // An item's amount is its own total plus its own taxes, freight charges and adjustments,
        // converted into the file's currency; header-level allowances are left to doAmt.
        final String currency = getCur_code().getValue();
        BigDecimal amount = itemFile.getLineItem().getTotal_amt().getValue();
        if (amount != null) {
            amount = amount.add(doAllowancesAmt(itemFile.getListOfTaxes(), currency));
            amount = amount.add(doAllowancesAmt(itemFile.getListOfFreightCharges(), currency));
            amount = amount.add(doAllowancesAmt(itemFile.getListOfAdjustments(), currency));
        } else {
            // A line item without a total counts as zero, and its allowances are then left out as
            // well, even when they carry amounts.
            amount = new BigDecimal(0);
        }
        return amount;

    }

    /**
     * Fills the current file with Bulk definition.
     *
     * @param bulkObjects
     *            the bulk objects
     * @throws GTPException
     *             the GTP exception
     */
    @Override
    public void fillFileWith(final Map bulkObjects) throws GTPException {

        // PurchaseOrder
        BaseLineFSCM tmpBaseLine = getBaseLine();
        // The baseline is taken from whichever product key the parsed map contains, using the
        // first element of its list. The three checks are separate ifs, so when several keys are
        // present the last match wins (EA over IO over PO); with none, the constructor's baseline
        // stays and the product code is untouched.
        if (bulkObjects.containsKey("com.oblatro.portal.openaccount.product.po.common.PurchaseOrder")) {
            tmpBaseLine = (BaseLineFSCM) ((List) bulkObjects.get("com.oblatro.portal.openaccount.product.po.common.PurchaseOrder")).get(0);
            getProduct_code().setValue("PO");
        }
        // Import Open Account
        if (bulkObjects.containsKey("com.oblatro.portal.openaccount.product.io.common.ImportOpenAccount")) {
            tmpBaseLine = (BaseLineFSCM) ((List) bulkObjects.get("com.oblatro.portal.openaccount.product.io.common.ImportOpenAccount")).get(0);
            getProduct_code().setValue("IO");
           // An IO transaction with status 04 and type 32 or 55 sets the static IGNORE_MASTER to
           // "Y", which turns off every database fallback further down. Being static, the value
           // stays in effect for later fills of any BaseLineOAFile in the same class loader.
           if (StringUtils.equals(tmpBaseLine.getTnx_stat_code().getStringValue(), "04") && (StringUtils.equals(tmpBaseLine.getTnx_type_code().getStringValue(), "32") ||StringUtils.equals(tmpBaseLine.getTnx_type_code().getStringValue(), "55")))
           {
               IGNORE_MASTER = "Y";
           }
        }
        // Export Open Account
        if (bulkObjects.containsKey("com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccount")) {
            tmpBaseLine = (BaseLineFSCM) ((List) bulkObjects.get("com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccount")).get(0);
            getProduct_code().setValue("EA");
         }
        // From here on the code reads the baseline field directly, so the selected baseline must
        // be stored before banks and sub-lists are processed.
        setBaseLine(tmpBaseLine);

        Bank tmpBank;
        // Banks
        Iterator ite = ((List) bulkObjects.get(Bank.class.getName())).iterator();
        // The map must contain lists under the Bank and Narrative class names; a missing key makes
        // the iterator call fail with a NullPointerException. Each bank is given the baseline's
        // branch code and ref_id fields and routed by role code; unknown role codes are dropped,
        // and a repeated role keeps the last bank.
        while (ite.hasNext()) {
            tmpBank = (Bank) ite.next();
            tmpBank.setBrch_code(baseline.getBrch_code());
            tmpBank.setRef_id(baseline.getRef_id());
            // Issuing Bank
            if ("01".equals(tmpBank.getRole_code().getValue())) {
                setIssuing_bank(tmpBank);
                // An issuing bank that arrives without an ISO code but with an abbreviated name
                // gets its ISO code from the company data stored under that name.
                if (StringUtils.isEmpty(getIssuing_bank().getIso_code().getStringValue())
                        && StringUtils.isNotEmpty(getIssuing_bank().getAbbv_name().getValue())) {
                    final GTPCompany bank = Utils.retrieveCompanyData(getIssuing_bank().getAbbv_name().getValue());
                    getIssuing_bank().getIso_code().setValue(bank.getIso_code());
                }
            }
            // Seller Bank
            else if ("14".equals(tmpBank.getRole_code().getValue())) {
                setSeller_bank(tmpBank);
            }
            // Buyer Bank
            else if ("15".equals(tmpBank.getRole_code().getValue())) {
                setBuyer_bank(tmpBank);
            }
            // Advising Bank
            else if ("02".equals(tmpBank.getRole_code().getValue())) {
                setAdvising_bank(tmpBank);
            }
        }

        Narrative tmpNarrative;
        // Narratives
        ite = ((List) bulkObjects.get(Narrative.class.getName())).iterator();
        // Narratives are routed to their slot by type code; codes with no branch below are
        // discarded and a repeated code keeps the last narrative. Amendment acceptance and
        // rejection have no code here, so parsed data never fills them.
        while (ite.hasNext()) {
            tmpNarrative = (Narrative) ite.next();
            // BO comment
            if ("11".equals(tmpNarrative.getType_code().getValue())) {
                setBo_comment(tmpNarrative);
            }
            // Free Format Text
            else if ("12".equals(tmpNarrative.getType_code().getValue())) {
                setFree_format_text(tmpNarrative);
            }
            // Mismatches
            else if ("34".equals(tmpNarrative.getType_code().getValue())) {
                setMismatches(tmpNarrative);
            }
            // Return Comments
            else if ("20".equals(tmpNarrative.getType_code().getValue())) {
                setReturn_comments(tmpNarrative);
            }
            // Close Comments
            else if ("27".equals(tmpNarrative.getType_code().getValue())) {
                setClose_comments(tmpNarrative);
            }
            // Amendment Details
            else if ("13".equals(tmpNarrative.getType_code().getValue())) {
                setAmd_details(tmpNarrative);
            }
            // Rejection Comments
            else if ("33".equals(tmpNarrative.getType_code().getValue())) {
                setReject_comments(tmpNarrative);
            }
            // Commercial Dataset
            else if ("21".equals(tmpNarrative.getType_code().getValue())) {
                setCommercial_dataset(tmpNarrative);
            }
            // Transport Dataset
            else if ("22".equals(tmpNarrative.getType_code().getValue())) {
                setTransport_dataset(tmpNarrative);
            }
            // Insurance Dataset
            else if ("23".equals(tmpNarrative.getType_code().getValue())) {
                setInsurance_dataset(tmpNarrative);
            }
            // Certificate Dataset
            else if ("24".equals(tmpNarrative.getType_code().getValue())) {
                setCertificate_dataset(tmpNarrative);
            }
            // Other Certificate Dataset
            else if ("25".equals(tmpNarrative.getType_code().getValue())) {
                setOther_certificate_dataset(tmpNarrative);
            }
            // Bank Payment obligation Dataset
            else if ("26".equals(tmpNarrative.getType_code().getValue())) {
               // Bank payment obligation text (type 26) containing a <PmtTerm> element has every
               // "PmtTerm>" renamed to "PmtTerms>", which covers opening and closing tags:
               // "<PmtTerm>x</PmtTerm>" becomes "<PmtTerms>x</PmtTerms>". Tags already spelled
               // PmtTerms> do not match, so running it again changes nothing.
               if ((tmpNarrative.getText() != null) && (tmpNarrative.getText().getValue() != null) && (tmpNarrative.getText().getValue().contains("<PmtTerm>"))){
                  String newText = tmpNarrative.getText ().getValue ().replace ("PmtTerm>", "PmtTerms>");
                  tmpNarrative.getText().setValue(newText);
               }
               setBank_payment_obligation(tmpNarrative);
            }
            // Forward Dataset submission
            else if ("28".equals(tmpNarrative.getType_code().getValue())) {
                setForward_dataset_submission(tmpNarrative);
            }
            // Delta Report
            else if ("32".equals(tmpNarrative.getType_code().getValue())) {
                setDelta_report(tmpNarrative);
            }
            // Dataset Baseline
            else if ("30".equals(tmpNarrative.getType_code().getValue())) {
                setBaseline_report(tmpNarrative);
            }
            // Dataset Match report
            else if ("29".equals(tmpNarrative.getType_code().getValue())) {
                setDataset_match_report(tmpNarrative);
            }
            // Full Push Through Report
            else if ("31".equals(tmpNarrative.getType_code().getValue())) {
                setFull_push_through_report(tmpNarrative);
            }
            // BaseLine Match Report
            else if ("36".equals(tmpNarrative.getType_code().getValue())) {
                setBaseline_match_report(tmpNarrative);
            }
            // Payment Transport Dataset
            else if ("35".equals(tmpNarrative.getType_code().getValue())) {
                setPayment_transport_dataset(tmpNarrative);
            // Payment Certificate Dataset
            } else if ("37".equals(tmpNarrative.getType_code().getValue())) {
                setPayment_certificate_dataset(tmpNarrative);
            // Payment insurance Dataset
            } else if ("38".equals(tmpNarrative.getType_code().getValue())) {
                setPayment_insurance_dataset(tmpNarrative);
            // Payment other certificate Dataset
            } else if ("39".equals(tmpNarrative.getType_code().getValue())) {
                setPayment_other_certificate_dataset(tmpNarrative);
            }
        }

        // One reference set serves every database fallback and is cleared before each use, so
        // filters added for one list never carry over into the next.
        final BulkReferencesSet referenceSet = new BulkReferencesSet();

        // Contacts
        if ((baseline.getObjectData().getField("hasContact") != null)
                && ("Y".equals(baseline.getObjectData().getField("hasContact").getStringValue()))
                && (bulkObjects.get(ContactPerson.class.getName()) != null)) {
            // Bulk data is used only when the baseline's hasContact flag is "Y" and the map holds
            // contacts; otherwise, unless IGNORE_MASTER is "Y", the list is initialised from
            // stored rows matching the baseline's ref_id and tnx_id, keyed by ctcprsn_id.
            // Payments, inco terms and user info below follow the same rule with their own flag
            // and id column.
            final List list = (List) bulkObjects.get(ContactPerson.class.getName());
            ite = list.iterator();
            while (ite.hasNext()) {
                getListOfContacts().add(ite.next());
            }
        } else if (StringUtils.equals(IGNORE_MASTER, "N")) {
            referenceSet.clear();
            referenceSet.add(new BulkReference("ref_id", baseline.getRef_id().getValue()));
            referenceSet.add(new BulkReference("tnx_id", baseline.getTnx_id().getValue()));
            getListOfContacts().initialize(referenceSet, "ctcprsn_id");
        }

        // Payments
        if ((baseline.getObjectData().getField("hasPayment") != null)
                && ("Y".equals(baseline.getObjectData().getField("hasPayment").getStringValue()))
                && (bulkObjects.get(PaymentTerm.class.getName()) != null)) {
            final List list = (List) bulkObjects.get(PaymentTerm.class.getName());
            ite = list.iterator();
            while (ite.hasNext()) {
                getListOfPayments().add(ite.next());
            }
        } else if (StringUtils.equals(IGNORE_MASTER, "N")) {
            referenceSet.clear();
            referenceSet.add(new BulkReference("ref_id", baseline.getRef_id().getValue()));
            referenceSet.add(new BulkReference("tnx_id", baseline.getTnx_id().getValue()));
            getListOfPayments().initialize(referenceSet, "payment_id");
        }

        // Inco Terms
        if ((baseline.getObjectData().getField("hasIncoTerm") != null)
                && ("Y".equals(baseline.getObjectData().getField("hasIncoTerm").getStringValue()))
                && (bulkObjects.get(IncoTerm.class.getName()) != null)) {
            final List list = (List) bulkObjects.get(IncoTerm.class.getName());
            ite = list.iterator();
            while (ite.hasNext()) {
                getListOfIncoTerms().add(ite.next());
            }
        } else if (StringUtils.equals(IGNORE_MASTER, "N")) {
            referenceSet.clear();
            referenceSet.add(new BulkReference("ref_id", baseline.getRef_id().getValue()));
            referenceSet.add(new BulkReference("tnx_id", baseline.getTnx_id().getValue()));
            getListOfIncoTerms().initialize(referenceSet, "inco_term_id");
        }
        // User Informations
        if ((baseline.getObjectData().getField("hasUserInformation") != null)
                && ("Y".equals(baseline.getObjectData().getField("hasUserInformation").getStringValue()))
                && (bulkObjects.get(UserInfo.class.getName()) != null)) {
            final List list = (List) bulkObjects.get(UserInfo.class.getName());
            ite = list.iterator();
            while (ite.hasNext()) {
                getListOfUserInfo().add(ite.next());
            }
        } else if (StringUtils.equals(IGNORE_MASTER, "N")) {
            referenceSet.clear();
            referenceSet.add(new BulkReference("ref_id", baseline.getRef_id().getValue()));
            referenceSet.add(new BulkReference("tnx_id", baseline.getTnx_id().getValue()));
            getListOfUserInfo().initialize(referenceSet, "user_info_id");
        }
        // Routing Summaries
        if ((baseline.getObjectData().getField("hasRoutingSummary") != null)
                && ("Y".equals(baseline.getObjectData().getField("hasRoutingSummary").getStringValue()))) {

            // Routing Summaries
            if (bulkObjects.get(RoutingSummaryFile.class.getName()) != null) {

                // For routing summaries the flag alone decides: a "Y" flag with no routing
                // summaries in the map leaves the list empty and skips the database, unlike
                // contacts, where a missing list falls back to stored rows.
                final Iterator ite2 = ((List) bulkObjects.get(RoutingSummaryFile.class.getName())).iterator();
                while (ite2.hasNext()) {
                    final RoutingSummaryFile rsFile = (RoutingSummaryFile) ite2.next();
                    getListOfRoutingSummaries().add(rsFile);
                }
            }

        } else if (StringUtils.equals(IGNORE_MASTER, "N")) {
            // Without the flag, routing summaries already stored for this ref_id and tnx_id are
            // used; only when there are none is the master file loaded and converted copies of its
            // routing summaries added.
            final List items = RoutingSummaryFile.retrieveListOfRoutingSummaries(baseline.getRef_id().getValue(),
                    baseline.getTnx_id().getValue());
            if (items.size() == 0) {

                // The master file comes from the subclass factory and is filled by ref_id alone,
                // with no tnx_id.
                final MasterBaseLineOAFile masterFile = getNewMasterBaseLineOAFileInstance();
                masterFile.retrieveFileFromExisting(baseline.getRef_id().getValue());

                // Routing Summaries
                if ((masterFile.getListOfRoutingSummaries() != null) && (masterFile.getListOfRoutingSummaries().size() != 0)) {
                    ite = masterFile.getListOfRoutingSummaries().iterator();
                    while (ite.hasNext()) {
                        final RoutingSummaryFile tnx = new RoutingSummaryFile((MasterRoutingSummaryFile) ite.next());
                        getListOfRoutingSummaries().add(tnx);
                    }
                }

            } else {
                // Stored routing summaries are used as they are, without consulting the master
                // file.
                getListOfRoutingSummaries().addAll(items);
            }
        }

        // Allowances (or adjustments), Freight charges and taxes
        if (bulkObjects.get(Allowance.class.getName()) != null) {

            // Allowances arrive as one mixed list and are split by allowance_type: 01 to taxes, 03
            // to freight charges, 02 to adjustments; any other type is dropped. No has-flag is
            // checked here, only whether the key is present.
            ite = ((List) bulkObjects.get(Allowance.class.getName())).iterator();
            Allowance allowance;
            while (ite.hasNext()) {
                allowance = (Allowance) ite.next();
                if ("01".equals(allowance.getAllowance_type().getValue())) {
                    getListOfTaxes().add(allowance);
                } else if ("03".equals(allowance.getAllowance_type().getValue())) {
                    getListOfFreightCharges().add(allowance);
                } else if ("02".equals(allowance.getAllowance_type().getValue())) {
                    getListOfAdjustments().add(allowance);
                }
            }

        } else if (StringUtils.equals(IGNORE_MASTER, "N")) {
            // Without bulk allowances all three lists are loaded from stored rows, each with an
            // extra allowance_type filter so the shared storage yields only its own type.
            referenceSet.clear();
            referenceSet.add(new BulkReference("ref_id", baseline.getRef_id().getValue()));
            referenceSet.add(new BulkReference("tnx_id", baseline.getTnx_id().getValue()));
            referenceSet.add(new BulkReference("allowance_type", "02"));
            getListOfAdjustments().initialize(referenceSet, "allowance_id");

            referenceSet.clear();
            referenceSet.add(new BulkReference("ref_id", baseline.getRef_id().getValue()));
            referenceSet.add(new BulkReference("tnx_id", baseline.getTnx_id().getValue()));
            referenceSet.add(new BulkReference("allowance_type", "01"));
            getListOfTaxes().initialize(referenceSet, "allowance_id");

            referenceSet.clear();
            referenceSet.add(new BulkReference("ref_id", baseline.getRef_id().getValue()));
            referenceSet.add(new BulkReference("tnx_id", baseline.getTnx_id().getValue()));
            referenceSet.add(new BulkReference("allowance_type", "03"));
            getListOfFreightCharges().initialize(referenceSet, "allowance_id");
        }

        // Line Items
        if ((baseline.getObjectData().getField("hasLineItem") != null)
                && ("Y".equals(baseline.getObjectData().getField("hasLineItem").getStringValue()))) {
            // Line Items
            if (bulkObjects.get(LineItemFile.class.getName()) != null) {

                final Iterator ite2 = ((List) bulkObjects.get(LineItemFile.class.getName())).iterator();
                while (ite2.hasNext()) {
                    final LineItemFile lineFile = (LineItemFile) ite2.next();
                    getListOfItems().add(lineFile);
                }
            }
        } else if (StringUtils.equals(IGNORE_MASTER, "N")) {
            // Line items follow the routing summary pattern: stored PO line items for this
            // transaction first, and the master file's items only when there are none.
            final List items = LineItemFile.retrieveListOfPOLineItems(baseline.getRef_id().getValue(),
                    baseline.getTnx_id().getValue());
            if (items.size() == 0) {

                // Same master fallback as for routing summaries, converting each master line item
                // into a LineItemFile.
                final MasterBaseLineOAFile masterFile = getNewMasterBaseLineOAFileInstance();
                masterFile.retrieveFileFromExisting(baseline.getRef_id().getValue());

                // Line Items
                if ((masterFile.getListOfItems() != null) && (masterFile.getListOfItems().size() != 0)) {
                    ite = masterFile.getListOfItems().iterator();
                    while (ite.hasNext()) {
                        final LineItemFile tnx = new LineItemFile((MasterLineItemFile) ite.next());
                        getListOfItems().add(tnx);
                    }
                }

            } else {
                getListOfItems().addAll(items);
            }

        }

        // BPOs
        if (bulkObjects.get(BankPaymentObligation.class.getName()) != null) {

            // Bank payment obligations, like allowances, are taken from the map whenever present,
            // with no has-flag check.
            final Iterator ite2 = ((List) bulkObjects.get(BankPaymentObligation.class.getName())).iterator();
            while (ite2.hasNext()) {
                final BankPaymentObligation bpo = (BankPaymentObligation) ite2.next();
                getListOfBPOs().add(bpo);
            }

        } else if (StringUtils.equals(IGNORE_MASTER, "N")) {
            referenceSet.clear();
            referenceSet.add(new BulkReference("ref_id", baseline.getRef_id().getValue()));
            referenceSet.add(new BulkReference("tnx_id", baseline.getTnx_id().getValue()));
            getListOfBPOs().initialize(referenceSet, "bpo_id");
        }

        // The parent's fillFileWith runs last, after this class has set the baseline and every
        // child part.
        super.fillFileWith(bulkObjects);
    }

    /**
     * The Advising Bank.
     *
     * @return the advising_bank
     */
    public final Bank getAdvising_bank() {
        return advising_bank;
    }

    /**
     * The amendment details.
     *
     * @return the amd_details
     */
    public Narrative getAmd_details() {
        return amd_details;
    }

    /**
     * Gets the amendment_acceptance comments.
     *
     * @return narrative
     */
    public Narrative getAmendment_acceptance() {
        return amendment_acceptance;
    }

    /**
     * Gets the amendment_rejection comments.
     *
     * @return narrative
     */
    public Narrative getAmendment_rejection() {
        return amendment_rejection;
    }


    /**
     * Gets the bank payment obligation dataset.
     *
     * @return narrative
     */
    public Narrative getBank_payment_obligation() {
        return bank_payment_obligation;
    }

    /**
     * The BaseLine Transaction that contains the data related to the
     * BaseLine.
     *
     * @return the baseline.
     */
    public BaseLineFSCM getBaseLine() {
        return baseline;
    }

    /**
     * Gets the baseline_match_report comments.
     *
     * @return narrative
     */
    public Narrative getBaseline_match_report() {
        return baseline_match_report;
    }
    /**
     * Gets the baseline report comments.
     *
     * @return narrative
     */
    public Narrative getBaseline_report() {
        return baseline_report;
    }

    /**
     * Gets the bO_Comment.
     *
     * @return the bo_comment
     */
    @Override
    public Narrative getBo_comment() {
        return bo_comment;
    }

    /**
     * The Buyer Bank.
     *
     * @return the buyer_bank
     */
    public Bank getBuyer_bank() {
        return buyer_bank;
    }

    /**
     * Gets the certificate dataset.
     *
     * @return narrative
     */
    public Narrative getCertificate_dataset() {
        return certificate_dataset;
    }

    /**
     * Gets the close_comments comments.
     *
     * @return narrative
     */
    public Narrative getClose_comments() {
        return close_comments;
    }

    /**
     * Gets the commercial dataset comments.
     *
     * @return narrative
     */
    public Narrative getCommercial_dataset() {
        return commercial_dataset;
    }

    /**
     * Gets the dataset match report comments.
     *
     * @return narrative
     */
    public Narrative getDataset_match_report() {
        return dataset_match_report;
    }
    /**
     * Gets the delta report comments.
     *
     * @return narrative
     */
    public Narrative getDelta_report() {
        return delta_report;
    }
    /**
     * The Eligibility flag.
     *
     * @return the eligibility flag
     */
    public CodeField getEligibility_flag() {
        // Delegates to the baseline's field, so a value set through the returned field changes the
        // baseline.
        return getBaseLine().getEligibility_flag();
    }

    /**
     * Gets the FinanceAmount.
     *
     * @return the FinanceAmount
     */
    public AmountField getFinance_amt() {
        return getBaseLine().getFinance_amt();
    }

    /**
     * Gets the FinanceCurrency.
     *
     * @return the FinanceCurrency
     */
    public CurrencyField getFinance_cur_code() {
        return getBaseLine().getFinance_cur_code();
    }
    /**
     * Finance requested flag, read from the baseline; it has no matching setter in this class.
     */
    public CodeField getFinanceReqFlag() {
        return getBaseLine().getFinance_requested_flag();
    }

    /**
     * Gets the fORWARD DATASET SUBMISSION.
     *
     * @return the forward dataset submission
     */
    public Narrative getForward_dataset_submission() {
        return forward_dataset_submission;
    }


    /**
     * The Free Format Text.
     *
     * @return the free_format_text
     */
    @Override
    public Narrative getFree_format_text() {
        return free_format_text;
    }

    /**
     * The FSCM Programme Code.
     *
     * @return the fscm_programme_code
     */
    public StringField getFscm_programme_code() {
        return getBaseLine().getFscm_programme_code();
    }
    /**
     * Gets the full_push_through_report comments.
     *
     * @return narrative
     */
    public Narrative getFull_push_through_report() {
        return full_push_through_report;
    }

    /**
     * The group id.
     * @return the group_id
     */
    public StringField getGroup_id() {
        return getBaseLine().getGroup_id();
    }
    /**
     * Gets the insurance dataset comments.
     *
     * @return narrative
     */
    public Narrative getInsurance_dataset() {
        return insurance_dataset;
    }

    /**
     * Gets the INV Eligible Amount.
     *
     * @return the INV Eligible Amount
     */
    public AmountField getInv_eligible_amt() {
        return getBaseLine().getInv_eligible_amt();
    }

    /**
     * Gets the INV Eligible Currency.
     *
     * @return the INV Eligible Currency
     */
    public CurrencyField getInv_eligible_cur_code() {
        return getBaseLine().getInv_eligible_cur_code();
    }

    /**
     * The Issuing Bank.
     *
     * @return the issuing_bank
     */
    public Bank getIssuing_bank() {
        return issuing_bank;
    }

    /**
     * The Liabilities Currency.
     *
     * @return the CurrencyField
     */
    public CurrencyField getLiab_cur_code() {
        // The liability currency lives on the baseline as liab_total_cur_code, which doAmt sets to
        // the file currency.
        return getBaseLine().getLiab_total_cur_code();
    }

    /**
     * The List of Adjustments.
     *
     * @return the listOfAdjustments.
     */
    public BulkDataSet getListOfAdjustments() {
        return listOfAdjustments;
    }

    /**
     * The list of BPOs.
     *
     * @return the list of BPOs
     */
    public BulkDataSet getListOfBPOs() {
        return listOfBPOs;
    }

    /**
     * Method getListOfContacts.
     *
     * @return: the listOfContacts.
     */
    public BulkDataSet getListOfContacts() {
        return listOfContacts;
    }

    /**
     * The List of Freight Charges.
     *
     * @return the listOfFreightCharges.
     */
    public BulkDataSet getListOfFreightCharges() {
        return listOfFreightCharges;
    }

    /**
     * The List of Inco Terms.
     *
     * @return the listOfIncoTerms.
     */
    public BulkDataSet getListOfIncoTerms() {
        return listOfIncoTerms;
    }

    /**
     * Gets the list of line items of this file.
     *
     * @return : the listOfItems.
     */
    public final List<LineItemFile> getListOfItems() {
        return listOfItems;
    }

    /**
     * The List of Payments.
     *
     * @return the listofPayments.
     */
    public BulkDataSet getListOfPayments() {
        return listOfPayments;
    }

    /**
     * Getter.
     * @return the listOfRoutingSummaries
     */
    public List<RoutingSummaryFile> getListOfRoutingSummaries() {
        return listOfRoutingSummaries;
    }

    /**
     * The List of Taxes.
     *
     * @return the listOfTaxes.
     */
    public BulkDataSet getListOfTaxes() {
        return listOfTaxes;
    }

    /**
     * The List of User Info.
     *
     * @return the listOfUserInfo.
     */
    public BulkDataSet getListOfUserInfo() {
        return listOfUserInfo;
    }

    /**
     * The Mismatches.
     *
     * @return the mismatches
     */
    public Narrative getMismatches() {
        return mismatches;
    }

    /**
     * To get a new baseLine instance.
     *
     * @return baseLine the BaseLineVO
     */
    public abstract BaseLineFSCM getNewBaseLineInstance();

    /**
     * To get a new baseLine instance from a master baseline.
     *
     * @param masterBaseLine the MasterBaseLineFSCM
     * @return baseLine the BaseLineVO
     * @throws GTPException
     */
    public abstract BaseLineFSCM getNewBaseLineInstance(MasterBaseLineFSCM masterBaseLine) throws GTPException;

    /**
     * To get a new baseLine instance.
     *
     * @param templateBaseLine the TemplateBaseLine
     * @return baseLine the BaseLineVO
     * @throws GTPException
     */
    public abstract BaseLineFSCM getNewBaseLineInstance(TemplateBaseLine templateBaseLine) throws GTPException;

    /**
     * To get a new master baseLine file instance.
     *
     * @return baseLineFile the MasterBaseLineFile
     */
    public abstract MasterBaseLineOAFile getNewMasterBaseLineOAFileInstance();
    /**
     * Gets the other_certificate dataset comments.
     *
     * @return narrative
     */
    public Narrative getOther_certificate_dataset() {
        return other_certificate_dataset;
    }
    /**
     * Gets the payment certificate dataset comments.
     *
     * @return narrative
     */
    public Narrative getPayment_certificate_dataset() {
        return payment_certificate_dataset;
    }

    /**
     * Gets the Payment insurance narrative comments.
     *
     * @return narrative
     */
    public Narrative getPayment_insurance_dataset() {
        return payment_insurance_dataset;
    }

    /**
     * Gets the payment other certificate dataset comments.
     *
     * @return narrative
     */
    public Narrative getPayment_other_certificate_dataset() {
        return payment_other_certificate_dataset;
    }

    /**
     * Gets the payment transport narrative comments.
     *
     * @return narrative
     */
    public Narrative getPayment_transport_dataset() {
        return payment_transport_dataset;
    }
    /**
     * Gets the reject_comments comments.
     *
     * @return narrative
     */
    public Narrative getReject_comments() {
        return reject_comments;
    }


    /**
     * The Return Comments.
     *
     * @return the return_comments
     */
    @Override
    public Narrative getReturn_comments() {
        return return_comments;
    }

    /**
     * Gets SaveStylesheet.
     *
     * @return The save saveStylesheet
     * @throws java.io.IOException
     */
    public abstract URL getSaveStylesheet() throws IOException;

    /**
     * The Seller Bank.
     *
     * @return the seller_bank
     */
    public final Bank getSeller_bank() {
        return seller_bank;
    }

    /**
     * @see com.oblatro.portal.product.util.TransactionProductFile#getTransactionProduct()
     */
    @Override
    public TransactionProduct getTransactionProduct() {
        // The baseline is this file's transaction product, so parent code that works on the
        // product sees the BaseLineFSCM.
        return getBaseLine();
    }

    /**
     * Gets the transport dataset.
     *
     * @return the transport dataset
     */
    public Narrative getTransport_dataset() {
        return transport_dataset;
    }

    /**
     * Retrieves the file from a transaction.
     *
     * @param refId
     *            the reference identifier.
     * @param tnxId
     *            the transction identifier.
     * @throws GTPException
     *             if an error occurred while retrieving.
     */
    @Override
    public void retrieveFileFromTnx(final String refId, final String tnxId) throws GTPException {
        // Loads every part of one stored transaction keyed by refId and tnxId; line items and
        // routing summaries are appended with addAll, so a file that already holds entries keeps
        // them alongside the loaded ones.
        getBaseLine().retrieveFromTnx(refId, tnxId);

        getListOfItems().addAll(LineItemFile.retrieveListOfPOLineItems(refId, tnxId));

        // Same role codes as in fillFileWith, so a stored bank reloads into the same slot it was
        // routed to.
        getIssuing_bank().retrieveBankFromProductTnx(refId, tnxId, "01");
        getSeller_bank().retrieveBankFromProductTnx(refId, tnxId, "14");
        getBuyer_bank().retrieveBankFromProductTnx(refId, tnxId, "15");
        getAdvising_bank().retrieveBankFromProductTnx(refId, tnxId, "02");

        final BulkReferencesSet references = new BulkReferencesSet();
        references.clear();
        references.add(new BulkReference("ref_id", refId));
        references.add(new BulkReference("tnx_id", tnxId));
        getListOfContacts().retrieveListOf(references, "ctcprsn_id");

        references.clear();
        references.add(new BulkReference("ref_id", refId));
        references.add(new BulkReference("tnx_id", tnxId));
        getListOfPayments().retrieveListOf(references, "payment_id");

        references.clear();
        references.add(new BulkReference("ref_id", refId));
        references.add(new BulkReference("tnx_id", tnxId));
        getListOfIncoTerms().retrieveListOf(references, "inco_term_id");

        references.clear();
        references.add(new BulkReference("ref_id", refId));
        references.add(new BulkReference("tnx_id", tnxId));
        // The three Allowance lists share one stored form and are told apart by the allowance_type
        // filter: 02 adjustments, 01 taxes, 03 freight charges.
        references.add(new BulkReference("allowance_type", "02"));
        getListOfAdjustments().retrieveListOf(references, "allowance_id");

        references.clear();
        references.add(new BulkReference("ref_id", refId));
        references.add(new BulkReference("tnx_id", tnxId));
        references.add(new BulkReference("allowance_type", "01"));
        getListOfTaxes().retrieveListOf(references, "allowance_id");

        references.clear();
        references.add(new BulkReference("ref_id", refId));
        references.add(new BulkReference("tnx_id", tnxId));
        references.add(new BulkReference("allowance_type", "03"));
        getListOfFreightCharges().retrieveListOf(references, "allowance_id");

        references.clear();
        references.add(new BulkReference("ref_id", refId));
        references.add(new BulkReference("tnx_id", tnxId));
        getListOfUserInfo().retrieveListOf(references, "user_info_id");

        // Retrieves List of Routing Summary
        getListOfRoutingSummaries().addAll(RoutingSummaryFile.retrieveListOfRoutingSummaries(refId, tnxId));

        // Narrative type codes match those in fillFileWith and save; changing a code in one place
        // but not the others would load a narrative into the wrong slot or not at all. Amendment
        // acceptance and rejection are not loaded here.
        getBo_comment().retrieveNarrativeFromTnx(refId, tnxId, "11");
        getFree_format_text().retrieveNarrativeFromTnx(refId, tnxId, "12");
        getMismatches().retrieveNarrativeFromTnx(refId, tnxId, "34");
        getReturn_comments().retrieveNarrativeFromTnx(refId, tnxId, "20");
        getClose_comments().retrieveNarrativeFromTnx(refId, tnxId, "27");
        getAmd_details().retrieveNarrativeFromTnx(refId, tnxId, "13");
        getReject_comments().retrieveNarrativeFromTnx(refId, tnxId, "33");
        getBaseline_match_report().retrieveNarrativeFromTnx(refId, tnxId, "36");
        getCommercial_dataset().retrieveNarrativeFromTnx(refId, tnxId, "21");
        getTransport_dataset().retrieveNarrativeFromTnx(refId, tnxId, "22");
        getInsurance_dataset().retrieveNarrativeFromTnx(refId, tnxId, "23");
        getCertificate_dataset().retrieveNarrativeFromTnx(refId, tnxId, "24");
        getOther_certificate_dataset().retrieveNarrativeFromTnx(refId, tnxId, "25");
        getBank_payment_obligation().retrieveNarrativeFromTnx(refId, tnxId, "26");
        getForward_dataset_submission().retrieveNarrativeFromTnx(refId, tnxId, "28");
        getBaseline_report().retrieveNarrativeFromTnx(refId, tnxId, "30");
        getDataset_match_report().retrieveNarrativeFromTnx(refId, tnxId, "29");
        getFull_push_through_report().retrieveNarrativeFromTnx(refId, tnxId, "31");
        getDelta_report().retrieveNarrativeFromTnx(refId, tnxId, "32");
        getPayment_transport_dataset().retrieveNarrativeFromTnx(refId, tnxId, "35");
        getPayment_certificate_dataset().retrieveNarrativeFromTnx(refId, tnxId, "37");
        getPayment_insurance_dataset().retrieveNarrativeFromTnx(refId, tnxId, "38");
        getPayment_other_certificate_dataset().retrieveNarrativeFromTnx(refId, tnxId, "39");

        // Retrieves List of BPOs
        references.clear();
        references.add(new BulkReference("ref_id", refId));
        references.add(new BulkReference("tnx_id", tnxId));
        getListOfBPOs().retrieveListOf(references, "bpo_id");

        // The parent's retrieval runs last, after all of this class's parts are loaded.
        super.retrieveFileFromTnx(refId, tnxId);

    }

    /**
     * Saves the current file into the ProductTnx record.
     *
     * @throws GTPException
     *             if an error occurs while saving the file.
     */
    @Override
    public void save() throws GTPException {
        // Call the parent saved methods
        super.save();

        // super.save() runs first and the identifiers are read afterwards, so these locals hold
        // the ref_id, tnx_id, branch and company as the parent's save left them.
        final ReferenceIdField refId = getRef_id();
        final TransactionIdField tnxId = getTnx_id();
        final StringField brchCode = getBrch_code();
        final IdField companyId = getCompany_id();

        // The baseline is given the file's tnx_id before anything is written.
        getBaseLine().getTnx_id().setValue(tnxId.getValue());

        // ###############
        // Supporting tables
        // ###############

        // Banks
        getIssuing_bank().getRef_id().setValue(getRef_id().getValue());
        // Each bank is stamped with the file's ref_id and tnx_id before saving, so it is stored
        // under this transaction whatever ids it was loaded or parsed with.
        getIssuing_bank().getTnx_id().setValue(tnxId.getValue());
        getBuyer_bank().getRef_id().setValue(getRef_id().getValue());
        getBuyer_bank().getTnx_id().setValue(tnxId.getValue());
        getSeller_bank().getRef_id().setValue(getRef_id().getValue());
        getSeller_bank().getTnx_id().setValue(tnxId.getValue());
        getAdvising_bank().getRef_id().setValue(getRef_id().getValue());
        getAdvising_bank().getTnx_id().setValue(tnxId.getValue());

        // These two references select the rows replaced for each bulk list below; the allowance
        // lists add a temporary allowance_type filter to them.
        final BulkReferencesSet references = new BulkReferencesSet();
        references.add(new BulkReference("ref_id", getRef_id().getValue()));
        references.add(new BulkReference("tnx_id", getTnx_id().getValue()));
        // Action Required
        if ("A0".equals(getProd_stat_code().getValue())
                && ("30".equals(getTnx_type_code().getValue())
                || "65".equals(getTnx_type_code().getStringValue()))) {
            // Status A0 with transaction type 30 or 65 clears the action-required value before the
            // baseline is written.
            getActionRequired().setValue("");
        }
        if ("AA".equals(getProd_stat_code().getValue())) {
            BaseLineOAFile.LOG.info("Saving the transaction as Payment Request and creating a new transaction for intent to pay and then saving it to DB");
            // For status AA the baseline is written twice: first as status A6 under the current
            // tnx_id, then, once a fresh tnx_id is generated and AA restored, again by the regular
            // saveIntoDB below. Example: transaction T1 yields an A6 record for T1 and an AA
            // record for a new id T2.
            getBaseLine().getProd_stat_code().setValue("A6");
            getBaseLine().saveIntoDB();
            getBaseLine().getTnx_id().setValue(TransactionIdGenerator.generate());
            getBaseLine().getProd_stat_code().setValue("AA");
         }
        // ###############
        // Transaction tables
        // ###############

        getBaseLine().saveIntoDB();

        // Line Item
        LineItemFile.deletePrevious(getRef_id().getValue(), getTnx_id().getValue());
        // Stored line items for this ref_id and tnx_id are deleted before each current item is
        // synchronised with this file and saved.
        Iterator ite = getListOfItems().iterator();
        while (ite.hasNext()) {
            final LineItemFile line = (LineItemFile) ite.next();
            line.synchronizeWithParent(this);
            line.save();
        }

        // Banks
        getIssuing_bank().saveIntoDB();
        getSeller_bank().saveIntoDB();
        getBuyer_bank().saveIntoDB();
        getAdvising_bank().saveIntoDB();

        // Contacts
        ite = getListOfContacts().iterator();
        // Each bulk list follows stamp, delete, save: entries take the file's ref_id and tnx_id,
        // stored rows matching the references are deleted, then the list is written, so entries
        // never go to the database under ids from an earlier transaction.
        while (ite.hasNext()) {
            final ContactPerson tmp = (ContactPerson) ite.next();
            tmp.getRef_id().setValue(getRef_id().getValue());
            tmp.getTnx_id().setValue(getTnx_id().getValue());
        }
        getListOfContacts().delete(references);
        getListOfContacts().saveIntoDB();

        // Payments
        ite = getListOfPayments().iterator();
        while (ite.hasNext()) {
            final PaymentTerm tmp = (PaymentTerm) ite.next();
            tmp.getRef_id().setValue(getRef_id().getValue());
            tmp.getTnx_id().setValue(getTnx_id().getValue());
        }
        getListOfPayments().delete(references);
        getListOfPayments().saveIntoDB();

        // Inco Terms
        ite = getListOfIncoTerms().iterator();
        while (ite.hasNext()) {
            final IncoTerm tmp = (IncoTerm) ite.next();
            tmp.getRef_id().setValue(getRef_id().getValue());
            tmp.getTnx_id().setValue(getTnx_id().getValue());
        }
        getListOfIncoTerms().delete(references);
        getListOfIncoTerms().saveIntoDB();

        // Adjustments
        ite = getListOfAdjustments().iterator();
        while (ite.hasNext()) {
            final Allowance tmp = (Allowance) ite.next();
            tmp.getRef_id().setValue(getRef_id().getValue());
            tmp.getTnx_id().setValue(getTnx_id().getValue());
        }
        // The allowance_type reference is added just for this delete and removed by name
        // afterwards; without the removal the taxes and freight deletes would carry two type
        // filters at once.
        getListOfAdjustments().delete(references.add(new BulkReference("allowance_type", "02")));
        getListOfAdjustments().saveIntoDB();
        references.remove("allowance_type");

        // Taxes
        ite = listOfTaxes.iterator();
        while (ite.hasNext()) {
            final Allowance tmp = (Allowance) ite.next();
            tmp.getRef_id().setValue(getRef_id().getValue());
            tmp.getTnx_id().setValue(getTnx_id().getValue());
        }
        getListOfTaxes().delete(references.add(new BulkReference("allowance_type", "01")));
        getListOfTaxes().saveIntoDB();
        references.remove("allowance_type");

        // freight charges
        ite = getListOfFreightCharges().iterator();
        while (ite.hasNext()) {
            final Allowance tmp = (Allowance) ite.next();
            tmp.getRef_id().setValue(getRef_id().getValue());
            tmp.getTnx_id().setValue(getTnx_id().getValue());
        }
        getListOfFreightCharges().delete(references.add(new BulkReference("allowance_type", "03")));
        getListOfFreightCharges().saveIntoDB();
        references.remove("allowance_type");

        // User Info
        ite = getListOfUserInfo().iterator();
        while (ite.hasNext()) {
            final UserInfo tmp = (UserInfo) ite.next();
            tmp.getRef_id().setValue(getRef_id().getValue());
            tmp.getTnx_id().setValue(getTnx_id().getValue());
        }
        getListOfUserInfo().delete(references);
        getListOfUserInfo().saveIntoDB();

        // Routing Summary
        RoutingSummaryFile.deletePrevious(getRef_id().getValue(), getTnx_id().getValue());
        // Routing summaries are replaced the same way as line items: previous ones deleted, then
        // each synchronised with this file and saved.
        ite = getListOfRoutingSummaries().iterator();
        while (ite.hasNext()) {
            final RoutingSummaryFile rs = (RoutingSummaryFile) ite.next();
            rs.synchronizeWithParent(this);
            rs.save();
        }

        // BO Comment
        getBo_comment().getRef_id().setValue(getRef_id().getStringValue());
        getBo_comment().getTnx_id().setValue(tnxId.getStringValue());
        // Each narrative is stamped with the file's identifiers and its fixed type code before
        // saving, and the codes must stay in step with fillFileWith and retrieveFileFromTnx. The
        // comment-type narratives (11, 12, 34, 20, 27, 13, 33 and 36) get the company id but no
        // XML flag.
        getBo_comment().getType_code().setValue("11");
        getBo_comment().getBrch_code().setValue(getBrch_code().getStringValue());
        getBo_comment().getCompany_id().setValue(companyId.getValue());
        getBo_comment().saveIntoDB();

        // Free Format Text
        getFree_format_text().getRef_id().setValue(getRef_id().getStringValue());
        getFree_format_text().getTnx_id().setValue(tnxId.getStringValue());
        getFree_format_text().getType_code().setValue("12");
        getFree_format_text().getBrch_code().setValue(getBrch_code().getStringValue());
        getFree_format_text().getCompany_id().setValue(companyId.getValue());
        getFree_format_text().saveIntoDB();

        // Mismatches
        getMismatches().getRef_id().setValue(getRef_id().getStringValue());
        getMismatches().getTnx_id().setValue(tnxId.getStringValue());
        getMismatches().getType_code().setValue("34");
        getMismatches().getBrch_code().setValue(getBrch_code().getStringValue());
        getMismatches().getCompany_id().setValue(companyId.getValue());
        getMismatches().saveIntoDB();

        // Return comments
        getReturn_comments().getTnx_id().setValue(tnxId.getStringValue());
        getReturn_comments().getRef_id().setValue(getRef_id().getStringValue());
        getReturn_comments().getType_code().setValue("20");
        getReturn_comments().getBrch_code().setValue(brchCode.getStringValue());
        getReturn_comments().getCompany_id().setValue(companyId.getValue());
        getReturn_comments().saveIntoDB();

        // Close comments
        getClose_comments().getTnx_id().setValue(tnxId.getStringValue());
        getClose_comments().getRef_id().setValue(refId.getStringValue());
        getClose_comments().getType_code().setValue("27");
        getClose_comments().getBrch_code().setValue(brchCode.getStringValue());
        getClose_comments().getCompany_id().setValue(companyId.getValue());
        getClose_comments().saveIntoDB();

        // Amendment details
        getAmd_details().getTnx_id().setValue(tnxId.getStringValue());
        getAmd_details().getRef_id().setValue(refId.getStringValue());
        getAmd_details().getType_code().setValue("13");
        getAmd_details().getBrch_code().setValue(brchCode.getStringValue());
        getAmd_details().getCompany_id().setValue(companyId.getValue());
        getAmd_details().saveIntoDB();

        // Reject comments
        getReject_comments().getTnx_id().setValue(tnxId.getStringValue());
        getReject_comments().getRef_id().setValue(refId.getStringValue());
        getReject_comments().getType_code().setValue("33");
        getReject_comments().getBrch_code().setValue(brchCode.getStringValue());
        getReject_comments().getCompany_id().setValue(companyId.getValue());
        getReject_comments().saveIntoDB();

        // Commercial Dataset
        getCommercial_dataset().getRef_id().setValue(getRef_id().getValue());
        getCommercial_dataset().getTnx_id().setValue(getTnx_id().getValue());
        getCommercial_dataset().getType_code().setValue("21");
        getCommercial_dataset().getBrch_code().setValue(getBrch_code().getValue());
        // Dataset narratives 21 to 26 are flagged as XML content and, unlike the narratives from
        // 28 on, get no company id set here.
        getCommercial_dataset().getXmlType().setValue("Y");
        getCommercial_dataset().saveIntoDB();

        // Transport Dataset
        getTransport_dataset().getRef_id().setValue(getRef_id().getValue());
        getTransport_dataset().getTnx_id().setValue(getTnx_id().getValue());
        getTransport_dataset().getType_code().setValue("22");
        getTransport_dataset().getBrch_code().setValue(getBrch_code().getValue());
        getTransport_dataset().getXmlType().setValue("Y");
        getTransport_dataset().saveIntoDB();

        // Insurance Dataset
        getInsurance_dataset().getRef_id().setValue(getRef_id().getValue());
        getInsurance_dataset().getTnx_id().setValue(getTnx_id().getValue());
        getInsurance_dataset().getType_code().setValue("23");
        getInsurance_dataset().getBrch_code().setValue(getBrch_code().getValue());
        getInsurance_dataset().getXmlType().setValue("Y");
        getInsurance_dataset().saveIntoDB();

        // Certificate Dataset
        getCertificate_dataset().getRef_id().setValue(getRef_id().getValue());
        getCertificate_dataset().getTnx_id().setValue(getTnx_id().getValue());
        getCertificate_dataset().getType_code().setValue("24");
        getCertificate_dataset().getBrch_code().setValue(getBrch_code().getValue());
        getCertificate_dataset().getXmlType().setValue("Y");
        getCertificate_dataset().saveIntoDB();

        // Other Certificate Dataset
        getOther_certificate_dataset().getRef_id().setValue(getRef_id().getValue());
        getOther_certificate_dataset().getTnx_id().setValue(getTnx_id().getValue());
        getOther_certificate_dataset().getType_code().setValue("25");
        getOther_certificate_dataset().getBrch_code().setValue(getBrch_code().getValue());
        getOther_certificate_dataset().getXmlType().setValue("Y");
        getOther_certificate_dataset().saveIntoDB();

        // Bank payment obligation dataset
        getBank_payment_obligation().getRef_id().setValue(getRef_id().getValue());
        getBank_payment_obligation().getTnx_id().setValue(getTnx_id().getValue());
        getBank_payment_obligation().getType_code().setValue("26");
        getBank_payment_obligation().getBrch_code().setValue(getBrch_code().getValue());
        getBank_payment_obligation().getXmlType().setValue("Y");
        getBank_payment_obligation().saveIntoDB();

        // forward dataset submission narrative
        getForward_dataset_submission().getRef_id().setValue(getRef_id().getValue());
        getForward_dataset_submission().getTnx_id().setValue(getTnx_id().getValue());
        getForward_dataset_submission().getType_code().setValue("28");
        getForward_dataset_submission().getBrch_code().setValue(getBrch_code().getValue());
        // Narratives 28 to 32 and the payment datasets 35 and 37 to 39 get both the company id and
        // the XML flag.
        getForward_dataset_submission().getCompany_id().setValue(getCompany_id().getValue());
        getForward_dataset_submission().getXmlType().setValue("Y");
        getForward_dataset_submission().saveIntoDB();

        // dataset match report narrative
        getDataset_match_report().getRef_id().setValue(getRef_id().getValue());
        getDataset_match_report().getTnx_id().setValue(getTnx_id().getValue());
        getDataset_match_report().getType_code().setValue("29");
        getDataset_match_report().getBrch_code().setValue(getBrch_code().getValue());
        getDataset_match_report().getCompany_id().setValue(getCompany_id().getValue());
        getDataset_match_report().getXmlType().setValue("Y");
        getDataset_match_report().saveIntoDB();

        // baseline report narrative
        getBaseline_report().getRef_id().setValue(getRef_id().getValue());
        getBaseline_report().getTnx_id().setValue(getTnx_id().getValue());
        getBaseline_report().getType_code().setValue("30");
        getBaseline_report().getBrch_code().setValue(getBrch_code().getValue());
        getBaseline_report().getCompany_id().setValue(getCompany_id().getValue());
        getBaseline_report().getXmlType().setValue("Y");
        getBaseline_report().saveIntoDB();

        // full push through report narrative
        getFull_push_through_report().getRef_id().setValue(getRef_id().getValue());
        getFull_push_through_report().getTnx_id().setValue(getTnx_id().getValue());
        getFull_push_through_report().getType_code().setValue("31");
        getFull_push_through_report().getBrch_code().setValue(getBrch_code().getValue());
        getFull_push_through_report().getCompany_id().setValue(getCompany_id().getValue());
        getFull_push_through_report().getXmlType().setValue("Y");
        getFull_push_through_report().saveIntoDB();

        // delta report narrative
        getDelta_report().getRef_id().setValue(getRef_id().getValue());
        getDelta_report().getTnx_id().setValue(getTnx_id().getValue());
        getDelta_report().getType_code().setValue("32");
        getDelta_report().getBrch_code().setValue(getBrch_code().getValue());
        getDelta_report().getCompany_id().setValue(getCompany_id().getValue());
        getDelta_report().getXmlType().setValue("Y");
        getDelta_report().saveIntoDB();

        // Baseline match report narrative
        getBaseline_match_report().getTnx_id().setValue(tnxId.getStringValue());
        getBaseline_match_report().getRef_id().setValue(refId.getStringValue());
        getBaseline_match_report().getType_code().setValue("36");
        getBaseline_match_report().getBrch_code().setValue(brchCode.getStringValue());
        getBaseline_match_report().getCompany_id().setValue(companyId.getValue());
        getBaseline_match_report().saveIntoDB();

        // Payment Transport Narrative
        getPayment_transport_dataset().getRef_id().setValue(getRef_id().getValue());
        getPayment_transport_dataset().getTnx_id().setValue(getTnx_id().getValue());
        getPayment_transport_dataset().getType_code().setValue("35");
        getPayment_transport_dataset().getBrch_code().setValue(getBrch_code().getValue());
        getPayment_transport_dataset().getCompany_id().setValue(getCompany_id().getValue());
        getPayment_transport_dataset().getXmlType().setValue("Y");
        getPayment_transport_dataset().saveIntoDB();

        // Payment Insurance Narrative
        getPayment_insurance_dataset().getRef_id().setValue(getRef_id().getValue());
        getPayment_insurance_dataset().getTnx_id().setValue(getTnx_id().getValue());
        getPayment_insurance_dataset().getType_code().setValue("38");
        getPayment_insurance_dataset().getBrch_code().setValue(getBrch_code().getValue());
        getPayment_insurance_dataset().getCompany_id().setValue(getCompany_id().getValue());
        getPayment_insurance_dataset().getXmlType().setValue("Y");
        getPayment_insurance_dataset().saveIntoDB();

        // Payment Certificate Narrative
        getPayment_certificate_dataset().getRef_id().setValue(getRef_id().getValue());
        getPayment_certificate_dataset().getTnx_id().setValue(getTnx_id().getValue());
        getPayment_certificate_dataset().getType_code().setValue("37");
        getPayment_certificate_dataset().getBrch_code().setValue(getBrch_code().getValue());
        getPayment_certificate_dataset().getCompany_id().setValue(getCompany_id().getValue());
        getPayment_certificate_dataset().getXmlType().setValue("Y");
        getPayment_certificate_dataset().saveIntoDB();

        // Payment other certificate Narrative
        getPayment_other_certificate_dataset().getRef_id().setValue(getRef_id().getValue());
        getPayment_other_certificate_dataset().getTnx_id().setValue(getTnx_id().getValue());
        getPayment_other_certificate_dataset().getType_code().setValue("39");
        getPayment_other_certificate_dataset().getBrch_code().setValue(getBrch_code().getValue());
        getPayment_other_certificate_dataset().getCompany_id().setValue(getCompany_id().getValue());
        getPayment_other_certificate_dataset().getXmlType().setValue("Y");
        getPayment_other_certificate_dataset().saveIntoDB();

        // List of BPOs
        ite = getListOfBPOs().iterator();
        while (ite.hasNext()) {
            final BankPaymentObligation tmp = (BankPaymentObligation) ite.next();
            tmp.getRef_id().setValue(getRef_id().getValue());
            tmp.getTnx_id().setValue(getTnx_id().getValue());
            // Bank payment obligations also take the company id before their stored rows are
            // replaced.
            tmp.getCompany_id().setValue(getCompany_id().getValue());
        }
        // This is the last write; amendment acceptance and rejection narratives are not saved by
        // this method.
        getListOfBPOs().delete(references);
        getListOfBPOs().saveIntoDB();
    }

    /**
     * Saves the file with a Template Definition.
     *
     * @param authorised
     *            .
     * @param productCode
     *            .
     * @param operation
     *            .
     * @param mode
     *            .
     * @param tnxTypeCode
     *            .
     * @param user
     *            the user
     * @throws GTPException
     *             the gTP exception
     */
    @Override
    public void saveFile(final GTPAuthorisation authorised, final String productCode, final String operation,
            final String mode, final String tnxTypeCode, final GTPUser user) throws GTPException {
        // Prepares identifiers for every child before the parent's saveFile runs: line items and
        // their nested lists first, then the header-level lists, routing summaries and bank
        // payment obligations. Every nested entry gets a freshly generated id on each call, so
        // entries loaded with ids are renumbered every time.
        for (LineItemFile liFile : getListOfItems()) {
            if(StringUtils.isEmpty(liFile.getLineItem().getRef_id().getValue())){
                // A line item with an empty ref_id gets a new one with prefix LT; an item that
                // already has one keeps it and, only for transaction type 55, gets a new tnx_id.
                liFile.getLineItem().getRef_id().setValue(ReferenceIdGenerator.generate("LT"));
            }
            else if(StringUtils.equals(tnxTypeCode, "55")){
                liFile.getLineItem().getTnx_id().setValue(TransactionIdGenerator.generate());
            }
            // Updates the line item to have the proper references.
            liFile.synchronizeWithParent(this);

            // The line item's ref_id, branch and company, read after synchronising with this file,
            // are copied onto each of its inco terms, allowances, goods and shipment schedules.
            final String liRefId = liFile.getLineItem().getRef_id().getValue();
            final String liBrchCode = liFile.getBrch_code().getValue();
            final Integer liCompanyId = liFile.getCompany_id().getValue();

            // Inco Terms table
            Iterator ite = liFile.getListOfIncoTerms().iterator();
            while (ite.hasNext()) {
                final IncoTerm incoTerm = (IncoTerm) ite.next();
                incoTerm.getRef_id().setValue(liRefId);
                incoTerm.getBrch_code().setValue(liBrchCode);
                incoTerm.getCompany_id().setValue(liCompanyId);
                incoTerm.getInco_term_id().setValue(IncoTerm.generateId());
            }

            // Adjustments
            Iterator ite1 = liFile.getListOfAdjustments().iterator();
            while (ite1.hasNext()) {
                final Allowance allowance = (Allowance) ite1.next();
                allowance.getRef_id().setValue(liRefId);
                allowance.getBrch_code().setValue(liBrchCode);
                allowance.getCompany_id().setValue(liCompanyId);
                allowance.getAllowance_id().setValue(Allowance.generateId());
            }

            // Taxes
            Iterator ite2 = liFile.getListOfTaxes().iterator();
            while (ite2.hasNext()) {
                final Allowance allowance = (Allowance) ite2.next();
                allowance.getRef_id().setValue(liRefId);
                allowance.getBrch_code().setValue(liBrchCode);
                allowance.getCompany_id().setValue(liCompanyId);
                allowance.getAllowance_id().setValue(Allowance.generateId());
            }

            // Freight charges
            Iterator ite3 = liFile.getListOfFreightCharges().iterator();
            while (ite3.hasNext()) {
                final Allowance allowance = (Allowance) ite3.next();
                allowance.getRef_id().setValue(liRefId);
                allowance.getBrch_code().setValue(liBrchCode);
                allowance.getCompany_id().setValue(liCompanyId);
                allowance.getAllowance_id().setValue(Allowance.generateId());
            }

            // Goods: Product Identifiers
            Iterator ite4 = liFile.getListOfProductIdentifiers().iterator();
            while (ite4.hasNext()) {
                final Goods goods = (Goods) ite4.next();
                goods.getRef_id().setValue(liRefId);
                goods.getBrch_code().setValue(liBrchCode);
                goods.getCompany_id().setValue(liCompanyId);
                goods.getGoods_id().setValue(Goods.generateId());
            }

            // Goods: Product Categories
            Iterator ite5 = liFile.getListOfProductCategories().iterator();
            while (ite5.hasNext()) {
                final Goods goods = (Goods) ite5.next();
                goods.getRef_id().setValue(liRefId);
                goods.getBrch_code().setValue(liBrchCode);
                goods.getCompany_id().setValue(liCompanyId);
                goods.getGoods_id().setValue(Goods.generateId());
            }

            // Goods: Product Characteristics
            Iterator ite6 = liFile.getListOfProductCharacteristics().iterator();
            while (ite6.hasNext()) {
                final Goods goods = (Goods) ite6.next();
                goods.getRef_id().setValue(liRefId);
                goods.getBrch_code().setValue(liBrchCode);
                goods.getCompany_id().setValue(liCompanyId);
                goods.getGoods_id().setValue(Goods.generateId());
            }
            // Shipment Schedules
            Iterator ite7 = liFile.getListOfShipmentSchedules().iterator();
            while (ite7.hasNext()) {
                final ShipmentSchedule schdeule = (ShipmentSchedule) ite7.next();
                schdeule.getRef_id().setValue(liRefId);
                schdeule.getBrch_code().setValue(liBrchCode);
                schdeule.getCompany_id().setValue(liCompanyId);
                schdeule.getShipment_id().setValue(ShipmentSchedule.generateId());
            }

            // Goes thru all the Routing Summary files
            for (final RoutingSummaryFile rsFile : liFile.getListOfRoutingSummaries()) {

                // Generate a new identifier
                if(rsFile.getRoutingSummary().getRef_id().getValue() == null){
                    // Routing summaries under a line item keep an existing ref_id and get a new RS
                    // reference only when it is null, so an empty but non-null ref_id is kept; the
                    // details then take the summary's ref_id, branch and company.
                    rsFile.getRoutingSummary().getRef_id().setValue(ReferenceIdGenerator.generate("RS"));
                }
                // Updates the routing summary  to have the proper references.
                rsFile.synchronizeWithParent(liFile);

                final String rsRefId = rsFile.getRoutingSummary().getRef_id().getValue();
                final String rsBrchCode = rsFile.getBrch_code().getValue();
                final Integer rsCompanyId = rsFile.getCompany_id().getValue();

                // Iterates thru all the Routing Summary Details
                final Iterator ite8 = rsFile.getListOfRoutingSummaryDetails().iterator();
                while (ite8.hasNext()) {
                    final RoutingSummaryDetails rsDetails = (RoutingSummaryDetails) ite8.next();
                    rsDetails.getRef_id().setValue(rsRefId);
                    rsDetails.getBrch_code().setValue(rsBrchCode);
                    rsDetails.getCompany_id().setValue(rsCompanyId);
                    rsDetails.getRouting_summary_id().setValue(RoutingSummaryDetails.generateId());
                }

            }
        }


        // Inco Terms table
        Iterator ite = getListOfIncoTerms().iterator();
        // Header-level entries take the file's own ref_id, branch and company instead of a line
        // item's.
        while (ite.hasNext()) {
            final IncoTerm incoTerm = (IncoTerm) ite.next();
            incoTerm.getRef_id().setValue(getRef_id().getValue());
            incoTerm.getBrch_code().setValue(getBrch_code().getValue());
            incoTerm.getCompany_id().setValue(getCompany_id().getValue());
            incoTerm.getInco_term_id().setValue(IncoTerm.generateId());
        }

        // Adjustments
        Iterator ite1 = getListOfAdjustments().iterator();
        while (ite1.hasNext()) {
            final Allowance allowance = (Allowance) ite1.next();
            allowance.getRef_id().setValue(getRef_id().getValue());
            allowance.getBrch_code().setValue(getBrch_code().getValue());
            allowance.getCompany_id().setValue(getCompany_id().getValue());
            allowance.getAllowance_id().setValue(Allowance.generateId());
        }

        // Taxes
        Iterator ite2 = getListOfTaxes().iterator();
        while (ite2.hasNext()) {
            final Allowance allowance = (Allowance) ite2.next();
            allowance.getRef_id().setValue(getRef_id().getValue());
            allowance.getBrch_code().setValue(getBrch_code().getValue());
            allowance.getCompany_id().setValue(getCompany_id().getValue());
            allowance.getAllowance_id().setValue(Allowance.generateId());
        }

        // Freight charges
        Iterator ite3 = getListOfFreightCharges().iterator();
        while (ite3.hasNext()) {
            final Allowance allowance = (Allowance) ite3.next();
            allowance.getRef_id().setValue(getRef_id().getValue());
            allowance.getBrch_code().setValue(getBrch_code().getValue());
            allowance.getCompany_id().setValue(getCompany_id().getValue());
            allowance.getAllowance_id().setValue(Allowance.generateId());
        }

        // Contacts
        Iterator ite4 = getListOfContacts().iterator();
        while (ite4.hasNext()) {
            final ContactPerson contact = (ContactPerson) ite4.next();
            contact.getRef_id().setValue(getRef_id().getValue());
            contact.getBrch_code().setValue(getBrch_code().getValue());
            contact.getCompany_id().setValue(getCompany_id().getValue());
            contact.getCtcprsn_id().setValue(ContactPerson.generateId());
        }
        // Payments
        Iterator ite5 = getListOfPayments().iterator();
        while (ite5.hasNext()) {
            final PaymentTerm payment = (PaymentTerm) ite5.next();
            payment.getRef_id().setValue(getRef_id().getValue());
            payment.getBrch_code().setValue(getBrch_code().getValue());
            payment.getCompany_id().setValue(getCompany_id().getValue());
            payment.getPayment_id().setValue(PaymentTerm.generateId());
        }
        // User Information
        Iterator ite6 = getListOfUserInfo().iterator();
        while (ite6.hasNext()) {
            final UserInfo userInfo = (UserInfo) ite6.next();
            userInfo.getRef_id().setValue(getRef_id().getValue());
            userInfo.getBrch_code().setValue(getBrch_code().getValue());
            userInfo.getCompany_id().setValue(getCompany_id().getValue());
            userInfo.getUser_info_id().setValue(UserInfo.generateId());
        }

         // Goes thru all the Routing Summary files
        for (final RoutingSummaryFile rsFile : getListOfRoutingSummaries()) {
            // Generate a new identifier
            rsFile.getRoutingSummary().getRef_id().setValue(ReferenceIdGenerator.generate("RS"));

            // Updates the routing summary  to have the proper references.
            rsFile.synchronizeWithParent(this);

            // At header level each routing summary has just received a new RS reference
            // unconditionally, unlike the line-item case above, and its details take that
            // reference.
            final String rsRefId = rsFile.getRoutingSummary().getRef_id().getValue();
            final String rsBrchCode = rsFile.getBrch_code().getValue();
            final Integer rsCompanyId = rsFile.getCompany_id().getValue();

            // Iterates thru all the Routing Summary Details
            final Iterator ite7 = rsFile.getListOfRoutingSummaryDetails().iterator();
            while (ite7.hasNext()) {
                final RoutingSummaryDetails rsDetails = (RoutingSummaryDetails) ite7.next();
                rsDetails.getRef_id().setValue(rsRefId);
                rsDetails.getBrch_code().setValue(rsBrchCode);
                rsDetails.getCompany_id().setValue(rsCompanyId);
                rsDetails.getRouting_summary_id().setValue(RoutingSummaryDetails.generateId());
            }

        }
        // BPOs
        final Iterator ite7 = getListOfBPOs().iterator();
        while (ite7.hasNext()) {
            final BankPaymentObligation bpo = (BankPaymentObligation) ite7.next();
            bpo.getRef_id().setValue(getRef_id().getValue());
            bpo.getBrch_code().setValue(getBrch_code().getValue());
            bpo.getCompany_id().setValue(getCompany_id().getValue());
            bpo.getBpo_id().setValue(BankPaymentObligation.generateId());
        }
        // The parent's saveFile is called only after every identifier above is set.
        super.saveFile(authorised, productCode, operation, mode, tnxTypeCode, user);

    }

    /**
     * The Advising Bank.
     *
     * @param seller_bank
     *            the advising bank to set
     */
    public final void setAdvising_bank(final Bank seller_bank) {
        this.advising_bank = seller_bank;
    }

    /**
     * The Amendment Details.
     *
     * @param amendmentDetails
     *            the amendmentDetails to set
     */
    public void setAmd_details(final Narrative amendmentDetails) {
        this.amd_details = amendmentDetails;
    }

    /**
     * Sets the amendment_acceptance comments.
     *
     * @param amendment_acceptance
     */
    public void setAmendment_acceptance(final Narrative amendment_acceptance) {
        this.amendment_acceptance = amendment_acceptance;
    }

    /**
     * Sets the amendment_rejection comments.
     *
     * @param amendment_rejection
     */
    public void setAmendment_rejection(final Narrative amendment_rejection) {
        this.amendment_rejection = amendment_rejection;
    }


    /**
     * Sets the bank payment obligation.
     *
     * @param narrative
     */
    public void setBank_payment_obligation(final Narrative narrative) {
        this.bank_payment_obligation = narrative;
    }

    /**
     * The BaseLine element definition.
     *
     * @param baseline
     *            The baseline to set.
     */
    public void setBaseLine(final BaseLineFSCM baseline) {
        // Constructors and setTransactionProduct route through here, and fillFileWith relies on
        // the baseline being set before banks and lists are read.
        this.baseline = baseline;
    }

    /**
     * Sets the baseline_match_report comments.
     *
     * @param narrative
     */
    public void setBaseline_match_report(final Narrative narrative) {
        this.baseline_match_report = narrative;
    }
    /**
     * Sets the baseline report comments.
     *
     * @param narrative
     */
    public void setBaseline_report(final Narrative narrative) {
        this.baseline_report = narrative;
    }

    /**
     * Sets the bO_Comment.
     *
     * @param bo_comment
     *            the bo_comment to set
     */
    @Override
    public void setBo_comment(final Narrative bo_comment) {
        this.bo_comment = bo_comment;
    }

    /**
     * The Buyer Bank.
     *
     * @param bank
     *            the buyer_bank to set
     */
    public void setBuyer_bank(final Bank bank) {
        this.buyer_bank = bank;
    }

    /**
     * Sets the certificate narrative dataset.
     *
     * @param certificate_dataset
     */
    public void setCertificate_dataset(final Narrative certificate_dataset) {
        this.certificate_dataset = certificate_dataset;
    }

    /**
     * Sets the close comments.
     *
     * @param close_comments
     *            the close_comments
     */
    public void setClose_comments(final Narrative close_comments) {
        this.close_comments = close_comments;
    }

    /**
     * Sets the commercial narrative dataset.
     *
     * @param commercial_dataset
     */
    public void setCommercial_dataset(final Narrative commercial_dataset) {
        this.commercial_dataset = commercial_dataset;
    }

    /**
     * Sets the new company id.
     *
     * @param newCompany_id
     *            the new company_id.
     */
    @Override
    public final void setCompany_id(final IdField newCompany_id) {
        // The company id field is passed down to the four banks, bo_comment, free_format_text,
        // every line item and every entry of the bulk lists and routing summaries; the other
        // narratives are left out, and save sets the company id on most of them separately.
        super.setCompany_id(newCompany_id);
        getIssuing_bank().setCompany_id(newCompany_id);
        getBuyer_bank().setCompany_id(newCompany_id);
        getAdvising_bank().setCompany_id(newCompany_id);
        getSeller_bank().setCompany_id(newCompany_id);
        getBo_comment().setCompany_id(newCompany_id);
        getFree_format_text().setCompany_id(newCompany_id);

        Iterator iterator = getListOfAdjustments().iterator();
        while (iterator.hasNext()) {
            Allowance item = (Allowance) iterator.next();
            item.setCompany_id(newCompany_id);
        }

        iterator = getListOfContacts().iterator();
        while (iterator.hasNext()) {
            ContactPerson item = (ContactPerson) iterator.next();
            item.setCompany_id(newCompany_id);
        }

        iterator = getListOfFreightCharges().iterator();
        while (iterator.hasNext()) {
            Allowance item = (Allowance) iterator.next();
            item.setCompany_id(newCompany_id);
        }

        iterator = getListOfIncoTerms().iterator();
        while (iterator.hasNext()) {
            IncoTerm item = (IncoTerm) iterator.next();
            item.setCompany_id(newCompany_id);
        }

        iterator = getListOfItems().iterator();
        while (iterator.hasNext()) {
            LineItemFile item = (LineItemFile) iterator.next();
            item.setCompany_id(newCompany_id);
        }

        iterator = getListOfPayments().iterator();
        while (iterator.hasNext()) {
            PaymentTerm item = (PaymentTerm) iterator.next();
            item.setCompany_id(newCompany_id);
        }

        iterator = getListOfRoutingSummaries().iterator();
        while (iterator.hasNext()) {
            Transport item = (Transport) iterator.next();
            item.setCompany_id(newCompany_id);
        }

        iterator = getListOfTaxes().iterator();
        while (iterator.hasNext()) {
            Allowance item = (Allowance) iterator.next();
            item.setCompany_id(newCompany_id);
        }

        iterator = getListOfUserInfo().iterator();
        while (iterator.hasNext()) {
            UserInfo item = (UserInfo) iterator.next();
            item.setCompany_id(newCompany_id);
        }

        iterator = getListOfBPOs().iterator();
        while (iterator.hasNext()) {
            final BankPaymentObligation item = (BankPaymentObligation) iterator.next();
            item.setCompany_id(newCompany_id);
        }
    }

    /**
     * Set the new company name.
     *
     * @param newCompany_name
     *            the new company name.
     */
    @Override
    public final void setCompany_name(final StringField newCompany_name) {
        super.setCompany_name(newCompany_name);
        // Besides the parent, only line items receive the new company name; banks and lists do
        // not.
        final Iterator iterator = getListOfItems().iterator();
        while (iterator.hasNext()) {
            final LineItemFile item = (LineItemFile) iterator.next();
            item.setCompany_name(newCompany_name);
        }
    }

    /**
     * Sets the dataset match report comments.
     *
     * @param dataset_match_report
     */
    public void setDataset_match_report(final Narrative dataset_match_report) {
        this.dataset_match_report = dataset_match_report;
    }
    /**
     * Sets the delta report comments.
     *
     * @param narrative
     */
    public void setDelta_report(final Narrative narrative) {
        this.delta_report = narrative;
    }
    /**
     * The Eligibility flag.
     *
     * @param eligibility_flag
     *            the eligibility flag to set
     */
    public void setEligibility_flag(final CodeField eligibility_flag) {
        // Copies only the value into the baseline's existing field, whereas setGroup_id and
        // setLiab_cur_code hand the field object itself to the baseline.
        getBaseLine().getEligibility_flag().setValue(eligibility_flag.getValue());
    }

    /**
     * sets the forward dataset submission.
     *
     * @param forward_dataset_submission
     */
    public void setForward_dataset_submission(final Narrative forward_dataset_submission) {
        this.forward_dataset_submission = forward_dataset_submission;
    }

    /**
     * The Free Format Text.
     *
     * @param free_format_text
     *            the free_format_text to set
     */
    @Override
    public void setFree_format_text(final Narrative free_format_text) {
        this.free_format_text = free_format_text;
    }

    /**
     * The FSCM Programme Code.
     *
     * @param fscm_programme_code
     *            the fscm_programme_code to set
     */
    public void setFscm_programme_code(final CodeField fscm_programme_code) {
        getBaseLine().getFscm_programme_code().setValue(fscm_programme_code.getValue());
    }
    /**
     * Sets the new full_push_through_report comments.
     *
     * @param narrative
     */
    public void setFull_push_through_report(final Narrative narrative) {
        this.full_push_through_report = narrative;
    }


    /**
     * The setGroup_id.
     *
     * @param group_id
     */
    public void setGroup_id(final StringField group_id) {
        // Hands the field object itself to the baseline rather than copying its value.
        getBaseLine().setGroup_id(group_id);
    }
    /**
     * Sets the insurance narrative dataset.
     *
     * @param insurance_dataset
     */
    public void setInsurance_dataset(final Narrative insurance_dataset) {
        this.insurance_dataset = insurance_dataset;
    }

    /**
     * The Issuing Bank.
     *
     * @param bank
     *            the issuing_bank to set
     */
    public void setIssuing_bank(final Bank bank) {
        this.issuing_bank = bank;
    }
    /**
     * The Liabilities Currency.
     *
     * @param cur_code
     *            the cur code to set
     */
    public void setLiab_cur_code(final CurrencyField cur_code) {
        getBaseLine().setLiab_total_cur_code(cur_code);
    }


    /**
     * The List of Allowances.
     *
     * @param listOfAdjustments
     *            the listOfAdjustments to set.
     */
    public void setListOfAdjustments(final BulkDataSet listOfAdjustments) {
        this.listOfAdjustments = listOfAdjustments;
    }

    /**
     * The List of BPOs.
     *
     * @param listOfBPOs
     *            the listOfBPOs to set.
     */
    public void setListOfBPOs(final BulkDataSet listOfBPOs) {
        this.listOfBPOs = listOfBPOs;
    }

    /**
     * The list of contact persons.
     *
     * @param lOfC
     *            the listOfContacts to set.
     */
    public void setListOfContacts(final BulkDataSet lOfC) {
        this.listOfContacts = lOfC;
    }

    /**
     * The List of Freight Charges.
     *
     * @param lOfC
     *            the freight charges to set.
     */
    public void setListOfFreightCharges(final BulkDataSet lOfC) {
        this.listOfFreightCharges = lOfC;
    }

    /**
     * The List of Inco Terms.
     *
     * @param listOfIncoTerms
     *            the listOfIncoTerms to set.
     */
    public void setListOfIncoTerms(final BulkDataSet listOfIncoTerms) {
        this.listOfIncoTerms = listOfIncoTerms;
    }

    /**
     * Adds the given line items to the list of items.
     *
     * @param listOfItems
     *            the list of items to add.
     */
    public final void setListOfItems(final List<LineItemFile> listOfItems) {
        // The list is final, so this appends: passing the current contents duplicates every item,
        // and passing null raises a NullPointerException.
        this.listOfItems.addAll(listOfItems);
    }

    /**
     * The list of payments.
     *
     * @param lOfC
     *            the listOfPayments to set.
     */
    public void setListOfPayments(final BulkDataSet lOfC) {
        this.listOfPayments = lOfC;
    }

    /**
     * Adds the given routing summaries to the list of routing summaries.
     *
     * @param listOfRoutingSummaries
     *            the routing summaries to add
     */
    public void setListOfRoutingSummaries(final List<RoutingSummaryFile> listOfRoutingSummaries) {
        // Appends like setListOfItems, for the same reason: the routing summary list is final.
        this.listOfRoutingSummaries.addAll(listOfRoutingSummaries);
    }

    /**
     * The list of taxes.
     *
     * @param lOfC
     *            the listOfTaxes to set.
     */
    public void setListOfTaxes(final BulkDataSet lOfC) {
        this.listOfTaxes = lOfC;
    }

    /**
     * The User Info.
     *
     * @param listOfUserInfo
     *            the listOfUserInfo to set.
     */
    public void setListOfUserInfo(final BulkDataSet listOfUserInfo) {
        // Replaces the set object itself, so the caller and this file share it afterwards;
        // copyBaseLineFile uses this to give two files the same lists.
        this.listOfUserInfo = listOfUserInfo;
    }

    /**
     * The Main Bank.
     *
     * @param mainBank
     *            the mainBank to set
     */
    @Override
    public void setMain_bank(final Bank mainBank) {
        // The parent's main-bank setter stores into the issuing bank slot, the same slot
        // fillFileWith fills for role 01.
        this.issuing_bank = mainBank;
    }

    /**
     * Sets the mismatches.
     *
     * @param mismatches
     *            the mismatches
     */
    public void setMismatches(final Narrative mismatches) {
        this.mismatches = mismatches;
    }

    /**
     * Sets other_certificate narrative dataset.
     *
     * @param other_certificate_dataset
     */
    public void setOther_certificate_dataset(final Narrative other_certificate_dataset) {
        this.other_certificate_dataset = other_certificate_dataset;
    }

    /**
     * Sets the payment certificate narrative dataset.
     *
     * @param payment_certificate_dataset
     */
    public void setPayment_certificate_dataset(final Narrative payment_certificate_dataset) {
        this.payment_certificate_dataset = payment_certificate_dataset;
    }

    /**
     * Sets the Payment insurance narrative dataset.
     *
     * @param payment_insurance_dataset
     */
    public void setPayment_insurance_dataset(final Narrative payment_insurance_dataset) {
        this.payment_insurance_dataset = payment_insurance_dataset;
    }

    /**
     * Sets the Payment other certificate narrative dataset.
     *
     * @param payment_other_certificate_dataset
     */
    public void setPayment_other_certificate_dataset(final Narrative payment_other_certificate_dataset) {
        this.payment_other_certificate_dataset = payment_other_certificate_dataset;
    }

    /**
     * Sets the Payment transport narrative dataset.
     *
     * @param payment_transport_dataset
     */
    public void setPayment_transport_dataset(final Narrative payment_transport_dataset) {
        this.payment_transport_dataset = payment_transport_dataset;
    }
    /**
     * Sets the reject_comments comments.
     *
     * @param reject_comments
     *            the reject_comments
     */
    public void setReject_comments(final Narrative reject_comments) {
        this.reject_comments = reject_comments;
    }

    /**
     * The Return Comments.
     *
     * @param return_comments
     *            the return_comments to set
     */
    @Override
    public void setReturn_comments(final Narrative return_comments) {
        this.return_comments = return_comments;
    }

    /**
     * The Seller Bank.
     *
     * @param bank
     *            the seller_bank to set
     */
    public final void setSeller_bank(final Bank bank) {
        seller_bank = bank;

    }

    /**
     * @see com.oblatro.portal.product.util.TransactionProductFile#setTransactionProduct(TransactionProduct)
     */
    @Override
    public void setTransactionProduct(final TransactionProduct tp) {
        // Any TransactionProduct that is not a BaseLineFSCM fails here with a ClassCastException.
        setBaseLine((BaseLineFSCM) tp);
    }

    /**
     * Sets transport narrative dataset.
     *
     * @param transport_dataset
     */
    public void setTransport_dataset(final Narrative transport_dataset) {
        this.transport_dataset = transport_dataset;
    }
}
