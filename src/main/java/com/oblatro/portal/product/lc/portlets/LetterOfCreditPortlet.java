package com.oblatro.portal.product.lc.portlets;

import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.TransactionResponseService;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.LimitProduct;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.lc.common.TemplateLetterOfCreditFile;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action handlers for import letter of credit (LC) forms: creation from scratch, from a template
 * or as a copy of an existing LC, amendment, message to bank and response to a discrepancy, and
 * the save, submit and template save of these forms. Each form builds a LetterOfCreditFile, lets
 * the product initializer add the presentation fields and the stylesheet, and renders it through
 * ProductTool.parseToECS. Calls from the open API (channel "openAPI") get their result in
 * template temps: the opened file under "existingLCFile", the processed file under
 * "__interface_data_source" and the outcome under "REST_API_MESSAGE"; their errors are thrown.
 */
public class LetterOfCreditPortlet extends ActionPortlet {
    private static final Logger LOG = LoggerFactory
        .getLogger(LetterOfCreditPortlet.class);

    /** Product code of the import letter of credit. */
    private static final String PRODUCT_CODE = "LC";

    /** Channel of the calls made by the open API. */
    private static final String OPEN_API_CHANNEL = "openAPI";

    /** Template temp holding the file built by openExistingLC. */
    private static final String EXISTING_FILE_TEMP = "existingLCFile";

    /** Option of the response to an action required (discrepancy) event. */
    private static final String ACTION_REQUIRED_OPTION = "ACTION_REQUIRED";
    private static final String DISCREPANT_MODE = "DISCREPANT";
    private static final String CLEAN_MODE = "CLEAN";

