/*
 * Turns stored or posted export collection data into an ExportCollectionFile and then either
 * renders it as a form or saves it. The three form openers fill the file's transaction fields and
 * hand it to render, which initializes it, may add facility XML and parses it with the selected
 * stylesheet. saveEC and submitEC follow one sequence: decrypt the posted XML, build the file,
 * lock its response, set company and transaction ids, validate, record attachments, pick the
 * stylesheet, re-authenticate if required, save, publish ref_id and tnx_id, and unlock in a
 * finally block. submitEC adds signing, whose authorisation decides re-authentication, the audit
 * code and the returned message.
 */
package com.oblatro.portal.product.ec.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.XMLTextField;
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
import com.oblatro.portal.product.ec.common.ExportCollectionFile;
import com.oblatro.portal.product.ec.common.MasterExportCollectionFile;
import com.oblatro.portal.product.ec.common.TemplateExportCollectionFile;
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
 * Action handlers for export collection (EC) forms: creation from scratch or from a template,
 * amendment, message to bank and response to an action required event, and the save and submit
 * of these forms. Each form builds an ExportCollectionFile, lets the product initializer add the
 * presentation fields and the stylesheet, and renders it through ProductTool.parseToECS. Calls
 * from the open API (channel "openAPI") get their result in template temps: the opened file
 * under "existingECFile", the processed file under "__interface_data_source" and the outcome
 * under "REST_API_MESSAGE"; their errors are thrown.
 */
public class ExportCollectionPortlet extends ActionPortlet {
    /**
     * A single logger shared by all instances; only a failed openExistingEC writes to it.
     */
    private static final Logger LOG = LoggerFactory
        .getLogger(ExportCollectionPortlet.class);

    /** Product code of the export collection. */
    private static final String PRODUCT_CODE = "EC";

    /** Channel of the calls made by the open API. */
    private static final String OPEN_API_CHANNEL = "openAPI";

    /** Template temp holding the file built by openExistingEC. */
    private static final String EXISTING_FILE_TEMP = "existingECFile";

    /** Option of the response to an action required event. */
    private static final String ACTION_REQUIRED_OPTION = "ACTION_REQUIRED";

