/*
 * Builds the request actions of a swaption product, whose product code is "ST": opening a new,
 * template-based, existing, pending or rejected file, and saving, templating, submitting or
 * validating one. Each public method reads its request parameters from RunData and builds or loads
 * a SwaptionFile or TemplateSwaptionFile. It then either renders the file through
 * ProductTool.parseToECS, with a stylesheet and a map from getStaticData, or saves it and returns
 * a GTPMessage. saveST and submitST first run the product-context and old_ctl_dttm checks, and
 * submitST calls SummitService3 only when signing grants authorisation. A GTPException is turned
 * into a localized error page or an "E" message.
 */
package com.oblatro.portal.summit.product.st.portlets;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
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
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.summit.portlets.SummitActionPortlet;
import com.oblatro.portal.summit.product.st.common.SwaptionFile;
import com.oblatro.portal.summit.product.st.common.TemplateSwaptionFile;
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
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The class declares no fields, so each action works only on its own RunData and the objects it
 * creates. The only thing left behind for later display is the file that saveST and submitST store
 * under "__interface_data_source".
 */
public class SwaptionPortlet extends SummitActionPortlet {

    /**
     * Open an empty Swaption initiation
     * @param data {@link RunData}
     * @return the created ECS page
     */
    public ElementContainer initiateSTFromScratch(RunData data) {
        // The file starts empty. defaultValues fills it for product code "ST" before the main bank
        // list is set up.
        SwaptionFile file = new SwaptionFile();

        try {
            file.defaultValues(data, "ST");
            file.initializeListOfMainBanks(data);

            // set the number of entities
            IntegerField numberOfEntities =
                    ((IntegerField) BulkFieldFactory.newAdditionalField("integer"));
            // The count is the size of the user's "ST" entity list, so a user with two entities
            // gives 2. It is stored as the presentation field "entities", where the stylesheet can
            // read it.
            numberOfEntities.setValue(new Integer(((com.oblatro.portal.security.GTPUser) data
                    .getUser()).getEntities("ST").size()));
            numberOfEntities.setName("entities");
            file.getPresentationFields().addField("entities", numberOfEntities);

            // A new initiation always renders with the create stylesheet.
            String stylesheet =
                    com.oblatro.portal.common.resources.URLAliasesResourceProvider.STYLESHEET_ST_CREATE_URL;

            // getStaticData fills this map with the five lists the page needs: "indices",
            // "inflationIndices", "calendars", "portfolios" and "counterparties".
            Map dic = new HashMap();
            getStaticData(dic, data);

            // parseToECS combines the file, the request, the stylesheet and the static-data map
            // into the returned page.
            return ProductTool.parseToECS(file, data, stylesheet, dic);
        }
        catch (GTPException e) {
            // Any GTPException from loading or rendering becomes an ECS error page in the user's
            // language, with the key ERROR_MSG_PRODUCTFILE_RETRIEVE.
            return e.toECS(((com.oblatro.portal.security.GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Open an initiation from a template
     * @param data {@link RunData}
     * @return the created ECS page
     */
    public ElementContainer initiateSTFromTemplate(RunData data) {
        // read params
        String language =
                ((com.oblatro.portal.security.GTPUser) data.getUser()).getLanguage();
        // The template is looked up by these three request values together with the company id of
        // the session user.
        String template_id = data.getParameters().getString("templateid");
        String productcode = data.getParameters().getString("productcode");
        String subproductcode = data.getParameters().getString("subproductcode");

        // retrieve the template file
        TemplateSwaptionFile template_file = new TemplateSwaptionFile();

        // If the template cannot be found or read, a GTPException is raised and handled by the
        // catch below.
        try {
            template_file.retrieveFileFromTemplate(
                    template_id,
                    ((com.oblatro.portal.security.GTPUser) data.getUser()).getCompanyId(),
                    productcode,
                    subproductcode);
            // create a product file from the template
            SwaptionFile file = new SwaptionFile(template_file);

            file.initializeListOfMainBanks(data);

            // The main bank from the template is set after the bank list is initialised, and
            // defaultValues runs only after that. In initiateSTFromScratch the defaults come
            // first.
            file.setMain_bank(new Bank(template_file.getMain_bank()));
            file.defaultValues(data, "ST");
            // set the number of entities
            IntegerField numberOfEntities =
                    ((IntegerField) BulkFieldFactory.newAdditionalField("integer"));
            numberOfEntities.setValue(new Integer(((com.oblatro.portal.security.GTPUser) data
                    .getUser()).getEntities("ST").size()));
            numberOfEntities.setName("entities");
            file.getPresentationFields().addField("entities", numberOfEntities);

            // select the Summit build page
            String stylesheet =
                    com.oblatro.portal.common.resources.URLAliasesResourceProvider.STYLESHEET_ST_CREATE_URL;

            Map dic = new HashMap();
            getStaticData(dic, data);

            return ProductTool.parseToECS(file, data, stylesheet, dic);
        }
        catch (GTPException e) {
            return e.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Open a swaption trade from Summit
     * @param data {@link RunData}
     * @return the created ECS page
     */
    public ElementContainer openExistingST(RunData data) {
        // The user is read once here and reused for the language, the company id and the entity
        // list.
        com.oblatro.portal.security.GTPUser user =
                (com.oblatro.portal.security.GTPUser) data.getUser();
        String language = user.getLanguage();

        try {
            // get params
            String tradeid = data.getParameters().getString("tradeid");
            // tnxtype later picks the stylesheet: "01" gives the create page and "13" gives the
            // message page.
            String tnxtype = data.getParameters().getString("tnxtype");

            //Get trade data from summit
            SwaptionFile file = new SwaptionFile();
            // getTrade fills msgList with any error messages. A non-empty list stops the method
            // before the returned XML is used.
            file.defaultValues(data, "ST");
            Vector msgList = new Vector();
            Document trans_xml_doc = SummitService3.getTrade(file, tradeid, msgList, data);

            // check if any error messages were returned from Summit
            if (!msgList.isEmpty()) {
                // display error message to the user
                ElementContainer root = new ElementContainer();
                // The page text is the localized message, then ":", then Vector.toString() of the
                // list. Two messages A and B give "...:[A, B]".
                root.addElement(Localization
                        .getGTPString(language, "COULD_NOT_RETRIEVE_SWAP_TRADE_MESSAGE")
                        + ":" + msgList.toString());
                return root;
            }

            // check if the trade is in a viewable state
            NodeList actions_xml_doc = null;
            // The XPath selects every child element of /Response/AvailableActions. If there are
            // none, the trade is treated as not viewable and the cancelled-trade message is shown
            // instead of the file.
            actions_xml_doc =
                    org.apache.xpath.XPathAPI.selectNodeList(trans_xml_doc,
                            "/Response/AvailableActions/*");
            if (actions_xml_doc.getLength() == 0) {
                ElementContainer root = new ElementContainer();
                root.addElement(Localization.getGTPString(language,
                        "CANCELED_SWAP_TRADE_MESSAGE"));
                return root;
            }

            // The file is filled from the trade XML only after both checks have passed.
            file.fromSummitXML(trans_xml_doc); //set values from trans_xml_doc

            // If the bank details cannot be retrieved, the error is not fatal: the plain list of
            // main banks is loaded instead.
            try {
                // get bank details
                SummitUtils.retrieveBankDetails(file, new SwaptionFile(), data);
            }
            catch (GTPException e) {
                file.initializeListOfMainBanks(data);
            }

            //Initialise ref_id to STxxx...
            if (!file.getRef_id().getValue().startsWith("ST")) {
                // A ref id that does not already start with "ST" is replaced with one built from
                // bo_ref_id by getRefIdFromSummitId, using the prefix "ST".
                file.getRef_id().setValue(
                        SummitUtils.getRefIdFromSummitId("ST", file.getBo_ref_id()
                                .getValue()));
            }

            // The raw content of the AvailableActions tag in the response becomes the "actions"
            // field, marked transaction-only, so the page can offer those actions.
            XMLTextField availableActions =
                    ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));

            availableActions.setValue(Utils.extractXmlTagValue(SummitUtils
                    .getXMLString(trans_xml_doc), "AvailableActions"));
            availableActions.setName("actions");
            availableActions.setTransactionOnly(true);
            file.getPresentationFields().addField("actions", availableActions);

            // get the correspondent details
            GTPCompany company =
                    Utils.retrieveCompanyData(user.getCompanyId());
            Correspondent correspondent = null;
            // A user with exactly one "ST" entity has that entity's abbreviated name written into
            // the file, and the sender is built from the company and that entity. With zero or
            // several entities, the sender is built from the company alone and keeps any sender
            // reference the trade already carried.
            if (user.getEntities("ST").size() != 1) {
                correspondent = new Correspondent(company);
                if (file.getSender().getReference() != null)
                    correspondent.setReference(file.getSender().getReference());
            }
            else {
                Entity entity =
                        (Entity) ((com.oblatro.portal.security.GTPUser) data.getUser())
                                .getEntities("ST").get(0);
                file.getEntity().setValue(entity.getAbbv_name().getValue());
                correspondent = new Correspondent(company, entity);
            }
            // The file's sender is replaced by the correspondent built above.
            file.setSender(correspondent);

            // select the Summit build page
            String stylesheet = null;
            // Only "01" and "13" select a stylesheet here. The create page is used for a new trade
            // and the message page for a message transaction.
            if ("01".equals(tnxtype))
                stylesheet =
                        com.oblatro.portal.common.resources.URLAliasesResourceProvider.STYLESHEET_ST_CREATE_URL;
            else if ("13".equals(tnxtype))
                stylesheet =
                        com.oblatro.portal.common.resources.URLAliasesResourceProvider.STYLESHEET_ST_MESSAGE_URL;

            Map dic = new HashMap();
            getStaticData(dic, data);

            return ProductTool.parseToECS(file, data, stylesheet, dic);
        }
        catch (Exception e) {
            // Any exception is caught here, including XPath and service failures. It is wrapped in
            // a GTPException and shown with the key ERROR_MSG_GLOGAL_LIST.
            GTPException gtpex =
                    new GTPException(data, "Open Existing Total Return Swap List", e);
            return gtpex.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * Open a pending or unsigned file
     * @param data {@link RunData}
     * @return the created ECS page
     */
    public ElementContainer openPendingST(RunData data) {
        // read params
        String mode = data.getParameters().getString("mode");
        // tnxid, tnxtype and mode together decide which stored transaction is loaded and how it is
        // shown.
        String tnxid = data.getParameters().getString("tnxid");
        String tnxtype = data.getParameters().getString("tnxtype");
        String referenceid = data.getParameters().getString("referenceid");

        // When there is no "referenceid" parameter, the "tradeid" parameter is used as the
        // reference instead.
        if (referenceid == null) {
            referenceid = data.getParameters().getString("tradeid");
        }

        SwaptionFile file = new SwaptionFile();
        Hashtable dic = new Hashtable();
        try {
            // The stored transaction is loaded by its reference id and transaction id.
            file.retrieveFileFromTnx(referenceid, tnxid);

            // Only a draft of a new trade ("01" in DRAFT mode) gets the main bank list and the
            // entity count. Other combinations render just the stored values.
            if ("01".equals(tnxtype) && "DRAFT".equals(mode)) {
                file.initializeListOfMainBanks(data);
                IntegerField numberOfEntities =
                        ((IntegerField) BulkFieldFactory.newAdditionalField("integer"));
                numberOfEntities
                        .setValue(new Integer(((com.oblatro.portal.security.GTPUser) data
                                .getUser()).getEntities("ST").size()));
                numberOfEntities.setName("entities");
                file.getPresentationFields().addField("entities",
                        numberOfEntities);
            }

            String stylesheet = null;
            // DRAFT opens the file for editing with no collaboration. The stylesheet follows
            // tnxtype: "01" create, "03" amend, "13" message.
            if ("DRAFT".equals(mode)) {
                dic.put("displaymode", "edit");
                dic
                        .put("collaborationmode",
                                "none");
                dic.put("mode", "DRAFT");

                if ("01".equals(tnxtype))
                    stylesheet =
                            com.oblatro.portal.common.resources.URLAliasesResourceProvider.STYLESHEET_ST_CREATE_URL;
                else if ("03".equals(tnxtype))
                    stylesheet =
                            com.oblatro.portal.common.resources.URLAliasesResourceProvider.STYLESHEET_ST_AMEND_URL;
                else if ("13".equals(tnxtype))
                    stylesheet =
                            com.oblatro.portal.common.resources.URLAliasesResourceProvider.STYLESHEET_ST_MESSAGE_URL;
            }
            else if ("UNSIGNED".equals(mode)) {
                // UNSIGNED opens the file read-only in counterparty collaboration mode, with the
                // same tnxtype-to-stylesheet mapping as DRAFT.
                dic.put("displaymode", "view");
                dic
                        .put("collaborationmode",
                                "counterparty");
                dic.put("mode",
                        "UNSIGNED");

                if ("01".equals(tnxtype))
                    stylesheet =
                            com.oblatro.portal.common.resources.URLAliasesResourceProvider.STYLESHEET_ST_CREATE_URL;
                else if ("03".equals(tnxtype))
                    stylesheet =
                            com.oblatro.portal.common.resources.URLAliasesResourceProvider.STYLESHEET_ST_AMEND_URL;
                else if ("13".equals(tnxtype))
                    stylesheet =
                            com.oblatro.portal.common.resources.URLAliasesResourceProvider.STYLESHEET_ST_MESSAGE_URL;
            }

            // The static data is added to the same Hashtable that already holds the mode keys.
            // Their key names do not overlap, so no mode entry is replaced.
            getStaticData(dic, data);

            return ProductTool.parseToECS(file, data, stylesheet, dic);
        }
        catch (GTPException e) {
            return e.toECS(
                    ((com.oblatro.portal.security.GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Open a rejected file
     * @param data {@link RunData}
     * @return the created ECS page
     */
    public ElementContainer openRejectedST(RunData data) {

        // A rejected transaction is found by its reference id and transaction id only.
        String referenceid = data.getParameters().getString("referenceid");
        String tnxid = data.getParameters().getString("tnxid");

        try {
            // retrieve the file
            SwaptionFile tempFile =
                    new com.oblatro.portal.summit.product.st.common.SwaptionFile();
            // The rejected transaction is first loaded into a temporary file.
            tempFile.retrieveFileFromTnx(referenceid, tnxid);

            tempFile.initializeListOfMainBanks(data);

            // Reload a clean File, to be initiated again
            com.oblatro.portal.summit.product.st.common.SwaptionFile file =
                    new com.oblatro.portal.summit.product.st.common.SwaptionFile();
            // The new file is filled from the loaded one and then given the "ST" defaults. The
            // page therefore opens as a new initiation that carries the rejected data.
            file.completeWith(tempFile);
            file.defaultValues(data, "ST");

            // The main bank list is initialised on the new file as well, because it was set up
            // only on the temporary one.
            file.initializeListOfMainBanks(data);

            // set the number of entities
            IntegerField numberOfEntities =
                    ((IntegerField) BulkFieldFactory.newAdditionalField("integer"));
            numberOfEntities.setValue(new Integer(((com.oblatro.portal.security.GTPUser) data
                    .getUser()).getEntities("ST").size()));
            numberOfEntities.setName("entities");
            file.getPresentationFields().addField("entities", numberOfEntities);

            // select the Summit build page
            String stylesheet =
                    com.oblatro.portal.common.resources.URLAliasesResourceProvider.STYLESHEET_ST_CREATE_URL;

            Map dic = new HashMap();
            getStaticData(dic, data);

            return ProductTool.parseToECS(file, data, stylesheet, dic);
        }
        catch (GTPException e) {
            return e.toECS(
                    ((com.oblatro.portal.security.GTPUser) data.getUser()).getLanguage(),
                    "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Save a swaption file in the pending library
     * @param data {@link RunData}
     * @return the resulting message element
     */
    public ConcreteElement saveST(RunData data) {
        // get the xml transaction data
        String xml_data = data.getParameters().getString("transactiondata");
        // get params
        String mode = data.getParameters().getString("mode");
        // mode and tnxtype are passed unchanged to saveFile.
        String tnxtype = data.getParameters().getString("tnxtype");

        SwaptionFile file = null;
        try {
            com.oblatro.portal.security.GTPUser user =
                    (com.oblatro.portal.security.GTPUser) data
                            .getUser();

            // The file is parsed from the posted transaction XML, using the user's language.
            file =
                    new com.oblatro.portal.summit.product.st.common.SwaptionFile(
                            xml_data, user.getLanguage());

            // Company id and name are taken from the session user after parsing, so whatever the
            // posted XML held for them is overwritten.
            file.getCompany_id().setValue(new Integer(user.getCompanyId()));
            file.getCompany_name().setValue(user.getCompany_abbv_name());
            // set a dummy branch code
            file.getBrch_code().setValue("00001");

            // A failed product-context check throws a GTPException. The catch below turns it into
            // an "E" message, and nothing is saved.
            if (!GTPSecurityCheck.checkProductContext(file, data)) {
                throw new GTPException(data,
                        "Security Exception, Save ST, ref_id="
                                + file.getRef_id());
            }

            // The old_ctl_dttm field comes from the posted data. When it is present and
            // checkTransactionContext rejects it, a synchronisation error page is returned without
            // saving. When it is absent, this check is skipped.
            TimeField old_ctl_dttim =
                    (TimeField)file.getProduct().getObjectData().getField("old_ctl_dttm");
            if ((old_ctl_dttim != null) && (!GTPSecurityCheck.checkTransactionContext(data, file, old_ctl_dttim.getValue()))) {
                GTPException e =
                        new GTPException(
                                data,
                                "The file status has changed, you should refresh your transaction details.");
                return e
                        .toECS(
                                ((com.oblatro.portal.security.GTPUser) data.getUser()).getLanguage(),
                                "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
            }


            // The save always carries an authorised GTPAuthorisation with the action "SAVE".
            file.saveFile(new GTPAuthorisation(true),
                    "ST",
                    "SAVE",
                    mode,
                    tnxtype,
                    user);

            // store the file in the session the display of page
            data.getTemplateInfo().setTemp("__interface_data_source", file);

            // The success message uses status "Y" and the key message.ok.SaveSTInitiation.
            return getSubmitMessage(file, data, "Y",
                    "message.ok.SaveSTInitiation");
        }
        catch (GTPException e) {
            // file is still null here if the XML could not be parsed into a SwaptionFile.
            return new GTPMessage(data, file, "E");
        }

    }

    /**
     * Save a swaption file as a template
     * @param data {@link RunData}
     * @return the resulting message element
     */
    public ConcreteElement saveTemplateST(RunData data) {
        // get the xml transaction data
        String xml_data = data.getParameters().getString("transactiondata");
        //create the file from the xml string
        TemplateSwaptionFile file = null;

        try {
            // fill the attribut from XMLString
            com.oblatro.portal.security.GTPUser user =
                    (com.oblatro.portal.security.GTPUser) data
                            .getUser();
            // The template is parsed from the posted XML using the user's company type and
            // language.
            file =
                    new com.oblatro.portal.summit.product.st.common.TemplateSwaptionFile(
                            xml_data, user.getCompanyType(), user.getLanguage());
            file.getCompany_id().setValue(new Integer(user.getCompanyId()));
            file.getCompany_name().setValue(user.getCompany_abbv_name());
            // The sub product code is set to "*" on every template saved here.
            file.getSub_product_code().setValue("*");

            // The template is stored under product "ST", keyed by the user's company type and
            // company id.
            file.saveFile(
                    "ST",
                    ((com.oblatro.portal.security.GTPUser) data.getUser()).getCompanyType(),
                    ((com.oblatro.portal.security.GTPUser) data.getUser()).getCompanyId());
        }
        catch (GTPException e) {
            return new GTPMessage(data, file, "E");
        }
        // The "Y" message is reached only when neither the parsing nor the save has thrown.
        return new GTPMessage(data, file, "Y");
    }

    /**
     * Submit a transaction
     * @param data {@link RunData}
     * @return the resulting message element
     */
    public ConcreteElement submitST(RunData data) {
        SwaptionFile file = null;
        try {
            // get the necessary parameters
            com.oblatro.portal.security.GTPUser user =
                    (com.oblatro.portal.security.GTPUser) data
                            .getUser();
            String xml_data = data.getParameters().getString("transactiondata");
            String mode = data.getParameters().getString("mode");
            // mode is passed both to ProductFactory, to build the file, and to signing and saving.
            // tnxtype chooses between creating and amending the trade.
            String tnxtype = data.getParameters().getString("tnxtype");

            //create the file from the xml string
            file =
                    (com.oblatro.portal.summit.product.st.common.SwaptionFile) com.oblatro.portal.product.util.builder.ProductFactory
                            .newTransactionProductFile("ST", xml_data, user
                                    .getLanguage(), mode);

            // update the attachment files list
            file.populateAttachments(data.getParameters().get("attids"));

            // fill the attribut
            file.getCompany_id().setValue(new Integer(user.getCompanyId()));
            // Company id and name come from the session user, overwriting whatever the posted XML
            // held.
            file.getCompany_name().setValue(user.getCompany_abbv_name());

            // initialize the list of main banks
            file.initializeListOfMainBanks(data);

            // set the number of entities
            IntegerField numberOfEntities =
                    ((IntegerField) BulkFieldFactory.newAdditionalField("integer"));
            numberOfEntities.setValue(new Integer(((com.oblatro.portal.security.GTPUser) data
                    .getUser()).getEntities("ST").size()));
            numberOfEntities.setName("entities");
            file.getPresentationFields().addField("entities", numberOfEntities);

            // check protection against unauthorised bank and product
            if (!GTPSecurityCheck.checkProductContext(file, data)) {
                // A failed product check throws here, before any signing or service call, so the
                // catch returns an "E" message.
                throw new GTPException(data,
                        "Security Exception, Submit ST, ref_id="
                                + file.getRef_id());
            }

            // check that the transaction version has not changed
            TimeField old_ctl_dttim =
                (TimeField)file.getProduct().getObjectData().getField("old_ctl_dttm");
            // If the transaction changed since the user loaded it, a synchronisation error page is
            // returned. Nothing is signed or sent in that case.
            if ((old_ctl_dttim != null) && (!GTPSecurityCheck.checkTransactionContext(data, file, old_ctl_dttim.getValue()))) {
                GTPException e =
                        new GTPException(
                                data,
                                "The file status has changed, you should refresh your transaction details.");
                return e
                        .toECS(
                                ((com.oblatro.portal.security.GTPUser) data.getUser()).getLanguage(),
                                "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
            }

            // select the Summit build page to display errors
            String stylesheet =
                    com.oblatro.portal.common.resources.URLAliasesResourceProvider.STYLESHEET_ST_CREATE_URL;

            // The stylesheet is used only for error screens: the create page by default, or the
            // message page for "13".
            if ("13".equals(tnxtype))
                stylesheet =
                        com.oblatro.portal.common.resources.URLAliasesResourceProvider.STYLESHEET_ST_MESSAGE_URL;

            // errorList is shared by signing and the service call, so getErrorScreen shows the
            // messages of whichever step failed.
            Vector errorList = new Vector();

            Map dic = new HashMap();
            // The static data is loaded before signing, so the error screens can render it.
            getStaticData(dic, data);

            GTPAuthorisation auth = null;
            try {
                // sign the file
                auth = file.signProductFile(data, mode, tnxtype, errorList);

            }
            catch (GTPException e) {
                // If signing throws, the error screen is returned and the file is not saved.
                return getErrorScreen(file, errorList, data, stylesheet, dic);
            }


            // The trade is created or amended only when signing is authorised: "01" calls
            // tradeSubmit, and "13" or "03" call tradeAmend.
            if (auth.isAuthorised()) {
                Document trans_xml_doc = null;

                // make call to summit to create/amend trade and get XML response
                if ("01".equals(tnxtype)) {
                    trans_xml_doc = SummitService3.tradeSubmit(file, errorList, data);
                } else if ("13".equals(tnxtype) || "03".equals(tnxtype)) {
                    trans_xml_doc = SummitService3.tradeAmend(file, errorList, data);
                }

                // Any service error returns the error screen without saving. The ref id is
                // normalised to the "ST" form before that screen is built.
                if (!errorList.isEmpty()) {
                    //Initialise ref_id to STxxx...
                    if (!file.getRef_id().getValue().startsWith("ST")) {
                        file.getRef_id().setValue(
                                SummitUtils.getRefIdFromSummitId("ST", file
                                        .getBo_ref_id().getValue()));
                    }

                    return getErrorScreen(file, errorList, data, stylesheet, dic);
                } else {
                    // On success, the file takes the values from the service response, and the
                    // audit records status "A".
                    file.fromSummitXML(trans_xml_doc);
                    Audit.audit(data, "A");
                }
            } else {
                // When signing is not authorised, the audit records status "F" and the file is
                // still saved below.
                Audit.audit(data, "F");
            }

            // This save runs for both outcomes that reach it, an accepted trade and an
            // unauthorised signature, passing auth through to saveFile.
            file.saveFile(auth, "ST", "SUBMIT", mode,
                    tnxtype, user);

            // store the file in the session the display of page
            data.getTemplateInfo().setTemp("__interface_data_source", file);

            // The message depends on auth: "A" when authorised, the daily transaction limit
            // message when its status is "L", otherwise "F" with message.ko.
            if (auth.isAuthorised()) {
                return getSubmitMessage(file, data, "A",
                        "SUMMIT_SWAPTION_SAVE_OK");
            }
            else if (auth.hasStatus("L")) {
                return GTPMessage.getDailyTransactionLimitMessage(data, file);
            }
            else {
                return getSubmitMessage(file, data, "F", "message.ko");
            }

        }
        catch (GTPException e) {
            // Here file may still be null, if ProductFactory failed to build it from the posted
            // XML.
            return new GTPMessage(data, file, "E");
        }
    }

    /**
     * Validate a swaption file
     * @param data {@link RunData}
     * @return the resulting message element
     */
    public ConcreteElement validateST(RunData data) {
        // get the necessary parameters
        SwaptionFile file = null;
        try {
            com.oblatro.portal.security.GTPUser user =
                    (com.oblatro.portal.security.GTPUser) data.getUser();
            String xml_data = data.getParameters().getString("transactiondata");
            // tnxtype only selects the stylesheet of the validation result page.
            String tnxtype = data.getParameters().getString("tnxtype");

            //create the file from the xml string
            file = new SwaptionFile(xml_data, user.getLanguage());
            // update the attachment files list
            file.populateAttachments(data.getParameters().get("attids"));

            // fill the attribut
            file.getCompany_id().setValue(new Integer(user.getCompanyId()));
            // Company id and name come from the session user, overwriting whatever the posted XML
            // held.
            file.getCompany_name().setValue(user.getCompany_abbv_name());

            // initialize the list of main banks
            file.initializeListOfMainBanks(data);

            // check protection against unauthorised bank and product
            if (!GTPSecurityCheck.checkProductContext(file, data)) {
                // A failed product check throws here before the trade is validated. The catch
                // below turns it into an "E" message.
                throw new GTPException(data,
                        "Security Exception, Submit ST, ref_id="
                                + file.getRef_id());
            }

            // tradeValidate fills msgList with any validation messages and returns the response
            // document.
            Vector msgList = new Vector();
            // make call to summit to validate trade and get XML response
            Document trans_xml_doc =
                    SummitService3.tradeValidate(file, msgList, data);

            // Validation messages do not stop the page. Each one is wrapped as
            // <error><![CDATA[message]]></error>, so messages A and B give
            // "<error><![CDATA[A]]></error><error><![CDATA[B]]></error>". The result is added as
            // the field "errors" on the swaption data.
            if (!msgList.isEmpty()) {
                StringBuilder stuff = new StringBuilder();
                Iterator iter = msgList.iterator();
                while (iter.hasNext())
                    stuff.append("<error><![CDATA["
                            + ((String) iter.next()) + "]]></error>");

                XMLTextField errors = new XMLTextField();
                errors.setValue(stuff.toString());

                file.getSwaption().getObjectData().addField("errors", errors);
            }

            // The file is overwritten from the response only when the response actually holds a
            // SWAPTION element. Otherwise the posted values stay.
            if (containsSummitTrade(trans_xml_doc))
                file.fromSummitXML(trans_xml_doc);

            //Initialise ref_id to STxxx...
            if (!file.getRef_id().getValue().startsWith("ST")) {
                // A ref id that does not start with "ST" is rebuilt from bo_ref_id by
                // getRefIdFromSummitId, using the prefix "ST".
                file.getRef_id().setValue(
                        SummitUtils.getRefIdFromSummitId("ST", file
                                .getBo_ref_id().getValue()));
            }

            XMLTextField availableActions =
                    ((XMLTextField) BulkFieldFactory.newAdditionalField("xml_text"));

            // The AvailableActions content of the validation response becomes the transaction-only
            // "actions" field, the same way openExistingST builds it.
            availableActions.setValue(Utils.extractXmlTagValue(SummitUtils.getXMLString(trans_xml_doc), "AvailableActions"));
            availableActions.setName("actions");
            availableActions.setTransactionOnly(true);
            file.getPresentationFields().addField("actions", availableActions);

            // select the Summit build page
            String stylesheet = null;

            // "13" renders the message page and "01" renders the create page.
            if ("13".equals(tnxtype))
                stylesheet =
                        com.oblatro.portal.common.resources.URLAliasesResourceProvider.STYLESHEET_ST_MESSAGE_URL;
            else if ("01".equals(tnxtype))
                stylesheet =
                        com.oblatro.portal.common.resources.URLAliasesResourceProvider.STYLESHEET_ST_CREATE_URL;

            // set the number of entities
            IntegerField numberOfEntities =
                    ((IntegerField) BulkFieldFactory.newAdditionalField("integer"));
            // The entity count is the size of the user's "ST" entity list.
            numberOfEntities.setValue(new Integer(((com.oblatro.portal.security.GTPUser) data
                    .getUser()).getEntities("ST").size()));
            numberOfEntities.setName("entities");
            file.getPresentationFields().addField("entities", numberOfEntities);

            Map dic = new HashMap();
            getStaticData(dic, data);

            // The validated file is rendered with the static-data map, just like the open actions.
            return ProductTool.parseToECS(file, data, stylesheet, dic);
        }
        catch (Exception e) {
            // Any exception, not only GTPException, becomes an "E" message, with file null if
            // parsing failed.
            return new GTPMessage(data, file, "E");
        }
    }

    /**
     * Check that a message contains a Summit trade or not
     * @param doc the message to test
     * @return true if it contains a trade, false otherwise
     */
    private boolean containsSummitTrade(Document doc) {
        // A null document counts as holding no trade. Otherwise the result is true when at least
        // one SWAPTION element appears anywhere in the document.
        if (doc != null) {
            NodeList nodes = doc.getElementsByTagName("SWAPTION");
            return nodes.getLength() > 0 ? true : false;
        }
        return false;
    }

    /**
     * Puts five static-data strings from SummitStaticDataService into dic under fixed keys,
     * replacing any earlier values for those keys. Only the portfolio and counterparty lists are
     * fetched with the current RunData; the index, inflation index and calendar lists are fetched
     * without it.
     */
    private void getStaticData(Map dic, RunData runData) {
        // Retrieve indices and add them to the map
        String indices = SummitStaticDataService.retrieveInterestRateIndices();
        dic.put("indices", indices);

        // Retrieve inflation indices and add them to the map
        String inflationIndices = SummitStaticDataService.retrieveInflationIndices();
        dic.put("inflationIndices", inflationIndices);

        // Retrieve calendars and add them to the map
        String calendars = SummitStaticDataService.retrieveCalendars();
        dic.put("calendars", calendars);

        // Retrieve portfolios and add them to the map
        String portfolios = SummitStaticDataService.retrievePortfolios(runData);
        dic.put("portfolios", portfolios);

        // Retrieve counterparties and add them to the map
        String counterparties = SummitStaticDataService.retrieveCounterparties(runData);
        dic.put("counterparties", counterparties);
    }

}
