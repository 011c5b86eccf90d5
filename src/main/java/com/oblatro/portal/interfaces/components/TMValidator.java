/*
 * Validates one trade message whose XML text travels inside a transaction product file, as a
 * pipeline stage that receives the object in handle and always passes it on with fire unless an
 * exception is thrown. The XML is parsed with entity expansion disabled. The message then goes
 * through four gated steps in order: generic checks (the master exists, and a pending link for
 * type 037), a context check against the stored master, a duplicate lookup in the database, and
 * business checks chosen by message type. Every step appends error keys to the shared errorList
 * field, and each later step runs only while earlier ones recorded nothing. At the end the error
 * code and the colon-joined keys are written onto the message, and three failure flags plus the
 * list are stored in the environment.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.interfaces.util.InterfaceUtil;
import com.oblatro.portal.openaccount.product.baseline.util.MasterPaymentTerm;
import com.oblatro.portal.openaccount.product.ea.common.ExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.ea.common.MasterExportOpenAccountFile;
import com.oblatro.portal.openaccount.product.io.common.ImportOpenAccountFile;
import com.oblatro.portal.openaccount.product.io.common.MasterImportOpenAccountFile;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.tsu.common.MasterTSUMessage;
import com.oblatro.portal.tsu.common.MasterTSUMessageFile;
import com.oblatro.portal.tsu.common.TSUMessage;
import com.oblatro.portal.tsu.common.TSUMessageFile;
import com.oblatro.portal.tsu.util.common.Tools;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * 
 * This Interface will receive the TransactionProductFile which will contain the TM data and validate it. Logic is
 * divided in two sections 1-generic validations-which includes master not exist, context validation and duplicate
 * message.2-business validation-which includes core business logic associated with each message type,which is defined
 * for each TM message type and will be executed based on the message type. The resulting error code, error messages
 * and validation failure indicators are stored on the message and in the environment.
 * 
 */
public class TMValidator extends AbstractObjectProducer implements ObjectConsumer
{

    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(TMValidator.class);

    private static final String THROWING_INTERFACE_EXCEPTION = "Throwing Interface Exception";

    /**
     * XPath of the report creation timestamp. The 010/015 and 013 checks compare it with dates
     * taken from the linked baseline.
     */
    private static final String RPT_ID_CRE_DT_TM = "//RptId/CreDtTm";

    /**
     * Counts stored TM transactions with the same report id; any non-zero count makes isDuplicate
     * report a duplicate.
     */
    private static final String TMA_DUPLICATE_EXIST_STRING = "SELECT count(*) FROM GTP_PRODUCT_TM_TNX WHERE rptid = ? ";

    /**
     * Narrower duplicate test used only for type 017 when the message has both an invoice number
     * and a report date: a duplicate needs all three values to match one row.
     */
    private static final String TMA_DUPLICATE_EXIST_PAYMENT_STRING = "SELECT count(*) FROM GTP_PRODUCT_TM_TNX WHERE rptid = ? and "
            + "invoice_no = ? and rptdate = ?";

    /**
     * Per-message accumulator of error keys, shared by every validation method, which append to it
     * instead of returning errors. handle replaces it with a fresh list for each message, and the
     * gates in handle and businessValidationFailure read its emptiness. The same list object is
     * later stored in the environment under "errorList".
     */
    private List<String> errorList = new ArrayList<String>();

    /**
     * Finds transaction ids of TM rows by transaction status, baseline status and reference id;
     * retrievePendingTMFromTnx binds the three parameters in that order.
     */
    private static String GET_PENDING_TM = "Select " + "tnx_id " + "from " + "GTP_PRODUCT_TM_TNX"
            + " where " + "tnx_stat_code = ?" + " and " + "baseline_stat_code = ?" + " and " + "ref_id = ?";

    /**
     * This method validates the TM document stored in the TransactionProductFile and performs validations on them.
     * Detailed documentation can be found in the class description.
     * 
     * @throws InterfaceException - configuration failure, database failure, internal programming failure
     */
    @Override
    public void handle(Object object) throws InterfaceException
    {
        LOG.debug("TMValidator, Start");
        // Only the value "test_save" changes behaviour, and it only adds a test-result entry
        // before the object is fired.
        String mode = (String) getEnvironment().getEntry("mode");

        try
        {
            // Any other object type skips every validation and leaves the environment flags and
            // list untouched, but it is still fired to the consumers below.
            if (object instanceof TransactionProductFile)
            {
                TransactionProductFile tnxFile = (TransactionProductFile) object;
                // A new list for each message keeps keys from the previous message out of this
                // one. The environment later receives this exact list reference.
                errorList = new ArrayList<String>();
                // The product must be a TSUMessage and the file a TSUMessageFile. A
                // ClassCastException here is caught below and wrapped like any other failure.
                TSUMessage tMsg = (TSUMessage) tnxFile.getProduct();
                TSUMessageFile tsuMsgFile = (TSUMessageFile) tnxFile;
                String tsuMsg = tsuMsgFile.getNarrative_xml().getText().getValue();
                String tid = "";
                String errorCode = null;
                boolean genericBusinessFailure = false;
                // Every later branch keys on this type string, for example "017" or "037",
                // compared case-insensitively.
                String xmlMessageType = tMsg.getMessage_type().getStringValue();
                StringBuilder failureMessages = new StringBuilder();

                // Retrieve language to establish correct error message
                GTPCompany bank = GTPSecurity.getCompany(tnxFile.getMain_bank_abbv_name().toString());
                // The bank language only localizes the logged error texts. The keys stored in
                // errorList and on the message do not depend on it.
                String language = bank.getLanguage();

                // Turning off external general and parameter entities and entity-reference
                // expansion stops the parser from loading or inlining entities that the incoming
                // message declares. setFeature throws ParserConfigurationException if the factory
                // does not support a feature, and the catch below wraps it.
                DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                // do not resolve external entities of the incoming message
                docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                docBuilderFactory.setExpandEntityReferences(false);
                DocumentBuilder docBuilder = null;

                // set validation failure indicators to false
                getEnvironment().setEntry("genericValidationFailed", false);
                getEnvironment().setEntry("businessValidationFailed", false);
                getEnvironment().setEntry("contextValidationFailed", false);
                // The three flags are reset before parsing. A message that fails to parse
                // therefore leaves all flags false, and the failure shows only as the
                // InterfaceException.
                docBuilder = docBuilderFactory.newDocumentBuilder();
                // Malformed XML raises a SAXException here, so no validation runs and nothing is
                // fired.
                Document document = docBuilder.parse(new InputSource(new StringReader(tsuMsg)));

                // step 1 - Check if the corresponding Master exists
                tid = getTid(xmlMessageType, document);

                // Adds TM_ERROR_001 or TM_ERROR_033 to errorList and returns true when either is
                // added. The tid found above selects the master record to check.
                genericBusinessFailure = performGenericBusinessValidations(tMsg.getMessage_type().getStringValue(),
                        tid, tMsg, language);

                if (genericBusinessFailure)
                {
                    // Code "03" is never overwritten. Context validation is skipped when
                    // genericBusinessFailure is true, and the duplicate and business steps need an
                    // empty errorList, which a generic failure has already filled.
                    errorCode = "03";
                }

                // Message types listed under this configuration key skip the context comparison;
                // all other types are compared with their master.
                List msgTypeList = Turbine.getConfiguration().getList("tm.contextValidation.messageType");

                // Context Validation
                if ((genericBusinessFailure == false) && (!msgTypeList.contains(xmlMessageType)))
                {
                    // A mismatch between the message and its stored master, or an unrelated buyer
                    // and seller, yields code "06" with the single key TM_ERROR_032. The specific
                    // mismatch is only logged.
                    boolean contextValidation = validateContext(tnxFile);
                    if (!contextValidation)
                    {
                        errorCode = "06";
                        errorList.add("TM_ERROR_032");
                    }
                }

                // Duplicate Validation
                if (errorList.isEmpty() && isDuplicate(tsuMsgFile, xmlMessageType))
                {
                    // Reached only when nothing has been recorded yet, so "04" replaces a null
                    // code. The final flag mapping treats "04" as a generic failure.
                    errorCode = "04";
                    errorList.add("TM_ERROR_002");
                }

                // Business Validation
                if ((errorList.isEmpty()) && (!"016".equalsIgnoreCase(xmlMessageType))
                        && (businessValidationFailure(document, xmlMessageType, tnxFile, language)))
                {
                    for (int i = 0; i < errorList.size(); i++)
                    {
                        failureMessages.append(errorList.get(i)).append("\n");
                    }
                    // businessValidationFailure is called only with an empty errorList and type
                    // other than 016, so every key present now came from the business checks. The
                    // code becomes "05" whatever those keys are.
                    errorCode = "05";
                }

                if (!errorList.isEmpty())
                {
                    // Set Error Code
                    tMsg.getError_code().setValue(errorCode);
                    // Set Error Message
                    StringField error_msg = new StringField(1000);
                    // Keys are joined with colons, so business keys TM_ERROR_003 and TM_ERROR_027
                    // are stored as "TM_ERROR_003:TM_ERROR_027".
                    error_msg.setValue(StringUtils.join(errorList, ":"));
                    tMsg.getError_msg().setValue(error_msg.toString());
                    // "05" sets the business flag and "06" the context flag. Any other code, which
                    // here means "03" or the duplicate code "04", sets genericValidationFailed.
                    if (errorCode.equalsIgnoreCase("05"))
                        getEnvironment().setEntry("businessValidationFailed", true);
                    else if (errorCode.equalsIgnoreCase("06"))
                        getEnvironment().setEntry("contextValidationFailed", true);
                    else
                        // 03 is generic validation
                        getEnvironment().setEntry("genericValidationFailed", true);

                }

                // Stored even when empty, so downstream stages can read the outcome for every
                // TransactionProductFile, including messages that passed.
                getEnvironment().setEntry("errorList", errorList);
            }
            LOG.debug("TMValidator, End");
            // Support unit tests
            if ("test_save".equals(mode))
            {
                LOG.info(
                        "Calling TMValidator in test mode.just put the object in the environment.");
                // In test mode the object is also recorded under this class's simple name before
                // it is fired.
                InterfaceUtil.putInTestResults(getEnvironment(), this.getClass().getSimpleName(),
                        object);
            }

            // The object is forwarded whether or not validation failed. Failures are signalled
            // only through the message's error fields and the environment entries.
            fire(object);
        }
        catch (Exception e)
        {
            // Every exception, including parsing, configuration and database failures from the
            // helpers, becomes an InterfaceException, and fire is not reached.
            throw new InterfaceException(e);
        }
    }

