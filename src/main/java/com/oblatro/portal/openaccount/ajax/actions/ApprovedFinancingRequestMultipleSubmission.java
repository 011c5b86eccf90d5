/*
 * Handles an AJAX request that submits a batch of financing requests for either invoice (IN) or
 * invoice payable (IP) masters named in list_keys. doPerform picks one of two parallel loops. For
 * each reference, a loop loads the master and skips it if its eligibility flag is not E. Otherwise
 * it flags and saves the master, derives a transaction event file, checks the product context,
 * then signs and saves the event. Outcomes are sorted into three HTML lists rendered under
 * localized headings, and the saved event files are handed to the template as the interface data
 * source, with the audit context saved in a finally block.
 */
package com.oblatro.portal.openaccount.ajax.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPSecurityException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLine;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.product.baseline.common.MasterBaseLineFile;
import com.oblatro.portal.openaccount.product.in.common.Invoice;
import com.oblatro.portal.openaccount.product.ip.common.InvoicePayable;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.B;
import org.apache.ecs.html.LI;
import org.apache.ecs.html.P;
import org.apache.ecs.html.UL;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AjaxAction to run through AJAX and perform submission of approved financing requests.
 * 
 * 
 */
public class ApprovedFinancingRequestMultipleSubmission extends AjaxAction {

   /** Logger for message trace. */
   private static final Logger LOG = LoggerFactory.getLogger( ApprovedFinancingRequestMultipleSubmission.class);

