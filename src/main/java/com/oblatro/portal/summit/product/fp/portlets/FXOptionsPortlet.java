/*
 * Builds and processes the portal screens for FP (FX option) trades: starting a new one from
 * scratch, from a template, from a pending or rejected transaction, or from a trade already booked
 * in Summit. Each opening method fills an FXOptionsFile, adds presentation-only fields such as the
 * FP entity count, gathers static data into a dictionary through getStaticData, and renders the
 * file with an XSL stylesheet through ProductTool.parseToECS. The save, submit and validate
 * actions rebuild the file from the posted "transactiondata" XML and stamp it with the user's
 * company. They then run the product-context security check, call Summit where the action needs
 * it, and persist the file. Errors are returned to the browser as rendered GTPException or
 * GTPMessage elements rather than thrown.
 */
package com.oblatro.portal.summit.product.fp.portlets;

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
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.summit.common.connector.SummitException;
import com.oblatro.portal.summit.portlets.SummitActionPortlet;
import com.oblatro.portal.summit.product.fp.common.FXOptionsFile;
import com.oblatro.portal.summit.product.fp.common.TemplateFXOptionsFile;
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
 * Each public method takes the RunData of one portal request and returns a ready-to-render
 * element, so every failure path ends in a message element instead of an exception.
 */
public class FXOptionsPortlet extends SummitActionPortlet {

