/*
 * Turns a single collaboration task into one XML alert record and passes it to fire, or does
 * nothing when the task does not qualify. handle delegates to process and wraps failures as
 * InterfaceException; process uses the sender and file-name settings that init reads, so init must
 * run first. process checks the task's old input date fields, type and notification flags, then
 * picks sender, language and recipient from the assignee type. It formats a localized subject and
 * body from eight arguments, XML-encodes them unless they are wrapped in CDATA, stores subject and
 * recipient in the environment and fires a record marked text/html.
 */
package com.oblatro.portal.collaboration.interfaces.mail.outgoing;

import com.oblatro.portal.collaboration.common.tools.Utils;
import com.oblatro.portal.collaboration.product.common.Task;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.security.GTPSecurity;

/**
 * Tool to generate an email alert message for a task.
 * 
 */

public class TaskMailFormatter extends AbstractObjectProducer implements ObjectConsumer
{
   /**
    * Sender and file settings copied verbatim into each alert record; StringBuilder.append writes
    * a missing property as the text null.
    */
   private String fromAddress;

   private String fromPersonal;

   private String attachment;

   private String filename;

   /**
    * Subject and body are left unencoded only when they start with CDATA_START and end with
    * CDATA_END.
    */
   private static final String CDATA_START = "<![CDATA[";

   private static final String CDATA_END = "]]>";

   /**
    * @see com.oblatro.portal.interfaces.core.event.AbstractObjectProducer#handle(Object)
    */
   @Override
   public void handle(Object object) throws InterfaceException
   {
      // InterfaceException passes through unchanged; any other Exception is wrapped with its
      // cause.
      try
      {
         process(object);
      }
      catch (InterfaceException ie)
      {
         throw ie;
      }
      catch (Exception e)
      {
         throw (new InterfaceException("An error occured.", e));
      }
   }

   /**
    * @see com.oblatro.portal.interfaces.core.event.AbstractObjectProducer#init()
    */
   @Override
   public void init()
   {
      getConfiguration();

      fromAddress = getConfiguration().getProperty("message.from.address");
      fromPersonal = getConfiguration().getProperty("message.from.personal");
      attachment = getConfiguration().getProperty("message.attachment");
      filename = getConfiguration().getProperty("message.filename");
      // Without message.filename the record names its file attachment.
      if (filename == null)
      {
         filename = "attachment";
      }

   }

   /**
    * Throws an exception.
    * 
    * @param msg Message.
    */
   private void error(String msg) throws InterfaceException
   {
      // Always throws; process uses it for objects that are not tasks.
      throw new InterfaceException(msg);
   }

