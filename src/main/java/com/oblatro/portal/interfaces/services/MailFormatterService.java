package com.oblatro.portal.interfaces.services;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.MailFormatKeys;

import java.util.Map;

import org.apache.turbine.services.Service;

/**
 * Interface MailFormatter used to combine velocity template with values to create
 * the email message stored in the mailing table.
 */
public interface MailFormatterService extends Service {

   /**
    * Service name for external and internal reference
    */
   String SERVICE_NAME = "MailFormatterService";

   /**
    * Map keys written by retrieveAlertDataSet and read by createEmailMessage.
    */
   String SUBJECT_KEY ="subject_key";

   String BODY_KEY = "body_key";

   String ATTACHMENT_FOLDER ="attachment";

   String IMAGE_FOLDER = "image";

   String SEND_ATTACHMENT = "send_attachment";

   String MAIL_HOST = "mail.host";

   String MESSAGE_FORMAT = "message.format";

   /**
    * Used when the service configuration has no message.format.
    */
   String DEFAULT_MESSAGE_FORMAT = "text/html";

   /**
    * Get the subject and body keys contained in the PARAMETER table
    * @param mailFormaterKeys information needed to match the parameter
    * @param companyId the ID of the company
    * @param typeOfAlert type of the alert
    * @param recipient recipient of the mail
    * @return the keys
    * @throws GTPException if an error occurred during the process
    */
   Map<String, String> retrieveAlertDataSet(MailFormatKeys mailFormaterKeys, 
         int companyId, String typeOfAlert, String recipient)
         throws GTPException;

   /**
    * @param parameterMap map with subject , body key and attachment details
    * @param language language for which message is to be prepared
    * @param bean The bean to mail
    * @return the email text
    */
   String createEmailMessage(Map<String, String> parameterMap,String language,Object bean);


}