    /**
     * Called when the user wants to initiate an FP from scratch
     * 
     * @param data RunData of the portal request
     */
    public ElementContainer initiateFPFromScratch(final RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        user.getCompany();
        final String language = user.getLanguage();
        final String option = data.getParameters().getString("option");
        final FXOptionsFile file = new FXOptionsFile();
        try
        {
            // Defaults are applied before the bank list is initialised, so the form starts from
            // the user's default values.
            file.defaultValues(data, "FP");
            file.initializeListOfMainBanks(data);
            // The number of FP entities the user may act for is exposed to the stylesheet as the
            // "entities" field, so the form can tell whether an entity must be chosen; for a user
            // with two FP entities the field holds 2.
            final IntegerField entities = (IntegerField) BulkFieldFactory
                .newAdditionalField("integer");
            entities.setValue(new Integer(((GTPUser) data.getUser()).getEntities("FP").size()));
            entities.setName("entities");
            file.getPresentationFields().addField("entities", entities);
            final String template = URLAliasesResourceProvider.STYLESHEET_FP_CREATE_URL;
            final Map dic = new HashMap();
            getStaticData(dic, data);

            // The dictionary carries the portfolios, counterparties and currency pairs that the
            // create form offers as choices.
            return ProductTool.parseToECS(file, data, template, dic);
        }
        catch (final GTPException e)
        {
            // Any GTPException from defaulting, the bank list or rendering is turned into an error
            // element keyed on ERROR_MSG_PRODUCTFILE_RETRIEVE in the user's language.
            return e.toECS(((GTPUser) data.getUser()).getLanguage(),
                           "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Called when the user wants to initiate an FP from a template
     * 
     * @param data RunData of the portal request
     */
    public ElementContainer initiateFPFromTemplate(final RunData data) {
        final String language = ((GTPUser) data.getUser()).getLanguage();

        final String templateId = data.getParameters().getString("templateid");
        final String option = data.getParameters().getString("productcode");
        final String subproductcode = data.getParameters().getString("subproductcode");
        final TemplateFXOptionsFile template = new TemplateFXOptionsFile();
        try
        {
            // The template is looked up by template id, the user's company id, product code and
            // sub-product code, all taken from the request.
            template.retrieveFileFromTemplate(templateId, ((GTPUser) data.getUser()).getCompanyId(),
                                              option, subproductcode);

            // The new transaction file is seeded from the template, and the template's main bank
            // is set on it after the bank list has been initialised.
            final FXOptionsFile file = new FXOptionsFile(template);
            file.initializeListOfMainBanks(data);
            file.setMain_bank(new Bank(template.getMain_bank()));
            // Defaults are applied last here, after the template values and main bank have been
            // copied in.
            file.defaultValues(data, "FP");

            final IntegerField entities = (IntegerField) BulkFieldFactory
                .newAdditionalField("integer");
            entities.setValue(new Integer(((GTPUser) data.getUser()).getEntities("FP").size()));
            entities.setName("entities");
            file.getPresentationFields().addField("entities", entities);

            final String stylesheet = URLAliasesResourceProvider.STYLESHEET_FP_CREATE_URL;
            final Map dic = new HashMap();
            getStaticData(dic, data);

            return ProductTool.parseToECS(file, data, stylesheet, dic);

        }
        catch (final GTPException e)
        {
            return e.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * This method opens an existing FP trade
     * 
     * @param data RunData of the portal request
     */
    public ElementContainer openExistingFP(final RunData data) {
        final GTPUser user = ((GTPUser) data.getUser());
        final String language = user.getLanguage();
        try
        {

            // The trade id names the Summit trade to load; the option value read from "tnxtype"
            // later picks the stylesheet.
            final String tradeId = data.getParameters().getString("tradeid");
            final String option = data.getParameters().getString("tnxtype");
            final String tnxid = data.getParameters().getString("tnxtype");
            // Defaults are applied before the Summit response is read, so fromSummitXML later
            // fills the file on top of them.
            final FXOptionsFile fpFile = new FXOptionsFile();
            fpFile.defaultValues(data, "FP");
            final Vector errList = new Vector();
            Document response = null;

            // getTrade returns the Summit response document and records any problems in errList
            // instead of throwing.
            response = SummitService3.getTrade(fpFile, tradeId, errList, data);

            // A non-empty error list stops the screen here with the localised message followed by
            // the Vector's text form, for example "...: [error one, error two]".
            if (!errList.isEmpty())
            {
                final ElementContainer auditElement = new ElementContainer();
                auditElement.addElement(Localization.getGTPString(language,
                                                                  "COULD_NOT_RETRIEVE_SWAP_TRADE_MESSAGE")
                                        + ":" + errList.toString());
                return auditElement;
            }

            // check if the FP is cancelled.
            final NodeList nList = XPathAPI.selectNodeList(response,
                                                           "/Response/AvailableActions/*");
            if (nList.getLength() == 0)
            {
                final ElementContainer auditElement = new ElementContainer();
                auditElement.addElement(Localization.getGTPString(language,
                                                                  "CANCELED_SWAP_TRADE_MESSAGE"));
                return auditElement;
            }
            // Only a trade that still offers actions reaches this point, so the file is filled
            // from a live trade.
            fpFile.fromSummitXML(response);

            // Retrieve the bank info
            try
            {
            	// If the bank details cannot be read, the GTPException is swallowed and the main
            	// bank list is built instead, so the form still has banks to show.
            	SummitUtils.retrieveBankDetails(fpFile, new FXOptionsFile(), data);
            }
            catch (final GTPException e)
            {
                fpFile.initializeListOfMainBanks(data);
            }

            // Derive the GTP reference id from the Summit id when it is not an FP one
            if ((fpFile.getRef_id() != null) && (fpFile.getRef_id().getValue() != null)
                && !fpFile.getRef_id().getValue().startsWith("FP"))
            {
                final String refId = SummitUtils.getRefIdFromSummitId("FP", fpFile.getBo_ref_id()
                    .getValue());
                fpFile.getRef_id().setValue(refId);
            }
            // Assign a ref_id manually when it is missing
            if ((fpFile.getRef_id() == null) || (fpFile.getRef_id().getValue() == null)
                || !fpFile.getRef_id().getValue().startsWith("FP"))
            {
                // A missing reference field is created first so that setValue below has a field to
                // write into.
                if (fpFile.getRef_id() == null)
                {
                    fpFile.setRef_id(new ReferenceIdField());
                }
                fpFile.getRef_id().setValue(
                                            SummitUtils.getRefIdFromSummitId("FP", fpFile.getBo_ref_id()
                                                .getValue()));
            }

            // add the actions to the allowed list
            XMLTextField xmlField = (XMLTextField) BulkFieldFactory
                .newAdditionalField("xml_text");
            // The raw AvailableActions XML from the response is passed through as a
            // transaction-only field named "actions", so the stylesheet can offer the same actions
            // Summit allows.
            xmlField.setValue(Utils.extractXmlTagValue(SummitUtils.getXMLString(response),
                                                       "AvailableActions"));
            xmlField.setName("actions");
            xmlField.setTransactionOnly(true);
            fpFile.getPresentationFields().addField("actions", xmlField);

            // The PreStlCcy value from the response is passed the same way as the
            // "settle_cur_code" field.
            xmlField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
            xmlField.setValue(Utils.extractXmlTagValue(SummitUtils.getXMLString(response), "PreStlCcy"));
            xmlField.setName("settle_cur_code");
            xmlField.setTransactionOnly(true);
            fpFile.getPresentationFields().addField("settle_cur_code", xmlField);

            // The company record of the user builds the sender correspondent below.
            final GTPCompany corp = Utils.retrieveCompanyData(user.getCompanyId());

            // add the sender info
            Correspondent sender = null;
            // With zero or several FP entities the sender is the company alone and keeps the
            // reference already read from the trade; with exactly one, that entity is written into
            // the file and joined to the company in the sender.
            if (user.getEntities("FP").size() != 1)
            {
                sender = new Correspondent(corp);
                if (fpFile.getSender().getReference() != null)
                {
                    // set the sender reference
                    sender.setReference(fpFile.getSender().getReference());
                }
            }
            else
            {
                // Exactly one FP entity exists in this branch, so index 0 is that entity.
                final Entity entity = (Entity) user.getEntities("FP").get(0);
                fpFile.getEntity().setValue(entity.getAbbv_name().getValue());
                sender = new Correspondent(corp, entity);
            }
            fpFile.setSender(sender);

            String cdcStylesheet = null;
            // Option "01" renders the create form and "13" the message form.
            if ("01".equals(option))
            {
                cdcStylesheet = URLAliasesResourceProvider.STYLESHEET_FP_CREATE_URL;
            }
            else
            {
                if ("13".equals(option))
                {
                    cdcStylesheet = URLAliasesResourceProvider.STYLESHEET_FP_MESSAGE_URL;
                }
            }
            // getStaticData fills this Hashtable; Hashtable rejects null values, so a null result
            // from any static data service throws NullPointerException here and ends in the
            // general catch below.
            final Hashtable dic = new Hashtable();
            getStaticData(dic, data);
            return ProductTool.parseToECS(fpFile, data, cdcStylesheet, dic);
        }
        catch (final SummitException se)
        {
            // Summit, portal and any other exceptions are each wrapped in a new GTPException with
            // the same context text and shown with the same ERROR_MSG_GLOGAL_LIST key.
            final GTPException e = new GTPException(data, "Open Existing FP List", se);
            return e.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
        catch (final GTPException e)
        {
            final GTPException ge = new GTPException(data, "Open Existing FP List", e);
            return ge.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
        catch (final Exception e)
        {
            final GTPException ge = new GTPException(data, "Open Existing FP List", e);
            return ge.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
    }

    /**
     * This method opens a pending FP transaction
     * 
     * @param data RunData of the portal request
     */
    public ElementContainer openPendingFP(final RunData data) {
        final String mode = data.getParameters().getString("mode");
        final String tnxid = data.getParameters().getString("tnxid");
        final String option = data.getParameters().getString("tnxtype");
        // The trade id comes from "referenceid" and falls back to "tradeid" when that parameter is
        // absent.
        String tradeId = data.getParameters().getString("referenceid");
        if (tradeId == null)
        {
            tradeId = data.getParameters().getString("tradeid");
        }
        final FXOptionsFile file = new FXOptionsFile();
        final Hashtable dic = new Hashtable();
        try
        {
            // The file is loaded from the stored transaction identified by trade id and
            // transaction id, not from Summit.
            file.retrieveFileFromTnx(tradeId, tnxid);
            // Only a draft of a new trade (option "01") reopens the editable create form, so only
            // that case needs the bank list and the entity count.
            if (("01".equals(option)) && (("DRAFT").equals(mode)))
            {
                file.initializeListOfMainBanks(data);
                final IntegerField entities = (IntegerField) BulkFieldFactory
                    .newAdditionalField("integer");
                entities.setValue(new Integer(((GTPUser) data.getUser()).getEntities("FP").size()));
                entities.setName("entities");
                file.getPresentationFields().addField("entities", entities);
            }

            String stylesheet = null;
            // DRAFT opens the form for editing without collaboration, and UNSIGNED opens it
            // read-only in counterparty collaboration mode; in both modes option "01" uses the
            // create stylesheet and "03" or "13" the message stylesheet.
            if (("DRAFT").equals(mode))
            {
                dic.put("displaymode", "edit");
                dic.put("collaborationmode", "none");
                dic.put("mode", "DRAFT");
                if ("01".equals(option))
                {
                    stylesheet = URLAliasesResourceProvider.STYLESHEET_FP_CREATE_URL;
                }
                else
                {
                    if ("03".equals(option))
                    {
                        stylesheet = URLAliasesResourceProvider.STYLESHEET_FP_MESSAGE_URL;
                    }
                    else
                    {
                        if ("13".equals(option))
                        {
                            stylesheet = URLAliasesResourceProvider.STYLESHEET_FP_MESSAGE_URL;
                        }
                    }
                }
            }
            else
            {
                if (("UNSIGNED").equals(mode))
                {
                    dic.put("displaymode", "view");
                    dic.put("collaborationmode", "counterparty");
                    dic.put("mode", "UNSIGNED");
                    if ("01".equals(option))
                    {
                        stylesheet = URLAliasesResourceProvider.STYLESHEET_FP_CREATE_URL;
                    }
                    else
                    {
                        if ("03".equals(option))
                        {
                            stylesheet = URLAliasesResourceProvider.STYLESHEET_FP_MESSAGE_URL;
                        }
                        else
                        {
                            if ("13".equals(option))
                            {
                                stylesheet = URLAliasesResourceProvider.STYLESHEET_FP_MESSAGE_URL;
                            }
                        }
                    }
                }
            }
            // Static data is added to the same dictionary that already holds the display,
            // collaboration and mode flags.
            getStaticData(dic, data);
            return ProductTool.parseToECS(file, data, stylesheet, dic);
        }
        catch (final GTPException e)
        {
            return e.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * This method opens a rejected trade
     * 
     * @param data RunData of the portal request
     */
    public ElementContainer openRejectedFP(final RunData data) {
        final String tradeId = data.getParameters().getString("referenceid");
        final String tnxId = data.getParameters().getString("tnxid");
        try
        {
            final FXOptionsFile file = new FXOptionsFile();
            // The rejected transaction is loaded by reference id and transaction id.
            file.retrieveFileFromTnx(tradeId, tnxId);
            file.initializeListOfMainBanks(data);
            // A fresh file is completed with the rejected data and then given defaults and a bank
            // list; this new file, not the loaded one, is rendered.
            final FXOptionsFile fpFile = new FXOptionsFile();
            fpFile.completeWith(file);
            fpFile.defaultValues(data, "FP");
            fpFile.initializeListOfMainBanks(data);

            // The entity count is added so the create form treats the rejected trade like a new
            // one.
            final IntegerField entities = (IntegerField) BulkFieldFactory
                .newAdditionalField("integer");
            entities.setValue(new Integer(((GTPUser) data.getUser()).getEntities("FP").size()));
            entities.setName("entities");
            fpFile.getPresentationFields().addField("entities", entities);

            final String stylesheet = URLAliasesResourceProvider.STYLESHEET_FP_CREATE_URL;
            final Map dic = new HashMap();
            getStaticData(dic, data);
            return ProductTool.parseToECS(fpFile, data, stylesheet, dic);
        }
        catch (final GTPException e)
        {
            return e.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Called when the user wants to save an FP
     * 
     * @param data RunData of the portal request
     */
    public ConcreteElement saveFP(final RunData data) {
        final String xmlString = data.getParameters().getString("transactiondata");
        final String mode = data.getParameters().getString("mode");
        final String tnxType = data.getParameters().getString("tnxtype");
        FXOptionsFile file = null;
        final GTPUser user = (GTPUser) data.getUser();

        try
        {
            // The file is parsed from the posted "transactiondata" XML, and the company id and
            // name come from the logged-in user, not from the posted data.
            file = new FXOptionsFile(xmlString, user.getLanguage());
            file.getCompany_id().setValue(new Integer(user.getCompanyId()));
            file.getCompany_name().setValue(user.getCompany_abbv_name());
            // The branch code is always set to "00001" on save.
            file.getBrch_code().setValue("00001");
            // A failed product-context check throws a GTPException that the catch below turns into
            // an "E" message, so nothing is saved.
            if (!(GTPSecurityCheck.checkProductContext(file, data)))
            {
                throw new GTPException(data,
                                "Security Exception, Save FP, ref_id=" + file.getRef_id());
            }

            // Check that the transaction is still consistent
            final TimeField previousCdtlDttm = (TimeField) file.getProduct().getObjectData()
                .getField("old_ctl_dttm");
            // When the posted data carries old_ctl_dttm, the stored transaction is checked against
            // it; if the check fails a synchronisation error is returned and the file is not
            // saved, and without that field no check is made.
            if ((previousCdtlDttm != null)
                && (!GTPSecurityCheck.checkTransactionContext(data, file, previousCdtlDttm.getValue())))
            {
                return new GTPException(data,
                                "The file status has changed, you should refresh your transaction details.")
                    .toECS(((GTPUser) data.getUser()).getLanguage(),
                           "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
            }

            // Saving always passes an authorisation built with true and the action "SAVE",
            // together with the posted mode and transaction type.
            file.saveFile(new GTPAuthorisation(true), "FP", "SAVE", mode, tnxType, user);
            // The saved file is kept in the request's template info under
            // "__interface_data_source" before the confirmation is built.
            data.getTemplateInfo().setTemp("__interface_data_source", file);
            return getSubmitMessage(file, data, "Y", "message.ok.SaveFPInitiation");
        }
        catch (final GTPBusinessValidationException e)
        {
            // A business validation failure shows its own message key and arguments, while other
            // GTPExceptions give a generic "E" message built from the file.
            return new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
        }
        catch (final GTPException e)
        {
            return new GTPMessage(data, file, "E");
        }
    }

    /**
     * Called when the user wants to save an FP as a template
     * 
     * @param data RunData of the portal request
     */
    public ConcreteElement saveTemplateFP(final RunData data) {
        final String xmlString = data.getParameters().getString("transactiondata");
        TemplateFXOptionsFile file = null;
        final GTPUser user = (GTPUser) data.getUser();
        try
        {
            file = new TemplateFXOptionsFile(xmlString, user.getCompanyType(), user.getLanguage());
            file.getCompany_id().setValue(new Integer(user.getCompanyId()));
            file.getCompany_name().setValue(user.getCompany_abbv_name());
            // Templates are stored with sub-product code "*" whatever the posted data holds.
            file.getSub_product_code().setValue("*");
            file.saveFile("FP", ((GTPUser) data.getUser()).getCompanyType(),
                          ((GTPUser) data.getUser()).getCompanyId());
        }
        catch (final GTPBusinessValidationException e)
        {
            return new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
        }
        catch (final GTPException e)
        {
            return new GTPMessage(data, file, "E");
        }

        // The "Y" confirmation is only reached when saveFile raised no GTPException.
        return new GTPMessage(data, file, "Y");
    }

    /**
     * Called when the user wants to submit an FP
     * 
     * @param data RunData of the portal request
     */
    public ConcreteElement submitFP(final RunData data) {
        final String xmlString = data.getParameters().getString("transactiondata");
        final String mode = data.getParameters().getString("mode");
        final String tnxType = data.getParameters().getString("tnxtype");
        FXOptionsFile file = null;
        final GTPUser user = (GTPUser) data.getUser();
        try
        {
            // The product factory builds the FP transaction file for the posted mode, and the
            // attachment ids from "attids" are attached to it.
            file = (FXOptionsFile) ProductFactory.newTransactionProductFile("FP", xmlString,
                                                                            user.getLanguage(),
                                                                            mode);
            file.populateAttachments(data.getParameters().get("attids"));
            file.getCompany_id().setValue(new Integer(user.getCompanyId()));
            file.getCompany_name().setValue(user.getCompany_abbv_name());
            if (!(GTPSecurityCheck.checkProductContext(file, data)))
            {
                throw new GTPException(data,
                                "Security Exception, Submit FP, ref_id=" + file.getRef_id());
            }

            // Check that the transaction is still consistent
            final TimeField previousCdtlDttm = (TimeField) file.getProduct().getObjectData()
                .getField("old_ctl_dttm");
            if ((previousCdtlDttm != null)
                && (!GTPSecurityCheck.checkTransactionContext(data, file, previousCdtlDttm.getValue())))
            {
                return new GTPException(data,
                                "The file status has changed, you should refresh your transaction details.")
                    .toECS(((GTPUser) data.getUser()).getLanguage(),
                           "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
            }

            // The create stylesheet is the default and "13" switches to the message stylesheet;
            // this stylesheet is only used to redraw the form on an error screen.
            String stylesheet = null;
            stylesheet = URLAliasesResourceProvider.STYLESHEET_FP_CREATE_URL;
            if ("13".equals(tnxType))
            {
                stylesheet = URLAliasesResourceProvider.STYLESHEET_FP_MESSAGE_URL;
            }
            GTPAuthorisation authorisation;
            final Vector errList = new Vector();

            final Map dic = new HashMap();
            getStaticData(dic, data);

            try
            {
                // A signing failure returns the error screen with whatever errList holds, before
                // Summit is called or anything is saved.
                authorisation = file.signProductFile(data, mode, tnxType, errList);
            }
            catch (final GTPException e)
            {
                return getErrorScreen(file, errList, data, stylesheet, dic);
            }

            if (authorisation.isAuthorised())
            {
                if ("01".equals(tnxType))
                {
                    // A new trade ("01") is sent to Summit, and the Summit trade id at
                    // //MUST_TR/TradeId is stored as the back-office reference even when errors
                    // were reported.
                    final Document submitedTrade = SummitService3.tradeSubmit(file, errList, data);
                    file.getBo_ref_id().setValue(Utils.extractXmlTagValueFromXPath(submitedTrade,
                                                                                   "//MUST_TR/TradeId"));
                    if (errList.isEmpty())
                    {
                        // The file is refreshed from the Summit reply only when no errors were
                        // reported.
                        file.fromSummitXML(submitedTrade);
                    }
                }
                else
                {
                    if ("13".equals(tnxType) || "03".equals(tnxType))
                    {
                        // Transaction types "13" and "03" amend the existing Summit trade; other
                        // types make no Summit call.
                        SummitService3.tradeAmend(file, errList, data);
                    }
                }
                // Any Summit error returns the error screen before auditing or saving, so a trade
                // rejected by Summit is not stored in the portal.
                if (!errList.isEmpty())
                {
                    return getErrorScreen(file, errList, data, stylesheet, dic);
                }
                // Audit code "A" records an authorised submission that Summit accepted, and "F"
                // one that was not authorised.
                Audit.audit(data, "A");

            }
            else
            {
                Audit.audit(data, "F");
            }

            // The file is saved whether or not the submission was authorised, with the
            // authorisation result passed on to saveFile.
            file.saveFile(authorisation, "FP", "SUBMIT", mode, tnxType, user);
            data.getTemplateInfo().setTemp("__interface_data_source", file);

            if (authorisation.isAuthorised())
            {
                return getSubmitMessage(file, data, "A", "SUMMIT_FP_SAVE_OK");
            }
            else
            {
                // An unauthorised result with status "L" shows the daily transaction limit
                // message; any other unauthorised result shows "message.ko" with status "F".
                if (authorisation.hasStatus("L"))
                {
                    return GTPMessage.getDailyTransactionLimitMessage(data, file);
                }
                else
                {
                    return getSubmitMessage(file, data, "F", "message.ko");
                }
            }

        }
        catch (final GTPBusinessValidationException e)
        {
            // Business validation failures keep their own message, and any other exception,
            // including runtime ones, becomes a generic "E" message for the file.
            return new GTPMessage(user.getLanguage(), e.getMessageKey(), e.getMessageArgs());
        }
        catch (final Exception e)
        {
            return new GTPMessage(data, file, "E");
        }
    }

    /**
     * Called to validate the user entered values against Summit
     * 
     * @param data RunData of the portal request
     */
    public ConcreteElement validateFP(final RunData data) {

        final String xmlString = data.getParameters().getString("transactiondata");
        FXOptionsFile file = null;
        try
        {
            final GTPUser user = (GTPUser) data.getUser();
            // As on submit, the file is parsed from the posted XML, given attachments and the
            // user's company, and passed through the product-context security check before Summit
            // is called.
            file = new FXOptionsFile(xmlString, user.getLanguage());
            file.populateAttachments(data.getParameters().get("attids"));
            file.getCompany_id().setValue(new Integer(user.getCompanyId()));
            file.getCompany_name().setValue(user.getCompany_abbv_name());
            file.initializeListOfMainBanks(data);
            if (!(GTPSecurityCheck.checkProductContext(file, data)))
            {
                throw new GTPException(data,
                                "Security Exception, Submit FP, ref_id=" + file.getRef_id());
            }
            final Vector msgList = new Vector();
            // tradeValidate collects Summit's messages in msgList; an empty list means the values
            // were accepted.
            final Document validatedTrade = SummitService3.tradeValidate(file, msgList, data);
            if (!msgList.isEmpty())
            {
                // Each message becomes one CDATA error element; messages "A" and "B" give
                // "<error><![CDATA[A]]></error><error><![CDATA[B]]></error>".
                String msg = "";
                for (final Iterator iter = msgList.iterator(); iter.hasNext();)
                {
                    msg = msg + "<error><![CDATA[" + (String) iter.next() + "]]></error>";
                }
                final XMLTextField xmlText = new XMLTextField();
                xmlText.setValue(msg);
                // The joined errors go under "errors" on the FX option data, so the form is
                // redrawn with the user's values and the messages next to them.
                file.getFx_option().getObjectData().addField("errors", xmlText);
            }
            else
            {
                // When Summit accepts the trade, the file takes the values Summit returned in
                // place of the posted ones.
                file.fromSummitXML(validatedTrade);
            }

            final String stylesheet = URLAliasesResourceProvider.STYLESHEET_FP_CREATE_URL;

            // The entity count is added in both cases, since the create form is rendered either
            // way.
            final IntegerField entities = (IntegerField) BulkFieldFactory
                .newAdditionalField("integer");
            entities.setValue(new Integer(((GTPUser) data.getUser()).getEntities("FP").size()));
            entities.setName("entities");
            file.getPresentationFields().addField("entities", entities);

            final Map dic = new HashMap();
            getStaticData(dic, data);

            return ProductTool.parseToECS(file, data, stylesheet, dic);

        }
        catch (final GTPException e)
        {
            return new GTPMessage(data, file, "E");
        }
    }

    /**
     * Puts the portfolios, counterparties and currency pairs static data into the dictionary
     */
    private void getStaticData(final Map dic, final RunData runData)
    {
        String portfolios;
        String refData;

        // Each value is put under a fixed key that the FP stylesheets read: "portfolios",
        // "counterparties" and "currencypair".
        portfolios = SummitStaticDataService.retrievePortfolios(runData);
        dic.put("portfolios", portfolios);

        refData = SummitStaticDataService.retrieveCounterparties(runData);
        dic.put("counterparties", refData);
        
        // Currency pairs are read without the request, unlike portfolios and counterparties, which
        // are read with the request's RunData.
        refData = SummitStaticDataService.retrieveCurrencyPairs();
        dic.put("currencypair", refData);
    }

}