    private String getTid(String xmlMessageType, Document document) throws GTPException
    {
        String tid;
        LOG.info("Retrieving the TID from the TM");
        // The XPath that holds the transaction id depends on the type. For example, 017 reads
        // //RltdTxRefs/TxId, while any unlisted type such as 018 falls through to //TxId/Id.
        if ("001".equalsIgnoreCase(xmlMessageType))
        {
            tid = Utils.extractXmlTagValueFromXPath(document, "//AckdMsgRef/Id");
        }
        else if ("017".equalsIgnoreCase(xmlMessageType))
        {
            tid = Utils.extractXmlTagValueFromXPath(document, "//RltdTxRefs/TxId");
        }
        else if ("037".equalsIgnoreCase(xmlMessageType))
        {
            tid = Utils.extractXmlTagValueFromXPath(document, "//RltdMsgRef/Id");
        }
        else
        {
            tid = Utils.extractXmlTagValueFromXPath(document, "//TxId/Id");
        }
        return tid;
    }

    /**
     * Records at most one key. TM_ERROR_001 is recorded when no master exists for the tid, and
     * TM_ERROR_033 when a type 037 message has no pending TM transaction for its reference id.
     * Returns true exactly when a key was added.
     */
    public boolean performGenericBusinessValidations(String xmlMessageType, String tid, TSUMessage tMsg,
            String language) throws GTPException
    {

        boolean genericBusinessFailure = false;

        // Type 018 never has its master checked. Because of the else-if, a type 037 message whose
        // master is missing gets only TM_ERROR_001 and no pending-transaction lookup.
        if (!("018".equalsIgnoreCase(xmlMessageType)) && (!Tools.doesMasterExist(tid, xmlMessageType)))
        {
            LOG.error(new StringBuilder("TM Master Entry Does Not Exist for TID ").append(tid).toString());
            genericBusinessFailure = true;
            errorList.add("TM_ERROR_001");
        }
        else if ("037".equalsIgnoreCase(xmlMessageType))
        {
            // When a pending transaction is found, its id is written onto the message as
            // link_tnx_id, so this check also mutates the message before later steps run.
            String tnxId = retrievePendingTMFromTnx(tMsg.getRef_id().getStringValue());
            if (StringUtils.isNotEmpty(tnxId))
            {
                tMsg.getLink_tnx_id().setValue(tnxId);
            }
            else
            {
                LOG.error(Localization.getGTPString(language, "TM_ERROR_033"));
                genericBusinessFailure = true;
                errorList.add("TM_ERROR_033");
            }
        }

        return genericBusinessFailure;
    }

    /**
     * 
     * This Method performs duplicate validation on the message, in case of a Payment Instruction, it checks if the
     * combination of RptId, InvoiceNumber and RptDateTime is duplicate or not.
     * 
     */
    public boolean isDuplicate(TSUMessageFile tsuMsgFile, String xmlMessageType) throws InterfaceException
    {

        boolean isDuplicate = false;
        String unqRptId = null;
        String invoiceNo = null;
        Timestamp rptDt = null;
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;

        /*
         * Find out if the TM message entry exists in the TM Messages table
         */
        try
        {
            con = PoolBrokerService.getConnection();
            // The report id, invoice number and report date come from the message object's fields,
            // not from the XML document.
            unqRptId = tsuMsgFile.getTSUMessage().getRptid().getStringValue();
            invoiceNo = tsuMsgFile.getTSUMessage().getInvoice_no().getStringValue();
            rptDt = tsuMsgFile.getTSUMessage().getRptdate().getValue();

            // Example: a type 017 message with an empty invoice number falls to the report-id-only
            // query, so any stored row with the same report id makes it a duplicate.
            if ("017".equalsIgnoreCase(xmlMessageType) && (StringUtils.isNotEmpty(invoiceNo))
                    && (rptDt != null))
            {
                preparedStmt = con.prepareStatement(TMA_DUPLICATE_EXIST_PAYMENT_STRING);
                preparedStmt.setString(1, unqRptId);
                preparedStmt.setString(2, invoiceNo);
                preparedStmt.setTimestamp(3, rptDt);
            }
            else
            {
                preparedStmt = con.prepareStatement(TMA_DUPLICATE_EXIST_STRING);
                preparedStmt.setString(1, unqRptId);
            }

            rset = preparedStmt.executeQuery();

            // count(*) yields exactly one row, so the loop runs once and any non-zero count marks
            // a duplicate.
            while (rset.next())
            {
                int j = rset.getInt(1);
                if (j != 0)
                {
                    isDuplicate = true;
                    LOG.error(new StringBuilder("Duplicate TMA Message : RptId ").append(unqRptId).toString());
                }
            }
        }
        catch (Exception e)
        {
            LOG.error("Retrieve TM Message Error:", e);
            // A missing connection or any SQL failure becomes an InterfaceException naming the
            // report id, which handle then wraps again.
            throw new InterfaceException(
                    new StringBuilder("Retrieve TM Message Error for RptId : ").append(unqRptId).toString(), e);
        }
        finally
        {
            // Runs after both success and failure, so the pooled connection, statement and result
            // set are released in either case.
            Utils.closeResources(con, preparedStmt, rset);
        }

        return isDuplicate;
    }

    /**
     * 
     * This method runs the business validations that apply to the given message type and returns true when any
     * validation error has been recorded.
     */
    public boolean businessValidationFailure(Document document, String xmlMessageType, TransactionProductFile tnxFile,
            String language) throws InterfaceException
    {
        boolean businessValidationFailed = false;
        String sellerBankBicCode = "";
        Timestamp lastMatchDate = null;
        String compareDate = null;
        Timestamp tmaProcessedDateTime = null;
        Timestamp maxBPODatefromXML = null;
        Timestamp oaMaxBPODt = null;
        Timestamp eaLastMatchDt = null;
        String linkRefId = null;

        try
        {
            // Computed for every type, including 001. An unparsable expiry date in the XML
            // therefore aborts validation with an exception even when no check would use the
            // value.
            maxBPODatefromXML = getMaxBPODate(document);
            TSUMessage tMsg = (TSUMessage) tnxFile.getProduct();
            // Type 001 runs no business checks, so it returns false unless errorList already held
            // keys.
            if (!"001".equalsIgnoreCase(xmlMessageType))
            {

                // The link reference prefix decides the lookups. IO and EA load the linked master,
                // and any other prefix leaves the baseline dates null, so the checks depending on
                // them are skipped.
                linkRefId = tMsg.getLink_ref_id().getStringValue();
                // Retrieve Max BPO Exp. Date
                oaMaxBPODt = retrieveMaxBPO(linkRefId);
                // Retrieve Last Match Date
                eaLastMatchDt = retrieveLastMatch(linkRefId);
                sellerBankBicCode = Utils.extractXmlTagValueFromXPath(document, "//SellrBk/BIC");

                // For type 018 every check below appends independently and none stops the others,
                // so one message can collect many keys, possibly the same key more than once.
                if ("018".equalsIgnoreCase(xmlMessageType))
                {
                    String partialShipment = Utils.extractXmlTagValueFromXPath(document, "//Goods/PrtlShipmnt");
                    validateShipmentDates(document, partialShipment, language, maxBPODatefromXML);
                    validateLastMatchDate(document, maxBPODatefromXML, language);
                    validationForPartialShipment(document, partialShipment, language);

                    String transShipment = Utils.extractXmlTagValueFromXPath(document, "//Goods/TrnsShipmnt");
                    validationForTransShipment(document, transShipment, language);

                    List<String> submitterBIC = Utils.extractListofXmlTagValueFromXPath(document,
                            "//ComrclDataSetReqrd/Submitr/BIC/text()");
                    validationforCommercialDataSet(document, sellerBankBicCode, submitterBIC, language);
                    validatePaymentTermAmountPercentage(document, language);
                    validateBPOExpiryDate(document, language);
                    validateContactDetails(document, language);
                }

                if (("015".equalsIgnoreCase(xmlMessageType)) || ("010".equalsIgnoreCase(xmlMessageType)))
                {
                    // Example for types 010 and 015: a baseline whose latest BPO expires on day 10
                    // and a report created on day 12 gives TM_ERROR_003. A creation time equal to
                    // the expiry passes.
                    if (oaMaxBPODt != null)
                    {
                        compareDate = Utils.extractXmlTagValueFromXPath(document, RPT_ID_CRE_DT_TM);

                        // An empty creation timestamp skips the check through the empty statement,
                        // so no error is recorded.
                        if (StringUtils.isEmpty(compareDate))
                            ;
                        else
                        {
                            lastMatchDate = Utils.transformToTMADateInISO(compareDate);
                            if (oaMaxBPODt.compareTo(lastMatchDate) < 0)
                            {
                                LOG.error(Localization.getGTPString(language, "TM_ERROR_003"));

                                errorList.add("TM_ERROR_003");

                            }
                        }
                    }
                }

                // Type 017 messages with an empty link reference skip all four checks. The four
                // checks run in this order and each appends its own key.
                if (("017".equalsIgnoreCase(xmlMessageType)) && (!StringUtils.isEmpty(linkRefId)))
                {
                    validateAmount(document, linkRefId, language);
                    validatePmtTerms(document, linkRefId, language);
                    validateInvoiceDate(document, oaMaxBPODt, language);
                    validatePurchaseOrderDetails(document, linkRefId, language);

                }

                if ("045".equalsIgnoreCase(xmlMessageType))
                {
                    // The intent-to-pay check runs only for a non-empty link reference. A false
                    // result, including one caused by an unknown prefix, records TM_ERROR_025.
                    if ((!StringUtils.isEmpty(linkRefId)) && !validateIntentToPayPO(document, linkRefId, language))
                    {
                        LOG.error(Localization.getGTPString(language, "TM_ERROR_025"));

                        errorList.add("TM_ERROR_025");
                    }
                }

                if ("013".equalsIgnoreCase(xmlMessageType))
                {
                    // The last match date is only loaded for EA links, so IO links skip this first
                    // check and reach only the BPO comparison.
                    if (eaLastMatchDt != null)
                    {
                        compareDate = Utils.extractXmlTagValueFromXPath(document, RPT_ID_CRE_DT_TM);

                        if (StringUtils.isNotEmpty(compareDate))
                        {
                            tmaProcessedDateTime = Utils.transformToTMADateInISO(compareDate);
                            if (eaLastMatchDt.compareTo(tmaProcessedDateTime) < 0)
                            {
                                LOG.error(Localization.getGTPString(language, "TM_ERROR_030"));

                                errorList.add("TM_ERROR_030");
                            }
                        }
                    }

                    // This check is independent of the one above, so a report created after both
                    // dates collects both TM_ERROR_030 and TM_ERROR_031.
                    if (oaMaxBPODt != null)
                    {
                        compareDate = Utils.extractXmlTagValueFromXPath(document, RPT_ID_CRE_DT_TM);

                        if (StringUtils.isNotEmpty(compareDate))
                        {
                            tmaProcessedDateTime = Utils.transformToTMADateInISO(compareDate);
                            if (oaMaxBPODt.compareTo(tmaProcessedDateTime) < 0)
                            {
                                LOG.error(Localization.getGTPString(language, "TM_ERROR_031"));

                                errorList.add("TM_ERROR_031");
                            }
                        }
                    }
                }
            }

            // Checks the whole list, not only keys added in this call. From handle the list is
            // empty on entry, so the result reflects the business checks alone.
            if (!errorList.isEmpty())
            {
                LOG.error(new StringBuilder("Business Validation falied for the message ").append(xmlMessageType)
                        .toString());
                businessValidationFailed = true;
            }

            return businessValidationFailed;
        }

        catch (Exception ge)
        {
            // The helpers' own InterfaceExceptions are wrapped again here, along with runtime
            // failures such as NumberFormatException.
            LOG.error("Exception caught in businessValidationFailure()", ge);
            throw new InterfaceException(THROWING_INTERFACE_EXCEPTION, ge);
        }

    }

