/*
 * Builds the screens and runs the actions for swap trades that are kept in Summit. Create screens
 * start from scratch, from a template or from a rejected transaction. Existing trades are loaded
 * from Summit, and pending drafts or unsigned transactions are reopened. Screen actions fill a
 * SwapFile, merge the lookup JSON from getStaticData into a parameter map, and render with
 * ProductTool.parseToECS. The stylesheet is picked by tnxtype: "01" gives the create sheet and
 * "13" the message sheet. Save, submit and validate actions rebuild the file from the posted
 * "transactiondata" XML and stamp the session company on it. Save and submit also check the
 * product context and the old_ctl_dttm control date before they persist.
 */
package com.oblatro.portal.summit.product.sw.portlets;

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
import com.oblatro.portal.summit.product.sw.common.SwapFile;
import com.oblatro.portal.summit.product.sw.common.TemplateSwapFile;
import com.oblatro.portal.summit.services.SummitService;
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
 * The Class SwapPortlet.
 */
public class SwapPortlet extends SummitActionPortlet {

   /**
    * Initiate sw from scratch.
    * 
    * @param data
    *           the data
    * @return the element container
    */
   public ElementContainer initiateSWFromScratch(final RunData data) {

      final GTPUser user = (GTPUser) data.getUser();
      user.getCompany();
      user.getLanguage();

      data.getParameters().getString("option");

      // A blank file: defaultValues supplies the SW starting values for this request, and the main
      // bank list is loaded after that.
      final SwapFile scratchFile = new SwapFile();

      try {
         scratchFile.defaultValues(data, "SW");
         scratchFile.initializeListOfMainBanks(data);
         // Carries the number of SW entities the user holds into parseToECS with the file. For
         // example, a user with three SW entities gives 3. The same field is built the same way in
         // most screen actions below.
         final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
         field1.setValue(new Integer(((GTPUser) data.getUser()).getEntities("SW").size()));
         field1.setName("entities");
         scratchFile.getPresentationFields().addField("entities", field1);

         final String stylesheet = URLAliasesResourceProvider.STYLESHEET_SW_CREATE_URL;
         final Map dic = new HashMap();
         // The map starts empty and is filled only with the five static data entries, so no
         // display mode keys reach the stylesheet here.
         this.getStaticData(dic, data);
         return ProductTool.parseToECS(scratchFile, data, stylesheet, dic);

      } catch (final GTPException gtpException) {
         return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");

      } catch (final Exception exception) {
         final GTPException gtpex = new GTPException(exception);
         return gtpex.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");

      }
   }

