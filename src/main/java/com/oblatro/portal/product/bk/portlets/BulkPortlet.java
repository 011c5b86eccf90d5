/*
 * Serves the bulk (BK) actions of a portlet and the fund transfers (FT) held inside a bulk. Each
 * public action reads request parameters or a decrypted XML form, builds a BulkFile,
 * TemplateBulkFile or FundTransferFile, checks company ownership and bulk permissions, may require
 * re-authentication, saves, and renders the file through ProductTool.parseToECS with a stylesheet
 * and a dictionary of display flags. Copy actions give the bulk and every child new ids, reset
 * status codes and recompute total, highest amount and record count before saving as
 * INCOMPLETE_IN_SESSION. Private helpers add presentation fields and build the failed
 * re-authentication screen; no instance state is kept.
 */
package com.oblatro.portal.product.bk.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPBulkTools;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.currency.RateNotFoundException;
import com.oblatro.portal.common.currency.UnknownCurrencyException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.bk.common.Bulk;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.common.MasterBulkFile;
import com.oblatro.portal.product.bk.common.TemplateBulkFile;
import com.oblatro.portal.product.bk.services.BulkMapper;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.bk.util.PayrollUtils;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.ft.util.FundTransferUtils;
import com.oblatro.portal.product.se.common.MasterSecureEmailFile;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductBuilderTools;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.holidayscutoff.BusinessCalendar;
import com.oblatro.portal.services.holidayscutoff.CutOffTime;
import com.oblatro.portal.services.holidayscutoff.HolidaysAndCutOff;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.services.security.authentication.AuthenticationUtil;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.systemfeatures.common.BeneficiaryAdvices;
import com.oblatro.portal.systemfeatures.common.StaticAccount;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.Script;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet handling bulk transactions and the fund transfers they contain.
 */
public class BulkPortlet extends ActionPortlet {

    /**
     * Logger.
     */
    private static final Logger LOG = LoggerFactory
            .getLogger(BulkPortlet.class);

    /**
     * Builds the message returned after a submit.
     * @param authorised
     * @param data
     * @param theFile
     * @return ElementContainer
     */
    public static ElementContainer getSubmitReturnMessage(
            final GTPAuthorisation authorised, final RunData data,
            final TransactionProductFile theFile) {
        // The user is read up front only for its language, which localizes the extra explanation
        // text in the two failure branches below.
        final GTPUser user = (GTPUser) data.getUser();
        // An authorised result wins over any status, so a file that is both authorised and flagged
        // still gets the plain "A" message. Only when authorisation failed are the statuses
        // checked, in a fixed order: "L" first, then "O". A failed result with neither status
        // falls through to the bare "F" message at the end.
        if (authorised.isAuthorised()) {
            return new GTPMessage(data, theFile, "A");
        } else if (authorised.hasStatus("L")) {
            // Status "L" is paired with the DAILY_LIMIT_EXCEEDED text: the "F" message is wrapped
            // in a container so a localized Div can be appended after it, and the container is
            // returned instead of the bare message.
            final GTPMessage message = new GTPMessage(data, theFile, "F");
            final ElementContainer ec = new ElementContainer(message);
            ec.addElement(new Div().addElement(Localization.getGTPString(user
                    .getLanguage(), "DAILY_LIMIT_EXCEEDED")));
            return ec;
        } else if (authorised.hasStatus("O")) {
            // Status "O" uses the same wrapping as the "L" branch but appends the
            // NO_AUTHORISE_OWN_TRANSACTION text, so the user sees why the file could not be
            // authorised.
            final GTPMessage message = new GTPMessage(data, theFile, "F");
            final ElementContainer ec = new ElementContainer(message);
            ec.addElement(new Div().addElement(Localization.getGTPString(user
                    .getLanguage(), "NO_AUTHORISE_OWN_TRANSACTION")));
            return ec;
        }

        // Reached when authorisation failed and neither known status is present; no explanation is
        // added.
        return new GTPMessage(data, theFile, "F");
    }

    /**
     * DOM value for Account ID.
     */
    private static final String ACCOUNT_ID = "account_id";

    /**
     * DOM value for Message.
     */
    private static final String MESSAGE = "message";

    /**
     * Presentation field flagging a modified beneficiary.
     */
    private static final String modifiedBeneficiary = "modifiedBeneficiary";

    /**
     * DOM value for Message.
     */
    private static final String messageString = "message";

    /**
     * Bulk Type start Tag.
     */
    private static final String BK_START_TAG = "<bk_type>";

    /**
     * Bulk Type end Tag.
     */
    private static final String BK_END_TAG = "</bk_type>";

    /**
     * Customer Bank Start Tag
     */
    private static final String CUSTOMER_BANK_START_TAG = "<customer_bank>";

    /**
     * Customer Bank End Tag
     */
    private static final String CUSTOMER_BANK_END_TAG = "</customer_bank>";

    /**
     * Customer Bank Hidden Start Tag
     */
    private static final String CUSTOMER_BANK_HIDDEN_START_TAG = "<customer_bank_hidden>";

    /**
     * Customer Bank Hidden End Tag
     */
    private static final String CUSTOMER_BANK_HIDDEN_END_TAG = "</customer_bank_hidden>";

    /**
     * Localization key for an amount exceeding the PAB threshold.
     */
    private static final String PAB_THRESHOLD_AMOUNT_EXCEEDED = "PAB_THRESHOLD_AMOUNT_EXCEEDED";
    
    /**
     * Bulk avail_payrolltype String.
     */
    protected static final String AVAIL_PAYROLLTYPE = "avail_payrolltype";
    
    /**
     * Bulk old_ctl_dttm String.
     */
    protected static final String FIELD_OLD_CTL_DTTM = "old_ctl_dttm";

    /**
     * Bulk attids String.
     */
    protected static final String STRING_ATTIDS = "attids";
    /**
     * Bulk beneficiary_bank_country String
     */
    protected static final String STRING_BENEFICIARY_BANK_COUNTRY = "beneficiary_bank_country";
    /**
     * Bulk beneficiary_bank_clearing_code String
     */
    protected static final String STRING_BENEFICIARY_BANK_CLEARING_CODE = "beneficiary_bank_clearing_code";
    
    /**
     * Bulk transaction_code String
     */
    protected static final String STRING_TRANSACTION_CODE = "transaction_code";

    /**
     * Display mode string.
     */
    protected static final String DISPLAYMODE = "displaymode";

    /**
     * Avail products string.
     */
    protected static final String AVAIL_PRODUCTS = "avail_products";

    /**
     * Bulk Pre Approved String.
     */
    protected static final String PRE_APPROVED = "pre_approved";

    /**
     * Bulk Pre_Approved_Status String.
     */
    protected static final String PRE_APPROVED_STATUS = "pre_approved_status";

    /**
     * To check for is it from local service String.
     */
    private static final String IS_FROM_LOCAL_SERVICE = "is_from_local_service";

    /**
     * Bulk Item Access Permisssion.
     */
    protected static final String ITEM_ACCESS = "item_access";

    /**
     * Bulk Amount Access Permisssion.
     */
    protected static final String AMOUNT_ACCESS = "amount_access";

    /**
     * Bulk initiation type field name.
     */
    protected static final String INTIATION_TYPE = "bulk_intiation_type";

    /**
     * Bulk Bulk Copy Permisssion.
     */
    protected static final String BULK_COPY_ACCESS = "bulk_copy_access";
    /**
     * Debit account branch number field name.
     */
    private static final String ACCOUNT_BRANCH_NO = "account_branch_no";
    /**
     * Debit account bank id field name.
     */
    private static final String ACCOUNT_BANK_ID = "account_bank_id";
    /**
     * Dictionary key showing the bulk add button.
     */
    private static final String SHOW_BUTTON_BULK_ADD = "show-bulk-add";

    /**
     * Dictionary key showing the bulk update button.
     */
    private static final String SHOW_BUTTON_BULK_UPDATE = "show-bulk-update";
    /**
     * Payroll Type
     */
    private static final String PAYROLL_TYPE_PERMISSION_PREFIX = "bk_payrl_amount_access_";

    /**
     * Name of the presentation field that carries the value returned by
     * GTPBulkTools.getESIGNFeild2ForBulk for the bulk's ref and tnx ids; every bulk screen
     * rendered here adds it under this name.
     */
    private static final String ESIGN2_FIELD_NAME = "bk_esign2_value";
    
    /**
     * Legal Id No of applicant.
     */
    public static final String LEGAL_NO = "legal_id_no";

    /**
     * Legal Country of applicant.
     */
    public static final String LEGAL_COUNTRY = "country_legalid";

    /**
     * Legal Type of applicant.
     */
    public static final String LEGAL_TYPE = "legal_id_type";

    /**
     * Remittance_details field name for FT
     */
    private static final String REMITTANCE_TEXT = "remittance_details";
    
    /**
     * Presentation field holding the transfer purpose XML; it is added only when the child sub
     * product code is DOM, both when initiating and when reopening a child transfer.
     */
    protected static final String TRANSFER_PURPOSE = "transfer_purpose_list";

    /**
     * Constructs an XML string containing each of the mappers enabled for the
     * banks related to the logged-in user's company.
     * 
     * @param data
     *            The current <code>RunData</code> object.
     * @param acl
     * @param isCompany
     * @param manualBulk
     * @return The listing, as an XML string.
     * @throws GTPException
     *             Un Checked Exception.
     */
    public static String bulkMapperListAsXML(RunData data,
            GTPAccessControlList acl, boolean isCompany, boolean manualBulk)
            throws GTPException {
        // Retrieve the mapper set for the user ...
        final GTPUser user = (GTPUser) data.getUser();
        // Collects the companies related to the logged-in user's company, looked up by the user's
        // abbreviated company name. For a customer these are its banks; the mapper XML of each is
        // appended in the order the CompanySet yields them.
        final CompanySet relations = GTPSecurity.getRelations(GTPSecurity
                .getCompany(user.getCompany_abbv_name()));
        // The fragments are concatenated without a wrapping root element, so callers store the
        // result as xml_text beside other fields. An empty relation set yields an empty string,
        // never null.
        final StringBuilder mapperListAsXml = new StringBuilder();
        final Iterator i = relations.elements();
        GTPCompany tmpBank;
        while (i.hasNext()) {
            tmpBank = (GTPCompany) i.next();
            // The manualBulk flag is passed through to BulkMapper for every bank, so a single call
            // lists only manual or only upload mappers, never a mix.
            mapperListAsXml.append(BulkMapper
                    .getMapperListAsXml(data, tmpBank, manualBulk));
        }
        return mapperListAsXml.toString();
    }

    /**
     * Constructs an XML string containing each of the mappers enabled for the
     * given bank.
     * 
     * @param data
     *            The current <code>RunData</code> object.
     * @param acl
     * @param isCompany
     * @param manualBulk
     * @param bankAbbrvName
     * @return The listing, as an XML string.
     * @throws GTPException
     *             Un Checked Exception.
     */
    protected static String bulkMapperListAsXML(RunData data,
            GTPAccessControlList acl, boolean isCompany, boolean manualBulk,
            String bankAbbrvName) throws GTPException {
        String mapperListAsXml = null;
        // Unlike the overload above, only the one bank named by bankAbbrvName is consulted;
        // whatever BulkMapper returns for it is returned as is.
        mapperListAsXml = BulkMapper.getMapperListAsXml(data, GTPSecurity
                .getCompany(bankAbbrvName), manualBulk);
        return mapperListAsXml;
    }

    /**
     * Constructs an XML string listing the payroll types of the bank, product
     * and sub product that the user or company is permitted to use.
     * 
     * @param data
     *            The current <code>RunData</code> object.
     * @param product
     * @param subProduct
     * @param isCompany
     * @return The listing, as an XML string.
     * @throws GTPException
     *             UnChecked Exception.
     */
    protected static String bulkPayrollTypleListAsXML(RunData data,
            String product, String subProduct, boolean isCompany)
            throws GTPException {
        final GTPUser user = (GTPUser) data.getUser();

        // Starts empty so that a customer with no related bank still produces a lookup key, with
        // an empty bank name in KEY_1.
        String bankAbbvName = "";
        // For a customer, the bank is the first company returned by the relations iterator; if the
        // customer has several banks, only that first one is used. Any other user is treated as
        // belonging to the bank itself and its own company name is used.
        if (GTPSecurity.isCustomer(data)) {
            // Retrieve the bank set for the user ...
            final CompanySet bankSet = GTPSecurity.getRelations(GTPSecurity
                    .getCompany(user.getCompany_abbv_name()));
            final Iterator itr = bankSet.elements();
            if (itr.hasNext()) {
                final GTPCompany bank = (GTPCompany) itr.next();
                bankAbbvName = bank.getAbbv_name();
            }
        } else {
            bankAbbvName = user.getCompany_abbv_name();
        }

        GTPAccessControlList internalACL;
        // The permission check below uses either the company ACL or the user ACL held on
        // GTPRunData; the cast requires the RunData to be a GTPRunData.
        if (isCompany) {
            internalACL = ((GTPRunData) data).getCompanyAcl();
        } else {
            internalACL = ((GTPRunData) data).getUserAcl();
        }

        // Parameter table lookup: parameter id P237, branch 00001 and company "*", keyed by bank,
        // product and sub product in KEY_1 to KEY_3. Each matching row describes one payroll type.
        final ParameterKey key = new ParameterKey();
        key.setParm_id("P237");
        key.setBrch_code("00001");
        key.setCompany_id("*");
        key.addKey("KEY_1", bankAbbvName);
        key.addKey("KEY_2", product);
        key.addKey("KEY_3", subProduct);
        final ParameterDataSet list = new ParameterDataSet(key);
        final Iterator iterator = list.iterator();

        String payRollType;
        String payRollTypeDesc;
        String payRollPermission;
        final StringBuilder productTypes = new StringBuilder();
        ParameterData cat;

        boolean hasPermission = false;
        while (iterator.hasNext()) {
            cat = (ParameterData) iterator.next();
            // Each row gives the payroll type code in KEY_4, its description in DATA_1 and the
            // name of the permission that guards it in DATA_2.
            payRollType = (String) cat.getKeys().get("KEY_4");
            payRollTypeDesc = cat.getData().get("DATA_1");
            payRollPermission = cat.getData().get("DATA_2");
            // The permission is checked against the chosen ACL with the "global" scope, so
            // entity-level grants are not considered here.
            hasPermission = GTPSecurityCheck.hasPermission(internalACL,
                    payRollPermission, "global");

            // Only permitted rows are emitted, each as a payroll_type element with code and desc
            // children. For example two rows where only the second is permitted give exactly one
            // payroll_type element; no permitted rows give an empty string.
            if (hasPermission) {
                productTypes.append("<payroll_type>");
                productTypes.append("<code>");
                productTypes.append(payRollType);
                productTypes.append("</code>");
                productTypes.append("<desc>");
                productTypes.append(payRollTypeDesc);
                productTypes.append("</desc>");
                productTypes.append("</payroll_type>");
            }
        }
        return productTypes.toString();

    }