    private void validatePaymentTermAmountPercentage(Document document, String language) throws InterfaceException
    {

        try
        {

            double tmNetAmt;
            int lengthPmtTerms;
            BigDecimal sum = BigDecimal.ZERO;

            String tmTotalNetAmt = Utils.extractXmlTagValueFromXPath(document,
                    "//PushdThrghBaseln/Goods/TtlNetAmt");
            // Text that is empty or not numeric makes parseDouble throw an unchecked exception.
            // The GTPException catch below does not handle it, so businessValidationFailure wraps
            // it.
            tmNetAmt = Double.parseDouble(tmTotalNetAmt);

            lengthPmtTerms = Utils.extractXmlTagCountFromXPath(document,
                    "count(//PushdThrghBaseln/PmtTerms)");
            String pmtPercentage = "";
            String pmtAmt = "";

            // XPath positions start at 1, so terms are read from PmtTerms[1] up to
            // PmtTerms[count].
            for (int i = 1; i <= lengthPmtTerms; i++)
            {
                pmtPercentage = Utils.extractXmlTagValueFromXPath(document,
                        new StringBuilder("//PushdThrghBaseln/PmtTerms[").append(i).append("]/Pctg").toString());
                pmtAmt = Utils.extractXmlTagValueFromXPath(document,
                        new StringBuilder("//PushdThrghBaseln/PmtTerms[").append(i).append("]/Amt").toString());

                // A percentage takes precedence over an amount in the same term. A term with
                // neither contributes nothing to the sum.
                if (!StringUtils.isEmpty(pmtPercentage))
                {
                    // movePointLeft(2) divides by 100. Example: net 1000 with terms of 60 percent
                    // and amount 400 gives 600 plus 400, which equals 1000 and passes.
                    sum = sum.add(BigDecimal.valueOf(tmNetAmt)
                            .multiply(BigDecimal.valueOf(Double.parseDouble(pmtPercentage))).movePointLeft(2));
                }
                else if (!StringUtils.isEmpty(pmtAmt))
                {
                    sum = sum.add(BigDecimal.valueOf(Double.parseDouble(pmtAmt)));
                }
            }

            // compareTo ignores scale, so 1000.0 equals 1000.00, but any other difference, however
            // small, records TM_ERROR_027. With no terms the sum stays zero, so any non-zero total
            // fails.
            if (sum.compareTo(BigDecimal.valueOf(tmNetAmt)) != 0)
            {
                LOG.error(Localization.getGTPString(language, "TM_ERROR_027"));
                errorList.add("TM_ERROR_027");
            }

        }
        catch (GTPException e)
        {
            LOG.error("Exception Caught in validatePaymentTermAmountPercentage()", e);
            throw new InterfaceException(THROWING_INTERFACE_EXCEPTION, e);
        }

    }

    public void validateLastMatchDate(Document document, Timestamp maxBPODate, String language)
            throws InterfaceException
    {

        String lastMtchDt = null;

        // Without a BPO expiry date in the XML the check is skipped. The key TM_ERROR_003 is
        // shared with the 010/015 creation-time check, so the stored key does not show which check
        // failed.
        if (maxBPODate != null)
        {
            try
            {
                lastMtchDt = Utils.extractXmlTagValueFromXPath(document, "//PushdThrghBaseln/LatstMtchDt");

                if (!StringUtils.isEmpty(lastMtchDt))
                {
                    Timestamp isoLstMtchDt = Utils.transformToTMADateInISO(lastMtchDt);

                    // Fails only when the latest match date is strictly after the latest BPO
                    // expiry; equal instants pass.
                    if ((maxBPODate.compareTo(isoLstMtchDt)) < 0)
                    {
                        LOG.error(Localization.getGTPString(language, "TM_ERROR_003"));

                        errorList.add("TM_ERROR_003");
                    }
                }
            }
            catch (Exception e)
            {
                LOG.error("Exception Caught in validateLastMatchDate()", e);
                throw new InterfaceException("Exception Caught in validateLastMatchDate()", e);
            }
        }
    }

    /**
     * This method retrieves createdDt and list of BPO Expiry dates from the TMA message and records an error when a
     * BPO expiry date is before the creation date.
     * 
     * @param document - reference to TMA xml document
     * @param language - buyer language
     * @throws InterfaceException - exception caught in validation
     */
    public void validateBPOExpiryDate(Document document, String language) throws InterfaceException
    {

        String createdDt = null;
        List<String> datesList = new ArrayList<String>();

        try
        {
            createdDt = Utils.extractXmlTagValueFromXPath(document, "//CreDtTm");
            datesList = Utils.extractListofXmlTagValueFromXPath(document, "//PmtOblgtn/XpryDt/text()");

            for (int i = 0; i < datesList.size(); i++)
            {

                // The creation date is converted again on every pass. With no expiry dates in the
                // document the loop does not run and nothing is recorded.
                Timestamp isocreatedDt = Utils.transformToTMADateInISO(createdDt);

                Timestamp bpoExpiryDt = Utils.transformToTMADateInISO(datesList.get(i));

                // The first expiry date earlier than the creation date records one TM_ERROR_034
                // and returns, so the key appears at most once. A null on either side skips that
                // comparison.
                if ((isocreatedDt != null) && (bpoExpiryDt != null) && (bpoExpiryDt.compareTo(isocreatedDt) < 0))
                {
                    LOG.error(Localization.getGTPString(language, "TM_ERROR_034"));
                    errorList.add("TM_ERROR_034");
                    return;
                }

            }
        }
        catch (Exception e)
        {
            LOG.error("Exception Caught in validateBPOExpiryDate()", e);
            throw new InterfaceException(THROWING_INTERFACE_EXCEPTION, e);
        }

    }

    private void validateContactDetails(Document document, String language) throws InterfaceException
    {

        try
        {
            String sellerBank = Utils.extractXmlTagValueFromXPath(document, "//SellrBkCtctPrsn");
            String buyerBank = Utils.extractXmlTagValueFromXPath(document, "//BuyrBkCtctPrsn");

            // Exactly one bank contact person must be present: neither records TM_ERROR_035 and
            // both record TM_ERROR_036.
            if (StringUtils.isEmpty(sellerBank) && (StringUtils.isEmpty(buyerBank)))
            {
                LOG.error(Localization.getGTPString(language, "TM_ERROR_035"));

                errorList.add("TM_ERROR_035");

            }

            if (!StringUtils.isEmpty(sellerBank) && !(StringUtils.isEmpty(buyerBank)))
            {
                LOG.error(Localization.getGTPString(language, "TM_ERROR_036"));

                errorList.add("TM_ERROR_036");

            }
        }
        catch (GTPException e)
        {
            LOG.error("Exception Caught in validateContactDetails()", e);
            throw new InterfaceException("Exception Caught in validateContactDetails()", e);
        }

    }

    /**
     * Records an error for every commercial data set submitter BIC that differs from the seller bank BIC.
     * 
     * @param document
     * @param sellerBankBicCode
     * @param submitterBIC
     * @param language
     * @throws InterfaceException
     */
    public void validationforCommercialDataSet(Document document, String sellerBankBicCode, List<String> submitterBIC,
            String language) throws InterfaceException
    {

        // An empty seller bank BIC skips the check. Each non-matching submitter adds its own
        // TM_ERROR_004, so two foreign submitters give two entries. The comparison ignores case.
        if (!StringUtils.isEmpty(sellerBankBicCode))
        {
            for (int i = 0; i < submitterBIC.size(); i++)
            {
                if (!sellerBankBicCode.equalsIgnoreCase(submitterBIC.get(i)))
                {
                    LOG.error(Localization.getGTPString(language, "TM_ERROR_004"));

                    errorList.add("TM_ERROR_004");
                }
            }
        }
    }

