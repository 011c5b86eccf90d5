/*
 * Builds the screens and runs the actions for forward rate agreement trades held in Summit. It can
 * start a trade from scratch, from a template, from an existing Summit trade, or from a pending or
 * rejected transaction, and it can save, submit or validate one. The opening methods fill a
 * ForwardRateAgreementFile, add presentation-only fields, fill a dictionary through getStaticData
 * and render it with ProductTool.parseToECS and a chosen stylesheet. The action methods parse the
 * posted "transactiondata" XML and stamp the session user's company on it. Where the code checks
 * product context and the control timestamp, it does so before it saves locally or calls
 * SummitService3. Each handler turns its failures into an error element or a GTPMessage with
 * status "E" and does not throw them.
 */
package com.oblatro.portal.summit.product.fr.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.summit.common.connector.SummitException;
import com.oblatro.portal.summit.portlets.SummitActionPortlet;
import com.oblatro.portal.summit.product.fr.common.ForwardRateAgreementFile;
import com.oblatro.portal.summit.product.fr.common.TemplateForwardRateAgreementFile;
import com.oblatro.portal.summit.services.SummitService3;
import com.oblatro.portal.summit.services.SummitStaticDataService;
import com.oblatro.portal.summit.utils.SummitUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Portlet for Forward Rate Agreement (FR) transactions handled through Summit
 * 
 * 
 */
public class ForwardRateAgreementPortlet extends SummitActionPortlet {

