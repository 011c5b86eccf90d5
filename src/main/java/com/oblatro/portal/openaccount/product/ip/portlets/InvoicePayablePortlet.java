/*
 * Handles the invoice payable screens and actions. It builds JSON lists of invoices from a folder
 * or from selected keys, renders new, existing, pending and rejected transaction files through a
 * stylesheet and a dictionary, and saves, submits or returns files decrypted from the posted XML.
 * It also runs two bulk uploads and the finance request flows for selected invoices. No state is
 * kept between calls: each method reads RunData parameters and hands its result to later screens
 * through the "__interface_data_source" template temp. Write actions follow one order: decrypt,
 * rebuild the file, check the product context and old_ctl_dttm, optionally reauthenticate, sign,
 * audit, save, then build a GTPMessage.
 */
package com.oblatro.portal.openaccount.product.ip.portlets;

import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.boreference.GTPBOReferenceService;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.InvalidDataException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.counterparty.util.CounterPartyUtils;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.SimplifiedUploadTemplate;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadInvoiceUtils;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate;
import com.oblatro.portal.openaccount.product.in.services.ISOInvoiceService;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayable;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayableFile;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.common.OpenAccountFolderFile;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.JSONComparator;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.services.single.finance.request.SingleFinanceRequestService;
import com.oblatro.portal.systemfeatures.common.FSCMProgramFile;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiarySet;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.UL;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet whose public methods each take the request's RunData and return either a renderable
 * element or a JSONObject. The class has only static constants, so calls share nothing except
 * through RunData and the services they look up per call.
 */
public class InvoicePayablePortlet extends ActionPortlet {

    /**
     * The log.
     */
    private static final Logger LOG = LoggerFactory
            .getLogger(InvoicePayablePortlet.class);

    /** Constant to define Error Message Key */
    protected static final String ERROR_MSG_PRODUCTFILE_SYNCHRONISATION = "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION";

    /** Constant to define Report col */
    protected static final String XSL_REPORT_COL_TEMPLATE_SIZE_MISMATCH = "XSL_REPORT_COL_template_size_mismatch";

    /** Constant to define FailedFormat */
    protected static final String FAILED_FORMAT = "failedFormat";

    /** Constant to define UploadedItemValue */
    protected static final String UPLOADED_ITEM_VALUE = "uploadedItemValue";

    /** Constant to define ErrorFeild */
    protected static final String ERROR_FIELD = "errorFeild";

    /** Constant to define IpRefId */
    protected static final String IP_REF_ID = "ip_ref_id";

    /** Constant to define Message key */
    protected static final String MESSAGE_OK_SUBMIT_IP_UPLOAD_INITIATION_RECORDSFAILED = "message.ok.SubmitIPUploadInitiation.recordsfailed";

    /** Constant to define Message key */
    protected static final String MESSAGE_OK_SUBMIT_IP_UPLOAD_INITIATION_RECORDSSUCCESS = "message.ok.SubmitIPUploadInitiation.recordssuccess";

    /** Constant to define FormatFailed */
    protected static final String FORMAT_FAILED = " Format Failed.";

    /** Constant to define Error(s) */
    protected static final String ERROR = "  Error(s)- ";

    /** Constant to define Xsl report col */
    protected static final String XSL_REPORT_COL = "XSL_REPORT_COL_";

    /** Constant to define Submit endtag */
    protected static final String SUBMIT_END_TAG = "</submit>";

    /** Constant to define Submit starttag */
    protected static final String SUBMIT_START_TAG = "<submit>";

    /** Constant to define Attids */
    protected static final String ATTIDS = "attids";

    /** Constant to define Attid */
    protected static final String ATTACHMENT_ID = "attachment_id";

    /** Constant to define upload_template_endtag */
    protected static final String UPLOAD_TEMPLATE_ID_END_TAG = "</upload_template_id>";

    /** Constant to define upload_template_id starttag */
    protected static final String UPLOAD_TEMPLATE_ID_START_TAG = "<upload_template_id>";

    /**  Constant to define ISS_DATE */
    protected static final String ISS_DATE = "iss_date";

    /**  Constant to define DUE_DATE */
    protected static final String DUE_DATE = "due_date";

    /**
     * Message key appended after a reference id in the upload result list when a row was saved
     * without an unauthorised status; both upload methods use it.
     */
    protected static final String MESSAGE_OK_SUBMIT_IP_UPLOAD_INITIATION_SAVED = "message.ok.SubmitIPUploadInitiation.saved";

    /**
     * Message key formatted with failedFiles.size() plus failedRecordsCount when an upload has
     * failures and no submitted record; for example 1 failed file and 1 failed record give the
     * argument 2.
     */
    protected static final String MESSAGE_OK_FILE_UPLOAD_UNSUCCESSFUL = "message.ok.FileUploadUnsuccessful";

    /**
     * Message key used in three places: as the summary when an upload produced no rows at all, as
     * a per-row note when a failed row carries no error field name, and as the whole reply when a
     * GTPException escapes an upload, with the uploaded file name as its argument.
     */
    protected static final String ERROR_MESSAGE_FSCM_FILE_MISMATCH_UPLOAD_FORMAT = "ERROR_MESSAGE_FSCM_FILE_MISMATCH_UPLOAD_FORMAT";

    /**
     * The localized text for this key, not the key itself, is stored as the second entry of a
     * savedFiles row for an unauthorised submission. The result builder compares against the same
     * localized string, so both sides must use the user's language.
     */
    protected static final String MESSAGE_STATUS_UNAUTHORISED = "message.status.Unauthorised";

    /**
     * Localized text stored in a savedFiles row when the row was saved without submission; any
     * value other than the Unauthorised text produces the plain "saved" line in the upload result.
     */
    protected static final String MESSAGE_STATUS_AUTHORISED = "message.status.Authorised";

    /** Constants. */
    public static final String LISTDEF_FOLDER = "openaccount/listdef/customer/IP/";

    public static final String BUSINESS_VALIDATION_EXCEPTION_NULL_ENTITY_IP_TRANSACTION = "BUSINESS_VALIDATION_EXCEPTION_NULL_ENTITY_IP_TRANSACTION";

    /** Constants. */
    public static final String ACCESS_OPENED = "access_opened";

    public static final String COUNTERPARTY_COMPANY_NAME = "ben_company_abbv_name";

    public static final String COUNTERPARTY_EMAIL = "transaction_counterparty_email";

    /**
     * Seller Name
     */
    protected static final String SELLER_NAME = "seller_name";

    /**
     * Has entity
     */
    protected static final String HAS_ENTITY = "hasEntity";

    /**
     * Reference Id
     */
    protected static final String REFERENCE_ID = "reference_id";

    /**
     * Invoice Eligible Amount
     */
    protected static final String INV_ELIGIBLE_AMT = "inv_eligible_amt";

    /**
     * Customer reference exceeds max length string
     */
    protected static final String CUST_REF_EXCEEDS_MAX_LENGTH = "custRefExceedsMaxLength";

    /**
     * Error message for cust ref id exceeding max permitted value
     */
    protected static final String ERROR_MESSAGE_CUST_REF_EXCEEDS_MAX_LENGTH = "ERROR_MESSAGE_CUST_REF_EXCEEDS_MAX_LENGTH";

    /** Constant to define Error Message Key */
    protected static final String ERROR_MESSAGE_INVOICE_REFERENCE_EXCEEDS_MAX_LENGTH = "ERROR_MESSAGE_INVOICE_REFERENCE_EXCEEDS_MAX_LENGTH";

    /**
     * Total Cash Discount
     */
    private static final String DISCOUNT_AMT = "discount_amt";

    /**
     * Gets the IP JSON list.
     *
     * @param data the data holder
     *
     * @return the IP JSON list
     */
    public JSONObject getIPFolderJSON(final RunData data) {
        // The user's language drives amount formatting and the localized error text in the catch
        // block.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final JSONObject jsonData = new JSONObject();

        // folder reference and transaction id
        final String folderRefId = data.getParameters().getString(
                "folderRefId");
        // Both the folder reference and the folder transaction id are passed unchecked to
        // retrieveFileFromTnx, so together they must name one existing folder transaction.
        final String folderTnxId = data.getParameters().getString(
                "folderTnxId");

        // Any exception from retrieval or JSON building is caught below. The error element built
        // there is not returned, so the caller receives whatever items were gathered before the
        // failure.
        try {
            // Product code "FO" makes the factory return a folder file, and the cast to
            // OpenAccountFolderFile relies on that.
            final OpenAccountFolderFile folder = (OpenAccountFolderFile) ProductFactory
                    .newTransactionProductFile("FO");

            folder.retrieveFileFromTnx(folderRefId, folderTnxId);

            final JSONArray arr = new JSONArray();

            // Each cross reference of the folder names one child transaction by ref id, tnx id and
            // child product code. The child product code selects the product class, and the result
            // is cast to InvoicePayable, so a child of another product type throws and ends the
            // loop through the catch block.
            final Iterator ite = folder.getCrossReferences().iterator();

            while (ite.hasNext()) {
                final CrossReference crossRef = (CrossReference) ite.next();

                final String ipRefId = crossRef.getChild_ref_id().getValue();
                final String ipTnxId = crossRef.getChild_tnx_id().getValue();
                final String poProductCode = crossRef.getChild_product_code()
                        .getValue();
                final InvoicePayable po = (InvoicePayable) ProductFactory
                        .newTransactionProductFile(poProductCode).getProduct();
                po.retrieveFromTnx(ipRefId, ipTnxId);
                // Text values are HTML-encoded because they are shown in the page from JSON, while
                // the amount and issue date go through normalizeXML and are not encoded.
                final Map extraJSONProperties = new HashMap();

                extraJSONProperties.put("REFERENCEID",
                        SecurityUtils.encodeHTML(ipRefId));

                extraJSONProperties.put("po_number",
                        SecurityUtils.encodeHTML(po.getCust_ref_id()
                                .getValue()));

                extraJSONProperties.put("seller_name",
                        SecurityUtils.encodeHTML(po.getSeller_name()
                                .getValue()));

                extraJSONProperties.put("cur_code",
                        SecurityUtils.encodeHTML(po.getCur_code().getValue()));

                // The amount is normalized with its own currency code and the user's language, so
                // the number of decimals follows the invoice currency.
                extraJSONProperties.put("amt", ConvertTools.normalizeXML(po
                        .getAmt().getValue(), po.getCur_code().getValue(),
                        language));

                extraJSONProperties.put("iss_date",
                        ConvertTools.normalizeXML(po.getIss_date().getValue()));

                // box_ref joins three keys in a fixed order: ref id, tnx id, product code. Any
                // code that splits it must read the keys in that order. getSelectedIPJSON builds
                // the same property from the ref id alone.
                final List keys = new ArrayList();
                keys.add(ipRefId);
                keys.add(ipTnxId);
                keys.add(poProductCode);
                extraJSONProperties.put("box_ref",
                        SecurityUtils.encodeHTML(URLListKeys
                                .buildReference(keys)));

                // The properties map is converted into a JSON object and appended, so each cross
                // reference yields one row in the array.
                arr.put(JSONUtils.toJSON(extraJSONProperties));

                // The same array is put under "items" again on every pass. A folder with no cross
                // references therefore yields an object with no "items" key at all, not an empty
                // array.
                jsonData.put("items", arr);
            }
        } catch (final Exception e) {
            // Errors are logged and rendered through GTPException under the global list error key;
            // the folder's JSON is still returned afterwards.
            final String error = "Open Account IP Folder error.";
            final GTPException gtpException = new GTPException(data, error, e);
            gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }

        return jsonData;
    }