    /**
     * Records an error when trans shipment is not allowed but multimodal transport details are given.
     * 
     * @param document
     * @param transShipment
     * @param language
     * @throws InterfaceException
     * @throws GTPException
     */
    public void validationForTransShipment(Document document, String transShipment, String language)
            throws InterfaceException, GTPException
    {

        String takingInCharge = Utils.extractXmlTagValueFromXPath(document,
                "//Goods/RtgSummry/MltmdlTrnsprt/TakngInChrg");

        String placeOfFinalDest = Utils.extractXmlTagValueFromXPath(document,
                "//Goods/RtgSummry/MltmdlTrnsprt/PlcOfFnlDstn");

        List<String> takingInChargeList = Utils.extractListofXmlTagValueFromXPath(document,
                "//Goods/LineItmDtls/RtgSummry/MltmdlTrnsprt/TakngInChrg/text()");
        List<String> destList = Utils.extractListofXmlTagValueFromXPath(document,
                "//Goods/LineItmDtls/RtgSummry/MltmdlTrnsprt/PlcOfFnlDstn/text()");

        // Only a flag reading "false", in any case, triggers the check. A missing or empty flag
        // lets multimodal details pass. Details at goods level or on any line item record one
        // TM_ERROR_005.
        if ("false".equalsIgnoreCase(transShipment) && (StringUtils.isNotEmpty(takingInCharge)
                || StringUtils.isNotEmpty(placeOfFinalDest) || !takingInChargeList.isEmpty() || !destList.isEmpty()))

        {
            LOG.error(Localization.getGTPString(language, "TM_ERROR_005"));
            errorList.add("TM_ERROR_005");

        }
    }

    /**
     * Validates the number of payment terms and where incoterms, routing summary, freight charges, taxes and
     * adjustments are given, depending on the partial shipment flag.
     * 
     * @param document
     * @param partialShipment
     * @param language
     * @throws InterfaceException
     */
    public void validationForPartialShipment(Document document, String partialShipment, String language)
            throws InterfaceException
    {

        int lengthPmtTerms;

        boolean isValid = true;

        boolean isValidLnIncoTerm = false;
        boolean isValidLnRoutingSummary = false;
        boolean isValidLnFreightCharge = false;
        boolean isValidLnTaxes = false;
        boolean isValidLnAdjustments = false;
        try
        {

            // At least one payment term is required. The single-term limit applies only when
            // partial shipment is disallowed.
            lengthPmtTerms = Utils.extractXmlTagCountFromXPath(document,
                    "count(//PushdThrghBaseln/PmtTerms)");

            // No terms records TM_ERROR_029, and the else-if then skips the term-count limit. That
            // limit uses a case-sensitive comparison, so only the exact text "false" triggers
            // TM_ERROR_028.
            if (lengthPmtTerms == 0)
            {
                LOG.error(Localization.getGTPString(language, "TM_ERROR_029"));

                errorList.add("TM_ERROR_029");
            }

            else if ("false".equals(partialShipment) && lengthPmtTerms > 1)
            {
                LOG.error(Localization.getGTPString(language, "TM_ERROR_028"));
                errorList.add("TM_ERROR_028");
            }

            // Each flag is true when no line item carries that element. isValidLn below is true
            // only when none of the five appear at line level.
            isValidLnIncoTerm = (Utils.extractXmlTagCountFromXPath(document,
                    "count(//Goods/LineItmDtls/Incotrms)") <= 0);
            isValidLnRoutingSummary = (Utils.extractXmlTagCountFromXPath(document,
                    "count(//Goods/LineItmDtls/RtgSummry)") <= 0);
            isValidLnFreightCharge = (Utils.extractXmlTagCountFromXPath(document,
                    "count(//Goods/LineItmDtls/FrghtChrgs)") <= 0);
            isValidLnTaxes = (Utils.extractXmlTagCountFromXPath(document,
                    "count(//Goods/LineItmDtls/Tax)") <= 0);
            isValidLnAdjustments = (Utils.extractXmlTagCountFromXPath(document,
                    "count(//Goods/LineItmDtls/Adjstmnt)") <= 0);

            boolean isValidLn = (isValidLnIncoTerm && isValidLnRoutingSummary
                    && isValidLnFreightCharge && isValidLnTaxes && isValidLnAdjustments);

            // When partial shipment is false, any incoterm, routing summary, freight charge, tax
            // or adjustment on a line item records TM_ERROR_011.
            if (!StringUtils.isEmpty(partialShipment) && "false".equalsIgnoreCase(partialShipment))
            {

                if (!isValidLn)
                {
                    LOG.error(Localization.getGTPString(language, "TM_ERROR_011"));
                    errorList.add("TM_ERROR_011");
                }
            }

            else if (!StringUtils.isEmpty(partialShipment) && "true".equalsIgnoreCase(partialShipment))
            {

                // Goods-level counterparts of the line flags. isValidItems is true when none of
                // the five appear on the goods element.
                boolean isValidIncoTerm = (Utils.extractXmlTagCountFromXPath(document,
                        "count(//Goods/Incotrms)") <= 0);
                boolean isValidRoutingSummary = (Utils.extractXmlTagCountFromXPath(document,
                        "count(//Goods/RtgSummry)") <= 0);
                boolean isValidFreightCharge = (Utils.extractXmlTagCountFromXPath(document,
                        "count(//Goods/FrghtChrgs)") <= 0);
                boolean isValidTaxes = (Utils.extractXmlTagCountFromXPath(document,
                        "count(//Goods/Tax)") <= 0);
                boolean isValidAdjustments = (Utils.extractXmlTagCountFromXPath(document,
                        "count(//Goods/Adjstmnt)") <= 0);

                boolean hasShipment = false;
                boolean hasIncoterm = false;
                boolean hasRoutingSummary = false;

                int lineItemShipCount = 0;
                int lineItemIncoCount = 0;
                int lineItemRoutingSummaryCount = 0;

                boolean isValidItems = (isValidIncoTerm && isValidRoutingSummary
                        && isValidFreightCharge && isValidTaxes && isValidAdjustments);

                // When partial shipment is true these elements must sit at only one level.
                // Example: incoterms on the goods and a tax on a line item records TM_ERROR_012
                // even though the kinds differ.
                if (!isValidLn && !isValidItems)
                {
                    LOG.error(Localization.getGTPString(language, "TM_ERROR_012"));

                    errorList.add("TM_ERROR_012");
                    isValid = false;
                }

                // count check for line items
                if (isValid)
                {
                    // The all-or-none checks below run only when no TM_ERROR_012 was recorded.
                    int length = Utils.extractXmlTagCountFromXPath(document,
                            "count(//Goods/LineItmDtls)");

                    for (int i = 1; i <= length; i++)
                    {

                        // A line counts as having a shipment date if any of the four earliest or
                        // latest date paths, under a sub schedule or a date range, is present.
                        hasShipment = (Utils.extractXmlTagCountFromXPath(document,
                                new StringBuilder("count(//Goods/LineItmDtls[").append(i)
                                        .append("]/ShipmntSchdl/ShipmntSubSchdl/EarlstShipmntDt)").toString()) > 0)
                                || (Utils.extractXmlTagCountFromXPath(document,
                                        new StringBuilder("count(//Goods/LineItmDtls[").append(i)
                                                .append("]/ShipmntSchdl/ShipmntSubSchdl/LatstShipmntDt)")
                                                .toString()) > 0)
                                || (Utils.extractXmlTagCountFromXPath(document,
                                        new StringBuilder("count(//Goods/LineItmDtls[").append(i)
                                                .append("]/ShipmntSchdl/ShipmntDtRg/EarlstShipmntDt)")
                                                .toString()) > 0)
                                || (Utils.extractXmlTagCountFromXPath(document,
                                        new StringBuilder("count(//Goods/LineItmDtls[").append(i)
                                                .append("]/ShipmntSchdl/ShipmntDtRg/LatstShipmntDt)")
                                                .toString()) > 0);

                        lineItemShipCount = hasShipment ? (lineItemShipCount + 1) : lineItemShipCount;

                        hasIncoterm = Utils.extractXmlTagCountFromXPath(document,
                                new StringBuilder("count(//Goods/LineItmDtls[").append(i)
                                        .append("]/Incotrms)").toString()) > 0;
                        lineItemIncoCount = hasIncoterm ? (lineItemIncoCount + 1) : lineItemIncoCount;

                        hasRoutingSummary = Utils.extractXmlTagCountFromXPath(document,
                                new StringBuilder("count(//Goods/LineItmDtls[").append(i)
                                        .append("]/RtgSummry)").toString()) > 0;
                        lineItemRoutingSummaryCount = hasRoutingSummary
                                ? (lineItemRoutingSummaryCount + 1) : lineItemRoutingSummaryCount;
                    }

                    // All-or-none rule. Example: with three line items of which two have shipment
                    // dates, TM_ERROR_013 is recorded, while zero or three pass. The incoterm and
                    // routing summary counts follow the same rule.
                    if ((lineItemShipCount != 0) && (lineItemShipCount != length))
                    {
                        LOG.error(Localization.getGTPString(language, "TM_ERROR_013"));
                        errorList.add("TM_ERROR_013");
                    }

                    if ((lineItemIncoCount != 0) && (lineItemIncoCount != length))
                    {
                        LOG.error(Localization.getGTPString(language, "TM_ERROR_014"));
                        errorList.add("TM_ERROR_014");
                    }

                    if ((lineItemRoutingSummaryCount != 0)
                            && (lineItemRoutingSummaryCount != length))
                    {
                        LOG.error(Localization.getGTPString(language, "TM_ERROR_015"));
                        errorList.add("TM_ERROR_015");
                    }

                }
            }

        }
        catch (GTPException e)
        {
            LOG.error("Exception Caught in validationForPartialShipment()", e);
            throw new InterfaceException("Exception Caught in validationForPartialShipment()", e);
        }
    }