    /**
     * Initiate a new letter of credit from scratch.
     * 
     * @param data
     *            the parsed data.
     * @return an element container
     */
    public ElementContainer initiateLCFromScratch(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String option = data.getParameters().getString("option");
        LetterOfCreditFile scratchFile = new LetterOfCreditFile();
        try {
            scratchFile.getTnx_type_code().setValue("01");
            scratchFile.defaultValues(data, PRODUCT_CODE);
            scratchFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            Utils.buildProvisionalXml(scratchFile);
            if (Utils.isProvisionalApplicable(scratchFile)) {
                scratchFile.getLetterOfCredit().getProvisional_status().setValue("Y");
            }
            return render(data, user, scratchFile, option);
        } catch (GTPException gtpException) {
            return gtpException.toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Initiate a new letter of credit from a customer template.
     * 
     * @param data
     *            the parsed data.
     * @return an element container
     */
    public ElementContainer initiateLCFromTemplate(RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String option = data.getParameters().getString("option");
        final String templateId = data.getParameters().getString("templateid");
        final String productCode = data.getParameters().getString("productcode");
        final String subProductCode = data.getParameters().getString("subproductcode");
        final TemplateLetterOfCreditFile templateFile = new TemplateLetterOfCreditFile();
        try {
            templateFile.retrieveFileFromTemplate(templateId, user.getCompanyId(),
                    StringUtils.isEmpty(productCode) ? PRODUCT_CODE : productCode,
                    StringUtils.isEmpty(subProductCode) ? "*" : subProductCode);
            final LetterOfCreditFile newFile = new LetterOfCreditFile(templateFile);
            // A file built from a template is always a new "01" transaction.
            newFile.getTnx_type_code().setValue("01");
            newFile.getLetterOfCredit().getExp_date().setValue(null);
            newFile.defaultValues(data, PRODUCT_CODE);
            Utils.buildProvisionalXml(newFile);
            return render(data, user, newFile, option);
        } catch (final GTPException gtpException) {
            return gtpException.toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Open a new transaction on an existing letter of credit. The transaction type gives the
     * form: "01" a new LC copied from the existing one, "03" an amendment, "13" a message to the
     * bank; with the option ACTION_REQUIRED, "13" is the response to the action required event
     * "tnxid" (for instance a discrepancy), which is linked to it by a cross reference; with the
     * mode DISCREPANT, "13" is the acceptance or refusal of the discrepant documents that the
     * event "tnxid" reported, linked to it the same way; with the mode CLEAN, "13" is the answer
     * to the clean documents that the event "tnxid" reported (the amount to debit), linked the same way.
     * 
     * @param data
     *            the parsed data.
     * @return an element container
     */
    public ElementContainer openExistingLC(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String referenceId = data.getParameters().getString("referenceid");
        String option = data.getParameters().getString("option");
        String tnxType = data.getParameters().getString("tnxtype");
        String channel = data.getParameters().getString("channel");
        String mode = data.getParameters().getString("mode");
        MasterLetterOfCreditFile masterFile = new MasterLetterOfCreditFile();
        try {
            masterFile.retrieveFileFromExisting(referenceId);
            LetterOfCreditFile newFile = new LetterOfCreditFile(masterFile);
            // A new transaction id is generated on every open.
            newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
            newFile.getTnx_type_code().setValue(tnxType);

            if ("01".equals(tnxType)) {
                // A copy starts as a new LC: defaults, no expiry date, no bank reference, no limit
                // and no licenses of the copied one.
                newFile.defaultValues(data, PRODUCT_CODE);
                newFile.getBo_ref_id().setValue(null);
                newFile.getLetterOfCredit().getExp_date().setValue(null);
                newFile.setLimit_details(new LimitProduct());
                newFile.setListOfLicenses(new ArrayList());
            } else if ("03".equals(tnxType)) {
                newFile.getLetterOfCredit().getExp_date().setValue(null);
                // The amendment date is the later of the issue date and today in the user's time
                // zone.
                Timestamp amdDate = masterFile.getIss_date().getValue();
                if (amdDate == null
                        || Utils.getUserDate(user.getTimeZone()).after(amdDate)) {
                    amdDate = Utils.getUserDate(user.getTimeZone());
                }
                newFile.getLetterOfCredit().getAmd_date().setValue(amdDate);
                newFile.getLetterOfCredit().getAmd_no().setValue(newFile.generateAmd_no());
                if (newFile.getLimit_details() != null
                        && !StringUtils.isEmpty(newFile.getLimit_details()
                                .getLimit_reference().getStringValue())) {
                    FacilityFile.getBankReportingFacilityDetails(newFile, true);
                    newFile.getLimit_details().getBooking_amt().reset();
                }
            } else if ("13".equals(tnxType) && DISCREPANT_MODE.equals(mode)) {
                // The answer to the documents the bank reported as discrepant (event "tnxid"):
                // the first unlinked type "01" cross reference of the event is taken over, with
                // the new transaction as its child, and the answer is for the event's amount.
                String tnxId = data.getParameters().getString("tnxid");
                LetterOfCreditFile father = new LetterOfCreditFile();
                father.retrieveFileFromTnx(referenceId, tnxId);
                linkToEvent(father, newFile);
                newFile.getTnx_amt().setValue(father.getTnx_amt().getValue());
                newFile.getTnx_cur_code().setValue(father.getTnx_cur_code().getValue());
            } else if ("13".equals(tnxType) && CLEAN_MODE.equals(mode)) {
                // The answer to the clean documents the bank reported (event "tnxid"), linked to
                // it the same way: the customer gives the amount to debit.
                LetterOfCreditFile father = new LetterOfCreditFile();
                father.retrieveFileFromTnx(referenceId, data.getParameters().getString("tnxid"));
                linkToEvent(father, newFile);
            } else if ("13".equals(tnxType) && ACTION_REQUIRED_OPTION.equals(option)) {
                String tnxId = data.getParameters().getString("tnxid");
                LetterOfCreditFile father = new LetterOfCreditFile();
                father.retrieveFileFromTnx(referenceId, tnxId);
                linkToEvent(father, newFile);
                // The response answers the action of the event, on its claim.
                newFile.getActionRequired().setValue(father.getActionRequired().getValue());
                newFile.getLetterOfCredit().getClaim_amt().setValue(
                        father.getLetterOfCredit().getClaim_amt().getValue());
                newFile.getProd_stat_code().setValue(father.getProd_stat_code().getValue());
                XMLTextField yfield = (XMLTextField) BulkFieldFactory
                        .newAdditionalField("xml_text");
                yfield.setValue(Utils.cutXMLHeader(father.toXML(language)));
                yfield.setName("org_previous_file");
                newFile.getPresentationFields().addField("org_previous_file", yfield);
            } else if ("13".equals(tnxType)) {
                // Product status codes "78", "79" and "84" are not carried over to a new message.
                String prodStatCode = newFile.getProd_stat_code().getValue();
                if ("78".equals(prodStatCode) || "79".equals(prodStatCode)
                        || "84".equals(prodStatCode)) {
                    newFile.getProd_stat_code().setValue(null);
                }
            }

            Utils.buildProvisionalXml(newFile);
            // A provisional LC (product status "98") stays provisional.
            if ("98".equals(masterFile.getProd_stat_code().getValue())
                    && Utils.isProvisionalApplicable(newFile)) {
                newFile.getLetterOfCredit().getProvisional_status().setValue("Y");
            }
            if (OPEN_API_CHANNEL.equals(channel)) {
                ProductInitializerService initService = getInitializerService();
                initService.initialize(data, user, newFile);
                initService.getStyleSheet(data, user, newFile);
                data.getTemplateInfo().setTemp(EXISTING_FILE_TEMP, newFile);
                return new ElementContainer();
            }
            return render(data, user, newFile, option);
        } catch (GTPException gtpException) {
            LOG.error("Error while opening the letter of credit " + referenceId, gtpException);
            if (OPEN_API_CHANNEL.equals(channel)) {
                throw new RuntimeException(gtpException);
            }
            return gtpException.toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Save a transaction as a draft.
     * 
     * @param data
     *            the parsed data.
     * @return an element container
     * @throws GTPException
     *             on the openAPI channel, for any failure
     */
    public ConcreteElement saveLC(RunData data) throws GTPException {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String tnxTypeCode = data.getParameters().getString("tnxtype");
        String channel = data.getParameters().getString("channel");
        boolean openAPI = OPEN_API_CHANNEL.equals(channel);

        String xmlString;
        try {
            xmlString = Crypto.decrypt(data);
        } catch (DataBackendException de) {
            if (openAPI) {
                throw new GTPException(de);
            }
            return new GTPException(de).toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (TurbineSecurityException te) {
            if (openAPI) {
                throw new GTPException(te);
            }
            return new GTPException(te).toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        String mode = data.getParameters().getString("mode");

        LetterOfCreditFile theFile = null;
        String key = null;
        try {
            theFile = new LetterOfCreditFile(xmlString, language);
            // lock the response in Ajax Cache
            key = TransactionResponseService.getTransactionService().lockResponse(user, theFile);
            theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            if (theFile.getTnx_type_code().getValue() == null) {
                theFile.getTnx_type_code().setValue(tnxTypeCode);
            }
            if (StringUtils.isEmpty(theFile.getTnx_id().getValue())) {
                theFile.getTnx_id().setValue(TransactionIdGenerator.generate());
            }
            try {
                GTPSecurityCheck.validateFile(data, theFile);
            } catch (GTPBusinessValidationException e) {
                if (openAPI) {
                    throw e;
                }
                ElementContainer root = new ElementContainer();
                root.addElement(e.getMessageFromKey(language));
                return root;
            }
            // manage the files added/deleted in collaboration
            theFile.populateAttachments(data.getParameters().get("attids"));
            theFile.markFileActOnAttachments(data.getParameters().get("fileActIds"));

            ProductInitializerService initService = getInitializerService();
            String stylesheet = initService.getStyleSheet(data, user, theFile);
            SecurityUtils.generateSecurityToken(theFile, data);
            // Re-authentication Check
            if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
                String reAuthType = GTPSecurityCheck.getReAuthType(user, "save",
                        ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
                if (!"01".equals(reAuthType)) {
                    GTPAuthentication authentication = GTPSecurityCheck
                            .reauthenticate(data, user, GTPSecurity
                                    .getReAuthCredentials(data, theFile),
                                    reAuthType);
                    if (!authentication.isAuthenticated()) {
                        if (openAPI) {
                            data.getTemplateInfo().setTemp("REST_API_MESSAGE", "G");
                            return null;
                        }
                        initService.initialize(data, user, theFile);
                        return getFailedReauthenticationContent(data, theFile,
                                stylesheet, authentication.getMessage().toString());
                    }
                }
            }

            theFile.saveFile(new GTPAuthorisation(true), PRODUCT_CODE, "SAVE", mode,
                    tnxTypeCode, user);
            data.getTemplateInfo().setTemp("__interface_data_source", theFile);
            data.getTemplateInfo().setTemp("ref_id", theFile.getRef_id().getValue());
            data.getTemplateInfo().setTemp("tnx_id", theFile.getTnx_id().getValue());
            if (openAPI) {
                data.getTemplateInfo().setTemp("REST_API_MESSAGE", "Y");
            }
            return new GTPMessage(data, theFile, "Y");
        } catch (GTPBusinessValidationException e) {
            if (openAPI) {
                throw e;
            }
            return new GTPMessage(language, e.getMessageKey(), e.getMessageArgs());
        } catch (GTPException e) {
            if (openAPI) {
                throw e;
            }
            return new GTPMessage(data, theFile, "E");
        } finally {
            // unlock the response after server side exception
            TransactionResponseService.getTransactionService().unlockResponse(key);
        }
    }

    /**
     * Submit a transaction: the file is signed and, when the user's authorisation allows it,
     * sent to the bank.
     * 
     * @param data
     *            the parsed data.
     * @return an element container
     * @throws GTPException
     *             on the openAPI channel, for any failure
     */
    public ConcreteElement submitLC(RunData data) throws GTPException {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String tnxTypeCode = data.getParameters().getString("tnxtype");
        String channel = data.getParameters().getString("channel");
        boolean openAPI = OPEN_API_CHANNEL.equals(channel);

        String xmlString;
        try {
            xmlString = Crypto.decrypt(data);
        } catch (DataBackendException de) {
            if (openAPI) {
                throw new GTPException(de);
            }
            return new GTPException(de).toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (TurbineSecurityException te) {
            if (openAPI) {
                throw new GTPException(te);
            }
            return new GTPException(te).toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        String mode = data.getParameters().getString("mode");

        LetterOfCreditFile theFile = null;
        String key = null;
        try {
            theFile = (LetterOfCreditFile) ProductFactory.newTransactionProductFile(
                    PRODUCT_CODE, xmlString, language, mode);
            // lock the response in Ajax Cache.
            key = TransactionResponseService.getTransactionService().lockResponse(user, theFile);
            theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            if (theFile.getTnx_type_code().getValue() == null) {
                theFile.getTnx_type_code().setValue(tnxTypeCode);
            }
            if (StringUtils.isEmpty(theFile.getTnx_id().getValue())) {
                theFile.getTnx_id().setValue(TransactionIdGenerator.generate());
            }
            try {
                GTPSecurityCheck.validateFile(data, theFile);
            } catch (GTPBusinessValidationException e) {
                if (openAPI) {
                    throw e;
                }
                ElementContainer root = new ElementContainer();
                root.addElement(e.getMessageFromKey(language));
                return root;
            }
            // manage the files added/deleted in collaboration; files acted on are not marked
            // in UNSIGNED mode.
            theFile.populateAttachments(data.getParameters().get("attids"));
            if (!"UNSIGNED".equals(mode)) {
                theFile.markFileActOnAttachments(data.getParameters().get("fileActIds"));
            }
            ProductInitializerService initService = getInitializerService();
            String stylesheet = initService.getStyleSheet(data, user, theFile);
            // Perform the signature of the file
            GTPAuthorisation authorised = theFile.signProductFile(data, mode, tnxTypeCode);
            // Re-authentication Check
            if (GTPSecurityCheck.isReauthenticationEnabled(authorised.isAuthorised())) {
                String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit",
                        ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
                if (!"01".equals(reAuthType)) {
                    GTPAuthentication authentication = GTPSecurityCheck
                            .reauthenticate(data, user, GTPSecurity
                                    .getReAuthCredentials(data, theFile),
                                    reAuthType);
                    if (!authentication.isAuthenticated()) {
                        if (openAPI) {
                            data.getTemplateInfo().setTemp("REST_API_MESSAGE", "G");
                            return null;
                        }
                        initService.initialize(data, user, theFile);
                        return getFailedReauthenticationContent(data, theFile,
                                stylesheet, authentication.getMessage().toString());
                    }
                }
            }
            // An amendment without an expiry date keeps the one of the LC.
            if ("03".equals(tnxTypeCode)
                    && theFile.getLetterOfCredit().getExp_date().getValue() == null) {
                MasterLetterOfCreditFile masterFile = new MasterLetterOfCreditFile();
                masterFile.retrieveFileFromExisting(theFile.getRef_id().getValue());
                theFile.getLetterOfCredit().getExp_date().setValue(
                        masterFile.getLetterOfCredit().getExp_date().getValue());
            }
            // perform the audit
            if (authorised.isAuthorised()) {
                Audit.audit(data, "A");
            } else {
                Audit.audit(data, "F");
            }
            // Provisional files are saved with product status "98".
            if (Utils.isProvisionalApplicable(theFile)
                    && "Y".equals(theFile.getLetterOfCredit().getProvisional_status().getValue())) {
                theFile.getProd_stat_code().setValue("98");
            }
            theFile.saveFile(authorised, PRODUCT_CODE, "SUBMIT", mode, tnxTypeCode, user);
            data.getTemplateInfo().setTemp("__interface_data_source", theFile);
            data.getTemplateInfo().setTemp("ref_id", theFile.getRef_id().getValue());
            data.getTemplateInfo().setTemp("tnx_id", theFile.getTnx_id().getValue());
            // Status "L" selects the daily transaction limit message. Any other unauthorised
            // result gives "F".
            if (authorised.isAuthorised()) {
                if (openAPI) {
                    data.getTemplateInfo().setTemp("REST_API_MESSAGE", "A");
                }
                return new GTPMessage(data, theFile, "A");
            } else if (authorised.hasStatus("L")) {
                if (openAPI) {
                    data.getTemplateInfo().setTemp("REST_API_MESSAGE", "L");
                }
                return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
            } else {
                if (openAPI) {
                    data.getTemplateInfo().setTemp("REST_API_MESSAGE", "F");
                }
                return new GTPMessage(data, theFile, "F");
            }
        } catch (GTPBusinessValidationException e) {
            if (openAPI) {
                throw e;
            }
            return new GTPMessage(language, e.getMessageKey(), e.getMessageArgs());
        } catch (GTPException e) {
            if (openAPI) {
                throw e;
            }
            return new GTPMessage(data, theFile, "E");
        } finally {
            // unlock the response after server side exception.
            TransactionResponseService.getTransactionService().unlockResponse(key);
        }
    }

    /**
     * Save template.
     * 
     * @param data
     *            the parsed data.
     * @return an element container
     * @throws GTPException
     *             on the openAPI channel, for any failure
     */
    public ConcreteElement saveTemplateLC(RunData data) throws GTPException {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String tnxTypeCode = data.getParameters().getString("tnxtype");
        String refId = data.getParameters().getString("referenceid");
        String tnxId = data.getParameters().getString("tnxid");
        String channel = data.getParameters().getString("channel");
        boolean openAPI = OPEN_API_CHANNEL.equals(channel);

        String xmlString;
        try {
            xmlString = Crypto.decrypt(data);
        } catch (DataBackendException de) {
            if (openAPI) {
                throw new GTPException(de);
            }
            return new GTPException(de).toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (TurbineSecurityException te) {
            if (openAPI) {
                throw new GTPException(te);
            }
            return new GTPException(te).toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

        TemplateLetterOfCreditFile theFile = null;
        try {
            theFile = new TemplateLetterOfCreditFile(xmlString,
                    user.getCompanyType(), language);
            String templateId = theFile.getLetterOfCredit().getTemplate_id().getStringValue();
            // The template description is not part of the posted XML.
            String templateDesc = theFile.getTemplate_description().getStringValue();
            if (StringUtils.isEmpty(refId) && StringUtils.isEmpty(tnxId)) {
                // new template: reload it and restore the current description
                theFile.retrieveFileFromTemplate(templateId, user.getCompanyId(),
                        PRODUCT_CODE, "*");
                theFile.getTemplate_description().setValue(templateDesc);
            } else if (!openAPI) {
                // existing template: keep the stored description if there is one
                TemplateLetterOfCreditFile storedFile = new TemplateLetterOfCreditFile();
                storedFile.retrieveFileFromTemplate(templateId, user.getCompanyId(),
                        PRODUCT_CODE, "*");
                if (StringUtils.isNotEmpty(storedFile.getTemplate_description()
                        .getStringValue())) {
                    theFile.getTemplate_description().setValue(
                            storedFile.getTemplate_description().getStringValue());
                }
            }

            // Re-authentication Check
            if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
                String reAuthType = GTPSecurityCheck.getReAuthType(user, "template",
                        ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
                if (!"01".equals(reAuthType)) {
                    GTPAuthentication authentication = GTPSecurityCheck
                            .reauthenticate(data, user, GTPSecurity
                                    .getReAuthCredentials(data, theFile),
                                    reAuthType);
                    if (!authentication.isAuthenticated()) {
                        if (openAPI) {
                            data.getTemplateInfo().setTemp("REST_API_MESSAGE", "G");
                            return null;
                        }
                        // A failed re-authentication redisplays the template as a letter of
                        // credit form.
                        LetterOfCreditFile newFile = new LetterOfCreditFile(theFile);
                        newFile.defaultValues(data, PRODUCT_CODE);
                        ProductInitializerService initService = getInitializerService();
                        initService.initialize(data, user, newFile);
                        String stylesheet = initService.getStyleSheet(data, user, newFile);
                        return getFailedReauthenticationContent(data, newFile,
                                stylesheet, authentication.getMessage().toString());
                    }
                }
            }

            // save the file in the book
            theFile.getSub_product_code().setValue("*");
            theFile.saveFile(PRODUCT_CODE, user.getCompanyType(), user.getCompanyId());
            Audit.audit(data, "Y");
            if (openAPI) {
                data.getTemplateInfo().setTemp("__interface_data_source", theFile);
                data.getTemplateInfo().setTemp("REST_API_MESSAGE",
                        GTPMessage.buildMessage(data, "message", "Y", PRODUCT_CODE,
                                new Object[] {SecurityUtils.encodeHTML(templateId), PRODUCT_CODE}));
            }
            return new GTPMessage(data, theFile, "Y");
        } catch (GTPBusinessValidationException e) {
            Audit.audit(data, "V");
            if (openAPI) {
                throw e;
            }
            return new GTPMessage(language, e.getMessageKey(), e.getMessageArgs());
        } catch (GTPException e) {
            Audit.audit(data, "E");
            if (openAPI) {
                throw e;
            }
            return new GTPMessage(data, theFile, "E");
        }
    }

    /**
     * The first unlinked type "01" cross reference of the event "father" (an action required or
     * the documents reported as discrepant) is taken over, with the new transaction as its child.
     */
    private static void linkToEvent(LetterOfCreditFile father, LetterOfCreditFile newFile) {
        Iterator ite = father.getCrossReferences().iterator();
        while (ite.hasNext()) {
            CrossReference crossReference = (CrossReference) ite.next();
            if ("01".equals(crossReference.getType_code().getValue())
                    && crossReference.getChild_tnx_id().isNull()) {
                crossReference.getChild_tnx_id().setValue(newFile.getTnx_id().getValue());
                crossReference.getChild_ref_id().setValue(newFile.getRef_id().getValue());
                crossReference.getChild_product_code().setValue(newFile.getProduct_code().getValue());
                newFile.getCrossReferences().add(crossReference);
                break;
            }
        }
    }

    /**
     * Open a customer template in the letter of credit form to change it: the form is filled from
     * the template (as initiateLCFromTemplate) and keeps the template's id, under which its
     * "Save as a template" saves it again.
     * 
     * @param data
     *            the parsed data.
     * @return an element container
     */
    public ElementContainer modifyTemplateLC(RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String templateId = data.getParameters().getString("templateid");
        final TemplateLetterOfCreditFile templateFile = new TemplateLetterOfCreditFile();
        try {
            templateFile.retrieveFileFromTemplate(templateId, user.getCompanyId(), PRODUCT_CODE, "*");
            final LetterOfCreditFile newFile = new LetterOfCreditFile(templateFile);
            newFile.getTnx_type_code().setValue("01");
            newFile.defaultValues(data, PRODUCT_CODE);
            newFile.getLetterOfCredit().getTemplate_id().setValue(templateId);
            return render(data, user, newFile, data.getParameters().getString("option"));
        } catch (final GTPException gtpException) {
            return gtpException.toECS(user.getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Delete a template of the user's company.
     * 
     * @param data
     *            the parsed data.
     * @return the message of the deletion
     * @throws GTPException
     *             on the openAPI channel, for any failure
     */
    public ConcreteElement deleteTemplateLC(RunData data) throws GTPException {
        final GTPUser user = (GTPUser) data.getUser();
        final String templateId = data.getParameters().getString("templateid");
        final TemplateLetterOfCreditFile theFile = new TemplateLetterOfCreditFile();
        try {
            theFile.retrieveFileFromTemplate(templateId, user.getCompanyId(), PRODUCT_CODE, "*");
            if (StringUtils.isEmpty(theFile.getTemplate_id().getValue())) {
                throw new GTPException(data, "No template " + templateId + " of the company");
            }
            theFile.deleteFile(data);
            Audit.audit(data, "Y");
            return new GTPMessage(data, theFile, "Y");
        } catch (GTPException e) {
            Audit.audit(data, "E");
            if (OPEN_API_CHANNEL.equals(data.getParameters().getString("channel"))) {
                throw e;
            }
            theFile.getTemplate_id().setValue(templateId);
            return new GTPMessage(data, theFile, "E");
        }
    }

    /**
     * Adds the presentation fields of the product initializer and the facility details to a new
     * form, then renders it with the stylesheet the initializer selects.
     */
    private ElementContainer render(RunData data, GTPUser user, LetterOfCreditFile file,
            String option) throws GTPException {
        ProductInitializerService initService = getInitializerService();
        initService.initialize(data, user, file);
        if ("01".equals(file.getTnx_type_code().getValue())
                && FacilityFile.getFacilityProcessingCoreService().isProductConfiguredForLimit(
                        PRODUCT_CODE, file.getMain_bank_abbv_name().getStringValue())) {
            FacilityFile.getFacilityProcessingCoreService().buildFacilityXML(file);
        }
        String stylesheet = initService.getStyleSheet(data, user, file);
        HashMap dic = new HashMap();
        dic.put("option", option);
        CryptoUtility.populateTransactionCryptoParams(data, dic);
        return ProductTool.parseToECS(file, data, stylesheet, dic);
    }

    private static ProductInitializerService getInitializerService() {
        return (ProductInitializerService) TurbineServices.getInstance()
                .getService(ProductInitializerService.SERVICE_NAME);
    }
}
