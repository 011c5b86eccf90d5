/*
 * Builds the XML fragment stored as an outgoing mail, in two steps. retrieveAlertDataSet looks up
 * a parameter row keyed by company, alert type, recipient and the MailFormatKeys values, and
 * returns a map with the subject and body localization keys, the image folder and the attachment
 * flag. createEmailMessage takes that map, fetches the localized templates for the language, fills
 * them with Velocity from a context chosen by the bean's type, and wraps the results in
 * message_subject, message_body, message_format and message_images elements. The static
 * messageFormat set by init is shared by every instance and written into each message.
 */
package com.oblatro.portal.interfaces.services;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.util.MailFormatKeys;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.GTPUserTnx;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Mail Formatter Service contains logic to write a message in XML format
 * into the MAIL table
 */
public class MailFormatterServiceImpl extends TurbineBaseService
      implements MailFormatterService {

   private static final Logger LOG = LoggerFactory.getLogger(MailFormatterServiceImpl.class);

   /**
    * Service-specific configuration section, fetched once in init.
    */
   static Configuration serviceConf;

   /**
    * Content type written into each message_format element; read from the service's message.format
    * property, defaulting to text/html.
    */
   static String messageFormat;

   private static final String CDATA_START = "<![CDATA[";
   private static final String CDATA_END = "]]>";

   // org.apache.turbine.services.TurbineBaseService own contract //////////////

   /**
    * Service Initialization.
    *
    * @throws InitializationException error at initialization.
    */
   @Override
   public void init() throws InitializationException {
      // A repeated init returns here, so the static fields are set only once.
      if (getInit()) {
         return;
      }
      messageFormat = getProperties().getProperty(MESSAGE_FORMAT, DEFAULT_MESSAGE_FORMAT);
      serviceConf = ((TurbineServices) TurbineServices.getInstance())
            .getConfiguration(MailFormatterService.SERVICE_NAME);

      setInit(true);
   }

   // MailFormatterService contract ///////////////////////////////////////////
   /**
    * Get the subject and body keys contained in the PARAMETER table
    * @param mailFormaterKeys information needed to match the parameter
    * @param companyId the ID of the company
    * @param typeOfAlert type of the alert
    * @param recipient recipient of the mail
    * @return the keys
    */
   @Override
   public Map<String, String> retrieveAlertDataSet(MailFormatKeys mailFormaterKeys, int companyId, String typeOfAlert,
         String recipient) throws GTPException
   {

      Map<String, String> mailKeys = new HashMap<String, String>();

      ParameterKey keys = new ParameterKey();

      // The fixed branch code and parameter id select the parameter set, and KEY_1 to KEY_8 narrow
      // it to one alert; KEY_4 is added only when present, the others as they are.
      keys.setBrch_code("00001");
      keys.setParm_id("P760");
      keys.setCompany_id(companyId);
      keys.addKey("KEY_1", mailFormaterKeys.getKey1());
      keys.addKey("KEY_2", typeOfAlert);
      keys.addKey("KEY_3", mailFormaterKeys.getKey3());
      if(mailFormaterKeys.getKey4()!=null)
    	     keys.addKey("KEY_4", mailFormaterKeys.getKey4());
      keys.addKey("KEY_5", mailFormaterKeys.getKey5());
      keys.addKey("KEY_6", mailFormaterKeys.getKey6());
      	keys.addKey("KEY_7", recipient);
      	keys.addKey("KEY_8", mailFormaterKeys.getKey8());

      final List<ParameterData> extraPerm = ParameterData
            .retrieveAllParameterSet(keys);

      // Only the first matching row is used, its DATA_1 to DATA_4 columns giving subject key, body
      // key, image folder and attachment flag.
      if (!extraPerm.isEmpty()) {
         final String subjectKey = extraPerm.get(0).getData("DATA_1");
         final String bodyKey = extraPerm.get(0).getData("DATA_2");
         final String folder = extraPerm.get(0).getData("DATA_3");
         final String sendAttachment = extraPerm.get(0).getData("DATA_4");
         mailKeys.put(SUBJECT_KEY, subjectKey);
         mailKeys.put(BODY_KEY, bodyKey);
         // With the global relative-path flag on, the image folder comes from
         // DefaultResourceProvider and DATA_3 is ignored.
         if(DefaultResourceProvider.EMAIL_IMAGE_FROM_RELATIVEPATH)
         {
        	 mailKeys.put(ATTACHMENT_FOLDER, DefaultResourceProvider.EMAIL_IMAGE_RELATIVEPATH);
         }
         else
         {
        	 mailKeys.put(ATTACHMENT_FOLDER, folder);
        	 
         }
         mailKeys.put(SEND_ATTACHMENT, sendAttachment);
      }
      // No matching row leaves the map empty; the caller then gets no subject or body key.
      if (mailKeys.isEmpty()) {
         LOG.debug("Subject and Body keys are empty : " + name);
      }

      return mailKeys;
   }

   /**
    *
    * @param parameterMap map with subject , body key and attachment details
    * @param language language for which message is to be prepared
    * @param bean the bean on which operation occured
    * @return the email text
    */
   @Override
   public String createEmailMessage(Map<String, String> parameterMap,String language,Object bean) {

      String subjectKey = parameterMap.get(SUBJECT_KEY);
      String bodyKey = parameterMap.get(BODY_KEY);
      String attachmentKey = parameterMap.get(ATTACHMENT_FOLDER);

      // The first matching instanceof branch decides the template variables: files get tnxFile and
      // fileStatus, users get user, beneficiaries get beneficiary and a Map becomes data; any
      // other bean leaves the context empty.
      VelocityContext context = new VelocityContext();
      if(bean instanceof BulkFile) {
         BulkFile tnxFile = (BulkFile)bean;
         context.put("tnxFile", tnxFile);
         // A bulk file's status text is decoded from the N005 code table, while single files look
         // up a localized string such as N005_04 for status code 04.
         context.put("fileStatus", Localization.getDecode(language, "N005", tnxFile.getProd_stat_code().getValue()));

         List<String> acceptedFtList = new ArrayList<String>();
         List<String> rejectedFtList = new ArrayList<String>();

         // Transaction files with status 04 are listed as accepted and those with 01 as rejected,
         // by reference id; any other status is left out of both lists.
         for(TransactionProductFile ftFile : tnxFile.getProduct_file_set()) {
            if("04".equals(ftFile.getProd_stat_code().getStringValue())) {
               acceptedFtList.add(ftFile.getRef_id().getStringValue());
            } else if("01".equals(ftFile.getProd_stat_code().getStringValue())) {
               rejectedFtList.add(ftFile.getRef_id().getStringValue());
            }
         }
         // Empty lists are not put into the context, so a template can test whether each list
         // exists.
         if(!acceptedFtList.isEmpty()) {
            context.put("acceptedFtList", acceptedFtList);
         }
         if(!rejectedFtList.isEmpty()) {
            context.put("rejectedFtList", rejectedFtList);
         }
      } else if(bean instanceof TransactionProductFile){
         TransactionProductFile tnxFile = (TransactionProductFile)bean;
         context.put("tnxFile", tnxFile);
         context.put("fileStatus", Localization.getGTPString(language, "N005_"+((ProductFile)tnxFile).getProd_stat_code().getStringValue()));
      }
    else if(bean instanceof ProductFile){
         ProductFile file = (ProductFile)bean;
         context.put("tnxFile", file);
         context.put("fileStatus", Localization.getGTPString(language, "N005_"+file.getProd_stat_code().getStringValue()));
      } else if(bean instanceof GTPUserTnx) {
         GTPUserTnx userTnx = (GTPUserTnx)bean;
         context.put("user", userTnx);
      } else if(bean instanceof GTPUser) {
         GTPUser user = (GTPUser)bean;
         context.put("user", user);
      } else if(bean instanceof StaticBeneficiary){
         StaticBeneficiary benef = (StaticBeneficiary)bean;
         context.put("beneficiary", benef);
      } else if(bean instanceof Map) {
         context.put("data", bean);
      }

      // The map's keys name localized strings, and those strings are the Velocity templates
      // themselves.
      String strSubTemplate = Localization.getGTPString(language, subjectKey);
      String strBodyTemplate = Localization.getGTPString(language, bodyKey);

      StringWriter subString = new StringWriter();
      StringWriter bodyString = new StringWriter();

      try{
         // A template failure fails the message, so no mail with partial text is stored.
         Velocity.init();
         Velocity.evaluate(context, subString, "LOG", strSubTemplate);
         Velocity.evaluate(context, bodyString, "LOG", strBodyTemplate);
      } catch (Exception e) {
         LOG.error("Error in velocity : " + name, e);
         throw new IllegalStateException("Error in velocity : " + name, e);
      }

      String bodyMessage = null;
      String subjectMessage = null;

      // Output already wrapped in a CDATA section is kept as it is; any other output is escaped
      // with encodeXML so it can sit inside the element.
      if(bodyString.toString().startsWith(CDATA_START) && bodyString.toString().endsWith(CDATA_END)) {
         bodyMessage = bodyString.toString();
      } else {
         bodyMessage = SecurityUtils.encodeXML(bodyString.toString());
      }

      if(subString.toString().startsWith(CDATA_START) && subString.toString().endsWith(CDATA_END)) {
         subjectMessage = subString.toString();
      } else {
         subjectMessage = SecurityUtils.encodeXML(subString.toString());
      }

      StringBuilder stringBuilder = new StringBuilder();

      // The four elements follow each other with no enclosing root element, in the order subject,
      // body, format, images.
      stringBuilder
      .append("<message_subject>")
      .append(subjectMessage)
      .append("</message_subject>")
      .append("<message_body>")
      .append(bodyMessage)
      .append("</message_body>")
      .append("<message_format>")
      .append(messageFormat)
      .append("</message_format>")
      .append("<message_images>")
      .append(attachmentKey)
      .append("</message_images>");

      return stringBuilder.toString();
   }



}