    /**
     * Initiate a new export collection from scratch.
     * 
     * @param data
     *            the parsed data.
     * @return an element container
     */
    public ElementContainer initiateECFromScratch(RunData data) {
        // The cast assumes the session user is a GTPUser; the user's language also picks the error
        // text.
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        // option plays no part in building the file; render only passes it on as a stylesheet
        // parameter.
        String option = data.getParameters().getString("option");
        ExportCollectionFile scratchFile = new ExportCollectionFile();
        try {
            // Set before render, because render builds facility XML only for transaction type
            // "01".
            scratchFile.getTnx_type_code().setValue("01");
            scratchFile.defaultValues(data, PRODUCT_CODE);
            // The company always comes from the logged-in user, not from the request.
            scratchFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            return render(data, user, scratchFile, option);
        } catch (GTPException gtpException) {
            // A failure returns an error element in the user's language instead of propagating.
            return gtpException.toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Initiate a new export collection from a customer template.
     * 
     * @param data
     *            the parsed data.
     * @return an element container
     */
    public ElementContainer initiateECFromTemplate(RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String option = data.getParameters().getString("option");
        // templateid, together with the product and sub product codes, selects a stored template
        // of the user's company.
        final String templateId = data.getParameters().getString("templateid");
        final String productCode = data.getParameters().getString("productcode");
        final String subProductCode = data.getParameters().getString("subproductcode");
        final TemplateExportCollectionFile templateFile = new TemplateExportCollectionFile();
        try {
            // A missing or empty code falls back to a default, so with both parameters absent the
            // lookup uses ("EC", "*").
            templateFile.retrieveFileFromTemplate(templateId, user.getCompanyId(),
                    StringUtils.isEmpty(productCode) ? PRODUCT_CODE : productCode,
                    StringUtils.isEmpty(subProductCode) ? "*" : subProductCode);
            final ExportCollectionFile newFile = new ExportCollectionFile(templateFile);
            // A file built from a template is always a new "01" transaction.
            newFile.getTnx_type_code().setValue("01");
            newFile.defaultValues(data, PRODUCT_CODE);
            return render(data, user, newFile, option);
        } catch (final GTPException gtpException) {
            return gtpException.toECS(language,
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Save the posted export collection as a template of the customer (TemplateExportCollectionFile, view
     * ec_template_save.xsl), kept for every sub product.
     * 
     * @param data
     *            the parsed data.
     * @return an element container
     */
    public ConcreteElement saveTemplateEC(RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String xmlString;
        try {
            // The posted form XML arrives encrypted, and both kinds of decryption failure end in
            // the same retrieve error element.
            xmlString = Crypto.decrypt(data);
        } catch (DataBackendException de) {
            return new GTPException(de).toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        } catch (TurbineSecurityException te) {
            return new GTPException(te).toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        TemplateExportCollectionFile theFile = null;
        try {
            // The XML is parsed with the company type and language of the user.
            theFile = new TemplateExportCollectionFile(xmlString, user.getCompanyType(), language);
            theFile.getSub_product_code().setValue("*");
            // Stored under product "EC" for the user's company type and id.
            theFile.saveFile(PRODUCT_CODE, user.getCompanyType(), user.getCompanyId());
            // The success path returns code "Y" and a general failure returns "E", both built with
            // the file.
            return new GTPMessage(data, theFile, "Y");
        } catch (GTPBusinessValidationException e) {
            // A business validation error shows its own message key and arguments instead of the
            // generic "E" message.
            return new GTPMessage(language, e.getMessageKey(), e.getMessageArgs());
        } catch (GTPException e) {
            return new GTPMessage(data, theFile, "E");
        }
    }

    /**
     * Open a new transaction on an existing export collection: "03" an amendment, "13" a
     * message to the bank; with the option ACTION_REQUIRED, "13" is the response to the action
     * required event "tnxid", linked to it by a cross reference.
     * 
     * @param data
     *            the parsed data.
     * @return an element container
     */
    public ElementContainer openExistingEC(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        // referenceid names the existing collection; tnxtype selects a branch below and becomes
        // the new transaction type.
        String referenceId = data.getParameters().getString("referenceid");
        String option = data.getParameters().getString("option");
        String tnxType = data.getParameters().getString("tnxtype");
        String subTnxType = data.getParameters().getString("subtnxtype");
        // A channel value of "openAPI" changes both the result and the failure handling at the
        // end.
        String channel = data.getParameters().getString("channel");
        MasterExportCollectionFile masterFile = new MasterExportCollectionFile();
        try {
            // The master record for the reference supplies the data that the new transaction
            // starts from.
            masterFile.retrieveFileFromExisting(referenceId);
            ExportCollectionFile newFile = new ExportCollectionFile(masterFile);
            // A new transaction id is generated on every open.
            newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
            // tnxtype is stored as given; values other than "03" and "13" get no extra handling.
            newFile.getTnx_type_code().setValue(tnxType);
            // subtnxtype is set only when present, so an empty value leaves the field as built
            // from the master file.
            if (StringUtils.isNotEmpty(subTnxType)) {
                newFile.getSub_tnx_type_code().setValue(subTnxType);
            }
            // The branches are tested in order, so "13" with option ACTION_REQUIRED is handled
            // before the plain "13" case; for example, "13" with any other option only clears the
            // listed status codes.
            if ("03".equals(tnxType)) {
                // The amendment is dated today in the user's time zone.
                Timestamp amdDate = Utils.getUserDate(user.getTimeZone());
                // The date and number go on the nested export collection record of the new file.
                newFile.getExportCollection().getAmd_date().setValue(amdDate);
                newFile.getExportCollection().getAmd_no().setValue(newFile.generateAmd_no());
            } else if ("13".equals(tnxType) && ACTION_REQUIRED_OPTION.equals(option)) {
                // tnxid names the action required event's transaction under the same reference.
                String tnxId = data.getParameters().getString("tnxid");
                ExportCollectionFile father = new ExportCollectionFile();
                // The event's own transaction is loaded on its own, so its cross references,
                // action and status can be copied.
                father.retrieveFileFromTnx(referenceId, tnxId);
                // The first unlinked type "01" cross reference of the action required event is
                // taken over, with the new transaction as its child.
                Iterator ite = father.getCrossReferences().iterator();
                // The break after the first match links exactly one cross reference; if none
                // matches, the response carries no cross reference.
                while (ite.hasNext()) {
                    CrossReference crossReference = (CrossReference) ite.next();
                    if ("01".equals(crossReference.getType_code().getValue())
                            && crossReference.getChild_tnx_id().isNull()) {
                        // The child id is the transaction id generated above, so that id must be
                        // set before this loop runs.
                        crossReference.getChild_tnx_id().setValue(newFile.getTnx_id().getValue());
                        newFile.getCrossReferences().add(crossReference);
                        break;
                    }
                }
                // The response answers the action of the event.
                newFile.getActionRequired().setValue(father.getActionRequired().getValue());
                // The event's product status replaces the value that came from the master file.
                newFile.getProd_stat_code().setValue(father.getProd_stat_code().getValue());
                XMLTextField yfield = (XMLTextField) BulkFieldFactory
                        .newAdditionalField("xml_text");
                // The event file's XML, with its XML header cut off, is added as the presentation
                // field org_previous_file.
                yfield.setValue(Utils.cutXMLHeader(father.toXML(language)));
                yfield.setName("org_previous_file");
                newFile.getPresentationFields().addField("org_previous_file", yfield);
            } else if ("13".equals(tnxType)) {
                // Product status codes "78", "79" and "84" are not carried over to a new message.
                String prodStatCode = newFile.getProd_stat_code().getValue();
                // Only these three codes are cleared; any other status from the master file is
                // kept.
                if ("78".equals(prodStatCode) || "79".equals(prodStatCode)
                        || "84".equals(prodStatCode)) {
                    newFile.getProd_stat_code().setValue(null);
                }
            }
            // The open API gets no rendered form: the file is initialized, given the MT798 enabled
            // field and stored in a temp, and an empty container is returned.
            if (OPEN_API_CHANNEL.equals(channel)) {
                ProductInitializerService initService = getInitializerService();
                initService.initialize(data, user, newFile);
                newFile.addMT798EnabledField();
                data.getTemplateInfo().setTemp(EXISTING_FILE_TEMP, newFile);
                return new ElementContainer();
            }
            return render(data, user, newFile, option);
        } catch (GTPException gtpException) {
            // The failure is logged on both channels before the channel decides how to report it.
            LOG.error("Error while opening the export collection " + referenceId, gtpException);
            if (OPEN_API_CHANNEL.equals(channel)) {
                // Wrapped in an unchecked exception because this method declares no checked
                // exception.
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
    public ConcreteElement saveEC(RunData data) throws GTPException {
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String tnxTypeCode = data.getParameters().getString("tnxtype");
        String channel = data.getParameters().getString("channel");
        // Computed once; it decides at every failure point whether the error is thrown or turned
        // into a message.
        boolean openAPI = OPEN_API_CHANNEL.equals(channel);

        String xmlString;
        try {
            // Same decryption as saveTemplateEC, except that the open API gets the failure thrown
            // as a GTPException.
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
        // mode is passed on unchanged to saveFile.
        String mode = data.getParameters().getString("mode");

        // Declared outside the try so the catch blocks can build messages from the file and
        // finally can unlock with the key; both stay null if parsing fails.
        ExportCollectionFile theFile = null;
        String key = null;
        try {
            theFile = new ExportCollectionFile(xmlString, language);
            // lock the response in Ajax Cache
            key = TransactionResponseService.getTransactionService().lockResponse(user, theFile);
            // The company id and abbreviated name always come from the user and replace whatever
            // the posted XML held.
            theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            // The posted XML's transaction type wins; the tnxtype parameter fills it only when the
            // XML has none.
            if (theFile.getTnx_type_code().getValue() == null) {
                theFile.getTnx_type_code().setValue(tnxTypeCode);
            }
            // A missing or empty transaction id is generated, so every saved draft has one.
            if (StringUtils.isEmpty(theFile.getTnx_id().getValue())) {
                theFile.getTnx_id().setValue(TransactionIdGenerator.generate());
            }
            try {
                // On the web channel a validation failure returns only the message element,
                // without a GTPMessage, and the finally block still unlocks.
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
            // attids and fileActIds are read as raw parameter values and handed to the file.
            theFile.markFileActOnAttachments(data.getParameters().get("fileActIds"));

            ProductInitializerService initService = getInitializerService();
            // The stylesheet is picked before re-authentication because the failure page needs it.
            String stylesheet = initService.getStyleSheet(data, user, theFile);
            SecurityUtils.generateSecurityToken(theFile, data);
            // Re-authentication Check
            if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
                // A save always passes true to the enabled check. The re-auth type depends on the
                // user, the action "save" and the file's configuration, and any type other than
                // "01" requires credentials.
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
                            // The open API gets code "G" and a null result; the return comes
                            // before saveFile, so nothing is stored.
                            return null;
                        }
                        // The file is initialized so the failure page can show it with its
                        // presentation fields.
                        initService.initialize(data, user, theFile);
                        return getFailedReauthenticationContent(data, theFile,
                                stylesheet, authentication.getMessage().toString());
                    }
                }
            }

            // A draft is stored with a fixed authorisation of true, action "SAVE" and the
            // request's mode and tnxtype.
            theFile.saveFile(new GTPAuthorisation(true), PRODUCT_CODE, "SAVE", mode,
                    tnxTypeCode, user);
            // The saved file and its ids are published as template temps for whatever renders the
            // response.
            data.getTemplateInfo().setTemp("__interface_data_source", theFile);
            data.getTemplateInfo().setTemp("ref_id", theFile.getRef_id().getValue());
            data.getTemplateInfo().setTemp("tnx_id", theFile.getTnx_id().getValue());
            if (openAPI) {
                data.getTemplateInfo().setTemp("REST_API_MESSAGE", "Y");
            }
            return new GTPMessage(data, theFile, "Y");
        } catch (GTPBusinessValidationException e) {
            // Business validation errors are caught before the general GTPException so their key
            // and arguments are shown; the open API gets them rethrown.
            if (openAPI) {
                throw e;
            }
            return new GTPMessage(language, e.getMessageKey(), e.getMessageArgs());
        } catch (GTPException e) {
            if (openAPI) {
                throw e;
            }
            // theFile is still null here if the posted XML could not be parsed.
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
    public ConcreteElement submitEC(RunData data) throws GTPException {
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

        ExportCollectionFile theFile = null;
        String key = null;
        try {
            // The factory builds the transaction file for "EC" and the given mode; the cast
            // requires that it returns an ExportCollectionFile.
            theFile = (ExportCollectionFile) ProductFactory.newTransactionProductFile(
                    PRODUCT_CODE, xmlString, language, mode);
            // lock the response in Ajax Cache.
            key = TransactionResponseService.getTransactionService().lockResponse(user, theFile);
            // As in saveEC, the company fields are always taken from the user.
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
            // Picked before signing and re-authentication so the failure page can use it.
            String stylesheet = initService.getStyleSheet(data, user, theFile);
            // Perform the signature of the file
            GTPAuthorisation authorised = theFile.signProductFile(data, mode, tnxTypeCode);
            // Re-authentication Check
            if (GTPSecurityCheck.isReauthenticationEnabled(authorised.isAuthorised())) {
                // Unlike saveEC, whether re-authentication applies depends on the signing outcome,
                // and the action passed is "submit".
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
                            // Returning here skips both the audit and the save.
                            return null;
                        }
                        initService.initialize(data, user, theFile);
                        return getFailedReauthenticationContent(data, theFile,
                                stylesheet, authentication.getMessage().toString());
                    }
                }
            }
            // perform the audit
            if (authorised.isAuthorised()) {
                // The audit code follows the authorisation, "A" when authorised and "F" otherwise,
                // and is written before the file is saved.
                Audit.audit(data, "A");
            } else {
                Audit.audit(data, "F");
            }
            // The signing authorisation is passed to saveFile, whereas saveEC passes a fixed true.
            theFile.saveFile(authorised, PRODUCT_CODE, "SUBMIT", mode, tnxTypeCode, user);
            data.getTemplateInfo().setTemp("__interface_data_source", theFile);
            data.getTemplateInfo().setTemp("ref_id", theFile.getRef_id().getValue());
            data.getTemplateInfo().setTemp("tnx_id", theFile.getTnx_id().getValue());
            // Outcomes are checked in order: authorised gives "A", otherwise status "L" gives the
            // daily transaction limit message, and anything else gives "F"; the open API receives
            // the same letter in REST_API_MESSAGE.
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
            // theFile is still null here if the factory failed.
            return new GTPMessage(data, theFile, "E");
        } finally {
            // unlock the response after server side exception.
            TransactionResponseService.getTransactionService().unlockResponse(key);
        }
    }

    /**
     * Adds the presentation fields of the product initializer and the facility details to a new
     * form, then renders it with the stylesheet the initializer selects.
     */
    private ElementContainer render(RunData data, GTPUser user, ExportCollectionFile file,
            String option) throws GTPException {
        // Initialization runs first so the presentation fields exist before the facility step and
        // stylesheet selection.
        ProductInitializerService initService = getInitializerService();
        initService.initialize(data, user, file);
        // Facility XML is added only for a "01" transaction whose main bank has limits configured
        // for "EC"; amendments and messages skip it.
        if ("01".equals(file.getTnx_type_code().getValue())
                && FacilityFile.getFacilityProcessingCoreService().isProductConfiguredForLimit(
                        PRODUCT_CODE, file.getMain_bank_abbv_name().getStringValue())) {
            FacilityFile.getFacilityProcessingCoreService().buildFacilityXML(file);
        }
        String stylesheet = initService.getStyleSheet(data, user, file);
        // The stylesheet parameters hold option and the transaction crypto parameters.
        HashMap dic = new HashMap();
        dic.put("option", option);
        CryptoUtility.populateTransactionCryptoParams(data, dic);
        // parseToECS combines the file, the stylesheet and these parameters into the returned
        // element.
        return ProductTool.parseToECS(file, data, stylesheet, dic);
    }

    private static ProductInitializerService getInitializerService() {
        // The service is looked up from the Turbine registry on every call rather than cached.
        return (ProductInitializerService) TurbineServices.getInstance()
                .getService(ProductInitializerService.SERVICE_NAME);
    }
}