    /**
     * Gets the IP JSON list for multiple items.
     *
     * @param data the data holder
     *
     * @return the IP JSON list
     */
    public JSONObject getSelectedIPJSON(final RunData data) {
        // Returns one JSON row per selected invoice, sorted when a "sort" parameter is present.
        LOG.info("Start - Open selected IP JSON");
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final JSONObject jsonData = new JSONObject();
        // list_keys is parsed into rows of keys, and only column 0 of each row, the ref id, is
        // read below.
        final URLListKeys references = new URLListKeys(data.getParameters()
                .getString("list_keys"));

        try {
            final JSONArray arr = new JSONArray();
            String refId;

            for (int i = 0; i < references.size(); i++) {
                refId = references.get(i, 0);
                // The invoice is read from the master table by ref id, and a transaction file
                // derived from that master supplies the values. The row therefore shows the
                // master's current state rather than any particular transaction.
                final MasterBaseLineFile masterBaseLineFile = (MasterBaseLineFile) ProductFactory
                .newMasterProductFile("IP");
                masterBaseLineFile.retrieveFileFromExisting(refId);

                final BaseLineFile eventFile = (BaseLineFile) ProductFactory
                .newTransactionProductFile(masterBaseLineFile);

                final InvoicePayable invoicePayable = (InvoicePayable) eventFile
                        .getProduct();


                // Text values are HTML-encoded and amounts are normalized, as in getIPFolderJSON,
                // so both lists render alike.
                final Map extraJSONProperties = new HashMap();

                extraJSONProperties.put(REFERENCE_ID,
                        SecurityUtils.encodeHTML(refId));

                extraJSONProperties.put("po_number",
                        SecurityUtils.encodeHTML(invoicePayable.getCust_ref_id().getValue()));

                extraJSONProperties.put(SELLER_NAME,
                        SecurityUtils.encodeHTML(invoicePayable.getSeller_name()
                                .getValue()));

                extraJSONProperties.put("cur_code",
                        SecurityUtils.encodeHTML(invoicePayable.getCur_code().getValue()));

                extraJSONProperties.put("amt", ConvertTools.normalizeXML(invoicePayable
                        .getAmt().getValue(), invoicePayable.getCur_code().getValue(),
                        language));
                // Calculating the smaller of two (Eligible Invoice Amount &
                // Total Outstanding Amount)
                final BigDecimal invEligibleAmt = invoicePayable.getInv_eligible_amt()
                        .getValue();
                final BigDecimal liabTotalNetAmt = invoicePayable.getLiab_total_net_amt()
                        .getValue();
                // The shown eligible amount is the smaller of inv_eligible_amt and
                // liab_total_net_amt. For example, eligible 1000 and net 800 give 800, and
                // eligible 500 and net 800 give 500. Equal values take the else branch. Either
                // value being null throws, and the catch block ends the list. The currency is
                // always inv_eligible_cur_code, whichever amount is picked.
                final BigDecimal eligibleAmt;
                if (invEligibleAmt.compareTo(liabTotalNetAmt) > 0) {
                    eligibleAmt = liabTotalNetAmt;
                } else {
                    eligibleAmt = invEligibleAmt;
                }

                extraJSONProperties.put(INV_ELIGIBLE_AMT, ConvertTools.normalizeXML(eligibleAmt,
                        invoicePayable.getInv_eligible_cur_code().getValue(),
                        language));
                // The discount column exists only when the FSCM cash customization flag is on; the
                // total discount is computed from this invoice's ref id and product code.
                if(DefaultResourceProvider.FSCM_CASH_CUSTOMIZATION_ENABLE){
                    extraJSONProperties.put(DISCOUNT_AMT, ConvertTools.normalizeXML(FSCMUtils
                            .calculateTotalDiscount(invoicePayable.getRef_id().getValue(),
                                    invoicePayable.getProduct_code().getValue()),language));
                }
                // The issue date is normalized without a language argument, unlike the amounts.
                extraJSONProperties.put("iss_date", ConvertTools
                        .normalizeXML(invoicePayable.getIss_date().getValue()));

                // Here box_ref carries the ref id alone, since the rows come from the master table
                // and have no transaction key.
                final List keys = new ArrayList();
                keys.add(refId);

                extraJSONProperties.put("box_ref",
                        SecurityUtils.encodeHTML(URLListKeys
                                .buildReference(keys)));


                // Each invoice becomes one row; as in the folder list, "items" is only set once at
                // least one reference exists.
                arr.put(JSONUtils.toJSON(extraJSONProperties));

                jsonData.put("items", arr);
            }

            // A sort value containing "-" gives descending order and loses its first character, so
            // "-amt" sorts on field "amt" descending and "amt" sorts on "amt" ascending. When no
            // sort parameter is sent, the unsorted jsonData is returned at the end.
            final String sort = data.getParameters()
                    .getString("sort");

            if (sort != null) {
                final JSONObject sortedJsonData = new JSONObject();
                String sortingFiled = sort;
                if (sort.contains("-")) {
                    sortingFiled = sort.substring(1, sort.length());
                }

                // JSONComparator compares rows by the named field in the chosen direction;
                // Collections.sort is stable, so rows that compare equal keep their list order.
                final JSONComparator comparator = new JSONComparator();
                if (sort.contains("-")) {
                    comparator.setAscending(false);
                } else {
                    comparator.setAscending(true);
                }

                comparator.setComparatorField(sortingFiled);

                // The rows are copied into a java.util.List because Collections.sort cannot work
                // on a JSONArray directly.
                final List<JSONObject> jsonValues = new ArrayList<JSONObject>();
                for (int i = 0; i < arr.length(); i++) {
                    jsonValues.add(arr.getJSONObject(i));
                }

                Collections.sort(jsonValues, comparator);

                jsonValues.toArray();

                // The sorted rows are stored as an array under "items" in a new object, so the
                // caller gets a different object from jsonData.
                sortedJsonData.put("items", jsonValues.toArray());
                LOG.info("End - return sorted JSON Data");
                return sortedJsonData;
            }

        } catch (final Exception e) {
            // On failure the error element is built but not returned, and whatever was in jsonData
            // is returned below.
            final String error = "Open Account IP Folder error.";
            final GTPException gtpException = new GTPException(data, error, e);
            gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
        LOG.info("End - return JSON Data");
        return jsonData;
    }

    /**
     * Initiate new IP from scratch but with the help of providers
     *
     * @param data the data holder
     */
    public ElementContainer initiateIPFromScratch(final RunData data) {
        // Builds an empty IP transaction and renders it; the "option" parameter chooses the
        // preparation path.
        LOG.info("Start - Open IP from Scratch");
        // The option must be SCRATCH_ISO, SCRATCH_SMP, UPLOAD or UPLOAD_SIMPLE; any other value,
        // null included, ends in the error element below.
        final String option = data.getParameters().getString("option");
        final GTPUser user = (GTPUser) data.getUser();

        try {
            // The fresh IP file gets its defaults and its list of main banks before the
            // initializer service sees it.
            final TransactionProductFile scratchFile = ProductFactory
                    .newTransactionProductFile("IP");
            scratchFile.defaultValues(data, "IP");
            scratchFile.initializeListOfMainBanks(data);

            final ProductInitializerService inService = (ProductInitializerService) TurbineServices
                    .getInstance().getService("ProductInitializerService");

            // The file is initialized before the stylesheet is requested, and both calls receive
            // the same file object.
            inService.initialize(data, user, scratchFile);

            // obtain the stylesheet from the product initialization provider
            final String stylesheet = inService.getStyleSheet(data, user,
                    scratchFile);
            // Product status "03" is set after initialization and before rendering, so it replaces
            // any value set by defaults or the initializer.
            scratchFile.getProd_stat_code().setValue("03");
            final Map dic = new HashMap();
            // nextscreen is stored so the rendered form knows which screen to return to.
            dic.put("nextscreen", data.getScreen());
            // Check if the screen to open is for ISO or SMP
            if ("SCRATCH_ISO".equals(option) || "SCRATCH_SMP".equals(option)) {
                // ISO and SMP forms get a configured dictionary. The UPLOAD options do not; the
                // helper adjusts the scratch file instead, so their dictionary carries only
                // nextscreen and the crypto parameters.
                InvoicePayableHelper.configuredDictionary(data, dic);
            } else if ("UPLOAD".equals(option)
                    || "UPLOAD_SIMPLE".equals(option)) {
                InvoicePayableHelper.setUpdatedScratchFile(data, scratchFile);
            } else {
                // For example, option null produces "Illegal Option parameter value: null", which
                // the catch below turns into a localized retrieve error.
                throw new GTPException(data,
                        "Illegal Option parameter value: " + option);
            }
            // Crypto parameters are added last so the rendered form carries them for the encrypted
            // post back.
            CryptoUtility.populateTransactionCryptoParams(data, dic);

            LOG.info("End - Open IP from Scratch");
            return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);
        } catch (final GTPException gtpException) {
            LOG.error(Localization.getGTPString(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE")
                    + gtpException.getMessage(), gtpException);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Open existing IP file
     *
     * @param data
     * @return
     */
    public ElementContainer openExistingIP(final RunData data) {
        LOG.info("Start - Open Exisitng IP Record");
        final GTPUser user = (GTPUser) data.getUser();
        // referenceid selects the master record. tnxtype, mode and option choose the preparation
        // branches below, and tnxid is only used for inquiry and action-required paths.
        final String referenceId = data.getParameters().getString(
                "referenceid");
        final String tnxType = data.getParameters().getString("tnxtype");
        final String mode = data.getParameters().getString("mode");
        final String option = data.getParameters().getString("option");
        final String tnxId = data.getParameters().getString("tnxid");

        try {
            // The new transaction is built from the master record and then given a freshly
            // generated tnx id, so it never reuses an existing transaction's id.
            final MasterProductFile masterFile = ProductFactory
                    .newMasterProductFile("IP");
            // Retrieve the master product data from ref_id
            masterFile.retrieveFileFromExisting(referenceId);
            // Create new tnx file from master product file
            final InvoicePayableFile newFile = (InvoicePayableFile) ProductFactory
                    .newTransactionProductFile(masterFile);
            newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
            // Only in ACCEPT mode are the master's attachments copied onto the new transaction.
            if ("ACCEPT".equals(mode)) {
                newFile.getListOfAttachments()
                .addAll(((MasterBaseLineFile) masterFile)
                        .getListOfAttachments());
            }

            final ProductInitializerService initService = (ProductInitializerService) TurbineServices
                    .getInstance().getService("ProductInitializerService");
            // Unless the option is a finance repayment request or collections, or the tnx type is
            // "85", the issuer reference and both dates are cleared so they must be entered again.
            // Otherwise the initializer runs and the finance repayment action and amount are
            // cleared. For example, option null with tnx type "63" clears the dates and skips the
            // initializer here.
            if (!"IP_FINANCE_REPAYMENT_REQUEST".equals(option)
                    && !"IP_COLLECTIONS".equals(option)
                    && !"85".equals(tnxType)) {
                newFile.getInvoicePayable().getIssuer_ref_id().setValue(null);
                newFile.getInvoicePayable().getIss_date().setValue(null);
                newFile.getInvoicePayable().getDue_date().setValue(null);
            } else {
                initService.initialize(data, user, newFile);
                newFile.getBaseLine().getFinance_repayment_action()
                .setValue(null);
                newFile.getBaseLine().getFinance_repayment_amt().setValue(null);
            }
            // The action-required helper works with the requested ref and tnx ids, not with the
            // generated id.
            if ("ACTION_REQUIRED".equals(option)) {
                InvoicePayableHelper.actionRequiredOpenExisting(referenceId,
                        tnxId, newFile);
            }

            final Map dic = new HashMap();
            // hasEntity tells the stylesheet the user works with entities.
            if (user.hasEntities()) {
                dic.put(HAS_ENTITY, "Y");
            }

            // For tnx type "63" the master's liab_total_net_amt is shown as presentation field
            // invoice_outstanding_amt; the field is named after the currency code field
            // liab_total_net_cur_code.
            if ("63".equals(tnxType)) {
                final AmountField orgInvoiceOutstandingAmt = new AmountField(
                        "liab_total_net_cur_code");
                orgInvoiceOutstandingAmt.setValue(((MasterBaseLine) masterFile
                        .getProduct()).getLiab_total_net_amt().getValue());
                newFile.getPresentationFields().addField(
                        "invoice_outstanding_amt", orgInvoiceOutstandingAmt);
            }
            // The collection discount flag is read for every tnx type but only used in the "85"
            // branch below.
            final String collectionDiscApplied = ((MasterBaseLine) masterFile
                    .getProduct()).getCollection_discount_flag()
                    .getStringValue();

            if ("85".equals(tnxType)) {
                final AmountField orgInvoiceOutstandingAmt = new AmountField(
                        "liab_total_net_cur_code");
                // For tnx type "85" with the customization on and a flag other than "Y", the total
                // discount is subtracted: net 1000 with discount 50 shows 950. With the flag "Y"
                // or the customization off, the full 1000 is shown.
                if (DefaultResourceProvider.FSCM_CASH_CUSTOMIZATION_ENABLE && !collectionDiscApplied.equals("Y")) {
                    final BigDecimal discount = FSCMUtils
                            .calculateTotalDiscount(referenceId, masterFile
                                    .getProduct_code().getValue());
                    orgInvoiceOutstandingAmt.setValue(
                            ((MasterBaseLine) masterFile.getProduct())
                            .getLiab_total_net_amt().getValue()
                            .subtract(discount));
                } else {
                    orgInvoiceOutstandingAmt
                    .setValue(((MasterBaseLine) masterFile.getProduct())
                            .getLiab_total_net_amt().getValue());
                }
                newFile.getPresentationFields().addField(
                        "invoice_outstanding_amt", orgInvoiceOutstandingAmt);
            }
            // Tnx type "01" uses the new-transaction helper and renders as a template. Types "13"
            // and "85" run the inquiry helper only when a tnxid was sent. Other types skip both
            // helpers.
            if ("01".equals(tnxType)) {
                InvoicePayableHelper.newOpenExisting(data, newFile, masterFile,
                        option);
                dic.put("option", "TEMPLATE");
                dic.put("nextscreen", data.getScreen());

            } else if ("13".equals(tnxType) || "85".equals(tnxType)) {
                if (tnxId != null) {
                    InvoicePayableHelper.inquireOpenExisting(option, data,
                            tnxType, newFile, masterFile, mode);
                }
            }

            // configuredDictionary runs after the branches, so it sees the option and nextscreen
            // entries placed above.
            InvoicePayableHelper.configuredDictionary(data, dic);

            // obtain the stylesheet from the product initialization provider
            final String stylesheet = initService.getStyleSheet(data, user,
                    newFile);
            // The requested tnx type is written into the file after the stylesheet has been
            // chosen, so getStyleSheet saw the type the file had before this line.
            newFile.getTnx_type_code().setValue(tnxType);
            // The total currency is the string form of the master's cur_code field.
            newFile.getInvoicePayable().getTotal_cur_code()
            .setValue(masterFile.getCur_code().toString());

            // For sub product SMP, the adjustment and face-total currencies default to the master
            // currency only when empty, so values already present are kept.
            if ("SMP".equals(newFile.getSub_product_code().getValue())) {
                if (newFile.getInvoicePayable().getAdjustment_cur_code()
                        .getValue() == null) {
                    newFile.getInvoicePayable()
                    .getAdjustment_cur_code()
                    .setValue(masterFile.getCur_code().toString());
                }
                if (newFile.getInvoicePayable().getFace_total_cur_code()
                        .getValue() == null) {
                    newFile.getInvoicePayable()
                    .getFace_total_cur_code()
                    .setValue(masterFile.getCur_code().toString());
                }
            }
            // Crypto parameters are added just before rendering, so the form posts back in
            // encrypted form.
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            return ProductTool.parseToECS(newFile, data, stylesheet, dic);
        } catch (final GTPException gtpException) {
            LOG.error(gtpException.getMessage(), gtpException);
            final String language = ((GTPUser) data.getUser()).getLanguage();
            LOG.error(Localization.getGTPString(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE") + " "
                    + gtpException.getMessage());
            return gtpException.toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Open failed invoice upload
     * @param data the data holder
     * @return the Element container
     */
    public ConcreteElement openFailedRecords(final RunData data) {
        // Hands back a stored failed-upload report identified by attachmentid.
        LOG.info("Start - Open Failed Record");
        final GTPUser user = (GTPUser) data.getUser();
        try {
            final String attachmentid = data.getParameters().getString(
                    "attachmentid");
            LOG.info("End - Open Failed Record");
            // On success the method returns null, so it renders no element of its own; what
            // reaches the user comes from the helper, which receives the whole RunData.
            UploadInvoiceUtils.retrieveFailedFilefromDB(data, attachmentid);
            return null;
        } catch (final GTPException e) {
            LOG.error("Error found in retriving failed file", e);
            // A GTPException yields a fixed localized message with no arguments.
            return new GTPMessage(user.getLanguage(),
                    "message.error.invoicedownloadSubmit", new Object[0]);
        }

    }


    /**
     * Open pending IP file
     *
     * @param data
     * @return
     */
    public ElementContainer openPendingIP(final RunData data) {
        // Renders a transaction that is not yet final, either rebuilt from the master record or
        // loaded from the transaction table.
        LOG.info("Start - Open pending IP");
        final GTPUser user = (GTPUser) data.getUser();
        final String mode = data.getParameters().getString("mode");
        final String referenceId = data.getParameters().getString(
                "referenceid");
        final String tnxId = data.getParameters().getString("tnxid");
        final String tnxType = data.getParameters().getString("tnxtype");
        final String option = data.getParameters().getString("option");
        final String subTnxTypeCode = data.getParameters().getString(
                "subtnxtype");

        try {
            // Try to get the Product service
            final ProductInitializerService initService = (ProductInitializerService) TurbineServices
                    .getInstance().getService("ProductInitializerService");

            // pendingFile starts as an empty IP file and is replaced in the EXISTING branch, so
            // the retrieveFileFromTnx call below runs only on that initial file.
            TransactionProductFile pendingFile = ProductFactory
                    .newTransactionProductFile("IP");
            final MasterProductFile masterFile = ProductFactory
                    .newMasterProductFile("IP");
            // Retrieved the file from master table
            masterFile.retrieveFileFromExisting(referenceId);

            // Create a new IP from the master record for the EXISTING option, otherwise retrieve it from the TNX table
            if ("EXISTING".equals(option)) {
                // For EXISTING the transaction is rebuilt from the master with tnx type "01" and
                // sub type "18", and the tnxid parameter is not used to load it.
                pendingFile = ProductFactory.newTransactionProductFile(masterFile);
                pendingFile.getTnx_type_code().setValue("01");
                pendingFile.getSub_tnx_type_code().setValue("18");
            } else {
                pendingFile.retrieveFileFromTnx(referenceId, tnxId);
            }

            // Update the attachments list only if the tnx is Duplic IP Upload.
            if ("72".equals(pendingFile.getSub_tnx_type_code().getValue()) ||
                    "73".equals(pendingFile.getSub_tnx_type_code().getValue())) {
                // For sub types "72" and "73" the attachments found for this ref id and the
                // requested tnx id are appended to those the file already has. In the EXISTING
                // branch the sub type has just been set to "18", so this block does not run there.
                final List<Attachment> attachmentsList = FSCMUtils.retrieveDuplicateAttachments(referenceId,
                        tnxId);
                final Iterator ite = attachmentsList.iterator();
                while (ite.hasNext()) {
                    final Attachment tnx = (Attachment) ite.next();
                    pendingFile.getListOfAttachments().add(
                            tnx);
                }
            }

            // Initialize the file for sub tnx type A4, the IP_COLLECTIONS option or tnx type 85
            if ("A4".equals(subTnxTypeCode) ||
                    "IP_COLLECTIONS".equals(option) ||
                    "85".equals(tnxType)) {
                // The initializer runs only for sub tnx type "A4", the collections option or tnx
                // type "85"; other pending files are rendered without it.
                initService.initialize(data, user, pendingFile);
            }
            // Opening a new transaction in draft mode
            if ("01".equals(tnxType) && "DRAFT".equals(mode)) {
                // Drafts of type "01" get their banks and an "entities" field holding the count of
                // the user's IP entities; a user with three IP entities gives 3.
                pendingFile.initializeListOfMainBanks(data);
                final IntegerField field = (IntegerField) BulkFieldFactory
                        .newAdditionalField("integer");
                field.setValue(new Integer(((GTPUser) data.getUser())
                        .getEntities("IP").size()));
                field.setName("entities");
                pendingFile.getPresentationFields().addField("entities", field);
            }

            // Check whether the seller is present in the static counterparty book of the buyer.
            StaticBeneficiary beneficiary = null;

            // The lookup is skipped in UNSIGNED mode or when the seller abbreviation is empty. The
            // company-scoped lookup comes first and the unscoped lookup is the fallback. The
            // helper runs only when either lookup found a beneficiary, and isEmpty is called on
            // the result, so both lookups are expected to return an object rather than null.
            if (!"UNSIGNED".equals(mode) && StringUtils.isNotEmpty(((BaseLine) pendingFile.getProduct()).getSeller_abbv_name().getValue())) {
                final StaticBeneficiarySet beneficiarySet = new StaticBeneficiarySet();
                beneficiary = beneficiarySet.getStaticBeneficiary(user.getCompanyId(), ((BaseLine) pendingFile.getProduct()).getSeller_abbv_name().getValue());

                if (beneficiary.isEmpty()) {
                    beneficiary = beneficiarySet.getStaticBeneficiary(((BaseLine) pendingFile.getProduct()).getSeller_abbv_name().getValue());
                }
                if (!beneficiary.isEmpty()) {
                    InvoicePayableHelper.pendingIPEmptyBeneficiary(
                            beneficiary, pendingFile);
                }
            }
            // The seller abbreviation is read from the file again, after the beneficiary helper
            // has had the file.
            final String sellerAbbvName = ((BaseLine) pendingFile
                    .getProduct()).getSeller_abbv_name().getValue();

            LOG.info("Populate counterparty details for collaboration");

            // Collaboration details follow the same condition as the beneficiary lookup: not
            // UNSIGNED, and a seller abbreviation present.
            if (!"UNSIGNED".equals(mode) && StringUtils.isNotEmpty(sellerAbbvName)) {
                FSCMUtils.populateCollaborationDetails(pendingFile, sellerAbbvName, user);
            }

            LOG.info("counterparty details for collaboration populates successfully");

            final Map dic = new HashMap();
            if (user.hasEntities()) {
                dic.put(HAS_ENTITY, "Y");
            }

            // Tnx type "63" exposes the master's outstanding net amount just as openExistingIP
            // does.
            if ("63".equals(tnxType)) {
                final AmountField orgInvoiceOutstandingAmt = new AmountField(
                        "liab_total_net_cur_code");
                orgInvoiceOutstandingAmt.setValue(((MasterBaseLine) masterFile
                        .getProduct()).getLiab_total_net_amt().getValue());
                pendingFile.getPresentationFields().addField(
                        "invoice_outstanding_amt", orgInvoiceOutstandingAmt);
            }

            // REQUEST COLLECTION ONLY
            if ("85".equals(tnxType)) {
                // For tnx type "85" the outstanding amount is the master's net amount, minus the
                // FSCM discount when the customization is on and the collection discount flag is
                // not "Y"; for example 1000 minus 50 gives 950.
                final String collectionDiscApplied = ((MasterBaseLine) masterFile
                        .getProduct()).getCollection_discount_flag()
                        .getStringValue();
                final AmountField orgInvoiceOutstandingAmt = new AmountField(
                        "liab_total_net_cur_code");
                if (DefaultResourceProvider.FSCM_CASH_CUSTOMIZATION_ENABLE && !collectionDiscApplied.equals("Y")) {
                    final BigDecimal discount = FSCMUtils
                            .calculateTotalDiscount(referenceId, masterFile
                                    .getProduct_code().getValue());
                    orgInvoiceOutstandingAmt.setValue(
                            ((MasterBaseLine) masterFile.getProduct())
                            .getLiab_total_net_amt().getValue()
                            .subtract(discount));
                } else {
                    orgInvoiceOutstandingAmt
                    .setValue(((MasterBaseLine) masterFile.getProduct())
                            .getLiab_total_net_amt().getValue());
                }
                pendingFile.getPresentationFields().addField(
                        "invoice_outstanding_amt", orgInvoiceOutstandingAmt);
            }

            // nextscreen is set before configuredDictionary so the helper can see it.
            dic.put("nextscreen", data.getScreen());

            InvoicePayableHelper.configuredDictionary(data, dic);

            // DRAFT renders editable and UNSIGNED renders read-only with customer reference fields
            // prepared; any other mode sets neither displaymode nor mode.
            if ("DRAFT".equals(mode)) {
                dic.put("displaymode", "edit");
                dic.put("mode", "DRAFT");
            } else if ("UNSIGNED".equals(mode)) {
                dic.put("displaymode", "view");
                dic.put("mode", "UNSIGNED");
                pendingFile.prepareCustomerReferencesPresentationFields(data);
            }

            // obtain the stylesheet from the product initialization provider
            final String stylesheet = initService.getStyleSheet(data, user,
                    pendingFile);
            // Crypto parameters go into the dictionary, and the encrypted applicant reference goes
            // into the request, both before parseToECS renders the form.
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            pendingFile.buildEncryptedApplicantReferenceIntoRequest();
            LOG.info("End - Open Rejected IP");
            return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);

        } catch (final GTPException gtpException) {
            LOG.error(gtpException.getMessage(), gtpException);
            LOG.error(Localization.getGTPString(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE")
                    + " " + gtpException.getMessage());
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Retrieve the rejected IP from database and display on the screen
     *
     * @param data
     * @return
     */
    public ElementContainer openRejectedIP(final RunData data) {
        // Copies a rejected transaction into a fresh IP transaction that the user can edit and
        // send again.
        LOG.info("Start - Open Rejected IP");
        final GTPUser user = (GTPUser) data.getUser();
        final String referenceId = data.getParameters().getString(
                "referenceid");
        final String tnxId = data.getParameters().getString("tnxid");

        try {
            // The rejected transaction is loaded from the transaction table, and its bank list is
            // initialized before its content is copied.
            final TransactionProductFile rejectedFile = ProductFactory
                    .newTransactionProductFile("IP");

            // Retrieve the File from the transaction table
            rejectedFile.retrieveFileFromTnx(referenceId, tnxId);

            // Initialize the list of company banks based on new transaction type
            rejectedFile.initializeListOfMainBanks(data);

            // A new IP file is filled from the rejected one. Both are cast to PurchaseOrderFile,
            // so the factory's IP file must be one.
            final TransactionProductFile newFile = ProductFactory
                    .newTransactionProductFile("IP");

            // Copy all the file content from existing file to new file
            ((PurchaseOrderFile) newFile)
            .completeWith((PurchaseOrderFile) rejectedFile);

            // Default value for file copied from scratch
            newFile.defaultValues(data, "IP");
            // The application date is set after defaultValues so the defaults cannot overwrite it;
            // it is the user's current date in the user's own time zone.
            newFile.getAppl_date().setValue(
                    Utils.getUserDate(((GTPUser) data.getUser()).getTimeZone()));

            // Initialize the list of company banks based on new transaction
            // type
            newFile.initializeListOfMainBanks(data);

            // The "entities" presentation field holds the number of IP entities the user has, for
            // the stylesheet's use.
            final IntegerField field = (IntegerField) BulkFieldFactory
                    .newAdditionalField("integer");
            field.setValue(new Integer(((GTPUser) data.getUser())
                    .getEntities("IP").size()));
            field.setName("entities");
            newFile.getPresentationFields().addField("entities", field);

            final Map dic = new HashMap();
            InvoicePayableHelper.configuredDictionary(data, dic);
            // obtain the stylesheet from the product initialization provider
            final String stylesheet = URLAliasesResourceProvider.STYLESHEET_IP_CREATE_URL;
            CryptoUtility.populateTransactionCryptoParams(data, dic);

            LOG.info("Start - Open Rejected IP");
            return ProductTool.parseToECS(newFile, data, stylesheet, dic);
        } catch (final GTPException gtpException) {
            // Only GTPException is handled; the localized retrieve error is both logged and
            // rendered.
            LOG.error(Localization.getGTPString(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE")
                    + " " + gtpException.getMessage(), gtpException);
            return gtpException.toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }


    /**
     * Return an existing invoice payable submitted unsigned
     * @param data the data holder
     */
    public ConcreteElement returnIP(final RunData data) {
        // Sends an unsigned transaction back by saving it with the REJECT operation.
        LOG.info("This method returns the IP file in case of retrieve unsigned");
        final GTPUser user = (GTPUser) data.getUser();
        String xmlString;
        // tnxtype feeds the reauthentication configuration and fills an empty tnx type when
        // reauthentication fails.
        final String tnxTypeCode = data.getParameters().getString("tnxtype");

        try {
            // The posted XML arrives encrypted. Both decryption failure types return the same
            // localized retrieve error, before any file is built.
            xmlString = Crypto.decrypt(data);
        } catch (final DataBackendException de) {
            LOG.error(de.getMessage(), de);
            return new GTPException(de).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (final TurbineSecurityException te) {
            LOG.error(te.getMessage(), te);
            return new GTPException(te).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

        final String mode = data.getParameters().getString("mode");
        InvoicePayableFile theFile = null;

        try {
            // The file is rebuilt from the decrypted XML for the requested mode through the
            // factory.
            theFile = (InvoicePayableFile) ProductFactory
                    .newTransactionProductFile("IP", xmlString,
                            user.getLanguage(), mode);
            // Return comments are taken from the XML and set only when present, so a missing
            // narrative leaves the file's value unchanged.
            final Narrative returnComments = ProductTool.getReturnComments(xmlString, theFile);
            if (returnComments != null) {
                theFile.setReturn_comments(returnComments);
            }

            // Set the company details from the user
            theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());

            // Try to get the Product service
            final ProductInitializerService initService = (ProductInitializerService) TurbineServices
                    .getInstance().getService("ProductInitializerService");

            // Get the stylesheet from the product service
            final String stylesheet = initService.getStyleSheet(data, user,
                    theFile);

            // A failed product context check throws; the GTPException catch below turns it into an
            // "E" message for the file.
            if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
                throw new GTPException(data, "Security Exception, Save IP, ref_id=" + theFile.getRef_id());
            }

            // old_ctl_dttm is present only when the XML carried it. If it is present and the
            // transaction has changed since, the synchronisation error is returned and nothing is
            // saved.
            final TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
            if (oldCtlDate != null && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue())) {
                return new GTPException(data, "The file status has changed, you should refresh your transaction details.").toECS(((GTPUser)data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
            }

            // Set the sub transaction status code "18" before saving the file
            theFile.getInvoicePayable().getSub_tnx_stat_code().setValue("18");

            // The reauthentication type comes from the "return" action configuration for this file
            // and tnx type. Type "01" skips reauthentication; any other type calls reauthenticate.
            if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
                final String reAuthType = GTPSecurityCheck
                        .getReAuthType(user, "return",
                                ReauthTool.getReAuthConfigParams(theFile,
                                        tnxTypeCode));
                if (!"01".equals(reAuthType)) {
                    final GTPAuthentication authentication = GTPSecurityCheck
                            .reauthenticate(data, user,
                                    GTPSecurity.getReAuthCredentials(data,
                                            theFile), reAuthType);
                    // After a failed reauthentication the tnx type is taken from the request if
                    // the file has none, tnx status becomes "02", the file is initialized, and the
                    // form is shown again with the message instead of being saved.
                    if (!authentication.isAuthenticated()) {
                        if (theFile.getTnx_type_code().getValue() == null) {
                            theFile.getTnx_type_code().setValue(
                                    data.getParameters().getString("tnxtype"));
                        }
                        theFile.getTnx_stat_code().setValue("02");
                        initService.initialize(data, user, theFile);
                        return getFailedReauthenticationContent(data, theFile,
                                stylesheet, authentication.getMessage()
                                .toString());
                    }
                }
            }

            // The save always carries an authorisation of true, with operation REJECT and the
            // request's tnx type.
            theFile.saveFile(new GTPAuthorisation(true), "IP", "REJECT", mode, data.getParameters().getString("tnxtype"), user);

            //Return the latest records from database, to display in the screen
            data.getTemplateInfo().setTemp("__interface_data_source", theFile);
            LOG.info("This method returns the IP file in case of retrieve unsigned");
            return new GTPMessage(data, theFile, "Y");
        } catch (final GTPBusinessValidationException e) {
            return new GTPMessage(user.getLanguage(), e.getMessageKey(),
                    e.getMessageArgs());
        } catch (final GTPException gtpException) {
            LOG.error(gtpException.getMessage(), gtpException);

            return new GTPMessage(data, theFile, "E");
        }
    }

    /**
     * Save an existing invoice payable
     *
     * @param data the data holder
     */
    public ConcreteElement saveIP(final RunData data) {
        // Saves the posted transaction with the SAVE operation and updates a linked purchase
        // order.
        LOG.info("Start- Saving of Invoice Payable File");
        final GTPUser user = (GTPUser) data.getUser();
        String xmlString;

        try {
            xmlString = Crypto.decrypt(data);
        } catch (final DataBackendException de) {
            LOG.error(de.getMessage(), de);
            return new GTPException(de).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (final TurbineSecurityException te) {
            LOG.error(te.getMessage(), te);
            return new GTPException(te).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

        // mode and tnxtype go to saveFile; subproductcode is used only when the XML carries no sub
        // product code; subtnxtype selects the attachment and amount rules below.
        final String mode = data.getParameters().getString("mode");
        final String tnxTypeCode = data.getParameters().getString("tnxtype");
        final String subProductCode = data.getParameters().getString(
                "subproductcode");
        final String subTnxTypeCode = data.getParameters().getString(
                "subtnxtype");
        InvoicePayableFile theFile = null;

        try {
            // Try to get the Product service
            final ProductInitializerService initService = (ProductInitializerService) TurbineServices
                    .getInstance().getService("ProductInitializerService");

            // Get the stylesheet from the product service
            initService.getStyleSheet(data, user, theFile);

            // The file is built with the constructor, so unlike the factory path no mode is
            // passed.
            theFile = new InvoicePayableFile(xmlString, user.getLanguage());
            //POPULATE ATTACHMENT
            theFile.populateAttachments(data.getParameters().get(ATTIDS));

            // For sub types "72" and "73", each attachment from another transaction with an empty
            // status is copied: it is reloaded by ref id and attachment id, given a new id, moved
            // to this tnx id and marked "08". Others are kept as they are. For example, with the
            // current tnx 9, attachment A (tnx 5, no status) becomes a copy on tnx 9, while B (tnx
            // 9) stays.
            if ("72".equals(subTnxTypeCode) ||
                    "73".equals(subTnxTypeCode)) {
                final List<Attachment> tempAttachmentList = new ArrayList<Attachment>();
                Iterator ite = theFile.getListOfAttachments().iterator();
                while (ite.hasNext()) {
                    final Attachment tnx = (Attachment) ite.next();
                    if (!tnx.getTnx_id().getValue()
                            .equals(theFile.getTnx_id().getValue()) &&
                            (tnx.getStatus() == null ||
                                    StringUtils.isEmpty(tnx.getStatus()
                                            .getValue()))) {
                        final Attachment att = new Attachment();
                        att.retrieveAttachmentsFromTnx(
                                theFile.getRef_id().getValue(),
                                null,
                                tnx.getAttachment_id().getStringValue());

                        att.retrieveAttachmentData();
                        //Re generate the attachment id for the newly copied
                        // attachment.
                        att.getAttachment_id().setValue(Attachment.generateId());
                        att.getTnx_id().setValue(
                                theFile.getTnx_id().getValue());
                        tempAttachmentList.add(att);
                        // The status is set after the copy is added; the list holds the same
                        // object, so the copy still ends up marked.
                        att.getStatus().setValue("08");
                    } else {
                        tempAttachmentList.add(tnx);
                    }
                }
                //Reinitialize the attachment list.
                theFile.getListOfAttachments().clear();

                ite = tempAttachmentList.iterator();
                while (ite.hasNext()) {
                    final Attachment tnx = (Attachment) ite.next();
                    theFile.getListOfAttachments().add(
                            tnx);
                }
            }
            // For sub type "A4", the transaction amount and currency come from the finance
            // repayment amount and currency, finance repayment eligibility becomes "N", and the
            // bulk references are cleared.
            if ("A4".equals(subTnxTypeCode)) {
                theFile.getSub_tnx_type_code().setValue("A4");
                theFile.getBaseLine().getFinance_repayment_eligible()
                .setValue("N");
                theFile.getBaseLine()
                .getTnx_amt()
                .setValue(
                        theFile.getBaseLine().getFinance_repayment_amt()
                        .getValue());
                theFile.getBaseLine()
                .getTnx_cur_code()
                .setValue(
                        theFile.getBaseLine().getFinance_repayment_cur_code()
                        .getValue());
                theFile.getBaseLine().getBulk_ref_id().setValue(null);
                theFile.getBaseLine().getBulk_tnx_id().setValue(null);
            }

            // For tnx type "85", the transaction amount and currency come from the settlement
            // amount and currency.
            if ("85".equals(tnxTypeCode)) {
                theFile.getBaseLine()
                .getTnx_amt()
                .setValue(
                        theFile.getBaseLine().getSettlement_amt().getValue());
                theFile.getBaseLine()
                .getTnx_cur_code()
                .setValue(
                        theFile.getBaseLine().getSettlement_cur_code()
                        .getValue());
            }

            // Security Check without Exception
            try {
                LOG.info("Start- Security Valudation of File");
                // A business validation failure returns only the localized message, and the file
                // is not saved.
                GTPSecurityCheck.validateFile(data, theFile);
            } catch (final GTPBusinessValidationException e) {
                LOG.error(e.getMessage(), e);
                final ElementContainer root = new ElementContainer();
                root.addElement(e.getMessageFromKey(user.getLanguage()));
                return root;
            }
            // The request's sub product code is a fallback, used only when the XML left the field
            // empty.
            if (StringUtils.isEmpty(theFile.getProduct().getSub_product_code().getValue())) {
                theFile.getProduct().getSub_product_code().setValue(subProductCode);
            }

            // The save always carries an authorisation of true, with operation SAVE.
            theFile.saveFile(new GTPAuthorisation(true), "IP", "SAVE", mode,
                    tnxTypeCode, user);

            //Updating Master PO file once the IP is created
            LOG.info("Updating Master PO file once the IP is created");
            // Only the first cross reference is examined. When it links a PO parent to an IP
            // child, as openExistingIPFromPO creates, the master PO gets status "E8" and is saved.
            // This happens after the IP save, so a failure here still leaves the IP saved while an
            // "E" message is returned.
            if (!theFile.getCrossReferences().isEmpty()
                    && theFile.getCrossReferences().get(0) instanceof CrossReference) {
                final String crossRefProdCode = ((CrossReference) theFile
                        .getCrossReferences().get(0)).getProduct_code()
                        .getValue();
                final String crossRefChildProdCode = ((CrossReference) theFile
                        .getCrossReferences().get(0)).getChild_product_code()
                        .getValue();

                if (StringUtils.equals(crossRefProdCode, "PO")
                        && StringUtils.equals(crossRefChildProdCode, "IP")) {

                    final MasterPurchaseOrderFile masterPoFile = (MasterPurchaseOrderFile) ProductFactory
                            .newMasterProductFile("PO");
                    LOG.info("Retrieveing PO record from Master table");
                    // Retrieve the purchase order details based on ref id.
                    masterPoFile
                    .retrieveFileFromExisting(((CrossReference) theFile
                            .getCrossReferences().get(0)).getRef_id()
                            .getValue());
                    LOG.info("Start-Updating the Product status code of PO to IP Registered as IP is created");
                    masterPoFile.getProd_stat_code().setValue("E8");
                    masterPoFile.save();
                    LOG.info("End-Updated the Product status code of PO to IP Registered");
                }
            }

            // The saved file becomes the data source that the "Y" message and the next screen
            // read.
            data.getTemplateInfo().setTemp("__interface_data_source", theFile);
            LOG.info("Start- Saving of Invoice Payable File");
            return new GTPMessage(data, theFile, "Y");
        } catch (final GTPBusinessValidationException bve) {
            LOG.error("Error while Saving.", bve);
            final GTPMessage businessErrorMessage = new GTPMessage(user
                    .getLanguage(), bve.getMessageKey(), bve.getMessageArgs());
            return businessErrorMessage;
        } catch (final GTPException gtpException) {
            LOG.error(gtpException.getMessage(), gtpException);
            return new GTPMessage(data, theFile, "E");
        }
    }

    /**
     * Resolves the FSCM program id from the file's programme code and buyer reference, stores it
     * on the baseline, loads that program and attaches it to the file. uploadSimplifiedIP calls it
     * just before signing a row for submission, so the signed file carries its program.
     */
    protected void setProgramDetails(final InvoicePayableFile ipFile)
            throws GTPException {
        final Integer programId = FSCMUtils.getProgramIdFromAbbvName(ipFile
                .getBaseLine().getFscm_programme_code().getStringValue(), ipFile
                .getBaseLine().getBuyer_reference().getStringValue());
        ipFile.getBaseLine().getProgram_id().setValue(programId);
        final FSCMProgramFile fscmProgFile = new FSCMProgramFile();
        fscmProgFile.retrieveFscmProgram(programId);
        ipFile.setFscmProgram(fscmProgFile.getFscmProgram());
    }

    /**
     * Validate and Submit an existing invoice payable
     *
     * @param data
     * @return
     */
    public ConcreteElement submitIP(final RunData data) {
        // Submits the posted transaction: it signs the file, audits the outcome, saves it and
        // reports authorised, limit-reached or pending.
        final GTPUser user = (GTPUser) data.getUser();
        String xmlString;

        try {
            xmlString = Crypto.decrypt(data);
        } catch (final DataBackendException de) {
            LOG.error(de.getMessage(), de);
            return new GTPException(de).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (final TurbineSecurityException te) {
            LOG.error(te.getMessage(), te);
            return new GTPException(te).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

        final String mode = data.getParameters().getString("mode");
        final String tnxTypeCode = data.getParameters().getString("tnxtype");
        final String subTnxTypeCode = data.getParameters().getString(
                "subtnxtype");
        InvoicePayableFile theFile = null;

        try {
            // Recreate the file from the XML
            theFile = (InvoicePayableFile) ProductFactory
                    .newTransactionProductFile("IP", xmlString,
                            user.getLanguage(), mode);
            // Request-driven updates are applied before the attachments, and the field-value
            // helper runs after the attachment rebuild; the validation below sees both.
            InvoicePayableHelper.updateFileValues(theFile, data);
            theFile.populateAttachments(data.getParameters().get(
                    ATTIDS));

            // Attachments from other transactions with an empty status are copied to this
            // transaction with new ids and status "08", as in saveIP.
            if ("72".equals(subTnxTypeCode) ||
                    "73".equals(subTnxTypeCode)) {
                final List<Attachment> tempAttachmentList = new ArrayList<Attachment>();
                Iterator ite = theFile.getListOfAttachments().iterator();
                while (ite.hasNext()) {
                    final Attachment tnx = (Attachment) ite.next();

                    if (!tnx.getTnx_id().getValue()
                            .equals(theFile.getTnx_id().getValue()) &&
                            (tnx.getStatus() == null ||
                                    StringUtils.isEmpty(tnx.getStatus()
                                            .getValue()))) {
                        final Attachment att = new Attachment();
                        att.retrieveAttachmentsFromTnx(
                                theFile.getRef_id().getValue(),
                                null,
                                tnx.getAttachment_id().getStringValue());

                        att.retrieveAttachmentData();
                        //Re generate the attachment id for the newly copied attachment.
                        att.getAttachment_id().setValue(Attachment.generateId());
                        att.getTnx_id().setValue(
                                theFile.getTnx_id().getValue());
                        tempAttachmentList.add(att);
                        att.getStatus().setValue("08");
                    } else {
                        tempAttachmentList.add(tnx);
                    }
                }
                //Reinitialize the attachment list.
                theFile.getListOfAttachments().clear();

                // The list is rebuilt after iteration ends, keeping the original order.
                ite = tempAttachmentList.iterator();
                while (ite.hasNext()) {
                    final Attachment tnx = (Attachment) ite.next();

                    theFile.getListOfAttachments().add(
                            tnx);
                }
            }
            // Invoice field values are updated from the request after the attachment rebuild and
            // before the security validation.
            InvoicePayableHelper.updateInvoicePayableFieldValues(theFile, data);

            // Security Check without Exception
            try {
                // A business validation failure here returns the localized message alone; nothing
                // is signed or saved.
                GTPSecurityCheck.validateFile(data, theFile);
            } catch (final GTPBusinessValidationException e) {
                LOG.error(e.getMessage(), e);
                final ElementContainer root = new ElementContainer();
                root.addElement(e.getMessageFromKey(user.getLanguage()));
                return root;
            }
            // Try to get the Product service
            final ProductInitializerService initService = (ProductInitializerService) TurbineServices
                    .getInstance().getService("ProductInitializerService");

            // Get the stylesheet from the product service
            final String stylesheet = initService.getStyleSheet(data, user,
                    theFile);

            // signs an existing product file
            final GTPAuthorisation authorised = theFile.signProductFile(data,
                    mode, tnxTypeCode);
            // Signing happens first, and its authorisation result decides whether reauthentication
            // is enabled at all.
            GTPAuthentication authentication;

            if (GTPSecurityCheck.isReauthenticationEnabled(authorised
                    .isAuthorised())) {
                authentication = InvoicePayableHelper.reauthEnabledOperation(
                        theFile, data);
                // A null authentication from the helper means no check was made, and the
                // submission goes on.
                if (authentication != null && !authentication.isAuthenticated()) {
                    initService.initialize(data, user, theFile);
                    return getFailedReauthenticationContent(data, theFile,
                            stylesheet, authentication.getMessage().toString());
                }
            }
            // The audit entry, "A" when authorised and "F" otherwise, is written before the save,
            // so it exists even if the save then fails.
            if (authorised.isAuthorised()) {
                Audit.audit(data, "A");
            } else {
                Audit.audit(data, "F");
            }
            // Saved with the signing result, operation SUBMIT and the requested tnx type.
            theFile.saveFile(authorised, "IP", "SUBMIT", mode, tnxTypeCode,
                    user);

            //Updating Master PO file once the IP is created
            LOG.info("Updating Master PO file once the IP is created");
            // As in saveIP, a PO-to-IP first cross reference marks the master PO with "E8" after
            // the IP is saved.
            if (!theFile.getCrossReferences().isEmpty()
                    && theFile.getCrossReferences().get(0) instanceof CrossReference) {
                final String crossRefProdCode = ((CrossReference) theFile
                        .getCrossReferences().get(0)).getProduct_code()
                        .getValue();
                final String crossRefChildProdCode = ((CrossReference) theFile
                        .getCrossReferences().get(0)).getChild_product_code()
                        .getValue();

                if (StringUtils.equals(crossRefProdCode, "PO")
                        && StringUtils.equals(crossRefChildProdCode, "IP")) {

                    final MasterPurchaseOrderFile masterPoFile = (MasterPurchaseOrderFile) ProductFactory
                            .newMasterProductFile("PO");
                    LOG.info("Retrieveing PO record from Master table");
                    // Retrieve the purchase order details based on ref id.
                    masterPoFile
                    .retrieveFileFromExisting(((CrossReference) theFile
                            .getCrossReferences().get(0)).getRef_id()
                            .getValue());
                    LOG.info("Start-Updating the Product status code of PO to IP Registered as IP is created");
                    masterPoFile.getProd_stat_code().setValue("E8");
                    masterPoFile.save();
                    LOG.info("End-Updated the Product status code of PO to IP Registered");
                }
            }
            // The saved file is published for the result screen before the message is built.
            data.getTemplateInfo().setTemp("__interface_data_source", theFile);
            // Authorised gives an "A" message. A result with status "L" gives the daily
            // transaction limit message. Anything else gives "F".
            if (authorised.isAuthorised()) {
                return new GTPMessage(data, theFile, "A");
            } else if (authorised.hasStatus("L")) {
                return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
            } else {
                return new GTPMessage(data, theFile, "F");
            }

        } catch (final GTPBusinessValidationException bve) {
            LOG.error("Error while submitting.", bve);
            final GTPMessage businessErrorMessage = new GTPMessage(user
                    .getLanguage(), bve.getMessageKey(), bve.getMessageArgs());
            return businessErrorMessage;
        } catch (final GTPException gtpException) {
            LOG.error("Error while submitting.", gtpException);
            return new GTPMessage(data, theFile, "E");
        } catch (final Exception ee) {
            LOG.error("Error while submitting.", ee);
            return new GTPMessage(data, theFile, "E");
        }

    }

    /**
     * Upload an existing IP
     * @param data the data holder
     */
    public ConcreteElement uploadIP(final RunData data) {
        // Uploads an invoice file in ISO format through ISOInvoiceService and summarises the
        // submitted, saved, duplicate and failed rows.
        LOG.info("Start- uploading IP ISO");
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        String xmlString;

        // Recreate the file from the XML
        try {
            xmlString = Crypto.decrypt(data);
        } catch (final DataBackendException de) {
            LOG.error(de.getMessage(), de);
            return new GTPException(de).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (final TurbineSecurityException te) {
            LOG.error(te.getMessage(), te);
            return new GTPException(te).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

        final String tnxTypeCode = data.getParameters().getString("tnxtype");
        InvoicePayableFile userFile = null;
        // The file name starts as "" so the error messages below have an argument even when the
        // failure happens before the service returns.
        String tmpUploadFileName = "";
        try {
            userFile =
                    new InvoicePayableFile(xmlString, user.getLanguage());
            //POPULATE ATTACHMENT
            userFile.populateAttachments(data.getParameters().get(ATTIDS));

            // The header file gets the input time, the input user and tnx type "01" before
            // reauthentication and upload.
            userFile.getInp_dttm().setValue(new Timestamp(System.currentTimeMillis()));
            userFile.getInp_user_id().setValue(new Integer(data.getUser().getId()));
            userFile.getTnx_type_code().setValue("01");

            // The template id, submit and import values are cut from between their tags in the raw
            // XML; "<submit>Y</submit>" gives "Y". Each pair of tags must be present: when one is
            // missing, substring throws and the last catch returns an "E" message.
            final String id = xmlString.substring(xmlString.indexOf(UPLOAD_TEMPLATE_ID_START_TAG) + UPLOAD_TEMPLATE_ID_START_TAG.length(), xmlString.indexOf(UPLOAD_TEMPLATE_ID_END_TAG));
            final String submitvalue = xmlString.substring(xmlString.indexOf(SUBMIT_START_TAG) + SUBMIT_START_TAG.length(), xmlString.indexOf(SUBMIT_END_TAG));
            final String importvalue = xmlString.substring(xmlString.indexOf("<import>") + "<import>".length(), xmlString.indexOf("</import>"));

            // Try to get the Product service
            final ProductInitializerService initService = (ProductInitializerService) TurbineServices
                    .getInstance().getService("ProductInitializerService");

            // Get the stylesheet from the product service
            final String stylesheet = initService.getStyleSheet(data, user,
                    userFile);
            // The reauthentication type comes from the "submit" configuration for the header file
            // and tnx type; only types other than "01" prompt the user.
            if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
                final String reAuthType = GTPSecurityCheck
                        .getReAuthType(user, "submit", ReauthTool.getReAuthConfigParams(userFile, tnxTypeCode));
                LOG.info("Checking for authentication Service-Start");
                if (!"01".equals(reAuthType)) {
                    final GTPAuthentication authentication = GTPSecurityCheck
                            .reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, userFile), reAuthType);
                    if (!authentication.isAuthenticated()) {
                        if (userFile.getTnx_type_code().getValue() == null) {
                            userFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
                        }

                        // Initialize the list of company banks based on new
                        // transaction type
                        userFile.initializeListOfMainBanks(data);
                        InvoicePayableHelper.putEntityValue(data, userFile);

                        final int companyId = ((GTPUser) data.getUser()).getCompanyId();
                        // On failed reauthentication, every executable template of the company is
                        // serialized into one XML field, and the upload id, submit and import
                        // values are kept as presentation fields so the form can be shown again
                        // with the user's choices.
                        final UploadTemplate[] uploadTemplates = UploadTemplate
                                .getExecutableInstances(companyId);
                        final StringBuilder xml = new StringBuilder();
                        for (int i = 0; i < uploadTemplates.length; i++) {
                            final UploadTemplate uploadTemplate =
                                    uploadTemplates[i];
                            xml.append(uploadTemplate
                                    .toXML(((GTPUser) data.getUser())
                                            .getLanguage()));
                        }
                        final XMLTextField ufield = (XMLTextField) BulkFieldFactory
                                .newAdditionalField("xml_text");
                        ufield.setValue(xml.toString());
                        ufield.setName("upload_templates");
                        userFile.getPresentationFields().addField(
                                "upload_templates", ufield);
                        userFile.getPresentationFields().addField(
                                "upload_id", new StringField(id));
                        userFile.getPresentationFields().addField(
                                "submit", new StringField(submitvalue));
                        userFile.getPresentationFields().addField(
                                "import", new StringField(importvalue));
                        return getFailedReauthenticationContent(data,
                                userFile, stylesheet, authentication
                                .getMessage());
                    }
                }
                LOG.info("Checking for authentication Service-End");
            }

            // A failed product context check throws, and the GTPException catch turns it into the
            // format-mismatch message with the file name.
            if (!GTPSecurityCheck.checkProductContext(userFile, data)) {
                throw new GTPException(data, "Security Exception, Submit IP, ref_id=" + userFile.getRef_id().getValue());
            }
            LOG.info("Successfully validated Product context check");

            LOG.info("Validating Security check and oldCtlDate-Start");
            final TimeField oldCtlDate = (TimeField) userFile.getProduct()
                    .getObjectData().getField("old_ctl_dttm");
            // When the XML carried old_ctl_dttm and the transaction has changed since, the
            // synchronisation error is returned before anything is uploaded.
            if (oldCtlDate != null
                    && !GTPSecurityCheck.checkTransactionContext(data, userFile,
                            oldCtlDate.getValue())) {
                return new GTPException(data,
                        "The file status has changed, you should refresh your transaction details.")
                        .toECS(((GTPUser) data.getUser()).getLanguage(),
                                ERROR_MSG_PRODUCTFILE_SYNCHRONISATION);
            }
            LOG.info("Validating Security check and oldCtlDate-End");

            // The service is looked up by its class's simple name. Its result map must contain
            // every key read below, because the lists are cast and dereferenced without null
            // checks.
            final ISOInvoiceService uploadService = (ISOInvoiceService) TurbineServices
                    .getInstance().getService(
                            ISOInvoiceService.class.getSimpleName());
            final Map resultMap = uploadService.uploadISOInvoicePayable(data,
                    xmlString, userFile);
            // attachmentid identifies the stored failure report; it is converted to a string for
            // the link to FAILED_UPLOADS.
            final Integer attachmentid = (Integer) resultMap
                    .get("attachmentid");
            final List submitedFiles = (ArrayList) resultMap.get("submitedFiles");
            final List savedFiles = (ArrayList) resultMap.get("savedFiles");
            final List duplicateFiles = (ArrayList) resultMap.get("duplicateFiles");
            final List failedFiles = (ArrayList) resultMap.get("failedFiles");
            final Integer failedRecordsCount = (Integer) resultMap
                    .get("failedRecordsCount");
            final String submit = (String) resultMap.get("submit");
            tmpUploadFileName = (String) resultMap
                    .get("tmpUploadedFileName");
            final RequestParametersSet paramsFailure = new RequestParametersSet()
            .add(new RequestParameter("operation", "DISPLAY_FEATURES"))
            .add(new RequestParameter("option", "FAILED_UPLOADS"))
            .add(new RequestParameter("attachmentid", attachmentid
                    .toString()));
            GTPMessage gtpMessage = null;
            // The argument is the total of submitted, saved and failed files; for example 2 + 1 +
            // 1 gives 4.
            final Object[] args = { new Integer(submitedFiles.size()
                    + savedFiles.size() + failedFiles.size()) };
            ElementContainer ec = null;

            // to check if file uploaded is mismatched either it is blank or
            // check proper format
            LOG.info("Error Message diplayed in case of failed transaction or no failed Transaction");
            // The summary follows three cases. A total of zero gives the mismatch message.
            // Failures with no submissions give the unsuccessful message with failed files plus
            // failed records. Otherwise the initiation message counts submitted plus saved. For
            // example, 0 submitted, 2 saved, 1 failed file and 1 failed record give "unsuccessful"
            // with 2, even though two rows were saved.
            if (submitedFiles.size() + savedFiles.size() + failedFiles.size()
                    + failedRecordsCount == 0) {
                ec = new ElementContainer(new ClearElement(MessageFormat
                        .format(Localization.getGTPString(user.getLanguage(),
                                ERROR_MESSAGE_FSCM_FILE_MISMATCH_UPLOAD_FORMAT),
                                args)));

            } else if (failedFiles.size() + failedRecordsCount > 0
                    && submitedFiles.isEmpty()) {
                ec = new ElementContainer(new ClearElement(MessageFormat
                        .format(Localization.getGTPString(user.getLanguage(),
                                MESSAGE_OK_FILE_UPLOAD_UNSUCCESSFUL),
                                (failedFiles.size() + failedRecordsCount))));
            } else {
                ec = new ElementContainer(new ClearElement(MessageFormat
                        .format(Localization.getGTPString(user.getLanguage(),
                                "message.ok.SubmitINUploadInitiation"),
                                (submitedFiles.size() + savedFiles.size()))));
            }

            // The submitted count is added as a separate success message.
            if (!submitedFiles.isEmpty()) {
                LOG.info("Display Success Message if Any record is successfull");
                ec.addElement(new GTPMessage(
                        language,
                        MESSAGE_OK_SUBMIT_IP_UPLOAD_INITIATION_RECORDSSUCCESS,
                        new Object[] { new Integer(submitedFiles.size()) }));
            }

            // Each savedFiles row is [reference, localized status]. A status equal to the
            // localized Unauthorised text means the row was saved for lack of privilege; any other
            // status gets the plain saved line.
            Iterator ite = savedFiles.iterator();
            while (ite.hasNext()) {
                final List refIds = (ArrayList) ite.next();
                if (refIds.get(1).equals(
                        Localization.getGTPString(user.getLanguage(),
                                MESSAGE_STATUS_UNAUTHORISED))) {
                    ec.addElement(new UL()
                    .addElement(new LI(
                            refIds.get(0) + "&nbsp;" +
                            Localization.getString(user.getLanguage(), "ERROR_MESSAGE_UPLOAD_INSUFFICIENT_PRIVELEGES_IP")
                    )));
                } else {
                    ec.addElement(new UL()
                    .addElement(new LI(
                            refIds.get(0)
                            + "&nbsp;"
                            + Localization.getString(user.getLanguage(),
                                    MESSAGE_OK_SUBMIT_IP_UPLOAD_INITIATION_SAVED))));
                }

            }
            // Each duplicateFiles row is [customer reference, ref id, seller abbreviation], in the
            // order the duplicate message expects.
            ite = duplicateFiles.iterator();
            while (ite.hasNext()) {
                LOG.info("Display message if this record with the customer reference has already been submitted");
                final List refIds = (ArrayList) ite.next();
                ec.addElement(new UL().addElement(new LI(
                        "&nbsp;"
                                + MessageFormat.format(
                                        Localization.getGTPString(
                                                user.getLanguage(),
                                                "message.ok.SubmitIPUploadInitiation.duplicate"),
                                        refIds.get(0), refIds.get(1),
                                        refIds.get(2)))));
            }
            // When submitting with failed records, the failure message carries a link to the
            // FAILED_UPLOADS display for attachmentid. Without submission the same count is shown
            // with no link.
            if (submit.equals("Y") && failedRecordsCount > 0) {
                LOG.info("Display the message if any Record failed and Submission is requested");
                gtpMessage = new GTPMessage(
                        data,
                        language,
                        MESSAGE_OK_SUBMIT_IP_UPLOAD_INITIATION_RECORDSFAILED,
                        new Object[] { failedRecordsCount }, paramsFailure,
                        true);
                ec.addElement(gtpMessage);

            } else if (failedRecordsCount > 0) {
                LOG.info("Display the message if any Record failed and transaction is saved");
                gtpMessage = new GTPMessage(
                        language,
                        MESSAGE_OK_SUBMIT_IP_UPLOAD_INITIATION_RECORDSFAILED,
                        new Object[] { failedRecordsCount });

                ec.addElement(gtpMessage);

            }
            LOG.info("End- uploading IP ISO");
            return ec;
        } catch (InvalidDataException ide) {
            // invalid data in the uploaded file
            LOG.error("Error while Parsing the uploaded line item file.", ide);

            // Invalid data becomes the reference-too-long message with the uploaded file name, or
            // "" if the service had not yet returned it.
            return new GTPMessage(user.getLanguage(),
                    ERROR_MESSAGE_INVOICE_REFERENCE_EXCEEDS_MAX_LENGTH, new Object[]{tmpUploadFileName});

        } catch (final GTPException exe) {
            LOG.error("Error while Parsing the uploaded line item file.", exe);

            // Any other GTPException is reported as a format mismatch naming the uploaded file.
            return new GTPMessage(user.getLanguage(),
                    ERROR_MESSAGE_FSCM_FILE_MISMATCH_UPLOAD_FORMAT, new Object[]{tmpUploadFileName});

        } catch (final Exception ee) {
            LOG.error("Error while submitting.", ee);
            return new GTPMessage(data, userFile, "E");
        }

    }

    /**
     * Simplified Import an existing IP
     *
     * @param data the data holder
     */
    public ElementContainer uploadSimplifiedIP(final RunData data) {
        // Parses an uploaded file against a simplified template and, row by row, creates or reuses
        // an invoice, validates it and then saves or submits it, while collecting a text report of
        // the failures.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        // templatetype "Y" loads the template under company id 0; any other value loads the user's
        // own company template. A null value throws at the comparison and ends in the last catch.
        final String templateType = data.getParameters().getString(
                "templatetype");
        // sb holds the failure report text for all rows, and is stored as an attachment only when
        // submitting with failures.
        final StringBuilder sb = new StringBuilder();
        String xmlString;
        try {
            xmlString = Crypto.decrypt(data);
        } catch (final DataBackendException de) {
            LOG.error("Error decrypting the XML", de);
            return new GTPException(de).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (final TurbineSecurityException te) {
            LOG.error("Error decrypting the XML", te);
            return new GTPException(te).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

        final String mode = data.getParameters().getString("mode");
        data.getParameters().getString("productcode");
        final String subProductCode = data.getParameters().getString(
                "subproductcode");
        final String tnxTypeCode = data.getParameters().getString("tnxtype");
        // ipFile is reassigned for every row, so after a row ends it still refers to the previous
        // row's file.
        InvoicePayableFile ipFile = null;
        InvoicePayableFile userFile = null;
        String tmpUploadFileName = "";

        try {

            // userFile is the header posted by the form. Its buyer name, issuing bank and invoice
            // fields are copied into each row's file below.
            userFile =
                    new InvoicePayableFile(xmlString, user.getLanguage());

            //POPULATE ATTACHMENT
            userFile.populateAttachments(data.getParameters().get(ATTIDS));

            userFile.getInp_dttm().setValue(new Timestamp(System.currentTimeMillis()));
            userFile.getInp_user_id().setValue(new Integer(data.getUser().getId()));
            userFile.getTnx_type_code().setValue("01");

            // The upload template id must be present between its tags; without them substring
            // throws and the last catch returns an "E" message.
            final String id = xmlString.substring(xmlString.indexOf(UPLOAD_TEMPLATE_ID_START_TAG) + UPLOAD_TEMPLATE_ID_START_TAG.length(), xmlString.indexOf(UPLOAD_TEMPLATE_ID_END_TAG));

            // Try to get the Product service
            final ProductInitializerService initService = (ProductInitializerService) TurbineServices
                    .getInstance().getService("ProductInitializerService");

            // Get the stylesheet from the product service
            final String stylesheet = initService.getStyleSheet(data, user,
                    userFile);
            // Failed reauthentication shows the form again with the templates and upload id, like
            // uploadIP but without the submit and import fields.
            if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
                final String reAuthType = GTPSecurityCheck
                        .getReAuthType(user, "submit", ReauthTool.getReAuthConfigParams(userFile, tnxTypeCode));
                if (!"01".equals(reAuthType)) {
                    final GTPAuthentication authentication = GTPSecurityCheck
                            .reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data, userFile), reAuthType);
                    if (!authentication.isAuthenticated()) {
                        if (userFile.getTnx_type_code().getValue() == null) {
                            userFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
                        }

                        // Initialize the list of company banks based on new
                        // transaction type
                        userFile.initializeListOfMainBanks(data);

                        InvoicePayableHelper.putEntityValue(data, userFile);

                        final int companyId = ((GTPUser) data.getUser())
                                .getCompanyId();
                        final UploadTemplate[] uploadTemplates = UploadTemplate
                                .getExecutableInstances(companyId);
                        final StringBuilder xml = new StringBuilder();
                        for (int i = 0; i < uploadTemplates.length; i++) {
                            final UploadTemplate uploadTemplate =
                                    uploadTemplates[i];
                            xml.append(uploadTemplate
                                    .toXML(((GTPUser) data.getUser())
                                            .getLanguage()));
                        }
                        final XMLTextField ufield = (XMLTextField) BulkFieldFactory
                                .newAdditionalField("xml_text");
                        ufield.setValue(xml.toString());
                        ufield.setName("upload_templates");
                        userFile.getPresentationFields().addField(
                                "upload_templates", ufield);
                        userFile.getPresentationFields().addField(
                                "upload_id", new StringField(id));
                        return getFailedReauthenticationContent(data,
                                userFile, stylesheet, authentication
                                .getMessage().toString());
                    }
                }
            }

            final SimplifiedUploadTemplate uploadTemplate = new SimplifiedUploadTemplate();

            if (templateType.equals("Y")) {
                uploadTemplate.retrieveTemplateFromDB(0, id);
            } else {
                uploadTemplate.retrieveTemplateFromDB(user.getCompanyId(), id);
            }

            // retrieve the the attachment from the DB
            final Attachment uploadedFile = new Attachment();
            // The uploaded attachment is selected by the "attids" parameter under the
            // attachment_id key, and its content is loaded before parsing.
            final BulkReference tmpReference = new BulkReference(
                    ATTACHMENT_ID, data.getParameters()
                    .get(ATTIDS));
            uploadedFile.retrieveFromDB(new BulkReferencesSet().add(tmpReference));
            uploadedFile.retrieveAttachmentData();


            final List savedFiles = new ArrayList();
            final List submitedFiles = new ArrayList();
            final List uploadIpList = new ArrayList();
            final List failedFiles = new ArrayList();
            final List duplicateFiles = new ArrayList();
            int failedRecordsCount = 0;
            // The content bytes are turned into a String using the platform default charset, and
            // that text is what parse receives together with the file name.
            final String uploadFileName = new String(uploadedFile.getFile_attachment()
                    .getValue());
            tmpUploadFileName = uploadedFile.getFile_name().getValue();
            // The iterator yields one entry per row: either null, when the row does not fit the
            // template, or an array of InvoicePayableFile whose first element carries the row's
            // metadata fields.
            final Iterator templateItr = uploadTemplate.parse(
                    uploadFileName, uploadedFile.getFile_name().getValue());
            // errorColumnsMap is cleared at the start of each row. An entry does not fail the row;
            // it sends the row to the plain-save branch further down instead of submission.
            Map<String, List> errorColumnsMap = new HashMap<String, List>();
            // The context checks run after the file has been parsed but before any row is saved,
            // so a failed check saves nothing.
            if (!GTPSecurityCheck.checkProductContext(userFile, data)) {
                throw new GTPException(data, "Security Exception, Submit IP, ref_id=" + userFile.getRef_id().getValue());
            }

            final TimeField oldCtlDate = (TimeField) userFile.getProduct()
                    .getObjectData().getField("old_ctl_dttm");
            if (oldCtlDate != null
                    && !GTPSecurityCheck.checkTransactionContext(data, userFile,
                            oldCtlDate.getValue())) {
                return new GTPException(
                        data,
                        "The file status has changed, you should refresh your transaction details.")
                        .toECS(((GTPUser) data.getUser()).getLanguage(),
                                ERROR_MSG_PRODUCTFILE_SYNCHRONISATION);
            }
            String submit;
            // Unlike uploadIP, a missing submit tag defaults to "N", meaning save only.
            if ((xmlString.indexOf(SUBMIT_START_TAG)) != -1) {
                submit = xmlString.substring(xmlString.indexOf(SUBMIT_START_TAG)
                        + SUBMIT_START_TAG.length(),
                        xmlString.indexOf(SUBMIT_END_TAG));
            } else {
                submit = "N";
            }
            Iterator ite = templateItr;
            while (ite.hasNext()) {

                errorColumnsMap.clear();

                InvoicePayableFile[] ipItemFiles = null;
                String uploadedFeild = null;
                String errorFeild = null;
                String custRefId = null;
                CodeField isFormatFailed = null;

                // Each row has its own try, so a failure is written to the report and the loop
                // goes on to the next row.
                try {
                    Object ipItemOb;
                    ipItemOb = ite.next();
                    // A null item means the row did not fit the template. It is counted in
                    // failedRecordsCount with a generic note but is never added to failedFiles.
                    if (ipItemOb == null) {
                        failedRecordsCount++;
                        sb.append(Localization.getGTPString(language,
                                XSL_REPORT_COL_TEMPLATE_SIZE_MISMATCH));
                        sb.append(System.getProperty("line.separator"));
                        sb.append(System.getProperty("line.separator"));
                        continue;
                    }

                    // The first element's metadata holds the customer reference key, the error
                    // column name, the format-failure flag, the length-failure flag and the raw
                    // row text used in the report.
                    ipItemFiles = (InvoicePayableFile[]) ipItemOb;
                    custRefId = ipItemFiles[0].getProduct().getObjectData()
                            .getField(IP_REF_ID).getStringValue();
                    errorFeild = ipItemFiles[0].getProduct().getObjectData()
                            .getField(ERROR_FIELD).toString();
                    isFormatFailed = (CodeField) ipItemFiles[0].getProduct()
                            .getObjectData().getField(FAILED_FORMAT);
                    final CodeField isCustRefExceedingMaxLength = (CodeField) ipItemFiles[0].getProduct()
                            .getObjectData().getField(CUST_REF_EXCEEDS_MAX_LENGTH);
                    uploadedFeild = ipItemFiles[0].getProduct().getObjectData()
                            .getField(UPLOADED_ITEM_VALUE).toString();
                    // A format-failed row is counted and listed, with two line separators written
                    // only when the report already has text. The message names the failing column
                    // through XSL_REPORT_COL plus the field, so "amt" gives the localized
                    // "XSL_REPORT_COL_amt" followed by " Format Failed."; an empty field name
                    // gives the mismatch text. The row still goes through the steps below, but the
                    // save block skips it.
                    if (isFormatFailed.getValue().equals("Y")) {
                        if (!sb.toString().isEmpty()) {
                            sb.append(System.getProperty("line.separator"));
                            sb.append(System.getProperty("line.separator"));
                        }
                        failedRecordsCount++;
                        sb.append(uploadedFeild);
                        sb.append(ERROR);
                        failedFiles.add(uploadedFeild);
                        if (errorFeild.isEmpty()) {
                            LOG.error("Size of Template doesnt match uploaded file.");
                            sb.append(Localization
                                    .getGTPString(language,
                                            ERROR_MESSAGE_FSCM_FILE_MISMATCH_UPLOAD_FORMAT));
                        } else {
                            sb.append(Localization
                                    .getGTPString(language, XSL_REPORT_COL
                                            + errorFeild) + FORMAT_FAILED);
                        }
                        sb.append(" ");
                    }
                    // This runs only when the format check above has passed, so a row that fails
                    // both checks is counted and listed once.
                    if (!"Y".equals(isFormatFailed.getValue())
                            && "Y".equals(isCustRefExceedingMaxLength.getValue())) {
                        if (!sb.toString().isEmpty()) {
                            sb.append(System.getProperty("line.separator"));
                            sb.append(System.getProperty("line.separator"));
                        }
                        failedRecordsCount++;
                        sb.append(uploadedFeild);
                        sb.append(ERROR);
                        failedFiles.add(uploadedFeild);
                        if (errorFeild.isEmpty()) {
                            LOG.error("Size of Template doesnt match uploaded file.");
                            sb.append(Localization
                                    .getGTPString(language,
                                            ERROR_MESSAGE_CUST_REF_EXCEEDS_MAX_LENGTH));
                        } else {
                            sb.append(Localization
                                    .getGTPString(language, XSL_REPORT_COL
                                            + errorFeild) + FORMAT_FAILED);
                        }
                        sb.append(" ");
                    }

                    StaticBeneficiary staticBeneficiary = null;
                    String sellerAbbvName = null;
                    String erpId = null;
                    // The programme validity flag is set to "Y" here and never changed in this
                    // method, so the seller-clearing test further down depends on the beneficiary
                    // alone.
                    CodeField isFscmProgValid = new CodeField("N034");
                    isFscmProgValid.setValue("Y");
                    final StaticBeneficiarySet staticBeneficiarySet = new StaticBeneficiarySet();
                    // Template column values are keyed by customer reference and then by column
                    // name; the first seller abbreviation value is used.
                    List columnValuesSeller = (List) ((Map) uploadTemplate.getValidateColumnsKeyMap()
                            .get(custRefId)).get("seller_abbv_name");

                    if (!columnValuesSeller.isEmpty()) {
                        sellerAbbvName = (String) columnValuesSeller.get(0);
                    }
                    // A seller abbreviation is checked against valid counterparties for the sub
                    // product. When it is absent but an erp_id column exists, the lookup is by ERP
                    // id. An unknown value records the column values as an error, and with neither
                    // column the beneficiary simply stays null.
                    if (StringUtils.isNotEmpty(sellerAbbvName)) {
                        staticBeneficiary = CounterPartyUtils.getValidCounterpartyByAbbName(data,
                                sellerAbbvName, subProductCode);
                        if (staticBeneficiary == null) {
                            errorColumnsMap.put(custRefId, columnValuesSeller);
                        }
                    } else if (((Map) uploadTemplate.getValidateColumnsKeyMap()
                            .get(custRefId)).containsKey("erp_id")) {
                        columnValuesSeller = (List) ((Map) uploadTemplate
                                .getValidateColumnsKeyMap().get(custRefId))
                                .get("erp_id");
                        if (!columnValuesSeller.isEmpty()) {
                            erpId = (String) columnValuesSeller.get(0);
                        }
                        if (erpId != null) {
                            staticBeneficiary = staticBeneficiarySet
                                    .getStaticBeneficiaryByErpId(erpId);
                            if (staticBeneficiary == null) {
                                errorColumnsMap.put(custRefId, columnValuesSeller);
                            }
                        }
                    }

                    String actualCustRefId;
                    // Repeated customer references arrive with a " : DUPCustRef" suffix, and the
                    // part before the first ":" is kept. "INV1 : DUPCustRef" gives "INV1 " with
                    // its trailing space.
                    if (custRefId.contains(" : " + "DUPCustRef")) {
                        final String[] keyArray = custRefId.split(":");
                        actualCustRefId = keyArray[0];
                    } else {
                        actualCustRefId = custRefId;
                    }
                    // refs is null when no IP with this customer reference exists for this
                    // counterparty and company; the helper then builds a new file from the header,
                    // the template and the row items.
                    final String refs[] = BaseLineFile.getRefFromCustRefId(staticBeneficiary, actualCustRefId, user.getCompanyId(), "IP");
                    if (refs == null) {
                        ipFile = InvoicePayableHelper.setBuyerandSellerDetails(data,
                                userFile,
                                uploadTemplate,
                                ipItemFiles,
                                custRefId,
                                staticBeneficiary);
                    } else {
                        // An existing IP with this customer reference is loaded, and its
                        // reference, ref id and seller are kept for a possible duplicate entry.
                        ipFile = new InvoicePayableFile();
                        ipFile.retrieveFileFromTnx(refs[0], refs[1]);
                        LOG.info("Invoice Payable with Reference id: " + refs[0] + " and tnx id: " + refs[1] + " is retrived from the DB");

                        final List duplicateFileArr = new ArrayList();
                        final String custRef = ipFile.getBaseLine()
                                .getCust_ref_id().getValue();
                        final String refId = ipFile.getBaseLine()
                                .getRef_id().getValue();
                        final String sellerAbbName = ipFile.getBaseLine()
                                .getSeller_abbv_name().getValue();
                        duplicateFileArr.add(custRef);
                        duplicateFileArr.add(refId);
                        duplicateFileArr.add(sellerAbbName);
                        final String tnxStatCode = ipFile.getTnx_stat_code().getValue();
                        // An existing IP whose tnx status is set and not "01" is a duplicate. It
                        // is written to the report and duplicateFiles, and the row ends here
                        // without being counted as a failure.
                        if (tnxStatCode != null
                                && !"01".equals(tnxStatCode)) {
                            LOG.info("If IP is not in saved state, its a duplicate upload.");
                            sb.append(uploadedFeild);
                            sb.append(ERROR);
                            duplicateFiles.add(duplicateFileArr);
                            sb.append(MessageFormat.format(
                                    Localization.getGTPString(user
                                            .getLanguage(),
                                            "message.ok.SubmitIPUploadInitiation.duplicate"),
                                            custRef, refId, sellerAbbName));
                            continue;
                        } else {
                            // An existing IP with status "01", or with no status, is reused: it
                            // becomes tnx type "01" again, takes the header's invoice fields,
                            // takes the row's issue and due dates when present, and gets the
                            // template's additional columns.
                            ipFile.getTnx_type_code().setValue("01");

                            final InvoicePayable invoicePayable = (InvoicePayable) ipFile.getProduct();
                            final InvoicePayable userInvoicePayable = (InvoicePayable) userFile.getProduct();
                            InvoicePayableHelper.copyIPFields(invoicePayable, userInvoicePayable);
                            List issueDateList = (List) ((Map) uploadTemplate.getValidateColumnsKeyMap().get(custRefId)).get(ISS_DATE);
                            if (!issueDateList.isEmpty()) {
                                ipFile.getInvoicePayable().getIss_date().setValue((Timestamp) issueDateList.get(0));
                            }
                            List dueDateList = (List) ((Map) uploadTemplate.getValidateColumnsKeyMap().get(custRefId)).get(DUE_DATE);
                            if (!dueDateList.isEmpty()) {
                                ipFile.getInvoicePayable().getDue_date().setValue((Timestamp) dueDateList.get(0));
                            }
                            uploadTemplate.initializeAdditionalColumns(ipFile);
                        }
                    }

                    // Every row's file gets the header's buyer name and issuing bank, whether it
                    // was newly built or reused.
                    ipFile.getBaseLine().setBuyer_name(
                            userFile.getBaseLine().getBuyer_name());
                    ipFile.getIssuing_bank().setAbbv_name(
                            userFile.getIssuing_bank().getAbbv_name());

                    final GTPBOReferenceService buyerRef = new GTPBOReferenceService();
                    // The buyer reference is resolved to company information, and entries 1 and 4
                    // are compared with the row's issuing bank and company id.
                    final String buyerInfo[] = buyerRef
                            .retrieveCompanyInfosFrom(ipFile.getBaseLine()
                                    .getBuyer_reference().getStringValue());
                    final List errorBuyerDetails = new ArrayList();
                    // Because && binds tighter than ||, this reads: both entries null, or the
                    // company id differs, or the bank differs. For example, entry 4 null with
                    // entry 1 set fails the company comparison. The row then gets an error entry,
                    // its buyer reference is cleared, and the business exception marks the row
                    // failed.
                    if (buyerInfo[1] == null && buyerInfo[4] == null
                            || !ipFile.getCompany_id().getStringValue()
                                    .equalsIgnoreCase(buyerInfo[4])
                            || !ipFile
                                    .getIssuing_bank()
                                    .getAbbv_name()
                                    .getStringValue()
                                    .equalsIgnoreCase(
                                            buyerInfo[1])) {
                        errorBuyerDetails.add(Localization.getGTPString(
                                language,
                                "message.error.SubmitIPInvalidBuyerDetails"));
                        errorColumnsMap.put(custRefId, errorBuyerDetails);
                        ipFile.getBaseLine().setBuyer_reference(null);
                        throw new GTPBusinessValidationException(
                                "Invalid Issuer Reference", "IN_ERROR_006");
                    }
                    // Without a beneficiary, the seller abbreviation, seller name and programme
                    // code are cleared before validation.
                    if (staticBeneficiary == null || "N".equals(isFscmProgValid.getValue())) {
                        ipFile.getBaseLine().getSeller_abbv_name().setValue(null);
                        ipFile.getBaseLine().getSeller_name().setValue(null);
                        ipFile.getBaseLine().getFscm_programme_code().setValue(null);
                    }

                    // Set the issuer types
                    InvoicePayableHelper.setIssuerTypes(ipFile);

                    // The face total currency copies the total net currency only when that
                    // currency is set.
                    if (StringUtils.isNotEmpty(ipFile.getBaseLine()
                            .getTotal_net_cur_code().getValue())) {
                        ipFile.getBaseLine()
                        .getFace_total_cur_code()
                        .setValue(
                                ipFile.getBaseLine().getTotal_net_cur_code()
                                        .getValue());
                    }

                    // A validation failure here does not stop the record's processing. It marks
                    // the record failed, and the save block below then skips it because
                    // failedFiles holds its row. The message is appended even if the row was
                    // already listed.
                    try {
                        GTPSecurityCheck.validateFile(data, ipFile);
                    } catch (final GTPBusinessValidationException e) {
                        LOG.error("Business Validation Failed", e);
                        if (!failedFiles.contains(uploadedFeild)) {
                            sb.append(uploadedFeild);
                            sb.append(ERROR);
                            failedFiles.add(uploadedFeild);
                            failedRecordsCount++;
                        }
                        sb.append(e.getMessageFromKey(user.getLanguage()));
                        sb.append(System.getProperty("line.separator"));
                        sb.append(System.getProperty("line.separator"));
                    }

                    // The file is stored only if no validation or format error
                    // occurred and the record is not a duplicate
                    try {
                        ArrayList savedFileArr = new ArrayList();
                        // failedFiles collects failures for the whole upload; only this record's
                        // row is looked up in it, so an earlier failed record does not stop later
                        // ones from being saved or submitted. The ref id test is a substring match on the printed duplicate
                        // list, so a ref id found anywhere in that text counts as a duplicate.
                        if (errorColumnsMap.isEmpty()
                                && !isFormatFailed.getValue().equals(
                                        "Y")
                                && !failedFiles.contains(uploadedFeild)
                                && !duplicateFiles.toString().contains(
                                        ipFile.getRef_id().getValue())) {
                            // When submitting, an empty issue date becomes now, the programme
                            // details are set, and the file is signed. An "A" or "F" audit entry
                            // is written and the file is saved. Authorised rows go to
                            // submitedFiles and uploadIpList; the rest are listed as saved with
                            // the Unauthorised status.
                            if (submit.equals("Y")) {
                                if (ipFile.getBaseLine().getIss_date().isNull()) {
                                    ipFile.getBaseLine().getIss_date()
                                            .setValue(new Timestamp(System.currentTimeMillis()));
                                }
                                setProgramDetails(ipFile);
                                // submit the data to further authorisation in
                                // the main system
                                final GTPAuthorisation authorised = ipFile
                                        .signProductFile(data, mode, tnxTypeCode);
                                if (authorised.isAuthorised()) {
                                    Audit.audit(data, "A");
                                } else {
                                    Audit.audit(data, "F");
                                }
                                ipFile.saveFile(authorised, "IP",
                                        "SUBMIT", mode, tnxTypeCode, user);
                                if (authorised.isAuthorised()) {
                                    uploadIpList.add(ipFile);
                                    submitedFiles.add(ipFile.getRef_id());
                                } else {
                                    savedFileArr.clear();
                                    savedFileArr.add(ipFile.getRef_id());
                                    savedFileArr.add(Localization.getGTPString(
                                            user.getLanguage(), MESSAGE_STATUS_UNAUTHORISED));
                                    savedFiles.add(savedFileArr);
                                }
                            } else {
                                //user has not selected submit option
                                ipFile.saveFile(new GTPAuthorisation(false),
                                        "IP", "SAVE", mode, "01", user);
                                savedFileArr.clear();
                                savedFileArr.add(ipFile.getRef_id());
                                savedFileArr.add(Localization.getGTPString(
                                        user.getLanguage(), MESSAGE_STATUS_AUTHORISED));
                                savedFiles.add(savedFileArr);
                            }
                        } else if (!failedFiles.contains(uploadedFeild)
                                && !duplicateFiles.toString().contains(ipFile.getRef_id().getValue())) {
                            ipFile.saveFile(new GTPAuthorisation(false), "IP", "SAVE", mode, "01", user);
                            savedFileArr = new ArrayList();
                            savedFileArr.add(ipFile.getRef_id());
                            savedFileArr.add(Localization.getGTPString(
                                    user.getLanguage(), MESSAGE_STATUS_AUTHORISED));
                            savedFiles.add(savedFileArr);
                        }
                    } catch (final GTPException e) {
                        LOG.error("Invalid Bank or customer user.", e);
                        // The rethrown GTPException is caught by this row's handlers, so a save
                        // failure marks only this row failed and the loop continues.
                        throw e;
                    }
                } catch (final GTPBusinessValidationException e) {
                    LOG.error("Business Validation Failed", e);
                    if (!failedFiles.contains(uploadedFeild)) {
                        sb.append(uploadedFeild);
                        sb.append(ERROR);
                        failedFiles.add(uploadedFeild);
                        failedRecordsCount++;
                    }
                    sb.append(e.getMessageFromKey(user.getLanguage()));
                    sb.append(System.getProperty("line.separator"));
                    sb.append(System.getProperty("line.separator"));
                } catch(InvalidDataException ide) {
                    LOG.info("The invoice reference length exceeds the max length");
                    if (!failedFiles.contains(uploadedFeild)) {
                        sb.append(uploadedFeild);
                        sb.append(ERROR);
                        failedFiles.add(uploadedFeild);
                        failedRecordsCount++;
                        if ("BFD_ERROR_02".equals(ide.getMessageKey())) {
                            sb.append(Localization.getGTPString(user.getLanguage(),
                                    XSL_REPORT_COL + ide.getMessageArgs()[1].toString()) + " invalid code format");
                        } else if (errorFeild != null && !errorFeild.isEmpty()) {
                            sb.append(Localization.getGTPString(user.getLanguage(),
                                    XSL_REPORT_COL + errorFeild) + FORMAT_FAILED);
                        } else {
                            sb.append(Localization.getGTPString(user.getLanguage(),
                                    ERROR_MESSAGE_INVOICE_REFERENCE_EXCEEDS_MAX_LENGTH));
                        }
                        sb.append(System.getProperty("line.separator"));
                        sb.append(System.getProperty("line.separator"));
                    }
                } catch (final Exception e) {
                    LOG.info("Error during upload. custref is " + custRefId, e);
                    if (!failedFiles.contains(uploadedFeild)) {
                        sb.append(uploadedFeild);
                        sb.append(ERROR);
                        failedFiles.add(uploadedFeild);
                        failedRecordsCount++;
                        if (errorFeild != null && !errorFeild.isEmpty()) {
                            sb.append(Localization.getGTPString(user.getLanguage(),
                                    XSL_REPORT_COL + errorFeild) + FORMAT_FAILED);
                        } else {
                            sb.append(Localization
                                    .getGTPString(user.getLanguage(),
                                            ERROR_MESSAGE_FSCM_FILE_MISMATCH_UPLOAD_FORMAT));
                        }
                        sb.append(System.getProperty("line.separator"));
                        sb.append(System.getProperty("line.separator"));
                    }
                }
            }

            // A new attachment id is generated in every case, but the report is stored under it
            // only when submitting with failures. Only then does the failure link below point to a
            // stored report.
            final Integer attachmentid = Attachment.generateId();
            if (submit.equals("Y") && failedRecordsCount > 0) {
                UploadInvoiceUtils.saveFilestoDB(sb, attachmentid);
            }
            GTPMessage gtpMessage = null;
            final RequestParametersSet paramsFailure = new RequestParametersSet()
            .add(new RequestParameter("operation", "DISPLAY_FEATURES"))
            .add(new RequestParameter("option", "FAILED_UPLOADS"))
            .add(new RequestParameter("attachmentid", attachmentid
                    .toString()));
            // The argument counts submitted, saved and failed files; it is used only in the
            // no-rows message.
            final Object[] args = { new Integer(submitedFiles.size()
                    + savedFiles.size() + failedFiles.size()) };
            ElementContainer ec = null;

            // The container starts with an empty element. Unlike uploadIP, duplicates count here,
            // so an upload made only of duplicates does not get the mismatch message.
            ec = new ElementContainer(new ClearElement(""));
            if (submitedFiles.size() + savedFiles.size() + failedFiles.size()
                    + duplicateFiles.size() == 0) {
                LOG.info("Message handling for IP file upload is failed, file format error.");
                ec.addElement(new ClearElement(MessageFormat.format(Localization
                        .getGTPString(user.getLanguage(),
                                ERROR_MESSAGE_FSCM_FILE_MISMATCH_UPLOAD_FORMAT),
                                args)));

            } else if (failedFiles.size() + failedRecordsCount > 0
                    && submitedFiles.isEmpty()) {
                LOG.info("Message handling for IP file upload is failed, FileUploadUnsuccessful.");
                ec.addElement(new ClearElement(
                        MessageFormat.format(
                                Localization.getGTPString(user.getLanguage(),
                                        MESSAGE_OK_FILE_UPLOAD_UNSUCCESSFUL),
                                        (failedFiles.size() + failedRecordsCount))));
            }

            // When something was submitted, both the initiation total (submitted plus saved) and
            // the submitted count are shown.
            if (!submitedFiles.isEmpty()) {
                LOG.info("Message handling for IP uploaded file is submitted successfully.");
                ec.addElement(new ClearElement(MessageFormat.format(
                        Localization.getGTPString(user.getLanguage(),
                                "message.ok.SubmitIPUploadInitiation"),
                                (submitedFiles.size() + savedFiles.size()))));
                ec.addElement(new GTPMessage(
                        language,
                        MESSAGE_OK_SUBMIT_IP_UPLOAD_INITIATION_RECORDSSUCCESS,
                        new Object[] { new Integer(submitedFiles.size()) }));
            }
            if (savedFiles.size() > 0) {
                ite = savedFiles.iterator();

                while (ite.hasNext()) {
                    final List refIds = (ArrayList) ite.next();
                    if (refIds.get(1).equals(
                            Localization.getGTPString(user.getLanguage(),
                                    MESSAGE_STATUS_UNAUTHORISED))) {
                        LOG.info("Message handling for IP uploaded file is saved due to user Unauthorised.");
                        ec.addElement(new UL()
                        .addElement(new LI(
                                refIds.get(0) + "&nbsp;" +
                                Localization.getString(user.getLanguage(), "ERROR_MESSAGE_UPLOAD_INSUFFICIENT_PRIVELEGES_IP")
                        )));
                    } else {
                        LOG.info("Message handling for IP uploaded file is saved.");
                        ec.addElement(new UL()
                        .addElement(new LI(
                                refIds.get(0)
                                + "&nbsp;"
                                + Localization.getString(user.getLanguage(),
                                        MESSAGE_OK_SUBMIT_IP_UPLOAD_INITIATION_SAVED))));
                    }
                }
            }

            // Duplicate lines are listed only when no record failed. For example, one failed row
            // and two duplicates show the failure message, and the duplicates appear only in the
            // stored report text.
            if (submit.equals("Y") && failedRecordsCount > 0) {

                LOG.info("Message handling for IP file upload is failed.");
                gtpMessage = new GTPMessage(
                        data,
                        language,
                        MESSAGE_OK_SUBMIT_IP_UPLOAD_INITIATION_RECORDSFAILED,
                        new Object[] { new Integer(failedRecordsCount) },
                        paramsFailure, true);
                ec.addElement(gtpMessage);
            } else if (failedRecordsCount > 0) {
                LOG.info("Message handling for IP file upload is failed.");
                gtpMessage = new GTPMessage(
                        language,
                        MESSAGE_OK_SUBMIT_IP_UPLOAD_INITIATION_RECORDSFAILED,
                        new Object[] { new Integer(failedRecordsCount) });
                ec.addElement(gtpMessage);
            } else if (duplicateFiles.size() > 0) {
                LOG.info("Message handling for IP uploaded file is duplicate.");
                ite = duplicateFiles.iterator();
                while (ite.hasNext()) {
                    final List refIds = (ArrayList) ite.next();
                    ec.addElement(new UL().addElement(new LI(
                            "&nbsp;"
                                    + MessageFormat.format(
                                            Localization.getGTPString(
                                                    user.getLanguage(),
                                                    "message.ok.SubmitIPUploadInitiation.duplicate"),
                                            refIds.get(0), refIds.get(1),
                                            refIds.get(2)))));
                }
            }
            // Only authorised submissions are published as the data source for the result screen.
            data.getTemplateInfo().setTemp("__interface_data_source", uploadIpList);
            return ec;
        } catch (final GTPBusinessValidationException e) {
            // A business validation exception that escapes the row loop, for example from the
            // template lookup, becomes a localized message.
            return new GTPMessage(user.getLanguage(),
                    e.getMessageKey(), e.getMessageArgs());
        } catch (final GTPException exe) {
            LOG.error("Error while Parsing the uploaded line item file.", exe);

            return new GTPMessage(user.getLanguage(),
                    ERROR_MESSAGE_FSCM_FILE_MISMATCH_UPLOAD_FORMAT, new Object[]{ tmpUploadFileName});

        } catch (final Exception ee) {
            LOG.error("Error while submitting.", ee);
            return new GTPMessage(data, userFile, "E");
        }
    }


    /*
     * Opens the selected invoices payable for a finance request
     */
    public ElementContainer openSelectedIP(final RunData data) {
        // Renders the finance request form for the selected invoices, with their eligible amounts
        // converted and summed in the base currency.
        LOG.info("Start - Open Selected IP");
        final GTPUser user = (GTPUser) data.getUser();
        // base_ccy is the target currency for every conversion below.
        final String baseCcy = data.getParameters().getString("base_ccy");
        String option = data.getParameters().getString("option");
        ElementContainer ec;
        final URLListKeys references = new URLListKeys(data.getParameters()
                .getString("list_keys"));
        try {
            String refId;

            final SingleFinanceRequestService initService = (SingleFinanceRequestService) TurbineServices
                    .getInstance().getService("SingleFinanceRequestService");

            // The stylesheet is requested with true as its second argument.
            final String stylesheet = initService.getStyleSheet(data, true);

            // The conversion uses the abbreviation of the company that owns the user's company.
            final String bank_abbv_name = GTPSecurity.getCompany(
                    GTPSecurity.getCompany(
                            ((GTPUser) data.getUser()).getCompanyId())
                            .getOwner_id().intValue()).getAbbv_name();
            // The running total starts at zero, and each invoice adds its converted amount.
            BigDecimal totalConvertedAmt = new BigDecimal(0);

            for (int i = 0; i < references.size(); i++) {
                refId = references.get(i, 0);
                final MasterBaseLineFile masterBaseLineFile = (MasterBaseLineFile) ProductFactory
                .newMasterProductFile("IP");
                masterBaseLineFile.retrieveFileFromExisting(refId);

                final BaseLineFile eventFile = (BaseLineFile) ProductFactory
                .newTransactionProductFile(masterBaseLineFile);
                final InvoicePayable invoicePayable = (InvoicePayable) eventFile
                        .getProduct();
                // Calculating the smaller of two (Eligible Invoice Amount & Total Outstanding Amount)
                final BigDecimal invEligibleAmt = invoicePayable.getInv_eligible_amt()
                        .getValue();
                final BigDecimal liabTotalNetAmt = invoicePayable.getLiab_total_net_amt()
                        .getValue();
                // The discount is always subtracted here, with no customization flag check. For
                // example, eligible 1000, net 800 and discount 50 give 750 in the net currency,
                // which is then converted into the base currency and added to the total.
                final BigDecimal discount = FSCMUtils.calculateTotalDiscount(refId, "IP");
                final BigDecimal eligibleAmt;
                final String eligibleCurCode;
                if (invEligibleAmt.compareTo(liabTotalNetAmt) > 0) {
                    eligibleAmt = liabTotalNetAmt.subtract(discount);
                    eligibleCurCode = invoicePayable.getLiab_total_net_cur_code().getValue();
                } else {
                    eligibleAmt = invEligibleAmt.subtract(discount);
                    eligibleCurCode = invoicePayable.getInv_eligible_cur_code().getValue();
                }

                // Convert the eligible amount into the base currency
                totalConvertedAmt = totalConvertedAmt.add(CurrencyData
                        .convertAmount(eligibleAmt, eligibleCurCode, baseCcy,
                                bank_abbv_name));

            }

            // The service wraps the converted total into the XML that the stylesheet transforms.
            final String xml = initService.getXmlForOpenSelectedItems(data,
                    totalConvertedAmt);

            GTPSecurity.getCompany(user.getCompany_abbv_name());
            final Map dic = new HashMap();
            if (user.hasEntities()) {
                dic.put(HAS_ENTITY, "Y");
            }
            dic.put("nextscreen", data.getScreen());
            // The security token is built from the company abbreviation followed by the user id
            // and placed in the dictionary for the form.
            final String token = SecurityUtils.generateSecurityToken(user
                    .getCompany_abbv_name()
                    + user.getIdAsString(), data);
            dic.put("token", token);
            dic.put("rundata", data);
            // A null option is stored as "" so the dictionary never holds a null option.
            option = option == null ? "" : option;
            dic.put("option", option);
            InvoicePayableHelper.configuredDictionary(data, dic);

            CryptoUtility.populateTransactionCryptoParams(data, dic);

            // Client-side encryption keys are added after the crypto parameters, just before the
            // transform.
            SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(
                    data,
                    dic,
                    ((GTPUser) data.getUser()).getLanguage());
            // The XML is transformed with the stylesheet resource and the dictionary, and the
            // output is wrapped as raw markup.
            final String content = ((XSLTService) TurbineServices.getInstance()
                    .getService("XSLTService")).transform(
                            new StreamSource(new StringReader(xml.toString())),
                            PortalResources.getResource(stylesheet), dic);
            ec = new ElementContainer(new ClearElement(content));
            return ec;
        } catch (final Exception exception) {
            final GTPException gtpException = new GTPException(data,
                    "Open Selected Invoices Payables for Finance Request:",
                    exception);

            LOG.error(Localization.getGTPString(user.getLanguage(),
                    "ERROR_MSG_GLOGAL_LIST")
                    + " " + gtpException.getMessage());
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Submits finance requests for several invoices given by "referenceids". After an optional
     * reauthentication, each eligible invoice is signed and saved as a tnx type "63" request, and
     * every invoice gets a result row. The rows are combined into one XML, transformed by the
     * service's stylesheet, and the processed files are published for the next screen.
     */
    public ConcreteElement submitMultipleIP(final RunData data) {
        LOG.info("Start - Submit Multiple IP");
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String mode = data.getParameters().getString("mode");
        String option = data.getParameters().getString("option");
        final StringBuilder xml = new StringBuilder();
        final Map dic = new HashMap();
        ElementContainer ec = new ElementContainer();
        final List ipFilesList = new ArrayList();
        try {
            // Only column 0 of each row in referenceids, the ref id, is used.
            final URLListKeys references = new URLListKeys(data.getParameters()
                    .getString("referenceids"));
            dic.put("nextscreen", data.getScreen());
            SecurityUtils.generateSecurityToken(user
                    .getCompany_abbv_name()
                    + user.getIdAsString(), data);
            dic.put("rundata", data);
            option = option == null ? "" : option;
            dic.put("option", option);
            if (user.hasEntities()) {
                dic.put("hasEntity", "Y");
            }
            InvoicePayableHelper.configuredDictionary(data, dic);
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            final String finanlXml;
            final SingleFinanceRequestService initService = (SingleFinanceRequestService) TurbineServices
                    .getInstance().getService("SingleFinanceRequestService");
            // The reauthentication configuration is built locally for tnx type "63", and the
            // credentials come from the request alone because no single file applies.
            if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
                final String reAuthType = GTPSecurityCheck
                        .getReAuthType(user, "submit", getReAuthConfigParams("63"));
                if (!"01".equals(reAuthType)) {
                    final GTPAuthentication authentication = GTPSecurityCheck
                    .reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data), reAuthType);
                    if (!authentication.isAuthenticated()) {
                        // On failed reauthentication an "U" audit entry is written. The selection
                        // form is rebuilt from the grand_total parameter, which must parse as a
                        // BigDecimal, and an alert popup is scheduled 800 ms after load.
                        Audit.audit(data, "U");
                        final String totalAmt = data.getParameters().getString("grand_total");
                        final BigDecimal totalConvertedAmt = new BigDecimal(totalAmt);
                        final String xmlReauthFailed = initService
                                .getXmlForOpenSelectedItems(data,
                                        totalConvertedAmt);
                        GTPSecurity.getCompany(user.getCompany_abbv_name());
                        final String token_re = SecurityUtils
                                .generateSecurityToken(user
                                        .getCompany_abbv_name()
                                        + user.getIdAsString(), data);
                        dic.put("token", token_re);
                        InvoicePayableHelper.configuredDictionary(data, dic);
                        CryptoUtility.populateTransactionCryptoParams(data, dic);
                        final String stylesheet = initService.getStyleSheet(
                                data, authentication.isAuthenticated());

                        SecurityUtils
                        .populateDictionaryWithClientSideEncryptionKeys(
                                data,
                                dic,
                                ((GTPUser) data.getUser())
                                .getLanguage());
                        final String content = ((XSLTService) TurbineServices
                                .getInstance().getService("XSLTService"))
                                .transform(new StreamSource(new StringReader(
                                        xmlReauthFailed)), PortalResources
                                        .getResource(stylesheet), dic);
                        ec = new ElementContainer(new ClearElement(
                                content));
                        final String key = "REAUTHENTICATION_ERROR_SINGLE_FINANCE_REQUEST";
                        // Newlines in the localized message become <br> and the text is escaped
                        // for JavaScript before it is placed inside the quoted string.
                        String popUpContent = ConvertTools.formatMessage(Localization.getGTPString(user.getLanguage(), key), null).replaceAll("\\n", "<br>");
                        final Script script = new Script();
                        popUpContent = StringEscapeUtils.escapeJavaScript(popUpContent);
                        script.removeAttribute("language");
                        script.addElement("setTimeout(function(){"
                                + "oblatro.dialog.show('ALERT', '" + popUpContent + "');" + "},800);");
                        ec.addElement(script);
                        return ec;
                    }
                }
            }
            for (int i = 0; i < references.size(); i++) {
                final String refId = references.get(i, 0);
                String message = null;
                String status = null;

                final MasterBaseLineFile masterBaseLineFile = (MasterBaseLineFile) ProductFactory
                .newMasterProductFile("IP");
                masterBaseLineFile.retrieveFileFromExisting(refId);

                final BaseLineFile eventFile = (BaseLineFile) ProductFactory
                .newTransactionProductFile(masterBaseLineFile);
                // Only invoices with eligibility flag "E" are processed. The others get the
                // not-eligible message and status, and are neither signed nor saved.
                if ("E".equals(masterBaseLineFile.getEligibility_flag()
                        .getValue())) {
                    InvoicePayableHelper.updateValuesForMultipleIPFinanceReq(
                            eventFile, data);
                    // ISO invoices have their amounts computed by doAmt before signing.
                    if ("ISO".equals(eventFile.getSub_product_code().getValue())) {
                        eventFile.doAmt();
                    }
                    // Validate and Submit an existing product file
                    final GTPAuthorisation authorised = eventFile
                    .signProductFile(data, mode, "01");
                    // Save the finance request
                    eventFile.saveFile(authorised, "IP", "SUBMIT", mode,
                            "63", user);
                    //Keeping the list of files to be displayed on form
                    ipFilesList.add(eventFile);
                    // The message key combines the product status code and the tnx type code after
                    // saving, with "F" or "A" by authorisation; the ref id is its argument.
                    if (!authorised.isAuthorised()) {
                        final Object[] args = { eventFile.getRef_id()
                                .getValue() };
                        message = GTPMessage.buildMessage(data, "message", "F",
                                eventFile.getProd_stat_code().getValue() + "." +
                                        eventFile.getTnx_type_code().getValue(),
                                        args);
                        status = Localization
                        .getGTPString(language,
                                "XSL_GENERALDETAILS_TRANSACTION_AUTHORISED_NO");
                    } else {
                        final Object[] args = { eventFile.getRef_id()
                                .getValue() };
                        message = GTPMessage.buildMessage(data, "message", "A",
                                eventFile.getProd_stat_code().getValue() + "." +
                                        eventFile.getTnx_type_code().getValue(),
                                        args);
                        status = Localization.getGTPString(language,
                                "FILE_PROCESS_SUCCESS");
                    }
                } else {
                    final Object[] args = { eventFile.getRef_id().getValue() };
                    message = MessageFormat.format(
                            Localization.getGTPString(language,
                                    "ERROR_MSG_FINANCING_REQ"), args);
                    status = Localization.getGTPString(language,
                            "XSL_PRODSTATCODE_47_NOT_ELIGIBLE");
                }
                // Each reference, eligible or not, adds one row to the XML.
                xml.append(initService.getXmlForSingleItems(eventFile,
                        message, status));
            }
            // The row XML is wrapped by the service and transformed with its stylesheet.
            finanlXml = initService.getXmlForSubmitMultipleItems(xml.toString());
            final String stylesheet = initService.getStyleSheet(data, true);
            final String content = ((XSLTService) TurbineServices.getInstance()
                    .getService("XSLTService")).transform(new StreamSource(
                            new StringReader(finanlXml)), PortalResources
                            .getResource(stylesheet), dic);
            ec = new ElementContainer(new ClearElement(content));

        } catch (final GTPBusinessValidationException bve) {
            // A business validation failure adds an error element carrying its key and arguments;
            // rows processed earlier are not rolled back.
            final String error = "Error while submitting multiple IP.";
            LOG.error(error , bve);
            final GTPException gtpException = new GTPException(data, error, bve);
            ec.addElement(gtpException.toECS(user.getLanguage(), bve.getMessageKey(),
                    bve.getMessageArgs()));
        } catch (final Exception e) {
            final String error = "Exception in submitMultipleIP";
            final GTPException gtpException = new GTPException(data, error, e);
            ec.addElement(gtpException.toECS(language,
                    "ERROR_MSG_SUBMIT_MULTIPLE_FINANCE_REQUEST"));
            LOG.error(error);
        }
        // Runs even after an exception; the data source then holds the files processed before it.
        // After an exception ec holds the error element.
        data.getTemplateInfo().setTemp("__interface_data_source", ipFilesList);
        return ec;
    }

    /**
     * Builds the reauthentication configuration with product code "IP" and the given tnx type;
     * submitMultipleIP uses it because it has no single file to pass to ReauthTool.
     */
    protected Map<String, String> getReAuthConfigParams(final String tnxTypeCode) {

        final Map<String, String> reAuthConfigParams = new HashMap<String, String>();
        reAuthConfigParams.put("productCode", "IP");
        reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);
        return reAuthConfigParams;
    }

    /**
     * Create a new IP file from an existing PO
     *
     * @param data
     * @return
     */
    public ElementContainer openExistingIPFromPO(final RunData data) {
        // Starts a new IP from a purchase order: the PO data is copied in and a cross reference
        // back to the PO is added.
        LOG.info("Start - Creating new IP Record from PO");
        final GTPUser user = (GTPUser) data.getUser();
        final String poReferenceId = data.getParameters().getString(
                "referenceid");

        // The PO's issuer reference is looked up before the try block and becomes the new IP's
        // issuer_ref_id below.
        final String issuerRefId = FSCMUtils.getPOIssuerRefId(poReferenceId);

        try {
            final MasterPurchaseOrderFile masterPoFile = (MasterPurchaseOrderFile) ProductFactory
                    .newMasterProductFile("PO");
            LOG.info("Retrieveing PO record from Master table");
            masterPoFile.retrieveFileFromExisting(poReferenceId);
            final InvoicePayableFile newIPTnxFile = (InvoicePayableFile) ProductFactory
                    .newTransactionProductFile("IP");
            LOG.info("Calling method to copy data from PO to IP");
            // The PO master is wrapped as a PurchaseOrderFile so its baseline fields can be copied
            // into the new IP transaction.
            Utils.copyBaseLineOAFile2BaseLineFile(new PurchaseOrderFile(masterPoFile), newIPTnxFile);
            newIPTnxFile.initializeListOfMainBanks(data);
            // option TEMPLATE and nextscreen are set, as for a tnx type "01" open in
            // openExistingIP.
            final HashMap dic = new HashMap();
            final IntegerField field = (IntegerField) BulkFieldFactory
                    .newAdditionalField("integer");
            field.setValue(new Integer(((GTPUser) data.getUser())
                    .getEntities("IP").size()));
            field.setName("entities");
            newIPTnxFile.getPresentationFields().addField("entities", field);
            dic.put("option", "TEMPLATE");
            dic.put("nextscreen", data.getScreen());

            LOG.info("Creating Cross Referencces for IP from PO");
            // The cross reference has the PO as parent with no tnx id and the new IP as child,
            // with type "03". saveIP and submitIP read this first cross reference later to mark
            // the PO with "E8".
            final CrossReference crossReferenceIp = new CrossReference();
            crossReferenceIp.getRef_id().setValue(poReferenceId);
            crossReferenceIp.getTnx_id().setValue(null);
            crossReferenceIp.getProduct_code().setValue("PO");
            crossReferenceIp.getChild_product_code().setValue(
                    newIPTnxFile.getProduct_code().getValue());
            crossReferenceIp.getChild_ref_id().setValue(
                    newIPTnxFile.getRef_id().getValue());
            crossReferenceIp.getChild_tnx_id().setValue(
                    newIPTnxFile.getTnx_id().getValue());
            crossReferenceIp.getType_code().setValue("03");
            newIPTnxFile.getCrossReferences().add(crossReferenceIp);
            newIPTnxFile.getInvoicePayable().getIssuer_ref_id().setValue(issuerRefId);

            // The issue date is cleared after the copy so the user enters a new one.
            newIPTnxFile.getInvoicePayable().getIss_date().setValue(null);
            String stylesheet;

            // Large parameter "P650" is looked up for branch "00001" and this company, keyed by
            // company abbreviation and "PO". The DATA_1 value of each returned row becomes a
            // dictionary key set to "N".
            final LargeParameterKey key = new LargeParameterKey();
            key.setParm_id("P650");
            key.setBrch_code("00001");
            key.setCompany_id(user.getCompanyId());
            key.addKey("KEY_1", user.getCompany_abbv_name());
            key.addKey("KEY_2", "PO");
            final LargeParameterData parameter = new LargeParameterData();
            parameter.retrieveBestMatchFrom(key);

            final Iterator ite = parameter.getData().iterator();
            while (ite.hasNext()) {
                final HashMap hmap = (HashMap) ite.next();
                final String sectionName = (String) hmap.get("DATA_1");
                dic.put(sectionName, "N");
            }

            // A fixed create stylesheet is used, as in openRejectedIP.
            stylesheet = URLAliasesResourceProvider.STYLESHEET_IP_CREATE_URL;

            return ProductTool.parseToECS(newIPTnxFile, data, stylesheet, dic);

        } catch (final GTPException gtpException) {
            // Only GTPException is handled; the localized retrieve error is logged and rendered.
            LOG.error(Localization.getGTPString(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE")
                    + gtpException.getMessage(), gtpException);
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

}
