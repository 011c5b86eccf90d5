/*
 * Submits helpdesk secure-email messages through the portal's secure-email portlet, reads a stored
 * message back as JSON, and checks topics and permissions. A submission builds a request from the
 * user's company and its related bank, turns it into XML with Jackson and org.json, and adds it
 * and the routing values to the request parameters. The portlet then processes the same run data,
 * and its results are read back from template temp storage to build the response message.
 * hasAccess gates both submission and topic validation on one ACL permission. Viewing loads a
 * transaction file by reference and transaction id, and it encodes the comments when they match a
 * configured pattern.
 */
package com.peltedex.openapi.api.services;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.model.secureemail.MessageOption;
import com.peltedex.openapi.model.secureemail.MessageResponse;
import com.peltedex.openapi.model.secureemail.SubmitMessage;
import com.peltedex.openapi.model.secureemail.SubmitSecureEmailRequest;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.product.se.common.SecureEmail;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.se.portlets.SecureEmailPortlet;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.SendCommunication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.owasp.esapi.ESAPI;
import org.owasp.esapi.errors.EncodingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SecureEmailService {

   private static final String ACCESSTYPE = "se_ctchp_access";

   private static final Logger LOG = LoggerFactory.getLogger(SecureEmailService.class);
   private static final String AUTHORIZED = "Authorized";

   @Autowired
   SendCommunication sendCommunication;

   /**
    * The parameters are added to the shared run data before the portlet runs, so submitSE reads
    * them from there; the access check comes after that setup, and without access a
    * GTPBusinessValidationException is thrown and no notification is sent.
    */
   public MessageResponse saveSecureMessage(GTPRunData data, SubmitMessage submitMessage) throws GTPException,
            PortletException, UnknownEntityException, InterfaceException {

      String refId = null;
      String tnxId = null;
      GTPCompany comp = null;
      String bankAbbvName = null;
      String bankName = null;
      // The current date is formatted as yyyy-MM-dd and then reparsed into dd/MM/yyyy, which is
      // the form used for the application date below.
      String applDate = getCurrentDate();
      String convertedApplDate = convertDate(applDate);
      MessageResponse messageResponse = new MessageResponse();

      GTPUser user = (GTPUser) data.getUser();

      int compId = user.getCompanyId();
      String companyId = Integer.toString(compId);
      comp = GTPSecurity.getCompany(Integer.parseInt(companyId));

      // Get relation
      CompanySet partners = GTPSecurity.getRelations(comp);
      // Each relation overwrites both bank fields, so with several related companies the last one
      // the iterator returns is used; with none, both stay null.
      Iterator iter = partners.elements();
      while (iter.hasNext()) {
         GTPCompany bank = ((GTPCompany) iter.next());
         bankAbbvName = bank.getAbbv_name();
         bankName = bank.getName();
         bank.getReference();
      }

      // New ids are generated on every call and go both into the transaction record and into the
      // response, so the caller receives the same ids that were passed to the portlet.
      refId = ReferenceIdGenerator.generate("SE");
      tnxId = TransactionIdGenerator.generate();

      String argRefId = null;
      String argTnxId = null;
      String argProduct = null;
      String argCustRefId = null;
      String argBankRefId = null;

      SubmitSecureEmailRequest submitSecureEmailRequest = new SubmitSecureEmailRequest();

      submitSecureEmailRequest.setBrch_code("00001");
      submitSecureEmailRequest.setProductcode("SE");
      submitSecureEmailRequest.setCompany_id(companyId);
      submitSecureEmailRequest.setCompany_name(comp.getAbbv_name());
      submitSecureEmailRequest.setTnx_id(tnxId);
      submitSecureEmailRequest.setSub_product_code("CTCHP");
      submitSecureEmailRequest.setIssuing_bank_abbv_name(bankAbbvName);
      submitSecureEmailRequest.setIssuing_bank_name(bankName);
      submitSecureEmailRequest.setRef_id(refId);
      submitSecureEmailRequest.setAppl_date(convertedApplDate);
      // A missing entity or missing comments become empty strings, so these fields are not
      // serialised as null.
      submitSecureEmailRequest.setEntity(submitMessage.getEntityId() == null ? ""
               : submitMessage.getEntityId());
      submitSecureEmailRequest.setFree_format_text(submitMessage.getComments() == null ? ""
               : submitMessage.getComments());
      submitSecureEmailRequest.setTopic(submitMessage.getMessageType());

      // Jackson turns the request bean into a map and org.json turns that map into XML elements
      // with no root; the wrapper below supplies the se_tnx_record root element.
      ObjectMapper oMapper = new ObjectMapper();
      Map<String, Object> map = oMapper.convertValue(submitSecureEmailRequest, Map.class);

      JSONObject json = new JSONObject(map);
      String xml = XML.toString(json);
      data.getParameters().add("transactiondata",
               new StringBuilder().append("<se_tnx_record>").append(xml).append("</se_tnx_record>")
                        .toString());


      // The option parameter is first added with the literal value "option" and then given CTCHP
      // through setString; the record's sub-product code uses the same value.
      String option = "CTCHP";

      data.getParameters().add("referenceid", refId);
      data.getParameters().add("tnxid", tnxId);
      data.getParameters().add("tnxtype", "01");
      data.getParameters().add("operation", "AUTO_FORWARD_SUBMIT");
      data.getParameters().add("mode", "mode");
      data.getParameters().add("channel", "openAPI");
      data.getParameters().add("option", "option");
      data.getParameters().setString("option", option);
      data.getParameters().add("screen", "SecureEmailScreeen");
      data.setAction("SubmitSecureEmailInitiation");
      Entry entry = PortletRegistry.getInstance().getEntry("SecureEmailPortlet");
      // The portlet is built from its registry entry for this same run data, which is how the
      // parameters added above reach submitSE.
      SecureEmailPortlet portlet = (SecureEmailPortlet) PortletFactory.getPortlet(entry, data, true);
      if (hasAccess(user)) {
         portlet.submitSE(data);

         // These reads depend on submitSE having stored the transaction file and the action status
         // in template temp storage; if either is absent, the calls made on it below throw.
         SecureEmailFile tnxFile =
                  (SecureEmailFile) data.getTemplateInfo().getTemp("__interface_data_source");

         String keySuffix = tnxFile.getSub_product_code() + "." + tnxFile.getTnx_type_code();
         // Each argument is HTML-encoded when it is present and non-empty, and otherwise becomes a
         // readable placeholder, so the message always gets five arguments in the order reference,
         // transaction, product, customer reference, bank reference.
         argRefId = (tnxFile.getRef_id() != null && StringUtils.isNotEmpty(tnxFile.getRef_id()
                  .getValue()) ? SecurityUtils.encodeHTML(tnxFile.getRef_id().getValue())
                  : " (unknown System ID) ");
         argTnxId = (tnxFile.getTnx_id() != null && StringUtils.isNotEmpty(tnxFile.getTnx_id()
                  .getValue()) ? SecurityUtils.encodeHTML(tnxFile.getTnx_id().getValue())
                  : " (unknown Transaction ID) ");
         argProduct = (tnxFile.getProduct_code() != null && StringUtils.isNotEmpty(tnxFile
                  .getProduct_code().getValue()) ? SecurityUtils.encodeHTML(tnxFile
                  .getProduct_code().getValue()) : " (unknown product code) ");
         argCustRefId = (tnxFile.getCust_ref_id() != null && StringUtils.isNotEmpty(tnxFile
                  .getCust_ref_id().getValue()) ? SecurityUtils.encodeHTML(tnxFile.getCust_ref_id()
                  .getValue()) : " (unknown Customer Reference)");
         argBankRefId = (tnxFile.getBo_ref_id() != null && StringUtils.isNotEmpty(tnxFile
                  .getBo_ref_id().getValue()) ? SecurityUtils.encodeHTML(tnxFile.getBo_ref_id()
                  .getValue()) : " (Bank Reference Not Entered)");

         Object[] args =
                  new Object[] {argRefId, argTnxId, argProduct, argCustRefId, argBankRefId};
         // The action status left by the portlet selects the message variant; status A also marks
         // the response as Authorized, and any other status leaves the transaction status unset.
         String actionStatus = data.getTemplateInfo().getTemp("actionStatus").toString();

         String response = GTPMessage.buildMessage(data, "message", actionStatus, keySuffix, args);
         messageResponse.setMessage(response);
         messageResponse.setReferenceId(refId);
         messageResponse.setTransactionId(tnxId);
         if (data.getTemplateInfo().getTemp("actionStatus").toString().equals("A")) {
            messageResponse.setTransactionStatus(AUTHORIZED);
         }
      } else {
         throw new GTPBusinessValidationException(
                  "Unauthorized access for contact helpdesk to user : " + user.getName());
      }
      // This notification is reached only on the access branch, because the other branch throws
      // first.
      sendCommunication.sendEmailNotification(user, data, "SubmitHelpdeskInitiation");
      return messageResponse;
   }

   /**
    * A parse failure is logged and null is returned instead of an exception; input from
    * getCurrentDate always has the yyyy-MM-dd form this parser expects.
    */
   private String convertDate(String inputDate) {
      String convertedDate = null;
      String toDatePattern = "yyyy-MM-dd";
      SimpleDateFormat sdf2 = new SimpleDateFormat(toDatePattern);
      Date date = null;
      String toStringPattern = "dd/MM/yyyy";
      SimpleDateFormat sdf = new SimpleDateFormat(toStringPattern);

      try {
         date = sdf2.parse(inputDate);
         convertedDate = sdf.format(date);
      } catch (ParseException e) {
         LOG.error(e.getMessage());
      }
      return convertedDate;
   }

   private String getCurrentDate() {
      return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
   }

   /**
    * The first two characters of the reference id choose the product file type, so a reference
    * shorter than two characters throws StringIndexOutOfBoundsException; the casts below require
    * that product to be a secure email.
    */
   public JSONObject viewMessageDetails(String referenceId, String transactionId)
            throws GTPException, JSONException, EncodingException {

      TransactionProductFile tnxFile = null;

      String productCode = referenceId.substring(0, 2);

      tnxFile = ProductFactory.newTransactionProductFile(productCode);

      JSONObject jsonObj = new JSONObject();
      // The file is filled in place from the stored transaction, and only then are its fields
      // read.
      tnxFile.retrieveFileFromTnx(referenceId, transactionId);

      SecureEmailFile emailFile = (SecureEmailFile) tnxFile;
      SecureEmail p = (SecureEmail) tnxFile.getTransactionProduct();

      StringField description = (StringField) p.getObjectData().getFieldsCollector()
               .get("topic_description");

      String comments = tnxFile.getFree_format_text().getText().getValue();

      jsonObj.put("messageType", emailFile.getSecureEmail().getTopic());
      jsonObj.put("messageDescription", description);
      jsonObj.put("comments", sanitizeComments(comments));
      // Only a null entity value becomes an empty string here; the comments pass through
      // sanitizeComments, which maps null to an empty string itself.
      jsonObj.put("entityId", tnxFile.getEntity().getValue() == null ? ""
               : tnxFile.getEntity().getValue());
      jsonObj.put("referenceId", referenceId);
      jsonObj.put("transactionId", transactionId);
      return jsonObj;
   }

   /**
    * Being static, it can be called without a service instance; a null user returns false.
    */
   public static boolean hasAccess(GTPUser user) {
      if (user != null && user.getACL().getPermissions().contains(ACCESSTYPE)) {
         return true;
      }
      return false;
   }

   /**
    * Returns true only when the user has access and messageType exactly equals the KEY_1 of one
    * English topic row for the file's sub-product; without access it returns false without running
    * the parameter query.
    */
   public boolean validateMessageType(GTPRunData data, SecureEmailFile theFile, String messageType)
            throws GTPException {
      boolean flag = false;
      List<MessageOption> items = new ArrayList<MessageOption>();
      ParameterKey keys = new ParameterKey();
      keys.setBrch_code("00001");

      GTPUser user = (GTPUser) data.getUser();
      // SEEML sub-products read their topics from parameter P321, and every other sub-product
      // reads them from P320.
      if ("SEEML".equals(theFile.getSub_product_code().getValue())) {
         keys.setParm_id("P321");
         LOG.debug("Keys set to fetch the Secure Email Topics");
      } else {
         keys.setParm_id("P320");
         LOG.debug("Keys set to fetch the help desk Topics");
      }
      keys.setCompany_id("**");
      if (hasAccess(user)) {
         // Only rows whose DATA_3 is "en" are kept, sorted by KEY_1; the sorting does not change
         // the outcome of the membership check below.
         Iterator itr =
                  ParameterData.retrieveAllParameterSet(keys).stream()
                           .filter(i -> i.getData("DATA_3").equals("en"))
                           .sorted(Comparator.comparing(i -> i.getKeys().getKey("KEY_1")))
                           .iterator();
         while (itr.hasNext()) {
            ParameterData paramData = (ParameterData) itr.next();
            String topicId = ((ParameterData) paramData).getKeys().getKey("KEY_1");
            final MessageOption messageOption = new MessageOption();
            messageOption.setMessageType(topicId);
            items.add(messageOption);
         }


         // The match is a case-sensitive equals, and the loop stops at the first hit.
         for (final Iterator iterator = items.iterator(); iterator.hasNext();) {
            final MessageOption option = (MessageOption) iterator.next();

            if (messageType.equals(option.getMessageType())) {
               LOG.info("MessageType::" + messageType + "Options::" + option.getMessageType());
               flag = true;
               break;
            }

         }
      }

      return flag;
   }

   /**
    * The comments stay unchanged unless the configured pattern matches somewhere in them; a single
    * match causes the whole string to be URL-encoded.
    */
   private String sanitizeComments(String comments) throws EncodingException {
      if (comments == null)
         return "";
      Pattern p = Pattern.compile(DefaultResourceProvider.OPENAPI_ENCODE_MESSAGE_REGEX);
      Matcher m = p.matcher(comments);
      boolean encodeMsg = m.find();
      if (encodeMsg) {
         // A literal plus in the input is encoded as %2B, so the replacement below only affects
         // plus signs that were produced from spaces.
         comments = ESAPI.encoder().encodeForURL(comments);
         // encodeForURL turns spaces into +, so they are turned back into spaces.
         comments = comments.replaceAll("\\+", " ");
      }
      return comments;
   }
}