    /**
     * Validates the goods and line item shipment dates against each other and against the BPO expiry date.
     * 
     * @param document
     * @param partialShipment
     * @param language
     * @param maxBPODate
     * @throws InterfaceException
     */
    public void validateShipmentDates(Document document, String partialShipment, String language, Timestamp maxBPODate)
            throws InterfaceException
    {

        Timestamp lastShipDate = null;
        Timestamp earliestShipDate = null;
        boolean validShipmentDate = true;
        boolean validLastShipmentDate = true;
        boolean validEarlyShipmentDate = true;

        List<Timestamp> lstShipmentList = new ArrayList<Timestamp>();
        List<Timestamp> earlyShipmentList = new ArrayList<Timestamp>();
        List<Timestamp> datesList = new ArrayList<Timestamp>();
        @SuppressWarnings("rawtypes")
        Set lineItemId = new HashSet();

        try
        {
            String latestShipDate = Utils.extractXmlTagValueFromXPath(document,
                    "//Goods/ShipmntDtRg/LatstShipmntDt");
            String earlierShipDate = Utils.extractXmlTagValueFromXPath(document,
                    "//Goods/ShipmntDtRg/EarlstShipmntDt");
            // Goods-level range dates. Empty text gives null, and a null date skips every
            // comparison that uses it.
            lastShipDate = (!StringUtils.isEmpty(latestShipDate)) ? Utils.transformToTMADateInISO(latestShipDate) : null;
            earliestShipDate = (!StringUtils.isEmpty(earlierShipDate)) ? Utils.transformToTMADateInISO(earlierShipDate)
                    : null;

            // compare earliestDt and lastshipDt at top
            compareShipmentDates(lastShipDate, earliestShipDate, language);

            // retrieve the largest date from goods
            Timestamp compareShipDate = ((lastShipDate != null && earliestShipDate != null)
                    ? ((lastShipDate.compareTo(earliestShipDate) > 0) ? lastShipDate : earliestShipDate) : null);
            // Example: an earliest date of day 5 and a latest date of day 3 record TM_ERROR_016
            // above, and lastShipDate becomes day 5, the later of the two. If only one date is
            // present, that date is used.
            lastShipDate = compareShipDate == null ? ((lastShipDate != null) ? lastShipDate : earliestShipDate)
                    : compareShipDate;

            // Line item count used for the duplicate-id loop, the line date checks and both
            // sub-shipment passes.
            int length = Utils.extractXmlTagCountFromXPath(document, "count(//Goods/LineItmDtls)");

            for (int i = 1; i <= length; i++)
            {
                // Set.add returns false for a repeated value, so the first repeated line item id
                // records one TM_ERROR_026 and stops the scan.
                if (!lineItemId.add(Utils.extractXmlTagValueFromXPath(document,
                        new StringBuilder("//Goods/LineItmDtls[").append(i).append("]/LineItmId/text()").toString())))
                {
                    LOG.error(Localization.getGTPString(language, "TM_ERROR_026"));

                    errorList.add("TM_ERROR_026");
                    break;
                }
            }

            // perform date comparison check at line item level
            compareLineItemShipDates(document, length, language);

            // Runs twice, once for latest and once for earliest dates, each time filling a fresh
            // datesList. The assignments keep each filled list, and each pass may add TM_ERROR_009
            // or TM_ERROR_010 on its own, so those keys can appear twice.
            validLastShipmentDate = validateSubShipment(document, length, latestShipDate, earlierShipDate, datesList,
                    language, "LatstShipmntDt/text()");
            lstShipmentList = datesList;
            datesList = new ArrayList<Timestamp>();
            validEarlyShipmentDate = validateSubShipment(document, length, latestShipDate, earlierShipDate, datesList,
                    language, "EarlstShipmntDt/text()");
            earlyShipmentList = datesList;

            // With both a BPO expiry and a goods-level shipment date, the goods date is compared
            // directly. Otherwise the else branch derives dates from the line items, but only if
            // both sub-shipment passes succeeded.
            if (maxBPODate != null && lastShipDate != null && (validShipmentDate == true))
            {
                if (maxBPODate.compareTo(lastShipDate) < 0)
                {
                    LOG.error(Localization.getGTPString(language, "TM_ERROR_006"));
                    errorList.add("TM_ERROR_006");

                }
            }
            else if (validLastShipmentDate && validEarlyShipmentDate)
            {

                // With partial shipment false, unequal line latest dates record TM_ERROR_007 and
                // unequal earliest dates TM_ERROR_008. Both lists are reduced to their latest
                // date.
                lastShipDate = retrieveGreaterDate(document, lstShipmentList, partialShipment, language,
                        "TM_ERROR_007");

                earliestShipDate = retrieveGreaterDate(document, earlyShipmentList, partialShipment, language,
                        "TM_ERROR_008");

                // compareDates returns true when maxBPODate is null, so without a BPO expiry only
                // TM_ERROR_007 and TM_ERROR_008 can arise on this path.
                if (!compareDates(earliestShipDate, lastShipDate, maxBPODate))
                {
                    LOG.error(Localization.getGTPString(language, "TM_ERROR_006"));
                    errorList.add("TM_ERROR_006");
                }

            }
        }
        catch (Exception e)
        {
            LOG.error("Exception Caught in validateLastShipmentDates()", e);
            throw new InterfaceException(THROWING_INTERFACE_EXCEPTION, e);
        }
    }

    /**
     * Compares the earliest and latest shipment dates of each line item and of each of its sub schedules.
     * 
     * @param document
     * @param length
     * @param language
     * @throws InterfaceException
     */
    private void compareLineItemShipDates(Document document, int length, String language)
            throws InterfaceException
    {

        try
        {
            for (int i = 1; i <= length; i++)
            {

                Timestamp lnLatestShipDt = Utils.transformToTMADateInISO(Utils.extractXmlTagValueFromXPath(document,
                        new StringBuilder("//Goods/LineItmDtls[").append(i)
                                .append("]/ShipmntSchdl/ShipmntDtRg/LatstShipmntDt").toString()));
                Timestamp lnEarlyShipDt = Utils.transformToTMADateInISO(Utils.extractXmlTagValueFromXPath(document,
                        new StringBuilder("//Goods/LineItmDtls[").append(i)
                                .append("]/ShipmntSchdl/ShipmntDtRg/EarlstShipmntDt").toString()));
                // Checks the line's own date range; each inverted pair below adds its own
                // TM_ERROR_016, so one message can collect several.
                compareShipmentDates(lnLatestShipDt, lnEarlyShipDt, language);

                // Each sub schedule of the line is checked the same way, using 1-based positions.
                int count = Utils.extractXmlTagCountFromXPath(document,
                        new StringBuilder("count(//Goods/LineItmDtls[").append(i)
                                .append("]/ShipmntSchdl/ShipmntSubSchdl)").toString());
                for (int j = 1; j <= count; j++)
                {

                    Timestamp lnLatestSubShipDt = Utils
                            .transformToTMADateInISO(Utils.extractXmlTagValueFromXPath(document,
                                    new StringBuilder("//Goods/LineItmDtls[").append(i)
                                            .append("]/ShipmntSchdl/ShipmntSubSchdl[").append(j)
                                            .append("]/LatstShipmntDt").toString()));
                    Timestamp lnEarlySubShipDt = Utils
                            .transformToTMADateInISO(Utils.extractXmlTagValueFromXPath(document,
                                    new StringBuilder("//Goods/LineItmDtls[").append(i)
                                            .append("]/ShipmntSchdl/ShipmntSubSchdl[").append(j)
                                            .append("]/EarlstShipmntDt").toString()));
                    compareShipmentDates(lnLatestSubShipDt, lnEarlySubShipDt, language);
                }

            }

        }
        catch (Exception e)
        {
            LOG.error("Exception Caught in compareLineItemShipDates()", e);
            throw new InterfaceException(THROWING_INTERFACE_EXCEPTION, e);
        }
    }

    /**
     * Records an error when the last shipment date is before the earliest shipment date.
     * 
     * @param lastShipDate
     * @param earliestShipDate
     * @param language
     */
    private void compareShipmentDates(Timestamp lastShipDate, Timestamp earliestShipDate, String language)
    {

        // Only a strictly earlier last date fails. Equal dates pass, and a missing date on either
        // side skips the check.
        if ((lastShipDate != null && earliestShipDate != null)
                && (lastShipDate.compareTo(earliestShipDate) < 0))
        {
            LOG.error(Localization.getGTPString(language, "TM_ERROR_016"));
            errorList.add("TM_ERROR_016");
        }

    }

    /**
     * Returns the latest BPO expiry date found in the document.
     * 
     * @param document
     * @return expiryDate
     * @throws InterfaceException
     */
    @SuppressWarnings("unchecked")
    private Timestamp getMaxBPODate(Document document) throws InterfaceException
    {

        List datesList = new ArrayList();
        Timestamp expiryDate = null;

        try
        {

            // retrieve all the BPO expiry date

            datesList = Utils.extractListofXmlTagValueFromXPath(document, "//PmtOblgtn/XpryDt/text()");

            // compare to retrieve the maxExpirydate
            for (int i = 0; i < datesList.size(); i++)
            {

                Timestamp bpoExpiryDt = Utils.transformToTMADateInISO((String) datesList.get(i));

                // Keeps the latest non-null date and ignores nulls. Example: dates day 3, null,
                // day 7 give day 7, and an empty list gives null.
                expiryDate = (expiryDate != null && bpoExpiryDt != null)
                        ? (expiryDate.compareTo(bpoExpiryDt) > 0 ? expiryDate : bpoExpiryDt)
                        : ((bpoExpiryDt != null) ? bpoExpiryDt : expiryDate);

            }
        }
        catch (Exception e)
        {
            LOG.error("Exception Caught in getMaxBPODate()", e);
            throw new InterfaceException(THROWING_INTERFACE_EXCEPTION, e);
        }

        return expiryDate;
    }

