/*
 * Serves the web screens for credit default swap deals held in Summit. Each public method reads
 * request parameters from the RunData and builds or loads a CreditDefaultSwapFile or its template
 * variant. It then either renders that file through an XSL stylesheet with ProductTool.parseToECS
 * or returns a GTPMessage confirmation. Rendering calls receive a dictionary filled by
 * getStaticData with Summit portfolios, counterparties, seniorities and document clauses, and the
 * transaction type code picks the stylesheet: "01" create, "03" amend, "13" message. saveCS,
 * submitCS and validateCS rebuild the file from the posted "transactiondata" XML, stamp it with
 * the user's company and run a product-context security check before saving or calling Summit.
 * submitCS then signs the file, sends it to Summit, audits the result and saves the file, in that
 * order.
 */
package com.oblatro.portal.summit.product.cs.portlets;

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
import com.oblatro.portal.summit.product.cs.common.CreditDefaultSwapFile;
import com.oblatro.portal.summit.product.cs.common.TemplateCreditDefaultSwapFile;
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
 * Portlet whose public methods each handle one credit default swap action; it declares no instance
 * fields, so every call works only from the RunData it is given.
 */
public class CreditDefaultSwapPortlet extends SummitActionPortlet {

    /**
     * @param rundata
     * @return The xsl stream directing the initiation of a credit default swap
     *         from scratch
     */
    public ElementContainer initiateCSFromScratch(final RunData rundata) {
        // get the user
        final GTPUser user = (GTPUser) rundata.getUser();
        // get the user's company
        user.getCompany();
        // get the user's language
        user.getLanguage();

        rundata.getParameters().getString("option");

        // create an empty CreditDefaultSwapFile
        final CreditDefaultSwapFile scratchFile = new CreditDefaultSwapFile();

        // Any GTPException from building the file or its presentation fields ends the method with
        // a localized retrieve-error screen instead of the form.
        try {
            // Initialize the CreditDefaultSwapFile with default values
            scratchFile.defaultValues(rundata, "CS");
            // Initialize the main_bank AutoCompleter List with all possible
            // banks (based on user role)
            scratchFile.initializeListOfMainBanks(rundata);
            // Add "entities" field for user multiple entities
            IntegerField entitiesField = (IntegerField) com.oblatro.portal.common.bulk.field.BulkFieldFactory.newAdditionalField("integer");
            // Holds the number of CS entities the user has, e.g. a user with 3 entities yields 3;
            // the same count is added by every method that renders an editable create form.
            entitiesField.setValue(new Integer(((GTPUser) rundata.getUser()).getEntities("CS").size()));
            entitiesField.setName("entities");
            scratchFile.getPresentationFields().addField("entities", entitiesField);

            // Create CS
            final String stylesheet = URLAliasesResourceProvider.STYLESHEET_CS_CREATE_URL;

            Map dic = new HashMap();
            // getStaticData fills the map with the four Summit lists that the create stylesheet
            // receives alongside the file.
            getStaticData(dic, rundata);

            return ProductTool.parseToECS(scratchFile, rundata, stylesheet, dic);
        }
        catch (final GTPException gtpException) {
            return gtpException.toECS(
                    ((GTPUser) rundata.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * @param rundata
     * @return The xsl stream directing the initiation of a Credit Default Swap
     *         from a Template
     */
    public ElementContainer initiateCSFromTemplate(final RunData rundata) {
        // Get request's parameters
        final String lang = ((GTPUser) rundata.getUser()).getLanguage();
        // The user's company id is passed to retrieveFileFromTemplate together with these three
        // parameters.
        final String templateid = rundata.getParameters().getString("templateid");
        final String productcode = rundata.getParameters().getString("productcode");
        final String subproductcode = rundata.getParameters().getString("subproductcode");
        // Retrieve the Template from the database
        final TemplateCreditDefaultSwapFile templateFile = new TemplateCreditDefaultSwapFile();
        try {
            // Retrieve the document
            templateFile.retrieveFileFromTemplate(templateid,
                    ((GTPUser) rundata.getUser()).getCompanyId(), productcode, subproductcode);
            // Create a CDS from the Template
            final CreditDefaultSwapFile newFile = new CreditDefaultSwapFile(templateFile);
            // In this path the bank list is initialised before the template's main bank is copied
            // in and before defaultValues runs, whereas the scratch path applies defaultValues
            // first.
            newFile.initializeListOfMainBanks(rundata);
            // set up main banks from bc table
            newFile.setMain_bank(new Bank(templateFile.getMain_bank()));
            // Default Values
            newFile.defaultValues(rundata, "CS");
            // Add "entities" field for user multiple entities
            IntegerField entitiesField = (IntegerField) com.oblatro.portal.common.bulk.field.BulkFieldFactory.newAdditionalField("integer");
            entitiesField.setValue(new Integer(((GTPUser) rundata.getUser()).getEntities("CS").size()));
            entitiesField.setName("entities");
            newFile.getPresentationFields().addField("entities", entitiesField);
            // Create CS for data entry
            final String stylesheet = URLAliasesResourceProvider.STYLESHEET_CS_CREATE_URL;

            Map dic = new HashMap();
            getStaticData(dic, rundata);

            return ProductTool.parseToECS(newFile, rundata, stylesheet, dic);
        }
        catch (final GTPException gtpException) {
            // lang was read before the try, so building the error screen needs no further cast of
            // the user.
            return gtpException.toECS(lang, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * @param rundata
     * @return The xsl stream for an amendment to an existing Credit Default
     *         Swap
     */
    public ElementContainer openExistingCS(final RunData rundata) {

        // get the user
        final GTPUser gtpUser = (GTPUser) rundata.getUser();
        // get the user's language
        final String lang = gtpUser.getLanguage();

        try {

            // tradeid names the Summit trade to fetch; tnxtype is kept to choose the stylesheet
            // once the file is built.
            final String tradeId = rundata.getParameters().getString("tradeid");
            String tnxType = rundata.getParameters().getString("tnxtype");
            // get the tnxType
            String repairorview = rundata.getParameters().getString("tnxtype");

            // Retrieve the document
            final CreditDefaultSwapFile swapFile = new CreditDefaultSwapFile();
            // Default values
            swapFile.defaultValues(rundata, "CS");
            // If error occurred, return the error collection.
            final Vector errList = new Vector();

            // getTrade returns the Summit response and adds any problems to errList, which is
            // checked right after instead of relying on an exception.
            Document doc = SummitService3.getTrade(swapFile, tradeId, errList, rundata);

            // A non-empty list ends the request with the localized text followed by the Vector's
            // toString, e.g. two errors a and b give "...:[a, b]".
            if (!errList.isEmpty()) {
                ElementContainer cont = new ElementContainer();
                cont.addElement(Localization.getGTPString(lang,
                        "COULD_NOT_RETRIEVE_SWAP_TRADE_MESSAGE")
                        + ":" + errList.toString());
                return cont;
            }
            // Check trade is in ACTIVE status
            NodeList nl = null;
            // Each child of AvailableActions is an action Summit offers on the trade; no children
            // at all is treated as a cancelled trade, and the form is not shown.
            nl = XPathAPI.selectNodeList(doc, "/Response/AvailableActions/*");

            if (nl.getLength() == 0) {
                ElementContainer cont = new ElementContainer();
                cont.addElement(Localization.getGTPString(lang, "CANCELED_SWAP_TRADE_MESSAGE"));
                return cont;
            }
            // Everything fine, let's build the file for data entry
            swapFile.fromSummitXML(doc);

            // Retrieve bank cd from bc table to display the bank name
            try {
                // If bank details cannot be retrieved, the GTPException is swallowed and the main
                // bank list is initialised instead, so rendering still goes ahead.
                SummitUtils.retrieveBankDetails(swapFile, new CreditDefaultSwapFile(), rundata);
            }
            catch (GTPException e1) {
                // need to initialise as cannot retrieve bank
                swapFile.initializeListOfMainBanks(rundata);
            }
            // Ensure that we have GTP Ref_id
            if (swapFile.getRef_id() == null || swapFile.getRef_id().getValue() == null
                    || !swapFile.getRef_id().getValue().startsWith("CS")) {

                // ensure un-nullified
                if (swapFile.getRef_id() == null) {
                    // Creating the field first keeps the setValue below from failing on a null
                    // field.
                    swapFile.setRef_id(new ReferenceIdField());
                }
                // A missing id, or one without the "CS" prefix, is replaced by an id derived from
                // the back-office reference that came from Summit.
                swapFile.getRef_id().setValue(
                        SummitUtils.getRefIdFromSummitId("CS", swapFile.getBo_ref_id().getValue()));
            }
            // Adding the list of actions in the document
            XMLTextField actionsfield = (XMLTextField) BulkFieldFactory
                    .newAdditionalField("xml_text");
            // The raw AvailableActions content of the Summit response is copied as XML text into
            // an "actions" presentation field.
            actionsfield.setValue(com.oblatro.portal.common.tools.Utils.extractXmlTagValue(
                    SummitUtils.getXMLString(doc), "AvailableActions"));
            actionsfield.setName("actions");

            actionsfield.setTransactionOnly(true);

            swapFile.getPresentationFields().addField("actions", actionsfield);

            // get the sender info
            final GTPCompany theCompany = Utils.retrieveCompanyData(gtpUser.getCompanyId());

            // Using the user's entity
            Correspondent sender;
            // With zero or several CS entities the sender is the company alone, keeping any
            // reference the trade already had; with exactly one, that entity's abbreviated name is
            // written into the file and the sender is built from both company and entity.
            if (gtpUser.getEntities("CS").size() != 1) {
                sender = new Correspondent(theCompany);
                if (swapFile.getSender().getReference() != null) {
                    sender.setReference(swapFile.getSender().getReference());
                }
            }
            else {
                // get the user's entity
                final Entity entity = (Entity) gtpUser.getEntities("CS").get(0);
                swapFile.getEntity().setValue(entity.getAbbv_name().getValue());
                sender = new Correspondent(theCompany, entity);

            }

            // set sender (instead of user input)
            swapFile.setSender(sender);

            // Create CS
            String stylesheet = null;
            // tnxtype "01" renders the create form and "13" the message form; any other value
            // leaves stylesheet null when it reaches parseToECS.
            if ("01".equals(tnxType)) {
                stylesheet = URLAliasesResourceProvider.STYLESHEET_CS_CREATE_URL;
            }
            else if ("13".equals(tnxType)) {
                stylesheet = URLAliasesResourceProvider.STYLESHEET_CS_MESSAGE_URL;
            }

            // Unlike HashMap, a Hashtable throws NullPointerException on a null value, so a null
            // static-data list here ends in the generic Exception handler below.
            Hashtable dic = new Hashtable();
            getStaticData(dic, rundata);

            return ProductTool.parseToECS(swapFile, rundata, stylesheet, dic);

        }
        catch (final SummitException se) {
            // SummitException, GTPException and any other exception are all wrapped the same way,
            // with the label "Open Existing Swap List" and the ERROR_MSG_GLOGAL_LIST key, so every
            // failure produces the same kind of error screen.
            final GTPException gtpException = new GTPException(rundata, "Open Existing Swap List",
                    se);
            return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_LIST");
        }
        catch (final GTPException gtpe) {
            final GTPException gtpException = new GTPException(rundata, "Open Existing Swap List",
                    gtpe);
            return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_LIST");
        }
        catch (final Exception exception) {

            // This general catch also covers the TransformerException that XPathAPI.selectNodeList
            // can throw, as well as runtime exceptions.
            final GTPException gtpException = new GTPException(rundata, "Open Existing Swap List",
                    exception);
            return gtpException.toECS(lang, "ERROR_MSG_GLOGAL_LIST");
        }

    }

    /**
     * Open a pending credit default swap
     * @param rundata
     * @return The xsl stream for pending swap credit default swap.
     */
    public ElementContainer openPendingCS(final RunData rundata) {

        // Get the request's parameters
        final String mode = rundata.getParameters().getString("mode");
        final String tnxid = rundata.getParameters().getString("tnxid");
        final String tnxtype = rundata.getParameters().getString("tnxtype");
        String referenceid = rundata.getParameters().getString("referenceid");
        if (referenceid == null) {
            // referenceid is preferred; tradeid is read only when referenceid is absent.
            referenceid = rundata.getParameters().getString("tradeid");
        }

        final CreditDefaultSwapFile swapFile = new CreditDefaultSwapFile();

        Hashtable dic = new Hashtable();

        // The stored transaction is loaded by reference and tnx id before any mode-specific setup.
        try {
            // Retrieve the document
            swapFile.retrieveFileFromTnx(referenceid, tnxid);

            // Add "entities" field for user multiple entities
            if ("01".equals(tnxtype) && "DRAFT".equals(mode)) {

                // Initialize the main_bank list
                swapFile.initializeListOfMainBanks(rundata);

                // Only a new-trade draft (tnxtype "01" with mode DRAFT) gets the bank list and the
                // entities count, because it is the only case rendered as an editable create form.
                IntegerField entitiesField = (IntegerField) com.oblatro.portal.common.bulk.field.BulkFieldFactory.newAdditionalField("integer");
                entitiesField.setValue(new Integer(((GTPUser) rundata.getUser()).getEntities("CS")
                        .size()));
                entitiesField.setName("entities");
                swapFile.getPresentationFields().addField("entities", entitiesField);
            }

            // Create CS
            String stylesheet = null;
            // Mode sets the dictionary flags: DRAFT gives displaymode edit with collaboration
            // none, and UNSIGNED gives displaymode view with counterparty collaboration; any other
            // mode adds no flags and leaves stylesheet null.
            if ("DRAFT".equals(mode)) {
                dic.put("displaymode", "edit");
                dic.put("collaborationmode", "none");
                dic.put("mode", "DRAFT");
                // Within each mode, tnxtype "01", "03" and "13" select the create, amend and
                // message stylesheets; any other code leaves stylesheet null.
                if ("01".equals(tnxtype)) {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_CS_CREATE_URL;
                }
                else if ("03".equals(tnxtype)) {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_CS_AMEND_URL;
                }
                else if ("13".equals(tnxtype)) {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_CS_MESSAGE_URL;
                }
            }
            else if ("UNSIGNED".equals(mode)) {
                dic.put("displaymode", "view");
                dic.put("collaborationmode", "counterparty");
                dic.put("mode", "UNSIGNED");
                if ("01".equals(tnxtype)) {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_CS_CREATE_URL;
                }
                else if ("03".equals(tnxtype)) {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_CS_AMEND_URL;
                }
                else if ("13".equals(tnxtype)) {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_CS_MESSAGE_URL;
                }
            }

            // Static data is added after the mode flags; its four keys differ from displaymode,
            // collaborationmode and mode, so neither set overwrites the other.
            getStaticData(dic, rundata);

            return ProductTool.parseToECS(swapFile, rundata, stylesheet, dic);
        }
        catch (final GTPException gtpException) {
            // Retrieval and rendering failures are reported with the retrieve-error key in the
            // user's language.
            return gtpException.toECS(((GTPUser) rundata.getUser()).getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * @param rundata
     * @return The xsl stream for data entry of a rejected credit default swap
     */
    public ElementContainer openRejectedCS(final RunData rundata) {
        final String referenceid = rundata.getParameters().getString("referenceid");
        final String tnxid = rundata.getParameters().getString("tnxid");

        try {
            // Retrieve the document
            final CreditDefaultSwapFile rejectedFile = new CreditDefaultSwapFile();
            // The rejected transaction is loaded by reference and tnx id, and its bank list is
            // initialised before its content is copied.
            rejectedFile.retrieveFileFromTnx(referenceid, tnxid);
            rejectedFile.initializeListOfMainBanks(rundata);
            // Create a new Swap from the rejected Swap
            final CreditDefaultSwapFile newFile = new CreditDefaultSwapFile();
            // The user edits a new file filled from the rejected one, not the rejected file
            // itself; defaults and a fresh bank list are then applied, and it is rendered with the
            // create stylesheet.
            newFile.completeWith(rejectedFile);
            // Default values
            newFile.defaultValues(rundata, "CS");
            // Initialize the main_bank AutoCompleter List with all possible
            // banks
            newFile.initializeListOfMainBanks(rundata);

            // Add "entities" field for user multiple entities
            IntegerField entitiesField = (IntegerField) com.oblatro.portal.common.bulk.field.BulkFieldFactory.newAdditionalField("integer");
            entitiesField.setValue(new Integer(((GTPUser) rundata.getUser()).getEntities("CS")
                    .size()));
            entitiesField.setName("entities");
            newFile.getPresentationFields().addField("entities", entitiesField);

            // Create CS
            final String stylesheet = URLAliasesResourceProvider.STYLESHEET_CS_CREATE_URL;

            Map dic = new HashMap();
            getStaticData(dic, rundata);

            return ProductTool.parseToECS(newFile, rundata, stylesheet, dic);
        }
        catch (final GTPException gtpException) {
            return gtpException.toECS(((GTPUser) rundata.getUser()).getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Save a Credit Default Swap
     * @param rundata
     * @return the Confirmation Message (GTPMessage)
     */
    public ConcreteElement saveCS(final RunData rundata) {
        // transactiondata carries the form's XML; mode and tnxtype are passed through to saveFile.
        String xml = rundata.getParameters().getString("transactiondata");
        String mode = rundata.getParameters().getString("mode");
        String tnxTypeCode = rundata.getParameters().getString("tnxtype");

        CreditDefaultSwapFile theFile = null;

        try {
            GTPUser user = (GTPUser) rundata.getUser();
            theFile = new CreditDefaultSwapFile(xml, user.getLanguage());
            // Company id and name come from the logged-in user and replace whatever the posted XML
            // held, and the branch code is always set to "00001".
            theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            theFile.getBrch_code().setValue("00001");

            // A failed product-context check throws, and the catch below turns that into an error
            // message instead of a save.
            if (!GTPSecurityCheck.checkProductContext(theFile, rundata)) {
                throw new GTPException(rundata,
                        "Security Exception, Save CS, ref_id=" + theFile.getRef_id());
            }
            // Check for transaction syncho
            final TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData()
                    .getField("old_ctl_dttm");
            // When the file carries old_ctl_dttm and the transaction context check rejects it, the
            // synchronisation error screen is returned and nothing is saved; a file without the
            // field skips this check.
            if (oldCtlDate != null
                    && !GTPSecurityCheck.checkTransactionContext(rundata, theFile, oldCtlDate
                            .getValue())) {
                return new GTPException(rundata,
                        "The file status has changed, you should refresh your transaction details.")
                        .toECS(((GTPUser) rundata.getUser()).getLanguage(),
                                "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
            }
            // Saved with an authorisation constructed from true and the "SAVE" operation; unlike
            // submitCS, there is no signing step.
            theFile.saveFile(new GTPAuthorisation(true), "CS", "SAVE", mode, tnxTypeCode, user);
            // pass the file on as interface data source
            rundata.getTemplateInfo().setTemp("__interface_data_source", theFile);
            // The saved file is also stored in the request's temp data under
            // "__interface_data_source" before the "Y" confirmation is built.
            return getSubmitMessage(theFile, rundata, "Y", "message.ok.SaveCSInitiation");
        }

        catch (final GTPException e) {
            // theFile is still null if the XML constructor threw, so the error message may be
            // built without a file.
            return new GTPMessage(rundata, theFile, "E");
        }
    }

    /**
     * This Method is used to maintain Template Credit Default Swap
     * @param rundata - RunData context
     * @return the Confirmation Message (GTPMessage)
     */
    public ConcreteElement saveTemplateCS(final RunData rundata) {
        String xml = rundata.getParameters().getString("transactiondata");

        TemplateCreditDefaultSwapFile theFile = null;

        try {
            // get the user
            GTPUser user = (GTPUser) rundata.getUser();
            // create TemplateFile
            theFile = new TemplateCreditDefaultSwapFile(xml, user.getCompanyType(),
                    user.getLanguage());
            // Company id and name are taken from the user, and the sub-product code is set to "*"
            // before saving.
            theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            // no sub product code required.
            theFile.getSub_product_code().setValue("*");
            // Save Template File
            theFile.saveFile("CS", ((GTPUser) rundata.getUser()).getCompanyType(),
                    ((GTPUser) rundata.getUser()).getCompanyId());
        }

        catch (final GTPException e) {
            // Errors return the "E" message at once; success falls through to the "Y" message
            // after the try.
            return new GTPMessage(rundata, theFile, "E");
        }

        return new GTPMessage(rundata, theFile, "Y");
    }

    /**
     * Submit a Credit Default Swap.
     * @param rundata
     * @return the Confirmation Message (GTPMessage)
     */
    public ConcreteElement submitCS(final RunData rundata) {
        // to get the arguments
        String xml = rundata.getParameters().getString("transactiondata");
        String mode = rundata.getParameters().getString("mode");
        String tnxTypeCode = rundata.getParameters().getString("tnxtype");
        CreditDefaultSwapFile theFile = null;

        try {
            // get the user
            GTPUser user = (GTPUser) rundata.getUser();
            // to get the CS from xml
            theFile = (CreditDefaultSwapFile) ProductFactory.newTransactionProductFile("CS", xml,
                    user.getLanguage(), mode);

            // Get the existing attachments.
            theFile.populateAttachments(rundata.getParameters().get("attids"));

            // Attachments listed in "attids" are added first, then company id and name are forced
            // from the user; unlike saveCS, no branch code is set.
            theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());

            // The security and synchronisation checks match saveCS, and both run before signing or
            // any Summit call.
            if (!GTPSecurityCheck.checkProductContext(theFile, rundata)) {
                throw new GTPException(rundata,
                        "Security Exception, Submit CS, ref_id=" + theFile.getRef_id());
            }
            // Check for transaction syncho
            final TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData()
                    .getField("old_ctl_dttm");
            if (oldCtlDate != null
                    && !GTPSecurityCheck.checkTransactionContext(rundata, theFile, oldCtlDate
                            .getValue())) {
                return new GTPException(rundata,
                        "The file status has changed, you should refresh your transaction details.")
                        .toECS(((GTPUser) rundata.getUser()).getLanguage(),
                                "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
            }

            // Choose the stylesheet
            String stylesheet = URLAliasesResourceProvider.STYLESHEET_CS_CREATE_URL;
            // The stylesheet and static data are prepared before signing because the error screens
            // below need them.
            if ("13".equals(tnxTypeCode)) {
                stylesheet = URLAliasesResourceProvider.STYLESHEET_CS_MESSAGE_URL;
            }

            Map dic = new HashMap();
            getStaticData(dic, rundata);

            // Sign the file
            Vector errors = new Vector();
            GTPAuthorisation authorised;
            try {
                // The errors vector is shared by signing and the Summit calls; if signing throws,
                // the error screen shows what it collected, and nothing is sent or saved.
                authorised = theFile.signProductFile(rundata, mode, tnxTypeCode, errors);
            }
            catch (GTPException e) {
                return getErrorScreen(theFile, errors, rundata, stylesheet, dic);
            }

            // Confirmation (or audit) screen generation
            if (authorised.isAuthorised()) {
                // send to Summit
                if ("01".equals(tnxTypeCode)) {
                    // Submit a new trade
                    Document doc = SummitService3.tradeSubmit(theFile, errors, rundata);
                    // The back-office id is read from //MUST_TR/TradeId even when errors were
                    // reported; the rest of the response is merged only when the list is empty.
                    theFile.getBo_ref_id().setValue(
                            Utils.extractXmlTagValueFromXPath(doc, "//MUST_TR/TradeId"));
                    if (errors.isEmpty()) {
                        theFile.fromSummitXML(doc);
                    }
                }
                else if ("13".equals(tnxTypeCode) || "03".equals(tnxTypeCode)) {
                    // Amend existing trade
                    SummitService3.tradeAmend(theFile, errors, rundata);
                }
                // Any entry in errors, whether added during signing or by Summit, returns the
                // error screen before auditing and saving. tnxtype codes other than "01", "03" and
                // "13" make no Summit call at all.
                if (!errors.isEmpty()) {
                    return getErrorScreen(theFile, errors, rundata, stylesheet, dic);
                }
                else {
                    // Audit code "A" follows a successful Summit send, while "F" records a
                    // submission that was not authorised.
                    Audit.audit(rundata, "A");
                }
            }
            else {
                Audit.audit(rundata, "F");
            }
            // The file is saved whether or not authorisation succeeded, and saveFile receives the
            // authorisation object with its outcome.
            theFile.saveFile(authorised, "CS", "SUBMIT", mode, tnxTypeCode, user);
            // pass the file on as interface data source
            rundata.getTemplateInfo().setTemp("__interface_data_source", theFile);
            // An authorised submission gives "A" with SUMMIT_CDS_SAVE_OK, status "L" gives the
            // daily transaction limit message, and anything else gives "F" with message.ko.
            if (authorised.isAuthorised()) {
                return getSubmitMessage(theFile, rundata, "A", "SUMMIT_CDS_SAVE_OK");
            }
            else if (authorised.hasStatus("L")) {
                // company limit exceeded
                return GTPMessage.getDailyTransactionLimitMessage(rundata, theFile);
            }
            else {
                return getSubmitMessage(theFile, rundata, "F", "message.ko");
            }

        }
        catch (final Exception e) {
            // Any exception, including runtime ones, yields the "E" message; theFile is null if
            // the factory call failed.
            return new GTPMessage(rundata, theFile, "E");
        }
    }

    /**
     * Validate a Credit Default Swap.
     * @param rundata
     * @return the Confirmation Message (GTPMessage)
     */
    public ConcreteElement validateCS(final RunData rundata) {
        final String xml = rundata.getParameters().getString("transactiondata");
        CreditDefaultSwapFile theFile = null;
        try {

            // get the user
            final GTPUser user = (GTPUser) rundata.getUser();

            // create the CreditDefaultSwapFile from the xml
            theFile = new CreditDefaultSwapFile(xml, user.getLanguage());

            // Unlike saveCS, this method also loads attachments and the bank list, because the
            // file is rendered back as a form rather than saved.
            theFile.populateAttachments(rundata.getParameters().get("attids"));

            theFile.getCompany_id().setValue(new Integer(user.getCompanyId()));
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            // Initialize the main_banks list
            theFile.initializeListOfMainBanks(rundata);

            // The security message reuses the "Submit CS" label.
            if (!GTPSecurityCheck.checkProductContext(theFile, rundata)) {
                throw new GTPException(rundata,
                        "Security Exception, Submit CS, ref_id=" + theFile.getRef_id());
            }

            Vector msgList = new Vector();
            // tradeValidate collects Summit messages in msgList; a non-empty list is embedded in
            // the rendered form rather than returned as an error screen.
            Document doc = SummitService3.tradeValidate(theFile, msgList, rundata);
            if (!msgList.isEmpty()) {
                String s = "";
                // Each message becomes one CDATA error element, e.g. ["Bad date", "No cpty"] gives
                // <error><![CDATA[Bad date]]></error><error><![CDATA[No cpty]]></error>, with no
                // enclosing root element.
                for (Iterator iter = msgList.iterator(); iter.hasNext();) {
                    s += "<error><![CDATA[" + (String) iter.next() + "]]></error>";
                }

                XMLTextField errors = new XMLTextField();
                errors.setValue(s);

                // The errors are added to the swap object's data under "errors", so they travel
                // with the file into parseToECS.
                theFile.getSwap().getObjectData().addField("errors", errors);
            }
            else {
                // add the doc to current object
                theFile.fromSummitXML(doc);
            }

            // The create stylesheet is used whether validation succeeded or not.
            String stylesheet = URLAliasesResourceProvider.STYLESHEET_CS_CREATE_URL;

            // Add "entities" field for user multiple entities
            IntegerField entitiesField = (IntegerField) com.oblatro.portal.common.bulk.field.BulkFieldFactory.newAdditionalField("integer");
            entitiesField.setValue(new Integer(((GTPUser) rundata.getUser()).getEntities("CS")
                    .size()));
            entitiesField.setName("entities");
            theFile.getPresentationFields().addField("entities", entitiesField);

            Map dic = new HashMap();
            getStaticData(dic, rundata);

            return ProductTool.parseToECS(theFile, rundata, stylesheet, dic);
        }
        catch (final GTPException e) {
            // Only GTPException is caught here; theFile may be null if construction failed.
            return new GTPMessage(rundata, theFile, "E");
        }
    }

    /**
     * Adds four string entries under fixed keys that the stylesheets receive; portfolios and
     * counterparties depend on the request, while seniorities and document clauses do not. The
     * parameter accepts any Map, so callers passing a HashMap and callers passing a Hashtable both
     * use it.
     */
    private void getStaticData(Map dic, RunData rundata) {
        String portfolios = SummitStaticDataService.retrievePortfolios(rundata);
        dic.put("portfolios", portfolios);
        String counterparties = SummitStaticDataService.retrieveCounterparties(rundata);
        dic.put("counterparties", counterparties);
        String seniorities = SummitStaticDataService.retrieveSeniorities();
        dic.put("seniorities", seniorities);
        String documentclauses = SummitStaticDataService.retrieveDocumentClauses();
        // The dictionary key is camel-case "documentClauses", while the local variable name is all
        // lower case; the stylesheets see only the key.
        dic.put("documentClauses", documentclauses);
    }

}