    /**
     * To Save the FT context in pending mode.
     * 
     * @param data
     * @return ConcreteElement
     */
    public ConcreteElement addFT(final RunData data) {
        // tnxTypeCode is used later to pick the re-authentication configuration for this save.
        final GTPUser user = (GTPUser) data.getUser();
        final String tnxTypeCode = data.getParameters().getString("tnxtype");
        final ParameterParser parameters = data.getParameters();
        String xmlString;
        try {
            // The posted form arrives encrypted; decryption failures end the action at once with a
            // retrieve error, before any file or database work.
            xmlString = Crypto.decrypt(data);
        } catch (DataBackendException de) {
            return new GTPException(de).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (TurbineSecurityException te) {
            return new GTPException(te).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

        // mode drives several branches below: DRAFT enables the beneficiary branch update, keeps
        // the beneficiary modification date and resets the batch id, and the value is also passed
        // to both saves.
        final String mode = parameters.getString("mode");

        FundTransferFile theFile = null;
        BulkFile pendingBulkFile = null;
        try {
            // Resolves the owning bank of the user's company: the company found by id supplies an
            // owner id, and the company with that id supplies the abbreviated name. The name is
            // only used for the PAB threshold comparison further down.
            final String bank_abbv_name = GTPSecurity.getCompany(
                    GTPSecurity.getCompany(
                            ((GTPUser) data.getUser()).getCompanyId())
                            .getOwner_id().intValue()).getAbbv_name();
            // Builds the child transfer from the decrypted XML in the user's language; the form
            // also carries the parent bulk's ref and tnx ids in the transaction product.
            theFile = new FundTransferFile(xmlString, user.getLanguage());

            // Attachment ids come from the attids request parameter and are linked to the transfer
            // before saving.
            theFile.populateAttachments(parameters.get(STRING_ATTIDS));

            // Company id, company name and input user are always taken from the session user,
            // overwriting whatever the posted form contained.
            theFile.getCompany_id().setValue(
                    Integer.valueOf(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            theFile.getInp_user_id().setValue(Integer.valueOf(user.getId()));
            // The parent bulk is loaded from the database, not from the form, using the bulk ids
            // stored on the transfer. Marking children as loaded before retrieval keeps the
            // retrieve from loading the child transactions.
            pendingBulkFile = (BulkFile) ProductFactory
                    .newTransactionProductFile("BK");
            // Children are treated as already loaded
            pendingBulkFile.setChildTnxLoaded(true);
            pendingBulkFile.retrieveFileFromTnx(theFile
                    .getTransactionProduct().getBulk_ref_id().getValue(),
                    theFile.getTransactionProduct().getBulk_tnx_id()
                            .getValue());
            // Ownership check: a bulk that was not found or belongs to another company stops the
            // save. The GTPException is caught at the end of the method and turned into an "E"
            // message.
            if (pendingBulkFile.isEmpty()
                    || pendingBulkFile.getCompany_id().getValue().intValue() != user
                            .getCompanyId()) {
                throw new GTPException(data,
                        "The bulk file "
                                + theFile.getTransactionProduct()
                                        .getBulk_ref_id()
                                + " doesnot belong to user");
            }

            // Rejects a transfer whose product context does not pass the security check; handled
            // like the ownership failure above.
            if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
                throw new GTPException(data,
                        "Security Exception, Save FT for Bulk, ref_id="
                                + theFile.getRef_id());
            }

            // old_ctl_dttm holds the control timestamp the screen was loaded with. When it is
            // present and set, and the stored transaction no longer matches it, the save is
            // refused with a synchronisation error so the user reloads instead of overwriting
            // newer data.
            final TimeField oldCtlDate = (TimeField) theFile.getProduct()
                    .getObjectData().getField(FIELD_OLD_CTL_DTTM);
            if (oldCtlDate != null
                    && !oldCtlDate.isNull()
                    && !GTPSecurityCheck.checkTransactionContext(data,
                            theFile, oldCtlDate.getValue())) {
                return new GTPException(
                        data,
                        "The file status has changed, you should refresh your transaction details.")
                        .toECS(((GTPUser) data.getUser()).getLanguage(),
                                "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
            }

            // The FT type drives the draft-only branch below, which runs only for type 09.
            final String ft_type = theFile.getFundTransfer().getFt_type()
                    .getValue();

            // On a DRAFT of FT type 09, the beneficiary bank branch details typed on the form are
            // copied onto the first counterparty, and the beneficiary currency is taken from a
            // matching static account if one exists.
            if ("DRAFT".equals(mode)
                    && "09".equals(ft_type)) {

                Counterparty beneficiary;
                StringField fieldBranchLine1;
                StringField fieldBranchLine2;
                StringField fieldBranchDom;

                // The first counterparty is treated as the beneficiary; the list must hold at
                // least one entry for this branch.
                beneficiary = theFile.getListOfCounterparties()
                        .get(0);
                fieldBranchLine1 = (StringField) theFile
                        .getProduct()
                        .getObjectData()
                        .getField(
                                "beneficiary_bank_branch_address_line_1");
                // Each branch field is copied only when it has a value, so an empty form field
                // leaves the counterparty's existing value in place.
                if (fieldBranchLine1.getValue() != null) {
                    beneficiary.getCpty_branch_address_line_1().setValue(
                            fieldBranchLine1.getValue());
                }
                fieldBranchLine2 = (StringField) theFile
                        .getProduct()
                        .getObjectData()
                        .getField(
                                "beneficiary_bank_branch_address_line_2");
                if (fieldBranchLine2.getValue() != null) {
                    beneficiary.getCpty_branch_address_line_2().setValue(
                            fieldBranchLine2.getValue());
                }
                fieldBranchDom = (StringField) theFile
                        .getProduct()
                        .getObjectData()
                        .getField(
                                "beneficiary_bank_branch_dom");
                if (fieldBranchDom.getValue() != null) {
                    beneficiary.getCpty_branch_dom().setValue(
                            fieldBranchDom.getValue());
                }
                final ObjectData theObjData = theFile.getProduct()
                        .getObjectData();
                // The pre_approved field may be missing from the object data; a missing field
                // gives null rather than an exception.
                final String pre_approved = ((StringField) theObjData
                        .getField(PRE_APPROVED)) == null ? null
                        : ((StringField) theObjData.getField(PRE_APPROVED))
                                .getStringValue();
                // Retrieve the pre-approved account if defined
                StaticAccount masterBeneficiary = new StaticAccount();

                // The static account search is narrowed by the bulk's company, the beneficiary
                // account number and the transfer's sub product code.
                final BulkReferencesSet refSet = new BulkReferencesSet();
                refSet.add(new BulkReference("company_id", pendingBulkFile
                        .getCompany_id().getStringValue()));
                refSet.add(new BulkReference("account_no", beneficiary
                        .getCounterparty_act_no().getStringValue()));
                refSet.add(new BulkReference("product_type", theFile
                        .getFundTransfer().getSub_product_code().getValue()));

				// The account id is added as a criterion only for a real value: null, the literal
				// text "null" and an empty string are all treated as absent, widening the search
				// to any account matching the other three references.
				if (pre_approved != null && !"null".equals(pre_approved)
						&& pre_approved.length() != 0) {
					refSet.add(new BulkReference(ACCOUNT_ID, pre_approved));
				}
                final StaticAccount staticAccount = new StaticAccount();
                // The permissive retrieve returns a list; only the first match is used and its
                // currency becomes the beneficiary currency. With no match the currency stays as
                // posted.
                final List<BulkObject> accountList = staticAccount
                        .permissiveRetrieveFromBulk(refSet);
                if (accountList.size() > 0) {
                    masterBeneficiary = (StaticAccount) accountList.get(0);
                    beneficiary.getCounterparty_cur_code().setValue(
                            masterBeneficiary.getCur_code().getValue());
                }
            }

            // Checking whether re-authentication is required
            if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
                // Re-authentication type 01 means no challenge; any other type triggers a
                // credential check for the save action, configured from the file and the
                // transaction type.
                final String reAuthType = GTPSecurityCheck.getReAuthType(user,
                        "save", ReauthTool.getReAuthConfigParams(theFile,
                                tnxTypeCode));
                if (!"01".equals(reAuthType)) {
                    final GTPAuthentication authentication = GTPSecurityCheck
                            .reauthenticate(data, user, GTPSecurity
                                    .getReAuthCredentials(data, theFile),
                                    reAuthType);

                    // On failed re-authentication the save screen is rebuilt instead of saving:
                    // the transaction type is set to 54, main banks and the entity count for BK
                    // are added, and the failure message is shown.
                    if (!authentication.isAuthenticated()) {
                        theFile.getTnx_type_code()
                                .setValue("54");
                        theFile.initializeListOfMainBanks(data);
                        final IntegerField field1 = (IntegerField) BulkFieldFactory
                                .newAdditionalField("integer");
                        field1
                                .setValue(new Integer(
                                        user
                                                .getEntities("BK")
                                                .size()));
                        field1
                                .setName("entities");
                        theFile.getPresentationFields().addField(
                                "entities",
                                field1);
                        return getFailedReauthenticationContent(
                                data,
                                theFile,
                                URLAliasesResourceProvider.STYLESHEET_FT_SAVE_URL,
                                authentication.getMessage().toString());
                    }
                }
            }

            // pre_approved and pre_approved_status are read again here because the draft branch
            // above declared its own copies inside that block only.
            final ObjectData theObjData = theFile.getProduct().getObjectData();

            final String pre_approved = ((StringField) theObjData
                    .getField(PRE_APPROVED)) == null ? null
                    : ((StringField) theObjData.getField(PRE_APPROVED))
                            .getStringValue();

            final String pre_approved_status = ((StringField) theObjData
                    .getField(PRE_APPROVED_STATUS)) == null ? null
                    : ((StringField) theObjData.getField(PRE_APPROVED_STATUS))
                            .getStringValue();
            DateField beneficiaryLastModifiedDate = new DateField();
            // The PAB check is skipped for INT, BILLP and BILLS sub products. Otherwise it runs
            // when non-PAB transfers are disabled, or when the status is Y. For example with
            // NON_PAB_ALLOWED true and status N the check is skipped; with NON_PAB_ALLOWED false
            // it runs whatever the status.
            if (!"INT".equals(theFile
                    .getSub_product_code().getValue())
                    && !"BILLP".equals(theFile
                            .getSub_product_code().getValue())
                    && !"BILLS".equals(theFile
                            .getSub_product_code().getValue())
                    && (!DefaultResourceProvider.NON_PAB_ALLOWED || ("Y"
                            .equalsIgnoreCase(pre_approved_status)))) {
                /*
                 * Check the pre-approved beneficiary only when non-PAB
                 * transfers are not allowed or the beneficiary is
                 * pre-approved.
                 */
                final ProductInitializerService ftService = (ProductInitializerService) TurbineServices
                        .getInstance()
                        .getService("ProductInitializerService");

                final StringField message = (StringField) BulkFieldFactory
                        .newAdditionalField("string");

                final FundTransfer theProduct = theFile.getFundTransfer();

                // The transfer amount is wrapped in an AmountField in the transfer's own currency
                // so it can be compared with the threshold, which may be in another currency.
                final AmountField ftAmount = new AmountField(theProduct
                        .getCur_code().getValue());
                ftAmount.setValue(theProduct.getFt_amt().getValue());

                // The stylesheet is resolved before any rejection so that the threshold failure
                // below can re-render the transfer screen immediately.
                final String stylesheet = ftService.getStyleSheet(data, user,
                        theFile);

                // Retrieve the pre-approved account if defined
                final StaticAccount masterBeneficiary = new StaticAccount();

                final BulkReferencesSet referencesSet = new BulkReferencesSet();
                // The beneficiary record is fetched by account id alone, using the pre_approved
                // value read above.
                referencesSet.add(new BulkReference("account_id", pre_approved));

                masterBeneficiary.retrieveFromDB(referencesSet);
                beneficiaryLastModifiedDate = masterBeneficiary
                        .getModified_dttm();

                // On a DRAFT, the beneficiary's last modification date is stored as
                // pre_approved_dttm; openPendingFT later compares it with the current date on the
                // beneficiary to detect a changed beneficiary.
                if (beneficiaryLastModifiedDate != null
                        && !beneficiaryLastModifiedDate.isNull()
                        && "DRAFT".equals(mode)) {
                    /*
                     * Keep the beneficiary modification date on a DRAFT
                     * transaction.
                     */
                    theObjData.addField("pre_approved_dttm",
                            beneficiaryLastModifiedDate);
                }

                /*
                 * Threshold check
                 */
                final CurrencyField thresholdCurCode = masterBeneficiary
                        .getThreshold_cur_code();
                // The threshold applies only when the beneficiary has a threshold currency; the
                // threshold amount is parsed from its string form, so a non-numeric stored value
                // raises an exception that the final catch turns into an "E" message.
                if (StringUtils.isNotEmpty(thresholdCurCode.toString())) {
                    final AmountField PABThresholdAmt = new AmountField(
                            thresholdCurCode.getStringValue());
                    PABThresholdAmt.setValue(new BigDecimal(masterBeneficiary
                            .getThreshold_amt().getStringValue()));

                    // The comparison is delegated to FundTransferUtils together with the owning
                    // bank name resolved at the top of the method, so currency conversion rules of
                    // that bank apply.
                    final boolean amtExceedsThreshold = FundTransferUtils
                            .checkTransactionAmtExceedsPABThresholdAmt(
                                    PABThresholdAmt, ftAmount, bank_abbv_name);

                    // When the amount exceeds the threshold, nothing is saved: the formatted
                    // message takes, in order, transfer currency, transfer amount, threshold
                    // currency and threshold amount, the amount is cleared, and the transfer
                    // screen is returned in DRAFT mode.
                    if (amtExceedsThreshold) {
                        // The trade amount exceeds the threshold set for the
                        // pre-approved account for this bank.
                        final Object[] args = { ftAmount.getCurrencyName(),
                                ftAmount.getValue(),
                                PABThresholdAmt.getCurrencyName(),
                                PABThresholdAmt.getValue() };
                        message
                                .setValue(Localization.getFormattedString(user
                                        .getLanguage(),
                                        PAB_THRESHOLD_AMOUNT_EXCEEDED, args));
                        message.setName(MESSAGE);
                        theFile.getPresentationFields().addField(MESSAGE,
                                message);

                        // Ensure the amount is blanked out in the returned
                        // transaction
                        theProduct.getFt_amt().setValue(null);

                        theFile.initializeListOfMainBanks(data);
                        // The entity count shown on this screen is taken from the user's FT
                        // entities, whereas the other screens in this file count BK entities.
                        final IntegerField field1 = (IntegerField) BulkFieldFactory
                                .newAdditionalField("integer");
                        field1
                                .setValue(new Integer(
                                        user
                                                .getEntities("FT")
                                                .size()));
                        field1
                                .setName("entities");
                        theFile.getPresentationFields().addField(
                                "entities",
                                field1);
                        // Initialising through the product service and rebuilding the encrypted
                        // applicant reference are needed so that the re-rendered screen can be
                        // submitted again.
                        ftService.initialize(data, user, theFile);
                        // re-encrypt the applicant reference id
                        theFile.buildEncryptedApplicantReferenceIntoRequest();

                        final Map dic = new HashMap();
                        dic
                                .put(
                                        "isMultiBank",
                                        (GTPSecurity.isGroupCustomer(user) ? "Y"
                                                : "N"));
                        dic
                                .put(
                                        "mode",
                                        "DRAFT");
                        dic.put("nicknameEnabled",
                                DefaultResourceProvider.NICKNAME_ENABLED);

                        return ProductTool.parseToECS(theFile, data,
                                stylesheet, dic);
                    }
                }
            }

            // Both transaction status and sub status are set to 01 before validation, so
            // validation and the save see the transfer in that state.
            theFile.getFundTransfer().getTnx_stat_code().setValue("01");
            theFile.getFundTransfer().getSub_tnx_stat_code().setValue("01");

            // The bulk is validated against a context made only of the user and the transfer's
            // main bank before the transfer itself is validated.
            Map<String, Object> contextMap = new HashMap<String, Object>();
            contextMap.put("user", user);

            contextMap.put("bank_abbv_name", theFile.getMain_bank_abbv_name()
                    .getStringValue());
            pendingBulkFile.validateContext(contextMap);
            LOG.info("Start Validating the file information with parameter "
                    + "setting before saving the FT details using the function "
                    + "validateContext");
            pendingBulkFile.validateContext(contextMap);
            LOG.info("End Validating the file information with parameter "
                    + "setting");
            // The transfer's context map is rebuilt from scratch with the user and every request
            // parameter, so validators can read raw form values by parameter name.
            contextMap = new HashMap<String, Object>();
            contextMap.put("user", user);
            final Set<String> paramKeys = data.getParameters().keySet();
            for (String key : paramKeys) {
                contextMap.put(key, data.getParameters().getObject(key));
            }
            // The first counterparty amount is aligned with the transfer amount before validation,
            // so both carry the same value when the transfer is checked and saved.
            theFile.getListOfCounterparties().get(0)
                    .getCounterparty_amt().setValue(
                            theFile.getAmt().getValue());

            // Validation order matters: context rules first, then field validation, then setup
            // rules for the user. Any business failure here aborts before either save and is
            // rendered as a localized message by the catch below.
            theFile.validateContext(contextMap);
            theFile.validate();
            theFile.validateSetup(user);

            // The transfer is saved with transaction type 54 and the request mode; only after this
            // succeeds is the parent bulk updated.
            theFile.saveFile(new GTPAuthorisation(true), "FT",
                    "SAVE", mode,
                    "54", user);
            Audit.updateContext(data, theFile, "Y", true);
            // The saved transfer is exposed to the template layer under __interface_data_source
            // for the rest of the request.
            data.getTemplateInfo().setTemp("__interface_data_source", theFile);
            // Request parameters are overwritten so that the rest of the request sees the parent
            // bulk: mode becomes DRAFT and referenceid and tnxid become the bulk's ids, which are
            // read back below to build the redirect.
            parameters
                    .setString("mode", "DRAFT");
            parameters.setString("referenceid", theFile.getTransactionProduct()
                    .getBulk_ref_id().getValue());
            parameters.setString("tnxid", theFile.getTransactionProduct()
                    .getBulk_tnx_id().getValue());
            // The parent bulk is put back to status 01 and its aggregate details are refreshed
            // from its transfers so that the newly saved child is reflected before the bulk is
            // saved.
            pendingBulkFile.getSub_tnx_stat_code().setValue("01");
            pendingBulkFile.getTnx_stat_code().setValue("01");
            BulkUtils.updateBulkDetailsForFT(pendingBulkFile);
            // Saving from a DRAFT gives the bulk an empty batch id.
            if ("DRAFT".equals(mode)) {
                // Reset the batch id when saving from a draft
                pendingBulkFile.getBulk().setBatch_id(new IdField());
            }
            // The bulk inherits the transfer's issuing bank only when it has none of its own, so
            // an existing bank on the bulk is never replaced.
            if (pendingBulkFile.getIssuing_Bank().isEmpty()
                    && !theFile.getIssuing_Bank().isEmpty()) {
                pendingBulkFile.setIssuing_bank(theFile.getIssuing_Bank());
            }
            // The bulk is saved as INCOMPLETE_IN_SESSION with the transaction type taken from the
            // request.
            pendingBulkFile.saveFile(new GTPAuthorisation(true),
                    "BK", "SAVE",
                    "INCOMPLETE_IN_SESSION",
                    parameters.getString("tnxtype"), user);

            final String bkRefId = data.getParameters().getString("referenceid");
            final String bkTnxId = data.getParameters().getString("tnxid");

            // Redirect to the bulk screen
            HttpServletResponse reponse = data.getResponse();
            // The redirect target is the BulkScreen link; when client-to-portal SSL is enabled the
            // first http: is replaced with https: so the browser stays on a secure URL.
            String url = new RelativeURI(data,
                    "BulkScreen", true).getAbsoluteLink();

            if (JetspeedResources.getBoolean(
                    "client.to.portal.ssl.enable", false)) {
                url = url.replaceFirst("http:", "https:");
            }

            try {
                // The query string reopens the bulk as a new DRAFT with transaction type 01 using
                // the bulk ids copied into the parameters above. A failed redirect is only logged
                // and the method still returns null.
                reponse.sendRedirect(url
                        + "?tnxtype=01&mode=DRAFT&referenceid=" + bkRefId
                        + "&tnxid=" + bkTnxId);
            } catch (IOException e) {
                LOG.error("Error occured", e);
            }
        } catch (GTPBusinessValidationException e) {
            // Business validation failures are shown as the localized message alone, without
            // re-rendering the transfer.
            final ElementContainer root = new ElementContainer();
            root.addElement(e.getMessageFromKey(user.getLanguage()));
            return root;
        } catch (GTPException gtpException) {
            LOG.error(
                    "Technical Error in adding FT ", gtpException);
            // Technical failures produce an "E" message for the transfer; theFile is null if the
            // failure happened while parsing the form.
            return new GTPMessage(data, theFile, "E", false, null);
        } catch (Exception exception) {
            LOG.error("Technical Error in adding FT ", exception);
            return new GTPMessage(data, theFile, "E");
        }
        // Success returns null because the response has already been redirected to the bulk
        // screen.
        return null;
    }

    /**
     * To delete uploaded file from transaction
     * 
     * @param data
     * @return ElementContainer
     * @throws GTPException
     */
    public ElementContainer deleteBulkUploadTransaction(final RunData data)
            throws GTPException {
        // Deletes an uploaded bulk file held as a secure email, both the master record and the
        // transaction identified by the referenceid and tnxid parameters.
        final GTPUser user = (GTPUser) data.getUser();
        final String referenceId = data.getParameters().getString(
                "referenceid");
        final String tnxId = data.getParameters().getString(
                "tnxid");
        final MasterSecureEmailFile master = new MasterSecureEmailFile();
        // Both records are loaded before anything is deleted so that ownership can be checked
        // first.
        master.retrieveFileFromExisting(referenceId);
        final Object[] args = { referenceId };
        final SecureEmailFile secureEmailFile = new SecureEmailFile();
        secureEmailFile.retrieveFileFromTnx(referenceId, tnxId);
        // The company of the transaction record must equal the user's company; otherwise a
        // GTPException is thrown out of this method and nothing is deleted.
        if (!Integer.valueOf(user.getCompanyId()).equals(
                secureEmailFile.getCompany_id().getValue())) {
            throw new GTPException(data, "The file " + referenceId
                    + " doesnot belong to user");
        }
        // The master is deleted before the transaction record; the audit entry is written after
        // both deletions, and the success text is formatted with the reference id.
        master.deleteFile();
        secureEmailFile.delete();
        Audit.updateContext(data, secureEmailFile, "Y", true);
        return new ElementContainer(new ClearElement(MessageFormat
                .format(Localization.getGTPString(user.getLanguage(),
                        "DELETE_FILE_SUCCESS"), args)));

    }

    /**
     * To create bulk from existing bulk template.
     * 
     * @param data
     * @return ElementContainer
     */
    public ElementContainer initiateBKFromExistingBK(final RunData data) {
        // Builds a new bulk from a stored master bulk and shows it on the create screen with the
        // TEMPLATE option; nothing is saved here.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String referenceId = data.getParameters().getString("referenceid");

        BulkFile newFile = null;
        MasterBulkFile existingFile = null;
        try {
            newFile = (BulkFile) ProductFactory
                    .newTransactionProductFile("BK");
            existingFile = (MasterBulkFile) ProductFactory
                    .newMasterProductFile("BK");
            // The master is looked up by the referenceid parameter; the copy constructor then
            // turns it into a transaction-level bulk file.
            existingFile.retrieveFileFromExisting(referenceId);

            newFile = new BulkFile(existingFile);
            newFile.initializeListOfMainBanks(data);
            // Links the new transaction file to the master with the code 02 before rendering.
            newFile.linkTnxfile(existingFile, "02");

            final IntegerField field1 = (IntegerField) BulkFieldFactory
                    .newAdditionalField("integer");
            field1.setValue(new Integer(
                    ((GTPUser) data.getUser())
                            .getEntities("BK").size()));
            field1.setName("entities");
            newFile.getPresentationFields().addField(
                    "entities", field1);

            Map dic = new HashMap();
            dic.put("option",
                    "TEMPLATE");

            // Access flags for amounts, items and bulk copy are added so the screen can enable or
            // hide the matching controls.
            buildAccessPermissionsIntoRequest(data, newFile);

            GTPBulkTools.buildEncryptedApplicantReferenceIntoRequest(newFile);

            // Transaction crypto parameters are added to the dictionary so the rendered form can
            // be encrypted on submit and decrypted by Crypto.decrypt in the save actions.
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            return ProductTool.parseToECS(newFile, data,
                    URLAliasesResourceProvider.STYLESHEET_BK_CREATE_URL, dic);
        } catch (GTPException gtpException) {
            // Any GTPException while building the copy is shown as a retrieve error in the user's
            // language.
            return gtpException.toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * To Create BK in unsigned mode.
     * 
     * @param data
     * @return ElementContainer
     */
    public ElementContainer initiateBKFromScratch(final RunData data) {
        // Opens an empty bulk on the create screen, filled with BK defaults, the user's main banks
        // and the lists the screen needs.
        final GTPUser user = (GTPUser) data.getUser();
        String stylesheet;

        BulkFile scratchFile = null;
        try {
            scratchFile = (BulkFile) ProductFactory
                    .newTransactionProductFile("BK");
            // Defaults must be applied before the main bank list is initialised, since the bank
            // list may depend on default values.
            scratchFile.defaultValues(data, "BK");
            scratchFile.initializeListOfMainBanks(data);
            IntegerField field1 = (IntegerField) BulkFieldFactory
                    .newAdditionalField("integer");
            field1.setValue(new Integer(user
                    .getEntities("BK").size()));
            field1.setName("entities");
            scratchFile.getPresentationFields().addField(
                    "entities", field1);

            stylesheet = URLAliasesResourceProvider.STYLESHEET_BK_CREATE_URL;
            XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            // The product list is built with manualBulk set to true, so only manual mappers are
            // offered when starting from scratch.
            fieldAvailProducts.setValue(bulkMapperListAsXML(data, null, false,
                    true));
            fieldAvailProducts.setName(AVAIL_PRODUCTS);
            scratchFile.getPresentationFields().addField(AVAIL_PRODUCTS,
                    fieldAvailProducts);

            XMLTextField fieldAvailPayrollType = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            fieldAvailPayrollType.setValue(PayrollUtils.bulkPayrollTypleListAsXML(data,
                    false));
            fieldAvailPayrollType.setName(AVAIL_PAYROLLTYPE);
            scratchFile.getPresentationFields().addField(AVAIL_PAYROLLTYPE,
                    fieldAvailPayrollType);
            // Group customers deal with several banks, so an extra field lists each related bank's
            // abbreviated name and description; the description is XML-encoded while the
            // abbreviated name is appended as is.
            if (GTPSecurity.isGroupCustomer(user)) {
                final int companyId = user.getCompanyId();
                final GTPCompany company = Utils.retrieveCompanyData(companyId);
                final StringBuilder bankDescriptionXML = new StringBuilder();
                final CompanySet partners = GTPSecurity.getRelations(company);
                for (Iterator iter = partners.elements(); iter.hasNext();) {
                    final GTPCompany bank = (GTPCompany) iter.next();
                    final String bankAbbvName = bank.getAbbv_name();
                    final String bankDescName = bank.getName();
                    bankDescriptionXML.append("<bank_abbv_desc>").append(
                            "<bank_abbv_name>").append(bankAbbvName).append(
                            "</bank_abbv_name>").append("<bank_desc>").append(
                            SecurityUtils.encodeXML(bankDescName)).append(
                            "</bank_desc>").append("</bank_abbv_desc>");
                }
                XMLTextField bankAbbvDescField = (XMLTextField) BulkFieldFactory
                        .newAdditionalField("xml_text");
                bankAbbvDescField.setValue(bankDescriptionXML.toString());
                bankAbbvDescField.setName("customer_banks_details");
                scratchFile.getPresentationFields().addField(
                        "customer_banks_details", bankAbbvDescField);
            }
            // Adds the base currency of the relevant bank as bank_base_currency, see
            // addBankBaseCurrencyToFile.
            addBankBaseCurrencyToFile(data, user, scratchFile);

            Map dic = new HashMap();
            dic
                    .put("isMultiBank",
                            (GTPSecurity.isGroupCustomer(user) ? "Y" : "N"));
            dic.put("nicknameEnabled", DefaultResourceProvider.
                    NICKNAME_ENABLED);
            // option_for_app_date is SCRATCH here; openPendingBK passes PENDING under the same
            // key.
            dic.put("option_for_app_date",
                    "SCRATCH");
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);
        } catch (GTPException gtpException) {
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * To create new BulkFile from existing Bulk Template.
     * 
     * @param data
     * @return ElementContainer
     */
    public ElementContainer initiateBKFromTemplate(final RunData data) {
        // Creates a saved bulk from a stored template, giving the bulk and every child transfer
        // fresh identifiers and statuses, then opens it for editing.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String templateId = data.getParameters().getString("templateid");
        final String productCode = data.getParameters().getString(
                "productcode");
        final String subProductCode = data.getParameters().getString(
                "subproductcode");
        TemplateBulkFile templateFile = null;
        BulkFile newFile = null;
        try {
            // Retrieve the bulk from the template table by company
            templateFile = (TemplateBulkFile) ProductFactory
                    .newTemplateFile("BK");
            // The template is looked up by id within the user's company and the requested product
            // and sub product, so a template of another company is not found.
            templateFile.retrieveFileFromTemplate(templateId,
                    ((GTPUser) data.getUser()).getCompanyId(), productCode,
                    subProductCode);

            // Copy template into a normal bulk file
            newFile = new BulkFile(templateFile);

            /*
             * Ensure the user still has sufficient rights to use this
             * template.
             */
            final boolean hasProductPermission = BulkUtils
                    .checkUserAccountHasProductPermission(templateFile, user);
            // Permissions are checked after the copy: product permission against the template's
            // accounts, then bulk permission against the copy. Either failure returns a localized
            // message and nothing is saved.
            if (!hasProductPermission) {
                return new GTPMessage(language, "NO_PRODUCT_ACCESS", null);
            }

            final boolean hasBulkPermission = BulkUtils.hasBulkPermission(
                    newFile, data);
            if (!hasBulkPermission) {
                return new GTPMessage(language, "NO_BULK_ACCESS", null);
            }

            final Bulk bulk = newFile.getBulk();
            newFile.initializeListOfMainBanks(data);
            // The copied bulk gets a new BK reference id, a new transaction id, branch 00001 and
            // the user's company, so it never overwrites the template's rows.
            newFile.getRef_id().setValue(
                    ReferenceIdGenerator
                            .generate("BK"));
            newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
            newFile.getBrch_code().setValue(
                    "00001");
            newFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            newFile.getCompany_name().setValue(user.getCompany());

            // Populate the booked on date using the bank time zone
            GTPCompany bank = GTPSecurity.getCompany(newFile
                    .getIssuing_Bank().getAbbv_name().getStringValue());
            // The application date uses the issuing bank's time zone when that bank has a
            // non-blank one, else the time zone stored in the session. String.valueOf turns a
            // missing session attribute into the text "null".
            String userBankTimeZone = String.valueOf(data.getSession()
                    .getAttribute(
                            "turbine.AccessControlList.userBankTimeZone"));
            if (bank != null) {
                userBankTimeZone = StringUtils.isNotBlank(bank.getTimeZone()) ? bank
                        .getTimeZone()
                        : userBankTimeZone;
            }
            newFile.getAppl_date().setValue(Utils.getUserDate(userBankTimeZone));
            // The transaction amount and currency start equal to the bulk amount and currency;
            // type 01 and statuses 01 are set before saving.
            newFile.getTnx_amt().setValue(newFile.getAmt().getValue());
            newFile.getTnx_cur_code().setValue(newFile.getCur_code().getValue());
            newFile.getTnx_type_code().setValue("01");
            newFile.getTnx_stat_code().setValue("01");
            newFile.getSub_tnx_stat_code().setValue("01");
            newFile.getIssuing_bank().getRef_id().setValue(
                    newFile.getRef_id().getValue());
            newFile.getIssuing_bank().getTnx_id().setValue(
                    newFile.getTnx_id().getValue());
            // An uploaded template is turned into a manual bulk, see setBulkManual.
            setBulkManual(language, newFile);
            BigDecimal total = new BigDecimal(0);
            BigDecimal highest = new BigDecimal(0);
            int count = 0;
            // Each child transfer gets a reference id generated for the bulk's child product code
            // rather than for FT, so child ids follow the child product.
            final String childProductCode = bulk.getChild_product_code()
                    .getValue();
            StaticAccount masterBeneficiary;
            for (TransactionProductFile file : newFile.getProduct_file_set()) {
                masterBeneficiary = new StaticAccount();
                // Set the correct ref_id for this child transaction
                FundTransferFile ftFile = (FundTransferFile) file;
                ftFile.getRef_id().setValue(
                        ReferenceIdGenerator.generate(childProductCode));
                ftFile.getTnx_id().setValue(TransactionIdGenerator.generate());
                ftFile
                        .getBrch_code()
                        .setValue(
                                "00001");

                ftFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
                ftFile.getCompany_name().setValue(user.getCompany());

                bank = GTPSecurity.getCompany(ftFile.getIssuing_Bank()
                        .getAbbv_name().getStringValue());
                userBankTimeZone = String.valueOf(data.getSession()
                        .getAttribute(
                                "turbine.AccessControlList.userBankTimeZone"));
                if (bank != null) {
                    userBankTimeZone = StringUtils.isNotBlank(bank.getTimeZone()) ? bank
                            .getTimeZone()
                            : userBankTimeZone;
                }
                ftFile.getAppl_date().setValue(
                        Utils.getUserDate(userBankTimeZone));

                final BigDecimal currentAmt = file.getAmt().getValue();
                ftFile.getTnx_amt().setValue(currentAmt);
                ftFile.getTnx_cur_code().setValue(
                        file.getCur_code().getValue());
                // Children are saved with transaction type 54.
                ftFile.getTnx_type_code().setValue(
                        "54");
                // A child is given status 01 only when it has at least one counterparty and the
                // first one has a non-empty name; with no counterparty or a blank name it gets 07.
                if (!ftFile.getListOfCounterparties().isEmpty()
                        && (ftFile.getListOfCounterparties().isEmpty()
                        || !StringUtils.isEmpty(ftFile
                                .getListOfCounterparties().get(0)
                                .getCounterparty_name().getStringValue()))) {
                    ftFile.getTnx_stat_code().setValue("01");
                } else {
                    ftFile.getTnx_stat_code().setValue("07");
                }
                ftFile.getSub_tnx_stat_code().setValue("01");
                ftFile.getProd_stat_code().setValue("02");

                /*
                 * Increment the total and compare the highest to populate the
                 * Bulk's total and highest.
                 */
                if (currentAmt != null) {
                    total = total.add(currentAmt);
                    highest = highest.compareTo(currentAmt) > 0 ? highest
                            : currentAmt;
                }
                // The child's main banks are taken from the new bulk, and its issuing bank ids are
                // aligned with the child's new ref and tnx ids.
                ftFile.initializeListOfMainBanks(newFile, true, data);
                ftFile.getIssuing_Bank().setRef_id(ftFile.getRef_id());
                ftFile.getIssuing_Bank().getTnx_id().setValue(
                        ftFile.getTnx_id().getValue());
                final String pre_approved = ((StringField) ftFile.getProduct()
                        .getObjectData().getField(PRE_APPROVED)) == null ? null
                        : ((StringField) ftFile.getProduct().getObjectData()
                                .getField(PRE_APPROVED)).getValue();
                // Retrieve the pre-approved account if defined
				if (pre_approved != null) {
					final BulkReferencesSet referencesetForAccount = new BulkReferencesSet();
					referencesetForAccount.add(new BulkReference(ACCOUNT_ID,
							pre_approved));
					masterBeneficiary.retrieveFromDB(referencesetForAccount);
					changeTransactionDetailsIfBeneficiaryDetailsHasChanged(
							masterBeneficiary, ftFile, newFile, language);
				}
                count++;
            }
            // Totals are written onto the bulk before the save so the stored bulk matches its
            // children.
            bulk.getBk_total_amt().setValue(total);
            bulk.getBk_highest_amt().setValue(highest);
            newFile.getBulk().getRecord_number().setValue(Integer.valueOf(count));
            // The bulk is saved as INCOMPLETE_IN_SESSION with type 01; fixing the transactions and
            // refreshing the FT details only happen after this save.
            newFile.saveFile(new GTPAuthorisation(true),
                    "BK", "SAVE",
                    "INCOMPLETE_IN_SESSION", "01",
                    user);
            BulkUtils.fixBulkTransactions(newFile);
            BulkUtils.updateBulkDetailsForFT(newFile);
            final IntegerField field1 = (IntegerField) BulkFieldFactory
                    .newAdditionalField("integer");
            field1.setValue(new Integer(((GTPUser) data.getUser())
                    .getEntities("BK").size()));
            field1.setName("entities");
            newFile.getPresentationFields().addField(
                    "entities", field1);
            // xml_text containing the mapper/mapper set authorization
            // information
            XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            // The product list here is always the manual one, which matches the initiation type
            // forced to manual by setBulkManual above.
            fieldAvailProducts.setValue(bulkMapperListAsXML(data, null, false,
                    true));
            fieldAvailProducts.setName(AVAIL_PRODUCTS);
            newFile.getPresentationFields().addField(AVAIL_PRODUCTS,
                    fieldAvailProducts);

            XMLTextField fieldAvailPayrollType = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            fieldAvailPayrollType.setValue(PayrollUtils.bulkPayrollTypleListAsXML(data,
                    false));
            fieldAvailPayrollType.setName(AVAIL_PAYROLLTYPE);
            newFile.getPresentationFields().addField(AVAIL_PAYROLLTYPE,
                    fieldAvailPayrollType);
            final String stylesheet = URLAliasesResourceProvider.STYLESHEET_BK_CREATE_URL;
            final Map dic = new HashMap();
            dic.put("option",
                    "TEMPLATE");
            dic.put("nicknameEnabled", DefaultResourceProvider.
                    NICKNAME_ENABLED);
            buildAccessPermissionsIntoRequest(data, newFile);
            XMLTextField fieldEsignField = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            fieldEsignField.setValue(GTPBulkTools.getESIGNFeild2ForBulk(
                    newFile.getRef_id().getStringValue(), newFile.getTnx_id()
                            .getStringValue(), true));
            fieldEsignField.setName(ESIGN2_FIELD_NAME);
            newFile.getPresentationFields().addField(ESIGN2_FIELD_NAME,
                    fieldEsignField);

            GTPBulkTools.buildEncryptedApplicantReferenceIntoRequest(newFile);
            // openPending tells the screen the bulk already exists in the database.
            dic.put("openPending", true);
            dic
                    .put(
                            "isMultiBank",
                            (GTPSecurity.isGroupCustomer(user) ? "Y"
                                    : "N"));
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            return ProductTool.parseToECS(newFile, data, stylesheet, dic);
        } catch (GTPBusinessValidationException e) {
            // Business validation failures return the exception's message key and arguments as a
            // localized message.
            return new GTPMessage(user.getLanguage(), e.getMessageKey(), e
                    .getMessageArgs());
        } catch (GTPException gtpException) {
            return gtpException.toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Saves the submitted BK and opens a new FT to be added to it.
     * 
     * @param data
     * @return ElementContainer
     */
    public ElementContainer initiateFTForBulk(final RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        String xmlString = null;
        try {
            // The posted form is the parent bulk being edited; it is decrypted first so the bulk
            // can be saved before the new child transfer is opened.
            xmlString = Crypto.decrypt(data);
        } catch (DataBackendException de) {
            return new GTPException(de).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (TurbineSecurityException te) {
            return new GTPException(te).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        data.getParameters().getString("mode");

        FundTransferFile newFile = new FundTransferFile();
        BulkFile existingFile = null;
        String productGroup = null;
        String childProductCode = null;
        String childSubProductCode = null;
        String issuingBank = null;
        String payroll_type = null;

        try {
            // The bulk is rebuilt from the form in the user's language.
            existingFile = new BulkFile(xmlString, language);
            payroll_type = Utils.extractXmlTagValue(xmlString,
                    "payroll_type_hidden");
            // The hidden payroll type on the form fills payroll_type only when the form value is
            // non-empty and the bulk field is missing or empty; a bulk that already has a payroll
            // type keeps it.
            if (StringUtils.isNotEmpty(payroll_type)
                    && (existingFile.getBulk().getObjectData().getField(
                            "payroll_type") == null || (existingFile
                            .getBulk()
                            .getObjectData()
                            .getField("payroll_type") != null && StringUtils
                            .isEmpty(existingFile
                                    .getBulk()
                                    .getObjectData()
                                    .getField(
                                            "payroll_type")
                                    .getStringValue())))) {
                if (existingFile.getBulk().getObjectData().getField(
                        "payroll_type") == null) {
                    existingFile.getBulk().getObjectData().addField(
                            "payroll_type", new StringField(payroll_type));
                } else {
                    existingFile
                            .getBulk()
                            .getObjectData()
                            .getField("payroll_type")
                            .setValue(payroll_type, user.getLanguage());
                }
            }
            // Both the bulk permission and the bulk item permission are required to add a child;
            // either failure returns the same NO_BULK_ACCESS message.
            final boolean hasBulkPermission = BulkUtils.hasBulkPermission(
                    existingFile, data);
            if (!hasBulkPermission) {
                return new GTPMessage(language, "NO_BULK_ACCESS", null);
            }
            final boolean hasBulkItemPermission = BulkUtils
                    .hasBulkItemPermission(existingFile, data);
            if (!hasBulkItemPermission) {
                return new GTPMessage(language, "NO_BULK_ACCESS", null);
            }
            existingFile.getSub_tnx_stat_code().setValue(
                    "01");
            // For a bulk already stored, the form copy is validated, the stored bulk is reloaded,
            // and only the value date, template id and customer reference from the form are
            // applied to it; that reloaded bulk is what gets saved.
            if (existingFile.existsInDB()) {
                // Validate the bulk before saving
                existingFile.validate();
                final BulkFile existingBulk = new BulkFile();
                existingBulk.retrieveFileFromTnx(existingFile.getBulk()
                        .getRef_id().getValue(), existingFile.getBulk()
                        .getTnx_id().getValue());
                existingFile = updateExistingBulk(existingBulk, user, existingFile
                        .getBulk().getValue_date().getValue(), existingFile
                        .getBulk().getTemplate_id().getValue(), existingFile
                        .getBulk().getCust_ref_id().getValue());
            }
            // The bulk is saved as INCOMPLETE_IN_SESSION with type 01 before the child is built,
            // so the child can refer to a stored parent.
            existingFile.saveFile(new GTPAuthorisation(true),
                    "BK", "SAVE",
                    "INCOMPLETE_IN_SESSION", "01",
                    user);
            productGroup = existingFile.getBulk().getBk_type().getValue();
            childProductCode = existingFile.getBulk().getChild_product_code()
                    .getValue();
            childSubProductCode = existingFile.getBulk().getChild_sub_product_code()
                    .getValue();

            issuingBank = existingFile.getIssuing_Bank().getAbbv_name()
                    .getValue();

            // The sub product must be set before defaultValues so that defaults are computed for
            // the bulk's child sub product.
            newFile.getTransactionProduct().getSub_product_code().setValue(
                    childSubProductCode);
            newFile.defaultValues(data, childProductCode, childSubProductCode);
            newFile.setSender(existingFile.getSender());
            // The bulk's entity is passed to the child only when that entity lists the child's
            // product code among its products; otherwise the child's entity is blanked.
            if (!existingFile.getEntity().isNull()
                    && existingFile.getEntity().getValue().length() != 0) {
                final Entity entity = new Entity();
                entity.retrieve(newFile.getCompany_id().getValue().toString(),
                        existingFile.getEntity().getValue());
                if (entity.getProducts().contains(
                        newFile.getProduct_code().getValue())) {
                    newFile.setEntity(existingFile.getEntity());
                } else {
                    newFile.getEntity().setValue("");
                }
            }
            // Main banks and the issuing bank are inherited from the bulk so the child is booked
            // with the same bank.
            newFile.initializeListOfMainBanks(existingFile, true, data);
            newFile.setIssuing_Bank(existingFile.getIssuing_bank());
            IntegerField field = (IntegerField) BulkFieldFactory
                    .newAdditionalField("integer");
            field.setValue(new Integer(((GTPUser) data.getUser())
                    .getEntities("BK").size()));
            field.setName("entities");
            newFile.getPresentationFields().addField(
                    "entities", field);

            // Group customers get a customer_banks_details_ft field rebuilt from the raw form
            // values of customer_bank and bk_type, with the bank value repeated in a hidden
            // element.
            if (GTPSecurity.isGroupCustomer(user)) {
                final StringBuilder customerBankDescriptionXML = new StringBuilder();
                XMLTextField customerBankField = (XMLTextField) BulkFieldFactory
                        .newAdditionalField("xml_text");
                final String customerBankValue = Utils.extractXmlTagValue(
                        xmlString, "customer_bank");
                final String bkTypeValue = Utils.extractXmlTagValue(xmlString,
                        "bk_type");
                customerBankDescriptionXML.append(CUSTOMER_BANK_START_TAG)
                        .append(customerBankValue).append(CUSTOMER_BANK_END_TAG)
                        .append(CUSTOMER_BANK_HIDDEN_START_TAG).append(
                                customerBankValue).append(
                                CUSTOMER_BANK_HIDDEN_END_TAG).append(
                                BK_START_TAG).append(bkTypeValue).append(
                                BK_END_TAG);

                customerBankField.setValue(customerBankDescriptionXML
                        .toString());
                customerBankField
                        .setName("customer_banks_details_ft");
                newFile.getPresentationFields().addField(
                        "customer_banks_details_ft",
                        customerBankField);
            }
            BulkUtils.initiateTransactionFromBK(newFile, existingFile);

            // Transaction codes come from parameter P330 keyed by issuing bank, bulk type and
            // child sub product. Each row's KEY_1 is the code and its description is shown as
            // "code - description"; generateTransactionCodes builds the same list with
            // "code-description".
            final ParameterKey keys = new ParameterKey();
            keys.setBrch_code("00001");
            keys.setParm_id("P330");
            keys.setCompany_id("**");
            keys.addKey("KEY_2", issuingBank);
            keys.addKey("KEY_3", productGroup);
            keys.addKey("KEY_4", childSubProductCode);
            final StringBuilder xmlBuilder = new StringBuilder();
            Iterator itr;
            try {
                itr = ParameterData.retrieveAllParameterSet(keys).iterator();
                ParameterData paramData;
                String transactionCode, transactionCodeDes;
                while (itr.hasNext()) {
                    paramData = (ParameterData) itr.next();
                    transactionCode = paramData.getKeys().getKey("KEY_1");
                    transactionCodeDes = paramData.getData("DATA_1");
                    xmlBuilder.append("<transaction_codes>");
                    xmlBuilder.append("<transaction_code_id>").append(
                            transactionCode).append("</transaction_code_id>");
                    xmlBuilder.append("<tranaction_code_des>").append(
                            transactionCode + " - " + transactionCodeDes)
                            .append("</tranaction_code_des>");
                    xmlBuilder.append("</transaction_codes>");
                }

            } catch (GTPException e) {
                new GTPException(e);
            }
            // The transaction_code field is added even if the lookup failed, holding whatever XML
            // was built before the failure.
            XMLTextField transactionCodes = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            transactionCodes.setValue(xmlBuilder.toString());
            transactionCodes.setName(STRING_TRANSACTION_CODE);
            newFile.getPresentationFields().addField(STRING_TRANSACTION_CODE,
                    transactionCodes);

            // The amount access flag is added as the text true or false.
            final boolean hasAmountAccessPermission = BulkUtils
                    .hasBulkAmountPermission(existingFile, data);
            newFile.getPresentationFields().addField(AMOUNT_ACCESS,
                    new StringField(Boolean.toString(hasAmountAccessPermission)));

            final Map dic = new HashMap();
            // The child opens in edit mode as a DRAFT, and the bulk add button is shown.
            dic.put(DISPLAYMODE, "edit");
            dic.put("mode",
                    "DRAFT");
            dic.put(SHOW_BUTTON_BULK_ADD, "Y");
            dic.put("nicknameEnabled", DefaultResourceProvider.
                    NICKNAME_ENABLED);
            final String bkType = existingFile.getBulk().getBk_type()
                    .getValue();
            String stylesheet = "";
            final ProductInitializerService ftService = (ProductInitializerService) TurbineServices
                    .getInstance().getService(
                            "ProductInitializerService");
            // For COLLE bulks the sub product is set to COLLE only while the stylesheet is chosen,
            // then restored, so the service picks the COLLE stylesheet while the file keeps its
            // real sub product code.
            final String previousFtType = newFile.getSub_product_code()
                    .getValue();
            if ("COLLE".equals(bkType)) {
                newFile.getSub_product_code().setValue(
                        bkType);
            }

            stylesheet = ftService.getStyleSheet(data, user, newFile);

            newFile.getSub_product_code().setValue(previousFtType);
            /*
             * Beneficiary advice template for the supported sub products.
             */
            if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                    "ft_beneficiary_advice",
                    user.getEntities())
                    && ("MT101"
                            .equals(childSubProductCode)
                            || "MT103"
                                    .equals(childSubProductCode)
                            || "FI103"
                                    .equals(childSubProductCode)
                            || "FI202"
                                    .equals(childSubProductCode)
                            || "PICO"
                                    .equals(childSubProductCode)
                            || "PIDD"
                                    .equals(childSubProductCode) || "IBGEX"
                                .equals(childSubProductCode))) {
                XMLTextField fieldBeneficiaryAdvice = (XMLTextField) BulkFieldFactory
                        .newAdditionalField("xml_text");
                final String subProduct = childSubProductCode;
                final String product = "BK";
                try {
                    fieldBeneficiaryAdvice.setValue(BeneficiaryAdvices
                            .getBeneficiaryAdviceXML(user.getCompany(),
                                    product, subProduct));
                } catch (JSONException e) {
                    return new GTPException(
                            "Error while retrieving beneadvice template XML")
                            .toECS(((GTPUser) data.getUser()).getLanguage(),
                                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
                }
                fieldBeneficiaryAdvice
                        .setName("beneficiary_advice");
                newFile.getPresentationFields().addField(
                        "beneficiary_advice",
                        fieldBeneficiaryAdvice);
            }

            // Bulks other than COLLE get the FX parameter XML for the child sub product; a COLLE
            // bulk gets no banks_fx_rates field from this branch.
            if (!"COLLE".equals(bkType)) {
                buildSubProductFXParamData(data, newFile, childSubProductCode);
            } else if (!"COLLE"
                    .equals(bkType)
                    && ("MT101"
                            .equals(childSubProductCode)
                            || "MT103"
                                    .equals(childSubProductCode)
                            || "FI103"
                                    .equals(childSubProductCode)
                            || "FI202"
                                    .equals(childSubProductCode)
                            || "PICO"
                                    .equals(childSubProductCode)
                            || "PIDD"
                                    .equals(childSubProductCode)
                            || "IBGEX".equals(childSubProductCode) || "GPC"
                                .equals(childSubProductCode))) {
                buildFXParamData(data, newFile, childSubProductCode);
            }
            /*
             * Create remmittance XML so that it can be injected to the
             * transaction screen
             */
            if (DefaultResourceProvider.FT_FR_DISPLAY) {
                if (StringUtils.isNotEmpty(childSubProductCode)
                        && ("MT103".equals(childSubProductCode)
                                || "FI103".equals(childSubProductCode) || "FI202"
                                    .equals(childSubProductCode))) {
                    String remmitanceXMLBuffer = FundTransferUtils
                            .remittancDetails(newFile, data);

                    XMLTextField remittanceField = (XMLTextField) BulkFieldFactory
                            .newAdditionalField("xml_text");
                    remittanceField.setValue(remmitanceXMLBuffer);
                    remittanceField.setName(REMITTANCE_TEXT);
                    newFile.getPresentationFields().addField(REMITTANCE_TEXT,
                            remittanceField);
                }
            }
            
            /*
             * Transfer purpose details for domestic transfers.
             */
            if ("DOM"
                    .equals(childSubProductCode)) {
                String buffer = FundTransferUtils.transferProposalDetails(
                        newFile, data);
                XMLTextField transferPurposeField = (XMLTextField) BulkFieldFactory
                        .newAdditionalField("xml_text");
                transferPurposeField.setValue(buffer);
                transferPurposeField.setName(TRANSFER_PURPOSE);
                newFile.getPresentationFields().addField(TRANSFER_PURPOSE,
                        transferPurposeField);

            }
            // The bulk's own sub product code is exposed to the child screen as
            // bk_sub_product_code.
            final XMLTextField fieldBkSubProductCode = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            fieldBkSubProductCode.setValue(existingFile.getBulk()
                    .getSub_product_code().getValue());
            fieldBkSubProductCode.setName("bk_sub_product_code");
            newFile.getPresentationFields().addField(
                    "bk_sub_product_code", fieldBkSubProductCode);
            // The encrypted applicant reference, base currency and crypto parameters are added
            // last, after all fields are set.
            GTPBulkTools.buildEncryptedApplicantReferenceIntoRequest(newFile);
            FundTransferUtils.addBaseCurCode(newFile, data);
            dic.put("isMultiBank",
                    (GTPSecurity.isGroupCustomer(user) ? "Y" : "N"));
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            return ProductTool.parseToECS(newFile, data, stylesheet, dic);
        } catch (GTPBusinessValidationException e) {
            final ElementContainer root = new ElementContainer();
            root.addElement(e.getMessageFromKey(user.getLanguage()));
            return root;
        } catch (GTPException gtpException) {
            return gtpException.toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

    }

    /**
     * To open a existing saved or pending BK in UnSigned Mode.
     * 
     * @param data
     * @return ElementContainer
     */
    public ElementContainer openExistingBK(final RunData data) {
        // Opens a copy of an existing bulk: the master is reloaded with its children, every record
        // gets new ids and reset statuses, and the copy is saved before it is shown.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String referenceId = data.getParameters().getString("referenceid");
        // The option parameter is read and not used.
        data.getParameters().getString("option");
        final String tnxType = data.getParameters().getString("tnxtype");
        MasterBulkFile masterFile = null;
        String childProductCode = null;

        try {
            masterFile = (MasterBulkFile) ProductFactory
                    .newMasterProductFile("BK");
            // Children are marked as loaded before the master is retrieved, the same way the other
            // retrieves in this file do.
            masterFile.setChildTnxLoaded(true);
            masterFile.retrieveFileFromExisting(referenceId);

            BulkFile newFile = new BulkFile(masterFile);
            String stylesheet = null;
            // A stylesheet is set only for transaction type 01; other types pass a null stylesheet
            // to parseToECS.
            if ("01".equals(tnxType)) {
                stylesheet = URLAliasesResourceProvider.STYLESHEET_BK_CREATE_URL;
            }
            final Bulk bulk = newFile.getBulk();
            newFile.initializeListOfMainBanks(data);
            // Once a copy is opened BO ref ID should be nullified
            newFile.getBo_ref_id().setValue("");
            // Set the correct ref_id for this transaction and others records in
            // the tree
            newFile.getRef_id().setValue(
                    ReferenceIdGenerator
                            .generate("BK"));
            // The copy gets a new BK reference id and transaction id, branch 00001 and the user's
            // company, so the original master is left untouched.
            newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
            newFile.getBrch_code().setValue(
                    "00001");
            newFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            newFile.getCompany_name().setValue(user.getCompany());

            // Calculate and populate the booked on date into the
            // transaction header
            GTPCompany bank = GTPSecurity.getCompany(newFile
                    .getIssuing_Bank().getAbbv_name().getStringValue());
            // Same time zone rule as in initiateBKFromTemplate: a non-blank bank time zone wins
            // over the session value.
            String userBankTimeZone = String.valueOf(data.getSession()
                    .getAttribute(
                            "turbine.AccessControlList.userBankTimeZone"));
            if (bank != null) {
                userBankTimeZone = StringUtils.isNotBlank(bank.getTimeZone()) ? bank
                        .getTimeZone()
                        : userBankTimeZone;
            }
            newFile.getAppl_date().setValue(Utils.getUserDate(userBankTimeZone));
            newFile.getTnx_amt().setValue(newFile.getAmt().getValue());
            newFile.getTnx_cur_code().setValue(newFile.getCur_code().getValue());
            newFile.getTnx_type_code().setValue("01");
            newFile.getTnx_stat_code().setValue("01");
            newFile.getSub_tnx_stat_code().setValue("01");
            // Unlike the template path, the copy also gets product status 02 and its issuing bank
            // takes the new reference id.
            newFile.getProd_stat_code().setValue("02");
            newFile.getIssuing_bank().setRef_id(newFile.getRef_id());
            setBulkManual(language, newFile);
            BigDecimal total = new BigDecimal(0);
            BigDecimal highest = new BigDecimal(0);
            int count = 0;

            childProductCode = bulk.getChild_product_code().getValue();

            StaticAccount masterBeneficiary;
            // Each child is re-identified under the child product code, dated in its issuing
            // bank's time zone and reset to type 54 with statuses 01 and 02; here the status is
            // always 01, whatever the counterparties hold.
            for (TransactionProductFile file : newFile.getProduct_file_set()) {
                masterBeneficiary = new StaticAccount();
                // Set the correct ref_id for this child transaction
                FundTransferFile ftFile = (FundTransferFile) file;
                // Populate the booked on date into the transaction header
                bank = GTPSecurity.getCompany(ftFile
                        .getIssuing_Bank().getAbbv_name().getStringValue());
                userBankTimeZone = String.valueOf(data.getSession()
                        .getAttribute(
                                "turbine.AccessControlList.userBankTimeZone"));
                if (bank != null) {
                    userBankTimeZone = StringUtils.isNotBlank(bank.getTimeZone()) ? bank
                            .getTimeZone()
                            : userBankTimeZone;
                }
                ftFile.getRef_id().setValue(
                        ReferenceIdGenerator.generate(childProductCode));
                ftFile.getTnx_id().setValue(TransactionIdGenerator.generate());
                ftFile.getBrch_code().setValue(
                        "00001");
                ftFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
                ftFile.getCompany_name().setValue(user.getCompany());
                ftFile.getAppl_date().setValue(Utils.getUserDate(userBankTimeZone));
                final BigDecimal currentAmt = file.getAmt().getValue();
                ftFile.getTnx_amt().setValue(currentAmt);
                ftFile.getTnx_cur_code().setValue(
                        file.getCur_code().getValue());
                ftFile.getTnx_type_code().setValue(
                        "54");
                ftFile.getTnx_stat_code().setValue("01");
                ftFile.getSub_tnx_stat_code().setValue("01");
                ftFile.getProd_stat_code().setValue("02");

                /*
                 * Increment the total and compare the highest to populate the
                 * Bulk's total and highest; amounts may be missing.
                 */
                if (currentAmt != null) {
                    // Same totals rule as in initiateBKFromTemplate: missing amounts are counted
                    // but not summed.
                    total = total.add(currentAmt);
                    highest = highest.compareTo(currentAmt) > 0 ? highest
                            : currentAmt;
                }

                ftFile.initializeListOfMainBanks(newFile, true, data);
                ftFile.getIssuing_Bank().setRef_id(ftFile.getRef_id());
                final String pre_approved = ((StringField) ftFile.getProduct()
                        .getObjectData().getField(PRE_APPROVED)) == null ? null
                        : ((StringField) ftFile.getProduct().getObjectData()
                                .getField(PRE_APPROVED)).getValue();
                // Retrieve the pre-approved account if defined
                if (pre_approved != null) {
                    final BulkReferencesSet referencesSet = new BulkReferencesSet();
                    referencesSet.add(new BulkReference(ACCOUNT_ID,
                            pre_approved));
                    masterBeneficiary.retrieveFromDB(referencesSet);
                    changeTransactionDetailsIfBeneficiaryDetailsHasChanged(
                            masterBeneficiary, ftFile, newFile, language);
                }
                count++;
            }
            bulk.getBk_total_amt().setValue(total);
            bulk.getBk_highest_amt().setValue(highest);
            newFile.getBulk().getRecord_number().setValue(Integer.valueOf(count));

            // Clear the value date so the user enters a new one
            newFile.getBulk().getValue_date().setValue(null);
            // Saved as INCOMPLETE_IN_SESSION with type 01, then the bulk's transactions are fixed
            // and its FT details refreshed from the saved children.
            newFile.saveFile(new GTPAuthorisation(true),
                    "BK", "SAVE",
                    "INCOMPLETE_IN_SESSION", "01",
                    user);
            BulkUtils.fixBulkTransactions(newFile);
            BulkUtils.updateBulkDetailsForFT(newFile);
            final IntegerField field1 = (IntegerField) BulkFieldFactory
                    .newAdditionalField("integer");
            field1.setValue(new Integer(((GTPUser) data.getUser())
                    .getEntities("BK").size()));
            field1.setName("entities");
            newFile.getPresentationFields().addField(
                    "entities", field1);

            /*
             * Build the avail products and availPayrollType fields
             */
            final boolean isManual = isBulkManual(newFile);

            XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            fieldAvailProducts.setValue(bulkMapperListAsXML(data, null, false,
                    isManual));
            fieldAvailProducts.setName(AVAIL_PRODUCTS);
            newFile.getPresentationFields().addField(AVAIL_PRODUCTS,
                    fieldAvailProducts);
            XMLTextField fieldAvailPayrollType = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");

            fieldAvailPayrollType.setValue(PayrollUtils.bulkPayrollTypleListAsXML(data,
                    false));
            fieldAvailPayrollType.setName(AVAIL_PAYROLLTYPE);
            newFile.getPresentationFields().addField(AVAIL_PAYROLLTYPE,
                    fieldAvailPayrollType);
            final Map dic = new HashMap();
            dic.put("openPending", true);
            dic
                    .put(
                            "isMultiBank",
                            (GTPSecurity.isGroupCustomer(user) ? "Y"
                                    : "N"));
            buildAccessPermissionsIntoRequest(data, newFile);
            XMLTextField fieldEsignField = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            fieldEsignField.setValue(GTPBulkTools.getESIGNFeild2ForBulk(
                    newFile.getRef_id().getStringValue(), newFile.getTnx_id()
                            .getStringValue(), true));
            fieldEsignField.setName(ESIGN2_FIELD_NAME);
            newFile.getPresentationFields().addField(ESIGN2_FIELD_NAME,
                    fieldEsignField);

            GTPBulkTools.buildEncryptedApplicantReferenceIntoRequest(newFile);
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            return ProductTool.parseToECS(newFile, data, stylesheet, dic);
        } catch (GTPBusinessValidationException e) {
            return new GTPMessage(user.getLanguage(), e.getMessageKey(), e
                    .getMessageArgs());
        } catch (GTPException gtpException) {
            return gtpException.toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * To Cancel the Inserted FT for Bulk And Redirect to BulkScreen.
     * 
     * @param data
     */
    public void cancelAddedFT(final RunData data) {
        // Does not remove the child transfer; it records an audit entry for the child identified
        // by childrefid and childtnxid and sends the browser back to the parent bulk.
        final GTPUser user = (GTPUser) data.getUser();
        final String referenceId = data.getParameters().getString("childrefid");
        final String tnxId = data.getParameters().getString("childtnxid");
        final String bkRefId = data.getParameters().getString("referenceid");
        final String bkTnxId = data.getParameters().getString("tnxid");

        final HttpServletResponse reponse = data.getResponse();
        String url = new RelativeURI(data, "BulkScreen",
                true).getAbsoluteLink();
        // The same SSL rule as in addFT: with the flag on, the first http: is rewritten to https:.
        if (JetspeedResources.getBoolean(
                "client.to.portal.ssl.enable", false)) {
            url = url.replaceFirst("http:", "https:");
        }

        try {
            // A minimal transfer with only ids, company and main banks is built, which is enough
            // for Audit.updateContext.
            FundTransferFile theFile = (FundTransferFile) ProductFactory
                    .newTransactionProductFile("FT");
            theFile.getFundTransfer().getRef_id().setValue(referenceId);
            theFile.getFundTransfer().getTnx_id().setValue(tnxId);
            theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
            theFile.initializeListOfMainBanks(data);
            Audit.updateContext(data, theFile, "Y", true);
            // The redirect reopens the parent bulk as a type 01 DRAFT. An IOException is logged as
            // an error; a GTPException while building the audit file is logged at info level and
            // no redirect is sent.
            reponse.sendRedirect(url
                    + "?tnxtype=01&mode=DRAFT&referenceid=" + bkRefId
                    + "&tnxid=" + bkTnxId);
        } catch (IOException e) {
            LOG.error("Error occured", e);
        } catch (GTPException e) {
            LOG.info("Error while retrieving file", e);
        }
    }

    /*--- Code added to handle re-allocation of child transactions ---*/

    /**
     * For Demerge BK.
     * 
     * @param data
     * @return ElementContainer
     * @throws GTPException
     */
    public ElementContainer performBulkDemerge(final RunData data)
            throws GTPException {
        // Moves the child transactions listed in merge_fts from the source bulk into another bulk,
        // chosen by operation: SAVE uses an existing destination, NEW creates one. The source bulk
        // is then reopened with a summary message.
        final String language = ((GTPUser) data.getUser()).getLanguage();
        final String sourceBulkRefId = data.getParameters().getString("referenceid");
        final String sourceBulktnxId = data.getParameters().getString("tnxid");
        final String listOfChildTnxKeys = data.getParameters().getString(
                "merge_fts");
        final String destinationBulkRefId = data.getParameters().getString(
                "destination_bulk_ref_id");
        final String destinationBulkTnxId = data.getParameters().getString(
                "destination_bulk_tnx_id");
        final String operation = data.getParameters()
                .getString("operation");
        // realMsg collects the localized outcome messages and is later shown on the reopened
        // source bulk.
        final StringBuilder realMsg = new StringBuilder();
        BulkFile destinationBulkFile = new BulkFile();
        try {
            final BulkFile sourceBulkFile = new BulkFile();
            sourceBulkFile.retrieveFileFromTnx(sourceBulkRefId, sourceBulktnxId);
            // The source must be found, belong to the user's company and pass the bulk permission
            // check before anything is moved.
            if (!isAccessibleBulk(sourceBulkFile, data)) {
                return new GTPMessage(language, "NO_BULK_ACCESS", null);
            }
            // For SAVE the destination gets the same access check as the source.
            if ("SAVE".equals(operation)) {
                destinationBulkFile.retrieveFileFromTnx(destinationBulkRefId,
                        destinationBulkTnxId);
                if (!isAccessibleBulk(destinationBulkFile, data)) {
                    return new GTPMessage(language, "NO_BULK_ACCESS", null);
                }
                // Only a destination with status 01 can receive transactions. Any other status
                // writes a "V" audit entry and adds the PERFORM_BULK_DEMERGE_NOT_DRAFT message
                // naming the destination; nothing is moved.
                if (!"01".equals(destinationBulkFile.getTnx_stat_code()
                        .getStringValue())) {
                    Audit.updateContext(data, destinationBulkFile, "V",
                            true);
                    final Object[] obj = { destinationBulkFile.getRef_id() };
                    realMsg.append(new GTPMessage(language,
                            "PERFORM_BULK_DEMERGE_NOT_DRAFT", obj));
                } else {
                    // The move is done by BulkUtils using the destination ids read from the stored
                    // file. The destination is then reloaded so the audit entry and message see
                    // its new content.
                    BulkUtils.performBulkDemerge(sourceBulkRefId,
                            sourceBulktnxId,
                            destinationBulkFile.getRef_id().getValue(),
                            destinationBulkFile.getTnx_id().getValue(),
                            listOfChildTnxKeys);

                    destinationBulkFile.retrieveFileFromTnx(destinationBulkRefId, destinationBulkTnxId);
                    Audit.updateContext(data, destinationBulkFile, "Y",
                            true);
                    final Object[] obj = { sourceBulkRefId,
                            destinationBulkFile.getRef_id() };
                    realMsg
                            .append(new GTPMessage(language,
                                    "PERFORM_BULK_DEMERGE_FOR_EXISTING_BULK",
                                    obj));
                }
            }
            // For NEW, the destination bulk is first created from the source without moving any
            // child, then the ordinary move runs into it, and the new bulk is reloaded through its
            // bulk ids for auditing.
            if ("NEW".equals(operation)) {

                // Step 01 : Create New Bulk form the source bulk. In this
                // operation it will not perform any sub transaction linkage.
                destinationBulkFile = BulkUtils.performBulkDemergeForNewBulk(
                        sourceBulkRefId, sourceBulktnxId, listOfChildTnxKeys,
                        data);

                // Step 02 : Doing the normal De-Merge from the source to the
                // newely created destination bulk.

                BulkUtils.performBulkDemerge(sourceBulkRefId,
                        sourceBulktnxId,
                        destinationBulkFile.getRef_id().getValue(),
                        destinationBulkFile.getTnx_id().getValue(),
                        listOfChildTnxKeys);
                
                destinationBulkFile.retrieveFileFromTnx(destinationBulkFile
                        .getBulk().getRef_id().getValue(), destinationBulkFile
                        .getBulk().getTnx_id().getValue());
                Audit.updateContext(data, destinationBulkFile, "Y", true);

                final Object[] obj = { sourceBulkRefId,
                        destinationBulkFile.getRef_id() };
                realMsg.append(new GTPMessage(language,
                        "PERFORM_BULK_DEMERGE_FOR_NEW_BULK", obj));

            }

            // A closing paragraph tag is appended to the message text, which is later stored in
            // the message field as XML text.
            realMsg.append("</p>");
            new ClearElement(realMsg.toString());

            /* code to return to the Openpending screen */

            final String referenceId = data.getParameters().getString(
                    "referenceid");
            final String tnxId = data.getParameters().getString(
                    "tnxid");

            final Hashtable dic = new Hashtable();
            final String mode = data.getParameters().getString("mode");
            final BulkFile pendingFile = (BulkFile) ProductFactory
                    .newTransactionProductFile("BK");
            // Children are treated as already loaded
            pendingFile.setChildTnxLoaded(true);
            // The reloaded source must still pass the bulk permission check before being shown.
            pendingFile.retrieveFileFromTnx(referenceId, tnxId);
            final boolean hasBulkPermission = BulkUtils.hasBulkPermission(
                    pendingFile, data);
            if (!hasBulkPermission) {
                return new GTPMessage(language, "NO_BULK_ACCESS", null);
            }
            // The bulk's transactions are fixed and its FT details refreshed so its totals reflect
            // the removed children.
            BulkUtils.fixBulkTransactions(pendingFile);
            BulkUtils.updateBulkDetailsForFT(pendingFile);
            String stylesheet = null;
            // DRAFT opens the bulk for editing with main banks, status 01, issuing bank ids and
            // the entity count; UNSIGNED opens it read-only. Any other mode leaves the stylesheet
            // null.
            if ("DRAFT".equals(mode)) {
                dic.put(DISPLAYMODE, "edit");
                dic.put("mode",
                        "DRAFT");
                pendingFile.initializeListOfMainBanks(data);
                pendingFile.getTnx_stat_code().setValue("01");
                pendingFile.getIssuing_bank().getRef_id().setValue(
                        pendingFile.getRef_id().getValue());
                pendingFile.getIssuing_bank().getTnx_id().setValue(
                        pendingFile.getTnx_id().getValue());
                final IntegerField field1 = (IntegerField) BulkFieldFactory
                        .newAdditionalField("integer");
                field1.setValue(new Integer(((GTPUser) data.getUser())
                        .getEntities("BK").size()));
                field1
                        .setName("entities");
                pendingFile
                        .getPresentationFields()
                        .addField(
                                "entities",
                                field1);
                stylesheet = URLAliasesResourceProvider.STYLESHEET_BK_CREATE_URL;
            } else if ("UNSIGNED".equals(mode)) {
                dic.put(DISPLAYMODE, "view");
                dic.put("mode",
                        "UNSIGNED");
                stylesheet = URLAliasesResourceProvider.STYLESHEET_BK_CREATE_URL;
            }
            dic.put("openPending", true);

            buildAccessPermissionsIntoRequest(data, pendingFile);

            final boolean isManual = isBulkManual(pendingFile);

            XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            fieldAvailProducts.setValue(bulkMapperListAsXML(data, null, false,
                    isManual));
            fieldAvailProducts.setName(AVAIL_PRODUCTS);
            pendingFile.getPresentationFields().addField(AVAIL_PRODUCTS,
                    fieldAvailProducts);

            XMLTextField fieldAvailPayrollType = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            fieldAvailPayrollType.setValue(PayrollUtils.bulkPayrollTypleListAsXML(data,
                    false));
            fieldAvailPayrollType.setName(AVAIL_PAYROLLTYPE);
            pendingFile.getPresentationFields().addField(AVAIL_PAYROLLTYPE,
                    fieldAvailPayrollType);

            XMLTextField fieldEsignField = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            fieldEsignField.setValue(GTPBulkTools.getESIGNFeild2ForBulk(
                    pendingFile.getRef_id().getStringValue(), pendingFile
                            .getTnx_id().getStringValue(), true));
            fieldEsignField.setName(ESIGN2_FIELD_NAME);
            pendingFile.getPresentationFields().addField(ESIGN2_FIELD_NAME,
                    fieldEsignField);

            // The collected outcome text is attached as the message field so the reopened screen
            // shows what the move did.
            XMLTextField fieldBulkMessage = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            fieldBulkMessage.setValue(realMsg.toString());
            fieldBulkMessage.setName(MESSAGE);
            pendingFile.getPresentationFields().addField(MESSAGE,
                    fieldBulkMessage);
            GTPBulkTools.buildEncryptedApplicantReferenceIntoRequest(pendingFile);
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);
        } catch (GTPException gtpException) {
            LOG.error("Error occured", gtpException);
            // On a technical failure the "E" message refers to the destination bulk, which is
            // still an empty BulkFile if the failure happened before a destination was loaded.
            return new GTPMessage(data, destinationBulkFile, "E");
        }
    }

    /**
     * For OpenPending BK.
     * 
     * @param data
     * @return ElementContainer
     */
    public ElementContainer openPendingBK(final RunData data) {
        // Opens a stored bulk in DRAFT or UNSIGNED mode, choosing screen and stylesheet by the
        // child product, and can first run a pending move of child transactions when the option is
        // DE-MERGE.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String mode = data.getParameters().getString("mode");
        final String referenceId = data.getParameters().getString("referenceid");
        final String tnxId = data.getParameters().getString("tnxid");
        final String destinationBulkRefId = data.getParameters().getString(
                "destination_bulk_ref_id");
        final String destinationBulkTnxId = data.getParameters().getString(
                "destination_bulk_tnx_id");
        final String operation = data.getParameters().getString("operation");
        final String option = data.getParameters().getString("option");
        final String listOfChildTnxKeys = data.getParameters().getString(
                "list_keys");
        final String tnxType = data.getParameters().getString(
                "tnxtype");
        final StringField message = (StringField) BulkFieldFactory
                .newAdditionalField("string");
        // Creates a StaticAccount that is not kept.
        new StaticAccount();
        String serverMessage = "";
        BulkFile pendingFile;
        StringField modifiedBeneMessage = (StringField) BulkFieldFactory
                .newAdditionalField("string");
        String modifiedBene = "N";
        BulkFile destinationBulkFile;
        HashMap dic = new HashMap();
        try {
            // A destination bulk given in the request must exist and belong to the user's company;
            // otherwise a GTPException ends the action with a retrieve error before the source is
            // opened.
            if (StringUtils.isNotEmpty(destinationBulkRefId)) {
                destinationBulkFile = (BulkFile) ProductFactory
                        .newTransactionProductFile("BK");
                destinationBulkFile.setChildTnxLoaded(true);
                destinationBulkFile.retrieveFileFromTnx(destinationBulkRefId,
                        destinationBulkTnxId);
                if (destinationBulkFile.isEmpty()
                        || destinationBulkFile.getCompany_id().getValue()
                                .intValue() != user.getCompanyId()) {
                    throw new GTPException(data, "The bulk file "
                            + destinationBulkRefId + " doesnot belong to user");
                }
            }

            pendingFile = (BulkFile) ProductFactory
                    .newTransactionProductFile("BK");
            // Children are treated as already loaded
            pendingFile.setChildTnxLoaded(true);
            // The pending bulk is reloaded from the database by referenceid and tnxid; the form is
            // not involved.
            pendingFile.retrieveFileFromTnx(referenceId, tnxId);
            final boolean hasBulkPermission = BulkUtils.hasBulkPermission(
                    pendingFile, data);
            if (!hasBulkPermission) {
                return new GTPMessage(language, "NO_BULK_ACCESS", null);
            }

            // The bulk's transactions are fixed and its FT details refreshed before the display
            // branches so totals match the stored children.
            BulkUtils.fixBulkTransactions(pendingFile);
            BulkUtils.updateBulkDetailsForFT(pendingFile);
            String stylesheet = null;
            /*
             * Invoice bulks (child product IN or IP) use their own screens and
             * stylesheets.
             */
            if (StringUtils.equals("IN", pendingFile
                    .getBulk().getChild_product_code().getStringValue())) {
                /* stylesheet for BK-IN */
                data.setScreen("InvoiceScreen");
                if ("DRAFT".equals(mode)) {
                    updateDraftDetails(data, dic, pendingFile);
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_CREATE_IN_BK_FINANCING_URL;
                } else if ("UNSIGNED"
                        .equals(mode)) {
                    dic.put(DISPLAYMODE, "view");
                    dic.put("mode",
                            "UNSIGNED");
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_CREATE_IN_BK_FINANCING_URL;
                }
            } else if (StringUtils.equals("IP",
                    pendingFile.getBulk().getChild_product_code()
                            .getStringValue())) {
                /* stylesheet for BK-IP */
                data.setScreen("InvoicePayableScreen");
                final String subProductCode = pendingFile.getSub_product_code()
                        .getValue();
                if ("IPBF"
                        .equals(subProductCode)) {
                    if ("DRAFT".equals(mode)) {
                        updateDraftDetails(data, dic, pendingFile);
                        stylesheet = URLAliasesResourceProvider.STYLESHEET_CREATE_IP_BK_FINANCING_URL;
                    } else if ("UNSIGNED"
                            .equals(mode)) {
                        dic.put(DISPLAYMODE, "view");
                        dic.put("mode",
                                "UNSIGNED");
                        stylesheet = URLAliasesResourceProvider.STYLESHEET_CREATE_IP_BK_FINANCING_URL;
                    }
                } else if ("IPBR"
                        .equals(subProductCode)) {
                    if ("DRAFT".equals(mode)) {
                        updateDraftDetails(data, dic, pendingFile);
                        stylesheet = URLAliasesResourceProvider.STYLESHEET_CREATE_IP_BK_REPAYMENT_URL;
                    } else if ("UNSIGNED"
                            .equals(mode)) {
                        dic.put(DISPLAYMODE, "view");
                        dic.put("mode",
                                "UNSIGNED");
                        stylesheet = URLAliasesResourceProvider.STYLESHEET_CREATE_IP_BK_REPAYMENT_URL;
                    }
                }
            } else {
                // The move of child transactions happens only for option DE-MERGE in DRAFT mode.
                // operation SAVE moves the listed children into the destination bulk; NEW creates
                // a new bulk first.
                if ("DE-MERGE".equalsIgnoreCase(option)
                        && ("DRAFT"
                                .equalsIgnoreCase(mode))
                        && "SAVE".equals(operation)) {
                    BulkUtils.performBulkDemerge(referenceId, tnxId,
                            destinationBulkRefId, destinationBulkTnxId,
                            listOfChildTnxKeys);
                }
                // operation NEW
                if ("DE-MERGE".equalsIgnoreCase(option)
                        && ("DRAFT"
                                .equalsIgnoreCase(mode))
                        && "NEW".equals(operation)) {
                    BulkUtils.performBulkDemergeForNewBulk(referenceId, tnxId,
                            listOfChildTnxKeys, data);
                }
                // Fixed and refreshed again because a move above may have removed children from
                // this bulk.
                BulkUtils.fixBulkTransactions(pendingFile);
                BulkUtils.updateBulkDetailsForFT(pendingFile);
                if ("DRAFT".equals(mode)) {
                    updateDraftDetails(data, dic, pendingFile);
                    // When a child transaction is invalid, the DRAFT screen gets the localized
                    // warning and the modifiedBeneficiary flag Y.
                    if (BulkUtils.childtnxinvalid(pendingFile)) {
                        serverMessage = Localization.getGTPString(language,
                                "ERROR_FOUND_BULK_CHILD_INVALID_DRAFT");
                        modifiedBene = "Y";
                        modifiedBeneMessage.setName(modifiedBeneficiary);
                        modifiedBeneMessage.setValue(modifiedBene);
                        pendingFile.getPresentationFields().addField(
                                modifiedBeneficiary, modifiedBeneMessage);

                        message.setValue(serverMessage);
                        pendingFile.getPresentationFields().addField(
                                messageString, message);

                    }
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_BK_CREATE_URL;
                } else if ("UNSIGNED"
                        .equals(mode)) {
                    dic.put(DISPLAYMODE, "view");
                    dic.put("mode",
                            "UNSIGNED");
                    // Beneficiary has either changed or been deleted
                    if (BulkUtils.childtnxinvalid(pendingFile)) {
                        serverMessage = Localization
                                .getGTPString(language,
                                        "ERROR_FOUND_BULK_CHILD_INVALID_UNSIGNED");
                        modifiedBene = "Y";
                        modifiedBeneMessage.setName(modifiedBeneficiary);
                        modifiedBeneMessage.setValue(modifiedBene);
                        pendingFile.getPresentationFields().addField(
                                modifiedBeneficiary, modifiedBeneMessage);
                        message.setValue(serverMessage);
                        pendingFile.getPresentationFields().addField(
                                messageString, message);
                    }

                    // Transaction type 14 opens the view in cancel mode through optionmode CANCEL.
                    if (tnxType != null
                            && "14"
                                    .equals(tnxType)) {
                        dic.put("optionmode",
                                "CANCEL");
                    }
                    /*
                     * For international bulks, check that the user can access
                     * the beneficiary accounts.
                     */
                    if ("INT"
                            .equals(pendingFile.getBulk()
                                    .getChild_sub_product_code().getValue())) {
                        try {
                            BulkUtils.validateBeneficiaryAccountAccess(
                                    pendingFile, user);
                        } catch (GTPBusinessValidationException e) {
                            final ElementContainer root = new ElementContainer();
                            root.addElement(e.getMessageFromKey(user
                                    .getLanguage()));
                            return root;
                        }
                    }

                    stylesheet = URLAliasesResourceProvider.STYLESHEET_BK_CREATE_URL;
                } else if ("CANCEL_POST_DATED".equals(option)) {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_CANCEL_POST_DATED_URL;
                }

                // Access flags, mapper list, payroll types and the second e-sign field are added
                // only in this non-invoice branch; invoice bulks get none of them.
                buildAccessPermissionsIntoRequest(data, pendingFile);

                boolean isManual = isBulkManual(pendingFile);
                XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory
                        .newAdditionalField("xml_text");

                fieldAvailProducts.setValue(bulkMapperListAsXML(data, null,
                        false, isManual));
                fieldAvailProducts.setName(AVAIL_PRODUCTS);
                pendingFile.getPresentationFields().addField(AVAIL_PRODUCTS,
                        fieldAvailProducts);

                XMLTextField fieldAvailPayrollType = (XMLTextField) BulkFieldFactory
                        .newAdditionalField("xml_text");
                fieldAvailPayrollType.setValue(PayrollUtils.bulkPayrollTypleListAsXML(data,
                        false));
                fieldAvailPayrollType.setName(AVAIL_PAYROLLTYPE);
                pendingFile.getPresentationFields().addField(AVAIL_PAYROLLTYPE,
                        fieldAvailPayrollType);

                XMLTextField fieldEsignField = (XMLTextField) BulkFieldFactory
                        .newAdditionalField("xml_text");
                fieldEsignField.setValue(GTPBulkTools.getESIGNFeild2ForBulk(
                        pendingFile.getRef_id().getStringValue(), pendingFile
                                .getTnx_id().getStringValue(), true));
                fieldEsignField.setName(ESIGN2_FIELD_NAME);
                pendingFile.getPresentationFields().addField(ESIGN2_FIELD_NAME,
                        fieldEsignField);

            }

            // These dictionary entries apply to every branch: openPending, multi-bank flag,
            // nickname setting and PENDING as the application date option.
            dic.put("openPending", true);
            GTPBulkTools.buildEncryptedApplicantReferenceIntoRequest(pendingFile);
            dic
                    .put(
                            "isMultiBank",
                            (GTPSecurity.isGroupCustomer(user) ? "Y"
                                    : "N"));
            dic.put("nicknameEnabled", DefaultResourceProvider.
                    NICKNAME_ENABLED);
            dic.put("option_for_app_date",
                    "PENDING");
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);
        } catch (GTPException gtpException) {
            return gtpException.toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * For open pending BK for demerge.
     * 
     * @param data
     * @return ElementContainer
     */
    public ElementContainer openPendingBKForDeMerge(final RunData data) {
        // Shows a stored bulk on the merge screen so the user can choose where the child
        // transactions listed in list_keys go; nothing is moved here.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String mode = data.getParameters().getString("mode");
        final String referenceId = data.getParameters().getString("referenceid");
        final String tnxId = data.getParameters().getString("tnxid");

        final String listOfTnxSelectedForDemerge = data.getParameters()
                .getString("list_keys");

        final Map dic = new HashMap();
        try {
            final BulkFile pendingFile = (BulkFile) ProductFactory
                    .newTransactionProductFile("BK");
            // Unlike openPendingBK, the children-loaded flag is not set before this retrieve.
            pendingFile.retrieveFileFromTnx(referenceId, tnxId);

            final boolean hasBulkPermission = BulkUtils.hasBulkPermission(
                    pendingFile, data);
            if (!hasBulkPermission) {
                return new GTPMessage(language, "NO_BULK_ACCESS", null);
            }

            String stylesheet = null;
            // Only DRAFT mode sets the merge stylesheet; other modes render with a null stylesheet
            // and no main banks or entity count.
            if ("DRAFT".equals(mode)) {
                dic.put(DISPLAYMODE, "view");
                dic.put("mode",
                        "DRAFT");
                pendingFile.initializeListOfMainBanks(data);
                final IntegerField field1 = (IntegerField) BulkFieldFactory
                        .newAdditionalField("integer");
                field1.setValue(new Integer(((GTPUser) data.getUser())
                        .getEntities("BK").size()));
                field1
                        .setName("entities");
                pendingFile
                        .getPresentationFields()
                        .addField(
                                "entities",
                                field1);
                stylesheet = URLAliasesResourceProvider.STYLESHEET_BK_MERGE_URL;
            }

            boolean isManual = isBulkManual(pendingFile);
            XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            fieldAvailProducts.setValue(bulkMapperListAsXML(data, null, false,
                    isManual));
            fieldAvailProducts.setName(AVAIL_PRODUCTS);
            pendingFile.getPresentationFields().addField(AVAIL_PRODUCTS,
                    fieldAvailProducts);

            XMLTextField fieldAvailPayrollType = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            fieldAvailPayrollType.setValue(PayrollUtils.bulkPayrollTypleListAsXML(data,
                    false));
            fieldAvailPayrollType.setName(AVAIL_PAYROLLTYPE);
            pendingFile.getPresentationFields().addField(AVAIL_PAYROLLTYPE,
                    fieldAvailPayrollType);

            XMLTextField fieldListofKeys = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            // The selected keys come straight from the request and are XML-escaped so they can be
            // embedded in the XML passed to the stylesheet.
            fieldListofKeys.setValue(StringEscapeUtils
                    .escapeXml(listOfTnxSelectedForDemerge));
            fieldListofKeys.setName("list_keys");
            pendingFile.getPresentationFields().addField(
                    "list_keys", fieldListofKeys);
            GTPBulkTools.buildEncryptedApplicantReferenceIntoRequest(pendingFile);
            return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);
        } catch (GTPException gtpException) {
            return gtpException.toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Opens one single FT from pending BK.
     * 
     * @param data
     * @return ElementContainer
     */
    public ElementContainer openPendingFT(final RunData data) {
        // Works in two phases: first the bulk on the posted form is saved, then one stored child
        // transfer, named by referenceid and tnxid, is opened for editing inside that bulk.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String mode = data.getParameters().getString("mode");
        final String referenceId = data.getParameters().getString("referenceid");
        final String tnxId = data.getParameters().getString("tnxid");
        final String narrative = data.getParameters().getString("text");
        final String templateId = data.getParameters().getString("bulktemplateid");
        final String custRefId = data.getParameters().getString("custrefid");
        String xmlString;
        BulkFile existingFile;
        try {
            // Decryption and parsing share the outer try, so Crypto failures are turned into
            // retrieve errors by the catches of this first phase.
            xmlString = Crypto.decrypt(data);
            existingFile = new BulkFile(xmlString, language);

            // The bulk permission result is taken before the payroll type is filled in but is only
            // acted upon after it.
            final boolean hasBulkPermission = BulkUtils
                    .hasBulkPermission(existingFile, data);

            String payroll_type = Utils.extractXmlTagValue(xmlString,
                    "payroll_type_hidden");
            // The hidden payroll type fills payroll_type when the form value is not null and the
            // bulk field is missing or empty.
            if (payroll_type != null
                    && (existingFile.getBulk().getObjectData().getField(
                            "payroll_type") == null || (existingFile
                            .getBulk()
                            .getObjectData()
                            .getField("payroll_type") != null && StringUtils
                            .isEmpty(existingFile
                                    .getBulk()
                                    .getObjectData()
                                    .getField(
                                            "payroll_type")
                                    .getStringValue())))) {
                if (existingFile.getBulk().getObjectData().getField(
                        "payroll_type") == null) {
                    existingFile.getBulk().getObjectData().addField(
                            "payroll_type", new StringField(payroll_type));
                } else {
                    existingFile
                            .getBulk()
                            .getObjectData()
                            .getField("payroll_type")
                            .setValue(payroll_type, user.getLanguage());
                }
            }
            if (!hasBulkPermission) {
                return new GTPMessage(language, "NO_BULK_ACCESS", null);
            }
            final boolean hasBulkItemPermission = BulkUtils
                    .hasBulkItemPermission(existingFile, data);
            if (!hasBulkItemPermission) {
                return new GTPMessage(language, "NO_BULK_ACCESS", null);
            }

            existingFile.getSub_tnx_stat_code().setValue(
                    "01");
            // A stored bulk is validated, reloaded, and given only the value date, template id and
            // customer reference from the form; the reloaded bulk is what is saved.
            if (existingFile.existsInDB()) {
                // Validate the bulk before saving
                existingFile.validate();
                final BulkFile existingBulk = new BulkFile();
                existingBulk.retrieveFileFromTnx(existingFile.getBulk()
                        .getRef_id().getValue(), existingFile.getBulk()
                        .getTnx_id().getValue());
                existingFile = updateExistingBulk(existingBulk, user, existingFile
                        .getBulk().getValue_date().getValue(), existingFile
                        .getBulk().getTemplate_id().getValue(), existingFile
                        .getBulk().getCust_ref_id().getValue());
            }
            // The bulk is saved as INCOMPLETE_IN_SESSION with type 01 before the child transfer is
            // opened.
            existingFile.saveFile(new GTPAuthorisation(true),
                    "BK", "SAVE",
                    "INCOMPLETE_IN_SESSION", "01",
                    user);
        } catch (DataBackendException de) {
            return new GTPException(de).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (TurbineSecurityException te) {
            return new GTPException(te).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (GTPBusinessValidationException e) {
            return new GTPMessage(user.getLanguage(), e.getMessageKey(), e
                    .getMessageArgs());
        } catch (GTPException ex) {
            return new GTPException(ex).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        LOG.debug("XML:" + xmlString);
        FundTransferFile pendingFile;
        BulkFile pendingBulkFile;
        StaticAccount masterBeneficiary = new StaticAccount();
        String serverMessage = "";
        DateField beneficiaryLastModifiedDate = null;
        final StringField message = (StringField) BulkFieldFactory
                .newAdditionalField("string");
        final Map dic = new HashMap();
        try {
            pendingFile = new FundTransferFile();
            // The child transfer is read from the database, and its bulk ids identify the parent,
            // which is reloaded rather than taken from the form.
            pendingFile.retrieveFileFromTnx(referenceId, tnxId);

            final String bulkRefId = pendingFile.getFundTransfer()
                    .getBulk_ref_id().getValue();
            final String bulkTnxId = pendingFile.getFundTransfer()
                    .getBulk_tnx_id().getValue();

            pendingBulkFile = new BulkFile();
            pendingBulkFile.setChildTnxLoaded(true);
            pendingBulkFile.retrieveFileFromTnx(bulkRefId, bulkTnxId);
            final boolean hasBulkPermission = BulkUtils.hasBulkPermission(
                    pendingBulkFile, data);
            if (!hasBulkPermission) {
                return new GTPMessage(language, "NO_BULK_ACCESS", null);
            }
            // The parent's additional instructions narrative gets the parent's branch and ids,
            // type code 03 and the text parameter, and the bulk template id and customer reference
            // come from the request; the parent is then saved again.
            pendingBulkFile.getNarrative_additional_instructions()
                    .getBrch_code().setValue(pendingBulkFile.getBrch_code().getValue());
            pendingBulkFile.getNarrative_additional_instructions().getRef_id()
                    .setValue(pendingBulkFile.getRef_id().getValue());
            pendingBulkFile.getNarrative_additional_instructions().getTnx_id()
                    .setValue(pendingBulkFile.getTnx_id().getValue());
            pendingBulkFile.getNarrative_additional_instructions()
                    .getType_code().setValue("03");
            pendingBulkFile.getNarrative_additional_instructions().getText()
                    .setValue(narrative);
            pendingBulkFile.getBulk().getTemplate_id().setValue(templateId);
            pendingBulkFile.getBulk().getCust_ref_id().setValue(custRefId);
            pendingBulkFile.initializeListOfMainBanks(data);
            pendingBulkFile.getIssuing_bank().getRef_id().setValue(
                    pendingBulkFile.getRef_id().getValue());
            pendingBulkFile.getIssuing_bank().getTnx_id().setValue(
                    pendingBulkFile.getTnx_id().getValue());
            pendingBulkFile.save();
            // The applicant_act_pab field of the parent bulk is copied onto the child transfer's
            // object data.
            pendingFile.getFundTransfer().getObjectData().addField(
                    "applicant_act_pab",
                    pendingBulkFile.getBulk().getObjectData().getField(
                            "applicant_act_pab"));

            final String pre_approved = ((StringField) pendingFile.getProduct()
                    .getObjectData().getField(PRE_APPROVED)) == null ? null
                    : ((StringField) pendingFile.getProduct().getObjectData()
                            .getField(PRE_APPROVED)).getValue();
            // A transfer without a pre-approved beneficiary may only be opened by users with the
            // ft_regular_beneficiary_access permission; others get NO_REGULAR_BENEFICIARY_ACCESS.
            if (((pre_approved == null) || "".equals(pre_approved))
                    && !GTPSecurityCheck.hasPermission(Utils.getUserACL(data),
                            "ft_regular_beneficiary_access", Utils
                                    .getUserEntities(data))) {
                return new GTPMessage(language,
                        "NO_REGULAR_BENEFICIARY_ACCESS", null);
            }

            final BulkReferencesSet referencesSet = new BulkReferencesSet();
            // The beneficiary is looked up by account id; its modification date is kept for the
            // change check further down.
            referencesSet.add(new BulkReference(ACCOUNT_ID, pre_approved));

            masterBeneficiary.retrieveFromDB(referencesSet);
            beneficiaryLastModifiedDate = masterBeneficiary.getModified_dttm();

            final boolean hasAmountAccessPermission = BulkUtils
                    .hasBulkAmountPermission(pendingBulkFile, data);
            pendingFile.getPresentationFields().addField(AMOUNT_ACCESS,
                    new StringField(Boolean.toString(hasAmountAccessPermission)));

            final boolean hasItemAccessPermission = BulkUtils
                    .hasBulkItemPermission(pendingBulkFile, data);
            pendingFile.getPresentationFields().addField(ITEM_ACCESS,
                    new StringField(Boolean.toString(hasItemAccessPermission)));

            // The child opens as an editable DRAFT with the bulk update button, and its
            // transaction currency is set to the bulk currency.
            dic.put(DISPLAYMODE, "edit");
            dic.put("mode",
                    "DRAFT");
            dic.put(SHOW_BUTTON_BULK_UPDATE, "Y");
            dic.put("ft_cur_code", pendingFile.getFundTransfer().getFt_cur_code().getValue());
            dic.put("nicknameEnabled", DefaultResourceProvider.
                    NICKNAME_ENABLED);
            pendingFile.getTnx_cur_code().setValue(
                    pendingBulkFile.getCur_code().getValue());

            // The child's main banks come from the parent bulk; the sub product and pre-approved
            // parameters are then initialised from the bulk.
            pendingFile.initializeListOfMainBanks(pendingBulkFile, true, data);

            BulkUtils.initializeFTSubProduct(pendingFile);
            BulkUtils.setPreApprovedParameters(pendingBulkFile, pendingFile);

            final ObjectData theObjData = pendingFile.getProduct()
                    .getObjectData();

            // Beneficiary e-mails go to bene_email_1 and bene_email_2, except for MT101 and MT103
            // beneficiaries, where they go to the bene_adv_email_no_send fields instead.
            if (!masterBeneficiary.getEmail_1().isNull()) {
                if (!"MT101"
                        .equals(masterBeneficiary.getProduct_type()
                                .getStringValue())
                        && !"MT103"
                                .equals(masterBeneficiary.getProduct_type()
                                        .getStringValue())) {
                    theObjData.addField("bene_email_1",
                            masterBeneficiary.getEmail_1());
                } else {
                    theObjData.addField(
                            "bene_adv_email_no_send",
                            masterBeneficiary.getEmail_1());
                }
            }
            if (!masterBeneficiary.getEmail_2().isNull()) {
                if (!"MT101"
                        .equals(masterBeneficiary.getProduct_type()
                                .getStringValue())
                        && !"MT103"
                                .equals(masterBeneficiary.getProduct_type()
                                        .getStringValue())) {
                    theObjData.addField("bene_email_2",
                            masterBeneficiary.getEmail_2());
                } else {
                    theObjData.addField(
                            "bene_adv_email_no_send1",
                            masterBeneficiary.getEmail_2());
                }
            }
            if (GTPSecurity.isGroupCustomer(user)) {
                final StringBuilder customerBankDescriptionXML = new StringBuilder();
                XMLTextField customerBankField = (XMLTextField) BulkFieldFactory
                        .newAdditionalField("xml_text");
                final String customerBankValue = Utils.extractXmlTagValue(
                        xmlString, "customer_bank");
                final String bkTypeValue = Utils.extractXmlTagValue(xmlString,
                        "bk_type");
                customerBankDescriptionXML.append(CUSTOMER_BANK_START_TAG)
                        .append(customerBankValue).append(CUSTOMER_BANK_END_TAG)
                        .append(CUSTOMER_BANK_HIDDEN_START_TAG).append(
                                customerBankValue).append(
                                CUSTOMER_BANK_HIDDEN_END_TAG).append(
                                BK_START_TAG).append(bkTypeValue).append(
                                BK_END_TAG);
                customerBankField.setValue(customerBankDescriptionXML
                        .toString());
                customerBankField
                        .setName("customer_banks_details_ft");
                pendingFile.getPresentationFields().addField(
                        "customer_banks_details_ft",
                        customerBankField);
            }
            // A pre-approved id whose beneficiary can no longer be found means the beneficiary was
            // deleted: counterparties are cleared, the deletion message is shown and the transfer
            // screen is returned at once.
            if (StringUtils.isNotEmpty(pre_approved)
                    && masterBeneficiary.getAccount_id().getValue() == null) {
                /*
                 * System has a pre-approved account, but it cannot be found
                 */
                serverMessage = Localization.getGTPString(language,
                        "ON_SUBMIT_PAB_DELETED_MESSAGE");
                pendingFile.getListOfCounterparties().clear();
                message.setValue(serverMessage);
                message.setName(MESSAGE);
                pendingFile.getPresentationFields().addField(MESSAGE, message);

                final ProductInitializerService ftService = (ProductInitializerService) TurbineServices
                        .getInstance().getService(
                                "ProductInitializerService");
                final String stylesheet = ftService.getStyleSheet(data, user,
                        pendingFile);

                CryptoUtility.populateTransactionCryptoParams(data, dic);

                return ProductTool.parseToECS(pendingFile, data, stylesheet,
                        dic);
            } else {

				DateField pre_approved_dttm = (DateField) pendingFile
						.getProduct().getObjectData().getField(
								"pre_approved_dttm");

				if (StringUtils.isNotEmpty(pre_approved)
						&& masterBeneficiary.getAccount_id().getValue() == null) {
					FundTransferUtils.setBeneChangedAndNoLongerValidFields(
							pendingFile,
							Localization
									.getGTPString(
											language,
											"ON_SUBMIT_PAB_DELETED_MESSAGE_TEMPLATE_COPY_FROM"));
				}

                // hasBeneChanged compares the beneficiary's current modification date with the
                // pre_approved_dttm saved on the draft; when it reports a change, the beneficiary
                // fields are rebuilt with a warning for draft mode.
                if (FundTransferUtils.hasBeneChanged(
                        beneficiaryLastModifiedDate, pre_approved,
                        pre_approved_dttm)) {
                    /*
                     * Beneficiary details have changed and the beneficiaries
                     * date of change is greater than the one stored in the
                     * transaction.
                     */

                    // rebuild the beneficiary fields on the file with
                    // message
                    final ObjectData theObj = pendingFile.getProduct()
                            .getObjectData();
                    FundTransferUtils.setBeneChangedFieldsForDraftMode(
                            language, pendingFile, masterBeneficiary, theObj);
                }
            }

            /*
             * Create remmittance XML so that it can be injected to the
             * transaction screen
             */

            final String childSubProductCode = pendingFile.getFundTransfer()
                    .getSub_product_code().getStringValue();
            if (DefaultResourceProvider.FT_FR_DISPLAY) {
                if (StringUtils.isNotEmpty(childSubProductCode)
                        && ("MT103".equals(childSubProductCode)
                                || "FI103".equals(childSubProductCode) || "FI202"
                                    .equals(childSubProductCode))) {
                    String remmitanceXMLBuffer = FundTransferUtils
                            .remittancDetails(pendingFile, data);

                    XMLTextField remittanceField = (XMLTextField) BulkFieldFactory
                            .newAdditionalField("xml_text");
                    remittanceField.setValue(remmitanceXMLBuffer);
                    remittanceField.setName(REMITTANCE_TEXT);
                    pendingFile.getPresentationFields().addField(
                            REMITTANCE_TEXT, remittanceField);
                }
            }
            
            /*
             * Transfer purpose details for domestic transfers.
             */
            if ("DOM"
                    .equals(childSubProductCode)) {
                String buffer = FundTransferUtils.transferProposalDetails(
                        pendingFile, data);
                XMLTextField transferPurposeField = (XMLTextField) BulkFieldFactory
                        .newAdditionalField("xml_text");
                transferPurposeField.setValue(buffer);
                transferPurposeField.setName(TRANSFER_PURPOSE);
                pendingFile.getPresentationFields().addField(TRANSFER_PURPOSE,
                        transferPurposeField);

            }

            final String bk_type = pendingBulkFile.getBulk().getBk_type()
                    .getValue();
            final ProductInitializerService ftService = (ProductInitializerService) TurbineServices
                    .getInstance().getService(
                            "ProductInitializerService");

            final String previousFtType = pendingFile.getSub_product_code()
                    .getValue();
            // As in initiateFTForBulk, a COLLE bulk has its sub product switched to COLLE only
            // while the stylesheet is chosen, then restored.
            if ("COLLE".equals(bk_type)) {
                pendingFile.getSub_product_code().setValue(
                        bk_type);
            }
            final String stylesheet = ftService.getStyleSheet(data, user,
                    pendingFile);
            pendingFile.getSub_product_code().setValue(previousFtType);

            Audit.updateContext(data, pendingFile);
            // Transaction codes are built from the parent's bulk type, the child sub product and
            // the parent's issuing bank.
            generateTransactionCodes(pendingFile, pendingBulkFile.getBulk()
                    .getBk_type().getStringValue(), childSubProductCode,
                    pendingBulkFile.getIssuing_Bank().getAbbv_name()
                            .getStringValue());
            final IntegerField field1 = (IntegerField) BulkFieldFactory
                    .newAdditionalField("integer");
            field1.setValue(new Integer(((GTPUser) data.getUser())
                    .getEntities("BK").size()));
            field1.setName("entities");
            pendingFile.getPresentationFields().addField(
                    "entities", field1);

            // The beneficiary advice template is added only with the ft_beneficiary_advice
            // permission and for the listed sub products.
            if(GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
                "ft_beneficiary_advice",
                user.getEntities())
                && ("MT101".equals(childSubProductCode)
                || "MT103".equals(childSubProductCode)
                || "FI103".equals(childSubProductCode)
                || "FI202".equals(childSubProductCode)
                || "PICO".equals(childSubProductCode)
                || "PIDD".equals(childSubProductCode)
                || "IBGEX".equals(childSubProductCode)))
            {
            XMLTextField fieldBeneficiaryAdvice =
                (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
            final String subProduct = childSubProductCode;
            final String product = "BK";
            try
            {
              fieldBeneficiaryAdvice.setValue(BeneficiaryAdvices.getBeneficiaryAdviceXML(user.
                                                                                              getCompany(),
                                                                                          product,
                                                                                          subProduct));
            }
            catch(JSONException e)
            {
              return new GTPException("Error while retrieving beneadvice template XML").toECS(((GTPUser)data.
                                                                                                   getUser()).
                                                                                                  getLanguage(),
                                                                                              "ERROR_MSG_PRODUCTFILE_RETRIEVE");
            }
            fieldBeneficiaryAdvice.setName("beneficiary_advice");
            pendingFile.getPresentationFields().addField("beneficiary_advice",
                                                         fieldBeneficiaryAdvice);

            // A stored advice table format is replaced with a copy whose backslashes are
            // normalised; in UNSIGNED mode the raw value is also kept under
            // bene_adv_table_format_view.
            StringField beneAdvTableFormat =
                (StringField) pendingFile.getFundTransfer().getObjectData().getField("bene_adv_table_format");

            if(beneAdvTableFormat != null)
            {
              pendingFile.getFundTransfer().getObjectData().addField("bene_adv_table_format",
                                                                     new StringField(BeneficiaryAdvices.
                                                                                         normalizeBackSlash(beneAdvTableFormat.getStringValue())));
              if("UNSIGNED".equals(mode))
              {
                pendingFile.getFundTransfer().getObjectData().addField("bene_adv_table_format_view",
                                                                       new StringField(beneAdvTableFormat.
                                                                                           getStringValue()));
              }
            }
            }

            // Same FX rule as in initiateFTForBulk: bulks other than COLLE get FX parameters for
            // the child sub product.
            if (!"COLLE".equals(bk_type)) {
                buildSubProductFXParamData(data, pendingFile, childSubProductCode);
            } else if (!"COLLE"
                    .equals(bk_type)
                    && ("MT101"
                            .equals(childSubProductCode)
                            || "MT103"
                                    .equals(childSubProductCode)
                            || "FI103"
                                    .equals(childSubProductCode)
                            || "FI202"
                                    .equals(childSubProductCode)
                            || "PICO"
                                    .equals(childSubProductCode)
                            || "PIDD"
                                    .equals(childSubProductCode)
                            || "IBGEX".equals(childSubProductCode) || "GPC"
                                .equals(childSubProductCode))) {
                buildFXParamData(data, pendingFile, childSubProductCode);
            }
            GTPBulkTools.buildEncryptedApplicantReferenceIntoRequest(pendingFile);
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);

        } catch (GTPException gtpException) {
            return gtpException.toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

    }

    /**
     * Rejected BK is opened.
     * 
     * @param data
     * @return ElementContainer
     */
    public ElementContainer openRejectedBK(final RunData data) {
        // Opens a copy of a rejected bulk: the bulk and every child get new ids and reset statuses
        // and the copy is saved as INCOMPLETE_IN_SESSION before being shown.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String referenceId = data.getParameters().getString("referenceid");
        final String transactionId = data.getParameters().getString("tnxid");
        final String tnxType = data.getParameters().getString("tnxtype");

        BulkFile rejectedFile = null;
        BulkFile newFile = null;
        try {
            rejectedFile = (BulkFile) ProductFactory
                    .newTransactionProductFile("BK");
            // Children are not marked as loaded here, and the copy constructor is called with its
            // second flag set to true.
            rejectedFile.setChildTnxLoaded(false);
            rejectedFile.retrieveFileFromTnx(referenceId, transactionId);
            newFile = new BulkFile(rejectedFile, true);
            newFile.getTnx_id().setValue(TransactionIdGenerator.generate());

            String stylesheet = null;
            // As in openExistingBK, a stylesheet is set only for transaction type 01.
            if ("01".equals(tnxType)) {
                stylesheet = URLAliasesResourceProvider.STYLESHEET_BK_CREATE_URL;
            }
            final Bulk bulk = newFile.getBulk();
            newFile.initializeListOfMainBanks(data);
            // A new BK reference id and transaction id keep the rejected bulk's rows untouched.
            newFile.getRef_id().setValue(
                    ReferenceIdGenerator
                            .generate("BK"));
            newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
            newFile.getBrch_code().setValue(
                    "00001");
            newFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            newFile.getCompany_name().setValue(user.getCompany());

            // Calculate and populate the booked on date into the
            // transaction header
            GTPCompany bank = GTPSecurity.getCompany(newFile
                    .getIssuing_Bank().getAbbv_name().getStringValue());
            String userBankTimeZone = String.valueOf(data.getSession()
                    .getAttribute(
                            "turbine.AccessControlList.userBankTimeZone"));
            if (bank != null) {
                userBankTimeZone = StringUtils.isNotBlank(bank.getTimeZone()) ? bank
                        .getTimeZone()
                        : userBankTimeZone;
            }
            newFile.getAppl_date().setValue(Utils.getUserDate(userBankTimeZone));
            newFile.getTnx_amt().setValue(newFile.getAmt().getValue());
            newFile.getTnx_cur_code().setValue(newFile.getCur_code().getValue());
            newFile.getTnx_type_code().setValue("01");
            newFile.getTnx_stat_code().setValue("01");
            newFile.getSub_tnx_stat_code().setValue("01");
            newFile.getProd_stat_code().setValue("02");
            newFile.getIssuing_bank().setRef_id(newFile.getRef_id());
            setBulkManual(language, newFile);
            BigDecimal total = new BigDecimal(0);
            BigDecimal highest = new BigDecimal(0);
            int count = 0;
            final String childProductCode = bulk.getChild_product_code()
                    .getValue();
            StaticAccount masterBeneficiary;
            // Each child is re-identified under the child product code and reset to type 54 with
            // statuses 01 and 02; totals use the same rule as the other copy actions.
            for (TransactionProductFile file : newFile.getProduct_file_set()) {
                masterBeneficiary = new StaticAccount();
                // Set the correct ref_id for this child transaction
                final FundTransferFile ftFile = (FundTransferFile) file;
                ftFile.getRef_id().setValue(
                        ReferenceIdGenerator.generate(childProductCode));

                ftFile.getTnx_id().setValue(TransactionIdGenerator.generate());
                ftFile
                        .getBrch_code()
                        .setValue(
                                "00001");

                ftFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
                ftFile.getCompany_name().setValue(user.getCompany());

                bank = GTPSecurity.getCompany(ftFile.getIssuing_Bank()
                        .getAbbv_name().getStringValue());
                userBankTimeZone = String.valueOf(data.getSession()
                        .getAttribute(
                                "turbine.AccessControlList.userBankTimeZone"));
                if (bank != null) {
                    userBankTimeZone = StringUtils.isNotBlank(bank.getTimeZone()) ? bank
                            .getTimeZone()
                            : userBankTimeZone;
                }
                ftFile.getAppl_date().setValue(
                        Utils.getUserDate(userBankTimeZone));

                final BigDecimal currentAmt = file.getAmt().getValue();
                ftFile.getTnx_amt().setValue(currentAmt);
                ftFile.getTnx_cur_code().setValue(
                        file.getCur_code().getValue());
                ftFile.getTnx_type_code().setValue(
                        "54");
                ftFile.getTnx_stat_code().setValue("01");
                ftFile.getSub_tnx_stat_code().setValue("01");
                ftFile.getProd_stat_code().setValue("02");

                /*
                 * Increment the total and compare the highest to populate the
                 * Bulk's total and highest; amounts may be missing.
                 */
                if (currentAmt != null) {
                    total = total.add(currentAmt);
                    highest = highest.compareTo(currentAmt) > 0 ? highest
                            : currentAmt;
                }

                ftFile.initializeListOfMainBanks(newFile, true, data);

                ftFile.getIssuing_Bank().setRef_id(ftFile.getRef_id());
                final String pre_approved = ((StringField) ftFile.getProduct()
                        .getObjectData().getField(PRE_APPROVED)) == null ? null
                        : ((StringField) ftFile.getProduct().getObjectData()
                                .getField(PRE_APPROVED)).getValue();
                // Retrieve the pre-approved account if defined
				if (pre_approved != null) {
					final BulkReferencesSet referencesetForAccount = new BulkReferencesSet();
					referencesetForAccount.add(new BulkReference(ACCOUNT_ID,
							pre_approved));
					masterBeneficiary.retrieveFromDB(referencesetForAccount);
					changeTransactionDetailsIfBeneficiaryDetailsHasChanged(
							masterBeneficiary, ftFile, newFile, language);
				}
                count++;
            }
            bulk.getBk_total_amt().setValue(total);
            bulk.getBk_highest_amt().setValue(highest);
            newFile.getBulk().getRecord_number().setValue(Integer.valueOf(count));
            // The copy's value date is replaced with null before saving.
            newFile.getBulk().setValue_date(null);
            newFile.saveFile(new GTPAuthorisation(true),
                    "BK", "SAVE",
                    "INCOMPLETE_IN_SESSION", "01",
                    user);
            BulkUtils.fixBulkTransactions(newFile);
            BulkUtils.updateBulkDetailsForFT(newFile);
            final IntegerField field1 = (IntegerField) BulkFieldFactory
                    .newAdditionalField("integer");
            field1.setValue(new Integer(((GTPUser) data.getUser())
                    .getEntities("BK").size()));
            field1.setName("entities");
            newFile.getPresentationFields().addField(
                    "entities", field1);

            // xml_text containing the mapper/mapper set authorization
            // information

            final boolean isManual = isBulkManual(newFile);
            XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            fieldAvailProducts.setValue(bulkMapperListAsXML(data, null, false,
                    isManual));
            fieldAvailProducts.setName(AVAIL_PRODUCTS);
            newFile.getPresentationFields().addField(AVAIL_PRODUCTS,
                    fieldAvailProducts);

            XMLTextField fieldAvailPayrollType = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            fieldAvailPayrollType.setValue(PayrollUtils.bulkPayrollTypleListAsXML(data,
                    false));
            fieldAvailPayrollType.setName(AVAIL_PAYROLLTYPE);
            newFile.getPresentationFields().addField(AVAIL_PAYROLLTYPE,
                    fieldAvailPayrollType);

            // The amount, item and copy access flags are computed for the copy and added as true
            // or false text.
            final boolean hasAmountAccessPermission = BulkUtils
                    .hasBulkAmountPermission(newFile, data);
            newFile.getPresentationFields().addField(AMOUNT_ACCESS,
                    new StringField(Boolean.toString(hasAmountAccessPermission)));

            final boolean hasItemAccessPermission = BulkUtils
                    .hasBulkItemPermission(newFile, data);
            newFile.getPresentationFields().addField(ITEM_ACCESS,
                    new StringField(Boolean.toString(hasItemAccessPermission)));

            final boolean hasBulkCopyPermission = GTPSecurityCheck
                    .hasPermission(data, "bk_copy");
            newFile.getPresentationFields().addField(BULK_COPY_ACCESS,
                    new StringField(Boolean.toString(hasBulkCopyPermission)));

            final Map dic = new HashMap();
            dic.put("openPending", true);
            XMLTextField fieldEsignField = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            fieldEsignField.setValue(GTPBulkTools.getESIGNFeild2ForBulk(
                    newFile.getRef_id().getStringValue(), newFile.getTnx_id()
                            .getStringValue(), true));
            fieldEsignField.setName(ESIGN2_FIELD_NAME);
            newFile.getPresentationFields().addField(ESIGN2_FIELD_NAME,
                    fieldEsignField);

            GTPBulkTools.buildEncryptedApplicantReferenceIntoRequest(newFile);
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            return ProductTool.parseToECS(newFile, data, stylesheet, dic);
        } catch (GTPBusinessValidationException e) {
            return new GTPMessage(user.getLanguage(), e.getMessageKey(), e
                    .getMessageArgs());
        } catch (GTPException gtpException) {
            return gtpException.toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Validates the beneficiary clearing code and IBAN before a submit.
     * 
     * @param theFile
     * @return true when the validations pass
     * @throws GTPException
     */

    public boolean preSubmitValidations(final TransactionProductFile theFile)
            throws GTPException {

        // Validates the beneficiary clearing code and, outside the United Kingdom case, the
        // account as an IBAN; returns false at the first failed check. The file must be a
        // FundTransferFile.
        final FundTransferFile fundTransferFile = (FundTransferFile) theFile;
        final List counterPartiesList = fundTransferFile
                .getListOfCounterparties();
        String account = null;
        String country = null;
        // The first counterparty with type 02 supplies the account and country; without one both
        // stay null and are passed as null to the checks.
        for (Iterator itr = counterPartiesList.iterator(); itr.hasNext();) {
            final Counterparty counterparty = (Counterparty) itr.next();
            if ("02".equals(counterparty.getCounterparty_type().getValue())) {
                account = counterparty.getCounterparty_act_no()
                        .getStringValue();
                country = counterparty.getCpty_bank_country().getStringValue();
                break;
            }
        }
        
        final BulkField fldBenefiClearingCode = theFile.getProduct()
                .getObjectData().getField(STRING_BENEFICIARY_BANK_CLEARING_CODE);
        // A missing clearing code field or description field is treated as an empty string.
        final String clearingCode = fldBenefiClearingCode != null ? ((StringField) fldBenefiClearingCode)
                .getValue() : "";
        
        final BulkField beneficiaryBankClearingCodeDesc = theFile.getProduct()
            .getObjectData().getField(
                    "beneficiary_bank_clearing_code_desc");
        final String clearingCodeDesc = beneficiaryBankClearingCodeDesc != null ? ((StringField) beneficiaryBankClearingCodeDesc)
                .getValue() : "";
        final String ccy = fundTransferFile.getFundTransfer().getCur_code()
                .getValue();
        // The branch code is passed as the text of the field, not its raw value.
        final String branchCode = theFile.getBrch_code().toString();
        if (!Utils.clearingCodeValidation(clearingCode, clearingCodeDesc,
                account, branchCode, ccy, country)) {
            return false;
        }

        // For the IBAN check the country is re-read from the beneficiary_bank_country field,
        // replacing the counterparty country used for the clearing code.
        country = theFile.getProduct().getObjectData().getField(
                STRING_BENEFICIARY_BANK_COUNTRY).toString();
        final String currency = theFile.getCur_code().toString();

        // The IBAN check is skipped when the country is GB or the currency is GBP. Examples: FR
        // and EUR are checked; GB and EUR, or FR and GBP, are not.
        if (!"GB".equalsIgnoreCase(country)
                && !"GBP".equalsIgnoreCase(currency)) {

            if (!Utils.isIBAN(account, branchCode, country, currency)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Processing on BulkFile initiates here. For return operation.
     * 
     * @param data
     * @return ConcreteElement
     */
    public ConcreteElement returnBK(final RunData data) {
        // Returns a bulk to the previous step: the form is rebuilt into a bulk, re-authenticated
        // if required, checked for context, synchronisation and permission, then saved with sub
        // status 18 through the REJECT action.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        String xmlString;
        try {
            xmlString = Crypto.decrypt(data);
        } catch (DataBackendException de) {
            return new GTPException(de).toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (TurbineSecurityException te) {
            return new GTPException(te).toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        final String mode = data.getParameters().getString("mode");
        final String tnxTypeCode = data.getParameters().getString(
                "tnxtype");
        BulkFile theFile = null;
        try {
            // Create a new bulfile object from the saved XML form.
            theFile = (BulkFile) ProductFactory.newTransactionProductFile(
                    "BK", xmlString, user
                            .getLanguage(), mode);
            final Narrative returnComments = ProductTool.getReturnComments(
                    xmlString, theFile);
            if (returnComments != null) {
                theFile.setReturn_comments(returnComments);
            }
            theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());

            // For re-authentication on return, payroll bulks whose payroll type lacks the
            // bk_payrl_amount_access_ permission, compared in lower case, get the exclude-amount
            // flag set.
            if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
                final String reAuthType = GTPSecurityCheck.getReAuthType(user,
                        "return", ReauthTool.getReAuthConfigParams(theFile,
                                tnxTypeCode));
                if (!"01".equals(reAuthType)) {
                    boolean excludeAmountForEsign2 = false;
                    if ("PAYRL".equalsIgnoreCase(theFile.getBulk()
                            .getBk_type().getStringValue())) {
                        final String payrollType = (theFile.getBulk()
                                .getObjectData()
                                .getField("payroll_type")) != null ? theFile
                                .getBulk()
                                .getObjectData()
                                .getField("payroll_type")
                                .getStringValue()
                                : "";
                        if (!StringUtils.isEmpty(payrollType)) {
                            final String bulkPayrollAmtPermission = PAYROLL_TYPE_PERMISSION_PREFIX
                                    + payrollType;
                            if (!GTPSecurityCheck.hasPermission(data,
                                    bulkPayrollAmtPermission.toLowerCase())) {
                                excludeAmountForEsign2 = true;
                            }
                        }
                    }
                    GTPBulkTools.trimAmount(theFile
                            .getAmt().getStringValue());
                    GTPBulkTools.getESIGNFeild2ForBulk(
                            theFile.getRef_id().getStringValue(), theFile
                                    .getTnx_id().getStringValue(),
                            excludeAmountForEsign2);
                    final GTPAuthentication authentication = GTPSecurityCheck
                            .reauthenticate(data, user, GTPSecurity
                                    .getReAuthCredentials(data), reAuthType);
                    // On failed re-authentication the bulk is reloaded from the database so the
                    // re-rendered form keeps the stored cross references and sub status, not the
                    // ones on the form.
                    if (!authentication.isAuthenticated()) {
                        final String referenceId = data.getParameters()
                                .getString("referenceid");
                        final String tnxId = data.getParameters().getString(
                                "tnxid");
                        final BulkFile fileFromDB = new BulkFile();
                        fileFromDB.retrieveFileFromTnx(referenceId, tnxId);

                        if (fileFromDB.getCrossReferences().size() > 0) {
                            theFile.setCrossReferences(fileFromDB
                                    .getCrossReferences());
                        }
                        theFile.getSub_tnx_stat_code().setValue(
                                fileFromDB.getSub_tnx_stat_code().getValue());
                        return returnFailedReauthenticationContent(data, user,
                                theFile, authentication.getMessage()
                                        .toString());
                    }
                }
            }

            // The product context must pass the security check; otherwise a GTPException ends with
            // an "E" message.
            if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
                throw new GTPException(data,
                        "Security Exception, Save BK, ref_id="
                                + theFile.getRef_id());
            }

            final TimeField oldCtlDate = (TimeField) theFile.getProduct()
                    .getObjectData().getField(FIELD_OLD_CTL_DTTM);
            // Any old_ctl_dttm field on the form is compared with the stored transaction; a
            // mismatch returns a synchronisation error and nothing is saved.
            if (oldCtlDate != null
                    && !GTPSecurityCheck.checkTransactionContext(data,
                            theFile, oldCtlDate.getValue())) {
                return new GTPException(
                        data,
                        "The file status has changed, you should refresh your transaction details.")
                        .toECS(((GTPUser) data.getUser()).getLanguage(),
                                "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
            }
            final boolean hasBulkPermission = BulkUtils.hasBulkPermission(
                    theFile, data);
            if (!hasBulkPermission) {
                return new GTPMessage(language, "NO_BULK_ACCESS", null);
            }
            // Sub status 18 is set just before the save under the REJECT action, with the
            // transaction type taken from the request.
            theFile.getSub_tnx_stat_code().setValue("18");
            theFile.saveFile(new GTPAuthorisation(true),
                    "BK", "REJECT", mode, data.getParameters()
                            .getString("tnxtype"), user);
            data.getTemplateInfo().setTemp("__interface_data_source", theFile);
            // A successful return answers with the "Y" message for the saved file.
            return new GTPMessage(data, theFile, "Y");
        } catch (GTPBusinessValidationException e) {
            LOG.error("Validation Error while rejecting BK", e);
            return new GTPMessage(language, e.getMessageKey(), e
                    .getMessageArgs());
        } catch (GTPException gtpException) {
            LOG.error("Technical Error while rejecting BK", gtpException);
            return new GTPMessage(data, theFile, "E");
        } catch (Exception e) {
            LOG.error("Technical Error while rejecting BK", e);
            return new GTPMessage(data, theFile, "E");
        }
    }

    /**
     * Processing on BulkFile initiates here. For save operation.
     * 
     * @param data
     * @return ConcreteElement
     */
    public ConcreteElement saveBK(final RunData data) {
        // Saves a bulk posted from the form without submitting it: file validation, bulk
        // permission, optional re-authentication, then a SAVE in the request's mode.
        final GTPUser user = (GTPUser) data.getUser();
        final String tnxTypeCode = data.getParameters().getString("tnxtype");
        String xmlString;
        try {
            xmlString = Crypto.decrypt(data);
        } catch (DataBackendException de) {
            return new GTPException(de).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (TurbineSecurityException te) {
            return new GTPException(te).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        final String mode = data.getParameters().getString("mode");
        BulkFile theFile = null;
        try {
            // Attachments, company id and company name are applied before validation so validation
            // sees the user's company.
            theFile = new BulkFile(xmlString, user.getLanguage());
            theFile.populateAttachments(data.getParameters().get(STRING_ATTIDS));
            theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            // File validation failures return the localized message alone instead of re-rendering
            // the form.
            try {
                GTPSecurityCheck.validateFile(data, theFile);
            } catch (GTPBusinessValidationException e) {
                final ElementContainer root = new ElementContainer();
                root.addElement(e.getMessageFromKey(user.getLanguage()));
                return root;
            }
            final boolean hasBulkPermission = BulkUtils.hasBulkPermission(
                    theFile, data);
            if (!hasBulkPermission) {
                return new GTPMessage(((GTPUser) data.getUser()).getLanguage(),
                        "NO_BULK_ACCESS", null);
            }
            // Sub status 01 is set before re-authentication, so a failed challenge re-renders the
            // form with that status.
            theFile.getSub_tnx_stat_code().setValue(
                    "01");
            if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
                final String reAuthType = GTPSecurityCheck.getReAuthType(user,
                        "save", ReauthTool.getReAuthConfigParams(theFile,
                                tnxTypeCode));
                if (!"01".equals(reAuthType)) {

                    final GTPAuthentication authentication = GTPSecurityCheck
                            .reauthenticate(data, user, GTPSecurity
                                    .getReAuthCredentials(data, theFile),
                                    reAuthType);
                    if (!authentication.isAuthenticated()) {
                        // A form without a transaction type takes it from the tnxtype parameter
                        // before the form is re-rendered.
                        if ((theFile.getTnx_type_code().getValue()) == null) {
                            theFile.getTnx_type_code().setValue(
                                    data.getParameters().getString(
                                            "tnxtype"));
                        }
                        theFile.initializeListOfMainBanks(data);
                        final IntegerField field1 = (IntegerField) BulkFieldFactory
                                .newAdditionalField("integer");
                        field1
                                .setValue(new Integer(
                                        user
                                                .getEntities("BK")
                                                .size()));
                        field1
                                .setName("entities");
                        theFile.getPresentationFields().addField(
                                "entities",
                                field1);
                        return getFailedReauthenticationContent(data, theFile,
                                URLAliasesResourceProvider.STYLESHEET_BK_CREATE_URL, authentication
                                        .getMessage().toString());
                    }
                }
            }
            // The transaction value date is copied from the bulk value date so both stored dates
            // agree.
            theFile.getTnx_val_date().setValue(
                    theFile.getBulk().getValue_date().getValue());
            theFile.saveFile(new GTPAuthorisation(true),
                    "BK", "SAVE", mode, data.getParameters()
                            .getString("tnxtype"), user);
            data.getTemplateInfo().setTemp("__interface_data_source", theFile);
            return new GTPMessage(data, theFile, "Y");
        } catch (GTPBusinessValidationException e) {
            return new GTPMessage(user.getLanguage(), e.getMessageKey(), e
                    .getMessageArgs());
        } catch (GTPException e) {
            return new GTPMessage(data, theFile, "E");
        }
    }

    /**
     * Processing on BulkFile initiates here. For save template operation.
     * 
     * @param data
     * @return ConcreteElement
     */
    public ConcreteElement saveTemplateBK(final RunData data) {
        // Saves a bulk as a reusable template. When no transaction ids are posted, only the
        // description of the stored template is changed; otherwise the template is built from the
        // form and the stored transactions.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String option = data.getParameters().getString("option");
        final String tnxTypeCode = data.getParameters().getString("tnxtype");
        final String productCode = data.getParameters().getString(
                "productcode");
        String subProductCode = data.getParameters().getString(
                "subproductcode");
        String xmlString;
        try {
            xmlString = Crypto.decrypt(data);
        } catch (DataBackendException de) {
            return new GTPException(de).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (TurbineSecurityException te) {
            return new GTPException(te).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

        final String referenceid = data.getParameters().getString(
                "referenceid");
        final String tnxid = data.getParameters().getString(
                "tnxid");
        TemplateBulkFile theFile = null;
        TemplateBulkFile originalFile = null;
        try {
            // The template is parsed from the form together with the user's company type.
            theFile = new TemplateBulkFile(xmlString, user.getCompanyType(),
                    language);
            final boolean hasBulkPermission = BulkUtils.hasBulkPermission(
                    theFile, data);
            if (!hasBulkPermission) {
                return new GTPMessage(language, "NO_BULK_ACCESS", null);
            }
            // Without a reference, update the stored template's description
            if ("".equals(referenceid) && "".equals(tnxid)) {
                originalFile = new TemplateBulkFile();
                originalFile.retrieveFileFromTemplate(theFile.getTemplate_id()
                        .getValue(), user.getCompanyId(),
                        productCode, subProductCode);
                originalFile.getTemplate_description().setValue(
                        theFile.getTemplate_description().getValue());
                theFile = originalFile;
            }

            // Keep the payroll type from the form when it is not set
            String payroll_type = Utils.extractXmlTagValue(xmlString,
                    "payroll_type_hidden");
            // The hidden payroll type fills payroll_type when the field is missing or has no
            // value; an existing value is kept.
            if (payroll_type != null
                    && theFile.getBulk().getObjectData().getField(
                            "payroll_type") == null) {
                theFile.getBulk().getObjectData().addField(
                        "payroll_type", new StringField(payroll_type));
            } else if (payroll_type != null
                    && theFile.getBulk().getObjectData().getField(
                            "payroll_type").getValue() == null) {
                theFile
                        .getBulk()
                        .getObjectData()
                        .getField("payroll_type")
                        .setValue(payroll_type, user.getLanguage());
            }

            // Child transactions are loaded from the referenced bulk transaction, in the given
            // language, into the template.
            theFile.retrieveTransactionsFromTnx(referenceid, tnxid, language);

            if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
                final String reAuthType = GTPSecurityCheck
                        .getReAuthType(user, "template", ReauthTool
                                .getReAuthConfigParams(theFile, tnxTypeCode));
                if (!"01".equals(reAuthType)) {
                    final GTPAuthentication authentication = GTPSecurityCheck
                            .reauthenticate(data, user, GTPSecurity
                                    .getReAuthCredentials(data, theFile),
                                    reAuthType);
                    // A failed re-authentication re-renders the create screen from a BulkFile
                    // built from the template, with defaults, main banks and the entity count.
                    if (!authentication.isAuthenticated()) {
                        BulkFile newFile = null;

                        newFile = new BulkFile(theFile);
                        newFile.initializeListOfMainBanks(data);
                        newFile.defaultValues(data, "BK");
                        final IntegerField field1 = (IntegerField) BulkFieldFactory
                                .newAdditionalField("integer");
                        field1.setValue(new Integer(user
                                .getEntities("BK")
                                .size()));
                        field1
                                .setName("entities");
                        newFile
                                .getPresentationFields()
                                .addField(
                                        "entities",
                                        field1);
                        return getFailedReauthenticationContent(
                                data,
                                newFile,
                                URLAliasesResourceProvider.STYLESHEET_BK_CREATE_URL,
                                authentication.getMessage().toString());
                    }

                }
            }

            // Unless saving template to template, delete the child
            // transaction templates
            if (!"TEMPLATE".equals(option)) {
                BulkUtils.deleteChildTransactionTemplates(theFile, referenceid,
                        tnxid);
            }
            // Templates are stored without a value date.
            theFile.getBulk().getValue_date().setValue(null, language);

            // The additional instructions narrative takes the bulk's product and sub product
            // codes.
            theFile.getNarrative_additional_instructions().getProduct_code()
                    .setValue(theFile.getBulk().getProduct_code().getValue());
            theFile.getNarrative_additional_instructions()
                    .getSub_product_code().setValue(
                            theFile.getBulk().getSub_product_code()
                                    .getValue());
            // An uploaded bulk is saved as a manual template
            if (theFile.getBulk().getObjectData().getField(INTIATION_TYPE) != null
                    && "U".equalsIgnoreCase(theFile.getBulk()
                            .getObjectData().getField(INTIATION_TYPE)
                            .getStringValue())) {
                theFile.getBulk().getObjectData().getField(INTIATION_TYPE)
                        .setValue("M", language);
            }
            // The first U in the sub product code becomes M wherever it stands, for example XU2U
            // becomes XM2U. The code read from the file is written to the bulk.
            subProductCode = theFile.getSub_product_code().getStringValue();
            theFile.getBulk().getSub_product_code().setValue(
                    subProductCode.replaceFirst("U", "M"));
            // Saved for the user's company type and company id; success returns "Y", any
            // GTPException "E".
            theFile.saveFile("BK", ((GTPUser) data.getUser())
                    .getCompanyType(), ((GTPUser) data.getUser())
                    .getCompanyId());
            return new GTPMessage(data, theFile, "Y");
        } catch (GTPException e) {
            return new GTPMessage(data, theFile, "E");
        }
    }

    /**
     * Processing on BulkFile initiates here. For submit operation.
     * 
     * @param data
     * @return ConcreteElement
     * @throws NumberFormatException
     * @throws ParseException
     * @throws UnknownCurrencyException
     */
    public ConcreteElement submitBK(final RunData data)
            throws NumberFormatException, ParseException,
            UnknownCurrencyException {
        // Submits a bulk: the form is signed, optionally re-authenticated, checked against
        // holidays and cut-off time, flagged as post-dated when needed, enriched and saved under
        // the SUBMIT action.
        final GTPUser user = (GTPUser) data.getUser();
        String xmlString;
        try {
            xmlString = Crypto.decrypt(data);
        } catch (DataBackendException de) {
            return new GTPException(de).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (TurbineSecurityException te) {
            return new GTPException(te).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        final String mode = data.getParameters().getString("mode");
        final String tnxTypeCode = data.getParameters().getString("tnxtype");
        final String isBulkAutoForward = data.getParameters().getString(
                "bulk_autoforward");
        BulkFile theFile = null;
        try {

            // UNSIGNED resubmission is handled by ProductBuilderTools with children marked as
            // loaded; other modes go straight to the factory.
            if ("UNSIGNED".equals(mode)) {
                theFile = (BulkFile) ProductFactory
                        .newTransactionProductFile("BK");
                theFile.setChildTnxLoaded(true);
                theFile = (BulkFile) ProductBuilderTools
                        .handleUnsignedResubmitMode(theFile, xmlString, user
                                .getLanguage(), mode);
            } else {
                theFile = (BulkFile) ProductFactory.newTransactionProductFile(
                        "BK", xmlString, user
                                .getLanguage(), mode);
            }

            // Create a new bulfile object from the saved XML form.
            theFile = (BulkFile) ProductFactory.newTransactionProductFile(
                    "BK", xmlString, user
                            .getLanguage(), mode);
            // Attachments, company id and company name come from the request and session, then
            // file validation runs; its business failures return the message alone.
            theFile.populateAttachments(data.getParameters().get(STRING_ATTIDS));
            theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());

            try {
                GTPSecurityCheck.validateFile(data, theFile);
            } catch (GTPBusinessValidationException e) {
                final ElementContainer root = new ElementContainer();
                root.addElement(e.getMessageFromKey(user.getLanguage()));
                return root;
            }
            // A DRAFT submission records the submitting user as input user and the current time as
            // input time.
            if ("DRAFT".equals(mode)) {
                theFile.getInp_user_id().setValue(Integer.valueOf(user.getId()));

                theFile.getInp_dttm().setValue(
                        new Timestamp(System.currentTimeMillis()));
            }
            // Signing yields the authorisation result that decides whether re-authentication
            // applies and that is passed to the save and to the returned message.
            final GTPAuthorisation authorised = theFile.signProductFile(data,
                    mode, tnxTypeCode);

            if (GTPSecurityCheck.isReauthenticationEnabled(authorised
                    .isAuthorised())) {
                final String reAuthType = GTPSecurityCheck.getReAuthType(user,
                        "submit", ReauthTool.getReAuthConfigParams(theFile,
                                tnxTypeCode));
                if (!"01".equals(reAuthType)) {
                    if ("PAYRL".equalsIgnoreCase(theFile.getBulk()
                            .getBk_type().getStringValue())) {
                        final String payrollType = (theFile.getBulk()
                                .getObjectData()
                                .getField("payroll_type")) != null ? theFile
                                .getBulk()
                                .getObjectData()
                                .getField("payroll_type")
                                .getStringValue()
                                : "";
                        if (!"".equals(payrollType)) {
                            final String bulkPayrollAmtPermission = PAYROLL_TYPE_PERMISSION_PREFIX
                                    + payrollType;
                            GTPSecurityCheck.hasPermission(data,
                                    bulkPayrollAmtPermission.toLowerCase());
                        }
                    }
                    GTPBulkTools.trimAmount(theFile
                            .getAmt().getStringValue());

                    final GTPAuthentication authentication = GTPSecurityCheck
                            .reauthenticate(data, user, GTPSecurity
                                    .getReAuthCredentials(data), reAuthType);
                    // On failed re-authentication the stored bulk supplies its return comments,
                    // cross references and sub status to the re-rendered form, each only when the
                    // stored copy has them.
                    if (!authentication.isAuthenticated()) {
                        BulkFile fileFromDB;
                        final String referenceId = data.getParameters()
                                .getString("referenceid");
                        final String tnxId = data.getParameters().getString(
                                "tnxid");
                        fileFromDB = new BulkFile();
                        fileFromDB.retrieveFileFromTnx(referenceId, tnxId);
                        if (!fileFromDB.getReturn_comments().isEmpty()) {
                            theFile.setReturn_comments(fileFromDB
                                    .getReturn_comments());
                        }
                        if (fileFromDB.getCrossReferences().size() > 0) {
                            theFile.setCrossReferences(fileFromDB
                                    .getCrossReferences());
                        }
                        theFile.getSub_tnx_stat_code().setValue(
                                fileFromDB.getSub_tnx_stat_code().getValue());
                        return returnFailedReauthenticationContent(data, user,
                                theFile, authentication.getMessage()
                                        .toString());
                    }
                }
            }

            // The cut-off check uses the issuing bank's time zone when the bank name is set and
            // the bank has a time zone, else the session value.
            final String bankAbbvName = theFile.getIssuing_bank()
                    .getAbbv_name().getStringValue();
            String userBankTimeZone = String.valueOf(data.getSession()
                    .getAttribute(
                            "turbine.AccessControlList.userBankTimeZone"));
            if (bankAbbvName != null
                    && StringUtils.isNotBlank(bankAbbvName)) {
                final GTPCompany bank = GTPSecurity.getCompany(bankAbbvName);
                userBankTimeZone = !StringUtils.isEmpty(bank.getTimeZone()) ? bank
                        .getTimeZone()
                        : userBankTimeZone;
            }
            // Holiday and cut-off settings come as one map with the business calendar, cut-off
            // time and input calendar, and isValid tells whether the cut-off and holiday check
            // passes.
            final Map<String, Object> holidayCutOffConfigMap = BulkUtils
                    .getHolidayCutOffConfig(theFile, data);
            final BusinessCalendar businessCalendar = (BusinessCalendar) holidayCutOffConfigMap
                    .get("BUSINESS_CALENDAR");
            final CutOffTime cutOffTime = (CutOffTime) holidayCutOffConfigMap
                    .get("CUTOFF_TIME");
            final Calendar inputCalendar = (Calendar) holidayCutOffConfigMap
                    .get("INPUT_CALENDAR");
            boolean isValid = HolidaysAndCutOff.checkCutOffTimeStatus(
                    businessCalendar, cutOffTime, inputCalendar,
                    userBankTimeZone);

            // A value date typed on the unsigned form replaces both the transaction value date and
            // the bulk value date, parsed in the user's language.
            if (!Utils.extractXmlTagValue(xmlString,
                    "value_date_unsigned")
                    .isEmpty()) {
                theFile.getTnx_val_date().setValue(
                        ConvertTools.stringDateToTimestamp(Utils
                                .extractXmlTagValue(xmlString,
                                        "value_date_unsigned"),
                                user.getLanguage()));
                theFile.getBulk().getValue_date().setValue(
                        ConvertTools.stringDateToTimestamp(Utils
                                .extractXmlTagValue(xmlString,
                                        "value_date_unsigned"),
                                user.getLanguage()));
            }

            /*
             * When auto forward is requested and enabled at company or entity
             * level, a reached cut-off moves the value date forward;
             * otherwise a reached cut-off is reported as an error.
             */
            if ("Y".equals(isBulkAutoForward)
                    && "Y".equals(Utils.isAutoForwardFromEntityOrCompany(
                            data, theFile))) {
                // With auto forward requested and enabled, a passing check raises "Auto Forward
                // Invalid". Otherwise the value date moves to the date computed from the calendar
                // and cut-off, on both value date fields.
                if (isValid) {
                    throw new GTPException(data, "Auto Forward Invalid");
                }
                LOG
                        .info("Auto forward is done/shown on the UI. Auto forward setup method calling - start.");
                Calendar updatedCalendar = HolidaysAndCutOff
                        .getAutoForwardDateForHolidayAndCutOff(businessCalendar,
                                cutOffTime, inputCalendar, userBankTimeZone);
                Timestamp updatedDate = new Timestamp(updatedCalendar.getTime()
                        .getTime());
                theFile.getBulk().getValue_date().setValue(updatedDate);
                theFile.getBulk().getTnx_val_date().setValue(updatedDate);
                LOG
                        .info("Auto forward setup method calling - end.");
            } else {
                LOG
                        .info("Auto forward is not done/shown on the UI."
                                + " So validate the cutofftime again, now");
                // Without auto forward, a failed check stops the submit with the
                // CUT_OFF_HOLIDAY_ERROR message.
                if (!isValid) {
                    LOG.info("cutoff time is over, so send back.");
                    throw new GTPBusinessValidationException(
                            "Cut off time reached or Value Date is invalid",
                            "CUT_OFF_HOLIDAY_ERROR");
                } else {
                    LOG
                            .info("cutoff time/holiday check passed, so process for save");
                }
            }
            /*
             * Flag the transaction as "Post Dated" if the value date is later
             * than the current date.
             */
            Calendar currentCalendar = Calendar.getInstance();
            // Today is truncated to midnight and compared with the value date. A value date of
            // tomorrow gives post_dated Y; a value date of today at midnight is not after it and
            // gives N.
            currentCalendar = DateUtils.truncate(currentCalendar,
                    Calendar.DATE);
            final Calendar inputDateCalendar = Calendar.getInstance();
            inputDateCalendar.setTime(theFile.getBulk().getValue_date()
                    .getValue());
            final StringField postDatedFlag = new StringField(1);
            postDatedFlag.setValue("N");
            theFile.getProduct().getObjectData().addField("post_dated",
                    postDatedFlag);
            if (inputDateCalendar.after(currentCalendar)) {
                postDatedFlag.setValue("Y");
            }

            // Stored cross references of this bulk transaction are added to those already on the
            // file.
            theFile.getCrossReferences().addAll(
                    TransactionProductFile.retrieveListOfCrossReferences(theFile
                            .getRef_id().getStringValue(), theFile.getTnx_id()
                            .getStringValue(), "BK"));
            // Debit account branch and bank id, and the entity's legal id details, are copied onto
            // the product before saving.
            fillAdditionalInfo(theFile, data);
            // An invalid child transaction stops the submit with the localized draft error.
            if (BulkUtils.childtnxinvalid(theFile)) {
                throw new GTPBusinessValidationException(
                        Localization.getGTPString(user.getLanguage(),
                                "ERROR_FOUND_BULK_CHILD_INVALID_DRAFT"),
                        "ERROR_FOUND_BULK_CHILD_INVALID_DRAFT");
            }
            // The transaction value date is synchronised with the bulk value date, which auto
            // forward may have moved.
            theFile.getTnx_val_date().setValue(
                    theFile.getBulk().getValue_date().getValue());
            theFile.saveFile(authorised, "BK", "SUBMIT",
                    mode, tnxTypeCode, user);
            // Children are treated as loaded before the secure email lookup
            theFile.setChildTnxLoaded(true);
            setSecureEmailBulkUpload(theFile);
            data.getTemplateInfo().setTemp("__interface_data_source", theFile);
            return getSubmitReturnMessage(authorised, data, theFile);
        } catch (NumberFormatException e) {
            return new GTPMessage(data, theFile, "E");
        } catch (ParseException e) {
            return new GTPMessage(data, theFile, "E");
        } catch (UnknownCurrencyException e) {
            return new GTPMessage(data, theFile, "E");
        } catch (RateNotFoundException e) {
            // A missing exchange rate returns the "Z" message; the other technical failures return
            // "E".
            return new GTPMessage(data, theFile, "Z");
        } catch (GTPBusinessValidationException e) {
            final ElementContainer root = new ElementContainer();
            root.addElement(e.getMessageFromKey(user.getLanguage()));
            return root;
        } catch (GTPException e) {
            return new GTPMessage(data, theFile, "E");
        }

    }

    /**
     * To add base company currency to Bulk.
     * 
     * @param data
     * @param user
     * @param scratchFile
     * @throws GTPException
     */
    private void addBankBaseCurrencyToFile(final RunData data,
            final GTPUser user, final BulkFile scratchFile) throws GTPException {
        GTPCompany bankCompany = null;
        // Group customers look up their owner bank with type 02; other users look up the bulk's
        // main bank with type 01. The bank's base currency becomes the bank_base_currency field.
        if (GTPSecurity.isGroupCustomer(user)) {
            bankCompany = GTPSecurity.getCompany(
                    user.getOwnerBankAbbvname(),
                    "02");
        } else {
            bankCompany = GTPSecurity.getCompany(scratchFile
                    .getMain_bank_abbv_name().getStringValue(),
                    "01");
        }
        final StringField bankBaseCur = (StringField) BulkFieldFactory
                .newAdditionalField("string");
        bankBaseCur.setValue(bankCompany.getBase_cur_code());
        bankBaseCur.setName("bank_base_currency");
        scratchFile.getPresentationFields().addField("bank_base_currency",
                bankBaseCur);
    }

    /**
     * This methods compares the beneficiary details if it has changes.
     * 
     * @param masterBeneficiary
     * @param ftFile
     * @param newFile
     * @param language
     */
	protected void changeTransactionDetailsIfBeneficiaryDetailsHasChanged(
			final StaticAccount masterBeneficiary,
			final FundTransferFile ftFile, final BulkFile newFile,
			final String language) {
		// Compares the beneficiary's current modification date with the pre_approved_dttm stored
		// on the child transfer.
		final DateField beneficiaryLastModifiedDate = masterBeneficiary
				.getModified_dttm();
		final DateField pre_approved_dttm = (DateField) ftFile.getFundTransfer()
				.getObjectData().getField("pre_approved_dttm");
		// A beneficiary that was not found, or whose date differs, triggers the warning on the
		// bulk, status 07 on the child and the modifiedBeneficiary flag Y; equal dates leave
		// everything unchanged.
		if (masterBeneficiary.isEmpty()
				|| !(FundTransferUtils.dateEqual(pre_approved_dttm,
						beneficiaryLastModifiedDate))) {
			final StringField messageField = (StringField) BulkFieldFactory
					.newAdditionalField("string");
			messageField
					.setValue(Localization
							.getGTPString(language,
									"ERROR_FOUND_BULK_CHILD_TEMPLATE_COPY_FROM"));
			newFile.getPresentationFields().addField(messageString,
					messageField);
			ftFile.getFundTransfer().getTnx_stat_code().setValue("07");

			final StringField modifiedBeneMessage = (StringField) BulkFieldFactory
					.newAdditionalField("string");
			modifiedBeneMessage.setValue("Y");
			newFile
					.getPresentationFields()
					.addField(modifiedBeneficiary, modifiedBeneMessage);

		}

	}

    /**
     * this methods builds the bank's currency parameter xml for the application
     * to consume
     * 
     * @param data
     * @param file
     * @param subProductCode
     * @throws GTPException
     */
    private void buildFXParamData(final RunData data,
            final FundTransferFile file, final String subProductCode)
            throws GTPException {
        // The FX parameters of all banks for the FT product and the given sub product are wrapped
        // in fx_bank_params, stripped of any XML header and added as banks_fx_rates.
        final StringBuilder fxBankParamXML = new StringBuilder();
        fxBankParamXML.append("<fx_bank_params>");
        fxBankParamXML.append(Utils.getProductsFXBankParametersForMultiBank(
                data, "FT", subProductCode));
        fxBankParamXML.append("</fx_bank_params>");
        final XMLTextField bankFxfield = (XMLTextField) BulkFieldFactory
                .newAdditionalField("xml_text");
        bankFxfield.setValue(Utils.cutXMLHeader(fxBankParamXML.toString()));
        bankFxfield.setName("banks_fx_rates");
        file.getPresentationFields().addField("banks_fx_rates",
                bankFxfield);

    }

    /**
     * Same as buildFXParamData, but a null or empty sub product skips the lookup and leaves an
     * empty fx_bank_params element.
     */
    private void buildSubProductFXParamData(final RunData data,
            final FundTransferFile file, final String subProductCode)
            throws GTPException {
        final StringBuilder fxBankParamXML = new StringBuilder();
        fxBankParamXML.append("<fx_bank_params>");
        if (subProductCode != null && subProductCode.length() > 0) {
            fxBankParamXML.append(Utils
                    .getProductsFXBankParametersForMultiBank(data,
                            "FT", subProductCode));
        }
        fxBankParamXML.append("</fx_bank_params>");
        final XMLTextField bankFxfield = (XMLTextField) BulkFieldFactory
                .newAdditionalField("xml_text");
        bankFxfield.setValue(Utils.cutXMLHeader(fxBankParamXML.toString()));
        bankFxfield.setName("banks_fx_rates");
        file.getPresentationFields().addField("banks_fx_rates",
                bankFxfield);

    }

    /**
     * To fill additional info on BK.
     * 
     * @param theFile
     * @param data
     */
    private void fillAdditionalInfo(final BulkFile theFile, final RunData data)
            throws GTPException {
        // The debit account is looked up by entity, company and account number of the bulk.
        AccountSet accountSet = new AccountSet();
        accountSet.retrieveAccountFromAccountNo(theFile.getEntity()
                .getStringValue(), theFile.getCompany_id().getStringValue(),
                theFile.getAccount().getStringValue());

        Account debitAccount = accountSet.getAccount();
        StringField branchNo, bankId;
        // Branch number and bank id are added only when the account and the value exist, each as a
        // StringField sized to its value's length.
        if (debitAccount != null) {
            if (debitAccount.getBranch_no() != null
                    && debitAccount.getBranch_no().getStringValue() != null) {
                branchNo = new StringField(debitAccount.getBranch_no()
                        .getStringValue().length());
                branchNo.setValue(debitAccount.getBranch_no().getStringValue());
                theFile.getProduct().getObjectData().addField(ACCOUNT_BRANCH_NO,
                        branchNo);
            }
            if (debitAccount.getBank_id() != null
                    && debitAccount.getBank_id().getStringValue() != null) {
                bankId = new StringField(debitAccount.getBank_id()
                        .getStringValue().length());
                bankId.setValue(debitAccount.getBank_id().getStringValue());
                theFile.getProduct().getObjectData().addField(ACCOUNT_BANK_ID, bankId);
            }
        }
        /*
         * Retrieving the related legal id details from the selected entity
         * using the arguments passed.
         */
        final Entity entityObj = Entity.retrieveFromAbbvName(theFile
                .getEntity().getStringValue(), theFile.getCompany_id()
                .getStringValue());
        /*
         * Adding Legal Id No to product object data if its not null
         */
        final BulkField legalNum = entityObj.getObjectData().getField(
                LEGAL_NO);
        if (legalNum != null && !"".equals(legalNum.getStringValue())) {
            theFile.getProduct().getObjectData().addField(LEGAL_NO,
                    new StringField(legalNum.getStringValue()));
        }
        /*
         * Adding Legal Country to product object data if its not null
         */
        final BulkField legalCountry = entityObj.getObjectData().getField(
                LEGAL_COUNTRY);
        if (legalCountry != null
                && !"".equals(legalCountry.getStringValue())) {
            theFile.getProduct().getObjectData().addField(LEGAL_COUNTRY,
                    new StringField(legalCountry.getStringValue()));
        }
        /*
         * Adding Legal Type to product object data if its not null
         */
        final BulkField legalType = entityObj.getObjectData().getField(
                LEGAL_TYPE);
        if (legalType != null && !"".equals(legalType.getStringValue())) {
            theFile.getProduct().getObjectData().addField(LEGAL_TYPE,
                    new StringField(legalType.getStringValue()));
        }

    }

    /**
     * To return the error page for re-authentication.
     * 
     * @param data
     * @param user
     * @param theFile
     * @param errorMessageKey
     * @return ElementContainer
     */
    private ElementContainer returnFailedReauthenticationContent(
            final RunData data, final GTPUser user, final BulkFile theFile,
            final String errorMessageKey) throws GTPException {
        // Rebuilds the bulk screen after a failed re-authentication and adds a script that shows
        // the localized error in an alert.
        final Map dic = new HashMap();
        dic.put("openPending", true);
        final String stylesheet = URLAliasesResourceProvider.STYLESHEET_BK_CREATE_URL;

        final String mode = data.getParameters().getString("mode");

        final StringField modifiedBeneMessage = (StringField) BulkFieldFactory
                .newAdditionalField("string");
        String modifiedBene = "N";
        // UNSIGNED re-renders in view mode with the modifiedBeneficiary flag when a child is
        // invalid; any other mode re-renders as an editable DRAFT with main banks and the entity
        // count.
        if ("UNSIGNED".equals(mode)) {
            dic.put(DISPLAYMODE, "view");
            dic.put("mode",
                    "UNSIGNED");
            if (BulkUtils.childtnxinvalid(theFile)) {
                modifiedBene = "Y";
                modifiedBeneMessage.setName(modifiedBeneficiary);
                modifiedBeneMessage.setValue(modifiedBene);
                theFile.getPresentationFields().addField(modifiedBeneficiary,
                        modifiedBeneMessage);
            }

        } else {
            dic.put(DISPLAYMODE, "edit");
            dic.put("mode",
                    "DRAFT");
            theFile.initializeListOfMainBanks(data);
            final IntegerField field1 = (IntegerField) BulkFieldFactory
                    .newAdditionalField("integer");
            field1.setValue(new Integer(((GTPUser) data.getUser())
                    .getEntities("BK").size()));
            field1.setName("entities");
            theFile.getPresentationFields().addField(
                    "entities", field1);
        }

        boolean isManual;
        isManual = isBulkManual(theFile);
        buildAccessPermissionsIntoRequest(data, theFile);
        XMLTextField fieldAvailProducts = (XMLTextField) BulkFieldFactory
                .newAdditionalField("xml_text");
        fieldAvailProducts.setValue(bulkMapperListAsXML(data, null, false,
                isManual));
        fieldAvailProducts.setName(AVAIL_PRODUCTS);
        theFile.getPresentationFields().addField(AVAIL_PRODUCTS,
                fieldAvailProducts);

        XMLTextField fieldAvailPayrollType = (XMLTextField) BulkFieldFactory
                .newAdditionalField("xml_text");
        fieldAvailPayrollType.setValue(PayrollUtils.bulkPayrollTypleListAsXML(data, false));

        fieldAvailPayrollType.setName(AVAIL_PAYROLLTYPE);
        theFile.getPresentationFields().addField(AVAIL_PAYROLLTYPE,
                fieldAvailPayrollType);

        XMLTextField fieldEsignField = (XMLTextField) BulkFieldFactory
                .newAdditionalField("xml_text");
        fieldEsignField.setValue(GTPBulkTools.getESIGNFeild2ForBulk(theFile
                .getRef_id().getStringValue(), theFile.getTnx_id()
                .getStringValue(), true));
        fieldEsignField.setName(ESIGN2_FIELD_NAME);
        theFile.getPresentationFields().addField(ESIGN2_FIELD_NAME,
                fieldEsignField);

        GTPBulkTools.buildEncryptedApplicantReferenceIntoRequest(theFile);
        dic
                .put(
                        "isMultiBank",
                        (GTPSecurity.isGroupCustomer(user) ? "Y"
                                : "N"));
        CryptoUtility.populateTransactionCryptoParams(data, dic);
        ElementContainer productContainer;
        try {
            // If rendering fails, the "E" message is returned and no alert script is added.
            productContainer = ProductTool.parseToECS(theFile, data,
                    stylesheet, dic);
        } catch (GTPException e) {
            return new GTPMessage(data, theFile, "E");
        }

        final Object[] args = new Object[1];
        args[0] = theFile.getRef_id();
        // The message key gets the error key as suffix when it is set. Example: key X gives
        // REAUTHENTICATION_ERROR_PRODUCT_MSG_X; a null or empty key keeps the base key. The
        // reference id is the only argument.
        String key = "REAUTHENTICATION_ERROR_PRODUCT_MSG";
        if ((errorMessageKey != null) && (errorMessageKey.length() != 0)) {
            key += "_" + errorMessageKey;
        }
        String content = ConvertTools.formatMessage(Localization
                .getGTPString(user.getLanguage(), key), args);
        // Newlines become br tags before JavaScript escaping, so they survive as HTML line breaks
        // instead of escaped sequences inside the script string.
        content = content.replaceAll("\\n", "<br>");
        final Script script = new Script();
        content = StringEscapeUtils.escapeJavaScript(content);
        script.removeAttribute("language");
        // The alert is delayed by 800 milliseconds, so the rendered bulk screen comes first.
        script
                .addElement("setTimeout(function(){oblatro.dialog.show('ALERT', '"
                        + content + "');},800);");
        productContainer.addElement(script);
        return productContainer;
    }

    /**
     * To update details while open pending BK by draft BK.
     * 
     * @param data
     * @param dic
     * @param pendingFile
     * @throws GTPException
     */
    private void updateDraftDetails(final RunData data, final Map dic,
            final BulkFile pendingFile) throws GTPException {
        // A bulk from the local service is shown read-only when editing is not enabled; otherwise
        // the flag is N and the bulk is editable.
        final String is_from_local_service = ((StringField) pendingFile
                .getProduct().getObjectData().getField(IS_FROM_LOCAL_SERVICE)) == null ? null
                : ((StringField) pendingFile.getProduct().getObjectData()
                        .getField(IS_FROM_LOCAL_SERVICE)).getValue();
        if ((is_from_local_service != null)
                && is_from_local_service.equals("Y")
                && !DefaultResourceProvider.EDITABLE_ENABLE) {
            dic.put(IS_FROM_LOCAL_SERVICE, is_from_local_service);
            dic.put(DISPLAYMODE, "view");
        } else {
            dic.put(IS_FROM_LOCAL_SERVICE, "N");
            dic.put(DISPLAYMODE, "edit");

        }
        // Every draft gets mode DRAFT, main banks, status 01, issuing bank ids equal to the bulk's
        // ids and the entity count.
        dic.put("mode",
                "DRAFT");
        pendingFile.initializeListOfMainBanks(data);
        pendingFile.getTnx_stat_code().setValue("01");
        pendingFile.getIssuing_bank().getRef_id().setValue(
                pendingFile.getRef_id().getValue());
        pendingFile.getIssuing_bank().getTnx_id().setValue(
                pendingFile.getTnx_id().getValue());
        final IntegerField field1 = (IntegerField) BulkFieldFactory
                .newAdditionalField("integer");
        field1.setValue(new Integer(((GTPUser) data.getUser())
                .getEntities("BK").size()));
        field1.setName("entities");
        pendingFile.getPresentationFields().addField(
                "entities", field1);

    }

    /**
     * To populate Transaction Codes for Both Domestic and International
     * Payments.
     * 
     * @param newFile
     * @param productGroup
     * @param childSubProductCode
     * @param issuingBank
     */
    protected void generateTransactionCodes(final FundTransferFile newFile,
            final String productGroup, final String childSubProductCode,
            final String issuingBank) {
        // Parameter P330 keyed by issuing bank, product group and child sub product gives one row
        // per transaction code. Each becomes a transaction_codes element whose description reads
        // code-description, for example A1-Salary.
        final ParameterKey keys = new ParameterKey();
        keys.setBrch_code("00001");
        keys.setParm_id("P330");
        keys.setCompany_id("**");
        keys.addKey("KEY_2", issuingBank);
        keys.addKey("KEY_3", productGroup);
        keys.addKey("KEY_4", childSubProductCode);
        final StringBuilder xmlBuilder = new StringBuilder();
        Iterator itr;
        try {
            itr = ParameterData.retrieveAllParameterSet(keys).iterator();
            ParameterData paramData;
            String transactionCode, transactionCodeDes;
            while (itr.hasNext()) {
                paramData = (ParameterData) itr.next();
                transactionCode = paramData.getKeys().getKey("KEY_1");
                transactionCodeDes = paramData.getData("DATA_1");
                xmlBuilder.append("<transaction_codes>");
                xmlBuilder.append("<transaction_code_id>").append(
                        transactionCode).append("</transaction_code_id>");
                xmlBuilder
                        .append("<tranaction_code_des>")
                        .append(
                                transactionCode + "-" + transactionCodeDes)
                        .append("</tranaction_code_des>");
                xmlBuilder.append("</transaction_codes>");
            }

        } catch (GTPException e) {
            new GTPException(e);
        }

        // The field is added even when the lookup failed, with whatever was built before the
        // failure.
        final XMLTextField transactionCodes = (XMLTextField) BulkFieldFactory
                .newAdditionalField("xml_text");
        transactionCodes.setValue(xmlBuilder.toString());
        transactionCodes.setName(STRING_TRANSACTION_CODE);
        newFile.getPresentationFields().addField(STRING_TRANSACTION_CODE,
                transactionCodes);
    }

    /**
     * To identify manual or Upload BK.
     * 
     * @param pendingFile
     * @return boolean
     */
    protected boolean isBulkManual(final BulkFile pendingFile) {
        // Manual is the default: only an initiation type field holding U, in any case, marks an
        // upload bulk; a missing field counts as manual.
        boolean isManual = true;
        final BulkField bkInitType = pendingFile.getBulk().getObjectData()
                .getField(INTIATION_TYPE);
        if ((bkInitType != null)
                && "U".equalsIgnoreCase(bkInitType.getStringValue())) {
            isManual = false;
        }

        return isManual;
    }

    /**
     * To set Manual BK.
     * 
     * @param language
     * @param newFile
     */
    protected void setBulkManual(final String language, final BulkFile newFile) {
        // Converts an upload bulk into a manual one: the initiation type becomes M and the first U
        // in the sub product code becomes M. Bulks without type U are left alone.
        if ((newFile.getBulk().getObjectData().getField(INTIATION_TYPE) != null)
                && "U".equalsIgnoreCase(newFile.getBulk().getObjectData()
                        .getField(INTIATION_TYPE).getStringValue())) {
            newFile.getBulk().getObjectData().getField(INTIATION_TYPE)
                    .setValue("M", language);
            String subProductCode = newFile.getSub_product_code()
                    .getStringValue();
            newFile.getBulk().getSub_product_code().setValue(
                    subProductCode.replaceFirst("U", "M"));
        }
    }

    /**
     * To populate bulkFileUploadFile for secure email
     * 
     * @param theFile
     * @throws GTPException
     */
    protected void setSecureEmailBulkUpload(final BulkFile theFile)
            throws GTPException {
        // When several cross references exist, the last one wins; with none, both ids stay empty
        // and no upload file is attached.
        String refId = "";
        String tnxId = "";
        for (Iterator itr = theFile.getCrossReferences().iterator(); itr
                .hasNext();) {
            final CrossReference crossReference = (CrossReference) itr.next();
            refId = crossReference.getRef_id().getStringValue();
            tnxId = crossReference.getTnx_id().getStringValue();

        }
        final SecureEmailFile bulkFileUploadFile = new SecureEmailFile();
        if (!"".equals(refId) && !"".equals(tnxId)) {
            bulkFileUploadFile.retrieveFileFromTnx(refId, tnxId);
            theFile.setBulkFileUploadFile(bulkFileUploadFile);
        }
    }

    /**
     * To build sub module access permissions into request.
     * 
     * @param data
     * @param pendingFile
     */
    private void buildAccessPermissionsIntoRequest(final RunData data,
            final BulkFile pendingFile) {
        // Adds the amount, item and copy access flags as text true or false under fixed names the
        // stylesheets read.
        final boolean hasAmountAccessPermission = BulkUtils
                .hasBulkAmountPermission(pendingFile, data);
        pendingFile.getPresentationFields().addField(AMOUNT_ACCESS,
                new StringField(Boolean.toString(hasAmountAccessPermission)));

        final boolean hasItemAccessPermission = BulkUtils
                .hasBulkItemPermission(pendingFile, data);
        pendingFile.getPresentationFields().addField(ITEM_ACCESS,
                new StringField(Boolean.toString(hasItemAccessPermission)));

        final boolean hasBulkCopyPermission = GTPSecurityCheck.hasPermission(
                data, "bk_copy");
        pendingFile.getPresentationFields().addField(BULK_COPY_ACCESS,
                new StringField(Boolean.toString(hasBulkCopyPermission)));
    }

    /**
     * Method used for Cancelling Post Dated BK.
     * 
     * @param data
     * @return ConcreteElement
     * 
     */
    public ConcreteElement cancelPostDatedBK(final RunData data) {
        // Cancels a post-dated bulk. The featureid and operation parameters supply the arguments
        // of the error message, and the bulk and its children change status in one database
        // transaction.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String loginName = data.getParameters().getString("featureid",
                null);
        final String operation = data.getParameters().getString("operation",
                null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language,
                operation, "FEATURES_USER", loginName);
        String xmlString;
        BulkFile theFile = null;
        TransactionProductFile tnxProdFile = null;
        try {
            xmlString = Crypto.decrypt(data);
        } catch (DataBackendException de) {
            return new GTPException(de).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (TurbineSecurityException te) {
            return new GTPException(te).toECS(user.getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        try {
            tnxProdFile = ProductFactory.newTransactionProductFile(
                    "BK", xmlString, user.getLanguage());
            theFile = (BulkFile) tnxProdFile;
            theFile.populateAttachments(data.getParameters().get(STRING_ATTIDS));
            theFile.getCompany_id().setValue(Integer.valueOf(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            // The product context must pass the security check, as in the other actions.
            if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
                throw new GTPException(data,
                        "Security Exception, Save FT, ref_id="
                                + theFile.getRef_id());
            }
            // Checking whether re-authentication is required
            try {
                // Re-authentication is skipped for the DRAFT_FEATURES operation. Its configuration
                // uses product BK and transaction type 01; any exception in this step returns the
                // FEATURES_KO error.
                if (GTPSecurityCheck.isReauthenticationEnabled(true)
                        && !operation.equals("DRAFT_FEATURES")) {
                    final String reAuthType = GTPSecurityCheck.getReAuthType(
                            user, "submit",
                            getReAuthConfigParams("01"));
                    if (!"01".equals(reAuthType)) {

                        final GTPAuthentication authentication = GTPSecurityCheck
                                .reauthenticate(data, user, GTPSecurity
                                        .getReAuthCredentials(data, theFile),
                                        reAuthType);
                        if (!authentication.isAuthenticated()) {

                            return AuthenticationUtil
                                    .returnFailedReauthenticationContent(language);

                        }
                    }
                }
            } catch (Exception e) {
                return new GTPException(data, "Cancel Post dated ", e).toECS(
                        language, "FEATURES_KO", args);
            }
            final Timestamp currentDate = new Timestamp(System
                    .currentTimeMillis());
            // The cancellation records the releasing user and time and sets statuses 09, 06 and 16
            // before saving.
            theFile.getRelease_user_id().setValue(Integer.valueOf(user.getId()));

            theFile.getRelease_dttm().setValue(currentDate);
            theFile.getTnx_stat_code().setValue("09");
            theFile.getProd_stat_code().setValue("06");
            theFile.getSub_tnx_stat_code().setValue("16");
            try {
                // The product row and the child statuses are saved in one transaction; a failure
                // rolls both back and returns "E", so there is no partial cancellation.
                PoolBrokerService.beginTransaction();
                theFile.getProduct().saveIntoDB();
                if (theFile instanceof BulkFile) {
                    BulkUtils.updateStatusofChildTransactions(user, theFile);
                }
                PoolBrokerService.commitTransaction();
            } catch (Exception e) {
                try {
                    PoolBrokerService.rollbackTransaction();
                } catch (Exception ee) {
                    new GTPException(null, "Unable to Rollback Transaction", ee);
                }
                LOG.error("Error while cancelling post dated BK", e);
                return new GTPMessage(data, theFile, "E");
            }
            return new GTPMessage(data, theFile, "Y");
        } catch (GTPException e) {
            return new GTPMessage(data, theFile, "E");
        }
    }

    /**
     * Get the reAuth config params.
     * 
     * @param tnxTypeCode
     * @return the re-authentication configuration for a bulk of the given
     *         transaction type
     */
    protected Map<String, String> getReAuthConfigParams(String tnxTypeCode) {
        // Builds the re-authentication configuration for a bulk: product BK and the given
        // transaction type.
        HashMap<String, String> reAuthConfigParams = null;
        reAuthConfigParams = new HashMap<String, String>();
        reAuthConfigParams.put("productCode", "BK");
        reAuthConfigParams.put("transactionTypeCode",
                tnxTypeCode);
        return reAuthConfigParams;
    }
    
    /**
     * To update existing Bulk.
     * 
     * @param existingBulk
     * @param user
     * @param transferDate
     * @param templateID
     * @param custRef
     * @return existingBulk
     */
    private BulkFile updateExistingBulk(final BulkFile existingBulk, final GTPUser user, final Timestamp transferDate,
            final String templateID, final String custRef) {
        // Copies value date, template id and customer reference onto the stored bulk and returns
        // that same object, so callers replace the form copy with it.
        existingBulk.getBulk().getValue_date().setValue(transferDate);
        existingBulk.getBulk().getTemplate_id().setValue(templateID);
        existingBulk.getBulk().getCust_ref_id().setValue(custRef);
        return existingBulk;
    }

    /**
     * Tells whether the bulk exists, belongs to the user's company and may be
     * accessed by the user.
     * 
     * @param bulkFile
     * @param data
     * @return boolean
     * @throws GTPException
     */
    private boolean isAccessibleBulk(final BulkFile bulkFile,
            final RunData data) throws GTPException {
        // The checks run in order and stop at the first failure: the bulk must exist, its company
        // must equal the user's company, then the bulk permission is checked.
        return !bulkFile.isEmpty()
                && Integer.valueOf(((GTPUser) data.getUser()).getCompanyId())
                        .equals(bulkFile.getCompany_id().getValue())
                && BulkUtils.hasBulkPermission(bulkFile, data);
    }
}