    /**
     * Returns the latest date of the list; when partial shipment is false, all dates must be the same.
     * 
     * @param document
     * @param lstShipmentList
     * @param partialShipment
     * @param language
     * @param errorKey
     * @return lastShipDate
     * @throws InterfaceException
     */
    private Timestamp retrieveGreaterDate(Document document, List<Timestamp> lstShipmentList, String partialShipment,
            String language, String errorKey) throws InterfaceException
    {

        Timestamp lstShipDt;
        boolean isLastShipmentDtSame = true;
        Timestamp lastShipDate = null;
        for (int i = 0; i < lstShipmentList.size(); i++)
        {

            lstShipDt = lstShipmentList.get(i);

            if (lastShipDate != null && (lstShipDt != null))
            {

                // Once a mismatch is seen the flag stays false for the rest of the list.
                isLastShipmentDtSame = (isLastShipmentDtSame ? (lastShipDate.compareTo(lstShipDt) == 0) : false);

                // With partial shipment false, the key is added again for every later non-null
                // date after the first mismatch. Example: dates day 1, day 2, day 3 add errorKey
                // twice.
                if (!StringUtils.isEmpty(partialShipment) && "false".equalsIgnoreCase(partialShipment)
                        && !isLastShipmentDtSame)
                {
                    LOG.error(Localization.getGTPString(language, errorKey));

                    errorList.add(errorKey);
                }

                // Keeps the maximum. The first non-null date seeds it through the else branch, and
                // null entries are skipped.
                lastShipDate = lastShipDate.compareTo(lstShipDt) > 0 ? lastShipDate : lstShipDt;
            }

            else
                lastShipDate = lstShipDt != null ? lstShipDt : lastShipDate;
        }
        return lastShipDate;
    }

    private Timestamp retrieveMaxBPO(String linkRefId) throws InterfaceException
    {
        Timestamp maxBPODate = null;
        try
        {
            // The prefix selects import (IO) or export (EA) open account records. Any other prefix
            // returns null, which disables the BPO-based date checks.
            if (linkRefId.startsWith("IO"))
            {
                MasterImportOpenAccountFile ioFile = new MasterImportOpenAccountFile();
                ioFile.retrieveFileFromExisting(linkRefId);
                ImportOpenAccountFile ioTnxFile = new ImportOpenAccountFile(ioFile);
                maxBPODate = FSCMUtils.getMaxBPOExpiryDate(ioTnxFile);

            }

            else if (linkRefId.startsWith("EA"))
            {
                MasterExportOpenAccountFile eaFile = new MasterExportOpenAccountFile();
                eaFile.retrieveFileFromExisting(linkRefId);
                ExportOpenAccountFile eaTnxFile = new ExportOpenAccountFile(eaFile);
                maxBPODate = FSCMUtils.getMaxBPOExpiryDate(eaTnxFile);

            }

            return maxBPODate;

        }
        catch (GTPException e)
        {
            LOG.error("Exception Caught in retrieveMaxBPO()", e);
            throw new InterfaceException("Exception Caught in retrieveMaxBPO()", e);
        }

    }

    /**
     * Compares the purchase order reference and issue date of the TM with the linked baseline.
     * 
     * @param document
     * @param linkRefId
     * @param language
     * @throws InterfaceException
     */
    private void validatePurchaseOrderDetails(Document document, String linkRefId, String language)
            throws InterfaceException
    {
        String purchaseReferenceId = null;
        Timestamp purchaseIssDate = null;

        try
        {
            // The master file type comes from the factory by product code. Any prefix other than
            // IO or EA leaves both baseline values null.
            if (linkRefId.startsWith("IO"))
            {
                MasterImportOpenAccountFile ioFile = (MasterImportOpenAccountFile) ProductFactory
                        .newMasterProductFile("IO");
                ioFile.retrieveFileFromExisting(linkRefId);
                purchaseReferenceId = ioFile.getBaseLine().getPo_ref_id().getStringValue();
                purchaseIssDate = ioFile.getBaseline().getPo_issue_date().getValue();
            }

            else if (linkRefId.startsWith("EA"))
            {
                MasterExportOpenAccountFile eaFile = (MasterExportOpenAccountFile) ProductFactory
                        .newMasterProductFile("EA");
                eaFile.retrieveFileFromExisting(linkRefId);
                purchaseReferenceId = eaFile.getBaseLine().getPo_ref_id().getStringValue();
                purchaseIssDate = eaFile.getBaseline().getPo_issue_date().getValue();
            }

            String tmpurchaseReference = Utils.extractXmlTagValueFromXPath(document,
                    "//RltdTxRefs/PurchsOrdrRef/Id");
            String tmpurchaseIssDate = Utils.extractXmlTagValueFromXPath(document,
                    "//RltdTxRefs/PurchsOrdrRef/DtOfIsse");
            Timestamp isotmpurchaseIssDate = Utils.transformToTMADateInISO(tmpurchaseIssDate.toString());

            // the baseline issue date is nullable, a missing one is an error
            if (purchaseIssDate == null)
            {
                LOG.error(Localization.getGTPString(language, "TM_ERROR_024"));
                errorList.add("TM_ERROR_024");
            }
            // Now performing the check only if Date != null
            else if ((isotmpurchaseIssDate != null) && (!purchaseIssDate.equals(isotmpurchaseIssDate)))
            {
                LOG.error(Localization.getGTPString(language, "TM_ERROR_022"));
                errorList.add("TM_ERROR_022");
            }

            // both references are nullable, compare only when both are present
            if ((StringUtils.isNotEmpty(purchaseReferenceId))
                    && (StringUtils.isNotEmpty(tmpurchaseReference))
                    && (!purchaseReferenceId.equalsIgnoreCase(tmpurchaseReference)))
            {
                LOG.error(Localization.getGTPString(language, "TM_ERROR_023"));
                errorList.add("TM_ERROR_023");
            }
        }
        catch (Exception e)
        {
            LOG.error("Exception Caught in validatePurchaseOrderDetails()", e);
            throw new InterfaceException(THROWING_INTERFACE_EXCEPTION, e);
        }

    }

    /**
     * Records an error when the TM total net amount exceeds the total net amount of the linked baseline.
     * 
     * @param document
     * @param linkRefId
     * @param language
     * @throws InterfaceException
     */
    private void validateAmount(Document document, String linkRefId, String language) throws InterfaceException
    {
        String totalNetAmt = null;

        try
        {
            if (linkRefId.startsWith("IO"))
            {
                MasterImportOpenAccountFile ioFile = new MasterImportOpenAccountFile();
                ioFile.retrieveFileFromExisting(linkRefId);
                totalNetAmt = ioFile.getBaseLine().getTotal_net_amt().getStringValue();
            }

            else if (linkRefId.startsWith("EA"))
            {
                MasterExportOpenAccountFile eaFile = new MasterExportOpenAccountFile();
                eaFile.retrieveFileFromExisting(linkRefId);
                totalNetAmt = eaFile.getBaseLine().getTotal_net_amt().getStringValue();
            }

            String tmTotalNetAmt = Utils.extractXmlTagValueFromXPath(document,
                    "//ComrclDataSet/Goods/TtlNetAmt");

            // both amounts are nullable
            if ((!StringUtils.isEmpty(tmTotalNetAmt)) && (!StringUtils.isEmpty(totalNetAmt)))
            {
                // The amounts are compared as floats. Example: 1000.5 against a baseline of 1000
                // records TM_ERROR_018, while an equal or smaller amount passes. Non-numeric text
                // throws an unchecked exception that is not caught here.
                Float floatTmNetAmt = Float.parseFloat(tmTotalNetAmt);

                if (floatTmNetAmt.compareTo(Float.parseFloat(totalNetAmt)) > 0)
                {
                    LOG.error(Localization.getGTPString(language, "TM_ERROR_018"));
                    errorList.add("TM_ERROR_018");
                }
            }
        }
        catch (GTPException e)
        {
            LOG.error("Exception Caught in validateAmount()", e);
            throw new InterfaceException("Exception Caught in validateAmount()", e);
        }

    }

    /**
     * Records an error when the invoice issue date is after the maximum BPO expiry date.
     * 
     * @param document
     * @param maxBPODate
     * @param language
     * @throws InterfaceException
     */
    private void validateInvoiceDate(Document document, Timestamp maxBPODate, String language)
            throws InterfaceException
    {

        try
        {
            // Skipped without a baseline BPO expiry. An invoice dated on the expiry instant passes
            // and only a later date records TM_ERROR_019.
            if (maxBPODate != null)
            {
                String invoiceDt = Utils.extractXmlTagValueFromXPath(document,
                        "//ComrclDataSet/ComrclDocRef/IsseDt");

                if (!StringUtils.isEmpty(invoiceDt))
                {
                    Timestamp isoInvoiceDt = Utils.transformToTMADateInISO(invoiceDt);

                    if (isoInvoiceDt != null && (isoInvoiceDt.compareTo(maxBPODate) > 0))
                    {
                        LOG.error(Localization.getGTPString(language, "TM_ERROR_019"));
                        errorList.add("TM_ERROR_019");
                    }
                }
            }
        }
        catch (Exception e)
        {
            LOG.error("Exception Caught in validateInvoiceDate()", e);
            throw new InterfaceException(THROWING_INTERFACE_EXCEPTION, e);
        }
    }