   /**
    * Internal processing method.
    */
   private void process(Object object) throws Exception
   {
      if (object instanceof Task)
      {
         Task task = (Task) object;

         // A task qualifies when its object data is not null, it has an old_inp_dttm or
         // old_bo_inp_dttm field (only presence is tested, not value), its type is 03, and the
         // user or company notification flag is Y. Unlike ProductSaveTasksMailFormatter, this
         // check does not consult the sent flags.
         if (!task.getObjectData().isNull()
               && (task.getObjectData().getField("old_inp_dttm") != null || task.getObjectData().getField(
                     "old_bo_inp_dttm") != null) && "03".equals(task.getType().toString())
               && ("Y".equals(task.getDest_user_email_notif().getValue()) || "Y".equals(task
                     .getDest_company_email_notif().getValue()))) {
            Object[] args = new Object[8];
            String language = null;
            String recipient = null;

            // Types 01 and 04 alert the destination user in their correspondence language, with no
            // check on who issued the task; 02 and 03 alert the destination company.
            if ("01".equals(task.getAssignee_type().getValue()) || "04".equals(task.getAssignee_type().getValue()))
            {
               args[0] = task.getIssue_user_first_name().getValue() + " "
                     + task.getIssue_user_last_name().getValue();
               language = GTPSecurity.getUser(task.getDest_user_login_id().getValue(),
                     GTPSecurity.getCompany(task.getDest_company_abbv_name().getValue())).getCorrespondenceLanguage();
               recipient = task.getDest_user_email().getValue();
            }
            else if ("02".equals(task.getAssignee_type().getValue())
                  || "03".equals(task.getAssignee_type().getValue())) {
               args[0] = task.getIssue_company_name().getValue();
               language = GTPSecurity.getCompany(task.getDest_company_abbv_name().getValue()).getLanguage();
               recipient = task.getDest_company_email().getValue();
               // Only type 02 fills slot 2, which selects the bank title and body templates.
               if ("02".equals(task.getAssignee_type().getValue())) {
                  args[2] = task.getDest_company_name().getValue();
               }
            }
            else
            {
               // Any other assignee type ends the call quietly: nothing is fired and no error is
               // raised.
               return;
            }

            // Alert description
            args[1] = task.getDescription().getValue();

            // Retrieving Task Reference Id
            String referenceId = Utils.retrieveRefIdFromTask(task.getTask_id().getValue());
            // A non-null reference needs at least two characters for the N001 decode; without a
            // reference, slots 3 and 4 stay null.
            if (referenceId != null)
            {
               args[3] = Localization.getDecode(language, "N001", referenceId.substring(0, 2));
               args[4] = referenceId;
            }
            if (task.getDest_company_abbv_name().getValue().toString() != null)
               args[5] = new StringBuilder().append(task.getDest_company_abbv_name().getValue().toString());

            if (task.getDest_user_first_name().toString() != null)
               args[6] = new StringBuilder().append(task.getDest_user_first_name().toString());

            if (task.getDest_user_last_name().toString() != null)
               args[7] = new StringBuilder().append(task.getDest_user_last_name().toString());

            // A null slot 2 selects NEW_TASK_ALERT_EMAIL_TITLE, otherwise the bank variant; the
            // body uses the same choice.
            String subject = ConvertTools.formatMessage(Localization.getGTPString(language,
                  (args[2] == null) ? "NEW_TASK_ALERT_EMAIL_TITLE"
                        : "NEW_TASK_FOR_BANK_ALERT_EMAIL_TITLE"),
                  args);

            StringBuffer message = new StringBuffer();

            message.append(Localization.getGTPString(language,
                  "XSL_COLLABORATION_TASK_DESCRIPTION_COMMENT_DIALOG"));
            message.append(ConvertTools.formatMessage(Localization.getGTPString(
                  language,
                  (args[2] == null) ? "NEW_TASK_ALERT_EMAIL_BODY"
                        : "NEW_TASK_FOR_BANK_ALERT_EMAIL_BODY"),
                  args));

            String bodyMessage = null;
            // The body is kept raw only when wrapped in CDATA at both ends and is XML-encoded
            // otherwise; the subject below follows the same rule.
            if (message.toString().startsWith(CDATA_START) && message.toString().endsWith(CDATA_END))
            {
               bodyMessage = message.toString();
            }
            else
            {
               bodyMessage = SecurityUtils.encodeXML(message.toString());
            }

            if (!subject.startsWith(CDATA_START) || !subject.endsWith(CDATA_END))
            {
               subject = SecurityUtils.encodeXML(subject);
            }

            // email alert management
            if (recipient != null) {
               // building the alert
               StringBuilder stringBuffer = new StringBuilder();

               // Unlike the product formatter's record, this one has no message_attachment element
               // and adds message_format with text/html.
               stringBuffer.append("<alert_record>");
               stringBuffer.append("<message_from_address>").append(fromAddress).append("</message_from_address>");
               stringBuffer.append("<message_from_personal>").append(fromPersonal).append("</message_from_personal>");
               stringBuffer.append("<message_file_name>").append(filename).append("</message_file_name>");
               stringBuffer.append("<message_to>").append(recipient).append("</message_to>");
               stringBuffer.append("<message_subject>").append(subject).append("</message_subject>");
               stringBuffer.append("<message_format>").append("text/html").append("</message_format>");
               stringBuffer.append("<message_body>").append(bodyMessage).append("</message_body>");
               stringBuffer.append("</alert_record>");

               // Subject and recipient are placed in the shared environment before the record is
               // fired.
               getEnvironment().setEntry("message.subject", (subject != null) ? subject : "");
               getEnvironment().setEntry("message.to", (recipient != null) ? recipient : "");

               // sending the alert
               fire(stringBuffer.toString().trim());

            }
         }
      }
      else
      {
         // Non-task input throws InterfaceException, which handle passes on unchanged.
         error("Unable to produce an email message, the source is not a task.");
      }
   }
}