   /**
    * Initiate sw from template.
    * 
    * @param data
    *           the data
    * @return the element container
    */
   public ElementContainer initiateSWFromTemplate(final RunData data) {
      final String language = ((GTPUser) data.getUser()).getLanguage();
      final String templateId = data.getParameters().getString("templateid");
      final String productCode = data.getParameters().getString("productcode");
      final String subProductCode = data.getParameters().getString("subproductcode");
      final TemplateSwapFile templateFile = new TemplateSwapFile();
      try {
         // The template is looked up by its id, the user's company id and the product and
         // subproduct codes from the request. An empty result surfaces only as a GTPException from
         // this call.
         templateFile.retrieveFileFromTemplate(templateId, ((GTPUser) data.getUser()).getCompanyId(), productCode, subProductCode);

         // The order differs from the scratch case. The bank list is loaded, then the template's
         // main bank is copied in as a new Bank, and defaultValues runs last on top of the
         // template contents.
         final SwapFile newFile = new SwapFile(templateFile);
         newFile.initializeListOfMainBanks(data);
         newFile.setMain_bank(new Bank(templateFile.getMain_bank()));
         newFile.defaultValues(data, "SW");

         final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
         field1.setValue(new Integer(((GTPUser) data.getUser()).getEntities("SW").size()));
         field1.setName("entities");
         newFile.getPresentationFields().addField("entities", field1);

         final String stylesheet = URLAliasesResourceProvider.STYLESHEET_SW_CREATE_URL;
         final Map dic = new HashMap();
         this.getStaticData(dic, data);
         return ProductTool.parseToECS(newFile, data, stylesheet, dic);

      } catch (final GTPException gtpException) {
         return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
   }

   /**
    * Open existing sw.
    * 
    * @param data
    *           the data
    * @return the element container
    */
   public ElementContainer openExistingSW(final RunData data) {
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      try {

         final String tradeId = data.getParameters().getString("tradeid");
         final String tnxType = data.getParameters().getString("tnxtype");
         data.getParameters().getString("tnxtype");

         final SwapFile swapFile = new SwapFile();
         // Defaults are applied before the Summit fetch, so fromSummitXML later writes the trade
         // values over them.
         swapFile.defaultValues(data, "SW");

         // Retrieve the file from Summit
         final Vector errList = new Vector();
         // getTrade reports failures by adding messages to errList, not by throwing, so the list
         // must be checked before the document is used.
         final Document doc = SummitService3.getTrade(swapFile, tradeId, errList, data);

         // Any message stops the screen. The output is the localized text, a colon, then
         // Vector.toString of the messages, for example "...:[msg1, msg2]".
         if (!errList.isEmpty()) {
            final ElementContainer root = new ElementContainer();
            root.addElement(Localization.getGTPString(language, "COULD_NOT_RETRIEVE_SWAP_TRADE_MESSAGE") + ":"
               + errList.toString());
            return root;
         }

         // Each child element of AvailableActions is one action Summit still allows on the trade.
         // An empty list is treated as a trade that can no longer be worked on.
         final NodeList actions = XPathAPI.selectNodeList(doc, "/Response/AvailableActions/*");

         // If the Audit_ExtStateName node is absent, selectSingleNode returns null. The
         // NullPointerException that follows ends in the generic Exception handler at the bottom.
         final boolean isPendingCancel = XPathAPI.selectSingleNode(doc, "/Response//SWAP/Env/ENV/Audit_ExtStateName")
            .getTextContent().equals("Pending Cancel");

         // A trade with no available actions, or one in the "Pending Cancel" state, gets a plain
         // cancelled message instead of the form.
         if (actions.getLength() == 0 || isPendingCancel) {
            final ElementContainer root = new ElementContainer();
            root.addElement(Localization.getGTPString(language, "CANCELED_SWAP_TRADE_MESSAGE"));
            return root;
         }

         // The response is copied into the file only after both checks pass, so a cancelled trade
         // never fills the form.
         swapFile.fromSummitXML(doc);

         // If the bank details lookup fails, the method falls back to the plain main bank list
         // instead of aborting the screen.
         try {
            SummitUtils.retrieveBankDetails(swapFile, new SwapFile(), data);
         } catch (final GTPException e) {
            swapFile.initializeListOfMainBanks(data);
         }

         // The reference id is rebuilt from the Summit back office id when the field is missing,
         // when its value is null, or when the value does not start with "SW". For example, a
         // value "XY1" is replaced, while "SW..." is kept.
         if (swapFile.getRef_id() == null || swapFile.getRef_id().getValue() == null
            || !swapFile.getRef_id().getValue().startsWith("SW")) {
            if (swapFile.getRef_id() == null) {
               swapFile.setRef_id(new ReferenceIdField());
            }
            swapFile.getRef_id().setValue(
               SummitUtils.getRefIdFromSummitId("SW", swapFile.getBo_ref_id().getValue()));
         }

         // add the actions on the trade as hidden field (only to be used when in
         // transaction mode)
         final XMLTextField xmlField = (XMLTextField) BulkFieldFactory
            .newAdditionalField("xml_text");
         // The whole response is serialized to a string, and only the AvailableActions element's
         // content is kept.
         xmlField.setValue(Utils.extractXmlTagValue(SummitUtils.getXMLString(doc), "AvailableActions"));
         xmlField.setName("actions");
         xmlField.setTransactionOnly(true);
         swapFile.getPresentationFields().addField("actions", xmlField);

         Correspondent correspondent = null;
         final GTPCompany gtpCompany = Utils.retrieveCompanyData(user.getCompanyId());

         // With exactly one SW entity, that entity's abbreviated name is stamped on the file and
         // becomes part of the sender. With zero or several, the sender is built from the company
         // alone. The trade's existing sender reference is read before setSender replaces it, so
         // it is kept.
         if (user.getEntities("SW").size() != 1) {
            correspondent = new Correspondent(gtpCompany);
            if (swapFile.getSender().getReference() != null) {
               correspondent.setReference(swapFile.getSender().getReference());
            }
         } else {
            final Entity entity = (Entity) user.getEntities("SW").get(0);
            swapFile.getEntity().setValue(entity.getAbbv_name().getValue());
            correspondent = new Correspondent(gtpCompany, entity);
         }

         swapFile.setSender(correspondent);

         // A tnxtype other than "01" or "13" leaves the stylesheet null when it reaches
         // parseToECS.
         String stylesheet = null;
         if ("01".equals(tnxType)) {
            stylesheet = URLAliasesResourceProvider.STYLESHEET_SW_CREATE_URL;
         } else if ("13".equals(tnxType)) {
            stylesheet = URLAliasesResourceProvider.STYLESHEET_SW_MESSAGE_URL;
         }
         final Map dic = new HashMap();
         this.getStaticData(dic, data);
         return ProductTool.parseToECS(swapFile, data, stylesheet, dic);

      } catch (final SummitException se) {
         final GTPException gtpException = new GTPException(data, "Open Existing Swap List", se);
         return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
      } catch (final GTPException gtpe) {
         final GTPException gtpException = new GTPException(data, "Open Existing Swap List", gtpe);
         return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
      } catch (final Exception exception) {
         final GTPException gtpException = new GTPException(data, "Open Existing Swap List", exception);
         return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
      }

   }

   /**
    * Open pending sw.
    * 
    * @param data
    *           the data
    * @return the element container
    */
   public ElementContainer openPendingSW(final RunData data) {

      final String mode = data.getParameters().getString("mode");
      final String tnxId = data.getParameters().getString("tnxid");
      final String tnxType = data.getParameters().getString("tnxtype");
      String referenceId = data.getParameters().getString("referenceid");
      // Callers may pass the key as either "referenceid" or "tradeid". The first one takes
      // precedence.
      if (referenceId == null) {
         referenceId = data.getParameters().getString("tradeid");
      }
      final SwapFile pendingFile = new SwapFile();
      // Unlike the HashMap used in the other actions, a Hashtable rejects null values. A null
      // string from one of getStaticData's services would make put throw a NullPointerException,
      // and the GTPException handler here does not catch it.
      final Hashtable dic = new Hashtable();

      try {
         // The file is read from the stored transaction that these ids identify, not from Summit.
         pendingFile.retrieveFileFromTnx(referenceId, tnxId);

         // A failed context check throws into this method's own catch, so the user sees the
         // generic retrieve error.
         if (!GTPSecurityCheck.checkProductContext(pendingFile, data)) {
            throw new GTPException(data, "Security Exception, Open Pending SW, ref_id=" + referenceId);
         }

         // Only a draft of a new trade gets the bank list and the entities count. Message
         // transactions and unsigned ones are shown as stored.
         if ("01".equals(tnxType) && "DRAFT".equals(mode)) {
            pendingFile.initializeListOfMainBanks(data);

            final IntegerField field1 = (IntegerField) BulkFieldFactory
               .newAdditionalField("integer");
            field1.setValue(new Integer(((GTPUser) data.getUser()).getEntities("SW").size()));
            field1.setName("entities");
            pendingFile.getPresentationFields().addField("entities", field1);

         }

         String stylesheet = null;
         // DRAFT opens the form for editing with no collaboration. UNSIGNED opens it read only for
         // counterparty collaboration. Any other mode sets no display keys and leaves the
         // stylesheet null.
         if ("DRAFT".equals(mode)) {
            dic.put("displaymode", "edit");
            dic.put("collaborationmode", "none");
            dic.put("mode", "DRAFT");
            if ("01".equals(tnxType)) {
               stylesheet = URLAliasesResourceProvider.STYLESHEET_SW_CREATE_URL;
            } else if ("13".equals(tnxType)) {
               stylesheet = URLAliasesResourceProvider.STYLESHEET_SW_MESSAGE_URL;
            }
         } else if ("UNSIGNED".equals(mode)) {
            dic.put("displaymode", "view");
            dic.put("collaborationmode", "counterparty");
            dic.put("mode", "UNSIGNED");
            if ("01".equals(tnxType)) {
               stylesheet = URLAliasesResourceProvider.STYLESHEET_SW_CREATE_URL;
            } else if ("13".equals(tnxType)) {
               stylesheet = URLAliasesResourceProvider.STYLESHEET_SW_MESSAGE_URL;
            }
         }
         this.getStaticData(dic, data);
         return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);

      } catch (final GTPException gtpException) {
         return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
   }

   /**
    * Open rejected sw.
    * 
    * @param data
    *           the data
    * @return the element container
    */
   public ElementContainer openRejectedSW(final RunData data) {
      final String referenceId = data.getParameters().getString("referenceid");
      final String tnxId = data.getParameters().getString("tnxid");

      try {
         final SwapFile rejectedFile = new SwapFile();
         rejectedFile.retrieveFileFromTnx(referenceId, tnxId);

         if (!GTPSecurityCheck.checkProductContext(rejectedFile, data)) {
            throw new GTPException(data, "Security Exception, Open Rejected SW, ref_id=" + referenceId);
         }

         // The bank list is loaded on the rejected file before completeWith copies it. The new
         // file reloads its own list after defaultValues.
         rejectedFile.initializeListOfMainBanks(data);

         // A fresh file seeded from the rejected transaction, so the user resubmits it as a new
         // create instead of editing the rejected record.
         final SwapFile newFile = new SwapFile();
         newFile.completeWith(rejectedFile);
         newFile.defaultValues(data, "SW");
         newFile.initializeListOfMainBanks(data);

         final IntegerField field2 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
         field2.setValue(new Integer(((GTPUser) data.getUser()).getEntities("SW").size()));
         field2.setName("entities");
         newFile.getPresentationFields().addField("entities", field2);

         final String stylesheet = URLAliasesResourceProvider.STYLESHEET_SW_CREATE_URL;
         final Map dic = new HashMap();
         this.getStaticData(dic, data);
         return ProductTool.parseToECS(newFile, data, stylesheet, dic);

      } catch (final GTPException gtpException) {
         return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }
   }

   /**
    * Save sw.
    * 
    * @param data
    *           the data
    * @return the concrete element
    */
   public ConcreteElement saveSW(final RunData data) {

      final String xmlString = data.getParameters().getString("transactiondata");
      final String mode = data.getParameters().getString("mode");
      data.getParameters().getString("tnxtype");

      SwapFile _file = null;

      try {
         final GTPUser user = (GTPUser) data.getUser();
         // The file is rebuilt only from the posted XML. Everything after this line overrides or
         // checks values the client sent.
         _file = new SwapFile(xmlString, user.getLanguage());

         // Company id and name come from the session user, not the posted data, and the branch
         // code is fixed to "00001".
         _file.getCompany_id().setValue(new Integer(user.getCompanyId()));
         _file.getCompany_name().setValue(user.getCompany_abbv_name());
         _file.getBrch_code().setValue("00001");

         if (!GTPSecurityCheck.checkProductContext(_file, data)) {
            // The reference field object is concatenated here, so the message shows its string
            // form.
            throw new GTPException(data, "Security Exception, Save SW, ref_id=" + _file.getRef_id());
         }

         // old_ctl_dttm holds the control timestamp the client loaded. checkTransactionContext
         // compares it with the stored record. When the field is absent, the check is skipped
         // entirely.
         final TimeField oldCtlDate = (TimeField) _file.getProduct().getObjectData().getField("old_ctl_dttm");

         if (oldCtlDate != null && !GTPSecurityCheck.checkTransactionContext(data, _file, oldCtlDate.getValue())) {
            // A mismatch returns a synchronisation error and nothing is saved.
            return new GTPException(data, "The file status has changed, you should refresh your transaction details.")
               .toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
         }

         // The save runs with an authorisation built with true, under action "SAVE", with the
         // posted mode and tnxtype.
         _file.saveFile(new GTPAuthorisation(true), "SW", "SAVE", mode, data.getParameters()
            .getString("tnxtype"), user);
         // The saved file is stored in the template's temporary data under
         // "__interface_data_source" for use after this action returns.
         data.getTemplateInfo().setTemp("__interface_data_source", _file);

         return this.getSubmitMessage(_file, data, "Y", "message.ok.SaveSWInitiation");

      } catch (final GTPException e) {
         // If the constructor threw, _file is still null when the error message is built.
         return new GTPMessage(data, _file, "E");

      }
   }

   /**
    * Save template sw.
    * 
    * @param data
    *           the data
    * @return the concrete element
    */
   public ConcreteElement saveTemplateSW(final RunData data) {
      final String xmlString = data.getParameters().getString("transactiondata");
      data.getParameters().getString("mode");
      TemplateSwapFile _file = null;
      try {
         final GTPUser user = (GTPUser) data.getUser();
         _file = new TemplateSwapFile(xmlString, user.getCompanyType(), user.getLanguage());
         _file.getCompany_id().setValue(new Integer(user.getCompanyId()));
         _file.getCompany_name().setValue(user.getCompany_abbv_name());
         // Templates are saved with the wildcard subproduct code "*".
         _file.getSub_product_code().setValue("*");
         _file.saveFile("SW", ((GTPUser) data.getUser()).getCompanyType(),
            ((GTPUser) data.getUser()).getCompanyId());

      } catch (final GTPException e) {
         return new GTPMessage(data, _file, "E");
      }
      // Reached only when saveFile did not throw. The message carries status "Y".
      return new GTPMessage(data, _file, "Y");
   }

   /**
    * Submit sw.
    * 
    * @param data
    *           the data
    * @return the concrete element
    */
   public ConcreteElement submitSW(final RunData data) {
      final String xmlString = data.getParameters().getString("transactiondata");
      final String mode = data.getParameters().getString("mode");
      final String tnxTypeCode = data.getParameters().getString("tnxtype");

      SwapFile _file = null;
      try {
         final GTPUser user = (GTPUser) data.getUser();
         // The factory builds the file from the posted XML for product "SW" and the given mode.
         // The cast relies on it returning a SwapFile for that code.
         _file = (SwapFile) ProductFactory.newTransactionProductFile("SW", xmlString,
            user.getLanguage(), mode);
         _file.populateAttachments(data.getParameters().get("attids"));

         _file.getCompany_id().setValue(new Integer(user.getCompanyId()));
         _file.getCompany_name().setValue(user.getCompany_abbv_name());

         if (!GTPSecurityCheck.checkProductContext(_file, data)) {
            throw new GTPException(data, "Security Exception, Submit SW, ref_id=" + _file.getRef_id());
         }

         final TimeField oldCtlDate = (TimeField) _file.getProduct().getObjectData()
            .getField("old_ctl_dttm");

         if (oldCtlDate != null && !GTPSecurityCheck.checkTransactionContext(data, _file, oldCtlDate.getValue())) {
            return new GTPException(data, "The file status has changed, you should refresh your transaction details.")
               .toECS(((GTPUser) data.getUser()).getLanguage(), "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
         }

         // This stylesheet is used only to redraw the form with errors. "13" switches it to the
         // message sheet, and any other code keeps the create sheet.
         String stylesheet = URLAliasesResourceProvider.STYLESHEET_SW_CREATE_URL;
         if ("13".equals(tnxTypeCode)) {
            stylesheet = URLAliasesResourceProvider.STYLESHEET_SW_MESSAGE_URL;
         }

         Vector errors = new Vector();

         final Map dic = new HashMap();
         this.getStaticData(dic, data);

         GTPAuthorisation authorised = null;
         try {
            // Signing reports problems into errors. A thrown GTPException redraws the form with
            // whatever errors were gathered, and nothing is saved.
            authorised = _file.signProductFile(data, mode, tnxTypeCode, errors);
         } catch (final GTPException e) {
            return this.getErrorScreen(_file, errors, data, stylesheet, dic);
         }

         // Only an authorised signature sends anything to Summit. An unauthorised one skips
         // straight to the "F" audit and the save.
         if (authorised.isAuthorised()) {
            if ("01".equals(tnxTypeCode)) {
               final Document submitedTrade = SummitService3.tradeSubmit(_file, errors, data);
               // The Summit trade id is copied into the back office reference before the error
               // check, so it is set even when errors came back. The file is refreshed from the
               // response only when there are none.
               _file.getBo_ref_id().setValue(Utils.extractXmlTagValueFromXPath(submitedTrade, "//SWAP/TradeId"));

               if (errors.isEmpty()) {
                  _file.fromSummitXML(submitedTrade);
               }
            } else if ("13".equals(tnxTypeCode)) {
               // The back office reference is kept as a string. If the swap action throws, it is
               // restored and the exception's message list replaces the collected errors.
               final String saveId = _file.getBo_ref_id().toString();
               try {
                  SummitService.performActionOnSwap(_file, data, errors);
               } catch (final SummitException se) {
                  _file.getBo_ref_id().setValue(saveId);
                  errors = se.getErrorMsgList();
               }
            }
            // Any Summit error redraws the form and skips both the audit and the save.
            if (!errors.isEmpty()) {
               return this.getErrorScreen(_file, errors, data, stylesheet, dic);
            }
            Audit.audit(data, "A");
         } else {
            Audit.audit(data, "F");
         }

         // The save runs whether or not authorisation succeeded. The authorisation object passed
         // in records the outcome.
         _file.saveFile(authorised, "SW", "SUBMIT", mode, tnxTypeCode, user);
         data.getTemplateInfo().setTemp("__interface_data_source", _file);

         // "A" is shown for an authorised submission. Status "L" gets the daily transaction limit
         // message, and any other outcome gets "F" with "message.ko".
         if (authorised.isAuthorised()) {
            return this.getSubmitMessage(_file, data, "A");
         } else if (authorised.hasStatus("L")) {
            return GTPMessage.getDailyTransactionLimitMessage(data, _file);
         } else {
            return this.getSubmitMessage(_file, data, "F", "message.ko");
         }

      } catch (final Exception e) {
         return new GTPMessage(data, _file, "E");

      }
   }

   /**
    * Summit validate sw.
    * 
    * @param data
    *           the data
    * @return the concrete element
    */
   public ConcreteElement summitValidateSW(final RunData data) {

      final String xmlString = data.getParameters().getString("transactiondata");
      SwapFile _file = null;

      try {
         final GTPUser user = (GTPUser) data.getUser();
         // Builds the file from the posted XML and asks Summit to validate it without saving
         // anything. The form is then redrawn with either Summit's corrected values or its
         // messages.
         _file = new SwapFile(xmlString, user.getLanguage());

         // Populate the attachments
         _file.populateAttachments(data.getParameters().get("attids"));

         _file.getCompany_id().setValue(new Integer(user.getCompanyId()));
         _file.getCompany_name().setValue(user.getCompany_abbv_name());

         // fetch bank details
         _file.initializeListOfMainBanks(data);

         if (!GTPSecurityCheck.checkProductContext(_file, data)) {
            throw new GTPException(data, "Security Exception, Submit SW, ref_id=" + _file.getRef_id());
         }

         // The Validate action request is sent to Summit with the trade. Summit's messages come
         // back in msgList.
         final String validateAction = "<Action><ActionName>Validate</ActionName></Action>";
         final Vector msgList = new Vector();

         final Document validatedTrade = SummitService3.tradeValidate(_file, validateAction, msgList, data);

         // Each message is wrapped in its own CDATA error element. For messages "a" and "b", the
         // field holds "<error><![CDATA[a]]></error><error><![CDATA[b]]></error>". The field is
         // attached to the swap object data, and the posted values are left unchanged.
         if (!msgList.isEmpty()) {
            String s = "";
            for (final Iterator iter = msgList.iterator(); iter.hasNext();) {
               s += "<error><![CDATA[" + (String) iter.next() + "]]></error>";
            }
            final XMLTextField errors = new XMLTextField();
            errors.setValue(s);
            _file.getSwap().getObjectData().addField("errors", errors);

         } else {
            // With no messages, the validated trade from Summit replaces the posted values.
            _file.fromSummitXML(validatedTrade);
         }

         final String stylesheet = URLAliasesResourceProvider.STYLESHEET_SW_CREATE_URL;
         final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
         field1.setValue(new Integer(((GTPUser) data.getUser()).getEntities("SW").size()));
         field1.setName("entities");
         _file.getPresentationFields().addField("entities", field1);
         final Map dic = new HashMap();
         this.getStaticData(dic, data);
         return ProductTool.parseToECS(_file, data, stylesheet, dic);

      } catch (final GTPException e) {
         return new GTPMessage(data, _file, "E");
      }
   }

   /**
    * Validate sw.
    * 
    * @param data
    *           the data
    * @return the concrete element
    */
   public ConcreteElement validateSW(final RunData data) {

      final String xmlString = data.getParameters().getString("transactiondata");
      SwapFile _file = null;

      try {
         final GTPUser user = (GTPUser) data.getUser();
         // Runs the same steps as summitValidateSW: parse, attach, stamp the company, load banks,
         // check context, validate with Summit, then redraw the create form.
         _file = new SwapFile(xmlString, user.getLanguage());

         // Populate the attachments
         _file.populateAttachments(data.getParameters().get("attids"));

         _file.getCompany_id().setValue(new Integer(user.getCompanyId()));
         _file.getCompany_name().setValue(user.getCompany_abbv_name());

         // fetch bank details
         _file.initializeListOfMainBanks(data);

         if (!GTPSecurityCheck.checkProductContext(_file, data)) {
            throw new GTPException(data, "Security Exception, Submit SW, ref_id=" + _file.getRef_id());
         }

         final String validateAction = "<Action><ActionName>Validate</ActionName></Action>";
         final Vector msgList = new Vector();

         final Document validatedTrade = SummitService3.tradeValidate(_file, validateAction, msgList, data);

         // Messages become concatenated CDATA error elements in an "errors" field on the swap
         // data. Without messages, the Summit response is loaded into the file.
         if (!msgList.isEmpty()) {
            String s = "";
            for (final Iterator iter = msgList.iterator(); iter.hasNext();) {
               s += "<error><![CDATA[" + (String) iter.next() + "]]></error>";
            }
            final XMLTextField errors = new XMLTextField();
            errors.setValue(s);
            _file.getSwap().getObjectData().addField("errors", errors);

         } else {
            _file.fromSummitXML(validatedTrade);
         }

         final String stylesheet = URLAliasesResourceProvider.STYLESHEET_SW_CREATE_URL;
         final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
         field1.setValue(new Integer(((GTPUser) data.getUser()).getEntities("SW").size()));
         field1.setName("entities");
         _file.getPresentationFields().addField("entities", field1);
         final Map dic = new HashMap();
         this.getStaticData(dic, data);
         return ProductTool.parseToECS(_file, data, stylesheet, dic);

      } catch (final GTPException e) {
         return new GTPMessage(data, _file, "E");
      }
   }
   
   /**
    * Puts five JSON strings into the caller's map under fixed keys: indices, inflationIndices,
    * calendars, portfolios and counterparties. The first three services take no request data.
    * Portfolios and counterparties are fetched with the current RunData. Existing entries with
    * these keys are overwritten, and any display keys the caller set earlier remain.
    */
   private void getStaticData(final Map dic, final RunData runData) {

      final String indicesJSON = SummitStaticDataService.retrieveInterestRateIndices();
      dic.put("indices", indicesJSON);

      final String inflationIndicesJSON = SummitStaticDataService.retrieveInflationIndices();
      dic.put("inflationIndices", inflationIndicesJSON);

      final String calendarsJSON = SummitStaticDataService.retrieveCalendars();
      dic.put("calendars", calendarsJSON);

      final String portfoliosJSON = SummitStaticDataService.retrievePortfolios(runData);
      dic.put("portfolios", portfoliosJSON);

      final String counterpartiesJSON = SummitStaticDataService.retrieveCounterparties(runData);
      dic.put("counterparties", counterpartiesJSON);
   }

}