    /**
     * This method validates the purchase order references of an intent to pay message against the linked
     * transaction.
     * 
     * @param tmaDoc
     * @param linkRefId
     * @param language
     * @return true or false
     * @throws InterfaceException
     */
    private boolean validateIntentToPayPO(Document tmaDoc, String linkRefId, String language)
            throws InterfaceException
    {

        final int count0 = 0;
        boolean isValid = true;
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        String invoiceNumber = null;
        Timestamp invoiceDt = null;
        Timestamp poIssDt = null;

        StringBuilder sql = new StringBuilder();
        List<String> poRefIdLst = new ArrayList<String>();
        List<String> poRefIssDtLst = new ArrayList<String>();

        sql.append("Select count(*) from ");
        // The linked product's transaction table is chosen by prefix. Any other prefix returns
        // false before any query runs.
        if (linkRefId.startsWith("EA"))
            sql.append("GTP_PRODUCT_EA_TNX");
        else if (linkRefId.startsWith("IO"))
            sql.append("GTP_PRODUCT_IO_TNX");
        else
            return false;

        // The five parameters are bound in order below. A null po_issue_date in the table matches
        // any issue date given.
        sql.append(" where ref_id = ? and po_ref_id = ? and invoice_number = ? and "
                + "invoice_iss_date = ? and (po_issue_date is null or po_issue_date = ?)");

        try
        {
            invoiceNumber = Utils.extractXmlTagValueFromXPath(tmaDoc,
                    "//InttToPay/ByComrclInvc/ComrclDocRef/InvcNb");
            poRefIdLst = Utils.extractListofXmlTagValueFromXPath(tmaDoc,
                    "//BrkdwnByPurchsOrdr/PurchsOrdrRef/Id/text()");
            poRefIssDtLst = Utils.extractListofXmlTagValueFromXPath(tmaDoc,
                    "//BrkdwnByPurchsOrdr/PurchsOrdrRef/DtOfIsse/text()");
            // Any repeated purchase order id or repeated issue date makes the result false.
            // Example: two references with different ids but the same DtOfIsse fail.
            Set<String> poRefIdSet = new HashSet<String>(poRefIdLst);
            Set<String> poRefIssDtSet = new HashSet<String>(poRefIssDtLst);

            if ((poRefIdLst.size() != poRefIdSet.size()) || (poRefIssDtSet.size() != poRefIssDtLst.size()))
                return false;

            // Only the invoice date and the first issue date are converted. The query uses only
            // the first purchase order reference.
            String invnDt = Utils.extractXmlTagValueFromXPath(tmaDoc,
                    "//InttToPay/ByComrclInvc/ComrclDocRef/IsseDt");

            // invoice date is nullable
            invoiceDt = (StringUtils.isNotEmpty(invnDt)) ? Utils.transformToTMADateInISO(invnDt) : null;

            // issue date is nullable
            poIssDt = poRefIssDtLst.size() > count0 ? Utils.transformToTMADateInISO(poRefIssDtLst.get(0))
                    : null;

        }
        catch (GTPException e)
        {
            LOG.error("Exception Caught in validateIntentToPayPO()", e);
            throw new InterfaceException("Exception Caught in validateIntentToPayPO()", e);

        }
        catch (IllegalArgumentException e)
        {
            LOG.error("Exception Caught in validateIntentToPayPO()", e);
            throw new InterfaceException("Exception Caught in validateIntentToPayPO()", e);
        }

        try
        {
            con = PoolBrokerService.getConnection();
            preparedStmt = con.prepareStatement(sql.toString());
            preparedStmt.setString(1, linkRefId);
            // With no references a null is bound. Under SQL three-valued logic, "= null" never
            // matches, so the count is zero and the method returns false.
            preparedStmt.setString(2, poRefIdLst.isEmpty() ? null : poRefIdLst.get(0));
            preparedStmt.setString(3, invoiceNumber);
            // nullable field
            String tempDt = invoiceDt != null
                    ? new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a").format(invoiceDt) : null;
            // Dates are bound as text in the pattern dd-MMM-yyyy hh:mm:ss a in the JVM's default
            // locale. A missing invoice date binds null and, as above, cannot match.
            preparedStmt.setString(4, tempDt);
            // nullable field
            tempDt = poIssDt != null ? new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a").format(poIssDt)
                    : null;
            preparedStmt.setString(5, tempDt);

            rset = preparedStmt.executeQuery();
            // count(*) yields one row. A zero count returns false, and the finally block still
            // releases the connection.
            while (rset.next())
            {
                int j = rset.getInt(1);
                if (j == 0)
                    return false;
            }
        }
        catch (Exception e)
        {
            LOG.error("Exception caught while validation of Purchase Order", e);
            throw new InterfaceException("Exception caught while validation of Purchase Order", e); // NOSONAR
        }

        finally
        {
            // The result set is closed only when the statement exists. A close failure is logged
            // and the connection is still released.
            try
            {
                if (preparedStmt != null)
                {
                    if (rset != null)
                    {
                        rset.close();
                    }
                    preparedStmt.close();
                }
            }
            catch (SQLException e)
            {
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("Exception caught while validation of Purchase Order");
                }
                LOG.error("SQL Exception :Exception caught while validation of Purchase Order", e);
            }
            PoolBrokerService.releaseConnection(con);
        }