    /**
     * Initiate an FR from scratch
     * 
     * @param data
     * @return {ElementContainer}
     */
    public ElementContainer initiateFRFromScratch(final RunData data) {
        // A new blank file gets the "FR" product defaults first, and then its list of main banks
        // is filled from the request.
        final ForwardRateAgreementFile file = new ForwardRateAgreementFile();
        try {
            file.defaultValues(data, "FR");
            file.initializeListOfMainBanks(data);
            // Add number of entities
            final IntegerField entities = (IntegerField) BulkFieldFactory
                    .newAdditionalField("integer");
            // The value is the number of entities the session user has for product "FR". For
            // example, a user with 3 FR entities gets 3. It is stored as a presentation field
            // named "entities", not as trade data.
            entities.setValue(new Integer(((GTPUser) data.getUser())
                    .getEntities("FR").size()));
            entities.setName("entities");
            file.getPresentationFields().addField("entities", entities);

            // A trade started from scratch always uses the creation stylesheet.
            final String stylesheet = URLAliasesResourceProvider.STYLESHEET_FR_CREATE_URL;

            // getStaticData fills this dictionary with the JSON strings that the stylesheet
            // receives next to the file.
            final Map dic = new HashMap();
            getStaticData(dic, data);
            return ProductTool.parseToECS(file,
                    data, stylesheet, dic);

        } catch (final GTPException e) {
            // Any GTPException from defaulting, bank lookup or rendering becomes an error element
            // in the user's language under ERROR_MSG_PRODUCTFILE_RETRIEVE, so the caller always
            // gets an ElementContainer back.
            return e.toECS(((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Initiate an FR from a template
     * 
     * @param data
     * @return {ElementContainer}
     */
    public ElementContainer initiateFRFromTemplate(final RunData data) {
        // The language is read before the try block so that the catch handler can use it.
        final String language = ((GTPUser) data.getUser()).getLanguage();
        // The template is found by these three request parameters together with the user's company
        // id, which limits the lookup to the user's own company.
        final String templateId = data.getParameters().getString("templateid");
        final String productCode = data.getParameters()
                .getString("productcode");
        final String subProductCode = data.getParameters().getString(
                "subproductcode");

        final TemplateForwardRateAgreementFile template = new TemplateForwardRateAgreementFile();
        try {
            // Retrieve FR template
            template.retrieveFileFromTemplate(templateId,
                    ((GTPUser) data.getUser()).getCompanyId(), productCode,
                    subProductCode);

            // The new file is built from the loaded template. Unlike the from-scratch path, the
            // main bank list is filled first, then the template's main bank is set, and the "FR"
            // defaults are applied last.
            final ForwardRateAgreementFile file = new ForwardRateAgreementFile(
                    template);
            file.initializeListOfMainBanks(data);
            // The main bank is rebuilt as a Bank from the template's stored main bank, after the
            // list of main banks has been filled.
            file.setMain_bank(new Bank(template.getMain_bank()));
            file.defaultValues(data, "FR");

            // Add number of entities
            final IntegerField entities = (IntegerField) BulkFieldFactory
                    .newAdditionalField("integer");
            entities.setValue(new Integer(((GTPUser) data.getUser())
                    .getEntities("FR").size()));
            entities.setName("entities");
            file.getPresentationFields().addField("entities", entities);

            final String stylesheet = URLAliasesResourceProvider.STYLESHEET_FR_CREATE_URL;

            // Get static data
            final Map dic = new HashMap();
            getStaticData(dic, data);

            return ProductTool.parseToECS(file,
                    data, stylesheet, dic);

        } catch (final GTPException e) {
            // Template retrieval or rendering failures are reported with the same retrieve error
            // key as a new trade.
            return e.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Open existing FR
     * 
     * @param data
     * @return {ElementContainer}
     */
    public ElementContainer openExistingFR(final RunData data) {
        // The user is cast once here and reused for language, company and entity lookups.
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        try {
            final String tradeId = data.getParameters().getString("tradeid");
            final String tnxType = data.getParameters().getString("tnxtype");
            // tnxType and tnxTypeCode both read the same "tnxtype" parameter, so the two
            // stylesheet tests below compare the same value.
            final String tnxTypeCode = data.getParameters().getString(
                    "tnxtype");

            final ForwardRateAgreementFile file = new ForwardRateAgreementFile();
            file.defaultValues(data, "FR");

            // Load the trade
            final Vector errList = new Vector();
            // getTrade loads the Summit trade for tradeId and adds any problems to errList. That
            // list is checked before the returned document is used.
            final Document doc = SummitService3.getTrade(file, tradeId,
                    errList, data);

            // When Summit reports errors, the localized message is followed by ":" and the
            // Vector's text form, such as "...: [err1, err2]", and no form is rendered.
            if (!errList.isEmpty()) {
                // Code in case there are errors retrieving the trade
                final ElementContainer root = new ElementContainer();
                root.addElement(Localization
                        .getGTPString(language,
                                "COULD_NOT_RETRIEVE_SWAP_TRADE_MESSAGE")
                        + ":" + errList.toString());
                return root;
            } else {
                // An empty set of children under /Response/AvailableActions is shown as a
                // cancelled trade message instead of an editable form.
                final NodeList actions = XPathAPI.selectNodeList(doc,
                        "/Response/AvailableActions/*");
                if (actions.getLength() == 0) {
                    final ElementContainer root = new ElementContainer();
                    root.addElement(Localization.getGTPString(language,
                            "CANCELED_SWAP_TRADE_MESSAGE"));
                    return root;
                }
            }

            // The Summit document is mapped onto the file only after both checks pass.
            file.fromSummitXML(doc);

            // Bank details are filled from the database, using a fresh file for the lookup. If
            // that throws GTPException, the main bank list is built from the request instead, so
            // the open goes on.
            try {
                // Add missing entity fields from database
                SummitUtils.retrieveBankDetails(file,
                        new ForwardRateAgreementFile(), data);
            } catch (final GTPException e) {
                // If not found in the database, initialize again
                file.initializeListOfMainBanks(data);
            }

            // A reference id is made when the field is missing, its value is null, or it does not
            // start with "FR". It is built from the back-office Summit id with the "FR" prefix.
            // Short-circuit evaluation means getValue is only called on a field that exists.
            if (file.getRef_id() == null
                    || file.getRef_id().getValue() == null
                    || !file.getRef_id().getValue().startsWith("FR")) {

                // The field is created only when it is absent, so the setValue call below always
                // has a target.
                if (file.getRef_id() == null) {
                    file.setRef_id(new ReferenceIdField());
                }
                file.getRef_id().setValue(
                        SummitUtils.getRefIdFromSummitId("FR", file
                                .getBo_ref_id().getValue()));
            }

            // The raw AvailableActions fragment is cut out of the serialized response and stored
            // as the transaction-only presentation field "actions".
            XMLTextField xmlField = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            xmlField.setValue(Utils.extractXmlTagValue(
                    SummitUtils.getXMLString(doc), "AvailableActions"));
            xmlField.setName("actions");
            xmlField.setTransactionOnly(true);
            file.getPresentationFields().addField("actions", xmlField);

            // A second new XML field carries the PreStlCcy tag value under "settle_cur_code"; the
            // variable is reused but the field object is new.
            xmlField = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            xmlField.setValue(Utils.extractXmlTagValue(
                    SummitUtils.getXMLString(doc), "PreStlCcy"));
            xmlField.setName("settle_cur_code");
            xmlField.setTransactionOnly(true);
            file.getPresentationFields().addField("settle_cur_code", xmlField);

            // Company data for the user's company is loaded to build the sender correspondent.
            final GTPCompany gtpCompany = Utils.retrieveCompanyData(user
                    .getCompanyId());
            Correspondent sender;

            // With zero or several FR entities, the sender is the company and keeps any reference
            // the trade's sender already had. With exactly one entity, that entity's abbreviated
            // name is written to the file's entity field and the sender is built from the company
            // plus that entity.
            if (user.getEntities("FR").size() != 1) {
                // Default the correspondent to the company
                sender = new Correspondent(gtpCompany);
                if (file.getSender().getReference() != null) {
                    sender.setReference(file.getSender().getReference());
                }
            } else {
                // Default the correspondent to the unique user entity
                final Entity userEntity = (Entity) user.getEntities("FR").get(
                        0);
                file.getEntity().setValue(userEntity.getAbbv_name().getValue());
                sender = new Correspondent(gtpCompany, userEntity);
            }

            file.setSender(sender);

            // Retrieve stylesheet.
            String stylesheet = null;
            // "01" selects the creation stylesheet and "13" the message stylesheet. For any other
            // value the stylesheet stays null and is passed to parseToECS as null.
            if ("01".equals(tnxType)) {
                stylesheet = URLAliasesResourceProvider.STYLESHEET_FR_CREATE_URL;
            } else if ("13".equals(tnxTypeCode)) {
                stylesheet = URLAliasesResourceProvider.STYLESHEET_FR_MESSAGE_URL;
            }

            // A Hashtable does not accept null values, so each static-data string put into it must
            // be non-null.
            final Hashtable dic = new Hashtable();
            getStaticData(dic, data);

            return ProductTool.parseToECS(file,
                    data, stylesheet, dic);
        } catch (final SummitException se) {
            // All three handlers wrap the cause in a GTPException with the context "Open Existing
            // FR List" and show ERROR_MSG_GLOGAL_LIST. The last handler also catches XPath and
            // runtime exceptions.
            final GTPException e = new GTPException(data,
                    "Open Existing FR List", se);
            return e.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        } catch (final GTPException gtpe) {
            final GTPException e = new GTPException(data,
                    "Open Existing FR List", gtpe);
            return e.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        } catch (final Exception ttee) {
            final GTPException e = new GTPException(data,
                    "Open Existing FR List", ttee);
            return e.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Open a pending FR
     * 
     * @param data
     * @return {ElementContainer}
     */
    public ElementContainer openPendingFR(final RunData data) {
        // The mode chooses between editing and viewing, and a missing "referenceid" falls back to
        // the "tradeid" parameter.
        final String mode = data.getParameters().getString("mode");
        final String tnxId = data.getParameters().getString("tnxid");
        final String tnxType = data.getParameters().getString("tnxtype");
        String referenceId = data.getParameters().getString("referenceid");
        if (referenceId == null) {
            referenceId = data.getParameters().getString("tradeid");
        }

        final ForwardRateAgreementFile file = new ForwardRateAgreementFile();
        final Hashtable dic = new Hashtable();
        String stylesheet = null;

        try {
            // Retrieve Product file.
            file.retrieveFileFromTnx(referenceId, tnxId);

            // Only a draft of a new transaction ("01") gets the main bank list and the entity
            // count. Other modes show the stored values as they are.
            if ("01".equals(tnxType) && "DRAFT".equals(mode)) {
                file.initializeListOfMainBanks(data);
                final IntegerField entities = (IntegerField) BulkFieldFactory
                        .newAdditionalField("integer");
                entities.setValue(new Integer(((GTPUser) data.getUser())
                        .getEntities("FR").size()));
                entities.setName("entities");
                file.getPresentationFields().addField("entities", entities);
            }

            // Drafts open in edit mode with no collaboration. Type "01" uses the creation
            // stylesheet, while types "03" and "13" use the message stylesheet.
            if ("DRAFT".equals(mode)) {

                dic.put("displaymode", "edit");
                dic.put("collaborationmode", "none");
                dic.put("mode", "DRAFT");

                if ("01".equals(tnxType)) {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_FR_CREATE_URL;
                } else if ("03".equals(tnxType)) {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_FR_MESSAGE_URL;
                } else if ("13".equals(tnxType)) {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_FR_MESSAGE_URL;
                }

            } else if ("UNSIGNED".equals(mode)) {

                // Unsigned transactions open read-only with counterparty collaboration, and the
                // stylesheet follows the same type rules as drafts. Any other mode leaves the
                // dictionary without display keys and the stylesheet as null.
                dic.put("displaymode", "view");
                dic.put("collaborationmode", "counterparty");
                dic.put("mode", "UNSIGNED");

                if ("01".equals(tnxType)) {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_FR_CREATE_URL;
                } else if ("03".equals(tnxType)) {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_FR_MESSAGE_URL;
                } else if ("13".equals(tnxType)) {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_FR_MESSAGE_URL;
                }

            }

            // Static data is added after the mode keys, and the key names do not overlap, so
            // neither set replaces the other.
            getStaticData(dic, data);
            return ProductTool.parseToECS(file,
                    data, stylesheet, dic);

        } catch (final GTPException e) {
            return e.toECS(((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Open a rejected FR
     * 
     * @param data
     * @return {ElementContainer}
     */
    public ElementContainer openRejectedFR(final RunData data) {

        // A rejected transaction is reopened by loading its stored version and copying it into a
        // fresh file.
        final String referenceId = data.getParameters().getString(
                "referenceid");
        final String tnxId = data.getParameters().getString("tnxid");

        try {
            final ForwardRateAgreementFile oldFile = new ForwardRateAgreementFile();
            oldFile.retrieveFileFromTnx(referenceId, tnxId);
            oldFile.initializeListOfMainBanks(data);

            final ForwardRateAgreementFile newFile = new ForwardRateAgreementFile();
            // completeWith fills the fresh file from the rejected one. Defaults and a new main
            // bank list are then applied, so the user resubmits through the creation screen.
            newFile.completeWith(oldFile);
            newFile.defaultValues(data, "FR");
            newFile.initializeListOfMainBanks(data);

            // Add number of entities
            final IntegerField entities = (IntegerField) BulkFieldFactory
                    .newAdditionalField("integer");
            entities.setValue(new Integer(((GTPUser) data.getUser())
                    .getEntities("FR").size()));
            entities.setName("entities");
            newFile.getPresentationFields().addField("entities", entities);

            // A rejected trade is always reopened with the creation stylesheet.
            final String stylesheet = URLAliasesResourceProvider.STYLESHEET_FR_CREATE_URL;
            final Map dic = new HashMap();
            getStaticData(dic, data);
            return ProductTool.parseToECS(newFile,
                    data, stylesheet, dic);
        } catch (final GTPException e) {
            return e.toECS(((GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Save an FR
     * 
     * @param {RunData} data
     * @return {ConcreteElement}
     */
    public ConcreteElement saveFR(final RunData data) {

        // The posted XML, the mode and the transaction type drive the save. A missing parameter is
        // passed through as null.
        final String xmlString = data.getParameters().getString(
                "transactiondata");
        final String mode = data.getParameters().getString("mode");
        final String tnxTypeCode = data.getParameters().getString(
                "tnxtype");

        ForwardRateAgreementFile theFile = null;

        try {
            final GTPUser user = (GTPUser) data.getUser();

            // Company id and name are set from the session user after parsing, so they replace any
            // values in the posted XML. The branch code is fixed to "00001".
            theFile = new ForwardRateAgreementFile(xmlString,
                    user.getLanguage());
            // Set current company id and abbv_name
            theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            theFile.getBrch_code().setValue("00001");

            // Check product context
            if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
                // The thrown exception is caught below and returned as a GTPMessage with status
                // "E".
                throw new GTPException(data,
                        "Security Exception, Save FR, ref_id="
                                + theFile.getRef_id());
            }

            // Check transaction timestamp
            final TimeField oldCtlDate = (TimeField) theFile.getProduct()
                    .getObjectData().getField("old_ctl_dttm");
            // The timestamp check runs only when the posted data has an "old_ctl_dttm" field. A
            // mismatch returns the synchronisation error without saving anything.
            if (oldCtlDate != null) {
                if (!GTPSecurityCheck.checkTransactionContext(data, theFile,
                        oldCtlDate.getValue())) {
                    return new GTPException(
                            data,
                            "The file status has changed, you should refresh your transaction details.")
                            .toECS(
                                    ((GTPUser) data.getUser()).getLanguage(),
                                    "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
                }
            }

            // Save the file with its action type and mode.
            theFile.saveFile(new GTPAuthorisation(true), "FR", "SAVE", mode,
                    tnxTypeCode, user);

            // The saved file is put into the template context under "__interface_data_source"
            // before the confirmation is built.
            data
                    .getTemplateInfo()
                    .setTemp("__interface_data_source",
                            theFile);
            // A successful save is confirmed with status "Y" and the save-initiation message key.
            return getSubmitMessage(theFile, data, "Y",
                    "message.ok.SaveFRInitiation");
        } catch (final GTPException e) {
            // theFile is still null if parsing failed, and it is passed to the message as null.
            return new GTPMessage(data, theFile, "E");
        }
    }

    /**
     * Saves the posted XML as an FR template owned by the user's company, with the sub-product
     * code forced to "*". It returns a GTPMessage with "Y" after saving, or "E" on GTPException.
     */
    public ConcreteElement saveTemplateFR(final RunData data) {

        final String xmlString = data.getParameters().getString(
                "transactiondata");

        // Retrieve values
        TemplateForwardRateAgreementFile theFile = null;

        try {
            final GTPUser user = (GTPUser) data.getUser();

            theFile = new TemplateForwardRateAgreementFile(xmlString,
                    user.getCompanyType(), user.getLanguage());
            // Set current company id and abbv_name
            theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());

            // Set the subproduct code
            theFile.getSub_product_code().setValue("*");

            // The template is stored under product "FR" for the user's company type and company
            // id.
            theFile
                    .saveFile("FR", ((GTPUser) data.getUser())
                            .getCompanyType(), ((GTPUser) data.getUser())
                            .getCompanyId());

        } catch (final GTPException e) {
            return new GTPMessage(data, theFile, "E");
        }
        // The success message is built outside the try block, so it is reached only when saveFile
        // completes.
        return new GTPMessage(data, theFile, "Y");
    }

    /**
     * Submit an FR
     * 
     * @param {RunData} data
     * @return {ConcreteElement}
     */
    public ConcreteElement submitFR(final RunData data) {
        // These three parameters carry the trade XML, the signing mode and the transaction type.
        final String xmlString = data.getParameters().getString(
                "transactiondata");
        final String mode = data.getParameters().getString("mode");
        final String tnxTypeCode = data.getParameters().getString(
                "tnxtype");

        ForwardRateAgreementFile theFile = null;
        // This stylesheet is used only to rebuild the form on an error screen. It is the creation
        // stylesheet unless the type is "13".
        String stylesheet = URLAliasesResourceProvider.STYLESHEET_FR_CREATE_URL;

        try {
            final GTPUser user = (GTPUser) data.getUser();

            // ProductFactory builds the file from the XML in the given mode, and attachments are
            // linked from the "attids" parameter.
            theFile = (ForwardRateAgreementFile) ProductFactory
                    .newTransactionProductFile("FR", xmlString,
                            user.getLanguage(), mode);
            theFile.populateAttachments(data.getParameters().get("attids"));

            // set current company id and abbv_name
            theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());

            // Check product context before saving
            if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
                throw new GTPException(data,
                        "Security Exception, Submit FR, ref_id="
                                + theFile.getRef_id());
            }

            // Check transaction timestamp
            final TimeField oldCtlDate = (TimeField) theFile.getProduct()
                    .getObjectData().getField("old_ctl_dttm");
            if (oldCtlDate != null) {
                if (!GTPSecurityCheck.checkTransactionContext(data, theFile,
                        oldCtlDate.getValue())) {
                    return new GTPException(
                            data,
                            "The file status has changed, you should refresh your transaction details.")
                            .toECS(
                                    ((GTPUser) data.getUser()).getLanguage(),
                                    "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
                }
            }

            // Type "13" switches the error-screen stylesheet to the message stylesheet.
            if ("13".equals(tnxTypeCode)) {
                stylesheet = URLAliasesResourceProvider.STYLESHEET_FR_MESSAGE_URL;
            }

            final Vector errors = new Vector();
            final Map dic = new HashMap();
            GTPAuthorisation authorised;

            // Get the static data.
            getStaticData(dic, data);

            // If signing throws, the form is shown again with the collected errors and static
            // data, and nothing is saved or sent to Summit.
            try {
                // Sign the file
                authorised = theFile.signProductFile(data, mode, tnxTypeCode,
                        errors);
            } catch (final GTPException e) {
                return getErrorScreen(theFile, errors, data, stylesheet, dic);
            }

            // Collaboration finished
            if (authorised.isAuthorised()) {
                // Only an authorised file reaches Summit. Type "01" submits a new trade, and types
                // "13" and "03" amend an existing one. Any other type skips Summit and goes
                // straight to audit and save.
                if ("01".equals(tnxTypeCode)) {
                    final Document submitedTrade = SummitService3.tradeSubmit(
                            theFile, errors, data);

                    // The Summit TradeId from //MUST_TR/TradeId is stored as the back-office
                    // reference even when errors came back. The response is mapped onto the file
                    // only when there are no errors.
                    theFile.getBo_ref_id().setValue(
                            Utils.extractXmlTagValueFromXPath(submitedTrade,
                                    "//MUST_TR/TradeId"));

                    if (errors.isEmpty()) {
                        theFile.fromSummitXML(submitedTrade);
                    }
                } else if ("13".equals(tnxTypeCode) || "03".equals(tnxTypeCode)) {
                    SummitService3.tradeAmend(theFile, errors, data);
                }
                // A Summit error returns the error screen before auditing or saving, so the local
                // copy is left unchanged.
                if (!errors.isEmpty()) {
                    return getErrorScreen(theFile, errors, data, stylesheet,
                            dic);
                }
                // Authorised submissions are audited with "A" and unauthorised ones with "F", and
                // only then is the file saved.
                Audit.audit(data, "A");
            } else {
                // Authorisation failed, user only secures the transaction.
                Audit.audit(data, "F");
            }
            // Save the file with its action type and mode.
            theFile.saveFile(authorised, "FR", "SUBMIT", mode, tnxTypeCode,
                    user);

            // By this point the file has been saved with the authorisation result, whether or not
            // it was authorised, and it is exposed to the template context.
            data
                    .getTemplateInfo()
                    .setTemp("__interface_data_source",
                            theFile);
            // The reply is the submit message "A" when authorised, the daily-limit message when
            // the authorisation has status "L", and otherwise the submit message "F" with
            // "message.ko".
            if (authorised.isAuthorised()) {
                return getSubmitMessage(theFile, data, "A",
                        "SUMMIT_FR_SAVE_OK");
            } else if (authorised.hasStatus("L")) {
                return GTPMessage.getDailyTransactionLimitMessage(data,
                        theFile);
            } else {
                return getSubmitMessage(theFile, data, "F",
                        "message.ko");
            }
        } catch (final Exception e) {
            // Any exception, including failures in the Summit calls or the factory cast, becomes a
            // GTPMessage with status "E" for whatever file was built.
            return new GTPMessage(data, theFile, "E");
        }
    }

    /**
     * Validate a trade with Summit
     * 
     * @param {RunData} data
     * @return {ConcreteElement}
     */
    public ConcreteElement validateFR(final RunData data) {
        // Validation sends the posted trade to Summit without saving it and shows the result on
        // the creation form.
        final String xmlString = data.getParameters().getString(
                "transactiondata");

        ForwardRateAgreementFile theFile = null;
        try {
            final GTPUser user = (GTPUser) data.getUser();

            // Attachments, company stamping and the main bank list are set up the same way as in a
            // submit, before the product context check.
            theFile = new ForwardRateAgreementFile(xmlString,
                    user.getLanguage());
            theFile.populateAttachments(data.getParameters().get("attids"));
            // Set current company id and abbv_name
            theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());

            // Add main bank
            theFile.initializeListOfMainBanks(data);

            // A failed product context check throws and is caught below, which returns a
            // GTPMessage with status "E".
            if (!GTPSecurityCheck.checkProductContext(theFile, data)) {
                throw new GTPException(data,
                        "Security Exception, Submit FR, ref_id="
                                + theFile.getRef_id());
            }

            // This text collects one XML error element per Summit message.
            String summitError = "";

            final Vector msgList = new Vector();
            // tradeValidate adds Summit's messages to msgList and returns the validated trade
            // document.
            final Document validatedTrade = SummitService3.tradeValidate(
                    theFile, msgList, data);
            // Each message is wrapped as an error element with a CDATA section. For example,
            // messages "A" and "B" give
            // "<error><![CDATA[A]]></error><error><![CDATA[B]]></error>". The result is added as
            // an "errors" field, and the file keeps the posted values.
            if (!msgList.isEmpty()) {
                final Iterator iter = msgList.iterator();
                while (iter.hasNext()) {
                    summitError += "<error><![CDATA[" + (String) iter.next()
                            + "]]></error>";
                }
                final XMLTextField errors = new XMLTextField();
                errors.setValue(summitError);
                theFile
                        .getForwardRateAgreement()
                        .getObjectData()
                        .addField("errors", errors);
            } else {
                // With no messages, the validated Summit trade is mapped back onto the file.
                theFile.fromSummitXML(validatedTrade);
            }

            // Retrieve stylesheet.
            final String stylesheet = URLAliasesResourceProvider.STYLESHEET_FR_CREATE_URL;

            // Add number of entities
            final IntegerField entities = (IntegerField) BulkFieldFactory
                    .newAdditionalField("integer");
            entities.setValue(new Integer(((GTPUser) data.getUser())
                    .getEntities("FR").size()));
            entities.setName("entities");
            theFile.getPresentationFields().addField("entities", entities);

            final Map dic = new HashMap();
            getStaticData(dic, data);

            // The file is rendered with the creation stylesheet whether validation passed or not.
            return ProductTool.parseToECS(theFile,
                    data, stylesheet, dic);

        } catch (final GTPException e) {
            // A GTPException from the checks or from Summit becomes a GTPMessage with status "E".
            return new GTPMessage(data, theFile, "E");
        }
    }

    /**
     * Puts four JSON strings from SummitStaticDataService into the given dictionary under fixed
     * keys. Indices and calendars take no request data, while portfolios and counterparties are
     * fetched for the current request. Callers pass either a HashMap or a Hashtable, and put
     * replaces any earlier value stored under the same key.
     */
    private void getStaticData(final Map dic, final RunData runData) {

        // Retrieve the interest rate indices
        final String indicesJSON = SummitStaticDataService
                .retrieveInterestRateIndices();
        // The interest rate index list is stored under "indices".
        dic.put("indices", indicesJSON);

        // Retrieve the calendar list
        final String calendarsJSON = SummitStaticDataService.retrieveCalendars();
        // The calendar list is stored under "calendars".
        dic.put("calendars", calendarsJSON);

        // Retrieve the portfolios data
        final String portfoliosJSON = SummitStaticDataService
                .retrievePortfolios(runData);
        // Portfolios depend on the request and are stored under "portfolios".
        dic.put("portfolios", portfoliosJSON);

        // Retrieve the counterparties data
        final String counterpartiesJSON = SummitStaticDataService
                .retrieveCounterparties(runData);
        // Counterparties depend on the request and are stored under "counterparties".
        dic.put("counterparties", counterpartiesJSON);

    }

}