   /**
    * Only the exact option value IP_REQUEST_FINANCING_APF_BUYER_UPLOAD routes to the IP path.
    * StringUtils.equals is null-safe, so a missing option or any other value falls through to the
    * IN path. Either way the rendered HTML string becomes the AJAX response under
    * xmlHttpRequestResponse.
    */
   @Override
   public void doPerform(RunData rundata) throws Exception {
      // The guard avoids building the parameter string when debug logging is off.
      if (LOG.isDebugEnabled()) {
         LOG.debug(rundata.getParameters().toString());
      }

      // retrieve parameters
      final String option = rundata.getParameters().getString("option");

      if (StringUtils.equals(option, "IP_REQUEST_FINANCING_APF_BUYER_UPLOAD")) {

         rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse",
            submitMultipleIP(rundata).toString());
      } else {
         rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse",
            submitMultipleIN(rundata).toString());
      }
   }

   /**
    * Submitting of multiple IN files.
    * 
    * @param data
    *           : RunData
    * @return ElementContainer : ECS
    */
   private ElementContainer submitMultipleIN(final RunData data) {
      // The language is read before the try block so the catch branch can still localize its error
      // fragment.
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      // The mode value is passed unchanged to both signProductFile and saveFile for every event
      // file.
      final String mode = data.getParameters().getString("mode");
      final ElementContainer container = new ElementContainer();
      try {
         // Opens the audit with Y; the finally block saves the audit context on the success path
         // and the error path alike.
         Audit.audit(data, "Y");
         // Receives every event file that went through saveFile, authorised or not; not-eligible
         // masters are never added.
         final List approvedFinancingRequestFiles = new ArrayList();
         final URLListKeys references = new URLListKeys(
            data.getParameters().getString("list_keys"));

         // Each reference ends up in exactly one of these lists (submitted and authorised, not
         // eligible, saved but unauthorised) unless an exception ends the batch.
         final UL poLines = new UL();
         final UL poLinesNotEligible = new UL();
         final UL poLinesUnsigned = new UL();

         // References are processed one after another. If reference 3 of 5 fails the security
         // check, references 1 and 2 have already passed through save and saveFile, and the catch
         // branch replaces the whole response with an error fragment.
         for (int i = 0; i < references.size(); i++) {
            final String refId = references.get(i, 0);
            // A new master object is created for each reference, so no product state carries over
            // between iterations.
            final MasterBaseLineFile masterBaseLineFile = (MasterBaseLineFile) ProductFactory
               .newMasterProductFile("IN");
            masterBaseLineFile.retrieveFileFromExisting(refId);
            // Only an eligibility flag of exactly E proceeds; any other value, including null,
            // sends the reference to the not-eligible list.
            if ("E".equals(masterBaseLineFile.getEligibility_flag().getValue())) {
               // The approval flag is attached to the master's product data under
               // approved_financing_req and marked as not transaction-only.
               final StringField flag = new StringField();
               flag.setValue("Y");
               flag.setTransactionOnly(false);
               flag.setName("approved_financing_req");
               masterBaseLineFile.getProduct().getObjectData()
                  .addField("approved_financing_req", flag);
               // Mark the file status as requested
               masterBaseLineFile.getProduct().getProd_stat_code().setValue("96");
               // The finance request flag is set before newTransactionProductFile receives the
               // master, so the event is derived from the already updated master.
               masterBaseLineFile.getFinanceReqFlag().setValue("Y");
               final BaseLineFile eventFile = (BaseLineFile) ProductFactory
                  .newTransactionProductFile(masterBaseLineFile);
               // Set transaction specific details
               eventFile.getProd_stat_code().setValue("96"); //$NON-NLS-1$
               eventFile.getTnx_type_code().setValue("13");
               eventFile.getSub_tnx_type_code().setValue("85");
               eventFile.getTnx_stat_code().setValue("03");
               final Invoice invoice = (Invoice) eventFile.getProduct();
               eventFile.setTnx_amt(invoice.getTotal_net_amt());
               eventFile.setTnx_cur_code(invoice.getTotal_net_cur_code());
               // Add the Condition field to Product object of Event File
               final BaseLine baseLine = (BaseLine) eventFile.getProduct();
               // The counterparty is found by the seller abbreviation with product code IN. Its
               // conditions_04 field is copied when present; otherwise the event carries an empty
               // conditions string.
               final StaticBeneficiary staticBeneficiary = Utils.getCounterParty(data,
                  baseLine.getSeller_abbv_name().getStringValue(), "IN");
               String conditions = "";
               if (staticBeneficiary.getObjectData().getField(
                  "conditions_04") != null) {
                  conditions = staticBeneficiary.getObjectData()
                     .getField("conditions_04").getStringValue();
               }

               eventFile.getProduct().getObjectData()
                  .addField("conditions", new StringField(conditions));

               // Assign new TnxId
               eventFile.setNewTnxId();
               // This must follow setNewTnxId so the main bank and the event carry the same newly
               // generated transaction id.
               eventFile.getMain_bank().getTnx_id().setValue(eventFile.getTnx_id().getValue());

               // The check runs before anything is saved for this reference. On failure it audits
               // with C and throws, and the catch then also audits with E, so a rejected batch
               // records both statuses.
               if (!GTPSecurityCheck.checkProductContext(eventFile, data)) {
                  Audit.audit(data, "C");
                  throw new GTPSecurityException("Action not authorized");
               }
               // The master is saved before the event file is signed and saved.
               masterBaseLineFile.save();

               // The authorisation outcome is stored by saveFile and later decides the result
               // list; the event is saved either way.
               final GTPAuthorisation authorised = eventFile.signProductFile(data,
                  mode,
                  "13");

               eventFile.saveFile(authorised,
                  "IN",
                  "SUBMIT",
                  mode,
                  "13",
                  user);
               approvedFinancingRequestFiles.add(eventFile);
               // Audit outgoing file
               Audit.updateContext(data, eventFile, "Y"); //$NON-NLS-1$

               if (!authorised.isAuthorised()) {
                  // Unauthorised events are listed by the event's reference id even though they
                  // were saved and added to the data source list.
                  poLinesUnsigned.addElement(new LI().addElement(eventFile.getRef_id().getValue()));
               } else {
                  poLines.addElement(new LI().addElement(eventFile.getRef_id().getValue()));
               }
            } else {
               // Not-eligible references are listed by the master's ref id, since no event file is
               // built for them.
               poLinesNotEligible
                  .addElement(new LI().addElement(masterBaseLineFile.getRef_id().getValue()));
            }
         }

         // The argument array is empty, so MessageFormat substitutes no values into the localized
         // headings.
         final Object[] args = {

         };

         // Headings come in a fixed order: submitted, not eligible, unauthorised. An empty list
         // emits neither heading nor list, so an empty list_keys yields an empty container.
         if (!poLines.isEmpty()) {

            // The IN path uses the same three message keys as the IP path.
            container.addElement(new P().addElement(new B().addElement(MessageFormat.format(
               Localization.getGTPString(
                  language,
                  "message.ok.SubmitMultipleIPApprovedFinancingRequest"), args))));
            container.addElement(poLines);

         }

         if (!poLinesNotEligible.isEmpty()) {
            container.addElement(new P().addElement(new B().addElement(MessageFormat.format(
               Localization.getGTPString(
                  language,
                  "message.ko.SubmitMultipleIPApprovedFinancingRequest"), args))));
            container.addElement(poLinesNotEligible);
         }

         if (!poLinesUnsigned.isEmpty()) {
            container.addElement(new P().addElement(new B().addElement(MessageFormat.format(
               Localization.getGTPString(
                  language,
                  "message.unauthorized.SubmitMultipleIPApprovedFinancingRequest"), args))));
            container.addElement(poLinesUnsigned);
         }

         // The saved event files reach the template only on success; the catch branch never sets
         // this value.
         data.getTemplateInfo().setTemp("__interface_data_source", approvedFinancingRequestFiles);

         return container;
      }

      catch (final Exception exception) {
         // Audit submission error
         Audit.audit(data, "E");

         // Any exception, including the security exception above, becomes an error fragment in the
         // user's language instead of propagating to doPerform.
         return new GTPException(exception).toECS(language, "");
      } finally {
         Audit.saveContext(data);
      }
   }

   /**
    * Submitting of multiple IP files.
    * 
    * @param data
    *           : RunData
    * @return ElementContainer : ECS
    */
   private ElementContainer submitMultipleIP(final RunData data) {
      // Follows the same steps as submitMultipleIN but loads IP masters and casts the product to
      // InvoicePayable. It sets the flag approved_financing_buyer_upload_req, uses product status
      // C9 with sub-type A2, and reads the counterparty's conditions_06.
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final String mode = data.getParameters().getString("mode");
      final ElementContainer container = new ElementContainer();
      try {
         Audit.audit(data, "Y");
         final List approvedFinancingRequestFiles = new ArrayList();
         final URLListKeys references = new URLListKeys(
            data.getParameters().getString("list_keys"));

         final UL poLines = new UL();
         final UL poLinesNotEligible = new UL();
         final UL poLinesUnsigned = new UL();

         for (int i = 0; i < references.size(); i++) {
            final String refId = references.get(i, 0);
            final MasterBaseLineFile masterBaseLineFile = (MasterBaseLineFile) ProductFactory
               .newMasterProductFile("IP");
            masterBaseLineFile.retrieveFileFromExisting(refId);
            // As in the IN path, only an eligibility flag of exactly E is submitted.
            if ("E".equals(masterBaseLineFile.getEligibility_flag().getValue())) {

               final StringField flag = new StringField();
               flag.setValue("Y");
               flag.setTransactionOnly(false);
               flag.setName("approved_financing_buyer_upload_req");
               masterBaseLineFile.getProduct().getObjectData()
                  .addField("approved_financing_buyer_upload_req", flag);
               // Mark the file status as requested
               masterBaseLineFile.getProduct().getProd_stat_code().setValue("C9");
               masterBaseLineFile.getFinanceReqFlag().setValue("Y");
               final BaseLineFile eventFile = (BaseLineFile) ProductFactory
                  .newTransactionProductFile(masterBaseLineFile);
               // Set transaction specific details
               eventFile.getProd_stat_code().setValue("C9"); //$NON-NLS-1$
               eventFile.getTnx_type_code().setValue("13");
               eventFile.getSub_tnx_type_code().setValue("A2");
               eventFile.getTnx_stat_code().setValue("03");
               final InvoicePayable invoicepayable = (InvoicePayable) eventFile.getProduct();
               eventFile.setTnx_amt(invoicepayable.getTotal_net_amt());
               eventFile.setTnx_cur_code(invoicepayable.getTotal_net_cur_code());
               // Add the Condition field to Product object of Event File
               final BaseLine baseLine = (BaseLine) eventFile.getProduct();
               // The lookup uses product code IP, and conditions_06 takes the place of the IN
               // path's conditions_04.
               final StaticBeneficiary staticBeneficiary = Utils.getCounterParty(data,
                  baseLine.getSeller_abbv_name().getStringValue(),
                  "IP");
               String conditions = "";
               if (staticBeneficiary.getObjectData().getField(
                  "conditions_06") != null) {
                  conditions = staticBeneficiary.getObjectData()
                     .getField("conditions_06").getStringValue();
               }

               eventFile.getProduct().getObjectData()
                  .addField("conditions", new StringField(conditions));

               // Assign new TnxId
               eventFile.setNewTnxId();
               // Kept after setNewTnxId so the main bank receives the new id rather than the
               // previous one.
               eventFile.getMain_bank().getTnx_id().setValue(eventFile.getTnx_id().getValue());

               // A failure here ends the remaining batch after earlier references have been saved,
               // as in the IN path.
               if (!GTPSecurityCheck.checkProductContext(eventFile, data)) {
                  Audit.audit(data, "C");
                  throw new GTPSecurityException("Action not authorized");
               }
               masterBaseLineFile.save();

               // The event is saved whether or not signing authorises it; the outcome only selects
               // the result list.
               final GTPAuthorisation authorised = eventFile.signProductFile(data,
                  mode,
                  "13");

               eventFile.saveFile(authorised,
                  "IP",
                  "SUBMIT",
                  mode,
                  "13",
                  user);
               approvedFinancingRequestFiles.add(eventFile);
               // Audit outgoing file
               Audit.updateContext(data, eventFile, "Y"); //$NON-NLS-1$

               if (!authorised.isAuthorised()) {
                  poLinesUnsigned.addElement(new LI().addElement(eventFile.getRef_id().getValue()));
               } else {
                  poLines.addElement(new LI().addElement(eventFile.getRef_id().getValue()));
               }
            } else {
               poLinesNotEligible
                  .addElement(new LI().addElement(masterBaseLineFile.getRef_id().getValue()));
            }

         }

         final Object[] args = {

         };

         // The same three headings and order as the IN path are used.
         if (!poLines.isEmpty()) {

            container.addElement(new P().addElement(new B().addElement(MessageFormat.format(
               Localization.getGTPString(
                  language,
                  "message.ok.SubmitMultipleIPApprovedFinancingRequest"), args))));
            container.addElement(poLines);

         }

         if (!poLinesNotEligible.isEmpty()) {
            container.addElement(new P().addElement(new B().addElement(MessageFormat.format(
               Localization.getGTPString(
                  language,
                  "message.ko.SubmitMultipleIPApprovedFinancingRequest"), args))));
            container.addElement(poLinesNotEligible);
         }

         if (!poLinesUnsigned.isEmpty()) {
            container.addElement(new P().addElement(new B().addElement(MessageFormat.format(
               Localization.getGTPString(
                  language,
                  "message.unauthorized.SubmitMultipleIPApprovedFinancingRequest"), args))));
            container.addElement(poLinesUnsigned);
         }

         // Set only on success, as in the IN path.
         data.getTemplateInfo().setTemp("__interface_data_source", approvedFinancingRequestFiles);

         return container;
      }

      catch (final Exception exception) {
         // Audit submission error
         Audit.audit(data, "E");

         // Converts any failure, including the security exception, into a localized error fragment
         // returned to doPerform.
         return new GTPException(exception).toECS(language, "");
      } finally {
         Audit.saveContext(data);
      }
   }
}