        // isValid is never changed, so this returns true exactly when a matching row was counted.
        return isValid;
    }

    /**
     * This method checks that every payment term of the linked baseline has a matching payment term in the
     * commercial data set of the TM document.
     * 
     * @param tmaDoc
     * @param linkRefId
     * @param language
     * @throws InterfaceException
     */
    private void validatePmtTerms(Document tmaDoc, String linkRefId, String language) throws InterfaceException
    {
        List pmtTermsList = new ArrayList();
        try
        {
            // Loads the payment terms of the linked master. With an unknown prefix the list stays
            // empty and the check passes.
            if (linkRefId.startsWith("IO"))
            {
                MasterImportOpenAccountFile ioFile = new MasterImportOpenAccountFile();
                ioFile.retrieveFileFromExisting(linkRefId);
                pmtTermsList.addAll(ioFile.getListOfPayments());

            }

            else if (linkRefId.startsWith("EA"))
            {
                MasterExportOpenAccountFile eaFile = new MasterExportOpenAccountFile();
                eaFile.retrieveFileFromExisting(linkRefId);
                pmtTermsList.addAll(eaFile.getListOfPayments());
            }

            // Every baseline term needs a matching term in the message. The first unmatched term
            // records one TM_ERROR_017 and stops the loop.
            for (Iterator itr = pmtTermsList.iterator(); itr.hasNext();)
            {
                MasterPaymentTerm pmtTerm = (MasterPaymentTerm) itr.next();
                // Get the values of Master Payment Term into String
                String amt = pmtTerm.getAmt().getStringValue();
                String percentage = pmtTerm.getPct().getStringValue();
                String noOfDays = pmtTerm.getNb_days().getStringValue();
                String code = pmtTerm.getCode().getStringValue();
                String oterPmtTerms = pmtTerm.getOther_paymt_terms().getStringValue();

                // Compare the fetched masterPaymntTerm with the one in Payment
                // doc
                if (!comparePmtTerms(tmaDoc, amt, percentage, noOfDays, code, oterPmtTerms))
                {
                    LOG.error(Localization.getGTPString(language, "TM_ERROR_017"));
                    errorList.add("TM_ERROR_017");
                    break;
                }
            }

        }
        catch (GTPException e)
        {
            LOG.error("Exception Caught in validatePmtTerms()", e);
            throw new InterfaceException("Exception Caught in validatePmtTerms()", e);
        }

    }

    /**
     * @param tmaDoc
     * @param amt
     * @param percentage
     * @param noOfDays
     * @param code
     * @param oterPmtTerms
     * @return true when a payment term of the document matches the given values
     * @throws InterfaceException
     */
    private boolean comparePmtTerms(Document tmaDoc, String amt, String percentage, String noOfDays,
            String code, String oterPmtTerms) throws InterfaceException
    {
        // isValid is false at the start of every iteration, because a true value returns at once.
        // The method therefore reports whether any message term matches.
        boolean isValid = false;
        try
        {
            int length = Utils.extractXmlTagCountFromXPath(tmaDoc,
                    "count(//ComrclDataSet/PmtTerms)");
            for (int i = 1; i <= length; i++)
            {
                // if any thing in nullable check only for that
                String pmtAmt = Utils.extractXmlTagValueFromXPath(tmaDoc,
                        new StringBuilder("//ComrclDataSet/PmtTerms[").append(i).append("]/Amt").toString());
                String pmtPercentage = Utils.extractXmlTagValueFromXPath(tmaDoc,
                        new StringBuilder("//ComrclDataSet/PmtTerms[").append(i).append("]/Pctg").toString());
                String pmtNoOfDays = Utils.extractXmlTagValueFromXPath(tmaDoc,
                        new StringBuilder("//ComrclDataSet/PmtTerms[").append(i).append("]/PmtCd/NbOfDays").toString());
                String pmtCode = Utils.extractXmlTagValueFromXPath(tmaDoc,
                        new StringBuilder("//ComrclDataSet/PmtTerms[").append(i).append("]/PmtCd/Cd").toString());
                String pmtOterPmtTerms = Utils.extractXmlTagValueFromXPath(tmaDoc,
                        new StringBuilder("//ComrclDataSet/PmtTerms[").append(i).append("]/OthrPmtTerms").toString());

                // Compare the code with the one got from payment Product
                if (!StringUtils.isEmpty(code) && code.equals(pmtCode))
                {
                    isValid = true;
                    // with a matching code the number of days has to match too
                    if (isValid && !StringUtils.isEmpty(noOfDays) && !noOfDays.equals(pmtNoOfDays))
                    {
                        isValid = false;
                    }
                }
                // Now compare Otherpaymt terms with the one in the payment term
                else if (!StringUtils.isEmpty(oterPmtTerms) && oterPmtTerms.equals(pmtOterPmtTerms))
                {
                    isValid = true;
                }

                // And compare the amt with the amount in payment term
                if (isValid && !StringUtils.isEmpty(amt) && !amt.equals(pmtAmt))
                {
                    isValid = false;
                }
                else if (isValid && !StringUtils.isEmpty(percentage) && !percentage.equals(pmtPercentage))
                {
                    isValid = false;
                }

                if (isValid)
                    return isValid;

            }
        }
        catch (GTPException e) // NOSONAR
        {
            LOG.error("Exception Caught in comparePmtTerms()", e);
            throw new InterfaceException("Exception Caught in comparePmtTerms()", e);
        }

        // A message without commercial data set payment terms returns false here.
        return isValid;
    }

    /**
     * Checks that the shipment dates of each line item are given at only one level and collects the line item dates
     * into datesList.
     * 
     * @param document
     * @param length
     * @param latestShipDate
     * @param earlierShipDate
     * @param datesList
     * @param language
     * @param xpath
     * @return true when the shipment dates are valid
     * @throws GTPException
     * @throws InterfaceException
     */
    private boolean validateSubShipment(Document document, int length, String latestShipDate, String earlierShipDate,
            List datesList, String language, String xpath) throws GTPException, InterfaceException
    {

        boolean validShipmentDate;
        List<String> lineItemLastdatesList = new ArrayList<String>();
        List<String> lineItemLastSubShipDateList = new ArrayList<String>();
        validShipmentDate = true;

        try
        {

            for (int i = 1; i <= length; i++)
            {

                // Dates of the requested kind under the line's date range. The XPath suffix picks
                // latest or earliest dates.
                lineItemLastdatesList = Utils.extractListofXmlTagValueFromXPath(document,
                        new StringBuilder("//Goods/LineItmDtls[").append(i).append("]/ShipmntSchdl/ShipmntDtRg/").append(xpath).toString());

                lineItemLastSubShipDateList = Utils.extractListofXmlTagValueFromXPath(document,
                        new StringBuilder("//Goods/LineItmDtls[").append(i).append("]/ShipmntSchdl/ShipmntSubSchdl/").append(xpath).toString());

                // validation for subship
                if (!lineItemLastdatesList.isEmpty() && (!lineItemLastSubShipDateList.isEmpty()))
                {
                    // A line with dates both in its date range and in sub schedules records
                    // TM_ERROR_009.
                    LOG.error(Localization.getGTPString(language, "TM_ERROR_009"));

                    errorList.add("TM_ERROR_009");
                    validShipmentDate = false;
                }
                // shipment dates given at both goods and line item level
                if ((!lineItemLastSubShipDateList.isEmpty() && (!StringUtils.isEmpty(latestShipDate) || !StringUtils
                        .isEmpty(earlierShipDate)))
                        || (!lineItemLastdatesList.isEmpty() && (!StringUtils.isEmpty(latestShipDate) || !StringUtils
                                .isEmpty(earlierShipDate))))
                {
                    // Example: a goods-level latest shipment date together with any line-level
                    // date of this kind records TM_ERROR_010.
                    LOG.error(Localization.getGTPString(language, "TM_ERROR_010"));

                    errorList.add("TM_ERROR_010");
                    validShipmentDate = false;
                }

                // The first invalid line ends the scan. Dates collected from earlier lines stay in
                // datesList, but the false result stops validateShipmentDates from using them.
                if (!validShipmentDate)
                    break;
                else
                {
                    if (!lineItemLastdatesList.isEmpty())
                        datesList.add(Utils.transformToTMADateInISO(lineItemLastdatesList.get(0)));
                }

                if (validShipmentDate && !lineItemLastSubShipDateList.isEmpty())
                {
                    // Reduces the line's sub-schedule dates to their latest one. If any converted
                    // date is null the running value becomes null and stays null, so that line
                    // adds nothing.
                    Timestamp lstShipDt = Utils.transformToTMADateInISO(lineItemLastSubShipDateList.get(0));

                    for (int j = 1; j < lineItemLastSubShipDateList.size(); j++)
                    {

                        Timestamp tempShip = Utils.transformToTMADateInISO(lineItemLastSubShipDateList.get(j));

                        lstShipDt = ((tempShip != null && lstShipDt != null)
                                ? (lstShipDt.compareTo(tempShip) > 0 ? lstShipDt : tempShip) : null);

                    }
                    // null check added to avoid nullpointer exception
                    if (lstShipDt != null)
                    {
                        datesList.add(lstShipDt);
                    }

                }
            }
        }
        catch (IllegalArgumentException pe)
        {
            // Unchecked argument failures from date conversion are turned into GTPException for
            // the caller.
            LOG.error("Exception Caught in validateShipmentDateOccurance()", pe);
            throw new GTPException("Exception Caught in validateShipmentDateOccurance()", pe);
        }

        return validShipmentDate;
    }

    /**
     * Checks that the shipment dates do not exceed the expiry date.
     * 
     * @param earliestShipDate
     * @param lastShipDate
     * @param expiryDate
     * @return false when a shipment date is after the expiry date
     */
    private boolean compareDates(Timestamp earliestShipDate, Timestamp lastShipDate, Timestamp expiryDate)
    {

        // Check whether the earliest and last shipment date are in the
        // limit of (maximum {Last Shipment, Earliest Shipment} <= expiry).
        if (expiryDate != null)
        {
            // When expiry is null the method always returns true. When both dates are missing
            // nothing is compared and the result is true.
            if ((earliestShipDate != null) && (lastShipDate != null))
            {

                // Example: earliest day 4, last day 6 and expiry day 5 give a maximum of day 6,
                // which is after expiry, so the result is false.
                lastShipDate = (lastShipDate.compareTo(earliestShipDate)) > 0 ? lastShipDate : earliestShipDate;
                if (expiryDate.compareTo(lastShipDate) < 0)
                {
                    return false;
                }

            }

            else if (lastShipDate != null && expiryDate.compareTo(lastShipDate) < 0)
            {
                return false;
            }

            else if (earliestShipDate != null && expiryDate.compareTo(earliestShipDate) < 0)
            {
                return false;
            }

        }
        return true;
    }

    /**
     * This method will retrieve the last match date if the product is EA
     * 
     * @param linkRefId
     * @return the last match date, or null
     * @throws InterfaceException
     */
    private Timestamp retrieveLastMatch(String linkRefId) throws InterfaceException
    {
        Timestamp eaLastMatchDt = null;
        try
        {
            // Only EA links carry a last match date. Every other prefix returns null, so the 013
            // last-match check is skipped.
            if (linkRefId.startsWith("EA"))
            {
                MasterExportOpenAccountFile eaFile = new MasterExportOpenAccountFile();
                eaFile.retrieveFileFromExisting(linkRefId);
                eaLastMatchDt = eaFile.getBaseline().getLast_match_date().getValue();
            }
        }
        catch (GTPException e)
        {
            LOG.error("Exception Caught in retrieveLastMatch()", e);
            throw new InterfaceException("Exception Caught in retrieveLastMatch()", e);
        }

        return eaLastMatchDt;

    }

    private String retrievePendingTMFromTnx(String refId) throws GTPException
    {
        Connection con = null;
        PreparedStatement psmt = null;
        ResultSet rSet = null;
        String tnxId = null;

        try
        {
            con = PoolBrokerService.getConnection();
            StringBuilder sql = new StringBuilder(GET_PENDING_TM);

            psmt = con.prepareStatement(sql.toString());
            // Fixed status filters are bound in the order of the placeholders in GET_PENDING_TM.
            psmt.setString(1, "04");
            psmt.setString(2, "PNDG");
            psmt.setString(3, refId);
            rSet = psmt.executeQuery();

            // Only the first row's tnx_id is used. The query has no ordering, so when several rows
            // match the database decides which one is returned.
            if (rSet.next())
            {
                tnxId = rSet.getString(1);
            }
        }
        catch (SQLException sqlException)
        {
            // SQL and other failures both become GTPException; performGenericBusinessValidations
            // passes it on and handle wraps it.
            throw new GTPException(sqlException);
        }
        catch (Exception exception)
        {
            throw new GTPException(exception);
        }
        finally
        {
            Utils.closeResources(con, psmt, rSet);
        }

        return tnxId;
    }

    /**
     * Context Validation :
     * 
     * @param tnxFile
     * @return boolean Checks that buyer, entity, seller and the banks of the TM message match its master and that
     *         buyer and seller are associated.
     */
    private boolean validateContext(TransactionProductFile tnxFile) throws GTPException
    {
        boolean isValid = true;
        MasterTSUMessage masterTSUMsg = null;
        try
        {
            MasterTSUMessageFile masterFile = (MasterTSUMessageFile) ProductFactory.newMasterProductFile("TM");
            // The master is loaded by the transaction's reference id, not by the tid extracted
            // from the XML.
            masterFile.retrieveFileFromExisting(tnxFile.getRef_id().getStringValue());
            
            // When no master row exists the context check passes. Missing masters are reported by
            // the generic step instead.
            if (masterFile.existsInDB())
            {
                masterTSUMsg = (MasterTSUMessage) masterFile.getProduct();

                TSUMessage tsuMsg = (TSUMessage) tnxFile.getProduct();
                
                // Checks run in a fixed order and each runs only while isValid holds, so only the
                // first mismatch is logged. StringUtils.equals treats two nulls as equal.
                if (!StringUtils.equals(tsuMsg.getBuyer_name().getStringValue(),
                        masterTSUMsg.getBuyer_name().getStringValue())) {
                    LOG.error("Buyer name is incorrect in the TM message.");
                    isValid = false;
                }
                
                if (isValid && !StringUtils.equals(tsuMsg.getEntity().getName(),
                        masterTSUMsg.getEntity().getName())) {
                	LOG.error("Buyer Entity is incorrect in the TM message.");
                    isValid = false;
                }
                
                if (isValid && !StringUtils.equals(tsuMsg.getSeller_name().getStringValue(),
                        masterTSUMsg.getSeller_name().getStringValue())) {
                    LOG.error("Seller name is incorrect in the TM message.");
                    isValid = false;
                }
                // Besides matching the master, the seller must be a counterparty associated with
                // the message's company id.
                if (isValid && !FSCMUtils.validateCustomerWithCpty(tsuMsg.getCompany_id().getValue(),
                        tsuMsg.getSeller_name().getStringValue())) {
                    LOG.error("Buyer and Seller are not associated.");
                    isValid = false;
                }
                if (isValid && !StringUtils.equals(tsuMsg.getBuyer_bank_bic().getStringValue(),
                        masterTSUMsg.getBuyer_bank_bic().getStringValue())) {
                    LOG.error("Buyer Bank is incorrect.");
                    isValid = false;
                }
                if (isValid && !StringUtils.equals(tsuMsg.getSeller_bank_bic().getStringValue(),
                        masterTSUMsg.getSeller_bank_bic().getStringValue())) {
                    LOG.error("Seller Bank is incorrect.");
                    isValid = false;
                }
                if (isValid && !StringUtils.equals(tsuMsg.getBuyer_submitting_bank_bic().getStringValue(),
                        masterTSUMsg.getBuyer_submitting_bank_bic().getStringValue())) {
                    LOG.error("Buyer Submitting Bank is incorrect.");
                    isValid = false;
                }
                if (isValid && !StringUtils.equals(tsuMsg.getSeller_submitting_bank_bic().getStringValue(),
                        masterTSUMsg.getSeller_submitting_bank_bic().getStringValue())) {
                    LOG.error("Seller Submitting Bank is incorrect.");
                    isValid = false;
                }
            }

            return isValid;

        }
        catch (GTPException e)
        
        {
        	// Only the message text is logged before the exception is wrapped and rethrown.
        	LOG.error(new StringBuilder("Exception in validateContext() method ").append(e.getMessage()).toString());
            
            throw new GTPException(e);
        }
    }

}
